package app.cap;

/** The CAP code's display: the last eight or six decimal digits of the packed value, zero-filled. */
final class BiometricSupport {
    private BiometricSupport() {
    }

    static String toEightDigits(long value) {
        return String.format(java.util.Locale.ROOT, "%08d", value % 100000000L);
    }

    static String toSixDigits(long value) {
        return String.format(java.util.Locale.ROOT, "%06d", value % 1000000L);
    }
}
