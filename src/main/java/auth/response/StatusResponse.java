/*
 * Copies the status, error code and transaction id of an auto-enrollment result and writes them as
 * a JSON object.
 */
package auth.response;

import auth.transaction.AutoEnrollmentResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse {
    private final String status;
    private final String errorCode;
    private final String transactionId;

    /**
     * Values are read once here, and the source object is not retained.
     */
    public StatusResponse(AutoEnrollmentResponse data) {
        this.status = data.getStatus();
        this.errorCode = data.getErrorCode();
        this.transactionId = data.getTransactionId();
    }
    public JSONObject toJson() throws JSONException {
        JSONObject _JsonObject = new JSONObject();
        _JsonObject.put("status", this.status);
        _JsonObject.put("transactionId", this.transactionId);
        _JsonObject.put("errorCode", this.errorCode);
        return _JsonObject;
    }
}
