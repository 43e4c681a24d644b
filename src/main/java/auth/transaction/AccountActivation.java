/*
 * Holds one activation result with getters only; AccountsActivationResponse makes one per batch
 * entry and builds a fresh one, rather than changing it, when an acknowledgement alters its status
 * or error code.
 */
package auth.transaction;

/** The outcome of one requested activation, as the page receives it. */
public class AccountActivation {
    /**
     * Compared with FAILURE to choose the response's overall status and error code.
     */
    private final String status;
    private final String displayName;
    /**
     * Null when the server returned no account; such an activation is never matched to an
     * acknowledgement.
     */
    private final String accountId;
    private final String errorCode;
    private final String referenceId;

    public AccountActivation(String status, String displayName, String accountId, String errorCode, String referenceId) {
        this.status = status;
        this.displayName = displayName;
        this.accountId = accountId;
        this.errorCode = errorCode;
        this.referenceId = referenceId;
    }

    public String getStatus() {
        return status;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getReferenceId() {
        return referenceId;
    }
}
