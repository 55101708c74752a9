/*
 * Draws the audience-side overlay of a union call: a FrameLayout holding one info view for the
 * broadcaster and one for each of up to two guests, placed over their video regions. initViews
 * builds the three views, and showVCallUnion2, removeVCallUser and hideVCallUnion then change
 * userList and move or hide the views to match it. Until initViews has set container, those calls
 * and initUserDiamond queue themselves in pendingTasks, and runPendingTasks replays them through
 * handler. The owner-supplied VcallControlCallback supplies screen size, calling and camera state,
 * and receives the slot uids, the overlay's bottom edge and the user's clicks. Gift messages and
 * PK data update each slot's diamond count and top-three list.
 */
package com.torrovex.video.chat.vcall.unionvcall;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.dialog.UnionLiveEndDialogFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.grouplive.dialog.GroupLiveApplyListDialog;
import com.torrovex.video.chat.grouplive.view.UnionInformationGroupView;
import com.torrovex.video.chat.grouplive.view.UnionOrNormalLiveApplyView;
import com.torrovex.video.chat.msgcontent.GroupLiveApplyCancelMsgContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.live.immsgmodel.GiftMsgContent;

import app.live.request.PkUserParser;
import app.device.DeviceUtils;
import app.user.session.UserSession;
import app.live.vcall.relay.SevenVcallData;
import app.live.groupcall.manager.GroupLiveApplyManager;
import app.net.callback.DensityUtil;
import app.context.AppState;
import com.torrovex.lvvideo.chat.vcall.UnitedLiveDimensUtils;
import analytics.EventBuilder;
import analytics.ClientEvent;
import app.live.groupcall.request.GiftMsgHolder;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VcallUnionAudienceControl {

    public View             rootView            = null;
    public Context          context             = null;
    public VideoDataInfo    videoInfo           = null;
    public FragmentManager  fragmentManager;
    public GroupLiveApplyManager      vcallManager           = null;
    public FrameLayout      container           = null;
    public UnionLiveEndDialogFragment liveEndDialog       = null;
    /**
     * Holds calls that arrived before container existed; runPendingTasks posts them to handler in
     * the order they were queued.
     */
    public List<Runnable>             pendingTasks        = new ArrayList<>();
    /**
     * Guests only, in slot order: index 0 is drawn in secondInfoView and index 1 in thirdInfoView.
     * showVCallUnion2 may swap the two so the order matches their places on screen.
     */
    public ArrayList<VCallUser>       userList            = new ArrayList<>();
    /**
     * Filled in initViews from videoInfo's user id, name and face, so it holds the broadcaster of
     * the watched room; it is drawn in firstInfoView.
     */
    public VCallUser                  selfUser            = new VCallUser();
    /**
     * The receiver that createGiftTargetInfo describes. A click on an info view sets it, and
     * resetTargetUser and initViews point it back at selfUser.
     */
    public VCallUser                  targetUser          = new VCallUser();
    /**
     * Set by toggleCall(true); reportCallEvent subtracts it from the current time to get the
     * length for event codes 2, 3 and 5.
     */
    public long                       callStartTime       = 0;
    /**
     * When true, showLiveEndDialog returns at once; toggleCall(true) sets it back to false.
     */
    public boolean                    stopped             = false;
    public String                     selfName            = "";
    public Handler                    handler             = null;
    /**
     * The single guest's rect as computed from the requested region, saved so updateLayout can
     * reapply it later.
     */
    public Rect                       singleRect;
    /**
     * The second guest's rect as computed from the requested region, saved for updateLayout in the
     * same way.
     */
    public Rect                       thirdRect;
    /**
     * Handed to callback.inviteUser when an info view is clicked. Apart from getUserList, every
     * hook here does nothing or returns false.
     */
    public BaseVcallControl.GiftVcallHostCallback   giftCallback        = new BaseVcallControl.GiftVcallHostCallback() {
        @Override
        public UserListBean getUserList() {
            // Guests are added first, each with position -1, and the broadcaster is inserted at
            // index 0 afterwards. For example, userList [A, B] yields [broadcaster, A, B].
            ArrayList<SevenVcallData> sevenVcallData = new ArrayList<>();
            if(userList != null && userList.size() > 0) {
                for (int i = 0; i < userList.size(); i++) {
                    SevenVcallData sevenVcall = new SevenVcallData();
                    sevenVcall.setUser(userList.get(i));
                    sevenVcall.setPosition(-1);
                    sevenVcallData.add(sevenVcall);
                }
            }
            if(selfUser != null) {
                SevenVcallData sevenVcall = new SevenVcallData();
                sevenVcall.setUser(selfUser);
                sevenVcall.setPosition(-1);
                sevenVcallData.add(0, sevenVcall);
            }
            return new UserListBean(sevenVcallData, UserListBean.UserGiftTopType.GIFTTOP_UNIONBEAM);
        }

        @Override
        public void onMicStateChanged(boolean isEnable) {

        }

        @Override
        public boolean isGiftEnabled() {
            return false;
        }

        @Override
        public void onGiftSent(String uid) {

        }

        @Override
        public void onGiftReceived(String uid) {

        }

        @Override
        public boolean isUserBlocked(String uid) {
            return false;
        }


        @Override
        public boolean isRankVisible() {
            return false;
        }

        @Override
        public void onGiftTopUpdated(String uid) {
        }

        @Override
        public boolean isGiftAllowed(String uid) {
            return false;
        }

        @Override
        public void setGiftState(String uid, boolean isReceive) {

        }
    };
    /**
     * Set by setCallback and cleared by release. Most view methods check it for null before use,
     * and showVCallUnion2 returns early without it.
     */
    public VcallControlCallback callback            = null;
    /**
     * Subtracted from every rect's top before it becomes a top margin. Within this class only
     * setCallback assigns it, and always to 0.
     */
    public int                  topOffset;
    /**
     * Passed to vcallManager.sendApply. toggleCall(false) and resetCallingFlag clear it with
     * compareAndSet(true, false), which does nothing when it is already false.
     */
    public AtomicBoolean        callingFlag         = new AtomicBoolean(false);
    /**
     * Maps taps on parts of an info view to slots: firstInfoView is the broadcaster,
     * secondInfoView is userList[0] and thirdInfoView is userList[1].
     */
    public UnionInformationGroupView.ModelClickListener modelClickListener = new UnionInformationGroupView.ModelClickListener() {
        @Override
        public void onNameClick(View view) {
            // The two guest slots pass their list position and the broadcaster slot passes isSelf.
            // Button code 2 is reported whichever view was tapped, even an unmatched one.
            if (view == secondInfoView) {
                if (callback != null) {
                    selectUser(0, false);
                }
            } else if (view == thirdInfoView) {
                if (callback != null) {
                    selectUser(1, false);
                }
            } else if (view == firstInfoView) {
                if (callback != null) {
                    selectUser(-1, true);
                }
            }
            reportButtonClick(2);
        }

        @Override
        public boolean onTouchIntercept(View v, MotionEvent ev) {
            // Touch interception is left to the callback; without a callback no touch is
            // intercepted.
            if (callback != null)
                return callback.onTouchView(v, ev);
            return false;
        }

        @Override
        public void onTopUserClick(View view) {
            // The size checks make a tap on an empty guest slot do nothing. Button code 5 is
            // reported either way.
            if (view == firstInfoView) {
                if (callback != null) {
                    callback.selectUserById(selfUser.getUid());
                }
            } else if (view == secondInfoView) {
                if (userList != null
                        && userList.size() > 0
                        && callback != null) {
                    callback.selectUserById(userList.get(0).getUid());
                }
            } else if (view == thirdInfoView) {
                if (userList != null
                        && userList.size() > 1
                        && callback != null) {
                    callback.selectUserById(userList.get(1).getUid());
                }
            }
            reportButtonClick(5);
        }

        @Override
        public void onCloseClick(View view) {
            // Only the two guest slots forward a close tap; a close tap on firstInfoView does
            // nothing, and no event is reported.
            if (view == secondInfoView) {
                if (callback != null) {
                    callback.onCloseClicked();
                }
            } else if (view == thirdInfoView) {
                if (callback != null) {
                    callback.onCloseClicked();
                }
            }
        }

        @Override
        public void onDiamondClick(View view) {
            // Uses the same slot-to-uid mapping as onTopUserClick and reports button code 4.
            if (view == firstInfoView) {
                if (callback != null) {
                    callback.selectUserById(selfUser.getUid());
                }
            } else if (view == secondInfoView) {
                if (callback != null) {
                    callback.selectUserById(userList.get(0).getUid());
                }
            } else if (view == thirdInfoView) {
                if (callback != null) {
                    callback.selectUserById(userList.get(1).getUid());
                }
            }
            reportButtonClick(4);
        }
    };
    /**
     * Broadcaster slot. Like the two views below, it is created and added to container in
     * initViews.
     */
    public UnionInformationGroupView firstInfoView;
    public UnionInformationGroupView secondInfoView;
    public UnionInformationGroupView thirdInfoView;
    /**
     * Dismissed by release. setLiveApplyEnabled and onApplyCancelled forward to it only when it is
     * non-null.
     */
    public GroupLiveApplyListDialog                 applyListDialog;
    public String userId;

    /**
     * Only stores references and reads the broadcaster's name, so videoInfo must be non-null. No
     * view or manager is built here; initViews has to run before showVCallUnion2 and the related
     * calls can take effect rather than queue.
     */
    public VcallUnionAudienceControl(VideoDataInfo videoInfo, Context context, View rootView, FragmentManager fragmentManager, Handler handler, String mUserId, boolean isFirst) {
        this.rootView = rootView;
        this.context = context;
        this.videoInfo = videoInfo;
        this.handler = handler;
        this.fragmentManager = fragmentManager;
        this.userId = mUserId;
        selfName = videoInfo.getUname();
    }


    /**
     * 上报按钮点击事件
     */
    public void reportButtonClick(int buttonName) {
        // Nothing is reported without room data, because the event needs the live id.
        if (videoInfo == null) {
            return;
        }
        // Sends the session user, kid 2, the live id and a button code. Codes sent from this
        // class: 2 name tap, 3 info-view tap, 4 diamond tap, 5 top-user tap.
        EventBuilder builder = new ClientEvent("kewl_liveroom_button_t");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putInt("kid", 2);
        builder.putString("liveid2", videoInfo.getVid());
        builder.putInt("buttonname", buttonName);
        builder.send();
    }

    /**
     * Reapplies the saved request-based rects. A single guest uses singleRect; two guests use
     * thirdRect, and the second and broadcaster slots keep their fixed widths but move to
     * thirdRect's top. It does nothing when the matching rect was never saved or there are no
     * guests.
     */
    public void updateLayout(boolean isChangeLive) {
        if (userList.size() == 1 && singleRect != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(singleRect.width(), singleRect.height());
            // Margins place the view inside container. For example, singleRect.top 400 with
            // topOffset 0 gives a top margin of 400.
            layoutParams.setMarginStart(singleRect.left);
            layoutParams.topMargin = singleRect.top - topOffset;
            secondInfoView.setLayoutParams(layoutParams);
            Rect rect = UnitedLiveDimensUtils.getFirstRect(1);
            // The broadcaster slot shares the guest's top and height so both sit in one row; only
            // its left edge and width come from the fixed layout.
            rect.top = singleRect.top;
            FrameLayout.LayoutParams firstLayParams = new FrameLayout.LayoutParams(rect.width(), singleRect.height());
            firstLayParams.setMarginStart(rect.left);
            firstLayParams.topMargin = rect.top - topOffset;
            firstInfoView.setLayoutParams(firstLayParams);
        } else if (userList.size() > 1 && thirdRect != null) {
            // For two guests, the third slot keeps the requested region, while the second and
            // broadcaster slots use the fixed two-guest rects moved to the same top.
            FrameLayout.LayoutParams finalLayoutParams = new FrameLayout.LayoutParams(thirdRect.width(), thirdRect.height());
            finalLayoutParams.setMarginStart(thirdRect.left);
            finalLayoutParams.topMargin = thirdRect.top - topOffset;
            thirdInfoView.setLayoutParams(finalLayoutParams);
            Rect rect = UnitedLiveDimensUtils.getSecondRect(2);
            rect.top = thirdRect.top;
            FrameLayout.LayoutParams secondLayParams = new FrameLayout.LayoutParams(rect.width(), thirdRect.height());
            secondLayParams.setMarginStart(rect.left);
            secondLayParams.topMargin = rect.top - topOffset;
            secondInfoView.setLayoutParams(secondLayParams);
            Rect rect2 = UnitedLiveDimensUtils.getFirstRect(2);
            rect2.top = thirdRect.top;
            FrameLayout.LayoutParams firstLayParams = new FrameLayout.LayoutParams(rect2.width(), thirdRect.height());
            firstLayParams.setMarginStart(rect2.left);
            firstLayParams.topMargin = rect2.top - topOffset;
            firstInfoView.setLayoutParams(firstLayParams);
        }
    }

    public void runPendingTasks() {
        // Each task is posted rather than run, so it executes later on handler's thread. By then
        // container is set, so the replayed call goes past its queueing branch.
        for (int i = 0; i < pendingTasks.size(); i++) {
            handler.post(pendingTasks.get(i));
        }
    }

    /**
     * true sends an apply and starts timing; false cancels the apply, reports event 2 with the
     * time since callStartTime and clears callingFlag. Nothing happens without vcallManager.
     */
    public void toggleCall(boolean isToggle) {
        if (vcallManager != null) {
            if (isToggle) {
                vcallManager.sendApply(callingFlag);
                callStartTime = System.currentTimeMillis();
                stopped = false;
            } else {
                vcallManager.cancelApply();
                reportCallEvent(2, 0);
                callingFlag.compareAndSet(true, false);
            }
        }
    }

    public void setMicEnabled(boolean isEnable) {
        // Only disabling has an effect: it tells the manager the overlay is no longer visible.
        // Enabling is ignored.
        if (!isEnable) {
            if (vcallManager != null)
                vcallManager.onVisibilityChanged(false);
        }
    }

    public void handleApplyView(UnionOrNormalLiveApplyView liveApplyView) {
        if (vcallManager != null)
            vcallManager.initApplyView(liveApplyView);
    }

    public void resetTargetUser() {
        // Assigns the same object, so later changes to selfUser are seen through targetUser.
        targetUser = selfUser;
    }

    public void resetCallingFlag() {
        callingFlag.compareAndSet(true, false);
    }

    public void setContainerVisible(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLiveApplyEnabled(final boolean isEnable) {
        // The manager's applying flag is set directly. The dialog is updated in a posted runnable,
        // which checks the field again because it may have changed before the runnable runs.
        if (videoInfo != null) {
            if (vcallManager != null)
                vcallManager.applying = isEnable;
            if (applyListDialog != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (applyListDialog != null) {
                            applyListDialog.setApplyEnabled(isEnable);
                        }
                    }
                });
            }
        }

    }

    public void setCallback(VcallControlCallback callback) {
        this.callback = callback;
        // A new callback always starts with no top offset.
        topOffset = 0;
    }

    public void showLiveEndDialog() {
        // The dialog is built inside the posted runnable, at most once while liveEndDialog is
        // non-null. callback.prepareForEnd runs before it is shown, and the dismiss listener
        // clears the field so a later call can show it again.
        if (stopped) return;
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (liveEndDialog == null && callback != null) {
                    callback.prepareForEnd();
                    liveEndDialog = UnionLiveEndDialogFragment.newInstance(videoInfo);
                    liveEndDialog.setDismissListener(new UnionLiveEndDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss() {
                            liveEndDialog = null;
                        }
                    });
                    liveEndDialog.show(fragmentManager, "UnionLiveEndDialog");
                }
            }
        });
        // Event 4 is reported as soon as the runnable is posted, even if the dialog is later
        // skipped because a dialog is open or no callback exists.
        reportCallEvent(4, 0);
    }


    /**
     * Adds uid to userList if it is new, then lays out the views for the new guest count. It has
     * three cases: one guest; two guests where the second is new; and two guests where an existing
     * guest is moved, which runs only when fromeNetWork is false. Any other count adds the user
     * but changes no view.
     */
    public void showVCallUnion2(final int top, final int left, final int width, final int height, final int widthMargin, final int heightMargin, final String uid, final String nick,
                         final int shows, final String headPhoto, final boolean fromeNetWork, final boolean disableScale) {
        KewlLiveLogger.log("showVCallUnion -------  showVCallUnion() " +
                "params:" +
                "  top:" + top + "  left:" + left + "  width:" + width + "  height:" + height + "  nick:" + nick + "  uid:" + uid + " fromeNetWork:" + fromeNetWork);
        // The whole call is queued with the same arguments until initViews supplies container.
        if (container == null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    showVCallUnion2(top, left, width, height, widthMargin, heightMargin, uid, nick, shows, headPhoto, fromeNetWork, disableScale);
                }
            });
            return;
        }
        // Screen size, calling state and the slot uids all go through the callback, so nothing can
        // be laid out without it.
        if (callback == null) {
            return;
        }
        // userSet stays true only when uid is new. A repeated uid is never added twice; it only
        // moves its view.
        boolean userSet = true;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i) != null && TextUtils.equals(userList.get(i).getUid(), uid)) {
                userSet = false;
                break;
            }
        }
        if (userSet) {
            VCallUser user = new VCallUser();
            user.setUid(uid);
            user.setNickname(nick);
            user.setFace(headPhoto);
            user.setLevel(String.valueOf(shows));
            userList.add(user);
            // Event 3 is reported when the joining guest is the session user.
            if (TextUtils.equals(uid, UserSession.getInstance().getUserId())) {
                reportCallEvent(3, 0);
            }
        }
        boolean isVcalling = callback.isVcalling();
        int screenWidth;
        int screenHeight;
        if (callback != null) {
            screenWidth = callback.getScreenWidth();
            screenHeight = callback.getScreenHeight2();
        } else {
            screenWidth = DensityUtil.getScreenWidth();
            screenHeight = DensityUtil.getScreenHeight();
            if (DeviceUtils.isMeizu()) {
                screenHeight = screenHeight - DensityUtil.getNavigationBarHeight(context);
            }
        }
        // INVISIBLE hides the overlay while the camera is on but keeps it in the layout.
        container.setVisibility(callback.isCameraOn() ? View.INVISIBLE : View.VISIBLE);
        if (userList.size() == 1) {
            //更新布局
            thirdInfoView.setVisibility(View.GONE);
            secondInfoView.setVisibility(View.VISIBLE);
            //显示用户1信息
            VCallUser user1 = userList.get(0);
            String name1 = user1 != null && !TextUtils.isEmpty(user1.getNickname()) ? user1.getNickname() : "";
            secondInfoView.setUserName(name1);

            Rect rect1 = null;
            if (isVcalling && user1 != null && TextUtils.equals(user1.getUid(), UserSession.getInstance().getUserId())) {//连麦 显示到右下方
                rect1 = UnitedLiveDimensUtils.getSecondRect(1);
                secondInfoView.setCloseViewShow(true);
            } else {//接收到请求，显示到直播请求的位置
                // Outside a call, the slot is placed over the region the request describes,
                // converted to screen coordinates by getUnionAudienceRect.
                rect1 = UnitedLiveDimensUtils.getUnionAudienceRect(top, left, width, height, widthMargin, heightMargin, screenWidth, screenHeight);
                int deviceRightWidth = DensityUtil.getDisplayWidth(AppState.getApplication());
                // Clamps the right edge to the display. For example, left 600 and width 200 on a
                // 720-px display gives right 720, so the width becomes 120.
                if (rect1.left + rect1.width() > deviceRightWidth) {
                    rect1.right = DensityUtil.getDisplayWidth(AppState.getApplication());
                }
                // Saved before the disableScale swap, so updateLayout still gets the requested
                // region even while the fixed rect is shown.
                singleRect = rect1;
                if (disableScale) {
                    rect1 = UnitedLiveDimensUtils.getSecondRect(1);
                }
                secondInfoView.setCloseViewShow(false);
            }
            KewlLiveLogger.log("showVCallUnion   showVCallUnion() " +
                    "params: total = 2, secondRect = [" + rect1 + "] vCalling = " + isVcalling);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect1.width(), rect1.height());
            layoutParams.setMarginStart(rect1.left);
            layoutParams.topMargin = rect1.top - topOffset;
            secondInfoView.setLayoutParams(layoutParams);


            //显示房主信息
            firstInfoView.setVisibility(View.VISIBLE);
            firstInfoView.setUserName(TextUtils.isEmpty(selfName) ? "" : selfName);
            Rect rect = null;
            // The broadcaster slot takes its left edge and width from the fixed one-guest layout,
            // and its top and height from the guest slot so the two line up.
            rect = UnitedLiveDimensUtils.getFirstRect(1);
            rect.top = rect1.top;
            String cccc = "ChatFraWatchLive :: showVCallUnion() params: total = 2, firstRect = [" + rect + "] vCalling = " + isVcalling;
            KewlLiveLogger.log("showVCallUnion   showVCallUnion() " +
                    "params: total = 2, firstRect = [" + rect + "] vCalling = " + isVcalling);
            FrameLayout.LayoutParams finalLayoutParams = new FrameLayout.LayoutParams(rect.width(), rect1.height());
            finalLayoutParams.setMarginStart(rect.left);
            finalLayoutParams.topMargin = rect.top - topOffset;
            firstInfoView.setLayoutParams(finalLayoutParams);

            //首次用户进入的时候
            if (userSet) {
                // Clears diamond counts and top-three lists in both the views and the models, so
                // no values from an earlier call are shown until initUserDiamond or a gift message
                // arrives.
                firstInfoView.updateInfo(0, null);
                selfUser.setGroupDivideDiamond(0);
                selfUser.setContributionTop3(null);

                secondInfoView.updateInfo(0, null);
                if(userList.size() > 0) {
                    userList.get(0).setGroupDivideDiamond(0);
                    userList.get(0).setContributionTop3(null);
                }
            }

            if (callback != null) {
                // The overlay's lowest edge, so the owner can keep other UI below the info views.
                callback.setBottomOffset(rect1.bottom);
            }
            // Slot numbering for the callback: 0 is the broadcaster (videoInfo's user id) and 1 is
            // the first guest.
            callback.setUserIdAt(1, user1.getUid());
            callback.setUserIdAt(0, videoInfo.getUserId());

        } else if (userList.size() == 2 && userSet) {//有两个人时
            thirdInfoView.setVisibility(View.VISIBLE);
            VCallUser user2 = userList.get(1);
            String name2 = user2 != null && !TextUtils.isEmpty(user2.getNickname()) ? user2.getNickname() : "";
            thirdInfoView.setUserName(name2);
            Rect rect2 = null;
            // In a call the third slot takes the fixed two-guest rect. Its close button shows only
            // for the session user, and in that case the first guest's close button is hidden.
            if (isVcalling) {
                rect2 = UnitedLiveDimensUtils.getThirdRect(2);
                if (user2 != null && TextUtils.equals(user2.getUid(), UserSession.getInstance().getUserId())) {
                    thirdInfoView.setCloseViewShow(true);
                    secondInfoView.setCloseViewShow(false);
                } else {
                    thirdInfoView.setCloseViewShow(false);
                }
            } else {
                // Outside a call, the region is clamped to the display width as in the one-guest
                // case and saved in thirdRect.
                rect2 = UnitedLiveDimensUtils.getUnionAudienceRect(top, left, width, height, widthMargin, heightMargin, screenWidth, screenHeight);
                int deviceRightWidth = DensityUtil.getDisplayWidth(AppState.getApplication());
                if (rect2.left + rect2.width() > deviceRightWidth) {
                    rect2.right = DensityUtil.getDisplayWidth(AppState.getApplication());
                }
                thirdRect = rect2;
                if (disableScale) {
                    rect2 = UnitedLiveDimensUtils.getThirdRect(2);
                }
                thirdInfoView.setCloseViewShow(false);
            }
            KewlLiveLogger.log("showVCallUnion   showVCallUnion() " +
                    "params: total = 3, thirdRect = [" + rect2 + "] vCalling = " + isVcalling);
            Rect rect3 = null;
            rect3 = UnitedLiveDimensUtils.getSecondRect(2);
            KewlLiveLogger.log("showVCallUnion   showVCallUnion() " +
                    "params: total = 3, secondRect = [" + rect3 + "] vCalling = " + isVcalling);
            // If the fixed second column's left edge is within 10 px either side of the new
            // guest's left edge, the newcomer sits in the second column, so userList is swapped to
            // match. For example, rect3.left 300 and rect2.left 305 triggers the swap; both rects
            // are then the fixed ones.
            if (userSet && rect3.left > rect2.left - 10 && rect3.left < rect2.left + 10) {
                rect3 = UnitedLiveDimensUtils.getSecondRect(2);
                rect2 = UnitedLiveDimensUtils.getThirdRect(2);
                Collections.swap(userList, 0, 1);
                KewlLiveLogger.log("showVCallUnion   showVCallUnion() " +
                        "params: total = 3, reset2&3, secondRect = [" + rect3 + "]thirdRect = [" + rect2 + "] vCalling = " + isVcalling);
                user2 = userList.get(1);
                // After the swap the third slot shows the guest who was at index 0; if that name
                // is empty, the newcomer's name is kept.
                name2 = user2 != null && !TextUtils.isEmpty(user2.getNickname()) ? user2.getNickname() : name2;
                thirdInfoView.setUserName(name2);
                if (user2 != null && TextUtils.equals(user2.getUid(), UserSession.getInstance().getUserId())) {
                    thirdInfoView.setCloseViewShow(true);
                } else {
                    thirdInfoView.setCloseViewShow(false);
                }
            }


            FrameLayout.LayoutParams thirdLayoutParams = new FrameLayout.LayoutParams(rect2.width(), rect2.height());
            thirdLayoutParams.setMarginStart(rect2.left);
            thirdLayoutParams.topMargin = rect2.top - topOffset;
            thirdInfoView.setLayoutParams(thirdLayoutParams);


            secondInfoView.setVisibility(View.VISIBLE);
            VCallUser user3 = userList.get(0);
            String name3 = user3 != null && !TextUtils.isEmpty(user3.getNickname()) ? user3.getNickname() : "";
            secondInfoView.setUserName(name3);

            if (isVcalling && user3 != null && TextUtils.equals(user3.getUid(), UserSession.getInstance().getUserId())) {
                secondInfoView.setCloseViewShow(true);
            } else {
                secondInfoView.setCloseViewShow(false);
            }

            // The second slot is aligned to the third slot's top and height, and the broadcaster
            // slot below does the same.
            rect3.top = rect2.top;
            FrameLayout.LayoutParams secondLayoutParams = new FrameLayout.LayoutParams(rect3.width(), rect2.height());
            secondLayoutParams.setMarginStart(rect3.left);
            secondLayoutParams.topMargin = rect3.top - topOffset;
            secondInfoView.setLayoutParams(secondLayoutParams);

            //显示房主信息
            firstInfoView.setVisibility(View.VISIBLE);
            firstInfoView.setUserName(TextUtils.isEmpty(selfName) ? "" : selfName);
            Rect rect = UnitedLiveDimensUtils.getFirstRect(2);
            rect.top = rect2.top;
            String cccc = "ChatFraWatchLive :: showVCallUnion() params: total = 3, firstRect = [" + rect + "] vCalling = " + isVcalling;
            KewlLiveLogger.log("showVCallUnion   showVCallUnion() " +
                    "params: total = 3, firstRect = [" + rect + "] vCalling = " + isVcalling);
            FrameLayout.LayoutParams finalLayoutParams = new FrameLayout.LayoutParams(rect.width(), rect2.height());
            finalLayoutParams.setMarginStart(rect.left);
            finalLayoutParams.topMargin = rect.top - topOffset;
            firstInfoView.setLayoutParams(finalLayoutParams);

            if (callback != null) {
                // Bottom edge of the third slot, taken after any swap.
                callback.setBottomOffset(rect2.bottom);
            }
            if (userSet) {
                // Only the new guest's counters are cleared; the existing guest keeps its values.
                thirdInfoView.updateInfo(0, null);
                if(userList.size() > 1) {
                    userList.get(1).setGroupDivideDiamond(0);
                    userList.get(1).setContributionTop3(null);
                }
            }
            // Slots 1 and 2 follow userList order, which may just have been swapped.
            callback.setUserIdAt(0, videoInfo.getUserId());
            callback.setUserIdAt(1, userList.get(0).getUid());
            callback.setUserIdAt(2, userList.get(1).getUid());

        } else if (userList.size() == 2 && !userSet && !fromeNetWork) {

            // Moves the view of a guest already in the list. The view is picked by which index
            // holds uid, and an unknown uid returns with no change.
            String resetName = "";
            String resetLog = "";
            Rect resetRect = null;
            UnionInformationGroupView view = null;
            VCallUser resetuser = null;
            if (TextUtils.equals(uid, userList.get(0).getUid())) {
                view = secondInfoView;
                resetuser = userList.get(0);
                resetRect = UnitedLiveDimensUtils.getSecondRect(2);
            } else if (TextUtils.equals(uid, userList.get(1).getUid())) {
                view = thirdInfoView;
                resetuser = userList.get(1);
                resetRect = UnitedLiveDimensUtils.getThirdRect(2);
            } else {
                return;
            }
            resetName = resetuser != null && !TextUtils.isEmpty(resetuser.getNickname()) ? resetuser.getNickname() : "";
            view.setUserName(resetName);
            // In a call the slot keeps its fixed two-guest rect and only updates the close button.
            if (isVcalling) {//连麦 显示到右下方
                view.setCloseViewShow(resetuser != null && TextUtils.equals(resetuser.getUid(), UserSession.getInstance().getUserId()));
            } else {//接收到请求，显示到直播请求的位置
                // Outside a call, the requested region is used unless disableScale is set. Unlike
                // the other cases, neither singleRect nor thirdRect is updated here.
                if (!disableScale) {
                    resetRect = UnitedLiveDimensUtils.getUnionAudienceRect(top, left, width, height, widthMargin, heightMargin, screenWidth, screenHeight);
                    int deviceRightWidth = DensityUtil.getDisplayWidth(AppState.getApplication());
                    if (resetRect.left + resetRect.width() > deviceRightWidth) {
                        resetRect.right = DensityUtil.getDisplayWidth(AppState.getApplication());
                    }
                }
                view.setCloseViewShow(false);
            }
            resetLog = "ChatFraWatchLive :: showVCallUnion() params: total = 3, resetname = " + resetuser.getNickname() + " , resetRect = [" + resetRect + "] vCalling = " + isVcalling;
            KewlLiveLogger.log("showVCallUnion   showVCallUnion() " +
                    "params: total = 3, resetname = " + resetuser.getNickname() + " , resetRect = [" + resetRect + "] vCalling = " + isVcalling);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(resetRect.width(), resetRect.height());
            layoutParams.setMarginStart(resetRect.left);
            layoutParams.topMargin = resetRect.top - topOffset;
            view.setLayoutParams(layoutParams);

            //显示房主信息
            firstInfoView.setVisibility(View.VISIBLE);
            firstInfoView.setUserName(TextUtils.isEmpty(selfName) ? "" : selfName);
            // The broadcaster slot keeps its fixed left edge and width, and takes its top and
            // height from the moved slot.
            Rect rect = UnitedLiveDimensUtils.getFirstRect(2);
            rect.top = resetRect.top;

            String cccc = "ChatFraWatchLive :: showVCallUnion() params: total = 3, firstRect = [" + rect + "] vCalling = " + isVcalling;
            KewlLiveLogger.log("showVCallUnion   showVCallUnion() " +
                    "params: total = 3, firstRect = [" + rect + "] vCalling = " + isVcalling);
            FrameLayout.LayoutParams finalLayoutParams = new FrameLayout.LayoutParams(rect.width(), resetRect.height());
            finalLayoutParams.setMarginStart(rect.left);
            finalLayoutParams.topMargin = rect.top - topOffset;
            firstInfoView.setLayoutParams(finalLayoutParams);

            if (callback != null) {
                // Here the bottom offset comes from the broadcaster rect, which starts at
                // resetRect's top.
                callback.setBottomOffset(rect.bottom);
                callback.setUserIdAt(0, videoInfo.getUserId());
                callback.setUserIdAt(1, userList.get(0).getUid());
                callback.setUserIdAt(2, userList.get(1).getUid());
            }
        }
    }

    public void hideVCallUnion() {
        // Queued like showVCallUnion2 until container exists. selfUser is kept; only the guests
        // are cleared.
        if (container == null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    hideVCallUnion();
                }
            });
            return;
        }
        userList.clear();
        firstInfoView.setVisibility(View.GONE);
        secondInfoView.setVisibility(View.GONE);
        thirdInfoView.setVisibility(View.GONE);
        if (vcallManager != null)
            vcallManager.onVisibilityChanged(false);
        if (callback != null)
            callback.setBottomOffset(0);
    }

    /**
     * Removes one guest and lays out the views again for one guest, or hides them all when none
     * are left. A uid not in the list changes nothing.
     */
    public void removeVCallUser(final String userId) {
        KewlLiveLogger.log("stopVCallUnion   userId = " + userId);
        if (container == null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    removeVCallUser(userId);
                }
            });
            return;
        }

        // With no guests there is nothing to remove, so the views are just hidden.
        if (userList.isEmpty()) {
            firstInfoView.setVisibility(View.GONE);
            secondInfoView.setVisibility(View.GONE);
            thirdInfoView.setVisibility(View.GONE);
            return;
        }

        int start = 0;
        boolean found = false;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i) != null && TextUtils.equals(userList.get(i).getUid(), userId)) {
                found = true;
                // start becomes the index the guest held before removal, which decides how the
                // views are shuffled.
                start += i;
                userList.remove(i);
                break;
            }
        }
        if (!found) return;
        if (start == 0) {//可能是单独N个人中的一个结束了，也可能是多个人中的一个结束了
            // The last guest left, so the overlay is hidden and the bottom offset is reset.
            if (userList.size() == 0) {
                firstInfoView.setVisibility(View.GONE);
                secondInfoView.setVisibility(View.GONE);
                thirdInfoView.setVisibility(View.GONE);
                callback.setBottomOffset(0);
            } else if (userList.size() == 1) {//说明是两个人中的一个
                firstInfoView.setVisibility(View.VISIBLE);
                firstInfoView.setUserName(TextUtils.isEmpty(selfName) ? "" : selfName);
                // Both slots go back to the fixed one-guest rects, not the saved request-based
                // singleRect. The guest slot uses the broadcaster rect's height.
                Rect rect1 = UnitedLiveDimensUtils.getFirstRect(1);
                FrameLayout.LayoutParams finalLayoutParams = new FrameLayout.LayoutParams(rect1.width(), rect1.height());
                finalLayoutParams.setMarginStart(rect1.left);
                finalLayoutParams.topMargin = rect1.top - topOffset;
                firstInfoView.setLayoutParams(finalLayoutParams);

                secondInfoView.setVisibility(View.VISIBLE);
                // The remaining guest moved from index 1 to 0, so its label and close state are
                // copied from the third view. For example, [A, B] minus A leaves [B], and B's name
                // moves from the third view to the second.
                secondInfoView.setUserName(thirdInfoView.getUserName());
                secondInfoView.setCloseViewShow(thirdInfoView.getCloseViewShow());
                Rect rect2 = UnitedLiveDimensUtils.getSecondRect(1);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect2.width(), rect1.height());
                layoutParams.setMarginStart(rect2.left);
                layoutParams.topMargin = rect2.top - topOffset;
                secondInfoView.setLayoutParams(layoutParams);

                thirdInfoView.setVisibility(View.GONE);
                if (callback != null) {
                    callback.setBottomOffset(rect1.bottom);

                }
                // The counters must follow the users after the shift, so they are reloaded from
                // the models.
                refreshUserViews();
            }
        } else if (start == 1) {
            firstInfoView.setVisibility(View.VISIBLE);
            firstInfoView.setUserName(TextUtils.isEmpty(selfName) ? "" : selfName);
            Rect rect1 = UnitedLiveDimensUtils.getFirstRect(1);
            FrameLayout.LayoutParams finalLayoutParams = new FrameLayout.LayoutParams(rect1.width(), rect1.height());
            finalLayoutParams.setMarginStart(rect1.left);
            finalLayoutParams.topMargin = rect1.top - topOffset;
            firstInfoView.setLayoutParams(finalLayoutParams);

            secondInfoView.setVisibility(View.VISIBLE);
            Rect rect2 = UnitedLiveDimensUtils.getSecondRect(1);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect2.width(), rect1.height());
            layoutParams.setMarginStart(rect2.left);
            layoutParams.topMargin = rect2.top - topOffset;
            secondInfoView.setLayoutParams(layoutParams);

            thirdInfoView.setVisibility(View.GONE);
            if (callback != null) {
                callback.setBottomOffset(rect1.bottom);
            }
            refreshUserViews();
        }
    }

    public void release() {
        // Without container, later show, hide and remove calls go back to queueing in
        // pendingTasks.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

        if (applyListDialog != null) {
            applyListDialog.dismiss();
        }
        // Dropping the callback and the context stops further layout and event reports; handler
        // and vcallManager are not touched.
        if (callback != null) {
            callback = null;
        }
        if (context != null) {
            context = null;
        }
    }

    public void dismissLiveEndDialog() {
        // Dismisses only a dialog that is added and still attached to a fragment manager.
        if (liveEndDialog != null) {
            if (liveEndDialog.isAdded()) {
                if (liveEndDialog.getFragmentManager() != null) {
                    liveEndDialog.dismiss();
                }
            }
        }
    }

    public SendGiftTargetInfo createGiftTargetInfo() {
        // targetUser can be null after a tap on an empty slot, and then no target is returned.
        if (targetUser != null) {
            SendGiftTargetInfo targetInfo = new SendGiftTargetInfo();
            targetInfo.setHeadUrl(targetUser.getFace());
            targetInfo.setName(targetUser.getNickname());
            targetInfo.setUid(targetUser.getUid());
            // Room id and gift type are set for every target, whichever slot was chosen.
            targetInfo.setVid(videoInfo.getVid());
            targetInfo.setGiftType(CommonsSDK.GiftType.VCALL);
            targetInfo.setTime(targetUser.getAnchorLevel());
            // Count is parsed from the verify type and value from the level, which showVCallUnion2
            // filled from shows. Both parses share one try, so if the count fails the value is
            // skipped too; a level of "abc" leaves the count set but no value.
            try {
                targetInfo.setCount(Integer.parseInt(targetUser.getVerifyType()));
                targetInfo.setValue(Long.parseLong(targetUser.getLevel()));
            } catch (Exception e) {
            }
            return targetInfo;
        }
        return null;
    }

    public GroupLiveApplyListDialog getApplyListDialog() {
        return applyListDialog;
    }

    public void onApplyCancelled(GroupLiveApplyCancelMsgContent content) {
        // A cancelled apply is passed on to both the apply list dialog and the manager when they
        // exist.
        if (applyListDialog != null) {
            applyListDialog.onApplyCancelled(content);
        }
        if (vcallManager != null) {
            vcallManager.onApplyCancelMsg(content);
        }
    }

    public void onGiftMessage(GiftMsgHolder holder) {
        // Messages without a receiver uid are ignored. The broadcaster is matched first, then
        // guests in list order.
        if (holder != null
                && holder.giftContent != null) {
            GiftMsgContent content = holder.giftContent;
            if (TextUtils.isEmpty(content.getrUid())) {
                return;
            }
            if (selfUser != null && TextUtils.equals(content.getrUid(), selfUser.getUid())) {
                selfUser.setGroupDivideDiamond(content.group_divide_diamond);
                selfUser.setContributionTop3(content.contribution_top3);
                firstInfoView.updateInfoAnimated(selfUser.getGroupDivideDiamond(), selfUser.getContributionTop3(), true);
            } else {
                if (userList == null || userList.isEmpty()) {
                    return;
                }
                for (int i = 0; i < userList.size(); i++) {
                    VCallUser user = userList.get(i);
                    if (user != null && TextUtils.equals(content.getrUid(), user.getUid())) {
                        user.setGroupDivideDiamond(content.group_divide_diamond);
                        user.setContributionTop3(content.contribution_top3);
                        // Index 0 animates the second view and index 1 the third. A guest at any
                        // later index is updated in the model only.
                        if (i == 0) {
                            secondInfoView.updateInfoAnimated(user.getGroupDivideDiamond(), user.getContributionTop3(), true);
                        } else if (i == 1) {
                            thirdInfoView.updateInfoAnimated(user.getGroupDivideDiamond(), user.getContributionTop3(), true);
                        }
                        break;
                    }
                }
            }
        }
    }

    public ArrayList<VCallUser> getUsers() {
        // Returns the live list, so callers see and affect the same guests this class uses.
        return userList;
    }

    public void initViews() {
        // Reuses the FrameLayout found by id, clears it and adds the three views in slot order.
        // FrameLayout draws later children on top, so thirdInfoView is drawn over the others. All
        // three start hidden.
        FrameLayout viewStub = rootView.findViewById(R.id.vcall_union_viewstub);
        viewStub.setVisibility(View.VISIBLE);
        BaseVcallControl.showParentView(viewStub);
        if (viewStub == null) return;
        container = viewStub;
        if (container == null) return;
        firstInfoView = new UnionInformationGroupView(context);
        secondInfoView = new UnionInformationGroupView(context);
        thirdInfoView = new UnionInformationGroupView(context);
        container.removeAllViews();
        container.addView(firstInfoView);
        container.addView(secondInfoView);
        container.addView(thirdInfoView);
        firstInfoView.setVisibility(View.GONE);
        secondInfoView.setVisibility(View.GONE);
        thirdInfoView.setVisibility(View.GONE);

        View.OnClickListener listener = new View.OnClickListener() {
            // The broadcaster slot counts only while at least one guest exists. A tap on the
            // session user's own slot does nothing. Otherwise the tapped user becomes targetUser,
            // possibly null for an empty slot, is invited with giftCallback, and button code 3 is
            // reported.
            @Override
            public void onClick(View v) {
                if (userList == null) {
                    return;
                }
                VCallUser user = null;
                if (v == firstInfoView) {
                    if (userList.size() > 0) {
                        user = selfUser;
                    }
                } else if (v == secondInfoView) {
                    if (userList.size() > 0) {
                        user = userList.get(0);
                    }
                } else if (v == thirdInfoView) {
                    if (userList.size() > 1) {
                        user = userList.get(1);
                    }
                }
                if (user != null && TextUtils.equals(user.getUid(), UserSession.getInstance().getUserId())) {
                    return; //点自己没作用
                }
                if (callback != null) {
                    targetUser = user;
                    callback.inviteUser(user, giftCallback);
                }
                reportButtonClick(3);
            }
        };
        firstInfoView.setOnClickListener(listener);
        secondInfoView.setOnClickListener(listener);
        thirdInfoView.setOnClickListener(listener);
        firstInfoView.setOnModelClickListener(modelClickListener);
        secondInfoView.setOnModelClickListener(modelClickListener);
        thirdInfoView.setOnModelClickListener(modelClickListener);
        if (selfUser == null) {
            selfUser = new VCallUser();
        }
        // The broadcaster's identity comes from videoInfo, and the gift target starts as the
        // broadcaster.
        selfUser.setUid(videoInfo.getUserId());
        selfUser.setNickname(videoInfo.getUname());
        selfUser.setFace(videoInfo.getUface());
        targetUser = selfUser;

        // The manager is built only once and reused if initViews runs again.
        if (vcallManager == null) {
            vcallManager = new GroupLiveApplyManager(handler, false, videoInfo.proxy.access_vid("", 1));
        }
        // Registers an ApplyListener that overrides nothing.
        vcallManager.onApplyUpdate(new GroupLiveApplyManager.ApplyListener() {
        });
    }

    /**
     * Copies PK coin counts and top-three lists: broadcaster to selfUser, guest to userList[0],
     * and partner to userList[1] only when partnerUid is set and two guests exist. It returns if
     * guestUid is empty, queues until container exists, and redraws only when at least one guest
     * exists.
     */
    public void initUserDiamond(PkUserParser.PkUsers pkUsers) {
        String cccc = "initVcallUserDiamond:mBroadcasterUid:" + pkUsers.broadcasterUid + "  mUserId:" + pkUsers.guestUid + "  mUser2Id:" + pkUsers.partnerUid;

        if (pkUsers == null
                || TextUtils.isEmpty(pkUsers.guestUid)) {
            return;
        }
        if (container == null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    initUserDiamond(pkUsers);
                }
            });
            return;
        }

        selfUser.setGroupDivideDiamond(pkUsers.broadcasterGroupDivideCoin);
        selfUser.setContributionTop3(pkUsers.broadcasterTop3);
        if (userList.size() > 0) {
            userList.get(0).setGroupDivideDiamond(pkUsers.guestGroupDivideCoin);
            userList.get(0).setContributionTop3(pkUsers.guestTop3);
            if (!TextUtils.isEmpty(pkUsers.partnerUid) && userList.size() > 1) {
                userList.get(1).setGroupDivideDiamond(pkUsers.partnerGroupDivideCoin);
                userList.get(1).setContributionTop3(pkUsers.partnerTop3);
            }
            refreshUserViews();
        }
    }

    /**
     * Compares uids ignoring case and checks guests only, not the broadcaster. myUserId is
     * dereferenced, so it must be non-null.
     */
    public boolean isUserInCall(String myUserId){
        if(getUsers()!=null){
            for(int i = 0;i<getUsers().size();i++){
                if(getUsers().get(i)!=null&&myUserId.equalsIgnoreCase(getUsers().get(i).getUid())){
                    return true;
                }
            }
        }
        return false;
    }

    public final void selectUser(int pos, boolean isSelf) {
        if (callback == null)
            return;
        //pos: 从0 开始，-1代表自己
        callback.prepareForEnd();
        VCallUser user = null;
        if (isSelf) {
            // Choosing the broadcaster clears the calling user.
            callback.setCallingUser(null);
        } else {
            user = userList.size() > pos ? userList.get(pos) : (VCallUser) null;
            if (user != null && !TextUtils.equals(user.getUid(), UserSession.getInstance().getUserId())) {
                callback.setCallingUser(user);
            }
        }
    }

    public final void refreshUserViews() {
        // With no guests nothing is refreshed, not even the broadcaster slot.
        if (userList == null || userList.isEmpty()) return;
        firstInfoView.updateInfo(selfUser.getGroupDivideDiamond(), selfUser.getContributionTop3());
        if (userList.size() > 0) {
            secondInfoView.updateInfo(userList.get(0).getGroupDivideDiamond(), userList.get(0).getContributionTop3());
        }
        if (userList.size() > 1) {
            thirdInfoView.updateInfo(userList.get(1).getGroupDivideDiamond(), userList.get(1).getContributionTop3());
        }
    }

    /**
     * context must be a LiveVideoPlayerActivity, because it is cast to one.
     */
    public void reportCallEvent(int logs, int cause) {
        if (videoInfo == null) {
            return;
        }
        if (context != null && ((LiveVideoPlayerActivity) context).getPlayerFragment() != null) {
            long lenth;
            // Event 4 sends elapsedRealtime, the time since boot; codes 2, 3 and 5 send the time
            // since callStartTime; any other code subtracts videoInfo's video length from the
            // current time. For example, callStartTime 1000 and now 6000 gives 5000.
            if (logs == 4) {
                lenth = SystemClock.elapsedRealtime();
            } else if (logs == 2 || logs == 3 || logs == 5) {
                lenth = System.currentTimeMillis() - callStartTime;
            } else {
                lenth = System.currentTimeMillis() - videoInfo.getVideoLength();
            }
            int logLevel = ((LiveVideoPlayerActivity) context).getPlayerFragment().getAccountLevel();
            // Sends the session user, the broadcaster, the code, the account level, the live id,
            // the length and the cause.
            EventBuilder builder = new ClientEvent("kewl_live_together");
            builder.putString("userid2", UserSession.getInstance().getUserId());
            builder.putString("userid3", videoInfo.getUserId());
            builder.putInt("logs", logs);
            builder.putInt("level", logLevel);
            builder.putString("liveid2", videoInfo.getVid());
            builder.putLong("length", lenth);
            builder.putInt("cause_f", cause);
            builder.send();
        }
    }


    /**
     * Hooks the owner provides. This class calls isVcalling, isCameraOn, the two screen sizes,
     * setBottomOffset, setUserIdAt, selectUserById, onCloseClicked, inviteUser, setCallingUser,
     * prepareForEnd and onTouchView.
     */
    public interface VcallControlCallback {
        boolean isVcalling();

        void onCallStarted();

        void onCallEnded();

        void onLiveStopped();

        void onMessageSent(MessageContent content, MessageContent rong);

        void setLocalAudioMuted(boolean isMuted);

        void setSpeakerOn(boolean isOpen);

        void setMirrorEnabled(boolean isEnable);

        ViewGroup getPreviewContainer();

        void setLocalVideoEnabled(boolean isEnable);

        void switchCamera();

        void setCameraEnabled(boolean isEnable);

        boolean isCameraOn();

        boolean onTouchView(View v, MotionEvent ev);

        void setCallingUser(VCallUser user);

        /**
         * Receives the bottom edge of the lowest info view, or 0 when the overlay is hidden.
         */
        void setBottomOffset(int offsetY);

        boolean inviteUser(VCallUser user, BaseVcallControl.GiftVcallHostCallback callback);

        void showHeadIcon(HeadIcon icon, boolean adjust);

        /**
         * pos 0 is the broadcaster, and 1 and 2 are the guests in userList order.
         */
        void setUserIdAt(int pos, String uid);

        void onCloseClicked();

        void selectUserById(String uid);

        void onBeginCall();

        /**
         * Called before the live-end dialog is shown and at the start of selectUser.
         */
        boolean prepareForEnd();

        int getScreenWidth();

        /**
         * Used with getScreenWidth as the screen size that getUnionAudienceRect converts regions
         * against.
         */
        int getScreenHeight2();

        void hideCallViews();

        /** An apply's answer ends (false) the waiting state that doApplyRequest began. */
        void setWaiting(boolean waiting);

        /** A seat's camera switch went through: closed is true when the camera was turned off. */
        void onCameraSwitched(boolean closed);

    }
}
