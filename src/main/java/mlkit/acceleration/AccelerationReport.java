package mlkit.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.d2_2;
import com.google.android.gms.internal.mlkit_acceleration.h2_2;
import com.google.android.gms.internal.mlkit_acceleration.h3_2;
import com.google.android.gms.internal.mlkit_acceleration.r1_2;

import java.util.List;

public final class AccelerationReport extends d2_2 implements h3_2 {
    static final AccelerationReport DEFAULT_INSTANCE;
    h2_2 stats;
    private int bitField0;
    private String modelName;
    private String modelHash;
    private String version;
    private String description;
    private String source;
    private int count;

    private AccelerationReport() {
        super();
        this.stats = i();
        this.modelName = "";
        this.modelHash = "";
        this.version = "";
        this.description = "";
        this.source = "";
    }

    public static AccelerationReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AccelerationReportBuilder newBuilder() {
        return (AccelerationReportBuilder)DEFAULT_INSTANCE.q();
    }

    public static AccelerationReport parseFrom(byte[] input, r1_2 extensionRegistry) {
        return (AccelerationReport) d2_2.h(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        DEFAULT_INSTANCE = new AccelerationReport();
        l(AccelerationReport.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object p(int paramInt, Object paramObject1, Object paramObject2) {
        switch (paramInt - 1) {
            default:
                return null;
            case 3:
                return new AccelerationReport();
            case 4:
                return new AccelerationReportBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 2:
                return d2_2.k(DEFAULT_INSTANCE, "", new Object[]{"", "", BenchmarkStats.class, "", "", "", "", "", ""});

            case 0:
            return Byte.valueOf((byte)1);
        }
    }

    public final List getStats() {
        return this.stats;
    }
}
