// Stand-in for React Native (no JS engine here): does the React work for an activity. onCreate
// calls loadApp(mainComponentName), which creates the root view with createRootView(), starts it
// with the host's ReactInstanceManager and getLaunchOptions(), and makes it the content view. The
// other activity callbacks are forwarded to the instance manager (once the host has one).
package com.facebook.react;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

public class ReactActivityDelegate {

  private final Activity activity;
  private final String mainComponentName;
  private ReactRootView reactRootView;
  private PermissionListener permissionListener;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  /** Initial props for the root component; none by default. */
  protected Bundle getLaunchOptions() {
    return null;
  }

  protected ReactRootView createRootView() {
    return new ReactRootView(getContext());
  }

  /** The host from the activity's Application, which must implement ReactApplication. */
  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) getPlainActivity().getApplication()).getReactNativeHost();
  }

  public ReactInstanceManager getReactInstanceManager() {
    return getReactNativeHost().getReactInstanceManager();
  }

  public String getMainComponentName() {
    return mainComponentName;
  }

  protected Context getContext() {
    return activity;
  }

  protected Activity getPlainActivity() {
    return activity;
  }

  protected void onCreate(Bundle savedInstanceState) {
    if (mainComponentName != null) {
      loadApp(mainComponentName);
    }
  }

  protected void loadApp(String appKey) {
    if (reactRootView != null) {
      throw new IllegalStateException("Cannot loadApp while app is already running.");
    }
    reactRootView = createRootView();
    reactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey,
        getLaunchOptions());
    getPlainActivity().setContentView(reactRootView);
  }

  protected void onResume() {
    if (getReactNativeHost().hasInstance()) {
      Activity plain = getPlainActivity();
      getReactNativeHost().getReactInstanceManager().onHostResume(plain,
          plain instanceof DefaultHardwareBackBtnHandler
              ? (DefaultHardwareBackBtnHandler) plain : null);
    }
  }

  protected void onPause() {
    if (getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onHostPause(getPlainActivity());
    }
  }

  protected void onDestroy() {
    if (reactRootView != null) {
      reactRootView.unmountReactApplication();
      reactRootView = null;
    }
    if (getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onHostDestroy(getPlainActivity());
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager()
          .onActivityResult(getPlainActivity(), requestCode, resultCode, data);
    }
  }

  /** True when React took the back press. */
  public boolean onBackPressed() {
    if (getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onBackPressed();
      return true;
    }
    return false;
  }

  /** True when React took the intent. */
  public boolean onNewIntent(Intent intent) {
    if (getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
      return true;
    }
    return false;
  }

  @TargetApi(23)
  public void requestPermissions(String[] permissions, int requestCode,
      PermissionListener listener) {
    permissionListener = listener;
    getPlainActivity().requestPermissions(permissions, requestCode);
  }

  /** Passes the result to the listener from requestPermissions; dropped once it returns true. */
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    PermissionListener listener = permissionListener;
    if (listener != null && listener.onRequestPermissionsResult(requestCode, permissions,
        grantResults)) {
      permissionListener = null;
    }
  }
}
