package crypto;

import java.security.MessageDigest;

/**
 * A digest fed block by block and reused after reset (ServerResponse.xorKeystream builds its
 * keystream from it). Made by app.util.CryptoProvider.createHmac.
 */
public final class HmacDigest {
    private final MessageDigest digest;

    public HmacDigest(MessageDigest digest) {
        this.digest = digest;
    }

    public void reset() {
        digest.reset();
    }

    public void update(byte[] input) {
        digest.update(input);
    }

    /** The digest of everything fed since the last reset; the digest is then reset. */
    public byte[] doFinal() {
        return digest.digest();
    }
}
