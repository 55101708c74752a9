package com.quarenor.proto;

public enum NativePermissionStateEnum {
  PERMISSION_AUTHORIZED("PERMISSION_AUTHORIZED", 0),
  PERMISSION_DENIED("PERMISSION_DENIED", 1),
  PERMISSION_NOT_DETERMINED("PERMISSION_NOT_DETERMINED", 2);

  private final int value;
  private final String name;

  private NativePermissionStateEnum(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public int getValue() {
    return value;
  }

  public String getName() {
    return name;
  }
}
