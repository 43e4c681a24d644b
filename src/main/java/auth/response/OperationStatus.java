package auth.response;

import auth.transaction.AuthenticationStatusResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationStatus {
    private final String status;
    private final String errorCode;

    /**
     * The pair's first item is taken as the status and the second as the error code.
     */
    public OperationStatus(AuthenticationStatusResponse data) {
        this.status = data.getFirst();
        this.errorCode = data.getSecond();
    }
    public JSONObject toJson() throws JSONException {
        JSONObject _JsonObject = new JSONObject();
        _JsonObject.put("status", this.status);
        _JsonObject.put("errorCode", this.errorCode);
        return _JsonObject;
    }
}
