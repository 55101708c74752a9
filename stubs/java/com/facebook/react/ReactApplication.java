// Stand-in for React Native (no JS engine here): an Application that owns the ReactNativeHost
// (ReactActivityDelegate.getReactNativeHost() reads it from the activity's application).
package com.facebook.react;

public interface ReactApplication {

  ReactNativeHost getReactNativeHost();
}
