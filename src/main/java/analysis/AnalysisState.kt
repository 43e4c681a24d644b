package analysis

/**
 * What a capture screen's analysis goes by besides its settings: whether the torch lights the
 * document, and whether the screen still takes frames (it stops at the step's outcome).
 */
class AnalysisState {
    @Volatile
    var torchOn: Boolean = false

    @Volatile
    var finished: Boolean = false
}
