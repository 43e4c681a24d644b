package encoding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL (form) encoding in UTF-8, the inverse of ServerResponse.urlDecode. */
public final class UrlEncoder {
    private UrlEncoder() {
    }

    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
