/*
 * A frame layout that consumes every touch reaching its own onTouchEvent. The exception is when
 * close_can_touch is true: touches in a 40dp square at the top-right corner are then left
 * unhandled, so they can pass to views behind it.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;

public class InterceptFrameLayout extends FrameLayout {
  public int screenWidth;
  public boolean closeCanTouch = false;

  public InterceptFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initScreenSize();
    this.readAttributes(context, attrs);
  }

  public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initScreenSize();
    this.readAttributes(context, attrs);
  }

  public final void initScreenSize() {
    this.screenWidth = DensityUtil.getScreenWidth();
    DensityUtil.getScreenHeight();
  }

  // True when the touch lands in the 40dp square at the top-right corner
  public final boolean isInCloseArea(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    // Example: a screen width of 1080 with 40dp equal to 120px gives x from 960 to 1080 and y from
    // 0 to 120. x and y are the view-relative coordinates.
    return x >= this.screenWidth - DensityUtil.dpToPx(40.0F) && x <= this.screenWidth && y >= 0 && y <= DensityUtil.dpToPx(40.0F);
  }

  public final void readAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.interceptView);
      // This defaults to false and stays false when no attributes are given, so the whole area
      // then consumes touches.
      this.closeCanTouch = typedArray.getBoolean(R.styleable.interceptView_close_can_touch, false);
      typedArray.recycle();
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return !this.closeCanTouch || !this.isInCloseArea(event);
  }
}
