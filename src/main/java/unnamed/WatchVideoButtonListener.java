package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.ui.activity.PreviewActivity;

/** Watch Video on the purchase dialog: the rewarded ad is asked for, with the progress shown. */
public class WatchVideoButtonListener implements View.OnClickListener {
    private final PreviewActivity activity;

    public WatchVideoButtonListener(PreviewActivity activity, ImageView closeIcon) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.rewardProgress != null) {
            activity.rewardProgress.setVisibility(View.VISIBLE);
        }
        activity.requestRewardedAd();
    }
}
