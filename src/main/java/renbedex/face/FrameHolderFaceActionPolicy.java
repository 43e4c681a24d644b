package renbedex.face;

import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.f_2;

import renbedex.face2.FaceAnalyzer;

/**
 * Never asks the user to act. It keeps the last frame given to decide.
 */
public final class FrameHolderFaceActionPolicy implements FaceActionPolicy {
    private f_2 frame;

    @Override
    public f_2 getFrame() {
        return frame;
    }

    @Override
    public void reset() {
        // getFrame returns null until the next decide call.
        frame = null;
    }

    @Override
    public UserAction decide(f_2 frame, FaceAnalyzer.AnalysisResult.Processed renbedexFaceAnalyzerResult) {
        this.frame = frame;
        return UserAction.NONE.INSTANCE;
    }
}
