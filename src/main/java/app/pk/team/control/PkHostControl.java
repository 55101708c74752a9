/*
 * Runs the team PK state machine on the broadcasting host's side, with the signed-in user as host.
 * Phase messages on the base handler carry a BrabeZaInfoData. onReadyState binds the UI, records
 * the four participants as uid and vid pairs and forwards to match or punish. onMatchState runs a
 * countdown through HostCountdownListener, which posts the punish message later, and onPunishState
 * runs the punish countdown and then calls sendEndMessage. onEndState informs the listener and
 * sends a BrabeZaOverRequest, with PkStatReporter reports and quit chat messages sent along the
 * way.
 */
package app.pk.team.control;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.app.common.http.HttpManager;
import com.app.game.pk.rendabex_team.BrabeZaBaseControl;
import com.app.game.pk.rendabex_team.TeamPKUIControl;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.StringUtils;
import app.brabeza.request.BrabeZaOverRequest;
import app.game.pk.helper.PkStatReporter;
import app.user.session.UserSession;

public class PkHostControl extends BrabeZaBaseControl {

    public PkHostControl(Context context) {
        this.context = context;
        // hostUid is read from the session once here. setContainer and onReadyState query the
        // session again instead of reading this field.
        hostUid = UserSession.getInstance().getUserId();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void setContainer(ViewGroup container) {
        super.setContainer(container);

        // onReadyState uses uiControl without a null check, so this must run before the ready
        // message arrives.
        uiControl = new TeamPKUIControl(true, context, UserSession.getInstance().getUserId());
        uiControl.inflateViews();
    }

    @Override
    public void clearContainer(ViewGroup container) {
        super.clearContainer(container);
    }

    @Override
    public void onReadyState(Message msg) {
        Object senderObj = msg.obj;
        // Non-BrabeZaInfoData payloads are ignored and leave the previous pkInfo and battleId in
        // place.
        if (!(senderObj instanceof BrabeZaInfoData)) {
            return;
        }

        pkInfo = (BrabeZaInfoData) senderObj;
        battleId = pkInfo.getBattleId();

        uiControl.setListener(uiListener);

        pkInfo.putUserTeamFirst(UserSession.getInstance().getUserId());

        uiControl.attachTo(container, pkInfo);

        BrabeZaInfoData.TeamUserInfo[] users = pkInfo.getAllUsers();
        // Unlike the viewer side, the second element is the vid. The later stat reports read teams
        // as uid (first) and vid (second), and at least four users are required.
        teams = new Pair[] { new Pair<>(users[0].getUid(), users[0].getVid())
                                                    , new Pair<>(users[1].getUid(), users[1].getVid())
                                                    , new Pair<>(users[2].getUid(), users[2].getVid())
                                                    , new Pair<>(users[3].getUid(), users[3].getVid()) };

        if (listener != null) {
            listener.onTeamsUpdated(teams);
        }

        // Only a phaseState equal to match continues the match; anything else goes to punish. arg1
        // stays 0 on this message, so the punish state posts results.
        int newState = BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_MATCH.getState();

        if (pkInfo.getPhaseState() == newState) {
            newState = BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_MATCH.getState();
        } else {
            newState = BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_PUNISH.getState();
        }

        // The flags of all four slots are reset to false on every ready message.
        uiControl.setUserInfoFlagAt(0, false);
        uiControl.setUserInfoFlagAt(1, false);
        uiControl.setUserInfoFlagAt(2, false);
        uiControl.setUserInfoFlagAt(3, false);

        android.os.Message msg2 = handler.obtainMessage();
        msg2.what = newState;
        msg2.obj = pkInfo;
        handler.sendMessage(msg2);

        // lastUpdate is the start time used by later reports. The report just below subtracts it
        // right away, so its elapsed time comes out near 0.
        lastUpdate = System.currentTimeMillis();

        // This first stat report uses code 0. The later reports in this class use 1 on punish, 2
        // on a non-zero end and 5 on a zero end.
        PkStatReporter.reportPlayingEnd(
                0, getVideoId(), battleId, (listener == null ? 0 : listener.getUserCount()), (listener == null ? 0 : (int) listener.getMatchTime()), (int) (System.currentTimeMillis() - lastUpdate),
                users[2].getUid(),
                pkInfo.getPkRestTime(), pkInfo.getPunishRestTime(),
                users[1].getUid(), users[3].getUid(),
                users[2].vid, users[1].vid, users[3].vid
        );

        // The invite report lists slots 1 to 3 by uid and vid, with 0 in the elapsed-time
        // position.
        PkStatReporter.reportMatchInvite(
                5, getVideoId(), battleId, (listener == null ? 0 : listener.getUserCount()),
                (listener == null ? 0 : (int) listener.getMatchTime()), 0, users[1].getUid(), users[2].getUid(),
                users[3].getUid(), users[1].vid, users[2].vid, users[3].vid);

        PostALGDataUtil.postLmFunction(164102);
    }

    @Override
    public void onIdleState(Message msg) {
    }

    @Override
    public void onMatchState(Message msg) {
        log2("switchToMatch");

        Context appCtx = AppState.getContext();

        // obj must be a BrabeZaInfoData whose team 0 has a second anchor, because that anchor's
        // nickname fills the host's start message.
        BrabeZaInfoData info = (BrabeZaInfoData) msg.obj;

        if (listener != null) {
            String msgStr = appCtx.getResources().getString(R.string.brabeza_chatmsg_start_pk_for_host, info.getTeams()[0].getAnchors()[1].getNickName());
            SystemMsgContent msgContent = new SystemMsgContent(msgStr);
            listener.onSendResult(msgContent, null);
        }

        TeamPKUIControl uiControl = this.uiControl;
        if (uiControl != null) {
            String runningTX = appCtx.getResources().getString(R.string.pk_live_pk_type);
            uiControl.setPlayType(runningTX);
        }

        long totalTime = info.getPkRestTime() * 1000L;
        // HostCountdownListener shows the strike window and posts HostPunishRunnable ten seconds
        // after this countdown ends.
        MyCountDownTimer.CountDownLitener strikeListener = new HostCountdownListener(this, info);
        startCountDown(totalTime, BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_MATCH.getState(), strikeListener);
    }

    @Override
    public void onPunishState(Message msg) {
        // Clears all pending handler work, including a delayed HostPunishRunnable, before the
        // punish countdown starts.
        handler.removeCallbacksAndMessages(null);
        BrabeZaInfoData info = (BrabeZaInfoData) msg.obj;

        // arg1 is 0 when onReadyState jumps straight here and 1 from HostPunishRunnable. Only 0
        // posts results and updates the result images.
        int prevResult = msg.arg1;
        log2("switchToPunish result: " + prevResult);
        // The host's punish time is battleTotalTime minus pkRestTime, in seconds. For example, 300
        // and 240 give 60 s, or 60000 ms.
        long totalTime = (info.getBattleTotalTime() - info.getPkRestTime()) * 1000L;
        startCountDown(totalTime, BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_PUNISH.getState(), new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long diff) {
                if (PkHostControl.this.uiControl != null) {
                    PkHostControl.this.uiControl.updateCountdown(diff / 1000, false);
                }
            }

            @Override
            public void onFinish() {
                if (PkHostControl.this.uiControl != null) {
                    PkHostControl.this.uiControl.updateCountdown(0, false);
                }

                // Ten seconds after the punish countdown hits zero, this calls sendEndMessage(1),
                // unless a later removeCallbacksAndMessages drops it.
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

            int result = info.getTeamAResultStatus();

            SystemMsgContent hostMsgContent = null;
            SystemMsgContent joinMsgContent = null;
            // A code of 2 picks the draw string, 1 the win strings and 0 the lost string. Any
            // other code sends no chat message but still updates the result images.
            switch (result) {
                case 2: {
                    String resultMsg = appCtx.getResources().getString(R.string.brabeza_pk_draw_msg);
                    hostMsgContent = new SystemMsgContent(resultMsg);
                    joinMsgContent = null;
                    break;
                }
                case 1: {
                    String hostName = info.getTeams()[0].getAnchors()[0].nickName;
                    String joinName = info.getTeams()[0].getAnchors()[1].nickName;

                    BrabeZaInfoData.TeamUserInfo aMvpUser = info.getTeams()[0].getMvpUsers()[0];
                    // A null first MVP entry gives an empty name, which selects the win string
                    // without a name.
                    String name = aMvpUser != null ? aMvpUser.getNickName() : "";
                    if (StringUtils.isEmpty(name)) {
                        String resultMsg = appCtx.getResources().getString(R.string.brabeza_pk_win_msg_no_people);
                        hostMsgContent = new SystemMsgContent(resultMsg);
                    } else {
                        String resultMsg = appCtx.getResources().getString(R.string.brabeza_pk_win_msg, name);
                        hostMsgContent = new SystemMsgContent(resultMsg);
                    }

                    // joinMsgContent names both anchors of team 0 and is set only in the win case.
                    String resultMsg = appCtx.getResources().getString(R.string.brabeza_pk_win_msg_quer, hostName, joinName);
                    joinMsgContent = new SystemMsgContent(resultMsg);

                    break;
                }
                case 0: {
                    String resultMsg = appCtx.getResources().getString(R.string.brabeza_pk_lost_msg);
                    hostMsgContent = new SystemMsgContent(resultMsg);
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

        if (uiControl != null) {
            String runningTX = AppState.getContext().getResources().getString(R.string.pk_live_punish_type);
            uiControl.setPlayType(runningTX);
        }

        // Code 1 marks the punish entry. It reads uids from teams.first and vids from
        // teams.second, so onReadyState must have filled teams.
        PkStatReporter.reportPlayingEnd(
                1, getVideoId(), battleId, (listener == null ? 0 : listener.getUserCount()),
                (listener == null ? 0 : (int) listener.getMatchTime()),
                (int) (System.currentTimeMillis() - lastUpdate), teams[2].first,
                info.getPkRestTime(), info.getPunishRestTime(),
                teams[1].first, teams[3].first, teams[2].second, teams[1].second, teams[3].second
        );
    }

    @Override
    public void onEndState(Message msg) {
        // Removes pending handler work, such as the delayed end runnable if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        BrabeZaInfoData info = (BrabeZaInfoData) msg.obj;

        int result = msg.arg1;
        log2("switchToEnd result: " + result);

        // A non-zero arg1 clears the listener's PK state with null and reports code 2. The report
        // still reads info, so obj must be non-null here too.
        if (result != 0) {
            if (listener != null) {
                listener.onPKStateUpdate(null);
            }

            PkStatReporter.reportPlayingEnd(
                    2, getVideoId(), battleId, (listener == null ? 0 : listener.getUserCount()),
                    (listener == null ? 0 : (int) listener.getMatchTime()),
                    (int) (System.currentTimeMillis() - lastUpdate), teams[2].first,
                    info.getPkRestTime(), info.getPunishRestTime(),
                    teams[1].first, teams[3].first, teams[2].second, teams[1].second, teams[3].second
            );
        }
        else {
            if (listener != null) {
                if (info.getTeams()[0] != null) {
                    BrabeZaInfoData.TeamUserInfo hostUser = info.getTeams()[0].getAnchors()[0];
                    BrabeZaInfoData.TeamUserInfo otherUser = info.getTeams()[0].getAnchors()[1];
                    if (hostUser != null && otherUser != null) {
                        hostUser.getDiamonds();
                        otherUser.getDiamonds();
                        hostUser.getDiamonds();
                    }
                }

                // Code 5 is reported only when a listener exists, because it sits inside that
                // check.
                PkStatReporter.reportPlayingEnd(
                        5, getVideoId(), battleId, (listener == null ? 0 : listener.getUserCount()),
                        (listener == null ? 0 : (int) listener.getMatchTime()),
                        (int) (System.currentTimeMillis() - lastUpdate), teams[2].first,
                        info.getPkRestTime(), info.getPunishRestTime(),
                        teams[1].first, teams[3].first, teams[2].second, teams[1].second, teams[3].second
                );

                listener.onPKStateUpdate(info);
            }
        }

        // The over request is sent for both outcomes, with arg1 as its result, and its callback
        // ignores the reply.
        BrabeZaOverRequest overRequest = new BrabeZaOverRequest(getVideoId(), result, battleId, new ResultCallback() {
            @Override
            public void onResult(int errorCode, Object response) {
            }
        });
        HttpManager.getInstance().send(overRequest);
    }

    @Override
    public void notifyUserQuit(String uid, String vid, String streamId, int pos, boolean isMyTeam, String toastMsg) {
        // The base handling runs first. Then, if a listener exists, a chat message with toastMsg
        // is sent, and isMyTeam picks the own-team or other-team string.
        super.notifyUserQuit(uid, vid, streamId, pos, isMyTeam, toastMsg);

        if (listener != null) {
            Context appCtx = AppState.getContext();

            SystemMsgContent msgContent;
            if (isMyTeam) {
                String msgStr = appCtx.getResources().getString(R.string.brabeza_myteam_quit, toastMsg);
                msgContent = new SystemMsgContent(msgStr);
            }
            else {
                String msgStr = appCtx.getResources().getString(R.string.brabeza_otherteam_quit, toastMsg);
                msgContent = new SystemMsgContent(msgStr);
            }
            listener.onSendResult(msgContent, null);
        }
    }
}
