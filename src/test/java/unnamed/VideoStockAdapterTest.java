/*
 * Checks the stock video grid adapter: how its rows span a four-column grid, how a duration is
 * shown, which listener each click reaches and when it asks for another page. The list helper
 * wires every listener into one log of strings, which the tests then search. The adapter's
 * loadMoreInProgress flag is static, so each test sets it first rather than inherit it from
 * another test.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.weddingcardmaker.videomaker.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoStockAdapterTest {
  private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
  private final List<String> heard = new ArrayList<>();

  /**
   * Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind its visible rows,
   * so view holders can be found by position without a real frame.
   */
  private RecyclerView list(ArrayList<VideoItem> videos, FrameLayout container) {
    RecyclerView recycler = new RecyclerView(activity);
    recycler.setLayoutManager(new GridLayoutManager(activity, 4));
    container.addView(recycler, new FrameLayout.LayoutParams(1080, 1920));
    VideoStockAdapter adapter = new VideoStockAdapter(activity, new GlideImageLoader(activity), recycler, videos, true);
    adapter.itemClickListener = (menu, video, position) -> heard.add((menu ? "menu " : "item ") + video.getId());
    adapter.loadMoreListener = (page, flag) -> heard.add("load page " + page);
    // The loading-state listener reports through a small owner that supplies the container and
    // records back-to-top and reload calls.
    adapter.loadingStateListener = new VideoListLoadingListener(new VideoListOwner() {
      @Override public ViewGroup getContainer() { return container; }
      @Override public void showBackToTop(boolean show) { heard.add("back to top " + show); }
      @Override public void loadPage(Integer page) { heard.add("reload page " + page); }
    });
    recycler.setAdapter(adapter);
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    recycler.layout(0, 0, 1080, 1920);
    return recycler;
  }

  @Test public void showsVideosAndALoadingRowAndAsksForTheNextPageNearTheEnd() {
    ArrayList<VideoItem> videos = new ArrayList<>();
    for (int i = 1; i <= 12; i++) videos.add(new VideoItem(i, "p" + i, 3725));
    // The trailing null becomes the loading row at position 12.
    videos.add(null);
    VideoStockAdapter.loadMoreInProgress = false;
    FrameLayout container = activity.findViewById(android.R.id.content);
    RecyclerView recycler = list(videos, container);
    GridLayoutManager grid = (GridLayoutManager) recycler.getLayoutManager();
    // The loading row spans all four columns, while a video cell takes one.
    assertEquals(4, grid.getSpanSizeLookup().getSpanSize(12));
    assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
    RecyclerView.ViewHolder first = recycler.findViewHolderForAdapterPosition(0);
    // 3725 is shown as 02:05, which matches 3725 seconds read as 1 h 2 min 5 s with the hour left
    // out.
    assertEquals("02:05", ((TextView) first.itemView.findViewById(R.id.txtTimer)).getText().toString());
    assertTrue(recycler.findViewHolderForAdapterPosition(12) instanceof VideoStockAdapter.LoadingViewHolder);
    first.itemView.performClick();
    first.itemView.findViewById(R.id.btnMenu).performClick();
    assertTrue(heard.contains("item 1"));
    assertTrue(heard.contains("menu 1"));
    // Binding near the end with the flag clear asked for page 1 and then set the flag.
    assertTrue(heard.contains("load page 1"));
    assertTrue(VideoStockAdapter.loadMoreInProgress);
  }

  @Test public void theRefreshRowAsksForThePageAgain() {
    ArrayList<VideoItem> videos = new ArrayList<>();
    // An item with id -11 and no path or duration is bound as the refresh row.
    videos.add(new VideoItem(-11, null, null));
    // With a load already marked in progress, binding must not request a page, so only the refresh
    // click below may cause a request.
    VideoStockAdapter.loadMoreInProgress = true;
    FrameLayout container = activity.findViewById(android.R.id.content);
    RecyclerView recycler = list(videos, container);
    recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
    // The reload passes through the main looper before loadPage is called.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(heard.contains("reload page 1"));
    assertFalse(heard.contains("load page 1"));
  }
}
