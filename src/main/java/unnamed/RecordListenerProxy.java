package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.cjt2325.cameralibrary.CaptureLayout;

/**
 * Forwards each record event to the listener held in layout.a. On start, cancel and stop it also
 * calls layout.a().
 */
public class RecordListenerProxy implements RecordListener {

    public final CaptureLayout layout;

    public RecordListenerProxy(final CaptureLayout layout) {
        this.layout = layout;
    }
    public void onRecordCancel() {
        // The listener is read on every call, so a replacement takes effect at once. Null means
        // nothing is forwarded.
        final RecordListener listener = this.layout.a;
        if (listener != null) {
            ((RecordListener) listener).onRecordCancel();
        }
        this.layout.a();
    }
    public void onRecordFinish() {
        final RecordListener listener = this.layout.a;
        if (listener != null) {
            ((RecordListener) listener).onRecordFinish();
        }
    }
    public void onRecordPrepare() {
        final RecordListener listener = this.layout.a;
        if (listener != null) {
            ((RecordListener) listener).onRecordPrepare();
        }
    }
    public void onRecordStart(final long time) {
        final RecordListener listener = this.layout.a;
        if (listener != null) {
            ((RecordListener) listener).onRecordStart(time);
        }
        // Here layout.a() runs after forwarding but before the visibility changes below.
        this.layout.a();
        final CaptureLayout layout = this.layout;
        layout.i.setVisibility(View.GONE);
        layout.e.setVisibility(View.GONE);
        layout.g.setVisibility(View.VISIBLE);
        layout.f.setVisibility(View.VISIBLE);
        // Clicks are disabled before the slide starts.
        layout.g.setClickable(false);
        layout.f.setClickable(false);
        // Slide both buttons in from a quarter of the layout width.
        final ObjectAnimator firstSlide = ObjectAnimator.ofFloat(layout.g, "translationX", new float[]{layout.o / 4, 0.0f});
        final ObjectAnimator secondSlide = ObjectAnimator.ofFloat(layout.f, "translationX", new float[]{-layout.o / 4, 0.0f});
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(firstSlide, secondSlide);
        set.addListener(new ShowButtonsAnimatorListener(layout));
        // Both slides run together for 200 ms.
        set.setDuration(200L);
        set.start();
    }
    public void onRecordStop(final long time) {
        final RecordListener listener = this.layout.a;
        if (listener != null) {
            ((RecordListener) listener).onRecordStop(time);
        }
        this.layout.a();
    }
    public void onZoom(final float scale) {
        final RecordListener listener = this.layout.a;
        if (listener != null) {
            ((RecordListener) listener).onZoom(scale);
        }
    }
}
