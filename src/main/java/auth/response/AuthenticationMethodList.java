/*
 * Turns a list of authentication types into a JSON array of their toString forms, keeping the
 * list's order.
 */
package auth.response;

import auth.transaction.AuthenticationType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AuthenticationMethodList {

    private final ArrayList<AuthenticationType> authenticationMethods;

    public AuthenticationMethodList(ArrayList<AuthenticationType> authenticationMethods) {
        this.authenticationMethods = authenticationMethods;
    }

    public JSONArray toJson() throws JSONException {
        JSONArray _JsonArray = new JSONArray();
        for (AuthenticationType entry : authenticationMethods) {
            // Uses toString, while AuthenticationResponseJson writes getValue, so the two outputs
            // encode the same types differently.
            _JsonArray.put(entry.toString());
        }
        return _JsonArray;
    }

}
