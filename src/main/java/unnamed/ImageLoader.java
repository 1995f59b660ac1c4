/*
 * Image loading seam the screens use, implemented here with Glide; clear cancels whatever a view
 * is loading or showing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;

/** Loads images into views. */
public interface ImageLoader {
    void loadImageWithPriority(ImageView view, String path, RequestListener<Drawable> listener, Priority priority);

    void clear(ImageView view);
}
