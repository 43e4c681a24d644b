package app.metrics;

/**
 * Collects an event's detector type and details; LogEvents turns it into a LogRequest.
 */
public final class EventBuilder {
    DetectorType type;
    ModelLatency details;

    public EventBuilder setType(DetectorType type) {
        this.type = type;
        return this;
    }

    public EventBuilder setDetails(ModelLatency details) {
        this.details = details;
        return this;
    }
}
