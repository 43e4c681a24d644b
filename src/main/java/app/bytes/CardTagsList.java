package app.bytes;

/**
 * The chip's EF.COM: its LDS version and the tags of the data groups it holds, with the raw file as
 * hex.
 */
public final class CardTagsList {
    private final String ldsVersion;
    private final int[] tags;
    private final String hexString;

    public CardTagsList(final String ldsVersion, final int[] tags, final String hexString) {
        this.ldsVersion = ldsVersion;
        this.tags = tags;
        this.hexString = hexString;
    }

    public String getLdsVersion() {
        return ldsVersion;
    }

    public int[] getTags() {
        return tags;
    }

    public String getHexString() {
        return hexString;
    }
}
