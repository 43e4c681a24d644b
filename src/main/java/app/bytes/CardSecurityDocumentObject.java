package app.bytes;

/**
 * The chip's document security object (EF.SOD) as hex.
 */
public final class CardSecurityDocumentObject {
    private final String hexString;

    public CardSecurityDocumentObject(final String hexString) {
        this.hexString = hexString;
    }

    public String getHexString() {
        return hexString;
    }
}
