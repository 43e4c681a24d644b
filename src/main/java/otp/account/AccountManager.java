/*
 * Public entry point for account operations. Each call wraps its arguments in an AccountTask and
 * runs it through execute, which passes ProvisioningException on and wraps any other Exception as
 * INTERNAL_ERROR. Everything is rethrown without a throws clause. The account store and device
 * locker are shared by all tasks, which reach them through package-private fields. Subclasses plug
 * in a storage backend and a device lock through setStore and setDeviceLock.
 */
package otp.account;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import persistence.AccountStorage;
import platform.DeviceLock;
import platform.DeviceLocker;
import encoding.Encoders;
import logging.Log;

public abstract class AccountManager {
    AccountStore storage;
    DeviceLocker deviceLocker;

    /**
     * Whitespace-only text counts as blank, so "  " returns false.
     */
    static boolean isNonBlank(String stringToCheck) {
        return (stringToCheck != null) && (stringToCheck.trim().length() != 0);
    }

    static boolean isNonEmptyChars(char[] passcode) {
        return (passcode != null) && (passcode.length != 0);
    }

    static ProvisioningException createException(int code) {
        return ErrorCodes.exceptionForCode(code);
    }

    public void deleteAccount(String accountIdentifier) {
        log("Deleting account..." + accountIdentifier);
        execute(new DeleteAccountTask(this, accountIdentifier));
    }

    private Account doProvision(String accountURI, String deviceOfflineURI,
            char[] encKey, char[] passcode) {
        log("Provisioning Account...");
        // Argument order shifts here: deviceOfflineURI becomes the task's namespace and accountURI
        // becomes its account XML.
        return 
                (Account) execute(new ProvisionAccountTask(this, passcode,
                        deviceOfflineURI, accountURI, encKey));
    }

    private Object execute(AccountTask task) {
        try {
            try {
                // ProvisioningException passes through unchanged; any other Exception is wrapped
                // as INTERNAL_ERROR with its cause; an Error skips to the outer catch.
                return task.run();
            } catch (ProvisioningException e) {
                throw e;
            } catch (Exception e) {
                throw ErrorCodes.exceptionWithCause(ErrorCodes.INTERNAL_ERROR, e);
            }
        } catch (Throwable thrown) {
            // passes checked exceptions on without declaring them
            throw sneakyThrow(thrown);
        }
    }

    public String generateOtp(String accountIdentifier, String passcode,
                            Hashtable contextInfo) {
        log("Generating OTP for..." + accountIdentifier);
        AttributeBase task = new GenerateOtpTask(this, accountIdentifier, passcode);
        // The caller's table, which may be null, becomes the task's context and can receive
        // entries the task adds.
        task.attributes = contextInfo;
        return (String) execute(task);
    }

    private static  void log(String description) {
        Log.write("Lib - " + description);
    }

    public Account provisionAccount(String accountURI, String deviceOfflineURI,
                                 String encKey, String passcode) {
        return doProvision( accountURI
                           ,deviceOfflineURI
                           ,(encKey != null) ? encKey.toCharArray() : null
                           ,(passcode != null) ? passcode.toCharArray() : null );
    }

    public void setDeviceLock(DeviceLock deviceLock) {
        log("Setting device lock...");
        deviceLocker.setImpl(deviceLock);
    }

    public void setStore(AccountStorage accountStorage) {
        log("Setting store...");
        storage.setStorage(accountStorage);
    }

    public AccountManager() {
        log("Constructing...");
        storage = new AccountStore();
        deviceLocker = new DeviceLocker();
    }
    
    // General Utilities functions

    static byte[] toUtf8Bytes(char[] chars) throws ProvisioningException {
        byte[] bs = null;
        try {
            // An unsupported encoding becomes UTF8_ERROR with the original exception as cause.
            bs = Encoders.forName("UTF-8").encode(chars);
        } catch (UnsupportedEncodingException ex) {
            throw ErrorCodes.exceptionWithCause( ErrorCodes.UTF8_ERROR, ex);
        }
        return bs;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
