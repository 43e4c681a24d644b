/*
 * Turns one frame's core-flow quality results into lists of passed and skipped document checks,
 * together with the document and glare corners. analyze runs the checks in a fixed order, and each
 * check appends to the shared passed and skipped lists. Failing values go into failedUxp and
 * skipped codes into skippedFields, and pushEvent turns both into one summary at the end of the
 * frame and then clears them. checkBrightness depends on that order, because it reads
 * passedChecks.hasNoFailures() on the checks added before it. The top-level extensions convert
 * point arrays into coordinate pairs and compare JSON summaries.
 */
package app.document

import android.graphics.Point
import android.util.Log
import android.util.Size
import app.document.DocumentAnalyzer.AnalysisResult.Processed.DocumentCheck
import com.lanlazo.renbedex.core.ExtractedDataCorners
import com.lanlazo.renbedex.core.RenbeDexSettings.Analysis.Document
import com.lanlazo.renbedex.core.RenbeDexSettings.Analysis.Document.Advanced.DocType
import com.lanlazo.renbedex.core.MibiData
import com.lanlazo.renbedex.document.internal.BaseDocument
import com.lanlazo.renbedex.document.internal.CoreFlowIqaResults
import com.lanlazo.renbedex.document.internal.SpikeNormalizer
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Performs image quality assessment (IQA) checks on document frames, mapping raw results from
 * the core flow into lists of passed and skipped checks.
 *
 * When the normalizer is enabled, sharpness and glare results also go through a [SpikeNormalizer].
 *
 * For ID documents the aspect ratio of the detected corners must lie within a tolerance of the
 * expected one.
 *
 * Failed and skipped checks of a frame are logged as one MiBi event, only when they differ from
 * the last logged ones.
 */
