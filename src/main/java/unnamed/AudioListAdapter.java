/*
 * Shows a paged list of audio tracks in a RecyclerView and sends taps on a row, its download or
 * use button, or a refresh row to the callback objects stored in the public listener fields. A
 * scroll listener added in the constructor asks loadMoreListener for more rows near the end of the
 * list, and the isLoading flag gates those requests. getItemViewType picks one of three row kinds
 * from each list entry, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * fills item rows, formats each "HH:mm:ss" duration into a shorter label, and chooses a local file
 * path or the remote value depending on download state and connectivity.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.weddingcardmaker.videomaker.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and mapped to layouts in onCreateViewHolder: a
     * normal track row, a row with a progress bar, and a row with a refresh button.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private static final int VIEW_TYPE_REFRESH = 2;
    public ArrayList<MusicListItem> audioList;
    public ItemClickCallback itemClickListener;
    public CategoryClickCallback categoryClickListener;
    public LoadMoreCallback loadMoreListener;
    public RecyclerView recyclerView;
    /**
     * Starts true, so the scroll listener requests nothing until this flag is set to false. The
     * listener sets it back to true after each request, so a run of scroll events near the end
     * asks only once.
     */
    public Boolean isLoading = true;
    /**
     * Only passed through to onLoadMore; nothing else in this class reads or changes it.
     */
    public Boolean isEnd = false;
    // Initially set page number will be one
    public Integer pageNumber = 1;
    public int lastVisibleItem;
    public int totalItemCount;
    public Activity activity;
    public String category;
    /**
     * Scratch state shared by every bind that formats a duration. The parsed date, its calendar
     * and the split hours, minutes and seconds are overwritten on each bind, not kept per row.
     */
    public Calendar calendar;
    public long seconds;
    public long minutes;
    public long hours;
    public Date durationDate;
    /**
     * Reused for every label and cleared with setLength(0) before each use, so text from an
     * earlier row never leaks into the next one.
     */
    public StringBuilder durationBuilder = new StringBuilder();
    /**
     * Pads each time part to two digits, so 7 becomes "07" and 42 stays "42".
     */
    public DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * Track durations must arrive in this form, e.g. "00:03:07". Any other form fails to parse and
     * leaves the label empty.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public AudioListAdapter(Activity activity, RecyclerView recyclerView, ArrayList<MusicListItem> audioList, String category) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.audioList = audioList;
        this.category = category;
        calendar = Calendar.getInstance();
        audioList.size();

        // Paging by scroll is set up only when a RecyclerView is passed in that already has a
        // layout manager. A manager that is not a LinearLayoutManager makes the cast throw.
        if (recyclerView != null) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Both values are re-read on every scroll event, in either direction, so
                        // the check below always uses the current list size.
                        totalItemCount = layoutManager.getItemCount();
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        if (!isLoading) {
                            // Fires when the last visible row is within five of the end. For
                            // example, with 20 items and row 15 visible, 20 <= 15 + 5 holds and a
                            // request is made.
                            if (totalItemCount <= (lastVisibleItem + 5)) {
                                if (loadMoreListener != null) {
                                    // pageNumber is passed as it stands; this adapter never
                                    // increments it.
                                    loadMoreListener.onLoadMore(pageNumber, isEnd);
                                }
                                // Set whether or not a listener exists, so no further request goes
                                // out until the flag is reset to false.
                                isLoading = true;
                            }
                        }
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return audioList.size();
    }


    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_ITEM;
        // A null placeholder in the list is drawn as the loading row. This means audioList may
        // hold nulls, and onBindViewHolder binds nothing for such rows.
        if (audioList.get(position) == null) {
            viewType = VIEW_TYPE_LOADING;
        } else if (audioList.get(position) != null && audioList.get(position).getImgId() != null && audioList.get(position).getImgId().equals(-11)) {
            viewType = VIEW_TYPE_REFRESH;
        }
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only replaces the stored reference. The scroll listener stays on the RecyclerView given
        // to the constructor.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only item rows and refresh rows get bound; a loading row keeps its inflated layout
        // unchanged.
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            final MusicListItem item = audioList.get(position);
            // A null or empty title, and likewise a null or empty tag below, shows an empty string
            // instead of failing.
            itemViewHolder.titleView.setText(item.getTitle() != null && item.getTitle().length() > 0 ? (item.getTitle()) : (""));
            itemViewHolder.albumView.setText
                            (item.getTag() != null && item.getTag().length() > 0 ? (item.getTag()) : (""));

            String durationStr = "";
            // The label stays "" unless the duration is non-empty and parses below.
            if (item.getDuration() != null && item.getDuration().length() > 0) {
                String duration = item.getDuration();

                try {

                    if ((durationBuilder != null) && (twoDigitFormat != null) && (timeFormat != null)) {
                        durationBuilder.setLength(0);
                        durationDate = timeFormat.parse(duration);
                        calendar.setTime(durationDate);
                        seconds = calendar.get(Calendar.SECOND);
                        minutes = calendar.get(Calendar.MINUTE);
                        hours = calendar.get(Calendar.HOUR_OF_DAY);
                        // The hours part is dropped when it is zero. For example, "00:03:07" shows
                        // as "03:07", while "01:02:03" shows as "01:02:03".
                        if (hours > 0) {
                            durationBuilder.append(twoDigitFormat.format(hours)).append(":");
                        }
                        durationBuilder.append(twoDigitFormat.format(minutes)).append(":").append(twoDigitFormat.format(seconds));
                        durationStr = durationBuilder.toString();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }

            }

            itemViewHolder.durationView.setText(durationStr);

            // check and hide album name if not available
            if (item.getTag() != null && item.getTag().length() > 0 && item.getTag().equalsIgnoreCase("-")) {
                itemViewHolder.albumView.setVisibility(View.GONE);
                itemViewHolder.dotView.setVisibility(View.GONE);
            } else {
                itemViewHolder.albumView.setVisibility(View.VISIBLE);
                itemViewHolder.dotView.setVisibility(View.VISIBLE);
            }

            // toggle use and download buttons
            if (item.isDownloaded()) {
                itemViewHolder.useButton.setVisibility(View.VISIBLE);
                itemViewHolder.downloadButton.setVisibility(View.GONE);
            } else {
                itemViewHolder.downloadButton.setImageResource(R.drawable.obaudiopicker_ic_download);
                itemViewHolder.useButton.setVisibility(View.GONE);
                itemViewHolder.downloadButton.setVisibility(View.VISIBLE);
            }

           
            // The listener holds the item from bind time, but it asks the holder for its adapter
            // position at click time. This keeps the reported position current if rows have moved
            // since binding.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   
                     // A downloaded track is reported with a local path. That path is built from
                     // the configured download folder, not taken from the item's audio file value.
                     if (item.isDownloaded() && item.getAudioFile() != null && item.getTitle() != null) {

                        if (itemClickListener != null) {

                            String audioFile = item.getAudioFile();
                            String title = item.getTitle();

                            String fileName = AudioPickerUtils.getFileName(audioFile);
                            // With a non-empty folder name and useOriginalFileName off, the title
                            // and category are prefixed with spaces turned into underscores. For
                            // example, title "Happy Song", category "Top Hits" and file name F
                            // give "Happy_Song_Top_Hits_F".
                            if (!AudioPickerConfig.getInstance().useOriginalFileName && AudioPickerConfig.getInstance().getFolderName() != null &&
                                    !AudioPickerConfig.getInstance().getFolderName().isEmpty()) {
                                fileName = title.replace(" ", "_") + "_" + category.replace(" ", "_") + "_" + fileName;
                            }
                            // The result is downloadPath, then the platform separator, then the
                            // file name.
                            String path = AudioPickerConfig.getInstance().downloadPath.concat(File.separator).concat(fileName);

                            ((AudioItemClickHandler) itemClickListener).onItemClick(holder.getAdapterPosition(), path, item.getTitle(), item.isDownloaded(), item.getDuration(), item.getCreditNote(), item);
                        }
                    } 
                    else if (FontSdk.isOnline()) {
                        // A track that is not downloaded, tapped while online, is reported with
                        // its audio file value unchanged.
                        if (itemClickListener != null) {
                            ((AudioItemClickHandler) itemClickListener).onItemClick(holder.getAdapterPosition(), item.getAudioFile(), item.getTitle(), item.isDownloaded(), item.getDuration(), item.getCreditNote(), item);
                        }
                    } else if (itemViewHolder.downloadButton != null) {
                        // When offline, a styled snackbar anchored on the download button reports
                        // the missing connection. It only appears if the activity passes the
                        // validity check.
                        if (ActivityUtils.isActivityValid(activity)) {
                            Snackbar snackbar = Snackbar.make(itemViewHolder.downloadButton, R.string.obaudiopicker_err_no_internet, Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.obaudiopicker_snackbar_bg_color));
                            TextView tv = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                            tv.setTextColor(ContextCompat.getColor(activity, R.color.obaudiopicker_snackbar_text_color));
                            //Show the Snackbar
                            snackbar.show();
                        }
                    }
                }
            });


            // The download and use buttons call the same callback with the same arguments, so the
            // receiver can tell them apart only from the item's state.
            itemViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        ((AudioItemClickHandler) itemClickListener).onItemButtonClick(holder.getAdapterPosition(), item);
                    }
                }
            });

            itemViewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        ((AudioItemClickHandler) itemClickListener).onItemButtonClick(holder.getAdapterPosition(), item);
                    }
                }
            });

        } else if (holder instanceof RefreshViewHolder) {
            RefreshViewHolder refreshViewHolder = (RefreshViewHolder) holder;
            refreshViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (categoryClickListener != null) {
                        // The page number is read at click time, not at bind time.
                        int page = pageNumber;
                        CategoryRefreshHandler refreshHandler = (CategoryRefreshHandler) categoryClickListener;
                        // Posting puts the refresh on that view's message queue, so it runs after
                        // the click handler returns.
                        refreshHandler.fragment.recyclerCategoryView.post(new CategoryRefreshRunnable(refreshHandler, page));
                    }
                }
            });
        }
    }

    

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a code not listed here, and getItemViewType returns only the three
        // listed codes.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.obaudiopicker_item_recycler_category_music_list, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.obaudiopicker_view_loading_item, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        } else if (viewType == VIEW_TYPE_REFRESH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.obaudiopicker_view_refresh_item, parent, false);
            viewHolder = new RefreshViewHolder(view);
        }

        return viewHolder;
    }





    // music list
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView albumView;
        public TextView durationView;
        public TextView dotView;
        public ImageView downloadButton;
        public TextView useButton;

        /**
         * Each view is looked up once per holder, and every bind reuses it. An id missing from the
         * layout leaves that field null.
         */
        public ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.downloadTitle);
            albumView = view.findViewById(R.id.downloadAlbum);
            durationView = view.findViewById(R.id.downloadDuration);
            dotView = view.findViewById(R.id.textviewDot);
            downloadButton = view.findViewById(R.id.btnDownloadMusic);
            useButton = view.findViewById(R.id.btnUseMusic);
            LinearLayout linearLayMain = view.findViewById(R.id.linearLayMain);

            
        }
    }

    public class RefreshViewHolder extends RecyclerView.ViewHolder {
        public RefreshViewHolder(View view) {
            super(view);
            ImageView btnLoadMore = view.findViewById(R.id.btnLoadMore);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
            ProgressBar progressBar = view.findViewById(R.id.loadMore);
        }
    }
}
