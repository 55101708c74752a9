package com.quarenor.models;

/**
 * One live stream of the SDK's video lists as sent to JS (CalvaTraModule.fetchSpotlight).
 */
public class CalvaTraPersonModel {
    private String avatarUrl;
    private String name;
    private int gender;
    private String videoId;
    private String userId;
    private String title;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
