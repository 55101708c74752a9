/*
 * Names the three preference files used for translations and declares storing one static value.
 */
package com.quarenor.l18n;

public interface TranslationStorage {
  public static final String STATICS = "statics";
  public static final String STRINGS = "strings";
  public static final String REACT = "react";

  public void addStatic(String key, String value);
}
