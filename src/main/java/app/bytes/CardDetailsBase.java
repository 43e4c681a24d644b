package app.bytes;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * What every holder-details file read from a chip (the ICAO DG1 or the licence's DG1) has: the raw
 * file as hex, set by the reader once the file is parsed.
 */
public abstract class CardDetailsBase {
    private String hexString;

    public CardDetailsBase(final String hexString) {
        this.hexString = hexString;
    }

    // bit 1 of mask set: hexString defaults to null
    public CardDetailsBase(final String hexString, final int mask, final DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : hexString);
    }

    public String getHexString() {
        return hexString;
    }

    public void setHexString(final String hexString) {
        this.hexString = hexString;
    }
}
