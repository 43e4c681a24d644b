/*
 * Barcode capture outcome: the user action passed to the base class, the decoded barcode (null
 * when nothing usable was read) and a retryable flag copied from the analysis.
 */
package app.capture;

import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.UserAction;

public final class BarcodeResult extends CaptureResult {

    private final Barcode barcode;
    private final boolean retryable;

    public BarcodeResult(UserAction userAction, Barcode barcode, boolean retryable) {
        super(userAction, null);

        this.barcode = barcode;
        this.retryable = retryable;
    }

    // Default-arguments constructor: bit 2 of the mask replaces the barcode with null.
    public BarcodeResult(UserAction userAction, Barcode barcode, boolean retryable, int mask, kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
        // For example, mask 2 yields a result with no barcode whatever barcode was passed.
        this(userAction, (mask & 2) != 0 ? null : barcode, retryable);
    }

    public final Barcode getBarcode() {
        return barcode;
    }

    public final boolean isRetryable() {
        return retryable;
    }
}
