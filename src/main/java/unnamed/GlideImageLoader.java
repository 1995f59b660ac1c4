package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images with Glide. A path without a scheme that is not absolute names a file in the app's
 * assets, e.g. "premium_card/1.png".
 */
public class GlideImageLoader implements ImageLoader {
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    private static String resolve(String path) {
        if (path != null && !path.contains("://") && !path.startsWith("/")) {
            return "file:///android_asset/" + path;
        }
        return path;
    }

    private RequestBuilder<Drawable> request(String path, ImageRequestListener listener) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(resolve(path));
        if (listener != null) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return listener.onLoadFailed(new ImageLoadException(e), model, new ImageTarget(target), isFirstResource);
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                        DataSource dataSource, boolean isFirstResource) {
                    return listener.onResourceReady(resource, model, new ImageTarget(target),
                            ImageDataSource.valueOf(dataSource.name()), isFirstResource);
                }
            });
        }
        return builder;
    }

    public void loadImage(ImageView view, String path, ImageRequestListener listener) {
        request(path, listener).into(view);
    }

    @Override
    public void loadImageWithPriority(ImageView view, String path, ImageRequestListener listener, ImagePriority priority) {
        request(path, listener).priority(Priority.valueOf(priority.name())).into(view);
    }

    @Override
    public void clear(ImageView view) {
        Glide.with(context).clear(view);
    }
}
