/*
 * Carries out the moderation actions of an anchor card dialog for one target user (userId) in one
 * room (videoId). The caller fills the flags with setRoomInfo and the other setters.
 * showManageDialog and onReportClick then open the manage or report dialogs, whose buttons lead to
 * mute, toggleBlacklist, removeFromRoom and showAdminDialog. These send requests or post messages
 * on MessageBus; network results are posted to the main-thread handler, which updates
 * isBlacklisted or shows error toasts. release and dismiss clear pending posts; dismiss also drops
 * the action listener and closes the manage dialog.
 */
package app.anchor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.app.letter.util.BlockadeDialog;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.admin.dialog.AdminManageDialog;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ManagerMsgContent;
import com.live.immsgmodel.BaseContent;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.letter.dispatch.LetterRequests;
import app.letter.dispatch.VoiceStateListener;
import app.manager.api.ManagerApi;
import app.user.session.UserSession;
import event.bus.core.MessageBus;

public class AnchorDialogController {

    /**
     * Must be an Activity when showAdminDialog opens the confirm dialog; the report dialog is
     * shown only when it is an AppCompatActivity.
     */
    public Context context;
    public String userId;
    public String anchorId;
    public String videoId;
    public AccountInfo accountInfo;
    public AnchorBaseDialog.OnLiveRoomCallBack liveRoomCallBack;
    public boolean isAdmin;
    public boolean canManage;
    public boolean isSuperAdmin;
    public boolean isVideoLive;
    public boolean isMuted;
    public boolean isBlacklisted;
    public String userName;
    /**
     * Kept so that dismiss can close the manage dialog if it is still showing.
     */
    public AdminManageDialog adminDialog;
    public boolean isAnchorType;
    /**
     * Non-null while the add-admin confirm dialog is open, which stops a second one from opening;
     * the cancel and dismiss listeners reset it to null.
     */
    public Dialog adminAddDialog;
    public VideoDataInfo videoInfo;
    /**
     * -1 until setFormType is called; the value 3 turns on comment mode in the report dialog.
     */
    public int formType = -1;
    public boolean isVcall;
    /**
     * Notified through notifyCallback after the admin, cancel and forbid actions; dismiss sets it
     * to null.
     */
    public ActionCallback listener;
    public String reportExtra;

    public Handler uiHandler = new Handler(Looper.getMainLooper());


    public interface ActionCallback {
        void onAction();
    }

    /**
     * isAnchorType is true only for the BOZHU dialog type; anchorType must not be null, because
     * equals is called on it.
     */
    public AnchorDialogController(Context context, String userId, String anchorId, String videoId, AnchorBaseDialog.AnchorDialogType anchorType, ActionCallback listener) {
        this.context = context;
        this.userId = userId;
        this.videoId = videoId;
        this.anchorId = anchorId;
        this.listener = listener;
        this.isAnchorType = anchorType.equals(AnchorBaseDialog.AnchorDialogType.BOZHU);
    }

