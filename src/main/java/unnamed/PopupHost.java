package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/** Shows a popup under its anchor once the anchor is on screen. */
public class PopupHost {
    public final View anchorView;
    public final PopupWindow popupWindow;

    public PopupHost(View anchorView, View content) {
        this.anchorView = anchorView;
        this.popupWindow = new PopupWindow(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** Posted to the anchor, so it runs after the anchor's layout. */
    public void show() {
        anchorView.post(new PopupRunnable(this));
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
