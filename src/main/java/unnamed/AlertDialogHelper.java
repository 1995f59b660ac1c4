/*
 * Callers fill the public texts through newInfoInstance or newConfirmInstance, may set
 * dialogListener, then call createDialog; both buttons route through one private onClick that
 * forwards the button constant to the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

/** Builds a confirm (two buttons) or info (one button) dialog whose clicks go to dialogListener. */
public class AlertDialogHelper {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public DialogClickListener dialogListener;

    public static AlertDialogHelper newConfirmInstance(String title, String message, String positiveText,
            String negativeText) {
        // A confirm dialog is an info dialog with a negative label added; a null negativeText,
        // from either factory, gives a single button.
        AlertDialogHelper helper = newInfoInstance(title, message, positiveText);
        helper.negativeText = negativeText;
        return helper;
    }

    public static AlertDialogHelper newInfoInstance(String title, String message, String positiveText) {
        AlertDialogHelper helper = new AlertDialogHelper();
        helper.title = title;
        helper.message = message;
        helper.positiveText = positiveText;
        return helper;
    }

    /** Null when the activity can no longer show a dialog. */
    public Dialog createDialog(Activity activity) {
        if (!ActivityUtils.isActivityValid(activity)) {
            return null;
        }
        // Not cancelable, so back or an outside tap does nothing and the dialog closes only
        // through a button, which also reaches the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> onClick(dialog, which));
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> onClick(dialog, which));
        }
        return builder.create();
    }

    private void onClick(android.content.DialogInterface dialog, int which) {
        if (dialogListener != null) {
            // which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, letting one listener
            // tell the buttons apart; the third argument is always null here.
            dialogListener.onDialogClick(dialog, which, null);
        }
    }
}
