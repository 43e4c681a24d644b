package auth.transaction;

import android.content.Context;

import app.dalmeria.AuthMethodCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of authenticating a transaction. A FAILURE made on the device carries the SDK's error code;
 * the server's answer to /authenticate-txn is read by parse.
 */
public class AuthenticationResponse {
    private String status;
    private String transactionId;
    private String errorCode;
    private boolean attemptAgain;
    private boolean invalidPin;

    public AuthenticationResponse(String errorCode) {
        this.status = "FAILURE";
        this.errorCode = errorCode;
    }

    /** An outcome known on the device (the PIN verified for an auto-enrolment: task.BiometricAuthTask). */
    public AuthenticationResponse(String status, String transactionId, String errorCode) {
        this.status = status;
        this.transactionId = transactionId;
        this.errorCode = errorCode;
    }

    /**
     * Reads {status, sa_transaction_id, error_code?, attempt_again?}. The server's invalid_credentials
     * becomes ERROR_INVALID_PIN and no_pending_transactions ERROR_NO_TRANSACTION_AVAILABLE; other codes
     * pass as they are. A transaction that is done (SUCCESS, or no attempt left) leaves AuthMethodCache.
     */
    public static AuthenticationResponse parse(Context context, String response) {
        AuthenticationResponse result = new AuthenticationResponse("ERROR_SDK_INTERNAL");
        try {
            JSONObject json = new JSONObject(response);
            result.status = json.optString("status", "FAILURE");
            result.transactionId = json.optString("sa_transaction_id", null);
            result.attemptAgain = "true".equals(json.optString("attempt_again"));
            String code = json.optString("error_code", null);
            result.errorCode = "invalid_credentials".equals(code) ? "ERROR_INVALID_PIN"
                    : "no_pending_transactions".equals(code) ? "ERROR_NO_TRANSACTION_AVAILABLE" : code;
            if (result.transactionId != null && ("SUCCESS".equals(result.status) || !result.attemptAgain)) {
                AuthMethodCache.getInstance(context).removeTransaction(result.transactionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isAttemptAgain() {
        return attemptAgain;
    }

    /** Marks a failure as a PIN of the wrong form, which the caller tells apart from other errors. */
    public void setInvalidPin(boolean invalidPin) {
        this.invalidPin = invalidPin;
    }
}
