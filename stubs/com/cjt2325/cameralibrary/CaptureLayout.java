package com.cjt2325.cameralibrary;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.RecordListener;
import unnamed.RecordListenerProxy;

/**
 * Stand-in for the CJT2325 camera library's CaptureLayout (a camera, not rebuilt here): the
 * record bar's buttons as plain views, its record-event listener, and the proxy its capture
 * button reports through. Field names are those the app's code uses.
 */
public class CaptureLayout extends FrameLayout {
    /** The app's record listener. */
    public RecordListener a;
    /** Return button, cancel button, confirm button and capture button. */
    public final View e;
    public final View g;
    public final View f;
    public final View i;
    /** The layout's width. */
    public int o;
    /** What the capture button reports to. */
    public final RecordListener buttonListener = new RecordListenerProxy(this);

    public CaptureLayout(Context context) {
        super(context);
        e = new View(context);
        g = new View(context);
        f = new View(context);
        i = new View(context);
        for (View button : new View[]{e, g, f, i}) {
            addView(button);
        }
        o = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Fades the hint text out; here the bar itself dims briefly. */
    public void a() {
        animate().alpha(1f).setDuration(500).start();
    }
}
