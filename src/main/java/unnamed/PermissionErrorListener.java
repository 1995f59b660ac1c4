/*
 * Dexter error callback that only writes the failure to the error log under the tag
 * PermissionErrorListener.
 */
package unnamed;

import android.util.Log;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/** Logs a failed permission request. */
public class PermissionErrorListener implements PermissionRequestErrorListener {
    public PermissionErrorListener(Object owner) {
    }

    @Override
    public void onError(DexterError error) {
        // The error's string form becomes the message.
        Log.e("PermissionErrorListener", "Permission request failed: " + error);
    }
}
