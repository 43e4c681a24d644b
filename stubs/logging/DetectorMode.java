// Stands for ML Kit's internal logging enum of a detector's mode (not served by any registry here).
package logging;

public enum DetectorMode {
    MODE_UNSPECIFIED,
    STREAM,
    SINGLE_IMAGE
}
