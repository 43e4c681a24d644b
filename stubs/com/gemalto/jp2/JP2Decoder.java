package com.gemalto.jp2;

import android.graphics.Bitmap;

import com.github.jaiimageio.jpeg2000.impl.J2KImageReader;
import com.github.jaiimageio.jpeg2000.impl.J2KImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for the JPEG 2000 decoder of com.gemalto.jp2:jp2-android (a native OpenJPEG build that
 * no registry here serves), with the members the app calls: {@code new JP2Decoder(bytes)} and
 * {@link #decode()}. The decoding is handed on to JJ2000 from jai-imageio-jpeg2000, and its image
 * is turned into an ARGB Bitmap. That decoder needs javax.imageio, which a JVM (and so the tests)
 * has but Android does not.
 */
public class JP2Decoder {
    private static final byte[] JP2_SIGNATURE = {
            0x00, 0x00, 0x00, 0x0C, 0x6A, 0x50, 0x20, 0x20, 0x0D, 0x0A, (byte) 0x87, 0x0A
    };
    private static final byte[] J2K_CODESTREAM_START = {(byte) 0xFF, 0x4F, (byte) 0xFF, 0x51};

    private final byte[] data;

    public JP2Decoder(byte[] data) {
        this.data = data;
    }

    /**
     * The image, or null when the data is not JPEG 2000 (a JP2 file or a bare codestream) or does
     * not decode.
     */
    public Bitmap decode() {
        if (!startsWith(JP2_SIGNATURE) && !startsWith(J2K_CODESTREAM_START)) {
            return null;
        }
        J2KImageReader reader = new J2KImageReader(new J2KImageReaderSpi());
        try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            reader.setInput(input);
            BufferedImage image = reader.read(0);
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            reader.dispose();
        }
    }

    private boolean startsWith(byte[] prefix) {
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
