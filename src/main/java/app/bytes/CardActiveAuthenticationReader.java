package app.bytes;

import java.io.IOException;
import java.io.InputStream;

import org.jmrtd.lds.icao.DG15File;

/**
 * Parses the active authentication public key file (ICAO DG15, licence DG13; both hold the key
 * under tag 0x6F).
 */
public final class CardActiveAuthenticationReader {
    private final byte[] rawBytes;
    private final DG15File file;

    public CardActiveAuthenticationReader(InputStream inputStream) throws IOException {
        rawBytes = ByteUtils.readAllBytes(inputStream);
        file = new DG15File(ByteUtils.toInputStream(rawBytes));
    }

    public CardActiveAuthenticationDetails build() {
        return new CardActiveAuthenticationDetails(file.getPublicKey(), ByteUtils.toHexString(rawBytes));
    }
}
