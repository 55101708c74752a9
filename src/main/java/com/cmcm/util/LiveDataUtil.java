package com.cmcm.util;

/**
 * Feature switch that always returns true.
 */
public class LiveDataUtil {
  public static boolean isEnabled() {
    return true;
  }
}
