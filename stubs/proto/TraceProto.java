// Stands for Firebase Performance's v1.PerfSession proto message (firebase-perf is not served here): a session id
// and, for a sampled session, its verbosity.
package proto;

public final class TraceProto {
    private final String traceId;
    private final SessionType sessionType;

    private TraceProto(String traceId, SessionType sessionType) {
        this.traceId = traceId;
        this.sessionType = sessionType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String traceId = "";
        private SessionType sessionType;

        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder setSessionType(SessionType sessionType) {
            this.sessionType = sessionType;
            return this;
        }

        public TraceProto build() {
            return new TraceProto(traceId, sessionType);
        }
    }
}
