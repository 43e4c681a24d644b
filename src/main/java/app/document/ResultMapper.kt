/*
 * A single stateless function passes each named value of the native results unchanged into the
 * field of the same name, whether it is a score, an angle or a corner or box array. No value is
 * scaled, checked or defaulted on the way.
 */
package app.document

import app.document.DocumentAnalyzer.AnalysisResult.Processed.DocumentIqasResult
import com.lanlazo.renbedex.document.internal.CoreFlowIqaResults

/** Maps the native analyzer's raw values to the IQAS result a processed frame carries. */
internal object ResultMapper {
    /**
     * A field added to either type must be mapped here by hand, since the named arguments pair the
     * fields one by one.
     */
    fun toIqasResult(results: CoreFlowIqaResults): DocumentIqasResult = DocumentIqasResult(
        brightness = results.brightness,
        sharpness = results.sharpness,
        fourCornerConfidence = results.fourCornerConfidence,
        skewAngle = results.skewAngle,
        rotationAngle = results.rotationAngle,
        horizontalFill = results.horizontalFill,
        padding = results.padding,
        noGlareConfidence = results.noGlareConfidence,
        solidBackgroundConfidence = results.solidBackgroundConfidence,
        contrastConfidence = results.contrastConfidence,
        mrzConfidence = results.mrzConfidence,
        fourCorners = results.fourCorners,
        documentBoundingBox = results.documentBoundingBox,
        glareBoundingBox = results.glareBoundingBox,
    )
}
