package app.document

import app.document.DocumentAnalyzer.AnalysisResult.Processed.DocumentCheck
import com.lanlazo.renbedex.core.ExtractedDataCorners
import com.lanlazo.renbedex.core.Mrz

/**
 * The IQA checks of one frame: those passed and those skipped, the document's and the glare's
 * corners ([x, y] each), and the MRZ read with the corners of its characters.
 */
internal class AnalysisResult(
    val passedChecks: List<DocumentCheck>,
    val skippedChecks: List<DocumentCheck>,
    val fourCorners: Array<IntArray>,
    val glareCorners: Array<IntArray>,
    val extractedImage: Mrz?,
    val extractedCorners: ExtractedDataCorners?,
)

/**
 * Whether the geometry checks made so far (four corners, padding, fill, skew and rotation) all
 * passed; brightness is judged only then.
 */
internal fun List<DocumentCheck>.hasNoFailures(): Boolean = containsAll(
    listOf(
        DocumentCheck.IS_WITHIN_MIN_FOUR_CORNER_CONFIDENCE,
        DocumentCheck.IS_WITHIN_MIN_PADDING,
        DocumentCheck.IS_WITHIN_MIN_HORIZONTAL_FILL,
        DocumentCheck.IS_WITHIN_MAX_SKEW_ANGLE,
        DocumentCheck.IS_WITHIN_MAX_ROTATION_ANGLE,
    )
)
