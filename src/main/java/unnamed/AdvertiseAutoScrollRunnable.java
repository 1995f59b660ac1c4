package unnamed;

import com.ui.activity.NEWBusinessCardMainActivity;

/** Moves the home carousel to its next app every 5 s, back to the first after the last. */
public class AdvertiseAutoScrollRunnable implements Runnable {
    private final NEWBusinessCardMainActivity activity;

    public AdvertiseAutoScrollRunnable(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.advertisePager == null || activity.advertisePager.getAdapter() == null) {
            return;
        }
        int count = activity.advertisePager.getAdapter().getCount();
        if (count > 0) {
            activity.advertisePager.setCurrentItem((activity.advertisePager.getCurrentItem() + 1) % count, true);
        }
        activity.handler.removeCallbacks(this);
        activity.handler.postDelayed(this, 5000L);
    }
}
