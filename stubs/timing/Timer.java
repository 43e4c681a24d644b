// Stands for Firebase Performance's util.Timer (firebase-perf's dependency tree is not served here): a moment
// taken on the monotonic clock (and the wall clock), sent through a Parcel as both, in microseconds.
package timing;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public class Timer implements Parcelable {
    private final long wallClockMicros;
    private final long elapsedRealtimeMicros;

    public static final Parcelable.Creator<Timer> CREATOR = new Parcelable.Creator<Timer>() {
        @Override
        public Timer createFromParcel(Parcel parcel) {
            return new Timer(parcel.readLong(), parcel.readLong());
        }

        @Override
        public Timer[] newArray(int size) {
            return new Timer[size];
        }
    };

    Timer(long wallClockMicros, long elapsedRealtimeMicros) {
        this.wallClockMicros = wallClockMicros;
        this.elapsedRealtimeMicros = elapsedRealtimeMicros;
    }

    /** Microseconds from this moment until now. */
    public long getDuration() {
        return SystemClock.elapsedRealtimeNanos() / 1000 - elapsedRealtimeMicros;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(wallClockMicros);
        parcel.writeLong(elapsedRealtimeMicros);
    }
}
