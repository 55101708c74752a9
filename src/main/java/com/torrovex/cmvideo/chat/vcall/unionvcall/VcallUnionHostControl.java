/*
 * Manages the overlay for a host's union video call: three info views, one for the host and up to
 * two guests, placed inside a container found by id. attachView builds the views and wires their
 * listeners. showVCallUnion2 positions them from screen rects and fills the guest list. Gift
 * events update contribution figures in place, and detachView or resetUnionViews clear everything.
 * The users list is shared state: index 0 feeds secondGroupView and index 1 feeds thirdGroupView,
 * while the host is kept apart in hostUser and firstGroupView. The group views stay null until
 * attachView has run past its upLiveCallBack check.
 */
package com.torrovex.cmvideo.chat.vcall.unionvcall;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import chat.vcall.union.host.control.listener.UnionModelClickListener;
import chat.vcall.union.host.control.listener.ContributionDialogCallback;
import chat.vcall.union.host.control.listener.UnionLayoutListener;

import com.app.kinfoc.BaseTracerImpl;
import com.app.live.activity.BaseActivity;
import com.app.user.account.AccountManager;
import com.app.view.LowMemImageView;
import com.cmcm.chatcommon.R;
import com.torrovex.lvvideo.chat.grouplive.GroupLiveController;
import com.torrovex.video.chat.grouplive.dialog.GroupLiveApplyListDialog;
import com.torrovex.video.chat.grouplive.dialog.GroupLiveContributionListDialog;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.lvvideo.chat.grouplive.message.ReciveUnionGiftMsgEvent;
import com.torrovex.video.chat.grouplive.view.UnionInformationGroupView;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.lvvideo.chat.vcall.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.HostVCallHintManage;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.live.immsgmodel.GiftMsgContent;

import java.util.ArrayList;

public class VcallUnionHostControl extends BaseVcallControl {
    public Context mContext = null;
    public GroupLiveController groupLiveController = null;
    public String vid;
    public UnionInformationGroupView firstGroupView;
    public UnionInformationGroupView secondGroupView;
    public UnionInformationGroupView thirdGroupView;
    public LowMemImageView secondCloseButton;
    public LowMemImageView thirdCloseButton;
    public FrameLayout liveContainer = null;
    public GroupLiveApplyListDialog applyListDialog = null;
    public ViewGroup unionContainer = null;
    public GroupLiveContributionListDialog mGroupContributionListDialog = null;
    public HostVCallHintManage.HostVcallCallback callback;
    /**
     * Guests in display order: index 0 is drawn in secondGroupView and index 1 in thirdGroupView.
     * showVCallUnion2 clears and refills this list, so its indices always match the current
     * layout.
     */
    public ArrayList<VCallUser> users = new ArrayList<>();
    /**
     * Host's contribution data, shown in firstGroupView; attachView sets its uid to the current
     * account so gift events addressed to the host can be matched.
     */
    public VCallUser hostUser = new VCallUser();
    public Handler mBaseHandler = null;
    public FrameLayout viewStubLayout = null;

    /**
     * One listener instance shared by all three group views and built around this control.
     */
    public UnionInformationGroupView.OnModelClickListener modelClickListener = new UnionModelClickListener(this);

    public VcallUnionHostControl(String vid, Context context, HostVCallHintManage.HostVcallCallback cb, Handler baseHandler) {
        this.mContext = context;
        this.mBaseHandler = baseHandler;
        this.callback = cb;
        this.vid = vid;
    }

    public GroupLiveController getGroupLiveController() {
        return groupLiveController;
    }

    public ArrayList<VCallUser> getUsers() {
        return users;
    }

    /**
     * Copies the stored diamond count and top-3 list into the views; attachView must have run
     * first. With no guests nothing is updated, not even the host view. With exactly one guest,
     * the host and second views update and the third is left untouched.
     */
    public final void refreshUnionInfo() {
        if (users != null && !users.isEmpty()) {
            firstGroupView.setContributionInfo(hostUser.getGroup_divide_diamond(), hostUser.getContribution_top3());
            if (users.size() > 0) {
                secondGroupView.setContributionInfo(users.get(0).getGroup_divide_diamond(), users.get(0).getContribution_top3());
            }
            if (users.size() > 1) {
                thirdGroupView.setContributionInfo(users.get(1).getGroup_divide_diamond(), users.get(1).getContribution_top3());
            }
        }
    }

    /**
     * Clears only the guest list, not hostUser; the views are hidden but stay attached to the
     * container.
     */
    public void resetUnionViews() {
        users.clear();
        firstGroupView.setVisibility(View.GONE);
        secondGroupView.setVisibility(View.GONE);
        thirdGroupView.setVisibility(View.GONE);
    }

