package unnamed;

/** Where a download stands: running, waiting for a worker, or not known (finished or never started). */
public enum DownloadStatus {
    QUEUED, RUNNING, UNKNOWN
}
