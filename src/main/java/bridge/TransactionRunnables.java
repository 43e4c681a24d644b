/*
 * Builds Runnables that fetch or cancel pending authentication transactions through
 * MobileAuthClient. getTransaction reads transactionId, accountId and accountType when arguments
 * are given and otherwise asks for the current transaction. Both paths share one private runnable,
 * which answers the CallbackContext with JSON on SUCCESS or with an error code parsed from the
 * response on FAILURE. cancelTransaction defers all argument parsing into its runnable, so bad
 * input becomes an UNKNOWN_SDK_ERROR reply instead of a thrown exception.
 */
package bridge;

import android.util.Log;

import auth.error.TransactionError;
import auth.error.TransactionErrorParser;
import auth.response.ActivationStatusResponse;
import auth.response.AuthenticationResponseJson;
import auth.response.ParsedAuthenticationResponse;
import auth.transaction.CancelTransactionResponse;
import auth.transaction.TransactionDetailsResponse;

import authsdk.MobileAuthClient;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRunnables {

    public static Runnable cancelTransaction(final MobileAuthClient client, final JSONArray arguments,
                                             final CallbackContext callbackContext) {
        return new Runnable() {
            @Override
            public void run() {
                // A null arguments array is checked inside run, so it produces an error reply
                // instead of an exception when the factory is called.
                if (arguments == null) {
                    Log.e("SCA", "Cancel transaction is missing arguments.");
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                    return;
                }

                // The outer try covers reading arguments[0] and its transactionResponse key. The
                // inner try covers parsing that string, making the SDK call and serializing the
                // reply, so the log line shows which stage failed.
                try {
                    JSONObject argumentsObj = arguments.getJSONObject(0);
                    String rawAresponse = argumentsObj.getString("transactionResponse");

                    try {
                        JSONObject tranJson = new JSONObject(rawAresponse);
                        ParsedAuthenticationResponse tran = new ParsedAuthenticationResponse(tranJson);

                        // The cancel request is built from the same serialized transactionResponse
                        // JSON that the authenticate factories accept.
                        CancelTransactionResponse resp = client.cancelTransaction(tran);
                        String status = resp.getStatus();

                        if ("SUCCESS".equals(status)) {
                            ActivationStatusResponse statusResponse = new ActivationStatusResponse(resp);
                            callbackContext.success(statusResponse.toJson());
                        } else {
                            // Any status other than SUCCESS is reported with the SDK's error code
                            // as-is.
                            String errorCode = resp.getErrorCode();
                            Log.e("SCA", "Error cancelling transaction: " + errorCode);
                            callbackContext.error(errorCode);
                        }
                    } catch (JSONException e) {
                        Log.e("SCA", "Cancel transaction response could not be JSON parsed from:" + rawAresponse);
                        callbackContext.error("UNKNOWN_SDK_ERROR");
                    }
                } catch (JSONException e) {
                    Log.e("SCA", "Unable to retrieve arguments for cancel transaction.");
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                }
            }
        };
    }

    /**
     * The three ids work as a set: when all are non-null, getTransactionById is called; otherwise
     * the no-argument getTransaction is used.
     */
    private static Runnable getTransactionRunnable(final MobileAuthClient client, final String transactionId,
                                                   final String accountId, final String accountTypeStr,
                                                   final CallbackContext callbackContext) {
        return new Runnable() {
            @Override
            public void run() {

                TransactionDetailsResponse tdr;

                // getString throws on a missing key, so through getTransaction the ids are either
                // all set or all null.
                if (transactionId != null && accountId != null && accountTypeStr != null) {
                    tdr = client.getTransactionById(transactionId, accountId, accountTypeStr);
                } else {
                    tdr = client.getTransaction();
                }

                if ("SUCCESS".equals(tdr.getStatus())) {
                    try {
                        // On success the details are serialized through
                        // AuthenticationResponseJson; a serialization failure replies with a
                        // descriptive message rather than UNKNOWN_SDK_ERROR.
                        AuthenticationResponseJson resp = new AuthenticationResponseJson(tdr);
                        callbackContext.success(resp.toJson());
                    } catch (JSONException e) {
                        callbackContext.error("Result parsing failed (getTransaction)!");
                    }
                } else if ("FAILURE".equals(tdr.getStatus())) {
                    try {
                        // TransactionErrorParser pulls the error code from the failed response and
                        // can itself throw JSONException.
                        TransactionError error = new TransactionErrorParser(tdr);
                        String errorCode = error.getErrorCode();
                        callbackContext.error(errorCode);
                    } catch (JSONException e) {
                        callbackContext.error("Error parsing failed (getTransaction)!");
                    }
                }
            }
        };
    }

    public static Runnable getTransaction(final MobileAuthClient client, final JSONArray arguments,
                                          final CallbackContext callbackContext) throws JSONException {
        String transactionId = null;
        String accountId = null;
        String accountTypeStr = null;

        // With null arguments all three ids stay null and the runnable fetches the current
        // transaction. Example: arguments of [{transactionId, accountId, accountType}] select that
        // specific transaction.
        if (arguments != null) {
            JSONObject argumentsObj = arguments.getJSONObject(0);
            transactionId = argumentsObj.getString("transactionId");
            accountId = argumentsObj.getString("accountId");
            accountTypeStr = argumentsObj.getString("accountType");
        }

        return getTransactionRunnable(client, transactionId, accountId, accountTypeStr, callbackContext);
    }
}
