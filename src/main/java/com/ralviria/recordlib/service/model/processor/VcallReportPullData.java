package com.ralviria.recordlib.service.model.processor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What a beam room session collected for the pull (downline) report, with one VcallReportDataForOther per remote user.
 */
public class VcallReportPullData {
    private int roomType;
    private String roomID;
    private int role;
    private String videoID;
    private String streamID;
    private int netType;
    private int streamSource;
    private int enterType;
    private String errmsg;
    private long firstFrameTime;
    private long hostFrameTime;
    private long sdkInitTime;
    private long loginRoomTime;
    private long playDra;
    private boolean playOK;
    private boolean drawStart;
    private int roomStreamCount;
    private int pulledStreamCount;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getStreamSource() {
        return streamSource;
    }

    public void setStreamSource(int streamSource) {
        this.streamSource = streamSource;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public long getFirstFrameTime() {
        return firstFrameTime;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public long getHostFrameTime() {
        return hostFrameTime;
    }

    public void setHostFrameTime(long hostFrameTime) {
        this.hostFrameTime = hostFrameTime;
    }

    public long getSdkInitTime() {
        return sdkInitTime;
    }

    public void setSdkInitTime(long sdkInitTime) {
        this.sdkInitTime = sdkInitTime;
    }

    public long getLoginRoomTime() {
        return loginRoomTime;
    }

    public void setLoginRoomTime(long loginRoomTime) {
        this.loginRoomTime = loginRoomTime;
    }

    public long getPlayDra() {
        return playDra;
    }

    public void setPlayDra(long playDra) {
        this.playDra = playDra;
    }

    public boolean isPlayOK() {
        return playOK;
    }

    public void setPlayOK(boolean playOK) {
        this.playOK = playOK;
    }

    public boolean isDrawStart() {
        return drawStart;
    }

    public void setDrawStart(boolean drawStart) {
        this.drawStart = drawStart;
    }

    public int getRoomStreamCount() {
        return roomStreamCount;
    }

    public void setRoomStreamCount(int roomStreamCount) {
        this.roomStreamCount = roomStreamCount;
    }

    public int getPulledStreamCount() {
        return pulledStreamCount;
    }

    public void setPulledStreamCount(int pulledStreamCount) {
        this.pulledStreamCount = pulledStreamCount;
    }

    private final ConcurrentHashMap<String, VcallReportDataForOther> otherReportMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, VcallReportDataForOther> getOtherReportMap() {
        return otherReportMap;
    }

    /** The record of the remote user key, created on first use; null for a null or empty key. */
    public VcallReportDataForOther getOtherInfoForKey(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        VcallReportDataForOther other = otherReportMap.get(key);
        if (other == null) {
            other = new VcallReportDataForOther();
            VcallReportDataForOther old = otherReportMap.putIfAbsent(key, other);
            if (old != null) {
                other = old;
            }
        }
        return other;
    }

    /** The record whose stream id is streamID, or null. */
    public VcallReportDataForOther getOtherInfoForStreamID(String streamID) {
        if (streamID == null) {
            return null;
        }
        for (VcallReportDataForOther other : otherReportMap.values()) {
            if (streamID.equals(other.getStreamID())) {
                return other;
            }
        }
        return null;
    }

    /** Drops the record of the remote user key; a null key drops them all. */
    public void removeOtherInfo(String key) {
        if (key == null) {
            otherReportMap.clear();
        } else {
            otherReportMap.remove(key);
        }
    }

}
