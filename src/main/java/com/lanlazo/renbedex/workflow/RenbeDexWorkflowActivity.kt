package com.lanlazo.renbedex.workflow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.ics.nl.icscardsgermany.R
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.workflow.fragment.BarcodeAnalysisFragment
import com.lanlazo.renbedex.workflow.fragment.DocumentAnalysisFragment
import com.lanlazo.renbedex.workflow.fragment.FaceAnalysisFragment
import com.lanlazo.renbedex.workflow.fragment.NfcReaderFragment
import com.lanlazo.renbedex.workflow.fragment.VoiceCaptureFragment
import com.lanlazo.renbedex.workflow.util.CombinedWorkflowHandler
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import viewmodel.HelpViewModel

/**
 * Runs a workflow: its steps one after the other, each in a navigation graph of its own (the
 * step's navGraphId, or its mode's help screen followed by its mode's capture screen), and
 * records each step's result (a Success with its session, or an Error) for the caller, which
 * reads them through [Results] when this activity returns. Back on a step's first screen cancels.
 */
class RenbeDexWorkflowActivity : AppCompatActivity() {
    private lateinit var workflow: CombinedWorkflowHandler.ViewModel
    private lateinit var help: HelpViewModel
    private val main = Handler(Looper.getMainLooper())

    /** A mode's capture screen and the label of its destination (under which its settings are in the step's prefs). */
    private class Screen(val fragment: Class<out Fragment>, val label: Int)

    /** The capture screen each step mode shows after its help screen. */
    private fun screenOf(mode: RenbeDexSettings.Mode): Screen = when (mode) {
        RenbeDexSettings.Mode.PASSPORT, RenbeDexSettings.Mode.ID_FRONT, RenbeDexSettings.Mode.ID_BACK,
        RenbeDexSettings.Mode.CHECK_FRONT, RenbeDexSettings.Mode.CHECK_BACK, RenbeDexSettings.Mode.GENERIC_DOCUMENT ->
            Screen(DocumentAnalysisFragment::class.java, R.string.renbedexWorkflowDocumentAnalysisFlowDocumentAnalysisFragmentLabel)
        RenbeDexSettings.Mode.FACE -> Screen(FaceAnalysisFragment::class.java, R.string.renbedexWorkflowFaceAnalysisFlowFaceAnalysisFragmentLabel)
        RenbeDexSettings.Mode.BARCODE -> Screen(BarcodeAnalysisFragment::class.java, R.string.renbedexWorkflowBarcodeAnalysisFlowBarcodeAnalysisFragmentLabel)
        RenbeDexSettings.Mode.NFC -> Screen(NfcReaderFragment::class.java, R.string.renbedexWorkflowNfcFlowNfcReaderFragmentLabel)
        RenbeDexSettings.Mode.VOICE -> Screen(VoiceCaptureFragment::class.java, R.string.renbedexWorkflowVoiceFlowVoiceCaptureFragmentLabel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.renbedex_activity_workflow)
        val provider = ViewModelProvider(this)
        workflow = provider.get(CombinedWorkflowHandler.ViewModel::class.java)
        help = provider.get(HelpViewModel::class.java)
        val fresh = workflow.handler == null
        if (fresh) {
            val steps = Json.decodeFromString(STEPS, intent.getStringExtra(EXTRA_STEPS)!!)
            Results.clear()
            workflow.handler = CombinedWorkflowHandler(steps, Results.results, intent.getBooleanExtra(EXTRA_STOP_ON_ERROR, false))
        }
        workflow.getResult().observe(this) { endStep(it) }
        help.getError().observe(this) { error ->
            error?.let { endStep(RenbeDexWorkflowStep.Result.Error(RenbeDexErrorResult(it))) }
        }
        help.getReportedErrors().observe(this) { Log.e(TAG, "${it.screen.simpleName} ${it.source}", it.error) }
        // Registered before any step's nav host, whose own back handling (capture back to help) goes first.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                workflow.handler?.record(RenbeDexWorkflowStep.Result.Error(RenbeDexErrorResult(RenbeDexWorkflowError.Cancelled.INSTANCE)))
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        })
        if (savedInstanceState == null || fresh) {
            startNextStep()
        }
    }

    private fun endStep(result: RenbeDexWorkflowStep.Result) {
        if (isFinishing) return
        workflow.handler?.record(result)
        // After the screen that ended the step has returned from its callback.
        main.post { startNextStep() }
    }

    private fun startNextStep() {
        if (isFinishing) return
        val handler = workflow.handler ?: return
        val step = handler.next()
        if (step == null) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        help.saveSettings(step.settings)
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.renbedex_workflow_container, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        host.navController.graph = graphOf(step, host.navController)
    }

    private fun graphOf(step: RenbeDexWorkflowStep, controller: NavController): NavGraph {
        step.navGraphId?.let { return controller.navInflater.inflate(it) }
        val screen = screenOf(step.settings.mode)
        val graph = controller.navInflater.inflate(R.xml.renbedex_workflow_step)
        (graph.findNode(R.id.captureScreenFragment) as FragmentNavigator.Destination).apply {
            className = screen.fragment.name
            label = getString(screen.label)
        }
        return graph
    }

    /** The results of the last workflow, one per step in step order. */
    object Results {
        internal val results = mutableListOf<RenbeDexWorkflowStep.Result>()

        /** The results, as the workflow left them. */
        @JvmStatic
        fun get(): List<RenbeDexWorkflowStep.Result> = results.toList()

        /** Forgets them. */
        @JvmStatic
        fun clear() = results.clear()
    }

    /** Builds the Intent that starts a workflow. */
    companion object {
        private const val TAG = "RenbeDexWorkflow"
        private const val EXTRA_STEPS = "RenbeDexWorkflowSteps"
        private const val EXTRA_STOP_ON_ERROR = "RenbeDexWorkflowStopOnError"
        private val STEPS = ListSerializer(RenbeDexWorkflowStep.Companion.serializer())

        /**
         * The workflow of [step] and then [steps]; with [stopOnError] the first step that ends in
         * an error ends the workflow (the steps after it are recorded as skipped).
         */
        @JvmStatic
        fun newIntent(context: Context, step: RenbeDexWorkflowStep, vararg steps: RenbeDexWorkflowStep, stopOnError: Boolean): Intent =
            Intent(context, RenbeDexWorkflowActivity::class.java)
                .putExtra(EXTRA_STEPS, Json.encodeToString(STEPS, listOf(step) + steps))
                .putExtra(EXTRA_STOP_ON_ERROR, stopOnError)
    }
}
