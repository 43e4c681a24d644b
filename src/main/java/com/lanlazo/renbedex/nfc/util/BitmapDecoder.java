package com.lanlazo.renbedex.nfc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gemalto.jp2.JP2Decoder;

import java.io.InputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapDecoder {
    public static final BitmapDecoder INSTANCE = new BitmapDecoder();

    /**
     * The stream is passed to CloseableKt.closeFinally on every exit, together with any throwable
     * raised while decoding.
     */
    public static final Bitmap decodeBitmap(InputStream inputStream) {

        Intrinsics.checkNotNullParameter(inputStream, "inputStream");

        Throwable captured = null;

        try {

            byte[] bytes = ByteStreamsKt.readBytes(inputStream);
            Bitmap bitmap = decodeJp2(bytes);

            // Fall back to the platform decoder when the data is not JPEG 2000
            if (bitmap == null) {
                // BitmapFactory returns null for bytes it cannot decode, so the result can still
                // be null.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

            return bitmap;

        } catch (Throwable e) {

            // Recorded so the finally block sees the failure; the same throwable is then rethrown.
            captured = e;
            throw e;

        } finally {
            CloseableKt.closeFinally(inputStream, captured);
        }
    }

    public static final Bitmap decodeJp2(byte[] bytes) {

        Intrinsics.checkNotNullParameter(bytes, "bytes");
        JP2Decoder decoder = new JP2Decoder(bytes);
        return decoder.decode();
    }

    private BitmapDecoder() {
    }
}
