/*
 * Builds Runnables for PIN-related plugin calls: checking whether a PIN is set up, acknowledging
 * linked activations with a PIN, and verifying a PIN. Each factory reads its JSON argument up
 * front, so a missing key throws before a job exists. Each job answers the Cordova CallbackContext
 * when it is run.
 */
package bridge;

import android.util.Log;

import auth.response.AccountStatusList;
import auth.response.TransactionResponse;
import auth.transaction.AccountStatus;
import auth.transaction.VerifyResponse;

import authsdk.MobileAuthClient;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinActionFactory {
    public static Runnable sendPluginResult(final MobileAuthClient client, final CallbackContext callbackContext) {
        return new Runnable() {
            @Override
            public void run() {
                // The boolean is sent as an OK PluginResult rather than through success or error,
                // so false still arrives as a successful reply.
                PluginResult r = new PluginResult(PluginResult.Status.OK, isSupported(client));
                callbackContext.sendPluginResult(r);
            }
        };
    }

    /**
     * Reads isPinSetUp directly on the calling thread, while sendPluginResult defers the same
     * check into its Runnable.
     */
    public static boolean isSupported(MobileAuthClient client) {
        return client.isPinSetUp();
    }

    public static Runnable listTransactions(final MobileAuthClient client, final JSONArray arguments,
                                            final CallbackContext callbackContext) throws JSONException {
        JSONObject args = arguments.getJSONObject(0);
        final String pin = args.getString("userPin");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A null list from the SDK counts as failure, and a JSONException while
                // serializing also falls through to the single UNKNOWN_SDK_ERROR reply below.
                List<AccountStatus> result = client.acknowledgeLinkedActivations(pin);

                if (result != null) {
                    try {
                        AccountStatusList accountStatusList = new AccountStatusList(result);
                        // The return keeps the generic error below from being sent after a
                        // success.
                        callbackContext.success(accountStatusList.toJson().toString());
                        return;
                    } catch (JSONException e) {
                    }
                }

                callbackContext.error("UNKNOWN_SDK_ERROR");
            }
        };

        return runnable;
    }

    public static Runnable verifyPin(final MobileAuthClient client, final JSONArray arguments,
                                     final CallbackContext callbackContext) throws JSONException {
        JSONObject args = arguments.getJSONObject(0);
        final String pin = args.getString("pin");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                VerifyResponse verifyResp = client.verifyPin(pin);

                if ("SUCCESS".equals(verifyResp.getStatus())) {
                    TransactionResponse tResponse = null;
                    try {
                        tResponse = new TransactionResponse(verifyResp);
                        String json = tResponse.toJson().toString();
                        callbackContext.success(tResponse.toJson());
                        return;
                    } catch (JSONException e) {
                        Log.e("SCA", "Result parsing failed (verifyPin)!");
                    }
                } else if ("FAILURE".equals(verifyResp.getStatus())) {
                    String transactionId = verifyResp.getTransactionId();
                    String errorCode = verifyResp.getErrorCode();
                    Log.e("SCA", "PIN Verification Failed." + errorCode);

                    // Only ERROR_INVALID_PIN is renamed to ERROR_INCORRECT_PIN; any other FAILURE
                    // code falls through to UNKNOWN_SDK_ERROR.
                    if (errorCode.equals("ERROR_INVALID_PIN")) {
                        callbackContext.error("ERROR_INCORRECT_PIN");
                        return;
                    }
                } else {
                    return;
                }

                // Reached after a JSON serialization failure on the success path, or after a
                // FAILURE whose code is not mapped above.
                callbackContext.error("UNKNOWN_SDK_ERROR");
            }
        };

        return runnable;
    }
}
