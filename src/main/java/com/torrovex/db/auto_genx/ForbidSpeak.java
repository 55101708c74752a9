package com.torrovex.db.auto_genx;

/**
 * Entity of the FORBID_SPEAK table: a user (userId) barred from or let back into (type, as
 * ForbidSpeakMessage sends it) a room's chat (videoId).
 */
public class ForbidSpeak {

    public Long id;
    public String userId;
    public String videoId;
    public Integer type;

    public ForbidSpeak() {
    }

    public ForbidSpeak(Long id, String userId, String videoId, Integer type) {
        this.id = id;
        this.userId = userId;
        this.videoId = videoId;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
