/*
 * Holds a segmentation mask as a byte buffer plus its width and height. The getter returns the
 * stored buffer itself, so callers share its position and contents.
 */
package vision.segmentation;

import java.nio.ByteBuffer;

public class SegmentationMask {

  private final ByteBuffer buffer;
  private final int width;
  private final int height;

  public SegmentationMask(ByteBuffer buffer, int width, int height) {
    this.buffer = buffer;
    this.width = width;
    this.height = height;
  }

  public ByteBuffer getBuffer() {
    return buffer;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }
}
