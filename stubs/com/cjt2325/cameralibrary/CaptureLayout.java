package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.RecordListener;
import unnamed.RecordListenerProxy;

/**
 * Stand-in for the CJT2325 camera library's CaptureLayout (a camera, not rebuilt here): the
 * record bar's buttons as plain labelled views, its record-event listener, and the proxy its
 * capture button reports through. A tap on Record starts a recording; Cancel drops it and Save
 * ends it with its length in milliseconds.
 */
public class CaptureLayout extends FrameLayout {
    /** The app's record listener. */
    public RecordListener recordListener;
    public final View returnButton;
    public final View cancelButton;
    public final View confirmButton;
    public final View captureButton;
    public int layoutWidth;
    /** What the capture button reports to. */
    public final RecordListener buttonListener = new RecordListenerProxy(this);
    private long recordStartMillis;

    public CaptureLayout(Context context) {
        super(context);
        returnButton = new View(context);
        cancelButton = button(context, "Cancel", Color.DKGRAY, Gravity.START);
        confirmButton = button(context, "Save", 0xFF2E7D32, Gravity.END);
        captureButton = button(context, "Record", 0xFFC62828, Gravity.CENTER);
        addView(returnButton, new LayoutParams(0, 0));
        reset();
        captureButton.setOnClickListener(view -> {
            recordStartMillis = SystemClock.elapsedRealtime();
            buttonListener.onRecordStart(0);
        });
        cancelButton.setOnClickListener(view -> {
            buttonListener.onRecordCancel();
            reset();
        });
        confirmButton.setOnClickListener(view -> {
            buttonListener.onRecordStop(SystemClock.elapsedRealtime() - recordStartMillis);
            reset();
        });
        layoutWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    private TextView button(Context context, String label, int color, int gravity) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /** Back to the capture button alone. */
    private void reset() {
        captureButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
    }

    /** Fades the hint text out; this bar has no hint, so it only returns to full opacity. */
    public void fadeHint() {
        animate().alpha(1f).setDuration(500).start();
    }
}
