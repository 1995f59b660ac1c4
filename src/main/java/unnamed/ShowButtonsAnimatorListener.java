package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cjt2325.cameralibrary.CaptureLayout;

/** Makes the cancel and confirm buttons clickable once they have slid in. */
public class ShowButtonsAnimatorListener extends AnimatorListenerAdapter {
    private final CaptureLayout layout;

    public ShowButtonsAnimatorListener(CaptureLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.cancelButton.setClickable(true);
        layout.confirmButton.setClickable(true);
    }
}
