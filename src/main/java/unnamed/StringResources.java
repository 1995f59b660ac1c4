package unnamed;

import com.weddingcardmaker.videomaker.R;

/** The app's string resources under the names these screens use. */
public final class StringResources {
    public static final int app_name = R.string.app_name;
    public static final int err_error_list = R.string.err_error_list;
    public static final int category_game_id = R.string.category_game_id;
    public static final int plateform_id = R.string.plateform_id;
    public static final int ads_api_url = R.string.ads_api_url;

    private StringResources() {
    }
}
