package app.bytes;

import java.security.PublicKey;

/**
 * The chip's active authentication public key (ICAO DG15, licence DG13), with the raw file as hex.
 */
public final class CardActiveAuthenticationDetails {
    private final PublicKey publicKey;
    private final String hexString;

    public CardActiveAuthenticationDetails(final PublicKey publicKey, final String hexString) {
        this.publicKey = publicKey;
        this.hexString = hexString;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public String getHexString() {
        return hexString;
    }
}
