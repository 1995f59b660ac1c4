/*
 * Shows advertised apps as rows of logo and name, loading each logo through GlideImageLoader and
 * passing taps to an optional AdvertiseItemClickListener. The public constructor always uses
 * ob_ads_item_card and ignores its activity argument, while the package constructor accepts
 * another row layout.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;

/** The more-apps screen's horizontal list: each advertised app's logo and name. */
public class FirstFiveItemsAdapter extends RecyclerView.Adapter<FirstFiveItemsAdapter.Holder> {
    private final GlideImageLoader imageLoader;
    private final ArrayList<AdvertiseItem> items;
    private final int itemLayout;
    /**
     * Public and optional: it is read at tap time, so it can be set or replaced after rows are
     * bound.
     */
    public AdvertiseItemClickListener clickListener;

    public FirstFiveItemsAdapter(Activity activity, GlideImageLoader imageLoader, ArrayList<AdvertiseItem> items) {
        this(imageLoader, items, R.layout.ob_ads_item_card);
    }

    FirstFiveItemsAdapter(GlideImageLoader imageLoader, ArrayList<AdvertiseItem> items, int itemLayout) {
        this.imageLoader = imageLoader;
        this.items = items;
        this.itemLayout = itemLayout;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;

        Holder(View view) {
            super(view);
            logo = view.findViewById(R.id.imgAppLogo);
            name = view.findViewById(R.id.txtAppName);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AdvertiseItem item = items.get(position);
        holder.name.setText(item.getAppName());
        // Passes null as the loader's third argument for every logo.
        imageLoader.loadImage(holder.logo, item.getAppLogoImg(), null);
        // Captures this position's item, so a recycled row reports the app it now shows; taps
        // before a listener is set do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onAdvertiseClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