internal class DocumentIqaAnalyzer(private val settings: Document,
                                   private val useNormalizer: Boolean) {

    /**
     * Resolved once from the advanced settings; it picks the branch in checkDocType, and for
     * ID_FRONT and ID_BACK it turns on the aspect-ratio test.
     */
    private val docType = DocType.from(settings.advanced)

    /**
     * Lazy, so it is built only when first used: when useNormalizer is set and a sharpness value
     * reaches the threshold.
     */
    private val sharpnessNormalizer: Lazy<SpikeNormalizer> = lazy {
        SpikeNormalizer(settings.advanced.minSharpness, 2)
    }

    /**
     * Built on the first glare check that has a computed value while useNormalizer is set.
     */
    private val glareNormalizer: Lazy<SpikeNormalizer> = lazy {
        SpikeNormalizer(settings.advanced.minNoGlare, 2)
    }

    private val eventLogger = MibiData.eventLogger()

    /**
     * Summary being built for the next event; after a logged event it is replaced, otherwise its
     * keys are overwritten on the next frame.
     */
    private var generalDocumentUxp = JSONObject()
    /**
     * Last logged summary, compared against so that an unchanged frame logs nothing.
     */
    private var previousUxp = JSONObject()
    /**
     * Failure codes mapped to the offending value for the current frame; a repeated key overwrites
     * the earlier value.
     */
    private var failedUxp = JSONObject()
    private var skippedFields = mutableListOf<String>()

    /**
     * The per-frame failure and skip state is reset only by pushEvent at the end, so calls must
     * not interleave.
     */
    fun analyze(coreFlowIqaResults: CoreFlowIqaResults, frameMetadata: FrameContext): AnalysisResult {
        val passedChecks = mutableListOf<DocumentCheck>()
        val skippedChecks = mutableListOf<DocumentCheck>()

        // Get document corners
        val sourceCorners = coreFlowIqaResults.fourCorners.pointsToArray()

        // Get glare corners and find the other two corners from the two corners of the bounding box
        val glareBox = coreFlowIqaResults.glareBoundingBox.pointsToArray()
        // Destructuring an IntArray reads elements 0 and 1, so the bounding box must yield at
        // least two points, taken as opposite corners.
        val (hotspotX1, hotspotY1) = glareBox[0]
        val (hotspotX2, hotspotY2) = glareBox[1]
        // Example: a box (10,20),(50,80) gives (10,80),(50,80),(50,20),(10,20).
        val glareCorners = arrayOf(
                intArrayOf(hotspotX1, hotspotY2),
                intArrayOf(hotspotX2, hotspotY2),
                intArrayOf(hotspotX2, hotspotY1),
                intArrayOf(hotspotX1, hotspotY1))

        // Needs at least four source corners; computeAspectRatio indexes 0 to 3.
        val aspectRatio = computeAspectRatio(sourceCorners)

        // Validation

        if (coreFlowIqaResults.fourCornerConfidence < 0) {
            // A negative confidence is only logged; it still goes through the comparison below.
            Log.e("IqaAnalyzer", "4c confidence: ${coreFlowIqaResults.fourCornerConfidence} for docType: ${docType.name}")
        }
        // One passed check covers both corner confidence and aspect ratio, but a failure records
        // each failing part under its own code.
        val has4cSucceed = coreFlowIqaResults.fourCornerConfidence >= settings.advanced.minFourCornerConfidence
        val validAspectRatio = isValidAspectRatio(docType, aspectRatio, frameMetadata.isPortrait)
        if (has4cSucceed && validAspectRatio) {
            passedChecks.add(DocumentCheck.IS_WITHIN_MIN_FOUR_CORNER_CONFIDENCE)
        } else {
            if (!has4cSucceed) {
                failedUxp.put("DAIFC", coreFlowIqaResults.fourCornerConfidence)
            }
            if (!validAspectRatio) {
                failedUxp.put("DAIAR", aspectRatio)
            }
        }

        checkPadding(coreFlowIqaResults, passedChecks, frameMetadata.size)

        checkHorizontalFill(coreFlowIqaResults, passedChecks, frameMetadata.isPortrait)

        checkSkewAngle(coreFlowIqaResults, passedChecks)

        checkRotationAngle(coreFlowIqaResults, passedChecks)

        checkBrightness(coreFlowIqaResults, passedChecks, skippedChecks)

        checkContrast(coreFlowIqaResults, passedChecks)

        checkBusyBackground(coreFlowIqaResults, passedChecks)

        checkSharpness(coreFlowIqaResults, passedChecks, skippedChecks)

        checkGlare(coreFlowIqaResults, passedChecks, skippedChecks)

        checkDocType(coreFlowIqaResults, passedChecks, skippedChecks)

        pushEvent()

        return AnalysisResult(passedChecks, skippedChecks, sourceCorners, glareCorners, coreFlowIqaResults.documentOcr.toMrz(), coreFlowIqaResults.documentOcr.toExtractedCorners())
    }

    private fun checkPadding(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>, frameSize: Size) {
        val min  = min(frameSize.height, frameSize.width)
        // Float division keeps small permille values from rounding to zero; e.g. a 1280x720 frame
        // with 50 permille gives 720 * 0.05 = 36 pixels.
        val minPadding = (min * (settings.advanced.minPaddingPermille / 1000f)).toInt()
        if (results.padding >= minPadding) {
            passedChecks.add(DocumentCheck.IS_WITHIN_MIN_PADDING)
        } else {
            failedUxp.put("DAIMP", results.padding)
        }
    }

    private fun checkHorizontalFill(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>, isPortrait: Boolean) {
        // The minimum fill depends on the frame orientation.
        val minHorizontalFill = if (isPortrait) {
            settings.advanced.minHorizontalFillPortrait
        } else {
            settings.advanced.minHorizontalFillLandscape
        }
        // Inclusive: a fill exactly at the minimum passes.
        if (results.horizontalFill >= minHorizontalFill) {
            passedChecks.add(DocumentCheck.IS_WITHIN_MIN_HORIZONTAL_FILL)
        } else {
            failedUxp.put("DAIMF", results.horizontalFill)
        }
    }

    private fun checkSkewAngle(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>) {
        // Skew and rotation share the same maxAngle limit, and the comparison is signed.
        if (results.skewAngle <= settings.advanced.maxAngle) {
            passedChecks.add(DocumentCheck.IS_WITHIN_MAX_SKEW_ANGLE)
        } else {
            failedUxp.put("DAISA", results.skewAngle)
        }
    }

    private fun checkRotationAngle(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>) {
        // Same inclusive limit as the skew check.
        if (results.rotationAngle  <= settings.advanced.maxAngle) {
            passedChecks.add(DocumentCheck.IS_WITHIN_MAX_ROTATION_ANGLE)
        } else {
            failedUxp.put("DAIRA", results.rotationAngle)
        }
    }

    /*
    Sharpness, brightness, glare and extraction confidence checks are "skipped" rather than "failed"
    when the value couldn't be computed, which is reported as Int.MIN_VALUE.
     */

    private fun checkSharpness(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>, skippedChecks: MutableList<DocumentCheck>) {
        // Int.MIN_VALUE skips the check and records its code among the skipped fields instead of
        // the failures.
        if (results.sharpness == Int.MIN_VALUE) {
            skippedChecks.add(DocumentCheck.IS_WITHIN_MIN_SHARPNESS)
            skippedFields.add("DAISC")
        } else {
            var isSharpnessOk = results.sharpness >= settings.advanced.minSharpness
            // The normalizer is asked only about values already at or above the threshold; a spike
            // turns a pass into a failure with the raw value recorded.
            if (useNormalizer && isSharpnessOk) {
                isSharpnessOk = !sharpnessNormalizer.value.isSpike(results.sharpness)
            }
            if (isSharpnessOk) {
                passedChecks.add(DocumentCheck.IS_WITHIN_MIN_SHARPNESS)
            } else {
                failedUxp.put("DAISC", results.sharpness)
            }
        }
    }

    private fun checkBrightness(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>, skippedChecks: MutableList<DocumentCheck>) {
        // Brightness is evaluated only when it was computed and passedChecks.hasNoFailures() holds
        // for the checks added so far; otherwise both brightness checks are skipped.
        if (results.brightness != Int.MIN_VALUE && passedChecks.hasNoFailures()) {
            // The upper bound is exclusive, while the lower bound below is inclusive, and the two
            // are judged independently.
            if (results.brightness < settings.advanced.maxBrightness) {
                passedChecks.add(DocumentCheck.IS_WITHIN_MAX_BRIGHTNESS)
            } else {
                failedUxp.put("DAIXB", results.brightness)
            }
            if (results.brightness >= settings.advanced.minBrightness) {
                passedChecks.add(DocumentCheck.IS_WITHIN_MIN_BRIGHTNESS)
            } else {
                failedUxp.put("DAIMB", results.brightness)
            }
        } else {
            skippedChecks.add(DocumentCheck.IS_WITHIN_MAX_BRIGHTNESS)
            skippedChecks.add(DocumentCheck.IS_WITHIN_MIN_BRIGHTNESS)
            skippedFields.add("DAIMB")
            skippedFields.add("DAIXB")
        }
    }

    private fun checkContrast(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>) {
        // Passes at or above the configured minimum contrast.
        if (results.contrastConfidence >= settings.advanced.minContrast) {
            passedChecks.add(DocumentCheck.IS_WITHIN_MIN_CONTRAST)
        } else {
            failedUxp.put("DAICC", results.contrastConfidence)
        }
    }

    private fun checkBusyBackground(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>) {
        // Passes when the solid-background confidence is at or above the configured value.
        if (results.solidBackgroundConfidence >= settings.advanced.maxBusyBackground) {
            passedChecks.add(DocumentCheck.IS_WITHIN_MAX_BUSY_BACKGROUND)
        } else {
            failedUxp.put("DAIBC", results.solidBackgroundConfidence)
        }
    }

    private fun checkGlare(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>, skippedChecks: MutableList<DocumentCheck>) {
        if (results.noGlareConfidence == Int.MIN_VALUE) {
            skippedChecks.add(DocumentCheck.IS_WITHIN_MAX_GLARE)
            skippedFields.add("DAIGC")
        } else {
            val isGlareOk = results.noGlareConfidence >= settings.advanced.minNoGlare
            // Unlike sharpness, the normalizer is consulted whether or not the value meets the
            // threshold, and a spike skips rather than fails.
            if (useNormalizer) {
                // a spike in the glare confidence skips the check instead of failing it
                if (glareNormalizer.value.isSpike(results.noGlareConfidence)) {
                    skippedChecks.add(DocumentCheck.IS_WITHIN_MAX_GLARE)
                    skippedFields.add("DAIGC")
                    return
                }
            }
            if (isGlareOk) {
                passedChecks.add(DocumentCheck.IS_WITHIN_MAX_GLARE)
            } else {
                failedUxp.put("DAIGC", results.noGlareConfidence)
            }
        }
    }

    private fun checkDocType(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>, skippedChecks: MutableList<DocumentCheck>) {
        // Check fronts and backs judge whether the document is correct from the OCR fields; every
        // other type always passes that and goes on to the extraction confidence test.
        when (docType) {
            DocType.CHECK_FRONT -> {
                // For check fronts the extraction check only needs a computed value; no threshold
                // is applied.
                if (results.mrzConfidence == Int.MIN_VALUE) {
                    skippedChecks.add(DocumentCheck.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE)
                    skippedFields.add("DAIMC")
                } else {
                    passedChecks.add(DocumentCheck.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE)
                }
                if (hasCheckFields(results.documentOcr)) {
                    passedChecks.add(DocumentCheck.IS_CORRECT_DOCUMENT)
                } else {
                    // An empty string marks the failure; there is no numeric value to record.
                    failedUxp.put("DAIPM", "")
                }
            }
            DocType.CHECK_BACK -> {
                if (results.mrzConfidence == Int.MIN_VALUE) {
                    skippedChecks.add(DocumentCheck.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE)
                    skippedFields.add("DAIMC")
                } else {
                    passedChecks.add(DocumentCheck.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE)
                }
                // Reads the raw value even when it is Int.MIN_VALUE; that can never reach the
                // minimum, so the document then counts as correct.
                val isWithinMinConfidence = results.mrzConfidence >= settings.advanced.minMrzConfidence
                val hasMrzField = hasCheckFields(results.documentOcr)
                if (isWithinMinConfidence && hasMrzField) {
                    // Check fields read with enough confidence mean this is not the back of a check
                    failedUxp.put("DAIMC", results.mrzConfidence)
                    failedUxp.put("DAIPM", "")
                } else {
                    passedChecks.add(DocumentCheck.IS_CORRECT_DOCUMENT)
                }
            }
            else -> {
                // The document-type check always passes here; only the extraction confidence can
                // fail.
                passedChecks.add(DocumentCheck.IS_CORRECT_DOCUMENT)
                checkIsInBounds(results, passedChecks, skippedChecks)
            }
        }
    }

    private fun checkIsInBounds(results: CoreFlowIqaResults, passedChecks: MutableList<DocumentCheck>, skippedChecks: MutableList<DocumentCheck>) {
        if (results.mrzConfidence == Int.MIN_VALUE) {
            skippedChecks.add(DocumentCheck.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE)
            skippedFields.add("DAIMC")
        } else {
            // A computed value fails only when the doc type uses MRZ confidence and the value is
            // below the minimum.
            if (docType.usesMrzConfidence() && results.mrzConfidence < settings.advanced.minMrzConfidence) {
                failedUxp.put("DAIMC", results.mrzConfidence)
            } else {
                // If mrzConfidence succeeds or isn't used by the doc type, mark check as passed
                passedChecks.add(DocumentCheck.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE)
            }
        }
    }

    private fun hasCheckFields(mrz: BaseDocument): Boolean {
        return if (mrz is BaseDocument.Check) {
            // Only a BaseDocument.Check with at least one non-empty account, check or routing
            // field counts; any other subtype returns false.
            mrz.accountNumber.isNotEmpty() || mrz.checkNumber.isNotEmpty() || mrz.routingTransit.isNotEmpty()
        } else {
            false
        }
    }

    private fun pushEvent() {
        // The failures are stored as a string, so sameJson compares this entry by string equality.
        generalDocumentUxp.put("Failed", failedUxp.toString())
        generalDocumentUxp.put("Skipped", skippedFields.joinToString())
        failedUxp = JSONObject()
        // New instances are created rather than cleared, so the JSON string already stored stays
        // unaffected.
        skippedFields = mutableListOf()

        // Identical consecutive summaries are logged once; a frame with no failures or skips still
        // logs once after a frame that had some.
        if (!generalDocumentUxp.sameJson(previousUxp)) {
            eventLogger.log("FDCAF", generalDocumentUxp.toString())
            // previousUxp takes the object itself, and a new one is created so later puts cannot
            // change the stored copy.
            previousUxp = generalDocumentUxp
            generalDocumentUxp = JSONObject()
        }
    }

    // Ratio of the mean of sides 0-1 and 2-3 to the mean of sides 1-2 and 3-0, each side lengthened by 1
    private fun computeAspectRatio(corners: Array<IntArray>): Double {
        // Example: corners (0,0),(99,0),(99,49),(0,49) give sides 100, 50, 100, 50, so width 100,
        // height 50 and ratio 2.0.
        val length = sqrt(abs(corners[1][0] - corners[0][0]).toDouble().pow(2.0) + abs(corners[1][1] - corners[0][1]).toDouble().pow(2.0)) + 1
        val width1 = sqrt(abs(corners[2][0] - corners[1][0]).toDouble().pow(2.0) + abs(corners[2][1] - corners[1][1]).toDouble().pow(2.0)) + 1
        val width2 = sqrt(abs(corners[3][0] - corners[2][0]).toDouble().pow(2.0) + abs(corners[3][1] - corners[2][1]).toDouble().pow(2.0)) + 1
        val width3 = sqrt(abs(corners[3][0] - corners[0][0]).toDouble().pow(2.0) + abs(corners[3][1] - corners[0][1]).toDouble().pow(2.0)) + 1
        val width = (length + width2) / 2
        val height = (width1 + width3) / 2
        return width / height
    }

    companion object {
        /**
         * Example: in portrait mode the accepted range is 1.288 to 1.698; otherwise it is 1/1.493
         * ≈ 0.670 ± 0.205, about 0.465 to 0.875. Other doc types always pass.
         */
        fun isValidAspectRatio(docType: DocType, aspectRatio: Double, isPortraitMode: Boolean): Boolean {
            val expectedAspectRatio = if (isPortraitMode)
                1.493
            else 1.0 / 1.493
            return when (docType) {
                DocType.ID_FRONT, DocType.ID_BACK -> {
                    aspectRatio.absoluteDifference(expectedAspectRatio) <= 0.205
                }
                else -> true
            }
        }
    }
}

