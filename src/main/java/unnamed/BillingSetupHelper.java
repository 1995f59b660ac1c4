package unnamed;

import com.ui.activity.NEWBusinessCardMainActivity;

/** Once billing is connected for the home screen, its owned purchases are restored. */
public final class BillingSetupHelper {
    private BillingSetupHelper() {
    }

    public static void onSetupFinished(NEWBusinessCardMainActivity activity) {
        if (ActivityUtils.isActivityValid(activity)) {
            BillingManager.getInstance().queryPurchases(false);
        }
    }
}
