// Stand-in for React Native (no JS engine here): a ViewManager whose views hold React children;
// the child operations act directly on the ViewGroup.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {

  public void addView(T parent, View child, int index) {
    parent.addView(child, index);
  }

  public int getChildCount(T parent) {
    return parent.getChildCount();
  }

  public View getChildAt(T parent, int index) {
    return parent.getChildAt(index);
  }

  public void removeViewAt(T parent, int index) {
    parent.removeViewAt(index);
  }
}
