package workflow

import android.content.pm.ActivityInfo
import com.lanlazo.renbedex.core.RenbeDexSettings

/** The orientation a step's screens are locked in while its help screen shows. */
object OrientationResolver {
    /**
     * Face and voice steps are held upright; document and barcode steps follow the device (null:
     * no lock), since their help layouts have landscape variants. [prefs] carries no orientation
     * of its own here.
     */
    @JvmStatic
    fun resolve(prefs: RenbeDexSettings.Prefs, mode: RenbeDexSettings.Mode): Int? = when (mode) {
        RenbeDexSettings.Mode.FACE, RenbeDexSettings.Mode.VOICE -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else -> null
    }
}
