package unnamed;

import android.widget.ImageView;

/** Loads images into views. */
public interface ImageLoader {
    void loadImageWithPriority(ImageView view, String path, ImageRequestListener listener, ImagePriority priority);

    void clear(ImageView view);
}
