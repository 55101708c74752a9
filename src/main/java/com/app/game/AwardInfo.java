/*
 * Plain data holder for one award's id, name, image, price, type and value.
 */
package com.app.game;

/**
 * @description 奖励信息
 */
public class AwardInfo {
    public String awardId;
    public String name;
    public String img;
    public int price;
    public int type;
    public int value;
}
