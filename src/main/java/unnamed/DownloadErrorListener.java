package unnamed;

/** A font of the batch failed to download: it counts as done, without success. */
public class DownloadErrorListener implements OnDownloadErrorListener {
    private final FontManager fontManager;

    public DownloadErrorListener(FontManager fontManager) {
        this.fontManager = fontManager;
    }

    @Override
    public void onError(DownloadError error) {
        fontManager.onFontDownloaded(false);
    }
}
