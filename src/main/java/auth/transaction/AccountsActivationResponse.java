package auth.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of verifyActivation: one AccountActivation per requested activation. The status is
 * FAILURE with the error code of the first activation that failed, or of the SDK when none was made.
 */
public class AccountsActivationResponse {
    private final String status;
    private final String errorCode;
    private final List<AccountActivation> accountActivations;
    private final Boolean isPINRequired;

    /** The SDK refused or failed before any activation; no list. */
    public AccountsActivationResponse(String errorCode) {
        this("FAILURE", errorCode, null, null);
    }

    public AccountsActivationResponse(List<AccountActivation> accountActivations) {
        this(accountActivations, null);
    }

    /** A batch waiting for its PIN: a PIN is required when the server sent a master account for it. */
    public AccountsActivationResponse(ActivationBatch batch) {
        this(activations(batch), batch.getMasterAccount() != null);
    }

    private AccountsActivationResponse(List<AccountActivation> accountActivations, Boolean isPINRequired) {
        this(accountActivations, firstFailure(accountActivations), isPINRequired);
    }

    private AccountsActivationResponse(List<AccountActivation> accountActivations, AccountActivation failure, Boolean isPINRequired) {
        this(failure == null ? "SUCCESS" : "FAILURE", failure == null ? null : failure.getErrorCode(),
                accountActivations, isPINRequired);
    }

    private AccountsActivationResponse(String status, String errorCode, List<AccountActivation> accountActivations, Boolean isPINRequired) {
        this.status = status;
        this.errorCode = errorCode;
        this.accountActivations = accountActivations;
        this.isPINRequired = isPINRequired;
    }

    /** A batch acknowledged at once with the PIN already set up: no PIN is required. */
    public static AccountsActivationResponse from(ActivationBatch batch) {
        return new AccountsActivationResponse(activations(batch), false);
    }

    /**
     * The activations as their acknowledgements left them: an account whose acknowledgement did not
     * succeed takes its status and error code; an acknowledgement failure for no account fails the whole.
     */
    public AccountsActivationResponse withAcknowledgements(List<AccountStatus> acknowledgements) {
        List<AccountActivation> merged = new ArrayList<>();
        for (AccountActivation activation : accountActivations) {
            AccountActivation result = activation;
            for (AccountStatus ack : acknowledgements) {
                if (activation.getAccountId() != null && activation.getAccountId().equals(ack.getAccountId())) {
                    result = new AccountActivation(ack.getStatus(), activation.getDisplayName(), activation.getAccountId(),
                            ack.getErrorCode(), activation.getReferenceId());
                }
            }
            merged.add(result);
        }
        for (AccountStatus ack : acknowledgements) {
            if (ack.getAccountId() == null && !"SUCCESS".equals(ack.getStatus())) {
                return new AccountsActivationResponse(ack.getErrorCode());
            }
        }
        return new AccountsActivationResponse(merged, isPINRequired);
    }

    private static List<AccountActivation> activations(ActivationBatch batch) {
        List<AccountActivation> activations = new ArrayList<>();
        for (AccountEntry entry : batch.getAccountEntries().values()) {
            activations.add(new AccountActivation(entry.getStatus(),
                    entry.getAccount() == null ? null : entry.getAccount().getDisplayName(),
                    entry.getAccount() == null ? null : entry.getAccount().getAccountId(),
                    entry.getErrorCode(), entry.getTransactionRefId()));
        }
        return activations;
    }

    private static AccountActivation firstFailure(List<AccountActivation> activations) {
        for (AccountActivation activation : activations) {
            if ("FAILURE".equals(activation.getStatus())) {
                return activation;
            }
        }
        return null;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<AccountActivation> getAccountActivations() {
        return accountActivations;
    }

    public Boolean isPINRequired() {
        return isPINRequired;
    }
}
