/*
 * Drives the audio picker under Robolectric against the test server. It checks which tabs open and
 * which carry Pro badges, paging and download marks in the music list, the error view's retry, and
 * the result codes the picker closes with. It also covers downloading a song and cancelling a
 * download, and the base host activity that shows each screen and hands a trimmed file back
 * through the picker. The picker config is one shared object, so tests write it before opening the
 * picker, and the after-method turns every tab back on and both Pro flags off.
 */
package com.talrono.audiopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.YoYo;
import com.karumi.dexter.Dexter;
import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;
import com.talrono.audiopicker.ui.activity.ObBaseAudioActivity;
import com.ui.AppTestSupport;
import com.weddingcardmaker.videomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioDao;
import unnamed.AudioPickerConfig;
import unnamed.AudioTrack;
import unnamed.MusicListItem;
import unnamed.NetworkFragment;
import unnamed.ObCategoryMusicFragment;
import unnamed.SignInFragment;
import unnamed.SignUpFragment;
import unnamed.TrimFragment;
import unnamed.VolleySingleton;

@RunWith(RobolectricTestRunner.class)
public class AudioPickerTest {
  /**
   * The process-wide config; each test sets its fields before calling openPicker so that the new
   * picker sees them.
   */
  private final AudioPickerConfig config = AudioPickerConfig.getInstance();

  @Before public void setUp() throws Exception {
    AppTestSupport.startServer();
    // Granting the storage and audio permissions up front lets permission checks pass without a
    // screen.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_AUDIO");
    // Registers the external storage with 10000 blocks in total, 10000 free and 10000 available,
    // so that checks for space on it find room.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    // Dexter keeps one request in flight per process; a request that an earlier test started
    // (its permission screen never shown here) is dropped.
    Field dexter = Dexter.class.getDeclaredField("instance");
    dexter.setAccessible(true);
    dexter.set(null, null);
  }

  @After public void resetTabs() {
    // A list answer that comes in after the test would otherwise reach the next test's start.
    VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
    // Only the tab switches and Pro flags are restored here; clientId, apiUrl and authToken keep
    // whatever a test last wrote.
    config.isShowMusicTab = config.isShowSoundTab = config.isShowMyDownloadsTab = true;
    config.isShowMyMusicTab = config.isShowRecordingTab = config.isShowTextToSpeechTab = true;
    config.isRecordingPro = config.isMyMusicPro = false;
  }

  /**
   * setup takes the activity through create, start, resume and visible, so the returned picker is
   * running.
   */
  private static ObAudioPickerMainActivity openPicker() {
    return Robolectric.buildActivity(ObAudioPickerMainActivity.class).setup().get();
  }

  /**
   * The first pager fragment is the music list; this waits up to 10 s of real time for its first
   * 25 rows and fails the test if they do not come.
   */
  private static ObCategoryMusicFragment musicTab(ObAudioPickerMainActivity picker) {
    ObCategoryMusicFragment tab = (ObCategoryMusicFragment) picker.adapter.fragments.get(0);
    assertTrue(AppTestSupport.idleUntil(() -> list(tab).getAdapter() != null && list(tab).getAdapter().getItemCount() >= 25, 10000));
    return tab;
  }

  private static RecyclerView list(ObCategoryMusicFragment tab) {
    return tab.getView().findViewById(R.id.recyclerCategoryMusicList);
  }

  /**
   * Reads the row data from the adapter's own list rather than from the views, so it also works
   * for rows that are not on screen.
   */
  private static MusicListItem item(ObCategoryMusicFragment tab, int position) {
    return ((unnamed.AudioListAdapter) list(tab).getAdapter()).audioList.get(position);
  }

  @Test public void opensTheSwitchedOnTabsWithProBadgesAndClosesWithoutClientId() {
    config.isShowSoundTab = false;
    config.isShowTextToSpeechTab = false;
    config.isRecordingPro = true;
    ObAudioPickerMainActivity picker = openPicker();
    // With Sound and Text to Speech off, four tabs remain and Recording is the fourth; only a Pro
    // tab gets the custom view that holds the badge, so the third tab has text but no custom view.
    assertEquals(4, picker.tabLayout.getTabCount());
    assertEquals("Recording", picker.tabLayout.getTabAt(3).getText().toString());
    View badge = picker.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.bg_op_pro);
    assertEquals(View.VISIBLE, badge.getVisibility());
    assertNotNull(picker.tabLayout.getTabAt(2).getText());
    assertEquals(null, picker.tabLayout.getTabAt(2).getCustomView());

