package platform;

import android.content.Context;
import android.provider.Settings;

/** Android's device identity: the ANDROID_ID of this device (per app signing key and user). */
public class AndroidDeviceLock implements DeviceLock {
    private final Context context;

    public AndroidDeviceLock(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
