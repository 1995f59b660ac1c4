package unnamed;

import android.widget.CompoundButton;

/** "Don't ask again" in the threshold style: the choice is stored. */
public class ThresholdCheckListener implements CompoundButton.OnCheckedChangeListener {
    public ThresholdCheckListener(RateUsDialog dialog) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RateUsPrefs.getInstance().editor.putBoolean("obrateusdialog_checked_dont_ask_again", isChecked).commit();
    }
}
