/*
 * Single unit of work run by AccountManager.execute, returning its result.
 */
package otp.account;

abstract class AccountTask {
    public abstract Object run() throws ProvisioningException;
}
