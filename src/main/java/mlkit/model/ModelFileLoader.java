/*
 * Reads model and label files either from the app's assets or from a filesystem path; each
 * method's isAsset flag picks the source. mapModelFile memory-maps a whole file read-only,
 * readBytes and readLines load the content into memory, and exists probes without reading. The two
 * reading methods share openStream for the choice between asset and file.
 */
package mlkit.model;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.internal.Preconditions;

final class ModelFileLoader {

  /**
   * The returned buffer stays valid after try-with-resources closes the file and channel, because
   * a mapping does not depend on its channel.
   */
  public static MappedByteBuffer mapModelFile(final Context context,
                                              final String filePath, final boolean isAsset) throws IOException {
    Preconditions.checkNotNull(context, "Context can not be null");
    // A null context or an empty path fails through Preconditions before any I/O.
    Preconditions.checkArgument(!TextUtils.isEmpty(filePath),
        "filePath can not be empty");

    if (!isAsset) {
      try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
        final FileChannel channel = file.getChannel();
        final MappedByteBuffer buffer =
            channel.map(FileChannel.MapMode.READ_ONLY,
                0L, channel.size());
        return buffer;
      }
    } else {
      // openFd gives a descriptor on the package file that holds the asset, so the start offset
      // and declared length select only the asset's bytes within it.
      try (AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(filePath);
           FileInputStream stream = new FileInputStream(assetFileDescriptor.getFileDescriptor());
           FileChannel channel = stream.getChannel()) {
        final long startOffset = assetFileDescriptor.getStartOffset();
        final long declaredLength = assetFileDescriptor.getDeclaredLength();
        return channel.map(FileChannel.MapMode.READ_ONLY,
            startOffset, declaredLength);
      }
    }
  }

  public static byte[] readBytes(final Context context,
                                 final String filePath, final boolean isAsset) throws IOException {
    // An empty path returns an empty array without touching the context or the filesystem.
    if (filePath.isEmpty()) {
      return new byte[0];
    } else {
      try (InputStream tempHandle = openStream(context, filePath, isAsset)) {
        // The array is sized from what the opened stream reports as available.
        final int size = tempHandle.available();
        final byte[] bytes = new byte[size];
        tempHandle.read(bytes, 0, size);
        return bytes;
      }
    }
  }

  public static List<String> readLines(final Context context,
                                       final String filePath, final boolean isAsset) throws IOException {
    final List<String> requiredList = new ArrayList<>();
    // An empty path yields an empty list. Otherwise each line, without its terminator, is added in
    // file order until readLine returns null.
    if (filePath.isEmpty()) {
      return requiredList;
    } else {
      try (BufferedReader reader =
               new BufferedReader(new InputStreamReader(openStream(
                   context, filePath, isAsset)))) {
        while (true) {
          final String line = reader.readLine();
          if (line == null) {
            return requiredList;
          }

          requiredList.add(line);
        }
      }
    }
  }

  public static boolean exists(final Context context,
                               final String filePath, final boolean isAsset) {
    if (isAsset) {
      // The asset exists if it can be opened.
      try (InputStream stream = context.getAssets().open(filePath)) {
        return true;
      } catch (final IOException e) {
        return false;
      }
    } else {
      // File.exists is also true for a directory at that path.
      return new File(filePath).exists();
    }
  }

  /**
   * Shared by readBytes and readLines; the caller must close the returned stream.
   */
  private static InputStream openStream(final Context context,
                                        final String filePath, final boolean isAsset) throws IOException {
    return isAsset ? context.getAssets().open(filePath)
        : new FileInputStream(new File(filePath));
  }
}
