/*
 * Tracks the video currently playing: its id, the broadcaster uid, a live-or-replay flag and a
 * weakly held command delegate. Other code uses it to ask whether the user is broadcasting,
 * watching live or watching a replay, and to forward commands such as a screenshot.
 * notifyVideoStart and notifyVideoStop write this state under the write lock of mDataLock, and
 * every query takes the read lock. The broadcasting-or-watching split compares the stored
 * broadcaster uid with the signed-in user's id from UserSession.
 */
package com.app.util;

import android.text.TextUtils;

import app.common.thread.MainThreadExecutor;
import app.user.session.UserSession;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 提供一些视频直播中会用到的工具方法。
 */
public class VideoUtil {

    private static final String TAG = "VideoUtil";

    /**
     * Guards lazy creation in getInstance; every call takes this lock, not only the first.
     */
    private static final Object sInstanceLock = new Object();
    private static VideoUtil sInstance;

    public enum Command {

        /**
         * 截屏。
         */
        CMD_SCREENSHOT
    }

    /**
     * The delegate runs the command and reports the outcome through the callback.
     */
    public interface CommandDelegate {

        interface Callback {

            void onResult(boolean success, Object obj);
        }

        void doCommand(Command cmd, Callback callback);
    }

    public static VideoUtil getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new VideoUtil();
            }
            return sInstance;
        }
    }

    private String mVideoId;
    private String mAnchorId;
    private boolean mIsLive;
    /**
     * Held weakly, so once the delegate is collected get() returns null and doCommand reports
     * failure.
     */
    private WeakReference<CommandDelegate> mCmdDelegate;
    private ReentrantReadWriteLock mDataLock = new ReentrantReadWriteLock();

    /**
     * 调用者必须持有 mDataLock 的读锁
     */
    private boolean isBroadcastingVideoLocked() {
        return !TextUtils.isEmpty(mVideoId) && UserSession.getInstance().getUserId().equals(mAnchorId);
    }

    /**
     * 调用者必须持有 mDataLock 的读锁
     */
    private boolean isWatchingVideoLocked() {
        return !TextUtils.isEmpty(mVideoId) && !UserSession.getInstance().getUserId().equals(mAnchorId);
    }

    public void doCommand(final Command cmd, final CommandDelegate.Callback callback) {
        mDataLock.readLock().lock();
        // Only the reference is read under the lock. The lock is released before the delegate is
        // called, so the delegate may call notifyVideoStart or notifyVideoStop: a thread still
        // holding a ReentrantReadWriteLock read lock cannot take the write lock.
        CommandDelegate cmdDelegate = (mCmdDelegate != null) ? mCmdDelegate.get() : null;
        mDataLock.readLock().unlock();
        if (cmdDelegate != null) {
            // The wrapper tolerates a null callback when the delegate reports.
            CommandDelegate.Callback cb = new CommandDelegate.Callback() {
                @Override
                public void onResult(boolean success, Object obj) {
                    if (callback != null) {
                        callback.onResult(success, obj);
                    }
                }
            };
            cmdDelegate.doCommand(cmd, cb);
        } else if (callback != null) {
            // With no delegate, the failure (false, null) is posted through MainThreadExecutor
            // instead of being delivered inside this call; with a null callback nothing happens at
            // all.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(false, null);
                }
            });
        }
    }

    /**
     * 返回当前正在播放的视频的主播 uid。可能返回 null。
     */
    public String getCurrentBroadcasterUid() {
        String broadcastId = null;
        mDataLock.readLock().lock();
        broadcastId = mAnchorId;
        mDataLock.readLock().unlock();
        return broadcastId;
    }

    /**
     * 返回当前正在播放的视频 id。可能返回 null。
     */
    public String getCurrentVideoId() {
        String videoId = null;
        mDataLock.readLock().lock();
        videoId = mVideoId;
        mDataLock.readLock().unlock();
        return videoId;
    }

    /**
     * 是否正在向别人广播视频。
     */
    public boolean isBroadcastingVideo() {
        boolean broadcasting = false;
        mDataLock.readLock().lock();
        broadcasting = isBroadcastingVideoLocked();
        mDataLock.readLock().unlock();
        return broadcasting;
    }

    /**
     * 是否正在观看别人的直播。
     */
    public boolean isWatchingLive() {
        boolean res = false;
        mDataLock.readLock().lock();
        // Live and replay split on mIsLive; both are false while broadcasting or when no video is
        // set.
        res = isWatchingVideoLocked() && mIsLive;
        mDataLock.readLock().unlock();
        return res;
    }

    /**
     * 是否正在观看别人的回放。
     */
    public boolean isWatchingReplay() {
        boolean res = false;
        mDataLock.readLock().lock();
        res = isWatchingVideoLocked() && !mIsLive;
        mDataLock.readLock().unlock();
        return res;
    }

    /**
     * 是否正在观看别人的视频。
     */
    public boolean isWatchingVideo() {
        boolean res = false;
        mDataLock.readLock().lock();
        res = isWatchingVideoLocked();
        mDataLock.readLock().unlock();
        return res;
    }

    /**
     * 通知开始正在播放视频。
     *
     * @param videoId     视频 id
     * @param anchorId    主播 uid
     * @param isLiveVideo 是否直播
     * @param cmdDelegate 命令代理，以弱引用持有。
     */
    public void notifyVideoStart(String videoId, String anchorId, boolean isLiveVideo, CommandDelegate cmdDelegate) {
        // Empty ids are ignored, which leaves any earlier video's state in place.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(anchorId)) {
            return;
        }

        String log = "notifyVideoStart:" + videoId;
        mDataLock.writeLock().lock();

        mVideoId = videoId;
        mAnchorId = anchorId;
        mIsLive = isLiveVideo;
        // Overwrites the previous video's state wholesale, so no notifyVideoStop is needed between
        // two starts.
        mCmdDelegate = new WeakReference<>(cmdDelegate);

        mDataLock.writeLock().unlock();
    }

    /**
     * 通知视频已经停止播放。
     *
     * @param videoId 视频 id
     */
    public void notifyVideoStop(String videoId) {
        if (videoId == null) {
            return;
        }

        String log = "notifyVideoStop:" + videoId;
        mDataLock.writeLock().lock();
        // Only a stop for the current id clears the state, so a late stop for an earlier video
        // cannot erase a newer one.
        if (mVideoId != null && mVideoId.equals(videoId)) {
            mVideoId = null;
            mAnchorId = null;
            mIsLive = false;
            if (mCmdDelegate != null) {
                // After this, doCommand takes the failure path until the next notifyVideoStart.
                mCmdDelegate.clear();
                mCmdDelegate = null;
            }
        }
        mDataLock.writeLock().unlock();
    }
}
