package com.lanlazo.renbedex.core.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Size;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.PixelFormat;
import com.lanlazo.renbedex.core.ServerClient;

import java.nio.ByteBuffer;

/**
 * The conversions behind ImageConverter: JPEG decoding, gray and RGBA pixels, YUV_420_888 to NV21
 * and plane copies. They are done here in Java with Android's classes, so nothing has to be loaded.
 * RGBA bytes are R, G, B, A per pixel (the layout of an ARGB_8888 Bitmap's buffer); GRAY bytes are
 * one luma byte per pixel.
 */
public final class ImageConverterNativeWrapper {

    public final boolean isLoaded() {
        return true;
    }

    /**
     * Decodes a JPEG into a GRAY frame (gray) or an RGBA frame of its size, carrying rotation; null
     * when the bytes are no decodable image.
     */
    public final Frame decodeJpeg(byte[] jpeg, boolean gray, int rotation) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] colors = new int[width * height];
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        bitmap.recycle();
        byte[] bytes = new byte[colors.length * (gray ? 1 : 4)];
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            if (gray) {
                bytes[i] = luma(r, g, b);
            } else {
                bytes[4 * i] = (byte) r;
                bytes[4 * i + 1] = (byte) g;
                bytes[4 * i + 2] = (byte) b;
                bytes[4 * i + 3] = (byte) (color >>> 24);
            }
        }
        return new FrameWrapper(new Size(width, height), (gray ? PixelFormat.GRAY : PixelFormat.RGBA).getValue(), rotation, bytes);
    }

    /**
     * Default overload: bit 4 of mask means rotation was omitted, and it becomes 0.
     */
    public static Frame decodeJpeg$default(ImageConverterNativeWrapper wrapper, byte[] jpeg, boolean gray, int rotation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            rotation = 0;
        }
        return wrapper.decodeJpeg(jpeg, gray, rotation);
    }

    /** Opaque RGBA bytes of a GRAY frame, each gray value in R, G and B. */
    public final byte[] grayToRgba(Frame frame) {
        byte[] gray = frame.getBytes();
        byte[] rgba = new byte[gray.length * 4];
        for (int i = 0; i < gray.length; i++) {
            rgba[4 * i] = gray[i];
            rgba[4 * i + 1] = gray[i];
            rgba[4 * i + 2] = gray[i];
            rgba[4 * i + 3] = (byte) 0xFF;
        }
        return rgba;
    }

    /** The GRAY frame of an RGBA frame: same size and rotation, the luma of each pixel. */
    public final Frame convertRgba(Frame rgba) {
        byte[] bytes = rgba.getBytes();
        byte[] gray = new byte[bytes.length / 4];
        for (int i = 0; i < gray.length; i++) {
            gray[i] = luma(bytes[4 * i] & 0xFF, bytes[4 * i + 1] & 0xFF, bytes[4 * i + 2] & 0xFF);
        }
        return new FrameWrapper(rgba.getSize(), PixelFormat.GRAY.getValue(), rgba.getRotation(), gray);
    }

    /**
     * Copies a plane into a packed array: height rows of width samples, pixelStride bytes apart
     * within a row and rowStride bytes apart between rows, read from the buffer's position. A
     * rowStride of 0 means the plane has no rows (a JPEG plane, for one): all its remaining bytes
     * are copied as they are. The buffer's position is left unchanged.
     */
    public final byte[] convertChannel(ByteBuffer channel, int width, int height, int rowStride, int pixelStride) {
        ByteBuffer plane = channel.duplicate();
        if (rowStride == 0) {
            byte[] all = new byte[plane.remaining()];
            plane.get(all);
            return all;
        }
        int start = plane.position();
        byte[] out = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[row * width + col] = plane.get(start + row * rowStride + col * pixelStride);
            }
        }
        return out;
    }

    /**
     * Repacks a YUV_420_888 image as NV21: the full Y plane, then V and U interleaved at half
     * resolution, whatever the planes' row and pixel strides.
     */
    public final byte[] convertYuvImage(ServerClient image) {
        int width = image.getWidth();
        int height = image.getHeight();
        ServerClient.YuvPlane[] planes = image.getPlanes();
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        byte[] y = convertChannel(planes[0].getBuffer(), width, height, planes[0].getRowStride(), planes[0].getPixelStride());
        byte[] u = convertChannel(planes[1].getBuffer(), chromaWidth, chromaHeight, planes[1].getRowStride(), planes[1].getPixelStride());
        byte[] v = convertChannel(planes[2].getBuffer(), chromaWidth, chromaHeight, planes[2].getRowStride(), planes[2].getPixelStride());
        byte[] nv21 = new byte[y.length + 2 * u.length];
        System.arraycopy(y, 0, nv21, 0, y.length);
        for (int i = 0; i < u.length; i++) {
            nv21[y.length + 2 * i] = v[i];
            nv21[y.length + 2 * i + 1] = u[i];
        }
        return nv21;
    }

    // BT.601 luma, rounded.
    private static byte luma(int r, int g, int b) {
        return (byte) ((299 * r + 587 * g + 114 * b + 500) / 1000);
    }
}
