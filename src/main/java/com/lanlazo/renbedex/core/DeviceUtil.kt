package com.lanlazo.renbedex.core

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

object DeviceUtil {
    /** The rotation of the default display, one of Surface.ROTATION_0 to ROTATION_270. */
    @JvmStatic
    fun getRotation(context: Context): Int =
        (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY).rotation
}
