package auth.error;

import auth.transaction.AccountsActivationResponse;

/** A failed activation, carrying the SDK's error code as its message. */
public class ActivationError extends Exception {
    public ActivationError(AccountsActivationResponse response) {
        super(response.getErrorCode());
    }
}
