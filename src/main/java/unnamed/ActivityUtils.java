package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers for screens: validity, dates, error reports and links. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** True while the activity can still show UI. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** One text with every detail of a failed call, for the crash log. */
    public static String buildErrorReport(String tag, String methodName, String callbackName, String message,
            int errorCode, String appName, String debugMessage) {
        return tag + " | " + appName + " | " + methodName + callbackName + " | code: " + errorCode
                + " | " + message + " | " + debugMessage;
    }

    /** True when the package is installed and enabled. */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The last segment of a URL or path, "" when there is none. */
    public static String getFileName(String urlOrPath) {
        String path = Uri.parse(urlOrPath).getPath();
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public static void openUrl(Activity activity, String url) {
        if (isActivityValid(activity)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
