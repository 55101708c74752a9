/*
 * Plays one live stream through an ijk player, reconnects after errors, and forwards decoded
 * video, audio levels, raw PCM chunks and SEI text from the stream to listeners. open builds a
 * fresh player under lock, registers this object as the video and audio output listener along with
 * the info, error and native-invoke callbacks, then prepares asynchronously; the previous player
 * is stopped and released on a separate thread by ReleaseTask. An error schedules a reopen after
 * one second, on the backup URL when one is set. stop sets the released flag, after which open,
 * reconnects, mute and latency calls do nothing. getStats derives bitrate from traffic byte deltas
 * between calls.
 */
package app.mix.player;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.common.thread.AppExecutors;
import app.live.config.NtpClock;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MultiPlayer implements IjkMediaPlayer.OnVideoDataOutputListener, IjkMediaPlayer.OnAudioDataOutputListener {
    public static String TAG = "MultiPlayer";
    public IMediaPlayer player = null;
    public String url = null;
    public String uid;
    public int mute = 0;
    public String backupUrl = null;
    public VideoFrameListener videoListener = null;
    /**
     * One frame object is refilled for every decoded picture, so a video listener receives the
     * same instance each time and must copy whatever it keeps.
     */
    public I420Frame frame = new I420Frame();
    public AudioLevelListener audioListener = null;
    public SeiInfoListener seiListener = null;
    public AudioQueueListener audioQueueListener = null;

    /**
     * PCM chunks are added only while an AudioQueueListener is set and are drained by pollAudio;
     * setAudioQueue(null) empties it.
     */
    public ConcurrentLinkedQueue<byte[]> audioQueue = new ConcurrentLinkedQueue<>();
    public boolean rendering = false;
    /**
     * One-way stop flag: stop sets it and nothing here clears it; open, the delayed reconnect,
     * setMute, setStreamLatency, pollAudio and getStats all check it.
     */
    public AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Delay measured from SEI timestamps; open re-applies it to each new player when it is
     * non-zero.
     */
    public int latency = 0;
    public StreamStats stats = new StreamStats();
    /**
     * Bitrate baseline for getStats; open resets it together with lastTime, so the next
     * measurement starts from that player's creation.
     */
    public long lastTrafficBytes = 0;
    public long lastTime = 0;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the reconnect runnable
     * runs on that thread and the constructor needs a thread that has a Looper.
     */
    public Handler handler = new Handler();
    public long startTime;
    /**
     * Extra code of the most recent error, handed to the next player when the previous open used
     * SRT.
     */
    public int lastError;
    // 是否使用 SRT
    public boolean srtEnabled = false;

    // 播放 SRT 时使用的参数
    public String srtPath;

    /**
     * Held by open and stop while they replace or clear player, so the two never swap it at the
     * same time.
     */
    public final Object lock = new Object();
    public int channels = 2;
    public int sampleRate = 44100;

    // 是否应用过 SRT 配置
    public boolean srtApplied = false;

    /**
     * Sets rendering when the first video frame is shown, so buffering starts are logged only
     * after playback has begun; returns true for every info code.
     */
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    rendering = true;
                    KewlLiveLogger.log(TAG, "IJK MEDIA_INFO_VIDEO_RENDERING_START   " + (SystemClock.elapsedRealtime() - startTime));
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (rendering) {
                        KewlLiveLogger.log(TAG, "qxl MEDIA_INFO_BUFFERING_START:");
                    }
                    break;
            }
            return true;
        }
    };

    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            KewlLiveLogger.log(TAG, "qxl Error: " + what + "," + extra + " url:" + url);
            // Kept for the next open, which passes it to the new player if SRT was in use.
            lastError = extra;
            // 延迟重连，若有备用地址则切换过去
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stop may have run during the one-second wait; in that case the reconnect is
                    // dropped.
                    if (released.get()) {
                        return;
                    }
                    // The backup address replaces url for this reconnect and for every later one.
                    if (backupUrl != null) {
                        url = backupUrl;
                    }

                    // SRT stays on for the retry only when IjkMediaPlayer.downToScdn() returns
                    // true.
                    if (!IjkMediaPlayer.downToScdn()) {
                        srtEnabled = false;
                    }

                    open(url);
                }
            }, 1000);
            return true;
        }
    };

    /**
     * Returns true for the listed codes and false for any other code.
     */
    public IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {

        @Override
        public boolean onNativeInvoke(int what, Bundle args) {
            switch (what) {
                // events acknowledged without further handling
                case 73730:
                case 74244:
                case 74496:
                case 74497:
                case 75008:
                case 75009:
                case 75264:
                    break;
                // SEI info carried in the stream
                case 74752: {
                    if (args != null) {
                        String info = args.getString("info");
                        if (!TextUtils.isEmpty(info)) {
                            try {
                                JSONObject obj = new JSONObject(info);

                                // A missing or non-numeric et field throws JSONException, which
                                // skips both the latency update and the SEI listener.
                                long playTime = obj.getLong("et");
                                long currentTime = NtpClock.currentServerTime();
                                if (currentTime > 0 && playTime > 0) {
                                    long delay = currentTime - playTime;
                                    // Only delays strictly between 0 and 100000 replace latency;
                                    // for example, a server time of 5000 and an et of 4200 give
                                    // 800, while a negative or larger delay leaves the previous
                                    // value.
                                    if (delay < 100000 && delay > 0) {
                                        latency = (int) delay;
                                    }
                                }

                                if (seiListener != null) {
                                    seiListener.getSEIInfo(info);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }

                }

                break;

                case 75265: {
                    if (args != null) {
                        args.getInt("query_int1");
                    }
                }
                break;
                default:
                    return false;
            }
            return true;
        }
    };

    public MultiPlayer(String uid, String url) {
        this.uid = uid;
        this.url = url;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void setVideoListener(VideoFrameListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Also called by the reconnect runnable. url is updated even after stop, but no player is
     * built then.
     */
    public void open(String videoUrl) {
        KewlLiveLogger.log(TAG, " start");
        synchronized (lock) {
            this.url = videoUrl;
            if (released.get()) {
                return;
            }
            if (player != null) {
                player.stop();
                // The old player is detached first and its slow stop-release work runs on a named
                // background thread, so this call does not wait for teardown.
                ReleaseTask releaseTask = new ReleaseTask(player);
                player = null;
                AppExecutors.startNamedThreadWithPriority(releaseTask, "closeVideo", 0);
            }
            KewlLiveLogger.log(TAG, "url " + url);
            player = createPlayer();
            lastTrafficBytes = 0;
            lastTime = SystemClock.elapsedRealtime();
            // SRT settings from setSrt only take effect here, when a player is built.
            player.setPlayWithSrt(srtEnabled, srtPath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);

            if (mute != 0) {
                if (player instanceof IjkMediaPlayer) {

                }
            }
            try {
                // A failed setDataSource is only printed; setup and prepareAsync still go ahead.
                player.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // srtApplied still holds the previous open's setting here, since it is only updated at
            // the end of this method.
            if (srtApplied) {
                ((IjkMediaPlayer) player).setLastError(lastError);
            }
            ((IjkMediaPlayer) player).setOnVideoDataOutputListener(MultiPlayer.this);
            ((IjkMediaPlayer) player).setOnAudioDataOutputListener(MultiPlayer.this);
            // Every callback is registered before prepareAsync so that early events already reach
            // this object.
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
            ((IjkMediaPlayer) player).setOnNativeInvokeListener(nativeInvokeListener);
            if (latency != 0) {
                setStreamLatency(latency);
            }
            // Because createPlayer sets start-on-prepared, playback begins when preparation
            // completes, with no separate start call.
            player.prepareAsync();
            srtApplied = srtEnabled;
        }
    }

    /**
     * Final for this instance: the pending reconnect is cancelled and later open calls return
     * early.
     */
    public void stop() {
        synchronized (lock) {
            released.set(true);
            // Removes any pending reconnect runnable so an error just before stop cannot reopen
            // the stream.
            handler.removeCallbacksAndMessages(null);
            if (player != null) {
                player.stop();
            }
            // ReleaseTask is started even when player is null; its run then does nothing.
            AppExecutors.startNamedThreadWithPriority(new ReleaseTask(player), "MultiPlayer stop", 0);
            player = null;
        }
    }

    public final IMediaPlayer createPlayer() {

        IjkMediaPlayer p = new IjkMediaPlayer();
        // mediacodec and opensles are turned off, and start-on-prepared makes playback start as
        // soon as prepareAsync finishes.
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "multiplay", 1);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", 0);
        return p;
    }

    /**
     * Running level state across audio callbacks. Because levelCount starts at 1, the first report
     * comes after nine positive-level buffers and later reports after ten.
     */
    public double peakLevel = 0;
    public double levelSum = 0;
    public int levelCount = 1;

    // 16 位小端 PCM 的平均幅度换算成分贝
    public final double computeLevel(byte[] data) {
        double sum = 0;
        int i = 0;
        // Reads little-endian 16-bit samples and folds values of 32768 and above to 65535 - num as
        // a magnitude; for example, bytes 0x10,0x00 give 16 and bytes 0xFF,0xFF give 0.
        while (i < data.length) {
            int low = data[i] & 0xff;
            int high = 0xff & data[i + 1];
            int num = low + (high << 8);
            if (num >= Short.MAX_VALUE + 1) {
                num = 65535 - num;
            }
            sum += Math.abs(num);
            i += 2;
        }
        // Example: a single sample of 16 gives a mean of 16 / 2 / 2 = 4 and a volume of 10 *
        // log10(5), about 7.0; silence gives 0 because of the +1.
        double mean = sum / data.length / 2.0;
        double volume = 10 * (Math.log10(1.0 + mean));
        return volume;
    }

    @Override
    public void onAudioDataOutput(int channels, int sampleRate, ByteBuffer buffer) {
        // Copies the remaining bytes into a new array, which is both measured and queued.
        int size = buffer.remaining();
        byte[] data = new byte[size];
        buffer.get(data, 0, size);

        double level = computeLevel(data);
        // Tracks the latest format reported by the player; callers can read channels and
        // sampleRate to interpret queued chunks.
        if (channels != this.channels) {
            this.channels = channels;
        }

        if (sampleRate != this.sampleRate) {
            this.sampleRate = sampleRate;
        }

        if (audioQueueListener != null) {
            audioQueue.add(data);
        }

        // Queueing above happens whether or not audioListener is set; level tracking only runs
        // when one is set.
        if (audioListener == null) {
            return;
        }
        if (level > 0) {
            levelSum += level;
            levelCount += 1;
        }

        if (level > peakLevel) {
            peakLevel = level;
        }

        // On reaching ten, reports peakLevel minus 13 truncated to int, so a peak of 20.7 reports
        // 7, and then restarts all counters from zero.
        if (levelCount == 10) {
            levelSum /= levelCount;
            if (audioListener != null) {
                // 计算最终音量值
                int power = (int) peakLevel - 13;
                audioListener.onAudioLevel(uid, power);
            }
            levelSum = 0;
            peakLevel = 0;
            levelCount = 0;
        }
    }

    public int frameCounter = 0;

    @Override
    public void onVideoDataOutput(int width, int height, ByteBuffer buffer) {
        if (videoListener != null) {
            // The timestamp is taken before the buffer is copied into the frame.
            long timeStamp = Frame.currentTimeStampNanos();
            frame.update(buffer);
            frame.width(width);
            frame.height(height);
            frame.semiPlanar(false);
            frame.rotationDegrees(180);
            frame.timeStamp(timeStamp);
            frame.id(uid);
            frame.format(4);
            videoListener.playerVideoOutput(frame);
            if (frameCounter < 20) {
                Frame.currentTimeStampNanos();
            }
            frameCounter++;
        }
    }

    public void setAudioListener(AudioLevelListener audioListener) {
        this.audioListener = audioListener;
    }

    /**
     * Returns null unless a player is playing. If the queue is empty it waits 2 ms once and then
     * polls, so the result can still be null.
     */
    public byte[] pollAudio() {
        if (player == null || released.get() || !player.isPlaying()) {
            return null;
        }
        if (audioQueue.peek() == null) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return audioQueue.poll();
    }

    public int getLatency() {
        return latency;
    }

    /**
     * After stop, the last computed stats are returned unchanged.
     */
    public StreamStats getStats() {
        if (released.get()) {
            return stats;
        }
        if (player != null) {
            IjkMediaPlayer p = (IjkMediaPlayer) player;
            long currentTime = SystemClock.elapsedRealtime();
            long trafficBytes = p.getTrafficStatisticByteCount();
            long bitrateKBps;
            if (lastTime == 0) {
                lastTime = startTime;
            }

            // Kilobits per second since the previous call: for example, 128000 bytes over 1000 ms
            // gives 128000 * 8 / 1024 = 1000, then divided by 1000 ms and times 1000 gives 1000.
            bitrateKBps = (long) (((double) (trafficBytes - lastTrafficBytes) * 8 / 1024) / (currentTime - lastTime) * 1000.0);
            lastTime = currentTime;
            lastTrafficBytes = trafficBytes;
            stats.outputFps = p.getVideoOutputFramesPerSecond();
            stats.decodeFps = p.getVideoDecodeFramesPerSecond();
            stats.bitrateKbps = bitrateKBps;
            stats.srtLossRate = p.getSrtLossrate();
            stats.latencyMs = latency;
        }
        return stats;
    }

    public String getUrl() {
        return url;
    }

    public interface VideoFrameListener {
        void playerVideoOutput(I420Frame f);
    }

    public interface AudioLevelListener {
        void onAudioLevel(String id, int level);
    }

    public interface SeiInfoListener {
        void getSEIInfo(String info);
    }

    public interface AudioQueueListener {
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    /**
     * Clears each callback that open registered before reset and release, so the dying player no
     * longer calls into MultiPlayer.
     */
    public static class ReleaseTask implements Runnable {

        public IMediaPlayer player;

        public ReleaseTask(IMediaPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            if (player != null) {
                player.setOnInfoListener(null);
                player.setOnErrorListener(null);
                ((IjkMediaPlayer) player).setOnVideoDataOutputListener(null);
                ((IjkMediaPlayer) player).setOnAudioDataOutputListener(null);
                ((IjkMediaPlayer) player).setOnNativeInvokeListener(null);
                player.reset();
                player.release();
                player = null;
            }
        }
    }


    /**
     * The value is stored and applied to the current player, and failures of the native call are
     * ignored; does nothing after stop.
     */
    public void setMute(int mute) {
        if (released.get()) {
            return;
        }
        this.mute = mute;
        if (player != null) {
            if (player instanceof IjkMediaPlayer) {
                try {
                    ((IjkMediaPlayer) player)._setMute(mute);
                } catch (Exception e) {
                    // ignored
                }

            }
        }
    }

    /**
     * Passing null also discards chunks already queued.
     */
    public void setAudioQueue(AudioQueueListener audioQueue) {
        audioQueueListener = audioQueue;
        if (audioQueue == null) {
            this.audioQueue.clear();
        }
    }

    public void setSeiListener(SeiInfoListener sl) {
        this.seiListener = sl;
    }

    /**
     * Applies only to the current player, together with the current server time, and does not
     * store the value; does nothing after stop or when no player exists.
     */
    public void setStreamLatency(int latencyms) {
        if (released.get()) {
            return;
        }
        if (player != null) {
            try {
                ((IjkMediaPlayer) player).setDelayMS(latencyms, NtpClock.currentServerTime());
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Stored only; the next open, including a reconnect, applies these settings.
     */
    public void setSrt(String srtPath, boolean srtEnable) {
        this.srtPath = srtPath;
        this.srtEnabled = srtEnable;
    }
}
