package app.util;

import crypto.HmacDigest;
import crypto.ProviderManager;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import security.SecurityProvider;

/**
 * The OTP algorithms' cryptography, taken from the SecurityProvider registered with
 * ProviderManager: the OCRA/HOTP MAC, the EMV session-key cipher, the CAP MAC and the keystream
 * digest.
 */
public final class CryptoProvider {

    /** One primitive: its inputs in order (keys first, the message last), its output. */
    public interface Primitive {
        byte[] compute(byte[]... inputs);
    }

    private CryptoProvider() {
    }

    /** HMAC-SHA1 (the suites' HOTP-SHA1): compute(key, message). */
    public static Primitive mac() {
        return in -> {
            try {
                Mac mac = provider().mac("HmacSHA1");
                mac.init(new SecretKeySpec(in[0], "HmacSHA1"));
                return mac.doFinal(in[1]);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** Triple DES (EDE) encryption, ECB without padding: compute(24-byte key, whole 8-byte blocks). */
    public static Primitive cipher() {
        return in -> {
            try {
                return des(in[0], Cipher.ENCRYPT_MODE).doFinal(in[1]);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /**
     * The EMV/CAP MAC, ISO/IEC 9797-1 MAC algorithm 3 with DES: compute(key A, key B, message of
     * whole 8-byte blocks). DES-CBC under key A, the last block under A-B-A; 8 bytes out.
     */
    public static Primitive digest() {
        return in -> {
            try {
                byte[] a = in[0], b = in[1], msg = in[2];
                Cipher single = des(concat(a, a, a), Cipher.ENCRYPT_MODE);
                Cipher last = des(concat(a, b, a), Cipher.ENCRYPT_MODE);
                byte[] h = new byte[8];
                for (int off = 0; off < msg.length; off += 8) {
                    for (int i = 0; i < 8; i++) {
                        h[i] ^= msg[off + i];
                    }
                    h = (off + 8 < msg.length ? single : last).doFinal(h);
                }
                return h;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** A digest to be fed block by block; algorithm 1 is SHA-1, the one the keystream uses. */
    public static HmacDigest createHmac(int algorithm) {
        if (algorithm != 1) {
            throw new IllegalArgumentException("Unknown digest algorithm " + algorithm);
        }
        try {
            return new HmacDigest(provider().digest("SHA-1"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecurityProvider provider() {
        return ProviderManager.get();
    }

    private static Cipher des(byte[] key24, int mode) throws GeneralSecurityException {
        Cipher c = provider().cipher("DESede/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(key24, "DESede"));
        return c;
    }

    private static byte[] concat(byte[] a, byte[] b, byte[] c) {
        byte[] out = Arrays.copyOf(a, a.length + b.length + c.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        System.arraycopy(c, 0, out, a.length + b.length, c.length);
        return out;
    }
}
