package app.metrics;

/**
 * What a latency sample was measured for; the samples of one key are summarised per model type.
 */
public final class ModelType {
    final String name;

    public ModelType(String name) {
        this.name = name;
    }
}
