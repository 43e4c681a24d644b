/*
 * Rebuilds a transaction-details object from the JSON written by AuthenticationResponseJson, so
 * code that takes a TransactionDetailsResponse can use parsed data. The constructor reads
 * everything into its own fields up front, and the overridden getters return those fields in place
 * of the parent's. errorCode is not read, and getErrorCode is not overridden here.
 */
package auth.response;

import auth.transaction.AuthenticationType;
import auth.transaction.TransactionDetailsResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsedAuthenticationResponse extends TransactionDetailsResponse {
    private String status2;
    private String transactionId2;
    private String transactionMessage2;
    private String displayName3;
    private String autoEnrollId2;
    private String requestorAppURL;
    private ArrayList<AuthenticationType> authenticationTypes2;

    public ParsedAuthenticationResponse(JSONObject jsonObject) throws JSONException {
        // status, transactionId, transactionMessage, displayName and authenticationTypes are
        // required. getString and getJSONArray throw JSONException when a key is absent, so one
        // missing key fails the whole parse.
        status2 = jsonObject.getString("status");
        transactionId2 = jsonObject.getString("transactionId");
        transactionMessage2 = jsonObject.getString("transactionMessage");
        displayName3 = jsonObject.getString("displayName");
        // These two keys are optional; when either is absent, its field stays null.
        if(jsonObject.has("autoEnrollId")) {
            autoEnrollId2 = jsonObject.getString("autoEnrollId");
         }
        if(jsonObject.has("requestorAppURL")){
            requestorAppURL = jsonObject.getString("requestorAppURL");
        }
        // Each element must be readable by getInt. The list is pre-sized to the array's length and
        // keeps its order, so [1, 3] becomes fromValue(1) followed by fromValue(3).
        JSONArray authenticationTypes = jsonObject.getJSONArray("authenticationTypes");
        int _Length = authenticationTypes.length();
        authenticationTypes2 = new ArrayList<>(_Length);
        for (int i=0; i<_Length; i++) {
            authenticationTypes2.add(AuthenticationType.fromValue(authenticationTypes.getInt(i)));
        }
    }
    @Override
    public ArrayList<AuthenticationType> getAuthenticationTypes() {
        return this.authenticationTypes2;
    }
    @Override
    public String getAutoEnrollId(){
        return this.autoEnrollId2;
    }
    @Override
    public String getDisplayName() {
        return this.displayName3;
    }
    @Override
    public String getRequestorAppUrl() {
        return this.requestorAppURL;
    }
    @Override
    public String getStatus() {
        return this.status2;
    }
    @Override
    public String getTransactionId() {
        return this.transactionId2;
    }
    @Override
    public String getTransactionMessage() {
        return this.transactionMessage2;
    }

}
