/*
 * Wraps two MobileAuthClient operations as Runnables that answer a Cordova CallbackContext. One
 * unenrolls all accounts and replies with a plain SUCCESS or FAILURE string; the other returns the
 * linked account details as JSON.
 */
package bridge;

import java.util.ArrayList;

import auth.response.LinkedAccountList;
import auth.transaction.AccountDetails;

import authsdk.MobileAuthClient;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class SdkStatusRunnables {

    public static Runnable statusCheck(final MobileAuthClient client, final CallbackContext callbackContext) {
        return new Runnable() {
            @Override
            public void run() {
                // Calls unenrollAllAccounts(true, false), and its Boolean result alone picks the
                // reply, with no error code from the SDK.
                Boolean status = client.unenrollAllAccounts(true, false);
                if (status) {
                    callbackContext.success("SUCCESS");
                } else {
                    callbackContext.error("FAILURE");
                }
            }
        };
    }

    public static Runnable listDevices(final MobileAuthClient client, final CallbackContext callbackContext) {
        return new Runnable() {
            @Override
            public void run() {
                ArrayList<AccountDetails> ad = client.getAccountDetails();
                LinkedAccountList linkedAccountList = null;
                try {
                    // Only a JSON serialization failure yields UNKNOWN_SDK_ERROR.
                    linkedAccountList = new LinkedAccountList(ad);
                    callbackContext.success(linkedAccountList.toJson());
                } catch (JSONException e) {
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                }
            }
        };
    }
}
