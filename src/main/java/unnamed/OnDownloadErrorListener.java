package unnamed;

/** Hears that a download failed. */
public interface OnDownloadErrorListener {
    void onError(DownloadError error);
}
