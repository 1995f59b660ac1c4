/*
 * Disk helpers for paths under the app's private files directory, each wrapping the path in a new
 * File.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** Files and folders under the app's own storage. */
public class FontFileManager {
    private final Context context;

    public FontFileManager(Context context) {
        this.context = context;
    }

    public String getBasePath() {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * mkdirs also makes missing parent folders; its result is dropped, so check exists if it
     * matters.
     */
    public void ensureDirectory(String path) {
        new File(path).mkdirs();
    }

    public boolean exists(String path) {
        return new File(path).exists();
    }

    public void delete(String path) {
        new File(path).delete();
    }
}