    // My Music switched off but marked Pro: no other tab takes its title and badge.
    config.isShowMyMusicTab = false;
    config.isMyMusicPro = true;
    config.isRecordingPro = false;
    ObAudioPickerMainActivity withoutMyMusic = openPicker();
    assertEquals(3, withoutMyMusic.tabLayout.getTabCount());
    assertEquals(null, withoutMyMusic.tabLayout.getTabAt(2).getCustomView());

    // With an empty client id the picker finishes itself as soon as it starts.
    config.clientId = "";
    assertTrue(openPicker().isFinishing());
  }

  @Test public void closingThePickerStopsTheMoreAppsPulse() {
    // Robolectric ends an endless animator after its first repeat, so the picker closes while
    // the pulse still runs.
    ActivityController<ObAudioPickerMainActivity> controller = Robolectric.buildActivity(ObAudioPickerMainActivity.class).create().start().resume();
    YoYo.YoYoString pulse = controller.get().moreAppPulse;
    assertTrue(pulse.isStarted());
    // Destroying the picker must cancel the pulse it started, so the pulse no longer reports
    // itself started.
    controller.pause().stop().destroy();
    assertFalse(pulse.isStarted());
  }

  @Test public void musicListPagesMarksDownloadsAndSwapsARefusedToken() {
    // Recording the first song's file in the audio database before the picker opens lets the list
    // mark row 0 as downloaded while leaving row 1 unmarked.
    String song1 = config.downloadPath + "/Wedding_Song_1_Music_tone_2.mp3";
    AudioTrack track = new AudioTrack();
    track.setData(song1);
    new AudioDao(RuntimeEnvironment.getApplication()).insertMusic(track);

    ObCategoryMusicFragment tab = musicTab(openPicker());
    assertEquals(25, list(tab).getAdapter().getItemCount());
    // The first-run token is expected to be refused and replaced by the time the first page has
    // loaded.
    assertNotEquals("first-run-token", config.authToken);
    assertTrue(item(tab, 0).isDownloaded());
    assertFalse(item(tab, 1).isDownloaded());

    // A row that showed a song with no album ("-"), bound again to one with an album, shows it.
    unnamed.AudioListAdapter adapter = (unnamed.AudioListAdapter) list(tab).getAdapter();
    RecyclerView.ViewHolder row = list(tab).findViewHolderForAdapterPosition(0);
    assertEquals("-", item(tab, 4).getTag());
    // Binding the song without an album hides the album view; binding position 0 into the same
    // holder must show it again.
    adapter.onBindViewHolder(row, 4);
    assertEquals(View.GONE, row.itemView.findViewById(R.id.downloadAlbum).getVisibility());
    adapter.onBindViewHolder(row, 0);
    assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.downloadAlbum).getVisibility());

    // The list is told where the next page's rows went in.
    List<String> inserted = new ArrayList<>();
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onItemRangeInserted(int positionStart, int itemCount) {
        // Each insertion is recorded as start+count, so the five rows of the second page, added
        // after the first 25, show up as 25+5.
        inserted.add(positionStart + "+" + itemCount);
      }
    });
    // Scrolling to the last loaded row asks for the next page, which brings the list to 30 rows.
    list(tab).scrollToPosition(24);
    assertTrue(AppTestSupport.idleUntil(() -> list(tab).getAdapter().getItemCount() == 30 && item(tab, 29) != null, 10000));
    assertEquals("Wedding Song 30", item(tab, 29).getTitle());
    assertTrue(inserted.contains("25+5"));
  }

  @Test public void errorViewRetriesAndAnExpiredTokenClosesWith66666() {
    // The real catalog URL is kept so that it can be put back before the retry.
    String apiUrl = config.apiUrl;
    // Port 1 on localhost is expected to refuse the connection, so the request fails and the error
    // view appears.
    config.apiUrl = "http://127.0.0.1:1/api/music/catalog";
    ObAudioPickerMainActivity picker = openPicker();
    ObCategoryMusicFragment tab = (ObCategoryMusicFragment) picker.adapter.fragments.get(0);
    View errorView = tab.getView().findViewById(R.id.layoutErrorView);
    assertTrue(AppTestSupport.idleUntil(() -> errorView.getVisibility() == View.VISIBLE, 10000));
    config.apiUrl = apiUrl;
    // Tapping the error view repeats the request, now against the restored URL, and the first 25
    // rows load.
    errorView.performClick();
    assertTrue(AppTestSupport.idleUntil(() -> list(tab).getAdapter().getItemCount() == 25, 10000));

    // A token that the server treats as expired makes the picker finish with result code 66666.
    config.authToken = "guest-token-2026-01-01";
    ObAudioPickerMainActivity refused = openPicker();
    assertTrue(AppTestSupport.idleUntil(refused::isFinishing, 10000));
    assertEquals(66666, shadowOf(refused).getResultCode());
  }

  @Test public void downloadButtonFetchesTheSongRecordsItAndMarksTheRow() {
    ObCategoryMusicFragment tab = musicTab(openPicker());
    RecyclerView.ViewHolder row = list(tab).findViewHolderForAdapterPosition(1);
    // Tapping download on row 1 opens a progress dialog; the file is then saved under the download
    // path, the dialog closes, and the database's first music entry points at that file.
    row.itemView.findViewById(R.id.btnDownloadMusic).performClick();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    File saved = new File(config.downloadPath, "Wedding_Song_2_Music_tone_3.mp3");
    assertTrue(AppTestSupport.idleUntil(() -> item(tab, 1).isDownloaded(), 10000));
    assertTrue(saved.length() > 0);
    assertFalse(dialog.isShowing());
    assertEquals(saved.getPath(), new AudioDao(RuntimeEnvironment.getApplication()).getAllMusic().get(0).getData());
    // Runs the looper for 200 ms more, so the row is bound again after the download and shows its
    // Use button.
    AppTestSupport.idleUntil(() -> false, 200);
    assertEquals(View.VISIBLE, list(tab).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnUseMusic).getVisibility());
  }

  @Test public void downloadDialogCancelStopsTheDownload() {
    ObCategoryMusicFragment tab = musicTab(openPicker());
    list(tab).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnDownloadMusic).performClick();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // The negative button cancels the download: after 500 ms the dialog is gone and the download
    // manager holds no request.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    AppTestSupport.idleUntil(() -> false, 500);
    assertFalse(dialog.isShowing());
    assertTrue(unnamed.DownloadManager.getInstance().requestMap.isEmpty());
  }

  @Test public void baseActivityHostsEachScreenAndTrimResultReachesThePickersCaller() {
    // Extra values 1 to 4 pick the hosted screen in this order: sign-in, sign-up, trim, network.
    Class<?>[] screens = {SignInFragment.class, SignUpFragment.class, TrimFragment.class, NetworkFragment.class};
    for (int i = 0; i < screens.length; i++) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObBaseAudioActivity.class).putExtra("EXTRA_FRAGMENT_SIGNUP", i + 1);
      ObBaseAudioActivity base = Robolectric.buildActivity(ObBaseAudioActivity.class, intent).setup().get();
      assertEquals(screens[i], base.getSupportFragmentManager().findFragmentById(R.id.layoutFHostFragment).getClass());
    }
    // A recreated host keeps the restored screen and the state it saved.
    ActivityController<ObBaseAudioActivity> recreated = Robolectric.buildActivity(ObBaseAudioActivity.class,
        new Intent().putExtra("EXTRA_FRAGMENT_SIGNUP", 3)).setup();
    // A provider registered on the hosted fragment must hand its bundle back after recreate, which
    // shows that the fragment's saved state was restored.
    Bundle saved = new Bundle();
    saved.putString("FILE_URI", "/music/cut.mp3");
    recreated.get().getSupportFragmentManager().findFragmentById(R.id.layoutFHostFragment)
        .getSavedStateRegistry().registerSavedStateProvider("screen", () -> saved);
    recreated.recreate();
    Bundle restored = recreated.get().getSupportFragmentManager().findFragmentById(R.id.layoutFHostFragment)
        .getSavedStateRegistry().consumeRestoredStateForKey("screen");
    assertEquals("/music/cut.mp3", restored.getString("FILE_URI"));
    ObBaseAudioActivity trim = Robolectric.buildActivity(ObBaseAudioActivity.class,
        new Intent().putExtra("EXTRA_FRAGMENT_SIGNUP", 3)).setup().get();
    // The trim screen ends with result code 44444 and returns the path, a duration of 12000 and
    // the title.
    trim.returnTrimmedFile("/music/cut.mp3", 12000, "Cut");
    Intent result = shadowOf(trim).getResultIntent();
    assertEquals(44444, shadowOf(trim).getResultCode());

    ObAudioPickerMainActivity picker = openPicker();
    // Given request and result code 44444, the picker finishes with the same code and passes the
    // three trim extras on unchanged.
    picker.onActivityResult(44444, 44444, result);
    assertTrue(picker.isFinishing());
    assertEquals(44444, shadowOf(picker).getResultCode());
    Intent back = shadowOf(picker).getResultIntent();
    assertEquals("/music/cut.mp3", back.getStringExtra("TRIM_FILE_PATH"));
    assertEquals(12000, back.getIntExtra("TRIM_FILE_DURATION", 0));
    assertEquals("Cut", back.getStringExtra("TRIM_FILE_TITLE"));
  }
}
