package mlkit.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.a2_2;
import com.google.android.gms.internal.mlkit_acceleration.h2_2;
import com.google.android.gms.internal.mlkit_acceleration.h3_2;

public final class AccelerationReportBuilder extends a2_2 implements h3_2 {

    private AccelerationReportBuilder() {
        super(AccelerationReport.DEFAULT_INSTANCE);
    }

    AccelerationReportBuilder(ReportBuilderToken ignored) {
        super(AccelerationReport.DEFAULT_INSTANCE);
    }

    public final AccelerationReportBuilder addStats(BenchmarkStats stats) {
        if (this.c) {
            this.w();
            this.c = false;
        }
        AccelerationReport report = (AccelerationReport)this.b;
        stats.getClass();
        h2_2 localstats = report.stats;
        if (!localstats.a()) {
            int e = localstats.size();
            report.stats = localstats.j(e == 0 ? 10 : e + e);
        }
        report.stats.add(stats);
        return this;
    }
}