/**
 * Equal only when both objects have the same number of keys and each value is equal by equals; the
 * summaries compared here hold only strings.
 */
private fun JSONObject.sameJson(other: JSONObject) = this.length() == other.length() && keys().asSequence().all {
    other.has(it) && get(it) == other.get(it)
}

/**
 * Each point becomes an [x, y] pair in the same order; an empty array gives an empty result.
 */
private fun Array<Point>.pointsToArray(): Array<IntArray> {
    val coords = Array(this.size) { IntArray(2) }
    for (index in this.indices) {
        val point = this[index]
        coords[index][0] = point.x
        coords[index][1] = point.y
    }
    return coords
}

/**
 * Returns null unless the document is an ExtendedMrz; with no character corners it still returns
 * an object, wrapping an empty array.
 */
private fun BaseDocument.toExtractedCorners(): ExtractedDataCorners? {
    val mrz = this as? BaseDocument.ExtendedMrz
    return mrz?.let {
        val mrzChars = if(it.optionalData1CharCorners.isNotEmpty()) {
            it.optionalData1CharCorners.map { chars ->
                chars.pointsToArray()
            }.toTypedArray()
        } else {
            emptyArray()
        }
        ExtractedDataCorners(mrzChars)
    }
}

/**
 * Used for the aspect-ratio tolerance, so the sign of the difference does not matter.
 */
private fun Double.absoluteDifference(other: Double) = abs(this - other)
