package com.ui.view.fab;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/** A button of a FloatingActionMenu: it shows and hides with the menu. */
public class FloatingActionButton extends AppCompatImageButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    /** Shows the button, fading in when animated. */
    public void show(boolean animate) {
        setVisibility(View.VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(150).start();
        }
    }

    /** Hides the button, fading out when animated. */
    public void hide(boolean animate) {
        if (animate) {
            animate().alpha(0f).setDuration(150).withEndAction(() -> setVisibility(View.INVISIBLE)).start();
        } else {
            setVisibility(View.INVISIBLE);
        }
    }
}
