/*
 * Runs a team PK session on the main thread. Score-change, end or punish, and player-quit messages
 * from the event dispatcher are filtered by battleId and merged into pkInfo. They are then turned
 * into state messages for the main-looper handler, which records the new state before calling the
 * subclass hook. registerEvents subscribes this object to those messages; release unsubscribes and
 * tears down the UI, timer and dialogs, while reset only returns to idle. The teams array maps
 * seat indexes to uids for muting, selection and quit handling, and the gift target and rank
 * dialog are built from the first user of the first group.
 */
package com.app.game.pk.rendabex_team;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import app.core.ConfigValues;
import app.dialog.AlertDialogBase;
import app.dialog.ManagedDialog;
import app.game.pk.helper.RendaBexLog;
import app.game.pk.helper.PkReadinessChecker;
import app.game.pk.helper.PkWebViewHelper;
import app.live.config.StringUtils;
import app.pk.team.control.BrabeZaInfoData;
import app.user.session.UserSession;

import com.app.game.pk.rendabex_team.message.BrabeZaEndContent;
import com.app.game.pk.rendabex_team.message.BrabeZaOneUserQuitContent;
import com.app.game.pk.rendabex_team.message.BrabeZaScoreChangeContent;
import com.app.live.activity.BaseActivity;
import com.app.live.boost.view.CommonWebViewDialog;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

import events.dispatch.core.EventDispatcher;

import io.rong.imlib.model.MessageContent;

/**
 * Base for team PK controls. State changes travel as handler messages whose what is a RENDABEX_STATE
 * value, and subclasses react in the on*State methods.
 */
public abstract class BrabeZaBaseControl extends BaseVcallControl implements PkReadinessChecker {
    /**
     * Assigned by setContainer, which also makes it visible; clearContainer works on whatever
     * group it is given rather than on this field.
     */
    public ViewGroup container = null;
    public Context context;

    public TeamPKUIControl uiControl;

    /**
     * Each incoming dispatcher message is compared with this id, ignoring case, and is dropped on
     * a mismatch; reset puts it back to empty.
     */
    public String battleId = "";
    /**
     * The quit, end, score, gift-target and rank-dialog paths dereference this without a null
     * check, so it must be set before any of them can run.
     */
    public BrabeZaInfoData pkInfo = null;
    /**
     * The array index is the seat position used by the UI control: indexOfTeam returns it, and
     * seats 0 and 1 count as the left side when a user quits.
     */
    public Pair<String, String>[] teams = null;
    public PKControlListener listener = null;
    /**
     * Routes taps from TeamPKUIControl back into this control through UiEventHandler.
     */
    public TeamPKUIControl.PKControlListener uiListener = new UiEventHandler(this);

    /**
     * A quit by this uid ends the battle instead of removing one seat, and comparing it with the
     * current user picks the type sent in the rank URL.
     */
    public String hostUid;

    public SendGiftTargetInfo giftTarget;

    public interface PKControlListener {
        void onSendResult(MessageContent msg, MessageContent mc);

        int getUserCount();

        void onTeamUserQuit(String uid, String vid, String streamId, int team, boolean isleft);

        void onPKStateUpdate(BrabeZaInfoData pkinfo);

        long getMatchTime();

        void refreshGiftTarget(ConfigValues value);

        void showUserCard(HeadIcon icon);

        void onTeamsUpdated(Pair<String, String>[] teams);
    }

    public long lastUpdate = 0;

    public MyCountDownTimer countDownTimer;

    /**
     * Each constant's number doubles as the Message.what code on the handler, so the five values
     * must stay distinct; no constant uses 0.
     */
    public enum RENDABEX_STATE {
        RENDABEX_STATE_IDLE(-2), RENDABEX_STATE_READY(-1), RENDABEX_STATE_MATCH(1), RENDABEX_STATE_PUNISH(2), RENDABEX_STATE_END(3);

        public int state = 0;

