/*
 * Lets the user edit a start and an end time as separate hour, minute and second fields in a
 * bottom sheet, all in milliseconds underneath. onCreateDialog inflates the layout, binds the six
 * fields and both buttons, reads "START_TIME", "END_TIME" and "END_DURATION" from the arguments
 * and splits the two times into the fields. confirmTimes runs from the OK button or from the done
 * action on the end-second field. It joins the fields back into milliseconds, checks them against
 * endDuration, and only then hands them to the listener and closes the sheet.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.weddingcardmaker.videomaker.R;


public class AdjustTimeDialog extends BaseDialogFragment implements View.OnClickListener {

  public static final int DEFAULT_ID = 0;
  public EditText editStartMinute;
  public EditText editStartSecond;
  public EditText editEndMinute;
  public EditText editEndSecond;
  public EditText editStartHours;
  public EditText editEndHours;
  public Button okButton;
  public ImageView backButton;
  /**
   * Track length in milliseconds and the upper bound for both times; it is filled from
   * "END_DURATION" in onCreateDialog and otherwise keeps its default of 0.
   */
  public long endDuration;
  public AudioPickerListener listener;

  /**
   * Does nothing without a listener. The checks run in order: equal times, then both within
   * endDuration, then end before start. Each rejection shows a toast and leaves the sheet open.
   * Example: with endDuration 180000, start 0:01:00 (60000) and end 0:04:00 (240000), the end is
   * past the limit, so the toast shows the formatted duration.
   */
  public final void confirmTimes() {
    if (this.listener != null) {
      final long startMillis = AudioPickerUtils.getDurationMillis(AudioPickerUtils.joinTime(this.editStartHours.getText().toString(),
          this.editStartMinute.getText().toString(), this.editStartSecond.getText().toString()));
      final long endMillis = AudioPickerUtils.getDurationMillis(AudioPickerUtils.joinTime(this.editEndHours.getText().toString(), this.editEndMinute.getText().toString(),
          this.editEndSecond.getText().toString()));
      final long endDuration = this.endDuration;
      final boolean isActive = ActivityUtils.isActivityValid(this.baseActivity);
      boolean valid;
      if (isActive && this.isAdded()) {
        final String durationText = AudioPickerUtils.formatDuration(endDuration);
        // Equality is tested first, so a zero-length range gets the generic time error even when
        // both times lie past the track length.
        if (endMillis - startMillis == 0L) {
          Toast.makeText(baseActivity, this.getString(R.string.obaudiopicker_err_time_enter), Toast.LENGTH_LONG).show();
          valid = false;
        } else if (endMillis <= endDuration && startMillis <= endDuration) {
          valid = true;
          if (endMillis < startMillis) {
            Toast.makeText(baseActivity, this.getString(R.string.obaudiopicker_err_time_enter), Toast.LENGTH_LONG).show();
            valid = false;
          }
        } else {
          Toast.makeText(baseActivity,
              String.format(this.getString(R.string.obaudiopicker_err_time_end_song_duration), durationText), Toast.LENGTH_SHORT).show();
          valid = false;
        }
      } else {
        // Without an attached screen the times are passed on unchecked.
        valid = true;
      }
      // When the screen was not attached the listener still receives the times, but the dismiss
      // check below fails and the sheet stays.
      if (valid) {
        this.listener.onTimeChanged(startMillis, endMillis);
        if (ActivityUtils.isActivityValid(this.baseActivity) && this.isAdded()) {
          this.dismissAllowingStateLoss();
        }
      }
    }
  }

  @Override
  public void onClick(final View view) {
    // Back only dismisses while the activity is valid and the fragment is added; otherwise the
    // click is ignored.
    final int id = view.getId();
    if (id == R.id.btnOk) {
      this.confirmTimes();
    } else if (id == R.id.back && ActivityUtils.isActivityValid(this.baseActivity) && this.isAdded()) {
      this.dismissAllowingStateLoss();
    }
  }

  @Override
  public Dialog onCreateDialog(final Bundle bundle) {
    final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
    final View contentView = View.inflate(this.getContext(), R.layout.obaudiopicker_layout_adjustment_time, null);
    bottomSheetDialog.setContentView(contentView);
    this.editStartMinute = (EditText) contentView.findViewById(R.id.editStartMinute);
    this.editStartSecond = (EditText) contentView.findViewById(R.id.editStartSecond);
    this.editEndMinute = (EditText) contentView.findViewById(R.id.editEndMinute);
    this.editEndSecond = (EditText) contentView.findViewById(R.id.editEndSecond);
    this.editStartHours = (EditText) contentView.findViewById(R.id.editStartHours);
    this.editEndHours = (EditText) contentView.findViewById(R.id.editEndHours);
    this.okButton = (Button) contentView.findViewById(R.id.btnOk);
    this.backButton = (ImageView) contentView.findViewById(R.id.back);
    this.okButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
    // Without arguments, or when not attached, the fields keep the layout's own text and
    // endDuration is left unchanged.
    if (this.getArguments() != null && ActivityUtils.isActivityValid(this.baseActivity) && this.isAdded()) {
      final long startTime = this.getArguments().getLong("START_TIME");
      this.endDuration = this.getArguments().getLong("END_DURATION");
      // Example: 3725000 ms is 3725 s, giving 1 hour, 62 % 60 = 2 minutes and 5 seconds. Hours are
      // not wrapped, so 90000000 ms shows 25.
      final int startHours = (int) (startTime / 1000L / 3600L);
      final int startMinutes = (int) (startTime / 1000L / 60L % 60L);
      final int startSeconds = (int) (startTime / 1000L % 60L);
      this.editStartHours.setText(String.format(this.getString(R.string.obaudiopicker_format_time), startHours));
      this.editStartMinute.setText(String.format(this.getString(R.string.obaudiopicker_format_time), startMinutes));
      this.editStartSecond.setText(String.format(this.getString(R.string.obaudiopicker_format_time), startSeconds));
      final long endTime = this.getArguments().getLong("END_TIME");
      final int endHours = (int) (endTime / 1000L / 3600L);
      final int endMinutes = (int) (endTime / 1000L / 60L % 60L);
      final int endSeconds = (int) (endTime / 1000L % 60L);
      this.editEndHours.setText(String.format(this.getString(R.string.obaudiopicker_format_time), endHours));
      this.editEndMinute.setText(String.format(this.getString(R.string.obaudiopicker_format_time), endMinutes));
      this.editEndSecond.setText(String.format(this.getString(R.string.obaudiopicker_format_time), endSeconds));
    }
    // Keep the bottom sheet from being swiped away.
    // The sheet is made non-hideable.
    bottomSheetDialog.getBehavior().setHideable(false);
    // actionId 6 is EditorInfo.IME_ACTION_DONE, so pressing done on the last field confirms like
    // the OK button; other actions fall through to default handling.
    this.editEndSecond.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        if (actionId == 6) {
          AdjustTimeDialog.this.confirmTimes();
          return true;
        }
        return false;
      }
    });
    return bottomSheetDialog;
  }

  @Override
  public void onDismiss(final DialogInterface dialogInterface) {
    super.onDismiss(dialogInterface);
  }
}
