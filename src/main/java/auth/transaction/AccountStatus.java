package auth.transaction;

import data.store.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The acknowledgement of one activation (or an error of the whole acknowledgement, with no account). */
public class AccountStatus {
    private final String status;
    private final String accountId;
    private final String displayName;
    private final String errorCode;

    /** A failure of the acknowledgement as a whole. */
    public AccountStatus(String errorCode) {
        this(errorCode, null);
    }

    /** A failure for the account with this display name. */
    public AccountStatus(String errorCode, String displayName) {
        this("FAILURE", null, displayName, errorCode);
    }

    private AccountStatus(String status, String accountId, String displayName, String errorCode) {
        this.status = status;
        this.accountId = accountId;
        this.displayName = displayName;
        this.errorCode = errorCode;
    }

    /** The server's answer {status, error_code?} to /acknowledge-activation for one account. */
    public static AccountStatus parse(String response, String displayName, String accountId) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            return new AccountStatus("FAILURE", accountId, displayName, "ERROR_SDK_INTERNAL");
        }
        return new AccountStatus(json.optString("status", null), accountId, displayName, json.optString("error_code", null));
    }

    /**
     * The server's answer to /acknowledge-linked-activation: {accounts: [{account_id, status,
     * error_code?}]}, named by the batch's accounts.
     */
    public static List<AccountStatus> parseList(String response, Map<String, Account> accounts) throws JSONException {
        List<AccountStatus> statuses = new ArrayList<>();
        JSONArray list = new JSONObject(response).getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String accountId = item.getString("account_id");
            Account account = accounts.get(accountId);
            statuses.add(new AccountStatus(item.getString("status"), accountId,
                    account == null ? null : account.getDisplayName(), item.optString("error_code", null)));
        }
        return statuses;
    }

    /** Every account of the batch as not acknowledged (no answer could be read). */
    public static List<AccountStatus> fromAccounts(Map<String, Account> accounts) {
        List<AccountStatus> statuses = new ArrayList<>();
        for (Account account : accounts.values()) {
            statuses.add(new AccountStatus("FAILURE", account.getAccountId(), account.getDisplayName(), null));
        }
        return statuses;
    }

    public String getStatus() {
        return status;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
