/*
 * Holds what a live-room user card knows about the clicked user (uid, room vid, host, admin, muted
 * and blocked flags) and turns the card's buttons into actions: report and manage dialogs,
 * blacklist changes, chat notices and stat events. Each dialog or request gets a callback object
 * built with this manager, so later steps read the same public fields. The setters and
 * setUserState should run before those actions, since the report, the message senders and the
 * dialogs read what they fill in. release drops the dismiss callback, clears the main-thread
 * handler and closes an open admin dialog.
 */
package com.app.user.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.letter.util.BlacklistManager;
import com.app.letter.util.BlockadeDialog;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.VideoDataInfo;
import com.app.live.util.DialogUtils;
import app.user.session.UserSession;
import com.app.user.admin.dialog.AdminManageDialog;
import com.app.util.LVSVideoShotUploader;
import com.app.util.PostALGDataUtil;
import com.torrovex.lvvideo.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ManagerMsgContent;
import com.live.immsgmodel.BaseContent;

import app.user.dialog.callback.AdminManageCallback;
import app.user.dialog.callback.BlockadeConfirmCallback;
import app.user.dialog.callback.ReportDialogCallback;
import app.user.dialog.callback.ReportIllegalVideoCallback;
import app.user.dialog.callback.RemoveBlacklistCallback;
import app.user.dialog.callback.AddBlacklistCallback;

import de.greenrobot.event.EventBus;

public class AnchorCardReportManager {
    public String nickName;
    public CallBack mCallBack;
    public Context mContext;
    public String anchorId;
    public boolean isAdmin;
    public boolean isForbid;
    public boolean isBlock;
    public boolean isHost;
    public boolean isFromChat;
    public  AnchorBaseDialog.AnchorDialogType defaultType = AnchorBaseDialog.AnchorDialogType.UNKNOWN;
    /**
     * Starts as UNKNOWN, but the constructor always overwrites it with the given type.
     */
    public AnchorBaseDialog.AnchorDialogType mType = defaultType;
    //记录被点击的人的id
    public String uid;
    //直播id
    public String vid;
    /**
     * Bound to the main looper; release removes every callback and message still queued on it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public AdminManageDialog adminManageDialog;
    public AnchorBaseDialog.OnLiveRoomCallBack mReportListener;
    public VideoDataInfo videoDataInfo; //举报劣质广播时上报的房间数据
    /**
     * Instantiates a new Anchor card report manager.
     */
    public AnchorCardReportManager(Context context, String id, String vid, AnchorBaseDialog.AnchorDialogType type, CallBack callback){
        mContext = context;
        this.uid = id;
        this.vid = vid;
        this.mCallBack = callback;
        this.mType = type;
        isHost = type.equals(AnchorBaseDialog.AnchorDialogType.BOZHU);
    }

    public void onClickReport() {
        PostALGDataUtil.postLmFunction(2002);
        showReportDialog();
    }

    /**
     * Picks reportFrom: 2 from chat, otherwise 1 with the reported user's chat lines taken from
     * mReportListener; reporting the anchor itself overrides both with 5. For example, uid equal
     * to anchorId on the chat screen still sends 5. objParam must be a non-null String: toString
     * fails on null and the casts below fail on other types.
     */
    public final void reportIllegalVideo(Object objParam) {
        int reportFrom = 0;
        String chatContent = "";

        if(isFromChat){//举报来自于聊天界面
            reportFrom = 2;
        }else{
            reportFrom = 1;
            if(mReportListener!=null){
                chatContent = mReportListener.getReportChatContent(uid);
            }
        }
        // TextUtils.equals also matches two nulls, so with anchorId never set and a null uid this
        // branch runs.
        if(TextUtils.equals(uid, anchorId)){//如果直接举报主播
            reportFrom = 5;
        }
        final String reason = objParam.toString();
        NetVideoStatUtils.ReportIllegalVideo(vid, UserSession.getInstance().getUserId(), uid, reportFrom, (String) objParam, chatContent, "", new ReportIllegalVideoCallback(this, reason));
        LVSVideoShotUploader.work(uid, (String) objParam);
    }

    public final void showReportDialog(){
        ReportDialog.create(mContext, DialogSdkUtil.FROM_ANCHOR_DIALOG, isHost, new ReportDialogCallback(this)).show();
    }


    /**
     * Null-checked because release sets mCallBack to null.
     */
    public final void notifyDismissDialog(){
        if(mCallBack != null){
            mCallBack.dismissDialog();
        }
    }

