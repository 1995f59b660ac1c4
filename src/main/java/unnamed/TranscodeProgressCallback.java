package unnamed;

/** How far a video's processing has come, 0 to 1, or -1 when its length is unknown. */
public interface TranscodeProgressCallback extends VideoProcessor.ProgressListener {
    void onProgress(double progress);
}
