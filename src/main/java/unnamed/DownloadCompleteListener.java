/*
 * Main-thread outcome handler for one music download. On success it hides the dialog, flags the
 * item, stores it through the fragment's audio DAO when that exists, and refreshes the item's row.
 * On failure it hides the dialog and shows a retry toast.
 */
package unnamed;

import android.widget.Toast;

import com.weddingcardmaker.videomaker.R;

/** A finished music download: the song is recorded as downloaded and its row marked. */
public class DownloadCompleteListener implements OnDownloadListener {
    private final ObCategoryMusicFragment fragment;
    private final String folderPath;
    private final String fileName;
    private final MusicListItem item;

    public DownloadCompleteListener(ObCategoryMusicFragment fragment, String folderPath, String fileName, MusicListItem item) {
        this.fragment = fragment;
        this.folderPath = folderPath;
        this.fileName = fileName;
        this.item = item;
    }

    @Override
    public void onDownloadComplete() {
        fragment.hideDownloadDialog();
        item.setDownloaded(true);
        if (fragment.audioDAO != null) {
            fragment.audioDAO.insertMusic(fragment.prepareMusic(item));
        }
        // Looks the item up again, since the list may have been changed or reloaded during the
        // download; -1 skips the refresh.
        int position = fragment.responseArrayList.indexOf(item);
        if (fragment.obCategoryMusicListAdapter != null && position >= 0) {
            fragment.obCategoryMusicListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onError(DownloadError error) {
        fragment.hideDownloadDialog();
        // getString needs an attached fragment, so the toast is shown only while the fragment is
        // added and its activity is still usable.
        if (ActivityUtils.isActivityValid(fragment.baseActivity) && fragment.isAdded()) {
            Toast.makeText(fragment.baseActivity, fragment.getString(R.string.obaudiopicker_please_try_again), Toast.LENGTH_SHORT).show();
        }
    }
}
