/*
 * Builds WAV files in memory. Each file holds a RIFF header with a PCM fmt chunk, then a data
 * chunk with the PCM bytes, then a trailing chunk named mibi. The mibi chunk carries JSON text
 * from the supplied data object, or is empty when there is none. encodeSamples converts 16-bit
 * samples to little-endian bytes and delegates to encodeWav. The private writers emit each header
 * field little-endian, and failures are rethrown unchecked through sneakyThrow.
 */
package app.audio;

import com.lanlazo.renbedex.core.RenbeDexMibiData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.Intrinsics;

public final class WavEncoder {
    public static final WavEncoder INSTANCE = new WavEncoder();

    private WavEncoder() {
    }

    /**
     * Copies until read returns -1 and returns the number of bytes copied; here it moves the PCM
     * array into the output in 10240-byte pieces.
     */
    private final long copy(InputStream inputStream, OutputStream outputStream, int bufferSize) {
        try {
            byte[] buffer = new byte[bufferSize];
            long total = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    return total;
                }
                outputStream.write(buffer, 0, read);
                total += (long) read;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Little-endian 32-bit value.
    private final void writeInt(OutputStream outputStream, int value) {
        try {
            // OutputStream.write(int) keeps only the low 8 bits, so each shift emits one byte,
            // lowest first.
            outputStream.write(value >> 0);
            outputStream.write(value >> 8);
            outputStream.write(value >> 16);
            outputStream.write(value >> 24);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes one byte per char, its low 8 bits, so the byte count equals str.length().
     */
    private final void writeString(OutputStream outputStream, String str) {
        try {
            int length = str.length();
            int i = 0;
            while (i < length) {
                char charAt = str.charAt(i);
                i++;
                outputStream.write(charAt);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Little-endian 16-bit value.
    private final void writeShort(OutputStream outputStream, short value) {
        try {
            outputStream.write(value >> 0);
            outputStream.write(value >> 8);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private final byte[] toByteArray(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        int i = 0;
        for (short sample : samples) {
            int offset = i * 2;
            // Low byte first: a sample of 0x1234 becomes 0x34, 0x12, and -1 becomes 0xFF, 0xFF.
            bytes[offset] = (byte) (sample & 0xff);
            bytes[offset + 1] = (byte) (sample >> 8 & 0xff);
            i++;
        }
        return bytes;
    }

    // Byte count of 16-bit audio for the given duration, rounded down to an even number.
    public final int bytesForDuration(long durationMs, int sampleRate) {
        if (durationMs > 0L && sampleRate > 0) {
            // Two bytes per sample. 1 ms at 11025 Hz gives ceil(22.05) = 23, trimmed to 22 so a
            // sample is never split, and 1500 ms at 16000 Hz gives 48000.
            int bytes = (int) (float) Math.ceil(durationMs / 1000.0F * (sampleRate * 2));
            return bytes % 2 != 0 ? bytes - 1 : bytes;
        }
        return 0;
    }

    public final byte[] encodeWav(byte[] pcmData, int channels, int sampleRate, int bitsPerSample, RenbeDexMibiData mibiData) {
        Intrinsics.checkNotNullParameter(pcmData, "pcmData");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] encoded;
        try {
            String mibi = mibiData != null ? mibiData.getJson() : null;
            if (mibi == null) {
                mibi = "";
            }
            // Pads the text to an even length with a space, since RIFF chunks are word-aligned.
            if (mibi.length() % 2 != 0) {
                mibi = Intrinsics.stringPlus(mibi, " ");
            }
            writeString(stream, "RIFF");
            // RIFF size counts everything after this field: 4 for WAVE, 24 for fmt, 8 for the data
            // header, the PCM bytes, 8 for the mibi header and its text. So 1000 PCM bytes with a
            // 2-character mibi give 1046.
            writeInt(stream, mibi.length() + 8 + 36 + pcmData.length);
            writeString(stream, "WAVE");
            writeString(stream, "fmt ");
            writeInt(stream, 16);
            // Audio format 1 is uncompressed PCM.
            writeShort(stream, (short) 1);
            writeShort(stream, (short) channels);
            writeInt(stream, sampleRate);
            // Byte rate and block align: 16000 Hz mono 16-bit gives 32000 bytes per second and 2
            // bytes per frame.
            writeInt(stream, sampleRate * channels * bitsPerSample / 8);
            writeShort(stream, (short) (channels * bitsPerSample / 8));
            writeShort(stream, (short) bitsPerSample);
            writeString(stream, "data");
            writeInt(stream, pcmData.length);
            copy(new ByteArrayInputStream(pcmData), stream, 10240);
            writeString(stream, "mibi");
            writeInt(stream, mibi.length());
            writeString(stream, mibi);
            encoded = stream.toByteArray();
        } catch (Throwable e) {
            // Closes the stream with the failure attached before rethrowing it.
            CloseableKt.closeFinally(stream, e);
            throw sneakyThrow(e);
        }
        CloseableKt.closeFinally(stream, null);
        Intrinsics.checkNotNullExpressionValue(encoded, "ByteArrayOutputStream().\u2026coded.toByteArray()\n    }");
        return encoded;
    }

    public final byte[] encodeSamples(short[] pcm16Samples, int channels, int sampleRate, int bitsPerSample, RenbeDexMibiData mibiData) {
        Intrinsics.checkNotNullParameter(pcm16Samples, "pcm16Samples");
        return encodeWav(toByteArray(pcm16Samples), channels, sampleRate, bitsPerSample, mibiData);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
