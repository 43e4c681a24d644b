package com.lanlazo.renbedex.camera.frameproducers;

import android.graphics.ImageFormat;
import android.util.Size;

import androidx.camera.core.ImageProxy;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.ImageConverter;

import ie.ImageProxyServerClient;

import java.nio.ByteBuffer;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Frame implementation tailored to CameraX. These frames are sourced from CameraX
 * {@link ImageProxy} instances.
 *
 * This frame implementation holds onto CameraX's {@link ImageProxy} in order to
 * dispose of it later.
 */
final class CameraFrame implements Frame {

    private final Size imageSize;
    private final int imageFormat;
    private final int rotationDegrees;
    private final byte[] imageBytes;
    private final ImageProxy imageProxy;

    /**
     * Standard receiver, this constructor allows for standard creation of a {@link CameraFrame}.
     *
     * @param imageSize defines the size of the image {@link Size}
     * @param imageFormat describes the format of the image {@link ImageFormat}
     * @param rotationDegrees defines the rotationDegrees of the image
     * @param imageBytes defines the {@link java.nio.ByteBuffer} of the image, in the form of a
     *                   byte array
     * @param imageProxy constructed from CameraX's {@link ImageProxy} to retain
     *                   reference for later disposal
     */
    public CameraFrame(Size imageSize, int imageFormat, int rotationDegrees, byte[] imageBytes, ImageProxy imageProxy) {
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        Intrinsics.checkNotNullParameter(imageBytes, "imageBytes");

        this.imageSize = imageSize;
        this.imageFormat = imageFormat;
        this.rotationDegrees = rotationDegrees;
        this.imageBytes = imageBytes;
        // imageProxy may be null here. In that case close() has nothing to release.
        this.imageProxy = imageProxy;
    }

    /**
     * Overloaded construction for the {@link CameraFrame} in that it accepts the CameraX proxy as
     * its only argument. By accepting this proxy, the frame is able to pull out size information
     * as well as information relating to the encoding of the frame.
     *
     * @param imageProxy constructed from CameraX's {@link ImageProxy} to retain
     *                   reference for later disposal
     */
    public CameraFrame(ImageProxy imageProxy) {
        Intrinsics.checkNotNullParameter(imageProxy, "imageProxy");

        // Width and height are taken as the camera delivered them, before rotationDegrees is
        // applied.
        Size createdSize = new Size(imageProxy.getWidth(), imageProxy.getHeight());
        // YUV_420_888 input is repacked to NV21 below, so NV21 is recorded as the format. Every
        // other format is recorded unchanged.
        int createdImageFormat = imageProxy.getFormat() == ImageFormat.YUV_420_888 ? ImageFormat.NV21 : imageProxy.getFormat();
        int createdRotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
        byte[] createdImageBytes;

        // Branches on the proxy's original format, not on the recorded one.
        switch (imageProxy.getFormat()) {
            case ImageFormat.JPEG:
                // A JPEG ImageProxy carries its data in a single plane, so only plane 0 is read.
                ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
                Intrinsics.checkNotNullExpressionValue(buffer, "imageProxy.planes[0].buffer");
                createdImageBytes = ImageConverter.convertChannelBuffer(
                    buffer,
                    imageProxy.getWidth(),
                    imageProxy.getHeight(),
                    0,
                    1
                );
                break;
            case ImageFormat.YUV_420_888:
                createdImageBytes = ImageConverter.yuvToNv21(ImageProxyServerClient.from(imageProxy));
                break;
            // NV21 and any unlisted format yield an empty byte array. Size, format and rotation
            // are still filled in for them.
            case ImageFormat.NV21:
            default:
                createdImageBytes = new byte[0];
                break;
        }

        this.imageSize = createdSize;
        this.imageFormat = createdImageFormat;
        this.rotationDegrees = createdRotationDegrees;
        this.imageBytes = createdImageBytes;
        this.imageProxy = imageProxy;
    }

    @Override
    public Size getSize() {
        return imageSize;
    }

    @Override
    public int getFormat() {
        return imageFormat;
    }

    @Override
    public int getRotation() {
        return rotationDegrees;
    }

    @Override
    public byte[] getBytes() {
        return imageBytes;
    }

    @Override
    public void close() {
        if (imageProxy != null) {
            imageProxy.close();
        }
    }

    /**
     * Checks size, the two int getters, the byte arrays and the proxy, in that order. It stops at
     * the first mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CameraFrame)) {
            return false;
        }

        CameraFrame otherCameraFrame = (CameraFrame) other;

        if (!Intrinsics.areEqual(getSize(), otherCameraFrame.getSize())) {
            return false;
        }

        if (getFormat() != otherCameraFrame.getFormat()) {
            return false;
        }

        if (getRotation() != otherCameraFrame.getRotation()) {
            return false;
        }

        if (!Intrinsics.areEqual(getBytes(), otherCameraFrame.getBytes())) {
            return false;
        }

        //noinspection RedundantIfStatement
        if (!Intrinsics.areEqual(imageProxy, otherCameraFrame.imageProxy)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result = 31 * result + fieldHash, with a null proxy
        // contributing 0. For example, a running value of 2 followed by a field hash of 5 gives
        // 67.
        int result = getSize().hashCode();
        result = (31 * result) + Integer.hashCode(getFormat());
        result = (31 * result) + Integer.hashCode(getRotation());
        result = (31 * result) + Arrays.hashCode(getBytes());
        result = (31 * result) + (imageProxy == null ? 0 : imageProxy.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every byte of the image, so the string grows with the frame size.
        return "CameraFrame(imageSize=" + getSize()
                + ", imageFormat=" + getFormat()
                + ", rotationDegrees=" + getRotation()
                + ", imageBytes=" + Arrays.toString(getBytes())
                + ", imageProxy=" + imageProxy
                + ")";
    }

}
