package com.quarenor.util;

import com.facebook.react.bridge.ReadableArray;
import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Helpers for values passed from JavaScript.
 */
public class ReactUtil {

  private static final Gson gson = new Gson();

  /**
   * The array's entries as a T[]: strings as they are, any other type parsed from the entry's JSON
   * string.
   */
  @SuppressWarnings("unchecked")
  public static <T> T[] deconstruct(ReadableArray array, Class<T> type) {
    T[] result = (T[]) Array.newInstance(type, array.size());
    for (int i = 0; i < array.size(); i++) {
      String entry = array.getString(i);
      result[i] = type == String.class ? (T) entry : gson.fromJson(entry, type);
    }
    return result;
  }
}
