/*
 * Runs each frame of a face step through a FaceAnalyzer. A licence failure ends the step with a
 * License error carrying the analyzer's reason. A processed frame is kept once its passed checks
 * cover every required check, and any other result asks for another frame. The required checks map
 * the configured FaceCheck values onto the analyzer's own check enum, adding IS_SMILING for the
 * AUTO_SMILE trigger. Per-screen Settings match the document screen's, minus the accessibility
 * flag, and are read the same way from the step's prefs under the navigation label.
 */
package com.lanlazo.renbedex.workflow.fragment

import android.widget.Button
import androidx.lifecycle.Observer
import analysis.AnalysisState
import com.ics.nl.icscardsgermany.R
import com.lanlazo.renbedex.core.FaceCheck
import com.lanlazo.renbedex.core.Frame
import com.lanlazo.renbedex.core.MibiData
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.workflow.RenbeDexErrorResult
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep
import com.lanlazo.renbedex.workflow.util.ViewBindingUtil
import com.lanlazo.renbedex.workflow.view.CameraView
import com.lanlazo.renbedex.workflow.view.SuccessView
import databinding.MisnapFragmentFaceAnalysisBinding
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import outcome.ScanOutcome
import renbedex.face2.FaceAnalyzer
import renbedex.face2.FaceSettingsDefaults

/** The capture screen of a face step (the selfie). */
class FaceAnalysisFragment : CaptureScreenFragment(R.layout.renbedex_fragment_face_analysis) {
    val binding: MisnapFragmentFaceAnalysisBinding by ViewBindingUtil.fragmentViewBinding(this, FaceAnalysisViewBinder.INSTANCE)
    /**
     * Set in createAnalyzer and cleared in releaseAnalyzer; analyze uses !! on it, so it must only
     * run between those two calls.
     */
    private var analyzer: FaceAnalyzer? = null

    override val cameraView: CameraView get() = binding.cameraView
    override val captureButton: Button get() = binding.captureButton
    override val successView: SuccessView get() = binding.successView

    /**
     * Only MANUAL shows the capture button; any other trigger, AUTO_SMILE included, analyses every
     * frame that arrives while no analysis is running.
     */
    override fun isManual() = FaceSettingsDefaults.requireTrigger(settings.analysis.face) == RenbeDexSettings.Analysis.Face.Trigger.MANUAL

    /**
     * Decoded from the prefs on each call; only an explicit ALWAYS turns on the review.
     */
    override fun reviews() = settingsOf(settings, label).reviewCondition == ReviewCondition.ALWAYS

    override fun createAnalyzer() {
        // Built from the face analysis settings and the licence; unlike the document and barcode
        // analyzers, it takes no Context.
        analyzer = FaceAnalyzer(settings.analysis.face, settings.license)
    }

    override fun onCameraReady() {
        FaceAnalysisTorchSetup(settings, this, analysisState, label).invoke()
    }

    /** A frame is kept when it passes every face check the settings ask for; a refused licence ends the step. */
    override suspend fun analyze(frame: Frame): RenbeDexWorkflowStep.Result? =
        when (val result = analyzer!!.analyze(frame)) {
            is FaceAnalyzer.AnalysisResult.Failure.LicenseFailure ->
                RenbeDexWorkflowStep.Result.Error(RenbeDexErrorResult(RenbeDexWorkflowError.License(result.reason)))
            is FaceAnalyzer.AnalysisResult.Processed -> {
                // containsAll ignores order and extra passed checks. For example, required
                // [IS_FACE_FOUND, IS_SMILING] against passed [IS_FACE_FOUND, IS_WITH_EYES_OPEN]
                // fails on the smile, returns null and waits for another frame. An empty required
                // list accepts any processed frame.
                if (result.passedFaceChecks.containsAll(requiredChecks())) {
                    val outcome = ScanOutcome.Result.Face(MibiData.collectMetadata(requireContext()), emptyList())
                    kept(outcome, frame)
                } else {
                    null
                }
            }
            else -> null
        }

