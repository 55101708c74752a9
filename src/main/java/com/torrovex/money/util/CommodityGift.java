/*
 * Plain holder for one gift entry, filled by Commodity.parseCommodityGift.
 */
package com.torrovex.money.util;

public class CommodityGift {
    public int account;
    public String id;
    public String name;
    public String img;
    public int status;
    public int gold;
}
