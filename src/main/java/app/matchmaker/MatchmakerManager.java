/*
 * Shows the apply-list and invite-list dialogs for one room, sends invitations, and passes dialog
 * events on to a caller-supplied MatchmakerDialogListener. Each show method stores its dialog in
 * applyDialog or inviteDialog so that dismissDialogs can close it later. Both dialogs use the
 * roomId and FragmentManager given at construction or through the setters. sendInvite posts a
 * MatchMakerInviteMessage through HttpManager. Its callback moves to the main thread through
 * MainThreadExecutor, records the invited online users in the static invited-ID sets, shows a
 * toast and reports the finished invite to the SDK. The invited-ID sets are static, so every
 * instance shares them until dismissDialogs clears them.
 */
package app.matchmaker;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.app.common.http.HttpManager;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;
import com.torrovex.video.chat.matchmaker.message.MatchMakerInviteMessage;
import com.torrovex.video.chat.matchmaker.ui.dialog.ApplyListDialog;
import com.torrovex.video.chat.matchmaker.ui.dialog.MatchmakerInviteDialog;

import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.home.request.NetworkToastHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相亲管理类 相亲列表弹窗 邀请列表弹窗 回调
 */
public class MatchmakerManager {
    public String logTag = "MatchMakerManager";
    public Context context;
    public String roomId;
    public FragmentManager fragmentManager;
    public ApplyListDialog applyDialog;
    public MatchmakerInviteDialog inviteDialog;
    /**
     * Set to 0 when the invite dialog reports that it was dismissed.
     */
    public int dismissCode;

    /**
     * IDs marked with type 2. The set is static, so it is shared by all instances and emptied only
     * by dismissDialogs.
     */
    public static Set<String> invitedIdsType2 = new HashSet<>();

    /**
     * IDs marked with type 1, such as online users after a successful invite. Shared and cleared
     * the same way as invitedIdsType2.
     */
    public static Set<String> invitedIdsType1 = new HashSet<>();

    /**
     * Every ID passed to markInvited, whatever its type. isInvited reads this set for any type
     * other than 1 or 2.
     */
    public static Set<String> allInvitedIds = new HashSet<>();

