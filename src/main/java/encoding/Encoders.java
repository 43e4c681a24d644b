/*
 * Wraps a looked-up Charset so a char array encodes to an exact-length byte array.
 */
package encoding;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/** Character encoders by charset name: forName("UTF-8").encode(chars) gives the bytes of a char[]. */
public final class Encoders {
    private final Charset charset;

    private Encoders(Charset charset) {
        this.charset = charset;
    }

    public static Encoders forName(String charsetName) throws UnsupportedEncodingException {
        try {
            return new Encoders(Charset.forName(charsetName));
        } catch (IllegalArgumentException e) {
            throw new UnsupportedEncodingException(charsetName);
        }
    }

    public byte[] encode(char[] chars) {
        ByteBuffer buf = charset.encode(CharBuffer.wrap(chars));
        byte[] out = new byte[buf.remaining()];
        buf.get(out);
        return out;
    }
}
