// Stand-in for the React Native Facebook SDK package (no JS engine here): provides no native
// modules and no view managers. It keeps the CallbackManager it is given (typed Object so this
// stand-in needs no Facebook SDK classes).
package com.facebook.reactnative.androidsdk;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class FBSDKPackage implements ReactPackage {

  private final Object callbackManager;

  public FBSDKPackage(Object callbackManager) {
    this.callbackManager = callbackManager;
  }

  public Object getCallbackManager() {
    return callbackManager;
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
