package outcome

import app.document.DocumentAnalyzer
import barcode.BarcodeAnalyzer
import cascade.MrzDetector
import com.lanlazo.renbedex.core.DocumentClassification
import com.lanlazo.renbedex.core.DocumentExtraction
import com.lanlazo.renbedex.core.RenbeDexMibiData
import com.lanlazo.renbedex.core.UserAction
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError

/** How the analysis of a capture step's frame ended. */
sealed class ScanOutcome {
    /** An analyzer refused the frame, for the reason it gives. */
    sealed class ScanFailure : ScanOutcome() {
        internal data class DocumentFailure(val rejection: DocumentAnalyzer.AnalysisResult.Rejection) : ScanFailure()

        data class BarcodeFailure(val error: BarcodeAnalyzer.BarcodeAnalysis.BarcodeAnalysisError) : ScanFailure()

        data class MrzDetectionRejected(val rejection: MrzDetector.Result.Rejected) : ScanFailure()

        /** The step's error: a refused licence with the analyzer's reason, any other refusal an analysis error. */
        fun toWorkflowError(): RenbeDexWorkflowError = when (this) {
            is DocumentFailure -> (rejection as? DocumentAnalyzer.AnalysisResult.Rejection.License)?.reason
            is BarcodeFailure -> (error as? BarcodeAnalyzer.BarcodeAnalysis.BarcodeAnalysisError.License)?.reason
            is MrzDetectionRejected -> (rejection as? MrzDetector.Result.Rejected.License)?.reason
        }?.let { RenbeDexWorkflowError.License(it) } ?: RenbeDexWorkflowError.Analysis.INSTANCE
    }

    /** A frame the step keeps: what its session (RenbeDexFinalResult) is made of, besides the image. */
    sealed class Result : ScanOutcome() {
        abstract val mibiData: RenbeDexMibiData
        abstract val warnings: List<UserAction>

        data class Document(
            val extraction: DocumentExtraction?,
            val classification: DocumentClassification?,
            val barcode: com.lanlazo.renbedex.core.Barcode?,
            override val mibiData: RenbeDexMibiData,
            override val warnings: List<UserAction>,
        ) : Result()

        data class Face(override val mibiData: RenbeDexMibiData, override val warnings: List<UserAction>) : Result()

        data class Barcode(
            val barcode: com.lanlazo.renbedex.core.Barcode?,
            override val mibiData: RenbeDexMibiData,
            override val warnings: List<UserAction>,
        ) : Result()
    }
}
