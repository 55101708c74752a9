/*
 * Runs the team PK state machine for a viewer of the host given by hostUid. Each phase arrives as
 * a handler message whose obj is a BrabeZaInfoData. onReadyState binds the UI, publishes the four
 * participants and forwards itself to match or punish. onMatchState runs a countdown through
 * StrikeCountdownListener, which posts the punish message later, and onPunishState runs the punish
 * countdown before calling sendEndMessage. uiControl, pkInfo, teams, listener and handler are
 * shared base-class state.
 */
package app.pk.team.control;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.app.game.pk.rendabex_team.BrabeZaBaseControl;
import com.app.game.pk.rendabex_team.TeamPKUIControl;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;

import app.context.AppState;
import app.live.config.StringUtils;

public class PkAudienceControl extends BrabeZaBaseControl {

    /**
     * Unlike PkHostControl, the host's uid comes from the caller, not from the signed-in session.
     */
    public PkAudienceControl(Context context, String hostUid) {
        this.context = context;
        this.hostUid = hostUid;
    }

    @Override
    public void setContainer(ViewGroup container) {
        super.setContainer(container);

        // onReadyState calls uiControl without a null check, so this must run before the ready
        // message is handled.
        uiControl = new TeamPKUIControl(false, context, hostUid);
        uiControl.inflateViews();
    }

    @Override
    public void onReadyState(Message msg) {
        Object senderObj = msg.obj;
        // Messages whose obj is not a BrabeZaInfoData are ignored, and the earlier pkInfo stays in
        // place.
        if (!(senderObj instanceof BrabeZaInfoData)) {
            return;
        }

        pkInfo = (BrabeZaInfoData) senderObj;
        battleId = pkInfo.getBattleId();

        uiControl.setListener(uiListener);

        // Called before attachTo and getAllUsers, so both see the order it leaves behind.
        pkInfo.putUserTeamFirst(hostUid);

        uiControl.attachTo(container, pkInfo);

        BrabeZaInfoData.TeamUserInfo[] users = pkInfo.getAllUsers();
        // Each pair holds a uid and a stream id. getAllUsers must return at least four entries, or
        // indexing throws ArrayIndexOutOfBoundsException.
        teams = new Pair[] { new Pair<>(users[0].getUid(), users[0].getStreamId())
                           , new Pair<>(users[1].getUid(), users[1].getStreamId())
                           , new Pair<>(users[2].getUid(), users[2].getStreamId())
                           , new Pair<>(users[3].getUid(), users[3].getStreamId()) };

        users[0].getStreamId();
        users[1].getStreamId();
        users[2].getStreamId();
        users[3].getStreamId();

        if (listener != null) {
            listener.onTeamsUpdated(teams);
            BrabeZaInfoData.TeamUserInfo myUser    = users[1];
            BrabeZaInfoData.TeamUserInfo otherUser = users[2];
            BrabeZaInfoData.TeamUserInfo otherUser2 = users[3];
            // Slot 1 is passed as the own team (isMyTeam true) and slots 2 and 3 as the other
            // team, with the slot as pos. Only a status of 1 triggers notifyUserQuit, and only
            // when a listener is set.
            if (myUser.getStatus() == 1) {
                notifyUserQuit(myUser.getUid(), myUser.getVid(), myUser.getStreamId(), 1, true, myUser.getNickName());
            }
            if (otherUser.getStatus() == 1) {
                notifyUserQuit(otherUser.getUid(), otherUser.getVid(), otherUser.getStreamId(), 2, false, otherUser.getNickName());
            }

            if (otherUser2.getStatus() == 1) {
                notifyUserQuit(otherUser2.getUid(), otherUser2.getVid(), otherUser2.getStreamId(), 3, false, otherUser2.getNickName());
            }
        }

        // Only a phaseState equal to the match state value continues as match. Every other value
        // goes straight to punish.
        int newState = BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_MATCH.getState();

        if (pkInfo.getPhaseState() == newState) {
            newState = BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_MATCH.getState();
        } else {
            newState = BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_PUNISH.getState();
        }
        // The next state is queued rather than called directly. obtainMessage leaves arg1 at 0, so
        // a direct jump to punish posts the result messages.
        android.os.Message msg2 = handler.obtainMessage();
        msg2.what = newState;
        msg2.obj = pkInfo;
        handler.sendMessage(msg2);
    }

    @Override
    public void onIdleState(Message msg) {

    }

    @Override
    public void onMatchState(Message msg) {
        log2("switchToMatch");

        Context appCtx = AppState.getContext();

        // There is no type check here, unlike onReadyState. A non-BrabeZaInfoData obj throws
        // ClassCastException, and a null one fails at the first getter.
        BrabeZaInfoData info = (BrabeZaInfoData) msg.obj;

        if (listener != null) {
            String msgStr = appCtx.getResources().getString(R.string.brabeza_chatmsg_start_pk_for_audience);
            SystemMsgContent msgContent = new SystemMsgContent(msgStr);
            listener.onSendResult(msgContent, null);
        }

        TeamPKUIControl uiControl = this.uiControl;
        if (uiControl != null) {
            String playTypeTx = appCtx.getResources().getString(R.string.pk_live_pk_type);
            uiControl.setPlayType(playTypeTx);
        }

        // pkRestTime is in seconds; for example, 180 becomes 180000 ms for the timer, and the
        // listener turns ticks back into seconds.
        long totalTime = info.getPkRestTime() * 1000L;
        startCountDown(totalTime, BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_MATCH.getState(), new StrikeCountdownListener(this, info));
    }

