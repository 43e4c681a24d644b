/*
 * Unchecked exception that carries a scan failure value, so a failed analysis can leave analyze
 * and be read back through getData.
 */
package app.capture;

import outcome.ScanOutcome;

public final class AnalysisException extends RuntimeException {
    private final ScanOutcome.ScanFailure data;

    public AnalysisException(ScanOutcome.ScanFailure data) {
        this.data = data;
    }

    public final ScanOutcome.ScanFailure getData() {
        return data;
    }
}
