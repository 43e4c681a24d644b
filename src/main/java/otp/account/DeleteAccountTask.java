/*
 * Removes a stored account by identifier; a null identifier fails with INVALID_ACCOUNT_IDENTIFIER
 * before storage is touched, and the result is always null.
 */
package otp.account;

final class DeleteAccountTask extends AccountTask {

    @Override
    public final Object run() throws ProvisioningException
    {
        if(accountIdentifier == null)
        {
            throw AccountManager.createException(ErrorCodes.INVALID_ACCOUNT_IDENTIFIER);
        }
        manager.storage.removeAccount(accountIdentifier);
        return null;
    }

    DeleteAccountTask(AccountManager storejkotp, String accountidentifier)
    {
        manager = storejkotp;
        accountIdentifier = accountidentifier;
    }

    private AccountManager manager;
    private String accountIdentifier;
}
