/*
 * Queues chest items and shows them one at a time as an open-box dialog and then a result dialog,
 * sharing an exclusive dialog lock with other dialogs. init starts a background HandlerThread.
 * CHE_ST_TRY_TO_SHOW messages on that thread call tryShow, which polls the next chest when live
 * state is on, the current chest is idle and no gift animation runs, then posts ShowChestRunnable
 * to the main handler. currentChest.state moves from -1 (idle) to 0 (show requested) and then to 3
 * once a result is handled. scheduleNext resets it to -1 and retries after 1.5 s, while a busy
 * lock or a running gift animation makes tryShow retry after 5 s.
 */
package com.torrovex.lvvideo.chat.pelmenia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.app.live.activity.VideoDataInfo;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.ChestDialog;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimatorHelper;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import app.video.live.chat.callbacks.ShowChestRunnable;
import app.video.live.chat.callbacks.RetryShowRunnable;
import app.video.live.chat.callbacks.ChestDialogCallback;
import app.video.live.chat.callbacks.ResultDialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PelmeNiaManager {
    public static String TAG = "PelmeNiaManager";
    public Handler mMainHandler;
    public Handler mHandler;
    public HandlerThread mHandlerThread;
    /**
     * Guards polling the queue and replacing currentChest in tryShow, which can run on the
     * background handler thread.
     */
    public final Object mDataLock = new Object();
    public Activity mContext;
    /**
     * Starts as an idle placeholder with no bean, so isChestIdle is true before any chest is
     * shown.
     */
    public ChestItemBean currentChest = new ChestItemBean();
    /**
     * clearChest and release set this to null. tryShow checks for null before using it.
     */
    public Queue<ChestItemBean> chestQueue = new ConcurrentLinkedQueue<>();
    /**
     * Filled in showResultDialog with boxes whose reward status was 1, and set to null by release.
     */
    public HashMap<String, Boolean> shownBoxes = new HashMap<>();
    public boolean liveState = false;
    public boolean chestEnabled = false;
    public boolean switchEnabled = true;
    public Dialog showingChestDialog;
    public Dialog resultDialog;
    public boolean mIsHost;
    public VideoDataInfo mVideoDataInfo;
    public OnPelmeNiaResultListener resultListener;
    public PelmeNiaInterface pelmeNiaInterface;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    public GiftAnimatorHelper giftAnimatorHelper;

    public interface PelmeNiaInterface {
        void onBonusUpdated(PelmeNiaMessages.PelmeNiaBean bonusBean, boolean display);

        void onBonusFinished();
    }

    public interface OnPelmeNiaResultListener {
        void onChestShown();

        void onResultDismissed();
    }

    public PelmeNiaManager(Activity activity,
                            ExclusiveDialogBaseManager.ExclusiveDialogLock lock,
                            Handler mainHandler, boolean isHost, VideoDataInfo videoDataInfo, GiftAnimatorHelper giftAnimatorHelper) {
        this.mContext = activity;
        this.dialogLock = lock;
        mMainHandler = mainHandler;
        mVideoDataInfo = videoDataInfo;
        mIsHost = isHost;
        this.giftAnimatorHelper = giftAnimatorHelper;
    }

    // 供外部回调类访问
    public static void showChestDialogOf(PelmeNiaManager manager) {
        manager.showChestDialog();
    }

    public static void tryShowOf(PelmeNiaManager manager) {
        manager.tryShow();
    }

    public static void releaseLockOf(PelmeNiaManager manager) {
        manager.releaseLock();
    }

    public static void scheduleNextOf(PelmeNiaManager manager) {
        manager.scheduleNext();
    }

    public static Dialog getResultDialog(PelmeNiaManager manager) {
        return manager.resultDialog;
    }

    public static Queue getChestQueue(PelmeNiaManager manager) {
        return manager.chestQueue;
    }

    public static ChestItemBean getCurrentChest(PelmeNiaManager manager) {
        return manager.currentChest;
    }

    public static VideoDataInfo getVideoDataInfo(PelmeNiaManager manager) {
        return manager.mVideoDataInfo;
    }

    public static Dialog setShowingChestDialog(PelmeNiaManager manager, Dialog dialog) {
        manager.showingChestDialog = dialog;
        return dialog;
    }

    public static Dialog setResultDialog(PelmeNiaManager manager, Dialog dialog) {
        manager.resultDialog = dialog;
        return dialog;
    }

    public static void showResultDialogOf(PelmeNiaManager manager, PelmeNiaDetailMessages.PelmeNiaRewardMessages rewards) {
        manager.showResultDialog(rewards);
    }

    /**
     * Unlocks only through a non-null lock. With no lock, tryLock also returns false, so nothing
     * was ever held.
     */
    public final void releaseLock() {
        if (dialogLock != null) {
            dialogLock.unLock(this);
        }
    }

    public final void scheduleNext() {
        // Marks the chest idle before queueing the next attempt, because tryShow refuses to
        // proceed while the state is not -1.
        currentChest.state = -1;
        if (mHandler != null) {
            // Before init, or after release, mHandler is null and no retry is sent.
            mHandler.sendEmptyMessageDelayed(CHE_ST_TRY_TO_SHOW, 1500);
        }
    }

    private final int CHE_ST_TRY_TO_SHOW = 1000;

    public final boolean isChestIdle() {
        // -1 is the idle state, set by ChestItemBean's constructor and by scheduleNext.
        return currentChest != null && currentChest.state == -1;
    }

    private class BonusHandler extends Handler {
        public BonusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the ChestHandlerThread looper, so message-triggered tryShow checks and
            // polling happen off the main thread.
            if (msg.what == CHE_ST_TRY_TO_SHOW) {
                tryShow();
            }
        }
    }

    public final void showChestDialog() {
        // If the activity is gone, no dialog is created and all pending messages on the background
        // handler are dropped.
        if (!isActivityAlive()) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null); // 清空所有任务
            }
            return;
        }
        /*
         * 向此用户展示开宝箱
         */
        LogHelper.d("PelmeNiaManager", "[boxid-slidin]" + currentChest.getBonusBean().boxId);
        // Reads the current chest's boxPhase and boxId. getBonusBean supplies an empty bean when
        // none was set, so these reads do not throw.
        showingChestDialog = ChestDialog.createPelmeNiaDialog(
                mContext, mVideoDataInfo, currentChest.getBonusBean().boxPhase, currentChest.getBonusBean().boxId, chestEnabled,
                mMainHandler, new ChestDialogCallback(this), true);
        showingChestDialog.show();
        Log.d("PelmeNiaManager", "doSlidIn----show------------------------");
        if (resultListener != null) {
            resultListener.onChestShown();
        }
    }

    public List<Dialog> getShowingDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        if (showingChestDialog != null) {
            dialogs.add(showingChestDialog);
        }
        if (resultDialog != null) {
            dialogs.add(resultDialog);
        }
        return dialogs;
    }

    public void dismissDialogs() {
        if (showingChestDialog != null && showingChestDialog.isShowing()) {
            showingChestDialog.dismiss();
        }
        if(resultDialog != null){
            resultDialog.dismiss();
        }
    }

    public final void postRetryTryShow() {
        LogHelper.d(TAG, "delayShowBonusDialog");
        // Retries run on the main handler after 5000 ms, unlike the background-thread messages
        // that scheduleNext sends.
        mMainHandler.postDelayed(new RetryShowRunnable(this), 5000);
    }

    public final boolean isGiftAnimating() {
        // A missing helper counts as not animating.
        boolean isAnimRunning = giftAnimatorHelper != null && giftAnimatorHelper.isAnimating();
        LogHelper.d(TAG, "isGiftAnimating = " + isAnimRunning);
        return isAnimRunning;
    }

    public void clearChest() {
        if (chestQueue != null) {
            chestQueue.clear();
            chestQueue = null;
        }
    }

    public void init() {
        // Must run before any show attempt. mHandler exists only after this point, and
        // setLiveState(true) then queues the first tryShow.
        mHandlerThread = new HandlerThread("ChestHandlerThread");
        mHandlerThread.start();
        mHandler = new BonusHandler(mHandlerThread.getLooper());

        setLiveState(true);
    }

    public final boolean isActivityAlive() {
        return mContext != null && !mContext.isFinishing() && !mContext.isDestroyed();
    }

    public void release() {
        if (mHandler != null && mHandlerThread != null) {
            // quitSafely still runs messages that are already due but drops delayed ones, such as
            // the 1500 ms retry.
            mHandlerThread.quitSafely();
            mHandlerThread = null;
            mHandler = null;
        }

        if (chestQueue != null) {
            chestQueue.clear();
            chestQueue = null;
        }
        if (shownBoxes != null) {
            shownBoxes.clear();
            shownBoxes = null;
        }
    }

    public void setLiveState(boolean state) {
        liveState = state;
        // Turning live state on triggers an immediate attempt on the background thread. Turning it
        // off only makes later tryShow calls return early.
        if(liveState && mHandler != null) {
            mHandler.sendEmptyMessage(CHE_ST_TRY_TO_SHOW);
        }
    }

    public void setSwitch(boolean newState) {
        switchEnabled = newState;
    }

    public void setVideoDataInfo(VideoDataInfo videoDataInfo) {
        this.mVideoDataInfo = videoDataInfo;
    }

    public final boolean tryLock() {
        // With no lock supplied, showing is never allowed, so tryShow keeps retrying every 5 s.
        if (dialogLock != null) {
            return dialogLock.tryLock(this);
        } else {
            return false;
        }
    }

    public final void tryShow() {
        // Returns with no retry posted when nothing is queued, live state is off, or a chest is
        // still in progress.
        if (chestQueue == null || chestQueue.isEmpty() || !liveState || !isChestIdle()) {
            return;
        }
        // 礼物动画播放时延后展示
        if (isGiftAnimating()) {
            postRetryTryShow();
            return;
        }
        // The lock is taken before polling, so a chest is removed from the queue only when it can
        // actually be shown.
        if (tryLock()) {
            synchronized (mDataLock) {
                // Reads the field into a local because clearChest or release may set it to null
                // between the checks above and the poll.
                Queue<ChestItemBean> queue = chestQueue;
                ChestItemBean next = queue != null ? queue.poll() : null;
                // Queue emptied or cleared since the isEmpty check, so the lock is given back at
                // once and the idle current chest is kept.
                if (next == null) {
                    releaseLock();
                    return;
                }
                currentChest = next;
                LogHelper.d("PelmeNiaManager", "[boxid]" + currentChest.getBonusBean().boxId);
                // Leaving idle here makes later tryShow calls return early until scheduleNext sets
                // the state back to -1.
                currentChest.state = 0; //从空闲到请求展示
            }
            // The dialog is created on the main thread through ShowChestRunnable, while this
            // method may be running on the background thread.
            mMainHandler.post(new ShowChestRunnable(this));
        } else {
            postRetryTryShow();
        }
    }

    public void onPelmeNiaMessages(PelmeNiaMessages pelmeNiaMessages) {
    }

    public void setPelmeNiaInterface(PelmeNiaInterface pelmeNiaInterface) {
        this.pelmeNiaInterface = pelmeNiaInterface;
    }

    public final void showResultDialog(PelmeNiaDetailMessages.PelmeNiaRewardMessages rewards) {
        if (!isActivityAlive()) {
            return;
        }
        // State 3 means a result was already handled for this chest, so a second call returns
        // without showing another dialog.
        if (currentChest.state == 3) {
            return;
        }
        currentChest.state = 3;
        if(rewards.status == 1 && shownBoxes != null) {
            // Only rewards with status 1 are recorded, keyed by the bean's boxId combined with
            // taskSchedule using +.
            shownBoxes.put(currentChest.getBonusBean().boxId + currentChest.getBonusBean().taskSchedule, true);
        }
        // If the lock is busy, the result is not shown. The chest returns to idle and the next one
        // is tried after 1500 ms.
        if (tryLock()) {
            resultDialog = PelmeNiaReceiveDialog.openDialog(mContext, resultListener,
                    new ResultDialogCallback(this));
            ((PelmeNiaReceiveDialog)resultDialog).setRewardData(mIsHost, rewards, mVideoDataInfo);
            resultDialog.show();
        } else {
            scheduleNext();
            Log.d("PelmeNiaManager", "doResultShow--lock--cleanChestAndNext------------------------");
        }
    }

    public static class ChestItemBean {
        public PelmeNiaMessages.PelmeNiaBean bonusBean;
        public int state = -1;

        public ChestItemBean() {
            state = -1;
        }

        public PelmeNiaMessages.PelmeNiaBean getBonusBean() {
            // When no bean is set, each call returns a fresh empty bean, so writes made to it are
            // not kept.
            return bonusBean == null ? new PelmeNiaMessages.PelmeNiaBean() : bonusBean;
        }
    }
}
