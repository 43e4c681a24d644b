/*
 * Abstract value type exposing speedup, latency, count and an enabled flag.
 */
package mlkit.acceleration;

public abstract class BenchmarkResult {
    public abstract float getSpeedup();
    public abstract int getLatency();
    public abstract int getCount();
    public abstract boolean isEnabled();
}
