// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// A banner is a plain labelled box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
  public AdView(Context context) {
    super(context);
  }

  public void loadAd(AdRequest request) {
    removeAllViews();
    TextView label = new TextView(getContext());
    label.setText("Ad");
    label.setGravity(Gravity.CENTER);
    label.setTextColor(Color.BLACK);
    label.setBackgroundColor(Color.parseColor("#FFE082"));
    label.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public void pause() {
  }

  public void resume() {
  }

  public void destroy() {
    removeAllViews();
  }
}
