/*
 * Passes one extractor track straight to the muxer without decoding. The constructor reserves a
 * muxer track, setup gives that track the extractor's format and allocates the sample buffer, and
 * each step call copies one sample with its time and key-frame flag. step returns false when it
 * made no progress, either after the end of the stream or when the extractor's next sample belongs
 * to another track, so the caller can advance a different transcoder.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import java.nio.ByteBuffer;

/** Copies a track's samples to the output unchanged. */
public class AudioTrackTranscoder implements TrackTranscoder {
    private final MediaExtractor extractor;
    private final int trackIndex;
    private final MuxerWrapper muxer;
    private final int muxerTrack;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private ByteBuffer buffer;
    private boolean finished;
    private long writtenPresentationTimeUs;

    public AudioTrackTranscoder(MediaExtractor extractor, int trackIndex, MuxerWrapper muxer) {
        this.extractor = extractor;
        this.trackIndex = trackIndex;
        this.muxer = muxer;
        this.muxerTrack = muxer.expectTrack();
    }

    @Override
    public void setup() {
        muxer.setOutputFormat(muxerTrack, extractor.getTrackFormat(trackIndex));
        // Every sample must fit in this 1 << 20 = 1048576-byte direct buffer, and setup must run
        // before the first step.
        buffer = ByteBuffer.allocateDirect(1 << 20);
    }

    @Override
    public boolean step() {
        if (finished) {
            return false;
        }
        int track = extractor.getSampleTrackIndex();
        // Another track's sample stays unread here, so the extractor does not advance and the
        // caller must step the track that owns it.
        if (track >= 0 && track != trackIndex) {
            return false;
        }
        buffer.clear();
        // A negative track index means no samples remain; like a negative read size it marks the
        // end, and that step still returns true once.
        int size = track < 0 ? -1 : extractor.readSampleData(buffer, 0);
        if (size < 0) {
            finished = true;
            return true;
        }
        info.set(0, size, extractor.getSampleTime(),
                (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        muxer.writeSampleData(muxerTrack, buffer, info);
        writtenPresentationTimeUs = info.presentationTimeUs;
        extractor.advance();
        return true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public long getWrittenPresentationTimeUs() {
        return writtenPresentationTimeUs;
    }

    @Override
    public void release() {
    }
}
