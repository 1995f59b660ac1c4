package unnamed;

import android.content.DialogInterface;

/** Hears a button of an app dialog: which is DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2). */
public interface DialogClickListener {
    void onDialogClick(DialogInterface dialog, int which, Object object);
}
