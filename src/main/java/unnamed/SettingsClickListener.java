/*
 * Handles the buttons of a dialog raised from TextToSpeechFragment. The positive button sends the
 * user to the system's details screen for this app, and the result returns to the fragment under
 * the stored requestCode.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class SettingsClickListener implements DialogClickListener {

  public final TextToSpeechFragment fragment;
  public final int requestCode;

  public SettingsClickListener(TextToSpeechFragment fragment, int requestCode) {
    this.fragment = fragment;
    this.requestCode = requestCode;
  }

  @Override
  public void onDialogClick(DialogInterface dialog, int which, Object extra) {
    // Negative only cancels, positive cancels and opens settings, and any other button does
    // nothing.
    if (which != DialogInterface.BUTTON_NEGATIVE) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        dialog.cancel();

        // Open this app's system settings page.
        if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
          Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
          // The package URI names this app, so the settings screen opens on its page.
          intent.setData(Uri.fromParts("package", fragment.activity.getPackageName(), null));
          fragment.startActivityForResult(intent, requestCode);
        }
      }
    } else {
      dialog.cancel();

    }
  }
}
