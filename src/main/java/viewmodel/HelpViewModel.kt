package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError

/**
 * Shared by the workflow activity and the screens of the current step: the step's settings, the
 * error that ends the step, and errors the screens report without ending it.
 */
class HelpViewModel : ViewModel() {
    private val settings = MutableLiveData<RenbeDexSettings>()
    private val error = MutableLiveData<RenbeDexWorkflowError?>()
    private val reported = MutableLiveData<ErrorEvent>()

    fun getSettings(): LiveData<RenbeDexSettings> = settings

    /** The current step's settings, as the screens (and a trigger chosen on the help screen) leave them. */
    fun saveSettings(value: RenbeDexSettings) {
        settings.value = value
    }

    /** Ends the current step with [value]; the workflow activity records it and goes on. */
    fun getError(): LiveData<RenbeDexWorkflowError?> = error

    fun showError(context: Context, value: RenbeDexWorkflowError) {
        error.value = value
    }

    /** Errors the screens ran into and recovered from (the step goes on); the activity logs them. */
    fun getReportedErrors(): LiveData<ErrorEvent> = reported

    fun reportError(event: ErrorEvent) {
        reported.value = event
    }
}
