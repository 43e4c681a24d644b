package app.dalmeria;

/**
 * This class is used as container for exception
 * <p/>
 * object of this class constitutes attributes like errorCode and overrided methods from super class
 *
 */
public class AppException extends Exception {

    private String message;
    private String errorCode;

    public AppException(String error) {
        super(error);
    }

    public AppException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }

    public AppException(Throwable e) {
        super(e);
    }

    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }
}
