package unnamed;

import com.weddingcardmaker.videomaker.R;

/** The app's layout resources under the names these screens use. */
public final class LayoutResources {
    public static final int ob_ads_fragment_apps = R.layout.ob_ads_fragment_apps;

    private LayoutResources() {
    }
    public static final int obaudiopicker_activity_audio_picker_main = R.layout.obaudiopicker_activity_audio_picker_main;
    public static final int obaudiopicker_activity_base = R.layout.obaudiopicker_activity_base;
    public static final int obaudiopicker_custom_editor_tab_layout = R.layout.obaudiopicker_custom_editor_tab_layout;
    public static final int obaudiopicker_dialog_download = R.layout.obaudiopicker_dialog_download;
    public static final int obaudiopicker_item_recycler_category_music_list = R.layout.obaudiopicker_item_recycler_category_music_list;
    public static final int obaudiopicker_layout_adjustment_time = R.layout.obaudiopicker_layout_adjustment_time;
    public static final int obaudiopicker_layout_download_musiclist_category = R.layout.obaudiopicker_layout_download_musiclist_category;
    public static final int obaudiopicker_view_loading_item = R.layout.obaudiopicker_view_loading_item;
    public static final int obaudiopicker_view_refresh_item = R.layout.obaudiopicker_view_refresh_item;
}
