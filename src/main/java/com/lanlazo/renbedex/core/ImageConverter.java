/*
 * Wraps a native image library for JPEG decoding, gray-to-RGBA conversion, RGBA conversion and YUV
 * channel handling, and uses Android's Bitmap and YuvImage for JPEG encoding and redaction.
 * Availability is decided once in the static initializer by whether the wrapper loaded. Each
 * native-backed method checks it and, when it is false, returns null or an empty array and renews
 * the logging session through reinitLogger. Format checks run before the availability check, so a
 * wrong format throws even without the library. redactAndEncode chains grayFrameToBytes and
 * bitmapToJpeg, and the $default methods fill in omitted arguments before delegating.
 */
package com.lanlazo.renbedex.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.lanlazo.renbedex.core.internal.ImageConverterNativeWrapper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Internal helper class for processing the image.
 */
public final class ImageConverter {
    public static final ImageConverter INSTANCE = new ImageConverter();
    private static final boolean available;
    /**
     * Comes before the static block in textual order, so it is already set when that block records
     * a load failure; it is not final because reinitLogger can replace it.
     */
    private static MibiData.Session logger = MibiData.Companion.getSession();
    private static final ImageConverterNativeWrapper nativeWrapper;

    private ImageConverter() {
    }

    /**
     * Swaps in a new session only when the current one is no longer active, and records "EFULL" on
     * it, so the missing-library event appears again after a session ends; while the session stays
     * active, repeated calls add nothing.
     */
    private final void reinitLogger() {
        if (!logger.isActive()) {
            logger = MibiData.Companion.getSession();
            logger.addEvent("EFULL");
        }
    }

    public static final byte[] bitmapToJpeg(Bitmap bitmap, int quality) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        byte[] byteArray;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The boolean result of compress is ignored, and quality goes straight to Bitmap.compress,
        // which takes values from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // The caller's bitmap is recycled here, so it must not be drawn or read after this call;
        // compress has already written all bytes into the stream.
        bitmap.recycle();

        try {
            byteArray = outputStream.toByteArray();
        } catch (Throwable e) {
            CloseableKt.closeFinally(outputStream, e);
            throw e;
        }
        // The stream is closed on both the success and the failure path, and closing a
        // ByteArrayOutputStream leaves the copied bytes intact.
        CloseableKt.closeFinally(outputStream, (Throwable) null);

