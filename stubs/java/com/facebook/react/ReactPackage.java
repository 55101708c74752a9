// Stand-in for React Native (no JS engine here): a bundle of native modules and view managers that
// ReactInstanceManager instantiates when it creates a React context. The raw List<ViewManager> is
// the signature the app's packages override.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

@SuppressWarnings("rawtypes")
public interface ReactPackage {

  List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

  List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
