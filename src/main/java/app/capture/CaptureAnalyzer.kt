package app.capture

import com.lanlazo.renbedex.core.Frame

/** Analyses the frames of a capture step, one at a time, each into an [R]. */
interface CaptureAnalyzer<out R : CaptureResult> {
    /** What [frame] asks of the user; a frame the analyzer refuses ends in an [AnalysisException]. */
    suspend fun analyze(frame: Frame): R

    /** Releases what the analyzer holds; no frame is analysed after this. */
    fun dispose()
}
