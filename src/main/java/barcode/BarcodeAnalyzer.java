/*
 * Turns camera frames into at most one decoded barcode each. The constructor settles once whether
 * the licence is refused and whether the scanner is registered, and analyze checks those two
 * outcomes before converting the frame to gray bytes and scanning them. Results come back as a
 * closed set of analysis types: a success with or without a barcode, or a licence, unavailable or
 * unsupported-format error. close releases the scanner when the analyzer is done.
 */
package barcode;

import android.content.Context;
import android.graphics.ImageFormat;

import com.lanlazo.renbedex.barcode.internal.BarcodeDetectorNativeWrapper;
import com.lanlazo.renbedex.barcode.internal.BarcodeScannerNativeWrapper;
import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.ImageConverter;
import com.lanlazo.renbedex.core.LicenseChecker;
import com.lanlazo.renbedex.core.LicenseException;
import com.lanlazo.renbedex.core.PixelFormat;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.manateeworks.BarcodeScanner;

/**
 * Reads barcodes from frames with the barcode scanner. The licence is checked once, here; a
 * refused licence answers every frame with BarcodeAnalysisError.License. The scanner is registered
 * with the key the licence holds, which only the native barcode library can read; without that
 * library the scanner stays unavailable.
 */
public final class BarcodeAnalyzer {
    /** The scanner's effort, from 1 (fastest) to 5 (most thorough). */
    private static final int SCAN_LEVEL = 3;

    private final BarcodeScannerNativeWrapper scanner;
    /**
     * Null unless the licence check threw, in which case it holds the reason every frame reports.
     */
    private final String initError;
    /**
     * False after a licence error, when the native library is absent, or when registration fails.
     */
    private final boolean scannerReady;

    /**
     * The settings argument is not read here; every code type is enabled through the all-codes
     * mask.
     */
    public BarcodeAnalyzer(Context context, RenbeDexSettings.Analysis.Barcode settings, String license) {
        this.scanner = new BarcodeScannerNativeWrapper(context, BarcodeScanner.MWB_CODE_MASK_ALL, SCAN_LEVEL);
        String error = null;
        try {
            LicenseChecker.isExpired(license);
        } catch (LicenseException e) {
            // A missing message becomes the text "null" through String.valueOf, so initError is
            // still non-null and still marks the licence as refused.
            error = String.valueOf(e.getMessage());
        }
        this.initError = error;
        // Short-circuiting means registerSdk runs only after a passed licence check and a found
        // native library.
        this.scannerReady = error == null && BarcodeDetectorNativeWrapper.Companion.isAvailable()
                && scanner.registerSdk(BarcodeDetectorNativeWrapper.Companion.decodeLicense(license));
    }

    public BarcodeAnalysis analyze(Frame frame) {
        // A licence error is reported ahead of unavailability, even though scannerReady is also
        // false in that case.
        if (initError != null) {
            return new BarcodeAnalysis.BarcodeAnalysisError.License(initError);
        }
        if (!scannerReady) {
            return BarcodeAnalysis.BarcodeAnalysisError.Unavailable.INSTANCE;
        }
        Frame gray;
        int format = frame.getFormat();
        // The Y plane that starts an NV21 frame is its gray image.
        if (format == ImageFormat.NV21 || format == PixelFormat.GRAY.getValue()) {
            gray = frame;
        } else if (format == ImageFormat.JPEG) {
            gray = ImageConverter.decodeJpegBytes(frame.getBytes(), true);
        } else if (format == PixelFormat.RGBA.getValue()) {
            gray = ImageConverter.convertRgbaFrame(frame);
        } else {
            return BarcodeAnalysis.BarcodeAnalysisError.UnsupportedFormat.INSTANCE;
        }
        // A conversion that returns null is reported like a missing scanner, not as an unsupported
        // format.
        if (gray == null) {
            return BarcodeAnalysis.BarcodeAnalysisError.Unavailable.INSTANCE;
        }
        byte[] raw = scanner.scanGrayscale(gray.getBytes(), gray.getSize().getWidth(), gray.getSize().getHeight());
        // A null buffer from the scan means nothing was found, so the caller may try the next
        // frame.
        if (raw == null) {
            return new BarcodeAnalysis.BarcodeAnalysisSuccess(null, true);
        }
        BarcodeScanner.MWResults results = scanner.createResults(raw);
        // A result code of zero or below likewise means no barcode.
        if (scanner.getResultCode(results) <= 0) {
            return new BarcodeAnalysis.BarcodeAnalysisSuccess(null, true);
        }
        // Only the first result is returned, and a found barcode is marked not retryable.
        BarcodeScanner.MWResult result = results.getResult(0);
        return new BarcodeAnalysis.BarcodeAnalysisSuccess(new Barcode(result.text, result.bytes), false);
    }

    public void close() {
        scanner.cleanup();
    }

    public abstract static class BarcodeAnalysis {
        /**
         * The private constructor keeps subclasses to those nested here, so callers can branch
         * over a fixed set.
         */
        private BarcodeAnalysis() {
        }

        /** The frame was read; the barcode is null when it holds none, and then another frame may. */
        public static final class BarcodeAnalysisSuccess extends BarcodeAnalysis {
            private final Barcode barcode;
            private final boolean retryable;

            public BarcodeAnalysisSuccess(Barcode barcode, boolean retryable) {
                this.barcode = barcode;
                this.retryable = retryable;
            }

            public Barcode getBarcode() {
                return barcode;
            }

            public boolean isRetryable() {
                return retryable;
            }
        }

        /** The frame was not read. */
        public abstract static class BarcodeAnalysisError extends BarcodeAnalysis {
            private BarcodeAnalysisError() {
            }

            public static final class License extends BarcodeAnalysisError {
                private final String reason;

                public License(String reason) {
                    this.reason = reason;
                }

                public String getReason() {
                    return reason;
                }
            }

            public static final class Unavailable extends BarcodeAnalysisError {
                /**
                 * Errors that carry no data share a single instance each.
                 */
                public static final Unavailable INSTANCE = new Unavailable();

                private Unavailable() {
                }
            }

            public static final class UnsupportedFormat extends BarcodeAnalysisError {
                public static final UnsupportedFormat INSTANCE = new UnsupportedFormat();

                private UnsupportedFormat() {
                }
            }
        }
    }
}
