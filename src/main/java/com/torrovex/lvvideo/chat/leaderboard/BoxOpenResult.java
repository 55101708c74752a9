/*
 * Plain data holder for the result of opening a box, with the lucky user's details as a nested
 * type; it has no parsing or Parcel code of its own.
 */
package com.torrovex.lvvideo.chat.leaderboard;

/**
 * 打开宝箱后的结果信息
 */

public class BoxOpenResult {
    public int status; //宝箱领取状态
    public String message; //提示语
    public String boxId; // 宝箱id
    public int totalCoin; // 宝箱价值，单位为金币
    public String boxName; //宝箱名
    public LuckyUserInfo luckyUser; //幸运用户信息
    public int coin; //获得的金币
    public String tip; //宝箱说明
    public String imageUrl;
    public String actionUrl;

    public static class LuckyUserInfo {
        public String uid;
        public String name;
        public String face;
        public int coin; //幸运用户获得的金币
    }

}