    @Override
    public void attachView(ViewGroup container) {
        // Without the upstream callback nothing is built and every view field stays null, so later
        // calls that touch the group views depend on this check having passed.
        if(upLiveCallBack == null) return;
        // The container must hold a view with this id that is a FrameLayout; unionContainer and
        // viewStubLayout then refer to the same object.
        viewStubLayout = container.findViewById(R.id.vcall_union_viewstub);
        unionContainer = viewStubLayout;

        firstGroupView = new UnionInformationGroupView(mContext);
        secondGroupView = new UnionInformationGroupView(mContext);
        thirdGroupView = new UnionInformationGroupView(mContext);

        // Clearing first means a repeated attach replaces the three views instead of stacking
        // duplicates.
        unionContainer.removeAllViews();
        unionContainer.addView(firstGroupView);
        unionContainer.addView(secondGroupView);
        unionContainer.addView(thirdGroupView);

        secondCloseButton = secondGroupView.findViewById(R.id.vcall_union_close);
        thirdCloseButton = thirdGroupView.findViewById(R.id.vcall_union_close);

        // Views start hidden and only become visible when showVCallUnion2 lays them out.
        firstGroupView.setVisibility(View.GONE);
        secondGroupView.setVisibility(View.GONE);
        thirdGroupView.setVisibility(View.GONE);
        // One listener serves both guest views and maps the clicked view to a users index. The
        // host view gets no such listener, so tapping it does nothing here. The boolean passed
        // upstream is true when the tapped guest is the logged-in user.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCallUser vCallUser = null;
                if (v == secondGroupView) {
                    if (users.size() > 0) {
                        vCallUser = users.get(0);
                    }
                } else if (v == thirdGroupView) {
                    if (users.size() > 1) {
                        vCallUser = users.get(1);
                    }
                }
                if (vCallUser != null) {
                    HeadIcon headIcon = new HeadIcon(vCallUser.getUid(), vCallUser.getNickname(),
                            vCallUser.getFace(), null, 2, 0);

                    boolean equals = TextUtils.equals(vCallUser.getUid(), AccountManager.getInst().getCurrentUserId());
                    upLiveCallBack.onHeadIconClick(headIcon, equals);
                }
            }
        };
        secondGroupView.setOnClickListener(listener);
        thirdGroupView.setOnClickListener(listener);

        firstGroupView.setOnModelClickListener(modelClickListener);
        secondGroupView.setOnModelClickListener(modelClickListener);
        thirdGroupView.setOnModelClickListener(modelClickListener);
        // hostUser is only replaced when null, so contribution data already stored on it survives
        // a re-attach; the uid is refreshed on every attach.
        if(hostUser == null) {
            hostUser = new VCallUser();
        }
        hostUser.setUid(AccountManager.getInst().getCurrentUserId());

        // A new controller is created on each attach, using liveContainer as the field holds it at
        // this moment.
        groupLiveController = new GroupLiveController(mContext, mBaseHandler, vid,
                liveContainer, true, null);
    }

    @Override
    public void detachView(ViewGroup container) {
        // Clears the passed container first, then guest state and any open dialogs, and finally
        // the union views themselves.
        container.removeAllViews();
        // firstGroupView is non-null only after a completed attach, so this guards resetUnionViews
        // against unbuilt views.
        if (firstGroupView != null) {
            resetUnionViews();
        }
        if (applyListDialog != null) {
            applyListDialog.dismiss();
        }
        if (mGroupContributionListDialog != null) {
            mGroupContributionListDialog.dismiss();
        }
        if (unionContainer != null) {
            unionContainer.removeAllViews();
        }

    }

    /**
     * An empty uid returns before any dialog is created.
     */
    public final void showContributionList(String giftUid) {
        if (TextUtils.isEmpty(giftUid)) {
            return;
        }
        // The dialog is built, and stored for detachView to dismiss, before the callback check, so
        // it exists even when the method returns without showing it.
        mGroupContributionListDialog = new GroupLiveContributionListDialog((BaseActivity)mContext, vid, giftUid, new ContributionDialogCallback(this));
        if(upLiveCallBack == null) return;
        if (mGroupContributionListDialog != null) {
            mGroupContributionListDialog.show();
        }
        // Runs only after the dialog has been shown.
        upLiveCallBack.onRetry();
    }

    @Override
    public void onNoticeText(String str) {
        // The controller exists only after attachView, so notices that arrive earlier are dropped.
        if (groupLiveController != null) {
            groupLiveController.enterGroup(str);
        }
    }

    /**
     * Routes a gift to whoever received it. The receiver uid is matched against the host first,
     * then against the guests in order, and only the first matching guest is updated. For example,
     * an rUid equal to users.get(1).getUid() stores the new figures on that user and animates
     * thirdGroupView. A match beyond index 1 is stored but not shown.
     */
    public void getUnionGiftMsgContentMsg(ReciveUnionGiftMsgEvent event) {
        if (event != null && event.giftContent != null) {
            GiftMsgContent giftContent = event.giftContent;
            if (TextUtils.isEmpty(giftContent.getrUid())) {
                return;
            }
            if (hostUser!=null && TextUtils.equals(giftContent.getrUid(), hostUser.getUid())) {
                hostUser.setGroupDivideDiamond(giftContent.group_divide_diamond);
                hostUser.setContributionTop3(giftContent.contribution_top3);
                firstGroupView.updateContributionInfo(hostUser.getGroup_divide_diamond(), hostUser.getContribution_top3(), true);
            } else if (users!=null && !users.isEmpty()){
                for (int i = 0; i < users.size(); i++) {
                    VCallUser temp = users.get(i);
                    if (temp != null && TextUtils.equals(giftContent.getrUid(), temp.getUid())) {
                        temp.setGroupDivideDiamond(giftContent.group_divide_diamond);
                        temp.setContributionTop3(giftContent.contribution_top3);

                        if (i == 0) {
                            secondGroupView.updateContributionInfo(temp.getGroup_divide_diamond(), temp.getContribution_top3(), true);
                        } else if (i == 1) {
                            thirdGroupView.updateContributionInfo(temp.getGroup_divide_diamond(), temp .getContribution_top3(), true);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean checkApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo applyUser) {
        // The inherited hintManage decides only while an upstream callback is set; otherwise the
        // applicant is refused.
        if(upLiveCallBack != null) {
            return hintManage.requestApply(applyUser);
        }
        return false;
    }

    @Override
    public void onStateChanged(boolean enable) {
        // Hides or shows the whole union area at once; unionContainer is null until attachView
        // runs.
        unionContainer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStopVcall() {
        // Drops the callback, context and upstream references. After this, every method gated on
        // upLiveCallBack returns early until it is set again.
        if(hintManage != null) {
            hintManage.refreshSelectedUser();
        }
        if(callback != null) {
            callback = null;
        }
        if(mContext != null) {
            mContext = null;
        }
        if(upLiveCallBack != null) {
            upLiveCallBack = null;
        }
    }

    @Override
    public void release() {
        // Hands the close buttons of the two guest views to hintManage; both are null if
        // attachView never built the views.
        hintManage.bindCloseButtons(secondCloseButton, thirdCloseButton);
    }

    @Override
    public void onVcallNeatreset() {

    }

    /**
     * id indexes users in display order, so 0 is the guest in the second view and 1 the guest in
     * the third. An id at or beyond the list size does nothing.
     */
    public final void showUserHeadIcon(int id) {
        if(upLiveCallBack == null) return;
        VCallUser vCallUser = null;

        if (users.size() > id) {
            vCallUser = users.get(id);
        }

        if (vCallUser != null) {

            HeadIcon headIcon = new HeadIcon(vCallUser.getUid(), vCallUser.getNickname(),
                    vCallUser.getFace(), null, 2, 0);

            boolean equals = TextUtils.equals(vCallUser.getUid(), AccountManager.getInst().getCurrentUserId());
            upLiveCallBack.onHeadIconClick(headIcon,equals);
        }
    }

    /**
     * Each call adds another global-layout listener to the view's tree, and repeated calls do not
     * replace earlier ones. A null view is ignored.
     */
    public final void observeLayout(UnionInformationGroupView view) {
        if (view==null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new UnionLayoutListener(this, view));
    }

    // Lays out the host view plus one guest (thirdRect == null) or two guests.
    public void showVCallUnion2(Rect firstRect, VCallUser firstUser, Rect secondRect, VCallUser secondUser, Rect thirdRect, boolean isAnchor) {
        // firstUser is the first guest, not the host; the host view takes its name from the
        // logged-in account. thirdRect alone decides between the two-view and three-view layouts.
        if (firstRect == null || firstUser == null || secondRect == null) {
            return;
        }
        if(upLiveCallBack == null) return;

        // The list is rebuilt from scratch so its indices line up with the views set below.
        users.clear();

        if (thirdRect == null) {
            firstGroupView.setVisibility(View.VISIBLE);
            firstGroupView.setUserName(AccountManager.getInst().getAccountInfo().nickName);
            Log.d("VcallUnion", "ChatFraUplive :: showVCallUnion() params: total = 2, firstRect = [" + firstRect + "]");
            // Each rect becomes a fixed size plus start and top margins inside the FrameLayout.
            // For example, Rect(0, 200, 360, 680) gives a 360x480 view with start margin 0 and top
            // margin 200.
            FrameLayout.LayoutParams firstLp = new FrameLayout.LayoutParams(firstRect.width(), firstRect.height());
            firstLp.setMarginStart(firstRect.left);
            firstLp.topMargin = firstRect.top;
            firstGroupView.setLayoutParams(firstLp);
            secondGroupView.setVisibility(View.VISIBLE);
            secondGroupView.setUserName(!TextUtils.isEmpty(firstUser.getNickname())?firstUser.getNickname():"");

            Log.d("VcallUnion", "ChatFraUplive :: showVCallUnion() params: total = 2, secondRect = [" + secondRect + "]");
            FrameLayout.LayoutParams secondLp = new FrameLayout.LayoutParams(secondRect.width(), secondRect.height());
            secondLp.setMarginStart(secondRect.left);
            secondLp.topMargin = secondRect.top;
            secondGroupView.setLayoutParams(secondLp);
            thirdGroupView.setVisibility(View.GONE);
            users.add(firstUser);

            // For the anchor, both stored and shown contributions of the host and the guest are
            // zeroed. Otherwise the values already held are shown again.
            if(isAnchor) {
                firstGroupView.setContributionInfo(0,null);
                hostUser.setGroupDivideDiamond(0);
                hostUser.setContributionTop3(null);
                secondGroupView.setContributionInfo(0,null);
                if(users.size() > 0) {
                    users.get(0).setGroupDivideDiamond(0);
                    users.get(0).setContributionTop3(null);
                }
            } else {
                refreshUnionInfo();
            }
            Log.i("onVcallCome", "secRect.bottom="+secondRect.bottom);
            // Reports the bottom edge of the lower view upstream, then watches that view's layout.
            if(upLiveCallBack != null) {
                upLiveCallBack.onCountChanged(secondRect.bottom);
            }
            observeLayout(secondGroupView);
        } else {
            firstGroupView.setVisibility(View.VISIBLE);
            firstGroupView.setUserName(AccountManager.getInst().getAccountInfo().nickName);
            Log.d("VcallUnion", "ChatFraUplive :: showVCallUnion() params: total = 3, firstRect = [" + firstRect + "]");
            FrameLayout.LayoutParams firstLp = new FrameLayout.LayoutParams(firstRect.width(), firstRect.height());
            firstLp.setMarginStart(firstRect.left);
            firstLp.topMargin = firstRect.top;
            firstGroupView.setLayoutParams(firstLp);

            secondGroupView.setVisibility(View.VISIBLE);
            secondGroupView.setUserName(!TextUtils.isEmpty(firstUser.getNickname())?firstUser.getNickname():"");
            Log.d("VcallUnion", "ChatFraUplive :: showVCallUnion() params: total = 3, secondRect = [" + secondRect + "]");
            FrameLayout.LayoutParams secondLp = new FrameLayout.LayoutParams(secondRect.width(), secondRect.height());
            secondLp.setMarginStart(secondRect.left);
            secondLp.topMargin = secondRect.top;
            secondGroupView.setLayoutParams(secondLp);

            // firstUser is added before secondUser so that index 0 stays tied to secondGroupView.
            users.add(firstUser);

            thirdGroupView.setVisibility(View.VISIBLE);
            thirdGroupView.setUserName(!TextUtils.isEmpty(secondUser.getNickname())?secondUser.getNickname():"");
            Log.d("VcallUnion", "ChatFraUplive :: showVCallUnion() params: total = 3, thirdRect = [" + thirdRect + "]");
            FrameLayout.LayoutParams thirdLp = new FrameLayout.LayoutParams(thirdRect.width(), thirdRect.height());
            thirdLp.setMarginStart(thirdRect.left);
            thirdLp.topMargin = thirdRect.top;
            thirdGroupView.setLayoutParams(thirdLp);
            // In the three-view layout the third view is lowest, so its bottom edge is reported.
            if(upLiveCallBack != null) {
                upLiveCallBack.onCountChanged(thirdRect.bottom);
            }
            Log.i("onVcallCome", "thirdRect.bottom="+thirdRect.bottom);
            observeLayout(thirdGroupView);
            users.add(secondUser);

            // In this layout only the second guest's data and the third view are zeroed. The host
            // and first guest keep their shown values, and there is no refresh for non-anchors.
            if(isAnchor) {
                thirdGroupView.setContributionInfo(0,null);
                thirdGroupView.setContributionInfo(0,null);
                if(users.size() > 1) {
                    users.get(1).setGroupDivideDiamond(0);
                    users.get(1).setContributionTop3(null);
                }
            }
        }
    }

    public void reportButtonClick(int buttonId) {
        // Sends one tracker event holding the current user id, a fixed kid of 1, the live id and
        // the given button id.
        new BaseTracerImpl("kewl_liveroom_button_t")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("kid", 1)
                .setV("liveid2", vid)
                .setV("buttonname", buttonId)
                .report();
    }
}
