/*
 * Wraps a JNI barcode detector whose native library is loaded once, when the class initializes;
 * the outcome is kept as a flag that initialize and the companion check before calling native
 * code. initialize Base64-decodes a license into UTF-8 text, asks native code to create a detector
 * from it, and stores the returned handle. detect then passes that handle, the image bytes, the
 * width and height, and the pixel format's integer value to native detection and returns its int
 * result. Finalization deletes the native detector. The companion reports whether the library is
 * available and offers a separate license-decoding path through a static native call.
 */
package com.lanlazo.renbedex.barcode.internal;

import android.util.Base64;
import android.util.Log;
import android.util.Size;

import com.lanlazo.renbedex.core.PixelFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class BarcodeDetectorNativeWrapper {

    public static final Companion Companion = new Companion(null);

    /**
     * If the library fails to load, the link error is logged and this flag stays false instead of
     * the error propagating.
     */
    private static final boolean libraryLoaded = BarcodeDetectorNativeWrapper.loadNativeLibrary();

    /**
     * A value of zero means there is no native detector. initialize sets it and release clears it.
     */
    private transient long nativeHandle;

    /**
     * The native delete runs only while this is true, and release clears it before deleting, so
     * the delete happens at most once.
     */
    private transient boolean detectorCreated;

    private static native String loadBarcodeLicense(String encodedLicense);

    private native int detectBarcode(long handle, byte[] yuv, int imageWidth, int imageHeight, int colorSpace);

    private native long newBarcodeDetector(String licenseKey);

    private native void deleteBarcodeDetector(long handle);

    private static boolean loadNativeLibrary() {
        try {
            System.loadLibrary("WrapperBarcodeDetectorJni");
            return true;
        } catch (UnsatisfiedLinkError ule) {
            Log.e("BarcodeDetectorInternal", "Unable to load barcode detector library", ule);
            return false;
        }
    }

    /**
     * Synchronized so that two callers cannot both pass the checks. The handle is zeroed whether
     * or not this object created the detector.
     */
    private synchronized void release() {
        if (nativeHandle != 0) {
            if (detectorCreated) {
                detectorCreated = false;
                deleteBarcodeDetector(nativeHandle);
            }
            nativeHandle = 0;
        }
    }

    public final int detect(byte[] image, Size size, PixelFormat colorSpace) {
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(colorSpace, "colorSpace");

        return detectBarcode(
            nativeHandle,
            image,
            size.getWidth(),
            size.getHeight(),
            colorSpace.getValue()
        );
    }

    /**
     * The return value is only the library-load flag. When the load succeeded, the handle from
     * newBarcodeDetector is stored exactly as returned.
     */
    public final boolean initialize(final String license) {
        Intrinsics.checkNotNullParameter(license, "license");

        if (libraryLoaded) {
            byte[] decode = Base64.decode(license, Base64.DEFAULT);
            Intrinsics.checkNotNullExpressionValue(decode, "decode(license, Base64.DEFAULT)");

            String string = new String(decode, Charsets.UTF_8);
            nativeHandle = newBarcodeDetector(string);
            detectorCreated = true;
        }
        return libraryLoaded;
    }

    /**
     * Ties native cleanup to garbage collection: the detector is deleted when the collector
     * finalizes this wrapper.
     */
    @Override
    protected final void finalize() {
        BarcodeDetectorNativeWrapper.this.release();
    }

    public static final class Companion {

        public final boolean isAvailable() {
            return BarcodeDetectorNativeWrapper.libraryLoaded;
        }

        private String loadDecodedLicense(String encodedLicense) {
            return BarcodeDetectorNativeWrapper.loadBarcodeLicense(encodedLicense);
        }

        /**
         * Returns an empty string when the library is unavailable. Otherwise it Base64-decodes the
         * input to UTF-8 text and returns whatever the native license loader gives back for that
         * text.
         */
        public final String decodeLicense(String renbedexLicense) {
            Intrinsics.checkNotNullParameter(renbedexLicense, "renbedexLicense");

            String decodedLicense = "";
            if (BarcodeDetectorNativeWrapper.Companion.isAvailable()) {
                byte[] encodedBytes = Base64.decode(renbedexLicense, Base64.DEFAULT);
                Intrinsics.checkNotNullExpressionValue(encodedBytes, "decode(renbedexLicense, Base64.DEFAULT)");

                String encodedLicenseString = new String(encodedBytes, Charsets.UTF_8);
                String string = loadDecodedLicense(encodedLicenseString);
                decodedLicense = string;
            }

            return decodedLicense;
        }

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
