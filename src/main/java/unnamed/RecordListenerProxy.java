/*
 * Sits between the capture control's record events and CaptureLayout. Each event is relayed to the
 * listener the layout holds at call time, so one set or cleared later is honoured, and then drives
 * the layout's own UI. On start it hides the capture and return buttons and shows cancel and
 * confirm, left unclickable, while an AnimatorSet with a ShowButtonsAnimatorListener slides them
 * into place.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.cjt2325.cameralibrary.CaptureLayout;

/**
 * Forwards each record event to the listener held in layout.recordListener. On start, cancel and
 * stop it also calls layout.fadeHint().
 */
public class RecordListenerProxy implements RecordListener {

    public final CaptureLayout layout;

    public RecordListenerProxy(final CaptureLayout layout) {
        this.layout = layout;
    }
    /**
     * fadeHint runs even when no listener is set.
     */
    public void onRecordCancel() {
        final RecordListener listener = this.layout.recordListener;
        if (listener != null) {
            listener.onRecordCancel();
        }
        this.layout.fadeHint();
    }
    /**
     * Finish, prepare and zoom only relay and make no UI change of their own.
     */
    public void onRecordFinish() {
        final RecordListener listener = this.layout.recordListener;
        if (listener != null) {
            listener.onRecordFinish();
        }
    }
    public void onRecordPrepare() {
        final RecordListener listener = this.layout.recordListener;
        if (listener != null) {
            listener.onRecordPrepare();
        }
    }
    public void onRecordStart(final long time) {
        final RecordListener listener = this.layout.recordListener;
        if (listener != null) {
            listener.onRecordStart(time);
        }
        // Here layout.fadeHint() runs after forwarding but before the visibility changes below.
        this.layout.fadeHint();
        layout.captureButton.setVisibility(View.GONE);
        layout.returnButton.setVisibility(View.GONE);
        layout.cancelButton.setVisibility(View.VISIBLE);
        layout.confirmButton.setVisibility(View.VISIBLE);
        // Both buttons are made unclickable before the slide starts, so taps during the 200 ms
        // animation do nothing here.
        layout.cancelButton.setClickable(false);
        layout.confirmButton.setClickable(false);
        // Slide both buttons in from a quarter of the layout width.
        final ObjectAnimator firstSlide = ObjectAnimator.ofFloat(layout.cancelButton, "translationX", layout.layoutWidth / 4, 0.0f);
        // The two buttons start on opposite sides. Example: with layoutWidth 1080, cancel starts
        // at +270 and confirm at -270, both ending at 0.
        final ObjectAnimator secondSlide = ObjectAnimator.ofFloat(layout.confirmButton, "translationX", -layout.layoutWidth / 4, 0.0f);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(firstSlide, secondSlide);
        set.addListener(new ShowButtonsAnimatorListener(layout));
        set.setDuration(200L);
        set.start();
    }
    /**
     * Stop relays the time and then fades the hint, as cancel does.
     */
    public void onRecordStop(final long time) {
        final RecordListener listener = this.layout.recordListener;
        if (listener != null) {
            listener.onRecordStop(time);
        }
        this.layout.fadeHint();
    }
    public void onZoom(final float scale) {
        final RecordListener listener = this.layout.recordListener;
        if (listener != null) {
            listener.onZoom(scale);
        }
    }
}
