/*
 * Lottie result listener that sets the loaded composition on the dialog's ratingLottieView and
 * starts playback.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/** Puts a loaded animation into the dialog's ratingLottieView and plays it. */
public class RatingAnimationListener implements LottieListener<LottieComposition> {
    private final RateUsDialog dialog;

    public RatingAnimationListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(LottieComposition composition) {
        // When the view is gone by the time loading finishes, nothing happens and the composition
        // is dropped.
        if (dialog.ratingLottieView != null) {
            dialog.ratingLottieView.setComposition(composition);
            dialog.ratingLottieView.playAnimation();
        }
    }
}
