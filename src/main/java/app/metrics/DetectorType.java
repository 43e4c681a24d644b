package app.metrics;

/**
 * Which build of the detector sent an event: TYPE_THICK is the detector bundled in the app.
 */
public enum DetectorType {
    TYPE_THICK
}
