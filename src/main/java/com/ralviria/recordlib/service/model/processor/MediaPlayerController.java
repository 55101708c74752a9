/*
 * Holds the playback state shared by separate audio and video threads: mode bit flags, time
 * windows for reverse and effect playback, skip bounds and snapshot throttling. The two threads
 * hand control to each other through one monitor, mPlayerAudioLock. Each wait method first wakes
 * the other side. It then blocks until it is woken or a timed wait ends, unless the outer stop
 * flag makes it return first. A second monitor coordinates codec flushes, and video waits are
 * bypassed while a flush is under way.
 */
package com.ralviria.recordlib.service.model.processor;

import java.util.concurrent.SynchronousQueue;

/**
 * media播放器相关状态控制类
 *
 */
public class MediaPlayerController {

    /**
     * Direction flags combine by bitwise OR; isReverse tests one bit, while the other predicates
     * compare the whole mode.
     */
    public static final int VIDEO_PLAY_FORWARD = 0x1;
    public static final int VIDEO_PLAY_REVERSE = 0x1 << 1;   //反转


    public static final int VIDEO_PLAY_MOTION = 1 << 3;
    public static final int VIDEO_PLAY_REPEAT = 1 << 4;

    /**
     * Equals 3 (1 | 2); unlike the flags around it, this is an instance field.
     */
    public final int VIDEO_PLAY_REVERSE_FORWARD = VIDEO_PLAY_REVERSE | VIDEO_PLAY_FORWARD;
    /**
     * Dragging is 4, the same value as SCAN_MEDIA_MODE; the two sets go to different fields,
     * mVideoPlayMode and mPlayMode.
     */
    public static final int VIDEO_PLAY_DRAGGING = 1 << 2;
    public static final int GRAG_CHOSSE_SCREEN_SHOTS = 1 << 6;
    public static final int SCAN_MEDIA_MODE = 0x1 << 2;
    /**
     * Shift binds tighter than OR, so this is (1 << 5) | 4 = 36; likewise GENERATE_MP4_MODE is 20,
     * GENERATE_SHORTCUT_MODE 12, GENERATE_SHORTCUT_PLAY_MOVE 132 and GENERATE_NEW_MP4_MODE 68,
     * each carrying bit 4.
     */
    public static final int CUT_MP4_AND_GENERATE_MODE = 0x1 << 5 | SCAN_MEDIA_MODE;
    public static final int GENERATE_MP4_MODE = 0x1 << 4 | SCAN_MEDIA_MODE;
    public static final int PLAY_VIDEO_MODE = 0x1 << 1;
    public static final int GENERATE_SHORTCUT_MODE = 0x1 << 3 | SCAN_MEDIA_MODE;
    public static final int GENERATE_SHORTCUT_PLAY_MOVE = 0x1 << 7 | SCAN_MEDIA_MODE;
    public static final int GENERATE_NEW_MP4_MODE = 0x1 << 6 | SCAN_MEDIA_MODE;
    /**
     * The leading 1L keeps the product in long arithmetic; FrameDuration_Cut reaches
     * 3,000,000,000, which would overflow an int (maximum 2,147,483,647).
     */
    public static long FrameDuration_COVER = 1L * 1000 * 1000 * 1000;
    public static long FrameDuration_Cut = 3L * 1000 * 1000 * 1000;
    public static long FrameDuration_BGM = 1L * 1000 * 1000 * 1000;
    public final int SYNC_AUDIO_MASTER = 1;
    public final int SYNC_SYSTEM_MASTER = 2;


    //是否跳过无效帧不送入解码器
    public volatile boolean mSkipAllCacheTexture;
    public volatile boolean mSkipVideoData = false;
    public volatile boolean mSkipAudioData = false;

    public final Object mVideoPauseLock = new Object();
    public final Object mAudioPauseLock = new Object();
    public volatile boolean mAudioPauseing = false;
    public volatile boolean mVideoPauseing = false;



    /**
     * isDragging() does not read this field; it checks mVideoPlayMode.
     */
    public boolean IsDragging;


    //运行的线程模式，
    public int mVideoPlayMode = 1;
    //总帧数
    public int mFrameCount;
    /**
     * 是否处于拖动模式
     */
    public boolean isDragging() {
        // Exact comparison, so a mode that adds any other bit to dragging returns false.
        return mVideoPlayMode == VIDEO_PLAY_DRAGGING;
    }
    public boolean isReverse() {
        // Bit test, so mode 3 (reverse | forward) counts as reverse.
        return (mVideoPlayMode & VIDEO_PLAY_REVERSE) == VIDEO_PLAY_REVERSE;
    }
    public boolean isEffect() {
        // True only when the mode is exactly 8 or exactly 16.
        return mVideoPlayMode == VIDEO_PLAY_MOTION || mVideoPlayMode == VIDEO_PLAY_REPEAT;
    }
    //是否是运动视频
    public boolean isMotion(){
        return mVideoPlayMode == VIDEO_PLAY_MOTION;
    }
    //是否是重复视频
    public boolean isRepeat(){
        return mVideoPlayMode == VIDEO_PLAY_REPEAT;
    }

