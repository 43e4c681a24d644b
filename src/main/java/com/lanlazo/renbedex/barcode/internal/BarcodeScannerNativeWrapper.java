/*
 * Configures and drives the static BarcodeScanner library for one caller. The constructor keeps
 * the application context, the active codes, a level, and a starting direction of 1. registerSdk
 * registers the key, then pushes those stored values along with fixed result-type and
 * minimum-length settings. setDirection also pushes its value to the library right away.
 * scanGrayscale returns the library's raw result bytes, createResults wraps those bytes, and
 * getResultCode reads the count from the wrapper. cleanup tears the library down and logs instead
 * of throwing.
 */
package com.lanlazo.renbedex.barcode.internal;

import android.content.Context;
import android.util.Log;

import com.manateeworks.BarcodeScanner;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BarcodeScannerNativeWrapper {

    private static final Companion Companion = new Companion(null);

    private final int activeCodes;
    private final Context context;
    /**
     * Kept so that registerSdk reapplies the latest value passed to setDirection.
     */
    private int direction;
    private int level;

    public final int getLastType() {
        return BarcodeScanner.MWBgetLastType();
    }

    /**
     * Returns the results' count field.
     */
    public final int getResultCode(BarcodeScanner.MWResults mwResults) {
        Intrinsics.checkNotNullParameter(mwResults, "mwResults");
        return mwResults.count;
    }

    public final BarcodeScanner.MWResults createResults(byte[] rawResults) {
        return new BarcodeScanner.MWResults(rawResults);
    }

    /**
     * The value is stored before the library call, so a later registerSdk still applies it even if
     * this call throws.
     */
    public final void setDirection(int direction) {
        this.direction = direction;
        try {
            BarcodeScanner.MWBsetDirection(direction);
        } catch (Exception e) {
            Log.e("BarcodeAnalyzerInternal", "Error setting scanning direction", e);
        }
    }

    /**
     * Logs and returns false when registration or any setting throws, including Errors such as a
     * native library that cannot link.
     */
    public final boolean registerSdk(String sdkKey) {
        Intrinsics.checkNotNullParameter(sdkKey, "sdkKey");
        try {
            BarcodeScanner.MWBregisterSDK(sdkKey, context);
            BarcodeScanner.MWBsetActiveCodes(activeCodes);
            BarcodeScanner.MWBsetDirection(direction);
            BarcodeScanner.MWBsetLevel(level);
            BarcodeScanner.MWBsetResultType(2);
            // Applies the same minimum length, 5, under five different first-argument values.
            BarcodeScanner.MWBsetMinLength(256, 5);
            BarcodeScanner.MWBsetMinLength(8192, 5);
            BarcodeScanner.MWBsetMinLength(8, 5);
            BarcodeScanner.MWBsetMinLength(1024, 5);
            BarcodeScanner.MWBsetMinLength(4096, 5);
            return true;
        } catch (Exception | Error e) {
            Log.e("BarcodeAnalyzerInternal", "Unable to load barcode scanner library", e);
            return false;
        }
    }

    public final byte[] scanGrayscale(byte[] image, int imageWidth, int imageHeight) {
        Intrinsics.checkNotNullParameter(image, "image");
        return BarcodeScanner.MWBscanGrayscaleImage(image, imageWidth, imageHeight);
    }

    public final int getResultType() {
        return BarcodeScanner.MWBgetResultType();
    }

    public final void cleanup() {
        try {
            BarcodeScanner.MWBcleanupLib();
        } catch (Exception | Error e) {
            Log.e("BarcodeAnalyzerInternal", "Failed to cleanup", e);
        }
    }

    private static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public BarcodeScannerNativeWrapper(Context context, int activeCodes, int barcodeDetectorLevel) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.activeCodes = activeCodes;
        // Holds the application context, not the caller's, so the wrapper does not keep a
        // short-lived context such as an activity alive.
        this.context = context.getApplicationContext();
        this.level = barcodeDetectorLevel;
        this.direction = 1;
    }
}
