// Stands for ML Kit's internal logging message of a detection result (not served by any registry here): one
// entry (type and score) per detected item, in order.
package logging;

import java.util.Collections;
import java.util.List;

public final class FaceList {
    final List<Face> faces;

    FaceList(List<Face> faces) {
        this.faces = Collections.unmodifiableList(faces);
    }

    public static final class Face {
        final int type;
        final float score;

        Face(int type, float score) {
            this.type = type;
            this.score = score;
        }
    }
}
