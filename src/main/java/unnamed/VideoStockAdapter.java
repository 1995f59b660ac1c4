/*
 * Fills a RecyclerView grid with stock video cells, a full-width loading row and a full-width
 * retry row. The constructor sizes cells from the screen width and density, makes the two special
 * rows span every column, and adds a scroll listener that reports scroll depth and requests the
 * next page near the end of the list. getItemViewType picks the row kind from the list entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills and wires it. Clicks
 * and page requests go out through the public listener fields, which stay null until assigned and
 * are checked before each call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;

public class VideoStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "tv1";
    public ArrayList<VideoItem> videos;
    public ImageLoader imageLoader;
    public LoadMoreListener loadMoreListener;
    public LoadingStateListener loadingStateListener;
    public ItemClickListener itemClickListener;
    /**
     * Page number passed to onLoadMore and to the retry runnable; it starts at 1, and nothing in
     * this class changes it.
     */
    public Integer page = 1;
    public float screenWidth = 0f;
    public float density = 0f;
    /**
     * Cell size in pixels. Both stay 0 when the activity is not valid or the screen width is 0,
     * and binding then keeps the layout's own size.
     */
    public float itemHeight = 0f;
    public float itemWidth = 0f;
    /**
     * Margin values in dp handed to CollectionUtils.calculateItemSize; the portrait value goes
     * with two columns and the landscape value with four.
     */
    public float portraitItemDp = 15f;
    public float landscapeItemDp = 25f;
    public int itemCount, lastVisiblePosition;
    /**
     * Static, so these flags are shared by every adapter instance. loadMoreInProgress starts true,
     * so no page is requested until it becomes false. It is set back to true after each request,
     * so one request fires per reset.
     */
    public static Boolean loadMoreInProgress = true, loadMoreFlag = false;

    public VideoStockAdapter(@NonNull final Activity activity, ImageLoader imageLoader,
                             RecyclerView recyclerView, @NonNull final ArrayList<VideoItem> items, final Boolean portrait) {
        this.imageLoader = imageLoader;
        this.videos = items;
        if (ActivityUtils.isActivityValid(activity)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            density = dm.density;
            // portrait true always selects four columns with the landscape margin, whatever the
            // device orientation; otherwise the current orientation picks two or four columns.
            if (portrait) {
                if (screenWidth > 0) {
                    itemWidth = CollectionUtils.calculateItemSize(landscapeItemDp, density, screenWidth, 4);
                }
            } else {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (screenWidth > 0) {
                        itemWidth = CollectionUtils.calculateItemSize(portraitItemDp, density, screenWidth, 2);
                    }
                } else {
                    if (screenWidth > 0) {
                        itemWidth = CollectionUtils.calculateItemSize(landscapeItemDp, density, screenWidth, 4);
                    }
                }
            }
            // Cells keep a 180:110 width-to-height ratio, rounded up: a width of 360 px gives 360
            // * 110 / 180 = 220 px.
            itemHeight = (float) Math.ceil(itemWidth * ((float) 110 / 180));

        }
        if (recyclerView != null) {
            try {
                final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // The span lookup and the scroll listener are installed only when the RecyclerView
                // already has a layout manager.
                if (layoutManager != null) {
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // View types 1 and 2 fill a whole row; video cells take one span each.
                            switch (getItemViewType(position)) {
                                case 1:
                                    return layoutManager.getSpanCount();
                                case 2:
                                    return layoutManager.getSpanCount();
                                default:
                                    return 1;
                            }
                        }
                    });
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            final int visibleThreshold = 20;

                            // getChildCount counts the item views currently laid out, not the
                            // adapter size. The test below turns true once the first visible
                            // position plus that count reaches 20, for example position 12 with 8
                            // children on screen.
                            int totalItemCount = layoutManager.getChildCount();

                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            if (firstVisibleItem + totalItemCount >= visibleThreshold) {
                                if (loadingStateListener != null)
                                    loadingStateListener.onLoadingStateChanged(true);
                            } else {
                                if (loadingStateListener != null)
                                    loadingStateListener.onLoadingStateChanged(false);
                            }
                            itemCount = layoutManager.getItemCount();
                            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                            // A page is requested when at most 10 items remain past the last
                            // visible one: with 50 items and last visible position 40, 50 <= 50
                            // fires. loadMoreFlag is passed through unchanged.
                            if (!loadMoreInProgress && (itemCount <= (lastVisiblePosition + 10))) {
                                if (loadMoreListener != null)
                                    loadMoreListener.onLoadMore(page, loadMoreFlag);
                                loadMoreInProgress = true;
                            }
                        }
                    });
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row (1), an entry with id -11 is the retry row (2), and any
        // other entry is a video cell (0). The null check comes first, so getId is never called on
        // null.
        return videos.get(position) == null ? 1 : videos.get(position) != null && videos.get(position).getId() != null && videos.get(position).getId() == -11 ? 2 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        try {
            if (viewHolder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                final VideoItem video = videos.get(position);
                // Sizes are applied only when both were computed, so a zero size never collapses
                // the card.
                if (itemHeight > 0 && itemWidth > 0) {
                    videoViewHolder.tagCard.getLayoutParams().width = (int) itemWidth;
                    videoViewHolder.tagCard.getLayoutParams().height = (int) itemHeight;
                    videoViewHolder.tagCard.requestLayout();
                }
                // A recycled cell must not keep the previous video's duration.
                videoViewHolder.timerText.setText("");
                // Entries without a picture id get no thumbnail request and keep the empty
                // duration text.
                if (video != null && video.getPictureId() != null) {
                    if (video.getPictureId() != null) {
                        // Builds a 640x360 thumbnail address from the picture id.
                        String thumbnail = "https://i.vimeocdn.com/video/" + video.getPictureId() + "_640x360.jpg";
                        videoViewHolder.loadImage(thumbnail);
                    }
                    if (video.getDuration() != null) {
                        // Hours are dropped: 3725 seconds gives 3725 % 3600 / 60 = 2 minutes and
                        // 3725 % 60 = 5 seconds, shown as 02:05.
                        int mins = video.getDuration() % 3600 / 60;
                        int secs = video.getDuration() % 60;
                        String videoDuration = String.format("%02d:%02d", mins, secs);
                        videoViewHolder.timerText.setText(videoDuration);
                    }
                }

                // Both listeners pass the same video and position; the boolean tells a menu-button
                // tap (true) from a tap on the whole cell (false).
                videoViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(true, video, position);
                    }
                });
                videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(false, video, position);

                    }
                });
            }
            else if (viewHolder instanceof LoadMoreViewHolder) {
                ((LoadMoreViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadingStateListener != null) {
                            // Ask the owning screen to load the current page again
                            VideoListLoadingListener listener = (VideoListLoadingListener) loadingStateListener;
                            ViewGroup container = listener.owner.container;
                            if (container != null) {
                                // The reload is posted to the container's message queue, so it
                                // runs after the click handling returns, using the page value read
                                // at click time.
                                container.post(new LoadPageRunnable(listener, page));
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            // Any exception during binding is printed, and the cell keeps whatever was filled in
            // before it.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // viewType values match those from getItemViewType. Each layout is inflated without being
        // attached to the parent, as RecyclerView requires.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ob_stock_vid_item_video, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
            case 1:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ob_stock_vid_view_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(loadingView);
                break;
            case 2:
                View loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ob_stock_vid_view_refresh_item, parent, false);
                viewHolder = new LoadMoreViewHolder(loadMoreView);
                break;


        }
        return viewHolder;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView menuButton, thumbnail;
        public ProgressBar progressBar;
        public TextView timerText;
        public CardView tagCard;

        public VideoViewHolder(View itemView) {
            super(itemView);
            menuButton = itemView.findViewById(R.id.btnMenu);
            progressBar = itemView.findViewById(R.id.progressBar);
            thumbnail = itemView.findViewById(R.id.stickerThumb);
            timerText = itemView.findViewById(R.id.txtTimer);
            tagCard = itemView.findViewById(R.id.tagItem);

        }

        /**
         * A null url or a loader call that throws hides the progress bar so the cell does not keep
         * spinning. Otherwise an ImageLoadCallback built with this holder receives the load
         * result.
         */
        void loadImage(String url) {
            if (url != null) {
                try {
                    imageLoader.loadImageWithPriority(thumbnail, url, new ImageLoadCallback(VideoViewHolder.this), Priority.HIGH);
                } catch (Throwable e) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadMore);
            // The loading row shows its spinner as soon as it is created.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            ImageView loadMoreButton = itemView.findViewById(R.id.btnLoadMore);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        if (viewHolder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            // Asks imageLoader to clear the thumbnail view when a video cell is recycled, before
            // the cell is bound to another entry.
            if (imageLoader != null && videoViewHolder != null)
                imageLoader.clear(videoViewHolder.thumbnail);
        }
    }
}
