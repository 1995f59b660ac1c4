// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// A full-screen ad is a dialog that fills the screen with a labelled box; a tap closes it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public abstract class FullScreenAd {
  private FullScreenContentCallback callback;
  private Dialog dialog;

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  protected void showAd(Activity activity, String text, Runnable onShown) {
    dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    TextView label = new TextView(activity);
    label.setText(text);
    label.setGravity(Gravity.CENTER);
    label.setTextColor(Color.WHITE);
    label.setBackgroundColor(Color.parseColor("#37474F"));
    label.setOnClickListener(v -> dialog.dismiss());
    dialog.setContentView(label);
    dialog.setOnDismissListener(d -> {
      if (callback != null) {
        callback.onAdDismissedFullScreenContent();
      }
    });
    dialog.show();
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
    }
    if (onShown != null) {
      onShown.run();
    }
  }

  /** The shown ad's dialog, closed by a tap. */
  public Dialog getDialog() {
    return dialog;
  }
}
