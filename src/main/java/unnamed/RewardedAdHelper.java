/*
 * Only a container for the Listener contract a rewarded-ad screen implements: load, show and close
 * results, the earned reward, a request for a new ad, and an error text to show.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;

/** The callbacks of a rewarded ad. */
public class RewardedAdHelper {
    public interface Listener {
        void onRewardedAdFailedToLoad(LoadAdError adError);

        void onRewardedAdClosed();

        void onRewardedAdShown();

        void onRewardedAdLoaded();

        void onRewardedAdFailedToShow(AdError adError, String message);

        void onUserEarnedReward(RewardItem rewardItem);

        void requestRewardedAd();

        void onAdErrorMessage(String message);
    }
}
