// Stands for the options of ML Kit's detector that detector.mapping.ObjectMappers logs (not served here).
package options;

public final class DetectorConfig {
    private final int mode;
    private final int classificationMode;
    private final int landmarkMode;

    public DetectorConfig(int mode, int classificationMode, int landmarkMode) {
        this.mode = mode;
        this.classificationMode = classificationMode;
        this.landmarkMode = landmarkMode;
    }

    public int getMode() {
        return mode;
    }

    public int getClassificationMode() {
        return classificationMode;
    }

    public int getLandmarkMode() {
        return landmarkMode;
    }
}
