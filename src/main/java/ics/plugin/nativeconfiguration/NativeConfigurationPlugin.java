/*
 * Switches the app's language from JavaScript. The single "setNativeLanguage" action takes a
 * language code, makes it the JVM default locale and applies it to the activity's resource
 * configuration, then reports success.
 */
package ics.plugin.nativeconfiguration;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public final class NativeConfigurationPlugin extends CordovaPlugin {

    private final void setLanguage(final String language) {
        // Lowercasing with Locale.ROOT keeps the result independent of the device's current
        // locale, so "EN" becomes "en" on every device.
        final String lowerCase = language.toLowerCase(Locale.ROOT);
        final Locale loc = new Locale(lowerCase);
        Locale.setDefault(loc);
        final Resources resources =
                cordova.getActivity().getResources();
        final Configuration config = resources.getConfiguration();
        config.setLocale(loc);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    public boolean execute(final String action, final JSONArray args,
                           final CallbackContext callbackContext) throws JSONException {

      // Any other action returns false, so Cordova counts it as not handled by this plugin.
      if (action.equals("setNativeLanguage")) {
        String lang = args.getString(0);
        setLanguage(lang);
        callbackContext.success();
        return true;
      }

      return false;
    }

}
