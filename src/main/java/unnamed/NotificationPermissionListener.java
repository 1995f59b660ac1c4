/*
 * Stores the outcome of a Dexter multi-permission request as the open_notification flag in the
 * purchase preferences.
 */
package unnamed;

import android.app.Activity;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ui.activity.NEWBusinessCardMainActivity;

import java.util.List;

/** The notification permission's answer: reminders are on only when it is granted. */
public class NotificationPermissionListener implements MultiplePermissionsListener {
    public NotificationPermissionListener(NEWBusinessCardMainActivity mainActivity, Activity activity) {
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // True only when every requested permission was granted; commit writes it synchronously.
        PurchasePreferences.getInstance().editor.putBoolean("open_notification", report.areAllPermissionsGranted()).commit();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request without showing any rationale first.
        token.continuePermissionRequest();
    }
}
