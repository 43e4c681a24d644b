package app.bytes;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jmrtd.lds.icao.DG11File;

/**
 * Parses the ICAO additional personal details (DG11). A driving licence's DG11 is another file
 * (EuDlOptionalDetailsReader), so for EU_DL nothing is parsed and build returns null.
 */
public final class CardExtendedDetailsReader {
    private final byte[] rawBytes;
    private final DG11File file;

    public CardExtendedDetailsReader(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream)
            throws IOException {
        rawBytes = ByteUtils.readAllBytes(inputStream);
        file = docType == RenbeDexSettings.Nfc.Advanced.DocType.EU_DL
                ? null : new DG11File(ByteUtils.toInputStream(rawBytes));
    }

    /**
     * The place of birth, kept by DG11 as a list of parts, is joined with ", ".
     */
    public CardHolderAdditionalDetails build() {
        if (file == null) {
            return null;
        }
        List<String> placeOfBirth = file.getPlaceOfBirth();
        return new CardHolderAdditionalDetails(file.getNameOfHolder(), file.getOtherNames(),
                placeOfBirth == null ? null : String.join(", ", placeOfBirth),
                file.getPermanentAddress(), file.getTelephone(), file.getPersonalNumber(),
                file.getProfession(), file.getTitle(), file.getPersonalSummary(),
                file.getOtherValidTDNumbers(), file.getCustodyInformation(),
                ByteUtils.toHexString(rawBytes));
    }
}
