/*
 * Gives the more-apps slider its own pager class, with all paging behaviour taken unchanged from
 * MyViewPager.
 */
package com.talrono.obinhouseads.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ui.view.MyViewPager;

/** The more-apps slider's pager. */
public class ObAdsMyViewPager extends MyViewPager {
    public ObAdsMyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
