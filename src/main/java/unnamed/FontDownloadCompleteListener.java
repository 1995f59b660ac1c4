package unnamed;

/**
 * A font of the batch is saved: it joins the downloaded fonts and counts as a success. A failure is
 * counted by the download's error listener.
 */
public class FontDownloadCompleteListener implements OnDownloadListener {
    private final FontManager fontManager;
    private final String fileName;
    private final CatalogFont item;

    public FontDownloadCompleteListener(FontManager fontManager, String fileName, CatalogFont item, String url) {
        this.fontManager = fontManager;
        this.fileName = fileName;
        this.item = item;
    }

    @Override
    public void onDownloadComplete() {
        fontManager.downloadedFonts.add(item);
        fontManager.lastFontFile = fileName;
        fontManager.onFontDownloaded(true);
    }

    @Override
    public void onError(DownloadError error) {
        fontManager.lastFontFile = fileName;
    }
}
