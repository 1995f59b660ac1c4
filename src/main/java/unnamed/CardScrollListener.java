package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The premium cards repeat: at the end of the strip it starts over from the first card. */
public class CardScrollListener extends RecyclerView.OnScrollListener {
    public CardScrollListener(PremiumPurchaseFragment fragment) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx > 0 && !recyclerView.canScrollHorizontally(1)) {
            recyclerView.scrollToPosition(0);
        }
    }
}