    public void setVideoPlaMode(int mode) {
        mVideoPlayMode = mode;
    }

    private String mScreenSnapPath = null;
    /**
     * Times start at 0x7fffffff, Integer.MAX_VALUE, until setReversePlayTime or setEffectPlayTime
     * replaces them.
     */
    private long mReversePlayStartTime = 0x7fffffff;
    private long mReversePlayEndTime = 0x7fffffff;
    private long mEffectPlayStartTime = 0x7fffffff;
    private long mEffectPlayEndTime = 0x7fffffff;
    public long mCurrentSeekStartTime = 0;

    public long getFrameDuration() {
        return mFrameDuration;
    }

    public long mFrameDuration;
    public long getEffectPlayStartTime() {
        return mEffectPlayStartTime;
    }
    public long getEffectPlayEndTime() {
        return mEffectPlayEndTime;
    }
    public long getReversePlayStartTime() {
        return mReversePlayStartTime;
    }

    public long getReversePlayEndTime() {
        return mReversePlayEndTime;
    }

    /**设置效果播放时间
     *
     * @param starttime
     * @param endtime
     */
    public void setEffectPlayTime(long starttime, long endtime) {
        mEffectPlayStartTime = starttime;
        mEffectPlayEndTime = endtime;

    }
    /**
     * 设置倒放的起始时间
     *
     * @param starttime
     * @param endtime
     */
    public void setReversePlayTime(long starttime, long endtime) {
        mReversePlayStartTime = starttime;
        mReversePlayEndTime = endtime;

    }
    public void setFrameDuration(long duration) {
        mFrameDuration = duration;
    }
    public String getScreenSnapPathDir() {
        return mScreenSnapPath;
    }
    public void setScreenSnapPathDir(String dir) {
        mScreenSnapPath = dir;
    }

    public volatile boolean mVideoIsWait;
    public int mRepeatCount = 2;
    private final Object mPlayerAudioLock = new Object();
    private volatile boolean isAudioWaiting;
    public long mVideoFinalFrameTime = 0;
    private Object mWaitCodeFlushLock = new Object();
    public int mSyncMaster = SYNC_AUDIO_MASTER;
    public final Object mSeekLock = new Object();

    /**
     * 视频播放状态wait状况
     */
    public boolean getVideoWaitState() {

        // Read under the monitor the wait methods use, so it sees the flag they set before wait
        // releases that monitor.
        synchronized (mPlayerAudioLock) {
            return mVideoIsWait;
        }

    }

    public boolean isAudioWaiting() {

        synchronized (mPlayerAudioLock) {
            return isAudioWaiting;
        }

    }

    public boolean isVideoWait() {

        synchronized (mPlayerAudioLock) {
            return mVideoIsWait;
        }

    }


    /**
     * 非拖动、非倒放时，丢弃视频轨中早于seek起点的帧
     */
    public boolean isShouldDropFrame(long pts,boolean isvideotrack) {
        // Example: in forward mode 1 with mCurrentSeekStartTime 5000, a video pts of 4000 is
        // dropped and 6000 kept; audio samples are never dropped, and neither is anything in
        // reverse or dragging mode.
        boolean currentregion = !isDragging() && !isReverse()  ;
        if(currentregion &&isvideotrack){
            return pts < mCurrentSeekStartTime;
        }
        return false ;


    }

    /**
     * 唤醒所有等待mPlayerAudioLock的线程
     */
    public void notifyAllMedia() {
        if (mPlayerAudioLock != null) {
            synchronized (mPlayerAudioLock) {
                mPlayerAudioLock.notifyAll();
            }
        }
    }

    /**
     * 通知等待codec flush的线程继续
     */
    public void notifyCodecFlushMessage() {
        // Clearing the flag before notifyAll lets playVideoWait block normally again.
        synchronized (mWaitCodeFlushLock) {
            mSkipAllCacheTexture = false;
            mWaitCodeFlushLock.notifyAll();

        }
    }

    /**
     * 等待codec flush完成，期间跳过所有缓存纹理
     */
    public void waitCodecFlushMessage() {
        synchronized (mWaitCodeFlushLock) {
          try {
                // While this is set, playVideoWait returns at once, so the video thread keeps
                // running instead of parking during the flush.
                mSkipAllCacheTexture = true;

                // Wakes a video thread already parked so it sees the flag; this takes
                // mPlayerAudioLock while holding mWaitCodeFlushLock.
                playVideoNotify();

                // Any exception, including an interrupt, ends the wait. In that case
                // mSkipAllCacheTexture is cleared and the interrupt status is restored.
                mWaitCodeFlushLock.wait();

            } catch (Exception e) {
                mSkipAllCacheTexture = false;
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }

        }
    }