        RENDABEX_STATE(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Changed only by the handler, just before the matching hook runs, and by reset; score updates
     * are accepted only while it is MATCH.
     */
    public RENDABEX_STATE state = RENDABEX_STATE.RENDABEX_STATE_IDLE;

    public abstract void onIdleState(Message msg);

    public abstract void onReadyState(Message msg);

    public abstract void onMatchState(Message msg);

    public abstract void onPunishState(Message msg);

    public abstract void onEndState(Message msg);

    /**
     * Bound to the main looper, so hooks run on the UI thread no matter which thread posts. A what
     * value outside the five codes matches no branch and leaves state unchanged.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == RENDABEX_STATE.RENDABEX_STATE_IDLE.getState()) {
                state = RENDABEX_STATE.RENDABEX_STATE_IDLE;
                onIdleState(msg);
            } else if (msg.what == RENDABEX_STATE.RENDABEX_STATE_READY.getState()) {
                state = RENDABEX_STATE.RENDABEX_STATE_READY;
                onReadyState(msg);
            } else if (msg.what == RENDABEX_STATE.RENDABEX_STATE_MATCH.getState()) {
                state = RENDABEX_STATE.RENDABEX_STATE_MATCH;
                onMatchState(msg);
            } else if (msg.what == RENDABEX_STATE.RENDABEX_STATE_PUNISH.getState()) {
                state = RENDABEX_STATE.RENDABEX_STATE_PUNISH;
                onPunishState(msg);
            } else if (msg.what == RENDABEX_STATE.RENDABEX_STATE_END.getState()) {
                state = RENDABEX_STATE.RENDABEX_STATE_END;
                onEndState(msg);
            }
        }
    };

    /**
     * Pending state messages are removed first so that no queued hook runs against the torn-down
     * UI. The UI control's listener is detached before it is released. endDialog is only dismissed
     * here; its own dismiss listener clears the field.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        if (uiControl != null) {
            uiControl.setListener(null);
            uiControl.release();
        }
        uiControl = null;
        cancelTimer();
        if (EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().unregister(this);
        }
        if (endDialog != null) {
            endDialog.dismiss();
        }
        if (rankDialog != null) {
            rankDialog.dismissSafely();
            rankDialog = null;
        }
    }

    /**
     * Holds -1 until the first countdown starts, and cancelTimer does not reset it, so it keeps
     * naming the last countdown started.
     */
    public int countDownId = -1;

    /**
     * Any running countdown is cancelled first, so at most one timer and one listener are live; id
     * tags which countdown this is for a later cancelTimer.
     */
    public void startCountDown(Long countDownTime, int id, MyCountDownTimer.CountDownLitener litener) {
        cancelTimer();
        countDownId = id;
        countDownTimer = new MyCountDownTimer(countDownTime, 1000);
        countDownTimer.setCountDownListener(litener);
        countDownTimer.start();
    }

    /**
     * The listener is detached before cancel so the old listener gets no further callback from
     * this timer. The returned id tells the caller which countdown was stopped.
     */
    public int cancelTimer() {
        RendaBexLog.logDebug("PKHostControl cancelTimer ");
        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
        return countDownId;
    }


    /**
     * The state switch happens when the handler runs this message, not when this method returns,
     * so state still holds the old value right after the call.
     */
    public void sendReadyMessage(BrabeZaInfoData pkInfoData) {
        Message msg = handler.obtainMessage();
        msg.what = RENDABEX_STATE.RENDABEX_STATE_READY.getState();
        msg.obj = pkInfoData;
        handler.sendMessage(msg);
    }


    @Override
    public boolean isReady() {
        // True in READY, MATCH and PUNISH, and false in IDLE and END.
        return this.state != RENDABEX_STATE.RENDABEX_STATE_IDLE && this.state != RENDABEX_STATE.RENDABEX_STATE_END;
    }

    @Override
    public void startCall() {

    }

    /**
     * Team PK messages arrive through the event dispatcher (onEventMainThread), not here.
     */
    @Override
    public void onMessage(String extront) {

    }

    /**
     * Back to idle: pending state messages and the countdown are dropped, the battle forgotten.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        cancelTimer();
        state = RENDABEX_STATE.RENDABEX_STATE_IDLE;
        pkInfo = null;
        battleId = "";
        teams = null;
    }

    /**
     * arg1 carries the end type into onEndState. The confirm dialog sends 2, a host quit posts 1
     * and a server end posts 0. obj is whatever pkInfo holds at send time.
     */
    public void sendEndMessage(int endType) {
        Message msg = handler.obtainMessage();
        msg.what = RENDABEX_STATE.RENDABEX_STATE_END.getState();
        msg.obj = pkInfo;
        msg.arg1 = endType;
        handler.sendMessage(msg);
    }


    public static String TAG2 = "BrabeZaBaseControl";

    public void registerEvents() {
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
        }
    }

