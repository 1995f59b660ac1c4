package unnamed;

/** The end of a download. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(DownloadError error);
}
