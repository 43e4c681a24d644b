// Stands for app measurement's listener of logged events (AppMeasurementSdk.OnEventListener; play-services
// measurement is not served by any registry here).
package events;

import android.os.Bundle;

public interface EventCallback {
    void onEvent(String origin, String name, Bundle params, long timestampInMillis);
}
