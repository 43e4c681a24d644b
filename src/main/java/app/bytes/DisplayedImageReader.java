/*
 * Reads a whole image-bearing file into memory and parses it according to the document type: a
 * portrait file for EU_DL, a DG7 file for passports and IDs. readImages turns the parse result
 * into a list of image byte arrays plus a hex dump of the raw bytes. Parsing happens in the
 * constructor, so bad data fails there.
 */
package app.bytes;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.bribedex.PortraitFile;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import org.jmrtd.lds.AbstractTaggedLDSFile;
import org.jmrtd.lds.DisplayedImageInfo;
import org.jmrtd.lds.icao.DG7File;

public final class DisplayedImageReader {
    private final byte[] rawBytes;
    private final ByteArrayInputStream rawStream;
    private final AbstractTaggedLDSFile file;

    public DisplayedImageReader(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream)
            throws IOException {
        rawBytes = ByteUtils.readAllBytes(inputStream);
        rawStream = ByteUtils.toInputStream(rawBytes);
        AbstractTaggedLDSFile ldsFile;
        switch (docType) {
            case EU_DL:
                ldsFile = new PortraitFile(rawStream);
                break;
            case PASSPORT:
            case ID:
                ldsFile = new DG7File(rawStream);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        file = ldsFile;
    }

    public CardHolderSignature readImages() throws IOException {
        AbstractTaggedLDSFile file = this.file;
        CardHolderSignature signature = null;
        if (file instanceof PortraitFile) {
            // The portrait file gives a single image, which is wrapped as a one-element list so
            // that both branches build CardHolderSignature the same way.
            List portraitSignaturesList = CollectionsKt.listOf(((PortraitFile) file).getImageBytes());
            signature = new CardHolderSignature(portraitSignaturesList, ByteUtils.toHexString(rawBytes));
        } else if (file instanceof DG7File) {
            List<byte[]> cardHolderSignaturesList = new ArrayList<>();
            for (DisplayedImageInfo info : ((DG7File) file).getImages()) {
                // Images that convert to null are skipped. The list can therefore be shorter than
                // getImages(), or even empty, but never contains nulls.
                byte[] imageBytes = ByteUtils.toJpegBytes(info);
                if (imageBytes != null) {
                    cardHolderSignaturesList.add(imageBytes);
                }
            }
            signature = new CardHolderSignature(cardHolderSignaturesList, ByteUtils.toHexString(rawBytes));
        }
        // Returns null only if file is neither type. Otherwise it returns a signature, possibly
        // with an empty list.
        return signature;
    }
}
