package persistence;

import java.util.Hashtable;
import otp.account.Account;
import otp.account.ServerResponse;

/**
 * Accounts held in memory only, in ServerResponse's encoded account form, so that each lookup
 * gives a fresh copy as a stored account would.
 */
public class InMemoryAccountStorage implements AccountStorage {
    private final Hashtable<String, String> accounts = new Hashtable<>();

    @Override
    public Account findAccount(String id) {
        String encoded = (id == null) ? null : accounts.get(id);
        return (encoded == null) ? null : ServerResponse.parseAccount(encoded);
    }

    @Override
    public void saveAccount(Account account) {
        accounts.put(account.getUniqueId(), ServerResponse.encodeAccount(account));
    }

    @Override
    public void removeAccount(String id) {
        accounts.remove(id);
    }
}
