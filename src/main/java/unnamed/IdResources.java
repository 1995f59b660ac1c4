package unnamed;

import com.weddingcardmaker.videomaker.R;

/** The app's view ids under the names these screens use. */
public final class IdResources {
    public static final int layoutFHostFront = R.id.layoutFHostFront;
    public static final int pagerAdvertise = R.id.pagerAdvertise;
    public static final int sliderView = R.id.sliderView;
    public static final int listItemLayer = R.id.listItemLayer;
    public static final int listOtherItemFeatured = R.id.listOtherItemFeatured;
    public static final int listFirstFiveItemFeatured = R.id.listFirstFiveItemFeatured;
    public static final int errorProgressBar = R.id.errorProgressBar;
    public static final int errorView = R.id.errorView;
    public static final int emptyView = R.id.emptyView;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int labelError = R.id.labelError;

    private IdResources() {
    }
    public static final int adView_F = R.id.adView_F;
    public static final int back = R.id.back;
    public static final int bannerAdView = R.id.bannerAdView;
    public static final int bg_op_pro = R.id.bg_op_pro;
    public static final int btnBack = R.id.btnBack;
    public static final int btnDownloadMusic = R.id.btnDownloadMusic;
    public static final int btnLoadMore = R.id.btnLoadMore;
    public static final int btnMoreApp = R.id.btnMoreApp;
    public static final int btnOk = R.id.btnOk;
    public static final int btnUseMusic = R.id.btnUseMusic;
    public static final int downloadAlbum = R.id.downloadAlbum;
    public static final int downloadDuration = R.id.downloadDuration;
    public static final int downloadTitle = R.id.downloadTitle;
    public static final int editEndHours = R.id.editEndHours;
    public static final int editEndMinute = R.id.editEndMinute;
    public static final int editEndSecond = R.id.editEndSecond;
    public static final int editStartHours = R.id.editStartHours;
    public static final int editStartMinute = R.id.editStartMinute;
    public static final int editStartSecond = R.id.editStartSecond;
    public static final int layoutEmptyViewCategory = R.id.layoutEmptyViewCategory;
    public static final int layoutErrorView = R.id.layoutErrorView;
    public static final int layoutFHostFragment = R.id.layoutFHostFragment;
    public static final int layoutNativeView = R.id.layoutNativeView;
    public static final int linearLayMain = R.id.linearLayMain;
    public static final int loadMore = R.id.loadMore;
    public static final int progressBar = R.id.progressBar;
    public static final int recyclerCategoryMusicList = R.id.recyclerCategoryMusicList;
    public static final int snackbar_text = com.google.android.material.R.id.snackbar_text;
    public static final int tabLayout = R.id.tabLayout;
    public static final int textviewDot = R.id.textviewDot;
    public static final int toolBar = R.id.toolBar;
    public static final int txtProgress = R.id.txtProgress;
    public static final int txtProgressIndicator = R.id.txtProgressIndicator;
    public static final int txtToolBarTitle = R.id.txtToolBarTitle;
    public static final int txt_tab_title = R.id.txt_tab_title;
    public static final int viewpager = R.id.viewpager;
}
