/*
 * Feeds one 2x3 float packet through SegmentationOutputConverter and checks the resulting mask's
 * size, buffer and values, and that a list of two packets is refused.
 */
package vision.segmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.mlkit_vision_mediapipe.zzgy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SegmentationOutputConverterTest {

    @Test
    public void copiesTheOnePacketIntoADirectMaskOfFourBytesAPixel() {
        // Six native-order floats, i / 5 for i from 0 to 5, fill the 24 bytes.
        ByteBuffer pixels = ByteBuffer.allocate(2 * 3 * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < 6; i++) {
            pixels.putFloat(i / 5f);
        }
        zzgy packet = new zzgy(2, 3, pixels);

        SegmentationMask mask = new SegmentationOutputConverter().convert(Collections.singletonList(packet));

        assertEquals(2, mask.getWidth());
        assertEquals(3, mask.getHeight());
        assertTrue(mask.getBuffer().isDirect());
        assertEquals(24, mask.getBuffer().capacity());
        // Byte offset 16 holds the fifth float, 4 / 5 = 0.8, which must come through exactly.
        assertEquals(0.8f, mask.getBuffer().getFloat(4 * 4), 0f);
        assertThrows(IllegalArgumentException.class,
                () -> new SegmentationOutputConverter().convert(Arrays.asList(packet, packet)));
    }
}
