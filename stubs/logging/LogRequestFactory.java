// Stands for ML Kit's internal supplier of a log event (not served by any registry here): the latency tracker
// asks it for the request only when the call is not throttled.
package logging;

import app.metrics.LogRequest;

public interface LogRequestFactory {
    LogRequest create();
}
