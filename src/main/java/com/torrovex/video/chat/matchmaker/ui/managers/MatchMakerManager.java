/*
 * Drives the matchmaker invite and apply-list dialogs for one room id, mVid. It shows them on the
 * stored FragmentManager and relays their callbacks to an OnMatchMakerDialogManagerListener.
 * Static id sets, shared by every instance, record which users were added by type.
 * sendInviteMessage sends an invite through HttpManager and, on success, tells the host via
 * CalvaTraClient. release clears the shared sets and dismisses any dialog still attached.
 */
package com.torrovex.video.chat.matchmaker.ui.managers;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;
import com.torrovex.video.chat.matchmaker.message.MatchMakerInviteMessage;
import com.torrovex.video.chat.matchmaker.ui.dialog.ApplyListDialog;
import com.torrovex.video.chat.matchmaker.ui.dialog.MatchmakerInviteDialog;
import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchMakerManager {

    /**
     * mSet holds every added id. inviteIds holds those added with type 2, and applyIds those added
     * with type 1.
     */
    public static Set<String> mSet = new HashSet<>();
    public static Set<String> inviteIds = new HashSet<>();
    public static Set<String> applyIds = new HashSet<>();

    /**
     * vid
     */
    public String mVid;

    public MatchmakerInviteDialog inviteDialog;
    public ApplyListDialog applyListDialog;

    public FragmentManager mFragmentManager;

    public Context mContext;

    /**
     * Set to 1 by showInviteDialog; it stays 0 until then.
     */
    public int mStatus = 0;

    public String TAG = "MatchMakerManager";

    public MatchMakerManager(Context context, String vid, FragmentManager fm) {
        mContext = context;
        mVid = vid;
        mFragmentManager = fm;
    }

    /**
     * Any type other than 1 or 2 checks mSet. After add("u", 1), containsId("u", 1) and
     * containsId("u", 0) are true, while containsId("u", 2) is false.
     */
    public static boolean containsId(String uid, int type) {
        if (type == 2) {
            return inviteIds.contains(uid);
        }
        if (type == 1) {
            return applyIds.contains(uid);
        }
        return mSet.contains(uid);
    }

    public static void add(String uid, int type) {

        mSet.add(uid);
        if (type == 2) {
            inviteIds.add(uid);

        } else if(type==1){

            applyIds.add(uid);
        }
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public String getVid() {
        return mVid;
    }

    /**
     * Clears the static sets, which affects every manager. A dialog is dismissed and its reference
     * dropped only while it is still added to a FragmentManager.
     */
    public void release() {
        mSet.clear();
        applyIds.clear();
        inviteIds.clear();
        if (inviteDialog != null && inviteDialog.isAdded() && inviteDialog.getFragmentManager() != null) {
            inviteDialog.dismissAllowingStateLoss();
            inviteDialog = null;
        }
        if (applyListDialog != null && applyListDialog.isAdded() && applyListDialog.getFragmentManager() != null) {
            // Like the call above, this does not throw when called after the fragment state has
            // been saved.
            applyListDialog.dismissAllowingStateLoss();
            applyListDialog = null;
        }
    }

    public void setVid(String vid) {
        mVid = vid;

    }

    public void setFragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void showInviteDialog(String vid, final OnMatchMakerDialogManagerListener listener) {
        // Passes both the manager's mVid and the vid argument to the dialog.
        inviteDialog = MatchmakerInviteDialog.newInstance(mContext, mVid, vid,
                new MatchmakerInviteDialog.InviteListener() {
                    @Override
                    public void onConfirm(List<OnlineAudienceAndRecentBean.DataBean.UserBean> userBeanList, List<OnlineAudienceAndRecentBean.DataBean.UserBean> resentBeanList, int inviteType) {
                        if (listener != null) {
                            // The dialog's inviteType is not forwarded.
                            listener.onInvite(userBeanList, resentBeanList);
                        }
                    }

                    @Override
                    public void onInvite(String uid, String nickName, String imageUrl) {
                        if (listener != null) {
                            // Reorders arguments from (uid, nickName, imageUrl) to the listener's
                            // (uid, imageUrl, nickName).
                            listener.onShowProfile(uid, imageUrl, nickName);
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
        inviteDialog.show(mFragmentManager, "MatchmakerInviteDialog");
        mStatus = 1;
    }

    public void showApplyDialog(int status, int countDownDuration, String yid, final OnMatchMakerDialogManagerListener listener) {
        applyListDialog = ApplyListDialog.newInstance(mContext, status, mVid, countDownDuration,
                yid, new ApplyListDialog.ApplyListListener() {
                    @Override
                    public void onApplicationClicked(ApplyListTwooBean.DataBean.ApplylistBean bean) {
                        if (listener != null) {
                            listener.onApply(bean);
                        }
                    }

                    @Override
                    public void onUserChosen(String uid, String nickName, String imageUrl) {
                        if (listener != null) {
                            // Same argument reordering as in the invite dialog's profile callback.
                            listener.onShowProfile(uid, imageUrl, nickName);
                        }
                    }
                });
        applyListDialog.show(mFragmentManager, "applyDialog");
    }

    public void sendInviteMessage(String vid, List<OnlineAudienceAndRecentBean.DataBean.UserBean> userBeanList, List<OnlineAudienceAndRecentBean.DataBean.UserBean> resentBeanList) {
        // Both lists must be non-null, though either may be empty. Otherwise a toast is shown and
        // nothing is sent.
        if (userBeanList == null || resentBeanList == null) {

            Toast.makeText(mContext, "data null", Toast.LENGTH_SHORT).show();
            return;
        }
        // The greeting is captured by the callback, so the host receives the same text that was
        // sent.
        String sayHi = ApplicationDelegate.getApplication().getString(R.string.invite_msg);
        MatchMakerInviteMessage message = new MatchMakerInviteMessage(vid, sayHi, userBeanList, resentBeanList, new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                // Only success (1) is forwarded to the host. A failure is silently ignored.
                if (result == 1) {
                    notifyInviteFinish(sayHi, userBeanList);
                }
            }
        });
        HttpManager.getInstance().send(message);

    }

    public final void notifyInviteFinish(String greetMsg, List<OnlineAudienceAndRecentBean.DataBean.UserBean> userBeanList) {
        // Requires CalvaTraClient to hold a host interface.
        CalvaTraClient.getInstance().getCalvaTraInterface().onMatchMakerInviteFinish(userBeanList, greetMsg);
    }

    public interface OnMatchMakerDialogManagerListener {

        void onInvite(List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedData, List<OnlineAudienceAndRecentBean.DataBean.UserBean> resentData);

        void onApply(ApplyListTwooBean.DataBean.ApplylistBean dataBean);

        void onShowProfile(String uid, String imageUrl, String nickName);
    }

    /**
     * Adapter with empty defaults, except that onShowProfile logs. Being abstract, it has to be
     * subclassed, and a subclass overrides only the callbacks it needs.
     */
    public static abstract class OnMatchMakerDialogManagerListenerImpl implements OnMatchMakerDialogManagerListener {
        @Override
        public void onInvite(List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedData, List<OnlineAudienceAndRecentBean.DataBean.UserBean> resentData) {

        }

        @Override
        public void onApply(ApplyListTwooBean.DataBean.ApplylistBean dataBean) {

        }

        @Override
        public void onShowProfile(String uid, String imageUrl, String nickName) {
            KewlLiveLogger.log("显示个人卡片");

        }
    }
}
