/*
 * Glide-backed ImageLoader whose loads all share one builder that maps relative paths to assets,
 * attaches the caller's listener and targets the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads images with Glide. A path without a scheme that is not absolute names a file in the app's
 * assets, e.g. "premium_card/1.png".
 */
public class GlideImageLoader implements ImageLoader {
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Example: "premium_card/1.png" becomes the android_asset URI for that file, while
     * "/sdcard/a.png", anything containing "://" and null pass through unchanged.
     */
    private static String resolve(String path) {
        if (path != null && !path.contains("://") && !path.startsWith("/")) {
            return "file:///android_asset/" + path;
        }
        return path;
    }

    private RequestBuilder<Drawable> request(String path, RequestListener<Drawable> listener) {
        return Glide.with(context).load(resolve(path)).listener(listener);
    }

    public void loadImage(ImageView view, String path, RequestListener<Drawable> listener) {
        request(path, listener).into(view);
    }

    @Override
    public void loadImageWithPriority(ImageView view, String path, RequestListener<Drawable> listener, Priority priority) {
        // The priority only orders this request against Glide's other pending loads.
        request(path, listener).priority(priority).into(view);
    }

    @Override
    public void clear(ImageView view) {
        // Cancels any load still pending for the view and releases the image it holds.
        Glide.with(context).clear(view);
    }
}
