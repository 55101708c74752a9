/*
 * Drives the video-call invite UI, shown through the supplied FragmentManager: a list dialog for
 * picking users and an edit dialog for the invite message. mStatus records which stage is on
 * screen. showInviteDialog sets 1 and showEditDialog sets 2; hideInviteDialog, onResume and
 * restoreInviteDialog then move between these and 0 depending on the current value. The three
 * static id sets are shared by every instance and are emptied by release. Each show method also
 * reports a tracer event through InviteVcallReport.
 */
package com.torrovex.video.chat.sevencontrol.invite;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.app.listener.VcallInviteDialogListener;
import com.app.live.activity.VideoDataInfo;
import com.torrovex.video.chat.sevencontrol.ui.VcallInviteAdapter;
import com.torrovex.video.chat.sevencontrol.ui.VcallInviteDialog;
import com.torrovex.video.chat.sevencontrol.ui.VcallInviteEditDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 视频聊天邀请流程管理器
 */
public class VcallInviteManager {

    public int mStatus = 0;
    public FragmentManager mFragmentManager;
    public Context mContext;
    public int level;
    public VideoDataInfo videoInfo;
    public VcallInviteDialog inviteDialog;
    public VcallInviteEditDialog editDialog;
    public List<VcallInviteAdapter.User> users = new ArrayList<>();
    public int position;

    /**
     * These sets are static, so ids added through add() or gathered in selectedIds and invitedIds
     * outlive any one manager until release clears them.
     */
    public static Set<String> mSet = new HashSet<>();
    public static Set<String> selectedIds = new HashSet<>();
    public static Set<String> invitedIds = new HashSet<>();

    public static boolean isInvited(String uid) {
        return mSet.contains(uid);
    }

    public static void add(String uid) {
        mSet.add(uid);
    }

    public VcallInviteManager(Context context, VideoDataInfo info, FragmentManager manager) {
        this.mContext = context;
        this.videoInfo = info;
        this.mFragmentManager = manager;
    }

    /**
     * Acts only while the list dialog is in stage 1 and visible. Passing true leaves the dialog as
     * it is; passing false dismisses it and resets the stage to 0.
     */
    public void hideInviteDialog(boolean hideOrNot) {
        if (mStatus == 1 && inviteDialog != null && inviteDialog.isVisible()) {
            if (!hideOrNot) {
                inviteDialog.dismiss();
                inviteDialog = null;
                mStatus = 0;
            }
        }
    }

    public void restoreInviteDialog() {
        // From stage 2, shows the list dialog's underlying Dialog again and returns to stage 1,
        // reversing the hide that onResume does in stage 2.
        if (inviteDialog != null && inviteDialog.getDialog() != null && mStatus == 2) {
            inviteDialog.getDialog().show();
            mStatus = 1;
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void onResume() {
        // Needs both dialogs to exist. In stage 3 the list dialog is dropped and the stage reset
        // to 0. In stage 2 only the list dialog's Dialog is hidden, so its fragment stays for
        // restoreInviteDialog.
        if (editDialog != null && inviteDialog != null) {
            if (mStatus == 3) {
                inviteDialog.dismiss();
                inviteDialog = null;
                mStatus = 0;
            } else if (mStatus == 2) {
                inviteDialog.getDialog().hide();
            }
        }
    }

    public void release(boolean needShow) {
        // The shared sets are cleared even when needShow is true. Only the dismissing depends on
        // needShow, and only for dialogs still attached to a FragmentManager.
        mSet.clear();
        selectedIds.clear();
        invitedIds.clear();
        if (inviteDialog != null && !needShow && inviteDialog.isAdded() && inviteDialog.getFragmentManager() != null) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }
        if (editDialog != null && !needShow && editDialog.isAdded() && editDialog.getFragmentManager() != null) {
            editDialog.dismiss();
            editDialog = null;
        }
    }

    public void setVideoDataInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void showInviteDialog(VcallInviteDialogListener listener) {
        // Stage 3 reopens the edit dialog with the saved users list instead of creating a new list
        // dialog. The sent event (page type 1, action 1) is reported in either case.
        if (mStatus == 3) {
            showEditDialog(users, position, listener);
        } else {
            //打开邀请弹窗
            inviteDialog = VcallInviteDialog.newInstance(mContext, videoInfo, level, true, new InviteDialogCallback(this, listener));
            inviteDialog.show(mFragmentManager, "VcallInviteDialog");
            mStatus = 1;
        }
        InviteVcallReport.reportInviteSent(videoInfo, 1, 1);
    }

    public final void showEditDialog(List<VcallInviteAdapter.User> list, int position, VcallInviteDialogListener listener) {
        // Does nothing while an edit dialog is visible, so repeated calls do not stack dialogs.
        // The action 0 event is read before the dialog opens: invitedIds count as persons1 and
        // selectedIds as persons2.
        if (editDialog == null || !editDialog.isVisible()) {
            mStatus = 2;
            InviteVcallReport.reportInviteAction(videoInfo, invitedIds.size(), selectedIds.size(), 0, "");
            //显示编辑邀请弹窗
            users = list;
            this.editDialog = VcallInviteEditDialog.newInstance(videoInfo.getVideoId(), mContext, list, position, new InviteEditDialogCallback(this, listener, list));
            editDialog.show(mFragmentManager, "VcallInviteEditDialog");
        }
    }
}
