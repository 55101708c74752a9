/*
 * Queues chest messages for a live room and shows them one at a time in ChestDialog, then shows
 * each snatch outcome in a BonusReceiveTaskDialog. onBonusMessage skips chests already opened,
 * enqueues a new one only when nothing is in progress and the queue is empty, and sends message
 * 1000 to a background HandlerThread. tryShow there polls the queue under mDataLock and posts
 * ShowChestRunnable to the main handler. currentChest.chestState, shared with the dialog, moves
 * from -1 to 0, 1 and 3 until scheduleNextChest resets it and checks the queue again; both dialogs
 * need the exclusive dialog lock, init must precede messages and release stops the thread.
 */
package com.torrovex.lvvideo.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.lvvideo.chat.bonus.BonusReport;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import live.chest.ui.callback.ShowChestRunnable;
import live.chest.ui.callback.ChestDialogListener;
import live.chest.ui.callback.BonusReceiveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChestManager {

    public Context mContext;
    /**
     * Shared exclusive lock; when it is null tryLock returns false and neither dialog is shown.
     */
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    /**
     * Main-thread handler: ShowChestRunnable is posted here and it is also handed to each
     * ChestDialog for its animations.
     */
    public Handler mMainHandler;
    public String mVid;
    public boolean mIsHost;
    public Handler mHandler;
    public HandlerThread mHandlerThread;
    public Dialog chestDialog;
    public Dialog receiveDialog;
    public OnMoreActionListener moreActionListener;
    public boolean isAutoOpen = false;
    public final Object mDataLock = new Object();
    // 待在弹窗中展示的箱子
    public ChestItemBean currentChest = new ChestItemBean();
    // 箱子队列
    public Queue<ChestItemBean> pendingChests = new ConcurrentLinkedQueue<>();
    // 缓存已打开箱子，去除历史数据
    public HashMap<String, Boolean> openedChests = new HashMap<>();
    // 控制箱子弹窗的生命周期
    public boolean liveOn = false;

    public OnChestResultListener resultListener;

    public interface OnMoreActionListener {
        void onMoreAction(String bonusId, String link);
    }

    // 箱子弹窗回调
    public interface OnChestResultListener {
        void onChestShown();

        void onChestClosed();
    }

    public ChestManager(Context context,
                        ExclusiveDialogBaseManager.ExclusiveDialogLock lock, Handler handler, String vid, boolean player) {
        this.mContext = context;
        this.dialogLock = lock;
        this.mMainHandler = handler;
        this.mVid = vid;
        this.mIsHost = player;
    }

    /**
     * Until init runs mHandler is null, so chests can be enqueued but no check is ever sent; init
     * also sets liveOn and sends the first check.
     */
    public void init() {
        mHandlerThread = new HandlerThread("ChestHandlerThread");
        mHandlerThread.start();
        mHandler = new ChestHandler(mHandlerThread.getLooper());
        setLiveState(true);
    }

    /**
     * quitSafely lets messages already due finish; nulling the collections makes later calls take
     * their null branches, and init does not recreate them.
     */
    public void release() {
        if (mHandler != null && mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
            mHandler = null;
        }
        if (pendingChests != null) {
            pendingChests.clear();
            pendingChests = null;
        }
        if (openedChests != null) {
            openedChests.clear();
            openedChests = null;
        }
    }

    private class ChestHandler extends Handler {
        public ChestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 1000 is the only message handled; every trigger in this class sends it.
            if (msg.what == 1000) {
                tryShow();
            }
        }
    }

    public void setMoreActionListener(OnMoreActionListener listener) {
        this.moreActionListener = listener;
    }

    public void setChestResultListener(OnChestResultListener l) {
        this.resultListener = l;
    }

    public void onBonusMessage(BonusMsgContent msgContent) {
        if (msgContent != null) {
            ChestItemBean item = new ChestItemBean(msgContent);
            String targetId = msgContent.getBonusId() + msgContent.getUserId();
            HashMap<String, Boolean> opened = openedChests;
            // Already-opened chests pause the queue by turning liveOn off, but only when a
            // moreActionListener is set; new-style chests then stop there, others pass their link
            // to the listener.
            if (opened != null && opened.containsKey(targetId)) {
                // 该红包已经打开过，弹出更多按钮
                if (moreActionListener != null) {
                    setLiveState(false);

                    if (msgContent.isNewChest()) {
                        // 宝箱消息不处理跳转
                        return;
                    }
                    moreActionListener.onMoreAction(item.id, msgContent.getRedpkt_url());
                }
            } else {
                // A chest is taken only while the current one is idle and the queue is empty, so
                // messages arriving while a chest is queued or on screen are not stored.
                if (currentChest.chestState < 0) {
                    // 弹窗不在展示状态，可触发弹窗
                    Queue<ChestItemBean> pending = pendingChests;
                    if (pending != null && pending.isEmpty() && !pending.contains(item)) {
                        // 队列为空，加入队列并触发展示
                        synchronized (mDataLock) {
                            pending.add(item);
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Chest data copied from a bonus message; chestState 1 is set by ChestDialog and 3 by
     * handleSnatchResult.
     */
    public static class ChestItemBean {
        public String id;
        public int gold;
        public String userId;
        public String userName;
        public String userLogo;
        public int permill; // 1/1000
        public String desc;
        public int chestState = -1; // -1: idle 0: waiting to open 1: prepare to open 3: open end
        public ChestItemBean() {
        }

        public ChestItemBean(BonusMsgContent msg) {
            this.id = msg.getBonusId();
            this.gold = msg.getGold();
            this.userId = msg.getUserId();
            this.userName = msg.getUserNickname();
            this.userLogo = msg.getUserLogoUrl();
            this.permill = msg.getPermill();
            this.desc = msg.getCoin_desc();
        }
    }

    /**
     * Runs on the handler thread and proceeds only with a non-empty queue, liveOn and an idle
     * current chest. Setting state 0 under the lock before posting means a second 1000 message
     * arriving before the dialog appears finds isIdle false.
     */
    public final void tryShow() {
        if (pendingChests != null && !pendingChests.isEmpty()) {
            if (liveOn && isIdle()) {
                ChestItemBean next;
                synchronized (mDataLock) {
                    Queue<ChestItemBean> queue = pendingChests;
                    next = queue != null ? queue.poll() : null;
                    if (next != null) {
                        currentChest = next;
                        currentChest.chestState = 0;
                    }
                }
                if (next != null) {
                    mMainHandler.post(new ShowChestRunnable(this));
                }
            }
        }
    }

    /**
     * 拆宝箱结果
     */
    public static class SnatchResult {
        public boolean success = false;
        public int resultCode;
        public String rewardDesc;
        public int rewardGold;
        public int uid;
        public String nickname;
        public String face;
        public String outLink;
        public String innerLink;
        public int isTop;
        public int level;
    }

    public void dismissAll() {
        if (chestDialog != null && chestDialog.isShowing()) {
            chestDialog.dismiss();
        }
        // The result dialog is dismissed without an isShowing check, unlike the chest dialog.
        if (receiveDialog != null) {
            receiveDialog.dismiss();
        }
    }

    public void clearChest() {
        if (pendingChests != null) {
            pendingChests.clear();
            pendingChests = null;
        }
    }

    /**
     * Lists any dialog field that is set, whether or not it is still showing.
     */
    public List<Dialog> getActiveDialogs() {
        List<Dialog> list = new ArrayList<>();
        if (chestDialog != null) {
            list.add(chestDialog);
        }
        if (receiveDialog != null) {
            list.add(receiveDialog);
        }
        return list;
    }

    public void setLiveState(boolean on) {
        this.liveOn = on;
        if (liveOn && mHandler != null) {
            mHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * A null currentChest counts as busy, so tryShow never polls in that case.
     */
    public final boolean isIdle() {
        return currentChest != null && currentChest.chestState == -1;
    }

    public final void handleSnatchResult(SnatchResult result) {
        // State 3 makes repeated results for the same chest no-ops until scheduleNextChest resets
        // it.
        if (currentChest.chestState == 3) {
            // 已处理过
            return;
        }
        // 记录开过的箱子id
        currentChest.chestState = 3;
        if (result.success && openedChests != null) {
            openedChests.put(currentChest.id + currentChest.userId, true);
        }
        // Code 2 hands the chest id with an empty link to moreActionListener, pauses the queue,
        // and moves on at once without a result dialog.
        if (result.resultCode == 2) {
            if (moreActionListener != null) {
                setLiveState(false);
                moreActionListener.onMoreAction(currentChest.id, "");
            }
            scheduleNextChest();
        } else {
            if (result != null) {
                // Host viewers report source type 1 and everyone else 2.
                int sourceType = mIsHost ? 1 : 2;
                BonusReport.reportClickSimple(mVid, sourceType, result.rewardDesc, result.rewardGold);
            }
            // 展示拆箱结果弹框
            if (!((Activity) mContext).isFinishing() && tryLock()) {
                receiveDialog = BonusReceiveTaskDialog.createDialogWithCallbacks(mContext, resultListener,
                        new BonusReceiveCallback(this));
                ((BonusReceiveTaskDialog) receiveDialog).bindSnatchResult(result, currentChest, mIsHost, mVid);
                receiveDialog.show();
            } else {
                scheduleNextChest();
            }
        }
    }

    public final boolean tryLock() {
        if (dialogLock != null) {
            // This manager is passed as owner, the same one releaseDialogLock uses to unlock.
            return dialogLock.tryLock(this);
        }
        return false;
    }

    public final void scheduleNextChest() {
        // Resetting to idle before the check lets tryShow take the next queued chest.
        currentChest.chestState = -1;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1000);
        }
    }

    public final void showChestDialog() {
        // currentChest is passed as the object itself, so state changes made by the dialog are
        // seen here; without the lock or a live activity the chest is dropped and the queue moves
        // on.
        if (!((Activity) mContext).isFinishing() && tryLock()) {
            // 箱子显示
            chestDialog = ChestDialog.createChestDialog(mContext, currentChest
                    , isAutoOpen, mMainHandler, new ChestDialogListener(this));
            chestDialog.show();
            if (resultListener != null) {
                resultListener.onChestShown();
            }
        } else {
            scheduleNextChest();
        }
    }

    /**
     * Static setters and forwarders let the runnable and callback classes store dialogs and drive
     * this manager's steps.
     */
    public static Dialog setChestDialog(ChestManager manager, Dialog dialog) {
        manager.chestDialog = dialog;
        return dialog;
    }

    public static Dialog setReceiveDialog(ChestManager manager, Dialog dialog) {
        manager.receiveDialog = dialog;
        return dialog;
    }

    public static void handleSnatchResultFor(ChestManager manager, SnatchResult result) {
        manager.handleSnatchResult(result);
    }

    public static void callShowChest(ChestManager manager) {
        manager.showChestDialog();
    }

    public static void callReleaseLock(ChestManager manager) {
        manager.releaseDialogLock();
    }

    public static void callScheduleNext(ChestManager manager) {
        manager.scheduleNextChest();
    }

    public static void callTryShow(ChestManager manager) {
        manager.tryShow();
    }

    public final void releaseDialogLock() {
        if (dialogLock != null) {
            dialogLock.unLock(this);
        }
    }
}
