// Stand-in for React Native (no JS engine here): a Java module exposed to JS under getName().
package com.facebook.react.bridge;

public interface NativeModule {

  String getName();
}
