package security;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.Mac;

/** The platform's cryptography for the OTP library: MACs, ciphers and digests from the JCA providers. */
public class SecurityProvider {

    public Mac mac(String algorithm) throws GeneralSecurityException {
        return Mac.getInstance(algorithm);
    }

    public Cipher cipher(String transformation) throws GeneralSecurityException {
        return Cipher.getInstance(transformation);
    }

    public MessageDigest digest(String algorithm) throws GeneralSecurityException {
        return MessageDigest.getInstance(algorithm);
    }
}
