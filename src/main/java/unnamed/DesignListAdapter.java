/*
 * Binds a list of DesignJsonModel to rows of item_design, each labelled from its json id, and
 * reports taps through OnDesignClick. The list is held by reference, so the owner must fill it
 * before binding or notify the adapter after changing it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weddingcardmaker.videomaker.R;

import java.util.List;

/** A list of designs or templates; a tap hands the chosen one to the listener. */
public class DesignListAdapter extends RecyclerView.Adapter<DesignListAdapter.Holder> {
    /**
     * Callback given the model of the tapped row.
     */
    public interface OnDesignClick {
        void onDesignClick(DesignJsonModel design);
    }

    private final List<DesignJsonModel> designs;
    private final OnDesignClick listener;

    public DesignListAdapter(List<DesignJsonModel> designs, OnDesignClick listener) {
        this.designs = designs;
        this.listener = listener;
    }

    /**
     * Caches the name view so each bind skips findViewById.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txtDesignName);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_design, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DesignJsonModel design = designs.get(position);
        // The label comes from the design_name format string with the json id as its argument; a
        // null id is passed through as null.
        holder.name.setText(holder.itemView.getContext().getString(R.string.design_name, design.getJsonId()));
        // A fresh listener on each bind captures this position's design, so a recycled row always
        // reports the item it now shows.
        holder.itemView.setOnClickListener(v -> listener.onDesignClick(design));
    }

    @Override
    public int getItemCount() {
        return designs.size();
    }
}
