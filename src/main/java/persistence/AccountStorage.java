package persistence;

import otp.account.Account;

/**
 * Where AccountStore keeps accounts, each under its unique id (lower case). Failures are thrown
 * as they come; AccountStore turns them into its error codes.
 */
public interface AccountStorage {
    /** The account stored under the id, or null. */
    Account findAccount(String id) throws Exception;

    /** Stores the account under its unique id, replacing what was there. */
    void saveAccount(Account account) throws Exception;

    void removeAccount(String id) throws Exception;
}
