/*
 * Runs the app's home screen and its Play Billing checks. onCreate reads product IDs and the
 * purchase mode from resources, builds a collapsing toolbar over a three-tab pager and a promo
 * pager, and starts ad loading for users without a purchase. It also asks for ad consent,
 * notification permission and an in-app update check. onResume starts the billing product query
 * once and offers, once, to resume the last unfinished design. Billing callbacks save price
 * details and the purchase JSON in PurchasePreferences and switch purchased flags in several
 * singletons through enablePremium, enablePremiumForSubs and clearPurchaseState, while ad
 * callbacks lead back to gotoEditScreenForCurrentTab, which reaches the visible fragment through
 * the pager adapter's currentFragment.
 */
package com.ui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.core.database.providers.BusinessCardContentProvider;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.rd.PageIndicatorView;
import com.ui.view.MyCardViewNew;
import com.ui.view.MyViewPager;
import com.weddingcardmaker.videomaker.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AlertDialogHelper;
import unnamed.FeaturedFragment;
import unnamed.DateRowChecker;
import unnamed.AppUtils;
import unnamed.AdvertiseItemClickListener;
import unnamed.DialogClickListener;
import unnamed.MoreAppManager;
import unnamed.RewardedAdHelper;
import unnamed.ConsentHelper;
import unnamed.PremiumFeatureConfig;
import unnamed.AudioPickerConfig;
import unnamed.ResourceCleaner;
import unnamed.BillingManager;
import unnamed.DesignJsonModel;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.InAppMessageResponseHandler;
import unnamed.InAppUpdateManager;
import unnamed.SessionHelper;
import androidx.appcompat.app.AlertDialog;
import unnamed.AdvertisePagerAdapter;
import androidx.core.content.ContextCompat;
import unnamed.AdManager;
import unnamed.BaseActivity;
import unnamed.TabSelectionHelper;
import unnamed.BillingSetupHelper;
import unnamed.ConsentInfoUpdateListener;
import unnamed.AppConfig;
import unnamed.AlarmDialogCheckListener;
import com.rd.animation.type.AnimationType;
import unnamed.AlarmDialogNoClickListener;
import unnamed.CategoryFragment;
import unnamed.PricingOfferDetails;
import unnamed.AlarmDialogCloseClickListener;
import unnamed.TemplateFragment;
import unnamed.ProductDetailsModel;
import unnamed.AdPlacement;
import unnamed.AlarmDialogYesClickListener;
import unnamed.ReEditInfoDialogListener;
import unnamed.MyDesignFragment;
import unnamed.AdvertiseAutoScrollRunnable;
import unnamed.RateUsDialog;
import unnamed.RateUsDialogListener;
import unnamed.PremiumTemplateManager;
import unnamed.PermissionErrorListener;
import unnamed.DesignDbHelper;
import unnamed.RemoteConfigManager;
import unnamed.FontManager;
import unnamed.NotificationPermissionListener;
import unnamed.PurchasePreferences;
import unnamed.CollectionUtils;
import unnamed.ActivityUtils;
import unnamed.AppStateManager;

/**
 * The activity registers itself as the listener for the ad placement, rewarded ad, in-app update
 * and billing singletons, so their callbacks arrive on the methods below. onDestroy unregisters
 * the update listener and releases billing and ads so these singletons stop calling into a
 * destroyed activity.
 */
public class NEWBusinessCardMainActivity extends BaseActivity implements View.OnClickListener, AdPlacement.Listener, RewardedAdHelper.Listener, InAppUpdateManager.Listener, BillingManager.BillingUpdatesListener {
    public static final String TAG = NEWBusinessCardMainActivity.class.getName();

    /**
     * Design table helper. checkLastEditDialog reads the newest row through its contentResolver
     * and writes the dialog flag back with updateDesign. It is set to null in onDestroy.
     */
    public DesignDbHelper dbHelper;
    /**
     * Parsed from a string resource in onCreate. When the purchase mode resource equals BOTH,
     * values 1 to 3 select subscriptions and 4 selects a one-time purchase; any other value leaves
     * purchaseType empty. Being static, it is shared by every instance of this activity.
     */
    public static int defaultPurchaseSelection = 0;

    /**
     * Used by checkLastEditDialog to check that the last design's row still exists before its
     * dialog flag is written back.
     */
    public DateRowChecker dbManager;
    /**
     * Last toolbar state seen by the offset listener, so the background transition and title
     * change run once per change rather than on every scroll offset. onResume restarts promo
     * auto-scroll only while this is false.
     */
    public boolean toolbarCollapsed = false;
    /**
     * Set by onUserEarnedReward and consumed by onRewardedAdClosed, which resets it before
     * unlocking the template, so closing a rewarded ad without earning the reward unlocks nothing.
     */
    public boolean rewardEarned = false;
    /**
     * Created once by showProgressDialog and reused afterwards. It is not cancelable, so only
     * hideProgressDialog removes it.
     */
    public ProgressDialog progressDialog;
    public TabLayout tabLayout;
    public MyViewPager viewPager;
    public PageIndicatorView advertiseIndicator;
    public MyViewPager advertisePager;
    public ImageView moreAppButton, settingButton;
    public RelativeLayout buttonsLayout;
    public FrameLayout bannerAdContainer;
    public MyCardViewNew advertiseCardView;
    public Toolbar toolbar;
    public TransitionDrawable toolbarTransition;
    public AppBarLayout appBarLayout;
    public TextView appTitleView;
    public int counter = 0;
    /**
     * Created when the activity object is constructed and bound to that thread's looper; it
     * carries the promo auto-scroll runnable. Being final and set at construction, it is never
     * null.
     */
    public final Handler handler = new Handler();
    /**
     * Guard for setupAdvertisePager: the first delayed post of the auto-scroll runnable happens
     * only while this is 0, and that post sets it to 1.
     */
    public int retryScheduled = 0;
    /**
     * Armed by the first back press and cleared by a delayed runnable after 2000 ms; a second
     * press while it is true exits the process.
     */
    public boolean backPressedOnce = false;
    /**
     * The exact-alarm permission dialog. It is kept so requestExactAlarmPermission does not stack
     * a second copy and so onRewardedAdClosed and onDestroy can dismiss it.
     */
    public AlertDialog alarmDialog;
    /**
     * Loaded at the end of onCreate's try block. If any earlier step in that block throws, both
     * stay empty, and the billing error report and the no-connection snackbar then carry empty
     * text.
     */
    public String appName = "", noConnectionMessage = "";
    /**
     * purchaseType is resolved in onCreate by comparing purchaseTypeSetting with the INAPP, SUBS
     * and BOTH resource strings. onQueryPurchasesFailed compares it with inAppType to choose which
     * premium method to call.
     */
    public String purchaseType = "", inAppType = "", subsType = "", bothType = "", purchaseTypeSetting = "";
    /**
     * Scratch map handed out by getInactivePriceMap, which clears it on each call, so it only
     * holds the saved inactive price JSON parsed most recently.
     */
    public HashMap<String, ProductDetailsModel> inactivePriceDetails;

    /**
     * Active product IDs read from resources in onCreate; queryBillingProducts requests them and
     * the billing callbacks match returned IDs against them with equals. queryPurchaseType chooses
     * which IDs are requested and is resolved independently of purchaseType.
     */
    public String adFreeSkuId = "", monthlySkuId = "", sixMonthSkuId = "", twelveMonthSkuId = "", queryPurchaseType = "";

