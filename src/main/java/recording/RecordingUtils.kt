package recording

import com.lanlazo.renbedex.core.RenbeDexSettings

/** Session recording of the capture screens. */
object RecordingUtils {
    /** A step records its session when its camera settings name a recording mode. */
    @JvmStatic
    fun isRecordingEnabled(recordingMode: RenbeDexSettings.Camera.RecordingMode?): Boolean = recordingMode != null
}
