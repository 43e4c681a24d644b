package bridge;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import authsdk.MobileAuthClient;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The page's way into the strong-authentication SDK: each action is the bridge factory method of the
 * same name, whose Runnable does the SDK work on Cordova's thread pool, or shows its dialog on the UI
 * thread. The SDK is set up on the Cordova activity: initSdk registers the device (its ANDROID_ID
 * stands for the push registration id, the app having no push service; its model is the nickname).
 */
public class MobileAuthPlugin extends CordovaPlugin {
    private MobileAuthClient client;

    @Override
    protected void pluginInitialize() {
        Activity activity = cordova.getActivity();
        MobileAuthClient.initSdk(activity,
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), Build.MODEL);
        client = new MobileAuthClient(activity);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Activity activity = cordova.getActivity();
        // getTransaction and cancelTransaction take no arguments as null.
        JSONArray optionalArgs = args.length() == 0 ? null : args;
        Runnable work;
        switch (action) {
            case "verifyMultipleAccounts":
                work = ActivationHandler.verifyMultipleAccounts(client, args, callbackContext);
                break;
            case "listTransactions":
                work = PinActionFactory.listTransactions(client, args, callbackContext);
                break;
            case "sendPluginResult":
                work = PinActionFactory.sendPluginResult(client, callbackContext);
                break;
            case "verifyPin":
                work = PinActionFactory.verifyPin(client, args, callbackContext);
                break;
            case "getTransaction":
                work = TransactionRunnables.getTransaction(client, optionalArgs, callbackContext);
                break;
            case "cancelTransaction":
                work = TransactionRunnables.cancelTransaction(client, optionalArgs, callbackContext);
                break;
            case "authenticateWithUserPin":
                work = SdkActionFactory.authenticateWithUserPin(client, args, callbackContext);
                break;
            case "authenticateAndEnroll":
                work = SdkActionFactory.authenticateAndEnroll(client, args, callbackContext);
                break;
            case "listEnrollments":
                work = SdkActionFactory.listEnrollments(client, callbackContext);
                break;
            case "updateAuthenticationType":
                work = SdkActionFactory.updateAuthenticationType(client, args, callbackContext);
                break;
            case "listAuthenticators":
                work = SdkActionFactory.listAuthenticators(client, callbackContext);
                break;
            case "getEnrolledFingerprints":
                work = SdkActionFactory.getEnrolledFingerprints(activity, callbackContext);
                break;
            case "listDevices":
                work = SdkStatusRunnables.listDevices(client, callbackContext);
                break;
            case "statusCheck":
                work = SdkStatusRunnables.statusCheck(client, callbackContext);
                break;
            case "authenticateWithTouchId":
                activity.runOnUiThread(SdkActionFactory.authenticateWithTouchId(client, activity, args, callbackContext));
                return true;
            case "authenticateWithDialog":
                activity.runOnUiThread(SdkActionFactory.authenticateWithDialog(client, activity, args, callbackContext));
                return true;
            default:
                return false;
        }
        cordova.getThreadPool().execute(work);
        return true;
    }
}
