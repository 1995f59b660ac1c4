// Stand-in for PageIndicatorView (com.rd), which no registry here serves: a view that draws one dot
// per page of its ViewPager and marks the selected one.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ViewPager viewPager;
  private AnimationType animationType = AnimationType.NONE;

  public PageIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * A null pager throws here, unlike the library, which accepts null to detach.
   */
  public void setViewPager(ViewPager pager) {
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(this);
    }
    viewPager = pager;
    pager.addOnPageChangeListener(this);
    invalidate();
  }

  public void setAnimationType(AnimationType type) {
    animationType = type;
    invalidate();
  }

  public int getCount() {
    return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
  }

  public int getSelection() {
    return viewPager == null ? 0 : viewPager.getCurrentItem();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int count = getCount();
    float radius = getHeight() / 4f;
    float step = radius * 3;
    float start = (getWidth() - step * (count - 1)) / 2f;
    for (int i = 0; i < count; i++) {
      boolean selected = i == getSelection();
      paint.setColor(selected ? Color.WHITE : Color.parseColor("#99000000"));
      float r = selected && animationType == AnimationType.SCALE ? radius * 1.4f : radius;
      canvas.drawCircle(start + i * step, getHeight() / 2f, r, paint);
    }
  }

  /**
   * Ignored, so dots change only on selection rather than following the swipe as in the library.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    invalidate();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
