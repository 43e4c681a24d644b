/*
 * Holds one modality's type and status as strings, converted when the object is built, and writes
 * them as a two-key JSON object. AuthenticationTypeList creates one of these per entry.
 */
package auth.response;

import auth.transaction.AuthModalityStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationTypeEntry {
    private final String authenticationType;
    private final String authenticationTypeStatus;

    public AuthenticationTypeEntry(AuthModalityStatus entry) {
        // Both getters must return non-null, because toString is called on their results directly.
        authenticationType = entry.getAuthenticationType().toString();
        authenticationTypeStatus = entry.getAuthenticationTypeStatus().toString();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject _JsonObject = new JSONObject();
        _JsonObject.put("authenticationType", this.authenticationType);
        _JsonObject.put("authenticationTypeStatus", this.authenticationTypeStatus);
        return _JsonObject;
    }
}
