package app.renbedex.bridge;

import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;

import outcome.ScanOutcome;

import kotlin.NoWhenBranchMatchedException;

public final class FinalResultKt {
    /**
     * Converts a controller outcome into the matching RenbeDex session result and passes imageBytes
     * through unchanged, so it may be null when the default bridge is used. Only Barcode, Document
     * and Face are mapped; any other subtype throws NoWhenBranchMatchedException.
     */
    public static final RenbeDexFinalResult toFinalResult(ScanOutcome.Result controllerResult, byte[] imageBytes) {
        if (controllerResult instanceof ScanOutcome.Result.Barcode) {
            ScanOutcome.Result.Barcode barcode = (ScanOutcome.Result.Barcode) controllerResult;
            return new RenbeDexFinalResult.BarcodeSession(imageBytes, null, barcode.getBarcode(), barcode.getWarnings(), barcode.getMibiData(), false, null);
        }
        if (controllerResult instanceof ScanOutcome.Result.Document) {
            ScanOutcome.Result.Document document = (ScanOutcome.Result.Document) controllerResult;
            return new RenbeDexFinalResult.DocumentSession(imageBytes, null, document.getExtraction(), document.getClassification(), document.getBarcode(), document.getWarnings(), document.getMibiData(), false, null);
        }
        if (!(controllerResult instanceof ScanOutcome.Result.Face)) {
            throw new NoWhenBranchMatchedException();
        }
        ScanOutcome.Result.Face face = (ScanOutcome.Result.Face) controllerResult;
        return new RenbeDexFinalResult.FaceSession(imageBytes, null, face.getWarnings(), face.getMibiData(), false, null);
    }

    // Default-argument bridge: bit 2 set means imageBytes was left out by the caller.
    public static RenbeDexFinalResult toFinalResult$default(ScanOutcome.Result result, byte[] imageBytes, int i, Object obj) {
        // Bit 1 is never checked because result has no default and always passes through as given.
        if ((i & 2) != 0) {
            imageBytes = null;
        }
        return toFinalResult(result, imageBytes);
    }
}
