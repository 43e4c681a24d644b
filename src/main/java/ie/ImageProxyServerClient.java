/*
 * Adapts a CameraX frame to the ServerClient interface. Width, height, format and plane values are
 * all read from the ImageProxy each time a getter runs, not held here.
 */
package ie;

import androidx.camera.core.ImageProxy;

import com.lanlazo.renbedex.core.ServerClient;

import java.nio.ByteBuffer;

/**
 * A CameraX ImageProxy seen as a ServerClient: its size, format and planes, read from the proxy
 * when asked.
 */
public final class ImageProxyServerClient implements ServerClient {
    private final ImageProxy image;

    private ImageProxyServerClient(ImageProxy image) {
        this.image = image;
    }

    public static ServerClient from(ImageProxy image) {
        return new ImageProxyServerClient(image);
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getFormat() {
        return image.getFormat();
    }

    @Override
    public YuvPlane[] getPlanes() {
        // Each call builds a fresh array of wrappers, one per plane in the proxy's order; for a
        // YUV_420_888 frame that is three.
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        YuvPlane[] result = new YuvPlane[planes.length];
        for (int i = 0; i < planes.length; i++) {
            ImageProxy.PlaneProxy plane = planes[i];
            // The wrapper holds the plane proxy, not its values, so strides and buffer come from
            // the proxy whenever asked.
            result[i] = new YuvPlane() {
                @Override
                public int getRowStride() {
                    return plane.getRowStride();
                }

                @Override
                public int getPixelStride() {
                    return plane.getPixelStride();
                }

                @Override
                public ByteBuffer getBuffer() {
                    return plane.getBuffer();
                }
            };
        }
        return result;
    }
}
