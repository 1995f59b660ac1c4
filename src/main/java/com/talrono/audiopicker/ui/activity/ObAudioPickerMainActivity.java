/*
 * Hosts the audio picker's main screen: a toolbar, an optional top banner and a tab strip bound to
 * a ViewPager whose pages onCreate builds from the AudioPickerConfig singleton's show flags. While
 * pages are added, onCreate counts the positions of the My Music, Recording and Text to Speech
 * tabs. Those positions put the Pro badge views on the right tabs, and onResume later uses them to
 * swap in badge-less views after a purchase. The toolbar back button and the system back both go
 * through exitWithAd, and the ad listener callbacks close the screen. A trimmed file goes back to
 * the caller as result code 44444 with path, duration and title extras.
 */
package com.talrono.audiopicker.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.AdPlacement;
import unnamed.AudioPickerConfig;
import unnamed.AudioPickerListener;
import unnamed.ActivityUtils;
import unnamed.AudioPickerUtils;
import unnamed.DownloadsFragment;
import unnamed.MoreAppsClickListener;
import unnamed.MusicListFragment;
import unnamed.MyMusicFragment;
import unnamed.RecordingFragment;
import unnamed.SoundListFragment;
import unnamed.TextToSpeechFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Implements both listener interfaces; exitWithAd passes this activity to AdManager as the ad
 * listener, and its onAdClosed and notLoadedYetGoAhead both finish the screen.
 */
