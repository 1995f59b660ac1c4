package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/** A card whose height follows its width at a set aspect ratio. */
public class MyCardViewNew extends CardView {
    private float aspectRatio = 0;

    public MyCardViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ratio is width / height, e.g. 2.048 for a 1024 x 500 banner. */
    public void setAspectRatio(float ratio, float width, float height) {
        aspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
