/*
 * Describes a captured frame: its bounding rectangle, corner points, format and rotation.
 */
package frame;

import android.graphics.Point;
import android.graphics.Rect;

public interface FrameMetadata {
    Rect getBounds();
    Point[] getCorners();
    int getFormat();
    int getRotation();
}
