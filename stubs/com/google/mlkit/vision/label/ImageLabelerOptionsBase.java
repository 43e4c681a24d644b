// Stands for ML Kit's com.google.mlkit.vision.label.ImageLabelerOptionsBase (image-labeling-common is not served by
// any registry here): the options every image labeler has. Only the confidence threshold is used; unset (null),
// it is 0, as for a custom model without one in its metadata.
package com.google.mlkit.vision.label;

import com.google.android.gms.common.internal.Objects;

public abstract class ImageLabelerOptionsBase {
    private final Float confidenceThreshold;

    protected ImageLabelerOptionsBase(Float confidenceThreshold) {
        this.confidenceThreshold = confidenceThreshold;
    }

    public float getConfidenceThreshold() {
        return confidenceThreshold == null ? 0f : confidenceThreshold;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageLabelerOptionsBase
                && getConfidenceThreshold() == ((ImageLabelerOptionsBase) o).getConfidenceThreshold();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getConfidenceThreshold());
    }
}
