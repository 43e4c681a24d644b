/*
 * Abstract fluent builder for BenchmarkResult: each setter returns the builder so calls chain, and
 * build() produces the result.
 */
package mlkit.acceleration;

public abstract class BenchmarkResultBuilder {
    public abstract BenchmarkResultBuilder setSpeedup(float speedup);
    public abstract BenchmarkResultBuilder setEnabled(boolean enabled);
    public abstract BenchmarkResultBuilder setCount(int count);
    public abstract BenchmarkResultBuilder setLatency(int latency);
    public abstract BenchmarkResult build();
}
