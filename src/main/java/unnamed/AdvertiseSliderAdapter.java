package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/** The more-apps screen's slider: the same banner pages as the home carousel. */
public class AdvertiseSliderAdapter extends AdvertisePagerAdapter {
    public AdvertiseSliderAdapter(Activity activity, ArrayList<AdvertiseItem> items, GlideImageLoader imageLoader) {
        super(activity, items, new AdvertiseItemClickListener(activity));
    }
}
