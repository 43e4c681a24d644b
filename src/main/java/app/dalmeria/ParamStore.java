/*
 * Stores and reads device parameters in a private preference file shared by every method here. The
 * read helpers return the caller's default or null when a key is absent. saveParam also records
 * the app's version code the first time any parameter is saved, and reports failure by returning
 * false.
 */
package app.dalmeria;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * handler to store device parameters
 *
 */
public class ParamStore
{
    private static final String PREFERENCE_FILE_KEY = "STRONG_AUTH_DEVICEPARAM_PREFERENCE_FILE";

    /**
     * Used for tunable values such as connection timeouts and retry counts, with defaultVal
     * applying whenever the key has never been saved.
     */
    public static int getInt2(Context context, String key, int defaultVal)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        int value = preferences.getInt(key, defaultVal);
        return value;
    }

    public static String getString2(Context context, String key)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        String value = preferences.getString(key, null);
        return value;
    }

    public static boolean contains2(Context context, String key)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (preferences.contains(key))
            return true;
        else
            return false;
    }

    public static boolean saveParam(Context context, String key, String value)
    {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // The version code is written only while the key is missing, so it keeps the version
            // that was installed at the first save and is not updated later.
            if(!preferences.contains("com.ca.safp.appVersion"))
            {
                // If the package lookup throws, the catch returns false before the commit, so the
                // requested value is not saved either.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int version = pInfo.versionCode;
                editor.putInt("com.ca.safp.appVersion", version);
            }
            editor.putString(key, value);
            editor.commit();
            return true;
        }
        catch(Exception e)
        {
            String.valueOf(e.getCause());
            return false;
        }

    }
}
