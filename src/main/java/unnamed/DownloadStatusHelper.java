package unnamed;

import android.content.Context;

/** Holds the application context for the downloads. */
public final class DownloadStatusHelper {
    public static Context context;

    private DownloadStatusHelper() {
    }

    public static void init(Context context) {
        DownloadStatusHelper.context = context.getApplicationContext();
    }
}
