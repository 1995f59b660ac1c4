/*
 * Wraps the activity that hosts the ad pages; AdvertisePagerAdapter calls onAdvertiseClick from
 * each page's click listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** A tap on an advertised app opens its store page. */
public class AdvertiseItemClickListener {
    private final Activity activity;

    public AdvertiseItemClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onAdvertiseClick(AdvertiseItem item) {
        // A null or empty url, or an activity that can no longer start screens, makes the tap do
        // nothing.
        if (ActivityUtils.isActivityValid(activity) && item.getUrl() != null && !item.getUrl().isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
        }
    }
}
