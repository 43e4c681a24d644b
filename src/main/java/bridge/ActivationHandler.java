/*
 * Turns one plugin call that carries a list of activation entries and a server URL into a deferred
 * job that asks MobileAuthClient to verify all the entries in one request. The JSON arguments are
 * read eagerly, so malformed input throws JSONException to the caller before any job exists. The
 * returned Runnable makes the SDK call and replies through the Cordova CallbackContext: SUCCESS
 * sends a JSON payload and FAILURE sends the SDK's error code.
 */
package bridge;

import android.util.Log;

import auth.error.ActivationError;
import auth.response.MultipleAccountActivationResponse;
import auth.response.ResponseException;
import auth.transaction.AccountRequest;
import auth.transaction.AccountsActivationResponse;

import authsdk.MobileAuthClient;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationHandler {

  public static Runnable verifyMultipleAccounts(final MobileAuthClient client, final JSONArray arguments, final CallbackContext callbackContext) throws JSONException {
    JSONObject argumentsObj = arguments.getJSONObject(0);
    JSONArray rawRequests = argumentsObj.getJSONArray("multipleAccountActivationList");
    final String serverURL = argumentsObj.getString("serverURL");
    // The array keeps the list order, so accountRequests[i] matches list entry i, and an empty
    // list still yields a zero-length array that is passed to verifyActivation.
    final AccountRequest[] accountRequests = new AccountRequest[rawRequests.length()];
    for (int i = 0; i < rawRequests.length(); i++) {
      JSONObject rawReq = rawRequests.getJSONObject(i);
      String refId = rawReq.getString("activationRefId");
      String code = rawReq.getString("activationCode");
      String displayName = rawReq.getString("displayName");
      AccountRequest req = new AccountRequest(refId, code, displayName);
      accountRequests[i] = req;
    }
    Runnable runnable = new Runnable() {
      public void run() {
        AccountsActivationResponse actRes = client.verifyActivation(accountRequests, serverURL);
        String status = actRes.getStatus();

        if ("SUCCESS".equals(status)) {
          try {
            MultipleAccountActivationResponse mr = new MultipleAccountActivationResponse(actRes);
            callbackContext.success(mr.toJson());
          } catch (JSONException e) {
            Log.e("SCA", "ActivationHandler.verifyActivationUsingMultipleAccountsParams failure 1: " + e.toString());
            // Both conversion failures reply with the same generic code, so the JS side cannot
            // tell them apart; only the log suffix 1 or 2 shows which one happened.
            callbackContext.error("UNKNOWN_SDK_ERROR");
          } catch (ResponseException e) {
            Log.e("SCA", "ActivationHandler.verifyActivationUsingMultipleAccountsParams failure 2: " + e.toString());
            callbackContext.error("UNKNOWN_SDK_ERROR");
          }
          return;
        } else if ("FAILURE".equals(status)) {
          try {
            // If building ActivationError throws, the catch below replies UNKNOWN_SDK_ERROR
            // instead of the SDK's own error code.
            ActivationError error = new ActivationError(actRes);
            String errorCode = actRes.getErrorCode();
            Log.e("SCA", "ActivationHandler.verifyActivationUsingMultipleAccountsParams failure 3: " + errorCode);
            callbackContext.error(errorCode);
          } catch (Exception e) {
            Log.e("SCA", "ActivationHandler.verifyActivationUsingMultipleAccountsParams failure 5: " + e.toString());
            callbackContext.error("UNKNOWN_SDK_ERROR");
          }
        }
      }
    };
    return runnable;
  }

}