    /** The analyzer's checks for the face checks the settings ask for, and a smile for AUTO_SMILE. */
    private fun requiredChecks(): List<FaceAnalyzer.AnalysisResult.Processed.FaceCheck> =
        FaceSettingsDefaults.resolveFaceChecks(settings.analysis.face.advanced).map {
            // This when is used as a value without an else branch, so it must cover every
            // FaceCheck. A new FaceCheck value won't compile until it is mapped here.
            when (it) {
                FaceCheck.FACE_PRESENT -> FaceAnalyzer.AnalysisResult.Processed.FaceCheck.IS_FACE_FOUND
                FaceCheck.SINGLE_FACE -> FaceAnalyzer.AnalysisResult.Processed.FaceCheck.IS_SINGLE_FACE_DETECTED
                FaceCheck.GOOD_ANGLE -> FaceAnalyzer.AnalysisResult.Processed.FaceCheck.IS_FACE_WITHIN_MAX_ANGLE
                FaceCheck.FACE_CLOSE_ENOUGH -> FaceAnalyzer.AnalysisResult.Processed.FaceCheck.IS_FACE_WITHIN_MIN_FILL
                FaceCheck.FACE_WITHIN_BOUNDS -> FaceAnalyzer.AnalysisResult.Processed.FaceCheck.IS_FACE_WITHIN_MIN_PADDING
                FaceCheck.EYES_OPEN -> FaceAnalyzer.AnalysisResult.Processed.FaceCheck.IS_WITH_EYES_OPEN
            }
        } + listOfNotNull(
            FaceAnalyzer.AnalysisResult.Processed.FaceCheck.IS_SMILING.takeIf {
                // takeIf yields null for any other trigger and listOfNotNull drops it, so
                // IS_SMILING is required only for AUTO_SMILE.
                settings.analysis.face.trigger == RenbeDexSettings.Analysis.Face.Trigger.AUTO_SMILE
            }
        )

    override fun releaseAnalyzer() {
        // The face analyzer is freed with release rather than dispose; nulling the field makes a
        // second call a no-op.
        analyzer?.release()
        analyzer = null
    }

    /** When the kept frame is shown as captured before the step ends. */
    enum class ReviewCondition { ALWAYS, NEVER }

    /** This screen's settings, kept in the step's prefs under the screen's label (their JSON). */
    @Serializable
    data class Settings(
        val reviewCondition: ReviewCondition? = null,
        val recordingIconDrawableId: Int? = null,
        val recordingIconAnimationId: Int? = null,
    ) {
        /**
         * Same JSON form as the document screen's settings, minus contentDescription.
         */
        override fun toString(): String = Json.encodeToString(serializer(), this)
    }

    companion object {
        /** This screen's settings, to be put in a step's prefs under the screen's label. */
        @JvmStatic
        fun newSettings(
            reviewCondition: ReviewCondition? = null,
            recordingIconDrawableId: Int? = null,
            recordingIconAnimationId: Int? = null,
        ): Settings = Settings(reviewCondition, recordingIconDrawableId, recordingIconAnimationId)

        /**
         * A missing label or prefs entry yields an all-null Settings. A stored object with keys
         * this class lacks, such as the document screen's contentDescription, fails to decode,
         * because the default Json rejects unknown keys.
         */
        internal fun settingsOf(settings: RenbeDexSettings, label: String?): Settings =
            label?.let { settings.prefs.getString(it) }?.let { Json.decodeFromString(Settings.serializer(), it) } ?: Settings()

        /**
         * Defaults to the bundled recording icon, so the result is never null.
         */
        @JvmStatic
        fun getRecordingIconDrawableId(fragment: FaceAnalysisFragment, settings: RenbeDexSettings, label: String?): Int? =
            settingsOf(settings, label).recordingIconDrawableId ?: R.drawable.renbedex_recording_icon

        /**
         * No default animation: the result is null when the screen sets none.
         */
        @JvmStatic
        fun getRecordingIconAnimationId(fragment: FaceAnalysisFragment, settings: RenbeDexSettings, label: String?): Int? =
            settingsOf(settings, label).recordingIconAnimationId

        /** Turns the camera's torch as the torch view asks, and lets the analysis know. */
        @JvmStatic
        fun createTorchObserver(fragment: FaceAnalysisFragment, settings: RenbeDexSettings, state: AnalysisState): Observer<Boolean> =
            Observer { on ->
                state.torchOn = on
                // The torch state is recorded in the shared AnalysisState first, then applied to
                // the camera.
                fragment.binding.cameraView.setTorch(on)
            }

        @JvmStatic
        fun setTorchObserver(fragment: FaceAnalysisFragment, observer: Observer<Boolean>) {
            // Stores the observer in the base class's torchObserver field; registering it with a
            // LiveData is not done here.
            fragment.torchObserver = observer
        }
    }
}
