/*
 * Builds and caches the JSON object describing this device that request bodies carry under
 * device_params, and stores or checks the push registration ID and device nickname. setContext
 * must be called first; until then getParams, saveRegistration and isRegistered throw
 * AppException. The fixed fields are computed once and kept in a static object, while device_token
 * is rewritten on every getParams call from the stored registration ID. saveRegistration and
 * isRegistered use the same two ParamStore keys, so a device counts as registered only once both
 * values exist.
 */
package auth.transaction;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import app.dalmeria.AppException;
import app.dalmeria.ParamStore;
import biometric.BiometricChecker;
import security.RootDetector;

/**
 * Collects the device parameters sent with requests to the server.
 */
public final class DeviceParams {

    /**
     * Shared by all static methods; the only place it is assigned is setContext.
     */
    private static Context context;
    /**
     * Built on the first getParams call and returned as the same instance afterwards. Because it
     * is never rebuilt, a nickname saved after that first call does not reach device_nickname
     * here.
     */
    private static JSONObject cachedParams;

    /**
     * Gets device parameters.
     * @return The device parameters.
     * @throws AppException Throws {@link AppException}.
     */
    public static JSONObject getParams() throws AppException {
        if (cachedParams == null) {
            if (context == null) {
                throw new AppException("Activity Context not initialized in DeviceParams");
            }

            cachedParams = new JSONObject();

            try {
                cachedParams.put("device_type", "Android");
                cachedParams.put("os", Build.VERSION.RELEASE);
                String id=    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                cachedParams.put("android_sdk_version",Build.VERSION.SDK_INT);
                cachedParams.put("os_device_token",id);
                cachedParams.put("sa_sdk_version", "1.8.0");
                cachedParams.put("aotp_sdk_version", "2.2.3");
                cachedParams.put("isDeviceRooted", RootDetector.isRooted());
                cachedParams.put("device_nickname",ParamStore.getString2(context, "device_nickname"));
                cachedParams.put("biometric_enabled",BiometricChecker.isEnabled(context));

            } catch (JSONException e) {
                throw new AppException("JSONException in DeviceParams");
            }
        }

        // The device token is refreshed on every call, even when the other parameters are cached.
        try {
            cachedParams.put("device_token", ParamStore.getString2(context,"com.ca.safp.fcm.registration.ID"));
        } catch (JSONException e) {
            throw new AppException("JSONException in DeviceToken of the DeviceParams");
        }
        return cachedParams;
    }

    public static void setContext(Context inContext) {
        context = inContext;
    }


    public static boolean saveRegistration(String deviceToken, String nickNameToSave) throws AppException{
        if(context == null){
            throw new AppException("Activity Context not initialized in DeviceParams");
        }
        // The && short-circuits: if saving the token fails, the nickname is not saved and false is
        // returned.
        return ParamStore.saveParam(context, "com.ca.safp.fcm.registration.ID", deviceToken)
                && ParamStore.saveParam(context, "device_nickname", nickNameToSave);
    }

    public static boolean isRegistered() throws AppException {
        if(context == null){
            throw new AppException("Activity Context not initialized in DeviceParams");
        }
        // Both keys must be present; having only the token returns false.
        return ParamStore.contains2(context, "com.ca.safp.fcm.registration.ID")
                && ParamStore.contains2(context, "device_nickname");
    }
}
