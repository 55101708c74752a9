/*
 * Runs report, blacklist and moderation actions for a user shown on an anchor card in a live room.
 * onReport and onForbidClick open dialogs whose listener objects are given this manager and can
 * reach its private steps through the static access methods. Those steps submit feedback, toggle
 * the blacklist, or post manager, forbid-speak and admin-forbid messages on the default EventBus.
 * They read state stored by setReportState, setOwnerUid, setReportListener and setVideoDataInfo,
 * so any of it not set falls back to the field defaults. release clears the callback, drops
 * pending handler work and dismisses an open admin dialog.
 */
package com.cmcm.user.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.callback.user.dialog.AdminManageListener;
import app.callback.user.dialog.BlacklistAddCallback;
import app.callback.user.dialog.BlacklistRemoveCallback;
import app.callback.user.dialog.BlockadeConfirmListener;
import app.callback.user.dialog.FeedbackCallback;
import app.callback.user.dialog.ReportDialogListener;

import com.cm.kinfoc.base.DualTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.NetVideoStatUtils;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.letter.util.BlacklistManager;
import com.cmcm.letter.util.BlockadeDialog;
import com.cmcm.calvatra.util.DialogUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.admin.dialog.AdminManageDialog;
import com.cmcm.util.CMSVideoShotUploader;
import com.torrovex.cmvideo.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.ManagerMsgContent;

import de.greenrobot.event.EventBus;

public class AnchorCardReportManager {
    public AdminManageDialog adminDialog;
    public Context mContext;
    public Handler mHandler;
    /**
     * Asked for extra report text in submitReport, and only when fromList is false.
     */
    public AnchorBaseDialog.OnReportListener mReportListener;
    /**
     * Compared with uid in submitReport; when they match, the report source becomes 5.
     */
    public String ownerUid;
    public String uid;
    public String vid;
    /**
     * Set to null by release, which turns notifyCallback into a no-op.
     */
    public CallBack callback = null;
    public AnchorBaseDialog.AnchorDialogType mType = AnchorBaseDialog.AnchorDialogType.UNKNOWN;
    /**
     * Together with the three flags and nickName below, this is overwritten as a group by
     * setReportState and read by submitReport, the message builders and showAdminManageDialog.
     */
    public boolean fromList = false;
    public boolean isAdmin = false;
    public boolean isBlocked = false;
    public boolean isBroadcastBlocked = false;
    public String nickName;
    public AnchorBaseDialog.AnchorDialogType defaultType = AnchorBaseDialog.AnchorDialogType.UNKNOWN;
    /**
     * Derived once in the constructor from the dialog type; later changes to mType do not update
     * it.
     */
    public boolean isAnchor = false;
    /**
     * Stays null until setVideoDataInfo is called, and while it is null postReportStat posts
     * nothing.
     */
    public VideoDataInfo videoDataInfo = null;

    public void setVideoDataInfo(VideoDataInfo videoDataInfo) {
        this.videoDataInfo = videoDataInfo;
    }

    public interface CallBack {
        void onCallback();
    }

    public AnchorCardReportManager(Context context, String uid, String vid, AnchorBaseDialog.AnchorDialogType anchorDialogType, CallBack callBack) {
        // Handler bound to the main looper and exposed through accessHandler; release removes
        // everything queued on it.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        this.uid = uid;
        this.vid = vid;
        this.callback = callBack;
        this.mType = anchorDialogType;
        // Calling equals on a null anchorDialogType throws NullPointerException, so a dialog type
        // must be supplied.
        this.isAnchor = anchorDialogType.equals(AnchorBaseDialog.AnchorDialogType.BOZHU);
    }

    // Static accessors used by the listener and callback classes.
    public static void accessSendManagerMessage(AnchorCardReportManager manager) {
        manager.sendManagerMessage();
    }

    public static void accessNotifyCallback(AnchorCardReportManager manager) {
        manager.notifyCallback();
    }

    public static Handler accessHandler(AnchorCardReportManager manager) {
        return manager.mHandler;
    }

    public static String accessNickName(AnchorCardReportManager manager) {
        return manager.nickName;
    }

    public static void accessSendForbidSpeakMessage(AnchorCardReportManager manager) {
        manager.sendForbidSpeakMessage();
    }

