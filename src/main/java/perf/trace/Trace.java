/*
 * Represents a timed session trace with a random id, a sampled flag and a timer. Instances are
 * created with a sampling decision from the performance configuration and converted to protos for
 * export. They also travel through a Parcel, and reading them back must follow the field order
 * used when writing. sortSessions turns a list into protos with one sampled trace placed first.
 */
package perf.trace;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.google.firebase.perf.config.ConfigResolver;

import timing.Timer;
import timing.TimerBuilder;

import proto.SessionType;
import proto.TraceProto;

public class Trace implements Parcelable {
    private final String traceId;
    private boolean sampled = false;
    private final Timer timer;

    /**
     * Rebuilds a trace through the private Parcel constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<Trace> CREATOR = new Parcelable.Creator<Trace>() {
        @Override
        public Trace createFromParcel(Parcel parcel) {
            Trace trace = new Trace(parcel);
            return trace;
        }

        @Override
        public Trace[] newArray(int size) {
            return new Trace[size];
        }
    };

    public Trace(String traceId, TimerBuilder timerBuilder) {
        this.traceId = traceId;
        this.timer = timerBuilder.build();
    }

    /**
     * Read order is string, byte, then parcelable, mirroring writeToParcel. Any change on one side
     * breaks the other.
     */
    private Trace(Parcel parcel) {
        this.traceId = parcel.readString();
        this.sampled = parcel.readByte() != 0;
        this.timer = (Timer) parcel.readParcelable(Timer.class.getClassLoader());
    }

    public TraceProto toProto() {
        TraceProto.Builder builder = TraceProto.newBuilder().setTraceId(this.traceId);
        // Unsampled traces get no session type in the proto at all.
        if (this.sampled) {
            builder.setSessionType(SessionType.GAUGES_AND_SYSTEM_EVENTS);
        }
        return builder.build();
    }

    public Timer getTimer() {
        return this.timer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isOverDuration() {
        // The timer duration is treated as microseconds and truncated to whole minutes, so 30
        // minutes 59 seconds counts as 30. It must strictly exceed the configured maximum to count
        // as over.
        return TimeUnit.MICROSECONDS.toMinutes(this.timer.getDuration()) > ConfigResolver.getInstance().getSessionsMaxDurationMinutes();
    }

    public boolean getSampled() {
        return this.sampled;
    }

    public boolean isSampled() {
        return this.sampled;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setSampled(boolean sampled) {
        this.sampled = sampled;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.traceId);
        // The boolean is stored as one byte, 1 or 0, and read back as nonzero meaning true.
        parcel.writeByte(this.sampled ? (byte) 1 : 0);
        parcel.writeParcelable(this.timer, 0);
    }

    // Moves the first sampled entry after index 0 to the front, swapping it with the first entry.
    public static TraceProto[] sortSessions(List<Trace> list) {
        boolean foundSampled = false;
        // An empty list gives null, not an empty array.
        if (list.isEmpty()) {
            return null;
        }
        TraceProto[] traceProtoArr = new TraceProto[list.size()];
        TraceProto proto = list.get(0).toProto();
        // Tracing [A, B sampled, C sampled] gives [B, A, C]. B takes slot 0 and A takes B's slot,
        // while C keeps its place because only the first sampled entry moves. A sampled A at index
        // 0 is never checked.
        for (int i = 1; i < list.size(); i++) {
            TraceProto proto2 = list.get(i).toProto();
            if (foundSampled || !list.get(i).isSampled()) {
                traceProtoArr[i] = proto2;
            } else {
                traceProtoArr[0] = proto2;
                traceProtoArr[i] = proto;
                foundSampled = true;
            }
        }
        // With no swap, slot 0 is still empty, so the first proto goes back in place.
        if (!foundSampled) {
            traceProtoArr[0] = proto;
        }
        return traceProtoArr;
    }

    public static Trace create() {
        // The hyphen-free random UUID gives a 32-character hex id.
        Trace trace = new Trace(UUID.randomUUID().toString().replace("-", ""), new TimerBuilder());
        trace.setSampled(shouldSample());
        return trace;
    }

    public static boolean shouldSample() {
        ConfigResolver config = ConfigResolver.getInstance();
        // Math.random() returns a value in [0, 1). A sampling rate of 0 therefore never samples and 1
        // or more always does. When monitoring is disabled, no random draw is made.
        return config.isPerformanceMonitoringEnabled() && Math.random() < config.getSessionsSamplingRate();
    }
}
