/*
 * RecyclerView adapter of text rows, each a label with a handle beside it; the row gets the
 * caller's long-press listener, and the handle gets a listener built on each bind from this
 * adapter and the holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list whose rows start their own long-press action (e.g. a drag) also from their handle: a long
 * press on the handle is passed to the row.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
    private final List<String> items;
    private final View.OnLongClickListener rowLongClick;

    public ItemAdapter(List<String> items, View.OnLongClickListener rowLongClick) {
        this.items = items;
        this.rowLongClick = rowLongClick;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final ImageView handle;

        /**
         * Views are built in code; a LinearLayout is horizontal by default, so the label and then
         * the handle sit side by side.
         */
        public ItemHolder(LinearLayout row) {
            super(row);
            label = new TextView(row.getContext());
            handle = new ImageView(row.getContext());
            row.addView(label);
            row.addView(handle);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.label.setText(items.get(position));
        // Both listeners are set on every bind because holders are reused for other positions.
        holder.itemView.setOnLongClickListener(rowLongClick);
        holder.handle.setOnLongClickListener(new ItemLongClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // Reads the list live, so a caller that changes items must notify the adapter.
        return items.size();
    }
}
