// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served here): the
// detector, with only the members this app calls. It finds faces with Android's own
// android.media.FaceDetector, which knows the point between the eyes, the eye distance and the
// pose but no eye or smile probabilities: those stay null, whatever the classification mode. The
// bounding box is the square of twice the eye distance around the point between the eyes, in the
// upright image's coordinates.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FaceDetector implements java.io.Closeable {
    private static final int MAX_FACES = 10;

    private boolean closed;

    FaceDetector() {
    }

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new MlKitException("This detector is already closed!", MlKitException.CANCELLED));
        }
        Bitmap upright = toUprightBitmap(image);
        if (upright == null) {
            return Tasks.forException(new MlKitException("Unsupported image format: " + image.getFormat(), MlKitException.INVALID_ARGUMENT));
        }
        // android.media.FaceDetector takes RGB_565 bitmaps of even width.
        Bitmap rgb565 = Bitmap.createBitmap(upright.getWidth() & ~1, upright.getHeight(), Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb565).drawBitmap(upright, 0f, 0f, null);
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(rgb565.getWidth(), rgb565.getHeight(), MAX_FACES).findFaces(rgb565, found);
        List<Face> faces = new ArrayList<>();
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            android.media.FaceDetector.Face face = found[i];
            face.getMidPoint(mid);
            float eyes = face.eyesDistance();
            Rect box = new Rect(Math.round(mid.x - eyes), Math.round(mid.y - eyes), Math.round(mid.x + eyes), Math.round(mid.y + eyes));
            faces.add(new Face(box,
                    face.pose(android.media.FaceDetector.Face.EULER_X),
                    face.pose(android.media.FaceDetector.Face.EULER_Y),
                    face.pose(android.media.FaceDetector.Face.EULER_Z),
                    null, null, null));
        }
        return Tasks.forResult(faces);
    }

    @Override
    public void close() {
        closed = true;
    }

    private static Bitmap toUprightBitmap(InputImage image) {
        Bitmap bitmap;
        if (image.getFormat() == InputImage.IMAGE_FORMAT_BITMAP) {
            bitmap = image.getBitmapInternal();
        } else if (image.getFormat() == InputImage.IMAGE_FORMAT_NV21) {
            ByteBuffer buffer = image.getByteBuffer().duplicate();
            byte[] nv21 = new byte[buffer.remaining()];
            buffer.get(nv21);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            new YuvImage(nv21, InputImage.IMAGE_FORMAT_NV21, image.getWidth(), image.getHeight(), null)
                    .compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, jpeg);
            bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        } else {
            return null;
        }
        if (bitmap == null || image.getRotationDegrees() == 0) {
            return bitmap;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(image.getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, false);
    }
}
