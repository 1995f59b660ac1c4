package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.math.BigInteger;

public class FileUtils {
    public static String TAG;

    static {
        // The storage directory is fetched only for the call, and its result is discarded; TAG is
        // then fixed to "FileUtils".
        Environment.getExternalStorageDirectory().toString();
        TAG = "FileUtils";
    }
  
    public static String toFileUri(String filePath) {
        if (filePath != null && !filePath.startsWith("file://")) {
            return "file://" + filePath;
        }

        return filePath;
    }
    
    public static String getAspectRatio(int width, int height) {
        // A square, including 0 by 0, returns "1:1" without spaces, while every other ratio is
        // joined with " : ".
        if (width == height) {
            return "1:1";
        }

        boolean isPortrait = height > width;

        // Portrait sizes are swapped so the larger side comes first, and they are swapped back
        // when the text is built. For example, 1080 by 1920 gives "9 : 16".
        if (isPortrait) {
            int d = width;
            width = height;
            height = d;
        }

        BigInteger w = BigInteger.valueOf(width);
        BigInteger h = BigInteger.valueOf(height);
        // BigInteger supplies the greatest common divisor. For example, 1920 by 1080 has a gcd of
        // 120 and returns "16 : 9".
        int gcd = w.gcd(h).intValue();

        return (!isPortrait)
                ? (width / gcd + " : " + height / gcd)
                : (height / gcd + " : " + width / gcd);
    }

    /** A file name that no earlier call has given, e.g. "crop_video_1765882391123". */
    public static String createUniqueName(String prefix) {
        return prefix + "_" + System.currentTimeMillis();
    }

    /** The app's own folder of that name, created when missing. */
    public static String getFolderPath(String folderName, Context context) {
        File folder = new File(context.getFilesDir(), folderName);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** The lower-case extension without the dot, "" for none. */
    public static String getExtension(String path) {
        // Only the last path segment is searched, so a dot in a folder name is ignored. For
        // example, "/a.b/c" gives "" and "/x/y.TAR.GZ" gives "gz".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.US);
    }

    /** Whether the file of a path or file:// URI exists. */
    public static boolean isFileExist(String pathOrUri) {
        return new File(pathOrUri.startsWith("file://") ? pathOrUri.substring("file://".length()) : pathOrUri).exists();
    }

    /** The video's length in milliseconds from its metadata, 0 when unknown. */
    public static long getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is in milliseconds. A missing value gives 0, and a non-numeric
            // one throws NumberFormatException, which the catch below turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing to release.
            }
        }
    }
}
