package unnamed;

/** One track of a video being processed, advanced a step at a time. */
public interface TrackTranscoder {
    void setup();

    /** Moves data along; false when nothing could move this time. */
    boolean step();

    boolean isFinished();

    long getWrittenPresentationTimeUs();

    void release();
}
