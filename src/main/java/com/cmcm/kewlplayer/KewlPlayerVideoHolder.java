/*
 * Hosts one ijkplayer-backed IMediaPlayer in a FrameLayout together with a render view. It runs
 * the player through idle, preparing, prepared, playing and paused states and serves a
 * MediaController through MediaController.MediaPlayerControl. openVideo releases any earlier
 * player, builds a new one in createPlayer from the settings and configuration, attaches listener
 * objects that call back into the holder through its static dispatch, set and get helpers, and
 * starts asynchronous preparation. Player events go straight to mCallback or mLoadingCallback, or
 * wait as runnables in the pending lists until a callback arrives. Native invoke events update
 * KewlPlayerVideoPlayStats and answer DNS and chasing-speed queries, and stopPlayback releases the
 * player on a separate thread.
 */
package com.cmcm.kewlplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import player.holder.internal.BufferingUpdateListener;
import player.holder.internal.CallbackDispatch;
import player.holder.internal.CompletionListener;
import player.holder.internal.DefaultChasingPolicy;
import player.holder.internal.DefaultConfiguration;
import player.holder.internal.ErrorListener;
import player.holder.internal.InfoListener;
import player.holder.internal.LoadingCallbackDispatch;
import player.holder.internal.LoadingShowDispatch;
import player.holder.internal.PlayerEndDispatch;
import player.holder.internal.PlayerErrorDispatch;
import player.holder.internal.PlayerInfoDispatch;
import player.holder.internal.PreparedDispatch;
import player.holder.internal.PreparedListener;
import player.holder.internal.RenderCallback;
import player.holder.internal.RenderingStartRunnable;
import player.holder.internal.TimerTickRunnable;
import player.holder.internal.VideoSizeListener;

import com.cm.network.dns.LiveDnsCache;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.example.widget.media.IMediaController;
import tv.danmaku.ijk.media.example.widget.media.IRenderView;
import tv.danmaku.ijk.media.example.widget.media.SurfaceRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

/**
 * Besides MediaPlayerControl, the holder is the player's native-invoke and audio-output listener,
 * and openVideo registers it with every IjkMediaPlayer it creates.
 */
