/*
 * Dismisses the home activity's alarm dialog first, then, only if the activity can still start
 * screens, opens the system's exact-alarm settings page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ui.activity.NEWBusinessCardMainActivity;

/** Yes on the exact-alarm dialog: the system page that grants exact alarms to this app opens. */
public class AlarmDialogYesClickListener implements View.OnClickListener {
    private final NEWBusinessCardMainActivity activity;

    public AlarmDialogYesClickListener(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.alarmDialog != null) {
            activity.alarmDialog.dismiss();
        }
        if (ActivityUtils.isActivityValid(activity)) {
            // The "package:" prefix followed by the package name is the URI form that aims the
            // settings action at this app rather than a list of all apps.
            activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
