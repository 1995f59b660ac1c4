/*
 * Static checks for the pickers: a download's status by id, and whether an active network is
 * connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network and download checks the pickers make. */
public final class FontSdk {
    private FontSdk() {
    }

    public static DownloadStatus getStatus(int downloadId) {
        Downloader downloader = DownloadManager.getInstance().requestMap.get(downloadId);
        // An id with no entry in the request map gives UNKNOWN instead of null.
        return downloader == null ? DownloadStatus.UNKNOWN : downloader.status;
    }

    public static boolean isOnline() {
        // Needs DownloadStatusHelper.context set beforehand; no connectivity service or no active
        // network gives false.
        ConnectivityManager manager = (ConnectivityManager) DownloadStatusHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
