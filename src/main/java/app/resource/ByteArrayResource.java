/*
 * Wraps a byte array as a Glide Resource so that raw bytes can pass through Glide's loading
 * pipeline, reporting their length as the resource size.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Resource wrapping a byte array
 */
public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] buffer) {
        // A null buffer is rejected here, so get and getSize can use data without checking.
        this.data = Preconditions.checkNotNull(buffer);
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void recycle() {
        //do nothing
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        // The size in bytes is the array length, for example 1024 for a 1 KB array.
        return data.length;
    }

}
