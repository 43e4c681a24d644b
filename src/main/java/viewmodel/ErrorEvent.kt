package viewmodel

import androidx.fragment.app.Fragment

/** An error a workflow screen ran into: what was thrown, by which screen (class and instance), and where. */
data class ErrorEvent(
    val error: Throwable,
    val screen: Class<out Fragment>,
    val screenId: Int,
    val source: ErrorSource,
)
