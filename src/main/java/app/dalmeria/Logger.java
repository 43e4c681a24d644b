/*
 * Static logging helpers: error calls build a "Line No: n : message" text, write it to the Android
 * error log and pass it to EventUploader with an optional API URL; debugEnabled gates the
 * debug-line helper.
 */
package app.dalmeria;

import android.util.Log;

import app.analytics.EventUploader;

/**
 * Handler to log the data.
 */
public class Logger
{

    /**
     * Public and mutable, so any caller can switch debug output on or off at run time.
     */
    public static boolean debugEnabled = false;



    public static void logInfo(String location, String message)
    {
    }

    public static void logDebugLine(String location, String message, int lineNumber)
    {
        if(debugEnabled)
        {
            String debuginfo = "Line No: " + lineNumber + " : " + message ;
        }
    }


    public static void logError(String location, String message, int lineNumber)
    {
        // Delegates with a null API URL, so the event is passed to EventUploader without a server
        // address.
        logErrorToRemote(location, message, lineNumber, null);
    }

    public static void logErrorToRemote(String location, String message, int lineNumber, String apiUrl) {
        String error = "Line No: " + lineNumber + " : " + message ;

        Log.e(location, error);
        EventUploader.logEvent(location, error, apiUrl);
    }
}
