/*
 * Pauses and resumes the premium cards' auto-scroll by watching touches on the RecyclerView. A
 * touch-down cancels the fragment's posted runnable; lifting the finger or cancelling the gesture
 * re-posts it after durationInMS.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** A finger on the premium cards stops their sideways scroll; lifting it starts it again. */
public class CardTouchListener implements RecyclerView.OnItemTouchListener {
    private final PremiumPurchaseFragment fragment;

    public CardTouchListener(PremiumPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Until the fragment has set both handler and runnable, touches are ignored.
        if (fragment.handler == null || fragment.runnable == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.handler.removeCallbacks(fragment.runnable);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            fragment.handler.removeCallbacks(fragment.runnable);
            fragment.handler.postDelayed(fragment.runnable, fragment.durationInMS);
        }
        // Always false, so the list keeps handling its own scrolling and clicks.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
