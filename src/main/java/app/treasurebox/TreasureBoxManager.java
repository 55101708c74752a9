/*
 * Decides when treasure box dialogs may appear in a live room. The leaderboard box-grab dialog and
 * the red-packet dialog are each shown only after tryLock succeeds on the shared DialogLock, which
 * is also passed into each dialog. Leaderboard boxes that arrive while the lock is held wait in a
 * first-in first-out queue of at most four. showLeaderBoardBoxGrab later takes them one at a time,
 * using the leaderBoardInfo saved by the last tryShowLeaderBoardBoxGrabDialog call. dismissDialogs
 * closes whichever dialogs were created.
 */
package app.treasurebox;

import android.content.Context;
import android.os.Handler;

import com.app.game.CommonRedPacketDialog;
import com.app.live.activity.VideoDataInfo;
import app.live.gift.ResultDialog;
import app.live.leaderboard.OnDoneListener;
import app.chatroom.DialogLocks;
import com.app.util.HandlerUtils;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.leaderboard.BoxInfo;
import com.torrovex.video.chat.leaderboard.LeaderBoardBoxGrabDialog;
import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;
import com.live.immsgmodel.TreasureboxMsgContent;

import java.util.concurrent.LinkedBlockingQueue;

public class TreasureBoxManager {
    public Context context;
    public LeaderBoardInfo leaderBoardInfo;
    public DialogLocks.DialogLock lockChecker;
    public LeaderBoardBoxGrabDialog leaderBoardDialog;
    public CommonRedPacketDialog redPacketDialog;
    public Handler handler;
    /**
     * Holds leaderboard boxes waiting for the lock. The size check in
     * tryShowLeaderBoardBoxGrabDialog keeps it at four or fewer.
     */
    public LinkedBlockingQueue<BoxInfo> boxCacheQueue = new LinkedBlockingQueue<>();

    public TreasureBoxManager(Context context, DialogLocks.DialogLock lockChecker) {
        this.lockChecker = lockChecker;
        this.context = context;
        // The handler comes from the context and is passed to every dialog this class creates.
        this.handler = HandlerUtils.getBaseHandlerForContext(context);
    }

    /**
     * With no lock checker the lock is never granted. No dialog is shown then, and incoming
     * leaderboard boxes only queue up.
     */
    public static boolean tryLock(DialogLocks.DialogLock lockChecker, Object source) {
        if (lockChecker != null) {
            return lockChecker.tryLock(source);
        }
        return false;
    }

    public void showLeaderBoardBoxGrab(VideoDataInfo liveInfo, OnDoneListener onDone) {
        if (liveInfo == null) {
            return;
        }
        // The queue is checked before the lock, so the lock is not taken when there is nothing to
        // show. poll removes the oldest waiting box.
        if (!boxCacheQueue.isEmpty() && tryLock(lockChecker, this)) {
            leaderBoardDialog = LeaderBoardBoxGrabDialog.create(context, boxCacheQueue.poll(), lockChecker, handler, liveInfo, onDone, this, leaderBoardInfo);
            leaderBoardDialog.show();
        }
    }

    public void clearCache() {
        boxCacheQueue.clear();
    }

    /**
     * Either dialog field may still be null if that dialog was never created. The fields are not
     * cleared after dismissing.
     */
    public void dismissDialogs() {
        if (redPacketDialog != null) {
            redPacketDialog.dismiss();
        }
        if (leaderBoardDialog != null) {
            leaderBoardDialog.dismiss();
        }
    }
    
    public ResultDialog getLeaderBoardDialog() {
        return leaderBoardDialog;
    }

    public ResultDialog getRedPacketDialog() {
        return redPacketDialog;
    }

    public void showRedPacketDialog(TreasureboxMsgContent data, String userId, String vowerId, boolean isAnchor) {
        // The lock is tested last, so it is taken only when there is data and the live treasure
        // box config flag is on.
        if (null != data && LVConfigManager.configEnable.is_live_treasure_box && tryLock(lockChecker, this)) {
            // Copies each display field of the message onto the packet info. The packet ID is
            // passed separately to the dialog.
            CommonRedPacketDialog.PacketInfo bean = new CommonRedPacketDialog.PacketInfo();
            bean.setTitle(data.treasureTitle);
            bean.setDesc(data.treasureContent);
            bean.setBonus(data.treasureType);
            bean.setImageUrl(data.treasureImg);
            bean.setAvatarUrl(data.senderAvatar);
            bean.setUserName(data.senderNickName);
            bean.setAnimUrl(data.animationUrl);
            bean.setNote(data.senderShortID);
            bean.setColorCode(data.styleConfigButtonColor);
            bean.setResultImageUrl(data.styleConfigResultImg);
            bean.setTopImageUrl(data.styleConfigRobImg);
            redPacketDialog = CommonRedPacketDialog.create(context, bean,
                    lockChecker, handler, data.packetId, userId, vowerId, isAnchor, this);

            redPacketDialog.show();
        }
    }

    public void tryShowLeaderBoardBoxGrabDialog(BoxInfo boxInfo, VideoDataInfo videoInfo, LeaderBoardInfo leaderBoardInfo, OnDoneListener listener){
        if (boxInfo != null && videoInfo != null) {
            // leaderBoardInfo is stored even when the lock fails, so boxes shown later from the
            // queue use the most recent info.
            this.leaderBoardInfo = leaderBoardInfo;
            boolean tryLock = TreasureBoxManager.tryLock(lockChecker, this);
            LogHelper.d("TreasureboxManager", "treasureBox tryShowLeaderBoardBoxGrabDialog tryLock = "+tryLock + " mBoxCacheQueue.size = "+boxCacheQueue.size());
            if (tryLock) {
                // Boxes are shown in arrival order: the new box joins the queue and the oldest one
                // leaves. For a queue [A, B] and a new box C, the dialog shows A and the queue
                // becomes [B, C].
                if (!boxCacheQueue.isEmpty()) {
                    boxCacheQueue.offer(boxInfo);
                    boxInfo = boxCacheQueue.poll();
                }
                leaderBoardDialog = LeaderBoardBoxGrabDialog.create(context, boxInfo, lockChecker, handler, videoInfo, listener, this, leaderBoardInfo);
                leaderBoardDialog.show();
            } else if (boxCacheQueue.size() < 4) {
                boxCacheQueue.offer(boxInfo);
            }
        }
    }
}
