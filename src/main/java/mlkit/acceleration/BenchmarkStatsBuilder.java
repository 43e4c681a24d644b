/*
 * Fluent builder for BenchmarkStats. Every setter first checks isBuilt: after build() the base
 * class has handed out the current instance, so copyOnWriteInternal swaps in a copy before any
 * write. Each setter then ORs its field's presence bit into bitField0 and stores the value;
 * setting modelName and then count leaves bitField0 at 2 | 8 = 10.
 */
package mlkit.acceleration;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BenchmarkStatsBuilder extends GeneratedMessageLite.Builder<BenchmarkStats, BenchmarkStatsBuilder> implements MessageLiteOrBuilder {
    private BenchmarkStatsBuilder() {
        super(BenchmarkStats.DEFAULT_INSTANCE);
    }

    /**
     * Used by BenchmarkStats.dynamicMethod, which passes null for the token.
     */
    BenchmarkStatsBuilder(StatsBuilderToken ignored) {
        super(BenchmarkStats.DEFAULT_INSTANCE);
    }

    /**
     * Stores the flag and bit 1; false is recorded as set too, because the bit is added whatever
     * the value.
     */
    public final BenchmarkStatsBuilder setEnabled(boolean enabled) {
        if (this.isBuilt) {
            this.copyOnWriteInternal();
            this.isBuilt = false;
        }
        ((BenchmarkStats)this.instance).bitField0 = ((BenchmarkStats)this.instance).bitField0 | 1;
        ((BenchmarkStats)this.instance).enabled = enabled;
        return this;
    }

    public final BenchmarkStatsBuilder setModelHash(String modelHash) {
        if (this.isBuilt) {
            this.copyOnWriteInternal();
            this.isBuilt = false;
        }

        // Rejects null with a NullPointerException before the presence bit is touched, so a failed
        // call leaves the field values unchanged.
        modelHash.getClass();
        ((BenchmarkStats)this.instance).bitField0 = ((BenchmarkStats)this.instance).bitField0 | 4;
        ((BenchmarkStats)this.instance).modelHash = modelHash;
        return this;
    }

    public final BenchmarkStatsBuilder setModelName(String modelName) {
        if (this.isBuilt) {
            this.copyOnWriteInternal();
            this.isBuilt = false;
        }

        modelName.getClass();
        ((BenchmarkStats)this.instance).bitField0 = ((BenchmarkStats)this.instance).bitField0 | 2;
        ((BenchmarkStats)this.instance).modelName = modelName;
        return this;
    }

    /**
     * Bit 32; any int is accepted, including negatives.
     */
    public final BenchmarkStatsBuilder setLatency(int latency) {
        if (this.isBuilt) {
            this.copyOnWriteInternal();
            this.isBuilt = false;
        }
        ((BenchmarkStats)this.instance).bitField0 = ((BenchmarkStats)this.instance).bitField0 | 32;
        ((BenchmarkStats)this.instance).latency = latency;
        return this;
    }

    public final BenchmarkStatsBuilder setCount(int count) {
        if (this.isBuilt) {
            this.copyOnWriteInternal();
            this.isBuilt = false;
        }
        ((BenchmarkStats)this.instance).bitField0 = ((BenchmarkStats)this.instance).bitField0 | 8;
        ((BenchmarkStats)this.instance).count = count;
        return this;
    }

    /**
     * Bit 16; the float is stored as given, with no range check.
     */
    public final BenchmarkStatsBuilder setScore(float score) {
        if (this.isBuilt) {
            this.copyOnWriteInternal();
            this.isBuilt = false;
        }
        ((BenchmarkStats)this.instance).bitField0 = ((BenchmarkStats)this.instance).bitField0 | 16;
        ((BenchmarkStats)this.instance).score = score;
        return this;
    }
}
