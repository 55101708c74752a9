/*
 * Keeps one MultiPlayer per user id and runs two repeating jobs on a private HandlerThread. A
 * one-second tick reports each player's quality to the quality listener. A 20 ms tick pulls queued
 * PCM from every player and hands it to the Processor. startPlayStream builds the pull URL and
 * creates or restarts the player for a uid, while stopPlayer and release stop players. The thread
 * starts in the constructor and is quit by stopTimerTick, which release calls. The video listener,
 * volume listener and latency set here are copied into players created afterwards.
 */
package com.cmcm.vcall.record.record;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MultiPlayManager implements MultiPlayer.PlayerAudioOutputListener {
    public static String TAG = "MultiPlayManager";
    public int playerType;
    public MultiPlayer.PlayerVideoOutputListener videoListener = null;

    /**
     * Called on the player thread once per second for each player, with that player's uid and the
     * same PlayStreamQuality object, refilled each time.
     */
    public interface playQualityListener {
        public void onQuality(String uid, PlayStreamQuality quality);
    }


    public Processor processor;
    /**
     * A single frame object is reused: each buffer the audio tick enqueues overwrites its contents
     * through update.
     */
    public AudioPCMFrame mAudioPCMFrame = new AudioPCMFrame();

    public HandlerThread playerThread = new HandlerThread("mix_Player");
    /**
     * Applied only to players created after it is set, and only when non-zero.
     */
    public int latency;
    public boolean stopped = false;
    public boolean mTimerTickStarted = false;
    public MultiPlayer.audioVolumeListener volumeListener;
    public playQualityListener qualityListener = null;
    public boolean mIsInner = false;
    public String mHostId;
    public int tickCount = 0;
    /**
     * Reschedules itself every 1000 ms while mTimerTickStarted is true; tickCount rises only on
     * ticks where a listener is attached.
     */
    public Runnable mRunTimeTick = new Runnable() {
        public void run() {
            if (mTimerTickStarted) {
                playQualityListener listener = MultiPlayManager.this.qualityListener;
                if (listener != null) {
                    for (Map.Entry<String, MultiPlayer> entry : players.entrySet()) {
                        MultiPlayer player = entry.getValue();
                        listener.onQuality(entry.getKey(), player.getQuality());
                    }
                    MultiPlayManager.this.tickCount++;
                }
                // Removing before posting leaves at most one pending copy of this tick, even if
                // startTimerTick queued one as well.
                mHandler.removeCallbacks(mRunTimeTick);
                mHandler.postDelayed(mRunTimeTick, 1000L);
            }
        }
    };

    public String srtKey;
    /**
     * The concurrent map lets the handler thread iterate while callers add or remove entries,
     * without a ConcurrentModificationException.
     */
    public ConcurrentHashMap<String, MultiPlayer> players = new ConcurrentHashMap<>();

    public void setQualityListener(MultiPlayManager.playQualityListener listener) {
        this.qualityListener = listener;
    }

    public Handler mHandler;

    public Runnable audioCallbackTick = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            // The next run is queued before reading, so runs start about 20 ms apart. Each player
            // with an empty queue can add a 2 ms sleep inside readAudioData.
            mHandler.postDelayed(audioCallbackTick, 20);
            for (Map.Entry<String, MultiPlayer> entry : players.entrySet()) {
                MultiPlayer player = entry.getValue();
                byte[] buffer = player.readAudioData();
                if (buffer == null) {
                    continue;
                }
                // Every player's buffer passes through the same frame object, which is enqueued
                // once per non-null buffer.
                mAudioPCMFrame.update(buffer, 1);
                Processor currentProcessor = processor;
                if (currentProcessor != null) {
                    currentProcessor.enqueue(mAudioPCMFrame);
                }
            }
        }
    };


    /**
     * The thread must start before the Handler is built, because getLooper blocks until the looper
     * exists; the first quality tick runs 100 ms later.
     */
    public MultiPlayManager(int playerType, String hostId, String channel, boolean isInner) {
        this.playerType = playerType;
        mHostId = hostId;
        mIsInner = isInner;
        srtKey = channel;
        playerThread.start();
        mHandler = new Handler(playerThread.getLooper());
        startTimerTick();
    }

    public void setVideoListener(MultiPlayer.PlayerVideoOutputListener processor) {
        videoListener = processor;
    }


    public synchronized void startPlayStream(String uid, String stream, String playUrl) {
        KewlLiveLogger.log(TAG, " startPlayStream ： uid:" + uid + "   streamId: " + stream + "  multiDomain： " +
            playUrl);

        boolean useSrt = false;
        String srtPrex = IjkMediaPlayer.getSrtTemplate();

        String pullUrl = "";
        // Inner mode adds a fixed prefix to the stream id and also picks a different default host
        // below.
        if (mIsInner) {
            stream = "zegotest-YOUR_APP_ID-" + stream;
        }
        // A null host, or one shorter than 3 characters, falls back to the default for the current
        // mode.
        if (playUrl == null || playUrl.length() < 3) {
            if (mIsInner) {
                playUrl = "qa.stream.example";
            } else {
                playUrl = "stream.example";
            }
        }
        pullUrl = "http://" + playUrl + "/yolo/" + stream + ".flv";

        String scope = IjkMediaPlayer.getBestIp();

        // SRT is used only when both the best IP and the SRT template are non-null.
        useSrt = scope == null || srtPrex == null ? false : true;
        // For a known uid the player restarts only when the URL differs; the same URL leaves it
        // untouched, SRT options included.
        if (players.containsKey(uid)) {
            MultiPlayer multiPlayer = players.get(uid);
            String currentUrl = multiPlayer.getUrl();
            if (!currentUrl.equals(pullUrl)) {
                if (pullUrl != null) {
                    multiPlayer.setPlaybackUrl(pullUrl);
                }
                multiPlayer.setSrtOptions(srtKey, useSrt);
                multiPlayer.start(pullUrl);
            }
        } else {
            // A new player gets the current video listener, volume listener and latency. It gets
            // no audio listener here, so it queues no PCM until startAudioCallback runs.
            MultiPlayer player = new MultiPlayer(uid, pullUrl);
            if (pullUrl != null) {
                player.setPlaybackUrl(pullUrl);
            }
            player.setSrtOptions(srtKey, useSrt);
            player.start(pullUrl);
            player.setVideoOutputListener(videoListener);
            player.setVolumeListener(volumeListener);
            if (latency != 0) {
                player.setStreamLatency(latency);
            }
            players.put(uid, player);
        }
    }

    /**
     * Quits the handler thread first, then sets stopped so a tick already running returns at its
     * check. Each player is removed and stopped, and listeners and the processor are dropped. The
     * thread is not recreated, so the manager cannot be restarted.
     */
    public void release() {
        stopTimerTick();
        stopped = true;
        if (!players.isEmpty()) {
            for (Map.Entry<String, MultiPlayer> entry : players.entrySet()) {
                MultiPlayer player = entry.getValue();
                String key = entry.getKey();
                players.remove(key);
                player.stop();
            }
            players.clear();
        }
        videoListener = null;
        processor = null;
        volumeListener = null;
        qualityListener = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(audioCallbackTick);
        }
    }

    /**
     * Registers the manager as audio listener only on players present now, which makes them queue
     * PCM; players added later are not registered.
     */
    public void startAudioCallback() {
        for (MultiPlayer player : players.values()) {
            player.setAudioOutputListener(this);
        }
        stopped = false;
        if (mHandler != null) {
            mHandler.post(audioCallbackTick);
        }
        Log.e(TAG, "startAudioCallback");
    }


    public final void startTimerTick() {
        // The flag guard keeps a second call from starting another tick chain.
        if (!mTimerTickStarted) {
            mTimerTickStarted = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(this.mRunTimeTick);
                mHandler.postDelayed(this.mRunTimeTick, 100);
            }
        }
    }

    /**
     * Passing null clears each player's audio queue, and stopped makes a tick that is already
     * queued return at once.
     */
    public void stopAudioCallback() {
        for (MultiPlayer player : players.values()) {
            player.setAudioOutputListener(null);
        }
        stopped = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(audioCallbackTick);
        }
        Log.e(TAG, "qxl8 stopAudioCallback");

    }

    /**
     * Quitting the thread also ends the audio tick and any later posts, so this is final for the
     * manager.
     */
    public final void stopTimerTick() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunTimeTick);
        }
        mTimerTickStarted = false;
        playerThread.quit();
    }

    /**
     * Unknown uids are ignored. The entry is removed before stop, so the ticks no longer reach
     * this player.
     */
    public void stopPlayer(String uid) {
        if (players.containsKey(uid)) {
            MultiPlayer player = players.get(uid);
            players.remove(uid);
            if (player != null) {
                player.stop();
            }
        }
    }

    public void setProcessor(Processor processor) {
        this.processor = processor;
    }


    /**
     * Stores and returns the value; existing players keep their current latency.
     */
    public int setLatency(int latency) {
        return this.latency = latency;
    }

    /**
     * Stored for future players and pushed to every current one.
     */
    public void setVolumeListener(MultiPlayer.audioVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
        for (MultiPlayer player : players.values()) {
            player.setVolumeListener(volumeListener);
        }
    }
}
