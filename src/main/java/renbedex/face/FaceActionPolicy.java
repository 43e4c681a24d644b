package renbedex.face;

import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.f_2;

import renbedex.face2.FaceAnalyzer;

public interface FaceActionPolicy {

    UserAction decide(f_2 frame, FaceAnalyzer.AnalysisResult.Processed renbedexFaceAnalyzerResult);

    f_2 getFrame();

    void reset();

    /**
     * Fallbacks for policies that hold no frame: getFrame returns null and reset does nothing.
     */
    final class Defaults {
        public static f_2 getFrame(FaceActionPolicy $this) {
            return null;
        }

        public static void reset(FaceActionPolicy $this) {
        }
    }
}
