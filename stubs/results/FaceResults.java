// Stands for the result of ML Kit's detector that detector.mapping.ObjectMappers logs (not served here): the
// detected items in the order found, each with its type (numbered from 0, negative if unknown) and confidence.
package results;

import java.util.List;

public final class FaceResults {
    private final List<Face> faces;

    public FaceResults(List<Face> faces) {
        this.faces = faces;
    }

    public List<Face> getFaces() {
        return faces;
    }

    public static final class Face {
        private final int type;
        private final float confidence;

        public Face(int type, float confidence) {
            this.type = type;
            this.confidence = confidence;
        }

        public int getType() {
            return type;
        }

        public float getConfidence() {
            return confidence;
        }
    }
}
