// Stands for ML Kit's internal copy of MediaPipe's PacketGetter (not served by any registry here): reads an image
// packet's height (zza), width (zzb) and copies its pixel data into a buffer (zzd).
package com.google.android.gms.internal.mlkit_vision_mediapipe;

import java.nio.ByteBuffer;

public final class zzhb {
    private zzhb() {
    }

    public static int zza(zzgy packet) {
        return packet.height;
    }

    public static int zzb(zzgy packet) {
        return packet.width;
    }

    /** Copies the packet's pixels to buffer from its position on; false, copying nothing, if they do not fit. */
    public static boolean zzd(zzgy packet, ByteBuffer buffer) {
        ByteBuffer data = packet.data.duplicate();
        data.rewind();
        if (buffer.remaining() < data.remaining()) {
            return false;
        }
        buffer.put(data);
        buffer.rewind();
        return true;
    }
}
