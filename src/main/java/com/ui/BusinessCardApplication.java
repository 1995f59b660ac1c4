/*
 * Runs once per process before any screen and copies the purchase state into each singleton that
 * gates premium content or ads. PurchasePreferences must be initialised first, because isPurchased
 * is read right after. The ad, remote config, font and more-apps managers are set up next. The
 * promoted-apps list is fetched only for users who have not purchased.
 */
package com.ui;

import android.app.Application;

import com.weddingcardmaker.videomaker.R;

import java.io.File;

import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.AudioPickerConfig;
import unnamed.FontManager;
import unnamed.MoreAppManager;
import unnamed.PremiumFeatureConfig;
import unnamed.PremiumTemplateManager;
import unnamed.PurchasePreferences;
import unnamed.RateUsPrefs;
import unnamed.RemoteConfigManager;

/** Sets up at start what the screens read: the stores, the premium flags, ads and remote settings. */
public class BusinessCardApplication extends Application {
    /** Folders under the app's storage: downloaded preview videos, cropped videos and picked music. */
    public static final String videoFolderName = "videos";
    public static final String cropFolderName = "crop_videos";
    public static final String audioFolderName = "music";

    @Override
    public void onCreate() {
        super.onCreate();
        PurchasePreferences.getInstance().init(this);
        RateUsPrefs.getInstance().init(this);
        // Each manager gets a copy of this value taken at start, so a later purchase must be
        // pushed to them again, as AdManager.setPurchased does for ads.
        boolean purchased = PurchasePreferences.getInstance().isPurchased();
        AppConfig.getInstance().isPurchased = purchased;
        AudioPickerConfig audioPickerConfig = AudioPickerConfig.getInstance();
        audioPickerConfig.isPurchased = purchased;
        audioPickerConfig.serverUrl = getString(R.string.audio_picker_server_url);
        audioPickerConfig.apiUrl = getString(R.string.audio_picker_api_url);
        audioPickerConfig.clientId = getString(R.string.audio_picker_client_id);
        audioPickerConfig.authToken = getString(R.string.audio_picker_auth_token);
        audioPickerConfig.folderName = audioFolderName;
        // Music downloads go under the app's private files directory, as getFilesDir()/music.
        audioPickerConfig.downloadPath = new File(getFilesDir(), audioFolderName).getPath();
        PremiumTemplateManager.getInstance().isPurchased = purchased;
        PremiumFeatureConfig.getInstance().isPurchased = purchased;
        AdManager.getInstance().init(this, getString(R.string.admob_publisher_id), purchased);
        RemoteConfigManager.getInstance().init();
        FontManager.getInstance()
                .setSyncUrl(getString(R.string.font_sync_url))
                .setApiUrl(getString(R.string.font_token_url))
                .setAccessToken(getString(R.string.font_access_token))
                .setPremium(purchased)
                .initialize(this);
        FontManager.getInstance().syncDeletedFonts();
        MoreAppManager.getInstance().init(this);
        // Purchasers get no promoted apps loaded, but init above still runs for both kinds of
        // user.
        if (!purchased) {
            MoreAppManager.getInstance().loadAdvertiseApps(this);
        }
    }
}
