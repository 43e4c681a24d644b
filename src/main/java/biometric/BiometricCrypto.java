package biometric;

import android.content.Context;
import android.util.Base64;

import app.dalmeria.AppException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The PIN for biometric authentication: encrypted with the keystore key's public half when biometrics
 * are turned on, decrypted ("signed") with the cipher a matching fingerprint has unlocked.
 */
public final class BiometricCrypto {
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private BiometricCrypto() {
    }

    public static String encryptPin(Context context, String pin) throws AppException {
        try {
            BiometricKeyGenerator.generateKey();
            PublicKey key = BiometricKeyGenerator.keyStore().getCertificate(BiometricKeyGenerator.ALIAS).getPublicKey();
            // A copy outside the keystore, which may encrypt without the user being authenticated.
            PublicKey open = KeyFactory.getInstance(key.getAlgorithm()).generatePublic(new X509EncodedKeySpec(key.getEncoded()));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, open);
            return Base64.encodeToString(cipher.doFinal(pin.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new AppException(e);
        }
    }

    /** The kept PIN, decrypted with the unlocked cipher. */
    public static String sign(Context context, Cipher cipher) throws AppException {
        String encryptedPin = BiometricKeyStore.getEncryptedPin(context);
        if (encryptedPin == null) {
            throw new AppException("ERROR_NO_BIOMETRIC_PIN", "No PIN is kept for biometric authentication");
        }
        try {
            return new String(cipher.doFinal(Base64.decode(encryptedPin, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AppException(e);
        }
    }
}
