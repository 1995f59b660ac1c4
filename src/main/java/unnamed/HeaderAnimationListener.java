/*
 * Receives the composition Lottie loaded asynchronously, hands it to the rate dialog's animation
 * view and starts playback.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/** Puts a loaded animation into the dialog's lottieView and plays it. */
public class HeaderAnimationListener implements LottieListener<LottieComposition> {
    private final RateUsDialog dialog;

    public HeaderAnimationListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(LottieComposition composition) {
        // The result arrives later than the request, so the view may be null by then; the
        // animation is then dropped.
        if (dialog.lottieView != null) {
            dialog.lottieView.setComposition(composition);
            dialog.lottieView.playAnimation();
        }
    }
}
