package auth.transaction;

import data.store.Account;

/**
 * One activation of a linked batch as the server answered it: the reference it was asked under, its
 * status (FAILURE also once it could not be kept on the device), and for a SUCCESS the account with the
 * key its secrets are masked with.
 */
public class AccountEntry {
    private final String transactionRefId;
    private final String transactionId;
    private final String errorCode;
    private final String iv;
    private final Account account;
    private String status;

    public AccountEntry(String transactionRefId, String status, String errorCode, String transactionId, String iv, Account account) {
        this.transactionRefId = transactionRefId;
        this.status = status;
        this.errorCode = errorCode;
        this.transactionId = transactionId;
        this.iv = iv;
        this.account = account;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getIv() {
        return iv;
    }

    public Account getAccount() {
        return account;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
