/*
 * Combines a barcode result and a document capture result under one user action passed to the base
 * class; each part is stored as given, including null.
 */
package app.capture;

import com.lanlazo.renbedex.core.UserAction;

public final class DocumentResult extends CaptureResult {

    private final BarcodeResult barcodeResult;
    private final app.capture.DocumentCaptureResult documentResult;

    public DocumentResult(UserAction userAction, BarcodeResult barcodeResult, app.capture.DocumentCaptureResult documentControllerResult) {
        super(userAction, null);

        this.barcodeResult = barcodeResult;
        this.documentResult = documentControllerResult;
    }

    public final BarcodeResult getBarcodeResult() {
        return barcodeResult;
    }

    public final app.capture.DocumentCaptureResult getDocumentResult() {
        return documentResult;
    }
}
