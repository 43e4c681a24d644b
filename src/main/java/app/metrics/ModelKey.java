package app.metrics;

/**
 * The kind of event a log request belongs to; BarcodeLatencyTracker throttles and collects samples per key,
 * and a request takes its log name from its key.
 */
public final class ModelKey {
    final String name;

    public ModelKey(String name) {
        this.name = name;
    }
}
