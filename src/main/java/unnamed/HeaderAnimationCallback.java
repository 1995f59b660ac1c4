/*
 * Lottie callback that switches the rate dialog's animation view to software rendering once its
 * composition has loaded.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;

/** Once the dialog's lottieView has its animation, it draws in software. */
public class HeaderAnimationCallback implements LottieOnCompositionLoadedListener {
    private final RateUsDialog dialog;

    public HeaderAnimationCallback(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // The view can be gone by then; with no view nothing is changed.
        if (dialog.lottieView != null) {
            dialog.lottieView.setRenderMode(RenderMode.SOFTWARE);
        }
    }
}
