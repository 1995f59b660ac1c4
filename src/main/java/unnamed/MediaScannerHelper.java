/*
 * Scans files into the media store, reporting each Uri, each failure, and completion.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Adds files to the media store and reports each one's content Uri. */
public final class MediaScannerHelper {
    private MediaScannerHelper() {
    }

    public interface ScanListener {
        void onScanCompleted();

        void onFileScanned(String path, Uri uri);

        void onError(String message);
    }

    public static void scanFiles(Context context, String[] paths, String[] mimeTypes, ScanListener listener) {
        // A one-element array lets the lambda count down, since captured locals must be
        // effectively final.
        final int[] left = {paths.length};
        MediaScannerConnection.scanFile(context, paths, mimeTypes, (path, uri) -> {
            // A failed path is not counted, so completion then never fires; with no paths it never
            // fires either.
            if (uri == null) {
                listener.onError("Not scanned: " + path);
                return;
            }
            listener.onFileScanned(path, uri);
            if (--left[0] == 0) {
                listener.onScanCompleted();
            }
        });
    }
}
