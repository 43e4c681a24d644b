/*
 * Serializes linked accounts into a JSON array, one object per account with accountType, accountId
 * and displayName, in list order.
 */
package auth.response;

import auth.transaction.AccountDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkedAccountList {

    /**
     * Kept by reference, so entries added to the caller's list before toJson runs appear in the
     * output.
     */
    private final ArrayList<AccountDetails> accounts;

    public LinkedAccountList(ArrayList<AccountDetails> accounts) {
        this.accounts = accounts;
    }

    public JSONArray toJson() throws JSONException {
        JSONArray _JsonArray = new JSONArray();

        // An empty list produces an empty array.
        for (AccountDetails account : accounts) {
            JSONObject _JsonObject = new JSONObject();
            _JsonObject.put("accountType", account.getAccountType());
            _JsonObject.put("accountId", account.getAccountId());
            _JsonObject.put("displayName", account.getDisplayName());
            _JsonArray.put(_JsonObject);
        }
        return _JsonArray;
    }
}
