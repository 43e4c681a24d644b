package app.resource;

import d3.SizedResource;

import x3.ByteArrayUtils;

/**
 * Resource wrapping a byte array
 */
public class ByteArrayResource implements SizedResource<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] buffer) {
        this.data = ByteArrayUtils.checkNotNull(buffer);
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
        return data.length;
    }

}
