// Stand-in for React Native (no JS engine here): factory for the maps and arrays native code
// passes to JS; here plain Java-backed JavaOnlyMap / JavaOnlyArray.
package com.facebook.react.bridge;

public final class Arguments {

  private Arguments() {
  }

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
