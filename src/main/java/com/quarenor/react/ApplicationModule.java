/*
 * Exposes app-level hooks to JavaScript: two fixed string constants, app type and build type, and
 * a splash-screen-mounted call that sends a local broadcast and then resolves the promise with
 * null.
 */
package com.quarenor.react;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quarenor.broadcast.LocalBroadcaster;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.proto.ApplicationModuleInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides react native app access to android module
 */
public class ApplicationModule extends BaseModule implements ApplicationModuleInterface {

  ApplicationModule(ReactApplicationContext reactContext, ReactSerializer serializer,
      ErrorBundleFactory errorBundleFactory) {
    super(reactContext, serializer, errorBundleFactory);
  }

  @Override
  public String getName() {
    return "ApplicationModule";
  }

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put("appType", "twoo");
    constants.put("buildType", "release");
    return constants;
  }

  @Override
  @ReactMethod
  public void onSplashScreenMounted(final Promise promise) {
    // The broadcast is sent before resolving, so the JavaScript await completes only after it has
    // gone out.
    LocalBroadcaster.broadcastSplashScreenMounted(getReactApplicationContext());
    promise.resolve(null);
  }
}
