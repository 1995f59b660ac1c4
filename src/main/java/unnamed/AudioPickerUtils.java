/*
 * Static helpers for the audio picker: path splitting on the last slash and last dot, conversion
 * between text durations and milliseconds, file deletion, and hiding the keyboard when the tab
 * changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Locale;

/** The audio picker's file, time and screen helpers. */
public final class AudioPickerUtils {
    private AudioPickerUtils() {
    }

    /** A tab change closes the soft keyboard that the previous page may have opened. */
    public static void handleTabChange(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static String getFileName(String urlOrPath) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned; the argument must
        // not be null.
        return urlOrPath.substring(urlOrPath.lastIndexOf('/') + 1);
    }

    public static String getPathWithoutExtension(String path) {
        int dot = path.lastIndexOf('.');
        // A dot counts only when it comes after the last slash, so "/a.b/song" keeps its full path
        // while "/a/song.mp3" becomes "/a/song".
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    public static String getSavedFilePath(String path) {
        return new File(path).getAbsolutePath();
    }

    public static String getFileTitle(String path) {
        return getFileName(getPathWithoutExtension(path));
    }

    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // A name with no dot has an empty extension, and "clip.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** "HH:mm:ss" (or "mm:ss") to milliseconds; 0 when absent or unreadable. */
    public static long getDurationMillis(String time) {
        if (time == null || time.isEmpty()) {
            return 0L;
        }
        long seconds = 0;
        try {
            for (String part : time.split(":")) {
                // Each part multiplies the running total by 60 before it is added: "01:02:03"
                // gives (1*60+2)*60+3 = 3723 s, returned as 3723000 ms; a blank part counts as 0,
                // and any non-numeric part makes the whole result 0.
                seconds = seconds * 60 + Long.parseLong(part.trim().isEmpty() ? "0" : part.trim());
            }
        } catch (NumberFormatException e) {
            return 0L;
        }
        return seconds * 1000L;
    }

    public static String joinTime(String hours, String minutes, String seconds) {
        return hours + ":" + minutes + ":" + seconds;
    }

    public static String formatDuration(long millis) {
        long seconds = millis / 1000L;
        // Always prints three two-digit fields, so 3723000 ms becomes "01:02:03"; Locale.US keeps
        // the digits ASCII on every device.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static boolean deleteFile(String path) {
        // Returns false for a null path, a missing file or a failed delete.
        return path != null && new File(path).delete();
    }
}
