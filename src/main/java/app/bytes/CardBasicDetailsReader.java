package app.bytes;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.io.IOException;
import java.io.InputStream;

import org.jmrtd.lds.icao.DG12File;

/**
 * Parses the ICAO additional document details (DG12). A driving licence keeps its issuing
 * authority elsewhere, so for EU_DL nothing is parsed and build returns null.
 */
public final class CardBasicDetailsReader {
    private final byte[] rawBytes;
    private final DG12File file;

    public CardBasicDetailsReader(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream)
            throws IOException {
        rawBytes = ByteUtils.readAllBytes(inputStream);
        file = docType == RenbeDexSettings.Nfc.Advanced.DocType.EU_DL
                ? null : new DG12File(ByteUtils.toInputStream(rawBytes));
    }

    public CardAdditionalDetails build() {
        if (file == null) {
            return null;
        }
        return new CardAdditionalDetails(file.getIssuingAuthority(), file.getDateOfIssue(),
                file.getNamesOfOtherPersons(), ByteUtils.toHexString(rawBytes));
    }
}
