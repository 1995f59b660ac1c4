/*
 * Drives small UI pieces inside a Robolectric activity: dialogs, a floating action menu, click and
 * long-press listeners, a popup, a zoom bar, paged shape loading and emoji processing in typed
 * text. Most tests act through a view or fragment, then idle the main looper so posted work and
 * fragment transactions run before the assertions. The FragmentActivity field is built fresh for
 * each test instance and hosts the fragments and the views that must be attached.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder;
import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;
import androidx.fragment.app.FragmentActivity;
import com.talrono.obshapecrop.ui.activity.ObCShapeListActivity;
import com.ui.obgallarylib.model.Photo;
import com.ui.videotrim.widget.VideoTrimmerView;
import com.ui.view.fab.FloatingActionButton;
import com.ui.view.fab.FloatingActionMenu;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
  private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

  @Test public void messageDialogShowsItsTextsAndButtonsReachTheListener() {
    // Runs once with the AppCompat dialog and once with the framework dialog, since the config
    // flag picks which class the fragment builds; the flag is a shared singleton field, so its
    // last value stays set after the test.
    for (boolean material : new boolean[] {true, false}) {
      AppConfig.getInstance().isMaterialDialogEnabled = material;
      MessageDialogFragment fragment = MessageDialogFragment.newInstance("Delete?", "The design will be lost.", "Delete", "Keep");
      List<Integer> clicks = new ArrayList<>();
      fragment.listener = (dialog, which, object) -> clicks.add(which);
      fragment.show(activity.getSupportFragmentManager(), "message");
      // Showing commits a fragment transaction asynchronously, so the looper is idled before
      // getDialog is read.
      shadowOf(Looper.getMainLooper()).idle();
      Dialog shown = fragment.getDialog();
      assertTrue(shown.isShowing());
      assertSame(shown, ShadowDialog.getLatestDialog());
      // The two dialog types share no button accessor, so the cast must match the flag.
      Button delete = material ? ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE)
          : ((android.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE);
      assertEquals("Delete", delete.getText().toString());
      delete.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // Exactly one callback, carrying the positive button's code, must reach the listener.
      assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
      fragment.dismiss();
    }
  }

  /**
   * A minimal subclass that supplies only a dialog and a no-op click handler, so the test checks
   * what the base fragment itself does on show.
   */
  public static class FontNameDialog extends BaseFontDialogFragment {
    @Override public Dialog createDialog(Context context) {
      return new AlertDialog.Builder(context).setMessage("Font name").setPositiveButton("OK", this).create();
    }

    @Override public void onClick(DialogInterface dialog, int which) { }
  }

  @Test public void baseFontDialogFragmentSubclassDialogOpens() {
    FontNameDialog dialog = new FontNameDialog();
    dialog.show(activity.getSupportFragmentManager(), "font");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(dialog.getDialog().isShowing());
    // Once attached, the base fragment keeps the hosting activity.
    assertSame(activity, dialog.baseActivity);
  }

  @Test public void fabMenuOpensItsButtonsAndCloses() {
    FloatingActionMenu menu = new FloatingActionMenu(activity);
    FloatingActionButton share = new FloatingActionButton(activity);
    menu.addMenuButton(share);
    List<Boolean> toggles = new ArrayList<>();
    menu.toggleListener = toggles::add;
    menu.menuButton.performClick();
    // Right after the click the menu is only opening; opened becomes true after 500 ms of looper
    // time, when the share button is visible.
    assertTrue(menu.menuOpening);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(menu.menuOpened);
    assertEquals(View.VISIBLE, share.getVisibility());
    menu.menuButton.performClick();
    // Closing clears opened at once, with no looper time, and the listener heard open then close,
    // in that order.
    assertFalse(menu.menuOpened);
    assertEquals(List.of(true, false), toggles);
  }

  @Test public void clicksTouchesAndLongPressesReachTheirViews() {
    List<Object> heard = new ArrayList<>();
    Photo photo = new Photo("/sdcard/a.jpg");
    // Each listener adds a string to the one shared list, so the final assertion checks that every
    // listener fired and in what order.
    PhotoAdapter photos = new PhotoAdapter(List.of(photo), (p, selected) -> heard.add(p.path + " " + selected));
    PhotoAdapter.PhotoViewHolder photoHolder = photos.onCreateViewHolder(new FrameLayout(activity), 0);
    photos.onBindViewHolder(photoHolder, 0);
    photoHolder.photoView.performClick();
    // One click both selects the cell and reports true to the callback.
    assertTrue(photoHolder.photoView.isSelected());

    VideoTrimmerView trimmer = new VideoTrimmerView(activity);
    trimmer.startMs = 1000;
    trimmer.endMs = 4000;
    // The trim button reports the current start and end fields, here 1000 and 4000, as
    // "1000-4000".
    trimmer.trimListener = (start, end) -> heard.add(start + "-" + end);
    trimmer.trimButton.performClick();
    // A true return means the strip consumes the first touch of a gesture, which a view must do to
    // receive the events that follow it.
    assertTrue(trimmer.strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));

    ItemAdapter items = new ItemAdapter(List.of("Title"), v -> heard.add("row long press"));
    ItemAdapter.ItemHolder itemHolder = items.onCreateViewHolder(new FrameLayout(activity), 0);
    items.onBindViewHolder(itemHolder, 0);
    // The row's handle answers a long press, not a click.
    itemHolder.handle.performLongClick();
    assertEquals(List.of("/sdcard/a.jpg true", "1000-4000", "row long press"), heard);
  }

  @Test public void popupShowsUnderAShownAnchorOnly() {
    TextView anchor = new TextView(activity);
    PopupHost hidden = new PopupHost(anchor, new TextView(activity));
    // Run against an anchor that is not attached to a window, the runnable must leave the popup
    // hidden rather than fail.
    new PopupRunnable(hidden).run();
    assertFalse(hidden.popupWindow.isShowing());
    ((FrameLayout) activity.findViewById(android.R.id.content)).addView(anchor);
    PopupHost host = new PopupHost(anchor, new TextView(activity));
    host.show();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(host.popupWindow.isShowing());
  }

  @Test public void zoomSeekBarZoomsTheImage() {
    ImageView image = new ImageView(activity);
    image.layout(0, 0, 200, 100);
    SeekBar bar = new SeekBar(activity);
    ZoomController zoom = new ZoomController(image, bar, 3f);
    bar.setProgress(50);
    // With the bar's default max of 100, progress 50 is halfway, and the expected scale 2 lies
    // halfway between 1 and the 3f passed in.
    assertEquals(2f, image.getScaleX(), 0.001f);
    assertEquals(50, zoom.progress);
  }

  @Test public void shapeListLoadsMoreDroppingItsLoadingRow() {
    ObCShapeListActivity shapes = Robolectric.buildActivity(ObCShapeListActivity.class).setup().get();
    // The trailing null stands for the loading row, which loadMore must drop.
    shapes.shapeList.add(new ShapeListResponse.Shape(1));
    shapes.shapeList.add(null);
    ShapeListLoadMoreListener listener = new ShapeListLoadMoreListener(shapes);
    // After requesting page 2, only the real shape remains, the page number is recorded and the
    // loading image shows.
    listener.loadMore(2);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, shapes.shapeList.size());
    assertEquals(2, shapes.requestedPage);
    assertEquals(View.VISIBLE, shapes.loadingImage.getVisibility());
    listener.showLoading(false);
    assertEquals(View.GONE, shapes.loadingImage.getVisibility());
  }

  /** An OpenType "meta" table naming one emoji, U+1F600, as EmojiCompat reads it. */
  private static MetadataRepo oneEmojiRepo() throws Exception {
    // Builds flatbuffer metadata holding one item for U+1F600, then wraps it in a minimal font
    // buffer that MetadataRepo.create can parse.
    FlatBufferBuilder b = new FlatBufferBuilder();
    int codepoints = MetadataItem.createCodepointsVector(b, new int[] {0x1F600});
    int item = MetadataItem.createMetadataItem(b, 1, true, (short) 0, (short) 0, (short) 10, (short) 10, codepoints);
    int list = MetadataList.createListVector(b, new int[] {item});
    MetadataList.finishMetadataListBuffer(b, MetadataList.createMetadataList(b, 1, list, 0));
    byte[] metadata = b.sizedByteArray();
    // The 12-byte header and one 16-byte table record end at 28, where the table starts; the
    // table's own 28 bytes end at 56, so the metadata sits at 56 and the buffer needs 56 plus its
    // length.
    ByteBuffer font = ByteBuffer.allocate(56 + metadata.length);
    font.putInt(0x00010000).putShort((short) 1).put(new byte[6]);
    font.putInt(0x6d657461).putInt(0).putInt(28).putInt(28 + metadata.length);
    font.put(new byte[12]).putInt(1).putInt(0x456d6a69).putInt(28).putInt(metadata.length);
    font.put(metadata);
    // Rewinding puts the position back to 0 so parsing starts at the header.
    font.rewind();
    return MetadataRepo.create(Typeface.DEFAULT, font);
  }

  @Test public void typedEmojiTextIsProcessedNowOrOnceLoaded() throws Exception {
    MetadataRepo repo = oneEmojiRepo();
    EmojiCompat.MetadataRepoLoaderCallback[] pending = new EmojiCompat.MetadataRepoLoaderCallback[1];
    // The loader only stores its callback, so loading stays pending until the test calls onLoaded;
    // replaceAll makes EmojiCompat span every emoji it knows, even those the system font could
    // draw.
    EmojiCompat.reset(new EmojiCompat.Config(callback -> pending[0] = callback) { }.setReplaceAll(true));
    EditText edit = new EditText(activity);
    ((FrameLayout) activity.findViewById(android.R.id.content)).addView(edit);
    SpanTextWatcher watcher = new SpanTextWatcher(edit, false);
    edit.addTextChangedListener(watcher);
    edit.setText("Happy \uD83D\uDE00");
    // While loading is pending no span is added; instead the watcher keeps a task to process the
    // text later.
    assertEquals(0, edit.getText().getSpans(0, edit.length(), EmojiSpan.class).length);
    assertNotNull(watcher.refreshTask);
    pending[0].onLoaded(repo);
    // The work started by onLoaded reaches the text through the main looper, so the looper is
    // idled before spans are counted.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, edit.getText().getSpans(0, edit.length(), EmojiSpan.class).length);
    edit.append(" again \uD83D\uDE00");
    // Once metadata is loaded, appended text is processed as it arrives, giving two spans in all.
    assertEquals(2, ((Spanned) edit.getText()).getSpans(0, edit.length(), EmojiSpan.class).length);
  }
}