    public MatchmakerManager(Context context, String roomId, FragmentManager fragmentManager) {
        this.context = context;
        this.roomId = roomId;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Supplies empty onApplyAccepted and onInvitesSelected bodies, so a subclass only has to
     * implement onDialogAction.
     */
    public abstract static class MatchmakerListenerAdapter implements MatchmakerDialogListener {
        @Override
        public void onApplyAccepted(ApplyListTwooBean.DataBean.ApplylistBean applylistBean) {

        }

        @Override
        public void onInvitesSelected(List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedOnlines, List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedRecents) {

        }
    }

    /**
     * Receives what both dialogs forward: generic actions from either list, the confirmed invite
     * selections, and an application picked in the apply list.
     */
    public interface MatchmakerDialogListener {
        void onDialogAction(String action, String identifier, String data);

        void onInvitesSelected(List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedOnlines,
                               List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedRecents);

        void onApplyAccepted(ApplyListTwooBean.DataBean.ApplylistBean applyList);
    }

    /**
     * Always adds the ID to allInvitedIds, and also to the type set for type 1 or 2. For example,
     * type 3 lands only in the combined set. Duplicate IDs are ignored by the sets.
     */
    public static void markInvited(String userId, int type) {
        allInvitedIds.add(userId);

        if (type == 2) {
            invitedIdsType2.add(userId);
        } else if (type == 1) {
            invitedIdsType1.add(userId);
        }
    }

    /**
     * Type 1 or 2 checks only that type's set, while any other type checks the combined set. So
     * after markInvited(id, 1), isInvited(id, 0) is true and isInvited(id, 2) is false.
     */
    public static boolean isInvited(String userId, int type) {
        if (type == 2) {
            return invitedIdsType2.contains(userId);
        } else if (type == 1) {
            return invitedIdsType1.contains(userId);
        }
        return allInvitedIds.contains(userId);
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 邀请结果回调
     */
    private class InviteResultCallback implements ResultCallback {

        /**
         * Holds only the online users, because sendInvite passes onlineUsers here. Recent users
         * are never marked as invited.
         */
        private final List<OnlineAudienceAndRecentBean.DataBean.UserBean> invitedUsers;
        private final String inviteMessage;
        private InviteResultCallback(List<OnlineAudienceAndRecentBean.DataBean.UserBean> invitedUsers, String inviteMessage) {
            this.invitedUsers=invitedUsers;
            this.inviteMessage=inviteMessage;
        }

        /**
         * Does no work on the calling thread; it wraps the code in a runnable for
         * MainThreadExecutor.
         */
        @Override
        public void onResult(final int code, Object message) {
            MainThreadExecutor.execute(new InviteResultRunnable(this, code));
        }
    }

    /**
     * 邀请结果回调切换到主线程
     */
    private class InviteResultRunnable implements Runnable {
        private final InviteResultCallback callback;
        private final int resultCode;

        public InviteResultRunnable(InviteResultCallback callback, int code) {
            this.callback=callback;
            resultCode=code;
        }

        @Override
        public void run() {
            // Code 1 means success: mark the users, show a toast, notify the SDK. Code 5 shows the
            // bad-words toast. Any other code shows the unstable-network message.
            if (resultCode == 1) {
                // 更新已邀请用户ID列表
                for (int i = 0; i < callback.invitedUsers.size(); i++) {
                    // Marks with type 1, so later isInvited(uid, 1) calls and calls with other
                    // types return true, but isInvited(uid, 2) does not.
                    MatchmakerManager.markInvited(callback.invitedUsers.get(i).getUid(), 1);
                }
                ToastUtils.showToastFromRes(context, R.string.invite_success, Toast.LENGTH_SHORT);

                // 通知邀请结果
                MatchmakerManager.this.notifyInviteFinish(callback.inviteMessage, callback.invitedUsers);
            } else if (resultCode == 5) {
                ToastUtils.showToastFromRes(context,R.string.contain_bad_words, Toast.LENGTH_SHORT);
            } else {
                NetworkToastHelper.showNetworkUnstable(MatchmakerManager.this.logTag);
            }
        }
    }

    /**
     * 通知邀请结果
     *
     * @param inviteMessage 邀请消息内容
     * @param invitedUsers  已邀请的用户列表
     */
    public final void notifyInviteFinish(String inviteMessage, List<OnlineAudienceAndRecentBean.DataBean.UserBean> invitedUsers) {
        // Hands the invited users and the localized invite text to the SDK interface.
        LinkliveSDK.getInstance().getCalvaTraInterface().onMatchMakerInviteFinish(invitedUsers, inviteMessage);
    }

    /**
     * 发送邀请
     */
    public void sendInvite(String message, List<OnlineAudienceAndRecentBean.DataBean.UserBean> onlineUsers, List<OnlineAudienceAndRecentBean.DataBean.UserBean> recentUsers) {
        // Both lists must be non-null. An empty list still passes and is sent.
        if (onlineUsers == null || recentUsers == null) {
            Toast.makeText(context, "data null", Toast.LENGTH_SHORT).show();
            return;
        }
        // Localized invite text. The caller's message is passed to the message object separately,
        // alongside it.
        String inviteMessage = AppState.getApplication().getString(R.string.invite_msg);
        // The callback gets onlineUsers only, so on success only those users are recorded in the
        // invited sets.
        MatchMakerInviteMessage message1 = new MatchMakerInviteMessage(message, inviteMessage, onlineUsers, recentUsers, new InviteResultCallback(onlineUsers, inviteMessage));
        HttpManager.getInstance().send(message1);
    }

    /**
     * 申请列表弹窗监听器 内部转发调用MatchmakerDialogListener定义的回调
     */
    private class ApplyDialogListener implements ApplyListDialog.ApplyListListener {

        private final MatchmakerDialogListener listener;

        public ApplyDialogListener(MatchmakerDialogListener listener) {
            this.listener=listener;
        }

        @Override
        public void onUserChosen(String action, String identifier, String data) {
            listener.onDialogAction(action, identifier, data);
        }

        /**
         * Closes the dialog held in applyDialog before forwarding the chosen application. This
         * relies on showApplyDialog having set that field.
         */
        @Override
        public void onApplicationClicked(ApplyListTwooBean.DataBean.ApplylistBean info) {
            // 主动关闭申请列表弹窗
            applyDialog.dismiss();
            listener.onApplyAccepted(info);
        }
    }

    /**
     * 显示申请列表弹窗
     */
    public void showApplyDialog(int type, int usePage, String applyId, MatchmakerDialogListener listener) {
        // Each call overwrites applyDialog, so dismissDialogs reaches only the most recently shown
        // apply dialog.
        applyDialog = ApplyListDialog.newInstance(context, type, roomId, usePage, applyId, new ApplyDialogListener(listener));
        applyDialog.show(fragmentManager, "applyDialog");
    }

    /**
     * 概述:邀请列表弹窗监听
     */
    private class ApplyDAListener implements MatchmakerInviteDialog.InviteListener {

        private final MatchmakerDialogListener listener;

        public ApplyDAListener(MatchmakerDialogListener listener) {
            this.listener=listener;
        }

        @Override
        public void onInvite(String action, String identifier, String data) {
            listener.onDialogAction(action, identifier, data);
        }

        /**
         * errorCode is not passed on; the listener receives only the two selection lists.
         */
        @Override
        public void onConfirm(List<OnlineAudienceAndRecentBean.DataBean.UserBean> onlineSelected,
                              List<OnlineAudienceAndRecentBean.DataBean.UserBean> recentSelected, int errorCode) {
            listener.onInvitesSelected(onlineSelected, recentSelected);
        }

        @Override
        public void onDismiss() {
            dismissCode = 0;
        }
    }

    /**
     * 显示邀请列表弹窗
     */
    public void showInviteDialog(String eventId, MatchmakerDialogListener listener) {
        // Each call overwrites inviteDialog, so only the latest invite dialog is tracked.
        inviteDialog = MatchmakerInviteDialog.newInstance(context, roomId, eventId, new ApplyDAListener(listener));
        inviteDialog.show(fragmentManager, "MatchmakerInviteDialog");
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialogs() {
        // Because the sets are static, clearing them here resets the invited state for every
        // instance, not just this room.
        allInvitedIds.clear();
        invitedIdsType1.clear();
        invitedIdsType2.clear();

        if (inviteDialog != null) {
            // A dialog is dismissed and its reference cleared only while it is attached. Otherwise
            // the reference is kept and nothing is dismissed.
            if (inviteDialog.isAdded() && inviteDialog.getFragmentManager() != null) {
                inviteDialog.dismiss();
                inviteDialog = null;
            }
        }

        if (applyDialog != null) {
            if (applyDialog.isAdded() && applyDialog.getFragmentManager() != null) {
                // Unlike the invite dialog's plain dismiss, dismissAllowingStateLoss does not
                // throw when the fragment state has already been saved.
                applyDialog.dismissAllowingStateLoss();
                applyDialog = null;
            }
        }
    }
}
