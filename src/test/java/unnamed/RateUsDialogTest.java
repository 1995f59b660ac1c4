/*
 * Tests the rate-us dialog on the main screen activity. Whether the dialog shows depends on values
 * in RateUsPrefs (install date, last show date, rating status, launch count and rating count), so
 * tests write those keys directly and then call init again. show() builds a config with a listener
 * that records its calls, shows the chosen style and lets the main looper run. Tests then click
 * the dialog's views and check the stored status, the recorded calls and any store intent that was
 * started. The back-press test catches the process exit on a second press with a SecurityManager.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ui.AppTestSupport;
import com.ui.activity.NEWBusinessCardMainActivity;
import com.weddingcardmaker.videomaker.R;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {
  private NEWBusinessCardMainActivity activity;
  private final List<String> heard = new ArrayList<>();

  @Before public void setUp() {
    activity = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().get();
    // The activity may open its own alarm dialog at start; it is dismissed so that only the tests'
    // dialogs are showing.
    if (activity.alarmDialog != null) {
      activity.alarmDialog.dismiss();
    }
  }

  /** A second start of the app, ten minutes after it was installed: the gate opens. */
  private static void secondLaunchAfterInstall() {
    RateUsPrefs prefs = RateUsPrefs.getInstance();
    // The date is written with RateUsUtils' own formatter so that it parses back, and init runs
    // afterwards so that the new install date is read.
    prefs.editor.putString("obrateusdialog_install_date",
        RateUsUtils.dateTimeFormat.format(new Date(System.currentTimeMillis() - 10 * 60 * 1000))).commit();
    prefs.init(RuntimeEnvironment.getApplication());
  }

  private RateUsDialog show(RateUsDialog.DialogStyle style) {
    RateUsDialog.DialogConfig config = new RateUsDialog.DialogConfig(activity);
    config.appName = "Wedding Card Maker";
    // Later tests compare the started store intent with this URL built from the package name.
    config.storeUrl = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
    config.listener = new RateUsDialog.DialogConfig.DialogListener() {
      @Override public void onRatingSelected(float ratingValue) { heard.add("rating " + ratingValue); }
      @Override public void onFeedbackSubmitted(String feedbackText) { heard.add("feedback " + feedbackText); }
      @Override public void onDismissed() { heard.add("dismissed"); }
      @Override public void onStoreOpened() { heard.add("store"); }
    };
    RateUsDialog dialog = config.createDialog();
    dialog.showForMode(style);
    // Running the looper for 200 ms lets the dialog's show work finish before the caller clicks.
    AppTestSupport.idleUntil(() -> false, 200);
    return dialog;
  }

  private Intent storeIntent() {
    // Skips started activities that are not ACTION_VIEW; returns the first view intent found, or
    // null once none are left.
    for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
      if (Intent.ACTION_VIEW.equals(i.getAction())) {
        return i;
      }
    }
    return null;
  }

  @Test public void backPressShowsTheDialogWhenDueElseArmsTheExit() {
    // Before the dialog is due, a first back press shows the exit toast instead of the dialog.
    activity.onBackPressed();
    assertEquals("press back again to exit app !", ShadowToast.getTextOfLatestToast());
    SecurityManager previous = System.getSecurityManager();
    int[] exitStatus = {-1};
    // Allows every permission except exit, which records its status and throws, so the second back
    // press can be seen without ending the test process. The previous manager is put back in
    // finally.
    System.setSecurityManager(new SecurityManager() {
      @Override public void checkPermission(Permission perm) { }
      @Override public void checkExit(int status) { exitStatus[0] = status; throw new SecurityException("exit"); }
    });
    try {
      activity.onBackPressed();
      fail("a second back press exits");
    } catch (SecurityException expected) {
      assertEquals(0, exitStatus[0]);
    } finally {
      System.setSecurityManager(previous);
    }

    // A new activity, after the gate has been opened, shows the dialog on back press instead. Its
    // style must be LOTTIE, and its animation must load within 3 seconds.
    NEWBusinessCardMainActivity again = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().get();
    secondLaunchAfterInstall();
    again.onBackPressed();
    AppTestSupport.idleUntil(() -> false, 200);
    RateUsDialog dialog = (RateUsDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(RateUsDialog.DialogStyle.LOTTIE, dialog.mode);
    assertEquals("Enjoying Wedding Card Maker?", dialog.titleText.getText().toString());
    assertTrue(AppTestSupport.idleUntil(() -> dialog.lottieView.getComposition() != null, 3000));
  }

  @Test public void everyStyleOpens() {
    secondLaunchAfterInstall();
    for (RateUsDialog.DialogStyle style : new RateUsDialog.DialogStyle[] {RateUsDialog.DialogStyle.KONFETTI,
        RateUsDialog.DialogStyle.LOTTIE, RateUsDialog.DialogStyle.FULL_SCREEN, RateUsDialog.DialogStyle.FIVE_STAR,
        RateUsDialog.DialogStyle.BASED_ON_THRESHOLD}) {
      // The last show date is cleared before each style, because a dialog that has just been shown
      // blocks the next one.
      RateUsPrefs.getInstance().editor.remove("obrateusdialog_last_dialog_show_date").commit();
      RateUsDialog dialog = show(style);
      assertTrue(style.name(), dialog.isShowing());
      assertSame(dialog, ShadowDialog.getLatestDialog());
      dialog.dismiss();
    }
    RateUsPrefs.getInstance().editor.remove("obrateusdialog_last_dialog_show_date").commit();
    // This style shows a separate BottomSheetDialog rather than the RateUsDialog itself.
    show(RateUsDialog.DialogStyle.BOTTOM_RATEING);
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertTrue(sheet instanceof BottomSheetDialog);
    assertTrue(sheet.isShowing());
    assertEquals("Enjoying Wedding Card Maker?", ((TextView) sheet.findViewById(R.id.dialog_title)).getText().toString());
    sheet.dismiss();

    // With the rating status alone as the gate, the bottom style still opens its sheet.
    RateUsDialog.DialogConfig config = new RateUsDialog.DialogConfig(activity);
    config.eligibilityCheck = true;
    RateUsDialog gated = config.createDialog();
    gated.showForMode(RateUsDialog.DialogStyle.BOTTOM_RATEING);
    // The gated RateUsDialog itself stays hidden while the sheet is showing.
    assertFalse(gated.isShowing());
    assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test public void aShownDialogWaitsADayAndAThresholdShowingCountsLaunches() {
    secondLaunchAfterInstall();
    RateUsDialog dialog = show(RateUsDialog.DialogStyle.LOTTIE);
    assertTrue(dialog.isShowing());
    // Showing counts one display and stores the show date, so a new dialog refuses to show right
    // afterwards.
    assertEquals(1, RateUsPrefs.getInstance().getShowDialogCount());
    assertFalse(new RateUsDialog.DialogConfig(activity).createDialog().shouldShowDialog());
    dialog.dismiss();
    // Clearing the show date and setting the rating count to 4 lets the threshold style show.
    // Showing it is expected to reset launches to 0 and to bring the rating count up to the
    // threshold.
    RateUsPrefs.getInstance().editor.remove("obrateusdialog_last_dialog_show_date")
        .putInt("obrateusdialog_number_of_rating", 4).commit();
    assertTrue(show(RateUsDialog.DialogStyle.BASED_ON_THRESHOLD).isShowing());
    assertEquals(0, RateUsPrefs.getInstance().getNumberOfAppLaunches());
    assertEquals(RateUsPrefs.getInstance().getRatingThreshold(), RateUsPrefs.getInstance().getNumberOfRating());
  }

  @Test public void yesThenRateOpensTheStoreAndStopsAsking() {
    secondLaunchAfterInstall();
    RateUsDialog dialog = show(RateUsDialog.DialogStyle.LOTTIE);
    // Yes moves the same dialog to its rate step instead of closing it.
    dialog.yesButton.performClick();
    assertEquals("Rate us", dialog.titleText.getText().toString());
    assertEquals(View.VISIBLE, dialog.rateButton.getVisibility());
    dialog.rateButton.performClick();
    assertFalse(dialog.isShowing());
    // Rating stores status 1 and opens the store. With status 1, the dialog is not offered again
    // even after the show date is cleared.
    assertEquals(1, RateUsPrefs.getInstance().getRatingStatus());
    assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.weddingcardmaker.videomaker"), storeIntent().getData());
    assertTrue(heard.contains("store"));
    RateUsPrefs.getInstance().editor.remove("obrateusdialog_last_dialog_show_date").commit();
    assertFalse(new RateUsDialog.DialogConfig(activity).createDialog().shouldShowDialog());
  }

  @Test public void noLeadsToFeedbackWhichRefusesEmptyText() {
    secondLaunchAfterInstall();
    RateUsDialog dialog = show(RateUsDialog.DialogStyle.LOTTIE);
    dialog.noButton.performClick();
    // No stores status 2 and shows the feedback field.
    assertEquals(2, RateUsPrefs.getInstance().getRatingStatus());
    EditText feedback = dialog.feedbackEdit;
    assertEquals(View.VISIBLE, feedback.getVisibility());
    // Submitting empty feedback only starts an animation on the field and leaves the dialog open.
    dialog.feedbackButton.performClick();
    assertNotNull(feedback.getAnimation());
    assertTrue(dialog.isShowing());
    feedback.setText("More floral cards please");
    dialog.feedbackButton.performClick();
    assertFalse(dialog.isShowing());
    // The feedback is the only thing the listener hears, so neither a rating nor a dismissal is
    // reported; the feedback date is stored as well.
    assertEquals(List.of("feedback More floral cards please"), heard);
    assertFalse(RateUsPrefs.getInstance().preferences.getString("obrateusdialog_last_feedback_given_date", "").isEmpty());
  }

  @Test public void closeAndLaterResetTheStatus() {
    secondLaunchAfterInstall();
    RateUsDialog dialog = show(RateUsDialog.DialogStyle.FULL_SCREEN);
    RateUsPrefs.getInstance().setRatingStatus(2);
    // Closing resets status 2 to 0 and reports only the dismissal.
    dialog.closeIcon.performClick();
    assertEquals(0, RateUsPrefs.getInstance().getRatingStatus());
    assertEquals(List.of("dismissed"), heard);
    assertFalse(dialog.isShowing());
  }

  @Test public void fiveStarsHighRatingRatesAndLowRatingAsksForFeedback() {
    secondLaunchAfterInstall();
    RateUsDialog dialog = show(RateUsDialog.DialogStyle.FIVE_STAR);
    assertEquals("How would you rate this app?", dialog.titleText.getText().toString());
    // A rating of 2 switches the dialog to feedback, which stores status 2 once submitted.
    dialog.ratingBar.setRating(2);
    assertEquals(View.VISIBLE, dialog.feedbackEdit.getVisibility());
    assertEquals("Tell us how we can make the app better.", dialog.subTitleText.getText().toString());
    assertEquals(View.VISIBLE, dialog.feedbackButtons.getVisibility());
    dialog.feedbackEdit.setText("Too few fonts");
    dialog.feedbackSubmit.performClick();
    assertEquals(2, RateUsPrefs.getInstance().getRatingStatus());
    assertTrue(heard.contains("feedback Too few fonts"));
    // Clearing the show date and the status lets the second five-star dialog show.
    RateUsPrefs.getInstance().editor.remove("obrateusdialog_last_dialog_show_date").commit();
    RateUsPrefs.getInstance().setRatingStatus(0);
    RateUsDialog again = show(RateUsDialog.DialogStyle.FIVE_STAR);
    // A rating of 5 closes the dialog, stores status 1 and opens the store.
    again.ratingBar.setRating(5);
    assertFalse(again.isShowing());
    assertEquals(1, RateUsPrefs.getInstance().getRatingStatus());
    assertNotNull(storeIntent());
  }

  @Test public void inAppReviewFailureIsLogged() {
    ShadowLog.clear();
    // The in-app review request is expected to fail here, and the failure must be logged under the
    // ObRateUsDialog tag.
    show(RateUsDialog.DialogStyle.GOOGLE_INAPP_RATEING);
    assertTrue(AppTestSupport.idleUntil(() -> ShadowLog.getLogsForTag("ObRateUsDialog").stream()
        .anyMatch(l -> l.msg.startsWith("onFailure: Error Review Dialog")), 3000));
  }
}
