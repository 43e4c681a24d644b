/*
 * Checks ImageConverter on concrete frames built in memory. One test lays out a padded YUV_420_888
 * image through anonymous ServerClient and YuvPlane objects and expects exact NV21 bytes. The
 * other draws a two-colour bitmap, encodes it to JPEG and decodes it back. It then checks the RGBA
 * and gray decodes within a small tolerance, and requires the gray decode to match converting the
 * RGBA frame.
 */
package com.lanlazo.renbedex.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.util.Size;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Image conversion on real frames: YUV_420_888 planes to NV21, and a JPEG to RGBA and gray pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageConverterTest {

    @Test
    public void cameraPlanesBecomeNv21() {
        // A 16x8 camera image whose every sample differs, with padded rows and interleaved chroma
        // planes as CameraX hands them over.
        int width = 16, height = 8;
        // NV21 is the full Y plane followed by interleaved chroma: for 16x8 that is 128 Y bytes
        // plus 64 chroma bytes, 192 in all.
        byte[] expected = new byte[width * height * 3 / 2];
        for (int i = 0; i < width * height; i++) {
            expected[i] = (byte) i;
        }
        // There are 32 chroma pairs, V first then U. V runs 200..231 and U 100..131; the byte cast
        // wraps values above 127, but both sides wrap alike.
        for (int i = 0; i < width * height / 4; i++) {
            expected[width * height + 2 * i] = (byte) (200 + i);     // V
            expected[width * height + 2 * i + 1] = (byte) (100 + i); // U
        }
        // Passing requires the 8 padding bytes per row to be skipped and the chroma to be read at
        // the planes' pixel stride of 2.
        assertArrayEquals(expected, ImageConverter.yuvToNv21(yuvImage(width, height)));
    }

    @Test
    public void aJpegDecodesToItsPixelsInRgbaAndGray() {
        // 16x16, red above blue.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Rows 0 to 7 stay red and rows 8 to 15 become blue.
        new Canvas(bitmap).drawRect(0, 8, 16, 16, blue);
        byte[] jpeg = ImageConverter.bitmapToJpeg(bitmap, 100);

        Frame rgba = ImageConverter.decodeJpegBytes(jpeg, false);
        assertEquals(new Size(16, 16), rgba.getSize());
        assertEquals(PixelFormat.RGBA.getValue(), rgba.getFormat());
        // Index 2*16+5 is row 2, column 5, in the red half; 13*16+5 lies in the blue half.
        assertPixel(rgba.getBytes(), 2 * 16 + 5, 255, 0, 0);
        assertPixel(rgba.getBytes(), 13 * 16 + 5, 0, 0, 255);

        Frame gray = ImageConverter.decodeJpegBytes(jpeg, true);
        assertEquals(PixelFormat.GRAY.getValue(), gray.getFormat());
        // These fit the common luma weights: 0.299 x 255 is about 76 for red, 0.114 x 255 about 29
        // for blue.
        assertNear(76, gray.getBytes()[2 * 16 + 5]);
        assertNear(29, gray.getBytes()[13 * 16 + 5]);
        // The two gray paths must agree byte for byte, not just within tolerance.
        assertArrayEquals(gray.getBytes(), ImageConverter.convertRgbaFrame(rgba).getBytes());
    }

    private static void assertPixel(byte[] rgba, int index, int r, int g, int b) {
        assertNear(r, rgba[4 * index]);
        assertNear(g, rgba[4 * index + 1]);
        assertNear(b, rgba[4 * index + 2]);
        assertEquals((byte) 255, rgba[4 * index + 3]);
    }

    private static void assertNear(int expected, byte actual) {
        // Masking with 0xFF reads the byte as 0..255. The tolerance of 8 absorbs JPEG rounding.
        assertTrue(expected + " ~ " + (actual & 0xFF), Math.abs(expected - (actual & 0xFF)) <= 8);
    }

    // Y rows padded to a stride of width + 8; U and V share one buffer, each with a pixel stride of 2.
    private static ServerClient yuvImage(int width, int height) {
        // A stride of 24 for width 16 leaves 8 unused bytes at the end of every row.
        int stride = width + 8;
        byte[] y = new byte[stride * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                y[row * stride + col] = (byte) (row * width + col);
            }
        }
        // Four chroma rows of stride 24; even offsets hold U, odd offsets hold V.
        byte[] uv = new byte[stride * height / 2];
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                uv[row * stride + 2 * col] = (byte) (100 + row * width / 2 + col);
                uv[row * stride + 2 * col + 1] = (byte) (200 + row * width / 2 + col);
            }
        }
        ServerClient.YuvPlane[] planes = {
                plane(ByteBuffer.wrap(y), stride, 1),
                plane(ByteBuffer.wrap(uv), stride, 2),
                plane(ByteBuffer.wrap(uv, 1, uv.length - 1).slice(), stride, 2),
        };
        return new ServerClient() {
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public YuvPlane[] getPlanes() { return planes; }
        };
    }

    private static ServerClient.YuvPlane plane(ByteBuffer buffer, int rowStride, int pixelStride) {
        return new ServerClient.YuvPlane() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
            @Override public ByteBuffer getBuffer() { return buffer; }
        };
    }
}
