/*
 * Shows an app-rating prompt in one of seven styles and stores the user's answer in RateUsPrefs,
 * so later calls can decide whether to prompt again. A caller fills a DialogConfig, gets a dialog
 * from createDialog and calls showForMode. That method picks the style and runs the gates
 * (shouldShowDialog or canAskAgain). It then shows this Dialog, whose onCreate inflates the
 * style's layout, or shows a separate bottom sheet, or starts the in-app review flow. Taps go
 * through onClick, selectStar or onRatingChanged. Answers are stored as a rating status: closing
 * or later sets 0, heading to the store sets 1, and the No button and feedback submits set 2; none
 * of these writes happen when alwaysShow is set.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.RenderMode;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * One instance serves one prompt. Its fields hold the views found in whichever layout onCreate
 * inflated, plus the bottom-sheet views bound in showBottomDialog, so many fields stay null for a
 * given style. The class is its own click and rating-bar listener, and onClick tells the buttons
 * apart by view id.
 */
public class RateUsDialog extends BaseDialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Used for resources, for inflating the bottom sheet and for launching the store. Most view
     * work is gated on RateUsUtils.isContextValid(hostActivity) first.
     */
    public Activity hostActivity;
    /**
     * Read live rather than copied, so changes a caller makes to the config after createDialog
     * affect the steps the dialog has not run yet.
     */
    public DialogConfig config;
    public ImageView icon;
    public RelativeLayout feedbackIconLayout;
    public ImageView feedbackImage;
    public ImagePagerAdapter pagerAdapter;

    public TextView titleText;
    public TextView subTitleText;
    public EditText feedbackEdit;
    public LinearLayout confirmButtons;
    public Button noButton;
    public Button yesButton;
    public Button rateButton;
    public Button laterButton, closeNotNowButton;
    public LinearLayout ratingButtonsLayout;
    public Button feedbackButton;
    /**
     * Filled in onCreate with four fixed colors; the list is cleared first so repeated setup does
     * not duplicate entries.
     */
    public ArrayList<Integer> confettiColors = new ArrayList<>();
    public KonfettiView konfettiView;
    public LottieAnimationView lottieView;
    public LottieAnimationView ratingLottieView;
    /**
     * Created in onCreate and null before that; the konfetti posts check it before use.
     */
    public Handler handler;
    public ConstraintLayout headerLayout;
    public RelativeLayout lottieHeaderLayout;
    public ConstraintLayout fullScreenLottieLayout;

    public RatingBar ratingBar;
    public LinearLayout feedbackButtons;
    public TextView feedbackCancel;
    public TextView feedbackSubmit;
    /**
     * Set by showForMode, and onCreate reads it to pick a layout, so it must be set before show()
     * first runs. A dialog shown without going through showForMode keeps this default and inflates
     * the konfetti layout.
     */
    public DialogStyle mode = DialogStyle.KONFETTI;
    public ImageView closeIcon;
    /**
     * Captured once when the dialog object is created. Every date gate in shouldShowDialog
     * compares against this instant, not the time of the call, so a long-lived instance keeps
     * judging eligibility by its creation time.
     */
    public Date currentDate = new Date();
    public ReviewInfo reviewInfo;

    public CardView bottomSubmitCard, thumbDownCard, thumbUpCard;
    public LinearLayout bottomFeedbackLayout, bottomRatingStars, thankFeedbackLayout;
    public ImageView bottomCloseIcon, oneStarView, twoStarView, threeStarView, fourStarView, fiveStarView, emojiImage, subImage, rateStarsImage;
    public ViewPager playStorePager;
    public PageIndicatorView pageIndicator;
    public TextView bottomTitle, bottomSubTitle, emojiText;
    /**
     * One drawable per page of the bottom-sheet carousel; ImagePagerAdapter.getCount returns this
     * array's length, so adding an entry adds a page.
     */
    public int[] playStoreImages = {
            R.drawable.ob_rate_us_img_one,
            R.drawable.ob_rate_us_img_two,
            R.drawable.ob_rate_us_img_three,
    };
    public LinearLayout emojiLayout;
    public AppCompatCheckBox reviewCheckBox;
    public RelativeLayout confirmRateLayout;
    public int initialPage = 0;
    /**
     * Star count picked in the bottom sheet, 0 when none. The submit card switches on it, and
     * finishRating and the close icon set it back to 0.
     */
    public int selectedStars = 0;
    public int slideCount = 3;
    /**
     * Handler bound to the looper of the thread that built the dialog. It carries the delayed
     * dismissRunnable, and the carousel's touch handlers remove that runnable from it.
     */
    public final Handler slideHandler = new Handler();
    public Runnable dismissRunnable;
    /**
     * selectStar sets this to 1 for one to three stars and 2 for four or five; the submit card
     * puts it back to 0.
     */
    public int feedbackType = 0;
    public Button feedbackDoneButton;
    /**
     * Becomes 1 once dismissRunnable has been posted, so repeated submit taps with four or five
     * stars post it only the first time.
     */
    public int dismissScheduled = 0;
    public LinearLayout rateLayout;
    /**
     * Index into the threshold title list, computed in showForMode from the stored show count.
     */
    public int titleIndex;

    /**
     * Stores the host and config only. Views are bound later: in onCreate for this Dialog, or in
     * showBottomDialog for the sheet.
     */
    public RateUsDialog(Activity activity, DialogConfig config) {
        super(activity);
        this.hostActivity = activity;
        this.config = config;
    }

    /**
     * Notifies the listener before dismissing, so the callback runs while the dialog is still
     * showing. The close, later, cancel and not-now buttons end through here; the rate and
     * feedback buttons call dismiss directly and send no onDismissed.
     */
    public final void dismissWithCallback() {
        if (config.listener != null) {
            config.listener.onDismissed();
        }
        dismiss();
    }

    /**
     * Loads a composition from the app's assets for the star animation in the rate step. Loading
     * is asynchronous: RatingAnimationListener receives the task result, and the
     * composition-loaded listener on the view fires once the view holds a composition. Nothing
     * happens when the current layout has no such view or the host is no longer valid.
     */
    public final void loadRatingLottie(String assetsFileName) {
        if (ratingLottieView != null && RateUsUtils.isContextValid(hostActivity)) {
            LottieCompositionFactory.fromAsset(hostActivity, assetsFileName).addListener(new RatingAnimationListener(this));
            RatingAnimationCallback compositionListener = new RatingAnimationCallback(this);
            // Software rendering is set here only when the view already holds a composition, for
            // example on a second load; onCreate sets it up front for the lottie-based styles.
            if (ratingLottieView.getComposition() != null) {
                ratingLottieView.setRenderMode(RenderMode.SOFTWARE);
            }
            ratingLottieView.addLottieOnCompositionLoadedListener(compositionListener);
        }
    }

    /**
     * Same flow as loadRatingLottie, but for the header animation. onCreate and onClick call it to
     * swap headers between the confirm, feedback and thank-you steps.
     */
    public final void loadHeaderLottie(String assetsFileName) {
        if (lottieView != null && RateUsUtils.isContextValid(hostActivity)) {
            // A time-based cache key gives each call a fresh cache entry, so the factory parses
            // the asset again instead of returning a composition cached earlier for the same file.
            // Two calls within the same millisecond share a key.
            String cacheKey = String.valueOf(System.currentTimeMillis());
            LottieCompositionFactory.fromAsset(hostActivity, assetsFileName, cacheKey).addListener(new HeaderAnimationListener(this));
            HeaderAnimationCallback compositionListener = new HeaderAnimationCallback(this);
            if (lottieView.getComposition() != null) {
                lottieView.setRenderMode(RenderMode.SOFTWARE);
            }
            lottieView.addLottieOnCompositionLoadedListener(compositionListener);
        }
    }

    /**
     * Gate for the default path, when neither alwaysShow nor eligibilityCheck is set. The status
     * check comes first: status 0 passes; status 2 passes only once seven days have gone by since
     * the stored feedback date; status 1 passes only while the rating count differs from the
     * threshold. After that the app needs at least two launches, five minutes since install and a
     * day since the last show. Example: feedback stored on day 10 with status 2 fails on day 16
     * and passes this check from day 17.
     */
    public boolean shouldShowDialog() {
        boolean canShowDialog = false;
        Date targetDate;
        boolean ratingStatusAllows = RateUsPrefs.getInstance().getRatingStatus() == 0;
        if (!ratingStatusAllows) {
            // With no stored feedback date the string is empty and this branch is skipped, which
            // leaves status 2 blocked.
            if (RateUsPrefs.getInstance().getRatingStatus() == 2 && !RateUsPrefs.getInstance().preferences.getString("obrateusdialog_last_feedback_given_date", "").isEmpty()) {
                Date feedbackDate = RateUsUtils.parseDate(RateUsPrefs.getInstance().preferences.getString("obrateusdialog_last_feedback_given_date", ""));
                targetDate = RateUsUtils.addDays(7, feedbackDate);
                // A null from either date helper keeps the gate closed. Reaching the target date
                // exactly counts as passed because of the equals test.
                ratingStatusAllows = feedbackDate != null && targetDate != null && currentDate != null
                        && (currentDate.equals(targetDate) || currentDate.after(targetDate));
            }
            // Returns false unless the status is 1 and the stored rating count has not reached the
            // threshold. Status 2 inside its seven-day window also ends here.
            if (!ratingStatusAllows && (RateUsPrefs.getInstance().getRatingStatus() != 1
                    || RateUsPrefs.getInstance().getNumberOfRating() == RateUsPrefs.getInstance().getRatingThreshold())) {
                return false;
            }
        }

        // A missing launch counter reads as 0, so a fresh install fails this check until the
        // counter reaches 2.
        if (RateUsPrefs.getInstance().preferences.getInt("obrateusdialog_number_of_app_launches", 0) >= 2) {

            Date appInstallDate = RateUsUtils.parseDateTime(RateUsPrefs.getInstance().installDate);
            Date appInstallGatedDate;
            if (appInstallDate == null) {
                appInstallGatedDate = null;
            } else {
                // Install time plus five minutes
                RateUsUtils.calendar.setTime(appInstallDate);
                RateUsUtils.calendar.add(Calendar.MINUTE, 5);
                // The shifted time is formatted and parsed back with the same helpers used for the
                // stored install time, so both dates compare at the precision that format keeps.
                // RateUsUtils.calendar is a static shared instance; its time is set and read back
                // in consecutive steps here.
                String gatedDateText = RateUsUtils.dateTimeFormat.format(RateUsUtils.calendar.getTime());
                Log.i("ObRateUsAppUtils", "addMinutesInDate: calendar " + gatedDateText);
                appInstallGatedDate = RateUsUtils.parseDateTime(gatedDateText);
            }

            // Example: installed at 09:00, a check at 09:04 fails and one at 09:05 passes. A null
            // install time, or a null from parsing, keeps canShowDialog false.
            if (appInstallDate != null && appInstallGatedDate != null && currentDate != null
                    && (currentDate.equals(appInstallGatedDate) || currentDate.after(appInstallGatedDate))) {
                // With no recorded show, the first eligible check passes at once. Otherwise a full
                // day after the last show date is needed; for example, a last show on the 3rd
                // passes from the 4th.
                if (!RateUsPrefs.getInstance().preferences.getString("obrateusdialog_last_dialog_show_date", "").isEmpty()) {
                    Date lastShowDate = RateUsUtils.parseDate(RateUsPrefs.getInstance().preferences.getString("obrateusdialog_last_dialog_show_date", ""));
                    targetDate = RateUsUtils.addDays(1, lastShowDate);
                    if (lastShowDate != null && targetDate != null && currentDate != null
                            && (currentDate.equals(targetDate) || currentDate.after(targetDate))) {
                        canShowDialog = true;
                    }
                } else {
                    canShowDialog = true;
                }
            }
        }
        return canShowDialog;
    }

    /**
     * Gate for eligibilityCheck mode. Unlike shouldShowDialog it ignores launches and dates.
     * Because && binds tighter than ||, it is true for status 0, or for status 1 while the rating
     * count differs from the threshold; status 2 always fails.
     */
    public final boolean canAskAgain() {
        return RateUsPrefs.getInstance().getRatingStatus() == 0 || RateUsPrefs.getInstance().getRatingStatus() == 1
                && RateUsPrefs.getInstance().getNumberOfRating() != RateUsPrefs.getInstance().getRatingThreshold();
    }

    public final void onDialogClosed() {
        if (config != null) {
        }
    }

    public final void onDialogShown() {
        if (config != null) {
        }
    }

    public final void onDialogRated() {
        if (config != null) {
        }
    }

    /**
     * Opens config.storeUrl as a VIEW intent carrying custom-tab extras. Web links to
     * play.google.com go to the Play Store app when it is enabled; any other link goes to the
     * browser package checked below, or else to any handler. startActivity can throw
     * ActivityNotFoundException and this method does not catch it: callers wrap the call and show
     * a toast, and a throw skips the steps at the end. With a null URL nothing launches, but the
     * trailing steps still run.
     */
    public final void openStore(Context context) {
        if (RateUsUtils.isContextValid(context)) {
            String storeUrl = config.storeUrl;
            if (storeUrl != null) {
                Uri uri = Uri.parse(storeUrl);
                Log.i("ObRateUsDialog", "openBrowserUsingCustomTab:link " + uri);
                // These extras match what a custom-tab intent builder sets, so a browser that
                // supports custom tabs can open the link in a tab with a colored toolbar; other
                // handlers ignore them.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
                intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
                // ORing with 0xff000000 forces the alpha byte to full, so 0x80112233 becomes
                // 0xFF112233. The boxed value is never null, so the check below always passes.
                Integer toolbarColor = ContextCompat.getColor(context, R.color.obrateus_color_custom_tab_color) | 0xff000000;
                Bundle colorBundle = new Bundle();
                if (toolbarColor != null) {
                    colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                }
                // Custom-tab handlers look for the session key. A new intent never has it, so the
                // key is always added here, with a null binder.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle sessionBundle = new Bundle();
                    sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(sessionBundle);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.putExtras(colorBundle);
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2);

                boolean launched = false;
                // Play Store links open in the Play Store app when it is enabled
                if (uri.toString().startsWith("http://play.google.com/")
                        || uri.toString().startsWith("https://play.google.com/")) {
                    PackageManager packageManager = context.getPackageManager();
                    boolean playStoreEnabled = false;
                    try {
                        // getApplicationInfo throws NameNotFoundException when the package is not
                        // installed, which leaves the flag false. An installed but disabled app
                        // also gives false.
                        playStoreEnabled = packageManager.getApplicationInfo("com.android.vending", 0).enabled;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (playStoreEnabled) {
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse(uri.toString()));
                        ContextCompat.startActivity(context, intent, null);
                        launched = true;
                    }
                }
                // Reached by non-web links, such as the market: link that DialogConfig builds by
                // default, and by web links when the store app is missing or disabled. The browser
                // package is targeted when it is enabled; otherwise the system picks a handler for
                // the intent.
                if (!launched) {
                    PackageManager packageManager = context.getPackageManager();
                    boolean chromeEnabled = false;
                    try {
                        chromeEnabled = packageManager.getApplicationInfo("com.android.chrome", 0).enabled;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (chromeEnabled) {
                        intent.setPackage("com.android.chrome");
                        intent.setData(Uri.parse(uri.toString()));
                        ContextCompat.startActivity(context, intent, null);
                    } else {
                        intent.setData(Uri.parse(uri.toString()));
                        ContextCompat.startActivity(context, intent, null);
                    }
                }
            }
            // Only the threshold style stores a date here. The other styles record a store visit
            // through the rating status their caller sets.
            if (mode == DialogStyle.BASED_ON_THRESHOLD) {
                RateUsPrefs.getInstance().saveThresholdFeedbackDate();
            }
            if (config.listener != null) {
                config.listener.onStoreOpened();
            }
        }
    }

    /**
     * Entry point for displaying the prompt; nothing happens while this Dialog is already showing.
     * Three paths end early: the in-app review style requests a review flow and never uses this
     * Dialog; alwaysShow shows at once with no gate or counter; and the bottom style, once its
     * gate passes, shows its own sheet. Otherwise eligibilityCheck selects canAskAgain, or else
     * shouldShowDialog is used, and a passing gate increments the show count before showing.
     */
    public void showForMode(DialogStyle mode) {
        this.mode = mode;
        if (!isShowing()) {
            if (mode == DialogStyle.BASED_ON_THRESHOLD || mode == DialogStyle.BOTTOM_RATEING) {
                String[] titleList = hostActivity.getResources().getStringArray(R.array.obrateus_dialog_threshold_title_list);
                // The stored show count is read before this call increments it. Example: a count
                // of 7 with four titles gives index 3, and a count of 8 wraps to 0.
                titleIndex = RateUsPrefs.getInstance().preferences.getInt("obrateusdialog_show_dialog_count", 0) % titleList.length;
            }
            onDialogShown();

            // The review request is asynchronous; ReviewFlowSuccessListener gets completion and
            // RateUsFailureListener gets failure. This path updates no prefs in this method and
            // skips every gate.
            if (mode == DialogStyle.GOOGLE_INAPP_RATEING) {
                onDialogShown();
                reviewManager = ReviewManagerFactory.create(hostActivity);
                if (reviewManager != null) {
                    reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowSuccessListener(this)).addOnFailureListener(new RateUsFailureListener(this));
                }
                return;
            }

            // alwaysShow skips every gate and counter. The answer handlers likewise skip their
            // status writes when it is set, so the prompt stays repeatable.
            if (config.alwaysShow) {
                if (mode == DialogStyle.BOTTOM_RATEING) {
                    showBottomDialog();
                    return;
                }
                onDialogShown();
                show();
                return;
            }

            // Only eligibilityCheck mode uses canAskAgain. It increments the show count but,
            // unlike the default path, leaves the last show date unchanged.
            if (config.eligibilityCheck) {

                if (canAskAgain()) {
                    RateUsPrefs.getInstance().incrementShowDialogCount();
                    if (mode == DialogStyle.BOTTOM_RATEING) {
                        showBottomDialog();
                        return;
                    }
                    onDialogShown();
                    show();
                }
            } else if (shouldShowDialog()) {
                RateUsPrefs.getInstance().incrementShowDialogCount();
                RateUsPrefs.getInstance().updateLastShowDate();
                if (mode == DialogStyle.BOTTOM_RATEING) {
                    showBottomDialog();
                    return;
                }
                onDialogShown();
                show();
            }

            // For the threshold style this block runs after the gates, whether or not they showed
            // the dialog. A rating count that is neither 0 nor the threshold clears the don't-ask
            // flag and the rating, launch and show counters, then writes the threshold back. Then,
            // on launch counts divisible by the configured 3, the last show date is recorded and
            // the dialog is shown if the show count is 0; on other counts only the date is
            // recorded.
            if (mode == DialogStyle.BASED_ON_THRESHOLD) {
                if (RateUsPrefs.getInstance().getNumberOfRating() != 0 && RateUsPrefs.getInstance().getNumberOfRating() != RateUsPrefs.getInstance().getRatingThreshold()) {
                    RateUsPrefs prefs = RateUsPrefs.getInstance();
                    prefs.editor.putBoolean("obrateusdialog_checked_dont_ask_again", false);
                    prefs.editor.putInt("obrateusdialog_number_of_rating", 0);
                    prefs.editor.putInt("obrateusdialog_number_of_app_launches", 0);
                    prefs.editor.putInt("obrateusdialog_show_dialog_count", 0);
                    prefs.editor.commit();
                    RateUsPrefs.getInstance().saveRatingThreshold(RateUsPrefs.getInstance().getRatingThreshold());
                }
                Log.i("ObRateUsDialog", "show:getNumberOfAppLaunch " + RateUsPrefs.getInstance().getNumberOfAppLaunches());
                // Example: 6 launches gives 6 % 3 = 0, so the date is recorded and the dialog may
                // show; 7 launches gives 1, so only the date is recorded. A launch count cleared
                // to 0 just above also gives 0.
                if (RateUsPrefs.getInstance().getNumberOfAppLaunches() % config.numberOfAppLaunchesBeforeRedirectingToStore == 0) {
                    RateUsPrefs.getInstance().updateLastShowDate();
                    if (RateUsPrefs.getInstance().getShowDialogCount() == 0) {
                        show();
                    }
                } else {
                    RateUsPrefs.getInstance().updateLastShowDate();
                }
            } else if (isShowing()) {
                // Already shown and counted by the gates above, which are not run a second time.
            } else if (config.alwaysShow) {
                // These branches run for the other styles when the dialog is still not showing,
                // applying the same gates again.
                show();
            } else if (config.eligibilityCheck) {
                if (canAskAgain()) {
                    RateUsPrefs.getInstance().incrementShowDialogCount();
                    show();
                }
            } else if (shouldShowDialog()) {
                RateUsPrefs.getInstance().incrementShowDialogCount();
                show();
            }
        }
    }

    /**
     * Created for each in-app review request in showForMode; null until then.
     */
    public ReviewManager reviewManager;

    /**
     * Builds and shows a bottom sheet that is separate from this Dialog's own window. It binds the
     * sheet's views into this object's fields so selectStar and the listeners below can reach
     * them. The sheet's flow is: pick stars, then submit. One to three stars need written
     * feedback; four or five switch to a carousel with thumbs-up and thumbs-down choices.
     */
    public void showBottomDialog() {
        View bottomView = getLayoutInflater().inflate(R.layout.include_ob_rate_us_bottom_dialog, null);

        bottomCloseIcon = bottomView.findViewById(R.id.dialog_bottom_rating_close);
        // feedbackEdit is shared with the main dialog's layout; onCreate assigns it too, so
        // whichever setup runs last owns the field.
        feedbackEdit = bottomView.findViewById(R.id.edit_text_feedback);
        bottomSubmitCard = bottomView.findViewById(R.id.btn_submit_feedback);
        bottomFeedbackLayout = bottomView.findViewById(R.id.et_bottom_feedback);
        oneStarView = bottomView.findViewById(R.id.oneStar);
        twoStarView = bottomView.findViewById(R.id.twoStar);
        threeStarView = bottomView.findViewById(R.id.threeStar);
        fourStarView = bottomView.findViewById(R.id.fourStar);
        fiveStarView = bottomView.findViewById(R.id.fiveStar);
        bottomRatingStars = bottomView.findViewById(R.id.dialog_bottom_rating_star);
        playStorePager = bottomView.findViewById(R.id.viewPagerMain);
        pageIndicator = bottomView.findViewById(R.id.circleAdvIndicator);
        emojiLayout = bottomView.findViewById(R.id.lay_emoji_view);
        emojiImage = bottomView.findViewById(R.id.img_emoji);
        emojiText = bottomView.findViewById(R.id.txt_emoji);
        bottomTitle = bottomView.findViewById(R.id.dialog_title);
        bottomSubTitle = bottomView.findViewById(R.id.dialog_sub_title);
        confirmRateLayout = bottomView.findViewById(R.id.lay_confirm_rate);
        rateLayout = bottomView.findViewById(R.id.lay_rate);
        thumbDownCard = bottomView.findViewById(R.id.lay_thumb_down);
        thumbUpCard = bottomView.findViewById(R.id.lay_thumb_up);
        feedbackDoneButton = bottomView.findViewById(R.id.btnFeedbackDone);
        thankFeedbackLayout = bottomView.findViewById(R.id.lay_thank_feedback);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(hostActivity, R.style.AppBottomSheetDialogTheme);
        bottomSheetDialog.setContentView(bottomView);
        BottomSheetBehavior<FrameLayout> behavior = bottomSheetDialog.getBehavior();
        // The sheet opens expanded and cannot be dragged or closed by an outside touch. A cancel,
        // such as the back key, ends through finishRating like the buttons do.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setOnCancelListener(dialog -> {
            finishRating(this, bottomSheetDialog);
        });

        // The adapter gets the carousel image array; the indicator follows the pager's page
        // changes with a scale animation.
        pagerAdapter = new ImagePagerAdapter(hostActivity, playStoreImages);
        playStorePager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(playStorePager);
        pageIndicator.setAnimationType(AnimationType.SCALE);
        // The lottie-style confirm string replaces any custom confirmTitle on the config and stays
        // there afterwards; String.format fills it with appName, and a null appName is formatted
        // as text.
        config.confirmTitle = hostActivity.getString(R.string.obrateus_dialog_confirm_lottie_rating_title);
        bottomTitle.setText(String.format(config.confirmTitle, config.appName));

        // Listeners are attached only while the host is valid; otherwise the sheet shows, but only
        // its cancel listener is set.
        if (RateUsUtils.isContextValid(hostActivity)) {

            // Closing resets the status to 0 (unless alwaysShow), so both the canAskAgain and
            // shouldShowDialog status checks let the prompt return later.
            bottomCloseIcon.setOnClickListener(view -> {
                if (!config.alwaysShow) {
                    RateUsPrefs.getInstance().setRatingStatus(0);
                }
                finishRating(RateUsDialog.this, bottomSheetDialog);
                selectedStars = 0;
            });

            // Each star toggles its own selected state and clears the other four. Only when the
            // tapped star ends up selected does it store the count and call selectStar; tapping
            // the selected star again just deselects it, and selectedStars keeps its earlier
            // value.
            oneStarView.setOnClickListener(view -> {
                oneStarView.setSelected(!oneStarView.isSelected());
                twoStarView.setSelected(false);
                threeStarView.setSelected(false);
                fourStarView.setSelected(false);
                fiveStarView.setSelected(false);

                if (oneStarView.isSelected()) {
                    selectedStars = 1;
                    selectStar(this, 1, view);
                }
            });

            twoStarView.setOnClickListener(view -> {
                oneStarView.setSelected(false);
                twoStarView.setSelected(!twoStarView.isSelected());
                threeStarView.setSelected(false);
                fourStarView.setSelected(false);
                fiveStarView.setSelected(false);
                if (twoStarView.isSelected()) {
                    selectedStars = 2;
                    selectStar(this, 2, view);
                }
            });

            threeStarView.setOnClickListener(view -> {
                oneStarView.setSelected(false);
                twoStarView.setSelected(false);
                threeStarView.setSelected(!threeStarView.isSelected());
                fourStarView.setSelected(false);
                fiveStarView.setSelected(false);
                if (threeStarView.isSelected()) {
                    selectedStars = 3;
                    selectStar(this, 3, view);
                }
            });

            fourStarView.setOnClickListener(view -> {
                oneStarView.setSelected(false);
                twoStarView.setSelected(false);
                threeStarView.setSelected(false);
                fourStarView.setSelected(!fourStarView.isSelected());
                fiveStarView.setSelected(false);

                if (fourStarView.isSelected()) {
                    selectedStars = 4;
                    selectStar(this, 4, view);
                }
            });

            fiveStarView.setOnClickListener(view -> {
                oneStarView.setSelected(false);
                twoStarView.setSelected(false);
                threeStarView.setSelected(false);
                fourStarView.setSelected(false);
                fiveStarView.setSelected(!fiveStarView.isSelected());
                if (fiveStarView.isSelected()) {
                    selectedStars = 5;
                    selectStar(this, 5, view);
                }
            });

            // Acts on selectedStars. None: the star row shakes. One to three: written feedback is
            // required. Four or five: the carousel appears and dismissRunnable is scheduled.
            bottomSubmitCard.setOnClickListener(view -> {
                Log.i("ObRateUsDialog", "onClick: **********");
                switch (selectedStars) {
                    case 0:
                        feedbackType = 0;
                        if (RateUsUtils.isContextValid(hostActivity)) {
                            Animation baseShake = AnimationUtils.loadAnimation(hostActivity, R.anim.shake);
                            bottomRatingStars.startAnimation(baseShake);
                        }
                        break;
                    // With low ratings, empty text shakes the input and keeps the sheet open while
                    // the host is valid. Non-empty text goes to the listener; then, unless
                    // alwaysShow, the status becomes 2 and saveFeedbackDate runs, which
                    // shouldShowDialog's seven-day wait for status 2 depends on. Without a
                    // listener nothing is saved, but the sheet still closes.
                    case 1:
                    case 2:
                    case 3:
                        feedbackType = 0;
                        if (feedbackEdit != null) {
                            String feedbackText = feedbackEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(feedbackText)) {
                                if (RateUsUtils.isContextValid(hostActivity)) {
                                    Animation baseShake = AnimationUtils.loadAnimation(hostActivity, R.anim.shake);
                                    feedbackEdit.startAnimation(baseShake);
                                    break;
                                }
                            } else {
                                int rating = selectedStars;
                            }
                            if (config.listener != null) {
                                config.listener.onFeedbackSubmitted(feedbackText);
                                if (!config.alwaysShow) {
                                    RateUsPrefs.getInstance().setRatingStatus(2);
                                    RateUsPrefs.getInstance().saveFeedbackDate();
                                }
                            }
                            finishRating(this, bottomSheetDialog);
                        }
                        break;
                    // High ratings swap the star view for the carousel and thumbs. dismissRunnable
                    // is posted 1500 ms later, on the first such tap only; touching a carousel
                    // image removes it from slideHandler.
                    case 4:
                    case 5:
                        feedbackType = 0;
                        if (confirmRateLayout != null && rateLayout != null && thankFeedbackLayout != null) {
                            confirmRateLayout.setVisibility(View.GONE);
                            rateLayout.setVisibility(View.VISIBLE);
                            thankFeedbackLayout.setVisibility(View.GONE);
                        }
                        try {
                            dismissRunnable = new DelayedDismissRunnable(this);
                            if (dismissScheduled == 0) {
                                slideHandler.postDelayed(dismissRunnable, 1500);
                                dismissScheduled = 1;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            });

            // Shows the thank-you panel and writes no status. The sheet stays open until the done
            // button, the close icon or a cancel.
            thumbDownCard.setOnClickListener(view -> {
                DialogConfig dialogConfig = config;
                if (confirmRateLayout != null && rateLayout != null && thankFeedbackLayout != null) {
                    confirmRateLayout.setVisibility(View.GONE);
                    rateLayout.setVisibility(View.GONE);
                    thankFeedbackLayout.setVisibility(View.VISIBLE);
                }
            });

            // Sets status 1 and writes the threshold back (unless alwaysShow), notifies the
            // listener, and opens the store when a URL is set. The sheet closes even when no app
            // can handle the link, because the exception is caught before finishRating.
            thumbUpCard.setOnClickListener(view -> {
                if (!config.alwaysShow) {
                    RateUsPrefs.getInstance().setRatingStatus(1);
                    RateUsPrefs.getInstance().saveRatingThreshold(RateUsPrefs.getInstance().getRatingThreshold());
                }
                if (config.listener != null) {
                    config.listener.onStoreOpened();
                }
                if (config.storeUrl != null && !config.storeUrl.isEmpty()) {
                    try {
                        openStore(hostActivity);
                    } catch (ActivityNotFoundException ignore) {
                        Toast.makeText(hostActivity, R.string.ob_rate_us_dialog_err_no_app_found, Toast.LENGTH_SHORT).show();
                    }
                }
                finishRating(this, bottomSheetDialog);
            });

            // Ends the thumbs-down path with status 0, so the prompt stays eligible for later
            // gates.
            feedbackDoneButton.setOnClickListener(view -> {
                if (!config.alwaysShow) {
                    RateUsPrefs.getInstance().setRatingStatus(0);
                }
                finishRating(this, bottomSheetDialog);
            });
        }
    }

    /**
     * Exit for the sheet's close icon, cancel, low-star submit, thumbs-up and done paths. It
     * notifies onDismissed, runs onDialogRated, dismisses the given sheet when it is not null, and
     * clears selectedStars so a new sheet starts with no pick.
     */
    public static void finishRating(RateUsDialog rateUsDialog, Dialog bottomSheetDialog) {
        if (rateUsDialog.config.listener != null) {
            rateUsDialog.config.listener.onDismissed();
        }
        if (rateUsDialog.feedbackType == 1) {
            rateUsDialog.onDialogRated();
        } else if (rateUsDialog.feedbackType == 2) {
            rateUsDialog.onDialogRated();
        } else {
            rateUsDialog.onDialogRated();
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        rateUsDialog.selectedStars = 0;
    }

    /**
     * Supplies the carousel pages. Each page is an inflated view showing one image from the array
     * passed in, and that view is also the key object the pager tracks. As an inner class it can
     * reach slideHandler and dismissRunnable from its touch handlers.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public int[] imageResources;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context,
                                 int[] imageResources) {
            this.imageResources = imageResources;
            // The inflater comes from the context passed in, which is the host activity here.
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return imageResources.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated with attachToRoot false and added to the container explicitly below,
            // because instantiateItem must place the page in the container and return it.
            View view = inflater.inflate(R.layout.include_ob_rate_us_playstore, container, false);
            ImageView imageView = view.findViewById(R.id.imageViewMain);
            LinearLayout linearLayout = view.findViewById(R.id.mainView);

            imageView.setImageResource(imageResources[position]);

            container.addView(view);
            // Touching a page cancels the pending automatic dismiss
            imageView.setOnClickListener(v -> {
                Log.i("ObRateUsDialog", "onClick: imageView ****** ");
                slideHandler.removeCallbacks(dismissRunnable);
            });

            // Every press, release or cancel on an image removes the pending dismissRunnable;
            // returning true consumes those events, while other actions such as moves are passed
            // on.
            imageView.setOnTouchListener((view1, motionEvent) -> {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        Log.i("ObRateUsDialog", "onTouch: *********** ACTION_DOWN ");
                        slideHandler.removeCallbacks(dismissRunnable);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("ObRateUsDialog", "onTouch: *********** ACTION_UP ");
                        slideHandler.removeCallbacks(dismissRunnable);
                        return true;
                }
                return false;
            });
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is cast to LinearLayout, so the root of the page layout must be a
            // LinearLayout, or removing a page throws ClassCastException.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Redraws the bottom sheet for a star count from 0 to 5. One to three stars set feedbackType
     * 1, show the feedback input and fill that many stars. Four or five set feedbackType 2, call
     * hideKeyboard and hide the input. Zero restores the first screen. Example: 3 fills the first
     * three star images, leaves four and five unfilled and sets the third title, subtitle and
     * emoji. Each branch touches views only when every view it uses is bound.
     */
    public static void selectStar(RateUsDialog rateUsDialog, int selectedStars, View view) {
        if (selectedStars != 0) {
            switch (selectedStars) {
                case 1:
                    rateUsDialog.feedbackType = 1;
                    if (rateUsDialog.bottomFeedbackLayout != null && rateUsDialog.oneStarView != null && rateUsDialog.twoStarView != null && rateUsDialog.threeStarView != null &&
                            rateUsDialog.fourStarView != null && rateUsDialog.fiveStarView != null && rateUsDialog.emojiLayout != null && rateUsDialog.bottomTitle != null && rateUsDialog.bottomSubTitle != null &&
                            rateUsDialog.emojiImage != null && rateUsDialog.emojiText != null && rateUsDialog.confirmRateLayout != null && rateUsDialog.rateLayout != null && rateUsDialog.thankFeedbackLayout != null) {
                        // The low-star branches show the confirm layout and hide the rate and
                        // thank-you panels, keeping the star row and feedback input on screen
                        // together.
                        rateUsDialog.confirmRateLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.rateLayout.setVisibility(View.GONE);
                        rateUsDialog.thankFeedbackLayout.setVisibility(View.GONE);
                        rateUsDialog.bottomFeedbackLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.emojiLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.oneStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.twoStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.threeStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.fourStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.fiveStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.bottomTitle.setText(R.string.obrateus_dialog_bottom_one_start_title);
                        rateUsDialog.bottomSubTitle.setText(R.string.obrateus_dialog_bottom_sub_one_star_title);
                        rateUsDialog.emojiImage.setBackgroundResource(R.drawable.ob_rate_us_ic_sad);
                        rateUsDialog.emojiText.setText(R.string.obrateus_dialog_bottom_terrible);
                    }
                    break;
                case 2:
                    rateUsDialog.feedbackType = 1;
                    if (rateUsDialog.bottomFeedbackLayout != null && rateUsDialog.oneStarView != null && rateUsDialog.twoStarView != null && rateUsDialog.threeStarView != null &&
                            rateUsDialog.fourStarView != null && rateUsDialog.fiveStarView != null && rateUsDialog.emojiLayout != null && rateUsDialog.bottomTitle != null && rateUsDialog.bottomSubTitle != null &&
                            rateUsDialog.emojiImage != null && rateUsDialog.emojiText != null && rateUsDialog.confirmRateLayout != null && rateUsDialog.rateLayout != null && rateUsDialog.thankFeedbackLayout != null) {
                        rateUsDialog.confirmRateLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.rateLayout.setVisibility(View.GONE);
                        rateUsDialog.thankFeedbackLayout.setVisibility(View.GONE);
                        rateUsDialog.bottomFeedbackLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.emojiLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.oneStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.twoStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.threeStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.fourStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.fiveStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.bottomTitle.setText(R.string.obrateus_dialog_bottom_two_start_title);
                        rateUsDialog.bottomSubTitle.setText(R.string.obrateus_dialog_bottom_sub_two_star_title);
                        rateUsDialog.emojiImage.setBackgroundResource(R.drawable.ob_rate_us_ic_happy);
                        rateUsDialog.emojiText.setText(R.string.obrateus_dialog_bottom_bed);
                    }
                    break;
                case 3:
                    rateUsDialog.feedbackType = 1;
                    if (rateUsDialog.bottomFeedbackLayout != null && rateUsDialog.oneStarView != null && rateUsDialog.twoStarView != null && rateUsDialog.threeStarView != null &&
                            rateUsDialog.fourStarView != null && rateUsDialog.fiveStarView != null && rateUsDialog.emojiLayout != null && rateUsDialog.bottomTitle != null && rateUsDialog.bottomSubTitle != null &&
                            rateUsDialog.emojiImage != null && rateUsDialog.emojiText != null && rateUsDialog.confirmRateLayout != null && rateUsDialog.rateLayout != null && rateUsDialog.thankFeedbackLayout != null) {
                        rateUsDialog.confirmRateLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.rateLayout.setVisibility(View.GONE);
                        rateUsDialog.thankFeedbackLayout.setVisibility(View.GONE);
                        rateUsDialog.bottomFeedbackLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.emojiLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.oneStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.twoStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.threeStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.fourStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.fiveStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.bottomTitle.setText(R.string.obrateus_dialog_bottom_three_start_title);
                        rateUsDialog.bottomSubTitle.setText(R.string.obrateus_dialog_bottom_sub_three_star_title);
                        rateUsDialog.emojiImage.setBackgroundResource(R.drawable.ob_rate_us_ic_confused);
                        rateUsDialog.emojiText.setText(R.string.obrateus_dialog_bottom_okay);
                    }
                    break;
                case 4:
                    // The feedback input is hidden for high ratings, since the submit card never
                    // reads it when four or five stars are picked.
                    rateUsDialog.feedbackType = 2;
                    if (RateUsUtils.isContextValid(rateUsDialog.hostActivity)) {
                        if (view != null) {
                            RateUsUtils.hideKeyboard(rateUsDialog.hostActivity, view);
                        }
                    }
                    if (rateUsDialog.bottomFeedbackLayout != null && rateUsDialog.oneStarView != null && rateUsDialog.twoStarView != null && rateUsDialog.threeStarView != null &&
                            rateUsDialog.fourStarView != null && rateUsDialog.fiveStarView != null && rateUsDialog.emojiLayout != null && rateUsDialog.bottomTitle != null && rateUsDialog.bottomSubTitle != null &&
                            rateUsDialog.emojiImage != null && rateUsDialog.emojiText != null && rateUsDialog.confirmRateLayout != null && rateUsDialog.rateLayout != null && rateUsDialog.thankFeedbackLayout != null) {
                        rateUsDialog.confirmRateLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.rateLayout.setVisibility(View.GONE);
                        rateUsDialog.thankFeedbackLayout.setVisibility(View.GONE);
                        rateUsDialog.bottomFeedbackLayout.setVisibility(View.GONE);
                        rateUsDialog.emojiLayout.setVisibility(View.VISIBLE);
                        rateUsDialog.oneStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.twoStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.threeStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.fourStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                        rateUsDialog.fiveStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                        rateUsDialog.bottomTitle.setText(R.string.obrateus_dialog_bottom_four_star_title);
                        rateUsDialog.bottomSubTitle.setText(R.string.obrateus_dialog_bottom_sub_four_star_title);
                        rateUsDialog.emojiImage.setBackgroundResource(R.drawable.ob_rate_us_ic_good);
                        rateUsDialog.emojiText.setText(R.string.obrateus_dialog_bottom_good);
                    }
                    break;
                case 5:
                    rateUsDialog.feedbackType = 2;
                    if (RateUsUtils.isContextValid(rateUsDialog.hostActivity)) {
                        if (view != null) {
                            RateUsUtils.hideKeyboard(rateUsDialog.hostActivity, view);
                        }
                    }
                    if (rateUsDialog.confirmRateLayout != null && rateUsDialog.bottomFeedbackLayout != null) {
                        if (rateUsDialog.oneStarView != null && rateUsDialog.twoStarView != null && rateUsDialog.threeStarView != null &&
                                rateUsDialog.fourStarView != null && rateUsDialog.fiveStarView != null && rateUsDialog.emojiLayout != null && rateUsDialog.bottomTitle != null && rateUsDialog.bottomSubTitle != null &&
                                rateUsDialog.emojiImage != null && rateUsDialog.emojiText != null && rateUsDialog.confirmRateLayout != null && rateUsDialog.rateLayout != null && rateUsDialog.thankFeedbackLayout != null) {
                            rateUsDialog.confirmRateLayout.setVisibility(View.VISIBLE);
                            rateUsDialog.rateLayout.setVisibility(View.GONE);
                            rateUsDialog.thankFeedbackLayout.setVisibility(View.GONE);
                            rateUsDialog.bottomFeedbackLayout.setVisibility(View.GONE);
                            rateUsDialog.emojiLayout.setVisibility(View.VISIBLE);
                            rateUsDialog.oneStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                            rateUsDialog.twoStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                            rateUsDialog.threeStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                            rateUsDialog.fourStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                            rateUsDialog.fiveStarView.setImageResource(R.drawable.ob_rate_us_star_icon_fill);
                            rateUsDialog.bottomTitle.setText(R.string.obrateus_dialog_bottom_five_star_title);
                            rateUsDialog.bottomSubTitle.setText(R.string.obrateus_dialog_bottom_sub_five_star_title);
                            rateUsDialog.emojiImage.setBackgroundResource(R.drawable.ob_rate_us_ic_excellent);
                            rateUsDialog.emojiText.setText(R.string.obrateus_dialog_bottom_excellent);
                        }
                    }
                default:
                    break;
            }
        } else {
            // Resets to the first screen: all stars unfilled, submit and close visible, and the
            // emoji row INVISIBLE rather than GONE so it keeps its space. The title is rebuilt
            // from the same confirm string that showBottomDialog uses.
            if (RateUsUtils.isContextValid(rateUsDialog.hostActivity)) {
                if (view != null) {
                    RateUsUtils.hideKeyboard(rateUsDialog.hostActivity, view);
                }
            }
            if (rateUsDialog.confirmRateLayout != null && rateUsDialog.bottomFeedbackLayout != null && rateUsDialog.oneStarView != null && rateUsDialog.twoStarView != null && rateUsDialog.threeStarView != null &&
                    rateUsDialog.fourStarView != null && rateUsDialog.fiveStarView != null && rateUsDialog.bottomSubmitCard != null && rateUsDialog.emojiLayout != null && rateUsDialog.bottomCloseIcon != null && rateUsDialog.bottomTitle != null &&
                    rateUsDialog.bottomSubTitle != null) {
                rateUsDialog.oneStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                rateUsDialog.twoStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                rateUsDialog.threeStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                rateUsDialog.fourStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                rateUsDialog.fiveStarView.setImageResource(R.drawable.ob_rate_us_star_icon_unfill);
                rateUsDialog.confirmRateLayout.setVisibility(View.VISIBLE);
                rateUsDialog.bottomCloseIcon.setVisibility(View.VISIBLE);
                rateUsDialog.bottomSubmitCard.setVisibility(View.VISIBLE);
                rateUsDialog.bottomFeedbackLayout.setVisibility(View.GONE);
                rateUsDialog.emojiLayout.setVisibility(View.INVISIBLE);
                rateUsDialog.config.confirmTitle = rateUsDialog.hostActivity.getString(R.string.obrateus_dialog_confirm_lottie_rating_title);
                rateUsDialog.bottomTitle.setText(String.format(rateUsDialog.config.confirmTitle, rateUsDialog.config.appName));
                rateUsDialog.bottomSubTitle.setText(R.string.obrateus_dialog_bottom_sub_title);
            }
        }
    }

    /**
     * Runs on the first show() and sets up the layout for the current mode. A later showForMode
     * with another mode changes the field that onClick reads, but does not inflate a new layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws. The
        // transparent background lets the layout's own shape show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // All setup depends on config; with a null config the window shows with no content.
        if (config != null) {

            // Five styles have layouts here; the in-app review and bottom modes leave no content
            // view set.
            if (mode == DialogStyle.KONFETTI) {
                setContentView(R.layout.include_ob_rate_us_dialog_konfttie);
            } else if (mode == DialogStyle.LOTTIE) {
                setContentView(R.layout.include_ob_rate_us_dialog_lottie);
            } else if (mode == DialogStyle.BASED_ON_THRESHOLD) {
                setContentView(R.layout.include_ob_rate_us_dialog_threshold);
            } else if (mode == DialogStyle.FULL_SCREEN) {
                setContentView(R.layout.include_ob_rate_us_dialog_full_screen);
            } else if (mode == DialogStyle.FIVE_STAR) {
                setContentView(R.layout.include_ob_rate_us_dialog_five_star);
            }

            handler = new Handler();

            // Each layout contains only some of these ids, so findViewById returns null for the
            // rest; that is why nearly every later use is null-checked.
            icon = findViewById(R.id.dialog_rating_icon);
            feedbackIconLayout = findViewById(R.id.lay_feedback_icon);
            feedbackImage = findViewById(R.id.img_feedback);
            rateStarsImage = findViewById(R.id.imgRateStars);
            subImage = findViewById(R.id.dialog_rating_sub_image);
            titleText = findViewById(R.id.dialog_rating_title);
            reviewCheckBox = findViewById(R.id.checkboxRE);
            subTitleText = findViewById(R.id.dialog_rating_sub_title);
            feedbackEdit = findViewById(R.id.dialog_rating_feedback);
            confirmButtons = findViewById(R.id.dialog_confirm_rating_buttons);
            noButton = findViewById(R.id.dialog_confirm_rating_no);
            yesButton = findViewById(R.id.dialog_confirm_rating_yes);
            rateButton = findViewById(R.id.dialog_rating_btn_rate);
            laterButton = findViewById(R.id.dialog_rateing_later);
            ratingButtonsLayout = findViewById(R.id.lay_rating_btn);
            feedbackButton = findViewById(R.id.dialog_rating_btn_feedback);
            konfettiView = findViewById(R.id.viewKonfetti);
            lottieView = findViewById(R.id.lottie_player);
            headerLayout = findViewById(R.id.lay_constraint_header);
            lottieHeaderLayout = findViewById(R.id.lay_lottie_header);
            fullScreenLottieLayout = findViewById(R.id.lay_full_screen_lottie_player);
            ratingLottieView = findViewById(R.id.lottie_player_rating);

            ratingBar = findViewById(R.id.dialog_rating_rating_bar);
            feedbackButtons = findViewById(R.id.dialog_rating_feedback_buttons);
            feedbackCancel = findViewById(R.id.dialog_rating_button_feedback_cancel);
            feedbackSubmit = findViewById(R.id.dialog_rating_button_feedback_submit);
            closeNotNowButton = findViewById(R.id.dialog_close_not_now);
            if (ratingBar != null) {
                ratingBar.setOnRatingBarChangeListener(this);
            }
            closeIcon = findViewById(R.id.dialog_rating_close);

            confettiColors.clear();
            confettiColors.add((Color.parseColor("#EA3D50")));
            confettiColors.add(Color.parseColor("#B4D95F"));
            confettiColors.add((Color.parseColor("#0191B4")));
            confettiColors.add((Color.parseColor("#FDB813")));

            // Back and outside touches cannot cancel the dialog, and the key listener also
            // consumes the back key. The dialog ends only through one of its own buttons or a
            // dismiss from code.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

            if (RateUsUtils.isContextValid(hostActivity)) {

                // The app's launcher icon is the fallback when config.appIcon is null; only the
                // konfetti and five-star styles use it.
                Drawable appIcon = hostActivity.getPackageManager().getApplicationIcon(hostActivity.getApplicationInfo());
                if (icon != null) {
                    icon.setVisibility(View.VISIBLE);
                }
                if (feedbackIconLayout != null) {
                    feedbackIconLayout.setVisibility(View.GONE);
                }

                if (mode == DialogStyle.KONFETTI) {
                    if (icon != null) {
                        if (config.appIcon != null) {
                            icon.setImageDrawable(config.appIcon);
                        } else {
                            icon.setImageDrawable(appIcon);
                        }
                    }
                } else if (mode == DialogStyle.LOTTIE) {
                    // Lottie-based styles render in software and loop. FIT_XY stretches each
                    // animation to its view, whose ratio is set later through ConstraintSet.
                    // setImageAssetsFolder points the rating animation's image references at that
                    // assets folder.
                    if (lottieView != null) {
                        lottieView.setRenderMode(RenderMode.SOFTWARE);
                        lottieView.loop(true);
                        lottieView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (ratingLottieView != null) {
                        ratingLottieView.setImageAssetsFolder("obrateusimages");
                        ratingLottieView.setRenderMode(RenderMode.SOFTWARE);
                        ratingLottieView.loop(true);
                        ratingLottieView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (titleText != null) {
                        titleText.setText(R.string.obrateus_dialog_confirm_rating_title);
                    }

                    if (icon != null) {
                        icon.setImageResource(R.drawable.ob_rate_us_app_logo_with_shadow);
                    }

                    if (ratingLottieView != null) {
                        ratingLottieView.setVisibility(View.GONE);
                    }
                } else if (mode == DialogStyle.BASED_ON_THRESHOLD) {
                    if (lottieView != null) {
                        lottieView.setRenderMode(RenderMode.SOFTWARE);
                        lottieView.loop(true);
                        lottieView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (ratingLottieView != null) {
                        ratingLottieView.setImageAssetsFolder("obrateusimages");
                        ratingLottieView.setRenderMode(RenderMode.SOFTWARE);
                        ratingLottieView.loop(true);
                        ratingLottieView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (titleText != null) {
                        titleText.setText(R.string.obrateus_dialog_confirm_rating_title);
                    }

                    if (icon != null) {
                        icon.setImageResource(R.drawable.ob_rate_us_app_logo_with_shadow);
                    }

                    if (ratingLottieView != null) {
                        ratingLottieView.setVisibility(View.GONE);
                    }
                } else if (mode == DialogStyle.FULL_SCREEN) {

                    if (icon != null) {
                        icon.setImageResource(R.drawable.ob_rate_us_app_logo_with_shadow);
                    }
                } else if (mode == DialogStyle.FIVE_STAR) {
                    if (icon != null) {
                        if (config.appIcon != null) {
                            icon.setImageDrawable(config.appIcon);
                        } else {
                            icon.setImageDrawable(appIcon);
                        }
                    }
                }

                // Listeners are set only when these four views exist. feedbackButton is used
                // inside without its own check, so any layout that has these four must also
                // contain the feedback button.
                if (noButton != null && yesButton != null && rateButton != null && closeIcon != null) {
                    noButton.setOnClickListener(this);
                    yesButton.setOnClickListener(this);
                    rateButton.setOnClickListener(this);
                    feedbackButton.setOnClickListener(this);
                    closeIcon.setOnClickListener(this);
                }

                if (feedbackCancel != null) {
                    feedbackCancel.setOnClickListener(this);
                }

                if (reviewCheckBox != null) {
                    reviewCheckBox.setOnClickListener(this);
                }

                if (feedbackSubmit != null) {
                    feedbackSubmit.setOnClickListener(this);
                }
                if (closeNotNowButton != null) {
                    closeNotNowButton.setOnClickListener(this);
                }
                if (laterButton != null) {
                    laterButton.setOnClickListener(this);
                    // In every style whose layout has a later button, showLaterButton decides
                    // whether it is visible.
                    laterButton.setVisibility(config.showLaterButton ? View.VISIBLE : View.GONE);
                }


                // Konfetti style: the confetti runnable is posted 100 ms after setup. The title is
                // confirmTitle formatted with appName, and only the confirm buttons stay visible;
                // the text changes apply only when every listed config string is non-null.
                if (mode == DialogStyle.KONFETTI) {
                    if (handler != null) {
                        if (konfettiView != null) {
                            handler.postDelayed(new KonfettiDelayRunnable(this), 100);
                        }
                    }
                    if (titleText != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                            feedbackButton != null && confirmButtons != null) {
                        if (config.appName != null && config.confirmTitle != null && config.noText != null &&
                                config.yesText != null && config.fullScreenSubTitle != null) {
                            titleText.setText(String.format(config.confirmTitle, config.appName));
                            noButton.setText(config.noText);
                            yesButton.setText(config.yesText);
                            subTitleText.setVisibility(View.GONE);
                            feedbackEdit.setVisibility(View.GONE);
                            rateButton.setVisibility(View.GONE);
                            feedbackButton.setVisibility(View.GONE);
                            confirmButtons.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (mode == DialogStyle.LOTTIE) {
                    // Lottie style: the confirm step with its header animation. The config's
                    // confirm title is replaced with the lottie string before formatting.
                    loadHeaderLottie("ob_rate_us_header_confirm_rating.json");
                    if (titleText != null) {
                        // The cast requires titleText's parent to be a RelativeLayout. setMargins
                        // takes pixels, so the bottom margin is 10 px.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                        params.setMargins(0, 0, 0, 10);
                        titleText.invalidate();
                    }
                    if (titleText != null && noButton != null && yesButton != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                            feedbackButton != null && confirmButtons != null) {
                        if (config.appName != null && config.confirmTitle != null && config.noText != null &&
                                config.yesText != null) {
                            config.confirmTitle = hostActivity.getString(R.string.obrateus_dialog_confirm_lottie_rating_title);
                            titleText.setText(String.format(config.confirmTitle, config.appName));
                            noButton.setText(config.noText);
                            yesButton.setText(config.yesText);
                            subTitleText.setVisibility(View.GONE);
                            feedbackEdit.setVisibility(View.GONE);
                            rateButton.setVisibility(View.GONE);
                            feedbackButton.setVisibility(View.GONE);
                            confirmButtons.setVisibility(View.VISIBLE);
                        }
                        if (fullScreenLottieLayout != null && lottieHeaderLayout != null) {
                            // A ConstraintSet is cloned from the current layout, changed and
                            // applied back, so other constraints stay as they are. A ratio of
                            // 1:.65 makes the header's height 0.65 of its width, for example 260
                            // px for a 400 px wide header. A failure is logged and the header
                            // keeps its XML ratio.
                            try {
                                ConstraintSet constraintSet = new ConstraintSet();
                                constraintSet.clone(fullScreenLottieLayout);
                                Log.i("ObRateUsDialog", "addJsonToPlayer: aspectRatio: 1:.65");
                                constraintSet.setDimensionRatio(lottieHeaderLayout.getId(), "1:.65");
                                constraintSet.applyTo(fullScreenLottieLayout);
                                lottieHeaderLayout.invalidate();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (mode == DialogStyle.BASED_ON_THRESHOLD) {
                    // Threshold style: same setup as the lottie style, plus it hides the review
                    // checkbox and wires ThresholdCheckListener to it. The text block needs the
                    // checkbox, so a threshold layout without it keeps its XML texts and
                    // visibilities.
                    loadHeaderLottie("ob_rate_us_header_confirm_rating.json");
                    if (titleText != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                        params.setMargins(0, 0, 0, 10);
                        titleText.invalidate();
                    }
                    if (titleText != null && noButton != null && yesButton != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                            feedbackButton != null && confirmButtons != null) {
                        if (config.appName != null && config.confirmTitle != null && config.noText != null &&
                                config.yesText != null && reviewCheckBox != null) {
                            config.confirmTitle = hostActivity.getString(R.string.obrateus_dialog_confirm_lottie_rating_title);
                            titleText.setText(String.format(config.confirmTitle, config.appName));
                            reviewCheckBox.setVisibility(View.GONE);
                            reviewCheckBox.setOnCheckedChangeListener(new ThresholdCheckListener(this));
                            noButton.setText(config.noText);
                            yesButton.setText(config.yesText);
                            subTitleText.setVisibility(View.GONE);
                            feedbackEdit.setVisibility(View.GONE);
                            rateButton.setVisibility(View.GONE);
                            feedbackButton.setVisibility(View.GONE);
                            confirmButtons.setVisibility(View.VISIBLE);
                        }
                        if (fullScreenLottieLayout != null && lottieHeaderLayout != null) {
                            try {
                                ConstraintSet constraintSet = new ConstraintSet();
                                constraintSet.clone(fullScreenLottieLayout);
                                constraintSet.setDimensionRatio(lottieHeaderLayout.getId(), "1:.65");
                                constraintSet.applyTo(fullScreenLottieLayout);
                                lottieHeaderLayout.invalidate();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (mode == DialogStyle.FULL_SCREEN) {
                    // Full-screen style: keeps the config's confirmTitle, shows fullScreenSubTitle
                    // with the like image, and hides the stars image and the rating button row.
                    // ratingButtonsLayout is used without its own null check, so this layout must
                    // contain it.
                    loadHeaderLottie("ob_rate_us_full_screen_confirm_rating.json");
                    if (titleText != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                        params.setMargins(0, 0, 0, 10);
                        titleText.invalidate();
                    }
                    if (titleText != null && noButton != null && yesButton != null && subTitleText != null &&
                            subImage != null && rateStarsImage != null && rateButton != null && feedbackEdit != null &&
                            feedbackButton != null && confirmButtons != null) {
                        if (config.appName != null && config.confirmTitle != null && config.noText != null &&
                                config.yesText != null && config.fullScreenSubTitle != null) {
                            titleText.setText(String.format(config.confirmTitle, config.appName));
                            noButton.setText(config.noText);
                            yesButton.setText(config.yesText);
                            subTitleText.setText(config.fullScreenSubTitle);
                            subTitleText.setVisibility(View.VISIBLE);
                            subImage.setVisibility(View.VISIBLE);
                            rateStarsImage.setVisibility(View.GONE);
                            feedbackEdit.setVisibility(View.GONE);
                            rateButton.setVisibility(View.GONE);
                            feedbackButton.setVisibility(View.GONE);
                            confirmButtons.setVisibility(View.VISIBLE);
                            ratingButtonsLayout.setVisibility(View.GONE);
                            subImage.setImageResource(R.drawable.ob_rate_us_full_screen_img_like);
                        }
                    }
                } else if (mode == DialogStyle.FIVE_STAR) {

                    // Five-star style goes straight to the rating bar: title, icon, rating bar and
                    // not-now button are visible; subtitle, input and feedback buttons are hidden.
                    // closeNotNowButton is missing from the null check, so the five-star layout
                    // must provide it.
                    if (subTitleText != null && titleText != null && icon != null && feedbackEdit != null &&
                            ratingBar != null && feedbackButtons != null) {
                        subTitleText.setVisibility(View.GONE);
                        titleText.setVisibility(View.VISIBLE);
                        icon.setVisibility(View.VISIBLE);
                        feedbackEdit.setVisibility(View.GONE);
                        closeNotNowButton.setVisibility(View.VISIBLE);
                        ratingBar.setVisibility(View.VISIBLE);
                        feedbackButtons.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Single click handler for every button of this Dialog, chosen by view id. The No and Yes
     * buttons move between steps inside the dialog depending on mode; the rate, feedback and
     * close-type buttons end it. Status writes are skipped when alwaysShow is set.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Declining sets status 2 at once. A later close, cancel or later tap overwrites it with
        // 0, while sending from the feedback button keeps it.
        if (viewId == R.id.dialog_confirm_rating_no) {
            if (!config.alwaysShow) {
                RateUsPrefs.getInstance().setRatingStatus(2);
            }

            if (mode == DialogStyle.KONFETTI) {
                if (konfettiView != null) {
                    // Clears the running confetti when switching to the feedback form.
                    konfettiView.getActiveSystems().clear();
                }
                // The feedback image and the lottie header are hidden together, and only when both
                // views exist.
                if (lottieHeaderLayout != null) {
                    if (feedbackImage != null) {
                        feedbackImage.setVisibility(View.GONE);
                        lottieHeaderLayout.setVisibility(View.GONE);
                    }
                }
                if (icon != null) {
                    icon.setVisibility(View.VISIBLE);
                }
                // Turns the confirm step into the feedback form: feedback title, subtitle
                // formatted with appName, hint and send text. The input and send button become
                // visible, and the confirm and rate buttons are hidden.
                if (titleText != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                        confirmButtons != null && feedbackButton != null) {
                    if (config.feedbackTitle != null && config.feedbackSubTitle != null && config.appName != null &&
                            config.sendFeedbackText != null && config.feedbackHint != null) {
                        titleText.setText(config.feedbackTitle);
                        subTitleText.setText(String.format(config.feedbackSubTitle, config.appName));
                        feedbackButton.setText(config.sendFeedbackText);
                        feedbackEdit.setHint(config.feedbackHint);
                        subTitleText.setVisibility(View.VISIBLE);
                        feedbackEdit.setVisibility(View.VISIBLE);
                        rateButton.setVisibility(View.GONE);
                        confirmButtons.setVisibility(View.GONE);
                        feedbackButton.setVisibility(View.VISIBLE);
                    }
                }
            } else if (mode == DialogStyle.LOTTIE) {
                // Shows the feedback picture in place of the app icon, hides the rating animation
                // and loads the feedback header. The header is narrowed to 1:.38, which is 152 px
                // tall for a 400 px wide header.
                if (feedbackIconLayout != null && feedbackImage != null && icon != null) {
                    feedbackIconLayout.setVisibility(View.VISIBLE);
                    feedbackImage.setImageResource(R.drawable.ob_rate_us_lottie_img_feedback);
                    icon.setVisibility(View.GONE);
                }
                if (ratingLottieView != null) {
                    ratingLottieView.setVisibility(View.GONE);
                }
                loadHeaderLottie("ob_rate_us_header_feedback.json");
                if (headerLayout != null && lottieHeaderLayout != null) {
                    try {
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(headerLayout);
                        Log.i("ObRateUsDialog", "addJsonToPlayer: aspectRatio: 1:.38");
                        constraintSet.setDimensionRatio(lottieHeaderLayout.getId(), "1:.38");
                        constraintSet.applyTo(headerLayout);
                        lottieHeaderLayout.invalidate();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (titleText != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                        confirmButtons != null) {
                    if (config != null) {
                        if (config.feedbackTitle != null && config.feedbackSubTitle != null && config.appName != null &&
                                config.sendFeedbackText != null && config.feedbackHint != null) {
                            titleText.setText(config.feedbackTitle);
                            subTitleText.setText(String.format(config.feedbackSubTitle, config.appName));
                            feedbackButton.setText(config.sendFeedbackText);
                            feedbackEdit.setHint(config.feedbackHint);
                            subTitleText.setVisibility(View.VISIBLE);
                            feedbackEdit.setVisibility(View.VISIBLE);
                            rateButton.setVisibility(View.GONE);
                            confirmButtons.setVisibility(View.GONE);
                            feedbackButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (mode == DialogStyle.BASED_ON_THRESHOLD) {
                // Same as the lottie feedback step, and the review checkbox is hidden as well.
                if (feedbackIconLayout != null && feedbackImage != null && icon != null) {
                    feedbackIconLayout.setVisibility(View.VISIBLE);
                    feedbackImage.setImageResource(R.drawable.ob_rate_us_lottie_img_feedback);
                    icon.setVisibility(View.GONE);
                }
                if (ratingLottieView != null) {
                    ratingLottieView.setVisibility(View.GONE);
                }
                if (reviewCheckBox != null) {
                    reviewCheckBox.setVisibility(View.GONE);
                }
                loadHeaderLottie("ob_rate_us_header_feedback.json");
                if (headerLayout != null && lottieHeaderLayout != null) {
                    try {
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(headerLayout);
                        constraintSet.setDimensionRatio(lottieHeaderLayout.getId(), "1:.38");
                        constraintSet.applyTo(headerLayout);
                        lottieHeaderLayout.invalidate();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (titleText != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                        confirmButtons != null) {
                    if (config != null) {
                        if (config.feedbackTitle != null && config.feedbackSubTitle != null && config.appName != null &&
                                config.sendFeedbackText != null && config.feedbackHint != null) {
                            titleText.setText(config.feedbackTitle);
                            subTitleText.setText(String.format(config.feedbackSubTitle, config.appName));
                            feedbackButton.setText(config.sendFeedbackText);
                            feedbackEdit.setHint(config.feedbackHint);
                            subTitleText.setVisibility(View.VISIBLE);
                            feedbackEdit.setVisibility(View.VISIBLE);
                            rateButton.setVisibility(View.GONE);
                            confirmButtons.setVisibility(View.GONE);
                            feedbackButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (mode == DialogStyle.FULL_SCREEN) {

                // The full-screen feedback header keeps 1:.65, and the like image and the rating
                // button row are also hidden.
                if (feedbackIconLayout != null && feedbackImage != null && icon != null) {
                    feedbackIconLayout.setVisibility(View.VISIBLE);
                    feedbackImage.setImageResource(R.drawable.ob_rate_us_lottie_img_feedback);
                    icon.setVisibility(View.GONE);
                }
                if (ratingLottieView != null) {
                    ratingLottieView.setVisibility(View.GONE);
                }
                loadHeaderLottie("ob_rate_us_full_screen_feedback.json");
                if (headerLayout != null && lottieHeaderLayout != null) {
                    try {
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(headerLayout);
                        Log.i("ObRateUsDialog", "addJsonToPlayer: aspectRatio: 1:.65");
                        constraintSet.setDimensionRatio(lottieHeaderLayout.getId(), "1:.65");
                        constraintSet.applyTo(headerLayout);
                        lottieHeaderLayout.invalidate();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (titleText != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                        confirmButtons != null) {
                    if (config != null) {
                        if (config.feedbackTitle != null && config.feedbackSubTitle != null && config.appName != null &&
                                config.sendFeedbackText != null && config.feedbackHint != null) {
                            titleText.setText(config.feedbackTitle);
                            subTitleText.setText(String.format(config.feedbackSubTitle, config.appName));
                            feedbackButton.setText(config.sendFeedbackText);
                            feedbackEdit.setHint(config.feedbackHint);
                            subTitleText.setVisibility(View.VISIBLE);
                            feedbackEdit.setVisibility(View.VISIBLE);
                            subImage.setVisibility(View.GONE);
                            feedbackIconLayout.setVisibility(View.VISIBLE);
                            rateButton.setVisibility(View.GONE);
                            confirmButtons.setVisibility(View.GONE);
                            feedbackButton.setVisibility(View.VISIBLE);
                            ratingButtonsLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (viewId == R.id.dialog_confirm_rating_yes) {
            // Moves to the rate step. With eligibilityCheck, the confetti start runnable is posted
            // after 100 ms and the after-purchase subtitle is used; otherwise the plain rate
            // subtitle is used.
            if (mode == DialogStyle.KONFETTI) {
                if (titleText != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                        feedbackButton != null && confirmButtons != null) {
                    if (config.eligibilityCheck) {
                        if (handler != null && konfettiView != null) {
                            handler.postDelayed(new KonfettiStartRunnable(this), 100);
                        }
                        if (config.rateAfterPurchaseSubTitle != null) {
                            subTitleText.setText(config.rateAfterPurchaseSubTitle);
                        }
                    } else {
                        if (config.rateSubTitle != null) {
                            subTitleText.setText(config.rateSubTitle);
                        }
                    }
                    if (config != null) {
                        if (config.rateTitle != null && config.rateButtonText != null) {
                            titleText.setText(config.rateTitle);
                            rateButton.setText(config.rateButtonText);
                        }
                    }
                    subTitleText.setVisibility(View.VISIBLE);
                    feedbackEdit.setVisibility(View.GONE);
                    rateButton.setVisibility(View.VISIBLE);
                    feedbackButton.setVisibility(View.GONE);
                    confirmButtons.setVisibility(View.GONE);
                }
            } else if (mode == DialogStyle.LOTTIE) {
                // Loads the thank-you header and the star animation, and shows the rating
                // animation in place of the icon. The header is set to 1:.48, which is 192 px tall
                // for a 400 px wide header.
                loadHeaderLottie("ob_rate_us_header_thank_you.json");
                loadRatingLottie("ob_rate_us_stares.json");
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
                if (feedbackIconLayout != null) {
                    feedbackIconLayout.setVisibility(View.GONE);
                }
                if (ratingLottieView != null) {
                    ratingLottieView.setVisibility(View.VISIBLE);
                }
                if (fullScreenLottieLayout != null && lottieHeaderLayout != null) {
                    try {
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(fullScreenLottieLayout);
                        Log.i("ObRateUsDialog", "addJsonToPlayer: aspectRatio: 1:.48");
                        constraintSet.setDimensionRatio(lottieHeaderLayout.getId(), "1:.48");
                        constraintSet.applyTo(fullScreenLottieLayout);
                        lottieHeaderLayout.invalidate();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // titleText's layout params are read before the null check below, so this layout
                // must contain the title. The negative top margin moves the title up by 50 px.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                params.setMargins(0, -50, 0, 0);
                if (titleText != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                        feedbackButton != null && confirmButtons != null) {
                    if (config.rateSubTitle != null) {
                        subTitleText.setText(config.rateSubTitle);
                    }
                    if (config != null) {
                        if (config.rateTitle != null && config.rateButtonText != null) {
                            titleText.setText(config.rateTitle);
                            rateButton.setText(config.rateButtonText);
                        }
                    }
                    subTitleText.setVisibility(View.VISIBLE);
                    feedbackEdit.setVisibility(View.GONE);
                    rateButton.setVisibility(View.VISIBLE);
                    feedbackButton.setVisibility(View.GONE);
                    confirmButtons.setVisibility(View.GONE);
                }
            } else if (mode == DialogStyle.BASED_ON_THRESHOLD) {
                // The threshold rate step uses its own star animation and fixed threshold strings.
                // The config's rateSubTitle and rateTitle only decide whether those fixed strings
                // are applied.
                loadHeaderLottie("ob_rate_us_header_thank_you.json");
                loadRatingLottie("ob_rate_us_threshold_stares.json");
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
                if (reviewCheckBox != null) {
                    reviewCheckBox.setVisibility(View.GONE);
                }
                if (feedbackIconLayout != null) {
                    feedbackIconLayout.setVisibility(View.GONE);
                }
                if (ratingLottieView != null) {
                    ratingLottieView.setVisibility(View.VISIBLE);
                }
                if (fullScreenLottieLayout != null && lottieHeaderLayout != null) {
                    try {
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(fullScreenLottieLayout);
                        constraintSet.setDimensionRatio(lottieHeaderLayout.getId(), "1:.48");
                        constraintSet.applyTo(fullScreenLottieLayout);
                        lottieHeaderLayout.invalidate();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                params.setMargins(0, -50, 0, 0);
                if (titleText != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                        feedbackButton != null && confirmButtons != null) {
                    if (config.rateSubTitle != null) {
                        subTitleText.setText(R.string.obrateus_dialog_threshold_sub_title_rate);
                    }
                    if (config != null) {
                        if (config.rateTitle != null && config.rateButtonText != null) {
                            titleText.setText(R.string.obrateus_dialog_threshold_title_rate);
                            rateButton.setText(config.rateButtonText);
                        }
                    }
                    subTitleText.setVisibility(View.VISIBLE);
                    feedbackEdit.setVisibility(View.GONE);
                    rateButton.setVisibility(View.VISIBLE);
                    feedbackButton.setVisibility(View.GONE);
                    confirmButtons.setVisibility(View.GONE);
                }
            } else if (mode == DialogStyle.FULL_SCREEN) {

                // Full-screen rate step: title margins are 70 px top and 20 px bottom, and the
                // header is 1:.4 (160 px tall for 400 px wide). The sub image switches to the rate
                // picture, and the stars image and rating button row are shown.
                loadHeaderLottie("ob_rate_us_full_screen_rating.json");
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
                if (feedbackIconLayout != null) {
                    feedbackIconLayout.setVisibility(View.GONE);
                }
                if (titleText != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                    params.setMargins(0, 70, 0, 20);
                    titleText.invalidate();
                }
                if (titleText != null && subTitleText != null && rateButton != null && feedbackEdit != null &&
                        feedbackButton != null && confirmButtons != null && subImage != null) {
                    if (fullScreenLottieLayout != null && lottieHeaderLayout != null) {
                        try {
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(fullScreenLottieLayout);
                            Log.i("ObRateUsDialog", "addJsonToPlayer: aspectRatio: 1:.4");
                            constraintSet.setDimensionRatio(lottieHeaderLayout.getId(), "1:.4");
                            constraintSet.applyTo(fullScreenLottieLayout);
                            lottieHeaderLayout.invalidate();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    if (config.rateSubTitle != null) {
                        subTitleText.setText(config.rateSubTitle);
                    }
                    if (config != null) {
                        if (config.rateTitle != null && config.rateButtonText != null) {
                            titleText.setText(config.rateTitle);
                            rateButton.setText(config.rateButtonText);
                        }
                    }
                    subTitleText.setVisibility(View.VISIBLE);
                    feedbackEdit.setVisibility(View.GONE);
                    rateButton.setVisibility(View.VISIBLE);
                    feedbackButton.setVisibility(View.GONE);
                    subImage.setVisibility(View.VISIBLE);
                    confirmButtons.setVisibility(View.GONE);
                    rateStarsImage.setVisibility(View.VISIBLE);
                    ratingButtonsLayout.setVisibility(View.VISIBLE);
                    subImage.setImageResource(R.drawable.ob_rate_us_full_screen_rate_sub_image);

                }
            } else if (mode == DialogStyle.FIVE_STAR) {
                // These views are used without null checks, so the five-star layout must contain
                // the title, rate button, subtitle, input, feedback button and confirm buttons.
                if (config != null) {
                    if (config.rateTitle != null && config.rateButtonText != null) {
                        titleText.setText(config.rateTitle);
                        rateButton.setText(config.rateButtonText);
                    }
                }
                subTitleText.setVisibility(View.VISIBLE);
                feedbackEdit.setVisibility(View.GONE);
                rateButton.setVisibility(View.VISIBLE);
                feedbackButton.setVisibility(View.GONE);
                confirmButtons.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.dialog_rating_btn_rate) {
            // Sets status 1 and passes the current threshold to saveRatingThreshold (unless
            // alwaysShow); the threshold style makes that call even with alwaysShow. The store
            // opens when a URL is set, and the dialog closes only while the host is valid.
            if (!config.alwaysShow) {
                RateUsPrefs.getInstance().setRatingStatus(1);
                RateUsPrefs.getInstance().saveRatingThreshold(RateUsPrefs.getInstance().getRatingThreshold());
            }
            if (mode == DialogStyle.BASED_ON_THRESHOLD) {
                RateUsPrefs.getInstance().saveRatingThreshold(RateUsPrefs.getInstance().getRatingThreshold());
            }
            if (RateUsUtils.isContextValid(hostActivity)) {
                if (config.storeUrl != null && !config.storeUrl.isEmpty()) {
                    try {
                        openStore(hostActivity);
                    } catch (ActivityNotFoundException ignore) {
                        Toast.makeText(hostActivity, R.string.ob_rate_us_dialog_err_no_app_found, Toast.LENGTH_SHORT).show();
                    }
                }
                dismiss();
            }
        } else if (viewId == R.id.dialog_rating_btn_feedback) {
            // Sends the typed feedback. Empty text shakes the input and keeps the dialog open
            // while the host is valid. No status is written here; the No step sets 2 before this
            // form appears. The threshold style calls saveThresholdFeedbackDate even with
            // alwaysShow, and the other styles call saveFeedbackDate only without it. Without a
            // listener nothing is recorded, but the dialog still closes.
            if (feedbackEdit != null) {
                String feedbackText = feedbackEdit.getText().toString().trim();
                if (TextUtils.isEmpty(feedbackText) && RateUsUtils.isContextValid(hostActivity)) {
                    Animation baseShake = AnimationUtils.loadAnimation(hostActivity, R.anim.shake);
                    feedbackEdit.startAnimation(baseShake);
                    return;
                }
                if (config.listener != null) {
                    config.listener.onFeedbackSubmitted(feedbackText);
                    if (mode != DialogStyle.BASED_ON_THRESHOLD) {
                        if (!config.alwaysShow) {
                            RateUsPrefs.getInstance().saveFeedbackDate();
                        }
                    } else {
                        RateUsPrefs.getInstance().saveThresholdFeedbackDate();
                    }
                }
                dismiss();
            }
        } else if (viewId == R.id.dialog_rating_close) {
            // Close, later, cancel and not-now all reset the status to 0 and end through
            // dismissWithCallback, so the listener hears onDismissed; onDialogClosed runs first.
            if (!config.alwaysShow) {
                RateUsPrefs.getInstance().setRatingStatus(0);
            }
            onDialogClosed();
            dismissWithCallback();
        } else if (viewId == R.id.dialog_rateing_later) {
            if (!config.alwaysShow) {
                RateUsPrefs.getInstance().setRatingStatus(0);
            }
            onDialogClosed();
            dismissWithCallback();
        } else if (viewId == R.id.dialog_rating_button_feedback_cancel) {
            if (!config.alwaysShow) {
                RateUsPrefs.getInstance().setRatingStatus(0);
            }
            onDialogClosed();
            dismissWithCallback();
        } else if (viewId == R.id.dialog_rating_button_feedback_submit) {
            // Five-star feedback submit. Empty text shakes the input while the host is valid.
            // Non-empty text reaches the listener and, when there is a listener and alwaysShow is
            // not set, sets status 2 and saves the feedback date. The dialog is dismissed in every
            // case except the shake.
            if (feedbackEdit != null) {
                String feedbackText = feedbackEdit.getText().toString().trim();
                if (TextUtils.isEmpty(feedbackText)) {
                    if (RateUsUtils.isContextValid(hostActivity)) {
                        Animation baseShake = AnimationUtils.loadAnimation(hostActivity, R.anim.shake);
                        feedbackEdit.startAnimation(baseShake);
                        return;
                    }
                } else {
                    if (config.listener != null) {
                        config.listener.onFeedbackSubmitted(feedbackText);
                        if (!config.alwaysShow) {
                            RateUsPrefs.getInstance().setRatingStatus(2);
                            RateUsPrefs.getInstance().saveFeedbackDate();
                        }
                    }
                }
                dismiss();
            }
        } else if (viewId == R.id.dialog_close_not_now) {
            if (!config.alwaysShow) {
                RateUsPrefs.getInstance().setRatingStatus(0);
            }
            onDialogClosed();
            dismissWithCallback();
        }
    }


    /**
     * Runs for every change of the five-star bar; fromUser is not checked, so a rating set from
     * code takes the same path. A set listener hears each value first. At or above
     * numberOfRatingBarStarsBeforeDirecting the store path runs: status 1, store opened, dismiss.
     * Below it, the bar is swapped for the feedback form. Example: 3.5 stars shows the form, and
     * 4.0 opens the store.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (config != null) {
            if (config.listener != null) {
                config.listener.onRatingSelected(ratingBar.getRating());
            }

            if (ratingBar.getRating() >= config.numberOfRatingBarStarsBeforeDirecting) {
                float curRating = ratingBar.getRating();
                if (!config.alwaysShow) {
                    RateUsPrefs.getInstance().setRatingStatus(1);
                    RateUsPrefs.getInstance().saveRatingThreshold(RateUsPrefs.getInstance().getRatingThreshold());
                }
                if (config.storeUrl != null && !config.storeUrl.isEmpty()) {
                    try {
                        openStore(hostActivity);
                    } catch (ActivityNotFoundException ignore) {
                        Toast.makeText(hostActivity, R.string.ob_rate_us_dialog_err_no_app_found, Toast.LENGTH_SHORT).show();
                    }
                }
                dismiss();
            } else {
                float curRating = ratingBar.getRating();
                DialogConfig dialogConfig = config;
                if (subTitleText != null && titleText != null && icon != null && feedbackEdit != null &&
                        closeNotNowButton != null && feedbackButtons != null) {
                    subTitleText.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                    feedbackEdit.setVisibility(View.VISIBLE);
                    closeNotNowButton.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    feedbackButtons.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Selects the presentation. KONFETTI, LOTTIE, FULL_SCREEN, FIVE_STAR and BASED_ON_THRESHOLD
     * each have a layout in onCreate; BOTTOM_RATEING uses the sheet from showBottomDialog, and
     * GOOGLE_INAPP_RATEING uses the in-app review flow.
     */
    public enum DialogStyle {
        KONFETTI,
        LOTTIE,
        FULL_SCREEN,
        FIVE_STAR,
        GOOGLE_INAPP_RATEING,
        BASED_ON_THRESHOLD,
        BOTTOM_RATEING
    }

    /**
     * Holds the texts, store link and switches the dialog reads. Build it, change any public
     * field, then call createDialog; the dialog keeps a reference, so it reads the current values
     * each time a step runs.
     */
    public static class DialogConfig {
        public DialogListener listener;
        public final Activity activity;
        public Drawable appIcon;
        /**
         * Fixed star threshold for onRatingChanged: ratings of 4 or more go to the store, and
         * lower ones to the feedback form.
         */
        public final int numberOfRatingBarStarsBeforeDirecting = 4;
        public String storeUrl;
        /**
         * Makes showForMode use canAskAgain instead of shouldShowDialog. In the konfetti style it
         * also switches the rate step to confetti and the after-purchase subtitle.
         */
        public boolean eligibilityCheck = false;
        /**
         * Skips every gate in showForMode and every rating-status write in the answer handlers.
         */
        public boolean alwaysShow = false;
        public boolean showLaterButton = true;
        /**
         * Launch-count divisor for the threshold style in showForMode: the dialog may show at
         * launch counts 0, 3, 6 and so on.
         */
        public final int numberOfAppLaunchesBeforeRedirectingToStore = 3;
        public String appName;
        /**
         * A format string that the dialog fills with appName through String.format; the lottie,
         * threshold and bottom styles overwrite it with their own string.
         */
        public String confirmTitle;
        public String fullScreenSubTitle;
        public String noText;
        public String yesText;
        public String rateTitle;
        public String rateSubTitle;
        public String rateButtonText;
        public String rateAfterPurchaseSubTitle;
        public String feedbackTitle;
        public String feedbackSubTitle;
        public String sendFeedbackText;
        public String feedbackHint;

        /**
         * Builds a market: link from the host's package name and loads default texts only while
         * the activity is valid. With an invalid activity the texts stay null, and the dialog's
         * null checks skip the steps that need them. appName has no default, so the konfetti,
         * lottie, threshold and full-screen setups skip their titles until the caller sets it.
         */
        public DialogConfig(Activity activity) {
            this.activity = activity;
            storeUrl = "market://details?id=" + activity.getPackageName();
            if (RateUsUtils.isContextValid(activity)) {
                confirmTitle = activity.getString(R.string.obrateus_dialog_confirm_rating_title);
                fullScreenSubTitle = activity.getString(R.string.obrateus_dialog_full_screen_confirm_sub_title);
                noText = activity.getString(R.string.obrateus_dialog_confirm_no);
                yesText = activity.getString(R.string.obrateus_dialog_confirm_yes);
                rateTitle = activity.getString(R.string.obrateus_dialog_title_rate);
                rateSubTitle = activity.getString(R.string.obrateus_dialog_sub_title_rate);
                rateButtonText = activity.getString(R.string.obrateus_dialog_rate);
                rateAfterPurchaseSubTitle = activity.getString(R.string.obrateus_dialog_sub_title_rate_after_purchase);
                feedbackTitle = activity.getString(R.string.obrateus_dialog_title_feedback);
                feedbackSubTitle = activity.getString(R.string.obrateus_dialog_sub_title_feedback);
                sendFeedbackText = activity.getString(R.string.obrateus_dialog_send_feedback);
                feedbackHint = activity.getString(R.string.obrateus_dialog_feedback_hint);
            }
        }

        /**
         * Each call returns a new dialog that shares this config object.
         */
        public RateUsDialog createDialog() {
            return new RateUsDialog(activity, this);
        }

        /**
         * Callbacks from the dialog: onRatingSelected from the five-star bar, onFeedbackSubmitted
         * with the trimmed text, onDismissed from dismissWithCallback and finishRating, and
         * onStoreOpened from openStore and the thumbs-up path.
         */
        public interface DialogListener {
            void onRatingSelected(float ratingValue);

            void onFeedbackSubmitted(String feedbackText);

            void onDismissed();

            void onStoreOpened();
        }
    }

}
