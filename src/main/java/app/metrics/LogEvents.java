/*
 * Copies an EventBuilder's type and details into a new LogRequest.
 */
package app.metrics;

final class LogEvents {
    private LogEvents() {
    }

    static LogRequest build(EventBuilder eventBuilder) {
        return new LogRequest(eventBuilder.type, eventBuilder.details);
    }
}
