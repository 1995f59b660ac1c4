package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the muxer from several tracks: it starts the muxer once every expected track has given its
 * format, and holds the samples written before that.
 */
public class MuxerWrapper {
    private final MediaMuxer muxer;
    private final List<Integer> trackIndexes = new ArrayList<>();
    private final List<Object[]> pending = new ArrayList<>();
    private int expectedTracks;
    private boolean started;

    public MuxerWrapper(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    /** A track that will write; returns its number for the calls below. */
    public int expectTrack() {
        trackIndexes.add(-1);
        return expectedTracks++;
    }

    public void setOutputFormat(int track, MediaFormat format) {
        trackIndexes.set(track, muxer.addTrack(format));
        if (!trackIndexes.contains(-1)) {
            muxer.start();
            started = true;
            for (Object[] sample : pending) {
                muxer.writeSampleData(trackIndexes.get((Integer) sample[0]), (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
            }
            pending.clear();
        }
    }

    public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(trackIndexes.get(track), buffer, info);
            return;
        }
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        buffer.limit(info.offset + info.size).position(info.offset);
        copy.put(buffer).flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        pending.add(new Object[] {track, copy, copyInfo});
    }
}
