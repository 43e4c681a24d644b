/*
 * Encrypts text with an RSA public key obtained from a native validator wrapper and returns Base64
 * output. An empty string signals either an unloaded wrapper or any failure.
 */
package com.lanlazo.renbedex.nfc.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

public final class RsaEncryptor {
    public static final RsaEncryptor instance = new RsaEncryptor();
    private static final boolean isValidatorLoaded;

    private static final ValidatorNativeWrapper validatorWrapper;

    public final String encryptWithPublicKey(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (!isValidatorLoaded) {
            return "";
        }
        try {
            // The wrapper yields Base64 text as ASCII bytes. Decoded, it is the X.509 encoding of
            // the RSA public key.
            byte[] encodedKey = validatorWrapper.load();
            Charset asciiCharset = Charsets.US_ASCII;
            byte[] keyBytes = Base64.decode(new String(encodedKey, asciiCharset), 0);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            // Mode 1 is ENCRYPT_MODE. OAEP with SHA-256 caps the input at the key size in bytes
            // minus 66, for example 190 bytes for a 2048-bit key. Longer data gives the empty
            // string.
            cipher.init(1, publicKey);
            byte[] bytes = data.getBytes(Charsets.UTF_8);
            // Flag 2 is NO_WRAP, so the output contains no line breaks.
            return Base64.encodeToString(cipher.doFinal(bytes), 2);
        } catch (Exception e) {
            return "";
        }
    }

    public final boolean isValidatorLoaded() {
        return isValidatorLoaded;
    }

    static {
        ValidatorNativeWrapper validatorNativeWrapper = new ValidatorNativeWrapper();
        isValidatorLoaded = validatorNativeWrapper.isLoaded();
        validatorWrapper = validatorNativeWrapper;
    }

    private RsaEncryptor() {
    }
}
