package unnamed;

import android.widget.CompoundButton;

import com.ui.activity.NEWBusinessCardMainActivity;

/** "Don't show again" on the exact-alarm dialog: the choice is stored. */
public class AlarmDialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    public AlarmDialogCheckListener(NEWBusinessCardMainActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PurchasePreferences.getInstance().editor.putBoolean("is_alarm_permission_dialog_show", isChecked).commit();
    }
}
