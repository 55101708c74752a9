/*
 * Holds one scheduled slot of an official channel programme. parse reads each key with the
 * org.json opt getters, so a missing key gives a default instead of throwing, then copies the
 * values in through the setters. OfficialChannelListMessage builds one of these per list element,
 * and the adapter compares the start and end times with the schedule's server time to mark the
 * slot as live or ended.
 */
package com.torrovex.lvvideo.chat.official.live.bo;

import org.json.JSONObject;

public class OfficialChannelInfo {

    /**
     * Filled from the "etime" key; a slot counts as ended once the schedule's sysTime is greater
     * than this.
     */
    public long endTime;
    /**
     * Read and written through getStartTime and setStartTime, not through a getter or setter named
     * after the field.
     */
    public long stime;
    public String pid;
    public String timeStr;
    /**
     * The adapter shows the followed icon only when this is 1; any other value shows the add icon.
     */
    public int follow;
    public String cover;
    public String subject;
    public String uid;
    public String uname;

    /**
     * Returns null only for a null argument. Otherwise it returns an object even when every key is
     * absent, with empty strings and zero numbers. Keys are renamed on the way in: "time_str"
     * becomes timeStr and "etime" becomes endTime.
     */
    public static OfficialChannelInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        OfficialChannelInfo channelInfo = new OfficialChannelInfo();

        String pid = jsonObject.optString("pid");
        String uid = jsonObject.optString("uid");
        String cover = jsonObject.optString("cover");
        String uname = jsonObject.optString("uname");
        String subject = jsonObject.optString("subject");
        String timeStr = jsonObject.optString("time_str");
        long startTime = jsonObject.optLong("stime");
        long endTime = jsonObject.optLong("etime");
        int follow = jsonObject.optInt("follow");

        channelInfo.setPid(pid);
        channelInfo.setUid(uid);
        channelInfo.setUname(uname);
        channelInfo.setCover(cover);
        channelInfo.setSubject(subject);
        channelInfo.setTimeStr(timeStr);
        channelInfo.setStartTime(startTime);
        channelInfo.setEndTime(endTime);
        channelInfo.setFollow(follow);
        return channelInfo;
    }


    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFollow() {
        return follow;
    }

    public long getStartTime() {
        return stime;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.stime = startTime;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
