/*
 * Holds one audit row as an immutable value that can only be made through its Builder. The private
 * constructor copies every builder field once, so changing a builder after build() does not alter
 * an entry already made. builder() and newBuilder() return identical fresh builders. The setX
 * methods forward to the plain setters under other names, and setType writes exceptionIdentifier.
 */
package data.audit;

/**
 * One SDK error event in the audit table (SAAUDITLOG): where it happened (uri), its kind
 * (exceptionIdentifier), the transaction it belongs to, its text, how often it occurred and when.
 * AuthDatabase builds entries from rows with builder(), EventUploader new events with newBuilder().
 */
public final class AuditLogEntry {
    private final String id;
    private final String uri;
    private final long occurrenceCount;
    private final String transactionId;
    private final String exceptionIdentifier;
    private final String message;
    private final String createdTime;
    private final String updatedTime;

    /**
     * Copies the builder's current values as they are, with no checks, so any field that was never
     * set stays null (or 1 for the count).
     */
    private AuditLogEntry(Builder b) {
        id = b.id;
        uri = b.uri;
        occurrenceCount = b.occurrenceCount;
        transactionId = b.transactionId;
        exceptionIdentifier = b.exceptionIdentifier;
        message = b.message;
        // The timestamps are kept as the strings given; they are neither parsed nor filled in.
        createdTime = b.createTs;
        updatedTime = b.updateTs;
    }

    /**
     * Identical to newBuilder(): both return a fresh Builder with the default count.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public long getOccurrenceCount() {
        return occurrenceCount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getExceptionIdentifier() {
        return exceptionIdentifier;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    /** A new event has occurred once. */
    public static final class Builder {
        private String id;
        private String uri;
        /**
         * Stays 1 unless occurrenceCount(...) is called; no setX alias covers the count, id or
         * timestamps.
         */
        private long occurrenceCount = 1;
        private String transactionId;
        private String exceptionIdentifier;
        private String message;
        private String createTs;
        private String updateTs;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder occurrenceCount(long occurrenceCount) {
            this.occurrenceCount = occurrenceCount;
            return this;
        }

        public Builder transactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder exceptionIdentifier(String exceptionIdentifier) {
            this.exceptionIdentifier = exceptionIdentifier;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder createTs(String createTs) {
            this.createTs = createTs;
            return this;
        }

        public Builder updateTs(String updateTs) {
            this.updateTs = updateTs;
            return this;
        }

        /**
         * The alias setters return the same builder, so plain and set-prefixed calls can be
         * chained together in any order.
         */
        public Builder setUri(String uri) {
            return uri(uri);
        }

        public Builder setTransactionId(String transactionId) {
            return transactionId(transactionId);
        }

        /**
         * The type name maps onto exceptionIdentifier, so getExceptionIdentifier() returns what
         * was passed here.
         */
        public Builder setType(String type) {
            return exceptionIdentifier(type);
        }

        public Builder setMessage(String message) {
            return message(message);
        }

        /**
         * Can be called more than once; each call makes a new entry from the builder's values at
         * that moment.
         */
        public AuditLogEntry build() {
            return new AuditLogEntry(this);
        }
    }
}
