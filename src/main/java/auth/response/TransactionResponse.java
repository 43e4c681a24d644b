/*
 * Turns a verification result into a JSON object with status, errorCode and transactionId, reading
 * the three values once at construction.
 */
package auth.response;

import auth.transaction.VerifyResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionResponse {
    private final String status;
    private final String errorCode;
    private final String transactionId;

    public TransactionResponse(VerifyResponse data) {
        this.status = data.getStatus();
        this.errorCode = data.getErrorCode();
        this.transactionId = data.getTransactionId();
    }
    /**
     * Produces the same shape as StatusResponse. Any value left null by the source is omitted,
     * since put drops null values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject _JsonObject = new JSONObject();
        _JsonObject.put("status", this.status);
        _JsonObject.put("errorCode", this.errorCode);
        _JsonObject.put("transactionId", this.transactionId);
        return _JsonObject;
    }
}
