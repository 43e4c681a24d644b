/*
 * Collects the six latency figures through chained setters, each storing its argument and
 * returning this same builder, and build hands whatever values are current to the package-private
 * LatencyStats constructor.
 */
package app.metrics;

public final class LatencyStatsBuilder {
    /**
     * A figure never set reaches LatencyStats as 0, the default of a long field, so a partly
     * filled builder still builds.
     */
    private long average, p100, p75, p50, p25, p0;

    public LatencyStatsBuilder setAverage(long average) {
        this.average = average;
        return this;
    }

    public LatencyStatsBuilder setP100(long p100) {
        this.p100 = p100;
        return this;
    }

    public LatencyStatsBuilder setP75(long p75) {
        this.p75 = p75;
        return this;
    }

    public LatencyStatsBuilder setP50(long p50) {
        this.p50 = p50;
        return this;
    }

    public LatencyStatsBuilder setP25(long p25) {
        this.p25 = p25;
        return this;
    }

    public LatencyStatsBuilder setP0(long p0) {
        this.p0 = p0;
        return this;
    }

    public LatencyStats build() {
        return new LatencyStats(average, p100, p75, p50, p25, p0);
    }
}
