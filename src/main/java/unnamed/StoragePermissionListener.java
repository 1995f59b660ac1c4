/*
 * Dexter callback for a music item's storage request. With every permission granted, it starts the
 * fragment's download of that item. If any permission is permanently denied, it opens the settings
 * dialog with request code 1234. Any other denial does nothing.
 */
package unnamed;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/** Storage access for a music download: granted starts it, refused for good offers the settings page. */
public class StoragePermissionListener implements MultiplePermissionsListener {
    private final ObCategoryMusicFragment fragment;
    private final MusicListItem item;

    public StoragePermissionListener(ObCategoryMusicFragment fragment, MusicListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            fragment.downloadSelectedFile(item);
        } else if (report.isAnyPermissionPermanentlyDenied()) {
            fragment.openPermissionSettingDialog(1234);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request without showing a rationale, so the system dialog is shown again.
        token.continuePermissionRequest();
    }
}
