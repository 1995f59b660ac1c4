/*
 * Pairs a track's index in its source with its MediaFormat; getMime reads the format's MIME type,
 * such as "video/avc".
 */
package unnamed;

import android.media.MediaFormat;

/** One track of a media source. */
public class MediaTrack {
    public final int index;
    public final MediaFormat format;

    public MediaTrack(int index, MediaFormat format) {
        this.index = index;
        this.format = format;
    }

    public String getMime() {
        return format.getString(MediaFormat.KEY_MIME);
    }
}
