package support

import android.content.Context
import com.lanlazo.renbedex.core.RenbeDexSettings

/**
 * The help screens' "don't show again" choice, kept per use case in the app's preferences: when
 * set, the help screen of that use case goes straight on to capture.
 */
object SettingsStore {
    private const val PREFERENCES = "renbedex_workflow"

    private fun key(settings: RenbeDexSettings) = "skipHelp_" + settings.mode.name

    @JvmStatic
    fun isAutoEnabled(context: Context, settings: RenbeDexSettings): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key(settings), false)

    @JvmStatic
    fun saveAutoEnabled(context: Context, settings: RenbeDexSettings, enabled: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key(settings), enabled).apply()
    }
}
