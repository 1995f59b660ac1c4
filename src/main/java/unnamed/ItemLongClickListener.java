/*
 * Forwards a long click to the holder's item view.
 */
package unnamed;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
  public final ItemAdapter.ItemHolder itemHolder;

  public ItemLongClickListener(ItemAdapter itemAdapter, ItemAdapter.ItemHolder itemHolder) {
    this.itemHolder = itemHolder;
  }

  @Override
  public boolean onLongClick(View view) {
    itemHolder.itemView.performLongClick();
    // Returning false leaves the event unconsumed, so other handling may still run.
    return false;
  }
}
