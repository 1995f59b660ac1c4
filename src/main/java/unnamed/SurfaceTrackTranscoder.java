package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/** Re-encodes the audio track when the video is sped up, so that its timing follows the video's. */
public class SurfaceTrackTranscoder extends CodecTrackTranscoder {
    public SurfaceTrackTranscoder(MediaExtractor extractor, int trackIndex, MediaFormat trackFormat, MuxerWrapper muxer,
            int timeScale) {
        super(extractor, trackIndex, trackFormat, muxer, timeScale);
    }
}
