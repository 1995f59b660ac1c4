package unnamed;

import android.view.ViewGroup;

/** The screen that shows a stock video list: its container, its back-to-top button and its pages. */
public interface VideoListOwner {
    ViewGroup getContainer();

    void showBackToTop(boolean show);

    void loadPage(Integer page);
}
