/*
 * Runs one voice-capture step from set-up to result. onViewCreated reads the phrase and builds the
 * processor, and onResume starts recording once; each result then either ends the step or starts
 * another recording. The started and finished flags are shared by these callbacks, so recording
 * begins at most once and nothing acts after the step has ended. finishStep hands the result to
 * the activity-wide CombinedWorkflowHandler.ViewModel, and onDestroyView releases the processor
 * and the muted streams.
 */
package com.lanlazo.renbedex.workflow.fragment

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.audio.AudioVolumeController
import app.audio.RenbeDexVoiceProcessor
import app.audio.RenbeDexVoiceProcessor.VoiceResult
import app.audio.RenbeDexVoiceProcessor.VoiceResult.Failure.FailureReason
import com.ics.nl.icscardsgermany.R
import com.lanlazo.renbedex.core.MibiData
import com.lanlazo.renbedex.workflow.RenbeDexErrorResult
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep
import com.lanlazo.renbedex.workflow.util.CombinedWorkflowHandler
import com.lanlazo.renbedex.workflow.view.VisualizerView
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import support.Permissions
import viewmodel.HelpViewModel

/**
 * The capture screen of a voice step: shows the phrase to say (this screen's settings, kept in the
 * step's prefs under its label) and the microphone's level, records it through
 * RenbeDexVoiceProcessor with the other sounds muted, and ends the step with the voice session or
 * the processor's first failure; a recording too quiet or too short is recorded again.
 */
class VoiceCaptureFragment : Fragment(R.layout.renbedex_fragment_voice_capture) {
    /**
     * Assigned only at the end of onViewCreated, so both early returns there leave it unset;
     * onResume and onDestroyView check isInitialized for that reason.
     */
    private lateinit var processor: RenbeDexVoiceProcessor
    private lateinit var phrase: String
    private var volume: AudioVolumeController? = null
    /**
     * Set by the first onResume that gets past its checks, so later resumes (for example, after
     * the permission dialog) do not start a second recording.
     */
    private var started = false
    /**
     * Set by finishStep; once it is true, record and onResult do nothing.
     */
    private var finished = false
    /**
     * The callback calls record() whether or not the permission was granted. It is registered as a
     * property because registerForActivityResult must be called before the fragment is created.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { record() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val help = ViewModelProvider(requireActivity()).get(HelpViewModel::class.java)
        // Without settings, an error is shown and no step result is sent. The processor stays
        // unset, so onResume never records.
        val settings = help.getSettings().value ?: return help.showError(requireContext(), RenbeDexWorkflowError.SettingState.INSTANCE)
        // findNavController throws when the fragment has no NavHost; that case counts as having no
        // label and leads to the missing-phrase error.
        val label = try {
            NavHostFragment.findNavController(this).currentDestination?.label?.toString()
        } catch (e: IllegalStateException) {
            null
        }
        // Each link can yield null: no label, no prefs entry under it, or JSON without a phrase
        // (the field defaults to null). Any of these ends the step with
        // MissingRequirement(Phrase).
        phrase = label?.let { settings.prefs.getString(it) }?.let { Json.decodeFromString(Settings.serializer(), it) }?.phrase
            ?: return finish(RenbeDexWorkflowError.Voice.MissingRequirement(RenbeDexWorkflowError.Voice.MissingRequirement.Reason.Phrase))
        view.findViewById<TextView>(R.id.voice_phrase).text = phrase
        view.findViewById<View>(R.id.voice_skip_button).setOnClickListener {
            // The processor is cancelled before finishing, so this screen stops recording once the
            // step is skipped.
            processor.cancel()
            finish(RenbeDexWorkflowError.Voice.Skipped.INSTANCE)
        }
        val visualizer = view.findViewById<VisualizerView>(R.id.voice_visualizer)
        processor = RenbeDexVoiceProcessor(requireContext(), settings)
        // Both observers are bound to the view's lifecycle and stop when the view is destroyed.
        processor.getAmplitudes().observe(viewLifecycleOwner) { visualizer.updateLevel(it.amplitude) }
        processor.getResults().observe(viewLifecycleOwner) { onResult(it) }
    }

    // Recording starts once the results are observed (a failure of the processor's start, such as its
    // licence refusal, has been delivered by then), after the microphone permission was asked for.
    override fun onResume() {
        super.onResume()
        // The processor is unset when onViewCreated returned early, so onResume has nothing to
        // start.
        if (finished || started || !this::processor.isInitialized) return
        started = true
        if (Permissions.isGranted(requireContext(), Manifest.permission.RECORD_AUDIO)) record() else permission.launch(Manifest.permission.RECORD_AUDIO)
    }

    /** Without the permission the processor ends in PermissionDenied. */
    private fun record() {
        if (finished) return
        // Only the latest controller is kept; onDestroyView unmutes through it.
        volume = AudioVolumeController(requireContext().applicationContext).apply {
            muteStreams { playing -> Log.w(TAG, "other audio playing: $playing") }
        }
        processor.start(true)
    }

