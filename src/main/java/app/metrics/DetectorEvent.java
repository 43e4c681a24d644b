package app.metrics;

import logging.DetectorOptions;

/**
 * A detector run: the options it ran with, its error code and how long it took.
 */
final class DetectorEvent {
    private final DetectorOptions detectorOptions;
    private final int errorCode;
    private final long durationMs;

    DetectorEvent(DetectorOptions detectorOptions, int errorCode, long durationMs) {
        this.detectorOptions = detectorOptions;
        this.errorCode = errorCode;
        this.durationMs = durationMs;
    }

    DetectorOptions getDetectorOptions() {
        return detectorOptions;
    }

    int getErrorCode() {
        return errorCode;
    }

    long getDurationMs() {
        return durationMs;
    }
}
