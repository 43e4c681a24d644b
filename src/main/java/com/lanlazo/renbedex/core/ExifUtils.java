/*
 * Writes text EXIF tags into JPEG bytes without re-encoding the image. writeMetadata passes each
 * map entry to writeExifTag and feeds each returned array into the next call, so the tags
 * accumulate in one result. writeExifTag keeps any existing EXIF set, replaces the one tag in the
 * EXIF directory and rewrites the metadata segment losslessly. On blank data, an unsupported tag
 * type or any error, it returns the input bytes unchanged.
 */
package com.lanlazo.renbedex.core;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoAscii;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoGpsText;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

public final class ExifUtils {
   public static final ExifUtils INSTANCE = new ExifUtils();
   private static final TagInfoAscii offsetTimeOriginalTag;

   static {
      // An ASCII tag in the EXIF directory, exposed through getOffsetTimeOriginalTag so callers
      // can use it as a writeMetadata key.
      offsetTimeOriginalTag = new TagInfoAscii("OffsetTimeOriginal", 36881, 7, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);
   }

   private ExifUtils() {
   }

   public static final TagInfoAscii getOffsetTimeOriginalTag() {
      return offsetTimeOriginalTag;
   }

   /**
    * An empty map only logs a warning and returns the same array. A tag that fails does not stop
    * the loop, because writeExifTag hands back its input and the remaining entries are still
    * applied to it.
    */
   public static final byte[] writeMetadata(byte[] jpeg, Map<TagInfo, String> metadata) {
      Intrinsics.checkNotNullParameter(jpeg, "jpeg");
      Intrinsics.checkNotNullParameter(metadata, "metadata");
      if (metadata.isEmpty()) {
         Log.w("ExifUtils", "The metadata provided is empty");
      } else {
         for (Map.Entry<TagInfo, String> entry : metadata.entrySet()) {
            TagInfo tag = entry.getKey();
            String value = entry.getValue();
            jpeg = INSTANCE.writeExifTag(tag, value, jpeg);
         }
      }

      return jpeg;
   }

   public final byte[] writeExifTag(TagInfo tag, String data, byte[] image) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(data, "data");
      Intrinsics.checkNotNullParameter(image, "image");
      // Blank or whitespace-only data is not written, and the image is returned as given.
      if (StringsKt.isBlank(data)) {
         Log.w("ExifUtils", "The data provided is blank");
      } else {
         try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ImageMetadata metadata = Imaging.getMetadata(image);
            JpegImageMetadata jpegMetadata;
            if (metadata instanceof JpegImageMetadata) {
               jpegMetadata = (JpegImageMetadata)metadata;
            } else {
               jpegMetadata = null;
            }

            TiffOutputSet existingSet;
            // When the bytes are a JPEG that already carries EXIF, its output set is reused so
            // that all other existing tags survive. Otherwise a fresh empty set is used.
            if (jpegMetadata != null) {
               TiffImageMetadata exif = jpegMetadata.getExif();
               if (exif != null) {
                  existingSet = exif.getOutputSet();
               } else {
                  existingSet = null;
               }
            } else {
               existingSet = null;
            }

            TiffOutputSet outputSet = existingSet;
            if (existingSet == null) {
               outputSet = new TiffOutputSet();
            }

            TiffOutputDirectory directory = outputSet.getOrCreateExifDirectory();
            // Removing the field first makes writing the same tag again replace its value instead
            // of adding a second field.
            directory.removeField(tag);
            if (tag instanceof TagInfoGpsText) {
               directory.add((TagInfoGpsText)tag, data);
            } else {
               // Only GPS-text and ASCII tags accept a string here. Any other type returns the
               // input before anything is rewritten.
               if (!(tag instanceof TagInfoAscii)) {
                  Log.e("ExifUtils", "Tag type " + tag.getClass().getSimpleName() + " not supported by this utility");
                  return image;
               }

               directory.add((TagInfoAscii)tag, data);
            }

            (new ExifRewriter()).updateExifMetadataLossless(image, stream, outputSet);
            // The result is the original JPEG with only its EXIF segment replaced.
            byte[] bytes = stream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(bytes, "byteArrayOutputStream.toByteArray()");
            return bytes;
         } catch (Exception e) {
            // Any failure while reading metadata or rewriting is logged with the tag's name,
            // length and id, and the unchanged input is returned below.
            Log.e("ExifUtils", "Error writing EXIF data: tag=" + tag.name + " length=" + tag.length + " id=" + tag.tag, e);
         }
      }

      return image;
   }
}
