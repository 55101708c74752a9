package com.quarenor.logging;

/**
 * Watch-live event payload: the broadcaster's age, nickname and gender and the video id, as copied
 * from DataTrackModel.
 */
public class CalvaTraDataTrackWatchLive implements CalvaTraDataTrack {
    private String age;
    private String nickname;
    private String gender;
    private String videoId;

    public CalvaTraDataTrackWatchLive() {
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
