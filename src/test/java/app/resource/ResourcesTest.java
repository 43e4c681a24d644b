/*
 * Checks three resource wrappers. A byte-array resource reports its array length as its size,
 * returns the same array after recycle and rejects null. A direct resource reports a size of 1 for
 * a 12-character string. The byte-buffer factory builds resources whose rewindAndGet resets the
 * position to 0.
 */
package app.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;

import org.junit.Test;

import value.holder.DirectResource;

public class ResourcesTest {

    @Test
    public void sizesAndRecycling() throws Exception {
        byte[] bytes = new byte[7];
        ByteArrayResource array = new ByteArrayResource(bytes);
        array.recycle();
        assertEquals(7, array.getSize());
        // The very same array instance comes back, not a copy, even after recycle.
        assertSame(bytes, array.get());
        assertThrows(NullPointerException.class, () -> new ByteArrayResource(null));

        DirectResource<String> direct = new DirectResource<>("a long value");
        direct.recycle();
        assertEquals(1, direct.getSize());
        assertEquals("a long value", direct.get());

        ByteBuffer buffer = ByteBuffer.allocate(8);
        // A non-zero position makes the rewind observable.
        buffer.position(5);
        ByteBufferResource.ByteBufferResourceFactory factory = new ByteBufferResource.ByteBufferResourceFactory();
        assertEquals(ByteBuffer.class, factory.getDataClass());
        assertEquals(0, factory.build(buffer).rewindAndGet().position());
    }
}