        Intrinsics.checkNotNullExpressionValue(byteArray, "outputStream.use {\n     …t.toByteArray()\n        }");
        return byteArray;
    }

    /**
     * Returns null when the native library did not load. Unlike decodeJpegBytes, this passes the
     * frame's rotation as the third argument.
     */
    public static final Frame decodeJpegFrame(Frame jpg, boolean request) {
        Intrinsics.checkNotNullParameter(jpg, "jpg");
        ImageConverter imageConverter = INSTANCE;
        Frame returnValue = null;

        if (available) {
            returnValue = nativeWrapper.decodeJpeg(jpg.getBytes(), request, jpg.getRotation());
        } else {
            imageConverter.reinitLogger();
        }

        return returnValue;
    }

    public static final Frame decodeJpegBytes(byte[] jpg, boolean request) {
        Intrinsics.checkNotNullParameter(jpg, "jpg");
        ImageConverter imageConverter = INSTANCE;
        Frame returnValue = null;

        if (available) {
            // Passes 0 and 4 to the wrapper's defaulting helper instead of a rotation taken from a
            // frame.
            returnValue = ImageConverterNativeWrapper.decodeJpeg$default(nativeWrapper, jpg, request, 0, 4, (Object) null);
        } else {
            imageConverter.reinitLogger();
        }

        return returnValue;
    }

    public static final byte[] grayFrameToBytes(Frame frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        // Rejects any frame whose getFormat() is not the GRAY value. Returns an empty array, not
        // null, when unavailable.
        if (frame.getFormat() != PixelFormat.GRAY.getValue()) {
            throw new RuntimeException("Frame must be GRAY");
        } else {
            ImageConverter imageConverter = INSTANCE;
            byte[] returnValue = new byte[0];
            if (available) {
                returnValue = nativeWrapper.grayToRgba(frame);
            } else {
                imageConverter.reinitLogger();
            }

            return returnValue;
        }
    }

    /**
     * The value is fixed at class load, since available is final and set only once in the static
     * block.
     */
    public static final boolean isAvailable() {
        return available;
    }

    public static final byte[] encodeNv21ToJpeg(Frame frame, int quality) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        // No availability check follows, because encoding uses only the platform YuvImage, so this
        // works even when the native library failed to load.
        if (frame.getFormat() != 17) {
            throw new RuntimeException("Frame must be NV21");
        } else {
            byte[] returnValue;
            byte[] bytes = frame.getBytes();
            // 17 is passed as the YuvImage format, so the bytes must already be in that layout.
            // Dimensions come from getSize(), not from getFormat().
            YuvImage image = new YuvImage(bytes, 17, frame.getSize().getWidth(), frame.getSize().getHeight(), (int[]) null);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The rectangle covers the whole frame, for example 0,0 to 1280,720 for a 1280x720
            // frame, so nothing is cropped.
            image.compressToJpeg(new Rect(0, 0, frame.getSize().getWidth(), frame.getSize().getHeight()), quality, outputStream);

            try {
                returnValue = outputStream.toByteArray();
            } catch (Throwable e) {
                CloseableKt.closeFinally(outputStream, e);
                throw e;
            }
            CloseableKt.closeFinally(outputStream, (Throwable) null);

            Intrinsics.checkNotNullExpressionValue(returnValue, "outputStream.use { it.toByteArray() }");
            return returnValue;
        }
    }

    public static final Frame convertRgbaFrame(Frame rgba) {
        Intrinsics.checkNotNullParameter(rgba, "rgba");
        // Unlike redactAndEncode, this rejects GRAY frames, and it returns null when the library
        // is unavailable.
        if (rgba.getFormat() != PixelFormat.RGBA.getValue()) {
            throw new RuntimeException("Frame must be RGBA");
        } else {
            ImageConverter imageConverter = INSTANCE;
            Frame returnValue = null;
            if (available) {
                returnValue = nativeWrapper.convertRgba(rgba);
            } else {
                imageConverter.reinitLogger();
            }

            return returnValue;
        }
    }

    public static final byte[] redactAndEncode(Frame frame, int rotation, int quality, List<Rect> redactionRects) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(redactionRects, "redactionRects");
        if (frame.getFormat() != PixelFormat.RGBA.getValue() && frame.getFormat() != PixelFormat.GRAY.getValue()) {
            throw new RuntimeException("Frame must be RGBA or GRAY");
        } else {
            ImageConverter imageConverter = INSTANCE;
            byte[] returnValue = new byte[0];
            // When the library is missing, no bitmap is built and the empty array is returned.
            if (available) {
                Bitmap bitmap = Bitmap.createBitmap(frame.getSize().getWidth(), frame.getSize().getHeight(), Bitmap.Config.ARGB_8888);
                // ARGB_8888 needs four bytes per pixel, so GRAY frames are expanded through
                // grayFrameToBytes first; a 640x480 frame must supply 1,228,800 bytes.
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame.getFormat() == PixelFormat.GRAY.getValue() ? grayFrameToBytes(frame) : frame.getBytes()));
                // Rectangles are painted before rotation, so their coordinates are in the frame's
                // unrotated pixel space.
                if (!redactionRects.isEmpty()) {
                    Paint paint = new Paint();
                    paint.setColor(-16777216);
                    paint.setStyle(Paint.Style.FILL);
                    Canvas canvas = new Canvas(bitmap);

                    for (Rect redactionRect : redactionRects) {
                        canvas.drawRect(redactionRect, paint);
                    }
                }

                Matrix rotationMatrix = new Matrix();
                rotationMatrix.postRotate((float) rotation);
                // A rotation of 90 turns a 640x480 bitmap into 480x640; the result goes to
                // bitmapToJpeg, which recycles it.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, false);
                Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                returnValue = bitmapToJpeg(bitmap, quality);
            } else {
                imageConverter.reinitLogger();
            }

            return returnValue;
        }
    }

    public static final byte[] convertChannelBuffer(ByteBuffer channel, int width, int height, int stride, int offset) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        ImageConverter imageConverter = INSTANCE;
        byte[] returnValue = new byte[0];
        if (available) {
            // The buffer and its geometry go to the native side unchanged, with no bounds checked
            // here.
            returnValue = nativeWrapper.convertChannel(channel, width, height, stride, offset);
        } else {
            imageConverter.reinitLogger();
        }

        return returnValue;
    }

    public static final byte[] yuvToNv21(ServerClient image) {
        Intrinsics.checkNotNullParameter(image, "image");
        if (image.getFormat() != 35) {
            throw new RuntimeException("Frame must be YUV420 888");
        } else {
            ImageConverter imageConverter = INSTANCE;
            byte[] returnValue = new byte[0];
            if (available) {
                returnValue = nativeWrapper.convertYuvImage(image);
            } else {
                imageConverter.reinitLogger();
            }

            return returnValue;
        }
    }

    /**
     * If bit value 2 is set in mask, request counts as omitted and becomes false; obj is not read.
     */
    public static Frame decodeJpegFrame$default(Frame frame, boolean request, int mask, Object obj) {
        if ((mask & 2) != 0) {
            request = false;
        }
        return decodeJpegFrame(frame, request);
    }

    /**
     * Same defaulting as decodeJpegFrame$default: bit value 2 in mask forces request to false.
     */
    public static Frame decodeJpegBytes$default(byte[] jpg, boolean request, int mask, Object obj) {
        if ((mask & 2) != 0) {
            request = false;
        }
        return decodeJpegBytes(jpg, request);
    }

    /**
     * If bit value 2 is set in mask, quality counts as omitted and becomes 100.
     */
    public static byte[] encodeNv21ToJpeg$default(Frame randomCode, int quality, int mask, Object obj) {
        if ((mask & 2) != 0) {
            quality = 100;
        }
        return encodeNv21ToJpeg(randomCode, quality);
    }

    static {
        ImageConverterNativeWrapper wrapper = new ImageConverterNativeWrapper();
        // The load result is read only once here, and a failed load is never retried.
        available = wrapper.isLoaded();
        if (!isAvailable()) {
            logger.addEvent("EFULL");
        }
        // The wrapper is kept even when it did not load, because every native call site checks
        // available first.
        nativeWrapper = wrapper;
    }
}
