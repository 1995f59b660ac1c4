/*
 * Shows a non-cancellable alert dialog whose title, message and button labels travel in the
 * fragment arguments. newInstance stores them under fixed keys. onCreateDialog reads them back and
 * builds either a Material or a platform AlertDialog, depending on the AppConfig flag. onClick
 * forwards any button press to the listener inherited from BaseDialogFragment.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.weddingcardmaker.videomaker.R;

public class MessageDialogFragment extends BaseDialogFragment {

    public String title = "", message = "";
    public String positiveText = "", negativeText = "", neutralText = "";

    public MessageDialogFragment() {
        // Required empty public constructor
    }

    /**
     * NEUTRAL is always stored as an empty string here, so dialogs made by this factory show at
     * most a positive and a negative button.
     */
    public static MessageDialogFragment newInstance(String title, String message, String ok, String cancel) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MSG", message);
        bundle.putString("OK", ok);
        bundle.putString("CANCEL", cancel);
        bundle.putString("NEUTRAL", "");
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(@NonNull Context context) {

        // The fields are refilled from the arguments each time the dialog is built, and the
        // framework restores arguments when it recreates the fragment, so the labels survive that.
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            title = bundle.getString("TITLE");
            message = bundle.getString("MSG");
            positiveText = bundle.getString("OK");
            negativeText = bundle.getString("CANCEL");
            neutralText = bundle.getString("NEUTRAL");

            // Both branches return the dialog that create() builds; the fragment shows it.
            if (AppConfig.getInstance().isMaterialDialogEnabled) {
                MaterialAlertDialogBuilder builder;
                // The themed overlay constructor is used only on API 21 and up; older devices get
                // the builder's default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new MaterialAlertDialogBuilder(context,
                            R.style.ObCSThemeOverlay_App_MaterialAlertDialog);
                } else {
                    builder = new MaterialAlertDialogBuilder(context);
                }
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setCancelable(false);
                // An empty label leaves that button out, so only buttons with text are added.
                if (positiveText.length() != 0) {
                    builder.setPositiveButton(positiveText, this);
                }
                if (negativeText.length() != 0) {
                    builder.setNegativeButton(negativeText, this);
                }

                if (neutralText.length() != 0) {
                    builder.setNeutralButton(neutralText, this);
                }
                builder.setCancelable(false);
                return builder.create();
            } else {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(context);
                }
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setCancelable(false);
                if (positiveText.length() != 0) {
                    builder.setPositiveButton(positiveText, this);
                }
                if (negativeText.length() != 0) {
                    builder.setNegativeButton(negativeText, this);
                }

                if (neutralText.length() != 0) {
                    builder.setNeutralButton(neutralText, this);
                }
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            }
        }
        // Without arguments no dialog is built, and null is returned.
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // which, a button constant such as DialogInterface.BUTTON_POSITIVE, is passed for both
            // of the listener's int parameters.
            listener.onDialogClick(dialog, which, which);
        }
    }
}
