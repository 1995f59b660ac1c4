package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The base of the app's dialogs: a bottom sheet, unless a subclass builds its own dialog in
 * onCreateDialog(Context). Button clicks of such a dialog go to listener.
 */
public class BaseDialogFragment extends BottomSheetDialogFragment implements DialogInterface.OnClickListener {
    public FragmentActivity baseActivity;
    public DialogClickListener listener;
    public Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog own = onCreateDialog(requireContext());
        return own != null ? own : super.onCreateDialog(savedInstanceState);
    }

    /** A subclass's own dialog, or null for the bottom sheet. */
    public Dialog onCreateDialog(Context context) {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onDialogClick(dialog, which, null);
        }
    }

    /** Closes a loading dialog that the sheet put up before its next step. */
    public void hideProgressBar() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
