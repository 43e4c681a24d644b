/*
 * Holds a start time, a delay and a running flag as one immutable value. Equality and hashing use
 * all three fields, so two entries built from the same numbers are interchangeable as map keys or
 * set members.
 */
package app.renbedex.bridge;

final class RunnableEntry {
    private final long delay;
    private final boolean isRunning;
    private final long startTime;

    public RunnableEntry(long startTime, long delay, boolean isRunning) {
        this.startTime = startTime;
        this.delay = delay;
        this.isRunning = isRunning;
    }

    public final long getDelay() {
        return delay;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final boolean isRunning() {
        return isRunning;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunnableEntry)) {
            return false;
        }
        RunnableEntry runnableEntry = (RunnableEntry) obj;
        return startTime == runnableEntry.startTime && delay == runnableEntry.delay && isRunning == runnableEntry.isRunning;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier, consistent with equals. isRunning adds
        // 1 or 0, so two entries that differ only in that flag have hashes exactly 1 apart.
        return (((Long.hashCode(startTime) * 31) + Long.hashCode(delay)) * 31) + (isRunning ? 1 : 0);
    }

    @Override
    public String toString() {
        return "RunnableEntry(startTime=" + startTime + ", delay=" + delay + ", isRunning=" + isRunning + ")";
    }
}
