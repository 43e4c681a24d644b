/*
 * Adapts a barcode analyzer to the capture analyzer interface. Each frame goes to the wrapped
 * analyzer: a success becomes a BarcodeResult and an error becomes a thrown AnalysisException.
 * dispose closes whichever analyzer the adapter holds, including one handed to the second
 * constructor.
 */
package app.capture;

import android.content.Context;

import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.Frame;

import barcode.BarcodeAnalyzer;
import barcode.BarcodeAnalyzer.BarcodeAnalysis;
import outcome.ScanOutcome;

public final class BarcodeAnalyzerAdapter implements CaptureAnalyzer<BarcodeResult> {
    private final BarcodeAnalyzer analyzer;

    public BarcodeAnalyzerAdapter(Context activityContext, RenbeDexSettings.Analysis.Barcode barcodeSettings, String license) {
        analyzer = new BarcodeAnalyzer(activityContext, barcodeSettings, license);
    }

    public BarcodeAnalyzerAdapter(BarcodeAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    @Override
    public void dispose() {
        // Disposing closes the wrapped analyzer.
        analyzer.close();
    }

    @Override
    public Object analyze(Frame frame, kotlin.coroutines.Continuation<? super BarcodeResult> $completion) {
        BarcodeAnalysis analysis = analyzer.analyze(frame);
        if (analysis instanceof BarcodeAnalysis.BarcodeAnalysisSuccess) {
            BarcodeAnalysis.BarcodeAnalysisSuccess success = (BarcodeAnalysis.BarcodeAnalysisSuccess) analysis;
            Barcode it = success.getBarcode();
            // A barcode counts as read only when both its text and raw bytes are non-null; otherwise
            // NOT_FOUND is returned with the success's retryable flag kept.
            if ((it == null ? null : it.getText()) != null) {
                it = success.getBarcode();
                byte[] bArr = it == null ? null : it.getRawBytes();
                if (bArr != null) {
                    return new BarcodeResult(UserAction.NONE.INSTANCE, success.getBarcode(), success.isRetryable());
                }
            }
            // Mask bit 2 selects the default null barcode, so this result carries no barcode. For
            // example, a success whose barcode has text but null raw bytes ends up here.
            return new BarcodeResult(UserAction.Barcode.NOT_FOUND.INSTANCE, null, success.isRetryable(), 2, null);
        } else if (!(analysis instanceof BarcodeAnalysis.BarcodeAnalysisError)) {
            // Reached only if the analysis is neither a success nor an error subtype.
            throw new kotlin.NoWhenBranchMatchedException();
        } else {
            // The error analysis is wrapped in a BarcodeFailure so callers can read it through
            // AnalysisException.getData.
            throw new AnalysisException(new ScanOutcome.ScanFailure.BarcodeFailure((BarcodeAnalysis.BarcodeAnalysisError) analysis));
        }
    }
}
