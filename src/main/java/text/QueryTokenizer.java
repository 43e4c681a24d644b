package text;

/**
 * Splits text at a delimiter string (the whole string, not a set of characters): nextToken gives
 * the non-empty pieces in order, then null.
 */
public final class QueryTokenizer {
    private final String text;
    private final String delimiter;
    private int pos;

    public QueryTokenizer(String text, String delimiter) {
        this.text = text;
        this.delimiter = delimiter;
    }

    public String nextToken() {
        while (pos < text.length()) {
            int end = text.indexOf(delimiter, pos);
            if (end < 0) {
                end = text.length();
            }
            String token = text.substring(pos, end);
            pos = end + delimiter.length();
            if (!token.isEmpty()) {
                return token;
            }
        }
        return null;
    }
}
