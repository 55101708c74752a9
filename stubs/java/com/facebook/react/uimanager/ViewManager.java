// Stand-in for React Native (no JS engine here): makes the native views JS refers to by getName().
// C is the shadow-node type in React Native; nothing uses it here. createView builds a view via
// createViewInstance; getExportedCustomDirectEventTypeConstants() lists the direct events (none
// by default).
package com.facebook.react.uimanager;

import android.view.View;

import java.util.Map;

public abstract class ViewManager<T extends View, C> {

  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(ThemedReactContext reactContext) {
    return createViewInstance(reactContext);
  }

  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }
}
