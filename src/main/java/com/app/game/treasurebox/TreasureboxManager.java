/*
 * Shows treasure box popups in a live room under one shared exclusive dialog lock: red packets
 * from TreasureboxMsgContent and leaderboard box grab dialogs from BoxInfo. A dialog is built only
 * after tryLock succeeds, and the lock is handed to the dialog factory. Leaderboard boxes that
 * arrive while the lock is held wait in a FIFO queue capped at 4. checkNextBox drains that queue
 * one box at a time once the lock can be taken again.
 */
package com.app.game.treasurebox;

import android.content.Context;
import android.os.Handler;

import com.app.game.CommonRedPacketDialog;
import com.app.game.GameBaseDialog;
import com.app.live.activity.VideoDataInfo;
import com.app.util.HandlerUtils;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.leaderboard.BoxInfo;
import com.torrovex.lvvideo.chat.leaderboard.LeaderBoardBoxGrabDialog;
import com.torrovex.lvvideo.chat.leaderboard.LeaderBoardInfo;
import com.torrovex.lvvideo.chat.leaderboard.OnSupportClickListener;
import com.torrovex.lvvideo.chat.msgcontent.TreasureboxMsgContent;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import java.util.concurrent.LinkedBlockingQueue;

public class TreasureboxManager {

    public Handler mBaseHandler;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLockTwo;      // 第二梯队共享锁
    public CommonRedPacketDialog redPacketDialog;
    public LeaderBoardBoxGrabDialog leaderBoardDialog;
    public Context mContext;

    public LeaderBoardInfo mLeaderBoardInfo;
    /**
     * Pending leaderboard boxes, oldest first; showLeaderBoardGrab caps it at 4.
     */
    public LinkedBlockingQueue<BoxInfo> boxCacheQueue = new LinkedBlockingQueue<>();

    public TreasureboxManager(Context context, ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock) {
        dialogLockTwo = dialogLock;
        this.mContext = context;
        mBaseHandler = HandlerUtils.getBaseHandlerForContext(mContext);
    }

    /**
     * Drops every pending box without showing it.
     */
    public void clearBoxCache2() {
        LogHelper.d("xue", "clearBoxCache() mBoxCacheQueue.size = " + boxCacheQueue.size());
        boxCacheQueue.clear();
    }

    public GameBaseDialog getLeaderBoardDialog() {
        return leaderBoardDialog;
    }

    public GameBaseDialog getRedPacketDialog() {
        return redPacketDialog;
    }


    /**
     * A red packet is never queued: when the lock is taken, the call does nothing. The dialog is
     * still built and stored when the is_live_treasure_box switch is off, but show runs only when
     * it is on.
     */
    public void showRedPacket(TreasureboxMsgContent content, String vId, String anchorId, boolean isBroadcast) {
        if (content != null) {
            if (tryLock(dialogLockTwo, this)) {
                CommonRedPacketDialog.DisplayBean bean = new CommonRedPacketDialog.DisplayBean();
                bean.setContent(content.treasureTitle);
                bean.Jc(content.treasureContent);
                bean.Ed(content.treasureType);
                bean.Oc(content.treasureImg);
                bean.Pc(content.senderAvatar);
                bean.Qc(content.senderNickName);
                bean.Ic(content.animationUrl);
                bean.Kc(content.senderShortID);
                bean.Lc(content.styleConfigButtonColor);
                bean.Mc(content.styleConfigResultImg);
                bean.Nc(content.styleConfigRobImg);
                redPacketDialog = CommonRedPacketDialog.a(mContext, bean, dialogLockTwo, mBaseHandler, content.packetId, vId, anchorId, isBroadcast, this);
                if (LVConfigManager.configEnable.is_live_treasure_box) {
                    redPacketDialog.show();
                }
            }
        }
    }


    /**
     * Dismisses whichever dialogs exist; the pending box queue is kept.
     */
    public void destroy() {
        if (redPacketDialog != null) {
            redPacketDialog.dismiss();
        }
        if (leaderBoardDialog != null) {
            leaderBoardDialog.dismiss();
        }
    }

    /**
     * A null lock counts as busy, so no dialog is shown without one.
     */
    public static boolean tryLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock, Object owner) {
        if (lock != null) {
            return lock.tryLock(owner);
        }
        return false;
    }

    public void showLeaderBoardGrab(BoxInfo boxInfo, VideoDataInfo currentVideo, LeaderBoardInfo leaderBoardInfo, OnSupportClickListener onSupportClickListener) {
        if (boxInfo == null || currentVideo == null) {
            return;
        }
        // Stored before the lock attempt, so a later checkNextBox builds its dialog with the
        // newest leaderboard info.
        mLeaderBoardInfo = leaderBoardInfo;

        if (tryLock(dialogLockTwo, this)) {
            LogHelper.d("TreasureboxManager", "tryShowLeaderBoardBoxGrabDialog tryLock = true mBoxCacheQueue.size = " + boxCacheQueue.size());

            // Keeps arrival order: with A and B waiting, new box C is appended and A is shown,
            // leaving B and C.
            if (!boxCacheQueue.isEmpty()) {
                boxCacheQueue.offer(boxInfo);
                boxInfo = boxCacheQueue.poll();
            }

            leaderBoardDialog = LeaderBoardBoxGrabDialog.a(mContext, boxInfo, dialogLockTwo, mBaseHandler,
                    currentVideo, onSupportClickListener, TreasureboxManager.this, mLeaderBoardInfo);
            leaderBoardDialog.show();
        } else {
            LogHelper.d("TreasureboxManager", "tryShowLeaderBoardBoxGrabDialog tryLock = false mBoxCacheQueue.size = " + boxCacheQueue.size());
            // While the lock is held, up to 4 boxes wait; with 4 already queued, the new box is
            // dropped.
            int BOX_NUM_MAX = 4;
            if (boxCacheQueue.size() < BOX_NUM_MAX) {
                boxCacheQueue.offer(boxInfo);
            }
        }
    }

    //检查并弹出下一个宝箱
    public void checkNextBox(VideoDataInfo roomInfo, OnSupportClickListener onSupportClickListener) {
        if (roomInfo == null) {
            return;
        }
        LogHelper.d("TreasureboxManager", "checkNextBox mBoxCacheQueue.size = " + boxCacheQueue.size());
        // Shows the oldest pending box only if one is waiting and the lock is free; otherwise the
        // queue is left untouched for a later call.
        if (!boxCacheQueue.isEmpty()) {
            boolean tryLock = tryLock(dialogLockTwo, this);
            LogHelper.d("TreasureboxManager", "checkNextBox tryLock = " + tryLock);
            if (tryLock) {
                BoxInfo boxInfo = boxCacheQueue.poll();
                leaderBoardDialog = LeaderBoardBoxGrabDialog.a(mContext, boxInfo, dialogLockTwo, mBaseHandler,
                        roomInfo, onSupportClickListener, TreasureboxManager.this, mLeaderBoardInfo);
                leaderBoardDialog.show();
            }
        }
    }
}
