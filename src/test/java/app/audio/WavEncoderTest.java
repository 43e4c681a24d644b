/*
 * Encodes four 16-bit mono samples at 16000 Hz with a small JSON payload, then walks the bytes
 * with a little-endian ByteBuffer to check each RIFF header field, the data chunk and the trailing
 * "mibi" chunk in turn. The tag helper reads the next four bytes as an ASCII chunk id. Every
 * assertion therefore depends on the buffer position left by the one before it.
 */
package app.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanlazo.renbedex.core.RenbeDexMibiData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** PCM16 samples become a RIFF/WAVE file: fmt chunk, the samples little-endian, then the "mibi" chunk. */
public class WavEncoderTest {
    @Test
    public void samplesBecomeAWavWithTheMibiChunk() {
        short[] samples = {1, -2, 32767, -32768};
        byte[] wav = WavEncoder.INSTANCE.encodeSamples(samples, 1, 16000, 16, new RenbeDexMibiData("{\"a\":1}"));

        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", tag(in));
        // The RIFF size counts everything after the "RIFF" tag and this size field, so it is the
        // total length minus 8.
        assertEquals(wav.length - 8, in.getInt());
        assertEquals("WAVE", tag(in));
        assertEquals("fmt ", tag(in));
        assertEquals(16, in.getInt());
        assertEquals(1, in.getShort());          // PCM
        assertEquals(1, in.getShort());          // channels
        assertEquals(16000, in.getInt());        // sample rate
        // Byte rate is 16000 samples/s × 1 channel × 2 bytes = 32000, and block align is 1 × 2 =
        // 2.
        assertEquals(32000, in.getInt());        // byte rate
        assertEquals(2, in.getShort());          // block align
        assertEquals(16, in.getShort());         // bits per sample
        assertEquals("data", tag(in));
        // The data chunk holds 4 samples × 2 bytes = 8 bytes.
        assertEquals(8, in.getInt());
        short[] data = new short[4];
        // The short view starts at the current position and takes the buffer's little-endian
        // order, but reading it does not move the parent buffer, hence the manual skip below.
        in.asShortBuffer().get(data);
        assertArrayEquals(samples, data);
        in.position(in.position() + 8);
        assertEquals("mibi", tag(in));
        assertEquals(8, in.getInt());            // 7 characters, padded to an even length
        byte[] mibi = new byte[8];
        in.get(mibi);
        // The pad byte after the odd-length JSON is a space, not a zero byte.
        assertEquals("{\"a\":1} ", new String(mibi, StandardCharsets.US_ASCII));
        // Nothing may follow the mibi chunk.
        assertEquals(0, in.remaining());
    }

    private static String tag(ByteBuffer in) {
        byte[] tag = new byte[4];
        in.get(tag);
        return new String(tag, StandardCharsets.US_ASCII);
    }
}
