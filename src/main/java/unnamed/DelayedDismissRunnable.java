package unnamed;

/** Moves the Play Store preview pager on to its next slide every 1.5 s until it is touched. */
public class DelayedDismissRunnable implements Runnable {
    private final RateUsDialog dialog;

    public DelayedDismissRunnable(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.playStorePager != null) {
            dialog.playStorePager.setCurrentItem((dialog.playStorePager.getCurrentItem() + 1) % dialog.slideCount, true);
            dialog.slideHandler.postDelayed(this, 1500);
        }
    }
}
