/*
 * Logs a pause of the fragment's music download with its current id; it changes nothing else.
 */
package unnamed;

import android.util.Log;

public class DownloadPauseListener implements OnPauseListener {
    private final ObCategoryMusicFragment fragment;

    public DownloadPauseListener(ObCategoryMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPause() {
        Log.i("ObMusicListFragment", "Pause " + fragment.downloadId);
    }
}
