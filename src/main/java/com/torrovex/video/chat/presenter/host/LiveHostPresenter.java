/*
 * Drives the host header of a live room: it binds the header views found under the root given to
 * attach, shows the host's avatar, name and audience or hot count, and toggles the follow, invite,
 * fan-group and shop-attention controls by live type and config flags. All room data comes from
 * the ChatRoomView stored by attach, so attach must run first; until then the view fields stay
 * null. Follow-state changes arrive through updateGuardState, which posts its work to the
 * presenter's Handler and may schedule a one-time follow guide dialog 1500 ms later. onClick
 * routes taps by view id to the host card, follow, fan-group board and share actions. destroy
 * drops any Handler work still pending.
 */
package com.torrovex.video.chat.presenter.host;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.fansTag.WelviLioGuideBoard;
import com.app.user.follow.manager.FollowRemindManager;
import com.app.user.follow.view.FollowGuideDialog;
import com.app.user.view.RollingTextView;
import com.app.user.view.RoundImageView;
import com.app.util.CloudConfigDefine;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.PressAlphaImageView;
import com.torrovex.video.chat.presenter.common.LiveType;

import analytics.event.EventReporter;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import app.live.user.dialog.AnchorDialogParams;
import app.fans.FansReporter;
import app.live.leaderboard.LeaderBoardHelper;
import app.live.official.model.OfficialLiveRoom;
import app.live.chat.ui.ChatRoomView;
import app.live.chat.ui.message.ChatMessageFormatter;
import app.context.AppState;
import app.net.callback.DensityUtil;

/**
 * Acts as its own click listener, so every clickable header view registers this one instance and
 * onClick tells them apart by id.
 */
public class LiveHostPresenter implements ILiveHostPresenter, android.view.View.OnClickListener {

    public View hostRootView;
    public View hostView;
    public RoundImageView  avatarView;
    public ImageView officialIcon;
    public RollingTextView friendCountView;
    public TextView nicknameView;
    public PressAlphaImageView inviteButton;
    public TextView shopAttentionView;
    public PressAlphaImageView welviLioButton;
    public TextView inviteTextView;

    /**
     * Set by attach; every refresh, click handler and posted runnable reads the room through this
     * field, directly or via getRoomContext.
     */
    public ChatRoomView roomContext;
    /**
     * Stays WATCH_LIVE until attach copies the room's real type, so visibility rules computed
     * before attach use the watch-live rules.
     */
    public LiveType liveType = LiveType.WATCH_LIVE;
    public FollowGuideDialog followGuideDialog;
    /**
     * Created along with the presenter, so posted runnables run on the looper of the thread that
     * constructed it.
     */
    public Handler handler = new Handler();
    /**
     * Checked before the follow guide is scheduled and again inside the delayed runnable; it
     * becomes true only after a guide dialog is shown.
     */
    public boolean guideShown = false;

    public WelviLioGuideBoard welviLioBoard;

    @Override
    public Dialog getDialog() {
        // Null until showFollowGuide has created a guide dialog.
        if(followGuideDialog != null)
            return followGuideDialog.getDialog();
        return null;
    }

    @Override
    public boolean isLiveStarted() {
        // Reports whether the follow guide dialog is on screen; false before any guide was
        // created.
        if(followGuideDialog != null)
            return followGuideDialog.isShowing();
        return false;
    }

    @Override
    public boolean attach(@NonNull View rootView, @NonNull ChatRoomView roomContext) {
        // Both fields must be set before initViews, which reads hostRootView and liveType, and
        // before initHostInfo, which needs roomContext.
        hostRootView = rootView;
        this.roomContext = roomContext;
        liveType = roomContext.getLiveType();

        initViews();
        initHostInfo();

        // The result is false on every call, whatever the views found.
        return false;
    }

    @Override
    public void refreshHeader() {
        refreshHostInfo();
    }

    @Override
    public void destroy() {
        // Passing null removes every pending runnable, including a scheduled follow guide, so none
        // fires after teardown; an already shown dialog is not dismissed here.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void hideBottomBar() {
        PostALGDataUtil.postLmFunction(1732);
        // Posts an analytics code and then opens the fan-group guide board, with an empty string
        // as its source.
        this.showToast("");
    }

    @Override
    public View getPrimaryView() {
        return nicknameView;
    }

    @Override
    public View getBottomView() {
        return hostView;
    }

