package tracing;

/**
 * The transaction id the current thread works for, which the SDK's log lines and audit events carry.
 */
public final class ThreadPinning {
    private static final ThreadLocal<String> TRANSACTION_ID = new ThreadLocal<>();

    private ThreadPinning() {
    }

    public static void set(String transactionId) {
        TRANSACTION_ID.set(transactionId);
    }

    public static String get() {
        return TRANSACTION_ID.get();
    }

    public static void clear() {
        TRANSACTION_ID.remove();
    }
}
