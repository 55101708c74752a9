/*
 * Mutable holder for the settings and server replies of a new live broadcast: stream and share
 * URLs, room ids, status, bitrate bounds, encode size and the room's long and short sides. Its
 * fields are public, so setters are optional, but some setters filter their input. setRole ignores
 * null or empty, the bitrate setters ignore values outside 200 to 2000, and setEncodeSize parses a
 * width*height string. getForbidInfo creates an empty UserForbidBO when the field is null, so it
 * never returns null.
 */
package com.app.live.activity;

import com.app.common.util.LiveConfig;
import com.app.user.account.UserForbidBO;

/**
 * 功能：创建视频信息实体
 */
public class CreateVideoInfo {
    public String playUrl;
    public String coverUrl;
    public String thumbnailUrl;
    public String center;
    public String shareUrl;
    public String tcRoomId;
    public String chatRoomId;
    public long lastTime;
    public int status;
    public String extraInfo;
    public UserForbidBO forbidInfo;

    public int supportLine;
    public int resolutionLevel = -1;
    public int liveMode;
    public int sessionType;
    /**
     * Default role. setRole keeps this value when it is given null or an empty string.
     */
    public String mRole = "androidzhubo";
    /**
     * These defaults stay until a setter passes a value within 200 to 2000.
     */
    public int maxBitrate = 680;
    public int minBitrate = 550;

    /**
     * Default encode size. It changes only when setEncodeSize accepts a string.
     */
    public int mEncodeWidth = 368;
    public int mEncodeHeight = 640;
    //直播间长边
    public int longSide = 0;
    //直播间短边
    public int shortSide = 0;

    public boolean birthdayLive = true;
    public int streamQuality;

    public String isTCLine;
    public boolean isPrivate = false;

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setRole(String role){
        if(role != null && !role.isEmpty()) mRole = role;
    }

    public void setIsTCLine(String isTCLine) {
        this.isTCLine = isTCLine;
    }

   public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
   }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTCRoomId(String roomId) {
        this.tcRoomId = roomId;
    }

    public void setChatRoomId(String roomId) {
        this.chatRoomId = roomId;
    }

    /**
     * 参数未使用，按预览宽高取短边和长边
     * @param size
     */
    public void setPreviewSize(String size){
        // Preview size comes from the LiveConfig singleton. For example, a 1280 by 720 preview
        // gives shortSide 720 and longSide 1280, and equal sides give both fields the same value.
        int width = LiveConfig.getInstance().getPreviewWidth();
        int height = LiveConfig.getInstance().getPreviewHeight();
        shortSide = width >= height ? height : width;
        longSide = width >= height ? width : height;
    }

    public int getSupportLine() {
        return supportLine;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public UserForbidBO getForbidInfo() {
        // Creates the object on first read and keeps it, so later reads return the same instance
        // until setForbidInfo replaces it.
        if (forbidInfo == null) {
            forbidInfo = new UserForbidBO();
        }
        return forbidInfo;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public String getIsTCLine() {
        return isTCLine;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTCRoomId() {
        return tcRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSupportLine(int supportLine) {
        this.supportLine = supportLine;
    }

    public void setMaxBitrate(int maxBitrate) {
        // Out-of-range values are dropped silently and the old value stays. For example, 150 or
        // 2500 leaves the default 680 in place.
        if(maxBitrate>=200 && maxBitrate<=2000){
            this.maxBitrate = maxBitrate;
        }
    }

    public void setMinBitrate(int minBitrate) {
        if(minBitrate>=200 && minBitrate<=2000){
            this.minBitrate = minBitrate;
        }
    }

    /**
     * Needs a '*' after at least one character and a total length of at least 7. For example,
     * "720*1280" sets 720 and 1280, while "1*2" or "*640" change nothing. A part that is not a
     * whole number makes Integer.parseInt throw NumberFormatException to the caller. If the width
     * parses but the height fails, the width has already changed.
     */
    public void setEncodeSize(String size){
        if(size!=null){
            int index = size.indexOf("*");
            if(index>0){
                if(size.length()>=7){
                    mEncodeWidth = Integer.parseInt(size.substring(0,index));
                    mEncodeHeight = Integer.parseInt(size.substring(size.indexOf("*")+1));
                }
            }
        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setForbidInfo(UserForbidBO forbidBO) {
        this.forbidInfo = forbidBO;
    }


    public int getShortSide() {
        return shortSide;
    }

    public int getLongSide() {
        return longSide;
    }

    public void setBirthdayLive(boolean birthdayLive) {
        this.birthdayLive = birthdayLive;
    }

    public boolean isBirthdayLive() {
        return birthdayLive;
    }

    public int getStreamQuality() {
        return streamQuality;
    }

    public void setStreamQuality(int streamQuality) {
        this.streamQuality = streamQuality;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setResolutionLevel(int resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
    }

    public int getResolutionLevel() {
        return resolutionLevel;
    }
}
