package com.app.live.livemusic;

/**
 * Live music's shared types: the hooks the broadcast screen hands the music manager, told when the
 * manager pauses, resumes or stops the stream's music.
 */
public class LiveMusicUtil {

    public interface LiveMusicCallBack {
        int pauseLiveMusic();

        int resumeLiveMusic();

        int stopLiveMusic();
    }
}
