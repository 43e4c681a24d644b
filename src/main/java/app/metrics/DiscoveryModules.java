package app.metrics;

final class DiscoveryModules {
    private DiscoveryModules() {
    }

    /** A payload entry takes neither a null key nor a null value. */
    static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }
}
