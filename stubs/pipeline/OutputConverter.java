// Stands for ML Kit's internal interface of a MediaPipe graph's output converter (not served by any registry
// here): it turns the packets of one graph run into the result type.
package pipeline;

import java.util.List;

public interface OutputConverter<T> {
    T convert(List packets);
}
