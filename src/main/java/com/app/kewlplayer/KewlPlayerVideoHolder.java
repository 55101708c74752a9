/*
 * Wraps an ijkplayer-based media player in a FrameLayout that owns one player per opened source, a
 * surface or texture render view, and the wiring between them. Opening a source releases any
 * previous player, builds a new one with options taken from the PlayerInfo config and the
 * MediaControl settings, and prepares it asynchronously. A requested state (targetState) is kept
 * beside the actual state (playerState), so start and seek calls made before preparation are
 * carried out later by the prepared or surface-changed callbacks. Player events go to a
 * PlayerEventListener and are queued as replay runnables while none is set. Native invoke
 * callbacks feed PlaybackStats and answer host-lookup and playback-rate queries. A static token
 * map lets releaseAllHolders release every registered holder at once.
 */
package com.app.kewlplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import androidx.annotation.NonNull;

import app.net.dns.DnsPrefetcher;
import media.player.DefaultMediaControl;
import media.player.MediaControl;
import media.player.MuteListener;
import media.player.PlaybackStats;
import media.player.PlayerEventListener;
import media.player.PlayerInfo;
import media.player.PlayerLifecycle;
import media.player.PreloadManager;
import media.player.VolumeCurve;
import media.player.VolumeFader;
import app.common.thread.AppExecutors;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import player.ui.widget.media.video.render.api.MediaControllerView;
import player.ui.widget.media.video.render.api.RenderView;

import tv.danmaku.ijk.media.example.widget.media.SurfaceRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

/**
 * Implements MediaPlayerControl so attachMediaController can hand this view to a
 * MediaControllerView. The native-invoke and audio-data listener roles are registered on each
 * IjkMediaPlayer in openMediaPlayer.
 */