    /**
     * Picks add or remove by the current isBlock value; this method does not change isBlock
     * itself.
     */
    public final void toggleBlock() {
        if(isBlock) {
            BlacklistManager.getInstance().removeFromBlacklist(uid, new RemoveBlacklistCallback(this));
        }
        else {
            BlacklistManager.getInstance().addToBlacklist(uid, new AddBlacklistCallback(this));
        }
    }

    /**
     * Logs the forbidden event with role 1 for the host and 2 otherwise, then opens the admin
     * dialog.
     */
    public void showManageDialog() {
        int role = isHost ? 1 : 2;
        reportForbiddenEvent(role, vid, 1, 2, uid);
        showAdminManageDialog();
    }

    /**
     * Posts a manager notice on EventBus marked as the user's own; the last argument is 2 when
     * isAdmin is set and 1 otherwise.
     */
    public final void sendManagerMessage(){
        BaseContent content = new ManagerMsgContent(UserSession.getInstance().getUserId(), "", uid, "", vid, isAdmin ? 2:1);
        content.setIsMine(true);
        EventBus.getDefault().post(content);
    }

    public final void sendForbidSpeakMessage(){
        // nickName comes from setUserState and is null if that was never called.
        BaseContent content = new ForbidSpeakMsgContent(nickName, "", uid, vid, 1);
        content.setIsMine(true);
        EventBus.getDefault().post(content);
    }

    public final void sendAdminForbidMessage(){
        // Sends 2 when isForbid is set, else 1, and 1 for the host, else 0.
        BaseContent content = new AdminForbidMsgContent("", "", uid, "", vid, isForbid ? 2:1, isHost ? 1 : 0);
        content.setIsMine(true);
        EventBus.getDefault().post(content);
    }

    public final void showBlockadeDialog() {
        BlockadeDialog dialog = new BlockadeDialog(this.mContext, BlockadeDialog.STATE_NORMAL, 5, false);
        dialog.setCallback(new BlockadeConfirmCallback(this));
        dialog.show();
        BlockadeDialog.reportBlockEvent(5, 0, 1);
    }

    /**
     * Kept in a field so release can dismiss it if it is still showing.
     */
    public final void showAdminManageDialog() {
        adminManageDialog = new AdminManageDialog(mContext, isHost ? AdminManageDialog.TYPE.ANCHOR : AdminManageDialog.TYPE.ADMIN,
                isAdmin, false, isForbid, isBlock, true, 0, new AdminManageCallback(this));
        adminManageDialog.show();
    }

    /**
     * Does nothing unless videoDataInfo was set, the room is online or a short video, and str is
     * non-empty; then str is mapped to a reason type and posted with the room's getC value.
     */
    public final void reportBadBroadcast(String str){
        if(videoDataInfo != null && (videoDataInfo.isOnline() || videoDataInfo.isShortVideo())) {
            if (!TextUtils.isEmpty(str)) {
                int reason = DialogUtils.getReportReasonType(str);
                new PostALGDataUtil().postBadBroadcase(videoDataInfo.getC(), reason);
            }
        }
    }

    /**
     * mCallBack is cleared first so notifyDismissDialog no longer reaches the old owner, then
     * queued handler work is dropped and a still-showing admin dialog is closed.
     */
    public void release() {
        mCallBack = null;
        mHandler.removeCallbacksAndMessages(null);
        if (adminManageDialog != null && adminManageDialog.isShowing()) {
            adminManageDialog.dismiss();
        }
    }

    public void setAnchorId(String id) {
        anchorId = id;
    }

    public void setVideoDataInfo(VideoDataInfo videoInfo) {
        this.videoDataInfo = videoInfo;
    }

    /**
     * Fills the flags read by the message senders, dialogs and reportIllegalVideo; call it before
     * any of them.
     */
    public void setUserState(boolean isFromChat, boolean isAdmin, boolean isForbid, boolean isBlock, String nickName) {
        this.isFromChat = isFromChat;
        this.isAdmin = isAdmin;
        this.isForbid = isForbid;
        this.isBlock = isBlock;
        this.nickName = nickName;
    }
    public void setReportListener(AnchorBaseDialog.OnLiveRoomCallBack listener){
        mReportListener = listener;
    }

    /**
     * Static, so it runs without a manager; each event carries the current user id.
     */
    public static void reportForbiddenEvent(int role, String liveid, int type, int action, String f_userid) {
        DualTracerImpl.createSensorDatareportTracer("kewl_liveroom_forbbiden")
                .setV("userid2", UserSession.getInstance().getUserId())
                .setV("role", role)
                .setV("liveid2", liveid)
                .setV("clicktype", type)
                .setV("act", action)
                .setV("f_userid", f_userid)
                .report();
    }

    public interface CallBack{
        void dismissDialog();
    }
}