    /**
     * Logs every result; any result other than 1 shows a toast on the main thread. Codes "11001"
     * and "11002" share one tip, and "11000", "11003" and "11004" each have their own. An unknown
     * string shows nothing, while a non-string, null included, shows the same tip as "11004".
     */
    private void onRemoveFromRoomResult(int result, Object errorMsg) {
        KewlLiveLogger.log("AnchorDialog removeFromRoom, result:" + result + ", errorMsg:" + errorMsg + ", uid:" + userId + ", name:" + userName + ", videoId:" + videoId);
        if (result != 1) {
            uiHandler.post(() -> {
                if (errorMsg instanceof String) {
                    String text = (String) errorMsg;
                    switch (text) {
                        case "11000":
                            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.block_room_btn_text_error_tip, Toast.LENGTH_SHORT);
                            break;
                        case "11001":
                        case "11002":
                            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.block_room_btn_text_error_tip1, Toast.LENGTH_SHORT);
                            break;
                        case "11003":
                            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.block_room_btn_text_error_tip2, Toast.LENGTH_SHORT);
                            break;
                        case "11004":
                            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.block_room_btn_text_error_tip3, Toast.LENGTH_SHORT);
                            break;
                    }
                } else {
                    ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.block_room_btn_text_error_tip3, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Sends one batch analytics event per call. Callers here pass role 1 for anchor dialogs and 2
     * otherwise, except the cancel and forbid stats, which always pass 1.
     */
    public static void sendClickStat(int roleType, String videoId, int clickType, int act, String f_userId) {
        EventBuilder event = BatchEvent.createBatchEvent("kewl_liveroom_forbbiden");
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("role", roleType);
        event.putString("liveid2", videoId);
        event.putInt("clicktype", clickType);
        event.putInt("act", act);
        event.putString("f_userid", f_userId);
        event.send();
    }


    /**
     * When isAdmin is set, or flag is false, the ManagerMsgContent is posted at once. Otherwise
     * the add-admin dialog asks for confirmation first and posts the same message on confirm. The
     * last constructor argument is 2 when isAdmin is set and 1 when it is not.
     */
    public final void showAdminDialog(final boolean flag) {
        if (isAdmin || !flag) {
            BaseContent msg = new ManagerMsgContent(UserSession.getInstance().getUserId(), "",
                    userId,
                    "", videoId, flag, isAdmin ? 2 : 1);
            msg.setIsMine(true);
            MessageBus.getInstance().post(msg);
        } else {
            if (adminAddDialog != null) {
                return;
            }
            adminAddDialog = DialogSdkUtil.getAdminADDDialog((Activity) context, new DialogSdkUtil.AddAdminListener() {
                @Override
                public void onConfirm() {
                    BaseContent msg = new ManagerMsgContent(UserSession.getInstance().getUserId(), "",
                            userId,
                            "", videoId, flag, isAdmin ? 2 : 1);
                    msg.setIsMine(true);
                    MessageBus.getInstance().post(msg);
                    // Dismissing fires the dismiss listener below, which clears adminAddDialog so
                    // the dialog can be opened again.
                    adminAddDialog.dismiss();
                }
            });
            adminAddDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    adminAddDialog = null;
                }
            });
            adminAddDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    adminAddDialog = null;
                }
            });
            adminAddDialog.show();
        }

    }

    /**
     * Posts a locally marked, server-checked forbid-speak message. isForbidSpeak swaps two int
     * fields: true gives 0 and 1, false gives 1 and 0. The id after the type flag is anchorId for
     * anchor dialogs and the current user's id otherwise. A current account must exist for its
     * nickname.
     */
    public final void sendForbidSpeakMessage(boolean isForbidSpeak) {
        ForbidSpeakMsgContent msg = new ForbidSpeakMsgContent(userName, "",
                userId, videoId, isForbidSpeak ? 0 : 1, isAnchorType ? 1 : 0, isAnchorType ? anchorId : UserSession.getInstance().getUserId(),
                UserSession.getInstance().getCurrentAccount().nickname, isForbidSpeak ? 1 : 0);
        msg.setIsMine(true);
        msg.setCheckedByServer(1);
        MessageBus.getInstance().post(msg);
    }

    /**
     * Sends the gag request with mode 2 when isMuted is set and 1 otherwise, after posting the
     * matching stat (1912 or 1911). The result does not update isMuted; any code other than 1
     * shows the admin_no_have_pre_mute toast.
     */
    public final void mute() {
        if (isMuted) {
            PostALGDataUtil.postLmFunction(1912);
        } else {
            PostALGDataUtil.postLmFunction(1911);
        }
        ManagerApi.getInstance().setGag(userId, videoId, isMuted ? 2 : 1, new ResultCallback() {
            @Override
            public void onResult(final int code, Object object) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 1) {
                            ToastUtils.showToastFromRes(AppState.getAppContext(), com.app.livesdk.R.string.admin_no_have_pre_mute, Toast.LENGTH_SHORT);
                        }
                    }
                });

            }
        });
    }

    /**
     * Call this before opening any dialog: these flags choose the manage-dialog type and its
     * initial state, and the branches taken by mute, toggleBlacklist and showAdminDialog.
     */
    public void setRoomInfo(boolean isVideoLive, boolean isAdmin, boolean canManage, boolean isSuperAdmin, boolean isMuted, boolean isBlacklisted, String userName, AccountInfo accountInfo, String reportExtra) {
        this.isVideoLive = isVideoLive;
        this.isAdmin = isAdmin;
        this.canManage = canManage;
        this.isSuperAdmin = isSuperAdmin;
        this.isMuted = isMuted;
        this.isBlacklisted = isBlacklisted;
        this.userName = userName;
        this.accountInfo = accountInfo;
        this.reportExtra = reportExtra;
    }

    public void setFormType(int formType) {
        String formText = "form====" + formType;
        this.formType = formType;
    }

    public void setLiveRoomCallBack(AnchorBaseDialog.OnLiveRoomCallBack liveRoomCallBack) {
        this.liveRoomCallBack = liveRoomCallBack;
    }

    public void setVcallFlag(boolean isVcall) {
        this.isVcall = isVcall;
    }

    public void setVideoInfo(VideoDataInfo videoDataInfo) {
        this.videoInfo = videoDataInfo;
    }

    /** The card was dismissed: pending posts are dropped and the room callback let go. */
    public void release() {
        uiHandler.removeCallbacksAndMessages(null);
        this.liveRoomCallBack = null;
    }



    /**
     * Opens the blockade dialog and sends its show event. onStart sends the block events and runs
     * toggleBlacklist; onPause sends the click-type-12 stat and calls removeFromRoom. onStop sends
     * only the click-type-13 stat, and onResume does nothing.
     */
    public final void showBlockDialog(boolean isFromAdminManage) {
        BlockadeDialog dlg = new BlockadeDialog(context, BlockadeDialog.STATE_NORMAL, 5, isFromAdminManage);
        dlg.setCallback(new VoiceStateListener() {
            @Override
            public void onStart() {
                EventBuilder ev = new ClientEvent("kewl_block_cl");
                ev.putInt("kid", 2);
                ev.putInt("click", 1);
                ev.send();

                toggleBlacklist();

                BlockadeDialog.reportBlockEvent(5, 0, 2);
            }

            @Override
            public void onPause() {

                sendClickStat(isAnchorType ? 1 : 2, videoId, 12, 2, userId);

                removeFromRoom();
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop() {

                sendClickStat(isAnchorType ? 1 : 2, videoId, 13, 2, userId);

            }
        });
        dlg.show();

        BlockadeDialog.reportBlockEvent(5, 0, 1);
    }


    /**
     * The dialog type is ANCHOR for anchor dialogs, otherwise SUPER_ADMIN or ADMIN depending on
     * isSuperAdmin. It receives the field this.isAdmin, not the parameter. The boolean after
     * isBlacklisted is true when there is no room callback or the callback reports no web game
     * started.
     */
    public final void showAdminManageDialog(final boolean isAdmin, int from) {
        AdminManageDialog.TYPE dialogType = isAnchorType ? AdminManageDialog.TYPE.ANCHOR : isSuperAdmin ? AdminManageDialog.TYPE.SUPER_ADMIN : AdminManageDialog.TYPE.ADMIN;
        adminDialog = new AdminManageDialog(context, dialogType, this.isAdmin, canManage, isMuted, isBlacklisted, liveRoomCallBack == null || !liveRoomCallBack.getAudioLiveIsStartWebGame(), from,
                new AdminManageDialog.OnComponentClickListener() {
                    @Override
                    public void onClickAdmin(boolean isAdmin) {
                        showAdminDialog(isAdmin);
                        notifyCallback();
                    }

                    @Override
                    public void onClickBlock() {
                        // A user who is already blacklisted is removed at once; otherwise the
                        // block dialog confirms first, and its onStart calls toggleBlacklist.
                        if (isBlacklisted) {
                            PostALGDataUtil.postLmFunction(1910);
                            toggleBlacklist();
                        } else {
                            PostALGDataUtil.postLmFunction(1909);
                            showBlockDialog(false);
                        }
                    }

                    @Override
                    public void onClickCancel() {
                        notifyCallback();

                        sendClickStat(1, videoId, 7, 2, userId);

                    }

                    @Override
                    public void onClickForbid() {
                        mute();
                        notifyCallback();

                        sendClickStat(1, videoId, 5, 2, userId);

                    }

                    @Override
                    public void onClickReport() {
                        showReportDialog();
                    }

                    @Override
                    public void onClickBlockRoom() {

                        sendClickStat(isAnchorType ? 1 : 2, videoId, 11, 2, userId);

                        showBlockDialog(true);
                    }
                });
        adminDialog.show();
    }


    /**
     * Returns early when a BaseActivity context is finishing or destroyed. The report type is
     * checked in order: a recording video gives SHORTVIDEO, video live or vcall gives VIDEO, and a
     * target the callback reports as in a vcall gives BEAM. Anything else gives USER, which is the
     * only type that collects chat content from the callback.
     */
    public final void showReportDialog() {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if (baseActivity.isFinishing() || baseActivity.isDestroyed() || baseActivity.isFinish2()) {
                return;
            }
        }
        int report_type;
        String chatContent = "";
        if (videoInfo != null && videoInfo.isRecording()) {
            report_type = NetVideoStatUtils.REPORT_TYPE.SHORTVIDEO.getValue();
        } else if (isVideoLive || isVcall) {
            report_type = NetVideoStatUtils.REPORT_TYPE.VIDEO.getValue();
        } else {
            if (liveRoomCallBack != null && liveRoomCallBack.getUidIsVcallIng(userId)) {
                report_type = NetVideoStatUtils.REPORT_TYPE.BEAM.getValue();
            } else {
                report_type = NetVideoStatUtils.REPORT_TYPE.USER.getValue();
                if (liveRoomCallBack != null) {
                    chatContent = liveRoomCallBack.getReportChatContent(userId);
                }
            }
        }
        // The callback may supply its own report video id; an empty one falls back to this.videoId
        // when the arguments are set.
        String videoId = this.videoId;
        if (liveRoomCallBack != null) {
            videoId = liveRoomCallBack.getReportVid(userId);
        }

        ReportAndAppealDialog dlg = new ReportAndAppealDialog(context);
        dlg.setArguments(accountInfo, isAnchorType, StringUtils.isEmpty(videoId) ? this.videoId : videoId
                , userId, report_type, chatContent, videoInfo, DialogSdkUtil.FROM_ANCHOR_DIALOG, reportExtra);
        if (formType == 3) {
            dlg.setCommentMode(true);
        }
        dlg.setArguments(accountInfo, isAnchorType, StringUtils.isEmpty(videoId) ? this.videoId : videoId
                , userId, report_type, chatContent, videoInfo, DialogSdkUtil.FROM_ANCHOR_DIALOG, reportExtra);
        // Shown only for an AppCompatActivity whose FragmentManager has not saved its state, since
        // committing a fragment after state is saved throws IllegalStateException.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm != null && !fm.isStateSaved()) {
                dlg.show(fm, ReportAndAppealDialog.class.getName());
            }
        }
    }

    public final void notifyCallback() {
        if (listener != null) {
            listener.onAction();
        }
    }

    /**
     * Picks the request from isBlacklisted: requestCreateChat when it is set, requestChatInfo when
     * it is not. The second id is anchorId for super admins and the current user otherwise. On
     * result 1 the flag flips on the main thread, and the adding path also posts
     * sendForbidSpeakMessage(false). Any other result shows a failure toast and leaves the flag as
     * it was.
     */
    public final void toggleBlacklist() {
        if (isBlacklisted) {
            LetterRequests.getInstance().requestCreateChat(userId, isSuperAdmin ? anchorId : UserSession.getInstance().getUserId(), new ResultCallback() {
                @Override
                public void onResult(int result, Object errorMsg) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 1) {
                                isBlacklisted = false;
                            } else {
                                ToastUtils.showToastFromRes(AppState.getAppContext(), com.app.livesdk.R.string.admin_no_have_pre_block, Toast.LENGTH_SHORT);
                            }
                        }
                    });
                    KewlLiveLogger.log("AnchorDialog removeFromBlacklist, result:" + result + ", errorMsg:" + errorMsg + ", uid:" + userId + ", name:" + userName + ", videoId:" + videoId);
                }
            });
        } else {
            LetterRequests.getInstance().requestChatInfo(userId, isSuperAdmin ? anchorId : UserSession.getInstance().getUserId(), new ResultCallback() {
                @Override
                public void onResult(int result, Object errorMsg) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 1) {
                                isBlacklisted = true;
                                sendForbidSpeakMessage(false);
                            } else {
                                ToastUtils.showToastFromRes(AppState.getAppContext(), com.app.livesdk.R.string.added_block_failed, Toast.LENGTH_SHORT);
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Sends the current user, room and target ids; every result, success included, goes to
     * onRemoveFromRoomResult.
     */
    public final void removeFromRoom() {
        LetterRequests.getInstance().requestSendLetter(UserSession.getInstance().getUserId(), videoId, userId,
                (result, errorMsg) -> onRemoveFromRoomResult(result, errorMsg));
    }

    /**
     * Sends the click-type-1 stat before building and showing the manage dialog.
     */
    public void showManageDialog(boolean isAdmin, int from) {
        sendClickStat(isAnchorType ? 1 : 2, videoId, 1, 2, userId);
        showAdminManageDialog(isAdmin, from);
    }

    public void onReportClick() {
        PostALGDataUtil.postLmFunction(2002);
        showReportDialog();
    }

    /**
     * Clears the listener so later actions no longer reach it, drops pending posts, and closes the
     * manage dialog if it is showing. Unlike release, it keeps liveRoomCallBack.
     */
    public void dismiss() {
        listener = null;
        uiHandler.removeCallbacksAndMessages(null);
        if (adminDialog != null && adminDialog.isShowing()) {
            adminDialog.dismiss();
        }
    }
}
