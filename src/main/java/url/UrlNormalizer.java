package url;

import java.util.Locale;

/** Reduces a URL or host name to its host in lower case: no scheme, user, port or path. */
public final class UrlNormalizer {
    private UrlNormalizer() {
    }

    /** The host, or null when there is none. */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        for (char end : new char[] {'/', '?', '#'}) {
            int i = s.indexOf(end);
            if (i >= 0) {
                s = s.substring(0, i);
            }
        }
        s = s.substring(s.lastIndexOf('@') + 1);
        int port = s.indexOf(':', s.indexOf(']') + 1);
        if (port >= 0) {
            s = s.substring(0, port);
        }
        return s.isEmpty() ? null : s.toLowerCase(Locale.ROOT);
    }
}
