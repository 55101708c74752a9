/*
 * Registers FbSearchAdView with React Native under the JS name FBNativeAdSearch. It works the same
 * way as the banner manager: the placementId prop starts a load in the view, and the child calls
 * pass straight to the frame, so children from JS stay beside the inflated ad layout. It exports
 * fbAdOnError as a direct event.
 */
package com.quarenor.reactmodules.components;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.inject.Inject;

public class FbNativeAdSearch extends ViewGroupManager<FbSearchAdView> {
  private static final String REACT_CLASS = "FBNativeAdSearch";

  /**
   * Marked for javax.inject constructor injection; the context argument is not stored.
   */
  @Inject
  public FbNativeAdSearch(ReactApplicationContext context) {

  }

  @Override public String getName() {
    return REACT_CLASS;
  }

  @Nullable @Override public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    // Exposes fbAdOnError to JS under the same prop name.
    return MapBuilder.<String, Object>of("fbAdOnError", MapBuilder.of("registrationName", "fbAdOnError"));
  }

  @Override public FbSearchAdView createViewInstance(ThemedReactContext reactContext) {

    return new FbSearchAdView(reactContext);
  }

  @ReactProp(name = "placementId") public void setPlacementId(FbSearchAdView view, String placementId) {
    // Every prop change destroys the current ad and starts loading a new one.
    view.setPlacementId(placementId);
  }

  @Override public void addView(FbSearchAdView parent, View child, int index) {
    parent.addView(child, index);
  }

  @Override public View getChildAt(FbSearchAdView parent, int index) {
    return parent.getChildAt(index);
  }

  @Override public int getChildCount(FbSearchAdView parent) {
    return parent.getChildCount();
  }

  @Override public void removeViewAt(FbSearchAdView parent, int index) {
    parent.removeViewAt(index);
  }
}
