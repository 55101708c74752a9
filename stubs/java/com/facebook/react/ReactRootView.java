// Stand-in for React Native (no JS engine here): the FrameLayout a React app is mounted in. No JS
// renders into it; it records the instance manager, module name and launch options it was started
// with (starting also makes the manager create its context if it has not yet).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

  private ReactInstanceManager reactInstanceManager;
  private String jsModuleName;
  private Bundle appProperties;

  public ReactRootView(Context context) {
    super(context);
  }

  public ReactRootView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
    startReactApplication(reactInstanceManager, moduleName, null);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
      Bundle initialProperties) {
    if (this.reactInstanceManager != null) {
      throw new IllegalStateException("This root view has already been started");
    }
    this.reactInstanceManager = reactInstanceManager;
    this.jsModuleName = moduleName;
    this.appProperties = initialProperties;
    if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
      reactInstanceManager.createReactContextInBackground();
    }
  }

  /** Detaches from the instance manager; the module name and properties stay readable. */
  public void unmountReactApplication() {
    reactInstanceManager = null;
  }

  /** The manager it was started with, or null if never started or unmounted. */
  public ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManager;
  }

  public String getJSModuleName() {
    return jsModuleName;
  }

  /** The launch options it was started with (may be null). */
  public Bundle getAppProperties() {
    return appProperties;
  }
}
