/*
 * Runs a corner analysis on each frame and keeps the last MRZ, corners and document data it found.
 * If no MRZ is kept, or the MRZ is optional, and the document type is not PASSPORT, an MRZ
 * detector checks which layout is visible and the frame is analyzed again by the three-line or
 * one-line adapter. A display listener registered at construction keeps the rotation current. It
 * holds the context only through a weak reference. dispose releases the three adapters and
 * unregisters the listener, while reset only clears the kept results.
 */
package app.capture

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import cascade.MrzDetector
import com.lanlazo.renbedex.core.DocumentData
import com.lanlazo.renbedex.core.DocumentExtraction
import com.lanlazo.renbedex.core.ExtractedDataCorners
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.core.Mrz
import com.lanlazo.renbedex.core.UserAction
import app.document.IqaThresholds
import com.lanlazo.renbedex.core.DeviceUtil
import com.lanlazo.renbedex.core.Frame
import outcome.ScanOutcome
import java.lang.ref.WeakReference

internal class DocumentMrzController(
    activityContext: Context,
    private val settings: RenbeDexSettings.Analysis,
    private var rotation: Int,
    private val cornerDocumentController: DocumentAnalyzerAdapter,
    private val mrz3LineDocumentController: DocumentAnalyzerAdapter,
    private val mrz1LineDocumentController: DocumentAnalyzerAdapter,
    private val documentDetector: MrzDetector
) : CaptureAnalyzer<DocumentCaptureResult> {

    /**
     * These three fields persist across frames. The first pass only writes non-null values, so a
     * result from an earlier frame survives frames that find nothing. The second pass writes
     * whatever it gets, including null.
     */
    var mrz: Mrz? = null
    var corners: ExtractedDataCorners? = null
    var documentData: DocumentData? = null

    private val contextRef = WeakReference(activityContext)

    // Keeps the cached rotation in sync with display changes
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}

        override fun onDisplayChanged(displayId: Int) {
            contextRef.get()?.let { context -> rotation = DeviceUtil.getRotation(context) }
        }
    }

    /**
     * Each adapter gets its own clone of the document settings. The three-line and one-line
     * adapters' clones have docType set to TD1 and ONE_LINE_MRZ, so the corner adapter keeps the
     * caller's type.
     */
    constructor(context: Context, settings: RenbeDexSettings.Analysis, license: String) : this(
        context,
        settings,
        DeviceUtil.getRotation(context),
        DocumentAnalyzerAdapter(context, settings.document.clone(), license),
        DocumentAnalyzerAdapter(
            context,
            settings.document
                .clone().also { it.advanced.docType = RenbeDexSettings.Analysis.Document.Advanced.DocType.TD1 },
            license
        ),
        DocumentAnalyzerAdapter(
            context,
            settings.document
                .clone().also { it.advanced.docType = RenbeDexSettings.Analysis.Document.Advanced.DocType.ONE_LINE_MRZ },
            license
        ),
        MrzDetector(license, MrzDetector.DetectorType.MRZ_DETECTOR)
    )

    init {
        val displayManager =
            activityContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // The handler uses the calling thread's looper, or the main looper when that thread has
        // none, so onDisplayChanged runs there.
        displayManager.registerDisplayListener(
            displayListener,
            Handler(Looper.myLooper() ?: Looper.getMainLooper())
        )
    }

    override suspend fun analyze(frame: Frame): DocumentCaptureResult {
        var captureResult = cornerDocumentController.analyze(frame)

        captureResult.extraction
            ?.mrz
            ?.let { mrz -> this.mrz = mrz }
        captureResult.extraction
            ?.corners
            ?.let { corners -> this.corners = corners }
        captureResult.extraction
            ?.documentData
            ?.let { data -> this.documentData = data }

        // Rotation is read once because the listener may rewrite the field during this suspend
        // call, and both uses below must see the same value.
        val currentRotation = rotation
        // When needsRotation is true the detector gets orientation 0, otherwise 90.
        val orientation = if (DeviceUtil.needsRotation(
                currentRotation,
                IqaThresholds.resolveDocumentAutoTrigger(settings.document, currentRotation),
                frame.rotation
            )
        ) 0 else 90

        // Builds the result from the current captureResult and the kept fields. If the analyzer
        // asks for no user action, no MRZ is kept and extraction is REQUIRED, the action becomes
        // MRZ_NOT_FOUND and the extraction is dropped.
        fun finish(): DocumentCaptureResult = when {
            captureResult.userAction == UserAction.NONE &&
                mrz == null &&
                IqaThresholds.getExtractionRequirement(settings.document) == RenbeDexSettings.Analysis.Document.ExtractionRequirement.REQUIRED ->
                DocumentCaptureResult(
                    UserAction.Document.MRZ_NOT_FOUND,
                    captureResult.orientation,
                    captureResult.warnings,
                    captureResult.fourCorners,
                    captureResult.glareCorners,
                    null,
                    null,
                    captureResult.isComplete
                )
            else ->
                DocumentCaptureResult(
                    captureResult.userAction,
                    captureResult.orientation,
                    captureResult.warnings,
                    captureResult.fourCorners,
                    captureResult.glareCorners,
                    DocumentExtraction(mrz, documentData, corners),
                    null,
                    captureResult.isComplete
                )
        }

        // Skips detection once a non-optional MRZ is kept, and always skips it for PASSPORT
        // settings. For example, with mrz set and the MRZ not optional, the first-pass result is
        // returned as is.
        if ((mrz != null && !IqaThresholds.mrzIsOptional(settings.document)) ||
            RenbeDexSettings.Analysis.Document.Advanced.DocType.from(settings.document.advanced) == RenbeDexSettings.Analysis.Document.Advanced.DocType.PASSPORT
        ) {
            return finish()
        }

        // The detected MRZ layout picks the dedicated analyzer for a second pass
        when (
            val result = documentDetector.detect(
                frame,
                captureResult.fourCorners,
                orientation
            )
        ) {
            is MrzDetector.Result.Processed -> {
                // Only the first detection decides the layout. An empty list or any other value
                // reuses the first-pass result, which can still clear earlier kept values below.
                captureResult = when (result.detections.firstOrNull()) {
                    MrzDetector.MrzLine.MRZ_3LINE -> mrz3LineDocumentController.analyze(frame)
                    MrzDetector.MrzLine.MRZ_1LINE -> mrz1LineDocumentController.analyze(frame)
                    else -> captureResult
                }

                mrz = captureResult.extraction?.mrz
                corners = captureResult.extraction?.corners
                documentData = captureResult.extraction?.documentData
            }
            is MrzDetector.Result.Rejected ->
                throw AnalysisException(ScanOutcome.ScanFailure.MrzDetectionRejected(result))
            else -> Unit
        }

        // Reached after a Processed result or any result other than Rejected. A Rejected result
        // throws AnalysisException instead, so no result is built for that frame.
        return finish()
    }

    /**
     * Clears only the kept results. The adapters are disposed in dispose().
     */
    fun reset() {
        mrz = null
        corners = null
        documentData = null
    }

    /**
     * All three adapters are disposed here. If the context has already been collected, the
     * listener cannot be unregistered through it.
     */
    override fun dispose() {
        cornerDocumentController.dispose()
        mrz1LineDocumentController.dispose()
        mrz3LineDocumentController.dispose()
        (contextRef.get()?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?)
            ?.unregisterDisplayListener(displayListener)
        mrz = null
        corners = null
        documentData = null
    }
}
