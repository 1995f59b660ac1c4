/*
 * Exercises PreviewActivity, which shows an image or a downloaded video named in its intent and
 * hands the choice back to the screen that called it. Each test starts the local server and
 * AppTestSupport's decoders, opens the activity through open() with an intent built by preview(),
 * and then reads its result intent, the activities it started or its dialogs. Images come from a
 * copy placed in the app's files directory, while videos are fetched over HTTP from VIDEO, so
 * stopping StandInServer makes the download fail. The cases cover which sticker or background
 * screen receives the result, download and retry, the paid-item dialog, the crop offer for another
 * aspect ratio and the create-your-own editor path.
 */
package com.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaFormat;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.ui.AppTestSupport;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.ui.fragment.sticker.new_ui.StickerActivityLandscape;
import com.ui.fragment.sticker.new_ui.StickerActivityPortrait;
import com.ui.videcrop.VideoCropActivity;
import com.weddingcardmaker.videomaker.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import standin.StandInServer;
import unnamed.PurchasePreferences;
import unnamed.VideoPlayerManager;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
  private static final String VIDEO = "http://127.0.0.1:8765/files/sample_video.mp4";

  @Before public void device() throws Exception {
    AppTestSupport.startServer();
    // Installed before each test so the video player has decoders to prepare the downloaded file.
    AppTestSupport.installDecoders();
  }

  private static PreviewActivity open(Intent intent) {
    PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    // The condition never holds, so this idles a full 200 ms and lets the activity's first posted
    // work run before the test reads its views.
    AppTestSupport.idleUntil(() -> false, 200);
    return preview;
  }

  private static Intent preview(String path) {
    // video_id "v1" is the key that the paid-item test later looks for among the bought ids.
    return new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("img_path", path)
        .putExtra("img_path_thumbnail", "http://127.0.0.1:8765/files/sample_thumb.png").putExtra("video_id", "v1");
  }

  private static String localImage() throws Exception {
    File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "background.png");
    // The sample is copied into the app's own files directory so the activity receives an absolute
    // local path; each call overwrites the same file.
    try (FileOutputStream out = new FileOutputStream(image)) {
      out.write(java.nio.file.Files.readAllBytes(new File("stubs/data/files/sample_background.png").toPath()));
    }
    return image.getAbsolutePath();
  }

  @Test public void anImageShowsAndSelectReturnsItForTheStickerOrBackgroundScreen() throws Exception {
    String image = localImage();
    // is_free makes the item selectable without the purchase dialog; with no orientation or
    // is_from_sticker extra, the result goes to the portrait sticker screen.
    PreviewActivity portrait = open(preview(image).putExtra("is_free", true));
    assertEquals(View.VISIBLE, portrait.previewImage.getVisibility());
    assertEquals(View.GONE, portrait.loadingBar.getVisibility());
    portrait.selectButton.performClick();
    Intent result = shadowOf(portrait).getResultIntent();
    assertEquals(StickerActivityPortrait.class.getName(), result.getComponent().getClassName());
    assertEquals(image, result.getStringExtra("img_path"));
    assertTrue(portrait.isFinishing());

    // An orientation of 0 sends the result to the landscape sticker screen instead.
    PreviewActivity landscape = open(preview(image).putExtra("is_free", true).putExtra("orientation", 0));
    landscape.selectButton.performClick();
    assertEquals(StickerActivityLandscape.class.getName(), shadowOf(landscape).getResultIntent().getComponent().getClassName());

    // An is_from_sticker value of 0 sends the result to the portrait background screen.
    PreviewActivity background = open(preview(image).putExtra("is_free", true).putExtra("is_from_sticker", 0));
    background.selectButton.performClick();
    assertEquals(BackgroundActivityPortrait.class.getName(), shadowOf(background).getResultIntent().getComponent().getClassName());

    // Without is_free, closing still ends with RESULT_OK.
    PreviewActivity closed = open(preview(image));
    closed.closeButton.performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(closed).getResultCode());
  }

  @Test public void aVideoIsDownloadedPlayedAndSelected() {
    PreviewActivity preview = open(preview(VIDEO).putExtra("is_free", true));
    // videoPath is set only once the download completes, which is allowed up to 5000 ms.
    assertTrue(AppTestSupport.idleUntil(() -> preview.videoPath != null, 5000));
    File downloaded = new File(preview.videoPath.substring("file://".length()));
    assertEquals(new File("stubs/data/files/sample_video.mp4").length(), downloaded.length());
    assertEquals(View.VISIBLE, preview.videoLayout.getVisibility());
    // The loading bar hides only when the player is ready, which comes after the path is known, so
    // it is waited for separately.
    assertTrue(AppTestSupport.idleUntil(() -> preview.loadingBar.getVisibility() == View.GONE, 5000));
    assertNotNull(VideoPlayerManager.getInstance().player);
    preview.selectButton.performClick();
    assertEquals(preview.videoPath, shadowOf(preview).getResultIntent().getStringExtra("img_path"));
  }

  @Test public void aFailedDownloadShowsTheErrorViewWhichRetries() throws Exception {
    // With the server down the download fails and the error view appears; restarting the server
    // before the tap lets the retry succeed.
    StandInServer.stop();
    PreviewActivity preview = open(preview(VIDEO).putExtra("is_free", true));
    assertTrue(AppTestSupport.idleUntil(() -> preview.errorView.getVisibility() == View.VISIBLE, 5000));
    AppTestSupport.startServer();
    preview.errorView.performClick();
    assertTrue(AppTestSupport.idleUntil(() -> preview.videoPath != null, 5000));
    assertEquals(View.GONE, preview.errorView.getVisibility());
  }

  @Test public void aPaidItemAsksForAVideoOrPremium() throws Exception {
    String image = localImage();
    PreviewActivity preview = open(preview(image));
    // With no is_free extra the item is paid, so the pro label shows.
    assertEquals(View.VISIBLE, preview.proLabel.getVisibility());
    preview.selectButton.performClick();
    // The dialog is read from purchaseDialog again after each select, because every tap shows it
    // anew.
    android.app.AlertDialog dialog = preview.purchaseDialog;
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.btnClose).performClick();
    assertFalse(dialog.isShowing());

    preview.selectButton.performClick();
    preview.purchaseDialog.findViewById(R.id.btnPurchase).performClick();
    Intent premium = shadowOf(preview).getNextStartedActivity();
    assertEquals(BaseFragmentActivity.FRAGMENT_PREMIUM, premium.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));

    preview.selectButton.performClick();
    preview.purchaseDialog.findViewById(R.id.btnWatchVideo).performClick();
    // The ad is the newest dialog, and clicking the first child of its content view completes the
    // rewarded video.
    android.app.Dialog ad = ShadowDialog.getLatestDialog();
    assertTrue(ad.isShowing());
    ((android.view.ViewGroup) ad.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0).performClick();
    // After the ad, v1 must be stored as bought and the image returned as if it had been selected.
    AppTestSupport.idleUntil(() -> false, 200);
    assertTrue(java.util.Arrays.asList(PurchasePreferences.getInstance().getPurchasedVideoIds()).contains("v1"));
    assertEquals(image, shadowOf(preview).getResultIntent().getStringExtra("img_path"));
  }

  @Test public void aVideoOfAnotherRatioOffersACrop() throws Exception {
    // The requested 1600:1100 reduces to 16:11, while the sample video is 320x180, or 16:9, so the
    // ratios differ and a crop is offered.
    PreviewActivity preview = open(preview(VIDEO).putExtra("is_free", true)
        .putExtra("image_ratio_width", 1600f).putExtra("image_ratio_height", 1100f));
    assertTrue(AppTestSupport.idleUntil(() -> preview.videoPath != null, 5000));
    AppTestSupport.idleUntil(() -> preview.loadingBar.getVisibility() == View.GONE, 5000);
    // The device's extractor reads the downloaded 320x180 (16:9) video; 16:11 was asked for.
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(preview.videoPath.substring("file://".length())),
        MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 180), new byte[0]);
    preview.selectButton.performClick();
    // mediaWidth of 320 shows that the width was read from the track registered above.
    assertEquals(320, preview.mediaWidth);
    AlertDialog crop = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(crop.isShowing());
    crop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // A short idle so that the positive button's start of the crop screen is recorded.
    AppTestSupport.idleUntil(() -> false, 100);
    org.robolectric.shadows.ShadowActivity.IntentForResult cropRequest = shadowOf(preview).getNextStartedActivityForResult();
    assertEquals(VideoCropActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
    // The crop result must come back under request code 200; receiveResult below matches it to
    // this request through cropRequest.intent.
    assertEquals(200, cropRequest.requestCode);
    shadowOf(preview).receiveResult(cropRequest.intent, Activity.RESULT_OK, new Intent().putExtra("crop_screen", "/data/crop.mp4"));
    assertEquals("file:///data/crop.mp4", shadowOf(preview).getResultIntent().getStringExtra("img_path"));
  }

  @Test public void createYourOwnSavesADesignAndOpensTheEditor() throws Exception {
    String image = localImage();
    // With selected_create_your_own and a 1920x1080 sample, Select is expected to open the
    // landscape editor rather than return the image.
    PreviewActivity preview = open(preview(image).putExtra("is_free", true).putExtra("selected_create_your_own", true)
        .putExtra("sample_width", 1920f).putExtra("sample_height", 1080f));
    preview.selectButton.performClick();
    Intent editor = shadowOf(preview).getNextStartedActivity();
    assertEquals(LandScapEditorActivity.class.getName(), editor.getComponent().getClassName());
    android.os.Bundle bundle = editor.getBundleExtra("bundle");
    // The bundle carries re_edit_id 1 and the design's card JSON, whose background image is the
    // chosen file.
    assertEquals(1, bundle.getInt("re_edit_id"));
    assertEquals(image, ((unnamed.CardJson) bundle.getSerializable("json_obj")).getBackgroundJson().getBackgroundImage());
    // The activity also sets result code 3112 for its caller.
    assertEquals(3112, shadowOf(preview).getResultCode());
  }
}
