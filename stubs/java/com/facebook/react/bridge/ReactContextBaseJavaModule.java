// Stand-in for React Native (no JS engine here): a native module bound to a
// ReactApplicationContext; the current activity is read from that context.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {

  private final ReactApplicationContext reactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactApplicationContext = reactContext;
  }

  public ReactApplicationContext getReactApplicationContext() {
    return reactApplicationContext;
  }

  /** The context's current activity, or null when there is none (or no context). */
  public Activity getCurrentActivity() {
    return reactApplicationContext == null ? null : reactApplicationContext.getCurrentActivity();
  }
}
