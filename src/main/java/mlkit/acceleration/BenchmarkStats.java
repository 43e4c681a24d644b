/*
 * Protobuf-lite message describing one model's benchmark: name, hash, enabled flag, score, latency
 * and count. It has getters only. Values are written through BenchmarkStatsBuilder, which reaches
 * the package-private fields directly, and dynamicMethod serves the runtime in the same way as in
 * AccelerationReport.
 */
package mlkit.acceleration;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BenchmarkStats extends GeneratedMessageLite<BenchmarkStats, BenchmarkStatsBuilder> implements MessageLiteOrBuilder {
    static final BenchmarkStats DEFAULT_INSTANCE;

    /**
     * Presence bits set by the builder setters: 1 enabled, 2 modelName, 4 modelHash, 8 count, 16
     * score, 32 latency.
     */
    int bitField0;
    boolean enabled;
    String modelHash;
    String modelName;
    int latency;
    int count;
    float score;

    /**
     * Only the two strings need defaults; numeric and boolean fields start at 0 and false.
     */
    private BenchmarkStats() {
        this.modelName = "";
        this.modelHash = "";
    }

    public static BenchmarkStatsBuilder newBuilder() {
        return (BenchmarkStatsBuilder)DEFAULT_INSTANCE.createBuilder();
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
        registerDefaultInstance(BenchmarkStats.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object paramObject1, Object paramObject2) {
        switch (method.ordinal()) {
            default:
                return null;
            case 3:
                return new BenchmarkStats();
            case 4:
                return new BenchmarkStatsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 0:
                return Byte.valueOf((byte)1);
        }
    }
}
