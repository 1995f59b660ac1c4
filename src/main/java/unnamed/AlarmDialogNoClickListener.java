/*
 * Behaves like the close icon: it dismisses activity.alarmDialog when set and asks for nothing, so
 * declining leaves the exact-alarm permission as it was.
 */
package unnamed;

import android.view.View;

import com.ui.activity.NEWBusinessCardMainActivity;

/** No on the exact-alarm dialog: it closes. */
public class AlarmDialogNoClickListener implements View.OnClickListener {
    private final NEWBusinessCardMainActivity activity;

    public AlarmDialogNoClickListener(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.alarmDialog != null) {
            activity.alarmDialog.dismiss();
        }
    }
}
