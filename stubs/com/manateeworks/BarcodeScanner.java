// Stand-in for the Manatee Works barcode scanner SDK (com.manateeworks.BarcodeScanner, not served
// here), with only the members this app calls. Decoding is handed to ZXing (com.google.zxing:core):
// the active code types, minimum lengths, scanning directions and level set here choose what ZXing
// looks for and keeps. Registration cannot verify any key here, so it answers
// MWB_RTREG_INVALID_KEY and the scanner stays unregistered. A scan's raw result is this stand-in's
// own layout, read back by MWResults: the count, then per result its text and bytes.
package com.manateeworks;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanner {
    public static final int MWB_CODE_MASK_ALL = 0xFFFFFF;
    public static final int MWB_RTREG_INVALID_KEY = -1;

    private static final int SCANDIRECTION_VERTICAL = 2;

    // The code type masks ZXing can read, with the formats each stands for.
    private static final Map<Integer, EnumSet<BarcodeFormat>> CODE_TYPES = new LinkedHashMap<>();

    static {
        CODE_TYPES.put(0x1, EnumSet.of(BarcodeFormat.QR_CODE));
        CODE_TYPES.put(0x2, EnumSet.of(BarcodeFormat.DATA_MATRIX));
        CODE_TYPES.put(0x4, EnumSet.of(BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
        CODE_TYPES.put(0x8, EnumSet.of(BarcodeFormat.CODE_39));
        CODE_TYPES.put(0x10, EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
        CODE_TYPES.put(0x20, EnumSet.of(BarcodeFormat.CODE_128));
        CODE_TYPES.put(0x40, EnumSet.of(BarcodeFormat.PDF_417));
        CODE_TYPES.put(0x80, EnumSet.of(BarcodeFormat.AZTEC));
        CODE_TYPES.put(0x100, EnumSet.of(BarcodeFormat.ITF));
        CODE_TYPES.put(0x200, EnumSet.of(BarcodeFormat.CODE_93));
        CODE_TYPES.put(0x400, EnumSet.of(BarcodeFormat.CODABAR));
    }

    private static int activeCodes = MWB_CODE_MASK_ALL;
    private static int direction = 1;
    private static int level = 2;
    private static int resultType = 2;
    private static final Map<Integer, Integer> minLengths = new HashMap<>();
    private static int lastType;

    private BarcodeScanner() {
    }

    public static int MWBregisterSDK(String key, Context context) {
        return MWB_RTREG_INVALID_KEY;
    }

    public static void MWBsetActiveCodes(int codeMask) {
        activeCodes = codeMask;
    }

    public static void MWBsetDirection(int scanDirection) {
        direction = scanDirection;
    }

    public static void MWBsetLevel(int scanLevel) {
        level = scanLevel;
    }

    public static void MWBsetResultType(int type) {
        resultType = type;
    }

    public static int MWBgetResultType() {
        return resultType;
    }

    public static void MWBsetMinLength(int codeMask, int minLength) {
        minLengths.put(codeMask, minLength);
    }

    public static int MWBgetLastType() {
        return lastType;
    }

    public static void MWBcleanupLib() {
        activeCodes = MWB_CODE_MASK_ALL;
        direction = 1;
        level = 2;
        resultType = 2;
        minLengths.clear();
        lastType = 0;
    }

    /** The barcodes in a gray image (one byte per pixel), as a raw result; null when none is found. */
    public static byte[] MWBscanGrayscaleImage(byte[] gray, int width, int height) {
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (Map.Entry<Integer, EnumSet<BarcodeFormat>> type : CODE_TYPES.entrySet()) {
            if ((activeCodes & type.getKey()) != 0) {
                formats.addAll(type.getValue());
            }
        }
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (level >= 3) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        Result result = decode(gray, width, height, hints);
        if (result == null && (direction & SCANDIRECTION_VERTICAL) != 0) {
            result = decode(rotate(gray, width, height), height, width, hints);
        }
        if (result == null) {
            return null;
        }
        int type = typeOf(result.getBarcodeFormat());
        Integer minLength = minLengths.get(type);
        if (minLength != null && result.getText().length() < minLength) {
            return null;
        }
        lastType = type;
        byte[] bytes = rawBytes(result);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.writeInt(1);
            byte[] text = result.getText().getBytes(StandardCharsets.UTF_8);
            data.writeInt(text.length);
            data.write(text);
            data.writeInt(bytes.length);
            data.write(bytes);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Result decode(byte[] gray, int width, int height, Map<DecodeHintType, Object> hints) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(gray, width, height, 0, 0, width, height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    // The image turned a quarter clockwise.
    private static byte[] rotate(byte[] gray, int width, int height) {
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = gray[y * width + x];
            }
        }
        return turned;
    }

    private static int typeOf(BarcodeFormat format) {
        for (Map.Entry<Integer, EnumSet<BarcodeFormat>> type : CODE_TYPES.entrySet()) {
            if (type.getValue().contains(format)) {
                return type.getKey();
            }
        }
        return 0;
    }

    // The bytes the barcode encodes: its byte segments when ZXing gives them, else its text's.
    private static byte[] rawBytes(Result result) {
        Object segments = result.getResultMetadata() == null ? null : result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
        if (segments instanceof List && !((List<?>) segments).isEmpty()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Object segment : (List<?>) segments) {
                out.write((byte[]) segment, 0, ((byte[]) segment).length);
            }
            return out.toByteArray();
        }
        return result.getText().getBytes(StandardCharsets.UTF_8);
    }

    /** A scan's raw result, read back. */
    public static final class MWResults {
        /** How many results there are. */
        public final int count;
        private final List<MWResult> results = new ArrayList<>();

        public MWResults(byte[] raw) {
            int count = 0;
            if (raw != null) {
                try {
                    DataInputStream data = new DataInputStream(new ByteArrayInputStream(raw));
                    count = data.readInt();
                    for (int i = 0; i < count; i++) {
                        byte[] text = new byte[data.readInt()];
                        data.readFully(text);
                        byte[] bytes = new byte[data.readInt()];
                        data.readFully(bytes);
                        results.add(new MWResult(new String(text, StandardCharsets.UTF_8), bytes));
                    }
                } catch (IOException e) {
                    throw new IllegalArgumentException("Not a scan result", e);
                }
            }
            this.count = count;
        }

        public MWResult getResult(int index) {
            return results.get(index);
        }
    }

    /** One barcode read: its text and bytes. */
    public static final class MWResult {
        public final String text;
        public final byte[] bytes;

        MWResult(String text, byte[] bytes) {
            this.text = text;
            this.bytes = bytes;
        }
    }
}
