/*
 * Holds an image and a one-byte image type read from a JMRTD tagged file whose outer tag is 103.
 * readContent runs while the superclass constructor runs; it reads the type under tag 137 and the
 * raw image under tag 24387. writeContent writes the same two TLV objects back in that order, and
 * getImageBytes exposes the image.
 */
package app.bribedex;

import com.lanlazo.renbedex.nfc.util.NfcHelper;

import kotlin.collections.ArraysKt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sf.scuba.tlv.TLVInputStream;
import net.sf.scuba.tlv.TLVOutputStream;

import org.jmrtd.lds.AbstractTaggedLDSFile;

import kotlin.jvm.internal.Intrinsics;

public final class PortraitFile extends AbstractTaggedLDSFile {


    /**
     * Set only by readContent; getImageBytes throws while it is still null.
     */
    private byte[] imageBytes;


    /**
     * readContent accepts only 3 or 4 here.
     */
    private byte imageMimeType;


    /**
     * The fields have no initializers because readContent assigns them during super(...); an
     * initializer would run afterwards and overwrite them.
     */
    public PortraitFile(InputStream inputStream) throws IOException {
        super(103, inputStream);
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
    }

    /**
     * Returns the stored array itself, not a copy. It throws Kotlin's uninitialized-property
     * exception if readContent never set the field, so the return null is never reached.
     */
    public final byte[] getImageBytes() {
        byte[] bArr = this.imageBytes;
        if (bArr != null) {
            return bArr;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imageBytes");
        return null;
    }

    @Override
    protected void readContent(InputStream inputStream_) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream_, "inputStream");
        TLVInputStream tlvInputStream;
        if (inputStream_ instanceof TLVInputStream) {
            tlvInputStream = (TLVInputStream) inputStream_;
        } else {
            tlvInputStream = new TLVInputStream(inputStream_);
        }
        int readTag = tlvInputStream.readTag();
        int IMAGE_MIME_TYPE_TAG = 137;
        if (IMAGE_MIME_TYPE_TAG != readTag) {
            throw new IllegalArgumentException("Expected IMAGE_MIME_TYPE_TAG ("
                    + NfcHelper.instance.toHexString(IMAGE_MIME_TYPE_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag));
        }
        int length = tlvInputStream.readLength();
        int LENGTH_IMAGE_MIME_TYPE = 1;
        // The length is checked first, so single() always sees exactly one byte.
        if (LENGTH_IMAGE_MIME_TYPE != length) {
            throw new IllegalArgumentException("Wrong length of Image Mime Type");
        }
        byte[] valueBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(valueBytes, "tlvInputStream.readValue()");
        byte mimeTypeValue = ArraysKt.single(valueBytes);
        this.imageMimeType = mimeTypeValue;
        // Any type other than 3 or 4 throws; e.g. a type byte 5 gives "Invalid IMAGE_MIME_TYPE
        // (5)".
        if (mimeTypeValue != 3 && mimeTypeValue != 4) {
            throw new IllegalArgumentException("Invalid IMAGE_MIME_TYPE (" + ((int) this.imageMimeType) + ")");
        }
        int readTag2 = tlvInputStream.readTag();
        int IMAGE_TAG = 24387;
        if (IMAGE_TAG != readTag2) {
            throw new IllegalArgumentException("Expected IMAGE_TAG ("
                    + NfcHelper.instance.toHexString(IMAGE_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag2));
        }
        // The image length is not validated; readValue returns however many bytes the length
        // declares.
        tlvInputStream.readLength();
        byte[] imageValue = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(imageValue, "tlvInputStream.readValue()");
        this.imageBytes = imageValue;
        tlvInputStream.close();
    }

    @Override
    protected void writeContent(OutputStream outputStream_) throws IOException {
        Intrinsics.checkNotNullParameter(outputStream_, "outputStream");
        TLVOutputStream tlvOutputStream;
        if (outputStream_ instanceof TLVOutputStream) {
            tlvOutputStream = (TLVOutputStream) outputStream_;
        } else {
            tlvOutputStream = new TLVOutputStream(outputStream_);
        }
        int IMAGE_MIME_TYPE_TAG = 137;
        tlvOutputStream.writeTag(IMAGE_MIME_TYPE_TAG);
        tlvOutputStream.writeValue(new byte[]{this.imageMimeType});
        tlvOutputStream.writeValueEnd();
        int IMAGE_TAG = 24387;
        tlvOutputStream.writeTag(IMAGE_TAG);
        tlvOutputStream.writeValue(this.imageBytes);
        tlvOutputStream.writeValueEnd();
    }
}
