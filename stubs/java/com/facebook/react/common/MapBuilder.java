// Stand-in for React Native (no JS engine here): builds ordinary mutable HashMaps from key/value
// pairs (used for view manager constants).
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public final class MapBuilder {

  private MapBuilder() {
  }

  public static <K, V> Map<K, V> of() {
    return new HashMap<>();
  }

  public static <K, V> Map<K, V> of(K k1, V v1) {
    Map<K, V> map = new HashMap<>();
    map.put(k1, v1);
    return map;
  }

  public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
    Map<K, V> map = of(k1, v1);
    map.put(k2, v2);
    return map;
  }

  public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) {
    Map<K, V> map = of(k1, v1, k2, v2);
    map.put(k3, v3);
    return map;
  }
}
