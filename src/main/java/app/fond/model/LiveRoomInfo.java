/*
 * Mutable model of one live room, holding a video id, title, cover, type and a list of video data,
 * each read and written through plain getters and setters with no checks.
 */
package app.fond.model;

import com.app.live.activity.VideoDataInfo;

import java.util.List;

/**
 * 直播间信息模型
 */
public class LiveRoomInfo {

    public String vid;

    public String title;

    public String cover;

    /**
     * Stays null until setVideoList is called, so callers of getVideoList must handle null.
     */
    public List<VideoDataInfo> videoList;

    public int type;

    public String getVid() {
        return vid;
    }

    public void setLabel(String label) {
    }

    public String getTitle() {
        return title;
    }

    public void setNote(String note) {
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCover() {
        return cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoDataInfo> getVideoList() {
        return videoList;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setVideoList(List<VideoDataInfo> videoList) {
        this.videoList = videoList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