    /**
     * Extra subscription IDs per plan length, filled from string arrays in onCreate. They are
     * queried, priced and validated like the active plan of the same length, each through its own
     * loops below.
     */
    public ArrayList<String> inactiveMonthlySkuIds = new ArrayList<>();
    public ArrayList<String> inactiveSixMonthSkuIds = new ArrayList<>();
    public ArrayList<String> inactiveTwelveMonthSkuIds = new ArrayList<>();
    /**
     * gson is the plain instance handed out by getGson. offlineGson is built lazily in
     * checkLastEditDialog and serializes only fields marked with Expose.
     */
    public Gson offlineGson, gson;
    /**
     * True when the launching intent carries the boolean extra notification_id. setupViewPager
     * then passes it to the my-design fragment and opens that tab.
     */
    public boolean openedFromNotification = false;
    /**
     * Newest design row read by checkLastEditDialog. The dialog callbacks read it later, so it
     * must stay set until a button is pressed. It is cleared in onDestroy.
     */
    public DesignJsonModel lastEditedDesign = null;
    /**
     * Makes onResume run checkLastEditDialog only on the first resume of this instance.
     */
    public boolean firstResume = true;
    /**
     * Set at the start of queryBillingProducts, so onResume starts the product query once per
     * instance.
     */
    public boolean billingQueried = false;
    /**
     * Makes onQueryPurchasesResponse request in-app messages only after the first purchase result.
     */
    public boolean purchaseChecked = false;
    /**
     * Promo auto-scroll runnable, created in setupAdvertisePager. It is posted with a 5000 ms
     * delay, removed in onPause and when the toolbar collapses, and posted again in onResume and
     * when the toolbar expands.
     */
    public Runnable autoHideRunnable;
    /**
     * Holds the tab fragments; its currentFragment is what the ad callbacks and onResume act on.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Order matters: resource strings come first because the purchase type, the billing query and
     * the price callbacks all compare against them. The layout and its listeners follow inside one
     * try block; consent, the keyboard listener, the session start and the notification permission
     * request come after it and run even if that block threw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inAppType = getString(R.string.INAPP);
        subsType = getString(R.string.SUBS);
        bothType = getString(R.string.BOTH);
        purchaseTypeSetting = getString(R.string.APPLICATION_PURCHASE_TYPE);
        // The resource must hold a decimal integer; its value picks the purchase type below when
        // the mode is BOTH.
        defaultPurchaseSelection = Integer.parseInt(getString(R.string.DEFAULT_PURCHASE_SELECTION));
        queryPurchaseType = getString(R.string.QUERY_INVENTORY_APPLICATION_PURCHASE_TYPE);
        adFreeSkuId = getString(R.string.ACTIVE_PURCHASE_ID_AD_FREE);
        monthlySkuId = getString(R.string.ACTIVE_MONTHLY_PURCHASE_ID);
        sixMonthSkuId = getString(R.string.ACTIVE_SIX_MONTHLY_PURCHASE_ID);
        twelveMonthSkuId = getString(R.string.ACTIVE_TWELVE_MONTHLY_PURCHASE_ID);

        // Each list is cleared before filling so a repeated call cannot duplicate IDs. A missing
        // array is caught and leaves the list empty, which makes the matching hasInactive check
        // false and drops that group from queries and matching.
        inactiveMonthlySkuIds.clear();
        try {
            inactiveMonthlySkuIds.addAll(Arrays.asList(getResources().getStringArray(R.array.SUBS_INACTIVE_MONTHLY_PURCHASE_IDS)));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        inactiveSixMonthSkuIds.clear();
        try {
            inactiveSixMonthSkuIds.addAll(Arrays.asList(getResources().getStringArray(R.array.SUBS_SIX_MONTHS_INACTIVE_IDS_LIST)));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        inactiveTwelveMonthSkuIds.clear();
        try {
            inactiveTwelveMonthSkuIds.addAll(Arrays.asList(getResources().getStringArray(R.array.SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST)));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Example: a setting equal to the BOTH string with defaultPurchaseSelection 2 gives
        // subscriptions, with 4 gives a one-time purchase, and with 0 leaves purchaseType empty. A
        // setting that matches none of the three strings also leaves it empty.
        if (purchaseTypeSetting.equals(inAppType)) {
            purchaseType = inAppType;
        } else if (purchaseTypeSetting.equals(subsType)) {
            purchaseType = subsType;
        } else if (purchaseTypeSetting.equals(bothType)) {
            switch (defaultPurchaseSelection) {
                case 1:
                case 2:
                case 3: {
                    purchaseType = subsType;
                    break;
                }

                case 4: {
                    purchaseType = inAppType;
                    break;
                }
            }
        }

        // getBooleanExtra returns false when the extra is absent, so a normal launch opens on the
        // featured tab.
        Intent intent = getIntent();
        if (intent != null) {
            openedFromNotification = intent.getBooleanExtra("notification_id", false);
        }
        // Everything from here to the catch shares one handler. If a step throws, the remaining
        // view setup, the update check and the loading of appName and noConnectionMessage are
        // skipped, and onCreate carries on with consent.
        try {
            SessionHelper sh;
            sh = new SessionHelper();
            ArrayList<ColorDrawable> colors = new ArrayList<>();
            colors.add(new ColorDrawable(Color.parseColor("#80D1D5E2")));
            colors.add(new ColorDrawable(Color.parseColor("#80DAA0BC")));
            colors.add(new ColorDrawable(Color.parseColor("#80BBC8DC")));
            colors.add(new ColorDrawable(Color.parseColor("#80DCEDEC")));
            colors.add(new ColorDrawable(Color.parseColor("#80ECC8D4")));
            colors.add(new ColorDrawable(Color.parseColor("#80CEFEBC")));
            colors.add(new ColorDrawable(Color.parseColor("#80F1D8EC")));
            colors.add(new ColorDrawable(Color.parseColor("#80746880")));
            colors.add(new ColorDrawable(Color.parseColor("#80CCB3BF")));
            colors.add(new ColorDrawable(Color.parseColor("#80F4BA72")));
            colors.add(new ColorDrawable(Color.parseColor("#80F5CFD1")));
            colors.add(new ColorDrawable(Color.parseColor("#80DAE0E1")));
            colors.add(new ColorDrawable(Color.parseColor("#80BBC8DC")));
            colors.add(new ColorDrawable(Color.parseColor("#80ECD0CA")));
            colors.add(new ColorDrawable(Color.parseColor("#80AAAB8E")));
            colors.add(new ColorDrawable(Color.parseColor("#80F3C1DA")));
            colors.add(new ColorDrawable(Color.parseColor("#807FCAD6")));
            colors.add(new ColorDrawable(Color.parseColor("#80AD777A")));
            colors.add(new ColorDrawable(Color.parseColor("#80A686B7")));
            colors.add(new ColorDrawable(Color.parseColor("#80B2C2CE")));
            colors.add(new ColorDrawable(Color.parseColor("#80F3CFF3")));
            colors.add(new ColorDrawable(Color.parseColor("#80ACC6B1")));
            colors.add(new ColorDrawable(Color.parseColor("#80F5FB9F")));
            colors.add(new ColorDrawable(Color.parseColor("#80D7D8E1")));
            colors.add(new ColorDrawable(Color.parseColor("#80BFD3D5")));
            // These helpers are created before setContentView; checkLastEditDialog, reached from
            // onResume, depends on dbHelper and dbManager.
            dbHelper = new DesignDbHelper(this);
            dbManager = new DateRowChecker(this);
            gson = getGson();

            setContentView(R.layout.activity_main_new);

            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
            appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
            viewPager = (MyViewPager) findViewById(R.id.viewpager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);

            // Linking tabs before the adapter exists works because TabLayout builds its tabs from
            // the adapter's page titles once setupViewPager sets the adapter.
            tabLayout.setupWithViewPager(viewPager);
            advertisePager = (MyViewPager) findViewById(R.id.pagerAdvertise);
            advertiseIndicator = (PageIndicatorView) findViewById(R.id.advertiseIndicator);
            moreAppButton = (ImageView) findViewById(R.id.btnMoreApp);
            settingButton = (ImageView) findViewById(R.id.btnSetting);

            buttonsLayout = (RelativeLayout) findViewById(R.id.layBtns);
            advertiseCardView = (MyCardViewNew) findViewById(R.id.layAdvertisePager);

            // The first argument equals the other two divided: 1024 / 500 = 2.048.
            advertiseCardView.setAspectRatio(2.048F, 1024.0F, 500.0F);

            appTitleView = (TextView) findViewById(R.id.txtAppTitle);
            bannerAdContainer = (FrameLayout) findViewById(R.id.bannerAdView);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The toolbar's background in the layout must be a TransitionDrawable; otherwise the
            // cast throws and the outer catch skips the rest of the view setup.
            toolbarTransition = (TransitionDrawable) toolbar.getBackground();

            // Collapsed means the offset has reached the full scroll range: with a range of 300
            // px, an offset of -300 counts as collapsed and -299 as expanded. Each branch acts
            // only when the state changes, which toolbarCollapsed tracks.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                        if (!toolbarCollapsed) {
                            try {
                                buttonsLayout.setVisibility(View.VISIBLE);
                                // With a recorded purchase the toolbar gets the gradient drawable
                                // instead; without one the transition drawable animates over 500
                                // ms.
                                if (PurchasePreferences.getInstance().isPurchased()) {
                                    toolbar.setBackground(ContextCompat.getDrawable(NEWBusinessCardMainActivity.this, R.drawable.app_gradient_square));
                                } else {
                                    if (toolbarTransition != null) {
                                        toolbarTransition.startTransition(500);
                                    }
                                }
                                appTitleView.setVisibility(View.VISIBLE);
                                // Auto-scroll stops while the toolbar is collapsed; on expanding,
                                // any pending post is removed first so only one 5000 ms post is
                                // queued.
                                if (handler != null && autoHideRunnable != null)
                                    handler.removeCallbacks(autoHideRunnable);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            toolbarCollapsed = true;
                        }
                    } else {
                        if (toolbarCollapsed) {

                            if (toolbarTransition != null) {
                                toolbarTransition.reverseTransition(500);
                            }

                            appTitleView.setVisibility(View.GONE);
                            if (handler != null && autoHideRunnable != null) {
                                handler.removeCallbacks(autoHideRunnable);
                                handler.postDelayed(autoHideRunnable, 5000L);
                            }
                            toolbarCollapsed = false;
                        }
                    }

                }
            });

            // Ads are loaded only when no purchase is recorded at creation time; a purchase made
            // later hides them through hideBannerAndAds in onPause and onResume.
            if (!PurchasePreferences.getInstance().isPurchased()) {
                if (bannerAdContainer != null) {
                    AdManager.getInstance().loadBannerAd(bannerAdContainer, this, false, AdManager.BannerPosition.TOP, null);
                }

                if (AdManager.getInstance() != null) {
                    AdManager.getInstance().loadInterstitialAd(AdPlacement.Trigger.CARD_CLICK);
                }

                if (AdManager.getInstance() != null) {
                    AdManager.getInstance().loadRewardedAd(this);
                }
            }

            // Must run after the tab link above; the tab listener below and
            // gotoEditScreenForCurrentTab rely on the tab order it creates.
            setupViewPager(viewPager);

            // Position 1 is the categories tab; selecting any other tab calls TabSelectionHelper
            // while the activity is still valid.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int tabIconColor = tab.getPosition();
                    if (tabIconColor != 1) {
                        if (ActivityUtils.isActivityValid(NEWBusinessCardMainActivity.this))
                            TabSelectionHelper.handleTabSelected(NEWBusinessCardMainActivity.this);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // With clipping off, the children of the promo pager may draw outside their own
            // bounds.
            advertisePager.setClipChildren(false);
            // The promo pager is filled only for users without a recorded purchase; otherwise it
            // has no adapter.
            if (!PurchasePreferences.getInstance().isPurchased()) {
                setupAdvertisePager();
            }
            moreAppButton.setOnClickListener(this);
            settingButton.setOnClickListener(this);
            try {
                // The button pulses for as long as it is shown.
                YoYo.with(Techniques.Pulse).duration(700).repeat(YoYo.INFINITE).playOn(moreAppButton);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The current version is fixed at 35 here. The force and recommended thresholds come
            // from remote config as doubles cast to int, so 36.0 becomes 36, or from
            // defaultVersionCode when remote config is null. In-app updates are enabled only when
            // the config string equals "1".
            InAppUpdateManager ip = InAppUpdateManager.getInstance();
            ip.currentVersionCode = 35;
            RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
            FirebaseRemoteConfig remoteConfig = remoteConfigManager.remoteConfig;
            ip.forceUpdateVersionCode = (int) (remoteConfig != null ? remoteConfig.getDouble("update_force_version_code") : remoteConfigManager.defaultVersionCode.intValue());
            ip.recommendedUpdateVersionCode = (int) (remoteConfig != null ? remoteConfig.getDouble("update_recommended_version_code") : remoteConfigManager.defaultVersionCode.intValue());
            ip.isInAppUpdateEnabled = remoteConfig != null && remoteConfig.getString("is_in_app_update_enable").equals("1");
            ip.updateDownloadedMessage = "Update downloaded successfully.";
            // The listener must be this activity, because onActivityResult casts it back to this
            // class; the same REQUEST_CODE is matched there.
            ip.listener = this;
            ip.checkForUpdate(this, InAppUpdateManager.REQUEST_CODE);

            appName = getString(R.string.app_name);
            noConnectionMessage = getString(R.string.err_no_unable_to_connect);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Consent form initialisation
        AdManager adManager = AdManager.getInstance();
        // Has no overridden methods; it is only handed through to ConsentInfoUpdateListener.
        AdManager.ConsentListener consentListener = new AdManager.ConsentListener() {
        };
        String adTag = AdManager.TAG;
        AppUtils.logVerbose(adTag, " initConsentData : ");
        AppUtils.logInfo(adTag, "Has purchased pro? " + AdManager.getInstance().hasPurchasedPro());
        // Consent is requested only when no pro purchase is recorded and ConsentHelper allows it.
        // With the force flag, the test device ID is registered and the debug geography is set to
        // the EEA so the form can be shown in testing. The update result goes to
        // ConsentInfoUpdateListener.
        if (!AdManager.getInstance().hasPurchasedPro() && ConsentHelper.canRequestConsent(this)) {
            AppUtils.logVerbose(adTag, "isInERU :: " + ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown());
            AppUtils.logVerbose(adTag, " isForceEnableConsentForm : ");
            AppUtils.logVerbose(adTag, "isInERU :: isForceEnableConsentForm : " + adManager.isForceEnableConsentForm);
            AppUtils.logVerbose(adTag, " isForceEnableConsentForm : ");
            if (adManager.isForceEnableConsentForm) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(this);
                AppUtils.logVerbose(adTag, " getConsentTestID : ");
                consentInformation.addTestDevice(adManager.consentTestDeviceId);
                ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
            }
            ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{adManager.publisherId}, new ConsentInfoUpdateListener(adManager, this, consentListener));
        }

        // The listener runs on every layout pass of the content view and hides the banner while
        // the soft keyboard is up.
        View activityRootView = findViewById(android.R.id.content);
        if (activityRootView != null && activityRootView.getViewTreeObserver() != null) {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    activityRootView.getWindowVisibleDisplayFrame(r);

                    int screenHeight = activityRootView.getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - r.bottom;

                    // The keyboard counts as open when it covers more than 15% of the root height.
                    // With a 2000 px root and a visible bottom at 1200, 800 > 300 hides the
                    // banner; a bottom at 1900 gives 100, which shows it again unless a purchase
                    // is recorded.
                    if (keypadHeight > screenHeight * 0.15) {
                        // keyboard is opened
                        if (bannerAdContainer != null) {
                            bannerAdContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (!PurchasePreferences.getInstance().isPurchased()) {
                            // keyboard is closed
                            if (bannerAdContainer != null) {
                                bannerAdContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
        PurchasePreferences.getInstance().initSession();

        // The flag is written and committed before the request, so the prompt is shown at most
        // once whatever the user answers. Below API 33 (TIRAMISU) nothing is written, and this
        // check repeats on each create without effect.
        if (!PurchasePreferences.getInstance().preferences.getBoolean("is_notification_permission_asked", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PurchasePreferences preferences = PurchasePreferences.getInstance();
                preferences.editor.putBoolean("is_notification_permission_asked", true);
                preferences.editor.commit();
                if (ActivityUtils.isActivityValid(NEWBusinessCardMainActivity.this)) {
                    // Dexter requests POST_NOTIFICATIONS on the calling thread; results go to
                    // NotificationPermissionListener and errors to PermissionErrorListener.
                    ArrayList<String> permissionList = CollectionUtils.listOf("android.permission.POST_NOTIFICATIONS");
                    Dexter.withContext(NEWBusinessCardMainActivity.this)
                            .withPermissions(permissionList)
                            .withListener(new NotificationPermissionListener(this, NEWBusinessCardMainActivity.this))
                            .withErrorListener(new PermissionErrorListener(this))
                            .onSameThread()
                            .check();
                }
            }
        }

    }

    // Offers to continue editing the most recently updated design
    public void checkLastEditDialog() {
        // The newest design is found by sorting on updated_time descending with LIMIT 1 appended
        // to the sort order; its json_data column is parsed into a model and the row id becomes
        // its re-edit ID. With no rows, or no resolver, lastEditedDesign becomes null; with
        // dbHelper null, the previous value is kept.
        DesignDbHelper helper = dbHelper;
        if (helper != null) {
            Uri designUri = BusinessCardContentProvider.MY_DESIGN_URI;
            ContentResolver resolver = helper.contentResolver;
            DesignJsonModel lastDesign = null;
            if (resolver != null && designUri != null) {
                Cursor cursor = resolver.query(designUri, null, null, null, "updated_time DESC LIMIT 1");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        lastDesign = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json_data")), DesignJsonModel.class);
                        lastDesign.setReEdit_Id(cursor.getInt(cursor.getColumnIndex("id")));
                    }
                    cursor.close();
                }
            }
            String debugData = "getJsonDataOfLastItem: " + lastDesign;
            lastEditedDesign = lastDesign;
        }
        // Only a design whose showLastEditDialog flag is set prompts the user. Otherwise the
        // exact-alarm dialog is considered when the open_notification preference is true, which is
        // its default, so this call never opens both dialogs.
        if (lastEditedDesign != null && lastEditedDesign.getShowLastEditDialog()) {
            AlertDialogHelper confirmDialog = AlertDialogHelper.newConfirmInstance("Confirm", "You haven't finished the last editing. Do you want to continue to edit?", "YES", "NOT NOW");
            confirmDialog.dialogListener = new DialogClickListener() {
                @Override
                public void onDialogClick(DialogInterface dialog, int which, Object object) {
                    // Any button other than the positive and negative ones does nothing.
                    if (which != DialogInterface.BUTTON_NEGATIVE) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            DesignJsonModel design = lastEditedDesign;
                            if (design != null) {
                                // There are three ways to reopen, each needing a non-null isFree:
                                // an offline design is sent as Expose-only JSON with is_offline 1;
                                // a saved design with a re-edit ID other than -1 is sent as full
                                // JSON; otherwise only its json ID is sent, with empty JSON and
                                // re-edit ID -1. With isFree null, nothing opens.
                                if (design.getIsOffline().intValue() == 1 && design.getIsFree() != null) {
                                    // serializeSpecialFloatingPointValues lets NaN and infinite
                                    // float fields be written instead of making Gson throw during
                                    // toJson.
                                    if (offlineGson == null) {
                                        offlineGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                                                .serializeSpecialFloatingPointValues().create();
                                    }
                                    startEditActivity(1, 0, offlineGson.toJson(design, DesignJsonModel.class), design.getSampleImg(), design.getWidth(),
                                            design.getHeight(),
                                            design.getReEdit_Id() != null ? design.getReEdit_Id().intValue() : -1,
                                            design.getIsFree());
                                } else if (design.getReEdit_Id() != null && design.getReEdit_Id().intValue() != -1
                                        && design.getIsFree() != null) {
                                    startEditActivity(0, 0, getGson().toJson(design, DesignJsonModel.class), design.getSampleImg(),
                                            design.getWidth(), design.getHeight(), design.getReEdit_Id(), design.getIsFree());
                                } else if (design.getIsFree() != null) {
                                    startEditActivity(0, design.getJsonId(), "", design.getSampleImg(), design.getWidth(), design.getHeight(),
                                            -1, design.getIsFree());
                                }
                            }
                        }
                    } else {
                        // NOT NOW: if the design's row still exists, its flag is cleared and saved
                        // so the prompt does not return on later launches. The info dialog
                        // pointing to My Design is shown either way, provided both helpers are
                        // set.
                        DesignJsonModel design = lastEditedDesign;
                        if (design != null) {
                            if (dbManager != null && dbHelper != null) {
                                if (dbManager.rowExists(BusinessCardContentProvider.MY_DESIGN_URI, null, "id", (long) design.getReEdit_Id().intValue())) {
                                    lastEditedDesign.setShowLastEditDialog(false);
                                    dbHelper.updateDesign(getGson().toJson(lastEditedDesign), lastEditedDesign.getReEdit_Id());
                                }
                                AlertDialogHelper infoDialog = AlertDialogHelper.newInfoInstance("Info", "You can re-edit the template in My Design.", "OK");
                                infoDialog.dialogListener = new ReEditInfoDialogListener(NEWBusinessCardMainActivity.this);
                                if (ActivityUtils.isActivityValid(NEWBusinessCardMainActivity.this)) {
                                    Dialog infoAlert = infoDialog.createDialog(NEWBusinessCardMainActivity.this);
                                    if (infoAlert != null) {
                                        infoAlert.show();
                                    }
                                }
                            }
                        }
                    }
                }
            };
            // The dialog is created and shown only while the activity is still valid; its listener
            // later reads lastEditedDesign, not the local copy.
            if (ActivityUtils.isActivityValid(this)) {
                Dialog confirmAlert = confirmDialog.createDialog(this);
                if (confirmAlert != null) {
                    confirmAlert.show();
                }
            }
        } else if (PurchasePreferences.getInstance().preferences.getBoolean("open_notification", true)) {
            requestExactAlarmPermission();
        }
    }

    /**
     * Tabs are added in a fixed order, so position 0 is featured, 1 categories and 2 my designs;
     * gotoEditScreenForCurrentTab and the tab listener in onCreate depend on these positions.
     */
    public final void setupViewPager(MyViewPager viewPager) {

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new FeaturedFragment(), "FEATURED");
        pagerAdapter.addFragment(new CategoryFragment(), "CATEGORIES");

