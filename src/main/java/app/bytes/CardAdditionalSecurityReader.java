package app.bytes;

import java.io.IOException;
import java.io.InputStream;

import org.jmrtd.lds.icao.DG14File;

/**
 * Parses the security infos file (DG14) that chip authentication and active authentication use.
 */
public final class CardAdditionalSecurityReader {
    private final byte[] rawBytes;
    private final DG14File file;

    public CardAdditionalSecurityReader(InputStream inputStream) throws IOException {
        rawBytes = ByteUtils.readAllBytes(inputStream);
        file = new DG14File(ByteUtils.toInputStream(rawBytes));
    }

    public CardAdditionalSecurityDetails build() {
        return new CardAdditionalSecurityDetails(file.getSecurityInfos(), ByteUtils.toHexString(rawBytes));
    }
}
