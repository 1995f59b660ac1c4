package unnamed;

/** Why an image failed to load. */
public class ImageLoadException extends Exception {
    public ImageLoadException(Exception cause) {
        super(cause == null ? "Image load failed" : cause.getMessage(), cause);
    }
}
