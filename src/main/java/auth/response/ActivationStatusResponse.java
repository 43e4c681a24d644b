/*
 * Captures the status, transaction id and error code of a cancel-transaction result once, at
 * construction, and renders them as a flat JSON object.
 */
package auth.response;

import auth.transaction.CancelTransactionResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationStatusResponse {
    private final String status;
    private final String transactionId;
    private final String errorCode;

    public ActivationStatusResponse(CancelTransactionResponse _Data) {
        this.status = _Data.getStatus();
        this.transactionId = _Data.getTransactionId();
        this.errorCode = _Data.getErrorCode();
    }
    /**
     * org.json's put removes a key whose value is null, so a missing error code is left out of the
     * object rather than written as JSON null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject _JsonObject = new JSONObject();
        _JsonObject.put("status", this.status);
        _JsonObject.put("transactionId", this.transactionId);
        _JsonObject.put("errorCode", this.errorCode);
        return _JsonObject;
    }
}
