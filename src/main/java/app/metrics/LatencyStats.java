package app.metrics;

/**
 * Average and nearest-rank percentiles, in milliseconds, of one model type's latency samples.
 */
public final class LatencyStats {
    final long average, p100, p75, p50, p25, p0;

    LatencyStats(long average, long p100, long p75, long p50, long p25, long p0) {
        this.average = average;
        this.p100 = p100;
        this.p75 = p75;
        this.p50 = p50;
        this.p25 = p25;
        this.p0 = p0;
    }
}
