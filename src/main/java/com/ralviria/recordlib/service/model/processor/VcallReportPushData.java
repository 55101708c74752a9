package com.ralviria.recordlib.service.model.processor;

/**
 * What the local stream of a beam room collected for the push (upline) report.
 */
public class VcallReportPushData {
    private int sdkType;
    private long startTime;
    private long endTime;
    private String streamID;
    private String videoID;
    private int roomType;
    private String roomID;
    private int role;
    private int ispvt;
    private int pushPktLostRate0;
    private int pushPktLostRate1;
    private int pushPktLostRate2;
    private int pushPktLostRate3;
    private int sysOutputFrameRate;
    private int pushFrameRate0;
    private int pushFrameRate1;
    private int pushFrameRate2;
    private int pushFrameRate3;
    private int pushFrameRate4;
    private long push_video_bitrate_min;
    private long push_video_bitrate_max;
    private long push_video_bitrate_total;
    private long push_audio_bitrate_min;
    private long push_audio_bitrate_max;
    private long push_audio_bitrate_total;
    private int timeCount;
    private String push_video_resolution;
    private String push_video_mix_resolution;
    private long push_video_mix_bitrate;
    private int push_min_bitrate;

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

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

    public int getIspvt() {
        return ispvt;
    }

    public void setIspvt(int ispvt) {
        this.ispvt = ispvt;
    }

    public int getPushPktLostRate0() {
        return pushPktLostRate0;
    }

    public void setPushPktLostRate0(int pushPktLostRate0) {
        this.pushPktLostRate0 = pushPktLostRate0;
    }

    public int getPushPktLostRate1() {
        return pushPktLostRate1;
    }

    public void setPushPktLostRate1(int pushPktLostRate1) {
        this.pushPktLostRate1 = pushPktLostRate1;
    }

    public int getPushPktLostRate2() {
        return pushPktLostRate2;
    }

    public void setPushPktLostRate2(int pushPktLostRate2) {
        this.pushPktLostRate2 = pushPktLostRate2;
    }

    public int getPushPktLostRate3() {
        return pushPktLostRate3;
    }

    public void setPushPktLostRate3(int pushPktLostRate3) {
        this.pushPktLostRate3 = pushPktLostRate3;
    }

    public int getSysOutputFrameRate() {
        return sysOutputFrameRate;
    }

    public void setSysOutputFrameRate(int sysOutputFrameRate) {
        this.sysOutputFrameRate = sysOutputFrameRate;
    }

    public int getPushFrameRate0() {
        return pushFrameRate0;
    }

    public void setPushFrameRate0(int pushFrameRate0) {
        this.pushFrameRate0 = pushFrameRate0;
    }

    public int getPushFrameRate1() {
        return pushFrameRate1;
    }

    public void setPushFrameRate1(int pushFrameRate1) {
        this.pushFrameRate1 = pushFrameRate1;
    }

    public int getPushFrameRate2() {
        return pushFrameRate2;
    }

    public void setPushFrameRate2(int pushFrameRate2) {
        this.pushFrameRate2 = pushFrameRate2;
    }

    public int getPushFrameRate3() {
        return pushFrameRate3;
    }

    public void setPushFrameRate3(int pushFrameRate3) {
        this.pushFrameRate3 = pushFrameRate3;
    }

    public int getPushFrameRate4() {
        return pushFrameRate4;
    }

    public void setPushFrameRate4(int pushFrameRate4) {
        this.pushFrameRate4 = pushFrameRate4;
    }

    public long getPush_video_bitrate_min() {
        return push_video_bitrate_min;
    }

    public void setPush_video_bitrate_min(long push_video_bitrate_min) {
        this.push_video_bitrate_min = push_video_bitrate_min;
    }

    public long getPush_video_bitrate_max() {
        return push_video_bitrate_max;
    }

    public void setPush_video_bitrate_max(long push_video_bitrate_max) {
        this.push_video_bitrate_max = push_video_bitrate_max;
    }

    public long getPush_video_bitrate_total() {
        return push_video_bitrate_total;
    }

    public void setPush_video_bitrate_total(long push_video_bitrate_total) {
        this.push_video_bitrate_total = push_video_bitrate_total;
    }

    public long getPush_audio_bitrate_min() {
        return push_audio_bitrate_min;
    }

    public void setPush_audio_bitrate_min(long push_audio_bitrate_min) {
        this.push_audio_bitrate_min = push_audio_bitrate_min;
    }

    public long getPush_audio_bitrate_max() {
        return push_audio_bitrate_max;
    }

    public void setPush_audio_bitrate_max(long push_audio_bitrate_max) {
        this.push_audio_bitrate_max = push_audio_bitrate_max;
    }

    public long getPush_audio_bitrate_total() {
        return push_audio_bitrate_total;
    }

    public void setPush_audio_bitrate_total(long push_audio_bitrate_total) {
        this.push_audio_bitrate_total = push_audio_bitrate_total;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    public String getPush_video_resolution() {
        return push_video_resolution;
    }

    public void setPush_video_resolution(String push_video_resolution) {
        this.push_video_resolution = push_video_resolution;
    }

    public String getPush_video_mix_resolution() {
        return push_video_mix_resolution;
    }

    public void setPush_video_mix_resolution(String push_video_mix_resolution) {
        this.push_video_mix_resolution = push_video_mix_resolution;
    }

    public long getPush_video_mix_bitrate() {
        return push_video_mix_bitrate;
    }

    public void setPush_video_mix_bitrate(long push_video_mix_bitrate) {
        this.push_video_mix_bitrate = push_video_mix_bitrate;
    }

    public int getPush_min_bitrate() {
        return push_min_bitrate;
    }

    public void setPush_min_bitrate(int push_min_bitrate) {
        this.push_min_bitrate = push_min_bitrate;
    }

    /** The mean of the QoS samples added to the video total (timeCount of them). */
    public long getPush_video_bitrate_avg() {
        return timeCount == 0 ? 0 : push_video_bitrate_total / timeCount;
    }

    public long getPush_audio_bitrate_avg() {
        return timeCount == 0 ? 0 : push_audio_bitrate_total / timeCount;
    }

}
