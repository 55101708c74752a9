/*
 * Registers FbAdView with React Native under the JS name FBNativeAd. The placementId prop is
 * passed to the view, which starts a new load. The child methods pass straight to the frame, so
 * children from JS sit beside the inflated ad layout. The manager also exports fbAdOnError as a
 * direct event.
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

public class FbAdViewManager extends ViewGroupManager<FbAdView> {

  private static final String REACT_CLASS = "FBNativeAd";


  public FbAdViewManager(ReactApplicationContext context) {

  }

  @Override public String getName() {
    return REACT_CLASS;
  }

  @Nullable @Override public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    // Maps the native event name fbAdOnError to a JS prop of the same name.
    return MapBuilder.<String, Object>of("fbAdOnError", MapBuilder.of("registrationName", "fbAdOnError"));
  }

  @Override public FbAdView createViewInstance(ThemedReactContext reactContext) {

    return new FbAdView(reactContext);
  }

  /**
   * Each new prop value destroys the view's current ad and loads a fresh one.
   */
  @ReactProp(name = "placementId") public void setPlacementId(FbAdView view, String placementId) {
    view.setPlacementId(placementId);
  }

  @Override public void addView(FbAdView parent, View child, int index) {
    parent.addView(child, index);
  }

  @Override public View getChildAt(FbAdView parent, int index) {
    return parent.getChildAt(index);
  }

  @Override public int getChildCount(FbAdView parent) {
    return parent.getChildCount();
  }

  @Override public void removeViewAt(FbAdView parent, int index) {
    parent.removeViewAt(index);
  }
}
