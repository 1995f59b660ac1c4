package com.ui;

import android.app.Application;

import com.weddingcardmaker.videomaker.R;

import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.AudioPickerConfig;
import unnamed.MoreAppManager;
import unnamed.PremiumFeatureConfig;
import unnamed.PremiumTemplateManager;
import unnamed.PurchasePreferences;
import unnamed.RateUsPrefs;
import unnamed.RemoteConfigManager;

/** Sets up at start what the screens read: the stores, the premium flags, ads and remote settings. */
public class BusinessCardApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PurchasePreferences.getInstance().init(this);
        RateUsPrefs.getInstance().init(this);
        boolean purchased = PurchasePreferences.getInstance().isPurchased();
        AppConfig.getInstance().isPurchased = purchased;
        AudioPickerConfig.getInstance().isPurchased = purchased;
        PremiumTemplateManager.getInstance().isPurchased = purchased;
        PremiumFeatureConfig.getInstance().isPurchased = purchased;
        AdManager.getInstance().init(this, getString(R.string.admob_publisher_id), purchased);
        RemoteConfigManager.getInstance().init();
        if (!purchased) {
            MoreAppManager.getInstance().loadAdvertiseApps(this);
        }
    }
}
