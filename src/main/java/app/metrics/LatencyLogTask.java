package app.metrics;

import logging.LogOptions;

/**
 * Logs, on the worker thread, the latency samples collected for one key.
 */
final class LatencyLogTask implements Runnable {
    private final BarcodeLatencyTracker tracker;
    private final ModelKey modelKey;
    private final LogOptions logOptions;

    LatencyLogTask(BarcodeLatencyTracker tracker, ModelKey modelKey, LogOptions logOptions, EmptyHolder unused) {
        this.tracker = tracker;
        this.modelKey = modelKey;
        this.logOptions = logOptions;
    }

    @Override
    public void run() {
        tracker.flushLatencies(modelKey, logOptions);
    }
}
