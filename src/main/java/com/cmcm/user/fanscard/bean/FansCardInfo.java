/*
 * Plain data holder for a fans card; isHighLevel is true only when level is exactly 100, 200 or
 * 500.
 */
package com.cmcm.user.fanscard.bean;

public class FansCardInfo {
    public int level;
    public String id;
    public String leftTime;
    public int status;

    public boolean isHighLevel(){
        return (level == 100 || level == 200 || level == 500);
    }

    public static class CardStatus {
    }
}
