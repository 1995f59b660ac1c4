/*
 * Moves one track of a MediaExtractor through a MediaCodec decoder and encoder into a MuxerWrapper
 * track, using synchronous buffer calls with zero timeouts so no call waits. setup creates and
 * starts both codecs from the extractor's track format and the given output format. The caller
 * then runs step repeatedly until isFinished, then calls release. Each step drains the encoder,
 * then moves one decoded buffer into the encoder, then moves one extractor sample into the
 * decoder. Timestamps are divided by timeScale only when written to the muxer.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes one track: extractor samples go through a decoder and an encoder to the output. With
 * timeScale above 1 the track plays that many times faster.
 */
public class CodecTrackTranscoder implements TrackTranscoder {
    public final MediaExtractor extractor;
    public final int trackIndex;
    public final MediaFormat outputFormat;
    public final MuxerWrapper muxer;
    public final int muxerTrack;
    public final int timeScale;
    public boolean finished;
    public long writtenPresentationTimeUs;
    private MediaCodec decoder;
    private MediaCodec encoder;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private boolean extractorDone;
    private boolean decoderDone;
    private int pendingEncoderInput = -1;

    public CodecTrackTranscoder(MediaExtractor extractor, int trackIndex, MediaFormat outputFormat, MuxerWrapper muxer,
            int timeScale) {
        this.extractor = extractor;
        this.trackIndex = trackIndex;
        this.outputFormat = outputFormat;
        this.muxer = muxer;
        this.muxerTrack = muxer.expectTrack();
        // A timeScale of 0 or below becomes 1, so the division in drainEncoder never divides by
        // zero.
        this.timeScale = Math.max(1, timeScale);
    }

    @Override
    public void setup() {
        try {
            MediaFormat inputFormat = extractor.getTrackFormat(trackIndex);
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();
            encoder = MediaCodec.createEncoderByType(outputFormat.getString(MediaFormat.KEY_MIME));
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (IOException e) {
            throw new IllegalStateException("No codec for this track", e);
        }
    }

    @Override
    public boolean step() {
        // Draining first frees encoder output space before more input is fed. The result is false
        // only when no stage moved, which tells the caller this step made no progress.
        boolean moved = drainEncoder();
        moved |= feedEncoder();
        moved |= feedDecoder();
        return moved;
    }

    private boolean drainEncoder() {
        int index = encoder.dequeueOutputBuffer(info, 0);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // The encoder's actual format goes to the muxer for this track, and no sample is
            // written on this turn.
            muxer.setOutputFormat(muxerTrack, encoder.getOutputFormat());
            return true;
        }
        if (index < 0) {
            return false;
        }
        // Codec-config buffers and empty buffers are not written. An end-of-stream buffer is still
        // checked and released below.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
            // Only timestamps change; no samples are dropped. With timeScale 2, an encoder time of
            // 4,000,000 µs is written as 2,000,000, so a 10 s track ends at 5 s.
            info.presentationTimeUs /= timeScale;
            muxer.writeSampleData(muxerTrack, encoder.getOutputBuffer(index), info);
            writtenPresentationTimeUs = info.presentationTimeUs;
        }
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            finished = true;
        }
        encoder.releaseOutputBuffer(index, false);
        return true;
    }

    private boolean feedEncoder() {
        if (decoderDone) {
            return false;
        }
        // An encoder input buffer, once dequeued, is held across steps, so it is not lost when the
        // decoder has no output yet.
        if (pendingEncoderInput < 0) {
            pendingEncoderInput = encoder.dequeueInputBuffer(0);
            if (pendingEncoderInput < 0) {
                return false;
            }
        }
        int index = decoder.dequeueOutputBuffer(info, 0);
        if (index < 0) {
            return false;
        }
        ByteBuffer decoded = decoder.getOutputBuffer(index);
        ByteBuffer input = encoder.getInputBuffer(pendingEncoderInput);
        // The copy is capped by the encoder buffer's room. For example, 8192 decoded bytes into
        // 4096 free bytes copies 4096, and the rest is not carried over.
        int size = Math.min(info.size, input.remaining());
        // The limit is set before the position, so the position always falls inside the new limit.
        decoded.limit(info.offset + size).position(info.offset);
        input.put(decoded);
        // The decoder's flags pass through unchanged, so its end-of-stream flag reaches the
        // encoder.
        encoder.queueInputBuffer(pendingEncoderInput, 0, size, info.presentationTimeUs, info.flags);
        pendingEncoderInput = -1;
        decoder.releaseOutputBuffer(index, false);
        decoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        return true;
    }

    private boolean feedDecoder() {
        if (extractorDone) {
            return false;
        }
        int track = extractor.getSampleTrackIndex();
        // A sample belonging to another selected track is left for whoever reads that track, and
        // this step does nothing here.
        if (track >= 0 && track != trackIndex) {
            return false;
        }
        int index = decoder.dequeueInputBuffer(0);
        if (index < 0) {
            return false;
        }
        // A negative sample track means the extractor has no samples left, which takes the
        // end-of-stream path.
        int size = track < 0 ? -1 : extractor.readSampleData(decoder.getInputBuffer(index), 0);
        if (size < 0) {
            // An empty buffer flagged end-of-stream tells the decoder the input is over. No more
            // samples are read after it.
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            extractorDone = true;
            return true;
        }
        // The extractor's original time is kept here; scaling happens only at the muxer.
        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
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
        // The null checks let release run even if setup threw partway or release was already
        // called.
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
    }
}
