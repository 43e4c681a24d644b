// Stands for ML Kit's internal copy of MediaPipe's Packet (ML Kit's mediapipe internals are not served by any
// registry here), for the one kind the segmentation converter reads: an image packet of width x height pixels
// whose data are 4 bytes a pixel.
package com.google.android.gms.internal.mlkit_vision_mediapipe;

import java.nio.ByteBuffer;

public final class zzgy {
    final int width;
    final int height;
    final ByteBuffer data;

    public zzgy(int width, int height, ByteBuffer data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