    public SendGiftTargetInfo getGiftTarget() {
        return giftTarget;
    }

    /**
     * Builds a gift target for the tapped user with the current battleId and the local user id,
     * and always marks it as the user's own team.
     */
    public void setGiftTargetFromUser(BrabeZaInfoData.TeamUserInfo user) {
        giftTarget = new SendGiftTargetInfo(user.getUid(),
                user.getVid(),
                user.getAvatar(),
                user.getNickName(),
                battleId,
                UserSession.getInstance().getUserId(),
                CommonsSDK.GiftType.RENDABEX
        );
        giftTarget.setMyTeam(true);
    }


    public static void log2(String msg) {
        msg = "brabeZaLog: " + msg;
        KewlLiveLogger.log(TAG2, msg);
    }

    /**
     * Static entry point that UiEventHandler uses to reach the final showRankDialog.
     */
    public static void showRankDialogOf(BrabeZaBaseControl control, boolean isLeft) {
        control.showRankDialog(isLeft);
    }

    /**
     * container must be non-null, because it is made visible straight away.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
        this.container.setVisibility(View.VISIBLE);
    }

    public void clearContainer(ViewGroup container) {
        if (container != null)
            container.removeAllViews();
    }

    public void setUiVisible(boolean isvisible) {
        if (uiControl != null)
            uiControl.animateLayoutSwitch(isvisible);
    }

    /**
     * Resets the gift target to the first user of group 0, so pkInfo must hold at least one group
     * with one user.
     */
    public void updateGiftTarget() {
        BrabeZaInfoData.TeamUserInfo userInfo = pkInfo.getGroups()[0].getUsers()[0];
        giftTarget = new SendGiftTargetInfo(userInfo.getUid(),
                userInfo.getVid(),
                userInfo.getAvatar(),
                userInfo.getNickName(),
                battleId,
                UserSession.getInstance().getUserId(),
                CommonsSDK.GiftType.RENDABEX
        );
        giftTarget.setMyTeam(true);
    }

    // 判断用户点击的是否是本组的某个人
    public int indexOfTeam(String uid) {
        // Matching is case-insensitive. uid must be non-null, and as in setTeamMuted, null slots
        // are skipped.
        if (teams != null) {
            for (int i = 0; i < teams.length; i++) {
                if (teams[i] == null)
                    continue;
                if (uid.equalsIgnoreCase(teams[i].first))
                    return i;
            }
        }
        // -1 covers both a null teams array and no match, and notifyUserQuit treats -1 as nothing
        // to do.
        return -1;
    }

    public void setListener(PKControlListener listener) {
        this.listener = listener;
    }

    public ManagedDialog endDialog;

