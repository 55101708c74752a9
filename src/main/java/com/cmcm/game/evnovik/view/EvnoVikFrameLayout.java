/*
 * Is a FrameLayout whose touch dispatch goes straight to FrameLayout's own handling. It keeps a
 * listener set through setOnDispatchTouchListener, whose interface declares no methods, and
 * dispatchTouchEvent does not read that listener.
 */
package com.cmcm.game.evnovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EvnoVikFrameLayout extends FrameLayout {

  public OnDispatchTouchListener mListener = null;

  public EvnoVikFrameLayout(@NonNull Context context) {
    super(context);
  }

  public EvnoVikFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public EvnoVikFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  public void setOnDispatchTouchListener(OnDispatchTouchListener listener) {
    mListener = listener;
  }

  public interface OnDispatchTouchListener {

  }
}
