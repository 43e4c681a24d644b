package auth.error;

/** A failed transaction call, as the page receives it: its error code. */
public class TransactionError {
    private final String errorCode;

    public TransactionError(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
