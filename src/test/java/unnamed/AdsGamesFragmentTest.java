/*
 * Tests AdsGamesFragment, the more-apps screen that BaseFragmentActivity hosts when it is started
 * with FRAGMENT_MORE_APPS. open() builds that host and finds the fragment by its class-name tag.
 * The fragment then loads its list from the local server and splits it into a five-page slider, a
 * horizontal list of the next five apps and a vertical list of the rest. Before opening, each test
 * sets up StandInServer as running, stopped to force the error view, or serving an empty list
 * folder. serverBack() restores the default server afterwards.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import com.ui.AppTestSupport;
import com.ui.activity.BaseFragmentActivity;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsGamesFragmentTest {
  /**
   * Kept so that tests can read the activities the host starts.
   */
  private BaseFragmentActivity host;

  /**
   * Stops and then starts the server, since a test may leave no server running or one serving the
   * empty folder.
   */
  @After public void serverBack() throws Exception {
    StandInServer.stop();
    AppTestSupport.startServer();
  }

  private AdsGamesFragment open() {
    host = Robolectric.buildActivity(BaseFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
        BaseFragmentActivity.class).putExtra("EXTRA_FRAGMENT_SIGNUP", BaseFragmentActivity.FRAGMENT_MORE_APPS)).setup().get();
    return (AdsGamesFragment) host.getSupportFragmentManager().findFragmentByTag(AdsGamesFragment.class.getName());
  }

  @Test public void listLoadsIntoSliderHorizontalAndVerticalLists() throws Exception {
    AppTestSupport.startServer();
    AdsGamesFragment fragment = open();
    assertTrue(AppTestSupport.idleUntil(() -> fragment.sliderItems.size() == 5, 5000));
    assertEquals(5, fragment.advertiseViewPager.getAdapter().getCount());
    assertEquals(5, fragment.firstFiveAdapter.getItemCount());
    // The middle list starts at the sixth app and the vertical list at the eleventh, so with five,
    // five and three items the answer held 13 apps.
    assertEquals("Sample App 6", fragment.middleItems.get(0).getAppName());
    assertEquals(3, fragment.otherItemsAdapter.getItemCount());
    assertEquals("Sample App 11", fragment.remainingItems.get(0).getAppName());
    assertEquals(View.VISIBLE, fragment.listLayer.getVisibility());
    assertEquals(View.GONE, fragment.errorView.getVisibility());

    // Each run of sliderRunnable moves one page forward; from page 4, the last of five, it wraps
    // back to 0.
    fragment.advertiseViewPager.setCurrentItem(3);
    fragment.sliderRunnable.run();
    assertEquals(4, fragment.advertiseViewPager.getCurrentItem());
    fragment.sliderRunnable.run();
    assertEquals(0, fragment.advertiseViewPager.getCurrentItem());
  }

  @Test public void anItemOpensItsStorePage() throws Exception {
    AppTestSupport.startServer();
    AdsGamesFragment fragment = open();
    assertTrue(AppTestSupport.idleUntil(() -> fragment.sliderItems.size() == 5, 5000));
    RecyclerView list = fragment.firstFiveRecycler;
    // A RecyclerView binds no view holders until it is measured and laid out, so it is given a
    // 1000x400 size first.
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1000, 400);
    // Position 0 of the horizontal list is the sixth app, which is why the link below ends in
    // sample6.
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent store = shadowOf(host).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.sample6"), store.getData());
  }

  @Test public void withTheServerDownTheErrorViewShowsAndATapReloads() throws Exception {
    StandInServer.stop();
    AdsGamesFragment fragment = open();
    assertTrue(AppTestSupport.idleUntil(() -> fragment.errorView.getVisibility() == View.VISIBLE, 15000));
    // With no server the load fails, and the list layer stays hidden while the error view shows.
    assertEquals(View.GONE, fragment.listLayer.getVisibility());
    AppTestSupport.startServer();
    fragment.errorView.performClick();
    assertTrue(AppTestSupport.idleUntil(() -> fragment.sliderItems.size() == 5, 5000));
    assertEquals(View.GONE, fragment.errorView.getVisibility());
  }

  @Test public void anEmptyAnswerShowsTheEmptyViewUntilALaterLoadFindsApps() throws Exception {
    StandInServer.stop();
    // Serves the files under src/test/resources/empty-ads, whose answer lists no apps.
    StandInServer.start(new File("src/test/resources/empty-ads"));
    AdsGamesFragment fragment = open();
    assertTrue(AppTestSupport.idleUntil(() -> fragment.emptyView.getVisibility() == View.VISIBLE, 5000));
    StandInServer.stop();
    AppTestSupport.startServer();
    // Called directly with true to reload from the default server after the empty view has shown.
    fragment.loadAdvertises(true);
    assertTrue(AppTestSupport.idleUntil(() -> fragment.sliderItems.size() == 5, 5000));
    assertEquals(View.GONE, fragment.emptyView.getVisibility());

    // An answer that comes after the view is gone, the fragment still added, touches no view.
    host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow();
    // The view is now destroyed but the fragment is still added; the load must leave views alone,
    // and the slider list is expected to end empty.
    fragment.loadAdvertises(true);
    // Idles long enough for the late answer to arrive.
    AppTestSupport.idleUntil(() -> false, 1000);
    assertTrue(fragment.isAdded());
    assertTrue(fragment.sliderItems.isEmpty());
  }
}
