/*
 * Handles paging callbacks for ObCShapeListActivity. showLoading toggles the activity's loading
 * image. loadMore posts work to the list container that removes the last entry of shapeList, tells
 * the adapter about the removal and asks the activity to load the given page. Both methods do
 * nothing if the view they use is null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrono.obshapecrop.ui.activity.ObCShapeListActivity;

import java.util.ArrayList;

public class ShapeListLoadMoreListener implements ShapeListCallback {
    public final ObCShapeListActivity activity;

    public ShapeListLoadMoreListener(ObCShapeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading(boolean isLoading) {
        ImageView imageView = this.activity.loadingImage;
        if (imageView != null) {
            if (isLoading) {
                // Visibility is set only when it would change.
                if (imageView.getVisibility() != View.VISIBLE) {
                    this.activity.loadingImage.setVisibility(View.VISIBLE);
                }
            } else if (imageView.getVisibility() != View.GONE) {
                this.activity.loadingImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMore(int current_page) {
        ViewGroup viewGroup = this.activity.listContainer;
        if (viewGroup != null) {
            // Posting runs the change later on the container's UI queue rather than inside the
            // caller's stack.
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<ShapeListResponse.Shape> shapeList = activity.shapeList;
                        // Nothing happens if the list is empty or the adapter is missing, so no
                        // entry is removed without a page request.
                        if (shapeList != null && shapeList.size() > 0) {
                            if (activity.shapeAdapter != null) {
                                // notifyItemRemoved receives the old index of the removed entry,
                                // which equals the new size; for example, with 8 entries, index 7
                                // is removed and the size becomes 7.
                                shapeList.remove(shapeList.size() - 1);
                                activity.shapeAdapter.notifyItemRemoved(shapeList.size());
                                activity.onLoadMore(current_page, Boolean.TRUE);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
