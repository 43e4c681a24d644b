package auth.transaction;

/** One activation the page asks for: the reference the server issued it under, its code and a display name. */
public class AccountRequest {
    private final String transactionRefId;
    private final String activationCode;
    private final String displayName;

    public AccountRequest(String transactionRefId, String activationCode, String displayName) {
        this.transactionRefId = transactionRefId;
        this.activationCode = activationCode;
        this.displayName = displayName;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public String getDisplayName() {
        return displayName;
    }
}
