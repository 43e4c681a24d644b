package app.metrics;

import com.google.common.collect.ImmutableMap;

import java.util.LinkedHashMap;
import java.util.Map;

final class BuiltPayload {
    private BuiltPayload() {
    }

    /**
     * The map of the first size key/value pairs of entries (key at 2n, value at 2n+1), in order. A key met a
     * second time is recorded on the builder as its build error (the first such key only).
     */
    static ImmutableMap create(int size, Object[] entries, PayloadBuilder builder) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            Object key = entries[2 * i], value = entries[2 * i + 1];
            Object previous = map.put(key, value);
            if (previous != null && builder.buildError == null) {
                builder.buildError = new BuildError(key, previous, value);
            }
        }
        return ImmutableMap.copyOf(map);
    }
}
