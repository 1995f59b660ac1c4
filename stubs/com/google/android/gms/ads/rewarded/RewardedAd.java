// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// A rewarded ad reports its reward once shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
  public static void load(Context context, AdRequest request, RewardedAdLoadCallback callback) {
    new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
  }

  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    showAd(activity, "Rewarded ad (tap to close)", () -> listener.onUserEarnedReward(new RewardItem() {
      @Override
      public String getType() {
        return "reward";
      }

      @Override
      public int getAmount() {
        return 1;
      }
    }));
  }
}
