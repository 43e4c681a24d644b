// Stands for ML Kit's internal options of a latency log call (not served by any registry here); the latency
// tracker passes it along and reads nothing from it.
package logging;

public final class LogOptions {
}