    private fun onResult(result: VoiceResult) {
        // Ignores results that arrive after the step ended, such as one delivered after a skip.
        if (finished) return
        if (result is VoiceResult.Success) {
            // The session holds exactly one recording and one metadata entry.
            val session = RenbeDexFinalResult.VoiceSession(listOf(result.audio), phrase, listOf(MibiData.collectMetadata(requireContext())), result.licenseExpired)
            return finishStep(RenbeDexWorkflowStep.Result.Success(session))
        }
        finish(
            when (val reason = (result as VoiceResult.Failure).reason) {
                // The return leaves onResult without calling finish: the step stays open and
                // recording starts again, this time with start(false).
                FailureReason.LowSnr, FailureReason.InsufficientSpeechLength -> return processor.start(false)
                is FailureReason.LicenseFailure -> RenbeDexWorkflowError.License(reason.reason)
                FailureReason.PermissionDenied -> RenbeDexWorkflowError.Permission.INSTANCE
                FailureReason.InitializationFailure -> RenbeDexWorkflowError.Voice.Initialization.INSTANCE
                FailureReason.ExecutionFailure -> RenbeDexWorkflowError.Voice.Execution.INSTANCE
                FailureReason.InputFormatFailure -> RenbeDexWorkflowError.Voice.InputFormat.INSTANCE
                FailureReason.MicrophoneMuted -> RenbeDexWorkflowError.Voice.MicrophoneMuted.INSTANCE
                FailureReason.MissingFlowFailure -> RenbeDexWorkflowError.Voice.MissingRequirement(RenbeDexWorkflowError.Voice.MissingRequirement.Reason.Flow)
            }
        )
    }

    private fun finish(error: RenbeDexWorkflowError) = finishStep(RenbeDexWorkflowStep.Result.Error(RenbeDexErrorResult(error)))

    private fun finishStep(result: RenbeDexWorkflowStep.Result) {
        // Set before the result is posted, so a result or resume that arrives during the handover
        // is ignored.
        finished = true
        ViewModelProvider(requireActivity()).get(CombinedWorkflowHandler.ViewModel::class.java).finishStep(result)
    }

    override fun onDestroyView() {
        // The processor is stopped and the streams unmuted together. Nulling the controller keeps
        // a later destroy from unmuting a second time.
        if (this::processor.isInitialized) processor.stop()
        volume?.unmuteStreams()
        volume = null
        super.onDestroyView()
    }

    /** This screen's settings, kept in the step's prefs under the screen's label (their JSON). */
    @Serializable
    data class Settings(val phrase: String? = null) {
        /**
         * Gives the JSON form that onViewCreated decodes. For example, Settings("hello") becomes
         * {"phrase":"hello"}, while Settings() gives {} because default values are not encoded.
         */
        override fun toString(): String = Json.encodeToString(serializer(), this)
    }

    private companion object {
        /**
         * Tag for the log line that record writes when other audio is playing.
         */
        const val TAG = "VoiceCapture"
    }
}
