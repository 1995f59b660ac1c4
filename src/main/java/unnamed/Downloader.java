/*
 * start registers the downloader in DownloadManager and queues run on a shared pool, and the
 * worker removes the entry once run returns. Every outcome is posted to the main looper: start,
 * progress per chunk, cancel, completion, or failure, which reaches both the start listener and
 * errorListener. The listener fields are plain fields read on the worker, so they must be set
 * before start. cancel only raises a flag that the copy loop checks between chunks.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads one file over HTTP into its folder on a background thread; the listeners hear of it
 * on the main thread. The file is written under a temporary name and renamed when complete.
 */
public class Downloader {
    /**
     * Shared by every downloader: at most three transfers run at once, and the rest wait in the
     * queue with status QUEUED.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final DownloadRequestInfo request;
    /**
     * Ids start at 1 and are unique within the process; atomic because downloaders may be built on
     * several threads.
     */
    public final int downloadId = NEXT_ID.getAndIncrement();
    public OnDownloadErrorListener errorListener;
    public OnStartOrResumeListener onStartOrResumeListener;
    public OnPauseListener onPauseListener;
    public CancelCallback onCancelListener;
    public OnProgressListener onProgressListener;
    /**
     * Volatile so that a cancel made on the main thread is seen by the worker thread.
     */
    private volatile boolean cancelled;
    public volatile DownloadStatus status = DownloadStatus.QUEUED;

    public Downloader(DownloadRequestInfo request) {
        this.request = request;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        // Registered before queueing, so a cancel can find the download while it still waits for a
        // thread.
        DownloadManager.getInstance().requestMap.put(downloadId, this);
        EXECUTOR.execute(() -> {
            status = DownloadStatus.RUNNING;
            run(listener);
            // Runs after run returns on every handled path, including failure and cancel.
            DownloadManager.getInstance().requestMap.remove(downloadId);
        });
        return downloadId;
    }

    /** Stops the download; the partial file is removed and the cancel listener told. */
    public void cancel() {
        cancelled = true;
    }

    private void run(OnDownloadListener listener) {
        File dir = new File(request.dirPath);
        dir.mkdirs();
        // Bytes go to a .part file, so a partial download never sits under the final name.
        File part = new File(dir, request.fileName + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            // Codes of 400 and up are reported as server errors without reading the body.
            if (code >= 400) {
                connection.disconnect();
                fail(listener, new DownloadError(true, code, "HTTP " + code));
                return;
            }
            if (onStartOrResumeListener != null) {
                mainHandler.post(onStartOrResumeListener::onStartOrResume);
            }
            // -1 when the server sends no length; it is passed on unchanged, and
            // DownloadProgressListener skips such updates.
            long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked only after a read returns data; the chunk just read is dropped and
                    // the loop ends.
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (onProgressListener != null) {
                        // A new immutable object per chunk, so the posted callback sees this
                        // chunk's values even after done moves on.
                        DownloadProgress progress = new DownloadProgress(done, total);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (cancelled) {
                part.delete();
                if (onCancelListener != null) {
                    mainHandler.post(onCancelListener::onCancel);
                }
                return;
            }
            // renameTo reports failure by returning false, not by throwing, so it is turned into a
            // local error here.
            if (!part.renameTo(new File(dir, request.fileName))) {
                fail(listener, new DownloadError(false, 0, "Could not save " + request.fileName));
                return;
            }
            mainHandler.post(listener::onDownloadComplete);
        } catch (Exception e) {
            part.delete();
            // A null exception message becomes the text "null".
            fail(listener, new DownloadError(false, 0, String.valueOf(e.getMessage())));
        }
    }

    /**
     * Both callbacks run in one main-thread post, the start listener first and then errorListener
     * if set.
     */
    private void fail(OnDownloadListener listener, DownloadError error) {
        mainHandler.post(() -> {
            listener.onError(error);
            if (errorListener != null) {
                errorListener.onError(error);
            }
        });
    }
}
