/*
 * Turns a segmentation pipeline's output into a mask. It takes width and height from the packet's
 * helper calls and allocates a native-order direct buffer of four bytes per pixel. It then passes
 * the buffer with the packet to be filled and wraps it in a mask.
 */
package vision.segmentation;

import com.google.android.gms.internal.mlkit_vision_mediapipe.zzgy;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import pipeline.OutputConverter;

import com.google.android.gms.common.internal.Preconditions;

public class SegmentationOutputConverter implements OutputConverter<SegmentationMask> {
  @Override
    public final SegmentationMask convert(List packets) {
    // Exactly one packet is required, so an empty list also fails with IllegalArgumentException
    // despite the message.
    Preconditions.checkArgument(packets.size() == 1, "The output of Segmentation contains more than one packet, which is not expected.");
    zzgy packet = (zzgy)packets.get(0);
    int width = zzhb.zzb(packet);
    int height = zzhb.zza(packet);
    // Four bytes per pixel, so a 256 by 256 mask needs 262,144 bytes. The size is an int product.
    ByteBuffer imageBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
    zzhb.zzd(packet, imageBuffer);
    return new SegmentationMask(imageBuffer, width, height);
  }
}
