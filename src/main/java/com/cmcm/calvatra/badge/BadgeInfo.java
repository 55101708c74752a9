/*
 * Holds one user's badge data: account, nickname, level, and the displayed and owned badge lists.
 * The accessors only store and return values, with no validation. Each list is kept as the same
 * object that was passed in, so later changes to it are visible through the getter.
 */
package com.cmcm.calvatra.badge;

import java.util.ArrayList;

public class BadgeInfo {
    public java.lang.String account;
    /**
     * Null until setDisplayBadges is called.
     */
    public ArrayList<BadgeBo> displayBadges;
    public int level;
    public ArrayList<BadgeBo> ownedBadges;

    public String mNickName;

    public void setAccount(java.lang.String account)
    {
        this.account = account;
    }

    public void setNickName(String nickName){
        this.mNickName = nickName;
    }

    public ArrayList<BadgeBo> getDisplayBadges()
    {
        return displayBadges;
    }

    public int getLevel()
    {
        return level;
    }

    public java.lang.String getAccount()
    {
        return account;
    }

    public ArrayList<BadgeBo> getOwnedBadges()
    {
        return ownedBadges;
    }

    public String getNickName(){
        return this.mNickName;
    }


    public void setDisplayBadges(ArrayList<BadgeBo> displayBadges)
    {
        this.displayBadges = displayBadges;
    }


    public void setOwnedBadges(ArrayList<BadgeBo> ownedBadges)
    {
        this.ownedBadges = ownedBadges;
    }


    public void setLevel(int level)
    {
        this.level = level;
    }



}
