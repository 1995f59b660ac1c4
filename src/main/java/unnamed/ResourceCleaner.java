package unnamed;

import com.ui.activity.NEWBusinessCardMainActivity;

/** Releases what the home screen still holds before it is destroyed. */
public class ResourceCleaner {
    private final NEWBusinessCardMainActivity activity;

    public ResourceCleaner(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    public void clean() {
        activity.handler.removeCallbacksAndMessages(null);
        activity.hideProgressDialog();
    }
}
