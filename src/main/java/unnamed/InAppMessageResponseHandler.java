/*
 * Billing in-app message listener that rereads the purchases after Play reports a subscription
 * change.
 */
package unnamed;

import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;

/** After Play's in-app message has updated a subscription, the purchases are read again. */
public class InAppMessageResponseHandler implements InAppMessageResponseListener {
    private final BillingManager billingManager;

    public InAppMessageResponseHandler(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onInAppMessageResponse(InAppMessageResult result) {
        // Only SUBSCRIPTION_STATUS_UPDATED triggers the refresh; NO_ACTION_NEEDED and any other
        // result are ignored.
        if (result.getResponseCode() == InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED) {
            billingManager.queryPurchases(false);
        }
    }
}
