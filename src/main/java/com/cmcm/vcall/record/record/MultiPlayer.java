/*
 * Wraps one IjkMediaPlayer that pulls a single user's stream and taps its decoded output. Video
 * frames go straight to a frame listener. PCM buffers feed a volume meter and, when an audio
 * listener is set, a queue that readAudioData drains. start builds and prepares a fresh player,
 * handing any previous one to a background thread for release. stop does the same and marks the
 * instance stopped for good, after which start, getQuality and setStreamLatency do nothing. start
 * and stop are serialized on lock, and getQuality turns the player's byte counter into a bitrate
 * between calls.
 */
package com.cmcm.vcall.record.record;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.cm.common.util.NetTimeHelper;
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
    public static String TAG = "MultiPlayer";
    /**
     * Replaced on each start and set to null by stop.
     */
    public IMediaPlayer player = null;
    public String mUrl = null;
    public String mUid;
    public String playbackUrl = null;


    public PlayerVideoOutputListener videoOutputListener = null;
    public I420Frame i420Frame = new I420Frame();
    public audioVolumeListener volumeListener = null;
    public PlayerAudioOutputListener audioOutputListener = null;
    /**
     * Filled by onAudioDataOutput and drained by readAudioData on another thread, with no size
     * limit.
     */
    public ConcurrentLinkedQueue<byte[]> audioQueue = new ConcurrentLinkedQueue<>();
    public boolean started = false;
    /**
     * Never reset to false, so a stopped instance stays stopped.
     */
    public AtomicBoolean stopped = new AtomicBoolean(false);

    public int getLatency() {
        return latency;
    }

    public int latency = 0;
    /**
     * Each getQuality call updates and returns this same object.
     */
    public PlayStreamQuality mQuality = new PlayStreamQuality();
    /**
     * Baselines for the bitrate in getQuality; start resets them so the first sample covers only
     * the new player.
     */
    public long lastTrafficBytes = 0;
    public long lastSampleTime = 0;
    /**
     * new Handler() binds to the constructing thread's Looper and throws if that thread has none;
     * it is used only to drop pending messages in stop.
     */
    public Handler mHandler = new Handler();
    public String srtKey;
    public boolean mUseSrt = false;

    public MultiPlayer(String uid, String url) {
        mUid = uid;
        mUrl = url;
        // Marks the start of the rendering-start cost and is the fallback sample time in
        // getQuality.
        mStartTime = SystemClock.elapsedRealtime();
    }

    public void setPlaybackUrl(String url) {
        playbackUrl = url;
    }

    public byte[] readAudioData() {
        // Returns null when there is no player, when stopped, or when not playing.
        if (player != null && !stopped.get() && player.isPlaying()) {
            // give the decoder a moment to deliver data when the queue is empty
            if (audioQueue.peek() == null) {
                // Waits once for 2 ms; poll can still return null. This runs on the manager's
                // handler thread, so the sleep delays it.
                try {
                    Thread.sleep(2L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return audioQueue.poll();
        }
        return null;
    }

    public void setVolumeListener(audioVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public PlayStreamQuality getQuality() {
        if (stopped.get()) {
            return mQuality;
        }
        if (player != null) {
            IjkMediaPlayer ikp = (IjkMediaPlayer) player;
            long currentTime = SystemClock.elapsedRealtime();
            long currTrafficBytes = ikp.getTrafficStatisticByteCount();
            // Only reached if start never ran, since start sets lastSampleTime.
            if (lastSampleTime == 0) {
                lastSampleTime = mStartTime;
            }
            // Byte delta times 8 gives bits.
            double speed = (currTrafficBytes - lastTrafficBytes) * 8;
            double timeDiiff = currentTime - lastSampleTime;
            lastSampleTime = currentTime;
            lastTrafficBytes = currTrafficBytes;
            mQuality.vrndFps = ikp.getVideoOutputFramesPerSecond();
            mQuality.vdecFps = ikp.getVideoDecodeFramesPerSecond();
            // Example: 250,000 new bytes over 2,000 ms is 2,000,000 bits, which gives 2,000,000 /
            // 1024 / 2000 * 1000 ≈ 976 kbps.
            mQuality.vkbps = (long) (speed / 1024 / timeDiiff * 1000);
            mQuality.pktLostRate = ikp.getSrtLossrate();
            mQuality.delay = latency;
            Log.e(TAG, "render fps " + mQuality.vrndFps + " fps " + mQuality.vdecFps + " vkbps " + mQuality.vkbps);
        }
        return mQuality;
    }

    /**
     * Takes effect only at the next start, which passes these to setPlayWithSrt.
     */
    public void setSrtOptions(String srtKey, boolean useSrt) {
        this.srtKey = srtKey;
        mUseSrt = useSrt;
    }


    /**
     * Declares no methods; a non-null instance only switches on queueing in onAudioDataOutput.
     */
    public interface PlayerAudioOutputListener {
    }

    /**
     * Does not store latency; start re-applies only the latency field. An exception from the
     * native call is logged and swallowed.
     */
    public void setStreamLatency(int latency) {
        if (stopped.get()) {
            return;
        }
        if (player != null) {
            Log.e(TAG, " setStreamLatency " + latency + " uid:" + mUid);

            try {
                ((IjkMediaPlayer) player).setDelayMS(latency, NetTimeHelper.currentTimeMillis());
            } catch (Exception e) {
                Log.e(TAG, "setStreamLatency !!!!!!" + e.toString());
            }
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public interface audioVolumeListener {
        void onVolume(String uid, int volume);
    }

    // Average absolute amplitude of 16-bit little-endian PCM, expressed in dB.
    public final double computeVolume(byte[] buffer) {
        double volume = 0;
        // Expects an even length. Example: bytes 10 00 F0 FF give samples 16 and 0xFFF0, and the
        // second maps to 0xFFFF - 0xFFF0 = 15, for a sum of 31.
        for (int i = 0; i < buffer.length; i = i + 2) {
            int tmp = 0;
            tmp = (int) (((buffer[i] & 0xff) | (buffer[i + 1] & 0xff) << 8));
            if (tmp >= 0x8000) {
                tmp = 0xffff - tmp;
            }
            volume += Math.abs(tmp);
        }
        // Divides by the byte count, not the sample count: 31 / 4 = 7.75, then 10*log10(1 + 3.875)
        // ≈ 6.88. An empty buffer gives NaN, which fails every later comparison.
        volume /= buffer.length;
        return 10 * Math.log10(1 + volume / 2);
    }

    @Override
    public void onAudioDataOutput(int id, int sampleSize, ByteBuffer byteBuffer) {
        // Copies the remaining bytes into a fresh array, so each queued buffer is its own array.
        byte[] buffer = new byte[byteBuffer.remaining()];
        byteBuffer.get(buffer, 0, buffer.length);
        double value = computeVolume(buffer);
        // Buffers are queued only while an audio listener is registered.
        if (audioOutputListener != null) {
            audioQueue.add(buffer);
        }

        if (volumeListener == null) {
            return;
        }
        // Only buffers with positive volume advance the window count; the peak tracks the highest
        // value seen.
        if (value > 0) {
            mTotalValue += value;
            count++;
        }
        if (value > mPeakValue) {
            mPeakValue = value;
        }
        // When the count reaches 10, reports the peak minus 13 as an int, then resets the window.
        // Example: peak 52.7 gives (int) 52.7 - 13 = 39.
        if (count == 10) {
            mTotalValue =  mTotalValue / (double) count;
            if (volumeListener != null) {
                volumeListener.onVolume(mUid, (int) mPeakValue - 13);
            }
            mTotalValue = 0;
            mPeakValue = 0;
            count = 0;
        }

    }

    public double mTotalValue = 0;
    public double mPeakValue = 0;
    public int count = 1;

    @Override
    public void onVideoDataOutput(int width, int height, ByteBuffer byteBuffer) {
        // The same i420Frame object is refilled and passed for every frame.
        if (videoOutputListener != null) {
            long timestamp = Frame.currentTimeStampNanos();
            i420Frame.update(byteBuffer);
            i420Frame.width(width);
            i420Frame.height(height);
            i420Frame.semiPlanar(false);
            i420Frame.rotationDegrees(180);
            i420Frame.timeStamp(timestamp);
            i420Frame.id(mUid);
            i420Frame.format(4);
            videoOutputListener.onFrame(i420Frame);
            // firstFrameTime is rewritten for each of the first 20 frames, so it ends at the 20th
            // frame's time; frameCount counts only frames delivered to a listener.
            if (frameCount < 20) {
                firstFrameTime = Frame.currentTimeStampNanos();
            }
            frameCount++;
        } else {
            Log.e(TAG, "onVideoDataOutput !!!!!!");
        }
    }

    public long mStartTime;
    public final Object lock = new Object();

    public int frameCount = 0;
    public long firstFrameTime = 0;


    public void start(String url) {
        KewlLiveLogger.log(TAG, " start");
        synchronized (lock) {
            // mUrl is updated even when stopped, so getUrl reflects the last request.
            mUrl = url;
            if (stopped.get()) {
                return;
            }

            // The old player is stopped here, while its reset and release run on a separate thread
            // so the caller does not wait for them.
            if (player != null) {
                player.stop();
                ReleasePlayerTask rpt = new ReleasePlayerTask(player);
                player = null;
                new Thread(rpt, "closeVideo").start();
            }
            KewlLiveLogger.log(TAG, "url " + mUrl);
            player = createPlayer();
            lastTrafficBytes = 0;
            lastSampleTime = SystemClock.elapsedRealtime();
            player.setPlayWithSrt(mUseSrt, srtKey);

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            // An IOException is only printed; prepareAsync still runs.
            try {
                player.setDataSource(mUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ((IjkMediaPlayer) player).setOnVideoDataOutputListener(this);
            ((IjkMediaPlayer) player).setOnAudioDataOutputListener(this);
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(mInfoListener);
            ((IjkMediaPlayer) player).setOnNativeInvokeListener(nativeInvokeListener);

            if (latency != 0) {
                setStreamLatency(latency);
            }
            // With start-on-prepared set in createPlayer, playback begins once preparation
            // completes.
            player.prepareAsync();
        }
    }

    public IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {

        public boolean onInfo(IMediaPlayer mediaPlayer, int i, int i1) {
            KewlLiveLogger.log(TAG, "onInfo " + mUid + " " + i + " ");

            switch (i) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    KewlLiveLogger.log(TAG, "onInfo " + mUid + " " + "");
                    break;
                case IMediaPlayer.MEDIA_INFO_RENDERING_START:
                    // The cost is measured from construction, not from the latest start.
                    KewlLiveLogger.log(TAG, "onInfo: MEDIA_INFO_RENDERING_START , " + "cost  " + (SystemClock.elapsedRealtime() - mStartTime));
                    Log.e(TAG, "onInfo: MEDIA_INFO_RENDERING_START , " + "cost  " + (SystemClock.elapsedRealtime() - mStartTime) + " uid " + mUid);
                    break;
            }
            return false;
        }
    };

    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mediaPlayer, int i, int i1) {
            KewlLiveLogger.log(TAG, "onError " + mUid + " " + i + " " + i1 + "  stopped : " + stopped.get());
            Log.e(TAG, "render fps " + mQuality.vrndFps + " fps " + mQuality.vdecFps + " vkbps " + mQuality.vkbps);
            // Returning true reports the error as handled, and no restart is attempted here.
            return true;
        }
    };
    public IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public int onNativeInvoke(int i, Bundle bundle) {
            switch (i) {
                case 0:
                    // Event 0 is logged as a failed probe only when the segment index and retry
                    // counter are both 0; the method always returns 0.
                    if (bundle.getInt(IjkMediaPlayer.SEGMENT_INDEX) == 0 && bundle.getInt(IjkMediaPlayer.RETRY_COUNTER) == 0) {
                        KewlLiveLogger.log(TAG, "OnNativeInvokeListener：rtmpPlayProber failed");
                        Log.e(TAG, "OnNativeInvokeListener：rtmpPlayProber failed");
                    }
                    break;
            }
            return 0;
        }
    };

    public void stop() {
        Log.e(TAG, " stop");
        // Holding lock keeps stop from interleaving with start.
        synchronized (lock) {
            stopped.set(true);
            mHandler.removeCallbacksAndMessages(null);
            if (player != null) {
                player.stop();
            }
            // The release task is started even when player is null, and does nothing in that case.
            ReleasePlayerTask rpt = new ReleasePlayerTask(player);
            new Thread(rpt, "MultiPlayer stop").start();
            player = null;
        }
    }

    public final IMediaPlayer createPlayer() {

        IjkMediaPlayer player = new IjkMediaPlayer();
        // Disables hardware decoding, OpenSL ES output and frame dropping on each new player.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "multiplay", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", 0);
        return player;
    }

    public boolean isStarted() {
        return started;
    }


    public void setVideoOutputListener(PlayerVideoOutputListener listener) {
        videoOutputListener = listener;
    }

    public void setAudioOutputListener(PlayerAudioOutputListener listener) {
        this.audioOutputListener = listener;
        // Clearing on null drops buffered audio, so a later registration starts with fresh data.
        if (listener == null) {
            // 清空队列
            Log.e(TAG, "mAudioQueue size " + audioQueue.size());
            audioQueue.clear();
        }
    }

    public interface PlayerVideoOutputListener {
        public void onFrame(I420Frame frame);
    }

    /**
     * Runs reset and then release on its own thread, off the caller's thread.
     */
    private static class ReleasePlayerTask implements Runnable {
        public IMediaPlayer player;

        public ReleasePlayerTask(IMediaPlayer player) {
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
}
