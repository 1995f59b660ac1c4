/*
 * Scans every track of a media file on each extract call, keeping the longest track duration and
 * the size of the first video track for the getters.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/** Reads a media file's video size and duration from its tracks. */
public class MediaInfoExtractor {
    private final MediaContextProvider contextProvider;
    /**
     * Both results persist across calls: the duration only grows, and a video format, once found,
     * is kept.
     */
    private VideoFormat videoFormat;
    private long durationMicros;

    public MediaInfoExtractor(MediaContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public void extract(MediaFile file) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    // Example: an audio track of 10 200 000 µs and a video track of 10 000 000 µs
                    // give 10 200 000.
                    durationMicros = Math.max(durationMicros, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (mime != null && mime.startsWith("video/") && videoFormat == null) {
                    videoFormat = new VideoFormat(new VideoSize(format.getInteger(MediaFormat.KEY_WIDTH),
                            format.getInteger(MediaFormat.KEY_HEIGHT)));
                }
            }
        } finally {
            // Released in finally, also when setDataSource throws its IOException, which then
            // reaches the caller.
            extractor.release();
        }
    }

    /** The video track's format, or null when the file has none. */
    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    public float getDurationMicros() {
        return durationMicros;
    }
}
