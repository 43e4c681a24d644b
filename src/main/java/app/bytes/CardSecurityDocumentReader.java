package app.bytes;

import java.io.IOException;
import java.io.InputStream;

import org.jmrtd.lds.SODFile;

/**
 * Parses the document security object (EF.SOD); a malformed one fails here, at construction.
 */
public final class CardSecurityDocumentReader {
    private final byte[] rawBytes;

    public CardSecurityDocumentReader(InputStream inputStream) throws IOException {
        rawBytes = ByteUtils.readAllBytes(inputStream);
        new SODFile(ByteUtils.toInputStream(rawBytes));
    }

    public CardSecurityDocumentObject build() {
        return new CardSecurityDocumentObject(ByteUtils.toHexString(rawBytes));
    }
}
