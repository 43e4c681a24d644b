package app.util;

/**
 * Hex text codec, two digits a byte (the card string's keys, counters and CAP data are hex: a
 * 16-digit counter decodes to the 8 bytes HOTP MACs). The first commit calls it Base32Codec.
 */
public final class Base32Codec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private Base32Codec() {
    }

    /** Upper-case hex of the bytes. */
    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /** The bytes of hex text in either case; an odd length or a non-hex digit throws. */
    public static byte[] decode(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd length hex: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
