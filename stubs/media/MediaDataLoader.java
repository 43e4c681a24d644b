// Stand-in for the voice SDK's media data loader (media.MediaDataLoader, not served here): the SDK's
// engine init data ships as the assets under "media_init_data"; load() unpacks them into the app's
// files folder and returns that folder (the engines read "media_init_data/..." below it). Missing
// assets fail the load.
package media;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaDataLoader {
    private static final String ASSETS = "media_init_data";

    private final Context context;

    public MediaDataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public File load() throws IOException {
        AssetManager assets = context.getAssets();
        String[] names = assets.list(ASSETS);
        if (names == null || names.length == 0) {
            throw new FileNotFoundException("No voice media data in assets/" + ASSETS);
        }
        File target = new File(context.getFilesDir(), "voicesdk");
        copy(assets, ASSETS, new File(target, ASSETS));
        return target;
    }

    // An asset path with entries is a folder; one without is a file.
    private static void copy(AssetManager assets, String path, File to) throws IOException {
        String[] names = assets.list(path);
        if (names != null && names.length > 0) {
            if (!to.isDirectory() && !to.mkdirs()) {
                throw new IOException("Cannot create " + to);
            }
            for (String name : names) {
                copy(assets, path + "/" + name, new File(to, name));
            }
            return;
        }
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
