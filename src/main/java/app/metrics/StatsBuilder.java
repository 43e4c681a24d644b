/*
 * Chained setters store a count, model type and stats, and build wraps the current values in a new
 * ModelLatency; values never set arrive as 0 or null.
 */
package app.metrics;

public final class StatsBuilder {
    private int count;
    private ModelType model;
    private LatencyStats stats;

    public StatsBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public StatsBuilder setModel(ModelType model) {
        this.model = model;
        return this;
    }

    public StatsBuilder setStats(LatencyStats stats) {
        this.stats = stats;
        return this;
    }

    public ModelLatency build() {
        return new ModelLatency(count, model, stats);
    }
}
