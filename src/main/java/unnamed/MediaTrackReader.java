/*
 * Wraps a MediaSourceWrapper so callers can list its extractor's tracks, pick the first whose MIME
 * starts with a given prefix, and release the extractor on close. findTrack depends on getTracks,
 * which yields null when there is no source.
 */
package unnamed;

import android.media.MediaExtractor;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MediaTrackReader implements Closeable {

    public final MediaSourceWrapper source;
    public Set<Integer> selectedTracks;

    public MediaTrackReader(final MediaSourceWrapper source) {
        new LinkedList<>();
        this.selectedTracks = new HashSet<Integer>();
        new SampleBuffer(new ArrayList<>());
        this.source = source;
    }

    /**
     * Returns the first track whose MIME starts with filter.toString(). Tracks with null or empty
     * MIME are skipped, and a null filter, no source or no match gives null.
     */
    public MediaTrack findTrack(final TrackFilter filter) {
        final Iterable<MediaTrack> tracks = this.getTracks();
        if (tracks == null) {
            return null;
        }
        for (final MediaTrack track : tracks) {
            if (track != null && track.getMime() != null && !track.getMime().isEmpty()) {
                // Matching is a prefix test, so a filter whose text is "audio/" matches a track of
                // type "audio/mp4a-latm".
                if (filter != null && track.getMime().startsWith(filter.toString())) {
                    return track;
                }
            }
        }
        return null;
    }

    /**
     * Builds a fresh list on each call, asking the source for every index from 0 below the
     * extractor's track count.
     */
    public Iterable<MediaTrack> getTracks() {
        if (this.source != null) {
            final List<MediaTrack> tracks = new LinkedList<MediaTrack>();
            for (int i = 0; i < this.source.extractor.getTrackCount(); ++i) {
                tracks.add(this.source.getTrack(i));
            }
            return tracks;
        }
        return null;
    }

    @Override
    public void close() {
        // Does nothing when the source or its extractor is null; the source reference itself is
        // kept.
        if (this.source != null) {
            final MediaExtractor extractor = this.source.extractor;
            if (extractor != null) {
                extractor.release();
            }
        }
    }
}
