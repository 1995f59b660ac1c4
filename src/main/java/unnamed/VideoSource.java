package unnamed;

/** The picture filter a video is drawn through while it is re-encoded (none is built here). */
public class VideoSource {
}
