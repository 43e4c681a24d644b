/*
 * Turns a Frame into an ML Kit InputImage, or null when the frame can't be handled. toImage passes
 * NV21 bytes straight through and sends JPEG, RGBA and gray frames to toBitmap. toBitmap decodes
 * JPEG, expands gray data to bytes and copies the pixels into an ARGB_8888 bitmap tagged with the
 * frame's rotation.
 */
package renbedex.face2;

import android.graphics.Bitmap;

import com.google.mlkit.vision.common.InputImage;
import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.ImageConverter;
import com.lanlazo.renbedex.core.PixelFormat;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FrameBitmaps {
   private static final InputImage toBitmap(Frame frame) {
      byte[] bytes = null;
      int format = frame.getFormat();
      Frame convertedFrame;
      // 256: JPEG, decoded first; mask 2 keeps the decoder's default for its second argument
      if (format == 256) {
         bytes = frame.getBytes();
         // A null result means decoding failed, and the method then returns null.
         convertedFrame = ImageConverter.decodeJpegBytes$default(bytes, false, 2, null);
      } else {
         convertedFrame = frame;
      }

      InputImage image;
      if (convertedFrame != null) {
         // Sized from the original frame, not the converted one; copyPixelsFromBuffer throws if
         // the buffer has fewer bytes than the bitmap's pixels need.
         Bitmap bmp = Bitmap.createBitmap(frame.getSize().getWidth(), frame.getSize().getHeight(), Bitmap.Config.ARGB_8888);
         if (convertedFrame.getFormat() == PixelFormat.GRAY.getValue()) {
            bytes = ImageConverter.grayFrameToBytes(convertedFrame);
         } else {
            bytes = convertedFrame.getBytes();
         }

         ByteBuffer buffer = ByteBuffer.wrap(bytes);
         bmp.copyPixelsFromBuffer(buffer);
         image = InputImage.fromBitmap(bmp, frame.getRotation());
      } else {
         image = null;
      }

      return image;
   }

   public static final InputImage toImage(Frame frame) {
      Intrinsics.checkNotNullParameter(frame, "<this>");
      int format = frame.getFormat();

      InputImage image;
      // 17: NV21, passed to the detector as raw bytes
      if (format == 17) {
         image = InputImage.fromByteArray(frame.getBytes(), frame.getSize().getWidth(), frame.getSize().getHeight(), frame.getRotation(), frame.getFormat());
      } else if (format == 256 || format == PixelFormat.RGBA.getValue() || format == PixelFormat.GRAY.getValue()) {
         image = toBitmap(frame);
      } else {
         // Any other format gives null, which analyze reports as NotAnalyzable.
         image = null;
      }

      return image;
   }
}
