package auth.transaction;

/**
 * What verifyPinForTransaction keeps for the autoEnroll that follows it: the auto-enrol id, the
 * transaction, the PIN and the credential made from it.
 */
public class AutoEnrollCache {
    private String autoEnrollId;
    private TransactionDetailsResponse transaction;
    private String pin;
    private String encryptedPin;

    /** True for no cache, or one nothing was put in. */
    public static boolean isEmpty(AutoEnrollCache cache) {
        return cache == null || (cache.autoEnrollId == null && cache.transaction == null
                && cache.pin == null && cache.encryptedPin == null);
    }

    public String getAutoEnrollId() {
        return autoEnrollId;
    }

    public void setAutoEnrollId(String autoEnrollId) {
        this.autoEnrollId = autoEnrollId;
    }

    public TransactionDetailsResponse getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionDetailsResponse transaction) {
        this.transaction = transaction;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getEncryptedPin() {
        return encryptedPin;
    }

    public void setEncryptedPin(String encryptedPin) {
        this.encryptedPin = encryptedPin;
    }
}
