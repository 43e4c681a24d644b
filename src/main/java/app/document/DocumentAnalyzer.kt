/*
 * Runs document image-quality analysis on camera frames through a native analyzer. Each analyze
 * call first returns a rejection if setup hit a license error, the analyzer failed to initialize
 * or the pixel format is unsupported. Otherwise it prepares the bytes and format, runs native
 * analysis with or without caller-given corners, post-processes the native result with
 * DocumentIqaAnalyzer and builds a Processed result. Setup in init runs once. When trackDisplay is
 * set, a display listener keeps the rotation current for later analyze calls until close
 * unregisters it.
 */
package app.document

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import com.lanlazo.renbedex.core.DeviceUtil
import com.lanlazo.renbedex.core.DocumentExtraction
import com.lanlazo.renbedex.core.Frame
import com.lanlazo.renbedex.core.ImageConverter
import com.lanlazo.renbedex.core.LicenseChecker
import com.lanlazo.renbedex.core.LicenseException
import com.lanlazo.renbedex.core.LicenseFeature
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.core.MibiData
import com.lanlazo.renbedex.core.PixelFormat
import com.lanlazo.renbedex.document.internal.DocumentAnalyzerNativeWrapper
import java.lang.ref.WeakReference

internal class DocumentAnalyzer constructor(
    activityContext: Context,
    settings: RenbeDexSettings.Analysis.Document,
    license: String,
    rotation: Int,
    analyzeGuideOverlay: Boolean,
    private val trackDisplay: Boolean,
    private val nativeAnalyzer: DocumentAnalyzerNativeWrapper,
) {
    /**
     * This property shadows the constructor parameter. Initializers such as advancedConfig read
     * the parameter, while resultProcessor and analyze read this cloned value.
     */
    private val settings = settings.clone()
    private val advancedConfig = IqaThresholds.toAdvancedConfig(settings.advanced)
    private val resultProcessor = DocumentIqaAnalyzer(this.settings, analyzeGuideOverlay)
    /**
     * A weak reference, so holding the analyzer does not keep the activity context alive. The
     * listener and close skip their work once the reference is cleared.
     */
    private val contextRef = WeakReference(activityContext)
    /**
     * Written by the display listener and read once per analyze call.
     */
    private var rotation = rotation
    private val logger = MibiData.eventLogger()

    // Keeps the rotation current while the display changes.
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        override fun onDisplayChanged(displayId: Int) {
            val context = contextRef.get()
            if (context != null) {
                // The qualified this is needed because inside the anonymous object the plain name
                // would not reach the analyzer's property.
                this@DocumentAnalyzer.rotation = DeviceUtil.getRotation(context)
            }
        }
    }
    /**
     * Null means setup raised no LicenseException. A message means every analyze call returns a
     * License rejection carrying it.
     */
    private val initError: String?
    private var analyzerReady = false
    private var licenseExpired = false
    private val ocrEnabled: Boolean

    init {
        // If initialize throws, analyzerReady and licenseExpired stay false. If only isExpired
        // throws, analyzerReady may already be true, but initError is checked first in analyze.
        initError = try {
            analyzerReady = nativeAnalyzer.initialize(license, advancedConfig)
            licenseExpired = LicenseChecker.isExpired(license)
            null
        } catch (e: LicenseException) {
            e.message
        }
        // True only when checkFeature returns without throwing. Any failure is logged, and OCR
        // data is then left out of every extraction.
        ocrEnabled = runCatching { LicenseChecker.checkFeature(license, LicenseFeature.DOCUMENT_EXTRACTION.featureName) }.onFailure { logger.log("ODELF") }.isSuccess
        if (trackDisplay) {
            val manager = activityContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            // Callbacks run on the creating thread's looper if it has one, otherwise on the main
            // looper.
            manager.registerDisplayListener(displayListener, Handler(Looper.myLooper() ?: Looper.getMainLooper()))
        }
    }

    /**
     * Convenience path that reads rotation from the device and analyzes the guide overlay unless
     * the trigger resolves to MANUAL. It always tracks display changes and creates a new native
     * wrapper.
     */
    constructor(
        activityContext: Context,
        settings: RenbeDexSettings.Analysis.Document,
        license: String,
    ): this(
        activityContext,
        settings,
        license,
        DeviceUtil.getRotation(activityContext),
        IqaThresholds.getDocumentTrigger(settings) != RenbeDexSettings.Analysis.Document.Trigger.MANUAL,
        true,
        DocumentAnalyzerNativeWrapper(),
    )

    /**
     * Passing corners makes the native side use them instead of locating the document itself.
     */
    fun analyze(frame: Frame, corners: IntArray? = null): AnalysisResult {
        // License errors are reported before readiness, so a LicenseException during setup
        // surfaces as License rather than Unavailable.
        if (initError != null) {
            logger.log("EDALF")
            return AnalysisResult.Rejection.License(initError)
        }
        if (!analyzerReady) {
            logger.log("EDALL")
            return AnalysisResult.Rejection.Unavailable
        }
        val frameBytes: ByteArray
        val frameFormat: PixelFormat
        val frameSize = frame.size
        when (frame.format) {
            ImageFormat.NV21 -> {
                frameBytes = frame.bytes
                frameFormat = PixelFormat.NV21
            }

            ImageFormat.JPEG -> {
                // JPEG frames are decoded before analysis
                val jpegFrame = ImageConverter.decodeJpegBytes(frame.bytes, false) ?: return AnalysisResult.Rejection.Unavailable
                frameBytes = jpegFrame.bytes
                frameFormat = PixelFormat.Companion.fromValue(jpegFrame.format)
            }

            // These branches compare the frame's int format with PixelFormat values and pass the
            // bytes through unchanged.
            PixelFormat.RGBA.value,
            PixelFormat.GRAY.value,
                -> {
                frameBytes = frame.bytes
                frameFormat = PixelFormat.Companion.fromValue(frame.format)
            }

            else -> {
                logger.log("EDAIF")
                return AnalysisResult.Rejection.UnsupportedFormat
            }
        }
        // Rotation is read once, so the thresholds and needsRotation agree even if the listener
        // updates it during the call.
        val intRotation = rotation
        val thresholds = IqaThresholds.resolveDocumentAutoTrigger(settings, intRotation)
        // Combines the display rotation, the resolved thresholds and the frame's own rotation into
        // one flag, which is given to both native analysis and the result processor.
        val needsRotation = DeviceUtil.needsRotation(intRotation, thresholds, frame.rotation)
        val coreFlowIqaResults = if (corners == null) {
            nativeAnalyzer.analyze(
                frameBytes,
                frameSize,
                frameFormat,
                advancedConfig,
                IqaThresholds.nativeParams(settings.extractionRequirement),
                needsRotation,
                IqaThresholds.nativeOptions(settings.advanced),
            )
        } else {
            nativeAnalyzer.analyzeWithCorners(
                frameBytes,
                corners,
                frameSize,
                frameFormat,
                advancedConfig,
                IqaThresholds.nativeParams(settings.extractionRequirement),
                needsRotation,
                IqaThresholds.nativeOptions(settings.advanced),
            )
        }
        // The processor gets the rotation flag and frame size alongside the raw native results.
        val iqAnalyzerResult = resultProcessor.analyze(coreFlowIqaResults, FrameContext(needsRotation, frameSize))
        // The raw native values are mapped separately into documentIqasResult, while the pass/skip
        // lists, corners and extracted image come from the processor.
        return AnalysisResult.Processed(
            documentIqasResult = ResultMapper.toIqasResult(coreFlowIqaResults),
            passedDocumentChecks = iqAnalyzerResult.passedChecks,
            skippedDocumentChecks = iqAnalyzerResult.skippedChecks,
            fourCorners = iqAnalyzerResult.fourCorners,
            glareCorners = iqAnalyzerResult.glareCorners,
            extraction = DocumentExtraction(
                iqAnalyzerResult.extractedImage,
                if (ocrEnabled) coreFlowIqaResults.documentOcr.toDocumentData() else null,
                iqAnalyzerResult.extractedCorners,
            ),
            licenseExpired = licenseExpired,
        )
    }

    /**
     * Undoes the registration from init. It has an effect only when trackDisplay was set and the
     * context is still reachable.
     */
    fun close() {
        if (trackDisplay) {
            val context = contextRef.get()
            (context?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?)?.unregisterDisplayListener(displayListener)
        }
    }

    sealed class AnalysisResult {
        data class Processed(
            val documentIqasResult: DocumentIqasResult,
            val passedDocumentChecks: List<DocumentCheck>,
            val skippedDocumentChecks: List<DocumentCheck>,
            val fourCorners: Array<IntArray>,
            val glareCorners: Array<IntArray>,
            val extraction: DocumentExtraction?,
            val licenseExpired: Boolean,
        ) : AnalysisResult() {
            /**
             * Numeric scores and point arrays mapped from the native result by ResultMapper.
             */
            internal data class DocumentIqasResult(
                val brightness: Int,
                val sharpness: Int,
                val fourCornerConfidence: Int,
                val skewAngle: Int,
                val rotationAngle: Int,
                val horizontalFill: Int,
                val padding: Int,
                val noGlareConfidence: Int,
                val solidBackgroundConfidence: Int,
                val contrastConfidence: Int,
                val mrzConfidence: Int,
                val fourCorners: Array<Point>,
                val documentBoundingBox: Array<Point>,
                val glareBoundingBox: Array<Point>,
            )

            /**
             * Names the quality checks that the processor reports as passed or skipped.
             */
            internal enum class DocumentCheck {
                IS_WITHIN_MIN_FOUR_CORNER_CONFIDENCE,
                IS_WITHIN_MIN_HORIZONTAL_FILL,
                IS_WITHIN_MIN_BRIGHTNESS,
                IS_WITHIN_MAX_BRIGHTNESS,
                IS_WITHIN_MAX_SKEW_ANGLE,
                IS_WITHIN_MIN_SHARPNESS,
                IS_WITHIN_MIN_PADDING,
                IS_WITHIN_MAX_ROTATION_ANGLE,
                IS_WITHIN_MIN_CONTRAST,
                IS_WITHIN_MAX_BUSY_BACKGROUND,
                IS_WITHIN_MAX_GLARE,
                IS_CORRECT_DOCUMENT,
                IS_WITHIN_MIN_EXTRACTION_CONFIDENCE,
            }
        }

        /**
         * Returned instead of Processed when analysis cannot run: a license error message from
         * setup, an analyzer that is not ready or a failed JPEG decode, or an unhandled pixel
         * format.
         */
        sealed class Rejection : AnalysisResult() {
            data class License(val reason: String): Rejection()
            object Unavailable: Rejection()
            object UnsupportedFormat: Rejection()
        }
    }
}
