// Stands for the builder of ML Kit's internal logging message of a detector's options (not served here).
package logging;

public final class DetectorOptionsBuilder {
    private DetectorMode mode = DetectorMode.MODE_UNSPECIFIED;
    private int classificationMode;
    private int landmarkMode;

    public DetectorOptionsBuilder setMode(DetectorMode mode) {
        this.mode = mode;
        return this;
    }

    public DetectorOptionsBuilder setClassificationMode(int classificationMode) {
        this.classificationMode = classificationMode;
        return this;
    }

    public DetectorOptionsBuilder setLandmarkMode(int landmarkMode) {
        this.landmarkMode = landmarkMode;
        return this;
    }

    public DetectorOptions build() {
        return new DetectorOptions(mode, classificationMode, landmarkMode);
    }
}
