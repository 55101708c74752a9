/*
 * Names the kinds of search card, each with a fixed string and an int code that equals its
 * position.
 */
package com.quarenor.proto;

public enum SearchCardTypeEnum {
  FIRSTINSEARCH("FIRSTINSEARCH", 0),
  USER("USER", 1),
  USERBLUR("USERBLUR", 2),
  PROMO("PROMO", 3),
  REVIEW("REVIEW", 4),
  ENDOFRESULTS("ENDOFRESULTS", 5),
  PROMO_BIG("PROMO_BIG", 6),
  UPLOADPHOTO("UPLOADPHOTO", 7),
  LOADING("LOADING", 8);

  private final int value;
  private final String name;

  private SearchCardTypeEnum(String name, int value) {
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
   * The greedy \w+ strips everything up to the last underscore. Among these constants only
   * PROMO_BIG has one, giving BIG; every other name comes back unchanged.
   */
  public String getNameWithoutPrefix() {
    return this.name.replaceAll("^\\w+_", "");
  }
}
