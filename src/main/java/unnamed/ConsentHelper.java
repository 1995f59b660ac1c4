package unnamed;

import android.app.Activity;

/** Decides whether the ad-consent request may be made now. */
public final class ConsentHelper {
    private ConsentHelper() {
    }

    public static boolean canRequestConsent(Activity activity) {
        return ActivityUtils.isActivityValid(activity);
    }
}
