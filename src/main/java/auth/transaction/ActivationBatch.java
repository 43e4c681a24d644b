/*
 * Holds one parsed linked-activation answer: parse fills the master account, its iv and one entry
 * per returned account, keyed by transaction_ref_id in answer order. AccountsActivationResponse
 * turns the entries into its activation list, and getAccounts supplies the accounts that
 * acknowledgements are matched against by account id.
 */
package auth.transaction;

import data.store.Account;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A linked activation waiting for its PIN: the server's answer to /activate-linked-accounts, kept until
 * acknowledgeLinkedActivations has acknowledged it. Entries keep the order of the answer.
 */
public class ActivationBatch {
    private String serverUrl;
    private String transactionRefId;
    private Account masterAccount;
    private String masterIv;
    /**
     * A repeated transaction_ref_id replaces the earlier entry but keeps its first position.
     */
    private final LinkedHashMap<String, AccountEntry> accountEntries = new LinkedHashMap<>();

    /**
     * Reads the answer {status, transaction_ref_id, master_account?, accounts: [...]}. Each account entry
     * is matched to its request by transaction_ref_id for the display name. Null unless the status is
     * SUCCESS.
     */
    public static ActivationBatch parse(String response, String serverUrl, AccountRequest[] requests) throws JSONException {
        JSONObject json = new JSONObject(response);
        // A missing or non-SUCCESS status returns null before anything else is read, so callers
        // must check for null.
        if (!"SUCCESS".equals(json.optString("status"))) {
            return null;
        }
        ActivationBatch batch = new ActivationBatch();
        batch.serverUrl = serverUrl;
        batch.transactionRefId = json.optString("transaction_ref_id", null);
        // Without master_account, masterAccount and masterIv stay null, which
        // AccountsActivationResponse reads as no PIN required.
        JSONObject master = json.optJSONObject("master_account");
        if (master != null) {
            // The master account gets no display name, and a master object lacking iv throws
            // JSONException.
            batch.masterAccount = readAccount(master, serverUrl, null);
            batch.masterIv = master.getString("iv");
        }
        // Unlike master_account, accounts is required; getJSONArray throws JSONException when it
        // is absent.
        JSONArray accounts = json.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject entry = accounts.getJSONObject(i);
            String refId = entry.getString("transaction_ref_id");
            String status = entry.getString("status");
            Account account = null;
            // Only SUCCESS entries get an Account; other entries still keep their status and error
            // code.
            if ("SUCCESS".equals(status)) {
                String displayName = null;
                // The scan never stops early, so if two requests share a ref id the later display
                // name wins; with no match the name stays null.
                for (AccountRequest request : requests) {
                    if (refId.equals(request.getTransactionRefId())) {
                        displayName = request.getDisplayName();
                    }
                }
                account = readAccount(entry, serverUrl, displayName);
            }
            // error_code, sa_transaction_id and iv are optional and stored as null when absent.
            batch.accountEntries.put(refId, new AccountEntry(refId, status, entry.optString("error_code", null),
                    entry.optString("sa_transaction_id", null), entry.optString("iv", null), account));
        }
        return batch;
    }

    /** An account as the server describes it, on the server it was activated on. */
    static Account readAccount(JSONObject json, String serverUrl, String displayName) throws JSONException {
        Account account = new Account();
        // account_id and account_type are required and throw JSONException when missing; the
        // remaining fields fall back to null.
        account.setAccountId(json.getString("account_id"));
        account.setAccountType(json.getString("account_type"));
        account.setDisplayName(displayName);
        account.setServerUrl(serverUrl);
        account.setOrgName(json.optString("org_name", null));
        account.setUserProfileName(json.optString("user_profile_name", null));
        account.setDeviceCredProfile(json.optString("device_cred_profile", null));
        account.setUserCredProfile(json.optString("user_cred_profile", null));
        account.setDeviceSecret(json.optString("device_secret", null));
        account.setUserSecret(json.optString("user_secret", null));
        return account;
    }

    /** The accounts of the entries that have one, by account id. */
    public LinkedHashMap<String, Account> getAccounts() {
        // A new map on every call: entries r1 (SUCCESS, account A1) and r2 (FAILURE, no account)
        // give just {A1}; a repeated account id keeps the later account.
        LinkedHashMap<String, Account> accounts = new LinkedHashMap<>();
        for (AccountEntry entry : accountEntries.values()) {
            if (entry.getAccount() != null) {
                accounts.put(entry.getAccount().getAccountId(), entry.getAccount());
            }
        }
        return accounts;
    }

    public LinkedHashMap<String, AccountEntry> getAccountEntries() {
        // Returns the live map, so status changes made through AccountEntry.setStatus show in
        // later reads.
        return accountEntries;
    }

    public Account getMasterAccount() {
        return masterAccount;
    }

    public String getMasterIv() {
        return masterIv;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }
}
