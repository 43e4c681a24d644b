package biometric;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * The Android keystore key pair for the biometric PIN: its public key encrypts the PIN, its private key
 * decrypts it only after a fingerprint has authenticated the user.
 */
public final class BiometricKeyGenerator {
    public static final String ALIAS = "mobile_auth_biometric_pin";

    private BiometricKeyGenerator() {
    }

    /** The keystore holding the key, loaded. */
    public static KeyStore keyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return keyStore;
    }

    /** Makes the key pair unless it exists. */
    public static void generateKey() throws GeneralSecurityException, IOException {
        if (keyStore().containsAlias(ALIAS)) {
            return;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
        generator.initialize(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setUserAuthenticationRequired(true)
                .build());
        generator.generateKeyPair();
    }

    /** True when no key is left. */
    public static boolean deleteKey() throws NoSuchAlgorithmException, CertificateException, KeyStoreException, IOException {
        KeyStore keyStore = keyStore();
        keyStore.deleteEntry(ALIAS);
        return !keyStore.containsAlias(ALIAS);
    }
}
