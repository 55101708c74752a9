package com.app.live.livemusic;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ralviria.recordlib.service.model.processor.CommonIMLive;

import app.chatroom.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The broadcaster's background music: plays the favorites list into the live stream through the
 * engine's push-live-music calls, keeps the playing song, repeat mode (1 single, 2 loop, 3 random)
 * and volume, and tells the music panel's listeners of progress and song changes on the main
 * thread. The engine reports progress and the song's end through LiveBackMusicCallBack.
 */
public class LiveMusicManager implements CommonIMLive.LiveBackMusicCallBack {

    /** Returned by startPlay when the song's file is gone. */
    public static final int ERROR_FILE_DELETED = -20;

    public interface MusicProgressChangeCallBack {
        void onProgressChanged(long progress);

        /** A null bean: the music stopped. */
        void onStartMusic(MusicBean bean);

        void onMusicChanged(MusicBean bean);

        void onDeleteMusic(MusicBean bean);
    }

    private CommonIMLive commonIMLive;
    private LiveMusicUtil.LiveMusicCallBack liveMusicCallBack;
    private ArrayList<MusicBean> favoriteMusicLists = new ArrayList<>();
    private final List<MusicProgressChangeCallBack> callBacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MusicBean curPlayBean;
    private boolean playing;
    private int repeatMode = 1;
    private int musicVolume = 50;

    public static void log(String msg) {
        DebugLog.log(msg);
    }

    public void setCommonIMLive(CommonIMLive commonIMLive) {
        this.commonIMLive = commonIMLive;
        if (commonIMLive != null && commonIMLive.getLiveMusicVolume() >= 0) {
            musicVolume = commonIMLive.getLiveMusicVolume();
        }
    }

    public void setLiveMusicCallBack(LiveMusicUtil.LiveMusicCallBack callBack) {
        this.liveMusicCallBack = callBack;
    }

    public ArrayList<MusicBean> getFavoriteMusicLists() {
        return favoriteMusicLists;
    }

    public void setFavoriteMusicLists(ArrayList<MusicBean> list) {
        favoriteMusicLists = list != null ? list : new ArrayList<MusicBean>();
    }

    public MusicBean getCurPlayBean() {
        return curPlayBean;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
        if (commonIMLive != null) {
            commonIMLive.setLiveMusicVolume(volume);
        }
    }

    public void addMusicProgressChangeCallBack(MusicProgressChangeCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public void removeMusicProgressChageCallBack(MusicProgressChangeCallBack callBack) {
        callBacks.remove(callBack);
    }

    /** Plays the song into the stream; ERROR_FILE_DELETED when its file is gone, else the engine's answer. */
    public int startPlay(MusicBean bean) {
        if (bean == null || bean.getDataPath() == null || !new File(bean.getDataPath()).exists()) {
            return ERROR_FILE_DELETED;
        }
        if (commonIMLive == null) {
            return -1;
        }
        log("LiveMusicManager --> startPlay " + bean.getDataPath());
        int ret = commonIMLive.setPushLiveMusic(Uri.fromFile(new File(bean.getDataPath())));
        commonIMLive.setLiveMusicVolume(musicVolume);
        curPlayBean = bean;
        playing = true;
        notifyStart(bean);
        return ret;
    }

    public void pauseMusic() {
        if (commonIMLive != null) {
            commonIMLive.pausePushLiveMusic();
        }
        playing = false;
        if (liveMusicCallBack != null) {
            liveMusicCallBack.pauseLiveMusic();
        }
    }

    public void resumePushLiveMusic() {
        if (curPlayBean == null) {
            return;
        }
        if (commonIMLive != null) {
            commonIMLive.resumePushLiveMusic();
        }
        playing = true;
        if (liveMusicCallBack != null) {
            liveMusicCallBack.resumeLiveMusic();
        }
    }

    public void stopMusic() {
        if (commonIMLive != null) {
            commonIMLive.stopPushLiveMusic();
        }
        playing = false;
        curPlayBean = null;
        if (liveMusicCallBack != null) {
            liveMusicCallBack.stopLiveMusic();
        }
        notifyStart(null);
    }

    /** The player bar's seek: the song's position in milliseconds. */
    public void onProgressChange(long progress) {
        if (commonIMLive != null) {
            commonIMLive.setPushLiveMusicCurTS(progress);
        }
    }

    /** Drops the song from the favorites; the playing song stops first. */
    public void deleteFavoriteMusic(final MusicBean bean) {
        if (bean == null) {
            return;
        }
        for (int i = favoriteMusicLists.size() - 1; i >= 0; i--) {
            if (favoriteMusicLists.get(i).getId() == bean.getId()) {
                favoriteMusicLists.remove(i);
            }
        }
        if (curPlayBean != null && curPlayBean.getId() == bean.getId()) {
            stopMusic();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MusicProgressChangeCallBack cb : new ArrayList<>(callBacks)) {
                    cb.onDeleteMusic(bean);
                }
            }
        });
    }

    @Override
    public void onMusicProgress(final int progressInMS) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MusicProgressChangeCallBack cb : new ArrayList<>(callBacks)) {
                    cb.onProgressChanged(progressInMS);
                }
            }
        });
    }

    /** The song ended: the next one by the repeat mode (the same, the next in the list, or any). */
    @Override
    public void onFinishLiveMusic() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MusicBean next = nextBean();
                if (next == null) {
                    stopMusic();
                    return;
                }
                if (startPlay(next) == ERROR_FILE_DELETED) {
                    deleteFavoriteMusic(next);
                    return;
                }
                for (MusicProgressChangeCallBack cb : new ArrayList<>(callBacks)) {
                    cb.onMusicChanged(next);
                }
            }
        });
    }

    private MusicBean nextBean() {
        if (curPlayBean == null || favoriteMusicLists.isEmpty()) {
            return null;
        }
        if (repeatMode == 1) {
            return curPlayBean;
        }
        if (repeatMode == 3) {
            return favoriteMusicLists.get(new Random().nextInt(favoriteMusicLists.size()));
        }
        int index = 0;
        for (int i = 0; i < favoriteMusicLists.size(); i++) {
            if (favoriteMusicLists.get(i).getId() == curPlayBean.getId()) {
                index = (i + 1) % favoriteMusicLists.size();
                break;
            }
        }
        return favoriteMusicLists.get(index);
    }

    private void notifyStart(final MusicBean bean) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MusicProgressChangeCallBack cb : new ArrayList<>(callBacks)) {
                    cb.onStartMusic(bean);
                }
            }
        });
    }
}
