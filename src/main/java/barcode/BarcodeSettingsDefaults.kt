package barcode

import android.content.res.Configuration
import android.view.Surface
import com.lanlazo.renbedex.core.RenbeDexSettings.Analysis.Barcode

/** What the barcode step reads from its settings. */
object BarcodeSettingsDefaults {
    /** The trigger; a missing one is a configuration error. */
    @JvmStatic
    fun getTrigger(barcode: Barcode): Barcode.Trigger =
        barcode.trigger ?: throw IllegalArgumentException("Required parameter 'trigger' is missing from RenbeDexSettings")

    /**
     * The orientation (Configuration.ORIENTATION_*) a barcode is captured in: the one the display's
     * [rotation] (Surface.ROTATION_*) gives.
     */
    @JvmStatic
    fun resolveAutoTrigger(barcode: Barcode, rotation: Int): Int =
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
}
