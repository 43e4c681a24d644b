package com.lanlazo.renbedex.workflow.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanlazo.renbedex.core.Mrz
import com.lanlazo.renbedex.core.MrzData
import com.lanlazo.renbedex.workflow.RenbeDexErrorResult
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep

/**
 * Runs a workflow's steps in order: one result per step into [results], and the step behaviours:
 * an NFC step takes the MRZ an earlier document step read (and is skipped without one when its
 * behaviour says so), a barcode step with OnMissingNldBSN runs only for a Dutch document whose MRZ
 * lacks the BSN. A skipped step, and with [stopOnError] every step after one that ended in an
 * error, is recorded as CombinedWorkflowSkippedStep.
 */
class CombinedWorkflowHandler(
    private val steps: List<RenbeDexWorkflowStep>,
    private val results: MutableList<RenbeDexWorkflowStep.Result>,
    private val stopOnError: Boolean,
) {
    private var index = -1

    /** The step running now; null before the first and after the last. */
    val current: RenbeDexWorkflowStep?
        get() = steps.getOrNull(index)

    fun record(result: RenbeDexWorkflowStep.Result) {
        results.add(result)
    }

    /** Moves on to the next step that is to run and returns it; null when none is left. */
    fun next(): RenbeDexWorkflowStep? {
        while (++index < steps.size) {
            val step = steps[index]
            val stopped = stopOnError && results.any { it is RenbeDexWorkflowStep.Result.Error }
            if (!stopped && prepare(step)) return step
            record(RenbeDexWorkflowStep.Result.Error(RenbeDexErrorResult(RenbeDexWorkflowError.CombinedWorkflowSkippedStep.INSTANCE)))
        }
        return null
    }

    private fun prepare(step: RenbeDexWorkflowStep): Boolean = when (step.behavior) {
        RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.INSTANCE ->
            mrz()?.also { step.settings.nfc.mrz = it } != null
        RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.UseMrzIfAvailable.INSTANCE -> {
            mrz()?.let { step.settings.nfc.mrz = it }
            true
        }
        RenbeDexWorkflowStep.Behavior.OnMissingNldBSN.INSTANCE ->
            (mrz() as? MrzData)?.let { it.country == "NLD" && it.optionalData1.orEmpty().trim('<', ' ').isEmpty() } == true
        else -> true
    }

    /** The MRZ of the latest document session. */
    private fun mrz(): Mrz? = results.asReversed().firstNotNullOfOrNull {
        ((it as? RenbeDexWorkflowStep.Result.Success)?.result as? RenbeDexFinalResult.DocumentSession)?.extraction?.mrz
    }

    /** The running workflow, shared by the workflow activity and its screens. */
    class ViewModel : androidx.lifecycle.ViewModel() {
        var handler: CombinedWorkflowHandler? = null
        private val result = MutableLiveData<RenbeDexWorkflowStep.Result>()

        /** The step whose screens show now. */
        val step: RenbeDexWorkflowStep?
            get() = handler?.current

        fun getResult(): LiveData<RenbeDexWorkflowStep.Result> = result

        /** The current step's screen ends the step with [value]. */
        fun finishStep(value: RenbeDexWorkflowStep.Result) {
            result.value = value
        }
    }
}
