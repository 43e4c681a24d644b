/*
 * Parses a JSON activation reply into a status, an optional error code and up to two accounts,
 * pairing them with the activation and transaction ids the caller already holds; the getters read
 * the result, and setStatus lets a caller replace the status later.
 */
package auth.transaction;

import data.store.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to /auto-enroll-account, kept as the pending activation until acknowledgeActivation:
 * {status, error_code?, account?, master_account?}, accounts described as in ActivationBatch.
 */
public class ActivationResult {
    private String status;
    private String errorCode;
    private Account account;
    private Account masterAccount;
    private String activationId;
    private String transactionId;

    public static ActivationResult parse(String response, String serverUrl, String displayName, String autoEnrollId, String transactionId) {
        ActivationResult result = new ActivationResult();
        // The ids are set before parsing, so a malformed reply still yields a result that names
        // its activation and transaction, with the rest left null.
        result.activationId = autoEnrollId;
        result.transactionId = transactionId;
        try {
            JSONObject json = new JSONObject(response);
            // optString with a null fallback leaves the status and error code null when their keys
            // are absent.
            result.status = json.optString("status", null);
            result.errorCode = json.optString("error_code", null);
            if (json.has("account")) {
                result.account = ActivationBatch.readAccount(json.getJSONObject("account"), serverUrl, displayName);
            }
            if (json.has("master_account")) {
                // The master account is read with no display name; only the account itself gets
                // the caller's.
                result.masterAccount = ActivationBatch.readAccount(json.getJSONObject("master_account"), serverUrl, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Account getAccount() {
        return account;
    }

    public Account getMasterAccount() {
        return masterAccount;
    }

    public String getActivationId() {
        return activationId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
