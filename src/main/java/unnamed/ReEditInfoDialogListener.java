package unnamed;

import android.content.DialogInterface;

import com.ui.activity.NEWBusinessCardMainActivity;

/** OK on "re-edit in My Design": closes the note and opens the My Designs tab. */
public class ReEditInfoDialogListener implements DialogClickListener {
    private final NEWBusinessCardMainActivity activity;

    public ReEditInfoDialogListener(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object object) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (ActivityUtils.isActivityValid(activity) && activity.viewPager != null) {
            activity.viewPager.setCurrentItem(2);
        }
    }
}
