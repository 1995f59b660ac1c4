package unnamed;

import com.google.android.gms.ads.LoadAdError;

/** Where a full-screen ad is shown, and who hears how it went. */
public class AdPlacement {
    public enum Trigger {
        CARD_CLICK, INSIDE_EDITOR
    }

    public interface Listener {
        void notLoadedYetGoAhead();

        void onAdClosed();

        void showProgressDialog();

        void hideProgressDialog();

        void onAdFailedToLoad(LoadAdError adError);
    }
}
