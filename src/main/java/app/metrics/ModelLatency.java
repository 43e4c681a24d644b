package app.metrics;

/**
 * The details of a latency event: how many samples of which model type, and their statistics.
 */
public final class ModelLatency {
    final int count;
    final ModelType model;
    final LatencyStats stats;

    ModelLatency(int count, ModelType model, LatencyStats stats) {
        this.count = count;
        this.model = model;
        this.stats = stats;
    }
}
