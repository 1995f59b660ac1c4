/*
 * A vertical LinearLayout whose menu button toggles a set of FloatingActionButtons. Opening and
 * closing share the menuOpened and menuOpening flags, the two background colour animators and the
 * two icon rotation sets. close acts only when menuOpened is true: it fades the dim background,
 * turns the icon back, hides every other button and then tells the toggle listener.
 */
package com.ui.view.fab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.MenuToggleClickListener;

/**
 * A menu button that opens into a column of FloatingActionButtons: its first child is the menu
 * button, the others are the menu's buttons, shown one after another on open.
 */
public class FloatingActionMenu extends LinearLayout {
    /** Hears the menu opening and closing. */
    public interface OnMenuToggleListener {
        void onMenuToggle(boolean opened);
    }

    public boolean animated = true;
    public boolean menuOpened = false;
    public boolean menuOpening = false;
    public boolean iconAnimated = true;
    /**
     * This is a semi-transparent black dim. The constructor copies this value into the animators,
     * so changing it later only decides whether close animates (skipped when it is 0), not the
     * colour.
     */
    public int backgroundColor = Color.parseColor("#66000000");
    public int animationDelayPerItem = 50;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final ValueAnimator showBackgroundAnimator;
    public final ValueAnimator hideBackgroundAnimator;
    public AnimatorSet iconToggleSet;
    public final AnimatorSet openAnimatorSet = new AnimatorSet();
    public final AnimatorSet closeAnimatorSet = new AnimatorSet();
    public final FloatingActionButton menuButton;
    public OnMenuToggleListener toggleListener;

    public FloatingActionMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        menuButton = new FloatingActionButton(context);
        addView(menuButton);
        menuButton.setOnClickListener(new MenuToggleClickListener(this));
        showBackgroundAnimator = ValueAnimator.ofArgb(Color.TRANSPARENT, backgroundColor);
        showBackgroundAnimator.addUpdateListener(a -> setBackgroundColor((Integer) a.getAnimatedValue()));
        hideBackgroundAnimator = ValueAnimator.ofArgb(backgroundColor, Color.TRANSPARENT);
        hideBackgroundAnimator.addUpdateListener(a -> setBackgroundColor((Integer) a.getAnimatedValue()));
        // Opening turns the icon 135 degrees and closing turns it back. close cancels the open set
        // first, so the two rotations never run at once.
        openAnimatorSet.play(ObjectAnimator.ofFloat(menuButton, View.ROTATION, 0f, 135f));
        closeAnimatorSet.play(ObjectAnimator.ofFloat(menuButton, View.ROTATION, 135f, 0f));
    }

    /** Adds a button to the menu; it stays hidden until the menu opens. */
    public void addMenuButton(FloatingActionButton button) {
        button.setVisibility(View.INVISIBLE);
        // Index 0 puts each new button above all earlier ones and above the menu button, which
        // therefore stays at the bottom of the column.
        addView(button, 0);
    }

    /** Hides the menu's buttons, last first, and closes the menu. */
    public void close(boolean animate) {
        if (!menuOpened) {
            return;
        }
        if (backgroundColor != 0) {
            hideBackgroundAnimator.start();
        }
        if (iconAnimated) {
            openAnimatorSet.cancel();
            closeAnimatorSet.start();
        }
        menuOpening = false;
        // Hides every child except the menu button, which stays visible while the others hide.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton && child != menuButton) {
                ((FloatingActionButton) child).hide(animate);
            }
        }
        menuOpened = false;
        if (toggleListener != null) {
            toggleListener.onMenuToggle(false);
        }
    }
}
