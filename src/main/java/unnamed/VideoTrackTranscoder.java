package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.marvhong.videoeffect.FillModeCustomItem;

/**
 * Re-encodes the video track into the output format. Frames go through byte buffers: the picture
 * filter, fill mode, rotation and flips, which need a GL surface, are not applied here.
 */
public class VideoTrackTranscoder extends CodecTrackTranscoder {
    public VideoTrackTranscoder(MediaExtractor extractor, int trackIndex, MediaFormat outputFormat, MuxerWrapper muxer,
            int timeScale) {
        super(extractor, trackIndex, outputFormat, muxer, timeScale);
    }

    public void setup(VideoSource filter, AudioOptions rotation, VideoSize inputSize, VideoSize outputSize,
            VideoFilterOptions fillMode, FillModeCustomItem fillModeCustomItem, boolean flipHorizontal,
            boolean flipVertical) {
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        setup();
    }
}
