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
    public static final int obaudiopicker_action_Recording = R.string.obaudiopicker_action_Recording;
    public static final int obaudiopicker_action_music = R.string.obaudiopicker_action_music;
    public static final int obaudiopicker_action_my_downloads = R.string.obaudiopicker_action_my_downloads;
    public static final int obaudiopicker_action_my_music = R.string.obaudiopicker_action_my_music;
    public static final int obaudiopicker_action_sound = R.string.obaudiopicker_action_sound;
    public static final int obaudiopicker_action_text_to_speech = R.string.obaudiopicker_action_text_to_speech;
    public static final int obaudiopicker_cancel = R.string.obaudiopicker_cancel;
    public static final int obaudiopicker_err_no_enough_space = R.string.obaudiopicker_err_no_enough_space;
    public static final int obaudiopicker_err_no_internet = R.string.obaudiopicker_err_no_internet;
    public static final int obaudiopicker_err_time_end_song_duration = R.string.obaudiopicker_err_time_end_song_duration;
    public static final int obaudiopicker_err_time_enter = R.string.obaudiopicker_err_time_enter;
    public static final int obaudiopicker_format_time = R.string.obaudiopicker_format_time;
    public static final int obaudiopicker_go_to_setting = R.string.obaudiopicker_go_to_setting;
    public static final int obaudiopicker_loading_ad = R.string.obaudiopicker_loading_ad;
    public static final int obaudiopicker_need_permission = R.string.obaudiopicker_need_permission;
    public static final int obaudiopicker_permission_msg = R.string.obaudiopicker_permission_msg;
    public static final int obaudiopicker_please_try_again = R.string.obaudiopicker_please_try_again;
    public static final int obaudiopicker_toolbar_title = R.string.obaudiopicker_toolbar_title;
    public static final int obaudiopicker_trim = R.string.obaudiopicker_trim;
}
