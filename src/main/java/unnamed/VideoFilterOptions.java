package unnamed;

/** How the picture fills the output frame while a video is re-encoded. */
public enum VideoFilterOptions {
    PRESERVE_ASPECT_FIT, PRESERVE_ASPECT_CROP, CUSTOM
}
