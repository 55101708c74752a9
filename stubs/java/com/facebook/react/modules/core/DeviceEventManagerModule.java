// Stand-in for React Native (no JS engine here): holds the RCTDeviceEventEmitter JS module
// interface. ReactContext.getJSModule(RCTDeviceEventEmitter.class) returns an emitter that
// records each emit(name, data) (ReactContext.getEmittedEvents()).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public final class DeviceEventManagerModule {

  private DeviceEventManagerModule() {
  }

  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, Object data);
  }
}
