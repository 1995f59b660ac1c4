package com.ui.videotrim.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import unnamed.ConsumeTouchListener;
import unnamed.TrimClickListener;

/**
 * The video trimmer: a strip of the video with the chosen start and end, and a button that hands
 * the range on. The strip takes every touch so that nothing under it reacts.
 */
public class VideoTrimmerView extends FrameLayout {
    public interface OnTrimListener {
        void onTrim(long startMs, long endMs);
    }

    public long startMs;
    public long endMs;
    public OnTrimListener trimListener;
    public final View strip;
    public final Button trimButton;

    public VideoTrimmerView(Context context) {
        super(context);
        strip = new View(context);
        strip.setOnTouchListener(new ConsumeTouchListener(this));
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, 120));
        trimButton = new Button(context);
        trimButton.setOnClickListener(new TrimClickListener(this));
        addView(trimButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public static void onTrimClick(VideoTrimmerView view) {
        if (view.trimListener != null) {
            view.trimListener.onTrim(view.startMs, view.endMs);
        }
    }
}
