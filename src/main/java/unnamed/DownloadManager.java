/*
 * Process-wide registry of unfinished downloads keyed by id, shared by Downloader and the cancel
 * button.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The downloads that have not finished yet, by id. */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Concurrent because worker threads add and remove entries while the main thread reads them.
     */
    public final Map<Integer, Downloader> requestMap = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void cancel(Downloader downloader) {
        downloader.cancel();
        // Removed at once, so lookups stop finding the download even before its worker sees the
        // flag.
        requestMap.remove(downloader.downloadId);
    }
}