public class KewlPlayerVideoHolder extends FrameLayout implements MediaController.MediaPlayerControl,
        IjkMediaPlayer.OnNativeInvokeListener, IjkMediaPlayer.OnAudioDataOutputListener {

    private static String TAG = "KewlPlayerVideoView";
    /**
     * Application context set in initView; used for the audio manager, the proxy lookup and
     * setDataSource.
     */
    private Context context;
    /**
     * Created in initView with the no-argument Handler constructor, so it is bound to the Looper
     * of the thread that builds the view, and that thread must have one. Progress ticks, the
     * delayed first-frame work, queued callback replays and ReleaseTask completions all run on it.
     */
    private Handler handler;

    /**
     * Runs on a separate named thread started by releasePlayer, so resetting and releasing the
     * detached player does not block the caller's thread.
     */
    public static class ReleaseTask implements java.lang.Runnable {
        private IMediaPlayer player;
        private Handler handler;
        private Runnable onDone;

        public ReleaseTask(IMediaPlayer player, Handler handler, Runnable onDone) {
            this.player = player;
            this.handler = handler;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            player.reset();
            player.release();
            player = null;
            if (onDone != null) {
                // onDone is posted back to the holder's handler, so it runs on the handler's
                // thread about 500 ms after release returns, not on the release thread.
                handler.postDelayed(onDone, 500);
            }
        }
    }

    ///////////////////// here is static helpers to manage players ///////////////////////
    public static boolean libraryLoaded;
    /**
     * Keys are the tokens returned by registerHolder and values are holders. Because a token can
     * be the URI string, a second holder registered for the same URI replaces the first entry.
     */
    private static ConcurrentHashMap<String, Object> managedHolders
            = new ConcurrentHashMap<>();

    /**
     * When true, openMediaPlayer asks PreloadManager for a proxy URL and plays that instead
     * whenever it is non-empty.
     */
    private boolean useProxy;

    /**
     * Delegates with useProxy false and supportTextureView false.
     */
    public KewlPlayerVideoHolder(@NonNull Context context, PlayerInfo config) {
        this(context, config, false);
    }

    /**
     * Delegates with supportTextureView false.
     */
    public KewlPlayerVideoHolder(@NonNull Context context, PlayerInfo config, boolean useProxy) {
        this(context, config, useProxy, false);
    }

    public KewlPlayerVideoHolder(@NonNull Context context, PlayerInfo config, boolean useProxy, boolean supportTextureView) {
        // The superclass gets the application context rather than the passed one, and initView
        // stores the application context too.
        super(context.getApplicationContext());
        this.useProxy = useProxy;
        initView(context, config, supportTextureView);
    }

    /**
     * Returns the latest event latency from stats when it is positive; zero or negative latencies
     * give 0.
     */
    public long getCurrentKeyFrameDelayMS() {
        long delayMS = 0;
        if (stats.getLatestEventLatency() > 0) {
            return stats.getLatestEventLatency();
        }
        return delayMS;
    }

    /**
     * Fallback config used when a constructor receives null. Traced through createMediaPlayer:
     * next water mark is 1000 (getVideoWidth), last is max(3000, 1000) = 3000, and
     * chase-stop-cache-duration is 2000. A host option gives ceil(5000 / 1000) = 5, times 1000 =
     * 5000. That is above 2000 and so becomes slowDownMS, but it is not below 1000 or 3000, so
     * neither water mark changes. Because isLooping is true and isSeekable is false, initView
     * builds a VolumeFader from 4.0f, 5000 and 2000.
     */
    private static PlayerInfo m_defaultCfg = new PlayerInfo() {
        @Override
        public float getPlaybackSpeed() {
            return 4.0f;
        }

        @Override
        public int getDuration() {
            return 3000;
        }

        @Override
        public boolean isLooping() {
            return true;
        }

        @Override
        public boolean isSeekable() {
            return false;
        }

        @Override
        public int getVideoWidth() {
            return 1000;
        }

        @Override
        public int getVideoHeight() {
            return 5000;
        }

        @Override
        public int getCurrentPosition() {
            return 2000;
        }

        @Override
        public int getOptionValue(String key) {
            int value = getVideoHeight();
            // Ceiling division by 1000 of the video height: 5000 gives 5 + 0 = 5, and 5500 gives 5
            // + 1 = 6.
            return value / 1000 + ((value % 1000) > 0 ? 1 : 0);
        }
    };

    /**
     * Returns 1.0 for every input. It is the chasing policy when the config is not looping, and
     * getChasingPolicy returns it whenever chasing is disabled, so rate queries then answer 1000.
     */
    private static VolumeCurve m_defaultChasingPolicy = new VolumeCurve() {
        @Override
        public float getVolumeScale(int i, boolean b) {
            return 1.0f;
        }
    };

    /**
     * Updated from the rotation-changed info event and pushed to every new render view in
     * setRenderView, so a replacement view keeps the rotation.
     */
    public int rotationDegree; //角度，0 不旋转
    /**
     * One stats object per holder, reset and restarted by each openMediaPlayer and filled by the
     * info, prepared and native-invoke callbacks.
     */
    private PlaybackStats stats = new PlaybackStats();

    /**
     * Sets the inner-library flag before loading because loadLibrariesOnce loads the native
     * libraries only the first time. It then limits native logging to errors and sets
     * libraryLoaded for callers to check.
     */
    public static void initPlayerLibrary(Context context, boolean isUsingInnerLibrary) {
        IjkMediaPlayer.setInner(isUsingInnerLibrary);
        IjkMediaPlayer.loadLibrariesOnce(null/*no lib path*/, context);
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        libraryLoaded = true;
    }

    /**
     * Removes and returns the holder for a token, or null if there is none; the holder is not
     * released. Only registerHolder puts values, so the cast sees a holder or null.
     */
    public static KewlPlayerVideoHolder removeManagedHolder(String token) {
        Object o = managedHolders.get(token);
        if (o != null) {
            managedHolders.remove(token);
        }
        return (KewlPlayerVideoHolder) o;
    }

    /**
     * Calls release on every registered holder and then empties the map, so each token has to be
     * registered again afterwards.
     */
    public static void releaseAllHolders() {
        if (managedHolders != null && managedHolders.size() > 0) {
            Collection<Object> col = managedHolders.values();
            if (col != null && col.size() > 0) {
                for (Object o : col) {
                    if (o != null && o instanceof KewlPlayerVideoHolder) {
                        ((KewlPlayerVideoHolder) o).release();
                    }
                }
            }
            managedHolders.clear();
        }
    }

    /**
     * 注册到静态集合，供静态函数releaseAllHolders使用
     */
    public String registerHolder() {
        // A holder that already has a callback is not registered, and the caller gets null instead
        // of a token.
        if (this.callback != null) {
            return null;
        }
        String token;
        if (this.uri != null) {
            // The URI string is the token, so holders playing the same URI share one map entry.
            token = "" + uri.toString();
        } else {
            // Without a URI the identity hash code serves as the token.
            token = String.valueOf(this.hashCode());
        }
        KewlPlayerVideoHolder.managedHolders.put(token, this);
        return token;
    }

    /**
     * Set from playerSettings.isPlaying() in checkTextureSupport and read only by
     * isTextureSupported; the render choice in initView comes from the constructor flag instead.
     */
    private boolean textureSupported;

    /** Set by the player screens for a live stream: the next player opens with the live options. */
    public boolean liveMode;

    /**
     * Read only in createMediaPlayer, so the change applies from the next opened source.
     */
    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    /**
     * Never null after initView, which substitutes m_defaultCfg.
     */
    public PlayerInfo config;

    /**
     * Uses decimal units with Locale.US so the decimal separator is a dot. With 1000 ms: 2,500,000
     * bytes gives 2.5e6 B/s and "2.50 MB/s", 1500 bytes gives "1.5 KB/s", and 999 bytes gives "999
     * B/s". Zero or negative bytes or time give "0 B/s".
     */
    private static String formatSpeed(long bytes, long elapsed_milli) {
        if (elapsed_milli <= 0) {
            return "0 B/s";
        }

        if (bytes <= 0) {
            return "0 B/s";
        }

        float bytes_per_sec = ((float) bytes) * 1000.f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytes_per_sec / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytes_per_sec);
        }
    }

    /**
     * Returns three slots: host, host again, and the port as text. Uri.getPort gives -1 when the
     * URL names no port, so that slot reads "-1". For an empty URL, or if parsing throws, unset
     * slots stay null.
     */
    private static String[] parseHostPort(String url) {
        String[] r = new String[3];
        if (!TextUtils.isEmpty(url)) {
            try {
                r[0] = Uri.parse(url).getHost();
                r[1] = Uri.parse(url).getHost();
                r[2] = Uri.parse(url).getPort() + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * Stored only; openMediaPlayer passes both values to setPlayWithSrt when the next player is
     * created.
     */
    public void setSrtConfig(boolean enable, String url) {
        srtEnabled = enable;
        srtInfo = url;
    }

    /**
     * Clears any pending seek and the cached duration so neither carries over from the previous
     * source, then opens the new one.
     */
    private void openVideo(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        seekPosition = 0;
        duration = -1;
        openMediaPlayer();
    }

    /**
     * Applies only to the current player; a player created later does not get this volume.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Guards against scheduling the ticker twice; stopProgressTick clears it.
     */
    private boolean progressPosted = false;
    /**
     * Reposts itself every second while a player exists and stops rescheduling once mediaPlayer is
     * null. It notifies listeners only while the player reports playing, so ticks continue
     * silently through pauses.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                handler.postDelayed(progressTicker, 1000);
                if (mediaPlayer.isPlaying()) {
                    notifyPlayingTick(mediaPlayer.getCurrentPosition(), getDuration());
                }
            }
        }
    };

    private void startProgressTick() {
        if (!progressPosted) {
            progressPosted = true;
            handler.removeCallbacks(progressTicker);
            // The first tick comes 100 ms after starting. Removing earlier posts first keeps a
            // single pending ticker.
            handler.postDelayed(progressTicker, 100);
        }
    }

    private void stopProgressTick() {
        handler.removeCallbacks(progressTicker);
        progressPosted = false;
    }

    private void updateStatsForUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("calvatra:")) {
            String streamUrl = this.resolveUrl(url);
            stats.setSourceUrl(streamUrl);
            String[] result = parseHostPort(streamUrl);
            // This local shadows the field, but getStats returns the same object.
            PlaybackStats stats = getStats();
            if (stats != null) {
                stats.setHost(result[0]);
                stats.setIp(result[1]);
                stats.setPort(result[2]);
            }
        } else {
            String streamUrl = this.resolveUrl(url);
            stats.setSourceUrl(streamUrl);
            if (streamUrl.startsWith("srt://")) {
                String[] result = parseHostPort(streamUrl);

                PlaybackStats stats = getStats();
                if (stats != null) {
                    stats.setHost(result[0]);
                    stats.setIp(result[1]);
                    stats.setPort(result[2]);
                }
            }
        }

        String[] streamTag = null;
        if (!TextUtils.isEmpty(stats.getSourceUrl()) && stats.getSourceUrl().contains(":/")) {
            streamTag = stats.getSourceUrl().split(":/");
        }
        String tag = "";
        if (streamTag != null && streamTag.length > 0) {
            tag = streamTag[0];
        }
        stats.setSourceTag(tag);
    }


    /**
     * Triggered by the video-rendering-start info event. The flag is set at once, while the view
     * work runs 10 ms later on the handler and is dropped if release clears the handler first.
     */
    private void startPlaybackView() {
        firstFrameShown.set(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                // renderHolder is non-null only when the surface was created before a player
                // existed (see applyRenderHolder), so the deferred binding happens here.
                if (renderHolder != null) {
                    if (mediaPlayer != null)
                        renderHolder.bindPlayer(mediaPlayer);
                    renderHolder = null;
                }
                notifyLoading(false);
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                attachMediaController();
                requestFocus();
            }
        }, 10);
    }

    /**
     * Needs both a player and a controller, which is why setMediaController and startPlaybackView
     * both call it. The controller anchors to the parent when the parent is a View, and is enabled
     * only in a playback state.
     */
    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            View anchorView = this.getParent() instanceof View ?
                    (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(isInPlaybackState());
        }
    }


    /**
     * With no player the holder is stashed for startPlaybackView. A null holder detaches the
     * display. Otherwise the surface is made translucent and bound at once. Any earlier stashed
     * holder is dropped first.
     */
    private void applyRenderHolder(RenderView.Holder holder/*null is allow*/) {
        renderHolder = null;
        if (mediaPlayer == null) {
            renderHolder = holder;
            return;
        }
        if (holder == null) {
            mediaPlayer.setDisplay(null);
            return;
        }
        if (holder.getSurfaceHolder() != null) {
            holder.getSurfaceHolder().setFormat(PixelFormat.TRANSLUCENT);/*支持透明*/
        }
        holder.bindPlayer(mediaPlayer);
    }

    /**
     * Subclass hook, called after the progress ticker stops and before mediaPlayer is cleared, so
     * an override still sees the current player.
     */
    protected void onBeforeRelease() {
        //by default the do nothing
    }

    /**
     * Besides resetting the target state, this drops everything queued on the handler, including a
     * pending first-frame runnable and queued callback replays. openMediaPlayer calls it, so
     * opening a new source discards the old source's handler work.
     */
    public void release() {
        releasePlayer(true, null);/*reset targetState to 0*/
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * mediaPlayer is stopped synchronously and set to null before the release thread starts, so
     * later calls see no player while the old one is torn down. With resetTargetState false a
     * requested state survives. releaseDone is posted after the background release when a player
     * existed, or posted at once when none did. Queued player-event replays are cleared so they
     * cannot reach a later callback.
     */
    public void releasePlayer(boolean resetTargetState, Runnable releaseDone) {
        stopProgressTick();

        onBeforeRelease();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            ReleaseTask closeTask = new ReleaseTask(mediaPlayer, handler, releaseDone);
            mediaPlayer = null;

            AppExecutors.startNamedThreadWithPriority(closeTask, "KewlPlayerVideoHolder_closeVideo", android.os.Process.THREAD_PRIORITY_DEFAULT);
            playerState = PLAYER_STATE_IDLE;
            if (resetTargetState) {
                targetState = PLAYER_STATE_IDLE;
            }
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        } else if (releaseDone != null) {
            handler.post(releaseDone);
        }
        pendingCallbacks.clear();
    }

    /**
     * Works only when the current player is an IjkMediaPlayer; otherwise nothing is copied.
     */
    public void bindStatsToPlayer() {
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            stats.updateFromPlayer((IjkMediaPlayer) mediaPlayer);
        }
    }

    private String srtInfo;

    /**
     * Live sources use mediacodec, with auto-rotate following playerSettings.isPrepared(). Other
     * sources set mediacodec to 0. The overlay format is the text from playerSettings.getTitle(),
     * or RV32 when that is empty.
     */
    private IMediaPlayer createMediaPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        if (playerSettings.isLive() || liveMode) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            if (playerSettings.isPrepared()) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            } else {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            }
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }
        if (playerSettings.isMuted()) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        }
        String overlay_format_str = playerSettings.getTitle();

        if (TextUtils.isEmpty(overlay_format_str)) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                    IjkMediaPlayer.SDL_FCC_RV32);
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", overlay_format_str);
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0);
        // start-on-prepared is set again to 1 further down, and the later value for the same key
        // replaces this one.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        // Next water mark comes from config width and last from config duration, raised to at
        // least the next. For example, width 4000 and duration 2500 give 4000 and 4000.
        long nextHighMS = config.getVideoWidth();
        long lastHighMS = config.getDuration();
        if (lastHighMS < nextHighMS) {
            lastHighMS = nextHighMS;
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "next-high-water-mark-ms", nextHighMS);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "last-high-water-mark-ms", lastHighMS);

        long slowDownMS = config.getVideoHeight();
        long speedUpMS = config.getCurrentPosition();
        // speedUpMS (config current position) is the chase-stop-cache-duration and also the floor
        // a per-host value must exceed.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "chase-stop-cache-duration", speedUpMS);

        if (uri != null) {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                //if the host has its own value, use it as the slowDown point;
                int tmp = config.getOptionValue(host);
                // A host value of 5 becomes 5000 ms. A value of 0 or less, or one that wraps
                // negative when multiplied, fails the positive test and is ignored.
                tmp = (tmp * 1000);
                if (tmp > 0 && tmp > config.getCurrentPosition()) {
                    slowDownMS = tmp;
                    if (mChasingPolicy != null && mChasingPolicy instanceof VolumeFader) {
                        ((VolumeFader) mChasingPolicy).setHighIndex((int) slowDownMS);
                    }
                }
            }
        }

        // Either water mark is lowered to slowDownMS when that is smaller. For example, next 4000,
        // last 8000 and slowDownMS 5000 leave next at 4000 and lower last to 5000.
        if (slowDownMS > 0 && slowDownMS < nextHighMS) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "next-high-water-mark-ms", slowDownMS);
        }
        if (slowDownMS > 0 && slowDownMS < lastHighMS) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "last-high-water-mark-ms", slowDownMS);
        }

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", 0);

        // In fullscreen the player is wrapped in a TextureMediaPlayer. Every Ijk-specific call in
        // this class is guarded by an instanceof IjkMediaPlayer check.
        if (playerSettings.isFullscreen()) {
            return new TextureMediaPlayer(ijkMediaPlayer);
        }
        return ijkMediaPlayer;
    }

    private void checkTextureSupport() {
        textureSupported = playerSettings.isPlaying();
    }

    private void selectRenderMode(boolean useTexture) {
        if (useTexture) {
            setRender(KewlPlayerVideoHolder.RENDER_TEXTURE_VIEW);
        } else {
            setRender(KewlPlayerVideoHolder.RENDER_SURFACE_VIEW);
        }
    }

    /**
     * Order matters. config must be resolved first because the chasing policy reads it, and
     * playerSettings must be set before checkTextureSupport and selectRenderMode because
     * setRenderView reads its aspect value.
     */
    private void initView(Context context, PlayerInfo cfg, boolean useTexture) {
        this.context = context.getApplicationContext();
        // new Handler() binds to the current thread's Looper and throws if that thread has none.
        this.handler = new Handler();

        config = cfg != null ? cfg : m_defaultCfg;

        ViewGroup.LayoutParams lp0 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp0);
        playerSettings = DefaultMediaControl.getInstance();
        if (config.isLooping()) {
            // The first VolumeFader argument is 1000.0f for a seekable config, otherwise the
            // config playback speed.
            mChasingPolicy = new VolumeFader(config.isSeekable() ? 1000.0f : config.getPlaybackSpeed(),
                    config.getVideoHeight(),
                    config.getCurrentPosition());
        } else {
            mChasingPolicy = m_defaultChasingPolicy;
        }

        checkTextureSupport();
        selectRenderMode(useTexture);

        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        playerState = PLAYER_STATE_IDLE;
        targetState = PLAYER_STATE_IDLE;

        setVisibility(View.VISIBLE);
    }

    /**
     * The three capability answers come from playerSettings, not from the player or the source.
     */
    @Override
    public boolean canPause() {
        return playerSettings.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return playerSettings.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return playerSettings.canSeekForward();
    }

    /**
     * Defaults to false, so getChasingPolicy returns the constant 1.0 policy until this is
     * enabled.
     */
    public  void setChasingEnabled(boolean enabled){
        this.chasingEnabled=enabled;
    }

    /**
     * Asks the current IjkMediaPlayer for the stream URL. An empty URL, no player or a non-Ijk
     * player returns the input unchanged.
     */
    public String resolveUrl(String url) {
        String realUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if(mediaPlayer instanceof IjkMediaPlayer){
                realUrl = ((IjkMediaPlayer) mediaPlayer)._getStreamUrl(url);
            }
        }
        return realUrl;
    }

    /**
     * Maps a channel-layout value of 4 to 1 and 3 to 2. Any other layout, missing metadata or no
     * player gives 0.
     */
    public int getAudioChannel() {
        int audioChannel = 0;
        if(mediaPlayer!=null&&mediaPlayer.getMediaInfo().mMeta != null
                && mediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
            if (4 == mediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout) {
                audioChannel = 1;
            } else if (3 == mediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout) {
                audioChannel = 2;
            }
        }
        return audioChannel;
    }

    /**
     * Returns 0 when there is no player or no audio-stream metadata.
     */
    public int getAudioSampleRate() {
        if(mediaPlayer!=null&&mediaPlayer.getMediaInfo().mMeta != null
                && mediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
            return mediaPlayer.getMediaInfo().mMeta.mAudioStream.mSampleRate;
        }
        return 0;
    }

    /**
     * Last percentage from bufferingListener; openMediaPlayer resets it to 0 before each data
     * source is set.
     */
    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    public VolumeCurve getChasingPolicy() {
        return chasingEnabled ? mChasingPolicy : m_defaultChasingPolicy;
    }

    /**
     * Outside a playback state this reports 0, and the player's long position is narrowed to int.
     */
    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public double getCurrentTime() {
        if (isInPlaybackState() && mediaPlayer instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) mediaPlayer).getCurrentTime();
        }
        return 0.0;
    }

    /**
     * -1 means unknown. The first value read in a playback state is cached and returned until
     * another source is opened.
     */
    @Override
    public int getDuration() {
        // The first value read in a playback state is cached; openVideo resets it to -1.
        if (duration == -1) {
            if (isInPlaybackState()) {
                duration = (int) mediaPlayer.getDuration();
            } else {
                return -1;
            }
        }
        return duration;
    }

    public boolean getIsFirstFrame() {
        return firstFrameShown.get();
    }

    /**
     * Reuses one ARGB_8888 bitmap and recreates it when the video size changes. The pixel buffer
     * is w × h × 4 bytes, e.g. 1280 × 720 needs 3,686,400. Pixels are copied only when the native
     * call returns exactly that count; otherwise the bitmap keeps its previous contents. Without
     * an Ijk player the cached bitmap, possibly null, is returned.
     */
    public Bitmap getLastFrame() {
        if (mediaPlayer == null ||
                !(mediaPlayer instanceof IjkMediaPlayer)) {
            return lastFrame;
        }
        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
        int w = ijkPlayer.getVideoWidth();
        int h = ijkPlayer.getVideoHeight();
        if (w > 0 && h > 0) {
            if (lastFrame == null) {
                lastFrame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else if (lastFrame.getWidth() != w || lastFrame.getHeight() != h) {
                recycleLastFrame();
                lastFrame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            int count = w * h * 4;
            byte[] pixels = new byte[count];
            int ret = ijkPlayer.getLastFrame(pixels);
            if (ret == count) {
                lastFrame.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
            }
        }
        return lastFrame;
    }

    /**
     * Builds a multi-line debug text from stats and player counters. Without an IjkMediaPlayer it
     * returns an empty string.
     */
    public String getPlayerInfoText() {
        StringBuilder sb = new StringBuilder();
        if (mediaPlayer == null ||
                !(mediaPlayer instanceof IjkMediaPlayer)) {
            return sb.toString();
        }
        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
        long cacheDuration = ijkPlayer.getVideoCachedDuration();
        long cachedPackets = ijkPlayer.getVideoCachedPackets();
        long cachedBytes = ijkPlayer.getVideoCachedBytes();
        boolean estimated = false;
        // When the player reports no cached duration but holds packets, it is estimated as packets
        // / output fps in ms and flagged with "(*)". For example, 50 packets at 25 fps give 2000
        // ms.
        if (cacheDuration == 0 && cachedPackets > 0 && cachedBytes > 0) {
            float fps = ijkPlayer.getVideoOutputFramesPerSecond();
            if (fps > 0) {
                cacheDuration = Math.round(1000.0 * cachedPackets / fps);
                estimated = true;
            }
        }

        // Both times are measured from stats start; negative results print as 0.
        long sourceLoad = stats.getPreparedTime() - stats.getStartTime();
        long firstFrame = stats.getVideoRenderStartTime() - stats.getStartTime();
        sb.append("url:").append(stats.getSourceUrl()).append('\n');
        sb.append("sourceLoad:").append(sourceLoad > 0 ? sourceLoad : 0).append(" ms").append("， firstFrame:")
                .append(firstFrame > 0 ? firstFrame : 0).append(" ms").append(stats.getSrtPacketLossTotal()).append('\n');
        sb.append("blockcnt:").append(stats.getBufferingCount()).append(" blocktime:")
                .append(stats.getTotalBufferingTime()).append('\n');
        sb.append("aDrop:").append(stats.getAudioAbandonCount()).append(" vDrop:")
                .append(stats.getVideoAbandonCount()).append(" w:")
                .append(ijkPlayer.getVideoWidth()).append(" h:")
                .append(ijkPlayer.getVideoHeight()).append('\n');
        sb.append("CACHE:").append("A = ").append(ijkPlayer.getAudioCachedDuration()).append(" ms, ")
                .append(ijkPlayer.getAudioCachedPackets()).append(" packets, ")
                .append(ijkPlayer.getAudioCachedBytes()).append(" bytes")
                .append('\n');
        sb.append("CACHE:").append("V = ").append(cacheDuration).append(" ms")
                .append(estimated ? "(*)" : "")
                .append(", ").append(cachedPackets).append(" packets, ")
                .append(cachedBytes).append(" bytes").append('\n');
        sb.append("FPS(Decode/Output) = ").append(ijkPlayer.getVideoDecodeFramesPerSecond())
                .append(" / ").append(ijkPlayer.getVideoOutputFramesPerSecond()).append('\n');
        sb.append("TOTAL:").append("A = ").append(ijkPlayer.getAudioPacketCount())
                .append(" packets, ")
                .append(ijkPlayer.getAudioPacketSize()).append(" bytes").append('\n');
        sb.append("TOTAL:").append("V = ").append(ijkPlayer.getVideoPacketCount())
                .append(" packets, ")
                .append(ijkPlayer.getVideoPacketSize()).append(" bytes").append('\n');
        sb.append("tcpSpeed = ").append(formatSpeed(ijkPlayer.getTcpSpeed(), 1000)).append('\n');
        long tb = ijkPlayer.getAudioPacketSize()
                + ijkPlayer.getVideoPacketSize();
        double bps = stats.getTrafficBitrate();
        sb.append("TOTAL:").append("A+V = ").append(tb)
                .append(" bytes, ")
                .append(bps).append(" bps").append('\n');
        // EAGAIN reads per 10000 read tries, e.g. 30 of 1200 tries give 250/10000. With no tries
        // the ratio prints 0.
        sb.append("EAGAIN = ").append(ijkPlayer.getReadEAGAIN())
                .append(", ").append(ijkPlayer.getPacketReadTries() > 0 ?
                (int) (((double) ijkPlayer.getReadEAGAIN()) * 10000 / ijkPlayer.getPacketReadTries()) : 0)
                .append("/10000")
                .append('\n');
        sb.append("LIVE_DELAY = ").append(stats.getLatestEventLatency() > 0 ?
                stats.getLatestEventLatency() : "N/A").append(" ms").append('\n');
        return sb.toString();
    }

    public int getRotationDegree() {
        return rotationDegree;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState()
                && mediaPlayer.isPlaying();
    }

    public PlaybackStats getStats() {
        return stats;
    }

    /**
     * Set by the prepared and size-changed callbacks; 0 until a size is known.
     */
    public int getmVideoHeight() {
        return videoHeight;
    }

    public int getmVideoWidth() {
        return videoWidth;
    }

    public boolean isTextureSupported() {
        return textureSupported;
    }

    public void setShowLoading(boolean showLoading) {
        this.loadingEnabled = showLoading;
    }

    /**
     * True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a player present. Position,
     * seek and start calls use it to decide between acting now and deferring.
     */
    public boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                playerState != PLAYER_STATE_ERROR &&
                playerState != PLAYER_STATE_IDLE &&
                playerState != PLAYER_STATE_PREPARING
        );
    }

    /**
     * Compares against the requested URI, not the proxy URL actually played, and needs a current
     * player.
     */
    public boolean isCurrentUri(String url) {
        return mediaPlayer != null
                && uri != null
                && uri.toString().equals(url);
    }


    ////////////////////////// handle audio data //////////////////////////
    private IjkMediaPlayer.OnAudioDataOutputListener audioDataListener;

    public void setAudioDataListener(IjkMediaPlayer.OnAudioDataOutputListener listener) {
        audioDataListener = listener;
    }

    /**
     * The native player calls this with event codes. Each known code either updates stats from the
     * Bundle or writes results back into the same Bundle. It returns true for the handled codes
     * and false otherwise.
     */
    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        switch (what) {
            case 74496: {
                if (args != null) {
                    stats.onDnsStart(args.getString("hostname", ""));
                }
                break;
            }
            case 74497: {
                if (args != null) {
                    stats.onDnsEnd(args.getString("hostname", ""),
                            (args.getInt("error") == 0),
                            args.getString("ip", ""));
                }
                break;
            }
            case 73730: {
                if (args != null) {
                    stats.onTcpConnect(args.getInt("error") == 0,
                            args.getString("ip", ""),
                            args.getInt("port"));
                }
                break;
            }
            case 74244: {
                if (args != null) {
                    stats.addTcpBytesReceived(args.getInt("bytes"));
                }
                break;
            }

            case 75008: {
                stats.onRtmpFirstAudioPacket();
                break;
            }
            case 75009: {
                stats.onRtmpFirstVideoPacket();
                break;
            }
            case 74752: {
                if (args != null) {
                    String eventStr = args.getString("info");
                    if (!TextUtils.isEmpty(eventStr)) {
                        stats.onKeyframeEvent(eventStr);
                    }
                }
                break;
            }
            case 75264: { // resolve a host for the native layer
                if (args != null) {
                    String domain = args.getString("query_arg");
                    int n = 0;
                    String s = "";
                    if (!TextUtils.isEmpty(domain)) {
                        // The address is narrowed from long to int, and result is 1 only when it
                        // is nonzero. An empty domain or a lookup returning 0 answers result 0.
                        n = (int) DnsPrefetcher.getInstance().getIpLong(domain);
                        s = DnsPrefetcher.getInstance().getHostAddress(domain);
                    }
                    args.putInt("result", n == 0 ? 0 : 1);
                    args.putInt("result_int1", n);
                    args.putInt("result_int2", 0);
                    args.putInt("result_int3", 0);
                    args.putString("result_data", s != null ? s : "");
                }
                break;
            }

            case 75265: { // playback rate advice for chasing the live edge
                if (args != null) {
                    int duration = args.getInt("query_int1");
                    // query_int1 and the current lock flag go to the active policy, which proposes
                    // a rate.
                    float rv = getChasingPolicy().getVolumeScale(duration, rateLocked);
                    if (rv != playbackRate) {
                        Date nowDate = new Date();
                        long nowTS = nowDate.getTime();

                        float distToNormal = Math.abs(playbackRate - 1.0f);
                        long lockDuration = 60 * 1000;
                        // A move away from a normal rate (within 0.001 of 1.0) is refused if it
                        // comes within 60 s of the last accepted change. In that case rv falls
                        // back to the current rate and the lock clears. Example: rate 1.0, last
                        // change 20 s ago, proposal 1.2 gives reply 1000. At 70 s the proposal is
                        // accepted, giving reply 1200 with the lock set. Leaving a non-normal rate
                        // is not held back.
                        if (distToNormal <= 0.001f &&
                                nowTS < lastRateChangeTime + lockDuration) {
                            rateLocked = false;
                            rv = playbackRate;
                        } else {
                            rateLocked = true;
                            playbackRate = rv;
                            lastRateChangeTime = nowTS;
                        }
                    }
                    args.putInt("result", 1);
                    // The rate is sent as thousandths, e.g. 1.25 becomes 1250.
                    args.putInt("result_int1", (int) (rv * 1000));
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onAudioDataOutput(int size, int channel, ByteBuffer data) {
        if (audioDataListener != null) {
            audioDataListener.onAudioDataOutput(size, channel, data);
        }
    }


    ////////////////////////// for player ui //////////////////////////
    public static final int RENDER_NONE = 0;
    /**
     * Codes accepted by setRender; selectRenderMode picks between the surface and texture codes.
     */
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * Actual player states stored in playerState and requested states stored in targetState.
     */
    private static final int PLAYER_STATE_ERROR = -1;
    private static final int PLAYER_STATE_IDLE = 0;
    private static final int PLAYER_STATE_PREPARING = 1;
    private static final int PLAYER_STATE_PREPARED = 2;
    private static final int PLAYER_STATE_PLAYING = 3;
    private static final int PLAYER_STATE_PAUSED = 4;
    private static final int PLAYER_STATE_PLAYBACK_COMPLETED = 5;


    private int playerState = PLAYER_STATE_IDLE;

    /**
     * Applied by onPrepared, or directly by setPlayCache, only when at least 1000 ms.
     */
    private int playCacheMs = 0;

    /**
     * What callers last asked for. onPrepared and onSurfaceChanged start playback when it is
     * PLAYING.
     */
    private int targetState = PLAYER_STATE_IDLE;

    /**
     * The source as given, kept even when a proxy URL is played.
     */
    private Uri uri;

    private boolean chasingEnabled;
    private Map<String, String> headers;

    /**
     * Never null after initView or setPlayerSettings, which fall back to the DefaultMediaControl
     * instance.
     */
    public MediaControl playerSettings;
    /**
     * Surface holder created before any player existed, bound in startPlaybackView.
     */
    private RenderView.Holder renderHolder;

    private IMediaPlayer mediaPlayer = null;
    private RenderView renderView;
    private PlayerEventListener callback;
    private MediaControllerView mediaController;
    private MuteListener loadingCallback;
    private PlayerLifecycle bufferingCallback;
    /**
     * Replay runnables for player events raised while no callback was set; setCallback drains them
     * on the handler and releasePlayer clears them. 10 is only the initial capacity.
     */
    private ArrayList<Runnable> pendingCallbacks = new ArrayList<>(10);
    /**
     * Listener installed by the queued runnable from setCallback when the replay runs.
     */
    private PlayerEventListener pendingCallback;
    private ArrayList<Runnable> pendingLoadingCallbacks = new ArrayList<>(10);
    private MuteListener pendingLoadingCallback;

    /**
     * Seek requested outside a playback state, applied by onPrepared or onSurfaceChanged; 0 means
     * none.
     */
    private int seekPosition;
    private int duration = -1;
    private int videoWidth;
    private int videoHeight;
    /**
     * Updated only by the size-changed listener, so onPrepared passes whatever values that
     * listener stored last.
     */
    private int videoSarNum;
    private int videoSarDen;
    /**
     * Surface size from onSurfaceChanged, compared with the video size when the render view waits
     * for a resize.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean srtEnabled = false;

    private IMediaPlayer.OnVideoSizeChangedListener screenChangedListener;

    private boolean loadingEnabled = true;

    /**
     * Sets "nosound" to 1 when the argument is true. createMediaPlayer sets it to 0 for every new
     * player, so this does not carry over.
     */
    public void setNoSound(boolean isSound) {
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", isSound ? 1 : 0);
        }
    }

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
            videoWidth = iMediaPlayer.getVideoWidth();
            videoHeight = iMediaPlayer.getVideoHeight();
            videoSarNum = iMediaPlayer.getVideoSarNum();
            videoSarDen = iMediaPlayer.getVideoSarDen();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoLand(videoWidth >= videoHeight);
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                requestLayout();
                if (screenChangedListener != null)
                    screenChangedListener.onVideoSizeChanged(iMediaPlayer, i, i1, i2, i3);
            }
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer player) {
            // PREPARED makes isInPlaybackState true, so the seekTo below acts immediately and
            // clears seekPosition.
            playerState = PLAYER_STATE_PREPARED;
            if(mediaPlayer instanceof IjkMediaPlayer && playCacheMs >= 1000){
                ((IjkMediaPlayer)mediaPlayer)._setPlayCache(playCacheMs);
            }

            stats.onPrepared();

            notifyPrepared();

            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();

            int seekToPosition = seekPosition;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    // This branch is empty. When the render view waits for a resize and the
                    // surface and video sizes differ, starting is left to onSurfaceChanged. With
                    // no render view and a nonzero size, nothing starts here.
                    if (renderView.shouldWaitForResize() &&
                            (surfaceWidth != videoWidth || surfaceHeight != videoHeight)) {
                    } else if (targetState == PLAYER_STATE_PLAYING) {
                        start();
                    }
                }
            } else if (targetState == PLAYER_STATE_PLAYING) {
                start();
            }
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Captures the last frame while the finished player still holds it.
            getLastFrame();

            stopProgressTick();
            playerState = PLAYER_STATE_PLAYBACK_COMPLETED;
            // Both states become COMPLETED, so isInPlaybackState stays true and surface changes do
            // not restart playback because the target is no longer PLAYING.
            targetState = PLAYER_STATE_PLAYBACK_COMPLETED;
            notifyPlayerEnd();
        }
    };

    private IMediaPlayer.OnInfoListener infoListener =
            new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int arg1, int extra) {
                    // Every info code reaches the listener before stats are updated, and the
                    // method returns true for all codes.
                    KewlPlayerVideoHolder.this.notifyPlayerInfo(arg1, extra);
                    switch (arg1) {
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                            stats.onBufferingStart();
                            // bufferingCallback hears buffering start and end only while stats
                            // reports video playing.
                            if (stats.isVideoPlaying() && bufferingCallback != null) {
                                bufferingCallback.onStop2();
                            }
                            break;
                        }
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                            stats.endBuffering();
                            if (stats.isVideoPlaying() && bufferingCallback != null) {
                                bufferingCallback.onStart2();
                            }
                            break;
                        }
                        case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED: {
                            rotationDegree = extra;
                            if (renderView != null)
                                renderView.setVideoRotation(extra);
                            break;
                        }
                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START: {
                            stats.onAudioRenderStart();
                            break;
                        }
                        // Video rendering start triggers the delayed view work and records the
                        // render time used by the firstFrame figure in the debug text.
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                            KewlPlayerVideoHolder.this.startPlaybackView();
                            stats.onVideoRenderStart();
                            break;
                        }
                        case 10101: {
                            stats.onFirstAudioPacket();
                            break;
                        }
                        case 10102: {
                            stats.onFirstVideoPacket();
                            break;
                        }
                    }
                    return true;
                }
            };

    private IMediaPlayer.OnErrorListener errorListener =
            new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int frameworkErr, int implErr) {
                    // Both states become ERROR, so isInPlaybackState is false and later start or
                    // seek calls are only recorded.
                    playerState = PLAYER_STATE_ERROR;
                    targetState = PLAYER_STATE_ERROR;

                    // The loading indicator is hidden here only when loading display is enabled.
                    if (loadingEnabled) {
                        notifyLoading(false);
                    }
                    notifyPlayerError(frameworkErr, implErr);
                    return true;
                }
            };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    mCurrentBufferPercentage = percent;
                }
            };

    /**
     * Each callback ignores holders from a render view that is no longer current, so a replaced
     * view cannot bind or detach the player.
     */
    private RenderView.Callback surfaceCallback = new RenderView.Callback() {
        @Override
        public void onSurfaceCreated(@NonNull RenderView.Holder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                return;
            }
            applyRenderHolder(holder);
        }

        @Override
        public void onSurfaceDestroyed(@NonNull RenderView.Holder holder) {
            if (holder.getRenderView() != renderView) {
                return;
            }
            clearDisplay();
        }

        @Override
        public void onSurfaceChanged(@NonNull RenderView.Holder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                return;
            }
            // Playback starts here only when the target is PLAYING and either the view does not
            // wait for a resize or the surface matches the video size. A pending seek is applied
            // first.
            surfaceWidth = w;
            surfaceHeight = h;
            boolean isValidState = (targetState == PLAYER_STATE_PLAYING);
            boolean hasValidSize = !renderView.shouldWaitForResize() || (
                    videoWidth == w && videoHeight == h
            );
            if (mediaPlayer != null && isValidState && hasValidSize) {
                int seekToPosition = seekPosition;
                if (seekToPosition != 0) {
                    seekTo(seekToPosition);
                }
                start();
            }
            // The display is forced on every surface change when the player is an IjkMediaPlayer,
            // whether or not playback started.
            if (mediaPlayer instanceof IjkMediaPlayer) {
                ((IjkMediaPlayer) mediaPlayer)._setForceDisplay();
            }
        }
    };

    @Override
    public int getAudioSessionId() {
        // Reports session 0 regardless of the player.
        return 0;
    }

    /**
     * Applied at once only in PREPARED or PLAYING and only for values of at least 1000 ms, but
     * always stored for the next onPrepared. For example, 500 is stored but never applied.
     */
    public void setPlayCache(int bufferTime) {
        if(playerState == PLAYER_STATE_PREPARED
                || playerState == PLAYER_STATE_PLAYING){
            if(mediaPlayer instanceof IjkMediaPlayer && bufferTime >= 1000){
                ((IjkMediaPlayer)mediaPlayer)._setPlayCache(bufferTime);
            }
        }

        playCacheMs = bufferTime;
    }

    /**
     * Kept across sources opened by this holder and recreated only when the video size changes.
     */
    private Bitmap lastFrame;//存放每个player的最后一帧
    /**
     * Cleared before each prepareAsync and set when video rendering starts; read by
     * getIsFirstFrame.
     */
    private AtomicBoolean firstFrameShown = new AtomicBoolean(false);


    /**
     * With nothing queued the listener is installed at once. Otherwise installation and replay are
     * posted to the handler, and each queued runnable calls its notify method again, which now
     * reaches the new listener in the original order.
     */
    public void setCallback(PlayerEventListener l) {
        if (pendingCallbacks.size() == 0) {
            callback = l;
        } else {
            pendingCallback = l;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback = pendingCallback;
                    pendingCallback = null;
                    while (pendingCallbacks.size() != 0) {
                        Runnable r = pendingCallbacks.get(0);
                        pendingCallbacks.remove(0);
                        r.run();
                    }
                }
            });
        }
    }

    /**
     * Same scheme as setCallback for loading notifications, which arrive through setMuted on the
     * installed listener.
     */
    public void setLoadingCallback(MuteListener load) {
        if (pendingLoadingCallbacks.size() == 0) {
            loadingCallback = load;
        } else {
            pendingLoadingCallback = load;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingCallback = pendingLoadingCallback;
                    pendingLoadingCallback = null;
                    while (pendingLoadingCallbacks.size() != 0) {
                        Runnable r = pendingLoadingCallbacks.get(0);
                        pendingLoadingCallbacks.remove(0);
                        r.run();
                    }
                }
            });
        }
    }

    /**
     * Applies only when the URI ends in ".mp4", ignoring case, and only to the current player. The
     * argument is passed straight to setLooping.
     */
    public void setLooping(boolean isFullscreen) {
        if (uri == null || !uri.toString().toLowerCase().endsWith(".mp4")) {
            return;
        }
        if (mediaPlayer != null) {
            this.mediaPlayer.setLooping(isFullscreen);
        }
    }

    /**
     * The old controller is hidden before being replaced; attaching takes effect only once a
     * player exists.
     */
    public void setMediaController(MediaControllerView controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    /**
     * Moves this view from its current parent into root; the parent is cast to ViewGroup.
     */
    public void setParentView(ViewGroup root) {
        ViewGroup viewGroup = (ViewGroup) this.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
        root.addView(this);
    }

    /**
     * Null restores the default singleton. The current render view keeps the aspect value it was
     * given earlier.
     */
    public void setPlayerSettings(MediaControl settings) {
        this.playerSettings = settings;
        if (settings == null) {
            this.playerSettings = DefaultMediaControl.getInstance();
        }
    }

    /**
     * Each call builds a new render view. A texture view is bound to an existing player
     * immediately and given its size, sample aspect and the aspect value from playerSettings.
     * Unknown codes do nothing.
     */
    public void setRender(int render) {
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_SURFACE_VIEW: {
                SurfaceRenderView sv = new SurfaceRenderView(getContext());
                setRenderView(sv);
            }
            break;
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView tv = new TextureRenderView(getContext());
                if (mediaPlayer != null) {
                    tv.getSurfaceHolder().bindPlayer(mediaPlayer);
                    tv.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    tv.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    tv.setAspectRatio(playerSettings.getBufferPercentage());
                }
                setRenderView(tv);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The old view is detached from the player and its callback removed before the view leaves the
     * layout, so its surface teardown does not reach this holder. Null only removes. A new view is
     * centered at wrap_content and gets the known size, sample aspect and rotation, and its
     * callback is added after it joins the layout.
     */
    public void setRenderView(RenderView renderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(surfaceCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        renderView.setAspectRatio(playerSettings.getBufferPercentage());
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
        }
        if (videoSarNum > 0 && videoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }

        View renderUIView = this.renderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        this.renderView.addRenderCallback(surfaceCallback);
        this.renderView.setVideoRotation(rotationDegree);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Opens without extra headers.
     */
    public void setVideoURI(Uri uri) {
        openVideo(uri, null);
    }

    /**
     * Both z-order setters act only on a SurfaceRenderView; with a texture view they do nothing.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (renderView != null && renderView instanceof SurfaceRenderView) {
            ((SurfaceRenderView) renderView).setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    public void setZOrderOnTop(boolean onTop) {
        if (renderView != null && renderView instanceof SurfaceRenderView) {
            ((SurfaceRenderView) renderView).setZOrderOnTop(onTop);
        }
    }

    public void setmScreenChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        this.screenChangedListener = listener;
    }

    /**
     * The player starts only in a playback state, but the target becomes PLAYING either way, so an
     * early start is carried out when preparation or the surface allows. openMediaPlayer resets
     * the target, so call this after setting the source. An IllegalStateException is dropped,
     * leaving both states and the ticker unchanged.
     */
    @Override
    public void start() {
        try {
            if (isInPlaybackState()) {
                mediaPlayer.start();
                playerState = PLAYER_STATE_PLAYING;
            }
            targetState = PLAYER_STATE_PLAYING;

            startProgressTick();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * With no loading listener the request is queued even when no player exists, and
     * setLoadingCallback replays it.
     */
    private void notifyLoading(final boolean show) {
        if (loadingCallback == null) {
            pendingLoadingCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    notifyLoading(show);
                }
            });
        } else {
            loadingCallback.setMuted(show);
        }
    }

    /**
     * Player events are queued only while a player exists; with neither a callback nor a player
     * they are dropped. The error, info and prepared notifications follow the same rule.
     */
    private void notifyPlayerEnd() {
        if (callback == null) {
            if (mediaPlayer == null) {
                return;/*may already destroyed*/
            }
            pendingCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    notifyPlayerEnd();
                }
            });
        } else {
            callback.onPlayerEnd();
        }
    }

    private void notifyPlayerError(final int arg1, final int arg2) {
        // The two error codes are stored through setDroppedFrames and setDecodedFrames on every
        // attempt, including replays.
        if(stats != null){
             stats.setDroppedFrames(arg1);
             stats.setDecodedFrames(arg2);
        }

        if (callback == null) {
            if (mediaPlayer == null) {
                return;/*may already destroyed*/
            }
            pendingCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    notifyPlayerError(arg1, arg2);
                }
            });
        } else {
            // Even with a callback set, the error is delivered only while a player exists.
            if (mediaPlayer != null) {
                callback.onPlayerError(arg1, arg2);
            }
        }
    }

    private void notifyPlayerInfo(final int arg1, final int arg2) {
        if (callback == null) {
            if (mediaPlayer == null) {
                return;/*may already destroyed*/
            }
            pendingCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    notifyPlayerInfo(arg1, arg2);
                }
            });
        } else {
            callback.onPlayerInfo(arg1, arg2);
        }
    }

    /**
     * Ticks are not queued; without a callback they are dropped.
     */
    private void notifyPlayingTick(final long currentPosition, final long duration) {
        if (callback != null) {
            callback.onPlayerPlayingTick(currentPosition, duration);
        }
    }

    private void notifyPrepared() {
        if (callback == null) {
            if (mediaPlayer == null) {
                return;/*may already destroyed*/
            }
            pendingCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    notifyPrepared();
                }
            });
        } else {
            callback.onPlayerPrepared();
        }
    }

    /**
     * Order matters. release runs first, clearing handler work, queued events and the target
     * state. Listeners, native hooks, SRT settings and the proxy are then applied before the data
     * source is set. An IOException sets both states to ERROR and reports MEDIA_ERROR_UNKNOWN
     * through errorListener without preparing.
     */
    private void openMediaPlayer() {
        setVisibility(View.VISIBLE);
        release();
        mediaPlayer = createMediaPlayer();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);

        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(this);
            ((IjkMediaPlayer) mediaPlayer).setOnAudioDataOutputListener(this);
        }

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setPlayWithSrt(srtEnabled, srtInfo);
        Uri proxyUri = uri;
        if (useProxy) {
            // uri must be non-null here when a proxy is in use.
            String proxyUrl = PreloadManager.getInstance(context).getProxyUrl(uri.toString());
            if (!TextUtils.isEmpty(proxyUrl)) {
                proxyUri = Uri.parse(proxyUrl);
            }
        }

        try {
            mCurrentBufferPercentage = 0;
            // Above Ice Cream Sandwich the context/URI/headers overload is used; otherwise the
            // plain string form is used and headers are not passed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaPlayer.setDataSource(context, proxyUri, headers);
            } else {
                mediaPlayer.setDataSource(proxyUri.toString());
            }
        } catch (IOException ex) {
            playerState = PLAYER_STATE_ERROR;
            targetState = PLAYER_STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        firstFrameShown.set(false);
        // prepareAsync returns before preparation finishes, and preparedListener later moves the
        // state from PREPARING to PREPARED.
        mediaPlayer.prepareAsync();

         stats.reset();
         stats.onStart();

        // A missing URI is passed as an empty string, which updateStatsForUrl leaves unresolved
        // with an empty tag.
        updateStatsForUrl((uri != null ? uri.toString() : ""));
        playerState = PLAYER_STATE_PREPARING;
    }


    /**
     * Recycles the bitmap unless it is already recycled, then drops the reference so getLastFrame
     * allocates a new one.
     */
    private void recycleLastFrame() {
        if (lastFrame != null && !lastFrame.isRecycled()) {
            lastFrame.recycle();
        }
        lastFrame = null;
    }


    /**
     * Detaches the player from its surface; called when the current render surface is destroyed.
     */
    public void clearDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * The player pauses only if it is currently playing, but the target is always set to PAUSED so
     * later prepared or surface callbacks do not start playback. The progress ticker keeps
     * running.
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playerState = PLAYER_STATE_PAUSED;
            }
        }
        targetState = PLAYER_STATE_PAUSED;
    }

    /**
     * Outside a playback state the position is stored. For example, seekTo(5000) before
     * preparation makes onPrepared seek to 5000 and clear the stored value.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    public void setBufferingCallback(PlayerLifecycle bufferingCallback) {
        this.bufferingCallback = bufferingCallback;
    }

    private int mCurrentBufferPercentage;

    ////////////// for speed chasing
    private boolean rateLocked;
    /**
     * Last accepted playback rate, starting at normal speed 1.0.
     */
    private float playbackRate = 1.0f;
    /**
     * Wall-clock ms of the last accepted rate change. Starting at 0 means the first change is
     * never held by the 60 s window.
     */
    private long lastRateChangeTime = 0;
    /**
     * A VolumeFader when the config is looping, otherwise the constant policy. Used only while
     * chasing is enabled.
     */
    private VolumeCurve mChasingPolicy;

}
