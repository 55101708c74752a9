/*
 * Carries one whole programme schedule: its id, the server time, a follow flag, the parsed slots
 * and the index of the current slot. OfficialChannelListMessage.parse fills it, and the adapter
 * reads sysTime and id from it.
 */
package com.torrovex.lvvideo.chat.official.live.bo;

import java.util.ArrayList;

public class OfficialChannelListInfo {
    public String id;
    /**
     * Stays null when the response has no "list" array or the array is empty.
     */
    public ArrayList<OfficialChannelInfo> list;
    /**
     * Stays 0 unless the list parsed; otherwise it is the position of the last slot that ended
     * before sysTime.
     */
    public int currentIndex;
    public long sysTime;
    public int follow;

    public int getFollow() {
        return follow;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getId() {
        return id;
    }

    public ArrayList<OfficialChannelInfo> getList() {
        return list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(ArrayList<OfficialChannelInfo> list) {
        this.list = list;
    }
}
