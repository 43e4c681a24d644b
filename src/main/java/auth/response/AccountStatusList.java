/*
 * Serializes a list of account statuses into a JSON array for a response. The list is kept by
 * reference and read only when toJson runs. Each entry becomes one object with status, accountId,
 * displayName and errorCode keys, in list order.
 */
package auth.response;

import auth.transaction.AccountStatus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatusList {
    private final List<AccountStatus> accountStatuses;

    public AccountStatusList(List<AccountStatus> accountStatuses) {
        this.accountStatuses = accountStatuses;
    }

    public JSONArray toJson() throws JSONException {
        JSONArray _JsonArray = new JSONArray();

        // An empty list yields an empty array, not an error.
        for (AccountStatus accountStatus : accountStatuses) {
            JSONObject _JsonObject = new JSONObject();
            _JsonObject.put("status", accountStatus.getStatus());
            _JsonObject.put("accountId", accountStatus.getAccountId());
            _JsonObject.put("displayName", accountStatus.getDisplayName());
            _JsonObject.put("errorCode", accountStatus.getErrorCode());
            _JsonArray.put(_JsonObject);
        }
        return _JsonArray;
    }
}
