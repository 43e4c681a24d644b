/*
 * Wraps native Haar cascades from the haarCascade library. The constructor checks that the cascade
 * text is non-empty and decodes a Base64 license. It then asks native code for a cascade and keeps
 * the returned handle with an ownership flag. Release, reached from finalize, deletes that native
 * object once. Companion.detectCascades gathers the handles of several wrappers into one array. It
 * passes them, with the frame bytes, size, pixel-format value, region and minimum size, to a
 * single static native detection call that returns a three-level int array.
 */
package com.lanlazo.renbedex.detector.internal;

import android.util.Base64;

import com.lanlazo.renbedex.core.PixelFormat;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

/**
 * Wrapper around a native Haar cascade; the native object is released in finalize.
 */
public final class HaarCascadeNativeWrapper {
    static public final Companion Companion = new Companion(null);
    /**
     * Native cascade handle; 0 means none or already released, which release checks before
     * deleting.
     */
    private transient long nativeHandle;
    /**
     * True only while this wrapper must delete the native cascade; it is cleared before the delete
     * so the delete runs once.
     */
    private transient boolean owned;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isNativeLoaded() {
            return isLoaded();
        }

        /**
         * Detect multiple cascades in the passed frame. The cascade must be built before calling
         * this method, i.e. use {@link #HaarCascadeNativeWrapper} to create the cascade.
         */
        public final int[][][] detectCascades(ArrayList<HaarCascadeNativeWrapper> HaarCascades, byte[] frameBytes, int frameWidth, int frameHeight, PixelFormat frameColorSpace, int[] roi, int minSize) {
            Intrinsics.checkNotNullParameter(HaarCascades, "cascades");
            Intrinsics.checkNotNullParameter(frameBytes, "frame");
            Intrinsics.checkNotNullParameter(frameColorSpace, "colorSpace");

            // Holds one handle per cascade in list order; an empty list gives an empty array and a
            // count of 0 for the native call.
            final Long[] arrayList = new Long[HaarCascades.size()];

            for (int i = 0; i < HaarCascades.size(); ++i) {
                Object instance = HaarCascades.get(i);
                // Each element is checked for null before its handle is read.
                Intrinsics.checkNotNullExpressionValue(instance, "cascades[i]");
                arrayList[i] = HaarCascadeNativeWrapper.getNativeHandle((HaarCascadeNativeWrapper) instance);
            }

            // The pixel format travels as its int from getValue, and the array length is passed as
            // an explicit count.
            return detectInternal(arrayList, arrayList.length, frameBytes, frameWidth, frameHeight, frameColorSpace.getValue(), roi, minSize);
        }

        private final int[][][] detectInternal(Long[] cascades,
                                               int cascadesSize,
                                               byte[] frame,
                                               int width,
                                               int height,
                                               int colorFormat,
                                               int[] roi,
                                               int minSize) {
            return HaarCascadeNativeWrapper.detectHaarCascades(cascades, cascadesSize, frame, width, height, colorFormat, roi, minSize);
        }
    }


    public HaarCascadeNativeWrapper(String licenseKey,
                                    String cascadeFileString,
                                    double scaleFactor,
                                    int minNeighbours,
                                    float[] minSize,
                                    float[] maxSize) {
        Intrinsics.checkNotNullParameter(licenseKey, "license");
        Intrinsics.checkNotNullParameter(cascadeFileString, "cascade");
        // Rejects an empty cascade string before any Base64 decoding or native allocation happens.
        if (!(cascadeFileString.length() > 0)) {
            String message = "Cascade cannot be empty";
            throw new IllegalArgumentException(message.toString());
        }

        // The license arrives Base64-encoded; it is decoded with the DEFAULT flags and read as
        // UTF-8 text for the native constructor.
        byte[] licenseBytes = Base64.decode(licenseKey, Base64.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(licenseBytes, "decode(license, Base64.DEFAULT)");
        this.nativeHandle = newHaarCascade(new String(licenseBytes, Charsets.UTF_8), cascadeFileString, scaleFactor, minNeighbours, minSize, maxSize);

        // Set only after newHaarCascade returns, so if that call throws, no object is marked
        // owned.
        this.owned = true;
    }

    public static final long getNativeHandle(HaarCascadeNativeWrapper HaarCascade) {
        return HaarCascade.nativeHandle;
    }

    @Override
    protected final void finalize() {
        this.release();
    }

    /**
     * Synchronized so two callers cannot delete the same handle. Zeroing the handle afterwards
     * turns every later call into a no-op.
     */
    private final synchronized void release() {
        if (this.nativeHandle != 0L) {
            if (this.owned) {
                this.owned = false;
                this.deleteHaarCascade(this.nativeHandle);
            }

            this.nativeHandle = 0L;
        }

    }

    private final native long newHaarCascade(String license, String cascade, double scaleFactor, int minNeighbours, float[] minSize, float[] maxSize);

    private final native void deleteHaarCascade(long haarCascade);

    private static final native int[][][] detectHaarCascade(Long[] cascades, int cascadesSize, byte[] frame, int width, int height, int colorFormat, int[] roi, int minSize);

    /**
     * Reports whether System.loadLibrary succeeded in the static initializer; when false, calling
     * any native method of this class throws UnsatisfiedLinkError.
     */
    public static final boolean isLoaded() {
        return loaded;
    }

    private static final boolean loaded;

    static {
        boolean tmpnative = true;
        // A failed load is caught rather than propagated, so the class still initializes and
        // callers can test isLoaded first.
        try {
            System.loadLibrary("haarCascade");
        } catch (UnsatisfiedLinkError e) {
            tmpnative = false;
        }
        loaded = tmpnative;
    }

    /**
     * Static entry used by Companion.detectInternal; it forwards every argument unchanged to the
     * private native detectHaarCascade.
     */
    public static final int[][][] detectHaarCascades(Long[] haarCascades, int size, byte[] frame, int width, int height, int colorFormat, int[] roi, int minSize) {
        return HaarCascadeNativeWrapper.detectHaarCascade(haarCascades, size, frame, width, height, colorFormat, roi, minSize);
    }
}
