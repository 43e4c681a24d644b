/*
 * Always asks for the manual button press, whatever frame or analysis it gets. It keeps no frame:
 * getFrame and reset delegate to the interface defaults, so getFrame always returns null.
 */
package renbedex.face;

import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.Frame;

import renbedex.face2.FaceAnalyzer;

public final class ManualFaceActionPolicy implements FaceActionPolicy {
    @Override
    public Frame getFrame() {
        return FaceActionPolicy.Defaults.getFrame(this);
    }

    @Override
    public void reset() {
        FaceActionPolicy.Defaults.reset(this);
    }

    @Override
    public UserAction.Face.PRESS_MANUAL_BUTTON decide(Frame frame, FaceAnalyzer.AnalysisResult.Processed renbedexFaceAnalyzerResult) {
        return UserAction.Face.PRESS_MANUAL_BUTTON.INSTANCE;
    }
}
