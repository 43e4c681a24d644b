package app.metrics;

/**
 * An error event; ErrorEventEncoder is its encoder.
 */
final class ErrorEvent {
}
