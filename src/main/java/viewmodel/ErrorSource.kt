package viewmodel

/** Where an error reported by a workflow screen came from. */
sealed class ErrorSource {
    sealed class Navigation : ErrorSource() {
        /** Moving to the next destination of the step's navigation graph failed. */
        object Failure : Navigation()
    }
}
