package camera;

import android.util.Size;

import com.lanlazo.renbedex.core.RenbeDexSettings;

/**
 * The size and bit rate of a recorded capture video (VideoWriter's H.264 encoder). A
 * RenbeDexSettings.Camera.VideoRecord carries no values of its own, so every recording is 1280x720,
 * and its bit rate follows from that size at VideoWriter's 30 frames per second.
 */
public final class VideoRecordUtils {
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static final int FRAME_RATE = 30;
    // Bits spent per pixel and frame: 0.1 gives about 2.8 Mbit/s at 720p and 30 fps.
    private static final float BITS_PER_PIXEL = 0.1F;

    private VideoRecordUtils() {
    }

    public static Size getResolution(RenbeDexSettings.Camera.VideoRecord videoSettings) {
        return new Size(WIDTH, HEIGHT);
    }

    public static int getBitrate(RenbeDexSettings.Camera.VideoRecord videoSettings) {
        Size resolution = getResolution(videoSettings);
        return (int) (resolution.getWidth() * resolution.getHeight() * FRAME_RATE * BITS_PER_PIXEL);
    }
}
