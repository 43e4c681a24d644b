package crypto;

import android.content.Context;

import app.dalmeria.AppException;

import biometric.BiometricCrypto;
import biometric.BiometricKeyGenerator;

import java.security.Key;

import javax.crypto.Cipher;

/** The cipher a fingerprint unlocks: the keystore key's private half, ready to decrypt the kept PIN. */
public final class BiometricCipherFactory {
    private BiometricCipherFactory() {
    }

    public static Cipher createCipher(Context context) throws AppException {
        try {
            Key key = BiometricKeyGenerator.keyStore().getKey(BiometricKeyGenerator.ALIAS, null);
            Cipher cipher = Cipher.getInstance(BiometricCrypto.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher;
        } catch (Exception e) {
            throw new AppException(e);
        }
    }
}
