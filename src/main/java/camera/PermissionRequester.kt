package camera

import android.Manifest
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.lanlazo.renbedex.core.RenbeDexSettings
import support.CameraSupport
import support.Permissions

/**
 * For a help screen whose step has no trigger yet: is the camera there to be used, and may its
 * frames be analysed automatically.
 */
object PermissionRequester {
    sealed class Outcome {
        /** The camera may be used; [settings] says whether auto analysis is on. */
        data class Granted(val settings: AutoAnalysis) : Outcome()

        /** The camera permission is missing, or the device has no such camera. */
        object Denied : Outcome()
    }

    data class AutoAnalysis(val isEnabled: Boolean)

    @JvmStatic
    fun request(context: Context, owner: LifecycleOwner, camera: RenbeDexSettings.Camera, callback: (Outcome) -> Unit) {
        if (!Permissions.isGranted(context, Manifest.permission.CAMERA)) {
            callback(Outcome.Denied)
            return
        }
        CameraSupport.check(context, owner, camera) {
            callback(
                when (it) {
                    is CameraSupport.SupportResult.Supported -> Outcome.Granted(AutoAnalysis(it.capabilities.autoAnalysisSupported))
                    CameraSupport.SupportResult.Unsupported -> Outcome.Denied
                }
            )
        }
    }
}
