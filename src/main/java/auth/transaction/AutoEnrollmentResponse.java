package auth.transaction;

/** The outcome of autoEnroll: the status of the enrolment and of the transaction it authenticated. */
public class AutoEnrollmentResponse {
    private final String transactionId;
    private final String status;
    private final String errorCode;

    public AutoEnrollmentResponse(String transactionId, String status, String errorCode) {
        this.transactionId = transactionId;
        this.status = status;
        this.errorCode = errorCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
