package unnamed;

import android.content.DialogInterface;

/** The permission dialog of a category list: positive opens the app's settings page, negative closes. */
public class PermissionDialogListener implements DialogClickListener {
    private final ObCategoryMusicFragment fragment;
    private final int requestCode;

    public PermissionDialogListener(ObCategoryMusicFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object object) {
        dialog.cancel();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.openAppSettings(requestCode);
        }
    }
}
