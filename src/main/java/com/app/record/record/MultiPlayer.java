/*
 * Wraps one ijkplayer instance that plays a single stream. start builds a fresh player under
 * playerLock and releases any previous one on a background thread. stop marks the object as
 * stopped for good; after that, start, latency, mute and quality calls have no effect. Decoded
 * video goes to videoOutputListener through one reused I420Frame. Decoded audio is copied, queued
 * for pollAudioData while an audio listener is set, and folded into a periodic peak-volume report.
 * A response code of 400 or above triggers a delayed restart on backupUrl.
 */
package com.app.record.record;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.app.common.util.NetTimeHelper;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MultiPlayer implements IjkMediaPlayer.OnVideoDataOutputListener, IjkMediaPlayer.OnAudioDataOutputListener {

    public IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(final IMediaPlayer mp, int what, final int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.e(TAG, "MEDIA_INFO_BUFFERING_START");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.e(TAG, "MEDIA_INFO_BUFFERING_END");
                    break;
                case IMediaPlayer.MEDIA_INFO_PLAYER_RESPONSE_CODE:
                    Log.e(TAG, "MEDIA_INFO_PLAYER_RESPONSE_CODE " + extra);
                    // A response code of 400 or above tears down the current player and releases
                    // it on a separate thread, then replays backupUrl after 100 ms. stop clears
                    // the handler, which cancels a pending replay.
                    if (extra >= 400) {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            KewlLiveLogger.log(TAG, "media player stop");
                            MediaPlayerReleaser releaser = new MediaPlayerReleaser(mediaPlayer);
                            // Nulled before the release thread starts, so later calls never use a
                            // player that is being reset.
                            mediaPlayer = null;
                            Thread tt = new Thread(releaser, "closeVideo");
                            tt.start();
                        }
                        mUrl = backupUrl;
                        KewlLiveLogger.log(TAG, "replay " + mUrl);

                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // start rebuilds the player with the current SRT and latency
                                    // settings, and it returns early if stop has run in the
                                    // meantime.
                                    start(mUrl);
                                }
                            }, 100);
                        }
                    }
                    break;
                case IjkMediaPlayer.MEDIA_SRT_STATE_CHANGED:
                    Log.e(TAG, "MEDIA_SRT_STATE_CHANGED " + extra);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    public IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public int onNativeInvoke(int i, Bundle bundle) {
            // Only event code 122 is handled. When that event carries a non-empty domain and URL,
            // its ip and IPv6 flag are passed to BackupUrlMgr for that URL.
            if (i == 122) {
                String ip = bundle.getString("ip");

                boolean isIPv6 = bundle.getInt("isIPv6", 0) == 1;
                String domain = bundle.getString("domain");
                String url = bundle.getString("url");
                if (domain != null && !domain.isEmpty()) {
                    Log.e(TAG, "refresh ip domain " + domain + " isIPv6 " + isIPv6);
                    if (url != null && !url.isEmpty()) {
                        BackupUrlMgr.getMgr().updateBackupUrls(url, domain, ip, isIPv6);
                    }
                }
            }
            return 0;
        }
    };

    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e(TAG, "errorListener " + what + " _ " + extra);
            return false;
        }
    };

    public static String TAG = "MultiPlayer";
    public IMediaPlayer mediaPlayer = null;
    public String mUrl = null;
    public String backupUrl = null;
    public PlayerVideoOutputListener videoOutputListener = null;
    public I420Frame videoFrame = new I420Frame();
    public audioVolumeListener volumeListener = null;
    public PlayerAudioOutputListener audioOutputListener = null;
    public String srtConfig;
    public ConcurrentLinkedQueue<byte[]> audioQueue = new ConcurrentLinkedQueue<>();
    public String mUid;
    public boolean ready = false;
    /**
     * Set once by stop and never reset. It is atomic because the quality and audio-poll paths read
     * it without taking playerLock.
     */
    public AtomicBoolean stopped = new AtomicBoolean(false);

    public int getLatency() {
        return latency;
    }

    /**
     * Used as the first sample time in refreshQuality, so the first bitrate reading covers the
     * whole span since construction.
     */
    public long mStartTime;

    public void setStreamLatency(int latency) {
        if (stopped.get()) {
            return;
        }
        this.latency = latency;
        if (mediaPlayer != null) {
            Log.e(TAG, " setStreamLatency " + latency + " uid:" + mUid);
            // The value is stored before this native call, so start can reapply it to a new
            // player. Exceptions from setDelayMS are only logged.
            try {
                ((IjkMediaPlayer) mediaPlayer).setDelayMS(latency, NetTimeHelper.currentTimeMillis());
            } catch (Exception e) {
                Log.e(TAG, "setStreamLatency !!!!!!" + e.toString());
            }
        }
    }

    public byte[] pollAudioData() {
        // Returns null when no player exists, after stop, or while not playing, so callers must
        // treat null as no data.
        if (mediaPlayer == null || stopped.get() || !mediaPlayer.isPlaying()) {
            return null;
        }
        // An empty queue gets one 2 ms wait for a buffer to arrive, but the poll can still return
        // null.
        if (audioQueue.peek() == null) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return audioQueue.poll();
    }

    public int volume;

    public PlayStreamQuality mQuality = new PlayStreamQuality();

    public long lastTrafficBytes = 0;
    public long lastSampleTime = 0;

    public PlayStreamQuality refreshQuality() {
        if (stopped.get()) {
            return mQuality;
        }
        if (mediaPlayer != null) {
            IjkMediaPlayer player = (IjkMediaPlayer) mediaPlayer;
            long now = SystemClock.elapsedRealtime();
            long totalBytes = player.getTrafficStatisticByteCount();
            // A lastSampleTime of 0 means no sample has been taken yet, so the first window starts
            // at construction time.
            if (lastSampleTime == 0) {
                lastSampleTime = mStartTime;
            }

            // Computes bits per millisecond: the byte delta times 8, divided by the elapsed
            // milliseconds. For example, 125,000 new bytes over 1,000 ms gives 1,000 bits/ms,
            // which the vkbps line turns into 1000 / 1024 × 1000 ≈ 976.
            double videok = (totalBytes - lastTrafficBytes) * 8L / (double) (now - lastSampleTime);
            lastSampleTime = now;
            lastTrafficBytes = totalBytes;

            mQuality.vrndFps = player.getVideoOutputFramesPerSecond();
            mQuality.vdecFps = player.getVideoDecodeFramesPerSecond();
            mQuality.vkbps = (long) (videok / 1024 * 1000);
            mQuality.pktLostRate = player.getSrtLossrate();
            // delay reports the configured latency, not a measured value.
            mQuality.delay = latency;

            Log.e(TAG, "render fps " + mQuality.vrndFps + " fps " + mQuality.vdecFps + " vkbps " + mQuality.vkbps);
        }
        return mQuality;
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * this player; error replays are posted there.
     */
    public Handler mHandler = new Handler();
    public boolean mUseSrt = false;

    public int latency = 0;

    public void setBackupUrl(String url) {
        this.backupUrl = url;
    }

    public MultiPlayer(String uid, String url) {
        mUid = uid;
        mUrl = url;
        mStartTime = SystemClock.elapsedRealtime();
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Serialises start and stop, so a player is never replaced while it is being stopped.
     */
    public final Object playerLock = new Object();

    public void start(String url) {
        KewlLiveLogger.log(TAG, " start");
        synchronized (playerLock) {
            // mUrl is recorded even when stopped, so getUrl always returns the last requested URL.
            mUrl = url;
            if (stopped.get()) {
                return;
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                MediaPlayerReleaser releaser = new MediaPlayerReleaser(mediaPlayer);
                mediaPlayer = null;
                Thread tt = new Thread(releaser, "closeVideo");
                tt.start();
            }

            KewlLiveLogger.log(TAG, "url " + mUrl);

            mediaPlayer = createPlayer();
            // Reset so the next bitrate delta isn't taken against the previous player's byte
            // total.
            lastTrafficBytes = 0;
            // The SRT settings are read here, so configureSrt must run before start to affect this
            // player.
            mediaPlayer.setPlayWithSrt(mUseSrt, srtConfig);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            try {
                mediaPlayer.setDataSource(mUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ((IjkMediaPlayer) mediaPlayer).setOnVideoDataOutputListener(this);
            ((IjkMediaPlayer) mediaPlayer).setOnAudioDataOutputListener(this);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(mInfoListener);
            ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(nativeInvokeListener);
            // Stored latency is reapplied to each new player, and 0 leaves the player's default in
            // place.
            if (latency != 0) {
                setStreamLatency(latency);
            }
            // Preparation is asynchronous. With start-on-prepared set in createPlayer, playback
            // begins once preparation finishes, without a separate start call.
            mediaPlayer.prepareAsync();
        }

    }

    public void stop() {
        Log.e(TAG, " stop");
        synchronized (playerLock) {
            // stopped is set first, so concurrent quality, mute, latency and audio-poll calls bail
            // out at once.
            stopped.set(true);
            mHandler.removeCallbacksAndMessages(null);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            // The releaser thread is started even when mediaPlayer is null, because the releaser
            // checks for null itself.
            MediaPlayerReleaser releaser = new MediaPlayerReleaser(mediaPlayer);
            Thread tt = new Thread(releaser, "MultiPlayer stop");
            tt.start();
            mediaPlayer = null;
        }
    }

    public final IMediaPlayer createPlayer() {
        IjkMediaPlayer media = new IjkMediaPlayer();

        // Configures software decoding with mediacodec off, OpenSL ES off, a 32-bit RGB overlay
        // format, no frame dropping and automatic start once prepared.
        media.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        media.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        media.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        media.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0);
        media.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "multiplay", 1);
        media.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        media.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        media.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        media.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", 0);
        return media;
    }

    public void configureSrt(String config, boolean enable) {
        this.srtConfig = config;
        mUseSrt = enable;
    }

    public int videoFrameCount = 0;
    public long lastTime = 0;

    @Override
    public void onVideoDataOutput(int width, int height, ByteBuffer data) {
        if (videoOutputListener != null) {
            long current = Frame.currentTimeStampNanos();
            // The same frame object is refilled for every frame, so a listener must not hold it
            // past its callback.
            videoFrame.update(data);
            videoFrame.width(width);
            videoFrame.height(height);
            videoFrame.semiPlanar(false);
            videoFrame.rotationDegrees(180);
            videoFrame.timeStamp(current);
            videoFrame.id(mUid);
            videoFrame.format(4);
            videoOutputListener.playerVideoOutput(videoFrame);
            if (videoFrameCount < 20) {
                lastTime = Frame.currentTimeStampNanos();
            }

            videoFrameCount++;

        } else {
            Log.e(TAG, "onVideoDataOutput !!!!!!");
        }
    }

    public double peakVolume = 0;
    public double volumeSum = 0;
    public int count = 1;

    @Override
    public void onAudioDataOutput(int sampleRate, int channels, ByteBuffer data) {
        // Copies the decoded bytes into a new array, so each queued buffer is independent of the
        // player's ByteBuffer.
        byte[] buffer = new byte[data.remaining()];
        data.get(buffer, 0, buffer.length);
        double decibel = computeVolumeDb(buffer);
        // Buffers are queued only while an audio listener is set; otherwise they are measured for
        // volume and then discarded.
        if (audioOutputListener != null) {
            audioQueue.add(buffer);
        }

        if (volumeListener == null) {
            return;
        }

        // Only frames above 0 dB advance count, so silence alone never triggers a report.
        if (decibel > 0) {
            volumeSum += decibel;
            count++;
        }
        if (decibel > peakVolume) {
            peakVolume = decibel;
        }
        // count starts at 1, so the first report comes after 9 positive frames and later reports
        // every 10. The value reported is the window's peak minus 13; for example, a 24.0 dB peak
        // gives 11.
        if (count == 10) {
            volumeSum = volumeSum / count;
            if (volumeListener != null) {
                volumeListener.onVolumeChanged(mUid, (int) peakVolume - 13);
            }
            volumeSum = 0;
            peakVolume = 0;
            count = 0;
        }
    }

    /**
     * Holds the player to reset and release on its own thread, so callers don't wait for teardown.
     */
    private static class MediaPlayerReleaser implements Runnable {

        public IMediaPlayer player;

        public MediaPlayerReleaser(IMediaPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        }
    }

    /**
     * Reads the bytes as little-endian 16-bit samples, and folds values of 32768 and above to
     * 65535 minus the value as a magnitude. It then divides the summed magnitudes by the byte
     * count, which is twice the sample count. For example, samples of magnitude 1000 average 500,
     * giving 10·log10(500/2 + 1) ≈ 24.0. All-zero samples give 0, and the +1 keeps the result from
     * ever going negative.
     */
    public final double computeVolumeDb(byte[] arrays) {
        double sum = 0;
        for (int i = 0; i < arrays.length; i += 2) {
            int intData = (arrays[i] & 0xFF)
                    | ((arrays[i + 1] & 0xFF) << 8);

            if (intData >= 32768) {
                intData = 0xffff - intData;
            }
            sum += Math.abs(intData);
        }
        double average = sum / (double) (arrays.length);
        return 10 * Math.log10(average / 2.0 + 1);
    }

    /**
     * Has no methods; passing any implementation to setAudioOutputListener is what turns on audio
     * queuing.
     */
    public interface PlayerAudioOutputListener {
    }


    public interface audioVolumeListener {
        void onVolumeChanged(String uid, int volume);
    }

    public interface PlayerVideoOutputListener {
        void playerVideoOutput(I420Frame i420Frame);
    }

    /**
     * Ignored after stop. Otherwise vol is stored in volume even when no player exists, and is
     * passed unchanged to the native _setMute.
     */
    public void setMute(int vol) {
        if (stopped.get()) {
            return;
        }

        volume = vol;
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            try {
                ((IjkMediaPlayer) mediaPlayer)._setMute(vol);
            } catch (Exception e) {
                Log.e(TAG, "setMute !!!!" + e.toString());
            }
        }
    }

    public void setVolumeListener(audioVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void setVideoOutputListener(PlayerVideoOutputListener videoOutputListener) {
        this.videoOutputListener = videoOutputListener;
    }

    /**
     * Clearing the queue on null discards buffered audio, so a later listener doesn't receive
     * stale data.
     */
    public void setAudioOutputListener(PlayerAudioOutputListener listener) {
        audioOutputListener = listener;
        if (listener == null) {
            Log.e(TAG, "mAudioQueue size " + audioQueue.size());
            audioQueue.clear();
        }
    }

}
