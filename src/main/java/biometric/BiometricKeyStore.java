package biometric;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's PIN kept for biometric authentication, encrypted under the Android keystore key of
 * BiometricKeyGenerator, in the SDK's private preferences.
 */
public final class BiometricKeyStore {
    private static final String PREFERENCES = "STRONG_AUTH_BIOMETRIC_PREFERENCE_FILE";
    private static final String ENCRYPTED_PIN = "encrypted_pin";

    private BiometricKeyStore() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveEncryptedPin(Context context, String encryptedPin) {
        preferences(context).edit().putString(ENCRYPTED_PIN, encryptedPin).commit();
    }

    public static String getEncryptedPin(Context context) {
        return preferences(context).getString(ENCRYPTED_PIN, null);
    }

    public static boolean hasEncryptedPin(Context context) {
        return preferences(context).contains(ENCRYPTED_PIN);
    }

    public static boolean removeEncryptedPin(Context context) {
        return preferences(context).edit().remove(ENCRYPTED_PIN).commit();
    }

    /** Removes the kept PIN and the keystore key it was encrypted under. */
    public static void deleteKeys(Context context) {
        removeEncryptedPin(context);
        try {
            BiometricKeyGenerator.deleteKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
