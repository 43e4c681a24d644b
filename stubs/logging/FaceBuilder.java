// Stands for the builder of one entry of ML Kit's internal logging message of a detection result (not served).
package logging;

public final class FaceBuilder {
    private int type;
    private float score;

    public FaceBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public FaceBuilder setScore(float score) {
        this.score = score;
        return this;
    }

    public FaceList.Face build() {
        return new FaceList.Face(type, score);
    }
}
