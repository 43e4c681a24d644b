/*
 * Protocol-buffer-lite message holding a list of BenchmarkStats plus several string fields and a
 * count. dynamicMethod supplies the runtime with new instances, builders and the shared default.
 * newBuilder and parseFrom both start from DEFAULT_INSTANCE, and AccelerationReportBuilder appends
 * entries to the stats list.
 */
package mlkit.acceleration;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public final class AccelerationReport extends GeneratedMessageLite<AccelerationReport, AccelerationReportBuilder> implements MessageLiteOrBuilder {
    /**
     * Shared template registered with the runtime in the static block, which runs before
     * newBuilder or parseFrom can use it.
     */
    static final AccelerationReport DEFAULT_INSTANCE;
    /**
     * Package-private so AccelerationReportBuilder can replace it with a modifiable copy before
     * adding; it starts as the runtime's shared empty list.
     */
    ProtobufList<BenchmarkStats> stats;
    private int bitField0;
    private String modelName;
    private String modelHash;
    private String version;
    private String description;
    private String source;
    private int count;

    private AccelerationReport() {
        super();
        this.stats = emptyProtobufList();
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
        return (AccelerationReportBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static AccelerationReport parseFrom(byte[] input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AccelerationReport) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        DEFAULT_INSTANCE = new AccelerationReport();
        registerDefaultInstance(AccelerationReport.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object paramObject1, Object paramObject2) {
        // Switches on the MethodToInvoke ordinal: 3 builds a blank message, 4 a builder, 5 returns
        // the default instance, 2 the field table, and 0 returns 1 so the message always counts as
        // initialized; other ordinals get null.
        switch (method.ordinal()) {
            default:
                return null;
            case 3:
                return new AccelerationReport();
            case 4:
                return new AccelerationReportBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", BenchmarkStats.class, "", "", "", "", "", ""});

            case 0:
            return Byte.valueOf((byte)1);
        }
    }

    /**
     * Returns the message's own list object, not a copy.
     */
    public final List getStats() {
        return this.stats;
    }
}
