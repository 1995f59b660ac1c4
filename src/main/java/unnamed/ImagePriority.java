package unnamed;

/** How soon an image load runs (Glide's Priority). */
public enum ImagePriority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
