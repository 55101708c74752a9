// Stand-in for React Native (no JS engine here): the app-event JS module. The instance from
// ReactContext.getJSModule records each emit(name, data) (ReactContext.getEmittedEvents()).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public interface RCTNativeAppEventEmitter extends JavaScriptModule {
  void emit(String eventName, Object data);
}
