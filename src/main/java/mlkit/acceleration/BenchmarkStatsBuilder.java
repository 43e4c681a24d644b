package mlkit.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.a2_2;
import com.google.android.gms.internal.mlkit_acceleration.h3_2;

public final class BenchmarkStatsBuilder extends a2_2 implements h3_2 {
    private BenchmarkStatsBuilder() {
        super(BenchmarkStats.DEFAULT_INSTANCE);
    }

    BenchmarkStatsBuilder(StatsBuilderToken ignored) {
        super(BenchmarkStats.DEFAULT_INSTANCE);
    }

    public final BenchmarkStatsBuilder setEnabled(boolean enabled) {
        if (this.c) {
            this.w();
            this.c = false;
        }
        ((BenchmarkStats)this.b).bitField0 = ((BenchmarkStats)this.b).bitField0 | 1;
        ((BenchmarkStats)this.b).enabled = enabled;
        return this;
    }

    public final BenchmarkStatsBuilder setModelHash(String modelHash) {
        if (this.c) {
            this.w();
            this.c = false;
        }

        modelHash.getClass();
        ((BenchmarkStats)this.b).bitField0 = ((BenchmarkStats)this.b).bitField0 | 4;
        ((BenchmarkStats)this.b).modelHash = modelHash;
        return this;
    }

    public final BenchmarkStatsBuilder setModelName(String modelName) {
        if (this.c) {
            this.w();
            this.c = false;
        }

        modelName.getClass();
        ((BenchmarkStats)this.b).bitField0 = ((BenchmarkStats)this.b).bitField0 | 2;
        ((BenchmarkStats)this.b).modelName = modelName;
        return this;
    }

    public final BenchmarkStatsBuilder setLatency(int latency) {
        if (this.c) {
            this.w();
            this.c = false;
        }
        ((BenchmarkStats)this.b).bitField0 = ((BenchmarkStats)this.b).bitField0 | 32;
        ((BenchmarkStats)this.b).latency = latency;
        return this;
    }

    public final BenchmarkStatsBuilder setCount(int count) {
        if (this.c) {
            this.w();
            this.c = false;
        }
        ((BenchmarkStats)this.b).bitField0 = ((BenchmarkStats)this.b).bitField0 | 8;
        ((BenchmarkStats)this.b).count = count;
        return this;
    }

    public final BenchmarkStatsBuilder setScore(float score) {
        if (this.c) {
            this.w();
            this.c = false;
        }
        ((BenchmarkStats)this.b).bitField0 = ((BenchmarkStats)this.b).bitField0 | 16;
        ((BenchmarkStats)this.b).score = score;
        return this;
    }
}
