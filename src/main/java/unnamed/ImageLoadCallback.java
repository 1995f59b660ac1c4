package unnamed;

import android.view.View;

/** Hides a video cell's progress bar once its thumbnail has loaded or failed. */
public class ImageLoadCallback implements ImageRequestListener {
    private final VideoStockAdapter.VideoViewHolder holder;

    public ImageLoadCallback(VideoStockAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(ImageLoadException error, Object model, ImageTarget target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource,
            boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
