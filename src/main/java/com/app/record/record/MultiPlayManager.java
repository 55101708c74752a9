/*
 * Keeps one MultiPlayer per stream id and drives them from a private HandlerThread. playStream and
 * playStreamWithDomain reuse the existing player for an id, restarting it only when the URL
 * differs. New players inherit the current video listener, volume listener and latency. On the mix
 * thread, a 100 ms tick samples every player's quality on every tenth run. Between
 * startAudioCallback and stopAudioCallback, a 20 ms task hands a shared PCM frame to
 * audioProcessor. releaseAll stops all players and quits the thread, after which this instance can
 * no longer run scheduled tasks.
 */
package com.app.record.record;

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
    public MultiPlayer.PlayerVideoOutputListener videoOutputListener = null;
    public Processor audioProcessor;
    /**
     * The same frame object is passed to the processor on every audio task run, rather than a new
     * one each time.
     */
    public AudioPCMFrame mAudioPCMFrame = new AudioPCMFrame();
    public int mediaType;
    public HandlerThread mixThread = new HandlerThread("mix_Player");
    public Handler mHandler;
    public boolean audioPaused = false;
    public MultiPlayer.audioVolumeListener volumeListener;
    public boolean mTimerTickStarted = false;

    public interface playQualityListener {
        void onPlayQuality(String uid, PlayStreamQuality multiPlayQuality);
    }

    public String srtConfig;
    public playQualityListener qualityListener = null;
    public boolean mIsInner = false;
    public String mHostId;
    public int latency;

    public MultiPlayManager(int mediaType, String hostID, String srtConfig, boolean isInner) {
        this.mediaType = mediaType;
        mHostId = hostID;
        mIsInner = isInner;
        this.srtConfig = srtConfig;
        // The thread must be started before its looper can back the handler, and both the tick and
        // the audio tasks run on this one thread.
        mixThread.start();
        mHandler = new Handler(mixThread.getLooper());
        startTimerTick();
    }

    public int tickCount = 0;
    public Runnable mRunTimeTick = new Runnable() {
        @Override
        public void run() {
            // startTimerTick and stopTimerTick flip this flag. A run that is already dequeued
            // after a stop returns here without reposting, which ends the chain.
            if (!mTimerTickStarted) {
                return;
            }

            // With a 100 ms period, tickCount % 10 reports quality about once a second. Because
            // tickCount starts at 0, the very first run, about 100 ms after construction, already
            // reports.
            if (tickCount % 10 == 0) {
                for (MultiPlayer player : players.values()) {
                    PlayStreamQuality streamQuality = player.refreshQuality();
                    // Read once into a local, so releaseAll nulling the field between the check
                    // and the call can't cause a null dereference.
                    playQualityListener listener = qualityListener;
                    if (listener != null) {
                        listener.onPlayQuality(player.mUid, streamQuality);
                    }
                }
            }
            tickCount++;
            mHandler.postDelayed(this, 100);
        }
    };

    public void setMute(String streamid, int vol) {
        // Ids with no player are ignored. The second null check covers a removal that happens
        // between the map lookups.
        if (players != null && players.containsKey(streamid) && players.get(streamid) != null) {
            MultiPlayer player = players.get(streamid);
            if (player != null) {
                player.setMute(vol);
            }
        }
    }

    public void releaseAll() {
        // Stopping the tick also quits mixThread. audioPaused is then set so that a still-queued
        // audio task exits on its next run.
        stopTimerTick();
        audioPaused = true;
        if (!players.isEmpty()) {
            // Removing entries during iteration is allowed here, because ConcurrentHashMap
            // iterators are weakly consistent and never throw ConcurrentModificationException.
            for (Map.Entry<String, MultiPlayer> entry : players.entrySet()) {
                MultiPlayer player = entry.getValue();
                players.remove(entry.getKey());
                player.stop();
            }
            players.clear();
        }
        videoOutputListener = null;
        audioProcessor = null;
        volumeListener = null;
        qualityListener = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(audioCallbackTask);
        }
    }

    public void stopPlayer(String streamid) {
        // Unknown ids are a no-op. The player leaves the map before it is stopped, so the tick
        // loop no longer samples it.
        if (players.containsKey(streamid)) {
            MultiPlayer player = players.get(streamid);
            players.remove(streamid);
            if (player != null) {
                player.stop();
            }
        }
    }

    public void playStream(String streamID, String url) {
        KewlLiveLogger.log(TAG, " startPlayStream ： uid:" + streamID + "   url: " + url);

        String srtTemplate = IjkMediaPlayer.getSrtTemplate();
        String ip = IjkMediaPlayer.getBestIp();
        // SRT is enabled only when the player library reports both a template and a best IP; if
        // either is null, it stays off.
        boolean useSrt = false;
        if (ip != null && srtTemplate != null) {
            useSrt = true;
        }

        // For a known id, the same URL leaves the running player untouched. A different URL
        // restarts that player in place, but keeps its earlier backup URL and SRT settings.
        if (players.containsKey(streamID)) {
            MultiPlayer player = players.get(streamID);
            if (!player.getUrl().equals(url)) {
                player.start(url);
            }
            return;
        }
        MultiPlayer player = new MultiPlayer(streamID, url);

        // The requested URL doubles as the backup, so an error response replays this same address.
        if (url != null) {
            player.setBackupUrl(url);
        }
        player.configureSrt(srtConfig, useSrt);
        player.start(url);
        // Listeners and latency are copied only at creation. A later setVideoOutputListener does
        // not reach existing players, whereas setVolumeListener does.
        player.setVideoOutputListener(videoOutputListener);
        player.setVolumeListener(volumeListener);
        if (latency != 0) {
            player.setStreamLatency(latency);
        }
        players.put(streamID, player);
    }

    /**
     * Synchronized, so two calls to this method for the same id can't both miss the map and create
     * duplicate players.
     */
    public synchronized void playStreamWithDomain(String streamID, String url, String multiDomain) {
        KewlLiveLogger.log(TAG, " startPlayStream ： uid:" + streamID + "   streamId: " + url + "  multiDomain： " + multiDomain);

        String srtTemplate = IjkMediaPlayer.getSrtTemplate();
        String ip = IjkMediaPlayer.getBestIp();
        // For inner sessions, a fixed prefix is added to the stream id before the URL is built.
        if (mIsInner) {
            url = "zegotest-YOUR_APP_ID-" + url;
        }

        // A null domain, or one shorter than 3 characters, is replaced by a fixed default chosen
        // by mIsInner. For example, "ab" triggers the fallback and "abc" does not.
        if (multiDomain == null || multiDomain.length() < 3) {
            if (mIsInner) {
                multiDomain = "inner-cdn.example";
            } else {
                multiDomain = "cdn.example";
            }
        }

        // The play URL is built from the http scheme, the domain, a fixed path segment, the
        // possibly prefixed stream id and an .flv suffix.
        String playUrl = "http://" + multiDomain + "/yolo/" + url + ".flv";
        boolean useSrt = false;
        if (ip != null && srtTemplate != null) {
            useSrt = true;
        }
        // Unlike playStream, a changed URL here also refreshes the backup URL and SRT settings
        // before the restart.
        if (players.containsKey(streamID)) {
            MultiPlayer player = players.get(streamID);
            if (!player.getUrl().equals(playUrl)) {
                if (playUrl != null) {
                    player.setBackupUrl(playUrl);
                }
                player.configureSrt(srtConfig, useSrt);
                player.start(playUrl);
            }

            return;
        }


        MultiPlayer player = new MultiPlayer(streamID, playUrl);

        if (playUrl != null) {
            player.setBackupUrl(playUrl);
        }
        player.configureSrt(srtConfig, useSrt);
        player.start(playUrl);
        player.setVideoOutputListener(videoOutputListener);
        player.setVolumeListener(volumeListener);
        if (latency != 0) {
            player.setStreamLatency(latency);
        }
        players.put(streamID, player);
    }

    /**
     * A concurrent map, because playback calls write it while the tick task on mixThread iterates
     * it.
     */
    public ConcurrentHashMap<String, MultiPlayer> players = new ConcurrentHashMap<>();

    public void startAudioCallback() {
        for (MultiPlayer player : players.values()) {
            // Registering this manager as each player's audio listener is what makes the players
            // queue decoded buffers. Only players present now get registered.
            player.setAudioOutputListener(this);
        }
        audioPaused = false;
        if (mHandler != null) {
            // Starts the 20 ms processing loop on mixThread.
            mHandler.post(audioCallbackTask);
        }
        Log.e(TAG, "startAudioCallback");
    }

    public final void startTimerTick() {
        // The flag makes repeated calls no-ops, and removing callbacks before posting keeps at
        // most one tick pending.
        if (!mTimerTickStarted) {
            mTimerTickStarted = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunTimeTick);
                mHandler.postDelayed(mRunTimeTick, 100);
            }
        }
    }

    public void stopAudioCallback() {
        for (MultiPlayer player : players.values()) {
            // Passing null also makes each player drop its queued audio buffers.
            player.setAudioOutputListener(null);
        }
        audioPaused = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(audioCallbackTask);
        }
        Log.e(TAG, "qxl8 stopAudioCallback");
    }

    public final void stopTimerTick() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunTimeTick);
        }

        mTimerTickStarted = false;
        // Quitting the looper is permanent. Tasks posted afterwards by startTimerTick or
        // startAudioCallback never run.
        mixThread.quit();
    }

    public Runnable audioCallbackTask = new Runnable() {
        @Override
        public void run() {
            if (audioPaused) {
                return;
            }
            // Clearing pending copies before reposting collapses duplicate chains, left by
            // repeated starts, into one.
            mHandler.removeCallbacks(audioCallbackTask);
            // A local copy, so releaseAll nulling the field mid-run can't cause a null call.
            Processor processor = audioProcessor;
            if (processor != null) {
                processor.process(mAudioPCMFrame);
            }
            // Reposted after processing, so each cycle takes 20 ms plus the processor's own time.
            mHandler.postDelayed(audioCallbackTask, 20);
        }
    };

    public void setQualityListener(playQualityListener qualityListener) {
        this.qualityListener = qualityListener;
    }


    public void setVideoOutputListener(MultiPlayer.PlayerVideoOutputListener videoOutputListener) {
        this.videoOutputListener = videoOutputListener;
    }

    /**
     * Unlike the video listener, this one is pushed to existing players and also stored for
     * players created later.
     */
    public void setVolumeListener(MultiPlayer.audioVolumeListener listener) {
        this.volumeListener = listener;

        for (MultiPlayer player : players.values()) {
            player.setVolumeListener(listener);
        }
    }

    public void setAudioProcessor(Processor audioProcessor) {
        this.audioProcessor = audioProcessor;
    }
}
