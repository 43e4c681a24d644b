// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served here): the
// detector options, with only the members this app calls.
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;

    private final int classificationMode;

    private FaceDetectorOptions(int classificationMode) {
        this.classificationMode = classificationMode;
    }

    public static final class Builder {
        private int classificationMode = CLASSIFICATION_MODE_NONE;

        public Builder setClassificationMode(int classificationMode) {
            this.classificationMode = classificationMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(classificationMode);
        }
    }
}
