/*
 * Opens a file in a MediaExtractor at construction and wraps its tracks by index; an unreadable
 * file fails the constructor with IOException.
 */
package unnamed;

import android.media.MediaExtractor;

import java.io.IOException;

/** A media file opened for reading its tracks. */
public class MediaSourceWrapper {
    public final MediaExtractor extractor = new MediaExtractor();

    public MediaSourceWrapper(String path) throws IOException {
        extractor.setDataSource(path);
    }

    public MediaTrack getTrack(int index) {
        return new MediaTrack(index, extractor.getTrackFormat(index));
    }
}