    public final void initViews() {
        // A missing root or container ends binding quietly and leaves every view field null; later
        // methods depend on their own null checks.
        if (hostRootView == null) {
            return;
        }
        hostView = hostRootView.findViewById(R.id.liveHostView);
        if (hostView == null) {
            return;
        }
        hostView.setOnClickListener(this);

        avatarView = (RoundImageView) hostView.findViewById(R.id.img_user_head);
        avatarView.setOnClickListener(this);
        officialIcon = (ImageView) hostView.findViewById(R.id.official_icon);
        friendCountView = (RollingTextView) hostView.findViewById(R.id.friend_count);
        nicknameView = (TextView) hostView.findViewById(R.id.anchor_nickname);
        inviteButton = (PressAlphaImageView) hostView.findViewById(R.id.img_invite);
        inviteButton.setOnClickListener(this);
        shopAttentionView = (TextView)hostRootView.findViewById(R.id.text_shop_anchor_attention);
        shopAttentionView.setOnClickListener(this);
        welviLioButton = (PressAlphaImageView) hostView.findViewById(R.id.img_welvilio);
        welviLioButton.setOnClickListener(this);

        inviteTextView = (TextView) hostView.findViewById(R.id.txt_invite);
        inviteTextView.setOnClickListener(this);
        // Example: in UP_LIVE with live invite enabled and a non-partner build, the follow button
        // hides and the invite text shows.
        if (liveType == LiveType.UP_LIVE) {
            inviteButton.setVisibility(View.GONE);
            if (LVConfigManager.configEnable.is_support_live_invite && !CommonsSDK.isPartnerBuild()) {
                inviteTextView.setVisibility(View.VISIBLE);
            } else {
                inviteTextView.setVisibility(View.GONE);
            }
        } else {
            inviteTextView.setVisibility(View.GONE);
        }

        // Runs after the live-type block, so in shop mode the invite text is hidden again even
        // when the block above showed it.
        if (LVConfigManager.configEnable.is_shop) {
            friendCountView.setVisibility(View.GONE);
            inviteTextView.setVisibility(View.GONE);
        }

        // Only watch and audio-watch rooms with fan groups keep the follow and fan-group buttons;
        // every other case keeps the shop-attention view instead.
        if ((liveType == LiveType.WATCH_LIVE || liveType == LiveType.AUDIO_WATCH_LIVE) && LVConfigManager.configEnable.is_support_fan_group) {
            shopAttentionView.setVisibility(View.GONE);
        } else {
            inviteButton.setVisibility(View.GONE);
            welviLioButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String from){
        if (roomContext == null) {
            return;
        }
        VideoDataInfo videoInfo = roomContext.getVideoInfo();
        if (videoInfo == null) {
            return;
        }

        final String userid = roomContext.getLiveHostId();
        final String liveid = videoInfo.getVid();
        final String anchorName = roomContext.getLiveHostName();
        final String anchorImage = roomContext.getLiveHostImage();
        final boolean isBoZhu = roomContext.isBoZhu();
        final boolean isVCalling = roomContext.isVCalling();

        // The fan click is reported before any of the checks below, so it is counted even when no
        // board ends up shown.
        FansReporter.reportFansClick(userid, "1", "2", "0", "0");
        // Landscape rooms are switched out of landscape before the board opens.
        if(roomContext.isLandScreen()) {
            roomContext.onScreenSwitchClicked();
        }
        // Audio lives and logged-out users get no board.
        if (roomContext.isAudioLive()) {
            return;
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        // Any board still showing is dismissed first, so at most one board from this presenter is
        // visible.
        if (welviLioBoard != null && welviLioBoard.isShowing()) {
            welviLioBoard.dismiss();
        }
        welviLioBoard = WelviLioGuideBoard.create(roomContext.getActivity(), userid, anchorImage, anchorName, liveid, from);
        welviLioBoard.setLeaveWarningEnabled(roomContext.isVCalling());
        welviLioBoard.setGuideListener(new WelviLioGuideBoard.GuideActionListener() {
            @Override
            public void onJoinClick() {
                // Joining sets hasNoLayer(true) before opening the gift flow.
                getRoomContext(LiveHostPresenter.this).hasNoLayer(true);
                getRoomContext(LiveHostPresenter.this).onGiftClicked();
            }

            @Override
            public void openH5Dialog(String url, boolean isFull, boolean isAppendParams) {
                if (isAppendParams) {
                    // The flags appended here were captured when the board opened, not read again
                    // when the link is tapped.
                    url = LeaderBoardHelper.appendJumpParam(url, isBoZhu, isVCalling);
                }
                if (isFull) {
                    getRoomContext(LiveHostPresenter.this).showH5FullScreen(url, true);
                } else {
                    getRoomContext(LiveHostPresenter.this).openH5Dialog(url, true, false);
                }
            }
        });
        welviLioBoard.show();
    }

    public final void initHostInfo() {
        // Initial binding and later refreshes share one path.
        refreshHostInfo();
    }

    public final void refreshHostInfo() {
        // Both the container and the room are required; background is set before avatar and name,
        // and videoDataInfo may be null.
        if (hostView == null || roomContext == null) {
            return;
        }
        VideoDataInfo videoDataInfo = roomContext.getVideoInfo();
        boolean officialLive = roomContext.isOfficialChannelLive();
        setBackgroundByOfficial(officialLive);
        updateHostAvatarAndName(officialLive, videoDataInfo);
    }

    public final void updateHostAvatarAndName(boolean isOfficial, VideoDataInfo infoData) {
        // The official branch shows a fixed icon and the program name; an empty program name
        // leaves the current nickname text in place.
        if (isOfficial) {
            //官方直播间
            avatarView.setLabelBitmap(null);
            avatarView.displayImage(R.drawable.official_live_icon);
            if (officialIcon != null) {
                officialIcon.setVisibility(View.GONE);
            }

            if (infoData != null) {
                String program_name = infoData.getProgramName();
                if (!TextUtils.isEmpty(program_name) && nicknameView != null) {
                    nicknameView.setText(program_name);
                }
            }

        } else {
            //普通用户直播间
            if (officialIcon != null) {
                officialIcon.setVisibility(View.GONE);
            }
            String image = roomContext.getLiveHostImage();
            // Stays empty when there is no video info, which skips the verified badge below.
            String virefied_image = "";
            if(infoData != null){
                virefied_image = infoData.getVerifiedImage();
            }
            String nick = roomContext.getLiveHostName();
            avatarView.setLabelBitmap(null);
            if (avatarView != null) {
                if(!TextUtils.isEmpty(virefied_image)){
                    avatarView.setVirefiedImg(virefied_image);
                }
                // Without a host image URL the default icon is shown; with one, the default icon
                // is the placeholder passed to loadImage.
                if(!TextUtils.isEmpty(image)) {
                    avatarView.loadImage(image, R.drawable.default_icon);
                } else {
                    avatarView.setImageResource(R.drawable.default_icon);
                }
            }
            // An empty host name leaves the previous nickname text unchanged.
            if (nicknameView != null && !TextUtils.isEmpty(nick)) {
                nicknameView.setText(nick);
            }
        }
    }

    @Override
    public void updateOfficialFollowState(OfficialLiveRoom room) {
        // Returns without change for a null room, a missing button, no room context, a finished
        // activity, or the host's own UP_LIVE room.
        if (room == null) {
            return;
        }
        if (inviteButton == null) {
            return;
        }
        if (roomContext == null) {
            return;
        }
        if (!roomContext.isActivityAlive()) {
            return;
        }
        if (liveType == LiveType.UP_LIVE) {
            return;
        }
        // Only status 1 counts as followed; every other value shows the add-follow icon.
        boolean isFollowed = room.getStatus() == 1;
        if (isFollowed) {
            // is followed
            inviteButton.setImageResource(R.drawable.official_followed);
            // Both branches apply the same is_support_live_follow visibility rule; only the icon
            // differs.
            if (LVConfigManager.configEnable.is_support_live_follow) {
                inviteButton.setVisibility(View.VISIBLE);
            } else {
                inviteButton.setVisibility(View.GONE);
            }
        } else {
            inviteButton.setImageResource(R.drawable.follow_add_icon);
            if (LVConfigManager.configEnable.is_support_live_follow) {
                inviteButton.setVisibility(View.VISIBLE);
            } else {
                inviteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateGuardState(final boolean followed, final boolean isShowGuide) {
        // The work is posted so it runs later on the Handler's looper; the activity check inside
        // covers the room being closed by then.
        if (roomContext == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                //prevent UI when activity has been destroyed
                if (!getRoomContext(LiveHostPresenter.this).isActivityAlive()) {
                    return;
                }
                VideoDataInfo videoInfo = getRoomContext(LiveHostPresenter.this).getVideoInfo();
                if (videoInfo == null) {
                    return;
                }

                // The room's followed flag is written only when it differs from the new value.
                if (getRoomContext(LiveHostPresenter.this).getFollowed() != followed) {
                    getRoomContext(LiveHostPresenter.this).updateFollowed(followed);
                }

                // The follow guide is offered only in video watch rooms when the viewer is not
                // following, the caller asked for it and the room has not disabled it.
                if (!followed && getLiveTypeOf(LiveHostPresenter.this) == LiveType.WATCH_LIVE && isShowGuide && !videoInfo.isFollowGuideDisabled()) {
                    showFollowGuide();
                }
                // Watch, audio-watch and, in shop mode, replay rooms refresh the fan-group entry
                // and then update one follow control before returning.
                if ((getLiveTypeOf(LiveHostPresenter.this) == LiveType.WATCH_LIVE || getLiveTypeOf(LiveHostPresenter.this) == LiveType.AUDIO_WATCH_LIVE ||
                        (LVConfigManager.configEnable.is_shop && getLiveTypeOf(LiveHostPresenter.this) == LiveType.REPLAY)) ) {// isreplay
                    forwardRefreshWelviLioEntry(LiveHostPresenter.this);
                    if (LVConfigManager.configEnable.is_shop) {
                        if (shopAttentionView != null) {
                            // The attention view shows only for an unfollowed host who is not the
                            // current user, so hosts never see a follow control for themselves.
                            if (!followed && !android.text.TextUtils.equals(videoInfo.getUserId(), UserSession.getInstance().getUserId())) {
                                shopAttentionView.setVisibility(View.VISIBLE);
                            } else {
                                shopAttentionView.setVisibility(View.GONE);
                            }
                            return;
                        }
                    } else {
                        // Example: WATCH_LIVE, not official, not followed, another user's room and
                        // live follow supported shows the add-follow icon and returns.
                        if (inviteButton != null && !getRoomContext(LiveHostPresenter.this).isOfficialChannelLive()) {
                            if (!followed && !android.text.TextUtils.equals(videoInfo.getUserId(), UserSession.getInstance().getUserId())) {
                                inviteButton.setImageResource(R.drawable.follow_add_icon);
                                if (LVConfigManager.configEnable.is_support_live_follow) {
                                    inviteButton.setVisibility(View.VISIBLE);
                                } else {
                                    inviteButton.setVisibility(View.GONE);
                                }
                            } else {
                                inviteButton.setVisibility(View.GONE);
                            }
                            return;
                        }
                    }

                }
                // Reached only for other live types, or when the targeted follow view is null, or
                // (outside shop mode) in an official room.
                if (getRoomContext(LiveHostPresenter.this) != null) {
                    getRoomContext(LiveHostPresenter.this).setOfficialFollowViewVisible(!followed);
                }
            }
        });
    }

    /**
     * Static bridge that lets the anonymous runnable refresh the fan-group entry.
     */
    public static void forwardRefreshWelviLioEntry(LiveHostPresenter presenter) {
        presenter.updateWelviLioEntry();
    }

    @Override
    public void onFollowClick() {
        // A follow tap here only refreshes the count line.
        updateHeadCount();
    }

    public final void updateHeadCount() {
        VideoDataInfo videoData = roomContext.getVideoInfo();
        if (videoData == null || friendCountView == null) {
            return;
        }
        if (roomContext == null) {
            return;
        }
        // Non-short rooms show the hot value when the live is hot, otherwise the audience count;
        // short videos show a formatted view count.
        if (liveType != LiveType.SHORT) {
            if (videoData.isHotLive()) {
                Drawable drawable = AppState.getApplication().getResources().getDrawable(R.drawable.video_hot_icon);
                int bds = DensityUtil.dp2px(10.0f);
                // setCompoundDrawables uses the drawable's bounds, so the icon is sized to a 10 dp
                // square before it is attached.
                drawable.setBounds(0,0,bds,bds);
                friendCountView.setCompoundDrawables(drawable,null,null,null);
                friendCountView.setTextNumWithAnim(videoData.getHotValue());
            } else {
                int creatorCount = roomContext.getHeadCount();
                // A count of zero or less leaves the earlier text and icon as they were.
                if (creatorCount > 0) {
                    Drawable drawable = AppState.getApplication().getResources().getDrawable(R.drawable.live_people_ico);
                    int bds = DensityUtil.dp2px(10.0f);
                    drawable.setBounds(0,0,bds,bds);
                    friendCountView.setCompoundDrawables(drawable,null,null,null);
                    friendCountView.setText(ChatMessageFormatter.formatShortNumber(creatorCount));
                }
            }
        } else {
            int creatorCount = roomContext.getHeadCount();
            friendCountView.setText(AppState.getApplication().getResources().getString(R.string.short_video_view_count, ChatMessageFormatter.formatShortNumber(creatorCount)));
        }
    }

    public void setBackgroundByOfficial(boolean isOfficial) {
        if (roomContext == null || hostView == null) {
            return;
        }
        // The official room gets its own header background; every other room gets the common one.
        hostView.setBackgroundResource(isOfficial ? R.drawable.item_host_bg_official : R.drawable.item_host_bg_common);
    }

    /**
     * Gates are checked in order; any one failing means no guide is scheduled, and state that can
     * change during the delay is checked again in the runnable.
     */
    public void showFollowGuide() {
        if (roomContext == null) {
            return;
        }
        if (roomContext.isNewUser()) { // 新用户不展示
            return;
        }
        if (roomContext.getCheckInResult()) { // 展示了签到，不再展示关注
            return;
        }
        if (!CloudConfigDefine.isFollowMessageGuide()) {
            return;
        }
        if (!AppPreferences.initInstance(AppState.getApplication()).isFollowGuideLive()) { // 关注气泡只展示一次
            return;
        }
        if (FollowRemindManager.getInstance().isShowing()) {
            return;
        }
        if (LiveHostPresenter.this.guideShown) {
            return;
        }
        // Runs after 1500 ms, by which point the follow button should be laid out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LiveHostPresenter.this.guideShown) {
                    return;
                }
                // The room must still be added, the viewer still unfollowed and the follow button
                // visible, attached to a window and on screen, because the guide is anchored to
                // it.
                if (!getRoomContext(LiveHostPresenter.this).isAdded()) {
                    return;
                }
                boolean isFollowed = getRoomContext(LiveHostPresenter.this).getFollowed();
                VideoDataInfo videoInfo = getRoomContext(LiveHostPresenter.this).getVideoInfo();
                if (isFollowed || videoInfo == null) {
                    return;
                }
                if (LiveHostPresenter.this.inviteButton == null) {
                    return;
                }
                if (LiveHostPresenter.this.inviteButton.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (LiveHostPresenter.this.inviteButton.getWindowToken() == null) {
                    return;
                }
                if (ChatMessageFormatter.isViewOffScreen(LiveHostPresenter.this.inviteButton)) {
                    return;
                }
                int[] locations = new int[2];
                LiveHostPresenter.this.inviteButton.getLocationOnScreen(locations);
                if (locations[0] == 0) {
                    // button not positioned on screen yet
                    return;
                }
                // The button's x position is passed so the guide dialog can align with it; tapping
                // the guide follows through the room.
                followGuideDialog = new FollowGuideDialog(getRoomContext(LiveHostPresenter.this).getActivity(), videoInfo, locations[0], new FollowGuideDialog.GuideClickListener() {
                    @Override
                    public void onClick() {
                        getRoomContext(LiveHostPresenter.this).onFollowClicked();
                    }
                });
                followGuideDialog.show();

                // Clearing the preference keeps the guide from showing again on later visits, and
                // guideShown stops repeats in this presenter.
                AppPreferences.initInstance(AppState.getApplication()).hideFollowGuideLive();
                LiveHostPresenter.this.guideShown = true;

            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar and the whole header open the host card; the follow button and the
        // shop-attention view both follow.
        if (id == R.id.img_user_head || id == R.id.liveHostView) {
            handleHostClick();
        } else if (id == R.id.img_invite || id == R.id.text_shop_anchor_attention) {
            onFollowButtonClicked();
        } else if (id == R.id.img_welvilio) {
            // "1" is passed as the board's source when the fan-group button is tapped.
            showToast("1");
        } else if (id == R.id.txt_invite) {
            shareLive();
        }
    }

    /**
     * The action depends on the live type; official rooms in UP_LIVE, watch and audio-watch modes
     * fetch the official list and return before any reporting.
     */
    public final void handleHostClick() {
        if (roomContext == null) {
            return;
        }
        VideoDataInfo videoInfo = roomContext.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        boolean officialChannelLive = roomContext.isOfficialChannelLive();
        String liveHostId = roomContext.getLiveHostId();
        boolean unionBeam = roomContext.isUnionBeam();
        if (liveType == LiveType.AUDIO_UP_LIVE) {
            roomContext.showHostAnchorDialog();
            // The personal-card report passes 1 when the room is not a union beam and 2 when it
            // is.
            EventReporter.reportPersonalCard(liveHostId, !unionBeam ? 1 : 2, 1, 1);
            PostALGDataUtil.postLmFunction(1601);
        } else if (liveType == LiveType.UP_LIVE) {
            if (officialChannelLive) {
                // The official channel id is turned into a string by concatenation with an empty
                // string.
                roomContext.fetchOfficialListInfo("" + videoInfo.getOfficialChannelId(), true, false);
                return;
            }
            // In the host's own room the anchor dialog is opened for the logged-in user's id.
            roomContext.showAnchorDialog(AnchorDialogParams.fromUserId(UserSession.getInstance().getUserId()));
            PostALGDataUtil.postLmFunction(1601);
        } else if (liveType == LiveType.AUDIO_WATCH_LIVE || liveType == LiveType.WATCH_LIVE) {
            if (officialChannelLive) {
                roomContext.fetchOfficialListInfo("" + videoInfo.getOfficialChannelId(), true, false);
                return;
            }
            roomContext.showHostAnchorDialog();
            EventReporter.reportPersonalCard(liveHostId, !unionBeam ? 1 : 2, 1,1);
            PostALGDataUtil.postLmFunction(1701);
        } else if (liveType == LiveType.SHORT) {
            roomContext.report_kewl_video_action(1); //点击小视频主播
            roomContext.showHostAnchorDialog();
        } else {
            roomContext.showHostAnchorDialog();
        }
    }

    public final void onFollowButtonClicked() {
        if (roomContext == null) {
            return;
        }
        // Only WATCH_LIVE official rooms subscribe to the channel; other live types use the normal
        // follow even in official rooms.
        final boolean isOfficial = roomContext.isOfficialChannelLive();
        if (liveType == LiveType.WATCH_LIVE) {
            if (isOfficial) {
                roomContext.subscribeOfficialChannel();
            } else {
                roomContext.onFollowClicked();
            }
        } else {
            roomContext.onFollowClicked();
        }
    }

    /**
     * The fan-group button shows only in non-official rooms where the viewer follows a host other
     * than themselves and fan groups are enabled.
     */
    public final void updateWelviLioEntry() {
        if (welviLioButton == null || roomContext == null) {
            return;
        }
        VideoDataInfo videoInfo = roomContext.getVideoInfo();
        if(videoInfo == null) {
            return;
        }
        // Audio lives return without touching the button, so it keeps the visibility initViews
        // gave it.
        if (roomContext.isAudioLive()) {
            return;
        }

        boolean isOfficialLive = roomContext.isOfficialChannelLive();
        boolean isFollowed = roomContext.getFollowed();
        if (!isOfficialLive) {
            if (isFollowed && !android.text.TextUtils.equals(videoInfo.getUserId(), UserSession.getInstance().getUserId()) && LVConfigManager.configEnable.is_support_fan_group ) {
                welviLioButton.setVisibility(View.VISIBLE);
            } else {
                welviLioButton.setVisibility(View.GONE);
            }
        } else {
            welviLioButton.setVisibility(View.GONE);
        }
    }

    public final void shareLive() {
        if (roomContext == null) {
            return;
        }
        // Sharing goes through the room, then an analytics code is posted.
        roomContext.onShareClicked();
        PostALGDataUtil.postLmFunction(1602);
    }

    /**
     * Static accessors give the anonymous classes above access to presenter state.
     */
    public static boolean isGuideShown(LiveHostPresenter presenter) {
        return presenter.guideShown;
    }

    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setGuideShown(LiveHostPresenter presenter, boolean shown) {
        presenter.guideShown = shown;
        return shown;
    }

    public static ChatRoomView getRoomContext(LiveHostPresenter presenter) {
        return presenter.roomContext;
    }

    public static LiveType getLiveTypeOf(LiveHostPresenter presenter) {
        return presenter.liveType;
    }

}
