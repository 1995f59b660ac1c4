/*
 * The download dialog's Cancel button: it looks up the fragment's current download in
 * DownloadManager, cancels it if it is still listed, and always dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

/** The download dialog's Cancel: stops the running download. */
public class DownloadCancelClickListener implements DialogInterface.OnClickListener {
    private final ObCategoryMusicFragment fragment;

    public DownloadCancelClickListener(ObCategoryMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Null once the download has finished or was already cancelled, since both paths drop it
        // from the map.
        Downloader downloader = DownloadManager.getInstance().requestMap.get(fragment.downloadId);
        if (downloader != null) {
            DownloadManager.getInstance().cancel(downloader);
        }
        dialog.dismiss();
    }
}
