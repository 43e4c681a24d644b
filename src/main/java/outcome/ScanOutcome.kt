package outcome

import app.document.DocumentAnalyzer
import barcode.BarcodeAnalyzer
import cascade.MrzDetector

/** How the analysis of a capture step's frame ended. */
sealed class ScanOutcome {
    /** An analyzer refused the frame, for the reason it gives. */
    sealed class ScanFailure : ScanOutcome() {
        internal data class DocumentFailure(val rejection: DocumentAnalyzer.AnalysisResult.Rejection) : ScanFailure()

        data class BarcodeFailure(val error: BarcodeAnalyzer.BarcodeAnalysis.BarcodeAnalysisError) : ScanFailure()

        data class MrzDetectionRejected(val rejection: MrzDetector.Result.Rejected) : ScanFailure()
    }
}
