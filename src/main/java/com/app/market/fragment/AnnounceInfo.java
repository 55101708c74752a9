/*
 * Plain data holder for one broadcast announcement about a prize a user received.
 */
package com.app.market.fragment;

/**
 * Description:广播消息，包括领取到live币和领取到大奖
 */
public class AnnounceInfo {

    public String userName;
    public String prizeImg;
    public int prizeCount;
    public String prizeName;
    public int    prizePrice;
    public int prizeType;
    public int    userLevel;
}