    /**
     * audio 线程运行
     */
    public void playAudioNotify() {

        synchronized (mPlayerAudioLock) {
            // The check re-enters the monitor already held; if audio is not parked, there is
            // nothing to wake.
            if (!isAudioWaiting()) {
                return;
            }
            // notify wakes a single thread among those waiting on this shared monitor.
            mPlayerAudioLock.notify();

        }

    }

    public boolean mOnceSeek = false;

    /**
     * audio 线程等待,必须和锁一起使用
     */
    public void playAudioWait() {

        synchronized (mPlayerAudioLock) {
            if (mOuterTriggerStop) {
                return;
            }

            // Waking video before blocking hands control over, so both threads do not sit waiting
            // at once.
            playVideoNotify();

            try {
                // Set before wait releases the monitor, so playAudioNotify, which checks it under
                // the same lock, sees true while audio is parked.
                isAudioWaiting = true;
                mPlayerAudioLock.wait();
                isAudioWaiting = false;
            } catch (InterruptedException e) {
                isAudioWaiting = false;
                // Restores the interrupt status that wait cleared.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }


        }

    }

    /**
     * video 线程运行,必须和锁一起使用
     */
    public void playVideoNotify() {


        synchronized (mPlayerAudioLock) {
            if (mVideoIsWait) {
                mPlayerAudioLock.notify();
            }


        }

    }


    public volatile boolean mOuterTriggerStop;

    /**
     * currentpause of -1 means wait until notified; any other value must be non-negative, because
     * Object.wait rejects negative arguments.
     */
    public void playVideoWait(long currentpause) {
        synchronized (mPlayerAudioLock) {
            if (mOuterTriggerStop) {
                return;
            }
            // During a codec flush the video thread must not park.
            if (mSkipAllCacheTexture) {
                return;
            }

            try {
                // Wakes a parked audio thread before video blocks, the mirror of playAudioWait.
                playAudioNotify();

                mVideoIsWait = true;
                if (currentpause == -1) {
                    mPlayerAudioLock.wait();
                } else {

                    // Splits the pause into milliseconds and the nanosecond remainder that wait
                    // takes: 33,366,666 becomes 33 ms and 366,666 ns.
                    long milliSecond = currentpause / 1000000;
                    int nanoSecond = (int) (currentpause % 1000000);

                    mPlayerAudioLock.wait(milliSecond, nanoSecond);
                }
                mVideoIsWait = false;
            } catch (InterruptedException e) {
                mVideoIsWait = false;

            }


        }


    }

    public long mVideoFirstFrameTimestamp = -1;
    public long mSkipFirstFrameTimestamp = 0;
    public long mSkipEndFrameTimestamp = 0x7fffffff;

    public void setSkipFirstFrameTimestamp(long time) {
        mSkipFirstFrameTimestamp = time;
    }

    public void setSkipEndFrameTimestamp(long time) {
        mSkipEndFrameTimestamp = time;
    }

    public long getSkipFirstFrameTimestamp() {
        return mSkipFirstFrameTimestamp;
    }

    public long getSkipEndFrameTimestamp() {
        return mSkipEndFrameTimestamp;
    }

    public long mSeekVideoToOnlyTime = 0;
    public boolean mSeekVideoToOnlyFlush = false;
    public final Object mSeekVideoToOnlyLock = new Object();
    public volatile boolean isPreSeekVideoToOnly = false;
    /**
     * A SynchronousQueue has no capacity: each put blocks until another thread takes the element.
     */
    public SynchronousQueue<Object> mSeekVideoToOnlyQueue = new SynchronousQueue<>();


    public volatile long mReversePlayCount = 1;

    public int mPlayMode = PLAY_VIDEO_MODE;
    public long mLastTakenTimeStamp = -1; // 上一次截取的视频帧时间戳（get到就休息帧间隔时间）
    public long mLastRenderFrameTime = -1;
    public long mLastRepeatRenderFrameTime = -1;
    public long mRealRepeatStartTime;//重复播放时的真是起始点

    /**
     * Throttling applies only when mPlayMode is exactly GENERATE_SHORTCUT_MODE (12); every other
     * mode, including 132, gets true on each call.
     */
    public boolean shouldTakeSnapshot(long timestamp) {
        boolean shouldSnapshot = true;

        if (GENERATE_SHORTCUT_MODE == mPlayMode) {
            // The first timestamp is always accepted and becomes the reference point.
            if (mLastTakenTimeStamp == -1) {
                shouldSnapshot = true;
                mLastTakenTimeStamp = timestamp;
            } else {
                // Strictly greater: with a frame duration of 1,000,000,000 and a last value of 0,
                // timestamp 1,000,000,000 is refused, while 1,000,000,001 is accepted and becomes
                // the new reference.
                shouldSnapshot = timestamp > (mLastTakenTimeStamp + getFrameDuration());

                if (shouldSnapshot) {
                    mLastTakenTimeStamp = timestamp;
                }
            }


        }

        return shouldSnapshot;
    }

}
