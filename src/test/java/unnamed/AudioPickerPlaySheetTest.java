/*
 * Covers the audio picker's tabs: the online song list in ObCategoryMusicFragment, the
 * BottomDialogPlayFragment sheet that plays and adds a song, the trim check in AdjustTimeDialog,
 * the record-and-convert flow in RecordingFragment and the settings dialog in
 * TextToSpeechFragment. Each test starts the local server and AppTestSupport's decoders, opens
 * ObAudioPickerMainActivity and reaches a tab by its index in picker.adapter.fragments. The sheet
 * is looked up by its class-name tag, so it is null until shown. Volley requests are cancelled
 * after each test so that a late answer cannot reach the next one. The last test drives
 * CaptureLayout on its own to check that its button listener forwards events to the record
 * listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.arthenica.mobileffmpeg.LogMessage;
import com.cjt2325.cameralibrary.CaptureLayout;
import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;
import com.ui.AppTestSupport;
import com.weddingcardmaker.videomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPickerPlaySheetTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Supplies the download folder that the trim test copies its song into.
   */
  private final AudioPickerConfig config = AudioPickerConfig.getInstance();

  @Before public void setUp() throws Exception {
    AppTestSupport.startServer();
    AppTestSupport.installDecoders();
  }

  @After public void cancelRequests() {
    // A list answer that comes in after the test would otherwise reach the next test's start.
    VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
  }

  private ObCategoryMusicFragment musicTab(ObAudioPickerMainActivity picker) {
    ObCategoryMusicFragment tab = (ObCategoryMusicFragment) picker.adapter.fragments.get(0);
    // Waits up to 10000 ms for at least 25 songs from the server before any item is clicked.
    assertTrue(AppTestSupport.idleUntil(() -> tab.responseArrayList.size() >= 25, 10000));
    return tab;
  }

  private static BottomDialogPlayFragment sheet(ObAudioPickerMainActivity picker) {
    // Returns null until the sheet has been added with its class name as tag.
    return (BottomDialogPlayFragment) picker.getSupportFragmentManager().findFragmentByTag(BottomDialogPlayFragment.class.getName());
  }

  @Test public void listedSongPlaysItsFirst15SecondsAndInfoCopiesTheCredit() {
    ObAudioPickerMainActivity picker = Robolectric.buildActivity(ObAudioPickerMainActivity.class).setup().get();
    ObCategoryMusicFragment tab = musicTab(picker);
    tab.recyclerCategoryView.findViewHolderForAdapterPosition(0).itemView.performClick();
    // The sheet and its player are created only after the click, so both are polled for.
    AppTestSupport.idleUntil(() -> sheet(picker) != null && sheet(picker).player != null, 5000);
    BottomDialogPlayFragment sheet = sheet(picker);
    // Listed songs are clipped to end at 15000 ms, their first 15 seconds.
    assertEquals(15000, sheet.player.getCurrentMediaItem().clippingProperties.endPositionMs);
    sheet.player.setPlayWhenReady(true);
    assertTrue(AppTestSupport.idleUntil(() -> sheet.player.isPlaying(), 10000));

    sheet.infoButton.performClick();
    // The credit dialog is held in the sheet's progressDialog field.
    AlertDialog credit = sheet.progressDialog;
    assertEquals("Stand-in Band 1", ((TextView) credit.findViewById(com.weddingcardmaker.videomaker.R.id.tv_text_artistName)).getText().toString());
    credit.findViewById(com.weddingcardmaker.videomaker.R.id.btn_copy).performClick();
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The copied text joins the credit's artist, source and licence.
    assertEquals("Stand-in Band 1, Stand-in server. Licensed under CC BY-SA 4.0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test public void aCreditWithNoArtistOpensTheSheetWithoutTheArtistRow() {
    ObAudioPickerMainActivity picker = Robolectric.buildActivity(ObAudioPickerMainActivity.class).setup().get();
    // The second listed song's credit has no artist, so only the artist row is hidden.
    musicTab(picker).recyclerCategoryView.findViewHolderForAdapterPosition(1).itemView.performClick();
    assertTrue(AppTestSupport.idleUntil(() -> sheet(picker) != null && sheet(picker).player != null, 5000));
    assertEquals(android.view.View.GONE, sheet(picker).artistLayout.getVisibility());
    assertEquals(android.view.View.VISIBLE, sheet(picker).creditInfoLayout.getVisibility());
  }

  @Test public void addOnADownloadedSongTrimsTheCheckedRangeAndReturns44444() throws Exception {
    // Placing the file in the download folder and recording it through AudioDao makes the first
    // listed song count as downloaded, so Add leads to trimming.
    File song = new File(config.downloadPath, "Wedding_Song_1_Music_tone_2.mp3");
    song.getParentFile().mkdirs();
    Files.copy(new File("stubs/data/files/music/tone_2.mp3").toPath(), song.toPath());
    AudioTrack track = new AudioTrack();
    track.setData(song.getPath());
    new AudioDao(context).insertMusic(track);
    ObAudioPickerMainActivity picker = Robolectric.buildActivity(ObAudioPickerMainActivity.class).setup().get();
    ObCategoryMusicFragment tab = musicTab(picker);
    tab.recyclerCategoryView.findViewHolderForAdapterPosition(0).itemView.performClick();
    AppTestSupport.idleUntil(() -> sheet(picker) != null && sheet(picker).addMusicButton != null, 5000);
    sheet(picker).addMusicButton.performClick();
    AppTestSupport.idleUntil(() -> false, 300);
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppTestSupport.idleUntil(() -> false, 300);
    AdjustTimeDialog adjust = (AdjustTimeDialog) picker.getSupportFragmentManager().findFragmentByTag(AdjustTimeDialog.class.getName());

    set(adjust.editEndSecond, "0");
    // An end of 0 seconds is rejected with the time-entry error toast.
    adjust.okButton.performClick();
    assertEquals(context.getString(R.string.obaudiopicker_err_time_enter), ShadowToast.getTextOfLatestToast());
    set(adjust.editEndSecond, "30");
    // An end of 30 seconds is also refused: the toast names 00:00:20 and the picker stays open.
    adjust.okButton.performClick();
    assertTrue(ShadowToast.getTextOfLatestToast().contains("00:00:20"));
    assertFalse(picker.isFinishing());

    set(adjust.editStartSecond, "2");
    set(adjust.editEndSecond, "7");
    // Start 2 and end 7 is accepted; 7 minus 2 gives 5 seconds, which is why the returned duration
    // is 5000 ms.
    adjust.okButton.performClick();
    // Trimming runs in the background, and the picker finishes once the file is written.
    assertTrue(AppTestSupport.idleUntil(picker::isFinishing, 15000));
    assertEquals(44444, shadowOf(picker).getResultCode());
    Intent result = shadowOf(picker).getResultIntent();
    assertEquals(5000, result.getIntExtra("TRIM_FILE_DURATION", 0));
    assertEquals("Wedding Song 1", result.getStringExtra("TRIM_FILE_TITLE"));
    assertTrue(new File(result.getStringExtra("TRIM_FILE_PATH")).length() > 0);
  }

  private static void set(EditText field, String text) {
    field.setText(text);
  }

  /** Two seconds of AMR-NB: the file header and 100 frames of the 12.2 kbit/s mode. */
  private static void writeAmr(File file) throws Exception {
    // The 6-byte header plus 100 frames of 32 bytes comes to 3206 bytes; at 20 ms per AMR frame,
    // that is 2 seconds of sound.
    byte[] amr = new byte[6 + 100 * 32];
    System.arraycopy("#!AMR\n".getBytes(), 0, amr, 0, 6);
    for (int frame = 0; frame < 100; frame++) {
      // Only the first byte of each frame is set; the other 31 bytes stay zero.
      amr[6 + frame * 32] = 0x3c;
    }
    Files.write(file.toPath(), amr);
  }

  @Test public void aRecordingFromTheRecordingTabIsConvertedToMp3AndListedNewestFirst() throws Exception {
    ObAudioPickerMainActivity picker = Robolectric.buildActivity(ObAudioPickerMainActivity.class).setup().get();
    // Index 4 is the recording tab, and the idle lets it be created.
    picker.viewPager.setCurrentItem(4);
    AppTestSupport.idleUntil(() -> false, 200);
    RecordingFragment recordingTab = (RecordingFragment) picker.adapter.fragments.get(4);
    RecordingDao dao = new RecordingDao(context);
    // This row's file never exists; by the end, both the tab and the DAO hold only 2 recordings,
    // so the row appears in neither.
    ContentValues gone = new ContentValues();
    gone.put("TITLE", "gone");
    gone.put("PATH", new File(context.getFilesDir(), "gone.mp3").getPath());
    gone.put("CREATE_TIME", "2020-01-01 00:00:00.000");
    dao.dbHelper.getWritableDatabase().insert("Recording_table", null, gone);
    // This row points at a real one-byte file, and its earlier CREATE_TIME should place it after
    // the new recording.
    File older = new File(context.getFilesDir(), "older.mp3");
    Files.write(older.toPath(), new byte[] {1});
    ContentValues kept = new ContentValues();
    kept.put("TITLE", "older");
    kept.put("PATH", older.getPath());
    kept.put("CREATE_TIME", "2021-01-01 00:00:00.000");
    dao.dbHelper.getWritableDatabase().insert("Recording_table", null, kept);
    // The first child of the tab's view is its CaptureLayout, which holds the record, cancel and
    // confirm buttons.
    CaptureLayout bar = (CaptureLayout) ((ViewGroup) recordingTab.getView()).getChildAt(0);

    // Without the microphone permission a tap on Record asks for it and records nothing.
    bar.captureButton.performClick();
    // The permission is granted below, so the next tap can start recording.
    assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
    assertNull(recordingTab.recorder);
    bar.cancelButton.performClick();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

    // The microphone is a device: the test writes the sound where the tab's recorder writes.
    bar.captureButton.performClick();
    // Robolectric's MediaRecorder shadow writes no audio, so the test writes the file itself at
    // the recorder's output path.
    File cancelled = new File(shadowOf(recordingTab.recorder).getOutputPath());
    writeAmr(cancelled);
    bar.cancelButton.performClick();
    // Cancel deletes the partial recording and opens no sheet.
    assertFalse(cancelled.exists());
    assertNull(sheet(picker));

    bar.captureButton.performClick();
    File recording = new File(shadowOf(recordingTab.recorder).getOutputPath());
    assertTrue(recording.getName().endsWith(".amr"));
    writeAmr(recording);
    // Advances the main looper by 2 seconds so the recording lasts as long as the audio written
    // into it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    bar.confirmButton.performClick();
    AppTestSupport.idleUntil(() -> sheet(picker) != null && sheet(picker).addMusicButton != null, 3000);
    BottomDialogPlayFragment sheet = sheet(picker);
    // The recording is titled by its file name without .amr, and the converted MP3 takes the same
    // name.
    String title = recording.getName().replace(".amr", "");

    // A conversion that fails (its output path is taken by a folder) keeps the sheet and the
    // recording, so the retry that the toast asks for can be made.
    File blocked = new File(context.getFilesDir(), title + ".mp3");
    // A folder at the MP3's output path makes the conversion fail.
    assertTrue(blocked.mkdir());
    sheet.addMusicButton.performClick();
    assertTrue(AppTestSupport.idleUntil(() -> context.getString(R.string.obaudiopicker_please_try_again)
        .equals(ShadowToast.getTextOfLatestToast()), 20000));
    assertTrue(sheet.getDialog().isShowing());
    assertTrue(recording.exists());
    // Removing the folder lets the retry below succeed.
    assertTrue(blocked.delete());

    sheet.addMusicButton.performClick();
    assertNotNull(sheet.progressDialog);
    // The callback is given a total of 2 seconds, so a log line at time=00:00:01.00 is 1 of 2
    // seconds and shows as 50%.
    new ExportLogCallback(sheet, 2).apply(new LogMessage(1, "size= 4kB time=00:00:01.00 bitrate= 16.0kbits/s"));
    assertEquals("50%", sheet.progressText.getText().toString());
    // When conversion ends, the new recording is added to the tab's list.
    assertTrue(AppTestSupport.idleUntil(() -> recordingTab.recordings.size() == 2, 20000));
    assertEquals("older", recordingTab.recordings.get(1).getTitle());
    // Newest first: the new recording is at index 0 and the older row at index 1.
    assertEquals(title, recordingTab.recordings.get(0).getTitle());
    // Two seconds of AMR gives a listed duration of 00:00:02.
    assertEquals("00:00:02", recordingTab.recordings.get(0).getDuration());
    assertTrue(new File(context.getFilesDir(), title + ".mp3").length() > 0);
    assertEquals(2, recordingTab.mAdapter.getItemCount());
    assertEquals(2, dao.getAllRecordings().size());
  }

  @Test public void textToSpeechSettingsDialogOpensSettingsOnlyOnPositive() {
    ObAudioPickerMainActivity picker = Robolectric.buildActivity(ObAudioPickerMainActivity.class).setup().get();
    picker.viewPager.setCurrentItem(5);
    AppTestSupport.idleUntil(() -> false, 200);
    TextToSpeechFragment speech = (TextToSpeechFragment) picker.adapter.fragments.get(5);
    speech.openPermissionSettingDialog(7);
    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
    // Negative only dismisses the dialog and starts no activity.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertTrue(AppTestSupport.idleUntil(() -> !dialog.isShowing(), 2000));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    speech.openPermissionSettingDialog(7);
    ((androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppTestSupport.idleUntil(() -> false, 200);
    Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // Positive opens this app's details page in the system settings, addressed by a package: URI.
    assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    assertEquals("package:" + context.getPackageName(), settings.getDataString());
  }

  @Test public void recordListenerProxyForwardsCaptureEventsAndShowsTheButtons() {
    CaptureLayout layout = new CaptureLayout(context);
    List<String> events = new ArrayList<>();
    layout.recordListener = new RecordListener() {
      @Override public void onRecordCancel() { events.add("cancel"); }
      @Override public void onRecordFinish() { events.add("finish"); }
      @Override public void onRecordPrepare() { events.add("prepare"); }
      @Override public void onRecordStart(long time) { events.add("start " + time); }
      @Override public void onRecordStop(long time) { events.add("stop " + time); }
      @Override public void onZoom(float scale) { events.add("zoom " + scale); }
    };
    // Calls on buttonListener reach recordListener in the same order and with the same arguments.
    layout.buttonListener.onRecordCancel();
    layout.buttonListener.onRecordStop(300);
    layout.buttonListener.onZoom(2f);
    layout.buttonListener.onRecordStart(1200);
    assertEquals(List.of("cancel", "stop 300", "zoom 2.0", "start 1200"), events);
    // After onRecordStart the capture button is hidden, and cancel is not clickable at once.
    assertEquals(android.view.View.GONE, layout.captureButton.getVisibility());
    assertFalse(layout.cancelButton.isClickable());
    // After a 500 ms idle, both cancel and confirm are clickable.
    AppTestSupport.idleUntil(() -> false, 500);
    assertTrue(layout.cancelButton.isClickable() && layout.confirmButton.isClickable());
  }
}
