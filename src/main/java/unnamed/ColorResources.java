package unnamed;

import com.weddingcardmaker.videomaker.R;

/** The app's colour resources under the names these screens use. */
public final class ColorResources {
    public static final int obAdsColorStart = R.color.obAdsColorStart;
    public static final int colorAccent = R.color.colorAccent;
    public static final int obAdsColorEnd = R.color.obAdsColorEnd;

    private ColorResources() {
    }
}
