/*
 * Captures a segmentation mask's byte buffer with its width and height in final fields set once at
 * construction.
 */
package app.buffer;

import java.nio.ByteBuffer;

import com.google.android.gms.common.internal.Preconditions;

import vision.segmentation.SegmentationMask;

public class BufferHolder {
    private final ByteBuffer buffer;
    /**
     * limit holds the mask width and capacity holds the mask height.
     */
    private final int limit, capacity;

    public BufferHolder(SegmentationMask segmentationMask) {
        // A null mask throws here, before any getter is called.
        Preconditions.checkNotNull(segmentationMask);
        this.buffer = segmentationMask.getBuffer();
        this.limit = segmentationMask.getWidth();
        this.capacity = segmentationMask.getHeight();
    }

}
