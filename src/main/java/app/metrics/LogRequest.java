package app.metrics;

/**
 * One event to log: its detector type and details, the key it is logged under (which names the log) and the
 * request information BarcodeLatencyTracker adds before handing it to the LogSender.
 */
public final class LogRequest {
    final DetectorType type;
    final ModelLatency details;
    ModelKey modelKey;
    LogRequestBuilder requestInfo;

    public LogRequest(DetectorType type, ModelLatency details) {
        this.type = type;
        this.details = details;
    }

    public void setModelKey(ModelKey modelKey) {
        this.modelKey = modelKey;
    }

    public String getLogName() {
        return modelKey.name;
    }

    public void setRequestInfo(LogRequestBuilder requestInfo) {
        this.requestInfo = requestInfo;
    }
}
