// Stand-in for React Native (no JS engine here): React Native's built-in package. Its modules
// need the native runtime, so here it provides no native modules and no view managers.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class MainReactPackage implements ReactPackage {

  private final MainPackageConfig config;

  public MainReactPackage() {
    this(null);
  }

  public MainReactPackage(MainPackageConfig config) {
    this.config = config;
  }

  public MainPackageConfig getConfig() {
    return config;
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return new ArrayList<>();
  }

  @Override
  @SuppressWarnings("rawtypes")
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return new ArrayList<>();
  }
}
