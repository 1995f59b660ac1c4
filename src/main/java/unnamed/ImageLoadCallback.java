/*
 * Glide listener bound to one video cell: on success and on failure alike it hides the cell's
 * progress bar, so the spinner never outlives the load.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Hides a video cell's progress bar once its thumbnail has loaded or failed. */
public class ImageLoadCallback implements RequestListener<Drawable> {
    private final VideoStockAdapter.VideoViewHolder holder;

    public ImageLoadCallback(VideoStockAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on as usual, showing its error drawable if one is set.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // False here too, so Glide still puts the thumbnail into its target.
        return false;
    }
}
