package app.bytes;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.io.IOException;
import java.io.InputStream;

import app.bribedex.PersonalDetailsFile;

/**
 * Parses a driving licence's optional personal details (its DG11) as a PersonalDetailsFile. ICAO
 * documents have no such file, so for them nothing is parsed and build returns null.
 */
public final class EuDlOptionalDetailsReader {
    private final byte[] rawBytes;
    private final PersonalDetailsFile file;

    public EuDlOptionalDetailsReader(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream)
            throws IOException {
        rawBytes = ByteUtils.readAllBytes(inputStream);
        file = docType == RenbeDexSettings.Nfc.Advanced.DocType.EU_DL
                ? new PersonalDetailsFile(ByteUtils.toInputStream(rawBytes)) : null;
    }

    public CardHolderOptionalDetails build() {
        if (file == null) {
            return null;
        }
        CardHolderOptionalDetails details = file.toPersonalData();
        details.setHexString(ByteUtils.toHexString(rawBytes));
        return details;
    }
}
