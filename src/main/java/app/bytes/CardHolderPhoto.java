package app.bytes;

/**
 * The holder's face image read from the chip (ICAO DG2, licence DG6), re-encoded as JPEG, with the
 * raw file as hex.
 */
public final class CardHolderPhoto {
    private final byte[] imageBytes;
    private final String hexString;

    public CardHolderPhoto(final byte[] imageBytes, final String hexString) {
        this.imageBytes = imageBytes;
        this.hexString = hexString;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public String getHexString() {
        return hexString;
    }
}
