// Stand-in for React Native (no JS engine here): read access to a JS object passed to native code.
// getString/getMap/getArray give null for a missing key; getBoolean/getDouble/getInt throw for a
// missing or null key. A value of another type throws ClassCastException.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

  boolean hasKey(String name);

  boolean isNull(String name);

  boolean getBoolean(String name);

  double getDouble(String name);

  int getInt(String name);

  String getString(String name);

  ReadableMap getMap(String name);

  ReadableArray getArray(String name);

  /** A copy as plain Java values: nested maps become HashMaps, nested arrays ArrayLists. */
  HashMap<String, Object> toHashMap();
}
