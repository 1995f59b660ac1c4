package unnamed;

/** The video track's format: its picture size. */
public class VideoFormat {
    private final VideoSize size;

    public VideoFormat(VideoSize size) {
        this.size = size;
    }

    public VideoSize getSize() {
        return size;
    }
}
