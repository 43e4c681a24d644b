// Stands for Firebase Performance's v1.SessionVerbosity proto enum (firebase-perf is not served here): a sampled
// session also collects gauges and system events.
package proto;

public enum SessionType {
    GAUGES_AND_SYSTEM_EVENTS
}
