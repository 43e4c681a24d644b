package errors;

/** A library failure with its numeric error code (otp.account.ErrorCodes) and description. */
public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(int errorCode, String description, Throwable cause) {
        super(description, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
