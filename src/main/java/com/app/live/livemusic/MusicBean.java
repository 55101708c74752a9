package com.app.live.livemusic;

import java.io.Serializable;

/**
 * A song on the device that the broadcaster can play into the live stream (the favorites list and
 * the local picker's rows): the media store id, its title and artist, the file and its length.
 */
public class MusicBean implements Serializable {
    private long id;
    private String title;
    private String artist;
    private String dataPath;
    private long duration;

    public MusicBean(long id, String title, String artist, String dataPath, long duration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.dataPath = dataPath;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getDataPath() {
        return dataPath;
    }

    public long getDuration() {
        return duration;
    }
}
