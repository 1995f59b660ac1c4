/*
 * Keeps its host activity from onAttach. On request, it builds a confirm dialog through
 * AlertDialogHelper that asks the user to open settings for a refused permission. The dialog's
 * listener is a SettingsClickListener that carries this fragment and the caller's request code.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.weddingcardmaker.videomaker.R;

/** The Text to Speech tab; it asks for the app's settings page when a permission is refused for good. */
public class TextToSpeechFragment extends Fragment {
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    public void openPermissionSettingDialog(int requestCode) {
        // Shows nothing when the activity is no longer valid or the fragment is detached, since
        // getString needs an attached fragment.
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            AlertDialogHelper dialogHelper = AlertDialogHelper.newConfirmInstance(getString(R.string.obaudiopicker_need_permission),
                    getString(R.string.obaudiopicker_permission_msg), getString(R.string.obaudiopicker_go_to_setting),
                    getString(R.string.obaudiopicker_cancel));
            dialogHelper.dialogListener = new SettingsClickListener(this, requestCode);
            Dialog dialog = dialogHelper.createDialog(activity);
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
