package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ijkplayer's player (its native decoder can't run here). It keeps the player's
 * states: a data source is needed to prepare, prepareAsync answers onPrepared on the main thread,
 * start/pause/seek move the position by the clock, stop/reset/release end playback. The first start
 * on a prepared source reports, on the main thread, that audio and video rendering started, as a
 * player that plays does. Nothing is decoded, so no frames or audio are given out and the stream
 * statistics stay 0.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;
    public static final int IJK_LOG_ERROR = 6;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_SRT_STATE_CHANGED = 10100;
    public static final int SEGMENT_INDEX = 10101;
    public static final int RETRY_COUNTER = 10102;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public interface OnAudioDataOutputListener {
        void onAudioDataOutput(int sampleRate, int channels, ByteBuffer data);
    }

    public interface OnVideoDataOutputListener {
        void onVideoDataOutput(int width, int height, ByteBuffer data);
    }

    private static boolean inner;
    private static boolean librariesLoaded;
    private static int logLevel;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<String, Object>();
    private String dataSource;
    private String srt;
    private boolean srtEnabled;
    private boolean prepared;
    private boolean playing;
    private boolean renderingStarted;
    private boolean looping;
    private long position;
    private int lastError;
    private long startedAt;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnNativeInvokeListener onNativeInvokeListener;
    private OnAudioDataOutputListener onAudioDataOutputListener;
    private OnVideoDataOutputListener onVideoDataOutputListener;

    public static void setInner(boolean useInner) {
        inner = useInner;
    }

    public static void loadLibrariesOnce(String libPath, Context context) {
        librariesLoaded = true;
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    /** No SRT relay is known here: no template. */
    public static String getSrtTemplate() {
        return null;
    }

    /** No relay probing here: no best ip. */
    public static String getBestIp() {
        return null;
    }

    /** Whether a failed SRT play may fall back to the CDN: no SRT here, so always. */
    public static boolean downToScdn() {
        return true;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) { onNativeInvokeListener = listener; }
    public void setOnAudioDataOutputListener(OnAudioDataOutputListener listener) { onAudioDataOutputListener = listener; }
    public void setOnVideoDataOutputListener(OnVideoDataOutputListener listener) { onVideoDataOutputListener = listener; }

    /** The error the previous open ended with, kept for the next one. */
    public void setLastError(int error) { lastError = error; }

    @Override public void setDisplay(SurfaceHolder holder) { }
    @Override public void setSurface(Surface surface) { }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) throw new IOException("no data source");
        dataSource = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri == null ? null : uri.toString());
    }

    @Override
    public void setPlayWithSrt(boolean enabled, String srt) {
        this.srtEnabled = enabled;
        this.srt = srt;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (dataSource == null) throw new IllegalStateException("no data source");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) return;
                prepared = true;
                if (onPreparedListener != null) onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (!prepared) throw new IllegalStateException("not prepared");
        if (!playing) {
            playing = true;
            startedAt = SystemClock.elapsedRealtime();
        }
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!prepared || onInfoListener == null) return;
                    onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() throws IllegalStateException {
        pause();
        prepared = false;
        renderingStarted = false;
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    @Override public boolean isPlaying() { return playing; }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        position = msec;
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentPosition() {
        return playing ? position + SystemClock.elapsedRealtime() - startedAt : position;
    }

    /** A live stream has no known duration. */
    @Override public long getDuration() { return 0; }
    @Override public int getVideoWidth() { return 0; }
    @Override public int getVideoHeight() { return 0; }
    @Override public int getVideoSarNum() { return 1; }
    @Override public int getVideoSarDen() { return 1; }
    @Override public void setScreenOnWhilePlaying(boolean on) { }
    @Override public void setAudioStreamType(int streamType) { }
    @Override public void setVolume(float left, float right) { }
    @Override public void setLooping(boolean looping) { this.looping = looping; }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        return info;
    }

    /** Nothing is decoded, so there is no last frame to copy: 0 bytes written. */
    public int getLastFrame(byte[] pixels) {
        return 0;
    }

    /** The play position in seconds. */
    public double getCurrentTime() {
        return getCurrentPosition() / 1000.0;
    }

    public void _setPlayCache(int ms) {
        options.put("play-cache", ms);
    }

    public void _setMute(int mute) {
        options.put("mute", mute);
    }

    public void _setForceDisplay() {
        options.put("force-display", 1);
    }

    public void setDelayMS(long delayMs, long serverTime) {
        options.put("delay-ms", delayMs);
    }

    public long getVideoPacketSize() {
        return 0;
    }

    public long getTrafficStatisticByteCount() {
        return 0;
    }

    public long getReadEAGAIN() {
        return 0;
    }

    public long getPacketReadTries() {
        return 0;
    }

    public long getPacketReadLoops() {
        return 0;
    }

    public long getAudioPacketSize() {
        return 0;
    }

    public long getVideoPacketCount() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioPacketCount() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getVideoPacketAbandonSize() {
        return 0;
    }

    public long getVideoPacketAbandonCount() {
        return 0;
    }

    public long getAudioPacketAbandonSize() {
        return 0;
    }

    public long getAudioPacketAbandonCount() {
        return 0;
    }

    public long getSrtpktRecTotal() {
        return 0;
    }

    public long getSrtSendNakTotal() {
        return 0;
    }

    public long getSrtPktRecvLossTotal() {
        return 0;
    }

    public long getSrtByteRectTotal() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }
    public float getVideoOutputFramesPerSecond() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0;
    }

    public long getSrtLossrate() {
        return 0;
    }

    public long getSrtRtt() {
        return 0;
    }

    /** The stream address the player resolves a play url to; no redirect here. */
    public String _getStreamUrl(String url) {
        return url;
    }

    @Override public void setOnPreparedListener(OnPreparedListener l) { onPreparedListener = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletionListener = l; }
    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBufferingUpdateListener = l; }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChangedListener = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { onErrorListener = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { onInfoListener = l; }
}
