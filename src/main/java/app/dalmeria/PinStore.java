package app.dalmeria;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * handler to store user pin in the app preference file
 *
 */

public final class PinStore
{
    private static final String PREFERENCE_FILE_KEY = "STRONG_AUTH_ANDROID_DEVICEPIN_PREFERENCE_FILE";

    /**
     * Function to store user pin in preference file
     * @param context : context of the application
     * @param key : key in preference
     * @param value : value to be stored in preference
     * @return : true if stored successfully otherwise false
     */
    public static boolean savePin(Context context, String key, String value)
    {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_KEY,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();

            return true;
        } catch (Exception e) {
            String.valueOf(e.getCause());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Function to read a pin stored in the preference file
     * @param context : context of the application
     * @param key : key in preference
     * @return : the stored value, or null
     */
    public static String getPin(Context context, String key)
    {
        return context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Function to remove user pin from preference file
     * @param context : context of the application
     * @param key : key in preference
     * @return : always true
     */
    public static boolean removePin(Context context, String key)
    {

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove(key);
        editor.commit();

        return true;

    }

}
