package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ui.activity.BaseFragmentActivity;

import java.util.ArrayList;

/** The in-house list of the maker's other apps: the home carousel and the more-apps screen. */
public class MoreAppManager {
    private static MoreAppManager instance;
    private final ArrayList<AdvertiseItem> advertiseApps = new ArrayList<>();

    public static MoreAppManager getInstance() {
        if (instance == null) {
            instance = new MoreAppManager();
        }
        return instance;
    }

    public ArrayList<AdvertiseItem> getAdvertiseApps() {
        return advertiseApps;
    }

    public void setAdvertiseApps(ArrayList<AdvertiseItem> apps) {
        advertiseApps.clear();
        advertiseApps.addAll(apps);
    }

    /** Opens the more-apps screen. */
    public void showMoreApps(Activity activity) {
        if (ActivityUtils.isActivityValid(activity)) {
            Intent intent = new Intent(activity, BaseFragmentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", BaseFragmentActivity.FRAGMENT_MORE_APPS);
            activity.startActivity(intent);
        }
    }
}
