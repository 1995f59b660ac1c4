/*
 * Click handler that dismisses the preview activity's purchase dialog, if there is one, then opens
 * BaseFragmentActivity with the premium fragment chosen through the EXTRA_FRAGMENT_SIGNUP extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.PreviewActivity;

/** Purchase on the purchase dialog: the dialog closes and the premium screen opens. */
public class PurchaseButtonListener implements View.OnClickListener {
    private final PreviewActivity activity;

    public PurchaseButtonListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.purchaseDialog != null) {
            activity.purchaseDialog.dismiss();
        }
        // Starts the screen only while ActivityUtils reports the activity valid; the dialog is
        // closed either way.
        if (ActivityUtils.isActivityValid(activity)) {
            activity.startActivity(new Intent(activity, BaseFragmentActivity.class)
                    .putExtra("EXTRA_FRAGMENT_SIGNUP", BaseFragmentActivity.FRAGMENT_PREMIUM));
        }
    }
}
