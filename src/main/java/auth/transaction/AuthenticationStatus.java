package auth.transaction;

/**
 * Where a transaction stands on the server: its authentication_status, matched by name ignoring case. The
 * SDK only keeps it (TransactionDetailsResponse); /get-txn serves pending transactions.
 */
public enum AuthenticationStatus {
    PENDING;

    /** The status named by the server's value, or null for a value it does not know. */
    public static AuthenticationStatus fromValue(String value) {
        for (AuthenticationStatus status : values()) {
            if (status.name().equalsIgnoreCase(value)) {
                return status;
            }
        }
        return null;
    }
}
