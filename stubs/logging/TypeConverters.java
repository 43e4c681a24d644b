// Stands for ML Kit's internal conversion of a detected item's type to its logging code (not served here). The
// detector numbers types from 0; the logging codes keep 0 for "unspecified", so a type t is logged as t + 1 and
// a negative (unknown) type as 0.
package logging;

public final class TypeConverters {
    private TypeConverters() {
    }

    public static int convert(int type) {
        return type < 0 ? 0 : type + 1;
    }
}
