package app.bytes;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.bribedex.EuDlFile;
import kotlin.NoWhenBranchMatchedException;
import net.sf.scuba.data.Gender;
import org.jmrtd.lds.AbstractTaggedLDSFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.MRZInfo;

/**
 * Parses the holder's main data group (DG1) by document type: EU_DL data as an EuDlFile, PASSPORT
 * and ID data as an ICAO DG1File. The raw bytes are kept for the hex copy in the result.
 */
public final class CardDataReader {
    private final byte[] rawBytes;
    private final ByteArrayInputStream rawStream;
    private final AbstractTaggedLDSFile file;

    public CardDataReader(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream)
            throws IOException {
        rawBytes = ByteUtils.readAllBytes(inputStream);
        rawStream = ByteUtils.toInputStream(rawBytes);
        AbstractTaggedLDSFile ldsFile;
        switch (docType) {
            case EU_DL:
                ldsFile = new EuDlFile(rawStream);
                break;
            case PASSPORT:
            case ID:
                ldsFile = new DG1File(rawStream);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        file = ldsFile;
    }

    /**
     * The licence's details, or the ICAO MRZ's; names have their '<' fillers turned into spaces.
     */
    public CardDetailsBase build() {
        CardDetailsBase details;
        if (file instanceof EuDlFile) {
            details = ((EuDlFile) file).toChipData();
        } else if (file instanceof DG1File) {
            MRZInfo mrzInfo = ((DG1File) file).getMRZInfo();
            details = new CardHolderDetails(
                    mrzInfo.getDocumentNumber(),
                    ByteUtils.replaceAndTrim(mrzInfo.getSecondaryIdentifier()),
                    ByteUtils.replaceAndTrim(mrzInfo.getPrimaryIdentifier()),
                    genderText(mrzInfo.getGender()),
                    mrzInfo.getIssuingState(),
                    mrzInfo.getNationality(),
                    mrzInfo.getDateOfBirth(),
                    mrzInfo.getDateOfExpiry(),
                    mrzInfo.getDocumentCode(),
                    mrzInfo.getPersonalNumber(),
                    mrzInfo.toString());
        } else {
            details = null;
        }
        if (details != null) {
            details.setHexString(ByteUtils.toHexString(rawBytes));
        }
        return details;
    }

    // The same labels as the licence files use for their gender byte.
    private static String genderText(Gender gender) {
        if (gender == Gender.MALE) {
            return "Male";
        }
        if (gender == Gender.FEMALE) {
            return "Female";
        }
        return "Unspecified";
    }
}