public class KewlPlayerVideoHolder extends FrameLayout
    implements MediaController.MediaPlayerControl,
    IjkMediaPlayer.OnNativeInvokeListener,
    IjkMediaPlayer.OnAudioDataOutputListener {
    
    public static String TAG = "KewlPlayerVideoView";
    
    /**
     * isInPlaybackState tests mCurrentState against the literals -1, 0 and 1, which equal the
     * ERROR, IDLE and PREPARING values here, so renumbering these constants means changing that
     * check too.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    /**
     * Set only by initLibraries, after the native libraries have been loaded and the native log
     * level has been set.
     */
    public static boolean sLibrariesLoaded;
    public static boolean mIsInner;
    /**
     * Holders parked by marshall, keyed by their URI string or, when there is none, by their
     * hashCode. removeManagedHolder takes an entry out and releaseAllPlayers closes and drops all
     * of them.
     */
    public static ConcurrentHashMap<String, Object> mManagedHolders = new ConcurrentHashMap<>();
    
    /**
     * Writes the state straight into the field with no check on the value, and returns it so that
     * callers can use the assignment inline.
     */
    public static int setCurrentState(KewlPlayerVideoHolder holder, int state) {
        holder.mCurrentState = state;
        return state;
    }
    /**
     * Receives player events directly. While it is null, onPlayerEnd, onPlayerError, onPlayerInfo
     * and onPlayerPrepared queue runnables in mPendingRunnables.
     */
    public IKewlPlayerCallback mCallback;
    /**
     * Holds the callback passed to setCallback while queued events still wait, until the posted
     * CallbackDispatch runs.
     */
    public IKewlPlayerCallback mPendingCallback;
    public IKewlPlayerLoadingCallback mLoadingCallback ;
    /**
     * The loading-indicator counterpart of mPendingCallback, set by setLoadingCallback while
     * mPendingLoadingRunnables is not empty.
     */
    public IKewlPlayerLoadingCallback mPendingLoadingCallback;
    public IKewlPlayerBufferingCallback mBufferingCallback;


    // mCurrentState is the player's current state.
    // mTargetState is the state that a method caller intends to reach.
    // For instance, regardless the player's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    public int mCurrentState = STATE_IDLE;
    public int mTargetState = STATE_IDLE;

    /**
     * Null before the first openVideo and from stopPlayback onward. Most methods check for null,
     * or use isInPlaybackState, before they touch it.
     */
    public IMediaPlayer mMediaPlayer = null;

    // All the stuff we need for playing and showing a video
    public IRenderView                 mRenderView;

    /**
     * Events that arrived while mCallback was null, stored in arrival order. stopPlayback clears
     * the list, so queued events from a closed player are never delivered. The 10 is only the
     * initial capacity.
     */
    public ArrayList<Runnable> mPendingRunnables = new ArrayList<>(10);
    /**
     * Loading show and hide events queued while mLoadingCallback is null. stopPlayback does not
     * clear this list.
     */
    public ArrayList<Runnable> mPendingLoadingRunnables = new ArrayList<>(10);

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Set through the static setVideoWidth, setVideoHeight and SAR helpers. setRenderView passes
     * them to a new render view only when both values in a pair are positive.
     */
    public int             mVideoWidth;
    public int             mVideoHeight;
    public int             mVideoSarNum;
    public int             mVideoSarDen;

    public int             mSurfaceWidth;
    public int             mSurfaceHeight;
    public IRenderView.ISurfaceHolder mSurfaceHolder;
    public IMediaController mMediaController;
    public int             mSeekWhenPrepared;  // recording the seek position while preparing
    /**
     * The last value given to setPlayCache. It is kept even when it was not passed on to the
     * native player.
     */
    public int             mPlayCache = 0;
    public int             mBufferPercentage;

    public Uri             mUri;
    public Context mAppContext;

    public IMediaPlayer.OnVideoSizeChangedListener mScreenChangedListener;

    public IKewlPlayerSettings mSettings;

    /**
     * -1 means the duration has not been read yet. getDuration caches the first value it reads in
     * a playback state, and setVideoURI resets it to -1.
     */
    public int             mDuration = -1;
    public boolean mUseSrt = false;
    /**
     * One stats object for the holder's whole life. openVideo resets it and marks the start for
     * each new stream.
     */
    public KewlPlayerVideoPlayStats mPlayStats = new KewlPlayerVideoPlayStats();
  
    /**
     * The listener objects get this holder in their constructors. openVideo attaches the same
     * instances to every new player.
     */
    public IMediaPlayer.OnVideoSizeChangedListener mVideoSizeListener = new VideoSizeListener(this);
  
    public IMediaPlayer.OnPreparedListener mPreparedListener = new PreparedListener(this);
  
    public IMediaPlayer.OnCompletionListener mCompletionListener = new CompletionListener(this);
  
    public IMediaPlayer.OnInfoListener mInfoListener = new InfoListener(this);
  
    public IMediaPlayer.OnErrorListener mErrorListener = new ErrorListener(this);
  
    public IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new BufferingUpdateListener(this);
  
    public IKewlPlayerConfiguration mConfig;

    public int getRotationDegree() {
        return mRotationDegree;
    }

    public int mRotationDegree;

    
    /**
     * Reads the sample rate from the player's media-info metadata. It returns 0 when there is no
     * player, no metadata or no audio stream.
     */
    public int getAudioSampleRate() {
        int sampleRate = 0;
        if (mMediaPlayer != null &&mMediaPlayer.getMediaInfo().mMeta != null && mMediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
            sampleRate = mMediaPlayer.getMediaInfo().mMeta.mAudioStream.mSampleRate;

        }
        return sampleRate;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Turns the audio stream's channel layout into a channel count. A layout value of 4 gives 1
     * and a value of 3 gives 2. Any other layout, a missing player or missing audio metadata gives
     * 0.
     */
    public int getAudioChannel() {
        int channel = 0;
        if (mMediaPlayer != null && mMediaPlayer.getMediaInfo().mMeta != null && mMediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
            if (4 == mMediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout) {
                channel = 1;//单声道
            } else if (3 == mMediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout) {
                channel = 2;//双声道
            }
        }
        return channel;
    }

    public IRenderView.IRenderCallback mRenderCallback = new RenderCallback(this);

    /**
     * When no callback is set, the event becomes a PlayerEndDispatch in mPendingRunnables, but
     * only while a player exists. An event that comes in after stopPlayback has nulled
     * mMediaPlayer is dropped.
     */
    public final void onPlayerEnd() {
        if (mCallback == null) {
            if (mMediaPlayer == null)
                return;
            mPendingRunnables.add(new PlayerEndDispatch(this));
        } else {
            mCallback.onPlayerEnd();
        }
    }

    /**
     * Hands its flag on as useProxyCache and passes false as the render flag. Holders built this
     * way therefore always get the SurfaceView-based render view.
     */
    public KewlPlayerVideoHolder(
        Context context, IKewlPlayerConfiguration config, boolean settingsFlag) {
        this(context, config, settingsFlag, false);
    }

    @SuppressWarnings("WeakerAccess")
    public KewlPlayerVideoHolder(Context context, IKewlPlayerConfiguration config, boolean useProxyCache, boolean settingsFlag) {
        // The view is built on the application context, so getContext(), and with it every render
        // view made in setRender, uses the application context and not the caller's context.
        super(context.getApplicationContext());
        mUseProxyCache = useProxyCache;
        init(context, config, settingsFlag);
    }

    /**
     * Returns three slots. Slots 0 and 1 both get the URL's host and slot 2 gets the port as text,
     * which is "-1" when the URL names no port. For an empty or null URL all three stay null.
     */
    public static String[] parseHostAndPort(String url) {
        String[] hostAndPort = new String[3];
        if (!TextUtils.isEmpty(url)) {
            try {
                hostAndPort[0] = Uri.parse(url).getHost();
                hostAndPort[1] = Uri.parse(url).getHost();
                hostAndPort[2] = "" + Uri.parse(url).getPort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hostAndPort;
    }

    /**
     * Only a player that is itself an IjkMediaPlayer can rewrite the URL. In every other case,
     * including an empty URL, the input comes back unchanged.
     */
    public String resolveStreamUrl(String streamUrl) {
        if (!TextUtils.isEmpty(streamUrl)) {
            if (mMediaPlayer instanceof IjkMediaPlayer) {
                return ((IjkMediaPlayer) mMediaPlayer)._getStreamUrl(streamUrl);
            }
        }
        return streamUrl;
    }

    /**
     * Recycles the cached bitmap if it is still live and then drops the reference. Any Bitmap
     * previously returned by getLastFrame is unusable after this call.
     */
    public final void releaseLastFrame() {
        if (mLastFrame != null && !mLastFrame.isRecycled()) {
            mLastFrame.recycle();
        }
        mLastFrame = null;
    }

    public boolean isCurrentUri(String uri) {
        if (mMediaPlayer != null && mUri != null) {
            return mUri.toString().equals(uri);
        }
        return false;
    }

    public void clearDisplay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    public final void updateStatsForUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("calvatra:")) {
            url = resolveStreamUrl(url);
            mPlayStats.setStreamId(url);
            String[] hostAndPort = parseHostAndPort(url);
            KewlPlayerVideoPlayStats stats = getStats();
            if (stats != null) {
                stats.setServerHost(hostAndPort[0]);
                stats.setServerIp(hostAndPort[1]);
                stats.setPort(hostAndPort[2]);
            }
        } else {
            url = resolveStreamUrl(url);
            mPlayStats.setStreamId(url);
            if (url.startsWith("srt://")) {
                String[] hostAndPort = parseHostAndPort(url);
                KewlPlayerVideoPlayStats stats = getStats();
                if (stats != null) {
                    stats.setServerHost(hostAndPort[0]);
                    stats.setServerIp(hostAndPort[1]);
                    stats.setPort(hostAndPort[2]);
                }
            }
        }
        String[] urlParts = null;
        if (!TextUtils.isEmpty(mPlayStats.getStreamId())) {
            if (mPlayStats.getStreamId().contains(":/")) {
                urlParts = mPlayStats.getStreamId().split(":/");
            }
        }
        String protocol = "";
        if (urlParts != null && urlParts.length > 0) {
            protocol = urlParts[0];
        }
        mPlayStats.setProtocol(protocol);
    }

    public void setVideoLandscape() {
        if (mRenderView != null) {
            mRenderView.setVideoLand(true);
        }
    }

    /**
     * Marks the first frame as seen right away, then posts RenderingStartRunnable on mHandler 10
     * ms later. Code that checks getIsFirstFrame sees true before that runnable runs.
     */
    public final void onRenderingStart() {
        Log.d("CMVideoPlayerFragment", "IJK videoRenderingStart   ");
        isFirstFrame.set(true);
        mHandler.postDelayed(new RenderingStartRunnable(this), 10L);
    }

    public final void setVideoURI(Uri uri, Map<String, String> headers) {
        mUri = uri;
        mHeaders = headers;
        // A new URI drops any seek stored for the previous one, and its cached duration.
        mSeekWhenPrepared = 0;
        mDuration = -1;
        // openVideo closes the current player first, so changing the URI always rebuilds the
        // player.
        openVideo();
    }
    
    public void setUseSimpleChasing(boolean useSimpleChasing) {
        mUseSimpleChasing = useSimpleChasing;
    }
    
    /**
     * true selects the texture render view (2) and false the surface render view (1).
     */
    public final void initRenders(boolean settingsFlag) {
        Log.d("IJKMEDIA", "KewlPlayerVideoView::initRenders");
        if (settingsFlag ) {
            setRender(2);
        } else {
            setRender(1);
        }
        
    }
    
    /**
     * True for PREPARED, PLAYING and PAUSED, and for any other state above 1. ERROR, IDLE and
     * PREPARING, or a missing player, give false.
     */
    public boolean isInPlaybackState() {
        return mMediaPlayer != null &&
            mCurrentState != -1 &&
            mCurrentState != 0 &&
            mCurrentState != 1;
    }
    
    /**
     * The three can* answers come from mSettings and not from the player. setPlayerSettings never
     * leaves mSettings null.
     */
    @Override
    public boolean canPause() {
        return mSettings.canPause();
    }
    
    @Override
    public boolean canSeekBackward() {
        return mSettings.canSeekBackward();
    }
    
    @Override
    public boolean canSeekForward() {
        return mSettings.canSeekForward();
    }
    
    /**
     * closeRenderView is true, so the target state also goes back to idle. Clearing the handler
     * afterwards removes every runnable posted on mHandler, including the timer tick,
     * rendering-start runnables and pending callback dispatches.
     */
    public void closeVideo() {
        stopPlayback(true, null);
        mHandler.removeCallbacksAndMessages(null);
    }
    
    
    /**
     * Closes every parked holder, then empties the map. Closed holders are not returned to anyone.
     */
    public static void releaseAllPlayers() {
        if (mManagedHolders != null && mManagedHolders.size() > 0) {
            Log.d(TAG, "removeAllPlayer: mManangedHolders: " + mManagedHolders.size());
            Collection<Object> values = mManagedHolders.values();
            if (values != null && values.size() > 0) {
                for (Object v : values) {
                    if (v != null && v instanceof KewlPlayerVideoHolder) {
                        ((KewlPlayerVideoHolder) v).closeVideo();
                    }
                }
            }
            mManagedHolders.clear();
        }
    }
    
    @Override
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mBufferPercentage;
        }
        return 0;
    }
    
    /**
     * When the configuration disables simple chasing, init sets mSimpleChasingPolicy to the
     * default policy. In that case both answers are the same object, whatever mUseSimpleChasing
     * says.
     */
    public IKewlPlayerChasingPolicy getChasingPolicy() {
        if (mUseSimpleChasing) {
            return mSimpleChasingPolicy;
        }
        return mDefaultChasingPolicy;
    }
    
    /**
     * A zero or negative delay from the stats is reported as 0.
     */
    public long getCurrentKeyFrameDelayMS() {
        if (mPlayStats.getCurrentKeyFrameDelayMS() > 0) {
            return mPlayStats.getCurrentKeyFrameDelayMS();
        }
        return 0;
    }
    
    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }
    
    /**
     * Returns 0 outside playback state, or when the player is not an IjkMediaPlayer instance.
     */
    public double getCurrentTime() {
        if (isInPlaybackState()) {
            if (mMediaPlayer instanceof IjkMediaPlayer) {
                return ((IjkMediaPlayer) mMediaPlayer).getCurrentTime();
            }
        }
        return 0;
    }
    
    /**
     * The value is read and cached only once the player is in a playback state. Before that the
     * method returns -1 and caches nothing. For example, it returns -1 while preparing; after
     * preparation it reads, say, 120000 once and returns that until setVideoURI resets the cache.
     */
    @Override
    public int getDuration() {
        if (mDuration == -1) {
            if (isInPlaybackState()) {
                mDuration = (int) mMediaPlayer.getDuration();
                return mDuration;
            }
        } else {
            return mDuration;
        }
        return -1;
    }
    
    public boolean getIsFirstFrame() {
        return isFirstFrame.get();
    }
    
    public Bitmap mLastFrame;

    /**
     * Reuses one ARGB_8888 bitmap while the video size stays the same and rebuilds it when the
     * size changes. The byte buffer holds 4 bytes per pixel, so 720x1280 needs 3,686,400 bytes.
     * Pixels are copied in only when the native call fills the whole buffer; otherwise the bitmap
     * keeps its previous contents. The bitmap belongs to the holder, and releaseLastFrame recycles
     * it.
     */
    public Bitmap getLastFrame() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return mLastFrame;
        }
        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mMediaPlayer;
        int width = ijkPlayer.getVideoWidth();
        int height = ijkPlayer.getVideoHeight();
        if (width <= 0 || height <= 0) {
            return mLastFrame;
        }
        if (mLastFrame == null) {
            mLastFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else if (mLastFrame.getWidth() != width || mLastFrame.getHeight() != height) {
            releaseLastFrame();
            mLastFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        byte[] data = new byte[width * height * 4];
        if (ijkPlayer.getLastFrame(data) == data.length) {
            mLastFrame.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        }
        return mLastFrame;
    }
    
    /**
     * Builds a multi-line diagnostic text. It is empty unless the player is an IjkMediaPlayer
     * instance.
     */
    public String getPlayerInfoText() {
        StringBuilder sb = new StringBuilder();
        if (mMediaPlayer != null && mMediaPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mMediaPlayer;
            long vCacheDur = ijkPlayer.getVideoCachedDuration();
            long vCachePkt = ijkPlayer.getVideoCachedPackets();
            long vCacheBytes = ijkPlayer.getVideoCachedBytes();
            boolean vCacheAdjusted = false;
            // When the player reports 0 ms of cached video but has packets and bytes cached, the
            // duration is estimated from the output frame rate. For example, 50 packets at 25 fps
            // give 50 * 1000 / 25 = 2000 ms, which is marked "(*)".
            if (vCacheDur == 0 && vCachePkt > 0 && vCacheBytes > 0) {
                float fps = ijkPlayer.getVideoOutputFramesPerSecond();
                if (fps > 0) {
                    vCacheAdjusted = true;
                    vCacheDur = Math.round(vCachePkt * 1000.0 / fps);
                }
            }
            // Load and first-frame times are measured from the stats start mark. Negative values,
            // for example when a mark has not been set yet, are clamped to 0.
            long source = mPlayStats.getPreparedTime() - mPlayStats.getStartTime();
            source = source > 0 ? source : 0;
            long firstFrame = mPlayStats.getVideoRenderStartTime() - mPlayStats.getStartTime();
            firstFrame = firstFrame > 0 ? firstFrame : 0;
            sb.append("url:").append(mPlayStats.getStreamId()).append('\n');
            sb.append("sourceLoad:").append(source).append(" ms").append("， firstFrame:").append(firstFrame).append(" ms");
            sb.append(mPlayStats.getSrtPacketRecvLossTotal()).append('\n');
            sb.append("blockcnt:").append(mPlayStats.getBufferingCount()).append(" blocktime:").append(mPlayStats.getTotalBufferingTime()).append('\n');
            sb.append("aDrop:").append(mPlayStats.getAudioPacketAbandonCount()).append(" vDrop:").append(mPlayStats.getVideoPacketAbandonCount())
                .append(" w:").append(ijkPlayer.getVideoWidth()).append(" h:").append(ijkPlayer.getVideoHeight()).append('\n');
            sb.append("CACHE:A = ").append(ijkPlayer.getAudioCachedDuration()).append(" ms, ")
                .append(ijkPlayer.getAudioCachedPackets()).append(" packets, ")
                .append(ijkPlayer.getAudioCachedBytes()).append(" bytes").append('\n');
            sb.append("CACHE:V = ").append(vCacheDur).append(" ms").append(vCacheAdjusted ? "(*)" : "").append(", ")
                .append(vCachePkt).append(" packets, ")
                .append(vCacheBytes).append(" bytes").append('\n');
            sb.append("FPS(Decode/Output) = ").append(ijkPlayer.getVideoDecodeFramesPerSecond()).append(" / ")
                .append(ijkPlayer.getVideoOutputFramesPerSecond()).append('\n');
            sb.append("TOTAL:A = ").append(ijkPlayer.getAudioPacketCount()).append(" packets, ")
                .append(ijkPlayer.getAudioPacketSize()).append(" bytes").append('\n');
            sb.append("TOTAL:V = ").append(ijkPlayer.getVideoPacketCount()).append(" packets, ")
                .append(ijkPlayer.getVideoPacketSize()).append(" bytes").append('\n');
            // The duration argument of 1000 makes formatSpeed print the TCP speed value as bytes
            // per second, unchanged.
            sb.append("tcpSpeed = ")
                .append(formatSpeed(ijkPlayer.getTcpSpeed(), 1000)).append('\n');
            long totalSize = ijkPlayer.getAudioPacketSize() + ijkPlayer.getVideoPacketSize();
            double bitRate = mPlayStats.getBitRate();
            sb.append("TOTAL:A+V = ").append(totalSize).append(" bytes, ").append(bitRate).append(" bps").append('\n');
            // Shows EAGAIN reads per 10000 read tries. For example, 30 EAGAIN reads over 1200
            // tries print 250/10000; with no tries it prints 0.
            sb.append("EAGAIN = ").append(ijkPlayer.getReadEAGAIN()).append(", ")
                .append((int) (ijkPlayer.getPacketReadTries() > 0 ? ijkPlayer.getReadEAGAIN() * 10000.0 / ijkPlayer.getPacketReadTries() : 0))
                .append("/10000").append('\n');
            // A key-frame delay of zero or less is shown as N/A.
            sb.append("LIVE_DELAY = ").append(mPlayStats.getCurrentKeyFrameDelayMS() <= 0 ? "N/A" : String.valueOf(mPlayStats.getCurrentKeyFrameDelayMS())).append(" ms").append('\n');
        }
        return sb.toString();
    }
    
    /**
     * Turns bytes over duration milliseconds into a rate with decimal units. For example, speed
     * 2500 over 1000 ms gives 2500 B/s, printed "2.5 KB/s", and 3,200,000 gives "3.20 MB/s". A
     * zero or negative speed or duration gives "0 B/s".
     */
    public static String formatSpeed(long speed, long duration) {
        if (duration <= 0) {
            return "0 B/s";
        } else if (speed <= 0) {
            return "0 B/s";
        } else {
            float bps = speed * 1000.0F / duration;
            return bps >= 1000 * 1000 ? String.format(Locale.US, "%.2f MB/s", bps / 1000 / 1000) : bps >= 1000 ? String.format
                (Locale.US, "%.1f KB/s", bps / 1000) : String.format(Locale.US, "%d B/s", (long) bps);
        }
    }
    
    public KewlPlayerVideoPlayStats getStats() {
        return mPlayStats;
    }
    
    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public Map<String, String> mHeaders;
    public boolean mUseProxyCache;
    /**
     * Parks the holder in mManagedHolders only when no callback is attached; otherwise it returns
     * null and stores nothing. The key is the URI string, or the hashCode when there is no URI. A
     * second holder with the same URI replaces the first in the map.
     */
    public String marshall() {
        if (mCallback != null) {
            return null;
        }
        String uri = null;
        if (mUri != null) {
            uri = "" + mUri.toString();
        } else {
            uri = String.valueOf(hashCode());
        }
        mManagedHolders.put(uri, this);
        return uri;
    }
    
    /**
     * Returns null for an unknown key. The lookup and the removal are separate steps on the
     * concurrent map.
     */
    public static KewlPlayerVideoHolder removeManagedHolder(String key) {
        KewlPlayerVideoHolder ret = null;
        Object data = mManagedHolders.get(key);
        if (data != null) {
            mManagedHolders.remove(key);
        }
        ret = (KewlPlayerVideoHolder) data;
        return ret;
    }
    
    @Override
    public void onAudioDataOutput(int type, int size, ByteBuffer buffer) {
        if (mAudioDataListener != null) {
            mAudioDataListener.onAudioDataOutput(type, size, buffer);
        }
    }
    
    @Override
    public boolean onNativeInvoke(int what, Bundle bundle) {
        boolean handled = true;
        switch (what) {
            case 73730:
                if (null != bundle) {
                    mPlayStats.markTcpConnect(bundle.getInt("error") == 0, bundle.getString("ip", ""),
                        bundle.getInt("port"));
                }
                break;
            case 74244:
                if (null != bundle) {
                    mPlayStats.addReceivedBytes(bundle.getInt("bytes"));
                }
                break;
            case 74496:
                if (null != bundle) {
                    mPlayStats.markDnsStart(bundle.getString("hostname", ""));
                }
                break;
            case 74497:
                if (null != bundle) {
                    mPlayStats.markDnsEnd(bundle.getString("hostname", ""),
                        bundle.getInt("error") == 0,
                        bundle.getString("ip", ""));
                }
                break;
            case 74752:
                if (null != bundle) {
                    String timeStampKey = bundle.getString("info");
                    if (!TextUtils.isEmpty(timeStampKey)) {
                        mPlayStats.onKeyframe(timeStampKey);
                    }
                }
                break;
            case 75008:
                mPlayStats.markRtmpVideoPacket();
                break;
            case 75009:
                mPlayStats.markRtmpAudioPacket();
                break;
            case 75264:
                if (null != bundle) {
                    int result = 0;
                    String ip = "";
                    // Answers a host lookup from LiveDnsCache. result is 1 when a nonzero IPv4
                    // value is found and 0 otherwise; the value itself, narrowed to int, goes in
                    // result_int1 and the address text in result_data. An empty query returns 0
                    // and "".
                    String address = bundle.getString("query_arg");
                    if (!TextUtils.isEmpty(address)) {
                        result = (int) LiveDnsCache.getInstance().getIpv4Long(address);
                        ip = LiveDnsCache.getInstance().getAddressString(address);
                    }
                    bundle.putInt("result", (result == 0 ? 0 : 1));
                    bundle.putInt("result_int1", (int) result);
                    bundle.putInt("result_int2", 0);
                    bundle.putInt("result_int3", 0);
                    bundle.putString("result_data", (ip == null ? "" : ip));
                }
                break;
            case 75265:
                if (null != bundle) {
                    int diff = bundle.getInt("query_int1");
                    // The policy picks a speed ratio from the reported difference and from whether
                    // the previous call changed the speed. The reply is the ratio times 1000,
                    // truncated, so 1.1 is sent back as 1100.
                    float ratio = getChasingPolicy().getChasingRatio(diff, mSpeedAdjusted);
                    
                    // Because mLastSpeedTime starts at 0, the first change is always accepted. If
                    // the speed was set back to 1.0 at time T, a request for 1.1 before T + 60000
                    // ms is refused, the reply stays 1000 and mSpeedAdjusted becomes false; from T
                    // + 60000 on it is accepted. A ratio equal to the current speed leaves the
                    // flag as it is.
                    if (ratio != mPlaybackSpeed) {
                        long currentTime = new Date().getTime();
                        // Back at normal speed: keep it for at least a minute before changing again
                        if (Math.abs(mPlaybackSpeed - 1.0f) > 0.001f || currentTime >= mLastSpeedTime + 60000) {
                            mPlaybackSpeed = ratio;
                            mLastSpeedTime = currentTime;
                            mSpeedAdjusted = true;
                        } else {
                            ratio = mPlaybackSpeed;
                            mSpeedAdjusted = false;
                        }
                    }
                    bundle.putInt("result", 1);
                    bundle.putInt("result_int1", (int) (1000 * ratio)); // ratio * 1000
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * The two arguments are stored as the video and audio stall counts before delivery. Unlike the
     * other events, this one is dropped when there is no player even if a callback is set.
     */
    public final void onPlayerError(int framesDecoded, int framesDropped) {
        if (mPlayStats != null) {
            mPlayStats.setVideoStallCount(framesDecoded);
            mPlayStats.setAudioStallCount(framesDropped);
        }
        if (mCallback == null) {
            if (mMediaPlayer == null)
                return;
            mPendingRunnables.add(new PlayerErrorDispatch(this, framesDecoded, framesDropped));
        } else {
            if (mMediaPlayer == null)
                return;
            mCallback.onPlayerError(framesDecoded, framesDropped);
        }
    }

    /**
     * Follows the same queue-or-deliver rule as onPlayerEnd.
     */
    public final void onPlayerInfo(int what, int extra) {
        if (mCallback == null) {
            //收到播放器信息的时候,如果当前播放器已经为Null,就不要再处理信息了
            if (mMediaPlayer == null)
                return;
            mPendingRunnables.add(new PlayerInfoDispatch(this, what, extra));
        } else {
            mCallback.onPlayerInfo(what, extra);
        }
    }

    /**
     * Ticks are never queued. Without a callback they are lost.
     */
    public final void onPlayerPlayingTick(long position, long duration) {
        if (mCallback != null) {
            mCallback.onPlayerPlayingTick(position, duration);
        }
    }

    /**
     * mLastSpeedTime is wall-clock milliseconds of the last accepted speed change. mSpeedAdjusted
     * records whether the latest chasing query changed the speed, and it is fed back into the
     * policy.
     */
    public long    mLastSpeedTime      = 0;
    public boolean mSpeedAdjusted      = false;

    /**
     * startTimerTick posts this 100 ms after it is called, and stopTimerTick removes it.
     */
    public Runnable mRunTimeTick = new TimerTickRunnable(this);

    public final void onPlayerPrepared() {
        if (mCallback == null) {
            if (mMediaPlayer == null)
                return;
            mPendingRunnables.add(new PreparedDispatch(this));
        } else {
            mCallback.onPlayerPrepared();
        }
    }

    /**
     * The speed ratio last sent to the native player; it starts at 1.0.
     */
    public float mPlaybackSpeed = 1.0f;

    public void setAudioDataListener(IjkMediaPlayer.OnAudioDataOutputListener listener) {
        mAudioDataListener = listener;
    }

    /**
     * Sets the inner mode before the native libraries load, then limits native logging to errors.
     * The log-level call is a native method, so it needs the libraries to be loaded first.
     */
    public static void initLibraries(Context context, boolean inner) {
        mIsInner = inner;
        IjkMediaPlayer.setInner(inner);
        IjkMediaPlayer.loadLibrariesOnce(null, context);
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        sLibrariesLoaded = true;
    }
    
    /**
     * These are built during field initialisation with the holder passed in, before the
     * constructor body runs init. They are ready when init needs a fallback configuration or
     * chasing policy.
     */
    public IKewlPlayerChasingPolicy mDefaultChasingPolicy = new DefaultChasingPolicy(this);
    public IKewlPlayerChasingPolicy mSimpleChasingPolicy;
    public IKewlPlayerConfiguration mDefaultConfiguration = new DefaultConfiguration(this);


    public boolean mSettingsFlag = false;
    public boolean mUseSimpleChasing;
    
    public boolean getSettingsFlag() {
        return mSettingsFlag;
    }

    public IjkMediaPlayer.OnAudioDataOutputListener mAudioDataListener;

    
    /**
     * The order matters. The configuration must be resolved before the chasing policy reads it,
     * and mSettings must be set before initRenders, because setRenderView reads
     * mSettings.getMaxStreams(). A fixed chasing speed is passed as 1000 in place of the
     * configured speed. The -1, -1 layout params fill the parent in both directions.
     */
    public final void init(Context context, IKewlPlayerConfiguration config, boolean flag) {
        mAppContext = context.getApplicationContext();
        // Get the configuration
        mConfig = config;
        if (mConfig == null) {
            mConfig = mDefaultConfiguration;
        }
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mSettings = KewlPlayerDefaultSettings.getInstance();
        if (mConfig.isSimpleChasingEnabled()) {
            mSimpleChasingPolicy = new KewlPlayerSimpleChasingPolicy(
                    mConfig.isChasingSpeedFixed() ? 1000.F : mConfig.getChasingSpeed(),
                    mConfig.getTargetCacheDurationMs(),
                    mConfig.getChaseStopCacheDuration());
        } else {
            mSimpleChasingPolicy = mDefaultChasingPolicy;
        }
        refreshSettingsFlag();
        Log.d("IJKPlay", "init:  start initRenders ----------------------------------");

        initRenders(flag);
        Log.d("IJKPlay", "init:  end initRenders");
        
        mVideoWidth = 0;
        mVideoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        setVisibility(VISIBLE);
    }

    /**
     * Copies the settings' auto-resume flag. Call it again after setPlayerSettings if
     * getSettingsFlag should reflect the new settings.
     */
    public final void refreshSettingsFlag () {
        mSettingsFlag = mSettings.isAutoResume();
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the holder.
     * Every runnable posted here, including release callbacks, runs on that thread.
     */
    public Handler mHandler = new Handler();
    
    /**
     * A view that still has a parent cannot be added to another ViewGroup, so the holder is first
     * taken out of its current parent.
     */
    public void setParentView(ViewGroup parent) {
        Log.d("IJKPlay", "setParentView: parent   +this  "+this);
        ViewGroup _parent = (ViewGroup) getParent();
        if (_parent != null) {
            _parent.removeView(this);
        }
        parent.addView(this);
    }
    
    /**
     * While events wait in the queue, mCallback is not replaced at once. The new callback waits in
     * mPendingCallback and a CallbackDispatch is posted on mHandler. Until it runs, further events
     * keep going into the queue.
     */
    public void setCallback(IKewlPlayerCallback callback) {
        if (mPendingRunnables.size() == 0) {
            mCallback = callback;
        } else {
            mPendingCallback = callback;
            mHandler.post(new CallbackDispatch(this));
        }
    }

    /**
     * Same hand-over scheme as setCallback, for loading events and LoadingCallbackDispatch.
     */
    public void setLoadingCallback(IKewlPlayerLoadingCallback loadingCallback) {
        if (mPendingLoadingRunnables.size() == 0) {
            mLoadingCallback = loadingCallback;
        } else {
            mPendingLoadingCallback = loadingCallback;
            mHandler.post(new LoadingCallbackDispatch(this));
        }
    }
    
    public void setBufferingCallback(IKewlPlayerBufferingCallback callback) {
        mBufferingCallback = callback;
    }

    // Hook called while stopping playback; nothing to do by default.
    public void onVideoClosed(){
    }
    
    /**
     * The old controller is hidden before it is replaced. The new one is attached only if a player
     * already exists.
     */
    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }
    
    /**
     * Applies only to a player that is an IjkMediaPlayer instance. createPlayer sets nosound to 0
     * on every new player, so this has to be called again after each openVideo.
     */
    public void setNoSound(boolean noSound) {
        if (mMediaPlayer != null && mMediaPlayer instanceof IjkMediaPlayer) {
            if (noSound) {
                ((IjkMediaPlayer) mMediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", 1);
            } else {
                ((IjkMediaPlayer) mMediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", 0);
            }

        }
    }
    
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }
    
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }
    
    
    /**
     * Expects mUri to be set. The old player is closed first, which also clears every handler
     * message. Listeners are attached before the data source is set and preparation starts, so no
     * early event is missed. The player starts in the preparing state, and mTargetState is kept.
     */
    public final void openVideo() {
        Log.d("CMVideoPlayerFragment", "IJK openVideo   ");
        this.setVisibility(VISIBLE);
        closeVideo();
        
        mMediaPlayer = createPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        if (mMediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mMediaPlayer).setOnNativeInvokeListener(this);
            ((IjkMediaPlayer) mMediaPlayer).setOnAudioDataOutputListener(this);
        }
        //设置音频类型
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setPlayWithSrt(mUseSrt, mUid);
        Uri proxyUri = mUri;

        // With the proxy cache on, the cache manager may rewrite the URI. An empty answer keeps
        // the original URI.
        if (mUseProxyCache) {
            VideoCacheMgr videoCacheMgr = VideoCacheMgr.getInstance(mAppContext);
            String temp = videoCacheMgr.toProxyUrl(mUri.toString());
            if (!TextUtils.isEmpty(temp)) {
                proxyUri = Uri.parse(temp);
            }
        }

        Log.d(TAG, " proxyUri = " + proxyUri);
        Log.d(TAG, " proxyUri mUri = " + mUri );
        try {
            mBufferPercentage = 0;
            // Headers reach the player only through the context-based form. On the oldest
            // platforms the string form is used and mHeaders is dropped.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mMediaPlayer.setDataSource(mAppContext, proxyUri, mHeaders);
            } else {
                mMediaPlayer.setDataSource(proxyUri.toString());
            }
        } catch (IOException ex) {
            // A failure to open puts both states into ERROR and reports it through the same error
            // listener the player uses, then returns without preparing.
            Log.w(TAG, "Unable to open content: " + proxyUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, IjkMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        // Cleared before preparation so that onRenderingStart, not an earlier stream, decides when
        // the first frame counts as seen.
        isFirstFrame.set(false);
        // we don't set the target state here either, but preserve the
        // target state that was there before.
        mMediaPlayer.prepareAsync();
        
        // Stats are reset after the new player exists, because updateStatsForUrl calls
        // resolveStreamUrl on mMediaPlayer.
        mPlayStats.reset();
        mPlayStats.markStarted();
        updateStatsForUrl(mUri == null ? "" : mUri.toString());
        mCurrentState = STATE_PREPARING;
    }

    /**
     * These static helpers read or write one holder field, or forward to one instance method, with
     * the holder as an explicit argument. The setters return the value they store.
     */
    public static int setSurfaceWidth(KewlPlayerVideoHolder holder, int surfaceWidth) {
        holder.mSurfaceWidth = surfaceWidth;
        return surfaceWidth;
    }

    public static int setSurfaceHeight(KewlPlayerVideoHolder holder, int surfaceHeight) {
        holder.mSurfaceHeight = surfaceHeight;
        return surfaceHeight;
    }

    public static int setTargetState(KewlPlayerVideoHolder holder, int targetState) {
        holder.mTargetState = targetState;
        return targetState;
    }

    public static int setRotationDegree(KewlPlayerVideoHolder holder, int rotationDegree) {
        holder.mRotationDegree = rotationDegree;
        return rotationDegree;
    }

    public static int setBufferPercentage(KewlPlayerVideoHolder holder, int bufferPercentage) {
        holder.mBufferPercentage = bufferPercentage;
        return bufferPercentage;
    }

    public static int setVideoWidth(KewlPlayerVideoHolder holder, int videoWidth) {
        holder.mVideoWidth = videoWidth;
        return videoWidth;
    }

    public static int setVideoHeight(KewlPlayerVideoHolder holder, int videoHeight) {
        holder.mVideoHeight = videoHeight;
        return videoHeight;
    }

    public static int setVideoSarNum(KewlPlayerVideoHolder holder, int videoSarNum) {
        holder.mVideoSarNum = videoSarNum;
        return videoSarNum;
    }

    public static int setVideoSarDen(KewlPlayerVideoHolder holder, int videoSarDen) {
        holder.mVideoSarDen = videoSarDen;
        return videoSarDen;
    }

    /**
     * The what and extra codes go into onPlayerError's two parameters, so they end up in the video
     * and audio stall counts.
     */
    public static void dispatchError(KewlPlayerVideoHolder holder, int what, int extra) {
        holder.onPlayerError(what, extra);
    }

    public static void dispatchInfo(KewlPlayerVideoHolder holder, int what, int extra) {
        holder.onPlayerInfo(what, extra);
    }

    public static void dispatchBindSurfaceHolder(KewlPlayerVideoHolder holder, IRenderView.ISurfaceHolder surfaceHolder) {
        holder.bindSurfaceHolder(surfaceHolder);
    }

    public static IKewlPlayerLoadingCallback assignLoadingCallback(KewlPlayerVideoHolder holder, IKewlPlayerLoadingCallback callback) {
        holder.mLoadingCallback = callback;
        return callback;
    }

    public static IKewlPlayerLoadingCallback assignPendingLoadingCallback(KewlPlayerVideoHolder holder, IKewlPlayerLoadingCallback callback) {
        holder.mPendingLoadingCallback = callback;
        return callback;
    }

    public static IKewlPlayerCallback assignCallback(KewlPlayerVideoHolder holder, IKewlPlayerCallback callback) {
        holder.mCallback = callback;
        return callback;
    }

    public static IKewlPlayerCallback assignPendingCallback(KewlPlayerVideoHolder holder, IKewlPlayerCallback callback) {
        holder.mPendingCallback = callback;
        return callback;
    }

    public static void dispatchPlayingTick(KewlPlayerVideoHolder holder, long position, long duration) {
        holder.onPlayerPlayingTick(position, duration);
    }

    public static void dispatchLoadingShow(KewlPlayerVideoHolder holder, boolean show) {
        holder.dispatchLoading(show);
    }

    public static IRenderView.ISurfaceHolder setSurfaceHolder(KewlPlayerVideoHolder holder, IRenderView.ISurfaceHolder surfaceHolder) {
        holder.mSurfaceHolder = surfaceHolder;
        return surfaceHolder;
    }

    public static Context getAppContext(KewlPlayerVideoHolder holder) {
        return holder.mAppContext;
    }

    public static void dispatchAttachMediaController(KewlPlayerVideoHolder holder) {
        holder.attachMediaController();
    }

    public static void dispatchRenderingStart(KewlPlayerVideoHolder holder) {
        holder.onRenderingStart();
    }

    public static IKewlPlayerLoadingCallback getPendingLoadingCallback(KewlPlayerVideoHolder holder) {
        return holder.mPendingLoadingCallback;
    }

    public static IKewlPlayerBufferingCallback getBufferingCallback(KewlPlayerVideoHolder holder) {
        return holder.mBufferingCallback;
    }

    public static ArrayList getPendingLoadingRunnables(KewlPlayerVideoHolder holder) {
        return holder.mPendingLoadingRunnables;
    }

    public static IKewlPlayerCallback getPendingCallback(KewlPlayerVideoHolder holder) {
        return holder.mPendingCallback;
    }

    public static ArrayList getPendingRunnables(KewlPlayerVideoHolder holder) {
        return holder.mPendingRunnables;
    }

    public static Runnable getRunTimeTick(KewlPlayerVideoHolder holder) {
        return holder.mRunTimeTick;
    }

    public static Handler getMainHandler(KewlPlayerVideoHolder holder) {
        return holder.mHandler;
    }

    public static int getVideoWidth(KewlPlayerVideoHolder holder) {
        return holder.mVideoWidth;
    }

    public static int getVideoHeight(KewlPlayerVideoHolder holder) {
        return holder.mVideoHeight;
    }

    public static int getVideoSarNum(KewlPlayerVideoHolder holder) {
        return holder.mVideoSarNum;
    }

    public static int getVideoSarDen(KewlPlayerVideoHolder holder) {
        return holder.mVideoSarDen;
    }


    public static IMediaPlayer getMediaPlayer(KewlPlayerVideoHolder holder) {
        return holder.mMediaPlayer;
    }

    public static int getPlayCache(KewlPlayerVideoHolder holder) {
        return holder.mPlayCache;
    }

    public static KewlPlayerVideoPlayStats getPlayStats(KewlPlayerVideoHolder holder) {
        return holder.mPlayStats;
    }

    public static IRenderView getRenderView(KewlPlayerVideoHolder holder) {
        return holder.mRenderView;
    }

    public static IMediaController getMediaController(KewlPlayerVideoHolder holder) {
        return holder.mMediaController;
    }

    public static int getSeekWhenPrepared(KewlPlayerVideoHolder holder) {
        return holder.mSeekWhenPrepared;
    }

    public static int getSurfaceWidth(KewlPlayerVideoHolder holder) {
        return holder.mSurfaceWidth;
    }

    public static int getSurfaceHeight(KewlPlayerVideoHolder holder) {
        return holder.mSurfaceHeight;
    }

    public static int getTargetState(KewlPlayerVideoHolder holder) {
        return holder.mTargetState;
    }

    public static void stopTimer(KewlPlayerVideoHolder holder) {
        holder.stopTimerTick();
    }

    public static IRenderView.ISurfaceHolder getSurfaceHolder(KewlPlayerVideoHolder holder) {
        return holder.mSurfaceHolder;
    }

    public static IMediaPlayer.OnVideoSizeChangedListener getScreenChangedListener(KewlPlayerVideoHolder holder) {
        return holder.mScreenChangedListener;
    }
    
    /**
     * mSurfaceHolder is cleared first. With no player, the new surface holder is only kept in
     * mSurfaceHolder. With a player, a null holder detaches its display, and a non-null one is set
     * to a translucent pixel format and bound to the player.
     */
    public final void bindSurfaceHolder(IRenderView.ISurfaceHolder surfaceHolder) {
        mSurfaceHolder = null;
        IMediaPlayer mp = mMediaPlayer;
        if (mp == null) {
            mSurfaceHolder = surfaceHolder;
        } else if (surfaceHolder == null) {
            mp.setDisplay(null);
        } else {
            if (surfaceHolder.getSurfaceHolder() != null){
                surfaceHolder.getSurfaceHolder().setFormat(PixelFormat.TRANSLUCENT);
            }
            surfaceHolder.bindToMediaPlayer(mMediaPlayer);
        }
    }
    
    /**
     * mUseSrt and mUid are read only in openVideo, so a change applies to the next player that is
     * opened.
     */
    public void setSrtConfig(boolean useSrt, String mUid) {
        this.mUseSrt = useSrt;
        this.mUid = mUid;
    }

    /**
     * Unlike the player events, loading events are queued even when there is no player.
     */
    public final void dispatchLoading(boolean show) {
        Log.d("IJKPlay",
                "onPlayerLoadingShouldShow: show:  " + show + " this : " + this
                + "  ------------------------------------------ ");
        if (mLoadingCallback == null) {
            mPendingLoadingRunnables.add(new LoadingShowDispatch(this, show));
        } else {
            mLoadingCallback.onLoadingShouldShow(show);
        }
    }

    public static void dispatchPrepared(KewlPlayerVideoHolder holder) {
        holder.onPlayerPrepared();
    }

    public static void dispatchEnd(KewlPlayerVideoHolder holder) {
        holder.onPlayerEnd();
    }
    
    /**
     * The texture view is bound to an existing player at once and takes the player's size and
     * sample aspect ratio. The surface view is only installed, and binding is left to the render
     * callback. Unknown values are logged and leave the current view in place.
     */
    public void setRender(int render) {
        switch (render) {
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(this.getContext());
                if (mMediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);
                    renderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(mSettings.getMaxStreams());
                }
                this.setRenderView(renderView);
                break;
            }
            case RENDER_SURFACE_VIEW: {
                IRenderView renderView = new SurfaceRenderView(this.getContext());
                this.setRenderView(renderView);
                break;
            }
            case RENDER_NONE:
                this.setRenderView(null);
                break;
            default:
                Log.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }
    
    /**
     * The old view's display is detached from the player before its callback is removed and the
     * view leaves the layout. Size and sample aspect ratio are forwarded only when both values in
     * a pair are positive. The callback is registered after the view is added, and the rotation is
     * applied last.
     */
    public void setRenderView(IRenderView renderView) {
        Log.d("IJKMEDIA", "KewlPlayerVideoView::setRenderView");
        if (mRenderView != null) {
            if (mMediaPlayer != null)
                mMediaPlayer.setDisplay(null);
            View renderUIView = mRenderView.getView();
            mRenderView.removeRenderCallback(mRenderCallback);
            mRenderView = null;
            removeView(renderUIView);
        }
        
        if (renderView == null)
            return;
        
        mRenderView = renderView;
        renderView. setAspectRatio(mSettings.getMaxStreams());
        if (mVideoWidth > 0 && mVideoHeight > 0)
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        }
        
        View renderUIView = mRenderView.getView();
        LayoutParams lp = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);
        
        mRenderView.addRenderCallback(mRenderCallback);
        mRenderView.setVideoRotation(mRotationDegree);
    }
    
    /**
     * Builds an IjkMediaPlayer from mSettings and mConfig before the data source is set. Because
     * setOption is called more than once for some keys, the last call for a key is the one that
     * counts.
     */
    public final IMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        
        // hard decoding engine setting
        if (mSettings.isUsingMediaCodec()) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            if (mSettings.isUsingMediaCodecAutoRotate()) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            } else {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            }
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }
        
        // The settings' muted flag is mapped onto the player's "opensles" option.
        if (mSettings.isMuted()) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        }
        
        String pixel = mSettings.getPixelFormat();
        // An empty pixel-format setting falls back to RV32 overlays.
        if (TextUtils.isEmpty(pixel)) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixel);
        }
    
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        long nextHighWaterMark = mConfig.getNextHighWaterMarkMs();
        long lastHighWaterMark = mConfig.getLastHighWaterMarkMs();
        // The last high-water mark is raised to at least the next one. For example, next 3000 and
        // last 1000 are both sent as 3000.
        if (lastHighWaterMark < nextHighWaterMark) {
          lastHighWaterMark = nextHighWaterMark;
        }

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "next-high-water-mark-ms", nextHighWaterMark);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "last-high-water-mark-ms", lastHighWaterMark);
        long targetCacheDuration = mConfig.getTargetCacheDurationMs();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "chase-stop-cache-duration", mConfig.getChaseStopCacheDuration());

        // A per-host target duration (in seconds) overrides the configured one
        if (mUri != null) {
            String hostName = mUri.getHost();
            if (!TextUtils.isEmpty(hostName)) {
                int target = mConfig.getTargetCacheDuration(hostName) * 1000;
                if (target > 0 && target > mConfig.getChaseStopCacheDuration()) {
                    targetCacheDuration = target;
                    if (mSimpleChasingPolicy != null && mSimpleChasingPolicy instanceof KewlPlayerSimpleChasingPolicy) {
                        ((KewlPlayerSimpleChasingPolicy) mSimpleChasingPolicy).setUpperBound((int) targetCacheDuration);
                    }
                }
            }
        }

        // A positive target lowers either high-water mark that exceeds it. For example, next 1000,
        // last 5000 and target 3000 leave next at 1000 and lower last to 3000.
        if (targetCacheDuration > 0 && targetCacheDuration < nextHighWaterMark) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "next-high-water-mark-ms", targetCacheDuration);
        }
        if (targetCacheDuration > 0 && targetCacheDuration < lastHighWaterMark) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "last-high-water-mark-ms", targetCacheDuration);
        }
        // This later setting of 1 replaces the "start-on-prepared" value of 0 set above. nosound
        // is also reset to 0 here for every new player.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nosound", 0);

        IMediaPlayer mediaPlayer = ijkMediaPlayer;
        // In low-latency mode the holder stores the TextureMediaPlayer wrapper, so each instanceof
        // IjkMediaPlayer check elsewhere is made against the wrapper.
        if (mSettings.isLowLatency()) {
            mediaPlayer = new TextureMediaPlayer(ijkMediaPlayer);
        }
        return mediaPlayer;
    }
    
    /**
     * The target becomes PLAYING and the timer tick starts even when the player is not prepared
     * yet; only the current state waits for a playback state. An IllegalStateException from the
     * player is caught and ignored.
     */
    @Override
    public void start() {
        try {
            if (isInPlaybackState()) {
                mMediaPlayer.start();
                mCurrentState = STATE_PLAYING;
            }
            mTargetState = STATE_PLAYING;
            startTimerTick();
        } catch (IllegalStateException e) {
        }
    }
    
    /**
     * The player is paused only if it is actually playing, but the target state is always set to
     * PAUSED.
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }
    
    /**
     * Stops the player on the calling thread, then resets and releases it on a new thread.
     * mMediaPlayer is nulled at once so that the holder's methods stop using the old player. The
     * callback runs on mHandler, 500 ms after the release when there was a player and right away
     * when there was none. closeRenderView decides whether the target state goes back to idle as
     * well. Queued player events are discarded in both cases.
     */
    public void stopPlayback(boolean closeRenderView, Runnable callback) {
        stopTimerTick();
        onVideoClosed();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // release on a worker thread
            PlayerReleaseTask task = new PlayerReleaseTask(mMediaPlayer, mHandler, callback);
            mMediaPlayer = null;
            Thread releaseThread = new Thread(task, "KewlPlayerVideoHolder_closeVideo");
            releaseThread.start();

            mCurrentState = STATE_IDLE;
            if (closeRenderView) {
                mTargetState = STATE_IDLE;
            }
            AudioManager am = (AudioManager) this.mAppContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        } else {
            if (callback != null) {
                mHandler.post(callback);
            }
        }
        mPendingRunnables.clear();
    }
    
    /**
     * Outside a playback state the position is stored in mSeekWhenPrepared, where
     * getSeekWhenPrepared can read it. A seek made during playback clears it.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }
    
    /**
     * Looping is passed on only for URIs ending in ".mp4" (compared in lower case) while a player
     * exists; every other case is ignored.
     */
    public void setLooping(boolean state) {
        if (mUri != null) {
            if (mUri.toString().toLowerCase().endsWith(".mp4")) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setLooping(state);
                    return;
                }
            }
        }
    }
    
    /**
     * Both z-order calls affect only the SurfaceView-based render view and do nothing for other
     * render views.
     */
    public void setZOrderOnTop(boolean onTop) {
        if (mRenderView != null && mRenderView instanceof SurfaceRenderView) {
            ((SurfaceRenderView) mRenderView).setZOrderOnTop(onTop);
        }
    }
    
    public void setZOrderMediaOverlay(boolean onTop) {
        if (mRenderView != null && mRenderView instanceof SurfaceRenderView) {
            ((SurfaceRenderView) mRenderView).setZOrderMediaOverlay(onTop);
        }
    }
    
    public void setVolume(float left, float right) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }
    
    /**
     * The flag stops a second start from stacking ticks. Removing the runnable before posting
     * leaves at most one copy queued.
     */
    public final void startTimerTick() {
        if (!mTimerTickStarted) {
            mTimerTickStarted = true;
            mHandler.removeCallbacks(mRunTimeTick);
            mHandler.postDelayed(mRunTimeTick, 100);
        }
    }
    
    
    public final void stopTimerTick() {
        mHandler.removeCallbacks(mRunTimeTick);
        mTimerTickStarted = false;
    }

    public boolean mTimerTickStarted = false;

    /**
     * Runs on its own thread. It resets and then releases the player it was given, and posts the
     * callback back to the holder's handler after 500 ms.
     */
    private static class PlayerReleaseTask implements Runnable {
        public IMediaPlayer mPlayer;
        public Handler mHandler;
        public Runnable mCallback;
        public PlayerReleaseTask(IMediaPlayer player, Handler handler, Runnable callback) {
            mPlayer = player;
            mHandler = handler;
            mCallback = callback;
        }
        
        @Override
        public void run() {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            if (mCallback != null) {
                mHandler.postDelayed(mCallback, 500);
            }
        }
    }
    
    /**
     * The controller is anchored to the parent view when there is one and to the holder otherwise.
     * It is enabled only in a playback state, and nothing happens until both a player and a
     * controller exist.
     */
    public final void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            View anchorView = this.getParent() instanceof View ?
                (View) this.getParent() : this;
            mMediaController.setAnchorView(anchorView);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Copies counters into mPlayStats only from a player that is an IjkMediaPlayer instance.
     */
    public void bindStatsPlayer() {
        IMediaPlayer mp = mMediaPlayer;
        
        if (mp != null && mp instanceof IjkMediaPlayer) {
            mPlayStats.updateFromPlayer((IjkMediaPlayer) mp);
        }
    }

    /**
     * openVideo sets it to false and onRenderingStart sets it to true; getIsFirstFrame reads it.
     */
    public AtomicBoolean isFirstFrame = new AtomicBoolean(false);
    
    public String mUid;

  /**
   * The value is always stored, but it is passed to the native player only in the prepared or
   * playing state, for an IjkMediaPlayer instance, and when it is at least 1000. For example, 500
   * is stored but not applied, while 2000 is applied.
   */
  public void setPlayCache(int playCache) {
      if(mCurrentState == STATE_PREPARED || mCurrentState == STATE_PLAYING){
          if(mMediaPlayer instanceof IjkMediaPlayer && playCache >= 1000){
              ((IjkMediaPlayer) mMediaPlayer)._setPlayCache(playCache);
          }
      }
      mPlayCache = playCache;
  }

  /**
   * The can* methods pick up the new settings at once. Options read in createPlayer take effect on
   * the next openVideo. A null argument falls back to the default settings.
   */
  public void setPlayerSettings(IKewlPlayerSettings settings) {
      mSettings = settings;
      if (mSettings == null) {
          // fall back to the default settings
          mSettings = KewlPlayerDefaultSettings.getInstance();
      }
  }

  public void setmScreenChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
    mScreenChangedListener = listener;
  }

  /**
   * These values match the literals used by initRenders: 2 selects the texture view and 1 the
   * surface view.
   */
  private static final int RENDER_TEXTURE_VIEW = 2;
  private static final int RENDER_NONE = 0;
  private static final int RENDER_SURFACE_VIEW = 1;
}
