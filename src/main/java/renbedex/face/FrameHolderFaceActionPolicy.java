/*
 * Remembers the frame from the latest decide call and always answers with no action. getFrame
 * returns null until decide runs and again after reset.
 */
package renbedex.face;

import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.Frame;

import renbedex.face2.FaceAnalyzer;

public final class FrameHolderFaceActionPolicy implements FaceActionPolicy {
    private Frame frame;

    @Override
    public Frame getFrame() {
        return frame;
    }

    @Override
    public void reset() {
        frame = null;
    }

    @Override
    public UserAction decide(Frame frame, FaceAnalyzer.AnalysisResult.Processed renbedexFaceAnalyzerResult) {
        this.frame = frame;
        return UserAction.NONE.INSTANCE;
    }
}
