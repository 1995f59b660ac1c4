/*
 * Drives the home activity, NEWBusinessCardMainActivity, under Robolectric against the local
 * server that AppTestSupport starts once for the class. Before every test, the MoreAppManager
 * singleton must hold the 13-app list fetched at start-up, so each test begins as a device that
 * has already saved that list. The tests check the title, carousel, indicator, tabs and banner.
 * They check that an answer with no body leaves the saved list alone, and that tabs and a
 * notification extra choose the page. They also check which screens the buttons and the carousel
 * start.
 */
package com.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.ui.AppTestSupport;
import com.ui.view.MyViewPager;
import com.weddingcardmaker.videomaker.R;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;
import unnamed.MoreAppManager;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
  @BeforeClass public static void startServer() throws Exception {
    AppTestSupport.startServer();
  }

  /** The application's own start-up request is answered and saved, as on a phone opened before. */
  @Before public void waitForTheSavedMoreAppsList() {
    // Setup fails if 13 apps have not arrived within 5000 ms, because the carousel and indicator
    // counts below depend on that number.
    assertTrue(AppTestSupport.idleUntil(() -> MoreAppManager.getInstance().getAdvertiseApps().size() == 13, 5000));
  }

  /**
   * setup() takes the activity through create, start and resume so its views exist before they are
   * read; a null intent is passed on as is.
   */
  private static NEWBusinessCardMainActivity open(Intent intent) {
    return Robolectric.buildActivity(NEWBusinessCardMainActivity.class, intent).setup().get();
  }

  @Test public void theNextStartShowsTheSavedCarouselWithTitleButtonsTabsAndBanner() throws Exception {
    // Setting the private static instance to null makes getInstance() build a fresh manager, so
    // init() has to read the list back from what was saved rather than from memory.
    Field instance = MoreAppManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    MoreAppManager.getInstance().init(RuntimeEnvironment.getApplication());
    NEWBusinessCardMainActivity a = open(null);
    assertEquals("Wedding Card Maker", ((TextView) a.findViewById(R.id.txtAppTitle)).getText().toString());
    assertEquals(13, ((MyViewPager) a.findViewById(R.id.pagerAdvertise)).getAdapter().getCount());
    assertEquals(View.VISIBLE, a.findViewById(R.id.layAdvertisePager).getVisibility());
    assertEquals(13, ((com.rd.PageIndicatorView) a.findViewById(R.id.advertiseIndicator)).getCount());
    assertEquals(View.VISIBLE, a.findViewById(R.id.btnSetting).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.btnMoreApp).getVisibility());
    TabLayout tabs = a.findViewById(R.id.tabs);
    assertEquals(3, tabs.getTabCount());
    assertEquals("FEATURED", tabs.getTabAt(0).getText().toString());
    assertEquals("CATEGORIES", tabs.getTabAt(1).getText().toString());
    assertEquals("MY DESIGNS", tabs.getTabAt(2).getText().toString());
    assertTrue(((FrameLayout) a.findViewById(R.id.bannerAdView)).getChildCount() > 0);
  }

  @Test public void anAnswerWithNoBodyIsLoggedAndKeepsTheSavedList() throws Exception {
    StandInServer.stop();
    // StandInServer is stopped first to free its port, so this replacement server can bind to the
    // same address and port that the app calls.
    HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", StandInServer.PORT), 0);
    empty.createContext("/", exchange -> {
      // A response length of -1 tells HttpServer to send no body, so the app receives a 200 answer
      // that is empty.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    empty.start();
    try {
      MoreAppManager.getInstance().loadAdvertiseApps(RuntimeEnvironment.getApplication());
      // The condition never holds, so this is a plain idle of 1500 ms that lets the request
      // finish.
      AppTestSupport.idleUntil(() -> false, 1500);
    } finally {
      empty.stop(0);
      AppTestSupport.startServer();
    }
    // The count is still 13 after the empty answer, which means the saved list was not replaced.
    assertEquals(13, MoreAppManager.getInstance().getAdvertiseApps().size());
  }

  @Test public void tabsSwitchPagesAndTheNotificationExtraStartsOnMyDesigns() {
    NEWBusinessCardMainActivity a = open(null);
    TabLayout tabs = a.findViewById(R.id.tabs);
    tabs.getTabAt(1).select();
    assertEquals(1, a.viewPager.getCurrentItem());
    // A notification_id extra set to true should open the activity on the third tab, index 2.
    NEWBusinessCardMainActivity fromNotification = open(new Intent(RuntimeEnvironment.getApplication(),
        NEWBusinessCardMainActivity.class).putExtra("notification_id", true));
    assertEquals(2, fromNotification.viewPager.getCurrentItem());
  }

  @Test public void settingsButtonOpensTheSettingsHost() {
    NEWBusinessCardMainActivity a = open(null);
    a.findViewById(R.id.btnSetting).performClick();
    Intent started = shadowOf(a).getNextStartedActivity();
    assertEquals(BaseFragmentActivity.class.getName(), started.getComponent().getClassName());
    // The host picks its screen from EXTRA_FRAGMENT_SIGNUP; the button is expected to send 1, and
    // the 0 passed here is only the default when the extra is missing.
    assertEquals(1, started.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
  }

  @Test public void moreAppsButtonAndCarouselItemOpenTheirScreens() {
    NEWBusinessCardMainActivity a = open(null);
    a.findViewById(R.id.btnMoreApp).performClick();
    Intent moreApps = shadowOf(a).getNextStartedActivity();
    assertEquals(BaseFragmentActivity.FRAGMENT_MORE_APPS, moreApps.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
    MyViewPager carousel = a.findViewById(R.id.pagerAdvertise);
    // The first carousel page belongs to the first saved app, so its store link carries that app's
    // package id.
    carousel.getChildAt(0).performClick();
    Intent store = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.sample1"), store.getData());
  }
}
