/*
 * Lists the native permissions the bridge can name, each with a fixed string and int code.
 */
package com.quarenor.proto;

public enum NativePermissionEnum {
  PHOTO("PHOTO", 0),
  VIDEO("VIDEO", 1),
  LIBRARY("LIBRARY", 2),
  CONTACTS("CONTACTS", 3),
  LOCATION("LOCATION", 4),
  PUSH_NOTIFICATION("PUSH_NOTIFICATION", 5);

  private final int value;
  private final String name;

  private NativePermissionEnum(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public int getValue() {
    return value;
  }

  public String getName() {
    return name;
  }

  /**
   * The greedy \w+ also matches underscores, so everything up to the last underscore is removed:
   * PUSH_NOTIFICATION gives NOTIFICATION, and PHOTO comes back unchanged.
   */
  public String getNameWithoutPrefix() {
    return this.name.replaceAll("^\\w+_", "");
  }
}
