/*
 * Reads a whole file from the stream into memory and parses it as one of two common-file formats,
 * picked by the document type. It then exposes the LDS version and tag list, together with a hex
 * dump of exactly the bytes that were parsed. Parsing happens in the constructor, so malformed
 * input fails there with an IOException.
 */
package app.bytes;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.bribedex.EuDlComFile;
import kotlin.NoWhenBranchMatchedException;
import org.jmrtd.lds.AbstractTaggedLDSFile;
import org.jmrtd.lds.icao.COMFile;

public final class ComFileReader {
    private final byte[] rawBytes;
    private final ByteArrayInputStream rawStream;
    private final AbstractTaggedLDSFile file;

    public ComFileReader(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream)
            throws IOException {
        // An InputStream can be read only once. Keeping the bytes lets the parser consume
        // rawStream while readVersionInfo can still produce the hex dump later.
        rawBytes = ByteUtils.readAllBytes(inputStream);
        rawStream = ByteUtils.toInputStream(rawBytes);
        AbstractTaggedLDSFile ldsFile;
        switch (docType) {
            case EU_DL:
                ldsFile = new EuDlComFile(rawStream);
                break;
            case PASSPORT:
            case ID:
                ldsFile = new COMFile(rawStream);
                break;
            default:
                // Reached only for a DocType constant other than EU_DL, PASSPORT or ID.
                throw new NoWhenBranchMatchedException();
        }
        file = ldsFile;
    }

    public CardTagsList readVersionInfo() {
        AbstractTaggedLDSFile file = this.file;
        CardTagsList tagsList;
        // The COMFile branch is tested first.
        if (file instanceof COMFile) {
            String ldsVersion = ((COMFile) file).getLDSVersion();
            int[] tagList = ((COMFile) this.file).getTagList();
            tagsList = new CardTagsList(ldsVersion, tagList, ByteUtils.toHexString(rawBytes));
        } else if (file instanceof EuDlComFile) {
            String ldsVersion = ((EuDlComFile) file).getLdsVersion();
            int[] tagList = ((EuDlComFile) this.file).getTagList();
            tagsList = new CardTagsList(ldsVersion, tagList, ByteUtils.toHexString(rawBytes));
        } else {
            // Returns null when file is neither type. Callers must handle a null result.
            tagsList = null;
        }
        return tagsList;
    }
}
