package unnamed;

/** A music download has started: its dialog shows the indeterminate bar. */
public class DownloadStartListener implements OnStartOrResumeListener {
    private final ObCategoryMusicFragment fragment;

    public DownloadStartListener(ObCategoryMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartOrResume() {
        fragment.updateDownloadProgress(0);
    }
}
