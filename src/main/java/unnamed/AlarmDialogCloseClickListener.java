/*
 * Holds the home activity only to reach its alarmDialog field; the null check lets a click that
 * arrives after the dialog is gone do nothing instead of failing.
 */
package unnamed;

import android.view.View;

import com.ui.activity.NEWBusinessCardMainActivity;

/** The close icon of the exact-alarm dialog: it closes. */
public class AlarmDialogCloseClickListener implements View.OnClickListener {
    private final NEWBusinessCardMainActivity activity;

    public AlarmDialogCloseClickListener(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.alarmDialog != null) {
            activity.alarmDialog.dismiss();
        }
    }
}
