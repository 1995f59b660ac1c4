/*
 * Click handler that only dismisses the preview activity's purchaseDialog, read when the click
 * happens, and does nothing when that field is null.
 */
package unnamed;

import android.view.View;

import com.ui.activity.PreviewActivity;

/** Close on the purchase dialog: it closes. */
public class PurchaseDialogCloseListener implements View.OnClickListener {
    private final PreviewActivity activity;

    public PurchaseDialogCloseListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.purchaseDialog != null) {
            activity.purchaseDialog.dismiss();
        }
    }
}
