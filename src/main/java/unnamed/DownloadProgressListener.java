package unnamed;

/** Shows a music download's progress in percent in its dialog. */
public class DownloadProgressListener implements OnProgressListener {
    private final ObCategoryMusicFragment fragment;

    public DownloadProgressListener(ObCategoryMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(DownloadProgress progress) {
        if (progress.totalBytes > 0) {
            fragment.updateDownloadProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
        }
    }
}
