// Stand-in for React Native (no JS engine here): base of Java native modules. getConstants() is
// what JS would see as the module's constants; null means none.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {

  @Override
  public abstract String getName();

  public Map<String, Object> getConstants() {
    return null;
  }
}
