/*
 * Runs a premium paywall screen on top of the Play Billing library. onCreate reads product ids,
 * prices and texts from resources, and onCreateView binds the views. onViewCreated lays out
 * one-time, subscription or both options and asks BillingManager to query product details and
 * connect. Product details return to onProductDetailsResponse, which caches prices as JSON in
 * PurchasePreferences and redraws them. Owned purchases return to onQueryPurchasesResponse, which
 * stores the purchase and sets the premium flag on several app-wide holders. SUBSCRIPTION_TYPE,
 * CURRANT_PURCHASE_TYPE and the LIVE_ ids hold the shared selection state that clicks, layouts and
 * price updates all read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.weddingcardmaker.videomaker.R;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registered as BillingManager's listener in onResume and as the click listener for its options,
 * buttons and links in onViewCreated. The purchase-list and product-detail callbacks move their
 * view work onto the main thread through baseActivity.runOnUiThread.
 */
public class PremiumPurchaseFragment extends BaseAppFragment
        implements View.OnClickListener,
        BillingManager.BillingUpdatesListener {
    /**
     * Static, so every instance shares it; onCreate parses it from DEFAULT_PURCHASE_SELECTION.
     * Codes 1 to 3 select the monthly, six-month and twelve-month tiers and 4 selects the one-time
     * product, which is how resetSubscriptionType and showBothPurchaseLayout read it.
     */
    public static int defaultPurchaseSelection;
    /**
     * Auto-scroll loop for the card strip, created in onCreateView; releaseResources removes the
     * pending callback and drops both.
     */
    Handler handler;
    Runnable runnable;
    /**
     * Created lazily by getGson and dropped by releaseResources; any later getGson call creates a
     * fresh one, so code running after release still gets a working instance.
     */
    private Gson gson;
    /**
     * Cached by getSkuDetailsType for decoding the inactive-price maps.
     */
    private Type type;
    private DecimalFormat decimalFormat;
    /**
     * Wraps the subscription button. updateSubsOptionsUi stops the shimmer only when the user owns
     * the selected tier and it auto-renews, and keeps it running in every other case it handles.
     */
    private ShimmerFrameLayout shimmerEffect;
    private Button btnInAppPurchase, btnConsume;
    private Button btnSubsPurchase;
    /**
     * Scratch map for decoded inactive-price JSON. getSkuDetailsMap clears it on every call, so it
     * only holds the map decoded right after that call; code that reads it must finish before the
     * next getSkuDetailsMap call.
     */
    private HashMap<String, ProductDetailsModel> skuDetailsHashMap;
    private ImageView btnClose;
    /**
     * keywordSixMonths and keywordTwelveMonths are badges shown on the selected six- or
     * twelve-month tier; no code here makes keywordOneMonth visible.
     */
    private TextView tempButton, txtAppNamePro, txtOneTimePrice, txtOneTimeCurrency,
            txtOneTimePurchaseHeaderText, txtOneTimeOffer, txtSixMonthlyPrice,
            txtOneMonthLabel, txtPerMonthLabel, txtSubsDescription, txtOneMonthPrice,
            txtOneMonthCurrency, txtMonthlyPrice, txtPerSixMonthLabel, txtSixMonthCurrency,
            txtSixMonthPrice, txtSixMonthFullPrice, txtSixMonthLabel,
            txtTwelveMonthLabel, txtPerTwelveMonthLabel, txtViewTermsOfUseLink,
            txtViewPrivacyPolicyLink, txtViewRestorePurchase, btnRestoreSubs, txtViewNoCommitTagLine,
            txtYearlyPrice, txtTwelveMonthPrice, txtTwelveMonthFullPrice, txtTwelveMonthCurrency,
            keywordTwelveMonths, keywordSixMonths, keywordOneMonth;
    /**
     * viewAllPurchase and relativeWhiteSimmerBg are shown together by showPurchaseContainers and
     * hidden together once a one-time purchase is owned.
     */
    private LinearLayout laySuccessOneTimePurchased, viewAllPurchase, containerLinkClick;
    private LinearLayout
            layOneTime,
            laySixMonths,
            layOneMonths,
            layTwelveMonths,
            relativeWhiteSimmerBg;
    private RelativeLayout
            layOneMonthOfferLabel,
            laySixMonthOfferLabel,
            layTwelveMonthOfferLabel,
            containerOneTimePurchase,
            containerSubPurchase;
    private LinearLayout containerSubsDetails;
    /**
     * Asset paths of the feature cards, filled in onViewCreated; the adapter receives this same
     * list object, so clearing it also empties the strip.
     */
    public ArrayList<String> premiumCardList = new ArrayList<>();
    private RecyclerView listAllPremium;
    private PremiumCardAdapter premiumAdapter;
    private Purchase purchaseToConsume = null;
    /**
     * Armed just before a purchase flow launches. It is cleared when that flow fails to launch,
     * the billing client cannot connect, a purchase query fails or the dialog is shown.
     * handlePurchaseResult shows the celebration only while it is set, so purchases found by an
     * ordinary query or a restore do not show it.
     */
    private boolean isCelebrationDialogShow = false;
    /**
     * Together with runnableLaunchPurchaseFlow, reopens the purchase click gate after a delay; see
     * isPurchaseFlowLaunch.
     */
    private Handler handlerLaunchPurchaseFlow;
    private Runnable runnableLaunchPurchaseFlow;
    /**
     * Texts loaded from resources in onCreate. Several are String.format patterns, such as the buy
     * label that receives the one-time price or the description lines that receive a tier's price.
     */
    private String btnContinue = "",
            purchase_text_nothing_to_restore = "",
            btnManageSubscriptions = "",
            btnResubscribe = "",
            btnConsume_ = "",
            app_subs_description = "",
            purchase_text_restored_successfully = "",
            purchase_restore_try_again = "",
            PRICE_CURRENCY = "";
    private String app_name_pro = "";
    private String app_subs_description_monthly_price = "";
    private String app_subs_description_six_monthly_price = "";
    private String app_subs_description_yearly_price = "";
    private String btn_buy = "";
    private String errNoUnableToConnect = "";
    private String terms_of_use_link = "";
    private String privacy_policy_link = "";

    /**
     * Current product ids per offer, from resources in onCreate. An empty subscription id leaves
     * that tier out of the product query and hides its row in hideUnavailableSubsOptions.
     */
    private String ACTIVE_PURCHASE_ID_AD_FREE = "";
    private String ACTIVE_MONTHLY_PURCHASE_ID = "";
    private String ACTIVE_SIX_MONTHLY_PURCHASE_ID = "";
    private String ACTIVE_TWELVE_MONTHLY_PURCHASE_ID = "";

    /**
     * Older product ids per tier, from string arrays in onCreate. Owning any of them counts as
     * owning that tier. Their prices are cached together as one JSON map per tier in
     * PurchasePreferences, not under the tier's single key.
     */
    private ArrayList<String> SUBS_MONTHLY_INACTIVE_IDS_LIST = new ArrayList<>();
    private ArrayList<String> SUBS_SIX_MONTHS_INACTIVE_IDS_LIST = new ArrayList<>();
    private ArrayList<String> SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST = new ArrayList<>();

    /**
     * The product id each tier currently shows and sells: its ACTIVE_ id by default, or an
     * inactive id the user owns. getLiveProductId maps tier codes 1, 2 and 3 to these.
     * updateSubsPrices picks its price source by comparing them with the active id and the
     * inactive lists.
     */
    private String LIVE_MONTHLY_PURCHASE_ID = "";
    private String LIVE_SIX_MONTHLY_PURCHASE_ID = "";
    private String LIVE_TWELVE_MONTHLY_PURCHASE_ID = "";

    /**
     * Resource fallback texts shown by the updateActive*Prices methods when no cached product
     * details can be used for a tier's active id.
     */
    private String ACTIVE_MONTHLY_PURCHASE_AMOUNT = "";
    private String ACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT = "";
    private String ACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT = "";

    /**
     * Resource fallback texts used the same way for inactive ids by the updateInactive*Prices
     * methods.
     */
    private String INACTIVE_MONTHLY_PURCHASE_AMOUNT = "";
    private String INACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT = "";
    private String INACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT = "";
    private String INACTIVE_PER_MONTH_OF_SIX_MONTHLY = "";
    private String INACTIVE_PER_MONTH_OF_TWELVE_MONTHLY = "";
    private String INACTIVE_SIX_MONTH_OFFER_LABEL = "";
    private String INACTIVE_TWELVE_MONTH_OFFER_LABEL = "";
    private String INACTIVE_LIFE_TIME_OFFER_LABEL = "";
    private String INACTIVE_DEFAULT_SIX_MONTH_OFFER = "";
    private String INACTIVE_DEFAULT_TWELVE_MONTH_OFFER = "";

    /**
     * The one-time fallback already includes its currency, unlike the subscription amounts, which
     * are shown next to PRICE_CURRENCY.
     */
    private String ACTIVE_LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY = "";
    private String ACTIVE_LIFE_TIME_PURCHASE_ORIGINAL_AMOUNT = "";
    private String ACTIVE_PER_MONTH_OF_SIX_MONTHLY = "";
    private String ACTIVE_PER_MONTH_OF_TWELVE_MONTHLY = "";
    private String ACTIVE_SIX_MONTH_OFFER_LABEL = "";
    private String ACTIVE_TWELVE_MONTH_OFFER_LABEL = "";
    private String ACTIVE_LIFE_TIME_OFFER_LABEL = "";
    private String ACTIVE_DEFAULT_SIX_MONTH_OFFER = "";
    private String ACTIVE_DEFAULT_TWELVE_MONTH_OFFER = "";
    private String ACTIVE_DEFAULT_LIFE_TIME_OFFER = "";

    /**
     * Auto-scroll step: 6 pixels every 50 ms, about 120 pixels per second.
     */
    private int dx = 6;
    int durationInMS = 50;
    /**
     * Purchase click gate. A purchase-related click clears it before acting, and
     * runnableLaunchPurchaseFlow sets it back after the posted delay, so repeated taps inside that
     * window start no second flow.
     */
    private boolean isPurchaseFlowLaunch = true;
    /**
     * Re-enable delay for tier clicks: 1000 ms when the click launched a flow and 0 when it did
     * not. A tap on the tier already selected leaves it at its last value.
     */
    private int delayInMillis = 0;
    /**
     * Fixed re-enable delay for the buy buttons and the one-time card.
     */
    private final int delayInMillisForPurchaseBtn = 800;
    /**
     * Replaced with the app_name resource in onCreate, then used in the format patterns and error
     * reports.
     */
    private String appNAME = "CardMaker";
    /**
     * PURCHASE_TYPE_* hold the resource strings naming one-time, subscription and both.
     * APPLICATION_PURCHASE_TYPE picks the layout, and QUERY_INVENTORY_APPLICATION_PURCHASE_TYPE
     * picks which products are queried. CURRANT_PURCHASE_TYPE records what the user has selected
     * now, which launchInAppPurchase and launchSubsPurchase check.
     */
    private String PURCHASE_TYPE_INAPP = "", PURCHASE_TYPE_SUB = "", PURCHASE_TYPE_BOTH = "", APPLICATION_PURCHASE_TYPE = "", CURRANT_PURCHASE_TYPE = "",
            QUERY_INVENTORY_APPLICATION_PURCHASE_TYPE = "";
    /**
     * Selected option: 1 monthly, 2 six-month and 3 twelve-month, as getLiveProductId maps them.
     * It is 0 after the one-time card is tapped, and defaultPurchaseSelection after a reset, which
     * may be 4. Values outside 1 to 3 highlight no tier and make getCurrentSubscriptionId empty.
     */
    private int SUBSCRIPTION_TYPE = 0;

    /**
     * Fallback for a live inactive twelve-month id without usable cached details: fills the
     * currency, both price slots and the yearly description from resources. Nothing is set unless
     * all four views are still bound, and any formatting error is printed and ignored.
     */
    public final void updateInactiveTwelveMonthPrices() {
        try {
            if (txtTwelveMonthCurrency != null) {
                if (txtTwelveMonthFullPrice != null) {
                    if (txtYearlyPrice != null) {
                        if (txtTwelveMonthPrice != null) {

                            // PRICE_CURRENCY supplies the currency for every resource fallback, so
                            // these texts show it next to a bare amount.
                            txtTwelveMonthCurrency.setText(PRICE_CURRENCY);
                            txtTwelveMonthFullPrice.setText(INACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT);
                            txtTwelveMonthPrice.setText(INACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT);
                            txtYearlyPrice.setText(String.format(app_subs_description_yearly_price,
                                    INACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT));
                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fallback one-time label: the btn_buy pattern filled with the resource price, used by
     * refreshOneTimePrice when no cached one-time offer exists.
     */
    public final void updateOneTimePriceText() {

        if (txtOneTimePrice != null)
            txtOneTimePrice.setText(String.format(btn_buy, ACTIVE_LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY));
    }

    /**
     * Fallback for the active monthly id when its cached details are missing, cannot be decoded or
     * lack a price; runs only while all three views are bound.
     */
    public final void updateActiveMonthlyPrices() {
        try {
            if (txtOneMonthCurrency != null) {
                if (txtOneMonthPrice != null) {
                    if (txtMonthlyPrice != null) {

                        txtOneMonthCurrency.setText(PRICE_CURRENCY);
                        txtOneMonthPrice.setText(ACTIVE_MONTHLY_PURCHASE_AMOUNT);
                        txtMonthlyPrice.setText(String.format(app_subs_description_monthly_price,
                                ACTIVE_MONTHLY_PURCHASE_AMOUNT));

                    }
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fallback for the active six-month id. The full amount goes into the full-price slot and the
     * per-month resource into the per-month slot, matching how updateSubsPrices fills them from
     * live prices.
     */
    public final void updateActiveSixMonthPrices() {
        try {
            if (txtSixMonthCurrency != null) {
                if (txtSixMonthFullPrice != null) {
                    if (txtSixMonthlyPrice != null) {
                        if (txtSixMonthPrice != null) {

                            txtSixMonthCurrency.setText(PRICE_CURRENCY);
                            txtSixMonthFullPrice.setText(ACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT);
                            txtSixMonthPrice.setText(ACTIVE_PER_MONTH_OF_SIX_MONTHLY);
                            txtSixMonthlyPrice.setText(String.format(app_subs_description_six_monthly_price,
                                    ACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT));

                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fallback for the active twelve-month id, laid out the same way as the six-month one.
     */
    public final void updateActiveTwelveMonthPrices() {
        try {
            if (txtTwelveMonthCurrency != null) {
                if (txtTwelveMonthFullPrice != null) {
                    if (txtYearlyPrice != null) {
                        if (txtTwelveMonthPrice != null) {

                            txtTwelveMonthCurrency.setText(PRICE_CURRENCY);
                            txtTwelveMonthFullPrice.setText(ACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT);
                            txtTwelveMonthPrice.setText(ACTIVE_PER_MONTH_OF_TWELVE_MONTHLY);
                            txtYearlyPrice.setText(String.format(app_subs_description_yearly_price,
                                    ACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT));
                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Shows the purchase area and its backdrop; onOneTimePurchased and the owned one-time branch
     * of onViewCreated hide both again.
     */
    public final void showPurchaseContainers() {

        if (viewAllPurchase != null)
            viewAllPurchase.setVisibility(View.VISIBLE);

        if (relativeWhiteSimmerBg != null)
            relativeWhiteSimmerBg.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the celebration flag first, so later purchase callbacks in the same query do not show
     * it again. Then shows PremiumDialogFragment in a full-screen theme, only while the activity
     * is valid and this fragment is attached.
     */
    public final void showCelebrationDialog() {
        isCelebrationDialogShow = false;
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
            if (fragmentManager != null) {
                PremiumDialogFragment fragmentDialog = new PremiumDialogFragment();
                fragmentDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                fragmentDialog.show(fragmentManager, PremiumDialogFragment.class.getName());
            }
        }
    }

    /**
     * Runs from both onDestroy and onDetach, so every step checks before freeing and the second
     * run changes nothing. Removing the callbacks stops the card auto-scroll and any pending
     * re-enable of purchase clicks, so neither runs after the fragment is gone.
     */
    public final void releaseResources() {

        if (gson != null) {
            gson = null;
        }

        if (decimalFormat != null) {
            decimalFormat = null;
        }

        if (purchaseToConsume != null) {
            purchaseToConsume = null;
        }

        if (appNAME != null) {
            appNAME = null;
        }

        if (premiumCardList != null) {
            premiumCardList.clear();
            premiumCardList = null;
        }

        if (shimmerEffect != null) {
            // Runs the shimmer layout's own detach handling before the reference is dropped, so
            // its animation does not keep running.
            shimmerEffect.onDetachedFromWindow();
            shimmerEffect = null;
        }

        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }

        if (handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null) {
            handlerLaunchPurchaseFlow.removeCallbacks(runnableLaunchPurchaseFlow);
            handlerLaunchPurchaseFlow = null;
            runnableLaunchPurchaseFlow = null;
        }
    }

    /**
     * Shows msg for a long duration. Null or empty messages are ignored. btnConsume serves only as
     * the view Snackbar climbs from to find a parent, so once onDestroyView has nulled it nothing
     * is shown. Errors are printed and swallowed.
     */
    public final void showSnackbar(String msg) {
        try {
            if (msg != null && !msg.isEmpty()) {
                if (btnConsume != null) {
                    if (ActivityUtils.isActivityValid(baseActivity)) {
                        if (isAdded()) {
                            Snackbar.make(btnConsume, msg, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void hideInAppButtons() {
        if (btnInAppPurchase != null)
            btnInAppPurchase.setVisibility(View.GONE);

        if (btnConsume != null)
            btnConsume.setVisibility(View.GONE);

    }

    /**
     * Common end point for each purchased product found by onQueryPurchasesResponse. It saves the
     * purchase JSON that getAlreadyPurchasedId, getPurchaseToken, isPurchaseFlowNeeded and
     * launchSubsPurchase later read. Then it unlocks the one-time or the subscription UI.
     */
    public final void handlePurchaseResult(Purchase purchase, boolean isOneTimePurchase) {
        PurchasePreferences.getInstance().setPurchasedDetail(getGson().toJson(purchase));
        // Only a flow launched from this screen arms the flag. In that case a one-time product or
        // an auto-renewing subscription shows the celebration, while a subscription that no longer
        // renews does not.
        if (isCelebrationDialogShow) {
            if (purchase.isAutoRenewing()) {
                showCelebrationDialog();
            } else if (isOneTimePurchase) {
                showCelebrationDialog();
            }
        }
        // A restore tap sets this flag before querying. Clearing it here makes the success message
        // appear once, even when several purchased products are handled in one pass.
        if (BillingManager.getInstance().isRestoreRequested) {
            BillingManager.getInstance().isRestoreRequested = false;
            showSnackbar(purchase_text_restored_successfully);
        }
        if (isOneTimePurchase) {
            onOneTimePurchased(purchase);
        } else {
            onSubsPurchased();
        }
    }

    public final void hideSubsButton() {
        if (btnSubsPurchase != null)
            btnSubsPurchase.setVisibility(View.GONE);
    }

    /**
     * Reports to Crashlytics a failure while reading or caching a product's details in
     * onProductDetailsResponse. The report carries the cached JSON for the product's tier, or, for
     * an inactive id, just that id's entry from the decoded cached map, so the data that failed
     * can be examined.
     */
    public final void logPriceDetailsError(String productId, Throwable e) {
        String errorMessage = "Query Inventory getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage();
        String priceDetails = "Price Details of";
        if (ACTIVE_MONTHLY_PURCHASE_ID.equals(productId)) {
            priceDetails = "Price Details of".concat(" MONTH : ").concat(PurchasePreferences.getInstance().getMonthlyPriceDetails());
        } else if (ACTIVE_SIX_MONTHLY_PURCHASE_ID.equals(productId)) {
            priceDetails = "Price Details of".concat(" SIX_MONTH : ").concat(PurchasePreferences.getInstance().getSixMonthPriceDetails());
        } else if (ACTIVE_TWELVE_MONTHLY_PURCHASE_ID.equals(productId)) {
            priceDetails = "Price Details of".concat(" TWELVE_MONTH : ").concat(PurchasePreferences.getInstance().getTwelveMonthPriceDetails());
        } else if (isMonthlyInactiveId(productId)) {
            for (String sub : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                if (sub.equals(productId)) {
                    // getSkuDetailsMap clears the shared map first, so the lookup below only sees
                    // this tier's cached map.
                    getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails(), getSkuDetailsType()));
                    if (skuDetailsHashMap != null && skuDetailsHashMap.size() > 0 && skuDetailsHashMap.containsKey(sub)) {
                        ProductDetailsModel productDetails = skuDetailsHashMap.get(sub);
                        priceDetails = "Price Details of".concat(" INACTIVE_MONTH_1 : ").concat(getGson().toJson(productDetails));
                    }
                    break;
                }
            }
        } else if (isSixMonthInactiveId(productId)) {
            for (String sub : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                if (sub.equals(productId)) {
                    getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails(), getSkuDetailsType()));
                    if (skuDetailsHashMap != null && skuDetailsHashMap.size() > 0 && skuDetailsHashMap.containsKey(sub)) {
                        ProductDetailsModel productDetails = skuDetailsHashMap.get(sub);
                        priceDetails = "Price Details of".concat(" INACTIVE_MONTH_6 : ").concat(getGson().toJson(productDetails));
                    }
                    break;
                }
            }
        } else if (isTwelveMonthInactiveId(productId)) {
            for (String sub : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                if (sub.equals(productId)) {
                    getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails(), getSkuDetailsType()));
                    if (skuDetailsHashMap != null && skuDetailsHashMap.size() > 0 && skuDetailsHashMap.containsKey(sub)) {
                        ProductDetailsModel productDetails = skuDetailsHashMap.get(sub);
                        priceDetails = "Price Details of".concat(" INACTIVE_MONTH_12 : ").concat(getGson().toJson(productDetails));
                    }
                    break;
                }
            }
        }

        // -1 stands in for a billing response code, since this failure comes from parsing and not
        // from the billing client.
        String crashlyticsMessage = ActivityUtils.buildErrorReport("InAppBilling",
                "Query Inventory",
                "onSkuDetailsResponse()",
                errorMessage,
                -1,
                appNAME,
                priceDetails);
        if (FirebaseCrashlytics.getInstance() != null) {
            CollectionUtils.logToCrashlytics(crashlyticsMessage, FirebaseCrashlytics.getInstance());
        }
    }

    public final void hideOneTimeSuccess() {

        if (laySuccessOneTimePurchased != null)
            laySuccessOneTimePurchased.setVisibility(View.GONE);

        if (containerOneTimePurchase != null)
            containerOneTimePurchase.setVisibility(View.GONE);
    }

    /**
     * Draws the one-time card unselected (grey border, black text) and hides the in-app buttons.
     * Tier clicks call it so the one-time card loses its highlight when a subscription is picked.
     */
    public final void styleOneTimeOption() {
        hideInAppButtons();
        if (layOneTime != null)
            layOneTime.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_round_rect_gray_new));
        if (txtOneTimePurchaseHeaderText != null)
            txtOneTimePurchaseHeaderText.setTextColor(Color.BLACK);
        if (txtOneTimePrice != null)
            txtOneTimePrice.setTextColor(Color.BLACK);
        if (txtOneTimeCurrency != null)
            txtOneTimeCurrency.setTextColor(Color.BLACK);
        if (txtOneTimeOffer != null)
            txtOneTimeOffer.setTextColor(Color.WHITE);
        if (txtOneTimeOffer != null)
            txtOneTimeOffer.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_sky_blue));
    }

    /**
     * Hides the tier list and the subscription purchase area; the one-time-only layout and the
     * owned one-time states use it.
     */
    public final void hideSubsDetails() {
        if (containerSubsDetails != null)
            containerSubsDetails.setVisibility(View.GONE);

        if (containerSubPurchase != null)
            containerSubPurchase.setVisibility(View.GONE);
    }

    /**
     * Returns all three tiers to the unselected look (black and grey text, grey border) and hides
     * the subscription button and the tier badges. updateSubsOptionsUi calls it first, then shows
     * the button and highlights the selected tier. Each tier is restyled only if all its views are
     * bound and the fragment is attached.
     */
    public final void resetSubsOptionStyles() {
        hideSubsButton();
        if (keywordTwelveMonths != null && keywordSixMonths != null && keywordOneMonth != null) {
            keywordTwelveMonths.setVisibility(View.GONE);
            keywordSixMonths.setVisibility(View.GONE);
            keywordOneMonth.setVisibility(View.GONE);
        }
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (txtOneMonthLabel != null) {
                if (txtOneMonthPrice != null) {
                    if (txtPerMonthLabel != null) {
                        if (txtOneMonthCurrency != null) {
                            if (layOneMonths != null) {
                                txtOneMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                                txtOneMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                                txtPerMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                txtOneMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                                layOneMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_gray));
                            }
                        }
                    }
                }
            }
        }
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (txtSixMonthLabel != null) {
                if (txtPerSixMonthLabel != null) {
                    if (txtSixMonthPrice != null) {
                        if (txtSixMonthFullPrice != null) {
                            if (txtSixMonthCurrency != null) {
                                if (laySixMonths != null) {
                                    txtSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                                    txtPerSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                    txtSixMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                    txtSixMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                                    txtSixMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                    laySixMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_gray));
                                }
                            }
                        }
                    }
                }
            }
        }

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (txtTwelveMonthLabel != null) {
                if (txtPerTwelveMonthLabel != null) {
                    if (txtTwelveMonthPrice != null) {
                        if (txtTwelveMonthFullPrice != null) {
                            if (txtTwelveMonthCurrency != null) {
                                if (layTwelveMonths != null) {
                                    txtTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                                    txtPerTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                    txtTwelveMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                    txtTwelveMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                                    txtTwelveMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                    layTwelveMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_gray));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counterpart of showSuccessOneTimeViews: hides the one-time success block and shows the
     * restore link, restore button and tag line.
     */
    public final void showRestoreViews() {
        if (laySuccessOneTimePurchased != null)
            laySuccessOneTimePurchased.setVisibility(View.GONE);
        if (txtViewRestorePurchase != null)
            txtViewRestorePurchase.setVisibility(View.VISIBLE);
        if (btnRestoreSubs != null)
            btnRestoreSubs.setVisibility(View.VISIBLE);
        if (txtViewNoCommitTagLine != null)
            txtViewNoCommitTagLine.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the one-time buy label from the cached one-time details that onProductDetailsResponse
     * stores. It falls back to updateOneTimePriceText when nothing is cached, the cache decodes to
     * null, or the cache has no one-time offer. Malformed cached JSON is rethrown as a
     * RuntimeException instead of falling back.
     */
    public final void refreshOneTimePrice() {

        // The in-app button always reads as continue; the price sits in txtOneTimePrice.
        if (btnInAppPurchase != null)
            btnInAppPurchase.setText(btnContinue);


        if (PurchasePreferences.getInstance().getLifeTimePriceDetails() != null && !PurchasePreferences.getInstance().getLifeTimePriceDetails().isEmpty()) {
            try {
                ProductDetailsModel lifeTimeProductDetails = getGson().fromJson(PurchasePreferences.getInstance().getLifeTimePriceDetails(), ProductDetailsModel.class);
                if (lifeTimeProductDetails != null) {
                    String crashlyticsMessage = " >>> updateInAppPriceByCurrency <<< : lifeTimeProductDetails -> " + lifeTimeProductDetails;

                    // The one-time offer kept in the cached model; a model stored without it uses
                    // the resource price.
                    OneTimeOfferDetails mOneTimeSubOfferDetail = lifeTimeProductDetails.getOneTimePurchaseOfferDetails();

                    if (mOneTimeSubOfferDetail != null) {
                        // Micros to units: 9,990,000 micros is 9.99 and keeps its formatted text.
                        // 10,000,000 is 10.0, so formatPriceText drops the trailing .00.
                        float price = (mOneTimeSubOfferDetail.getPriceAmountMicros()) / 1000000.0f;
                        txtOneTimePrice.setText(String.format(btn_buy, formatPriceText(price, mOneTimeSubOfferDetail.getFormattedPrice())));
                    } else {
                        updateOneTimePriceText();
                    }
                } else {
                    updateOneTimePriceText();
                }
            } catch (JsonSyntaxException e) {
                throw new RuntimeException(e);
            }
        } else {
            updateOneTimePriceText();
        }
    }

    /**
     * Hides the row, offer label and description line of each tier whose ACTIVE_ id resource is
     * empty; inactive ids are not considered here. Each tier is hidden only if all three of its
     * views are bound.
     */
    public final void hideUnavailableSubsOptions() {
        if (ACTIVE_MONTHLY_PURCHASE_ID == null || ACTIVE_MONTHLY_PURCHASE_ID.isEmpty()) {
            if (layOneMonths != null) {
                if (layOneMonthOfferLabel != null) {
                    if (txtMonthlyPrice != null) {
                        layOneMonths.setVisibility(View.GONE);
                        layOneMonthOfferLabel.setVisibility(View.GONE);
                        txtMonthlyPrice.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (ACTIVE_SIX_MONTHLY_PURCHASE_ID == null || ACTIVE_SIX_MONTHLY_PURCHASE_ID.isEmpty()) {
            if (laySixMonths != null) {
                if (laySixMonthOfferLabel != null) {
                    if (txtSixMonthlyPrice != null) {
                        laySixMonths.setVisibility(View.GONE);
                        laySixMonthOfferLabel.setVisibility(View.GONE);
                        txtSixMonthlyPrice.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (ACTIVE_TWELVE_MONTHLY_PURCHASE_ID == null || ACTIVE_TWELVE_MONTHLY_PURCHASE_ID.isEmpty()) {
            if (layTwelveMonths != null) {
                if (layTwelveMonthOfferLabel != null) {
                    if (txtYearlyPrice != null) {
                        layTwelveMonths.setVisibility(View.GONE);
                        layTwelveMonthOfferLabel.setVisibility(View.GONE);
                        txtYearlyPrice.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Fills the three tiers' price views in turn, each from the best source. That is the cached
     * details for the ACTIVE_ id when it is live, the cached inactive map when an inactive id is
     * live, and resource strings when those are missing or hold no price. onProductDetailsResponse
     * calls it after caching, and onQueryPurchasesResponse after changing a live id. A live id
     * that matches neither source leaves the tier's views unchanged.
     */
    public final void updateSubsPrices() {
        // Monthly tier: shows the whole price with its currency code; there is no per-month split
        // to compute.
        if (getLiveProductId(1).equals(ACTIVE_MONTHLY_PURCHASE_ID)) {
            if (PurchasePreferences.getInstance().getMonthlyPriceDetails() != null && !PurchasePreferences.getInstance().getMonthlyPriceDetails().isEmpty()) {
                ProductDetailsModel oneMonthProductDetails;
                try {
                    // Cached JSON that cannot be decoded is treated as absent and falls through to
                    // the resource prices.
                    oneMonthProductDetails = getGson().fromJson(PurchasePreferences.getInstance().getMonthlyPriceDetails(), ProductDetailsModel.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    oneMonthProductDetails = null;
                }
                if (oneMonthProductDetails != null) {
                    PricingOfferDetails mOneMonthSubOfferDetail = AppUtils.getSubsPriceDetails(oneMonthProductDetails);
                    if (mOneMonthSubOfferDetail != null) {
                        // Play reports prices in micros, millionths of the currency unit:
                        // 4,990,000 becomes 4.99.
                        float oneMonthPriceInMicros = (mOneMonthSubOfferDetail.getPriceAmountMicros()) / 1000000.0f;
                        if (txtOneMonthCurrency != null) {
                            if (txtOneMonthPrice != null) {
                                if (txtMonthlyPrice != null) {

                                    txtOneMonthCurrency.setText(mOneMonthSubOfferDetail.getPriceCurrencyCode());
                                    txtOneMonthPrice.setText(formatPriceText(oneMonthPriceInMicros, mOneMonthSubOfferDetail.getFormattedPrice()));
                                    txtMonthlyPrice.setText(String.format(app_subs_description_monthly_price, mOneMonthSubOfferDetail.getPriceCurrencyCode() + " " + formatPriceText(oneMonthPriceInMicros, mOneMonthSubOfferDetail.getFormattedPrice())));

                                }
                            }
                        }
                    } else {
                        updateActiveMonthlyPrices();
                    }
                } else {
                    updateActiveMonthlyPrices();
                }
            } else {
                updateActiveMonthlyPrices();
            }
        } else if (isMonthlyInactiveId(getLiveProductId(1))) {
            for (String sub : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                // Stops at the live inactive id. The decoded map holds every cached inactive
                // monthly id, so the entry is fetched by that id; a map without it leaves the
                // views as they were.
                if (getLiveProductId(1).equals(sub)) {
                    if (PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails() != null && !PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails().isEmpty()) {
                        try {
                            // A decode failure is printed and leaves the just-cleared map empty,
                            // so the containsKey check below fails.
                            getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails(), getSkuDetailsType()));
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        if (skuDetailsHashMap != null && skuDetailsHashMap.size() > 0 && skuDetailsHashMap.containsKey(sub)) {

                            ProductDetailsModel oneMonthProductDetails = skuDetailsHashMap.get(sub);

                            if (oneMonthProductDetails != null) {
                                PricingOfferDetails mOneMonthSubOfferDetail = AppUtils.getSubsPriceDetails(oneMonthProductDetails);
                                if (mOneMonthSubOfferDetail != null) {
                                    float oneMonthPriceInMicros = (mOneMonthSubOfferDetail.getPriceAmountMicros()) / 1000000.0f;
                                    if (txtOneMonthCurrency != null) {
                                        if (txtOneMonthPrice != null) {
                                            if (txtMonthlyPrice != null) {

                                                txtOneMonthCurrency.setText(mOneMonthSubOfferDetail.getPriceCurrencyCode());
                                                txtOneMonthPrice.setText(formatPriceText(oneMonthPriceInMicros, mOneMonthSubOfferDetail.getFormattedPrice()));
                                                txtMonthlyPrice.setText(String.format(app_subs_description_monthly_price, mOneMonthSubOfferDetail.getPriceCurrencyCode() + " " + formatPriceText(oneMonthPriceInMicros, mOneMonthSubOfferDetail.getFormattedPrice())));

                                            }
                                        }
                                    }
                                } else {
                                    updateInactiveMonthlyPrices();
                                }
                            } else {
                                updateInactiveMonthlyPrices();
                            }
                        }
                    } else {
                        updateInactiveMonthlyPrices();
                    }
                    break;
                }
            }
        }

        // Monthly price in micros for the live monthly id, or 0 when none is cached; the six- and
        // twelve-month savings below are computed against it.
        long activePriceInMicros = getActivePriceMicros();
        if (getLiveProductId(2).equals(ACTIVE_SIX_MONTHLY_PURCHASE_ID)) {
            if (PurchasePreferences.getInstance().getSixMonthPriceDetails() != null && !PurchasePreferences.getInstance().getSixMonthPriceDetails().isEmpty()) {
                ProductDetailsModel sixMonthProductDetails;
                try {
                    sixMonthProductDetails = getGson().fromJson(PurchasePreferences.getInstance().getSixMonthPriceDetails(), ProductDetailsModel.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    sixMonthProductDetails = null;
                }
                if (sixMonthProductDetails != null) {
                    PricingOfferDetails mSixMonthSubOfferDetail = AppUtils.getSubsPriceDetails(sixMonthProductDetails);
                    if (mSixMonthSubOfferDetail != null) {
                        float sixMonthPriceInMicros = (mSixMonthSubOfferDetail.getPriceAmountMicros()) / 1000000.0f;
                        // The per-month figure is rounded up to a whole number: 29.99 / 6 =
                        // 4.998..., shown as 5. The full price keeps Play's formatted text.
                        float sixMonthlyPriceInMicros = sixMonthPriceInMicros / 6f;
                        if (txtSixMonthCurrency != null) {
                            if (txtSixMonthFullPrice != null) {
                                if (txtSixMonthlyPrice != null) {
                                    if (txtSixMonthPrice != null) {

                                        txtSixMonthCurrency.setText(mSixMonthSubOfferDetail.getPriceCurrencyCode());
                                        txtSixMonthPrice.setText(String.valueOf((int) Math.ceil(sixMonthlyPriceInMicros)));
                                        txtSixMonthFullPrice.setText(formatPriceText(sixMonthPriceInMicros, mSixMonthSubOfferDetail.getFormattedPrice()));
                                        txtSixMonthlyPrice.setText(String.format(app_subs_description_six_monthly_price, mSixMonthSubOfferDetail.getPriceCurrencyCode() + " " + formatPriceText(sixMonthPriceInMicros, mSixMonthSubOfferDetail.getFormattedPrice())));
                                        // Compares one month's price, scaled to six months, with
                                        // the six-month price. For 4.99 monthly and 24.99 for six
                                        // months: 100 - 24.99 / 29.94 * 100 = 16.53, rounded up to
                                        // 17.
                                        calculateDiscountPercent(1,
                                                activePriceInMicros,
                                                2,
                                                (mSixMonthSubOfferDetail.getPriceAmountMicros()));

                                    }
                                }
                            }
                        }
                    } else {
                        updateActiveSixMonthPrices();
                    }
                } else {
                    updateActiveSixMonthPrices();
                }
            } else {
                updateActiveSixMonthPrices();
            }
        } else if (isSixMonthInactiveId(getLiveProductId(2))) {
            for (String sub : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                if (getLiveProductId(2).equals(sub)) {
                    if (PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails() != null && !PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails().isEmpty()) {
                        try {
                            getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails(), getSkuDetailsType()));
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        if (skuDetailsHashMap != null && skuDetailsHashMap.size() > 0 && skuDetailsHashMap.containsKey(sub)) {
                            ProductDetailsModel sixMonthProductDetails = skuDetailsHashMap.get(sub);
                            if (sixMonthProductDetails != null) {
                                PricingOfferDetails mSixMonthSubOfferDetail = AppUtils.getSubsPriceDetails(sixMonthProductDetails);
                                if (mSixMonthSubOfferDetail != null) {
                                    float sixMonthPriceInMicros = (mSixMonthSubOfferDetail.getPriceAmountMicros()) / 1000000.0f;
                                    // Same per-month rounding as the active six-month branch.
                                    float sixMonthlyPriceInMicros = sixMonthPriceInMicros / 6f;
                                    if (txtSixMonthCurrency != null) {
                                        if (txtSixMonthFullPrice != null) {
                                            if (txtSixMonthlyPrice != null) {
                                                if (txtSixMonthPrice != null) {

                                                    txtSixMonthCurrency.setText(mSixMonthSubOfferDetail.getPriceCurrencyCode());
                                                    txtSixMonthPrice.setText(String.valueOf((int) Math.ceil(sixMonthlyPriceInMicros)));
                                                    txtSixMonthFullPrice.setText(formatPriceText(sixMonthPriceInMicros, mSixMonthSubOfferDetail.getFormattedPrice()));
                                                    txtSixMonthlyPrice.setText(String.format(app_subs_description_six_monthly_price, mSixMonthSubOfferDetail.getPriceCurrencyCode() + " " + formatPriceText(sixMonthPriceInMicros, mSixMonthSubOfferDetail.getFormattedPrice())));
                                                    calculateDiscountPercent(1,
                                                            activePriceInMicros,
                                                            2,
                                                            (mSixMonthSubOfferDetail.getPriceAmountMicros()));

                                                }
                                            }
                                        }
                                    }
                                } else {
                                    updateInactiveSixMonthPrices();
                                }
                            } else {
                                updateInactiveSixMonthPrices();
                            }
                        }
                    } else {
                        updateInactiveSixMonthPrices();
                    }
                    break;
                }
            }
        }

        // Read again for the twelve-month tier; the cached monthly details are not changed in
        // between, so the value matches the first read.
        activePriceInMicros = getActivePriceMicros();

        if (getLiveProductId(3).equals(ACTIVE_TWELVE_MONTHLY_PURCHASE_ID)) {
            if (PurchasePreferences.getInstance().getTwelveMonthPriceDetails() != null && !PurchasePreferences.getInstance().getTwelveMonthPriceDetails().isEmpty()) {
                ProductDetailsModel twelveMonthProductDetails;
                try {
                    twelveMonthProductDetails = getGson().fromJson(PurchasePreferences.getInstance().getTwelveMonthPriceDetails(), ProductDetailsModel.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    twelveMonthProductDetails = null;
                }
                if (twelveMonthProductDetails != null) {
                    PricingOfferDetails mTwelveMonthSubOfferDetail = AppUtils.getSubsPriceDetails(twelveMonthProductDetails);
                    if (mTwelveMonthSubOfferDetail != null) {
                        float twelveMonthPriceInMicros = (mTwelveMonthSubOfferDetail.getPriceAmountMicros()) / 1000000.0f;
                        // 47.99 / 12 = 3.999..., so the per-month slot shows 4.
                        float yearlyPriceInMicros = twelveMonthPriceInMicros / 12f;

                        if (txtTwelveMonthCurrency != null) {
                            if (txtTwelveMonthFullPrice != null) {
                                if (txtYearlyPrice != null) {
                                    if (txtTwelveMonthPrice != null) {

                                        txtTwelveMonthCurrency.setText(mTwelveMonthSubOfferDetail.getPriceCurrencyCode());
                                        txtTwelveMonthPrice.setText(String.valueOf((int) Math.ceil(yearlyPriceInMicros)));
                                        txtTwelveMonthFullPrice.setText(formatPriceText(twelveMonthPriceInMicros, mTwelveMonthSubOfferDetail.getFormattedPrice()));
                                        txtYearlyPrice.setText(String.format(app_subs_description_yearly_price, mTwelveMonthSubOfferDetail.getPriceCurrencyCode() + " " + formatPriceText(twelveMonthPriceInMicros, mTwelveMonthSubOfferDetail.getFormattedPrice())));
                                        // Twelve-month saving: 4.99 monthly scales to 59.88, and a
                                        // price of 47.99 gives 100 - 80.14 = 19.86, rounded up to
                                        // 20.
                                        calculateDiscountPercent(1,
                                                activePriceInMicros,
                                                3,
                                                (mTwelveMonthSubOfferDetail.getPriceAmountMicros()));
                                    }
                                }
                            }
                        }
                    } else {
                        updateActiveTwelveMonthPrices();
                    }
                } else {
                    updateActiveTwelveMonthPrices();
                }
            } else {
                updateActiveTwelveMonthPrices();
            }
        } else if (isTwelveMonthInactiveId(getLiveProductId(3))) {
            for (String sub : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                if (getLiveProductId(3).equals(sub)) {
                    if (PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails() != null && !PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails().isEmpty()) {
                        try {
                            getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails(), getSkuDetailsType()));
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        if (skuDetailsHashMap != null && skuDetailsHashMap.size() > 0 && skuDetailsHashMap.containsKey(sub)) {

                            ProductDetailsModel twelveMonthProductDetails = skuDetailsHashMap.get(sub);
                            if (twelveMonthProductDetails != null) {
                                PricingOfferDetails mtTwelveMonthsSubOfferDetail = AppUtils.getSubsPriceDetails(twelveMonthProductDetails);
                                if (mtTwelveMonthsSubOfferDetail != null) {
                                    float twelveMonthsPriceInMicros = (mtTwelveMonthsSubOfferDetail.getPriceAmountMicros()) / 1000000.0f;
                                    // Same per-month rounding for an inactive twelve-month id.
                                    float twelveMonthlyPriceInMicros = twelveMonthsPriceInMicros / 12f;

                                    if (txtTwelveMonthCurrency != null) {
                                        if (txtTwelveMonthFullPrice != null) {
                                            if (txtYearlyPrice != null) {
                                                if (txtTwelveMonthPrice != null) {

                                                    txtTwelveMonthCurrency.setText(mtTwelveMonthsSubOfferDetail.getPriceCurrencyCode());
                                                    txtTwelveMonthPrice.setText(String.valueOf((int) Math.ceil(twelveMonthlyPriceInMicros)));
                                                    txtTwelveMonthFullPrice.setText(formatPriceText(twelveMonthsPriceInMicros, mtTwelveMonthsSubOfferDetail.getFormattedPrice()));
                                                    txtYearlyPrice.setText(String.format(app_subs_description_yearly_price, mtTwelveMonthsSubOfferDetail.getPriceCurrencyCode() + " " + formatPriceText(twelveMonthsPriceInMicros, mtTwelveMonthsSubOfferDetail.getFormattedPrice())));
                                                    calculateDiscountPercent(1,
                                                            activePriceInMicros,
                                                            3,
                                                            (mtTwelveMonthsSubOfferDetail.getPriceAmountMicros()));

                                                }
                                            }
                                        }
                                    }
                                } else {
                                    updateInactiveTwelveMonthPrices();
                                }
                            } else {
                                updateInactiveTwelveMonthPrices();
                            }
                        }
                    } else {
                        updateInactiveTwelveMonthPrices();
                    }
                    break;
                }
            }
        }


        // app_name_pro and app_subs_description are format patterns that take the app name; they
        // are set on every call, whatever each tier's outcome.
        if (txtAppNamePro != null)
            txtAppNamePro.setText(String.format(app_name_pro, appNAME));


        if (txtSubsDescription != null)
            txtSubsDescription.setText(String.format(app_subs_description, appNAME));
    }

    /**
     * Shows the one-time buy button and keeps the consume button hidden.
     */
    public final void showInAppButton() {
        if (btnInAppPurchase != null)
            btnInAppPurchase.setVisibility(View.VISIBLE);
        if (btnConsume != null)
            btnConsume.setVisibility(View.GONE);
    }

    /**
     * Restyles the tiers for the current SUBSCRIPTION_TYPE, then labels the subscription button
     * from the stored purchase. The label is manage when the selected tier is owned and
     * auto-renews, resubscribe when it is owned but no longer renews, and continue otherwise.
     */
    public final void updateSubsOptionsUi() {
        resetSubsOptionStyles();
        showSubsButton();
        // Values other than 1 to 3, such as 0 after choosing one-time or a default of 4, match no
        // case and leave every tier in the unselected look set above.
        switch (SUBSCRIPTION_TYPE) {
            case 1:
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

                    if (keywordSixMonths != null && keywordTwelveMonths != null && keywordOneMonth != null) {
                        if (txtOneMonthLabel != null) {
                            if (txtPerMonthLabel != null) {
                                if (txtOneMonthPrice != null) {
                                    if (txtOneMonthCurrency != null) {
                                        if (layOneMonths != null) {

                                            // The monthly tier has no badge, so all three badges
                                            // are hidden when it is selected.
                                            keywordSixMonths.setVisibility(View.GONE);
                                            keywordTwelveMonths.setVisibility(View.GONE);
                                            keywordOneMonth.setVisibility(View.GONE);

                                            txtOneMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                                            txtPerMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                            txtOneMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                                            txtOneMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                                            layOneMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    if (keywordSixMonths != null && keywordTwelveMonths != null && keywordOneMonth != null) {
                        if (txtSixMonthLabel != null) {
                            if (txtPerSixMonthLabel != null) {
                                if (txtSixMonthPrice != null) {
                                    if (txtSixMonthCurrency != null) {
                                        if (txtSixMonthFullPrice != null) {
                                            if (laySixMonths != null) {
                                                // Six-month selection shows its badge. In the
                                                // selected look the per-month price and currency
                                                // stay grey, while the full price and label turn
                                                // blue.
                                                keywordSixMonths.setVisibility(View.VISIBLE);
                                                keywordTwelveMonths.setVisibility(View.GONE);
                                                keywordOneMonth.setVisibility(View.GONE);
                                                txtSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                                                txtPerSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                                txtSixMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                                txtSixMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                                                txtSixMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                                laySixMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                break;
            case 3:
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    if (keywordSixMonths != null) {
                        if (keywordTwelveMonths != null) {
                            if (keywordOneMonth != null) {
                                if (txtTwelveMonthLabel != null) {
                                    if (txtPerTwelveMonthLabel != null) {
                                        if (txtTwelveMonthPrice != null) {
                                            if (txtTwelveMonthFullPrice != null) {
                                                if (txtTwelveMonthCurrency != null) {
                                                    if (layTwelveMonths != null) {

                                                        // Both branches make the same change, so the
                                                        // twelve-month badge ends up visible whatever its
                                                        // previous state.
                                                        if (keywordTwelveMonths.getVisibility() == View.VISIBLE) {
                                                            keywordTwelveMonths.setVisibility(View.VISIBLE);
                                                            keywordSixMonths.setVisibility(View.GONE);
                                                            keywordOneMonth.setVisibility(View.GONE);
                                                        } else {
                                                            keywordTwelveMonths.setVisibility(View.VISIBLE);
                                                            keywordSixMonths.setVisibility(View.GONE);
                                                            keywordOneMonth.setVisibility(View.GONE);
                                                        }
                                                        txtTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                                                        txtPerTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                                        txtTwelveMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                                        txtTwelveMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                                                        txtTwelveMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                                                        layTwelveMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }


        // Compared with the stored purchase below; with no tier selected this is empty and cannot
        // match a stored product id.
        String subscriptionId = getCurrentSubscriptionId();
        // Both the purchased flag and a non-empty stored purchase are needed; if either is
        // missing, the plain continue label below is used.
        if (PurchasePreferences.getInstance().isPurchased() && PurchasePreferences.getInstance().getPurchasedDetail() != null && !PurchasePreferences.getInstance().getPurchasedDetail().isEmpty()) {


            Purchase item = null;
            try {
                item = getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (item != null) {
                item.getProducts();
                String gotId = "";
                // Only the first non-empty product id of the stored purchase is used, as in the
                // other readers of the stored purchase.
                if (item.getProducts().size() > 0) {
                    for (String productId : item.getProducts()) {
                        if (productId != null && productId.length() > 0) {
                            gotId = productId;
                            break;
                        }
                    }
                }
                if (!gotId.isEmpty() && subscriptionId.equals(gotId)) {
                    // A renewing plan gets the manage label and a still button; a plan that no
                    // longer renews keeps shimmering beside the resubscribe label. Both
                    // re-highlight the owned tier and hide the one-time area through
                    // updateSubsOwnedStyle.
                    if (item.isAutoRenewing()) {
                        if (btnSubsPurchase != null)
                            btnSubsPurchase.setText(btnManageSubscriptions);

                        if (shimmerEffect != null)
                            shimmerEffect.hideShimmer();

                        updateSubsOwnedStyle();
                    } else {
                        if (btnSubsPurchase != null)
                            btnSubsPurchase.setText(btnResubscribe);

                        if (shimmerEffect != null)
                            shimmerEffect.showShimmer(true);

                        updateSubsOwnedStyle();
                    }
                } else {
                    // The stored purchase is for another tier or for the one-time product, so this
                    // tier is offered normally.
                    if (btnSubsPurchase != null) {
                        btnSubsPurchase.setText(btnContinue);
                        if (shimmerEffect != null)
                            shimmerEffect.showShimmer(true);
                    }
                }
            }
        } else {
            // Nothing marked purchased, or nothing stored: continue label with the shimmer
            // running.
            if (btnSubsPurchase != null) {
                btnSubsPurchase.setText(btnContinue);
                if (shimmerEffect != null)
                    shimmerEffect.showShimmer(true);
            }
        }
    }

    public final void showSubsButton() {
        if (btnSubsPurchase != null)
            btnSubsPurchase.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes a purchase locally. It blanks the stored purchase JSON, clears the premium flag here
     * and in each app-wide holder, points every tier back to its ACTIVE_ id, and rebuilds the
     * layout for APPLICATION_PURCHASE_TYPE. With isFromQuery true the selection also returns to
     * the default; with false it is kept.
     */
    public final void resetPurchaseState(boolean isFromQuery) {
        PurchasePreferences prefsHolder = PurchasePreferences.getInstance();
        // After this, getAlreadyPurchasedId, getPurchaseToken and the other readers of the stored
        // purchase see none.
        prefsHolder.editor.putString("purchased_detail", "");
        prefsHolder.editor.commit();
        // Each app-wide holder below gets the same flag as PurchasePreferences, so they all agree
        // on the premium state.
        PurchasePreferences.getInstance().setPurchased(false);
        AdManager.getInstance().setPurchased(false);
        FontManager.getInstance().isPremium = false;
        AppConfig.getInstance().isPurchased = false;
        PremiumTemplateManager.getInstance().isPurchased = false;
        AudioPickerConfig.getInstance().isPurchased = false;
        resetSubscriptionType(isFromQuery);
        // An inactive id made live for an earlier purchase no longer applies, so each tier sells
        // its ACTIVE_ id again.
        LIVE_MONTHLY_PURCHASE_ID = ACTIVE_MONTHLY_PURCHASE_ID;
        LIVE_SIX_MONTHLY_PURCHASE_ID = ACTIVE_SIX_MONTHLY_PURCHASE_ID;
        LIVE_TWELVE_MONTHLY_PURCHASE_ID = ACTIVE_TWELVE_MONTHLY_PURCHASE_ID;
        // Reaching here during a restore means nothing purchased was found, so the one-shot
        // restore flag turns into the nothing-to-restore message.
        if (BillingManager.getInstance().isRestoreRequested) {
            BillingManager.getInstance().isRestoreRequested = false;
            showSnackbar(purchase_text_nothing_to_restore);
        }
        // The layout methods also redraw prices and styles, so the screen reflects the reset at
        // once.
        if (isInAppPurchaseType()) {
            showInAppLayout();
        } else if (isSubsPurchaseType()) {
            showSubsLayout();
        } else if (isBothPurchaseType()) {
            showBothPurchaseLayout();
        }
    }

    /**
     * Shows the one-time success block and hides the restore link, restore button and tag line,
     * since there is nothing left to buy or restore.
     */
    public final void showSuccessOneTimeViews() {
        if (laySuccessOneTimePurchased != null)
            laySuccessOneTimePurchased.setVisibility(View.VISIBLE);
        if (txtViewRestorePurchase != null)
            txtViewRestorePurchase.setVisibility(View.GONE);
        if (btnRestoreSubs != null)
            btnRestoreSubs.setVisibility(View.GONE);
        if (txtViewNoCommitTagLine != null)
            txtViewNoCommitTagLine.setVisibility(View.GONE);
    }

    /**
     * Unlocks premium in PurchasePreferences and each app-wide holder, and replaces the purchase
     * area with the success block. The argument is not read, which is why onQueryPurchasesFailed
     * can pass null.
     */
    public final void onOneTimePurchased(Purchase inAppPurchase) {
        PurchasePreferences.getInstance().setPurchased(true);
        FontManager.getInstance().isPremium = true;
        AppConfig.getInstance().isPurchased = true;
        AdManager.getInstance().setPurchased(true);
        PremiumTemplateManager.getInstance().isPurchased = true;
        AudioPickerConfig.getInstance().isPurchased = true;

        // The hide calls clear every purchase control before showSuccessOneTimeViews replaces them
        // with the success block.
        hideInAppButtons();
        hideOneTimeSuccess();
        hideSubsButton();
        hideSubsDetails();
        if (containerSubsDetails != null)
            containerSubsDetails.setVisibility(View.GONE);

        if (viewAllPurchase != null)
            viewAllPurchase.setVisibility(View.GONE);

        if (relativeWhiteSimmerBg != null)
            relativeWhiteSimmerBg.setVisibility(View.GONE);
        showSuccessOneTimeViews();
        String tag = AppConstants.TAG;
        if (btnConsume != null)
            btnConsume.setVisibility(View.GONE);
    }

    /**
     * Returns the first non-empty product id of the stored purchase. It returns empty when the
     * user is not marked purchased, nothing is stored or the JSON does not decode; callers treat
     * empty as nothing owned.
     */
    public final String getAlreadyPurchasedId() {
        String gotId = "";
        if (PurchasePreferences.getInstance().isPurchased() && PurchasePreferences.getInstance().getPurchasedDetail() != null && !PurchasePreferences.getInstance().getPurchasedDetail().isEmpty()) {
            Purchase purchase = null;
            try {
                purchase = getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (purchase != null) {
                purchase.getProducts();
                if (purchase.getProducts().size() > 0) {
                    String crashlyticsMessage = " >>> getAlreadyPurchasedId <<< : purchase.getProducts() -> " + purchase.getProducts();
                    for (String productId : purchase.getProducts()) {
                        if (productId != null && productId.length() > 0) {
                            gotId = productId;
                            break;
                        }
                    }
                }
            }
        }
        return gotId;
    }

    /**
     * Unlocks premium the same way as a one-time purchase, but keeps the tiers on screen and
     * restyles them, so the owned tier shows the manage or resubscribe label.
     */
    public final void onSubsPurchased() {
        PurchasePreferences.getInstance().setPurchased(true);
        FontManager.getInstance().isPremium = true;
        AppConfig.getInstance().isPurchased = true;
        AdManager.getInstance().setPurchased(true);
        PremiumTemplateManager.getInstance().isPurchased = true;
        AudioPickerConfig.getInstance().isPurchased = true;
        updateSubsOptionsUi();
    }

    /**
     * Token of the stored purchase, or empty when the user is not marked purchased, nothing is
     * stored, the JSON does not decode or the token is empty. launchSubsPurchaseFlow passes it
     * along with the new product.
     */
    public final String getPurchaseToken() {
        Purchase purchase = null;
        if (PurchasePreferences.getInstance().isPurchased()) {
            if (PurchasePreferences.getInstance().getPurchasedDetail() != null && !PurchasePreferences.getInstance().getPurchasedDetail().isEmpty()) {
                try {
                    purchase = getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // A stored purchase with an empty token also yields empty, the same as having none.
        if (purchase != null && purchase.getPurchaseToken() != null && !purchase.getPurchaseToken().isEmpty()) {
            return purchase.getPurchaseToken();
        }
        return "";
    }

    /**
     * Turns tier codes 1, 2 and 3 into 1, 6 and 12 months, scales the old price to the new length,
     * and returns the saving as a whole percent rounded up. Callers here always pass code 1 for
     * the old tier, so the integer ratio newMonthCount / oldMonthCount is exactly the new month
     * count. Example: old 5,000,000 micros, new code 2 at 24,000,000 gives base 5.0 * 6 = 30.0,
     * and 100 - 24 / 30 * 100 = 20.
     */
    public final int calculateDiscountPercent(int oldMonthCount, long oldSubPriceInMicros, int newMonthCount, long newSubPriceInMicros) {
        switch (oldMonthCount) {
            case 1:
                oldMonthCount = 1;
                break;
            case 2:
                oldMonthCount = 6;
                break;
            case 3:
                oldMonthCount = 12;
                break;
            default:
                oldMonthCount = 0;
                break;
        }

        switch (newMonthCount) {
            case 1:
                newMonthCount = 1;
                break;
            case 2:
                newMonthCount = 6;
                break;
            case 3:
                newMonthCount = 12;
                break;
            default:
                newMonthCount = 0;
                break;
        }
        float basePrice = (oldSubPriceInMicros / 1000000.0f) * (newMonthCount / oldMonthCount);
        float newSubPrice = newSubPriceInMicros / 1000000.0f;
        // A new price above the scaled base gives a negative value: 36 against a base of 30 gives
        // -20.
        return (int) Math.ceil(100 - ((newSubPrice / basePrice) * 100));
    }

    /**
     * Drops a .00 from Play's formatted price when the amount is whole: 10.0 turns "$10.00" into
     * "$10", while 9.99 keeps "$9.99". Only the literal .00 is removed, so a format using a comma
     * as decimal separator is returned unchanged.
     */
    public final String formatPriceText(float price, String formattedPrice) {
        // price % 1 is the fractional part: about 0.99 for 9.99 and exactly 0 for 10.0.
        if (price % 1 != 0) {
            return formattedPrice;
        }
        return formattedPrice.replace(".00", "");
    }

    /**
     * Lazily creates the shared Gson, so every reader of the stored JSON gets an instance,
     * including readers running after releaseResources.
     */
    public final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Takes a tier code as its parameter, which hides the field of the same name; codes other than
     * 1 to 3 give an empty id.
     */
    public final String getLiveProductId(int SUBSCRIPTION_TYPE) {
        switch (SUBSCRIPTION_TYPE) {
            case 1:
                return LIVE_MONTHLY_PURCHASE_ID;
            case 2:
                return LIVE_SIX_MONTHLY_PURCHASE_ID;
            case 3:
                return LIVE_TWELVE_MONTHLY_PURCHASE_ID;
        }
        return "";
    }

    /**
     * Same source choice as the monthly branch of updateSubsPrices, but returns raw micros. It
     * returns 0 when the live monthly id matches neither source, nothing is cached, or the details
     * hold no price; decoding errors are printed and also give 0.
     */
    public final long getActivePriceMicros() {
        long price = 0;
        if (getLiveProductId(1).equals(ACTIVE_MONTHLY_PURCHASE_ID)) {
            if (PurchasePreferences.getInstance().getMonthlyPriceDetails() != null && !PurchasePreferences.getInstance().getMonthlyPriceDetails().isEmpty()) {
                ProductDetailsModel lifeTimeProductDetails = null;
                try {
                    lifeTimeProductDetails = getGson().fromJson(PurchasePreferences.getInstance().getMonthlyPriceDetails(), ProductDetailsModel.class);
                    String crashlyticsMessage = " >>> updateInAppPriceByCurrency <<< :monthlyProductDetails  -> " + lifeTimeProductDetails;
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (lifeTimeProductDetails != null) {
                    PricingOfferDetails mOneMonthSubOfferDetail = AppUtils.getSubsPriceDetails(lifeTimeProductDetails);
                    if (mOneMonthSubOfferDetail != null) {
                        price = (mOneMonthSubOfferDetail.getPriceAmountMicros());
                    }
                }
            }
        } else if (isMonthlyInactiveId(getLiveProductId(1))) {
            for (String sub : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                if (getLiveProductId(1).equals(sub)) {
                    if (PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails() != null && !PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails().isEmpty()) {
                        try {
                            getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails(), getSkuDetailsType()));
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        if (skuDetailsHashMap != null && skuDetailsHashMap.size() > 0 && skuDetailsHashMap.containsKey(sub)) {

                            ProductDetailsModel oneMonthProductDetails = skuDetailsHashMap.get(sub);

                            if (oneMonthProductDetails != null) {
                                PricingOfferDetails mOneMonthSubOfferDetail = AppUtils.getSubsPriceDetails(oneMonthProductDetails);
                                if (mOneMonthSubOfferDetail != null) {
                                    price = (mOneMonthSubOfferDetail.getPriceAmountMicros());
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        return price;
    }

    /**
     * Live id of the selected tier, or empty when SUBSCRIPTION_TYPE is outside 1 to 3, so
     * comparisons against a stored purchase then find no match.
     */
    public final String getCurrentSubscriptionId() {
        switch (SUBSCRIPTION_TYPE) {
            case 1:
                return getLiveProductId(1);
            case 2:
                return getLiveProductId(2);
            case 3:
                return getLiveProductId(3);
        }
        return "";
    }

    /**
     * Returns the shared map emptied, creating it on first use. Every caller adds a freshly
     * decoded map right away, so entries from a different tier never mix in.
     */
    public final HashMap<String, ProductDetailsModel> getSkuDetailsMap() {
        if (skuDetailsHashMap == null) {
            skuDetailsHashMap = new HashMap<>();
        } else {
            skuDetailsHashMap.clear();
        }
        return skuDetailsHashMap;
    }

    /**
     * The TypeToken subclass captures HashMap<String, ProductDetailsModel>, so Gson can rebuild
     * the cached maps with typed values; it is built once and reused.
     */
    public final Type getSkuDetailsType() {
        if (type == null) {
            type = new TypeToken<HashMap<String, ProductDetailsModel>>() {
            }.getType();
        }
        return type;
    }

    /**
     * Acts only when isFromQuery is true: it selects the default tier and sets the current type
     * from the configured layout type. With false, both the selected tier and the current type
     * stay as they were.
     */
    public final void resetSubscriptionType(boolean isFromQuery) {
        if (isFromQuery) {
            // The selection returns to the configured default, which may be 4, and 4 highlights no
            // tier.
            SUBSCRIPTION_TYPE = defaultPurchaseSelection;

            if (isInAppPurchaseType()) {
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
            } else if (isSubsPurchaseType()) {
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
            } else if (isBothPurchaseType()) {
                // With both kinds offered, default codes 1 to 3 mean a subscription and 4 means
                // the one-time product; any other code leaves the current type unchanged.
                switch (defaultPurchaseSelection) {
                    case 1:
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                        break;
                    case 2:
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                        break;
                    case 3:
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                        break;
                    case 4:
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                        break;
                }
            }
        }
    }

    /**
     * These compare the configured layout type and the user's current type with the resource
     * strings loaded in onCreate.
     */
    public final boolean isBothPurchaseType() {
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_BOTH);
    }

    public final boolean isInAppPurchaseType() {
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP);
    }

    public final boolean isSubsPurchaseType() {
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB);
    }

    public final boolean isCurrentInAppType() {
        return CURRANT_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP);
    }

    public final boolean isCurrentSubsType() {
        return CURRANT_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB);
    }

    /**
     * Decides whether tapping a tier should open a purchase flow. It is true when the user is not
     * marked purchased, or the stored purchase is for another product or has no id, and false when
     * it is this tier. Marked purchased with a missing or undecodable stored purchase also gives
     * false. Example: owning the monthly tier and tapping twelve months compares two different ids
     * and returns true.
     */
    public final boolean isPurchaseFlowNeeded() {

        String subscriptionId = getCurrentSubscriptionId();
        String forPurchaseId;
        if (PurchasePreferences.getInstance().isPurchased()) {
            if (PurchasePreferences.getInstance().getPurchasedDetail() != null && !PurchasePreferences.getInstance().getPurchasedDetail().isEmpty()) {
                Purchase purchase = null;
                try {
                    purchase = getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (purchase != null) {
                    purchase.getProducts();
                    String gotId = "";
                    if (purchase.getProducts().size() > 0) {
                        for (String productId : purchase.getProducts()) {
                            if (productId != null && productId.length() > 0) {
                                gotId = productId;
                                break;
                            }
                        }
                    }
                    forPurchaseId = gotId;
                    return forPurchaseId.isEmpty() || !subscriptionId.equals(forPurchaseId);
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * True when at least one older monthly id is configured; onViewCreated and
     * onProductDetailsResponse check it before walking that list.
     */
    public final boolean hasMonthlyInactiveIds() {
        return SUBS_MONTHLY_INACTIVE_IDS_LIST != null && SUBS_MONTHLY_INACTIVE_IDS_LIST.size() > 0;
    }


    /**
     * Linear search of the monthly inactive ids; a null or empty list matches nothing. Callers
     * often loop over the list again after a true result, and the entry they find equals the
     * argument.
     */
    public final boolean isMonthlyInactiveId(String inactiveId) {
        if (SUBS_MONTHLY_INACTIVE_IDS_LIST != null && SUBS_MONTHLY_INACTIVE_IDS_LIST.size() != 0) {
            for (String sub : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                if (sub.equals(inactiveId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search over the six-month inactive ids.
     */
    public final boolean isSixMonthInactiveId(String inactiveId) {
        if (SUBS_SIX_MONTHS_INACTIVE_IDS_LIST != null && SUBS_SIX_MONTHS_INACTIVE_IDS_LIST.size() != 0) {
            for (String sub : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                if (sub.equals(inactiveId)) {
                    return true;
                }
            }
        }
        return false;
    }


    public final boolean hasSixMonthInactiveIds() {
        return SUBS_SIX_MONTHS_INACTIVE_IDS_LIST != null && SUBS_SIX_MONTHS_INACTIVE_IDS_LIST.size() > 0;
    }

    /**
     * Same search over the twelve-month inactive ids.
     */
    public final boolean isTwelveMonthInactiveId(String inactiveId) {
        if (SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST != null && SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST.size() != 0) {
            for (String sub : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                if (sub.equals(inactiveId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean hasTwelveMonthInactiveIds() {
        return SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST != null && SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST.size() > 0;
    }

    /**
     * Local expiry check used when billing is unavailable. It adds one month, six months or one
     * year to purchaseTime, in epoch milliseconds, according to the id's tier, and returns true
     * while that end has not passed. Calendar.add clamps to the last day of a shorter month and
     * keeps the time of day. A null or zero time, a null or empty id, or an id in no tier gives
     * false.
     */
    public final Boolean isSubscriptionStillValid(Long purchaseTime, String subsType) {
        // purchaseTime is unboxed only after the null check, so a null never reaches new Date.
        if (purchaseTime != null && purchaseTime != 0 && subsType != null && !subsType.equals("")) {

            Date purchaseDate = new Date(purchaseTime);
            Date currentDate = new Date();
            DateFormat iso8601DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            Calendar purchaseCal = Calendar.getInstance();
            purchaseCal.setTime(purchaseDate);
            Date tmpDate;
            // Active ids are checked before the inactive lists, so an id present in both counts as
            // the active tier.
            if (subsType.equals(ACTIVE_MONTHLY_PURCHASE_ID)) {
                purchaseCal.add(Calendar.MONTH, 1);
                tmpDate = purchaseCal.getTime();
                iso8601DateFormat.format(tmpDate);
                return !tmpDate.before(currentDate);
            } else if (subsType.equals(ACTIVE_SIX_MONTHLY_PURCHASE_ID)) {
                purchaseCal.add(Calendar.MONTH, 6);
                tmpDate = purchaseCal.getTime();
                iso8601DateFormat.format(tmpDate);
                return !tmpDate.before(currentDate);
            } else if (subsType.equals(ACTIVE_TWELVE_MONTHLY_PURCHASE_ID)) {
                purchaseCal.add(Calendar.YEAR, 1);
                tmpDate = purchaseCal.getTime();
                iso8601DateFormat.format(tmpDate);
                return !tmpDate.before(currentDate);
            } else if (isMonthlyInactiveId(subsType)) {
                for (String sub : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                    if (subsType.equals(sub)) {
                        purchaseCal.add(Calendar.MONTH, 1);
                        tmpDate = purchaseCal.getTime();
                        iso8601DateFormat.format(tmpDate);
                        return !tmpDate.before(currentDate);
                    }
                }
            } else if (isSixMonthInactiveId(subsType)) {
                for (String sub : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                    if (subsType.equals(sub)) {
                        purchaseCal.add(Calendar.MONTH, 6);
                        tmpDate = purchaseCal.getTime();
                        iso8601DateFormat.format(tmpDate);
                        return !tmpDate.before(currentDate);
                    }
                }
            } else if (isTwelveMonthInactiveId(subsType)) {
                for (String sub : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                    if (subsType.equals(sub)) {
                        purchaseCal.add(Calendar.YEAR, 1);
                        tmpDate = purchaseCal.getTime();
                        iso8601DateFormat.format(tmpDate);
                        return !tmpDate.before(currentDate);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts the one-time purchase only while one-time is the current selection, arming the
     * celebration dialog before launching.
     */
    public final void launchInAppPurchase() {
        if (isCurrentInAppType()) {
            isCelebrationDialogShow = true;
            // A one-time product replaces no earlier purchase, so it is given no old token.
            BillingManager.getInstance().launchPurchaseFlow(baseActivity,
                    "inapp",
                    1,
                    ACTIVE_PURCHASE_ID_AD_FREE, "",
                    "");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Clears the celebration flag and shows the connection error. When the error's ordinal is 1
     * and a restore was pending, it also clears the restore flag and asks the user to try again.
     */
    @Override
    public void onBillingClientRetryFailed(BillingManager.BillingErrorCode billingErrorCode) {
        isCelebrationDialogShow = false;
        if (ActivityUtils.isActivityValid(baseActivity)) {
            showSnackbar(errNoUnableToConnect);
        }
        // The restore message is added only for this one ordinal; other ordinals show just the
        // connection text.
        if (billingErrorCode.ordinal() == 1) {
            if (BillingManager.getInstance().isRestoreRequested) {
                BillingManager.getInstance().isRestoreRequested = false;
                showSnackbar(purchase_restore_try_again);
            }
        }
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    /**
     * Handles every click wired in onViewCreated. Purchase-related clicks pass through the
     * isPurchaseFlowLaunch gate and then always post the re-enable runnable, so a tap blocked by
     * the gate also schedules a re-enable.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Closing finishes the hosting activity, not just this fragment.
            case R.id.btnClose:
                if (ActivityUtils.isActivityValid(baseActivity)) {
                    if (isAdded()) {
                        baseActivity.finish();
                    }
                }
                break;

            case R.id.btnInAppPurchase:
                // The one-time button forces the one-time type before launching, whatever was
                // selected.
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                    launchInAppPurchase();
                }


                if (handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null) {
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow, delayInMillisForPurchaseBtn);
                }
                break;

            case R.id.btnConsume:
                String tag = AppConstants.TAG;

                break;
            // The flag is set before querying so that whichever path ends the query shows one
            // restore message and clears it. Those paths are handlePurchaseResult,
            // resetPurchaseState, onQueryPurchasesFailed and onBillingClientRetryFailed.
            case R.id.btn_restore_subs:
            case R.id.txtViewRestorePurchase:
                BillingManager.getInstance().isRestoreRequested = true;
                BillingManager.getInstance().queryPurchases(true);
                break;

            // Link targets come from resources and are opened through BillingManager, only while
            // the activity is valid and the fragment attached.
            case R.id.txtViewTermsOfUseLink:
                if (ActivityUtils.isActivityValid(baseActivity)) {
                    if (isAdded()) {
                        BillingManager.getInstance().openUrl(Uri.parse(terms_of_use_link));
                    }
                }
                break;
            case R.id.txtViewPrivacyPolicyLink:
                if (ActivityUtils.isActivityValid(baseActivity)) {
                    if (isAdded()) {
                        BillingManager.getInstance().openUrl(Uri.parse(privacy_policy_link));
                    }
                }
                break;
            // launchSubsPurchase chooses between opening the management page for an owned tier and
            // starting a new flow.
            case R.id.btnSubsPurchase:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                    launchSubsPurchase();
                }

                if (handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null) {
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow, delayInMillisForPurchaseBtn);
                }
                break;
            case R.id.layOneTime:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    // Acts only when switching from another selection; tapping the one-time card
                    // while it is selected changes nothing. SUBSCRIPTION_TYPE 0 makes
                    // getCurrentSubscriptionId empty. resetSubsOptionStyles and styleOneTimeOption
                    // run before showOneTimeSelected, so the final look is a blue one-time card
                    // with grey tiers.
                    if (!isCurrentInAppType()) {
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                        SUBSCRIPTION_TYPE = 0;
                        // Clearing the tier styles first means no tier stays highlighted next to
                        // the one-time card.
                        resetSubsOptionStyles();
                        styleOneTimeOption();
                        showOneTimeSelected();
                        launchInAppPurchase();
                    }
                }

                if (handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null) {
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow, delayInMillisForPurchaseBtn);
                }
                break;
            case R.id.layOneMonths:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                    // Tapping the tier already selected does nothing and leaves delayInMillis at
                    // its last value. Otherwise the tier is selected and styled, and a flow opens
                    // only if isPurchaseFlowNeeded finds the user does not already own it; the
                    // longer 1000 ms lock covers that launch.
                    if (SUBSCRIPTION_TYPE != 1) {
                        SUBSCRIPTION_TYPE = 1;
                        styleOneTimeOption();
                        // Styling happens before the flow check, so the tapped tier looks selected
                        // even when no flow opens.
                        updateSubsOptionsUi();
                        if (isPurchaseFlowNeeded()) {
                            delayInMillis = 1000;
                            launchSubsPurchase();
                        } else {
                            delayInMillis = 0;
                        }
                    }
                }

                if (handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null) {
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow, delayInMillis);
                }
                break;
            case R.id.laySixMonths:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                    // Same handling as the monthly tier, with code 2.
                    if (SUBSCRIPTION_TYPE != 2) {
                        SUBSCRIPTION_TYPE = 2;
                        styleOneTimeOption();
                        updateSubsOptionsUi();
                        if (isPurchaseFlowNeeded()) {
                            delayInMillis = 1000;
                            launchSubsPurchase();
                        } else {
                            delayInMillis = 0;
                        }
                    }
                }

                if (handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null) {
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow, delayInMillis);
                }
                break;
            case R.id.layTwelveMonths:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                    // Same handling as the monthly tier, with code 3.
                    if (SUBSCRIPTION_TYPE != 3) {
                        SUBSCRIPTION_TYPE = 3;
                        styleOneTimeOption();
                        updateSubsOptionsUi();
                        if (isPurchaseFlowNeeded()) {
                            delayInMillis = 1000;
                            launchSubsPurchase();
                        } else {
                            delayInMillis = 0;
                        }
                    }
                }

                if (handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null) {
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow, delayInMillis);
                }
                break;
        }
    }

    /**
     * Shows the failure message from the consume attempt.
     */
    public void onConsumeFailed(String msg) {
        showSnackbar(msg);
    }

    /**
     * After a successful consume, shows the success text and resets purchase state on the main
     * thread with isFromQuery true, so the selection also returns to the default.
     */
    public void onConsumeFinished(String token, int result) {
        showSnackbar(getString(R.string.purchase_success));
        if (ActivityUtils.isActivityValid(baseActivity)) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PremiumPurchaseFragment.this.resetPurchaseState(true);
                }
            });
        }
    }

    /**
     * Loads all configuration from resources before any view exists: product ids, the inactive id
     * arrays, purchase-type strings, fallback prices and format patterns. The final
     * resetSubscriptionType(true) must follow the loading of the type strings and
     * defaultPurchaseSelection, since it compares against them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGson();
        decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        setToolbarTitle(R.string.drawer_premium);

        // The resource value replaces the default name used in the format patterns and reports.
        appNAME = getString(R.string.app_name);
        ACTIVE_PURCHASE_ID_AD_FREE = getString(R.string.ACTIVE_PURCHASE_ID_AD_FREE);
        ACTIVE_MONTHLY_PURCHASE_ID = getString(R.string.ACTIVE_MONTHLY_PURCHASE_ID);
        ACTIVE_SIX_MONTHLY_PURCHASE_ID = getString(R.string.ACTIVE_SIX_MONTHLY_PURCHASE_ID);
        ACTIVE_TWELVE_MONTHLY_PURCHASE_ID = getString(R.string.ACTIVE_TWELVE_MONTHLY_PURCHASE_ID);

        // Each array loads in its own try, so a missing or bad array leaves that list empty
        // without stopping the rest; an empty list makes that tier's inactive checks match
        // nothing.
        SUBS_MONTHLY_INACTIVE_IDS_LIST.clear();
        try {
            SUBS_MONTHLY_INACTIVE_IDS_LIST.addAll(Arrays.asList(getResources().getStringArray(R.array.SUBS_INACTIVE_MONTHLY_PURCHASE_IDS)));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        SUBS_SIX_MONTHS_INACTIVE_IDS_LIST.clear();
        try {
            SUBS_SIX_MONTHS_INACTIVE_IDS_LIST.addAll(Arrays.asList(getResources().getStringArray(R.array.SUBS_SIX_MONTHS_INACTIVE_IDS_LIST)));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST.clear();
        try {
            SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST.addAll(Arrays.asList(getResources().getStringArray(R.array.SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST)));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        PURCHASE_TYPE_INAPP = getString(R.string.INAPP);
        PURCHASE_TYPE_SUB = getString(R.string.SUBS);
        PURCHASE_TYPE_BOTH = getString(R.string.BOTH);
        APPLICATION_PURCHASE_TYPE = getString(R.string.APPLICATION_PURCHASE_TYPE);
        // Integer.parseInt throws NumberFormatException if the resource is not a plain integer,
        // and nothing here catches it.
        defaultPurchaseSelection = Integer.parseInt(getString(R.string.DEFAULT_PURCHASE_SELECTION));
        QUERY_INVENTORY_APPLICATION_PURCHASE_TYPE = getString(R.string.QUERY_INVENTORY_APPLICATION_PURCHASE_TYPE);

        // Start with the default tier selected and every tier showing its ACTIVE_ id;
        // onViewCreated and onQueryPurchasesResponse swap in an owned inactive id later.
        SUBSCRIPTION_TYPE = defaultPurchaseSelection;
        LIVE_MONTHLY_PURCHASE_ID = ACTIVE_MONTHLY_PURCHASE_ID;
        LIVE_SIX_MONTHLY_PURCHASE_ID = ACTIVE_SIX_MONTHLY_PURCHASE_ID;
        LIVE_TWELVE_MONTHLY_PURCHASE_ID = ACTIVE_TWELVE_MONTHLY_PURCHASE_ID;

        PURCHASE_TYPE_INAPP = getString(R.string.INAPP);
        PURCHASE_TYPE_SUB = getString(R.string.SUBS);
        PURCHASE_TYPE_BOTH = getString(R.string.BOTH);
        APPLICATION_PURCHASE_TYPE = getString(R.string.APPLICATION_PURCHASE_TYPE);
        defaultPurchaseSelection = Integer.parseInt(getString(R.string.DEFAULT_PURCHASE_SELECTION));

        // btn_buy is a pattern that receives the one-time price text.
        btn_buy = getString(R.string.btn_buy);
        ACTIVE_MONTHLY_PURCHASE_AMOUNT = getString(R.string.ACTIVE_MONTHLY_PURCHASE_AMOUNT);
        ACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT = getString(R.string.ACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT);
        ACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT = getString(R.string.ACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT);
        ACTIVE_LIFE_TIME_PURCHASE_ORIGINAL_AMOUNT = getString(R.string.ACTIVE_LIFE_TIME_PURCHASE_ORIGINAL_AMOUNT);
        ACTIVE_LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY = getString(R.string.ACTIVE_LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY);
        ACTIVE_PER_MONTH_OF_SIX_MONTHLY = getString(R.string.ACTIVE_PER_MONTH_OF_SIX_MONTHLY);
        ACTIVE_PER_MONTH_OF_TWELVE_MONTHLY = getString(R.string.ACTIVE_PER_MONTH_OF_TWELVE_MONTHLY);
        PRICE_CURRENCY = getString(R.string.PRICE_CURRENCY);
        ACTIVE_SIX_MONTH_OFFER_LABEL = getString(R.string.ACTIVE_SIX_MONTH_OFFER_LABEL);
        ACTIVE_TWELVE_MONTH_OFFER_LABEL = getString(R.string.ACTIVE_TWELVE_MONTH_OFFER_LABEL);
        ACTIVE_LIFE_TIME_OFFER_LABEL = getString(R.string.ACTIVE_LIFE_TIME_OFFER_LABEL);
        ACTIVE_DEFAULT_SIX_MONTH_OFFER = getString(R.string.ACTIVE_DEFAULT_SIX_MONTH_OFFER);
        ACTIVE_DEFAULT_TWELVE_MONTH_OFFER = getString(R.string.ACTIVE_DEFAULT_TWELVE_MONTH_OFFER);
        ACTIVE_DEFAULT_LIFE_TIME_OFFER = getString(R.string.ACTIVE_DEFAULT_LIFE_TIME_OFFER);

        INACTIVE_MONTHLY_PURCHASE_AMOUNT = getString(R.string.INACTIVE_MONTHLY_PURCHASE_AMOUNT);
        INACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT = getString(R.string.INACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT);
        INACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT = getString(R.string.INACTIVE_TWELVE_MONTHLY_PURCHASE_AMOUNT);
        INACTIVE_PER_MONTH_OF_SIX_MONTHLY = getString(R.string.INACTIVE_PER_MONTH_OF_SIX_MONTHLY);
        INACTIVE_PER_MONTH_OF_TWELVE_MONTHLY = getString(R.string.INACTIVE_PER_MONTH_OF_TWELVE_MONTHLY);
        INACTIVE_SIX_MONTH_OFFER_LABEL = getString(R.string.INACTIVE_SIX_MONTH_OFFER_LABEL);
        INACTIVE_TWELVE_MONTH_OFFER_LABEL = getString(R.string.INACTIVE_TWELVE_MONTH_OFFER_LABEL);
        INACTIVE_LIFE_TIME_OFFER_LABEL = getString(R.string.INACTIVE_LIFE_TIME_OFFER_LABEL);
        INACTIVE_DEFAULT_SIX_MONTH_OFFER = getString(R.string.INACTIVE_DEFAULT_SIX_MONTH_OFFER);
        INACTIVE_DEFAULT_TWELVE_MONTH_OFFER = getString(R.string.INACTIVE_DEFAULT_TWELVE_MONTH_OFFER);

        btnContinue = getString(R.string.btnContinue);
        btnManageSubscriptions = getString(R.string.btnManageSubscriptions);
        btnResubscribe = getString(R.string.btnResubscribe);
        btnConsume_ = getString(R.string.btnConsume);
        app_subs_description = getString(R.string.app_subs_description);
        app_name_pro = getString(R.string.app_name_pro);
        app_subs_description_monthly_price = getString(R.string.app_subs_description_monthly_price);
        app_subs_description_six_monthly_price = getString(R.string.app_subs_description_six_monthly_price);
        app_subs_description_yearly_price = getString(R.string.app_subs_description_yearly_price);
        btn_buy = getString(R.string.btn_buy);
        errNoUnableToConnect = getString(R.string.err_no_unable_to_connect);
        terms_of_use_link = getString(R.string.terms_of_use_link);
        privacy_policy_link = getString(R.string.privacy_policy_link);
        purchase_text_restored_successfully = getString(R.string.purchase_text_restored_successfully);
        purchase_text_nothing_to_restore = getString(R.string.purchase_text_nothing_to_restore);
        purchase_restore_try_again = getString(R.string.purchase_restore_try_again);
        resetSubscriptionType(true);
    }

    /**
     * Inflates the paywall layout and binds every view field; the rest of the class checks these
     * for null because onDestroyView clears them. It also creates both handlers: the card
     * auto-scroll starts after 1000 ms, while the click re-enable runs only when onClick posts it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_premium_redesign, container, false);

        keywordSixMonths = (TextView) rootView.findViewById(R.id.keywordSixMonths);
        keywordOneMonth = (TextView) rootView.findViewById(R.id.keywordOneMonth);
        keywordTwelveMonths = (TextView) rootView.findViewById(R.id.keywordTwelveMonths);
        layOneMonths = (LinearLayout) rootView.findViewById(R.id.layOneMonths);
        txtOneMonthPrice = (TextView) rootView.findViewById(R.id.txtOneMonthPrice);
        txtPerMonthLabel = (TextView) rootView.findViewById(R.id.txtPerMonthLabel);
        txtOneMonthLabel = (TextView) rootView.findViewById(R.id.txtOneMonthLabel);
        txtOneMonthLabel = (TextView) rootView.findViewById(R.id.txtOneMonthLabel);
        txtOneMonthCurrency = (TextView) rootView.findViewById(R.id.txtOneMonthCurrency);
        laySixMonths = (LinearLayout) rootView.findViewById(R.id.laySixMonths);
        txtSixMonthFullPrice = (TextView) rootView.findViewById(R.id.txtSixMonthFullPrice);

        txtSixMonthPrice = (TextView) rootView.findViewById(R.id.txtSixMonthPrice);
        txtPerSixMonthLabel = (TextView) rootView.findViewById(R.id.txtPerSixMonthLabel);
        txtSixMonthLabel = (TextView) rootView.findViewById(R.id.txtSixMonthLabel);
        txtSixMonthCurrency = (TextView) rootView.findViewById(R.id.txtSixMonthCurrency);
        layTwelveMonths = (LinearLayout) rootView.findViewById(R.id.layTwelveMonths);
        txtTwelveMonthFullPrice = (TextView) rootView.findViewById(R.id.txtTwelveMonthFullPrice);

        txtTwelveMonthPrice = (TextView) rootView.findViewById(R.id.txtTwelveMonthPrice);
        txtPerTwelveMonthLabel = (TextView) rootView.findViewById(R.id.txtPerTwelveMonthLabel);
        txtTwelveMonthLabel = (TextView) rootView.findViewById(R.id.txtTwelveMonthLabel);
        txtTwelveMonthCurrency = (TextView) rootView.findViewById(R.id.txtTwelveMonthCurrency);

        btnInAppPurchase = (Button) rootView.findViewById(R.id.btnInAppPurchase);
        btnConsume = (Button) rootView.findViewById(R.id.btnConsume);
        btnSubsPurchase = (Button) rootView.findViewById(R.id.btnSubsPurchase);

        containerSubPurchase = (RelativeLayout) rootView.findViewById(R.id.containerSubPurchase);
        containerOneTimePurchase = (RelativeLayout) rootView.findViewById(R.id.containerOneTimePurchase);

        txtOneTimePurchaseHeaderText = (TextView) rootView.findViewById(R.id.txtOneTimePurchaseHeaderText);
        txtOneTimeCurrency = (TextView) rootView.findViewById(R.id.txtOneTimeCurrency);

        txtOneTimePrice = (TextView) rootView.findViewById(R.id.txtOneTimePrice);
        txtOneTimeOffer = (TextView) rootView.findViewById(R.id.txtOneTimeOffer);
        layOneTime = (LinearLayout) rootView.findViewById(R.id.layOneTime);
        layTwelveMonthOfferLabel = (RelativeLayout) rootView.findViewById(R.id.layTwelveMonthOfferLabel);
        laySixMonthOfferLabel = (RelativeLayout) rootView.findViewById(R.id.laySixMonthOfferLabel);
        layOneMonthOfferLabel = (RelativeLayout) rootView.findViewById(R.id.layOneMonthOfferLabel);
        listAllPremium = (RecyclerView) rootView.findViewById(R.id.listAllPremium);
        btnClose = (ImageView) rootView.findViewById(R.id.btnClose);
        tempButton = (TextView) rootView.findViewById(R.id.tempButton);

        shimmerEffect = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
        txtYearlyPrice = (TextView) rootView.findViewById(R.id.txtYearlyPrice);
        txtSixMonthlyPrice = (TextView) rootView.findViewById(R.id.txtSixMonthlyPrice);
        txtMonthlyPrice = (TextView) rootView.findViewById(R.id.txtMonthlyPrice);
        txtAppNamePro = (TextView) rootView.findViewById(R.id.txtAppNamePro);
        txtSubsDescription = (TextView) rootView.findViewById(R.id.txtSubsDescription);

        containerSubsDetails = (LinearLayout) rootView.findViewById(R.id.containerSubsDetails);
        laySuccessOneTimePurchased = (LinearLayout) rootView.findViewById(R.id.laySuccessOneTimePurchased);

        relativeWhiteSimmerBg = (LinearLayout) rootView.findViewById(R.id.relativeWhiteSimmerBg);
        txtViewTermsOfUseLink = (TextView) rootView.findViewById(R.id.txtViewTermsOfUseLink);
        txtViewPrivacyPolicyLink = (TextView) rootView.findViewById(R.id.txtViewPrivacyPolicyLink);
        containerLinkClick = (LinearLayout) rootView.findViewById(R.id.containerLinkClick);
        viewAllPurchase = (LinearLayout) rootView.findViewById(R.id.viewAllPurchase);
        txtViewRestorePurchase = (TextView) rootView.findViewById(R.id.txtViewRestorePurchase);
        btnRestoreSubs = (TextView) rootView.findViewById(R.id.btn_restore_subs);
        txtViewNoCommitTagLine = (TextView) rootView.findViewById(R.id.txtViewNoCommitTagLine);


        handler = new Handler();
        // Keeps the premium card list scrolling sideways
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself every durationInMS, and stops once onDestroyView nulls
                // listAllPremium or releaseResources removes the callback.
                if (listAllPremium != null && handler != null) {
                    listAllPremium.smoothScrollBy(dx, 0);
                    handler.postDelayed(this, durationInMS);
                }
            }
        };

        if (handler != null && runnable != null) {
            // The first scroll step waits 1000 ms; after that the runnable schedules itself.
            handler.postDelayed(runnable, 1000);
        }

        handlerLaunchPurchaseFlow = new Handler();
        // Re-enables the purchase buttons after the debounce delay
        runnableLaunchPurchaseFlow = new Runnable() {
            @Override
            public void run() {
                isPurchaseFlowLaunch = true;
            }
        };
        return rootView;
    }

    /**
     * Releases the BillingManager singleton before this fragment's own objects; releaseResources
     * runs again from onDetach and finds nothing left to free.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance().release();
        releaseResources();
    }

    /**
     * Drops the adapter, click listeners and the view references listed here, so the detached tree
     * is not retained. The null checks in the update methods then skip their work when billing
     * callbacks arrive late. premiumCardList is emptied but kept, since onViewCreated adds the
     * cards again if a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();


        if (listAllPremium != null) {
            // Detaching the adapter first keeps the RecyclerView from binding into a list that is
            // cleared below.
            listAllPremium.setAdapter(null);
            listAllPremium.removeAllViews();
            listAllPremium = null;
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(null);
            btnClose = null;
        }

        if (premiumAdapter != null) {
            premiumAdapter = null;
        }

        // Cleared but not nulled here; releaseResources nulls it later.
        if (premiumCardList != null) {
            premiumCardList.clear();
        }

        if (tempButton != null) {
            tempButton.setOnClickListener(null);
            tempButton = null;
        }

        if (layTwelveMonths != null) {
            layTwelveMonths.setOnClickListener(null);
            layTwelveMonths.removeAllViews();
            layTwelveMonths = null;
        }

        if (laySixMonths != null) {
            laySixMonths.setOnClickListener(null);
            laySixMonths.removeAllViews();
            laySixMonths = null;
        }

        if (layOneMonths != null) {
            layOneMonths.setOnClickListener(null);
            layOneMonths.removeAllViews();
            layOneMonths = null;
        }

        if (txtTwelveMonthLabel != null) {
            txtTwelveMonthLabel = null;
        }

        if (txtPerTwelveMonthLabel != null) {
            txtPerTwelveMonthLabel = null;
        }

        if (txtTwelveMonthPrice != null) {
            txtTwelveMonthPrice = null;
        }

        if (txtTwelveMonthFullPrice != null) {
            txtTwelveMonthFullPrice = null;
        }

        if (txtSixMonthLabel != null) {
            txtSixMonthLabel = null;
        }

        if (txtPerSixMonthLabel != null) {
            txtPerSixMonthLabel = null;
        }

        if (txtSixMonthPrice != null) {
            txtSixMonthPrice = null;
        }

        if (txtSixMonthFullPrice != null) {
            txtSixMonthFullPrice = null;
        }

        if (txtOneMonthLabel != null) {
            txtOneMonthLabel = null;
        }

        if (txtPerMonthLabel != null) {
            txtPerMonthLabel = null;
        }

        if (txtOneMonthPrice != null) {
            txtOneMonthPrice = null;
        }

        if (txtOneMonthCurrency != null) {
            txtOneMonthCurrency = null;
        }

        if (txtSixMonthCurrency != null) {
            txtSixMonthCurrency = null;
        }

        if (txtTwelveMonthCurrency != null) {
            txtTwelveMonthCurrency = null;
        }


        if (keywordTwelveMonths != null) {
            keywordTwelveMonths = null;
        }

        if (keywordSixMonths != null) {
            keywordSixMonths = null;
        }

        if (btnSubsPurchase != null) {
            btnSubsPurchase.setOnClickListener(null);
            btnSubsPurchase = null;
        }

        if (btnInAppPurchase != null) {
            btnInAppPurchase.setOnClickListener(null);
            btnInAppPurchase = null;
        }

        if (containerSubsDetails != null) {
            containerSubsDetails = null;
        }

        if (laySuccessOneTimePurchased != null) {
            laySuccessOneTimePurchased.removeAllViews();
            laySuccessOneTimePurchased = null;
        }

        if (relativeWhiteSimmerBg != null) {
            relativeWhiteSimmerBg.removeAllViews();
            relativeWhiteSimmerBg = null;
        }

        if (btnConsume != null) {
            btnConsume.setOnClickListener(null);
            btnConsume = null;
        }

        if (containerSubPurchase != null) {
            containerSubPurchase.removeAllViews();
            containerSubPurchase = null;
        }

        if (layTwelveMonthOfferLabel != null) {
            layTwelveMonthOfferLabel.removeAllViews();
            layTwelveMonthOfferLabel = null;
        }

        if (laySixMonthOfferLabel != null) {
            laySixMonthOfferLabel.removeAllViews();
            laySixMonthOfferLabel = null;
        }

        if (layOneMonthOfferLabel != null) {
            layOneMonthOfferLabel.removeAllViews();
            layOneMonthOfferLabel = null;
        }

        if (txtAppNamePro != null) {
            txtAppNamePro = null;
        }
        if (txtSubsDescription != null) {
            txtSubsDescription = null;
        }

        if (txtMonthlyPrice != null) {
            txtMonthlyPrice = null;
        }
        if (txtSixMonthlyPrice != null) {
            txtSixMonthlyPrice = null;
        }
        if (txtYearlyPrice != null) {
            txtYearlyPrice = null;
        }

        if (txtViewTermsOfUseLink != null) {
            txtViewTermsOfUseLink.setOnClickListener(null);
            txtViewTermsOfUseLink = null;
        }

        if (txtViewRestorePurchase != null) {
            txtViewRestorePurchase.setOnClickListener(null);
            txtViewRestorePurchase = null;
        }

        if (txtViewNoCommitTagLine != null) {
            txtViewNoCommitTagLine = null;
        }
        if (btnRestoreSubs != null) {
            btnRestoreSubs.setOnClickListener(null);
            btnRestoreSubs = null;
        }

        if (txtViewPrivacyPolicyLink != null) {
            txtViewPrivacyPolicyLink.setOnClickListener(null);
            txtViewPrivacyPolicyLink = null;
        }

        if (containerLinkClick != null) {
            containerLinkClick = null;
        }
    }

    /**
     * releaseResources also ran in onDestroy; its null checks make this second run change nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        releaseResources();
    }

    public void onPriceChangeConfirmationFailed(String msg) {

    }

    /**
     * Listener callback that builds a view intent for the selected tier's subscription page and
     * starts it from BillingManager's stored activity. It runs only while this fragment's activity
     * and that stored activity are both valid. The Custom Tabs extras ask for no share item, a
     * hidden title, an opaque toolbar colour, a session entry and instant apps.
     */
    @Override
    public void onPriceChangeConfirmationResult() {
        if (ActivityUtils.isActivityValid(baseActivity)) {
            BillingManager billingManager = BillingManager.getInstance();
            // The query carries the selected tier's live id and this app's package name; with no
            // tier selected the id part is empty.
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + getCurrentSubscriptionId() + "&package=" + baseActivity.getPackageName());
            try {
                if (ActivityUtils.isActivityValid(billingManager.activity)) {
                    // Opens the subscription page in a custom tab, preferring the Play Store, then Chrome
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
                    intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
                    // OR-ing 0xff000000 sets the alpha byte, so the toolbar colour is fully opaque
                    // even if the resource has transparency.
                    Integer toolbarColor = ContextCompat.getColor(billingManager.activity, R.color.colorStart) | 0xff000000;
                    Bundle colorBundle = new Bundle();
                    if (toolbarColor != null) {
                        colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                    }
                    // Custom Tabs recognises its intents by the presence of the session extra, so
                    // an entry with a null binder is added when none is there.
                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        Bundle sessionBundle = new Bundle();
                        sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
                        intent.putExtras(sessionBundle);
                    }
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.putExtras(colorBundle);
                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2);
                    // && binds tighter than ||, so this reads (not a Play web address) or (Play
                    // Store app missing). The address built above always uses the Play host, so
                    // the choice rests on the Play Store. Without it, the page goes to the
                    // com.android.chrome package if installed, else to any handler; with it, the
                    // Play Store opens the page.
                    if (!uri.toString().startsWith("http://play.google.com/")
                            && !uri.toString().startsWith("https://play.google.com/")
                            || !ActivityUtils.isPackageInstalled("com.android.vending", billingManager.activity.getPackageManager())) {
                        if (ActivityUtils.isPackageInstalled("com.android.chrome", billingManager.activity.getPackageManager())) {
                            intent.setPackage("com.android.chrome");
                            Activity activity = billingManager.activity;
                            intent.setData(uri);
                            ContextCompat.startActivity(activity, intent, null);
                        } else {
                            Activity activity = billingManager.activity;
                            intent.setData(uri);
                            ContextCompat.startActivity(activity, intent, null);
                        }
                    } else {
                        intent.setPackage("com.android.vending");
                        Activity activity = billingManager.activity;
                        intent.setData(uri);
                        ContextCompat.startActivity(activity, intent, null);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(billingManager.activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only response code 2 (SERVICE_UNAVAILABLE in Play Billing) shows the connection message;
     * other failures are ignored here.
     */
    @Override
    public void onProductDetailsFailed(BillingResult errCode, String msg) {
        if (errCode != null && errCode.getResponseCode() == 2) {
            if (ActivityUtils.isActivityValid(baseActivity)) {
                showSnackbar(errNoUnableToConnect);
            }
        }
    }

    /**
     * Caches the queried prices in PurchasePreferences, then either asks BillingManager to confirm
     * a price change or queries purchases again, and redraws prices on the main thread. For an
     * owned product that does not auto-renew, a queried price above the cached one keeps the
     * cached details and marks a price change. Every other product overwrites its cache.
     */
    @Override
    public void onProductDetailsResponse(List<ProductDetails> productDetails) {
        productDetails.size();
        // Ends up holding the last subscription product whose price rose, not the one-time
        // product; only whether it is null is used below.
        ProductDetails lifeTimeProductDetails = null;
        HashMap<String, ProductDetailsModel> inActiveMonthSet = new HashMap<>();
        HashMap<String, ProductDetailsModel> inActiveSixMonthSet = new HashMap<>();
        HashMap<String, ProductDetailsModel> inActiveTwelveMonthSet = new HashMap<>();
        Purchase ownedProduct = null;
        try {
            // Decoding failures are printed; ownedProduct then stays null and no product counts as
            // owned.
            ownedProduct = getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
        String ownedProductId = "";
        if (ownedProduct != null) {
            ownedProduct.getProducts();
            if (ownedProduct.getProducts().size() > 0) {
                // ownedProductId is set only for a stored purchase that does not auto-renew. With
                // an auto-renewing or absent purchase it stays empty, and every product simply
                // overwrites its cache.
                if (!ownedProduct.isAutoRenewing()) {
                    for (String productId : ownedProduct.getProducts()) {
                        if (productId != null && productId.length() > 0) {
                            ownedProductId = productId;
                            break;
                        }
                    }
                }
            }
        }

        // An empty response skips caching, querying and redrawing entirely.
        if (productDetails.size() > 0) {
            for (ProductDetails productDetail : productDetails) {
                if (productDetail != null) {
                    String productId = productDetail.getProductId();
                    // The one-time product is always overwritten under
                    // active_life_time_price_details, the key refreshOneTimePrice reads.
                    if (ACTIVE_PURCHASE_ID_AD_FREE.equals(productId)) {
                        ProductDetailsModel newOneTimeProduct = new ProductDetailsModel();
                        newOneTimeProduct.setAllValuesForInApp(productDetail);
                        PurchasePreferences prefsHolder = PurchasePreferences.getInstance();
                        String json = getGson().toJson(newOneTimeProduct, ProductDetailsModel.class);
                        prefsHolder.editor.putString("active_life_time_price_details", json);
                        prefsHolder.editor.commit();

                    } else if (ACTIVE_MONTHLY_PURCHASE_ID.equals(productId)) {

                        // Base pricing-phase price in micros from AppUtils; it stays 0 if there is
                        // none, so the comparison below cannot flag a rise.
                        long inMicros = 0;
                        ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetail);
                        if (pricingPhase != null) {
                            inMicros = pricingPhase.getPriceAmountMicros();
                        }
                        try {
                            // Not owned: store the fresh details. Owned: compare the cached price
                            // with the queried one first.
                            if (ownedProductId.isEmpty() || !ACTIVE_MONTHLY_PURCHASE_ID.equals(ownedProductId)) {
                                ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                newSubProduct.setAllValuesForSubs(productDetail);
                                String json = getGson().toJson(newSubProduct);
                                PurchasePreferences.getInstance().setMonthlyPriceDetails(getGson().toJson(newSubProduct, ProductDetailsModel.class));
                            } else {
                                // Any exception while decoding the cached details or reading their
                                // price is caught below and sent to logPriceDetailsError.
                                PricingOfferDetails mCurrentProductDetail = AppUtils.getSubsPriceDetails(getGson().fromJson(PurchasePreferences.getInstance().getMonthlyPriceDetails(), ProductDetailsModel.class));
                                boolean isProductDetailsChanged = false;
                                if (mCurrentProductDetail != null) {
                                    // current price less than queried price
                                    if (mCurrentProductDetail.getPriceAmountMicros() < inMicros) {
                                        isProductDetailsChanged = true;
                                    }
                                }
                                // A rise keeps the cached, lower price on screen and records the
                                // product for confirmation; otherwise the cache takes the new
                                // details. Example: cached 4,990,000 micros and queried 5,990,000
                                // flags a rise and leaves the cache alone.
                                if (isProductDetailsChanged) {
                                    lifeTimeProductDetails = productDetail;
                                } else {
                                    ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                    newSubProduct.setAllValuesForSubs(productDetail);
                                    PurchasePreferences.getInstance().setMonthlyPriceDetails(getGson().toJson(newSubProduct, ProductDetailsModel.class));
                                }
                            }
                        } catch (Throwable e) {
                            // A failure for one product is reported with its cached data and does
                            // not stop the loop over the others.
                            logPriceDetailsError(productId, e);
                        }

                    } else if (ACTIVE_SIX_MONTHLY_PURCHASE_ID.equals(productId)) {
                        // Six-month id: the same cache-or-compare rule as the monthly one, under
                        // its own key.
                        long inMicros = 0;
                        ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetail);
                        if (pricingPhase != null) {
                            inMicros = pricingPhase.getPriceAmountMicros();
                        }
                        try {
                            if (ownedProductId.isEmpty() || !ACTIVE_SIX_MONTHLY_PURCHASE_ID.equals(ownedProductId)) {
                                ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                newSubProduct.setAllValuesForSubs(productDetail);
                                PurchasePreferences.getInstance().setSixMonthPriceDetails(getGson().toJson(newSubProduct, ProductDetailsModel.class));

                            } else {
                                PricingOfferDetails mCurrentProductDetail = AppUtils.getSubsPriceDetails(getGson().fromJson(PurchasePreferences.getInstance().getSixMonthPriceDetails(), ProductDetailsModel.class));
                                boolean isProductDetailsChanged = false;
                                if (mCurrentProductDetail != null) {
                                    // current price less than queried price
                                    if (mCurrentProductDetail.getPriceAmountMicros() < inMicros) {
                                        isProductDetailsChanged = true;
                                    }
                                }
                                if (isProductDetailsChanged) {
                                    lifeTimeProductDetails = productDetail;
                                } else {
                                    ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                    newSubProduct.setAllValuesForSubs(productDetail);
                                    PurchasePreferences.getInstance().setSixMonthPriceDetails(getGson().toJson(newSubProduct, ProductDetailsModel.class));
                                }
                            }
                        } catch (Throwable e) {
                            logPriceDetailsError(productId, e);
                        }
                    } else if (ACTIVE_TWELVE_MONTHLY_PURCHASE_ID.equals(productId)) {
                        // Twelve-month id: the same rule again, under its own key.
                        long inMicros = 0;
                        ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetail);
                        if (pricingPhase != null) {
                            inMicros = pricingPhase.getPriceAmountMicros();
                        }
                        try {
                            if (ownedProductId.isEmpty() || !ACTIVE_TWELVE_MONTHLY_PURCHASE_ID.equals(ownedProductId)) {
                                ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                newSubProduct.setAllValuesForSubs(productDetail);
                                PurchasePreferences.getInstance().setTwelveMonthPriceDetails(getGson().toJson(newSubProduct, ProductDetailsModel.class));

                            } else {
                                PricingOfferDetails mCurrentProductDetail = AppUtils.getSubsPriceDetails(getGson().fromJson(PurchasePreferences.getInstance().getTwelveMonthPriceDetails(), ProductDetailsModel.class));
                                boolean isProductDetailsChanged = false;
                                if (mCurrentProductDetail != null) {
                                    // current price less than queried price
                                    if (mCurrentProductDetail.getPriceAmountMicros() < inMicros) {
                                        isProductDetailsChanged = true;
                                    }
                                }
                                if (isProductDetailsChanged) {
                                    lifeTimeProductDetails = productDetail;
                                } else {
                                    ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                    newSubProduct.setAllValuesForSubs(productDetail);
                                    PurchasePreferences.getInstance().setTwelveMonthPriceDetails(getGson().toJson(newSubProduct, ProductDetailsModel.class));
                                }
                            }
                        } catch (Throwable e) {
                            logPriceDetailsError(productId, e);
                        }
                    } else {
                        // Inactive ids are collected into per-tier maps keyed by id; each map is
                        // saved as one JSON object after the loop.
                        if (isMonthlyInactiveId(productId)) {
                            long inMicros = 0;
                            ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetail);
                            if (pricingPhase != null) {
                                inMicros = pricingPhase.getPriceAmountMicros();
                            }
                            for (String sub : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                                if (sub.equals(productId)) {
                                    try {
                                        // Owned inactive id: the cached map is decoded to find its
                                        // old entry, and without one the fresh details are stored.
                                        if (ownedProductId.isEmpty() || !sub.equals(ownedProductId)) {
                                            ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                            newSubProduct.setAllValuesForSubs(productDetail);
                                            inActiveMonthSet.put(sub, newSubProduct);
                                        } else {
                                            if (PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails() != null && !PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails().isEmpty()) {
                                                getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveMonthlyPriceDetails(), getSkuDetailsType()));
                                                if (skuDetailsHashMap == null || skuDetailsHashMap.size() <= 0 || !skuDetailsHashMap.containsKey(sub)) {
                                                    ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                                    newSubProduct.setAllValuesForSubs(productDetail);
                                                    inActiveMonthSet.put(sub, newSubProduct);
                                                } else {

                                                    ProductDetailsModel currentProductDetail = skuDetailsHashMap.get(sub);
                                                    PricingOfferDetails mAllProductDetail = AppUtils.getSubsPriceDetails(currentProductDetail);
                                                    boolean isProductDetailsChanged = false;
                                                    if (mAllProductDetail != null) {
                                                        // current price less than queried price
                                                        if (mAllProductDetail.getPriceAmountMicros() < inMicros) {
                                                            isProductDetailsChanged = true;
                                                        }
                                                    }
                                                    // A rise puts the old cached entry back into the map
                                                    // being rebuilt and records the product; otherwise
                                                    // the entry takes the new details.
                                                    if (isProductDetailsChanged) {
                                                        inActiveMonthSet.put(sub, currentProductDetail);
                                                        lifeTimeProductDetails = productDetail;
                                                    } else {
                                                        ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                                        newSubProduct.setAllValuesForSubs(productDetail);
                                                        inActiveMonthSet.put(sub, newSubProduct);
                                                    }
                                                }
                                            } else {
                                                ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                                newSubProduct.setAllValuesForSubs(productDetail);
                                                inActiveMonthSet.put(sub, newSubProduct);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        logPriceDetailsError(productId, e);
                                    }
                                    break;
                                }
                            }
                            inActiveMonthSet.size();
                            SUBS_MONTHLY_INACTIVE_IDS_LIST.size();

                        } else if (isSixMonthInactiveId(productId)) {
                            // Six-month inactive ids follow the same rule; the branches are
                            // ordered differently but reach the same outcomes.
                            long inMicros = 0;
                            ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetail);
                            if (pricingPhase != null) {
                                inMicros = pricingPhase.getPriceAmountMicros();
                            }
                            for (String sub : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                                if (sub.equals(productId)) {
                                    try {
                                        if (ownedProductId.isEmpty() || !sub.equals(ownedProductId)) {
                                            ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                            newSubProduct.setAllValuesForSubs(productDetail);
                                            inActiveSixMonthSet.put(sub, newSubProduct);
                                        } else {
                                            if (PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails() != null && !PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails().isEmpty()) {
                                                getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveSixMonthPriceDetails(), getSkuDetailsType()));
                                                if (skuDetailsHashMap != null && skuDetailsHashMap.size() > 0 && skuDetailsHashMap.containsKey(sub)) {
                                                    ProductDetailsModel currentProductDetail = skuDetailsHashMap.get(sub);
                                                    PricingOfferDetails mAllProductDetail = AppUtils.getSubsPriceDetails(currentProductDetail);
                                                    boolean isProductDetailsChanged = false;
                                                    if (mAllProductDetail != null) {
                                                        // current price less than queried price
                                                        if (mAllProductDetail.getPriceAmountMicros() < inMicros) {
                                                            isProductDetailsChanged = true;
                                                        }
                                                    }
                                                    if (isProductDetailsChanged) {
                                                        inActiveSixMonthSet.put(sub, currentProductDetail);
                                                        lifeTimeProductDetails = productDetail;
                                                    } else {
                                                        ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                                        newSubProduct.setAllValuesForSubs(productDetail);
                                                        inActiveSixMonthSet.put(sub, newSubProduct);
                                                    }
                                                } else {
                                                    ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                                    newSubProduct.setAllValuesForSubs(productDetail);
                                                    inActiveSixMonthSet.put(sub, newSubProduct);
                                                }
                                            } else {
                                                ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                                newSubProduct.setAllValuesForSubs(productDetail);
                                                inActiveSixMonthSet.put(sub, newSubProduct);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        logPriceDetailsError(productId, e);
                                    }
                                    break;
                                }
                            }
                            inActiveSixMonthSet.size();
                            SUBS_SIX_MONTHS_INACTIVE_IDS_LIST.size();
                        } else if (isTwelveMonthInactiveId(productId)) {
                            // Twelve-month inactive ids follow the same rule.
                            long inMicros = 0;
                            ProductDetails.PricingPhase pricingPhase = AppUtils.getBasePricingPhase(productDetail);
                            if (pricingPhase != null) {
                                inMicros = pricingPhase.getPriceAmountMicros();
                            }
                            for (String sub : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                                if (sub.equals(productId)) {
                                    try {
                                        if (ownedProductId.isEmpty() || !sub.equals(ownedProductId)) {
                                            ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                            newSubProduct.setAllValuesForSubs(productDetail);
                                            inActiveTwelveMonthSet.put(sub, newSubProduct);
                                        } else {
                                            if (PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails() != null && !PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails().isEmpty()) {
                                                getSkuDetailsMap().putAll((HashMap<String, ProductDetailsModel>) getGson().fromJson(PurchasePreferences.getInstance().getInactiveTwelveMonthPriceDetails(), getSkuDetailsType()));
                                                if (skuDetailsHashMap != null && skuDetailsHashMap.size() > 0 && skuDetailsHashMap.containsKey(sub)) {
                                                    ProductDetailsModel currentProductDetail = skuDetailsHashMap.get(sub);
                                                    PricingOfferDetails mAllProductDetail = AppUtils.getSubsPriceDetails(currentProductDetail);
                                                    boolean isProductDetailsChanged = false;
                                                    if (mAllProductDetail != null) {
                                                        // current price less than queried price
                                                        if (mAllProductDetail.getPriceAmountMicros() < inMicros) {
                                                            isProductDetailsChanged = true;
                                                        }
                                                    }
                                                    if (isProductDetailsChanged) {
                                                        inActiveTwelveMonthSet.put(sub, currentProductDetail);
                                                        lifeTimeProductDetails = productDetail;
                                                    } else {
                                                        ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                                        newSubProduct.setAllValuesForSubs(productDetail);
                                                        inActiveTwelveMonthSet.put(sub, newSubProduct);
                                                    }
                                                } else {
                                                    ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                                    newSubProduct.setAllValuesForSubs(productDetail);
                                                    inActiveTwelveMonthSet.put(sub, newSubProduct);
                                                }
                                            } else {
                                                ProductDetailsModel newSubProduct = new ProductDetailsModel();
                                                newSubProduct.setAllValuesForSubs(productDetail);
                                                inActiveTwelveMonthSet.put(sub, newSubProduct);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        logPriceDetailsError(productId, e);
                                    }
                                    break;
                                }
                            }
                            inActiveTwelveMonthSet.size();
                            SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST.size();
                        }
                    }
                }
            }

            // The tier's cached map is replaced by what this response returned, but only when it
            // returned at least one id. Ids missing from a non-empty response drop out of the
            // cache, and an empty one leaves the old cache.
            if (hasMonthlyInactiveIds()) {
                if (inActiveMonthSet.size() > 0) {
                    inActiveMonthSet.toString();
                    String json1 = getGson().toJson(inActiveMonthSet);
                    PurchasePreferences prefsHolder = PurchasePreferences.getInstance();
                    prefsHolder.editor.putString("inactive_monthly_price_details", json1);
                    prefsHolder.editor.commit();
                }
            }
            if (hasSixMonthInactiveIds()) {
                if (inActiveSixMonthSet.size() > 0) {
                    inActiveSixMonthSet.toString();
                    String json1 = getGson().toJson(inActiveSixMonthSet);
                    PurchasePreferences prefsHolder = PurchasePreferences.getInstance();
                    prefsHolder.editor.putString("inactive_six_months_price_details", json1);
                    prefsHolder.editor.commit();
                }
            }

            if (hasTwelveMonthInactiveIds()) {
                if (inActiveTwelveMonthSet.size() > 0) {
                    inActiveTwelveMonthSet.toString();
                    String json1 = getGson().toJson(inActiveTwelveMonthSet);
                    PurchasePreferences prefsHolder = PurchasePreferences.getInstance();
                    prefsHolder.editor.putString("inactive_twelve_months_price_details", json1);
                    prefsHolder.editor.commit();
                }
            }

            // A flagged rise asks BillingManager to confirm the change on the main thread, only
            // while the fragment is attached. With no rise, purchases are queried again so
            // onQueryPurchasesResponse can settle ownership.
            if (lifeTimeProductDetails != null) {
                if (ActivityUtils.isActivityValid(baseActivity)) {
                    if (isAdded()) {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BillingManager.getInstance().launchPriceChangeConfirmation();
                            }
                        });
                    }
                }
            } else {
                BillingManager.getInstance().queryPurchases(true);
            }

            // Redraws from the cache just written, on the main thread.
            if (ActivityUtils.isActivityValid(baseActivity)) {
                if (isAdded()) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshOneTimePrice();
                            updateSubsPrices();
                        }
                    });
                }
            }
        }
    }

    /**
     * A flow that never opened cannot complete, so the celebration is disarmed and the message
     * shown.
     */
    @Override
    public void onPurchaseFlowLaunchingFailed(String msg) {
        isCelebrationDialogShow = false;
        showSnackbar(msg);
    }

    /**
     * Handles a failed connection or purchase query according to the response code. failedFrom
     * only picks the section, method and message of the error report: 0 for connection or flow
     * launch, 1 for the purchase query.
     */
    @Override
    public void onQueryPurchasesFailed(int gotResponseCode, String debugMessage, int failedFrom) {
        isCelebrationDialogShow = false;
        // The restore message goes first because several codes below return early.
        if (BillingManager.getInstance().isRestoreRequested) {
            BillingManager.getInstance().isRestoreRequested = false;
            showSnackbar(purchase_restore_try_again);
        }

        String crashlyticsMessage;

        String section = "";
        String method = "";
        String errorMessage = "";

        switch (failedFrom) {
            case 0:
                section = "establishConnection ";
                method = "onPurchasesUpdated()";
                errorMessage = "Error occurred while BillingClient establish OR Purchase flow lunch failed.";
                break;

            case 1:
                section = "queryPurchasesAsync ";
                method = "onQueryPurchasesResponse()";
                errorMessage = "Error occurred while QueryPurchase failed.";
                break;
        }


        // Built up front because both the unavailable case and the default case log it.
        crashlyticsMessage = ActivityUtils.buildErrorReport("InAppBilling", section, method, errorMessage, gotResponseCode, appNAME, debugMessage);

        // Play Billing codes -2, -1, 2, 4, 8 and 12 show the debug message to the user; 1
        // (USER_CANCELED) returns silently.
        switch (gotResponseCode) {
            case -2:
            case -1:
            case 2:
            case 4:
            case 8:
            case 12:
                showSnackbar(debugMessage);
                return;
            case 1:
                return;
            // 3 (BILLING_UNAVAILABLE): logs the report, then judges ownership locally because Play
            // cannot be asked. If the user is not marked purchased, nothing changes. If marked
            // purchased but nothing is stored, purchase state is reset.
            case 3:
                if (FirebaseCrashlytics.getInstance() != null) {
                    CollectionUtils.logToCrashlytics(crashlyticsMessage, FirebaseCrashlytics.getInstance());
                }
                if (PurchasePreferences.getInstance().isPurchased()) {
                    if (PurchasePreferences.getInstance().getPurchasedDetail() != null && !PurchasePreferences.getInstance().getPurchasedDetail().isEmpty()) {
                        Purchase purchase = null;
                        try {
                            purchase = getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        String gotId = "";
                        if (purchase != null) {
                            purchase.getProducts();
                            if (purchase.getProducts().size() > 0) {
                                for (String productId : purchase.getProducts()) {
                                    if (productId != null && productId.length() > 0) {
                                        gotId = productId;
                                        break;
                                    }
                                }
                            }
                        }
                        // Zero stands for no purchase time, both when decoding failed and when the
                        // stored value is 0.
                        long gotPurchaseTime = 0;
                        if (!(purchase == null || purchase.getPurchaseTime() == 0)) {
                            gotPurchaseTime = purchase.getPurchaseTime();
                        }
                        // A stored purchase with no id or purchase time cannot be checked and is
                        // reset; this includes JSON that failed to decode. Resetting with false
                        // keeps the user's selection.
                        if (gotId.isEmpty() || gotPurchaseTime == 0) {
                            resetPurchaseState(false);
                            return;
                        }

                        // Subscription ids are checked against their term with
                        // isSubscriptionStillValid and reset once it has passed. The one-time id
                        // and unknown ids fall through to the last return and stay unlocked.
                        if (ACTIVE_MONTHLY_PURCHASE_ID.equals(gotId)) {
                            if (!isSubscriptionStillValid(purchase.getPurchaseTime(), ACTIVE_MONTHLY_PURCHASE_ID)) {
                                resetPurchaseState(false);
                            }
                            return;
                        } else if (ACTIVE_SIX_MONTHLY_PURCHASE_ID.equals(gotId)) {
                            if (!isSubscriptionStillValid(purchase.getPurchaseTime(), ACTIVE_SIX_MONTHLY_PURCHASE_ID)) {
                                resetPurchaseState(false);
                            }
                            return;
                        } else if (ACTIVE_TWELVE_MONTHLY_PURCHASE_ID.equals(gotId)) {
                            if (!isSubscriptionStillValid(purchase.getPurchaseTime(), ACTIVE_TWELVE_MONTHLY_PURCHASE_ID)) {
                                resetPurchaseState(false);
                            }
                            return;
                        } else if (isMonthlyInactiveId(gotId)) {
                            // The loop finds the list entry equal to gotId and checks the term for
                            // that id; the trailing return is reached only if no entry matched.
                            for (String sub : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                                if (sub.equals(gotId)) {
                                    if (!isSubscriptionStillValid(purchase.getPurchaseTime(), sub)) {
                                        resetPurchaseState(false);
                                    }
                                    return;
                                }
                            }
                            return;
                        } else if (isSixMonthInactiveId(gotId)) {
                            for (String sub : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                                if (sub.equals(gotId)) {
                                    if (!isSubscriptionStillValid(purchase.getPurchaseTime(), sub)) {
                                        resetPurchaseState(false);
                                    }
                                    return;
                                }
                            }
                            return;
                        } else if (isTwelveMonthInactiveId(gotId)) {
                            for (String sub : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                                if (sub.equals(gotId)) {
                                    if (!isSubscriptionStillValid(purchase.getPurchaseTime(), sub)) {
                                        resetPurchaseState(false);
                                    }
                                    return;
                                }
                            }
                            return;
                        } else {
                            return;
                        }
                    } else {
                        resetPurchaseState(false);
                        return;
                    }
                }
                return;
            // 7 (ITEM_ALREADY_OWNED): unlocks according to what the user was buying. That is the
            // one-time success view if one-time is current, and the subscription tiers otherwise.
            case 7:
                if (isCurrentInAppType()) {
                    onOneTimePurchased(null);
                    return;
                }
                onSubsPurchased();
                return;
            // Other codes are only logged.
            default:
                if (FirebaseCrashlytics.getInstance() != null) {
                    CollectionUtils.logToCrashlytics(crashlyticsMessage, FirebaseCrashlytics.getInstance());
                    return;
                }
                return;
        }
    }

    /**
     * Applies the owned purchases on the main thread. Each purchased product goes to
     * handlePurchaseResult after its tier is made live, and the last pending purchase goes to
     * BillingManager. A result with no purchased entries resets purchase state. Nothing happens if
     * the activity is no longer valid.
     */
    @Override
    public void onQueryPurchasesResponse(List<Purchase> purchaseList) {
        if (ActivityUtils.isActivityValid(baseActivity)) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (purchaseList != null && purchaseList.size() > 0) {
                        purchaseList.size();
                        Purchase exPurchases = null;
                        boolean gotPurchased = false, gotPending = false;
                        for (int i = 0; i < purchaseList.size(); i++) {
                            Purchase purchase = (Purchase) purchaseList.get(i);
                            if (purchase != null) {
                                // purchase state 1: purchased, 2: pending
                                if (purchase.getPurchaseState() == 1) {
                                    purchase.getProducts();
                                    if (purchase.getProducts().size() > 0) {
                                        // Every product id of a purchase is handled, so a purchase
                                        // listing several known ids is applied once per id.
                                        ArrayList<String> newProductList = new ArrayList<>(purchase.getProducts());
                                        newProductList.toString();
                                        for (String newPurchaseId : newProductList) {
                                            if (newPurchaseId != null && !newPurchaseId.isEmpty()) {
                                                if (ACTIVE_PURCHASE_ID_AD_FREE.equals(newPurchaseId)) {
                                                    handlePurchaseResult(purchase, true);
                                                } else if (ACTIVE_MONTHLY_PURCHASE_ID.equals(newPurchaseId)) {
                                                    // An active id makes its tier live, and
                                                    // syncLiveProductIds returns the other two tiers to
                                                    // their active ids. Prices are redrawn before the
                                                    // purchase is handled, so the owned tier shows its
                                                    // own price.
                                                    LIVE_MONTHLY_PURCHASE_ID = ACTIVE_MONTHLY_PURCHASE_ID;
                                                    syncLiveProductIds(1);
                                                    updateSubsPrices();
                                                    handlePurchaseResult(purchase, false);
                                                } else if (ACTIVE_SIX_MONTHLY_PURCHASE_ID.equals(newPurchaseId)) {
                                                    LIVE_SIX_MONTHLY_PURCHASE_ID = ACTIVE_SIX_MONTHLY_PURCHASE_ID;
                                                    syncLiveProductIds(2);
                                                    updateSubsPrices();
                                                    handlePurchaseResult(purchase, false);
                                                } else if (ACTIVE_TWELVE_MONTHLY_PURCHASE_ID.equals(newPurchaseId)) {
                                                    LIVE_TWELVE_MONTHLY_PURCHASE_ID = ACTIVE_TWELVE_MONTHLY_PURCHASE_ID;
                                                    syncLiveProductIds(3);
                                                    updateSubsPrices();
                                                    handlePurchaseResult(purchase, false);
                                                } else if (isMonthlyInactiveId(newPurchaseId)) {
                                                    for (String sub : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                                                        if (sub.equals(newPurchaseId)) {
                                                            LIVE_MONTHLY_PURCHASE_ID = sub;
                                                            updateSubsPrices();
                                                            handlePurchaseResult(purchase, false);
                                                            break;
                                                        }
                                                    }
                                                } else if (isSixMonthInactiveId(newPurchaseId)) {
                                                    for (String sub : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                                                        if (sub.equals(newPurchaseId)) {
                                                            LIVE_SIX_MONTHLY_PURCHASE_ID = sub;
                                                            updateSubsPrices();
                                                            handlePurchaseResult(purchase, false);
                                                            break;
                                                        }
                                                    }
                                                } else if (isTwelveMonthInactiveId(newPurchaseId)) {
                                                    for (String sub : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                                                        if (sub.equals(newPurchaseId)) {
                                                            LIVE_TWELVE_MONTHLY_PURCHASE_ID = sub;
                                                            updateSubsPrices();
                                                            handlePurchaseResult(purchase, false);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Set for any purchased entry, even one whose ids match no
                                    // known product, which then prevents the reset below.
                                    gotPurchased = true;
                                } else if (purchase.getPurchaseState() == 2) {
                                    gotPending = true;
                                    exPurchases = purchase;
                                } else {
                                    purchase.getPurchaseState();
                                }
                            }
                        }
                        // Only the last pending purchase seen is passed on.
                        if (gotPending && exPurchases != null) {
                            BillingManager.getInstance().handlePendingPurchase(exPurchases);
                        }

                        // Entries exist but none is purchased: reset with isFromQuery true, which
                        // also restores the default selection. A null or empty list resets with
                        // false and keeps the selection.
                        if (!gotPurchased) {
                            resetPurchaseState(true);
                        }
                    } else {
                        resetPurchaseState(false);
                    }
                }
            });
        }

    }

    /**
     * Points the BillingManager singleton at this fragment and its activity on every resume, so
     * billing callbacks reach the screen now showing. When the manager is not connected, it also
     * queries purchases.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideToolbar();
        if (ActivityUtils.isActivityValid(baseActivity)) {
            if (isAdded()) {
                BillingManager billingManager = BillingManager.getInstance();
                // The earlier listener and activity are dropped before this fragment and its
                // activity are set, so callbacks from the billing singleton no longer reach a
                // previous screen.
                if (billingManager.billingUpdatesListener != null) {
                    billingManager.billingUpdatesListener = null;
                }
                if (billingManager.activity != null) {
                    billingManager.activity = null;
                }
                billingManager.activity = baseActivity;
                billingManager.billingUpdatesListener = this;
            }
        }
        if (!BillingManager.getInstance().isConnected) {
            BillingManager.getInstance().queryPurchases(false);
        }
    }

    /**
     * Builds the card strip, wires clicks, shows the layout for the configured purchase type and
     * restores the selection from a stored purchase. Last, it hands BillingManager the products to
     * query and starts its connection; results come back through onProductDetailsResponse and
     * onQueryPurchasesResponse.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (ActivityUtils.isActivityValid(baseActivity)) {
            if (isAdded()) {
                if (listAllPremium != null) {
                    premiumCardList.add("premium_card/img_remove_ads.png"); // Remove Ads
                    premiumCardList.add("premium_card/img_premium_templates.png"); // Premium Templates
                    premiumCardList.add("premium_card/img_remove_watermark.png"); // Remove App Watermark
                    premiumCardList.add("premium_card/ic_unlimited_fonts.png"); // Unlimited Fonts
                    premiumCardList.add("premium_card/img_audio.png"); // Music And Audio Effects
                    premiumCardList.add("premium_card/ic_unlimited_graphics.png"); // Unlimited Graphics
                    premiumCardList.add("premium_card/unique_shape_cropping.png"); // UNIQUE SHAPE CROPPING
                    premiumCardList.add("premium_card/priority_customer_support.png"); // Priority Customer Support

                    premiumAdapter = new PremiumCardAdapter(new GlideImageLoader(baseActivity.getApplicationContext()),
                            premiumCardList);

                    // Two rows scrolling sideways: 8 cards repeated 5 times by the adapter make 40
                    // items in 20 columns.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(baseActivity,
                            2,
                            GridLayoutManager.HORIZONTAL,
                            false);
                    listAllPremium.setLayoutManager(gridLayoutManager);
                    listAllPremium.setAdapter(premiumAdapter);
                    listAllPremium.addOnItemTouchListener(new CardTouchListener(this));
                    listAllPremium.addOnScrollListener(new CardScrollListener(this));
                }
            }
        }

        if (btnClose != null)
            btnClose.setOnClickListener(this);
        if (layOneTime != null)
            layOneTime.setOnClickListener(this);
        if (layOneMonths != null)
            layOneMonths.setOnClickListener(this);
        if (laySixMonths != null)
            laySixMonths.setOnClickListener(this);
        if (layTwelveMonths != null)
            layTwelveMonths.setOnClickListener(this);
        if (btnInAppPurchase != null)
            btnInAppPurchase.setOnClickListener(this);
        if (btnConsume != null)
            btnConsume.setOnClickListener(this);
        if (btnSubsPurchase != null)
            btnSubsPurchase.setOnClickListener(this);
        if (tempButton != null)
            tempButton.setOnClickListener(this);
        if (txtViewTermsOfUseLink != null)
            txtViewTermsOfUseLink.setOnClickListener(this);
        if (txtViewPrivacyPolicyLink != null)
            txtViewPrivacyPolicyLink.setOnClickListener(this);
        if (txtViewRestorePurchase != null)
            txtViewRestorePurchase.setOnClickListener(this);
        if (btnRestoreSubs != null)
            btnRestoreSubs.setOnClickListener(this);
        // Chosen before the stored purchase is read, so an owned product below restyles this
        // default layout.
        if (isInAppPurchaseType()) {
            showInAppLayout();
        } else if (isSubsPurchaseType()) {
            showSubsLayout();
        } else if (isBothPurchaseType()) {
            showBothPurchaseLayout();
        }

        // A stored purchase sets the initial selection. The one-time id shows the success block
        // and hides the purchase areas; a subscription id selects its tier, and an inactive id
        // also becomes that tier's live id.
        String purchased = getAlreadyPurchasedId();
        if (!purchased.isEmpty()) {
            // For an owned one-time product the purchase areas are hidden and only the success
            // block stays.
            if (ACTIVE_PURCHASE_ID_AD_FREE.equals(purchased)) {
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                showSuccessOneTimeViews();
                if (viewAllPurchase != null)
                    viewAllPurchase.setVisibility(View.GONE);

                if (relativeWhiteSimmerBg != null)
                    relativeWhiteSimmerBg.setVisibility(View.GONE);

                hideSubsDetails();
                try {
                    getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String tag = AppConstants.TAG;
                if (btnConsume != null)
                    btnConsume.setVisibility(View.GONE);
            } else if (ACTIVE_MONTHLY_PURCHASE_ID.equals(purchased)) {
                // Live id, tier code and current type are all set before updateSubsOptionsUi reads
                // them to style and label the owned tier.
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                LIVE_MONTHLY_PURCHASE_ID = ACTIVE_MONTHLY_PURCHASE_ID;
                SUBSCRIPTION_TYPE = 1;
                updateSubsOptionsUi();
            } else if (ACTIVE_SIX_MONTHLY_PURCHASE_ID.equals(purchased)) {
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                LIVE_SIX_MONTHLY_PURCHASE_ID = ACTIVE_SIX_MONTHLY_PURCHASE_ID;
                SUBSCRIPTION_TYPE = 2;
                updateSubsOptionsUi();
            } else if (ACTIVE_TWELVE_MONTHLY_PURCHASE_ID.equals(purchased)) {
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                LIVE_TWELVE_MONTHLY_PURCHASE_ID = ACTIVE_TWELVE_MONTHLY_PURCHASE_ID;
                SUBSCRIPTION_TYPE = 3;
                updateSubsOptionsUi();
            } else if (isMonthlyInactiveId(purchased)) {
                for (String sub : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                    if (sub.equals(purchased)) {
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                        LIVE_MONTHLY_PURCHASE_ID = sub;
                        SUBSCRIPTION_TYPE = 1;
                        updateSubsOptionsUi();
                        break;
                    }
                }
            } else if (isSixMonthInactiveId(purchased)) {
                for (String sub : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                    if (sub.equals(purchased)) {
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                        LIVE_SIX_MONTHLY_PURCHASE_ID = sub;
                        SUBSCRIPTION_TYPE = 2;
                        updateSubsOptionsUi();
                        break;
                    }
                }
            } else if (isTwelveMonthInactiveId(purchased)) {
                for (String sub : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                    if (sub.equals(purchased)) {
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                        LIVE_TWELVE_MONTHLY_PURCHASE_ID = sub;
                        SUBSCRIPTION_TYPE = 3;
                        updateSubsOptionsUi();
                        break;
                    }
                }
            }
        }


        // This fragment is registered as listener before the product lists are set and the
        // connection started.
        BillingManager.getInstance().initialize(this, baseActivity);
        ArrayList<QueryProductDetailsParams.Product> inAppSkuList = new ArrayList<>();
        ArrayList<QueryProductDetailsParams.Product> subsSkuList = new ArrayList<>();
        // QUERY_INVENTORY_APPLICATION_PURCHASE_TYPE chooses the products: the one-time id only,
        // every active and inactive subscription id, or all of them. Empty ids are skipped, and
        // any other value leaves both lists empty.
        if (QUERY_INVENTORY_APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP)) {
            if (ACTIVE_PURCHASE_ID_AD_FREE != null && !ACTIVE_PURCHASE_ID_AD_FREE.isEmpty()) {

                inAppSkuList.add(buildQueryParams(ACTIVE_PURCHASE_ID_AD_FREE, "inapp"));
            }
        } else if (QUERY_INVENTORY_APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB)) {
            if (ACTIVE_MONTHLY_PURCHASE_ID != null && !ACTIVE_MONTHLY_PURCHASE_ID.isEmpty()) {

                subsSkuList.add(buildQueryParams(ACTIVE_MONTHLY_PURCHASE_ID, "subs"));
            }

            if (ACTIVE_SIX_MONTHLY_PURCHASE_ID != null && !ACTIVE_SIX_MONTHLY_PURCHASE_ID.isEmpty()) {

                subsSkuList.add(buildQueryParams(ACTIVE_SIX_MONTHLY_PURCHASE_ID, "subs"));
            }

            if (ACTIVE_TWELVE_MONTHLY_PURCHASE_ID != null && !ACTIVE_TWELVE_MONTHLY_PURCHASE_ID.isEmpty()) {

                subsSkuList.add(buildQueryParams(ACTIVE_TWELVE_MONTHLY_PURCHASE_ID, "subs"));
            }

            // Inactive ids are queried too, so a user still on an older product gets its current
            // price, and its purchase can be matched.
            if (hasMonthlyInactiveIds()) {
                for (String subs : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                    if (subs != null && !subs.isEmpty()) {

                        subsSkuList.add(buildQueryParams(subs, "subs"));
                    }
                }
            }

            if (hasSixMonthInactiveIds()) {
                for (String subs : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                    if (subs != null && !subs.isEmpty()) {

                        subsSkuList.add(buildQueryParams(subs, "subs"));
                    }
                }
            }

            if (hasTwelveMonthInactiveIds()) {
                for (String subs : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                    if (subs != null && !subs.isEmpty()) {
                        subsSkuList.add(buildQueryParams(subs, "subs"));
                    }
                }
            }
        } else if (QUERY_INVENTORY_APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_BOTH)) {
            if (ACTIVE_PURCHASE_ID_AD_FREE != null && !ACTIVE_PURCHASE_ID_AD_FREE.isEmpty()) {

                inAppSkuList.add(buildQueryParams(ACTIVE_PURCHASE_ID_AD_FREE, "inapp"));
            }

            if (ACTIVE_MONTHLY_PURCHASE_ID != null && !ACTIVE_MONTHLY_PURCHASE_ID.isEmpty()) {

                subsSkuList.add(buildQueryParams(ACTIVE_MONTHLY_PURCHASE_ID, "subs"));
            }

            if (ACTIVE_SIX_MONTHLY_PURCHASE_ID != null && !ACTIVE_SIX_MONTHLY_PURCHASE_ID.isEmpty()) {

                subsSkuList.add(buildQueryParams(ACTIVE_SIX_MONTHLY_PURCHASE_ID, "subs"));
            }

            if (ACTIVE_TWELVE_MONTHLY_PURCHASE_ID != null && !ACTIVE_TWELVE_MONTHLY_PURCHASE_ID.isEmpty()) {

                subsSkuList.add(buildQueryParams(ACTIVE_TWELVE_MONTHLY_PURCHASE_ID, "subs"));
            }

            if (hasMonthlyInactiveIds()) {
                for (String subs : SUBS_MONTHLY_INACTIVE_IDS_LIST) {
                    if (subs != null && !subs.isEmpty()) {
                        subsSkuList.add(buildQueryParams(subs, "subs"));
                    }
                }
            }

            if (hasSixMonthInactiveIds()) {
                for (String subs : SUBS_SIX_MONTHS_INACTIVE_IDS_LIST) {
                    if (subs != null && !subs.isEmpty()) {
                        subsSkuList.add(buildQueryParams(subs, "subs"));
                    }
                }
            }

            if (hasTwelveMonthInactiveIds()) {
                for (String subs : SUBS_TWELVE_MONTHS_INACTIVE_IDS_LIST) {
                    if (subs != null && !subs.isEmpty()) {
                        subsSkuList.add(buildQueryParams(subs, "subs"));
                    }
                }
            }
        }

        // The lists are handed over before startConnection, so they are in place when the
        // connection is set up.
        BillingManager.getInstance().setProductQueryLists(inAppSkuList, subsSkuList);
        BillingManager.getInstance().startConnection(true);
    }

    /**
     * The product type strings "inapp" and "subs" are the values of Play Billing's ProductType
     * constants.
     */
    private QueryProductDetailsParams.Product buildQueryParams(String productId, String productType) {
        QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
        builder.setProductId(productId);
        builder.setProductType(productType);
        return builder.build();
    }

    /**
     * If the stored purchase is the selected tier, opens the Play subscription page for it instead
     * of buying again. Otherwise it starts a subscription flow for the selected tier, but only
     * while the current type is a subscription. Runs only while the activity is valid and the
     * fragment attached.
     */
    public final void launchSubsPurchase() {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            Purchase purchase = null;
            try {
                // A decode failure or an absent stored purchase leaves purchase null, which goes
                // straight to a new flow when a subscription is selected.
                purchase = getGson().fromJson(PurchasePreferences.getInstance().getPurchasedDetail(), Purchase.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (purchase != null) {
                purchase.getProducts();
                String gotId = "";
                if (purchase.getProducts().size() > 0) {
                    for (String productId : purchase.getProducts()) {
                        if (productId != null && productId.length() > 0) {
                            gotId = productId;
                            break;
                        }
                    }
                }
                // Both branches open the same page; only the renewing case also disarms the
                // celebration dialog.
                if (!gotId.isEmpty() && getCurrentSubscriptionId().equals(gotId)) {
                    if (purchase.isAutoRenewing() && ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                        isCelebrationDialogShow = false;
                        ActivityUtils.openUrl(baseActivity, "https://play.google.com/store/account/subscriptions?sku=" + getCurrentSubscriptionId() + "&package=" + baseActivity.getPackageName());
                    } else {
                        ActivityUtils.openUrl(baseActivity, "https://play.google.com/store/account/subscriptions?sku=" + getCurrentSubscriptionId() + "&package=" + baseActivity.getPackageName());
                    }
                } else if (isCurrentSubsType()) {
                    launchSubsPurchaseFlow(getCurrentSubscriptionId());
                }
            } else if (isCurrentSubsType()) {
                launchSubsPurchaseFlow(getCurrentSubscriptionId());
            }
        }
    }

    /**
     * Shows the one-time card and the tiers together. Order matters: updateSubsOptionsUi always
     * shows the subscription button, so the final block runs last to leave only the button for the
     * current type. The one-time card is highlighted when the default code is 4 or one-time is
     * current.
     */
    public final void showBothPurchaseLayout() {
        showPurchaseContainers();
        if (containerOneTimePurchase != null)
            containerOneTimePurchase.setVisibility(View.VISIBLE);

        // The restore links are shown here, and refreshOneTimePrice then draws the cached or
        // fallback one-time price.
        showRestoreViews();

        refreshOneTimePrice();

        // Greys the one-time card and hides its button first; showOneTimeSelected below
        // re-highlights it when one-time is chosen.
        styleOneTimeOption();

        if (defaultPurchaseSelection == 4) {
            showOneTimeSelected();
        } else if (isCurrentInAppType()) {
            showOneTimeSelected();
        }

        if (containerSubsDetails != null)
            containerSubsDetails.setVisibility(View.VISIBLE);

        if (containerSubsDetails != null)
            containerSubsDetails.setVisibility(View.VISIBLE);

        if (containerSubPurchase != null)
            containerSubPurchase.setVisibility(View.VISIBLE);

        // Tiers without an active id are hidden before prices are drawn.
        hideUnavailableSubsOptions();

        updateSubsPrices();

        updateSubsOptionsUi();

        if (isCurrentInAppType()) {
            showInAppButton();
            hideSubsButton();
        } else if (isCurrentSubsType()) {
            showSubsButton();
            hideInAppButtons();
        }
    }

    /**
     * One-time-only layout: hides the tiers, and shows the highlighted one-time card with its buy
     * button, its price and the restore links.
     */
    public final void showInAppLayout() {
        showPurchaseContainers();
        hideSubsDetails();
        hideSubsButton();
        if (containerSubsDetails != null)
            containerSubsDetails.setVisibility(View.GONE);

        if (containerOneTimePurchase != null)
            containerOneTimePurchase.setVisibility(View.VISIBLE);

        showInAppButton();

        showRestoreViews();

        refreshOneTimePrice();

        // styleOneTimeOption hides the buy button, so showOneTimeSelected must follow to show it
        // again.
        styleOneTimeOption();
        showOneTimeSelected();
    }

    /**
     * Subscription-only layout: hides the one-time area, shows the tiers with prices and the
     * subscription button, and highlights the selected tier.
     */
    public final void showSubsLayout() {
        showPurchaseContainers();
        // hideOneTimeSuccess also hides the one-time card container, which this layout never
        // offers.
        hideOneTimeSuccess();
        hideInAppButtons();
        showRestoreViews();

        if (containerSubsDetails != null)
            containerSubsDetails.setVisibility(View.VISIBLE);

        if (containerSubsDetails != null)
            containerSubsDetails.setVisibility(View.VISIBLE);

        if (containerSubPurchase != null)
            containerSubPurchase.setVisibility(View.VISIBLE);

        showSubsButton();

        // Same order as in the both-layout: hide missing tiers, draw prices, then style and label
        // the selection.
        hideUnavailableSubsOptions();
        updateSubsPrices();
        updateSubsOptionsUi();
    }


    /**
     * Starts a subscription flow for productId with the celebration dialog armed. When a product
     * is stored as owned, its id and the stored token go along as the purchase being replaced.
     * Otherwise the old id is empty and the token is whatever getPurchaseToken finds.
     */
    public final void launchSubsPurchaseFlow(String productId) {
        // Both values come from the stored purchase and are read before the launch, so they
        // describe what is owned now.
        String alreadyPurchaseId = getAlreadyPurchasedId();
        String purchaseToken = getPurchaseToken();
        if (!alreadyPurchaseId.isEmpty()) {
            isCelebrationDialogShow = true;
            BillingManager.getInstance().launchPurchaseFlow(baseActivity,
                    "subs",
                    1,
                    productId,
                    alreadyPurchaseId,
                    purchaseToken);
        } else {
            isCelebrationDialogShow = true;
            BillingManager.getInstance().launchPurchaseFlow(baseActivity,
                    "subs",
                    1,
                    productId,
                    "",
                    purchaseToken);
        }
    }


    /**
     * Fallback for a live inactive monthly id without usable cached details, filled from resources
     * while all three views are bound.
     */
    public final void updateInactiveMonthlyPrices() {
        try {
            if (txtOneMonthCurrency != null) {
                if (txtOneMonthPrice != null) {
                    if (txtMonthlyPrice != null) {

                        txtOneMonthCurrency.setText(PRICE_CURRENCY);
                        txtOneMonthPrice.setText(INACTIVE_MONTHLY_PURCHASE_AMOUNT);
                        txtMonthlyPrice.setText(String.format(app_subs_description_monthly_price,
                                INACTIVE_MONTHLY_PURCHASE_AMOUNT));

                    }
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fallback for a live inactive six-month id; the full amount and the per-month figure come
     * from separate resources, as in the active six-month fallback.
     */
    public final void updateInactiveSixMonthPrices() {
        try {
            if (txtSixMonthCurrency != null) {
                if (txtSixMonthFullPrice != null) {
                    if (txtSixMonthlyPrice != null) {
                        if (txtSixMonthPrice != null) {

                            txtSixMonthCurrency.setText(PRICE_CURRENCY);
                            txtSixMonthFullPrice.setText(INACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT);
                            txtSixMonthPrice.setText(INACTIVE_PER_MONTH_OF_SIX_MONTHLY);
                            txtSixMonthlyPrice.setText(String.format(app_subs_description_six_monthly_price,
                                    INACTIVE_SIX_MONTHLY_PURCHASE_AMOUNT));

                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Highlights the one-time card in blue and shows its buy button. The card is styled only if
     * all six views are bound, while the button is shown regardless.
     */
    public final void showOneTimeSelected() {
        showInAppButton();
        if (containerOneTimePurchase != null) {
            if (layOneTime != null) {
                if (txtOneTimePurchaseHeaderText != null) {
                    if (txtOneTimePrice != null) {
                        if (txtOneTimeCurrency != null) {
                            if (txtOneTimeOffer != null) {
                                containerOneTimePurchase.setVisibility(View.VISIBLE);
                                layOneTime.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_round_rect_blue));
                                txtOneTimePurchaseHeaderText.setTextColor(getResources().getColor(R.color.color_blue));
                                txtOneTimePrice.setTextColor(getResources().getColor(R.color.color_blue));
                                txtOneTimeCurrency.setTextColor(getResources().getColor(R.color.color_blue));
                                txtOneTimeOffer.setTextColor(Color.WHITE);
                                txtOneTimeOffer.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_save_blue));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Highlights the owned tier in the same blue as a selection and hides the one-time area.
     * Unlike the other stylers it dereferences views without null checks, so it must only run
     * while the view is bound.
     */
    public final void updateSubsOwnedStyle() {
        hideOneTimeSuccess();
        hideInAppButtons();

        // Codes outside 1 to 3 highlight nothing; only the hiding of the one-time area above takes
        // effect.
        switch (SUBSCRIPTION_TYPE) {
            case 1:
                txtOneMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtPerMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtOneMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtOneMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                layOneMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                break;
            case 2:
                txtSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtPerSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtSixMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtSixMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtSixMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                laySixMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                break;
            case 3:
                txtTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtPerTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtTwelveMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtTwelveMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtTwelveMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                layTwelveMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                break;
        }
    }

    /**
     * Returns the two tiers other than skipId to their ACTIVE_ ids, so after an active purchase
     * only its own tier keeps an explicitly set live id. Other skipId values change nothing.
     */
    public final void syncLiveProductIds(int skipId) {
        switch (skipId) {
            case 1:
                LIVE_SIX_MONTHLY_PURCHASE_ID = ACTIVE_SIX_MONTHLY_PURCHASE_ID;
                LIVE_TWELVE_MONTHLY_PURCHASE_ID = ACTIVE_TWELVE_MONTHLY_PURCHASE_ID;
                break;
            case 2:
                LIVE_MONTHLY_PURCHASE_ID = ACTIVE_MONTHLY_PURCHASE_ID;
                LIVE_TWELVE_MONTHLY_PURCHASE_ID = ACTIVE_TWELVE_MONTHLY_PURCHASE_ID;
                break;
            case 3:
                LIVE_MONTHLY_PURCHASE_ID = ACTIVE_MONTHLY_PURCHASE_ID;
                LIVE_SIX_MONTHLY_PURCHASE_ID = ACTIVE_SIX_MONTHLY_PURCHASE_ID;
        }
    }

    /**
     * Feeds the card strip: reports five times as many items as there are cards, maps each
     * position back onto the list, and loads the card image asset through GlideImageLoader into
     * each holder.
     */
    public class PremiumCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<String> premiumCards = new ArrayList<>();
        public ImageLoader imageLoader;

        public PremiumCardAdapter(ImageLoader imageLoader, ArrayList<String> premiumCards) {
            this.imageLoader = imageLoader;
            // Keeps the caller's list object, so clearing premiumCardList in the fragment empties
            // this adapter as well.
            this.premiumCards = premiumCards;
        }

        @Override
        public int getItemCount() {
            // Example: 8 cards give 40 items; a cleared list gives 0.
            return this.premiumCards.size() * 5;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof PremiumCardViewHolder) {
                PremiumCardViewHolder genericViewHolder = (PremiumCardViewHolder) viewHolder;
                // Binding is skipped when the list is empty or the loader or image view is
                // missing; the recycled view then keeps whatever image it last showed.
                if (this.premiumCards != null && this.premiumCards.size() > 0 && this.imageLoader != null && genericViewHolder.cardImage != null) {
                    // The list repeats the cards, so wrap the position around
                    position %= this.premiumCards.size();
                    // Example: position 17 with 8 cards reads index 1, the second card.
                    String temp = this.premiumCards.get(position);
                    if (temp == null || temp.length() <= 0) {
                        temp = null;
                    }

                    // imageLoader is cast to GlideImageLoader here, so another ImageLoader type
                    // would fail. Both callbacks return false, which lets Glide carry on with its
                    // own handling of the result.
                    if (temp != null) {
                        ((GlideImageLoader) this.imageLoader).loadImage(genericViewHolder.cardImage, temp, new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        });
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PremiumCardViewHolder(CollectionUtils.inflateView(parent, R.layout.card_premium, parent, false));
        }

        /**
         * Holds the card image found by id premiumCard; onBindViewHolder skips a holder whose
         * lookup returned null.
         */
        public class PremiumCardViewHolder extends RecyclerView.ViewHolder {

            public AppCompatImageView cardImage;

            public PremiumCardViewHolder(View view) {
                super(view);
                this.cardImage = (AppCompatImageView) view.findViewById(R.id.premiumCard);
            }
        }
    }
}
