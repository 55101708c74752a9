/*
 * Process-wide flags; mainThreadCheckEnabled lets checkMainThread skip its assertion.
 */
package com.cmcm.live.utils;

public class CommonConflict
{
  public static boolean mainThreadCheckEnabled = true;
  public static boolean strictModeEnabled = false;
}
