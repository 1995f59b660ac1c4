package unnamed;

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
                // 0 is View.VISIBLE and 8 is View.GONE. Visibility is set only when it would
                // change.
                if (imageView.getVisibility() != 0) {
                    this.activity.loadingImage.setVisibility(0);
                }
            } else if (imageView.getVisibility() != 8) {
                this.activity.loadingImage.setVisibility(8);
            }
        }
    }

    @Override
    public void loadMore(int current_page) {
        String str = ObCShapeListActivity.TAG;
        String str2 = ObCShapeListActivity.TAG;
        ViewGroup viewGroup = this.activity.listContainer;
        if (viewGroup != null) {
            // Posted to the container so the list changes run on the main thread after the current
            // layout pass.
            viewGroup.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    try {
                        ArrayList<ShapeListResponse.Shape> arrayList = ShapeListLoadMoreListener.this.activity.shapeList;
                        // With an empty list or no adapter, nothing is removed and no page is
                        // requested.
                        if (arrayList != null && arrayList.size() > 0) {
                            ObCShapeListActivity obCShapeListActivity = ShapeListLoadMoreListener.this.activity;
                            if (obCShapeListActivity.shapeAdapter != null) {
                                ArrayList<ShapeListResponse.Shape> arrayList2 = obCShapeListActivity.shapeList;
                                // The last entry is removed before the next page loads. Its old
                                // index equals the new size, e.g. 21 entries: index 20 removed,
                                // size becomes 20, notifyItemRemoved(20).
                                arrayList2.remove(arrayList2.size() - 1);
                                ShapeListLoadMoreListener shapeListLoadMoreListener = ShapeListLoadMoreListener.this;
                                shapeListLoadMoreListener.activity.shapeAdapter.notifyItemRemoved(shapeListLoadMoreListener.activity.shapeList.size());
                                ShapeListLoadMoreListener shapeListLoadMoreListener2 = ShapeListLoadMoreListener.this;
                                shapeListLoadMoreListener2.activity.onLoadMore(current_page, Boolean.TRUE);
                            }
                        }
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    }
}
