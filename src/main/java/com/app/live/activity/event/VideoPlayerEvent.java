package com.app.live.activity.event;

/**
 * Asks the open live room to close: type 1 closes it whatever it plays, type 2 only when it plays
 * the video {@link #getVid()}.
 */
public class VideoPlayerEvent {
    private final int type;
    private String vid;

    public VideoPlayerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
