package unnamed;

import android.app.Activity;

import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;

/** The more-apps screen's vertical list: a row per advertised app. */
public class OtherItemsAdapter extends FirstFiveItemsAdapter {
    public OtherItemsAdapter(Activity activity, GlideImageLoader imageLoader, ArrayList<AdvertiseItem> items) {
        super(imageLoader, items, R.layout.ob_ads_item_row);
    }
}
