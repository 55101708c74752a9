// Stand-in for React Native (no JS engine here): read access to a JS array passed to native code.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {

  int size();

  boolean isNull(int index);

  boolean getBoolean(int index);

  double getDouble(int index);

  int getInt(int index);

  String getString(int index);

  ReadableMap getMap(int index);

  ReadableArray getArray(int index);

  /** A copy as plain Java values: nested maps become HashMaps, nested arrays ArrayLists. */
  ArrayList<Object> toArrayList();
}
