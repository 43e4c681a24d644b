package mlkit.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.d2_2;
import com.google.android.gms.internal.mlkit_acceleration.h3_2;

public final class BenchmarkStats extends d2_2 implements h3_2 {
    static final BenchmarkStats DEFAULT_INSTANCE;

    int bitField0;
    boolean enabled;
    String modelHash;
    String modelName;
    int latency;
    int count;
    float score;

    private BenchmarkStats() {
        this.modelName = "";
        this.modelHash = "";
    }

    public static BenchmarkStatsBuilder newBuilder() {
        return (BenchmarkStatsBuilder)DEFAULT_INSTANCE.q();
    }

    public final String getModelHash() {
        return this.modelHash;
    }

    public final String getModelName() {
        return this.modelName;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final float getScore() {
        return this.score;
    }

    public final int getLatency() {
        return this.latency;
    }

    public final int getCount() {
        return this.count;
    }

    static {
        DEFAULT_INSTANCE = new BenchmarkStats();
        l(BenchmarkStats.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object p(int paramInt, Object paramObject1, Object paramObject2) {
        switch (paramInt - 1) {
            default:
                return null;
            case 3:
                return new BenchmarkStats();
            case 4:
                return new BenchmarkStatsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 2:
                return d2_2.k(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 0:
                return Byte.valueOf((byte)1);
        }
    }
}
