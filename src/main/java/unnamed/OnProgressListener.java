package unnamed;

/** How far a download has come. */
public interface OnProgressListener {
    void onProgress(DownloadProgress progress);
}
