package otp.account;

import persistence.AccountStorage;
import persistence.InMemoryAccountStorage;

/**
 * Lookup and removal lowercase the key first, and null stays null. Until setStorage is called,
 * accounts are held only in memory. Errors: 12 for get, 11 for save, 13 for remove.
 */
public final class AccountStore {
  private AccountStorage storage;

  public AccountStore() {
    storage = new InMemoryAccountStorage();
  }

  /**
   * Gets the account with the specified key, which is lower-cased first.
   * <p/>
   * The token id of the returned account is set to its unique id.
   * 
   * @param aid
   *          account identifier value
   * @return account, as returned by the storage, <code>null</code> if not found
   * @throws ProvisioningException
   *           when accounts cannot be retrieved from the storage
   */
  public final Account getAccount(String aid) throws ProvisioningException {
    aid = normalizeKey(aid);
    Account account;
    try {
      account = storage.findAccount(aid);
    } catch (Exception e) {
      throw ErrorCodes
          .exceptionWithCause(12, e);
    }
    // Sets tokenId to the unique id, so saving this account unchanged later does not remove any
    // entry.
    cacheAccountId(account);
    return account;
  }

  /**
   * Saves the specified account to the storage.
   * 
   * @param account
   *          account to save; if its token id is set and differs from its
   *          unique id, the entry under the old token id is removed first; the
   *          token id is then set to the unique id before calling
   *          {@link AccountStorage#saveAccount}
   * @throws ProvisioningException
   *           when the account cannot be saved to the storage
   */
  public final void saveAccount(Account account) throws ProvisioningException {
    // When the unique id has changed since the account was loaded, the entry under the old token
    // id is removed first so no stale copy remains. If that removal fails, error 13 is thrown and
    // nothing is saved.
    if (account.tokenId != null
        && !account.tokenId.equals(account.getUniqueId())) {
      // stored under a different id -- remove the old entry
      removeAccount(account.tokenId);
    }
    // This must come after the comparison above, because it overwrites tokenId.
    cacheAccountId(account);

    try {
      storage.saveAccount(account);
    } catch (Exception e) {
      throw ErrorCodes
          .exceptionWithCause(11, e);
    }
  }

  /**
   * Sets the storage for accounts.
   * 
   * @param storage
   *          storage engine
   */
  public final void setStorage(AccountStorage storage) {
    this.storage = storage;
  }

  /**
   * Removes the specified account from the storage.
   * 
   * @param aid
   *          identifier of the account to remove
   * @throws ProvisioningException
   *           when the account cannot be removed from the storage
   */
  public final void removeAccount(String aid) throws ProvisioningException {
    aid = normalizeKey(aid);
    try {
      storage.removeAccount(aid);
    } catch (Exception e) {
      throw ErrorCodes.exceptionWithCause(
          13, e);
    }
  }

  // /////////////////////////////////////////////////////////////////////////
  // PRIVATE METHODS//
  // /////////////////////////////////////////////////////////////////////////
  /**
   * Caches the account ID.
   * 
   * @param account
   *          account whose token id is set to its unique id; may be
   *          <code>null</code>
   */
  private static void cacheAccountId(Account account) {
    if (account == null) {
      return;
    }
    account.tokenId = account.getUniqueId();
  }

  /**
   * Normalizes key for a given account.
   * 
   * @param key
   *          key to use
   * @return lowercase key
   */
  private static String normalizeKey(String key) {
    if (key == null) {
      return null;
    }
    return key.toLowerCase();
  }
}
