/*
 * Supplies ViewPager pages from a list of AdvertiseItem: instantiateItem builds each page on
 * demand as an ImageView, loads its banner with Glide and passes its tap to the
 * AdvertiseItemClickListener, and destroyItem removes that view from the container again.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** The home screen's carousel of advertised apps: each page is an app's banner. */
public class AdvertisePagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<AdvertiseItem> items;
    private final AdvertiseItemClickListener clickListener;

    public AdvertisePagerAdapter(Activity activity, ArrayList<AdvertiseItem> items, AdvertiseItemClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so identity is the whole
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdvertiseItem item = items.get(position);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The page shows only an image, so the app name serves as its spoken label for screen
        // readers.
        image.setContentDescription(item.getAppName());
        Glide.with(activity).load(item.getAppBannerImg()).into(image);
        // The lambda captures this position's item, so each page opens the store page of its own
        // app.
        image.setOnClickListener(v -> clickListener.onAdvertiseClick(item));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
