/*
 * Decides a user action for each analyzed face frame and may keep a frame for later retrieval.
 * Defaults holds fallback bodies that implementers delegate to: no kept frame and a reset that
 * does nothing.
 */
package renbedex.face;

import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.Frame;

import renbedex.face2.FaceAnalyzer;

public interface FaceActionPolicy {

    UserAction decide(Frame frame, FaceAnalyzer.AnalysisResult.Processed renbedexFaceAnalyzerResult);

    Frame getFrame();

    void reset();

    final class Defaults {
        public static Frame getFrame(FaceActionPolicy $this) {
            return null;
        }

        public static void reset(FaceActionPolicy $this) {
        }
    }
}
