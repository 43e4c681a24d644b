// Stands for Firebase Performance's util.Clock (firebase-perf's dependency tree is not served here): each build()
// takes the current moment as a Timer.
package timing;

import android.os.SystemClock;

public class TimerBuilder {
    public Timer build() {
        return new Timer(System.currentTimeMillis() * 1000, SystemClock.elapsedRealtimeNanos() / 1000);
    }
}
