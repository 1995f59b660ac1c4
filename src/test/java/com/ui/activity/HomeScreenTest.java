package com.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.weddingcardmaker.videomaker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
  @Test public void opens() {
    NEWBusinessCardMainActivity a = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    TabLayout tabs = a.findViewById(R.id.tabs);
    assertEquals(3, tabs.getTabCount());
    assertEquals("FEATURED", tabs.getTabAt(0).getText().toString());
    assertEquals(View.VISIBLE, a.findViewById(R.id.btnSetting).getVisibility());
    assertTrue(((FrameLayout) a.findViewById(R.id.bannerAdView)).getChildCount() > 0);
  }
}
