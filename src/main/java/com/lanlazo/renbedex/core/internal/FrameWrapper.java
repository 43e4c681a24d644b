/*
 * Holds one image frame's size, format, rotation and byte array as a value behind the Frame
 * interface. Each getter returns its stored field, and close does nothing because nothing is held
 * that needs releasing.
 */
package com.lanlazo.renbedex.core.internal;

import android.util.Size;

import com.lanlazo.renbedex.core.Frame;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

final class FrameWrapper implements Frame {
    private final Size imageSize;
    private final int imageFormat;
    private final int rotationDegrees;
    private final byte[] imageBytes;

    public FrameWrapper(
            Size imageSize,
            int imageFormat,
            int rotationDegrees,
            byte[] imageBytes
    ) {
        super();
        this.imageSize = imageSize;
        this.imageFormat = imageFormat;
        this.rotationDegrees = rotationDegrees;
        // The array is stored by reference and getBytes returns that same array, so a change made
        // by either side shows on the other.
        this.imageBytes = imageBytes;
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
    public Size getSize() {
        return imageSize;
    }

    @Override
    public void close() {
        // No-op
    }

    @Override
    public byte[] getBytes() {
        return imageBytes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FrameWrapper)) return false;

        FrameWrapper frame = (FrameWrapper) other;

        if (!Intrinsics.areEqual(getSize(), frame.getSize())) return false;
        if (getFormat() != frame.getFormat()) return false;
        if (getRotation() != frame.getRotation()) return false;
        // areEqual calls equals on the arrays, which compares identity, so two wrappers match only
        // when they share one byte array instance.
        if (!Intrinsics.areEqual(getBytes(), frame.getBytes())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = getSize().hashCode();
        result = 31 * result + Integer.hashCode(getFormat());
        result = 31 * result + Integer.hashCode(getRotation());
        // Arrays.hashCode hashes the array's contents, so equal wrappers also get equal hashes.
        result = 31 * result + Arrays.hashCode(getBytes());
        return result;
    }

    @Override
    public String toString() {
        // Prints every byte, so this text grows with the size of the frame.
        return "FrameWrapper(" +
                "imageSize=" + getSize() + ", " +
                "imageFormat=" + getFormat() + ", " +
                "rotationDegrees=" + getRotation() + ", " +
                "imageBytes=" + Arrays.toString(getBytes()) +
                ")";
    }
}
