/*
 * Captures the status, transaction id, retry flag and error code of an authentication result and
 * writes them as one JSON object.
 */
package auth.response;

import auth.transaction.AuthenticationResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationStatus {
    private final String status;
    private final String transactionId;
    /**
     * This is a primitive boolean, so unlike the string fields it is always present in the JSON,
     * as either true or false.
     */
    private final boolean attemptAgain;
    private final String errorCode;

    /**
     * Every value is read eagerly here, and the source object is not retained.
     */
    public AuthenticationStatus(AuthenticationResponse _Data) {
        this.status = _Data.getStatus();
        this.transactionId = _Data.getTransactionId();
        this.attemptAgain = _Data.isAttemptAgain();
        this.errorCode = _Data.getErrorCode();
    }
    public JSONObject toJson() throws JSONException {
        JSONObject _JsonObject = new JSONObject();
        _JsonObject.put("status", this.status);
        _JsonObject.put("transactionId", this.transactionId);
        _JsonObject.put("attemptAgain", this.attemptAgain);
        _JsonObject.put("errorCode", this.errorCode);
        return _JsonObject;
    }
}
