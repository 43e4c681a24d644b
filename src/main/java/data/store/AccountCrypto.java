package data.store;

import app.dalmeria.AppException;
import app.dalmeria.PinStore;

import java.util.Hashtable;

/**
 * The account secrets in the OTP library (SdkContext's OtpClient): a secret the server issued is
 * provisioned under a PIN, and the account keeps the id of the OTP account made from it. A credential
 * is the code that OTP account gives for a PIN; the server checks it against the secret it issued, so
 * a wrong PIN gives a code it refuses. The user credential is under the user's PIN, the device
 * credential under the code PinStore keeps for the account.
 */
public final class AccountCrypto {
    private AccountCrypto() {
    }

    /**
     * Provisions the issued secret (the server's account XML), masked under encryptionKey, for the
     * server at serverUrl, and puts it under the PIN.
     */
    public static otp.account.Account createOtpAccount(String secret, String serverUrl, String encryptionKey, byte[] pin) throws AppException {
        try {
            return SdkContext.getInstance().getOtpClient().provisionAccount(secret, serverUrl, encryptionKey, new String(pin));
        } catch (Exception e) {
            throw new AppException(e);
        }
    }

    public static boolean saveAccount(Account account) {
        return SdkContext.getInstance().getAuthDatabase().saveAccount(account);
    }

    /** Removes a provisioned secret; false when the OTP library could not. */
    public static boolean deleteSecret(String secretId) {
        try {
            SdkContext.getInstance().getOtpClient().deleteAccount(secretId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The credential of the type ("user_credential" or "device_credential") for the PIN. */
    public static String generateCredential(Account account, String credentialType, String pin) throws AppException {
        return code(account, credentialType, pin, new Hashtable<String, String>());
    }

    /** The credential bound to the signing data, which is the challenge of the code. */
    public static String generateSignedCredential(Account account, String credentialType, String pin, String signingData) throws AppException {
        Hashtable<String, String> context = new Hashtable<>();
        context.put("challenge", signingData);
        return code(account, credentialType, pin, context);
    }

    /** The credential of a stored account, looked up by id and type. */
    public static String generateOtp(String accountId, String accountType, String credentialType, String pin) throws AppException {
        return generateCredential(stored(accountId, accountType), credentialType, pin);
    }

    public static String generateSignedOtp(String accountId, String accountType, String credentialType, String pin, String signingData) throws AppException {
        return generateSignedCredential(stored(accountId, accountType), credentialType, pin, signingData);
    }

    private static Account stored(String accountId, String accountType) throws AppException {
        Account account = SdkContext.getInstance().getAuthDatabase().getAccount(accountId, accountType);
        if (account == null) {
            throw new AppException("ERROR_ACCOUNT_NOT_FOUND", "No account " + accountId);
        }
        return account;
    }

    private static String code(Account account, String credentialType, String pin, Hashtable<String, String> context) throws AppException {
        boolean device = "device_credential".equals(credentialType);
        String secretId = device ? account.getDeviceSecret() : account.getUserSecret();
        SdkContext sdk = SdkContext.getInstance();
        try {
            String passcode = device ? PinStore.getPin(sdk.getContext(), account.getAccountId()) : pin;
            return sdk.getOtpClient().generateOtp(secretId, passcode, context);
        } catch (Exception e) {
            throw new AppException(e);
        }
    }
}
