/*
 * Value holder for a detection: a bounding rectangle, an optional confidence and a list of ranked,
 * labeled items, with equality and hash over all three. DetectionItem is the per-label value with
 * its own equality.
 */
package app.result;

import android.graphics.Rect;

import java.util.List;

import com.google.android.gms.common.internal.Objects;

public class DetectionResult {
    /**
     * Has no getter but still takes part in equals and hashCode, so two results with equal items
     * differ if their bounds differ.
     */
    private final Rect bounds;
    private final Integer confidence;
    private final List<DetectionItem> items;

    public DetectionResult(Rect bounds, Integer confidence, List<DetectionItem> items) {
        this.bounds = bounds;
        this.confidence = confidence;
        this.items = items;
    }

    public List<DetectionItem> getItems() {
        return items;
    }

    public Integer getConfidence() {
        return confidence;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Uses instanceof rather than a class match, so a subclass instance can compare equal to a
        // base instance with the same fields.
        if (!(o instanceof DetectionResult)) {
            return false;
        }

        DetectionResult other = (DetectionResult) o;
        // Objects.equal treats two nulls as equal, so a null confidence or null items compare
        // without error.
        return Objects.equal(bounds, other.bounds) &&
                Objects.equal(confidence, other.confidence) &&
                Objects.equal(items, other.items);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(bounds, confidence, items);
    }


    public static class DetectionItem {
        private final String label;
        private final float score;
        private final int rank;

        public DetectionItem(String label, float score, int rank) {
            this.label = label;
            this.score = score;
            this.rank = rank;
        }

        public float getScore() {
            return score;
        }

        public int getRank() {
            return rank;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof DetectionItem)) {
                return false;
            }

            DetectionItem other = (DetectionItem) o;
            // Float.compare makes NaN scores equal to each other and 0.0 unequal to -0.0.
            return Objects.equal(label, other.label) &&
                    Float.compare(score, other.getScore()) == 0 &&
                    rank == other.getRank();
        }

        @Override
        public int hashCode() {
            // score and rank are boxed here; Float's hash agrees with Float.compare, which keeps
            // equals and hashCode consistent.
            return Objects.hashCode(label, score, rank);
        }
    }
}
