package app.resource;

import b3.Resource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Resource wrapping a ByteBuffer
 */
public class ByteBufferResource implements Resource<ByteBuffer> {
    private final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void recycle() {
        //do nothing

    }

    @Override
    public ByteBuffer get() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Factory to create a ByteBufferResource
     */
    public static class ByteBufferResourceFactory implements Resource.ResourceFactory<ByteBuffer> {

        @Override
        public Class<ByteBuffer> getResourceClass() {
            return ByteBuffer.class;
        }

        @Override
        public Resource<ByteBuffer> create(ByteBuffer input) {
            return new ByteBufferResource(input);
        }
    }

}
