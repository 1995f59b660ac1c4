package com.talrono.obinhouseads.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ui.view.MyCardViewNew;

/** The more-apps slider's card, sized like the home carousel's. */
public class ObAdsMyCardView extends MyCardViewNew {
    public ObAdsMyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ratio is width / height. */
    public void setCardDimensions(float ratio, float width, float height) {
        setAspectRatio(ratio, width, height);
    }
}
