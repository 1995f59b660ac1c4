package unnamed;

import com.weddingcardmaker.videomaker.R;

/** The app's colour resources under the names these screens use. */
public final class ColorResources {
    public static final int obAdsColorStart = R.color.obAdsColorStart;
    public static final int colorAccent = R.color.colorAccent;
    public static final int obAdsColorEnd = R.color.obAdsColorEnd;

    private ColorResources() {
    }
    public static final int obaudiopicker_color_toolbar_title = R.color.obaudiopicker_color_toolbar_title;
    public static final int obaudiopicker_snackbar_bg_color = R.color.obaudiopicker_snackbar_bg_color;
    public static final int obaudiopicker_snackbar_text_color = R.color.obaudiopicker_snackbar_text_color;
}
