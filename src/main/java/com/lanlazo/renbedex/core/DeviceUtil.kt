package com.lanlazo.renbedex.core

import android.content.Context
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Surface

object DeviceUtil {
    /** The rotation of the default display, one of Surface.ROTATION_0 to ROTATION_270. */
    @JvmStatic
    fun getRotation(context: Context): Int =
        (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY).rotation

    /**
     * Whether a frame must be turned a quarter to be seen in [orientation]
     * (Configuration.ORIENTATION_*): a frame turned by 90 or 270 degrees ([frameRotation]) against
     * the display, or a display whose [rotation] (Surface.ROTATION_*) shows the other orientation,
     * each turn it a quarter; both together cancel out.
     */
    @JvmStatic
    fun needsRotation(rotation: Int, orientation: Int, frameRotation: Int): Boolean {
        val displayLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        val frameTurned = frameRotation % 180 != 0
        return frameTurned != (displayLandscape != (orientation == Configuration.ORIENTATION_LANDSCAPE))
    }
}