    public static boolean accessBroadcastBlocked(AnchorCardReportManager manager) {
        return manager.isBroadcastBlocked;
    }

    public static void accessToggleBlacklist(AnchorCardReportManager manager) {
        manager.toggleBlacklist();
    }

    public static void accessShowBlockadeDialog(AnchorCardReportManager manager) {
        manager.showBlockadeDialog();
    }

    public static void accessSendAdminForbidMessage(AnchorCardReportManager manager) {
        manager.sendAdminForbidMessage();
    }

    public static String accessVid(AnchorCardReportManager manager) {
        return manager.vid;
    }

    public static String accessUid(AnchorCardReportManager manager) {
        return manager.uid;
    }

    public static void accessShowReportDialog(AnchorCardReportManager manager) {
        manager.showReportDialog();
    }

    public static Context accessContext(AnchorCardReportManager manager) {
        return manager.mContext;
    }

    public static void accessSubmitReport(AnchorCardReportManager manager, Object reason) {
        manager.submitReport(reason);
    }

    public static void accessPostReportStat(AnchorCardReportManager manager, String reason) {
        manager.postReportStat(reason);
    }

    /**
     * Stores the flag and returns the value it was given, not a fresh read of the field.
     */
    public static boolean accessSetBroadcastBlocked(AnchorCardReportManager manager, boolean isBroadcastBlocked) {
        manager.isBroadcastBlocked = isBroadcastBlocked;
        return isBroadcastBlocked;
    }

