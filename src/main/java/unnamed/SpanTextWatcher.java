/*
 * Runs EmojiCompat over each newly inserted range of an EditText's text. A change is processed at
 * once when EmojiCompat is loaded. While it is loading, or still in its default state, a single
 * WeakEditTask is registered instead; on initialization it reprocesses the whole text through
 * refreshText and restores the selection. The weak reference lets the EditText be collected before
 * that callback fires.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Applies spans to newly typed text, either at once or after EmojiCompat reports it is ready.
 */
public final class SpanTextWatcher implements TextWatcher {

  public SpanTextWatcher(EditText editText, boolean listeningSpanStateChanged) {
    this.editText = editText;
    this.allowSpans = listeningSpanStateChanged;
    this.enabled = true;
  }

  public final EditText editText;
  public final boolean allowSpans;
  /**
   * Set true in the constructor; while false, onTextChanged ignores all edits.
   */
  public boolean enabled;
  /**
   * Created on first need and reused, so each later registration passes the same callback object.
   */
  public EmojiCompat.InitCallback refreshTask;

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // Skips work in layout previews, where EmojiCompat is not set up.
    if (editText.isInEditMode()) {
      return;
    }
    // With allowSpans false, edits are ignored until EmojiCompat has been configured.
    if (!enabled || (!allowSpans && !EmojiCompat.isConfigured())) {
      return;
    }
    // more removed then added, currently ignored.
    if (before > count) {
      return;
    }

    if (!(text instanceof Spannable)) {
      return;
    }

    // State 1 processes the new range at once; states 0 and 3 wait for the helper's callback.
    switch (EmojiCompat.get().getLoadState()) {
      // 1 is LOAD_STATE_SUCCEEDED, 0 LOAD_STATE_LOADING and 3 LOAD_STATE_DEFAULT;
      // LOAD_STATE_FAILED (2) falls to default and does nothing.
      case 1:
        Spannable spannable = (Spannable) text;
        // Covers only the inserted characters, with no emoji limit and the default replace
        // strategy. Example: typing two characters at index 3 gives start 3 and count 2, so 3 to 5
        // is processed.
        EmojiCompat.get().process(spannable, start, start + count, Integer.MAX_VALUE, 0);
        return;
      case 0:
      case 3:
        EmojiCompat helper = EmojiCompat.get();
        if (refreshTask == null) {
          refreshTask = new WeakEditTask(editText);
        }
        helper.registerInitCallback(refreshTask);
        break;
      default:
        break;
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  /**
   * Only mode 1 does anything; WeakEditTask always passes 1. A null or detached EditText is left
   * alone.
   */
  public static void refreshText(EditText editText, int mode) {

    if (mode != 1) {
      return;
    }
    if (null == editText || !editText.isAttachedToWindow()) {
      return;
    }

    Editable text = editText.getEditableText();
    int start = Selection.getSelectionStart(text);
    int end = Selection.getSelectionEnd(text);
    EmojiCompat.get().process(text);
    // The selection is read before processing and set again afterwards; if only one end was valid,
    // the cursor collapses to that position.
    if (start >= 0 && end >= 0) {
      Selection.setSelection(text, start, end);
    } else if (start >= 0) {
      Selection.setSelection(text, start);
    } else if (end >= 0) {
      Selection.setSelection(text, end);
    }
  }

  public static class WeakEditTask extends EmojiCompat.InitCallback {
    public final Reference<EditText> editTextRef;

    public WeakEditTask(EditText editText) {
      this.editTextRef = new WeakReference<EditText>(editText);
    }

    @Override
    public void onInitialized() {
      // The reference is null once the EditText has been collected, and refreshText then returns
      // at its null check.
      final EditText editText = editTextRef.get();
      refreshText(editText, 1);
    }
  }
}
