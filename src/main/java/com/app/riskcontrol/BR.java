package com.app.riskcontrol;

/**
 * This class gathers all data-binding resource IDs generated from all your layout resources,
 * and is available at compile time to verify Java field references in data-binding expressions.
 */
public class BR {
  /**
   * _all is 0 and stands for every binding variable at once; each named entry has its own small
   * ID.
   */
  public static final int _all = 0;

  public static final int giftInfo = 1;

  public static final int info = 2;

  public static final int luckyFentetraFragment = 3;

  public static final int luckyFentetraGiftInfo = 4;

  public static final int luckyFentetraResult = 5;

  public static final int luckyFentetraViewModel = 6;

  public static final int mPriceMap = 7;
}
