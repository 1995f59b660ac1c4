package unnamed;

/** Hears how an image load ended; returning true means the listener drew the result itself. */
public interface ImageRequestListener {
    boolean onLoadFailed(ImageLoadException error, Object model, ImageTarget target, boolean isFirstResource);

    boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource,
            boolean isFirstResource);
}