    @Override
    public void onPunishState(Message msg) {
        // Drops every pending message and runnable on the handler, including a delayed
        // PunishStartRunnable, so earlier queued transitions don't fire after this one.
        handler.removeCallbacksAndMessages(null);
        BrabeZaInfoData info = (BrabeZaInfoData) msg.obj;
        // arg1 is 0 when onReadyState jumps here directly and 1 when PunishStartRunnable sends it.
        // Only 0 takes the result branch below.
        int prevResult = msg.arg1;
        log2("switchToPunish result: " + prevResult);

        // The viewer side uses punishRestTime, whereas PkHostControl uses battleTotalTime minus
        // pkRestTime.
        long totalTime = info.getPunishRestTime() * 1000L;
        startCountDown(totalTime, BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_PUNISH.getState(), new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (PkAudienceControl.this.uiControl != null) {
                    PkAudienceControl.this.uiControl.updateCountdown(millisUntilFinished / 1000, false);
                }
            }

            @Override
            public void onFinish() {
                if (PkAudienceControl.this.uiControl != null) {
                    PkAudienceControl.this.uiControl.updateCountdown(0, false);
                }
                // Ten seconds after the punish countdown reaches zero, this calls
                // sendEndMessage(1), unless a later removeCallbacksAndMessages drops it first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendEndMessage(1);
                    }
                }, 10 * 1000);
            }
        });


        if (prevResult == 0) {
            Context appCtx = AppState.getContext();

            // A code of 2 picks the draw string, 1 the win strings and 0 the lost string. Any
            // other code leaves hostMsgContent null, so no chat message is sent, but the result
            // images still update.
            int result = info.getTeamAResultStatus();

            SystemMsgContent hostMsgContent = null;
            SystemMsgContent joinMsgContent = null;
            switch (result) {
                case 2:
                {
                    String drawResultTx = appCtx.getResources().getString(R.string.brabeza_pk_draw_msg);
                    hostMsgContent = new SystemMsgContent(drawResultTx);
                    joinMsgContent = null;
                    break;
                }
                case 1:
                {
                    String hostName = info.getTeams()[0].getAnchors()[0].nickName;
                    String joinName = info.getTeams()[0].getAnchors()[1].nickName;
                    BrabeZaInfoData.TeamUserInfo aMvpUser = info.getTeams()[0].getMvpUsers()[0];
                    // A null first MVP entry yields an empty name, which selects the win string
                    // without a name.
                    String winName = aMvpUser != null ? aMvpUser.getNickName() : "";
                    if (StringUtils.isEmpty(winName)) {
                        String winResultTx = appCtx.getResources().getString(R.string.brabeza_pk_win_msg_no_people);
                        hostMsgContent = new SystemMsgContent(winResultTx);
                    }
                    else {
                        String winResultTx = appCtx.getResources().getString(R.string.brabeza_pk_win_msg, winName);
                        hostMsgContent = new SystemMsgContent(winResultTx);
                    }

                    // The second message names both anchors of team 0 and is built only in the win
                    // case.
                    String winPkResultTx = appCtx.getResources().getString(R.string.brabeza_pk_win_msg_quer, hostName, joinName);
                    joinMsgContent = new SystemMsgContent(winPkResultTx);
                    break;
                }
                case 0:
                {
                    String failutreResultTx = appCtx.getResources().getString(R.string.brabeza_pk_lost_msg);
                    hostMsgContent = new SystemMsgContent(failutreResultTx);
                    joinMsgContent = null;
                    break;
                }
            }

            if (listener != null && hostMsgContent != null) {
                listener.onSendResult(hostMsgContent, joinMsgContent);
            }

            if (uiControl != null) {
                uiControl.updateResultImages(info.getTeamAResultStatus());
            }
        }

        // The punish label is set for both arg1 values, unlike the result branch.
        if (uiControl != null) {
            String punishTypeTx = AppState.getContext().getResources().getString(R.string.pk_live_punish_type);
            uiControl.setPlayType(punishTypeTx);
        }
    }

    @Override
    public void onEndState(Message msg) {
        handler.removeCallbacksAndMessages(null);
        BrabeZaInfoData info = (BrabeZaInfoData) msg.obj;

        int result = msg.arg1;
        log2("switchToEnd result: " + result);

        // A non-zero arg1 sends null to the listener, and only 0 passes info. info is read only on
        // the 0 path, so a non-zero end message may carry no obj.
        if (result != 0) {
            if (listener != null) {
                listener.onPKStateUpdate(null);
            }
        }
        else {
            if (listener != null) {
                listener.onPKStateUpdate(info);
            }
        }
    }

    /**
     * The gift panel closed: the gift target goes back from the user picked in the PK window to
     * the first user of the host's team.
     */
    public void onGiftPanelClosed() {
        updateGiftTarget();
    }
}
