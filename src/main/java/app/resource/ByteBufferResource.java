/*
 * Lets Glide reread one ByteBuffer from its start: rewindAndGet resets the position before handing
 * the buffer back, and the nested factory gives Glide a rewinder for every ByteBuffer input.
 */
package app.resource;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Resource wrapping a ByteBuffer
 */
public class ByteBufferResource implements DataRewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void cleanup() {
        //do nothing

    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Factory to create a ByteBufferResource
     */
    public static class ByteBufferResourceFactory implements DataRewinder.Factory<ByteBuffer> {

        /**
         * Glide uses this class to choose this factory for ByteBuffer inputs.
         */
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer input) {
            return new ByteBufferResource(input);
        }
    }

}
