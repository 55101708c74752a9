package com.torrovex.lvvideo.chat.livedetails;

/**
 * One gifter of a live's details (the "gifter_list" entries): uid, nickname, face and the
 * diamonds contributed.
 */
public class UpLiveDetailsGifterInfo {
    public String uid;
    public String name;
    public String headUrl;
    public int contribution;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }
}
