// Stands for ML Kit's internal logging message of a detector's options (not served by any registry here).
package logging;

public final class DetectorOptions {
    final DetectorMode mode;
    final int classificationMode;
    final int landmarkMode;

    DetectorOptions(DetectorMode mode, int classificationMode, int landmarkMode) {
        this.mode = mode;
        this.classificationMode = classificationMode;
        this.landmarkMode = landmarkMode;
    }
}
