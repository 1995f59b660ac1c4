package unnamed;

/** The turn applied to the picture while a video is re-encoded. */
public enum AudioOptions {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
