/*
 * This returns true only when ContextCompat reports PERMISSION_GRANTED for the named permission,
 * and false otherwise.
 */
package support

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Runtime permission checks of the capture screens. */
object Permissions {
    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
