/*
 * Holds one broadcast's summary figures (diamonds, fans, star, praise, live time) and its gifter
 * list. UpLiveDetailsNet fills a fresh instance through the setters when it parses the server
 * reply. The dialog reads the figures back through the getters for its tracking reports. Every
 * field is public, so callers can also read or write it directly.
 */
package com.torrovex.lvvideo.chat.livedetails;

import java.util.ArrayList;

public class UpLiveDetailsData {
    public long diamonds;
    public long fans;
    public long star;
    public long praise;
    /**
     * Gifters in the order the server listed them; setGifterList stores the given list reference
     * itself.
     */
    public ArrayList<UpLiveDetailsGifterInfo> arrayList;

    public void setGifterList(ArrayList<UpLiveDetailsGifterInfo> arrayList) {
        this.arrayList = arrayList;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public void setPraise(long praise) {
        this.praise = praise;
    }

    public void setStar(long star) {
        this.star = star;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public ArrayList<UpLiveDetailsGifterInfo> getGifterList() {
        return arrayList;
    }

    public long getFans() {
        return fans;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public long getPraise() {
        return praise;
    }

    public long getStar() {
        return star;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public long liveTime;

}
