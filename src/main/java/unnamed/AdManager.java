/*
 * Keeps one process-wide instance that holds at most one banner view, one loaded interstitial and
 * one loaded rewarded ad. Each full-screen ad is taken out of its field before it is shown, and a
 * new one is loaded when it is dismissed, so no shown ad is shown twice. The purchase flag set by
 * init or setPurchased blocks banners, native ads and interstitials, and dropping the held ads
 * goes with it. Rewarded ads are loaded and shown regardless of that flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/** Loads and shows the banner, interstitial and rewarded ads for users who have not purchased. */
public class AdManager {
    public static final String TAG = "AdManager";
    /**
     * Created on the first getInstance call; the same object then serves every screen.
     */
    private static AdManager instance;

    public enum BannerPosition {
        TOP, BOTTOM
    }

    /** Hears the outcome of a consent request; every callback is optional. */
    public interface ConsentListener {
        default void onConsentUpdated(boolean personalized) {
        }
    }

    public boolean isForceEnableConsentForm = false;
    public String consentTestDeviceId = "";
    public String publisherId = "";
    public boolean personalizedAds = false;
    private boolean purchased = false;
    private Context context;
    private AdView bannerView;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** The application calls this once at start. */
    public void init(Context context, String publisherId, boolean purchased) {
        // Keeps the application context so that loads started later from any screen hold no
        // activity. Until init runs, context is null and both load methods return at once.
        this.context = context.getApplicationContext();
        this.publisherId = publisherId;
        this.purchased = purchased;
    }

    public boolean hasPurchasedPro() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
        // Buying drops every held ad. Setting false loads nothing, so ads come back only on the
        // next load call.
        if (purchased) {
            destroyAds();
        }
    }

    /** Puts a banner into the container; loaded is told when it is in place. */
    public void loadBannerAd(FrameLayout container, Activity activity, boolean adaptive, BannerPosition position,
            AdLoadCallback<AdView> loaded) {
        if (purchased || container == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        // The old banner is destroyed before a new one replaces it, so only one AdView is kept at
        // a time.
        destroyBannerAd();
        bannerView = new AdView(activity);
        bannerView.loadAd(new AdRequest.Builder().build());
        container.removeAllViews();
        container.addView(bannerView);
        container.setVisibility(View.VISIBLE);
        // loaded is called right after loadAd is issued, not when the request finishes.
        if (loaded != null) {
            loaded.onAdLoaded(bannerView);
        }
    }

    /** Puts a native ad (the stand-in's labelled box) into the frame; with no ad ids the layout is hidden. */
    public void loadNativeAd(Activity activity, FrameLayout adView, LinearLayout layout, int size, boolean fullWidth, boolean noAdIds) {
        // layout is hidden on every early exit, so it must not be null, even when adView is null.
        if (purchased || noAdIds || adView == null || !ActivityUtils.isActivityValid(activity)) {
            layout.setVisibility(View.GONE);
            return;
        }
        AdView nativeView = new AdView(activity);
        nativeView.loadAd(new AdRequest.Builder().build());
        adView.removeAllViews();
        adView.addView(nativeView);
    }

    public void loadInterstitialAd(AdPlacement.Trigger trigger) {
        // Returns when an interstitial is already held, so repeated calls never replace a ready
        // ad.
        if (purchased || context == null || interstitialAd != null) {
            return;
        }
        InterstitialAd.load(context, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load only logs it. interstitialAd stays null, and the next show call
                // starts another load.
                Log.i(TAG, "Interstitial failed to load: " + error);
            }
        });
    }

    /** Shows the interstitial if it is ready, else lets the user go ahead at once. */
    public void showInterstitialAd(Activity activity, AdPlacement.Listener listener, AdPlacement.Trigger trigger,
            boolean showProgress) {
        final InterstitialAd ad = interstitialAd;
        // When nothing can be shown, the listener goes ahead at once and a load starts for next
        // time; the load does nothing for purchasers.
        if (purchased || ad == null || !ActivityUtils.isActivityValid(activity)) {
            listener.notLoadedYetGoAhead();
            loadInterstitialAd(trigger);
            return;
        }
        // The field is cleared before showing, so a second show call cannot show the same ad; the
        // next ad loads on dismiss.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed();
                loadInterstitialAd(trigger);
            }
        });
        if (showProgress) {
            listener.showProgressDialog();
            // With showProgress, the dialog stays up for 1000 ms before the ad shows. The activity
            // is checked again because it may have closed during that second.
            handler.postDelayed(() -> {
                listener.hideProgressDialog();
                if (ActivityUtils.isActivityValid(activity)) {
                    ad.show(activity);
                }
            }, 1000);
        } else {
            ad.show(activity);
        }
    }

    public void loadRewardedAd(RewardedAdHelper.Listener listener) {
        // There is no purchase check here, so rewarded ads load for purchasers too, and an ad
        // already held is kept.
        if (context == null || rewardedAd != null) {
            return;
        }
        RewardedAd.load(context, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                listener.onRewardedAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onRewardedAdFailedToLoad(error);
            }
        });
    }

    /** Shows the rewarded ad; the reward comes through onUserEarnedReward once it is shown. */
    public void showRewardedAd(Activity activity, RewardedAdHelper.Listener listener) {
        final RewardedAd ad = rewardedAd;
        if (ad == null) {
            // When no ad is ready, the user gets a retry message and a load starts with this
            // listener.
            listener.onAdErrorMessage("Video is not ready yet. Please try again.");
            loadRewardedAd(listener);
            return;
        }
        rewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.onRewardedAdShown();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onRewardedAdClosed();
                // Reloads with the same listener, so its onRewardedAdLoaded fires again for the
                // next ad.
                loadRewardedAd(listener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                listener.onRewardedAdFailedToShow(error, error.getMessage());
            }
        });
        ad.show(activity, listener::onUserEarnedReward);
    }

    public void pauseAds() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    public void resumeAds() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    public void destroyBannerAd() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Drops the held full-screen ads by clearing their fields; only the banner has a destroy step.
     */
    public void destroyAds() {
        destroyBannerAd();
        interstitialAd = null;
        rewardedAd = null;
    }
}
