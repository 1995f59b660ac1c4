/*
 * Lottie composition-loaded listener that switches the dialog's ratingLottieView to software
 * rendering, if that view exists.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;

/** Once the dialog's ratingLottieView has its animation, it draws in software. */
public class RatingAnimationCallback implements LottieOnCompositionLoadedListener {
    private final RateUsDialog dialog;

    public RatingAnimationCallback(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // The field is read when loading ends, so a view cleared before then is skipped.
        if (dialog.ratingLottieView != null) {
            dialog.ratingLottieView.setRenderMode(RenderMode.SOFTWARE);
        }
    }
}