    /**
     * endDialog doubles as a guard against opening a second dialog. context is cast to
     * BaseActivity without a type check, so it must be one, and nothing is shown while that
     * activity is finishing or destroyed.
     */
    public void showEndDialog() {
        if (endDialog != null)
            return;


        if (((BaseActivity) context).isFinish2() || ((BaseActivity) context).isDestroyed() || ((BaseActivity) context).isFinishing()) {
            return;
        }
        if (endDialog != null)
            return;
        AlertDialogBase.Builder builder1 = new AlertDialogBase.Builder(context);
        builder1.setMessage(context.getString(R.string.brabeza_pk_end_dialog));
        // The negative button, labelled as the confirmation, asks for an end of type 2; the
        // positive button only closes the dialog.
        builder1.setNegativeButton(R.string.brabeza_pk_end_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                endDialog.dismiss();
                sendEndMessage(2);
            }
        });
        builder1.setPositiveButton(R.string.brabeza_pk_end_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                endDialog.dismiss();
            }
        });
        endDialog = builder1.create();
        // Clearing the field on every dismiss, whether by button or by a touch outside, lets the
        // next call build a fresh dialog.
        endDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                endDialog = null;
            }
        });
        endDialog.setCanceledOnTouchOutside(true);
        endDialog.show();
    }

    /**
     * Acts only when a listener exists, the seat index is valid, vid is non-empty and the user is
     * not the host. uiControl is then dereferenced, which the event handler has already checked.
     */
    public void notifyUserQuit(String uid, String vid, String streamId, int index, boolean isLeft, String userName) {
        if (listener != null && index != -1 && !StringUtils.isEmpty(vid) && !uid.equalsIgnoreCase(hostUid)) {
            listener.onTeamUserQuit(uid, vid, streamId, index, isLeft);
            uiControl.hideUserInfo(uid, index);
        }
    }

    /**
     * Drops messages for another battle or arriving after release. Then pkInfo must hold the
     * quitting user, because findUser's result is used without a check.
     */
    public void onEventMainThread(BrabeZaOneUserQuitContent msg) {
        if (msg == null)
            return;
        if (!battleId.equalsIgnoreCase(msg.getmBattleId()))
            return;
        log2(msg.toString());
        if (listener == null || uiControl == null)
            return;

        String uid = msg.getmUid();
        int index = indexOfTeam(uid);
        BrabeZaInfoData.TeamUserInfo userInfo = pkInfo.findUser(uid);
        String vid = userInfo.getVid();
        String streamId = userInfo.getStreamId();
        String userName = userInfo.getNickName();
        // Seats 0 and 1 are the left side: index 1 gives true, index 2 gives false, and -1, which
        // is not found, also gives false.
        boolean isLeft = index == 0 || index == 1;
        if (uid.equalsIgnoreCase(hostUid)) {
            // When the host leaves, the whole PK ends with end type 1 instead of a single seat
            // being dropped.
            Message message = handler.obtainMessage();
            message.obj = pkInfo;
            message.arg1 = 1;
            message.what = RENDABEX_STATE.RENDABEX_STATE_END.getState();
            handler.sendMessage(message);
        } else {
            // 如果退出的人 不是主持人
            notifyUserQuit(uid, vid, streamId, index, isLeft, userName);
        }
    }

    public void onEventMainThread(BrabeZaEndContent msg) {
        if (msg == null)
            return;

        // 结束类型：3 结束，2 惩罚
        if (msg.getmBattleEndType() != 3
                && msg.getmBattleEndType() != 2) {
            return;
        }

        if (msg.getBrabeZaInfoData() == null)
            return;
        if (!msg.getBrabeZaInfoData().getBattleId().equalsIgnoreCase(battleId))
            return;

        // Pending messages are cleared before the final state is posted, so a queued older state
        // cannot run after the end or punish state.
        handler.removeCallbacksAndMessages(null);
        log2(msg.toString());

        // Groups from the server replace those in the existing pkInfo, and hostUid is re-applied
        // so the local host stays authoritative.
        pkInfo.setGroups(msg.getBrabeZaInfoData().getGroups());
        pkInfo.setHostUid(hostUid);

        Message message = handler.obtainMessage();
        message.obj = pkInfo;
        message.arg1 = 0;
        // End type 3 moves to END and end type 2 moves to PUNISH, both with arg1 0 to mark an end
        // coming from the server.
        if (msg.getmBattleEndType() == 3) {
            message.what = RENDABEX_STATE.RENDABEX_STATE_END.getState();
        } else if (msg.getmBattleEndType() == 2) {
            message.what = RENDABEX_STATE.RENDABEX_STATE_PUNISH.getState();
        }
        handler.sendMessage(message);

    }


    public void onEventMainThread(BrabeZaScoreChangeContent msg) {
        if (msg == null)
            return;

        // Scores are taken only while the match is running; updates that arrive before MATCH or
        // after it are dropped without being queued.
        if (this.state != RENDABEX_STATE.RENDABEX_STATE_MATCH)
            return;

        if (msg.getBrabeZaInfoData() == null) {
            return;
        }
        if (!msg.getBrabeZaInfoData().getBattleId().equalsIgnoreCase(battleId))
            return;

        pkInfo.setGroups(msg.getBrabeZaInfoData().getGroups());
        pkInfo.setHostUid(hostUid);

        if (uiControl != null) {
            uiControl.updateScore(pkInfo.getLeftScore(), pkInfo.getRightScore());

            // The diamonds array follows getAllUsers order, index for index; for example, four
            // users give diamond[0..3] in that order. The top lists read groups 0 and 1, so both
            // must exist.
            BrabeZaInfoData.TeamUserInfo[] users = pkInfo.getAllUsers();
            int[] diamond = new int[users.length];
            for (int i = 0; i < users.length; ++i) {
                diamond[i] = users[i].getDiamond();
            }
            uiControl.setDiamonds2(diamond);
            uiControl.updateTopLists(pkInfo.getGroups()[0].getTopList(), pkInfo.getGroups()[1].getTopList());
        }
    }

    public CommonWebViewDialog rankDialog;

    /**
     * Returns early while a rank dialog is still showing, so repeated taps do not stack dialogs.
     */
    public final void showRankDialog(boolean isleft) {
        if (rankDialog != null && rankDialog.isShowing())
            return;

        // The URL is built before the activity check, so pkInfo and hostUid must be non-null even
        // when the dialog will not be shown.
        String battleId = this.pkInfo.getBattleId();
        String sessionId = this.sessionId;
        String myTeamUid = this.pkInfo.getGroups()[0].getUsers()[0].getUid();
        // Type "2" is sent when the local user is the host and "1" otherwise; for example, an
        // audience member gets "1".
        String type = hostUid.equalsIgnoreCase(UserSession.getInstance().getUserId()) ? "2" : "1";
        String groupId = "";
        // isleft chooses the group being ranked, while the group 0 id is also always passed as the
        // user's own team.
        if (isleft) {
            groupId = this.pkInfo.getGroups()[0].getGroupId();
        } else {
            groupId = this.pkInfo.getGroups()[1].getGroupId();
        }
        String url = PkWebViewHelper.buildMeleeUrl(myTeamUid, sessionId, battleId, groupId, this.pkInfo.getGroups()[0].getGroupId(), type);
        if (!(context instanceof BaseActivity)) {
            RendaBexLog.logDebug("audience context invalid" + context);
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        // hasSaveInstanceState also blocks showing after the activity has saved its state.
        if (activity.isFinishing() || activity.isDestroyed() || activity.hasSaveInstanceState)
            return;
        rankDialog = PkWebViewHelper.showGiftListDialog(url, new CommonWebViewDialog.WebViewCallback() {
            @Override
            public void onResult(String url, String paramsString, String paramsDecodeString) {
                // A result from the web view resets the gift target to the first user of group 0
                // and asks the listener to re-read it.
                updateGiftTarget();
                if (listener != null) {
                    listener.refreshGiftTarget(null);
                }
            }

            @Override
            public void onClose() {

            }
        });
        rankDialog.showSafely(activity.getSupportFragmentManager(), "BrabeZaRankDialog");
    }

    /**
     * Does nothing without a UI, teams or a uid, and marks only the first seat whose uid matches,
     * ignoring case.
     */
    public void setTeamMuted(String uid, boolean ismuted) {
        if (uiControl == null)
            return;

        if (teams == null)
            return;

        if (StringUtils.isEmpty(uid))
            return;

        for (int i = 0; i < teams.length; i++) {
            if (teams[i] == null)
                continue;
            if (uid.equalsIgnoreCase(teams[i].first)) {
                uiControl.setUserInfoStateAt(i, ismuted);
                break;
            }
        }
    }

    /**
     * Follows the same rules as setTeamMuted but sets the selection flag on the matching seat.
     */
    public void setTeamSelected(String uid, boolean isSelected) {
        if (uiControl == null)
            return;

        if (teams == null)
            return;

        if (StringUtils.isEmpty(uid))
            return;

        for (int i = 0; i < teams.length; i++) {
            if (teams[i] == null)
                continue;
            if (uid.equalsIgnoreCase(teams[i].first)) {
                uiControl.setUserInfoFlagAt(i, isSelected);
                break;
            }
        }
    }
}
