/*
 * Stateless singleton that turns two orientation flags into a rotation angle, tells whether an
 * angle counts as upside down, and remaps four corner points for a 90, 180 or 270 degree rotation.
 */
package app.capture;

public final class CornerRotation {
    public static final CornerRotation INSTANCE = new CornerRotation();

    private CornerRotation() {
    }

    public final int rotationDegrees(boolean isUpsideDown, boolean isRotatedQuarter) {
        // Upside down contributes 180 and a quarter turn contributes 90, so the only outputs are
        // 0, 90, 180 and 270; with both flags set the result is 270.
        int result = isUpsideDown ? 180 : 0;
        return isRotatedQuarter ? result + 90 : result;
    }

    public final boolean isUpsideDown(int rotationDegrees) {
        // True for 180 and 270, the two angles rotationDegrees produces when isUpsideDown is set.
        return rotationDegrees >= 180;
    }

    // Rotates the four corner points in place; other angles leave them unchanged.
    public final int[][] rotateCorners(int[][] fourCorners, int rotationDegrees, int width, int height) {
        // Requires at least four entries of at least two ints each. With height 100, point (10,
        // 20) becomes (80, 10); at 180 with width 200 it becomes (190, 80), and at 270 it becomes
        // (20, 190).
        if (rotationDegrees == 90) {
            for (int index = 0; index <= 3; index++) {
                fourCorners[index] = new int[]{height - fourCorners[index][1], fourCorners[index][0]};
            }
            return fourCorners;
        } else if (rotationDegrees == 180) {
            for (int index = 0; index <= 3; index++) {
                fourCorners[index] = new int[]{width - fourCorners[index][0], height - fourCorners[index][1]};
            }
            return fourCorners;
        } else if (rotationDegrees == 270) {
            for (int index = 0; index <= 3; index++) {
                fourCorners[index] = new int[]{fourCorners[index][1], width - fourCorners[index][0]};
            }
            return fourCorners;
        }
        return fourCorners;
    }
}
