package support

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lanlazo.renbedex.core.RenbeDexSettings

/** Whether the device has the camera a capture step's settings ask for, and what it can do. */
object CameraSupport {
    /** What the capture screens need to know of a camera. */
    data class Capabilities(
        /** Frames can be analysed as they come (auto trigger): the camera focuses by itself. */
        val autoAnalysisSupported: Boolean,
    )

    sealed class SupportResult {
        data class Supported(val capabilities: Capabilities) : SupportResult()
        object Unsupported : SupportResult()
    }

    /**
     * Looks for a camera facing the way [camera]'s profile says (back for documents, front for
     * faces) and answers [callback], unless [owner] is already destroyed. A back camera supports
     * auto analysis when it has continuous autofocus; a front camera (fixed focus at arm's
     * length) always does.
     */
    @JvmStatic
    fun check(context: Context, owner: LifecycleOwner, camera: RenbeDexSettings.Camera, callback: (SupportResult) -> Unit) {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val facing = when (camera.profile) {
            RenbeDexSettings.Camera.Profile.FACE_FRONT_CAMERA -> CameraCharacteristics.LENS_FACING_FRONT
            RenbeDexSettings.Camera.Profile.DOCUMENT_BACK_CAMERA -> CameraCharacteristics.LENS_FACING_BACK
        }
        val characteristics = manager.cameraIdList
            .map { manager.getCameraCharacteristics(it) }
            .firstOrNull { it.get(CameraCharacteristics.LENS_FACING) == facing }
        val result = if (characteristics == null) {
            SupportResult.Unsupported
        } else {
            val autoFocus = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
                ?.contains(CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE) == true
            SupportResult.Supported(Capabilities(facing == CameraCharacteristics.LENS_FACING_FRONT || autoFocus))
        }
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            callback(result)
        }
    }
}
