/*
 * Plain holder for a grab-all-bonuses reply: result code, sender, totals and a per-user list whose
 * gold arrives as a string.
 */
package com.torrovex.lvvideo.chat.gift;

import java.util.List;

public class GrabAllBonusesResult
{
    public int count;
    public String desc;
    public int resultCode;
    public String sender;
    public String senderLogo;
    public int totalGold;
    public List<BonusUser> userList;

    public static class BonusUser
    {
        public int gender;
        public String gold;
        public String logo;
        public String name;
        public int top;
        public String uid;
        public int verified;
    }
}