    public final void postReportStat(String reason) {
        if (this.videoDataInfo != null) {
            // Posts only when the video is online or live-allowed and the reason is non-empty;
            // DialogUtils.getReportType turns the reason into an int, which is posted together
            // with the value of getExtraC().
            if ((this.videoDataInfo.isOnline() || this.videoDataInfo.isLiveAllowed()) && !TextUtils.isEmpty(reason)) {
                int reportType = DialogUtils.getReportType(reason);
                new PostALGDataUtil().postStringIntTask(this.videoDataInfo.getExtraC(), reportType);
            }
        }
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public final void showReportDialog() {
        // Every call builds and shows a new report dialog whose listener is given this manager.
        ReportDialog.create(this.mContext, DialogSdkUtil.TYPE_SECOND, this.isAnchor, new ReportDialogListener(this)).show();
    }

    public final void submitReport(Object reason) {
        // 1 = from the card, 2 = from a list, 5 = reporting the room owner
        int reportSource = 2;
        String reportText = "";
        // A report from the card starts as source 1 and fetches extra text from mReportListener,
        // if one is set. A report from a list keeps source 2 and an empty text.
        if (!this.fromList) {
            reportSource = 1;
            if (this.mReportListener != null) {
                reportText = this.mReportListener.getReportText(this.uid);
            }
        }
        // This check runs last, so it overrides both earlier cases: fromList false with uid equal
        // to ownerUid gives 5, not 1. TextUtils.equals treats two nulls as equal, so if both uid
        // and ownerUid are unset the source is also 5.
        if (TextUtils.equals(this.uid, this.ownerUid)) {
            reportSource = 5;
        }
        // reason must be a non-null String: toString throws on null, and the (String) casts below
        // throw ClassCastException for any other type.
        String reasonText = reason.toString();
        // Sends the viewer's own uid from AccountManager alongside the reported uid;
        // FeedbackCallback receives this manager and the reason text.
        NetVideoStatUtils.sendFeedbackWithExtras(this.vid, AccountManager.getInstance().getUid(), this.uid, reportSource, (String) reason, reportText, "", new FeedbackCallback(this, reasonText));
        CMSVideoShotUploader.scheduleUploads(this.uid, (String) reason);
    }

    public void onReport() {
        PostALGDataUtil.postLmFunction(2002);
        showReportDialog();
    }

    public final void notifyCallback() {
        if (this.callback != null) {
            this.callback.onCallback();
        }
    }

    public final void toggleBlacklist() {
        // The current isBroadcastBlocked value picks the direction: true removes uid from the
        // blacklist, false adds it. This method does not flip the flag itself;
        // accessSetBroadcastBlocked is the shown way to update it.
        if (this.isBroadcastBlocked) {
            BlacklistManager.getInstance().removeFromBlacklist(this.uid, new BlacklistRemoveCallback(this));
        } else {
            BlacklistManager.getInstance().addToBlacklist(this.uid, new BlacklistAddCallback(this));
        }
    }

    public static void reportForbidden(int userRole, String liveId, int clickType, int actionType, String fUserId) {
        // Emits a single tracer event that records the current account's uid along with the given
        // role, live id, click type, action and target uid.
        DualTracerImpl.newInfocAndDirectTracer("kewl_liveroom_forbbiden").putString("userid2", AccountManager.getInstance().getUid()).putInt("role", userRole).putString("liveid2", liveId).putInt("clicktype", clickType).putInt("act", actionType).putString("f_userid", fUserId).report();
    }

    public void onForbidClick() {
        // The role is 1 when this card belongs to the anchor and 2 otherwise; the click type 1 and
        // action 2 are fixed for this click.
        int i = 2;
        if (this.isAnchor) {
            i = 1;
        }
        reportForbidden(i, this.vid, 1, 2, this.uid);
        showAdminManageDialog();
    }

    public final void sendManagerMessage() {
        // The last argument is 2 when isAdmin is true and 1 otherwise; marking the content as mine
        // happens before it is posted.
        ManagerMsgContent managerMsgContent = new ManagerMsgContent(AccountManager.getInstance().getUid(), "", this.uid, "", this.vid, this.isAdmin ? 2 : 1);
        managerMsgContent.setIsMine(true);
        EventBus.getDefault().ja(managerMsgContent);
    }

    public final void sendForbidSpeakMessage() {
        // nickName is null here unless setReportState has supplied one.
        ForbidSpeakMsgContent forbidSpeakMsgContent = new ForbidSpeakMsgContent(this.nickName, "", this.uid, this.vid, 1);
        forbidSpeakMsgContent.setIsMine(true);
        EventBus.getDefault().ja(forbidSpeakMsgContent);
    }

    public final void sendAdminForbidMessage() {
        // The sixth argument encodes isBlocked as 2 or 1, and the seventh encodes isAnchor as 1 or
        // 0.
        AdminForbidMsgContent adminForbidMsgContent = new AdminForbidMsgContent("", "", this.uid, "", this.vid, this.isBlocked ? 2 : 1, this.isAnchor ? 1 : 0);
        adminForbidMsgContent.setIsMine(true);
        EventBus.getDefault().ja(adminForbidMsgContent);
    }

    public final void showBlockadeDialog() {
        BlockadeDialog blockadeDialog = new BlockadeDialog(this.mContext, BlockadeDialog.STATUS_NORMAL, 5);
        blockadeDialog.setConfirmListener(new BlockadeConfirmListener(this));
        blockadeDialog.show();
        // The blockade stat is reported right after show, without waiting for the user to confirm.
        BlockadeDialog.reportBlockade(5, 0, 1);
    }

    public final void showAdminManageDialog() {
        // The dialog type comes from isAnchor, and the three flags are passed as primitive values,
        // so later setReportState calls do not change what an open dialog received. Each call
        // replaces the adminDialog reference that release uses for dismissing.
        this.adminDialog = new AdminManageDialog(this.mContext, this.isAnchor ? AdminManageDialog.TYPE.ANCHOR : AdminManageDialog.TYPE.ADMIN, this.isAdmin, this.isBlocked, this.isBroadcastBlocked, new AdminManageListener(this));
        this.adminDialog.show();
    }

    public void release() {
        this.callback = null;
        this.mHandler.removeCallbacksAndMessages(null);
        // Only dismisses when the dialog exists and is currently showing, so calling release
        // twice, or without ever opening the dialog, does no harm.
        if (this.adminDialog != null && this.adminDialog.isShowing()) {
            this.adminDialog.dismiss();
        }
    }

    public void setReportListener(AnchorBaseDialog.OnReportListener onReportListener) {
        this.mReportListener = onReportListener;
    }

    public void setReportState(boolean fromList, boolean isAdmin, boolean isBlocked, boolean isBroadcastBlocked, String nickName) {
        this.fromList = fromList;
        this.isAdmin = isAdmin;
        this.isBlocked = isBlocked;
        this.isBroadcastBlocked = isBroadcastBlocked;
        this.nickName = nickName;
    }
}
