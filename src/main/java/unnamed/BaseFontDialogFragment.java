package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The base of the font dialogs. Subclasses build their dialog in createDialog, which receives the
 * host activity from onCreateDialog.
 */
public abstract class BaseFontDialogFragment extends BaseFragment implements DialogInterface.OnClickListener {

    public FontDialogListener callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity());
    }

    public abstract Dialog createDialog(Context context);
}
