package app.metrics;

/**
 * An inference event; InferenceEventEncoder is its encoder.
 */
final class InferenceEvent {
}
