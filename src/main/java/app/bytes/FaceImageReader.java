/*
 * Reads a whole DG2 file into memory, parses it, and returns the first face image as JPEG bytes
 * along with a hex dump of the raw bytes. All face-image entries from all face records are
 * gathered in record order, and only the first one is used.
 */
package app.bytes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;

public final class FaceImageReader {
    private final byte[] rawBytes;
    private final ByteArrayInputStream rawStream;
    private final DG2File dg2File;

    public FaceImageReader(InputStream inputStream) throws IOException {
        rawBytes = ByteUtils.readAllBytes(inputStream);
        rawStream = ByteUtils.toInputStream(rawBytes);
        dg2File = new DG2File(rawStream);
    }

    public CardHolderPhoto readFaceImage() throws IOException {
        List<FaceImageInfo> faceImageInfos = new ArrayList<>();
        List<FaceInfo> faceInfos = dg2File.getFaceInfos();
        // A null list of face records is treated as empty, which leads to a null result.
        if (faceInfos != null) {
            for (FaceInfo faceInfo : faceInfos) {
                faceImageInfos.addAll(faceInfo.getFaceImageInfos());
            }
        }
        // The first image of the first record that has any images. For example, if the records
        // hold 0, 2 and 1 images, this picks the first image of the second record.
        FaceImageInfo faceImageInfo = CollectionsKt.firstOrNull(faceImageInfos);
        CardHolderPhoto photo = null;
        if (faceImageInfo != null) {
            byte[] imageBytes = ByteUtils.toJpegBytes(faceImageInfo);
            // No photo is made when conversion fails, so the method returns null both when there
            // is no image and when conversion yields null.
            if (imageBytes != null) {
                photo = new CardHolderPhoto(imageBytes, ByteUtils.toHexString(rawBytes));
            }
        }
        return photo;
    }
}
