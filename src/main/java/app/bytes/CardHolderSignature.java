package app.bytes;

import java.util.List;

/**
 * The displayed images read from the chip (ICAO DG7 signatures, licence DG5 portrait), with the
 * raw file as hex.
 */
public final class CardHolderSignature {
    private final List<byte[]> images;
    private final String hexString;

    public CardHolderSignature(final List<byte[]> images, final String hexString) {
        this.images = images;
        this.hexString = hexString;
    }

    public List<byte[]> getImages() {
        return images;
    }

    public String getHexString() {
        return hexString;
    }
}
