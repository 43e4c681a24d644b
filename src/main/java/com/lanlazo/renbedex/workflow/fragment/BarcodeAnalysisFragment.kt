/*
 * Runs each frame of a barcode step through BarcodeAnalyzerAdapter, built from the barcode
 * analysis settings and the licence. The barcode trigger setting decides between automatic and
 * button-driven capture. A frame is kept only when the adapter asks for no user action, and it
 * then goes through the base class's kept path. Because reviews() is false, the step ends at once
 * without showing the success view.
 */
package com.lanlazo.renbedex.workflow.fragment

import android.widget.Button
import app.capture.BarcodeAnalyzerAdapter
import barcode.BarcodeSettingsDefaults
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
import outcome.ScanOutcome

/** The capture screen of a barcode step; it has the document screen's layout. */
class BarcodeAnalysisFragment : CaptureScreenFragment(R.layout.renbedex_fragment_document_analysis) {
    val binding: MisnapFragmentDocumentAnalysisBinding by ViewBindingUtil.fragmentViewBinding(this, DocumentAnalysisViewBinder.INSTANCE)
    /**
     * Created in createAnalyzer and cleared in releaseAnalyzer; analyze uses !! on it, so it must
     * only run between those two calls.
     */
    private var analyzer: BarcodeAnalyzerAdapter? = null

    override val cameraView: CameraView get() = binding.cameraView
    override val captureButton: Button get() = binding.captureButton
    override val successView: SuccessView get() = binding.successView

    override fun isManual() = BarcodeSettingsDefaults.getTrigger(settings.analysis.barcode) == RenbeDexSettings.Analysis.Barcode.Trigger.MANUAL

    override fun reviews() = false

    override fun createAnalyzer() {
        analyzer = BarcodeAnalyzerAdapter(requireContext(), settings.analysis.barcode, settings.license)
    }

    override fun onCameraReady() {
        // Both bindings are tied to viewLifecycleOwner, so the torch link between view and camera
        // ends with the view.
        binding.torchView.getTorchEvents().observe(viewLifecycleOwner) { on -> cameraView.setTorch(on) }
        binding.torchView.bindTorchEvents(viewLifecycleOwner, cameraView.getTorchEvents())
    }

    /** A frame is kept when a barcode is read from it; a refused licence ends the step. */
    override suspend fun analyze(frame: Frame): RenbeDexWorkflowStep.Result? {
        val result = analyzer!!.analyze(frame)
        // A requested user action means this frame can't be used; null tells the base class to
        // wait for another frame.
        if (result.userAction != UserAction.NONE) return null
        // The outcome is given an empty list as its last argument, with metadata collected from
        // the fragment's context.
        val outcome = ScanOutcome.Result.Barcode(result.barcode, MibiData.collectMetadata(requireContext()), emptyList())
        return kept(outcome, frame)
    }

    override fun releaseAnalyzer() {
        analyzer?.dispose()
        // Nulling the field makes a second release a no-op.
        analyzer = null
    }
}
