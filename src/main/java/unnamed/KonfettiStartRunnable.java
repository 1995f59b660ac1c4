package unnamed;

/** The confetti of the rate screen, the same shower as the dialog's opening one. */
public class KonfettiStartRunnable extends KonfettiDelayRunnable {
    public KonfettiStartRunnable(RateUsDialog dialog) {
        super(dialog);
    }
}
