package app.metrics;

/**
 * A key that PayloadBuilder was given twice, with both values.
 */
final class BuildError {
    private final Object key, value1, value2;

    BuildError(Object key, Object value1, Object value2) {
        this.key = key;
        this.value1 = value1;
        this.value2 = value2;
    }

    IllegalArgumentException exception() {
        return new IllegalArgumentException(
                "Multiple entries with same key: " + key + "=" + value1 + " and " + key + "=" + value2);
    }
}
