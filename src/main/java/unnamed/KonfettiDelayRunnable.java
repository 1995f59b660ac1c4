/*
 * Fires one confetti stream in the dialog's colours over its konfetti view.
 */
package unnamed;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/** Rains confetti in the dialog's colours over its konfetti view. */
public class KonfettiDelayRunnable implements Runnable {
    private final RateUsDialog dialog;

    public KonfettiDelayRunnable(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.konfettiView == null) {
            return;
        }
        dialog.konfettiView.build()
                .addColors(dialog.confettiColors)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, dialog.konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 2000L);
    }
}
