package data.base;

import android.content.Context;
import android.content.SharedPreferences;
import otp.account.Account;
import otp.account.ServerResponse;
import persistence.AccountStorage;

/**
 * The device's store of OTP accounts: each account in the app's private preferences under its
 * unique id, in ServerResponse's encoded account form (encodeAccount / parseAccount).
 */
public class BaseStore implements AccountStorage {
    private final SharedPreferences accounts;

    public BaseStore(Context context) {
        accounts = context.getSharedPreferences("otp_accounts", Context.MODE_PRIVATE);
    }

    @Override
    public Account findAccount(String name) {
        String encoded = (name == null) ? null : accounts.getString(name, null);
        return (encoded == null) ? null : ServerResponse.parseAccount(encoded);
    }

    @Override
    public void saveAccount(Account account) throws Exception {
        if (!accounts.edit().putString(account.getUniqueId(), ServerResponse.encodeAccount(account)).commit()) {
            throw new Exception("Unable to write the account");
        }
    }

    @Override
    public void removeAccount(String name) throws Exception {
        if (!accounts.edit().remove(name).commit()) {
            throw new Exception("Unable to remove the account");
        }
    }
}
