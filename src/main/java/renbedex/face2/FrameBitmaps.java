package renbedex.face2;

import android.graphics.Bitmap;

import com.google.mlkit.vision.common.InputImage;
import com.lanlazo.renbedex.core.a_2;
import com.lanlazo.renbedex.core.f_2;
import com.lanlazo.renbedex.core.h_2;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class FrameBitmaps {
   private static final InputImage toBitmap(f_2 frame) {
      byte[] bytes = null;
      int format = frame.a();
      f_2 convertedFrame;
      // 256: JPEG, decoded first; mask 2 keeps the decoder's default for its second argument
      if (format == 256) {
         bytes = frame.d();
         convertedFrame = h_2.f(bytes, false, 2, null);
      } else {
         convertedFrame = frame;
      }

      InputImage image;
      if (convertedFrame != null) {
         // The bitmap takes the original frame's size, not the decoded one. copyPixelsFromBuffer
         // needs width × height × 4 bytes (640×480 needs 1,228,800), and a shorter buffer throws.
         Bitmap bmp = Bitmap.createBitmap(frame.c().getWidth(), frame.c().getHeight(), Bitmap.Config.ARGB_8888);
         if (convertedFrame.a() == a_2.GRAY.g()) {
            bytes = h_2.g(convertedFrame);
         } else {
            bytes = convertedFrame.d();
         }

         ByteBuffer buffer = ByteBuffer.wrap(bytes);
         bmp.copyPixelsFromBuffer(buffer);
         image = InputImage.fromBitmap(bmp, frame.b());
      } else {
         // A failed decode gives null, which analyze reports as NotAnalyzable.
         image = null;
      }

      return image;
   }

   public static final InputImage toImage(f_2 frame) {
      Intrinsics.checkNotNullParameter(frame, "<this>");
      int format = frame.a();

      InputImage image;
      // 17: NV21, passed to the detector as raw bytes
      if (format == 17) {
         image = InputImage.fromByteArray(frame.d(), frame.c().getWidth(), frame.c().getHeight(), frame.b(), frame.a());
      } else if (format == 256 || format == a_2.RGBA.g() || format == a_2.GRAY.g()) {
         image = toBitmap(frame);
      } else {
         // Any other format gives null rather than throwing.
         image = null;
      }

      return image;
   }
}
