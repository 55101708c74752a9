/*
 * A ViewPager that ignores swipe gestures while scrollable is false, which is the default: it
 * neither intercepts nor consumes touches, so those events go to child and parent views.
 * setScrollble turns swiping back on; page changes made in code do not pass through these
 * overrides.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
  //是否可以滚动,false表示不能滚动
  public boolean scrollable = false;

  public NoScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning false passes the touch to child views instead of the pager.
    if (!scrollable)
      return false;
    else
      return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!scrollable)
      return false;
    else
      return super.onTouchEvent(ev);
  }

  //设置viewpage是否可以滚动
  public void setScrollble(boolean enable) {
    this.scrollable = enable;
  }
}
