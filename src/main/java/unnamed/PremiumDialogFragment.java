/*
 * A dialog fragment whose dialog is a plain alert with the premium-unlocked title and message and
 * an OK button.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weddingcardmaker.videomaker.R;

/** Celebrates a completed purchase: premium is now unlocked. */
public class PremiumDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null listener, OK only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.premium_unlocked_title)
                .setMessage(R.string.premium_unlocked_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
