/*
 * Opens the home activity under Robolectric and checks the flows it runs at start. These are the
 * last-edit dialog, fed from rows inserted through the content provider, and the exact-alarm
 * permission dialog. They also include billing results with the offline expiry check of a stored
 * subscription, a rewarded ad that unlocks a paid template, the in-app update check and the
 * one-time notification permission request. Started activities are found by draining the shadow's
 * queue of started intents.
 */
package com.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.Purchase;
import com.core.database.providers.BusinessCardContentProvider;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallException;
import com.ui.AppTestSupport;
import com.weddingcardmaker.videomaker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AdManager;
import unnamed.BillingManager;
import unnamed.FeaturedFragment;
import unnamed.InAppUpdateManager;
import unnamed.PurchasePreferences;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenFlowsTest {
  /**
   * Builds and shows the activity, then runs the main looper for 300 ms so that work posted during
   * start has run.
   */
  private static NEWBusinessCardMainActivity open() {
    NEWBusinessCardMainActivity a = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().get();
    AppTestSupport.idleUntil(() -> false, 300);
    return a;
  }

  /**
   * Returns the first started intent whose component class name, or whose action when it has no
   * component, equals the given name; skipped intents are consumed, so a later call will not see
   * them.
   */
  private static Intent started(NEWBusinessCardMainActivity a, String className) {
    for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
      if (className.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())) {
        return i;
      }
    }
    return null;
  }

  /**
   * A null id leaves the id column out so the provider assigns one; updated_time is a fixed value.
   */
  private static void insert(android.net.Uri uri, Integer id, String json) {
    ContentValues values = new ContentValues();
    if (id != null) values.put("id", id);
    values.put("json_data", json);
    values.put("updated_time", "2026-01-01 10:00:00");
    RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
  }

  @Test public void lastEditedDesignIsOfferedAndReopenedInTheEditor() {
    // The design is 1080 by 1920, and the editor is expected to receive orientation 1 for it; the
    // new row is the first in the table, so it gets id 1 and re_edit_id is 1.
    insert(BusinessCardContentProvider.MY_DESIGN_URI, null,
        "{\"json_id\":5,\"sample_img\":\"a.png\",\"width\":1080,\"height\":1920,\"is_free\":1,\"is_offline\":0,\"show_last_edit_dialog\":true}");
    NEWBusinessCardMainActivity a = open();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppTestSupport.idleUntil(() -> false, 100);
    Intent edit = started(a, EditActivity.class.getName());
    assertEquals(1, edit.getIntExtra("re_edit_id", -1));
    assertEquals(1, edit.getIntExtra("orientation", -1));
    assertTrue(edit.getStringExtra("json_obj").contains("\"json_id\":5"));
    assertTrue(edit.getBooleanExtra("is_come_from_my_design", false));
  }

  @Test public void notNowClearsTheLastEditFlagAndPointsToMyDesigns() {
    insert(BusinessCardContentProvider.MY_DESIGN_URI, null,
        "{\"json_id\":5,\"width\":1920,\"height\":1080,\"is_free\":1,\"is_offline\":0,\"show_last_edit_dialog\":true}");
    NEWBusinessCardMainActivity a = open();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // Not Now opens an info dialog, and confirming that dialog moves the pager to page 2; on the
    // next launch the latest dialog is a new one and the alarm dialog is set.
    AppTestSupport.idleUntil(() -> false, 100);
    AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(info.isShowing());
    info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppTestSupport.idleUntil(() -> false, 100);
    assertEquals(2, a.viewPager.getCurrentItem());
    NEWBusinessCardMainActivity again = open();
    assertNotSame(info, ShadowDialog.getLatestDialog());
    assertNotNull(again.alarmDialog);
  }

  @Test public void exactAlarmDialogButtonsAndCheckBox() {
    NEWBusinessCardMainActivity a = open();
    assertTrue(a.alarmDialog.isShowing());
    ((CheckBox) a.alarmDialog.findViewById(R.id.checkboxRE)).setChecked(true);
    // Ticking the box stores the flag at once, before any button is pressed; Yes then closes the
    // dialog and opens the exact-alarm settings screen for this package, and the next launch has
    // no alarm dialog.
    assertTrue(PurchasePreferences.getInstance().preferences.getBoolean("is_alarm_permission_dialog_show", false));
    a.alarmDialog.findViewById(R.id.txtViewRE_Yes).performClick();
    assertFalse(a.alarmDialog.isShowing());
    assertEquals("package:com.weddingcardmaker.videomaker",
        started(a, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).getDataString());
    assertNull(open().alarmDialog);
  }

  @Test public void exactAlarmDialogNoAndCloseOnlyClose() {
    NEWBusinessCardMainActivity a = open();
    // No and the close icon both dismiss the dialog; after the close icon, no settings screen has
    // been started.
    a.alarmDialog.findViewById(R.id.txtViewRE_No).performClick();
    assertFalse(a.alarmDialog.isShowing());
    NEWBusinessCardMainActivity b = open();
    b.alarmDialog.findViewById(R.id.imageViewRE_close).performClick();
    assertFalse(b.alarmDialog.isShowing());
    assertNull(started(b, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
  }

  @Test public void billingUnavailableLeavesTheAppUnpaid() {
    NEWBusinessCardMainActivity a = open();
    // Waits until the activity has registered itself as the billing listener, then allows 500 ms
    // more for the connection; with no billing service, the manager stays unconnected and nothing
    // counts as bought.
    assertTrue(AppTestSupport.idleUntil(() -> BillingManager.getInstance().billingUpdatesListener == a, 1000));
    AppTestSupport.idleUntil(() -> false, 500);
    assertFalse(BillingManager.getInstance().isConnected);
    assertFalse(PurchasePreferences.getInstance().isPurchased());
    assertFalse(AdManager.getInstance().hasPurchasedPro());
  }

  /**
   * Passes a monthly subscription bought at the given time to the activity as if billing had
   * returned it.
   */
  private static void storeSubscription(NEWBusinessCardMainActivity a, long purchaseTime) throws Exception {
    Purchase purchase = new Purchase("{\"productId\":\"wedding_card_monthly\",\"purchaseTime\":" + purchaseTime
        + ",\"purchaseToken\":\"token\",\"purchaseState\":0,\"autoRenewing\":true}", "signature");
    a.handlePurchase(purchase, false);
  }

  @Test public void offlineExpiryCheckKeepsACurrentSubscriptionAndClearsAnExpiredOne() throws Exception {
    NEWBusinessCardMainActivity a = open();
    // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
    long day = 24L * 60 * 60 * 1000;
    storeSubscription(a, System.currentTimeMillis() - 20 * day);
    assertTrue(PurchasePreferences.getInstance().isPurchased());
    // Response code 3, billing unavailable, makes the activity check the stored subscription
    // offline: at 20 days old it is kept, and at 40 days it is cleared together with its stored
    // detail.
    a.onQueryPurchasesFailed(3, "Billing service unavailable on device.", 0);
    assertTrue(PurchasePreferences.getInstance().isPurchased());
    storeSubscription(a, System.currentTimeMillis() - 40 * day);
    a.onQueryPurchasesFailed(3, "Billing service unavailable on device.", 0);
    assertFalse(PurchasePreferences.getInstance().isPurchased());
    assertEquals("", PurchasePreferences.getInstance().getPurchasedDetail());
  }

  @Test public void alreadyOwnedUnlocksPremium() {
    NEWBusinessCardMainActivity a = open();
    // Response code 7, item already owned, is treated as a purchase and unlocks Pro.
    a.onQueryPurchasesFailed(7, "Item already owned", 0);
    assertTrue(PurchasePreferences.getInstance().isPurchased());
    assertTrue(AdManager.getInstance().hasPurchasedPro());
  }

  @Test public void rewardedAdUnlocksAPaidTemplate() {
    // A recent template with id 9 that is not free (is_free 0); tapping it in the featured list
    // shows the ad dialog.
    insert(BusinessCardContentProvider.RECENT_TEMPLATE_URI, 9,
        "{\"json_id\":9,\"width\":1080,\"height\":1920,\"is_free\":0,\"is_offline\":0}");
    NEWBusinessCardMainActivity a = open();
    a.alarmDialog.dismiss();
    FeaturedFragment featured = (FeaturedFragment) a.pagerAdapter.currentFragment;
    RecyclerView list = featured.getView().findViewById(R.id.listDesigns);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Dialog ad = ShadowDialog.getLatestDialog();
    assertTrue(ad.isShowing());
    // rewardEarned is already true while the ad dialog is showing; clicking its content opens the
    // editor with json_id 9 and is_free 0, and it clears the flag.
    assertTrue(a.rewardEarned);
    ((android.view.ViewGroup) ad.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0).performClick();
    AppTestSupport.idleUntil(() -> false, 100);
    Intent edit = started(a, EditActivity.class.getName());
    assertEquals(9, edit.getIntExtra("json_id", 0));
    assertEquals(0, edit.getIntExtra("is_free", 1));
    assertFalse(a.rewardEarned);
  }

  @Test public void updateCheckRunsAgainstPlayAndItsFailureIsHandled() {
    NEWBusinessCardMainActivity a = open();
    InAppUpdateManager update = InAppUpdateManager.getInstance();
    assertTrue(update.isInAppUpdateEnabled);
    Task<?> info = update.appUpdateManager.getAppUpdateInfo();
    // The update-info task must complete within 3 s with an InstallException, and the activity
    // must handle that without finishing.
    assertTrue(AppTestSupport.idleUntil(info::isComplete, 3000));
    assertTrue(info.getException() instanceof InstallException);
    assertFalse(a.isFinishing());
  }

  @Test public void notificationPermissionIsAskedOnce() throws Exception {
    // Dexter keeps its one request in a static; an earlier test's unanswered request is dropped.
    java.lang.reflect.Field instance = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    NEWBusinessCardMainActivity a = open();
    // The first launch starts Dexter's permission activity and records that it asked; a second
    // launch does not start it again.
    assertNotNull(started(a, "com.karumi.dexter.DexterActivity"));
    assertTrue(PurchasePreferences.getInstance().preferences.getBoolean("is_notification_permission_asked", false));
    NEWBusinessCardMainActivity b = open();
    assertNull(started(b, "com.karumi.dexter.DexterActivity"));
  }
}