        // When opened from a notification, the my-design fragment receives the flag as its
        // notification_id argument, and the pager switches to position 2 once the adapter is set.
        if (openedFromNotification) {
            Bundle bundle = new Bundle();
            Fragment fragment = new MyDesignFragment();
            bundle.putBoolean("notification_id", openedFromNotification);
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment, "MY DESIGNS");
        } else {
            pagerAdapter.addFragment(new MyDesignFragment(), "MY DESIGNS");
        }

        viewPager.setAdapter(pagerAdapter);
        if (openedFromNotification)
            viewPager.setCurrentItem(2);
    }

    /**
     * The promo list is copied from MoreAppManager. An empty list hides the whole promo card and
     * leaves the pager without an adapter or indicator.
     */
    public final void setupAdvertisePager() {
        ArrayList advertisePagerList = new ArrayList<>(MoreAppManager.getInstance().getAdvertiseApps());
        if (advertisePagerList.size() > 0) {

            AdvertisePagerAdapter advertisePagerAdapter = new AdvertisePagerAdapter(this, advertisePagerList, new AdvertiseItemClickListener(this));
            advertisePager.setAdapter(advertisePagerAdapter);

            int advertiseListSize = advertisePager.getChildCount();

            try {
                if (!PurchasePreferences.getInstance().isPurchased()) {
                    // handler is final and set at construction, so this reduces to creating the
                    // runnable when none exists yet; its first delayed post happens only while
                    // retryScheduled is 0.
                    if (handler == null || autoHideRunnable == null) {
                        autoHideRunnable = new AdvertiseAutoScrollRunnable(this);
                        if (retryScheduled == 0) {
                            handler.postDelayed(autoHideRunnable, 5000L);
                            retryScheduled = 1;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The indicator follows the pager's pages and animates with SCALE.
            if (advertiseIndicator != null && advertisePager != null) {
                advertiseIndicator.setViewPager(advertisePager);
                advertiseIndicator.setAnimationType(AnimationType.SCALE);
            }
        } else {
            if (advertiseCardView != null)
                advertiseCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRewardedAdFailedToLoad(LoadAdError adError) {
        if (adError != null && adError.toString() != null && adError.toString().length() > 0) {
            adError.toString();
        }
    }

    /**
     * The unlock happens on close rather than on reward, and only when onUserEarnedReward set
     * rewardEarned first; the flag is reset at once, so a later close does nothing. The template
     * is acted on only when the current fragment is featured with a selected template: its recent
     * row is updated if present or added, the recent time stamped, the list reloaded and the
     * editor opened.
     */
    @Override
    public void onRewardedAdClosed() {

        if (rewardEarned) {
            rewardEarned = false;
            if (pagerAdapter != null && pagerAdapter.currentFragment != null && pagerAdapter.currentFragment instanceof FeaturedFragment) {
                FeaturedFragment firstFragment = (FeaturedFragment) pagerAdapter.currentFragment;
                if (firstFragment.recentDbHelper != null && firstFragment.rowChecker != null && firstFragment.selectedTemplate != null && firstFragment.selectedTemplate.getJsonId() != null) {
                    if (firstFragment.rowChecker.rowExists(BusinessCardContentProvider.RECENT_TEMPLATE_URI, null, "id", (long) firstFragment.selectedTemplate.getJsonId().intValue())) {
                        firstFragment.recentDbHelper.updateRecentTemplate(firstFragment.selectedTemplate.getJsonId());
                    } else {
                        firstFragment.recentDbHelper.addRecentTemplate(firstFragment.selectedTemplate);
                    }

                    PurchasePreferences.getInstance().setRecentTemplateTime(ActivityUtils.getCurrentDateTime());
                    firstFragment.recentList.clear();
                    firstFragment.recentList.addAll(firstFragment.recentDbHelper.getRecentTemplates());

                    if (firstFragment.recentAdapter != null) {
                        firstFragment.recentAdapter.notifyDataSetChanged();
                    }

                    firstFragment.gotoEditScreen();
                }
                // In the featured case the alarm dialog is dismissed whether or not a template was
                // opened.
                if (alarmDialog != null && alarmDialog.isShowing()) {
                    alarmDialog.dismiss();
                }
            }
        }

    }

    @Override
    public void onRewardedAdShown() {
    }

    /**
     * Called when the interstitial was not ready, so the user goes straight on to the editor.
     */
    @Override
    public void notLoadedYetGoAhead() {
        gotoEditScreenForCurrentTab();
    }

    /**
     * Called after the interstitial closes; the pending edit continues from the current tab.
     */
    @Override
    public void onAdClosed() {
        gotoEditScreenForCurrentTab();
    }

    /**
     * Users with a recorded purchase skip the interstitial. Others see it, and navigation then
     * resumes through onAdClosed or notLoadedYetGoAhead; if the activity is no longer valid,
     * nothing happens.
     */
    public void onCardClicked() {
        if (PurchasePreferences.getInstance().isPurchased()) {
            gotoEditScreenForCurrentTab();
        } else {
            if (ActivityUtils.isActivityValid(NEWBusinessCardMainActivity.this)) {
                AdManager.getInstance().showInterstitialAd(this, this, AdPlacement.Trigger.CARD_CLICK, true);
            }
        }
    }

    /**
     * The ad is shown only while the activity is valid; the reward is handled by
     * onUserEarnedReward and onRewardedAdClosed.
     */
    @Override
    public void requestRewardedAd() {
        if (ActivityUtils.isActivityValid(this)) {
            AdManager.getInstance().showRewardedAd(this, this);
        }
    }

    /**
     * The current position picks the fragment type and currentFragment, kept by setPrimaryItem,
     * supplies the instance. Position 1, the categories tab, does nothing here.
     */
    public void gotoEditScreenForCurrentTab() {
        int currentTabItem = viewPager.getCurrentItem();
        currentTabItem = viewPager.getCurrentItem();

        if (pagerAdapter != null && viewPager != null) {
            switch (currentTabItem) {
                case 0: {

                    FeaturedFragment firstFragment = (FeaturedFragment) pagerAdapter.currentFragment;
                    if (firstFragment != null) {
                        firstFragment.gotoEditScreen();
                    }
                    break;
                }
                case 2: {
                    MyDesignFragment fourthFragment = (MyDesignFragment) pagerAdapter.currentFragment;
                    if (fourthFragment != null) {
                        fourthFragment.gotoEditScreen();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Orientation comes from the sample size: 1080 wide by 1920 high gives -840, so 1; 1920 by
     * 1080 gives 840, so 0; a square gives 1. The editor starts only while the activity is valid,
     * with notification_id and is_come_from_my_design set to true.
     */
    public final void startEditActivity(int isOffline, int selectedId, String jSonText, String selectedImagePath, float sample_width, float sample_height, int re_edit_card_id, int is_free) {
        if (ActivityUtils.isActivityValid(NEWBusinessCardMainActivity.this)) {
            int orientation = 1;
            float ratio = sample_width - sample_height;
            if (ratio <= 0) {
                orientation = 1;
            } else {
                orientation = 0;
            }

            Intent intent = new Intent(NEWBusinessCardMainActivity.this, EditActivity.class);
            intent.putExtra("notification_id", true);
            intent.putExtra("orientation", orientation);
            intent.putExtra("json_obj", jSonText);
            intent.putExtra("is_offline", isOffline);
            intent.putExtra("json_id", selectedId);
            intent.putExtra("sample_img", selectedImagePath);
            intent.putExtra("sample_width", sample_width);
            intent.putExtra("sample_height", sample_height);
            intent.putExtra("re_edit_id", re_edit_card_id);
            intent.putExtra("is_free", is_free);
            intent.putExtra("is_come_from_my_design", true);
            startActivity(intent);
        }
    }

    /**
     * One dialog is reused: the first call creates and shows it, and later calls set the loading
     * text again and show it if it is hidden.
     */
    @Override
    public void showProgressDialog() {
        String loadingText = getString(R.string.loading_ad);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.RoundedProgressDialog);
            progressDialog.setMessage(loadingText);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(loadingText);
                progressDialog.show();
            } else {
                progressDialog.setMessage(loadingText);
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRewardedAdLoaded() {

    }

    /**
     * Null or empty messages are not shown.
     */
    @Override
    public void onAdErrorMessage(String message) {
        if (ActivityUtils.isActivityValid(this) && message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown as a long toast, unlike onAdErrorMessage, and only while the activity is valid.
     */
    @Override
    public void onRewardedAdFailedToShow(AdError adError, String message) {
        adError.toString();
        if (ActivityUtils.isActivityValid(this) && message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only records the reward; the template is unlocked when the ad closes.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        rewardItem.getType();
        rewardItem.getAmount();
        rewardEarned = true;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    /**
     * The promo card and the more-apps button are hidden together, and only when both references
     * exist.
     */
    public final void hideBannerAndAds() {
        if (bannerAdContainer != null) {
            bannerAdContainer.setVisibility(View.GONE);
        }

        if (advertiseCardView != null && moreAppButton != null) {
            advertiseCardView.setVisibility(View.GONE);
            moreAppButton.setVisibility(View.GONE);
        }
    }

    /**
     * Auto-scroll stops while paused and onResume posts it again. Users with a recorded purchase
     * have their ads hidden here as well as in onResume; errors in these steps are caught after
     * super.onPause has run.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().pauseAds();
            }

            if (PurchasePreferences.getInstance().isPurchased()) {
                hideBannerAndAds();
            }
            if (handler != null && autoHideRunnable != null)
                handler.removeCallbacks(autoHideRunnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Two presses within 2000 ms leave the app. The first arms backPressedOnce and shows a toast,
     * unless the rate dialog is due, in which case the dialog is shown and the flag stays unset.
     * The second calls super, resets AppStateManager and ends the process with System.exit(0).
     * Example: presses 1.5 s apart exit; presses 2.5 s apart show the toast twice.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: ");
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (backPressedOnce) {
            super.onBackPressed();
            AppStateManager.getInstance().reset();
            System.exit(0);
            CategoryFragment fragment = (CategoryFragment) fragmentManager.findFragmentByTag(CategoryFragment.class.getName());
            if (fragment != null) {
                backPressedOnce = true;
            }
            return;
        }

        boolean rateUs = false;
        try {
            if (ActivityUtils.isActivityValid(this)) {
                // The rate dialog is built on each first press, and RateUsDialog decides through
                // shouldShowDialog whether it appears. Any error counts as not shown, so the exit
                // toast follows.
                RateUsDialog.DialogConfig builder = new RateUsDialog.DialogConfig(this);
                builder.appIcon = ContextCompat.getDrawable(this, R.drawable.ob_rate_us_app_logo_with_shadow);
                builder.appName = getString(R.string.app_name);
                builder.showLaterButton = false;
                builder.storeUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();
                builder.listener = new RateUsDialogListener(this);
                RateUsDialog rateUsDialog = builder.createDialog();
                if (rateUsDialog.shouldShowDialog()) {
                    rateUsDialog.showForMode(RateUsDialog.DialogStyle.LOTTIE);
                    rateUs = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            rateUs = false;
        }

        if (rateUs) {
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, "press back again to exit app !", Toast.LENGTH_SHORT).show();
        // The runnable clears the flag after 2000 ms, closing the window for the second press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;

            }
        }, 2000);
    }

    /**
     * Fragments and titles sit in two parallel lists with matching indices; addFragment must be
     * called for every page before the adapter is set on the pager. currentFragment is whatever
     * the pager last passed to setPrimaryItem and is null until then.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragmentList = new ArrayList<>();
        public final ArrayList<String> titleList = new ArrayList<>();

        public Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Returns the prebuilt instance for a position; the fragment manager may reuse a fragment
         * it already holds instead of calling this again.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        /**
         * ViewPager calls this with the page it treats as current; the field changes only when the
         * object differs, and the base class is told in both cases.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (currentFragment != object) {
                currentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * ResourceCleaner runs before super.onDestroy. Then the update listener is unregistered, app
     * state reset, the banner destroyed, the app's notifications cancelled, billing released and
     * ads destroyed. The alarm dialog is dismissed so it does not outlive the activity's window,
     * and the helper and design references are dropped.
     */
    @Override
    public void onDestroy() {
        new ResourceCleaner(this).clean();
        super.onDestroy();
        InAppUpdateManager ip = InAppUpdateManager.getInstance();
        Log.e("ObInAppUpdateConfgMngr", "[onDestroy]");
        AppUpdateManager appUpdateManager = ip.appUpdateManager;
        if (appUpdateManager != null) {
            InstallStateUpdatedListener listener = ip.installStateListener;
            if (listener != null) {
                appUpdateManager.unregisterListener(listener);
            }
        }
        AppStateManager.getInstance().reset();

        AdManager.getInstance().destroyBannerAd();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        notificationManager.cancelAll();

        BillingManager.getInstance().release();

        if (AdManager.getInstance() != null) {
            AdManager.getInstance().destroyAds();
        }
        if (alarmDialog != null && alarmDialog.isShowing()) {
            alarmDialog.dismiss();
        }

        if (dbHelper != null)
            dbHelper = null;

        if (dbManager != null)
            dbManager = null;

        if (lastEditedDesign != null) {
            lastEditedDesign = null;
        }

    }

    /**
     * Only a cancelled update flow with REQUEST_CODE is handled. Update type 1 finishes the
     * activity through the listener set in onCreate, which is this activity; type 0 only logs.
     * Other results go to super alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InAppUpdateManager ip = InAppUpdateManager.getInstance();
        Log.e("ObInAppUpdateConfgMngr", "onActivityResult:requestCode " + requestCode);
        Log.e("ObInAppUpdateConfgMngr", "onActivityResult:resultCode " + resultCode);
        Log.e("ObInAppUpdateConfgMngr", "onActivityResult:appUpdateType " + ip.appUpdateType);
        if (requestCode == InAppUpdateManager.REQUEST_CODE && resultCode == RESULT_CANCELED) {
            if (ip.appUpdateType == 1) {
                Log.e("ObInAppUpdateConfgMngr", "onActivityResult: finish() ");
                InAppUpdateManager.Listener updateListener = ip.listener;
                if (updateListener != null) {
                    ((NEWBusinessCardMainActivity) updateListener).finish();
                }
            }
            if (ip.appUpdateType == 0) {
                Log.e("ObInAppUpdateConfgMngr", "onActivityResult: flexible_update ");
                InAppUpdateManager.Listener updateListener = ip.listener;
                if (updateListener != null) {
                    NEWBusinessCardMainActivity callback = (NEWBusinessCardMainActivity) updateListener;
                }
            }
        }
    }

    /**
     * Order: the billing query starts once, the last-edit check runs once, the update flow
     * resumes, ads resume, ads are hidden after a purchase, and auto-scroll restarts with a 5000
     * ms delay while the toolbar is expanded. Errors are caught after super.onResume has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            if (!billingQueried)
                queryBillingProducts();

            if (firstResume) {
                firstResume = false;
                checkLastEditDialog();
            }

            InAppUpdateManager.getInstance().resumeUpdate();

            if (AdManager.getInstance() != null) {
                AdManager.getInstance().resumeAds();
            }

            if (PurchasePreferences.getInstance().isPurchased()) {
                hideBannerAndAds();
            }

            if (!toolbarCollapsed) {
                if (handler != null && autoHideRunnable != null) {
                    handler.removeCallbacks(autoHideRunnable);
                    handler.postDelayed(autoHideRunnable, 5000L);
                }
            }

            // A current my-design or template fragment has its onResume called directly here, in
            // addition to the call its own lifecycle makes.
            if (pagerAdapter != null) {
                Fragment tuneTemplateFragment = pagerAdapter.currentFragment;
                if (tuneTemplateFragment != null && tuneTemplateFragment instanceof MyDesignFragment) {
                    ((MyDesignFragment) tuneTemplateFragment).onResume();
                }

                if (tuneTemplateFragment != null && tuneTemplateFragment instanceof TemplateFragment) {
                    ((TemplateFragment) tuneTemplateFragment).onResume();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set first so onResume does not start a second query. INAPP asks only for the
     * ad-free product, SUBS for the three active plans plus every inactive ID, BOTH for all of
     * them; null or empty IDs are skipped, and any other value queries nothing. Example: BOTH with
     * four active IDs and two inactive monthly IDs gives one inapp and five subs entries. Results
     * arrive in onProductDetailsResponse.
     */
    public final void queryBillingProducts() {
        billingQueried = true;
        // BillingManager is initialized with this activity as its listener before the lists are
        // handed over.
        BillingManager.getInstance().initialize(this, this);
        ArrayList<QueryProductDetailsParams.Product> inAppProducts = new ArrayList<>();
        ArrayList<QueryProductDetailsParams.Product> subsProducts = new ArrayList<>();
        if (queryPurchaseType.equals(inAppType)) {
            if (adFreeSkuId != null && !adFreeSkuId.isEmpty()) {
                QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                productQueryData.setProductId(adFreeSkuId);
                productQueryData.setProductType("inapp");
                inAppProducts.add(productQueryData.build());
            }
        } else if (queryPurchaseType.equals(subsType)) {
            if (monthlySkuId != null && !monthlySkuId.isEmpty()) {
                QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                productQueryData.setProductId(monthlySkuId);
                productQueryData.setProductType("subs");
                subsProducts.add(productQueryData.build());
            }

            if (sixMonthSkuId != null && !sixMonthSkuId.isEmpty()) {
                QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                productQueryData.setProductId(sixMonthSkuId);
                productQueryData.setProductType("subs");
                subsProducts.add(productQueryData.build());
            }

            if (twelveMonthSkuId != null && !twelveMonthSkuId.isEmpty()) {
                QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                productQueryData.setProductId(twelveMonthSkuId);
                productQueryData.setProductType("subs");
                subsProducts.add(productQueryData.build());
            }

            if (hasInactiveMonthlyIds()) {
                for (String inactiveId : inactiveMonthlySkuIds) {
                    if (inactiveId != null && !inactiveId.isEmpty()) {
                        QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                        productQueryData.setProductId(inactiveId);
                        productQueryData.setProductType("subs");
                        subsProducts.add(productQueryData.build());
                    }
                }
            }

            if (hasInactiveSixMonthIds()) {
                for (String inactiveId : inactiveSixMonthSkuIds) {
                    if (inactiveId != null && !inactiveId.isEmpty()) {
                        QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                        productQueryData.setProductId(inactiveId);
                        productQueryData.setProductType("subs");
                        subsProducts.add(productQueryData.build());
                    }
                }
            }

            if (hasInactiveTwelveMonthIds()) {
                for (String inactiveId : inactiveTwelveMonthSkuIds) {
                    if (inactiveId != null && !inactiveId.isEmpty()) {
                        QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                        productQueryData.setProductId(inactiveId);
                        productQueryData.setProductType("subs");
                        subsProducts.add(productQueryData.build());
                    }
                }
            }
        } else if (queryPurchaseType.equals(bothType)) {
            if (adFreeSkuId != null && !adFreeSkuId.isEmpty()) {
                QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                productQueryData.setProductId(adFreeSkuId);
                productQueryData.setProductType("inapp");
                inAppProducts.add(productQueryData.build());
            }

            if (monthlySkuId != null && !monthlySkuId.isEmpty()) {
                QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                productQueryData.setProductId(monthlySkuId);
                productQueryData.setProductType("subs");
                subsProducts.add(productQueryData.build());
            }

            if (sixMonthSkuId != null && !sixMonthSkuId.isEmpty()) {
                QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                productQueryData.setProductId(sixMonthSkuId);
                productQueryData.setProductType("subs");
                subsProducts.add(productQueryData.build());
            }

            if (twelveMonthSkuId != null && !twelveMonthSkuId.isEmpty()) {
                QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                productQueryData.setProductId(twelveMonthSkuId);
                productQueryData.setProductType("subs");
                subsProducts.add(productQueryData.build());
            }

            if (hasInactiveMonthlyIds()) {
                for (String inactiveId : inactiveMonthlySkuIds) {
                    if (inactiveId != null && !inactiveId.isEmpty()) {
                        QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                        productQueryData.setProductId(inactiveId);
                        productQueryData.setProductType("subs");
                        subsProducts.add(productQueryData.build());
                    }
                }
            }

            if (hasInactiveSixMonthIds()) {
                for (String inactiveId : inactiveSixMonthSkuIds) {
                    if (inactiveId != null && !inactiveId.isEmpty()) {
                        QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                        productQueryData.setProductId(inactiveId);
                        productQueryData.setProductType("subs");
                        subsProducts.add(productQueryData.build());
                    }
                }
            }

            if (hasInactiveTwelveMonthIds()) {
                for (String inactiveId : inactiveTwelveMonthSkuIds) {
                    if (inactiveId != null && !inactiveId.isEmpty()) {
                        QueryProductDetailsParams.Product.Builder productQueryData = QueryProductDetailsParams.Product.newBuilder();
                        productQueryData.setProductId(inactiveId);
                        productQueryData.setProductType("subs");
                        subsProducts.add(productQueryData.build());
                    }
                }
            }
        }
        BillingManager.getInstance().setProductQueryLists(inAppProducts, subsProducts);
        BillingManager.getInstance().queryProductDetails(false);
    }

    /**
     * Stores each returned product's price details in preferences and decides whether the user
     * must confirm a price change. Only a saved purchase that does not auto-renew matters here:
     * its first non-empty product ID is remembered, and for that product the saved price is
     * compared with the new base price.
     */
    @Override
    public void onProductDetailsResponse(List<ProductDetails> productDetailsList) {
        int productCount = productDetailsList.size();
        ProductDetails handleProductUpdatedDetails = null;
        HashMap<String, ProductDetailsModel> inactiveMonthlyMap = new HashMap<String, ProductDetailsModel>();
        HashMap<String, ProductDetailsModel> inactiveSixMonthMap = new HashMap<String, ProductDetailsModel>();
        HashMap<String, ProductDetailsModel> inactiveTwelveMonthMap = new HashMap<String, ProductDetailsModel>();
        Purchase handlePurchase = null;
        try {
            handlePurchase = getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        String handlePurchaseSkuId = "";
        // An auto-renewing saved purchase, or none at all, leaves the ID empty, so every product's
        // details are simply overwritten.
        if (handlePurchase != null && handlePurchase.getProducts().size() > 0 && !handlePurchase.isAutoRenewing()) {
            for (String header : handlePurchase.getProducts()) {
                if (header != null && header.length() > 0) {
                    handlePurchaseSkuId = header;
                    break;
                }
            }
        }

        // An empty list stores nothing and calls neither launchPriceChangeConfirmation nor
        // markPriceChangeChecked.
        if (productCount > 0) {
            for (ProductDetails productDetails : productDetailsList) {
                if (productDetails != null) {
                    String productId = productDetails.getProductId();
                    // The ad-free product's details are saved under active_life_time_price_details
                    // with no price comparison.
                    if (adFreeSkuId.equals(productId)) {
                        ProductDetailsModel coreProductDetails = new ProductDetailsModel();
                        coreProductDetails.setAllValuesForInApp(productDetails);
                        PurchasePreferences preferences = PurchasePreferences.getInstance();
                        String coreProductJson = getGson().toJson(coreProductDetails, ProductDetailsModel.class);
                        preferences.editor.putString("active_life_time_price_details", coreProductJson);
                        preferences.editor.commit();
                    } else {
                        // Stays 0 when no base pricing phase is found, so a saved price of 0 or
                        // more is never lower and the details are overwritten.
                        long priceWithoutOffer = 0;
                        if (monthlySkuId.equals(productId)) {
                            String debugData = " >>> onSkuDetailsResponse <<< : MONTH productDetails -> " + productDetails;
                            ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetails);
                            if (pricingPhase != null) {
                                priceWithoutOffer = pricingPhase.getPriceAmountMicros();
                            }
                            try {
                                // For the purchased plan, a price that
                                // AppUtils.getSubsPriceDetails reads from the saved details and
                                // that is below the new base keeps the saved details and flags a
                                // price change. Example in micros, millionths of the currency
                                // unit: saved 4,990,000 against a base of 6,990,000 flags it;
                                // saved 6,990,000 against 6,990,000 does not, and the new details
                                // replace the old.
                                if (handlePurchaseSkuId.isEmpty() || !monthlySkuId.equals(handlePurchaseSkuId)) {
                                    ProductDetailsModel db = new ProductDetailsModel();
                                    db.setAllValuesForSubs(productDetails);
                                    String json = getGson().toJson(db);

                                    PurchasePreferences.getInstance().setMonthlyPriceDetails(getGson().toJson(db, ProductDetailsModel.class));
                                } else {
                                    PricingOfferDetails subsPriceDetails = null;
                                    ProductDetailsModel db = getGson().fromJson(PurchasePreferences.getInstance().getMonthlyPriceDetails(), ProductDetailsModel.class);
                                    subsPriceDetails = AppUtils.getSubsPriceDetails(db);
                                    if (subsPriceDetails != null && subsPriceDetails.getPriceAmountMicros() < priceWithoutOffer) {
                                        handleProductUpdatedDetails = productDetails;
                                    } else {
                                        db = new ProductDetailsModel();
                                        db.setAllValuesForSubs(productDetails);

                                        debugData = " >>> onProductDetailsResponse <<< : coreProductDetails -> " + db;
                                        PurchasePreferences.getInstance().setMonthlyPriceDetails(getGson().toJson(db, ProductDetailsModel.class));
                                    }
                                }
                            } catch (Throwable e) {
                                // A failure while reading the saved JSON is reported with that
                                // product's stored details, and the loop moves on.
                                logPriceDetailsError(productId, e);
                            }
                        } else if (sixMonthSkuId.equals(productId)) {

                            ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetails);
                            if (pricingPhase != null) {
                                priceWithoutOffer = pricingPhase.getPriceAmountMicros();
                            }
                            try {
                                // Same rule as the monthly plan, using the saved six-month
                                // details.
                                if (handlePurchaseSkuId.isEmpty() || !sixMonthSkuId.equals(handlePurchaseSkuId)) {
                                    ProductDetailsModel db = new ProductDetailsModel();
                                    db.setAllValuesForSubs(productDetails);
                                    PurchasePreferences.getInstance().setSixMonthPriceDetails(getGson().toJson(db, ProductDetailsModel.class));
                                } else {
                                    PricingOfferDetails subsPriceDetails = null;
                                    ProductDetailsModel db = getGson().fromJson(PurchasePreferences.getInstance().getSixMonthPriceDetails(), ProductDetailsModel.class);
                                    subsPriceDetails = AppUtils.getSubsPriceDetails(db);
                                    if (subsPriceDetails != null && subsPriceDetails.getPriceAmountMicros() < priceWithoutOffer) {
                                        handleProductUpdatedDetails = productDetails;
                                    } else {
                                        db = new ProductDetailsModel();
                                        db.setAllValuesForSubs(productDetails);
                                        PurchasePreferences.getInstance().setSixMonthPriceDetails(getGson().toJson(db, ProductDetailsModel.class));
                                    }
                                }
                            } catch (Throwable e) {
                                logPriceDetailsError(productId, e);
                            }
                        } else if (twelveMonthSkuId.equals(productId)) {
                            ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetails);

                            if (pricingPhase != null) {
                                priceWithoutOffer = pricingPhase.getPriceAmountMicros();
                            }
                            try {
                                // Same rule again, using the saved twelve-month details.
                                if (handlePurchaseSkuId.isEmpty() || !twelveMonthSkuId.equals(handlePurchaseSkuId)) {
                                    ProductDetailsModel db = new ProductDetailsModel();
                                    db.setAllValuesForSubs(productDetails);
                                    PurchasePreferences.getInstance().setTwelveMonthPriceDetails(getGson().toJson(db, ProductDetailsModel.class));
                                } else {
                                    PricingOfferDetails subsPriceDetails = null;
                                    ProductDetailsModel db = getGson().fromJson(PurchasePreferences.getInstance().getTwelveMonthPriceDetails(), ProductDetailsModel.class);
                                    subsPriceDetails = AppUtils.getSubsPriceDetails(db);
                                    if (subsPriceDetails != null && subsPriceDetails.getPriceAmountMicros() < priceWithoutOffer) {
                                        handleProductUpdatedDetails = productDetails;
                                    } else {
                                        db = new ProductDetailsModel();
                                        db.setAllValuesForSubs(productDetails);
                                        PurchasePreferences.getInstance().setTwelveMonthPriceDetails(getGson().toJson(db, ProductDetailsModel.class));
                                    }
                                }
                            } catch (Throwable e) {
                                logPriceDetailsError(productId, e);
                            }
                        } else if (isInactiveMonthlyId(productId)) {
                            ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetails);
                            if (pricingPhase != null) {
                                priceWithoutOffer = pricingPhase.getPriceAmountMicros();
                            }
                            // The loop finds the matching inactive ID and stops after handling it.
                            // Fresh details are stored for it unless it is the purchased product,
                            // its group's saved JSON holds its entry, and that entry's price is
                            // below the new base; then the saved model is kept and a price change
                            // flagged.
                            for (String inactiveId : inactiveMonthlySkuIds) {
                                if (!inactiveId.equals(productId)) {
                                    continue;
                                } else {
                                    try {
                                        if (handlePurchaseSkuId.isEmpty() || !inactiveId.equals(handlePurchaseSkuId)) {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveMonthlyMap.put(inactiveId, db);
                                            break;
                                        }

                                        if (PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails() == null || PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails().isEmpty()) {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveMonthlyMap.put(inactiveId, db);
                                            break;
                                        }

                                        // getInactivePriceMap clears the scratch map first, so
                                        // only this group's saved JSON is looked up.
                                        getInactivePriceMap().putAll(getGson().fromJson(PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails(), getPriceMapType()));
                                        ProductDetailsModel subsPriceDetails = null;
                                        if (inactivePriceDetails != null && inactivePriceDetails.size() > 0 && inactivePriceDetails.containsKey(inactiveId)) {
                                            subsPriceDetails = inactivePriceDetails.get(inactiveId);
                                        } else {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveMonthlyMap.put(inactiveId, db);
                                            break;
                                        }
                                        PricingOfferDetails subsPriceDetails2 = AppUtils.getSubsPriceDetails(subsPriceDetails);
                                        if (subsPriceDetails2 != null && subsPriceDetails2.getPriceAmountMicros() < priceWithoutOffer) {
                                            inactiveMonthlyMap.put(inactiveId, subsPriceDetails);
                                            handleProductUpdatedDetails = productDetails;
                                            break;
                                        } else {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveMonthlyMap.put(inactiveId, db);
                                            break;
                                        }
                                    } catch (Throwable e) {
                                        logPriceDetailsError(productId, e);
                                        break;
                                    }
                                }
                            }
                        } else if (isInactiveSixMonthId(productId)) {
                            ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetails);
                            if (pricingPhase != null) {
                                priceWithoutOffer = pricingPhase.getPriceAmountMicros();
                            }
                            // Same handling as the inactive monthly loop, for the six-month IDs
                            // and their saved JSON.
                            for (String inactiveId : inactiveSixMonthSkuIds) {
                                if (!inactiveId.equals(productId)) {
                                    continue;
                                } else {
                                    try {
                                        if (handlePurchaseSkuId.isEmpty() || !inactiveId.equals(handlePurchaseSkuId)) {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveSixMonthMap.put(inactiveId, db);
                                            break;
                                        }

                                        if (PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails() == null || PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails().isEmpty()) {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveSixMonthMap.put(inactiveId, db);
                                            break;
                                        }

                                        getInactivePriceMap().putAll(getGson().fromJson(PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails(), getPriceMapType()));
                                        ProductDetailsModel subsPriceDetails = null;
                                        if (inactivePriceDetails != null && inactivePriceDetails.size() > 0 && inactivePriceDetails.containsKey(inactiveId)) {
                                            subsPriceDetails = inactivePriceDetails.get(inactiveId);
                                        } else {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveSixMonthMap.put(inactiveId, db);
                                            break;
                                        }
                                        PricingOfferDetails subsPriceDetails2 = AppUtils.getSubsPriceDetails(subsPriceDetails);
                                        if (subsPriceDetails2 != null && subsPriceDetails2.getPriceAmountMicros() < priceWithoutOffer) {
                                            inactiveSixMonthMap.put(inactiveId, subsPriceDetails);
                                            handleProductUpdatedDetails = productDetails;
                                            break;
                                        } else {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveSixMonthMap.put(inactiveId, db);
                                            break;
                                        }
                                    } catch (Throwable e) {
                                        logPriceDetailsError(productId, e);
                                        break;
                                    }
                                }
                            }
                        } else if (isInactiveTwelveMonthId(productId)) {
                            ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetails);
                            if (pricingPhase != null)
                                priceWithoutOffer = pricingPhase.getPriceAmountMicros();
                            // Same handling as the inactive monthly loop, for the twelve-month IDs
                            // and their saved JSON.
                            for (String inactiveId : inactiveTwelveMonthSkuIds) {
                                if (!inactiveId.equals(productId)) {
                                    continue;
                                } else {
                                    try {
                                        if (handlePurchaseSkuId.isEmpty() || !inactiveId.equals(handlePurchaseSkuId)) {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveTwelveMonthMap.put(inactiveId, db);
                                            break;
                                        }

                                        if (PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails() == null || PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails().isEmpty()) {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveTwelveMonthMap.put(inactiveId, db);
                                            break;
                                        }
                                        getInactivePriceMap().putAll(getGson().fromJson(PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails(), getPriceMapType()));
                                        ProductDetailsModel subsPriceDetails = null;
                                        if (inactivePriceDetails != null && inactivePriceDetails.size() > 0 && inactivePriceDetails.containsKey(inactiveId)) {
                                            subsPriceDetails = inactivePriceDetails.get(inactiveId);
                                        } else {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveTwelveMonthMap.put(inactiveId, db);
                                            break;
                                        }
                                        PricingOfferDetails subsPriceDetails2 = AppUtils.getSubsPriceDetails(subsPriceDetails);
                                        if (subsPriceDetails2 != null && subsPriceDetails2.getPriceAmountMicros() < priceWithoutOffer) {
                                            inactiveTwelveMonthMap.put(inactiveId, subsPriceDetails);
                                            handleProductUpdatedDetails = productDetails;
                                            break;
                                        } else {
                                            ProductDetailsModel db = new ProductDetailsModel();
                                            db.setAllValuesForSubs(productDetails);
                                            inactiveTwelveMonthMap.put(inactiveId, db);
                                            break;
                                        }
                                    } catch (Throwable e) {
                                        logPriceDetailsError(productId, e);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // store inactive monthly type
            if (hasInactiveMonthlyIds() && inactiveMonthlyMap.size() > 0) {
                inactiveMonthlyMap.toString();
                // The map is written as a whole, replacing the stored JSON, so IDs absent from
                // this response drop out of it; an empty map leaves the stored JSON as it was.
                String inactivePriceDetailsJson = getGson().toJson(inactiveMonthlyMap);
                PurchasePreferences preferences = PurchasePreferences.getInstance();
                preferences.editor.putString("inactive_monthly_price_details", inactivePriceDetailsJson);
                preferences.editor.commit();
            }

            // store inactive six months type
            if (hasInactiveSixMonthIds() && inactiveSixMonthMap.size() > 0) {
                inactiveSixMonthMap.toString();
                String inactivePriceDetailsJson = getGson().toJson(inactiveSixMonthMap);
                PurchasePreferences preferences = PurchasePreferences.getInstance();
                preferences.editor.putString("inactive_six_months_price_details", inactivePriceDetailsJson);
                preferences.editor.commit();
            }

            // store inactive twelve months type
            if (hasInactiveTwelveMonthIds() && inactiveTwelveMonthMap.size() > 0) {
                inactiveTwelveMonthMap.toString();
                String inactivePriceDetailsJson = getGson().toJson(inactiveTwelveMonthMap);
                PurchasePreferences preferences = PurchasePreferences.getInstance();
                preferences.editor.putString("inactive_twelve_months_price_details", inactivePriceDetailsJson);
                preferences.editor.commit();
            }

            // However many products were flagged, the confirmation is launched once, on the main
            // thread, and only while the activity is valid.
            if (handleProductUpdatedDetails != null) {
                if (ActivityUtils.isActivityValid(this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BillingManager.getInstance().launchPriceChangeConfirmation();
                        }
                    });
                }
            } else {
                BillingManager.getInstance().markPriceChangeChecked(false);
            }
        }
    }

    /**
     * Play Billing response code 2 is SERVICE_UNAVAILABLE; only that code shows the no-connection
     * snackbar, and other codes are ignored.
     */
    @Override
    public void onProductDetailsFailed(BillingResult billingResult, String debugMessage) {
        int billingErrorCode = 0;
        if (billingResult != null) {
            billingErrorCode = billingResult.getResponseCode();
            if (billingErrorCode == 2) {
                if (ActivityUtils.isActivityValid(this)) {
                    showSnackbar(noConnectionMessage);
                }
            }
        }
    }

    @Override
    public void onBillingClientSetupFinished() {
        BillingSetupHelper.onSetupFinished(this);
    }

    @Override
    public void onPurchaseFlowLaunchingFailed(String debugMessage) {
    }

    /**
     * Runs on the main thread. Each purchased entry's product IDs are matched against the known
     * ones, and each match calls handlePurchase, which saves that purchase and enables premium;
     * only the ad-free ID passes true.
     */
    @Override
    public void onQueryPurchasesResponse(List<Purchase> purchases) {
        if (ActivityUtils.isActivityValid(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty list means nothing is owned, so local purchase state is
                    // cleared. Every purchased entry sets activePurchase, even when none of its
                    // product IDs match a known one.
                    if (purchases != null && purchases.size() > 0) {
                        int purchaseListSize = purchases.size();
                        boolean activePurchase = false;
                        boolean pendingPurchase = false;
                        Purchase activePurchaseModel = null;
                        // An entry with two matching IDs is handled twice, the second save
                        // overwriting the first.
                        for (int iterator = 0; iterator < purchases.size(); iterator++) {
                            Purchase purchase = purchases.get(iterator);
                            if (purchase != null) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    int skuListSize = purchase.getProducts().size();
                                    if (skuListSize > 0) {
                                        ArrayList skuList = new ArrayList<>(purchase.getProducts());
                                        skuList.toString();
                                        Iterator<String> skuIterator = skuList.iterator();
                                        while (skuIterator.hasNext()) {
                                            String productSKU = (String) skuIterator.next();
                                            if (productSKU == null || productSKU.isEmpty()) {
                                                continue;
                                            }
                                            if (adFreeSkuId.equals(productSKU)) {
                                                handlePurchase(purchase, true);
                                            } else if (monthlySkuId.equals(productSKU)) {
                                                handlePurchase(purchase, false);
                                            } else if (sixMonthSkuId.equals(productSKU)) {
                                                handlePurchase(purchase, false);
                                            } else if (twelveMonthSkuId.equals(productSKU)) {
                                                handlePurchase(purchase, false);
                                            } else if (isInactiveMonthlyId(productSKU)) {
                                                // The ID is already known to be in this list, so the
                                                // loop only locates it and stops.
                                                for (String inactiveSKU : inactiveMonthlySkuIds) {
                                                    if (inactiveSKU.equals(productSKU)) {
                                                        handlePurchase(purchase, false);
                                                        break;
                                                    }
                                                }
                                            } else if (isInactiveSixMonthId(productSKU)) {
                                                for (String inactiveSKU : inactiveSixMonthSkuIds) {
                                                    if (inactiveSKU.equals(productSKU)) {
                                                        handlePurchase(purchase, false);
                                                        break;
                                                    }
                                                }
                                            } else if (isInactiveTwelveMonthId(productSKU)) {
                                                for (String inactiveSKU : inactiveTwelveMonthSkuIds) {
                                                    if (inactiveSKU.equals(productSKU)) {
                                                        handlePurchase(purchase, false);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    activePurchase = true;
                                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    // Only the last pending entry is handed to
                                    // handlePendingPurchase.
                                    activePurchaseModel = purchase;
                                    pendingPurchase = true;
                                } else {
                                    purchase.getPurchaseState();
                                }
                            }
                        }
                        if (pendingPurchase && activePurchaseModel != null) {
                            BillingManager.getInstance().handlePendingPurchase(activePurchaseModel);
                        }
                        // If no entry was purchased, purchase state is cleared, even when a
                        // pending entry was found.
                        if (!activePurchase) {
                            clearPurchaseState();
                        }
                    } else {
                        clearPurchaseState();
                    }

                    // The in-app message request is made once per instance, with
                    // inAppMessagesRequested set before either path. Without a connection,
                    // startConnection(true) is called; otherwise transactional messages are shown
                    // for BillingManager's activity, with InAppMessageResponseHandler receiving
                    // the result.
                    if (!purchaseChecked) {
                        purchaseChecked = true;
                        BillingManager billingManager = BillingManager.getInstance();
                        billingManager.inAppMessagesRequested = true;
                        if (!billingManager.isConnected) {
                            billingManager.startConnection(true);
                        } else if (ActivityUtils.isActivityValid(billingManager.activity)) {
                            // Request the in-app messages for the transactional category
                            billingManager.billingClient.showInAppMessages(billingManager.activity,
                                    InAppMessageParams.newBuilder().addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL).build(),
                                    new InAppMessageResponseHandler(billingManager));
                        }
                    }
                }
            });
        }
    }


    /**
     * Builds a report naming the failed step, with method type 0 for connection or purchase flow,
     * 1 for the purchase query and blank labels for other values, logs it to Crashlytics, then
     * reacts to the error code.
     */
    @Override
    public void onQueryPurchasesFailed(int billingErrorCode, String debugMessage, int billingMethodType) {
        String handleSnackBarMessage = "";
        String billingMethodName = "";
        String purchaseFailedErrorMessage = "";
        switch (billingMethodType) {
            case 0: {
                billingMethodName = "establishConnection ";
                handleSnackBarMessage = "onPurchasesUpdated()";
                purchaseFailedErrorMessage = "Error occurred while BillingClient establish OR Purchase flow lunch failed.";
                break;
            }
            case 1: {
                billingMethodName = "queryPurchasesAsync ";
                handleSnackBarMessage = "onQueryPurchasesResponse()";
                purchaseFailedErrorMessage = "Error occurred while QueryPurchase failed.";
                break;
            }
        }
        String finalErrorMessage = ActivityUtils.buildErrorReport("InAppBilling", billingMethodName, handleSnackBarMessage, purchaseFailedErrorMessage, billingErrorCode, appName, debugMessage);
        if (FirebaseCrashlytics.getInstance() != null) {
            CollectionUtils.logToCrashlytics(finalErrorMessage, FirebaseCrashlytics.getInstance());
        }
        // Codes -2, -1, 2, 4, 8 and 12 show the debug message in a snackbar; 3 re-checks a
        // recorded purchase offline; 7 enables premium; other codes do nothing.
        switch (billingErrorCode) {
            case -2:
            case -1:
            case 2:
            case 4:
            case 8:
            case 12:
                showSnackbar(debugMessage);
                break;
            // With a recorded purchase, the saved purchase JSON decides. A null, empty or
            // unreadable record, no product ID or a zero purchase time clears it; a plan whose
            // period has ended clears it; the ad-free ID or an unknown ID stays purchased.
            // Example: a monthly plan bought 20 days ago stays, one bought 40 days ago is cleared.
            case 3:
                if (PurchasePreferences.getInstance().isPurchased()) {
                    Purchase lastSavedPurchaseObj = null;
                    String purchasedProdSku = "";
                    if (PurchasePreferences.getInstance().getPurchasedDetail() != null) {
                        lastSavedPurchaseObj = null;
                        if (!PurchasePreferences.getInstance().getPurchasedDetail().isEmpty()) {
                            try {
                                lastSavedPurchaseObj = getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (lastSavedPurchaseObj != null) {
                                int skuListSize = lastSavedPurchaseObj.getProducts().size();
                                if (skuListSize > 0) {
                                    for (String sku : lastSavedPurchaseObj.getProducts()) {
                                        if (sku != null && sku.length() > 0) {
                                            purchasedProdSku = sku;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The purchase time is what isPurchaseValid counts the plan period
                            // from. A zero value, or a missing product ID, clears the purchase.
                            long calculatedTime = 0;
                            if (lastSavedPurchaseObj != null) {
                                if (lastSavedPurchaseObj.getPurchaseTime() != 0) {
                                    calculatedTime = lastSavedPurchaseObj.getPurchaseTime();
                                }
                            }

                            if (!purchasedProdSku.isEmpty() && calculatedTime != 0) {
                                if (monthlySkuId.equals(purchasedProdSku)) {
                                    if (!isPurchaseValid(lastSavedPurchaseObj.getPurchaseTime(), monthlySkuId)) {
                                        clearPurchaseState();
                                    }
                                } else if (sixMonthSkuId.equals(purchasedProdSku)) {
                                    if (!isPurchaseValid(lastSavedPurchaseObj.getPurchaseTime(), sixMonthSkuId)) {
                                        clearPurchaseState();
                                    }
                                } else if (twelveMonthSkuId.equals(purchasedProdSku)) {
                                    if (!isPurchaseValid(lastSavedPurchaseObj.getPurchaseTime(), twelveMonthSkuId)) {
                                        clearPurchaseState();
                                    }
                                } else if (isInactiveMonthlyId(purchasedProdSku)) {
                                    for (String inactiveSKU : inactiveMonthlySkuIds) {
                                        if (inactiveSKU.equals(purchasedProdSku)) {
                                            if (!isPurchaseValid(lastSavedPurchaseObj.getPurchaseTime(), inactiveSKU)) {
                                                clearPurchaseState();
                                            }
                                            break;
                                        }
                                    }
                                } else if (isInactiveSixMonthId(purchasedProdSku)) {
                                    for (String inactiveSKU : inactiveSixMonthSkuIds) {
                                        if (inactiveSKU.equals(purchasedProdSku)) {
                                            if (!isPurchaseValid(lastSavedPurchaseObj.getPurchaseTime(), inactiveSKU)) {
                                                clearPurchaseState();
                                            }
                                            break;
                                        }
                                    }
                                } else if (isInactiveTwelveMonthId(purchasedProdSku)) {
                                    for (String inactiveSKU : inactiveTwelveMonthSkuIds) {
                                        if (inactiveSKU.equals(purchasedProdSku)) {
                                            if (!isPurchaseValid(lastSavedPurchaseObj.getPurchaseTime(), inactiveSKU)) {
                                                clearPurchaseState();
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else {
                                clearPurchaseState();
                            }
                        } else {
                            clearPurchaseState();
                        }
                    } else {
                        clearPurchaseState();
                    }
                }
                break;
            // An empty purchaseType is not INAPP, so it takes the subscription path; both methods
            // set the same flags.
            case 7:
                if (purchaseType.equals(inAppType)) {
                    enablePremium();
                } else {
                    enablePremiumForSubs();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a Crashlytics report for a failed price parse and attaches the stored JSON for that
     * product: the saved string for an active plan, or for an inactive ID its entry from the
     * reparsed saved map when present. Other IDs get the bare "Price Details of" text, and the
     * report carries -1 as its code.
     */
    public final void logPriceDetailsError(String purchasedProdSku, Throwable e) {
        String debugData = "Query Inventory getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage();
        String priceDetails = "Price Details of";
        if (monthlySkuId.equals(purchasedProdSku)) {
            priceDetails = "Price Details of".concat(" MONTH : ").concat(PurchasePreferences.getInstance().getMonthlyPriceDetails());
        } else if (sixMonthSkuId.equals(purchasedProdSku)) {
            priceDetails = "Price Details of".concat(" SIX_MONTH : ").concat(PurchasePreferences.getInstance().getSixMonthPriceDetails());
        } else if (twelveMonthSkuId.equals(purchasedProdSku)) {
            priceDetails = "Price Details of".concat(" TWELVE_MONTH : ").concat(PurchasePreferences.getInstance().getTwelveMonthPriceDetails());
        } else if (isInactiveMonthlyId(purchasedProdSku)) {
            for (String inactiveSKU : inactiveMonthlySkuIds) {
                if (inactiveSKU.equals(purchasedProdSku)) {
                    // Reloading through getInactivePriceMap clears the same scratch map that
                    // onProductDetailsResponse fills.
                    getInactivePriceMap().putAll(getGson().fromJson(PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails(), getPriceMapType()));
                    ProductDetailsModel subsPriceDetails = null;
                    if (inactivePriceDetails != null && inactivePriceDetails.size() > 0 && inactivePriceDetails.containsKey(inactiveSKU)) {
                        subsPriceDetails = inactivePriceDetails.get(inactiveSKU);
                        priceDetails = "Price Details of".concat(" INACTIVE_MONTH_1 : ").concat(getGson().toJson(subsPriceDetails));
                    }
                    break;
                }
            }
        } else if (isInactiveSixMonthId(purchasedProdSku)) {
            for (String inactiveSKU : inactiveSixMonthSkuIds) {
                if (inactiveSKU.equals(purchasedProdSku)) {
                    getInactivePriceMap().putAll(getGson().fromJson(PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails(), getPriceMapType()));
                    ProductDetailsModel subsPriceDetails = null;
                    if (inactivePriceDetails != null && inactivePriceDetails.size() > 0 && inactivePriceDetails.containsKey(inactiveSKU)) {
                        subsPriceDetails = inactivePriceDetails.get(inactiveSKU);
                        priceDetails = "Price Details of".concat(" INACTIVE_MONTH_6 : ").concat(getGson().toJson(subsPriceDetails));
                    }
                    break;
                }
            }
        } else if (isInactiveTwelveMonthId(purchasedProdSku)) {
            for (String inactiveSKU : inactiveTwelveMonthSkuIds) {
                if (inactiveSKU.equals(purchasedProdSku)) {
                    getInactivePriceMap().putAll(getGson().fromJson(PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails(), getPriceMapType()));
                    ProductDetailsModel subsPriceDetails = null;
                    if (inactivePriceDetails != null && inactivePriceDetails.size() > 0 && inactivePriceDetails.containsKey(inactiveSKU)) {
                        subsPriceDetails = inactivePriceDetails.get(inactiveSKU);
                        priceDetails = "Price Details of".concat(" INACTIVE_MONTH_12 : ").concat(getGson().toJson(subsPriceDetails));
                    }
                    break;
                }
            }
        }

        String crashReport = ActivityUtils.buildErrorReport("InAppBilling", "Query Inventory", "onSkuDetailsResponse()", debugData, -1, appName, priceDetails);
        if (FirebaseCrashlytics.getInstance() != null) {
            CollectionUtils.logToCrashlytics(crashReport, FirebaseCrashlytics.getInstance());
        }
    }


    /**
     * The first argument is the purchase time in milliseconds; Calendar adds the plan's length by
     * ID, one month, six months or one year. The purchase is valid while that end is not before
     * now, so an end equal to now still counts. A null or zero time, an empty ID, the ad-free ID
     * or an unknown ID gives false.
     */
    public final Boolean isPurchaseValid(Long lastExpiredDate, String purchasedProdSku) {
        if (lastExpiredDate != null && lastExpiredDate != 0 && purchasedProdSku != null && !purchasedProdSku.equals("")) {
            Boolean purchaseValidity;
            Date newExpiryDateTime, currentDateTime, lastExpiredDateTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            lastExpiredDateTime = new Date(lastExpiredDate);
            currentDateTime = new Date();

            cal.setTime(lastExpiredDateTime);
            if (purchasedProdSku.equals(monthlySkuId)) {
                // Calendar clamps the day, so adding one month to the last day of a 31-day month
                // lands on the last day of a shorter next month.
                cal.add(Calendar.MONTH, 1);
                newExpiryDateTime = cal.getTime();
                String newExpiryDateTimeStr = sdf.format(newExpiryDateTime);
                purchaseValidity = !newExpiryDateTime.before(currentDateTime);
            } else if (purchasedProdSku.equals(sixMonthSkuId)) {
                cal.add(Calendar.MONTH, 6);
                newExpiryDateTime = cal.getTime();
                String newExpiryDateTimeStr = sdf.format(newExpiryDateTime);
                purchaseValidity = !newExpiryDateTime.before(currentDateTime);
            } else if (purchasedProdSku.equals(twelveMonthSkuId)) {
                cal.add(Calendar.YEAR, 1);
                newExpiryDateTime = cal.getTime();
                String newExpiryDateTimeStr = sdf.format(newExpiryDateTime);
                purchaseValidity = !newExpiryDateTime.before(currentDateTime);
            } else if (isInactiveMonthlyId(purchasedProdSku)) {
                // Starts false; the loop sets it only for the matching ID, which
                // isInactiveMonthlyId has already confirmed is present.
                purchaseValidity = false;
                for (String inactiveSKU : inactiveMonthlySkuIds) {
                    if (purchasedProdSku.equals(inactiveSKU)) {
                        cal.add(Calendar.MONTH, 1);
                        Date nextExpiryDateTime = cal.getTime();
                        String newExpiryDateTimeStr = sdf.format(nextExpiryDateTime);
                        purchaseValidity = !nextExpiryDateTime.before(currentDateTime);
                        break;
                    }
                }
            } else if (isInactiveSixMonthId(purchasedProdSku)) {
                purchaseValidity = false;
                for (String inactiveSKU : inactiveSixMonthSkuIds) {
                    if (purchasedProdSku.equals(inactiveSKU)) {
                        cal.add(Calendar.MONTH, 6);
                        Date nextExpiryDateTime = cal.getTime();
                        String newExpiryDateTimeStr = sdf.format(nextExpiryDateTime);
                        purchaseValidity = !nextExpiryDateTime.before(currentDateTime);
                        break;
                    }
                }
            } else if (isInactiveTwelveMonthId(purchasedProdSku)) {
                purchaseValidity = false;
                for (String inactiveSKU : inactiveTwelveMonthSkuIds) {
                    if (purchasedProdSku.equals(inactiveSKU)) {
                        cal.add(Calendar.YEAR, 1);
                        Date nextExpiryDateTime = cal.getTime();
                        String newExpiryDateTimeStr = sdf.format(nextExpiryDateTime);
                        purchaseValidity = !nextExpiryDateTime.before(currentDateTime);
                        break;
                    }
                }
            } else {
                purchaseValidity = false;
            }
            return purchaseValidity;
        }
        return false;
    }


    /**
     * True when the list holds at least one ID; the queries and the matching use these checks to
     * skip whole groups.
     */
    public final boolean hasInactiveMonthlyIds() {
        return inactiveMonthlySkuIds != null && inactiveMonthlySkuIds.size() > 0;
    }

    public final boolean hasInactiveSixMonthIds() {
        return inactiveSixMonthSkuIds != null && inactiveSixMonthSkuIds.size() > 0;
    }

    public final boolean hasInactiveTwelveMonthIds() {
        return inactiveTwelveMonthSkuIds != null && inactiveTwelveMonthSkuIds.size() > 0;
    }

    /**
     * Linear scan with equals; a null argument gives false, since no stored string equals null.
     */
    public final boolean isInactiveMonthlyId(String purchasedProdSku) {
        if (inactiveMonthlySkuIds == null || inactiveMonthlySkuIds.size() == 0) {
            return false;
        }
        for (String inactiveSKU : inactiveMonthlySkuIds) {
            if (inactiveSKU.equals(purchasedProdSku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear scan over the six-month list.
     */
    public final boolean isInactiveSixMonthId(String purchasedProdSku) {
        if (inactiveSixMonthSkuIds == null || inactiveSixMonthSkuIds.size() == 0) {
            return false;
        }
        for (String inactiveSKU : inactiveSixMonthSkuIds) {
            if (inactiveSKU.equals(purchasedProdSku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear scan over the twelve-month list.
     */
    public final boolean isInactiveTwelveMonthId(String purchasedProdSku) {
        if (inactiveTwelveMonthSkuIds == null || inactiveTwelveMonthSkuIds.size() == 0) {
            return false;
        }
        for (String inactiveSKU : inactiveTwelveMonthSkuIds) {
            if (inactiveSKU.equals(purchasedProdSku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The snackbar is anchored on the settings button, so nothing shows if that view was never
     * found; errors are swallowed.
     */
    public final void showSnackbar(String message) {
        try {
            if (settingButton != null && ActivityUtils.isActivityValid(this)) {
                Snackbar snackbar = Snackbar.make(settingButton, message, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The whole Purchase object is serialized with Gson and saved; onProductDetailsResponse and
     * onQueryPurchasesFailed read it back as a Purchase. adFree picks enablePremium, otherwise
     * enablePremiumForSubs.
     */
    public final void handlePurchase(Purchase purchasedProduct, boolean adFree) {
        String signedData = purchasedProduct.getOriginalJson();
        if (signedData != null) {
            signedData.isEmpty();
        }
        String inAppPurchaseData = getGson().toJson(purchasedProduct, Purchase.class);
        PurchasePreferences.getInstance().setPurchasedDetail(inAppPurchaseData);
        if (adFree) {
            enablePremium();
        } else {
            enablePremiumForSubs();
        }
    }

    /**
     * Clears the saved purchase JSON with a synchronous commit, then turns the purchased flag off
     * in preferences and in each singleton that enablePremium sets.
     */
    public final void clearPurchaseState() {
        PurchasePreferences preferences = PurchasePreferences.getInstance();
        preferences.editor.putString("purchased_detail", "");
        preferences.editor.commit();
        PurchasePreferences.getInstance().setPurchased(false);
        AdManager.getInstance().setPurchased(false);

        AudioPickerConfig.getInstance().isPurchased = false;
        FontManager.getInstance().isPremium = false;
        AppConfig.getInstance().isPurchased = false;
        PremiumFeatureConfig.getInstance().isPurchased = false;
        PremiumTemplateManager.getInstance().isPurchased = false;
    }

    /**
     * The preference is written first and each singleton copies the value read back from it, so
     * all flags match what PurchasePreferences reports.
     */
    public final void enablePremium() {
        PurchasePreferences.getInstance().setPurchased(true);
        FontManager.getInstance().isPremium = PurchasePreferences.getInstance().isPurchased();

        AppConfig.getInstance().isPurchased = PurchasePreferences.getInstance().isPurchased();
        PremiumFeatureConfig.getInstance().isPurchased = PurchasePreferences.getInstance().isPurchased();

        AudioPickerConfig.getInstance().isPurchased = PurchasePreferences.getInstance().isPurchased();

        AdManager.getInstance().setPurchased(PurchasePreferences.getInstance().isPurchased());
        PremiumTemplateManager.getInstance().isPurchased = PurchasePreferences.getInstance().isPurchased();
    }

    /**
     * Sets the same flags in the same way as enablePremium; callers choose between the two by
     * purchase type.
     */
    public final void enablePremiumForSubs() {

        PurchasePreferences.getInstance().setPurchased(true);
        FontManager.getInstance().isPremium = PurchasePreferences.getInstance().isPurchased();

        AppConfig.getInstance().isPurchased = PurchasePreferences.getInstance().isPurchased();
        PremiumFeatureConfig.getInstance().isPurchased = PurchasePreferences.getInstance().isPurchased();

        AudioPickerConfig.getInstance().isPurchased = PurchasePreferences.getInstance().isPurchased();

        AdManager.getInstance().setPurchased(PurchasePreferences.getInstance().isPurchased());
        PremiumTemplateManager.getInstance().isPurchased = PurchasePreferences.getInstance().isPurchased();
    }

    /**
     * Runs only on API 31 (S) and above, while exact alarms cannot be scheduled and the
     * is_alarm_permission_dialog_show preference is unset. It builds a custom dialog whose
     * checkbox, yes, no and close views get listeners that receive this activity.
     */
    public final void requestExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityUtils.isActivityValid(NEWBusinessCardMainActivity.this)) {
                AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                if (alarm != null && !alarm.canScheduleExactAlarms()) {
                    if (!PurchasePreferences.getInstance().preferences.getBoolean("is_alarm_permission_dialog_show", false)) {
                        TextView btnYes, btnNo;
                        CheckBox checkboxRE;
                        ImageView imgClose;

                        // A dialog already showing is kept, so repeated calls do not stack copies.
                        if (alarmDialog == null || !alarmDialog.isShowing()) {
                            if (ActivityUtils.isActivityValid(NEWBusinessCardMainActivity.this)) {
                                if (!isFinishing()) {
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View customLayout = inflater.inflate(R.layout.dialog_alarm_permission, null);

                                    btnYes = (TextView) customLayout.findViewById(R.id.txtViewRE_Yes);
                                    btnNo = (TextView) customLayout.findViewById(R.id.txtViewRE_No);
                                    imgClose = (ImageView) customLayout.findViewById(R.id.imageViewRE_close);

                                    checkboxRE = (AppCompatCheckBox) customLayout.findViewById(R.id.checkboxRE);
                                    AlertDialog.Builder builder;

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_NoActionBar_MinWidth);
                                    } else {
                                        builder = new AlertDialog.Builder(this);
                                    }

                                    builder.setView(customLayout);

                                    alarmDialog = builder.create();
                                    // The transparent window background leaves only the custom
                                    // layout visible, and outside taps do not close the dialog.
                                    if (alarmDialog.getWindow() != null) {
                                        alarmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    }
                                    if (alarmDialog != null) {
                                        alarmDialog.setCanceledOnTouchOutside(false);
                                    }

                                    checkboxRE.setOnCheckedChangeListener(new AlarmDialogCheckListener(this));

                                    btnNo.setOnClickListener(new AlarmDialogNoClickListener(this));

                                    imgClose.setOnClickListener(new AlarmDialogCloseClickListener(this));

                                    btnYes.setOnClickListener(new AlarmDialogYesClickListener(this));
                                    if (alarmDialog != null) {
                                        alarmDialog.show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * More apps opens the promo list through MoreAppManager; settings opens BaseFragmentActivity
     * with EXTRA_FRAGMENT_SIGNUP set to 1.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btnMoreApp) {
            MoreAppManager.getInstance().showMoreApps(this);
        } else if (viewId == R.id.btnSetting) {
            Intent intent = new Intent(this, BaseFragmentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 1);
            startActivity(intent);
        }
    }

    /**
     * After a price-change confirmation, the store's subscription management page is opened while
     * the activity is valid.
     */
    @Override
    public void onPriceChangeConfirmationResult() {
        if (ActivityUtils.isActivityValid(this))
            ActivityUtils.openUrl(this, "https://play.google.com/store/account/subscriptions");
    }

    /**
     * The anonymous TypeToken subclass keeps the generic map type Gson needs to build a HashMap of
     * String to ProductDetailsModel; it is created once and cached in priceMapType.
     */
    public final Type getPriceMapType() {
        if (priceMapType == null)
            priceMapType = new TypeToken<HashMap<String, ProductDetailsModel>>() {
            }.getType();
        return priceMapType;
    }

    public Type priceMapType;

    /**
     * Returns the same map each time, emptied, so earlier contents are gone; callers fill it at
     * once with putAll.
     */
    public final HashMap<String, ProductDetailsModel> getInactivePriceMap() {
        if (inactivePriceDetails == null) {
            inactivePriceDetails = new HashMap<String, ProductDetailsModel>();
        } else {
            inactivePriceDetails.clear();
        }
        return inactivePriceDetails;
    }

    /**
     * Lazily creates a plain Gson; onCreate assigns gson through this.
     */
    public final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Shows the no-connection snackbar while the activity is valid.
     */
    @Override
    public void onBillingClientRetryFailed(BillingManager.BillingErrorCode errorCode) {
        if (ActivityUtils.isActivityValid(this)) {
            showSnackbar(noConnectionMessage);
        }
        errorCode.ordinal();
    }
}
