/*
 * Turns the server's reply to a credential verification into a status, transaction ID, mapped
 * error code and retry flag. The status starts as FAILURE and becomes SUCCESS only when the
 * reply's status matches "SUCCESS" ignoring case. On a failed verification in the auto-enroll
 * flow, the transaction is removed from AuthMethodCache unless the reply allows another attempt.
 * JSON errors are swallowed, and the fields read up to that point are returned.
 */
package auth.transaction;

import android.content.Context;

import app.dalmeria.AuthMethodCache;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResponse {
    private String status;
    private String transactionId;
    private String errorCode;
    /**
     * True only when attempt_again reads as the string "true"; it stays false when the key is
     * missing.
     */
    private boolean attemptAgain;

    public VerifyResponse(){

    }

    public VerifyResponse(String status, String errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    public VerifyResponse(String status, String errorCode, String transactionId) {
        this.status = status;
        this.errorCode = errorCode;
        this.transactionId = transactionId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String str) {
        this.errorCode = str;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setTransactionId(String str) {
        this.transactionId = str;
    }

    public void setAttemptAgain(boolean attemptAgain) {
        this.attemptAgain = attemptAgain;
    }

    /**
     * Parse the verification response.
     *
     * @param response The response as a string.
     *
     * @return The parsed response.
     */
    public static VerifyResponse parse(final String response, Context context, String transactionId) {
        VerifyResponse verifyResponseRead = new VerifyResponse();
        // Set up front so that a missing or unknown status, or an unparseable reply, still reports
        // failure.
        verifyResponseRead.setStatus("FAILURE");

        try {
            JSONObject jsonObject = new JSONObject(response);

            if(jsonObject.has("status")) {
                // The transaction ID is read only when the reply also has a status.
                if (jsonObject.has("sa_transaction_id")) {
                    verifyResponseRead.setTransactionId(jsonObject.getString("sa_transaction_id"));
                }
                String status = jsonObject.getString("status");
                if("FAILURE".equalsIgnoreCase(status)) {
                    if(jsonObject.has("error_code")) {
                        String errorCode = jsonObject.getString("error_code");
                        // Only three server codes are kept; any other code becomes
                        // ERROR_SERVER_INTERNAL. When error_code is absent, errorCode stays null.
                        if ("invalid_credentials".equals(errorCode)) {
                            verifyResponseRead.setErrorCode("ERROR_INVALID_PIN");
                        } else if ("attempts_exhausted".equals(errorCode)) {
                            verifyResponseRead.setErrorCode("attempts_exhausted");
                        } else if ("inactive_account".equals(errorCode)) {
                            verifyResponseRead.setErrorCode("inactive_account");
                        } else{
                            verifyResponseRead.setErrorCode("ERROR_SERVER_INTERNAL");
                        }
                    }

                    /*
                    * In an auto-enrollment flow where no further attempt is allowed, remove the transaction from the cache.
                    * */
                    String authFlow = AuthMethodCache.getInstance(context).getAuthFlow(transactionId);
                    // The cache lookup uses the caller's transactionId, not the one in the reply,
                    // and the null checks come only after the lookup.
                    if (transactionId != null && authFlow != null && "flow_autoenroll".equals(authFlow)) {
                        // The transaction is kept only when attempt_again reads exactly "true".
                        // For example, "false" or a missing key removes it.
                        if (!(jsonObject.has("attempt_again")) || !jsonObject.getString("attempt_again").equals("true")){
                            AuthMethodCache.getInstance(context).removeTransaction(transactionId);
                        }
                    }

                } else if ("SUCCESS".equalsIgnoreCase(status)) {
                    // Stored in upper case whatever case the server used, so callers can compare
                    // with equals.
                    verifyResponseRead.setStatus("SUCCESS");
                }
            }

            // Read whatever the status is, even when the reply has no status key at all.
            if(jsonObject.has("attempt_again")) {
                verifyResponseRead.setAttemptAgain(
                        jsonObject.getString("attempt_again").equals("true")
                );
            }
        } catch (final JSONException ignored) {
            //No-op
        }

        return verifyResponseRead;
    }
}
