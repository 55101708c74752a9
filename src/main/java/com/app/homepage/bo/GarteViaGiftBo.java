package com.app.homepage.bo;

/**
 * One gift of a GarteViaBo offer (json "gifts"): its icon, how many and for how long.
 */
public class GarteViaGiftBo {
    public String icon;
    public int count;
    public long time;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
