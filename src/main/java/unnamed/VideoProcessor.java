/*
 * Re-encodes one video into an MP4 file. A MediaExtractor reads from sourceDescriptor, a
 * MediaMuxer writes to the output path, and a VideoTrackTranscoder writes H.264 video built from
 * the given sizes, filters, rotation and flips. When the source has audio and modifications are
 * not allowed, an audio transcoder runs next to the video one in runTranscodeLoop; otherwise
 * runPassthroughLoop handles video only. Progress goes to progressListener, which must be a
 * TranscodeProgressCallback because both loops cast it. The finally block releases everything
 * whether or not encoding succeeds.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.marvhong.videoeffect.FillModeCustomItem;

import java.io.FileDescriptor;
import java.io.IOException;

public class VideoProcessor {

    public MediaExtractor extractor;
    public MediaMuxer muxer;
    public VideoTrackTranscoder videoTranscoder;
    public TrackTranscoder trackTranscoder;
    public ProgressListener progressListener;
    public long durationUs;
    /**
     * Must be set before process is called, because both the extractor and the metadata reader
     * read from it.
     */
    public FileDescriptor sourceDescriptor;

    public interface ProgressListener {

       
        
    }

    public void process(String path, VideoSize inputSize, VideoSource video, int bitRate,boolean allowModifications, AudioOptions audio, VideoSize outputSize, VideoFilterOptions videoFilterOptions, FillModeCustomItem fillModeCustomItem, int rotation, boolean isFlipHorizontal, boolean isFlipVertical) throws IOException {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(sourceDescriptor);
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            FileDescriptor fileDescriptor = sourceDescriptor;
            mediaMetadataRetriever.setDataSource(fileDescriptor);
            try {
                // The metadata duration in milliseconds is turned into microseconds, e.g. 12000 ms
                // becomes 12,000,000 µs. A missing or unreadable value gives -1, which the loops
                // report as unknown progress.
                durationUs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            } catch (NumberFormatException e) {
                durationUs = -1;
            }
            // The output keeps the input width and height, uses the caller's bit rate, 30 fps and
            // a key frame every second, and takes frames from a surface.
            MediaFormat outputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, inputSize.width, inputSize.height);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

            MuxerWrapper muxerWrapper = new MuxerWrapper(muxer);

            int videoTrackIndex = 0;
            int audioTrackIndex = 1;

            // Only tracks 0 and 1 are considered. If track 0 is video, audio is taken as track 1;
            // otherwise the two are swapped.
            MediaFormat videoFormat = extractor.getTrackFormat(0);
            String string = videoFormat.getString(MediaFormat.KEY_MIME);

            if (string.startsWith("video/")) {
                videoTrackIndex = 0;
                audioTrackIndex = 1;
            } else {
                videoTrackIndex = 1;
                audioTrackIndex = 0;
            }

            videoTranscoder = new VideoTrackTranscoder(extractor, videoTrackIndex, outputFormat, muxerWrapper, rotation);

            videoTranscoder.setup(
                    video,
                    audio,
                    inputSize,
                    outputSize,
                    
                    videoFilterOptions,
                    null,
                    isFlipHorizontal,
                    isFlipVertical
            );

            extractor.selectTrack(videoTrackIndex);
            // Video only is processed when the source reports no audio or when allowModifications
            // is true.
            if (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == null || allowModifications) {
                runPassthroughLoop();
            } else {
                // A rotation below 2 uses the plain audio transcoder; any other value uses the
                // surface transcoder with the audio track's format and the rotation.
                if (rotation < 2) {
                    trackTranscoder = new AudioTrackTranscoder(extractor, audioTrackIndex, muxerWrapper);
                } else {
                    MediaFormat trackFormat = extractor.getTrackFormat(audioTrackIndex);
                    trackTranscoder = new SurfaceTrackTranscoder(extractor, audioTrackIndex, trackFormat, muxerWrapper, rotation);
                }
                trackTranscoder.setup();
                extractor.selectTrack(audioTrackIndex);
                runTranscodeLoop();
            }
            // The muxer is stopped only after the loops finish, so that the MP4 file gets
            // completed.
            muxer.stop();
        } finally {
            try {
                if (videoTranscoder != null) {
                    videoTranscoder.release();
                    videoTranscoder = null;
                }
                if (trackTranscoder != null) {
                    trackTranscoder.release();
                    trackTranscoder = null;
                }
                if (extractor != null) {
                    extractor.release();
                    extractor = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // The muxer is released in its own try block, so a failure while releasing the
            // transcoders or the extractor still lets the muxer be released.
            try {
                if (muxer != null) {
                    muxer.release();
                    muxer = null;
                }
            } catch (RuntimeException ignored) {

            }
        }
    }

    public final void runTranscodeLoop() {

        double progress;
        // With no known duration, the listener receives -1.0 once, and no further progress values
        // follow.
        if (durationUs <= 0 && progressListener != null) {
            TranscodeProgressCallback currentNum = ((TranscodeProgressCallback) progressListener);
            currentNum.onProgress(-1.0);
        }
        long totalLength = 0;
        while (!videoTranscoder.finished || !trackTranscoder.isFinished()) {

            // Because of the short-circuit, the audio side is stepped only when the video step
            // reports no progress.
            boolean stepped = videoTranscoder.step() || trackTranscoder.step();
            totalLength++;
            if (durationUs > 0 && totalLength % 10 == 0) {

                // Each track's written time is divided by the duration and capped at 1, and the
                // two are averaged every tenth iteration. For example, 6 s of video written out of
                // 10 s with audio finished gives (0.6 + 1.0) / 2 = 0.8.
                double videoProgress = videoTranscoder.finished ? 1.0 : Math.min(1.0, videoTranscoder.writtenPresentationTimeUs / (double) durationUs);
                double elapsedTime = !trackTranscoder.isFinished() ? Math.min(1.0, trackTranscoder.getWrittenPresentationTimeUs() / (double) durationUs) : 1.0;
                progress = (videoProgress + elapsedTime) / 2.0;

                if ((progressListener != null)) {
                    TranscodeProgressCallback currentNum = ((TranscodeProgressCallback) progressListener);
                    currentNum.onProgress(progress);
                }

            }
            // When nothing advanced, the loop waits 10 ms before polling again rather than
            // spinning.
            if (!stepped) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {

                }
            }
            
        }
    } // end runTranscodeLoop()

    // runs the passthrough loop
    public final void runPassthroughLoop() {

        boolean stepped;
        if (durationUs <= 0 && progressListener != null) {
            TranscodeProgressCallback currentNum = ((TranscodeProgressCallback) progressListener);
            currentNum.onProgress(-1.0);
        }

        long totalLength = 0;

        // The same pattern with video alone: progress is the video's written time over the
        // duration, capped at 1 and reported every tenth iteration.
        while (!videoTranscoder.finished) {

            stepped = videoTranscoder.step();
            totalLength++;
            if (durationUs > 0 && totalLength % 10 == 0) {
                double progress = videoTranscoder.finished ? 1.0 : Math.min(1.0, videoTranscoder.writtenPresentationTimeUs / (double) durationUs);
                if (progressListener != null) {
                    TranscodeProgressCallback currentNum = ((TranscodeProgressCallback) progressListener);
                    currentNum.onProgress(progress);
                }
            }
            if (!stepped) {

                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
