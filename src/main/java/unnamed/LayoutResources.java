package unnamed;

import com.weddingcardmaker.videomaker.R;

/** The app's layout resources under the names these screens use. */
public final class LayoutResources {
    public static final int ob_ads_fragment_apps = R.layout.ob_ads_fragment_apps;

    private LayoutResources() {
    }
}
