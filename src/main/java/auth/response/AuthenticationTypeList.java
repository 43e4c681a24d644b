/*
 * Converts a list of modality statuses into a JSON array of two-key objects. The constructor wraps
 * each entry in an AuthenticationTypeEntry right away, so conversion failures surface at
 * construction and toJson only collects each wrapper's object.
 */
package auth.response;

import auth.transaction.AuthModalityStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AuthenticationTypeList {
    private final ArrayList<AuthenticationTypeEntry> authenticationTypes = new ArrayList<>();

    public AuthenticationTypeList(ArrayList<AuthModalityStatus> list) {
        for (AuthModalityStatus entry : list) {
            authenticationTypes.add(new AuthenticationTypeEntry(entry));
        }
    }

    public JSONArray toJson() throws JSONException {
        JSONArray _JsonArray = new JSONArray();
        for (AuthenticationTypeEntry entry : authenticationTypes) {
            _JsonArray.put(entry.toJson());
        }
        return _JsonArray;
    }
}
