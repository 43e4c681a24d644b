/*
 * Copies a transaction-details result into fields at construction and serializes it as the JSON
 * object describing an authentication transaction. ParsedAuthenticationResponse reads this shape
 * back into a TransactionDetailsResponse, so the keys written here and the keys it reads must stay
 * in step.
 */
package auth.response;

import auth.transaction.AuthenticationType;
import auth.transaction.TransactionDetailsResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationResponseJson {

    private final String status;
    private final String transactionId;
    private final String transactionMessage;
    private final String displayName;
    /**
     * Held by reference from the source and iterated in toJson, so it must be non-null by then.
     */
    private final ArrayList<AuthenticationType> authenticationTypes;
    private final String errorCode;
    private final String autoEnrollId;
    private final String requestorAppURL;


    public AuthenticationResponseJson(TransactionDetailsResponse _TransactionData) {
        this.status = _TransactionData.getStatus();
        this.transactionId = _TransactionData.getTransactionId();
        this.transactionMessage = _TransactionData.getTransactionMessage();
        this.displayName = _TransactionData.getDisplayName();
        this.authenticationTypes = _TransactionData.getAuthenticationTypes();
        this.errorCode = _TransactionData.getErrorCode();
        this.autoEnrollId = _TransactionData.getAutoEnrollId();
        this.requestorAppURL = _TransactionData.getRequestorAppUrl();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject _JsonObject = new JSONObject();
        _JsonObject.put("status", this.status);
        _JsonObject.put("transactionId", this.transactionId);
        _JsonObject.put("transactionMessage", this.transactionMessage);
        _JsonObject.put("displayName", this.displayName);
        // Types are written with getValue, which is the form ParsedAuthenticationResponse reads
        // back through getInt and AuthenticationType.fromValue.
        JSONArray _AuthenticationTypes = new JSONArray();
        for (AuthenticationType authenticationType : this.authenticationTypes) {
            _AuthenticationTypes.put(authenticationType.getValue());
        }
        _JsonObject.put("authenticationTypes", _AuthenticationTypes);
        _JsonObject.put("errorCode", this.errorCode);
        _JsonObject.put("autoEnrollId", this.autoEnrollId);
        // An empty string replaces null so this key is always present. org.json's put drops null
        // values, so a null autoEnrollId or errorCode simply disappears from the output.
        _JsonObject.put("requestorAppURL", this.requestorAppURL != null ? this.requestorAppURL : "");
        return _JsonObject;
    }
}
