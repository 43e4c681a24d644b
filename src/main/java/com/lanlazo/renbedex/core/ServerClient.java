package com.lanlazo.renbedex.core;

import java.nio.ByteBuffer;

/**
 * Image with size, format and plane accessors.
 */
public interface ServerClient {
    /**
     * Returns the image width in pixels.
     *
     * @return image width in pixels
     */
    int getWidth();

    /**
     * Returns the image height in pixels.
     *
     * @return image height in pixels
     */
    int getHeight();

    /**
     * Returns the image format constant.
     *
     * @return image format constant
     */
    int getFormat();

    /**
     * Returns the image planes.
     *
     * @return the image planes
     */
    YuvPlane[] getPlanes();

    /**
     * One plane of the image. ImageConverter.yuvToNv21 accepts the image only when getFormat()
     * returns 35, and otherwise throws before the planes are read.
     */
    interface YuvPlane {
        /**
         * Returns the row stride of the plane.
         *
         * @return the row stride of the plane
         */
        int getRowStride();

        /**
         * Returns the pixel stride of the plane.
         *
         * @return the pixel stride of the plane
         */
        int getPixelStride();

        /**
         * Returns the plane data buffer.
         *
         * @return the plane data buffer
         */
        ByteBuffer getBuffer();
    }
}
