/*
 * Turns the server's JSON reply to a transaction cancel into a result holding status, transaction
 * ID and error code, and removes the transaction from AuthMethodCache when the reply reports
 * success or carries any error code. parse starts from an empty instance and fills only the fields
 * whose keys are present, so unset fields stay null. A null string or unparseable JSON yields an
 * instance with every field null, including status.
 */
package auth.transaction;

import android.content.Context;

import app.dalmeria.AuthMethodCache;
import app.dalmeria.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelTransactionResponse {
    private String errorCode;
    private String status;
    private String transactionId;

    private static String tag = "CANCELTRANSACTIONRESPONSE";

    public CancelTransactionResponse() {
    }

    /**
     * Builds a failed result directly from a local error code, without parsing any reply.
     */
    public CancelTransactionResponse(String str) {
        status = "FAILURE";
        errorCode = str;
    }

    private void setStatus(String str) {
        status = str;
    }

    private void setTransactionId(String str) {
        transactionId = str;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setErrorCode(String str) {
        errorCode = str;
    }

    public static CancelTransactionResponse parse (Context context,String str) {
        CancelTransactionResponse cancelTransactionResponse = new CancelTransactionResponse();
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // The ID is read before status and error_code because both cache removals below
                // pass getTransactionId(), which is still null if this key is absent.
                if (jSONObject.has("sa_transaction_id")) {
                    cancelTransactionResponse.setTransactionId(jSONObject.getString("sa_transaction_id"));
                }
                if (jSONObject.has("status")) {
                    cancelTransactionResponse.setStatus(jSONObject.getString("status"));
                    // The comparison is case-sensitive, so a status of "success" is stored but
                    // does not remove the transaction.
                    if (cancelTransactionResponse.getStatus().equals("SUCCESS")){
                        AuthMethodCache.getInstance(context).removeTransaction(cancelTransactionResponse.getTransactionId());
                    }
                }
                if (jSONObject.has("error_code")) {
                    // Any error code removes the transaction, before the code itself is checked.
                    AuthMethodCache.getInstance(context).removeTransaction(cancelTransactionResponse.getTransactionId());
                    // Only "no_pending_transactions" is renamed to a local code; any other server
                    // code is stored exactly as received.
                    if (jSONObject.getString("error_code").equals("no_pending_transactions")) {
                        Logger.logError(tag,"ERROR_NO_TRANSACTION_AVAILABLE :: Invalid_credential response from server.", new Throwable().getStackTrace()[0].getLineNumber());
                        cancelTransactionResponse.setErrorCode("ERROR_NO_TRANSACTION_AVAILABLE");
                    }
                    else{
                        cancelTransactionResponse.setErrorCode(jSONObject.getString("error_code"));
                    }
                }
            } catch (JSONException e) {
                // Fields set before the exception are kept, and the partly filled object is still
                // returned.
                e.printStackTrace();
            }
        }
        return cancelTransactionResponse;
    }
}