public class ObAudioPickerMainActivity extends AppCompatActivity implements AudioPickerListener, AdPlacement.Listener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backButton;
    public ImageView moreAppButton;
    public TextView toolbarTitle;

    public TabPagerAdapter adapter;
    public View hostFragmentLayout;
    public FrameLayout bannerAdView;
    public ProgressDialog progressDialog;

    /**
     * Positions of the My Music, Recording and Text to Speech tabs. Each starts at 0, is bumped
     * once for every enabled tab added before it in onCreate, and is set to -1 when its own tab is
     * off. Example: with Music, Sound, My Music, Recording and Text to Speech on and Downloads
     * off, the values are 2, 3 and 4.
     */
    public int musicTabIndex=0, recordingTabIndex=0, textToSpeechTabIndex=0;
    /**
     * Handle of the endlessly repeating pulse on the more-apps button, kept so onDestroy can stop
     * it.
     */
    public YoYo.YoYoString moreAppPulse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obaudiopicker_activity_audio_picker_main);
        hostFragmentLayout = findViewById(R.id.layoutFHostFragment);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        backButton = findViewById(R.id.btnBack);
        moreAppButton = findViewById(R.id.btnMoreApp);
        toolbarTitle = findViewById(R.id.txtToolBarTitle);
        bannerAdView = findViewById(R.id.bannerAdView);

        // Listen for tab changes
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Only selection is acted on, and only while the activity is still valid; unselect
                // and reselect events are ignored.
                if (ActivityUtils.isActivityValid(ObAudioPickerMainActivity.this)) {
                    AudioPickerUtils.handleTabChange(ObAudioPickerMainActivity.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });


        // Preload InterstitialAd ad
        if (shouldShowAds() && AdManager.getInstance() != null) {
            // The interstitial is requested up front for the same INSIDE_EDITOR trigger that
            // exitWithAd later shows. This happens only when shouldShowAds allows ads and the
            // AdManager singleton exists.
            AdManager.getInstance().loadInterstitialAd(AdPlacement.Trigger.INSIDE_EDITOR);
        }

        // Get the root view and add global layout listener
        final View contentView = findViewById(android.R.id.content);
        // The listener runs on every layout pass of the content view and is never removed, so the
        // banner's visibility follows the soft keyboard for the activity's whole life.
        if (contentView != null && contentView.getViewTreeObserver() != null) {
            // Add a global layout listener
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Calculate the visible area
                    Rect rect = new Rect();
                    contentView.getWindowVisibleDisplayFrame(rect);
                    // The gap between the root view's height and the bottom of the visible frame
                    // is taken as the keyboard height. Example: a 2000 px root with a visible
                    // frame ending at 1200 gives 800, above the 300 px threshold, so the banner is
                    // hidden. A frame ending at 1950 gives 50, and the banner is shown again.
                    int screenHeight = contentView.getRootView().getHeight();

                    // Calculate the height difference
                    int keypadHeight = screenHeight - rect.bottom;

                    // If the keypad is visible, hide the banner
                    if (keypadHeight > screenHeight * 0.15) { // 15% of screen height, indicating the keypad is visible
                        // Keypad is visible, hide the banner
                        if (bannerAdView != null) {
                            bannerAdView.setVisibility(View.GONE);
                        }
                    } else {
                        // Keypad is not visible, show the banner
                        if (!AudioPickerConfig.getInstance().isPurchased) {
                            // The banner comes back only for users who have not purchased, so
                            // closing the keyboard never reveals a banner that was hidden because
                            // of a purchase.
                            if (bannerAdView != null) {
                                bannerAdView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }


        // Each flag adds one page below, always in this order: Music, Sound, My Downloads, My
        // Music, Recording, Text to Speech.
        boolean isMusic = AudioPickerConfig.getInstance().isShowMusicTab;
        boolean isSound = AudioPickerConfig.getInstance().isShowSoundTab;
        boolean isMyDownloads = AudioPickerConfig.getInstance().isShowMyDownloadsTab;
        boolean isMyMusic = AudioPickerConfig.getInstance().isShowMyMusicTab;
        boolean isRecording = AudioPickerConfig.getInstance().isShowRecordingTab;
        boolean isTextToSpeech = AudioPickerConfig.getInstance().isShowTextToSpeechTab;

        String serverURL = AudioPickerConfig.getInstance().serverUrl;
        String clientId = AudioPickerConfig.getInstance().clientId;


        /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        ///////////////////////    SET UI    /////////////////////////////////////////////////////////////////////////////
        int stringTitle = R.string.obaudiopicker_toolbar_title;
        int backResId = R.drawable.obaudiopicker_ic_back_white;
        int textColor = ContextCompat.getColor(ObAudioPickerMainActivity.this, R.color.obaudiopicker_color_toolbar_title);


        // Update the toolbar title and its color
        if (toolbarTitle != null) {
            // A zero resource id or colour in the config counts as unset, so the built-in title,
            // colour and back icon are used instead.
            if (AudioPickerConfig.getInstance().toolbarTitleResId!=0) {
                toolbarTitle.setText(AudioPickerConfig.getInstance().toolbarTitleResId);
            } else {
                toolbarTitle.setText(stringTitle);
            }

            if (AudioPickerConfig.getInstance().toolbarTitleColor!=0) {
                toolbarTitle.setTextColor(AudioPickerConfig.getInstance().toolbarTitleColor);
            } else {
                toolbarTitle.setTextColor(textColor);
            }
        }

        // Update the back button icon
        if (AudioPickerConfig.getInstance().backIconResId!=0) {
            backButton.setImageResource(AudioPickerConfig.getInstance().backIconResId);
        } else {
            backButton.setImageResource(backResId);
        }


        //To Show or Hide TopBanner Ad
        if (AudioPickerConfig.getInstance().isPurchased || !ActivityUtils.isActivityValid(this)) {
            // Purchased users, or an activity that is no longer valid, get neither the banner nor
            // the more-apps button; otherwise the banner is made visible and a top banner is
            // loaded into it.
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.GONE);
            }
            if (moreAppButton != null) {
                moreAppButton.setVisibility(View.GONE);
            }
        } else {
            bannerAdView.setVisibility(View.VISIBLE);
            AdManager.getInstance().loadBannerAd(bannerAdView, this, false, AdManager.BannerPosition.TOP, null);
        }


        // Pages are only built while the activity is valid; otherwise the pager gets no adapter
        // and none of the tab bookkeeping below runs.
        if (ActivityUtils.isActivityValid(this)) {
            if (viewPager != null) {
                adapter = new TabPagerAdapter(getSupportFragmentManager());

                // Music, Sound and My Downloads come before all three special tabs, so each bumps
                // all three indices. My Music bumps only the two after it, and Recording bumps
                // only Text to Speech.
                if (isMusic) {
                    musicTabIndex++;
                    recordingTabIndex++;
                    textToSpeechTabIndex++;
                    adapter.addFragment(new MusicListFragment(), getString(R.string.obaudiopicker_action_music));
                }

                if (isSound) {
                    musicTabIndex++;
                    recordingTabIndex++;
                    textToSpeechTabIndex++;
                    adapter.addFragment(new SoundListFragment(), getString(R.string.obaudiopicker_action_sound));
                }

                if (isMyDownloads) {
                    musicTabIndex++;
                    recordingTabIndex++;
                    textToSpeechTabIndex++;
                    adapter.addFragment(new DownloadsFragment(), getString(R.string.obaudiopicker_action_my_downloads));
                }

                if (isMyMusic) {
                    recordingTabIndex++;
                    textToSpeechTabIndex++;
                    adapter.addFragment(new MyMusicFragment(), getString(R.string.obaudiopicker_action_my_music));
                }

                if (isRecording) {
                    textToSpeechTabIndex++;
                    adapter.addFragment(new RecordingFragment(), getString(R.string.obaudiopicker_action_Recording));
                }

                if (isTextToSpeech) {
                    adapter.addFragment(new TextToSpeechFragment(), getString(R.string.obaudiopicker_action_text_to_speech));
                }

                // A switched-off tab has no position: -1 makes getTabAt return null, so its title
                // and Pro badge go to no other tab. My Music keeps 0 for the fallback page below.
                if (!isMyMusic && adapter.getCount() > 0) {
                    musicTabIndex = -1;
                }
                if (!isRecording) {
                    recordingTabIndex = -1;
                }
                if (!isTextToSpeech) {
                    textToSpeechTabIndex = -1;
                }

                if (hostFragmentLayout != null) {
                    hostFragmentLayout.setVisibility(View.GONE);
                }

                // ✅ Ensure at least 1 fragment exists before setting the adapter
                if (adapter != null) {
                    // With every show flag off, the adapter is still empty here and My Music
                    // becomes the only page.
                    if (adapter.getCount() == 0) {
                        adapter.addFragment(new MyMusicFragment(),getString(R.string.obaudiopicker_action_my_music));
                    }

                    // Set mode based on count
                    if (adapter.getCount() == 1) {
                        tabLayout.setTabGravity(TabLayout.GRAVITY_START);
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else if (adapter.getCount() <= 3) {
                        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    } else {
                        tabLayout.setTabGravity(TabLayout.GRAVITY_START);
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    viewPager.setAdapter(adapter);
                }

                // Up to two pages on each side of the current one keep their views while the user
                // swipes.
                viewPager.setOffscreenPageLimit(2);
                // Binding creates one tab per adapter page, titled by getPageTitle, so tab
                // positions follow adapter order. The custom tab views below can only be set after
                // this, because getTabAt finds no tabs before it.
                tabLayout.setupWithViewPager(viewPager);


                // Pro badges are shown only to users who have not purchased. Each enabled Pro flag
                // inflates the custom tab layout with its badge visible and sets the tab title on
                // it directly.
                if (AudioPickerConfig.getInstance().isPurchased) {
                    //Don't do anything
                } else {
                    if (AudioPickerConfig.getInstance().isMyMusicPro) {
                        if (ActivityUtils.isActivityValid(this) && tabLayout != null) {
                            LinearLayout tabOne = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.obaudiopicker_custom_editor_tab_layout, null);
                            RelativeLayout bgOpPro = (RelativeLayout) tabOne.findViewById(R.id.bg_op_pro);
                            TextView textView = (TextView) tabOne.findViewById(R.id.txt_tab_title);
                            bgOpPro.setVisibility(View.VISIBLE);
                            textView.setText(getString(R.string.obaudiopicker_action_my_music));

                            // Set the custom view
                            if (tabLayout.getTabAt(musicTabIndex) != null) {
                                tabLayout.getTabAt(musicTabIndex).setCustomView(null);
                                tabLayout.getTabAt(musicTabIndex).setCustomView(tabOne);
                            }
                        }
                    }

                    if (AudioPickerConfig.getInstance().isRecordingPro) {
                        if (ActivityUtils.isActivityValid(this) && tabLayout != null) {
                            LinearLayout tabOne = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.obaudiopicker_custom_editor_tab_layout, null);
                            RelativeLayout bgOpPro = (RelativeLayout) tabOne.findViewById(R.id.bg_op_pro);
                            TextView textView = (TextView) tabOne.findViewById(R.id.txt_tab_title);
                            bgOpPro.setVisibility(View.VISIBLE);
                            textView.setText(getString(R.string.obaudiopicker_action_Recording));

                            // Set the custom view
                            if (tabLayout.getTabAt(recordingTabIndex) != null) {
                                tabLayout.getTabAt(recordingTabIndex).setCustomView(null);
                                tabLayout.getTabAt(recordingTabIndex).setCustomView(tabOne);
                            }
                        }
                    }

                    if (AudioPickerConfig.getInstance().isTextToSpeechPro) {
                        if (ActivityUtils.isActivityValid(this) && tabLayout != null) {
                            LinearLayout tabOne = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.obaudiopicker_custom_editor_tab_layout, null);
                            RelativeLayout bgOpPro = (RelativeLayout) tabOne.findViewById(R.id.bg_op_pro);
                            TextView textView = (TextView) tabOne.findViewById(R.id.txt_tab_title);
                            bgOpPro.setVisibility(View.VISIBLE);
                            textView.setText(getString(R.string.obaudiopicker_action_text_to_speech));

                            // Set the custom view
                            if (tabLayout.getTabAt(textToSpeechTabIndex) != null) {
                                tabLayout.getTabAt(textToSpeechTabIndex).setCustomView(null);
                                tabLayout.getTabAt(textToSpeechTabIndex).setCustomView(tabOne);
                            }
                        }
                    }
                }
            }
        }




        // The toolbar back button and the system back share exitWithAd, so leaving may wait for an
        // interstitial.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithAd();
            }
        });

        if (moreAppButton != null) {
            moreAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The configured listener is cast to MoreAppsClickListener; with no listener
                    // set, a tap does nothing.
                    if (AudioPickerConfig.getInstance().moreAppsClickListener!= null) {
                        ((MoreAppsClickListener)AudioPickerConfig.getInstance().moreAppsClickListener).onMoreAppsClick();
                    }
                }
            });

            // A failure to start the animation is only logged, and the screen still opens with a
            // still button.
            try {
                moreAppPulse = YoYo.with(Techniques.Pulse)
                        .duration(700)
                        .repeat(YoYo.INFINITE)
                        .playOn(moreAppButton);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        exitWithAd();
    }


    /**
     * Interstitials need both no purchase and the config's interstitial flag, while the banner
     * depends on isPurchased alone.
     */
    public final boolean shouldShowAds() {
        return !AudioPickerConfig.getInstance().isPurchased && AudioPickerConfig.getInstance().isShowInterstitialAd;
    }


    // Replace the my music tab's custom view, hiding the Pro badge
    public final void setMusicTabCustomView() {
        // Called from onResume once purchased: the same layout as the Pro tab is inflated with its
        // badge hidden and replaces the tab's current view.
        if (ActivityUtils.isActivityValid(this) && tabLayout != null) {
            LinearLayout tabOne = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.obaudiopicker_custom_editor_tab_layout, null);

            RelativeLayout bgOpPro = (RelativeLayout) tabOne.findViewById(R.id.bg_op_pro);
            TextView textView = (TextView) tabOne.findViewById(R.id.txt_tab_title);
            bgOpPro.setVisibility(View.GONE);
            textView.setText(getString(R.string.obaudiopicker_action_my_music));

            // Set the custom view
            if (tabLayout.getTabAt(musicTabIndex) != null) {
                tabLayout.getTabAt(musicTabIndex).setCustomView(null);
                tabLayout.getTabAt(musicTabIndex).setCustomView(tabOne);
            }
        }
    }


    // Replace the recording tab's custom view, hiding the Pro badge
    public final void setRecordingTabCustomView() {
        // Works like setMusicTabCustomView but targets recordingTabIndex; with the Recording tab
        // off, the index is -1 and nothing changes.
        if (ActivityUtils.isActivityValid(this) && tabLayout != null) {
            LinearLayout tabOne = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.obaudiopicker_custom_editor_tab_layout, null);

            RelativeLayout bgOpPro = (RelativeLayout) tabOne.findViewById(R.id.bg_op_pro);
            TextView textView = (TextView) tabOne.findViewById(R.id.txt_tab_title);
            bgOpPro.setVisibility(View.GONE);
            textView.setText(getString(R.string.obaudiopicker_action_Recording));

            if (tabLayout.getTabAt(recordingTabIndex) != null) {
                tabLayout.getTabAt(recordingTabIndex).setCustomView(null);
                tabLayout.getTabAt(recordingTabIndex).setCustomView(tabOne);
            }
        }
    }


    // Replace the text to speech tab's custom view, hiding the Pro badge
    public final void setTextToSpeechTabCustomView() {
        // Works like setMusicTabCustomView but targets textToSpeechTabIndex; with that tab off,
        // the index is -1 and nothing changes.
        if (ActivityUtils.isActivityValid(this) && tabLayout != null) {
            LinearLayout tabOne = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.obaudiopicker_custom_editor_tab_layout, null);

            RelativeLayout bgOpPro = (RelativeLayout) tabOne.findViewById(R.id.bg_op_pro);
            TextView textView = (TextView) tabOne.findViewById(R.id.txt_tab_title);
            bgOpPro.setVisibility(View.GONE);
            textView.setText(getString(R.string.obaudiopicker_action_text_to_speech));

            if (tabLayout.getTabAt(textToSpeechTabIndex) != null) {
                tabLayout.getTabAt(textToSpeechTabIndex).setCustomView(null);
                tabLayout.getTabAt(textToSpeechTabIndex).setCustomView(tabOne);
            }
        }
    }


    @Override
    public void notLoadedYetGoAhead() {
        // Finishes just like onAdClosed, so either ad callback ends the screen.
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A result with code 44444 for request 44444 is passed on unchanged with its intent. That
        // is the same code returnTrimmedFile sets, so a trimmed file from a screen started with
        // that request reaches this activity's caller.
        if (resultCode == 44444 && requestCode == 44444) {
            setResult(44444, intent);
            finish();
        }
    }

    @Override
    public void onAdClosed() {
        finish();
    }

    @Override
    public void onTimeChanged(long loadingTime, long currentTimeMillis) { }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) { }

    @Override
    public void showProgressDialog() {
        // The dialog is created once and reused. The first call builds it with the rounded or
        // app-compat style chosen by the config, as a non-cancelable spinner. Later calls reset
        // the message and show it again if it was dismissed, and any exception is only logged.
        String loadingAd = getString(R.string.obaudiopicker_loading_ad);

        try {
            // No dialog is created or shown for an activity that is no longer valid.
            if (!ActivityUtils.isActivityValid(this)) {
                return;
            }

            if (progressDialog == null) {
                if (AudioPickerConfig.getInstance().isRoundedProgressDialog) {
                    progressDialog = new ProgressDialog(this, R.style.ObAudiopicker_RoundedProgressDialog);
                } else {
                    progressDialog = new ProgressDialog(this, R.style.ObAudiopicker_AppCompatAlertDialogStyle);
                }
                progressDialog.setMessage(loadingAd);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Set the style
                progressDialog.setIndeterminate(true); // Set indeterminate progress
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(loadingAd);
                }else if ((progressDialog != null && !progressDialog.isShowing())) {
                    progressDialog.setMessage(loadingAd);
                    progressDialog.show();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Only dismisses the dialog; the object is kept so the next showProgressDialog call can
        // show it again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // Shows an interstitial ad before leaving if ads are enabled, otherwise finishes right away
    public void exitWithAd() {
        // Without ads the screen closes at once. With ads, this activity is passed as the listener
        // and closing is left to its ad callbacks. If the activity is no longer valid, nothing
        // happens and the screen stays open.
        if (!shouldShowAds()) {
            finish();
            return;
        }

        if (ActivityUtils.isActivityValid(this)) {
            AdManager.getInstance().showInterstitialAd(this, this, AdPlacement.Trigger.INSIDE_EDITOR, true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action finishes directly, without the exit interstitial, and every item is
        // reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ads are paused here and resumed in onResume, following the activity's lifecycle.
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().pauseAds();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A missing or empty client id closes the screen. finish only schedules the close, so the
        // rest of onResume still runs.
        if (AudioPickerConfig.getInstance().clientId==null || AudioPickerConfig.getInstance().clientId.isEmpty()) {
            // Client ID not found in AudioPickerConfig
            finish();
        }

        try {
            // Once purchased, the banner and more-apps button are hidden and all three special
            // tabs lose their Pro badge. Errors here are only logged, so resumeAds below still
            // runs.
            if (AudioPickerConfig.getInstance().isPurchased) {
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }

                if (moreAppButton != null) {
                    moreAppButton.setVisibility(View.GONE);
                }

                setMusicTabCustomView();
                setRecordingTabCustomView();
                setTextToSpeechTabCustomView();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (AdManager.getInstance() != null) {
            AdManager.getInstance().resumeAds();
        }
    }

    @Override
    public void onDestroy() {
        // Tabs and pager children are cleared and view fields dropped before super.onDestroy,
        // while AdManager.destroyAds runs only after the superclass has finished.
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            tabLayout = null;
        }

        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }

        // The endless pulse is stopped, or its animator would keep the button and this activity.
        if (moreAppPulse != null) {
            moreAppPulse.stop();
        }

        if (moreAppButton != null) {
            moreAppButton.setOnClickListener(null);
            moreAppButton = null;
        }


        if (backButton != null) {
            backButton.setOnClickListener(null);  // Remove click listener
            backButton = null;
        }

        if (adapter != null) {
            adapter = null;
        }

        if (hostFragmentLayout != null) {
            hostFragmentLayout = null;
        }

        if (bannerAdView != null) {
            bannerAdView = null;
        }

        if (toolbarTitle != null) {
            toolbarTitle = null;
        }

        super.onDestroy();

        if (AdManager.getInstance() != null) {
            AdManager.getInstance().destroyAds();
        }
    }

    @Override
    public void returnTrimmedFile(String filePath, int trimDuration, String title) {
        // The trimmed file's path, duration and title go back under fixed extra keys with result
        // code 44444, then the picker closes.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("TRIM_FILE_PATH", filePath);
        returnIntent.putExtra("TRIM_FILE_DURATION", trimDuration);
        returnIntent.putExtra("TRIM_FILE_TITLE", title);
        setResult(44444, returnIntent);
        finish();
    }

    // TabPagerAdapter class
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();
        /**
         * The page the pager last made primary, updated in setPrimaryItem.
         */
        public Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Page count
        @Override
        public int getCount() {
            return fragments.size();
        }

        // Page title
        @Override
        public CharSequence getPageTitle(int position) {
            // Like getItem, a position outside the lists throws IndexOutOfBoundsException.
            return titles.get(position);
        }

        // Page fragment
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(final Fragment fragment, final String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // Primary item changed
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Only a different object replaces the stored page, and the superclass still runs on
            // every call.
            if (currentFragment != object) {
                currentFragment = ((Fragment) object);
            }

            super.setPrimaryItem(container, position, object);
        }
    }

}
