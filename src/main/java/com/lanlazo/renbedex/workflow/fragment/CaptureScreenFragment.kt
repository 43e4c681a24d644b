package com.lanlazo.renbedex.workflow.fragment

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import analysis.AnalysisState
import app.capture.AnalysisException
import app.renbedex.bridge.FinalResultKt
import com.lanlazo.renbedex.core.ImageConverter
import com.lanlazo.renbedex.core.Frame
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.workflow.RenbeDexErrorResult
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep
import com.lanlazo.renbedex.workflow.util.CombinedWorkflowHandler
import com.lanlazo.renbedex.workflow.view.CameraView
import com.lanlazo.renbedex.workflow.view.SuccessView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import outcome.ScanOutcome
import viewmodel.HelpViewModel

/**
 * What the capture screens (document, face, barcode) share: they take the current step's
 * settings, open the camera its profile names, hand frames to their analyzer (every frame with an
 * AUTO trigger, the next frame after a press of the capture button with MANUAL), and end the step
 * with the analyzer's outcome: the session of a kept frame, or the error of a refused one (a
 * refused licence included). A frame comes in while the previous one is analysed is dropped.
 */
abstract class CaptureScreenFragment(layout: Int) : Fragment(layout) {
    internal val analysisState = AnalysisState()
    internal var torchObserver: Observer<Boolean>? = null
    protected lateinit var settings: RenbeDexSettings
    /** The label of this screen's destination: its settings are kept under it in the step's prefs. */
    protected var label: String? = null
    private val scope = MainScope()
    private var analysing = false
    private var captureRequested = false

    protected abstract val cameraView: CameraView
    protected abstract val captureButton: Button
    protected abstract val successView: SuccessView

    /** Whether the step analyses frames only on the user's press. */
    protected abstract fun isManual(): Boolean

    /** Whether a kept frame is shown as captured (the success view) before the step ends. */
    protected abstract fun reviews(): Boolean

    /** Makes the analyzer from [settings]. */
    protected abstract fun createAnalyzer()

    /** Runs when the preview runs (recording and torch). */
    protected abstract fun onCameraReady()

    /** The step's result for [frame], or null when the analyzer asks for another frame. */
    protected abstract suspend fun analyze(frame: Frame): RenbeDexWorkflowStep.Result?

    protected abstract fun releaseAnalyzer()

    /** The step's session for a kept [frame]: the analyzer's [outcome] with the frame as JPEG. */
    protected fun kept(outcome: ScanOutcome.Result, frame: Frame): RenbeDexWorkflowStep.Result =
        RenbeDexWorkflowStep.Result.Success(
            FinalResultKt.toFinalResult(outcome, ImageConverter.encodeNv21ToJpeg(frame, settings.analysis.jpegQuality ?: 100)))

    private val help: HelpViewModel
        get() = ViewModelProvider(requireActivity()).get(HelpViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val settings = help.getSettings().value
        if (settings == null) {
            help.showError(requireContext(), RenbeDexWorkflowError.SettingState.INSTANCE)
            return
        }
        this.settings = settings
        label = try {
            NavHostFragment.findNavController(this).currentDestination?.label?.toString()
        } catch (e: IllegalStateException) {
            null
        }
        createAnalyzer()
        captureButton.visibility = if (isManual()) View.VISIBLE else View.GONE
        captureButton.setOnClickListener { captureRequested = true }
        if (!cameraView.start(settings.camera, { onCameraReady() }, ::onFrame)) {
            finish(RenbeDexWorkflowStep.Result.Error(RenbeDexErrorResult(RenbeDexWorkflowError.Camera.INSTANCE)))
        }
    }

    private fun onFrame(frame: Frame) {
        if (analysing || analysisState.finished || (isManual() && !captureRequested)) {
            frame.close()
            return
        }
        captureRequested = false
        analysing = true
        scope.launch {
            val result = try {
                analyze(frame)
            } catch (e: AnalysisException) {
                RenbeDexWorkflowStep.Result.Error(RenbeDexErrorResult(e.data.toWorkflowError()))
            } finally {
                analysing = false
                frame.close()
            }
            when {
                result == null -> Unit
                result is RenbeDexWorkflowStep.Result.Success && reviews() -> {
                    analysisState.finished = true
                    successView.show { finish(result) }
                }
                else -> finish(result)
            }
        }
    }

    private fun finish(result: RenbeDexWorkflowStep.Result) {
        analysisState.finished = true
        cameraView.stop()
        ViewModelProvider(requireActivity()).get(CombinedWorkflowHandler.ViewModel::class.java).finishStep(result)
    }

    override fun onDestroyView() {
        scope.coroutineContext.cancelChildren()
        cameraView.stop()
        if (this::settings.isInitialized) releaseAnalyzer()
        super.onDestroyView()
    }
}
