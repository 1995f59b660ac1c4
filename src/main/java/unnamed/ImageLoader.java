package unnamed;

/** Loads images into views. */
public interface ImageLoader {
}
