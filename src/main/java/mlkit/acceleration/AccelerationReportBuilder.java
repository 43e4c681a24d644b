/*
 * Builder that appends BenchmarkStats entries to the AccelerationReport held by the protobuf-lite
 * builder base.
 */
package mlkit.acceleration;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;

public final class AccelerationReportBuilder extends GeneratedMessageLite.Builder<AccelerationReport, AccelerationReportBuilder> implements MessageLiteOrBuilder {

    private AccelerationReportBuilder() {
        super(AccelerationReport.DEFAULT_INSTANCE);
    }

    /**
     * Called from AccelerationReport.dynamicMethod with null; the token argument only
     * distinguishes this constructor.
     */
    AccelerationReportBuilder(ReportBuilderToken ignored) {
        super(AccelerationReport.DEFAULT_INSTANCE);
    }

    /**
     * After build(), copyOnWriteInternal gives the builder a fresh instance so the built report
     * stays unchanged. A null stats fails at getClass() with a NullPointerException. An
     * unmodifiable list is copied first, with capacity 10 if it is empty and double its size
     * otherwise: 3 entries give room for 6.
     */
    public final AccelerationReportBuilder addStats(BenchmarkStats stats) {
        if (this.isBuilt) {
            this.copyOnWriteInternal();
            this.isBuilt = false;
        }
        AccelerationReport report = (AccelerationReport)this.instance;
        stats.getClass();
        ProtobufList<BenchmarkStats> localstats = report.stats;
        if (!localstats.isModifiable()) {
            int e = localstats.size();
            report.stats = localstats.mutableCopyWithCapacity(e == 0 ? 10 : e + e);
        }
        report.stats.add(stats);
        return this;
    }
}
