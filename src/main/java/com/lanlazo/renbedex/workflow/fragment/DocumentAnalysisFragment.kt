/*
 * Runs each frame of a document step through a DocumentMrzController, built from the analysis and
 * licence settings. A frame is kept only when the controller asks for no user action and reports a
 * complete result. Its extraction, classification and warnings then go into a document outcome.
 * Per-screen options live as JSON in the step's prefs under the navigation label; settingsOf
 * decodes them and falls back to all-null defaults. The companion's helpers read the recording
 * icon ids and build the torch observer, which writes torch state into the shared AnalysisState.
 */
package com.lanlazo.renbedex.workflow.fragment

import android.widget.Button
import androidx.lifecycle.Observer
import app.capture.DocumentMrzController
import app.document.IqaThresholds
import com.ics.nl.icscardsgermany.R
import com.lanlazo.renbedex.core.Frame
import com.lanlazo.renbedex.core.MibiData
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.core.UserAction
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep
import com.lanlazo.renbedex.workflow.util.ViewBindingUtil
import com.lanlazo.renbedex.workflow.view.CameraView
import com.lanlazo.renbedex.workflow.view.SuccessView
import databinding.MisnapFragmentDocumentAnalysisBinding
import analysis.AnalysisState
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import outcome.ScanOutcome

/** The capture screen of a document step (passport, ID front or back, cheque, other document). */
class DocumentAnalysisFragment : CaptureScreenFragment(R.layout.renbedex_fragment_document_analysis) {
    val binding: MisnapFragmentDocumentAnalysisBinding by ViewBindingUtil.fragmentViewBinding(this, DocumentAnalysisViewBinder.INSTANCE)
    /**
     * Set in createAnalyzer and cleared in releaseAnalyzer; analyze uses !! on it, so it must only
     * run between those two calls.
     */
    private var analyzer: DocumentMrzController? = null

    override val cameraView: CameraView get() = binding.cameraView
    override val captureButton: Button get() = binding.captureButton
    override val successView: SuccessView get() = binding.successView

    /**
     * Decoded from the prefs again on every call rather than cached.
     */
    private fun screenSettings(): Settings = settingsOf(settings, label)

    override fun isManual() = IqaThresholds.getDocumentTrigger(settings.analysis.document) == RenbeDexSettings.Analysis.Document.Trigger.MANUAL

    /**
     * A null or NEVER condition both mean no review; only an explicit ALWAYS shows the success
     * view before the step ends.
     */
    override fun reviews() = screenSettings().reviewCondition == ReviewCondition.ALWAYS

    override fun createAnalyzer() {
        analyzer = DocumentMrzController(requireContext(), settings.analysis, settings.license)
        // Compared with true because the field is nullable; when it is null or false, the view's
        // description is left unchanged.
        if (screenSettings().contentDescription == true) {
            cameraView.contentDescription = getString(R.string.renbedex_document_capture_description)
        }
    }

    override fun onCameraReady() {
        DocumentAnalysisTorchSetup(settings, this, analysisState, label).invoke()
    }

    override suspend fun analyze(frame: Frame): RenbeDexWorkflowStep.Result? {
        val result = analyzer!!.analyze(frame)
        // Two gates, a pending user action or a result the controller does not yet mark complete;
        // either one returns null, so the base class keeps feeding frames.
        if (result.userAction != UserAction.NONE || !result.isComplete) return null
        val outcome = ScanOutcome.Result.Document(result.extraction, result.classification, null, MibiData.collectMetadata(requireContext()), result.warnings)
        return kept(outcome, frame)
    }

    override fun releaseAnalyzer() {
        analyzer?.dispose()
        // Nulling the field makes a second release a no-op.
        analyzer = null
    }

    /** When the kept frame is shown as captured before the step ends. */
    enum class ReviewCondition { ALWAYS, NEVER }

    /** This screen's settings, kept in the step's prefs under the screen's label (their JSON). */
    @Serializable
    data class Settings(
        val reviewCondition: ReviewCondition? = null,
        /** Whether the camera view describes the step to accessibility services. */
        val contentDescription: Boolean? = null,
        val recordingIconDrawableId: Int? = null,
        val recordingIconAnimationId: Int? = null,
    ) {
        /**
         * The JSON form is what goes in the prefs. For example, Settings(reviewCondition = ALWAYS)
         * encodes to {"reviewCondition":"ALWAYS"}, because the default Json leaves out properties
         * that still hold their default null.
         */
        override fun toString(): String = Json.encodeToString(serializer(), this)
    }

    companion object {
        /** This screen's settings, to be put in a step's prefs under the screen's label. */
        @JvmStatic
        fun newSettings(
            reviewCondition: ReviewCondition? = null,
            contentDescription: Boolean? = null,
            recordingIconDrawableId: Int? = null,
            recordingIconAnimationId: Int? = null,
        ): Settings = Settings(reviewCondition, contentDescription, recordingIconDrawableId, recordingIconAnimationId)

        /**
         * A null label, or a label with no prefs entry, gives Settings() with every field null.
         * Text that is not valid JSON for this class makes decodeFromString throw, and nothing
         * here catches it.
         */
        internal fun settingsOf(settings: RenbeDexSettings, label: String?): Settings =
            label?.let { settings.prefs.getString(it) }?.let { Json.decodeFromString(Settings.serializer(), it) } ?: Settings()

        /**
         * Falls back to the bundled recording icon when the screen sets none, so this never
         * returns null despite its Int? type.
         */
        @JvmStatic
        fun getRecordingIconDrawableId(fragment: DocumentAnalysisFragment, settings: RenbeDexSettings, label: String?): Int? =
            settingsOf(settings, label).recordingIconDrawableId ?: R.drawable.renbedex_recording_icon

        /**
         * Unlike the drawable, there is no default animation: the result is null when unset.
         */
        @JvmStatic
        fun getRecordingIconAnimationId(fragment: DocumentAnalysisFragment, settings: RenbeDexSettings, label: String?): Int? =
            settingsOf(settings, label).recordingIconAnimationId

        /** Turns the camera's torch as the torch view asks, and lets the analysis know. */
        @JvmStatic
        fun createTorchObserver(fragment: DocumentAnalysisFragment, settings: RenbeDexSettings, state: AnalysisState): Observer<Boolean> =
            Observer { on ->
                state.torchOn = on
                // The torch state is recorded in the shared AnalysisState first, then applied to
                // the camera.
                fragment.binding.cameraView.setTorch(on)
            }

        @JvmStatic
        fun setTorchObserver(fragment: DocumentAnalysisFragment, observer: Observer<Boolean>) {
            // Stores the observer in the base class's torchObserver field; registering it with a
            // LiveData is not done here.
            fragment.torchObserver = observer
        }
    }
}
