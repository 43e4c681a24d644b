package biometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/** What the device offers for biometric authentication (its fingerprint sensor). */
public final class BiometricChecker {
    private BiometricChecker() {
    }

    public static boolean isHardwareAvailable(Context context) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected();
    }

    /** A sensor with at least one fingerprint enrolled. */
    public static boolean isBiometricAvailable(Context context) {
        return isHardwareAvailable(context) && context.getSystemService(FingerprintManager.class).hasEnrolledFingerprints();
    }

    /** Biometric authentication is on: the PIN is kept for it (BiometricKeyStore). */
    public static boolean isEnabled(Context context) {
        return BiometricKeyStore.hasEncryptedPin(context);
    }
}
