package app.metrics;

/**
 * Delivers a finished log request (BarcodeLatencyTracker calls it on the ML Kit worker thread).
 */
public interface LogSender {
    void send(LogRequest logRequest);
}
