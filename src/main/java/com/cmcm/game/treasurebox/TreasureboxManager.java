/*
 * Shows the live-room treasure dialogs, which are either a red packet dialog or a leaderboard box
 * grab dialog. Both are gated by one shared exclusive dialog lock, so at most one of them opens
 * while another holder has the lock. Red packets are shown straight away when the lock is free and
 * are otherwise dropped. Leaderboard boxes wait in boxCacheQueue, and each checkNextBox call takes
 * at most one of them. destroy dismisses whichever dialogs were created.
 */
package com.cmcm.game.treasurebox;

import android.content.Context;
import android.os.Handler;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.CommonRedPacketDialog;
import com.cmcm.game.GameBaseDialog;
import com.cmcm.util.HandlerUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.leaderboard.BoxInfo;
import com.torrovex.cmvideo.chat.leaderboard.LeaderBoardBoxGrabDialog;
import com.torrovex.cmvideo.chat.leaderboard.LeaderBoardInfo;
import com.torrovex.cmvideo.chat.leaderboard.OnSupportClickListener;
import com.torrovex.cmvideo.chat.msgcontent.TreasureboxMsgContent;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 宝箱界面管理
 */
public class TreasureboxManager {
    public ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock;
    public Context mContext;
    public Handler mBaseHandler;
    /**
     * FIFO queue of pending boxes. checkNextBox removes one per call that gets the lock, and
     * clearBoxCache2 empties it.
     */
    public LinkedBlockingQueue<BoxInfo> boxCacheQueue = new LinkedBlockingQueue();

    public TreasureboxManager(Context context, ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock) {
        this.exclusiveLock = exclusiveLock;
        this.mContext = context;
        // This handler is passed to every dialog this manager creates.
        this.mBaseHandler = HandlerUtils.getHandlerFor(mContext);
    }

    public void clearBoxCache2() {
        LogHelper.d("xue", "clearBoxCache() mBoxCacheQueue.size = " + this.boxCacheQueue.size());
        this.boxCacheQueue.clear();
    }

    public GameBaseDialog getLeaderBoardDialog() {
        return this.leaderBoardBoxDialog;
    }

    public GameBaseDialog getRedPacketDialog() {
        return this.redPacketDialog;
    }

    /**
     * 显示直播红包
     */
    public void showRedPacket(TreasureboxMsgContent msgContent, String vId, String anchor, boolean isSelf) {
        // A null message or a busy lock means nothing is shown. Unlike boxes, the red packet is
        // not kept for later.
        if (msgContent != null && tryLock(exclusiveLock, this)) {
            CommonRedPacketDialog.DisplayBean displayBean = new CommonRedPacketDialog.DisplayBean();
            displayBean.setContent(msgContent.treasureTitle);
            displayBean.setDescription(msgContent.treasureContent);
            displayBean.setTreasureType(msgContent.treasureType);
            displayBean.setTreasureImg(msgContent.treasureImg);
            displayBean.setUserLogoUrl(msgContent.senderAvatar);
            displayBean.setUserNickname(msgContent.senderNickName);
            displayBean.setAnimationUrl(msgContent.animationUrl);
            displayBean.setSenderShortID(msgContent.senderShortID);            displayBean.setStyleConfigButtonColor(msgContent.styleConfigButtonColor);
            displayBean.setStyleConfigResultImg(msgContent.styleConfigResultImg);
            displayBean.setStyleConfigRobImg(msgContent.styleConfigRobImg);

            // The dialog receives the lock and this manager, so it is the dialog that works with
            // the lock from here on.
            redPacketDialog = CommonRedPacketDialog.createDialog(mContext, displayBean, exclusiveLock, mBaseHandler, msgContent.packetId, vId, anchor, isSelf, this);
            redPacketDialog.show();
        }
    }

    /**
     * Only dismisses the dialogs. The queued boxes and the dialog references are left in place.
     */
    public void destroy() {
        if (redPacketDialog != null) {
            redPacketDialog.dismiss();
        }
        if (leaderBoardBoxDialog != null) {
            leaderBoardBoxDialog.dismiss();
        }
    }

    /**
     * A null lock counts as not acquired, so without a lock neither kind of dialog is ever shown.
     */
    public static boolean tryLock(ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock, Object context) {
        return exclusiveLock != null ? exclusiveLock.tryLock(context) : false;
    }

    public void checkNextBox(VideoDataInfo vdi, OnSupportClickListener userClickListener) {
        if (vdi != null) {
            LogHelper.d("TreasureboxManager", "checkNextBox mBoxCacheQueue.size = " + this.boxCacheQueue.size());
            if (!this.boxCacheQueue.isEmpty()) {
                // The lock is taken before polling, so if another dialog holds it, the head box
                // stays queued for a later call.
                boolean isLocked = tryLock(this.exclusiveLock, this);
                LogHelper.d("TreasureboxManager", "checkNextBox tryLock = " + isLocked);
                if (isLocked) {
                    BoxInfo temp = this.boxCacheQueue.poll();
                    // Passes the current leaderBoardInfo, which is null unless a caller has
                    // assigned the public field.
                    this.leaderBoardBoxDialog = LeaderBoardBoxGrabDialog.createDialog(this.mContext, temp, this.exclusiveLock, this.mBaseHandler, vdi, userClickListener, this, this.leaderBoardInfo);
                    this.leaderBoardBoxDialog.show();
                }
            }
        }
    }

    /**
     * Public state read by the dialogs. redPacketDialog and leaderBoardBoxDialog always refer to
     * the most recently created dialog of each kind.
     */
    public LeaderBoardInfo leaderBoardInfo;
    public CommonRedPacketDialog redPacketDialog;
    public LeaderBoardBoxGrabDialog leaderBoardBoxDialog;
}
