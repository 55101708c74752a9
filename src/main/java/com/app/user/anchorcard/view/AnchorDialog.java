/*
 * Builds and drives a bottom-anchored card dialog that shows a user's profile, stats, badges and
 * follow, chat and report actions, either in a live room or elsewhere. The constructor creates the
 * window and binds every view; the caller then passes AnchorDialogParams to getAnchorDialog, which
 * copies the config into fields and runs initData. initData works out how the viewer relates to
 * the card user and the room, fills the views from any account it already has, starts the
 * asynchronous profile and group queries, and builds the AnchorDialogController. The profile
 * callback replaces accountInfo with the server copy, sets the dialog type again with extra role
 * flags (this drives reportState and the report/manage control), and refreshes every view and the
 * bottom bar. Most click handlers go through the shared debounce checks, and dismissing the dialog
 * releases listeners, animations and helper objects.
 */
package com.app.user.anchorcard.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.Group;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.contribution.TopContributionAct;
import com.app.letter.data.UserInfo;
import com.app.letter.message.UserInGroupListMessage;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.KingdomListActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.KingDomBadView;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.user.BaseAnchorAct;
import com.app.user.FavorActivity;
import com.app.user.LevelActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.account.BasicUserInfo;
import com.app.user.bag.view.LevelHeadView;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.hostTag.HostTagControl;
import com.app.user.hostTag.HostTagListDialog;
import com.app.user.hostTag.HostTagView;
import com.app.user.hostTag.model.TagModel;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.view.GenderAgeView;
import com.app.user.view.RoundImageView;
import com.app.user.vip.VipActivity;
import com.app.user.viplevel.VipLevelView;
import com.app.util.ClassLevelUtil;
import com.app.util.HomeUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UIUtil;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FlashNameLayout;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.dailytask.DailyTaskEvent;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import com.app.game.rendabex.PkSupportUtils;
import app.group.GroupApi;
import app.home.request.NetworkToastHelper;
import app.anchor.dialog.AnchorCardHeader;
import app.anchor.dialog.AnchorDialogController;
import app.message.request.SendMessageRequest;
import app.live.user.dialog.AnchorDialogParams;
import app.user.session.UserSession;
import app.config.AppDiagnostics;
import app.config.PayUrlUtils;
import app.dialog.ManagedDialog;
import app.chatroom.LiveStatistics;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

public class AnchorDialog extends AnchorBaseDialog implements View.OnClickListener {
    /**
     * Both signature colours are read once from application resources when the class loads;
     * updateSignature picks one according to the account's showFont value.
     */
    public static final int signNormalColor = AppState.getApplication().getResources().getColor(R.color.color_anchor_sign_normal);
    public static final int signHighlightColor = AppState.getApplication().getResources().getColor(R.color.color_anchor_sign_highlevel);
    public TextView signatureView;
    public TextView fansNumView;
    public TextView newFansNumView;
    public TextView followerNumView;
    public TextView sendNumView;
    public TextView diamondNumView;
    public View fansView;
    public View fansLayout;
    public View followerView;
    public View sendView;
    public View diamondView;
    public LinearLayout tagListLayout;
    public LinearLayout tagList;
    public TextView tagAddView;
    public AnchorDialogBottomView bottomView;
    public ProgressBar progressBar;
    /**
     * Last type passed to updateDialogType. initController hands the current value to the
     * controller once; later changes made by the profile callback are not pushed to a controller
     * that already exists.
     */
    public AnchorBaseDialog.AnchorDialogType dialogType;
    public AnchorDialogQueryManager queryManager;
    public AnchorDialogController controller;
    public AnchorCardHeader cardHeader;
    public AnchorBaseDialog.OnAnchorDialogListener anchorDialogListener;
    public AnchorBaseDialog.OnLiveRoomCallBack liveRoomCallBack;
    public AccountInfo accountInfo;
    public String videoId;
    public String uid;
    public String userName;
    public LevelHeadView headView;
    public String userFace;
    public View headerBg;
    public String extraInfo;
    public Group addressGroup;
    public String hostId;
    public TextView addressView;
    public boolean inLiveRoom;
    public LowMemImageView reportImageView;
    public boolean isMyRoom;
    public TextView reportView;
    public boolean isHost;
    public boolean isMe;
    public boolean isAdmin;
    public FlashNameLayout nameLayout;
    public boolean isSuperAdmin;
    public TextView otherAppView;
    public boolean sendMsgByListener;
    public TextView shortIdView;
    /**
     * Passed through unchanged to the controller's manage dialog when the report/manage control is
     * clicked in a manage state.
     */
    public int reportSource;
    public View pkView;
    public VideoDataInfo videoDataInfo;
    public ViewFlipper levelFlipper;
    public GenderAgeView genderAgeView;
    public String pkVid;
    public VipLevelView vipLevelView;
    public ImageView vipImageView;
    public View levelLayout;
    /**
     * Stays null until queryGroups posts its result, and becomes an empty list on any failure. So
     * null means the query is still pending, and onFamilyBadgeClick does nothing for another
     * user's card while it is null.
     */
    public List<GroupDetailBo> groupList;
    public TextView levelView;
    public View classLevelLayout;
    public ImageView classImageView;
    public TextView classNameView;
    public KingDomBadView familyBadgeView;
    /**
     * Timestamp of the last accepted click, shared by canClick and canClickWithWarning so both
     * debounce against the same clock.
     */
    public long lastClickTime;
    public ViewGroup blackRoot;
    public TextView blackNameView;
    public RoundImageView blackLogoView;
    public boolean showSayHi;
    /**
     * Obtained in initDialog; queryGroups posts its network result through it before writing
     * groupList.
     */
    public Handler handler = null;
    /**
     * Set from the profile's ship value when the profile loads, then copied into accountInfo and
     * the bottom view.
     */
    public volatile boolean isFollow = false;
    public boolean isVcall = false;
    /**
     * nameClickCount and firstNameClickTime make up the tap window used by the name click
     * listener.
     */
    public int nameClickCount = 0;
    public long firstNameClickTime = 0L;
    /**
     * Becomes true only in the profile success callback; updateReportView keeps the report/manage
     * control hidden until then.
     */
    public boolean isProfileLoaded = false;
    public boolean isShowOff = false;
    /**
     * Decides in the profile callback whether pkView is shown; the value is computed in initData.
     */
    public boolean isPkEnabled = false;
    /**
     * Taken from params. When false, updateDialogType forces reportState to 0, and canClick and
     * canClickWithWarning refuse every click.
     */
    public boolean isOperable = true;
    // 0: hidden, 1: report, 2 and 3: manage
    public int reportState = 0;
    /**
     * Either the full screen width or 375dp in pixels. It is computed in initDialog before
     * initViews, which uses it to cap the address width.
     */
    public int dialogWidth = 0;
    /**
     * Stays -1 until getAnchorDialog copies the form type from params; initController then passes
     * it to the controller.
     */
    public int formType = -1;

    /**
     * Builds the window and binds all views at once. Data arrives later through getAnchorDialog,
     * which must be called before the dialog is shown.
     */
    public AnchorDialog(Activity mCtx) {
        this.mCtx = mCtx;
        initDialog();
    }

    /**
     * Forwards to the listener when there is one; with no listener the click has no effect here.
     */
    public final void onClickWelviLio() {
        AnchorBaseDialog.OnAnchorDialogListener listener = this.anchorDialogListener;
        if (listener != null) {
            listener.onClickWelviLio();
        }
    }

    /**
     * Builds a fresh VideoDataInfo, points it at pkVid, refreshes it and starts the player. The
     * current dialog is left open.
     */
    public final void openPkVideo() {
        VideoDataInfo info = new VideoDataInfo("");
        info.proxy.access_vid(this.pkVid, 2);
        info.refresh();
        LiveVideoPlayerFragment.startWatchVideoWithWrapper(this.mCtx, info, null, null, 2);
    }

    /**
     * Adjusts only the local follower count by one, with no server call. For example, 10 becomes
     * 11 after a follow and 9 after an unfollow.
     */
    public final void updateFansNum(boolean add) {
        if (add) {
            this.accountInfo.followerCount++;
        } else {
            this.accountInfo.followerCount--;
        }
        // Writes the plain number, whereas updateAccountUI formats the same count with
        // followNumFormat.
        this.fansNumView.setText(String.valueOf(this.accountInfo.followerCount));
    }

    /**
     * Starts three independent loads: card style (dark mode only), the group list, and the account
     * profile whose callback reclassifies and redraws the card.
     */
    public final void loadProfile() {
        loadCardStyle();
        queryGroups();
        this.queryManager.getAccountProfile(this.uid, new AnchorDialogQueryManager.UserInfoCallBack() {
            @Override
            public void error() {
                NetworkToastHelper.showNetworkError("AnchorDialog", "1");
            }

            @Override
            public void success(Object obj) {
                // Only an AnchorFriend result is handled; any other result type is ignored without
                // a toast.
                if (obj instanceof AnchorFriend) {
                    AnchorFriend anchorFriend = (AnchorFriend) obj;
                    if (anchorFriend.accountInfo != null) {
                        isProfileLoaded = true;
                        accountInfo = anchorFriend.accountInfo;
                        // The ship, status, level, score and count fields are compared against
                        // fixed values to get booleans. The role branch below uses the level and
                        // count flags, and all of them are passed to the controller.
                        isShowOff = accountInfo.isShowOff == 1;
                        isFollow = anchorFriend.ship == 1;
                        accountInfo.isFollow = isFollow;
                        boolean statusFlag = anchorFriend.status == 257;
                        boolean levelFlag = anchorFriend.level == 1;
                        boolean scoreFlag = anchorFriend.score == 1;
                        boolean countFlag = anchorFriend.count == 1;
                        // Recomputed against the uid of the fetched profile rather than the uid
                        // from params.
                        isMe = TextUtils.equals(UserSession.getInstance().getUserId(), accountInfo.uid);
                        if (isMe) {
                            // For the viewer's own card, the fetched profile takes its login type
                            // and last-login info from the session account before it is written
                            // back to the session. This keeps those session fields from being
                            // replaced by the fetched values.
                            accountInfo.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                            accountInfo.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                            accountInfo.setLastLoginInfo(UserSession.getInstance().getCurrentAccount().getLastLoginInfo());
                            UserSession.getInstance().updateAccount(accountInfo);
                            setDialogType(AnchorBaseDialog.AnchorDialogType.ME);
                        } else if (isMyRoom) {
                            setDialogType(AnchorBaseDialog.AnchorDialogType.BOZHU);
                        } else if (isAdmin | isSuperAdmin) {
                            if (levelFlag | countFlag) {
                                updateDialogType(AnchorBaseDialog.AnchorDialogType.ADMIN, AnchorBaseDialog.AnchorDialogType.ADMIN);
                            } else if (isHost) {
                                updateDialogType(AnchorBaseDialog.AnchorDialogType.ADMIN, AnchorBaseDialog.AnchorDialogType.BOZHU);
                            } else {
                                updateDialogType(AnchorBaseDialog.AnchorDialogType.ADMIN, AnchorBaseDialog.AnchorDialogType.AUDIENCE);
                            }
                        } else {
                            setDialogType(AnchorBaseDialog.AnchorDialogType.AUDIENCE);
                        }
                        // The controller can still be null if this callback runs before
                        // initController, because initData calls loadProfile first.
                        if (controller != null) {
                            controller.setRoomInfo(isHost, levelFlag, countFlag, isSuperAdmin, scoreFlag, statusFlag, userName, accountInfo, extraInfo);
                        }
                        // Redraws every account-driven view from the fetched profile.
                        setAccountInfo(accountInfo);
                        bottomView.setShowOff(isShowOff);
                        bottomView.setFollow(isFollow);
                        bottomView.setAccountInfo(accountInfo);
                        if (pkView != null) {
                            // The PK entry appears only when both isPkEnabled and isShowOff are
                            // true; otherwise it is hidden.
                            pkView.setVisibility(!isPkEnabled || !isShowOff ? View.GONE : View.VISIBLE);
                        }
                        // Draws the host tags that came with the profile. refreshHostTags fetches
                        // them again later after an edit.
                        showHostTags(accountInfo.tags);
                        bottomView.updateLayout();
                    } else {
                        NetworkToastHelper.showNetworkError("AnchorDialog", "0");
                    }
                }
            }
        });
    }

    /**
     * Sets up window style, size and listeners, then binds the views. initViews has to run after
     * setContentView so its findViewById calls find the layout.
     */
    public final void initDialog() {
        this.handler = AppDiagnostics.getBaseHandlerForContext(this.mCtx);
        this.mDialog = new ManagedDialog(this.mCtx, R.style.anchorDialognew);
        this.mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.mDialog.getWindow();
        // Anchors the card to the bottom centre with no decor padding, using the dialog's own
        // enter and exit animation.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        this.mDialog.setCanceledOnTouchOutside(true);
        // Full-width devices get a match-parent width with wrap-content height. Otherwise the card
        // is 375dp wide with match-parent height.
        this.dialogWidth = DensityUtil.isFullWidth() ? DensityUtil.getScreenWidth() : DensityUtil.dpToPx(375.0f);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DensityUtil.isFullWidth() ? WindowManager.LayoutParams.MATCH_PARENT : DensityUtil.dpToPx(375.0f);
        attributes.height = DensityUtil.isFullWidth() ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
        // Applies the edited attributes to the window straight away.
        this.mDialog.onWindowAttributesChanged(attributes);
        this.mDialog.setContentView(R.layout.dialog_anchor_type_new);
        // Notifies the listener before release() runs, because release clears
        // anchorDialogListener.
        this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (anchorDialogListener != null) {
                    anchorDialogListener.onDismiss();
                }
                AnchorDialog.this.release();
            }
        });
        this.mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (anchorDialogListener != null) {
                    anchorDialogListener.onShow();
                }
            }
        });
        // Must come last, since initViews relies on the content view and on dialogWidth set above.
        initViews();
    }

    /**
     * In dark mode only, the header gets the uid and hostId before it loads its style.
     */
    public final void loadCardStyle() {
        if (CalvaTraCommonFlavor.isDarkMode()) {
            this.cardHeader.setRoomInfo(this.uid, this.hostId);
            this.cardHeader.loadCardStyle();
        }
    }

    /**
     * The controller's action callback closes this dialog. The setters push the vcall flag, video
     * info, room callback and form type that were current when this runs.
     */
    public final void initController() {
        this.controller = new AnchorDialogController(this.mCtx, this.uid, this.hostId, this.videoId, this.dialogType, new AnchorDialogController.ActionCallback() {
            @Override
            public void onAction() {
                AnchorDialog.this.dismiss();
            }
        });
        this.controller.setVcallFlag(this.isVcall);
        this.controller.setVideoInfo(this.videoDataInfo);
        this.controller.setLiveRoomCallBack(this.liveRoomCallBack);
        this.controller.setFormType(this.formType);
    }

    /**
     * Runs only for a host card with show-off on. It fetches the host's top three tags and redraws
     * them, and is triggered after the tag list dialog reports a change.
     */
    public final void refreshHostTags() {
        if (this.isHost && this.isShowOff) {
            HostTagControl.getInstance().getHostTagTopThreeList(this.hostId, new HostTagControl.HostTagTopCallBcak() {
                @Override
                public void haveTop(boolean z, ArrayList<TagModel> arrayList) {
                    showHostTags(arrayList);
                }
            });
        }
    }

    /**
     * Classifies the viewer from ids alone, before the profile arrives. The reportState set here
     * stays hidden because isProfileLoaded is still false.
     */
    public final void initData() {
        this.isMe = TextUtils.equals(UserSession.getInstance().getUserId(), this.uid);
        this.isMyRoom = TextUtils.equals(this.hostId, UserSession.getInstance().getUserId());
        this.isHost = TextUtils.equals(this.hostId, this.uid);
        // All four must hold: a vcall, a non-empty pkVid, PkSupportUtils.isNotPkLiveSupport() returning
        // true, and a room that is not the viewer's own.
        this.isPkEnabled = this.isVcall && !TextUtils.isEmpty(this.pkVid) && PkSupportUtils.isNotPkLiveSupport() && !this.isMyRoom;
        // Precedence is own card, then own room, then admin, then audience; superadmin is not
        // considered until the profile callback.
        if (this.isMe) {
            setDialogType(AnchorBaseDialog.AnchorDialogType.ME);
            // Inside a live room the viewer's own card shows the session account immediately
            // instead of waiting for the profile.
            if (this.liveRoomCallBack != null) {
                this.accountInfo = UserSession.getInstance().getCurrentAccount();
                this.isShowOff = this.accountInfo.isShowOff == 1;
            }
        } else if (this.isMyRoom) {
            setDialogType(AnchorBaseDialog.AnchorDialogType.BOZHU);
        } else if (this.isAdmin) {
            setDialogType(AnchorBaseDialog.AnchorDialogType.ADMIN);
        } else {
            setDialogType(AnchorBaseDialog.AnchorDialogType.AUDIENCE);
        }
        // For the host's card the host account from the room callback replaces accountInfo. It can
        // be null, and it also replaces the session account when the viewer is the host.
        if (this.isHost) {
            AnchorBaseDialog.OnLiveRoomCallBack callBack = this.liveRoomCallBack;
            if (callBack != null) {
                AccountInfo hostAccountInfo = callBack.getHostAccountInfo();
                this.accountInfo = hostAccountInfo;
                if (hostAccountInfo != null) {
                    this.isShowOff = hostAccountInfo.isShowOff == 1;
                }
            }
        }
        // Order matters: params-based name and avatar first, then account views (skipped when
        // accountInfo is null), then the async loads, then the controller, which reads dialogType
        // as set above.
        initBaseUI();
        updateAccountUI();
        loadProfile();
        initController();
    }

    /**
     * Binds views and click targets. Most are routed to onClick; the name, the optional PK view
     * and the bottom bar use their own listeners.
     */
    public final void initViews() {
        this.reportImageView = (LowMemImageView) this.mDialog.findViewById(R.id.img_report_manage);
        this.reportImageView.setOnClickListener(this);
        this.reportView = (TextView) this.mDialog.findViewById(R.id.txt_report_manage);
        this.reportView.setOnClickListener(this);
        this.addressGroup = (Group) this.mDialog.findViewById(R.id.group_address);
        this.addressGroup.setOnClickListener(this);
        this.addressView = (TextView) this.mDialog.findViewById(R.id.txt_location);
        // Half the dialog width minus 80dp. For example, a 1080 px wide dialog at density 3 gives
        // 540 − 240 = 300 px.
        this.addressView.setMaxWidth((this.dialogWidth / 2) - DensityUtil.dpToPx(80.0f));
        // Shop configuration hides the address text; updateLocation applies the same rule to the
        // whole address group.
        if (LVConfigManager.configEnable.is_shop) {
            this.addressView.setVisibility(View.GONE);
        } else {
            this.addressView.setVisibility(View.VISIBLE);
        }
        this.headerBg = this.mDialog.findViewById(R.id.bg_header);
        this.headerBg.setOnClickListener(this);
        this.genderAgeView = (GenderAgeView) this.mDialog.findViewById(R.id.view_gender_age);
        this.vipLevelView = (VipLevelView) this.mDialog.findViewById(R.id.vip_level_tv);
        this.vipLevelView.setOnClickListener(this);
        this.headView = (LevelHeadView) this.mDialog.findViewById(R.id.layout_head);
        this.headView.setOnClickListener(this);
        this.signatureView = (TextView) this.mDialog.findViewById(R.id.user_personality_signature);
        this.signatureView.setOnClickListener(this);
        this.nameLayout = (FlashNameLayout) this.mDialog.findViewById(R.id.user_name);
        // The name is drawn bold at text size 18, with a maximum width of 260 passed to
        // FlashNameLayout.
        this.nameLayout.getTextView().setTextSize(18.0f);
        this.nameLayout.setMaxWidth(260);
        this.nameLayout.getTextView().setTypeface(null, Typeface.BOLD);
        // Tapping the name five times within five seconds copies the user's ids
        this.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap starts the window with a count of 1. Taps within 5000 ms add one
                // each, and the fifth copies and resets.
                if (firstNameClickTime == 0L) {
                    firstNameClickTime = System.currentTimeMillis();
                    nameClickCount++;
                } else if (System.currentTimeMillis() - firstNameClickTime < 5000L) {
                    nameClickCount++;
                    if (nameClickCount >= 5) {
                        if (mCtx != null && accountInfo != null) {
                            // The copied text is the device id and the uid, separated by a
                            // newline; it is shown as a toast and placed on the clipboard.
                            String str = accountInfo.deviceId + "\n" + accountInfo.uid;
                            ToastUtils.showToastFromText(mCtx, str, 0);
                            ((ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("user_info", str));
                        }
                        firstNameClickTime = 0L;
                        nameClickCount = 0;
                    }
                } else {
                    // A tap more than 5 s after the window started only resets the counters and
                    // does not count itself, so the next tap opens a new window.
                    firstNameClickTime = 0L;
                    nameClickCount = 0;
                }
            }
        });
        this.otherAppView = (TextView) this.mDialog.findViewById(R.id.txt_other_app);
        // The PK view may be absent from the layout, so its listener is attached only when it
        // exists.
        View view = this.mDialog.findViewById(R.id.layout_pk);
        this.pkView = view;
        if (view != null) {
            view.setOnClickListener(this);
        }
        this.fansLayout = this.mDialog.findViewById(R.id.layout_fans);
        this.fansLayout.setOnClickListener(this);
        this.fansNumView = (TextView) this.mDialog.findViewById(R.id.txt_fans_num);
        this.newFansNumView = (TextView) this.mDialog.findViewById(R.id.txt_newfans_num);
        this.followerNumView = (TextView) this.mDialog.findViewById(R.id.txt_follower_num);
        this.followerNumView.setOnClickListener(this);
        this.sendNumView = (TextView) this.mDialog.findViewById(R.id.txt_send_num);
        this.diamondNumView = (TextView) this.mDialog.findViewById(R.id.txt_diamond_num);
        this.diamondNumView.setOnClickListener(this);
        this.fansView = this.mDialog.findViewById(R.id.txt_fans);
        this.fansView.setOnClickListener(this);
        this.followerView = this.mDialog.findViewById(R.id.txt_follower);
        this.followerView.setOnClickListener(this);
        this.sendView = this.mDialog.findViewById(R.id.txt_send);
        this.diamondView = this.mDialog.findViewById(R.id.txt_diamond);
        this.diamondView.setOnClickListener(this);
        // In shop configuration the gift-sent and diamond stats are hidden and the sent views get
        // no click listener.
        if (LVConfigManager.configEnable.is_shop) {
            this.diamondView.setVisibility(View.GONE);
            this.diamondNumView.setVisibility(View.GONE);
            this.sendNumView.setVisibility(View.GONE);
            this.sendView.setVisibility(View.GONE);
        } else {
            this.sendNumView.setVisibility(View.VISIBLE);
            this.sendNumView.setOnClickListener(this);
            this.sendView.setVisibility(View.VISIBLE);
            this.sendView.setOnClickListener(this);
        }
        // This check is separate: even outside shop mode, diamonds are hidden when live diamond
        // gifts are turned off in config.
        if (!LVConfigManager.configEnable.is_show_live_diamond_gift) {
            this.diamondView.setVisibility(View.GONE);
            this.diamondNumView.setVisibility(View.GONE);
        }
        this.levelLayout = this.mDialog.findViewById(R.id.layout_level);
        this.levelLayout.setOnClickListener(this);
        this.levelView = (TextView) this.mDialog.findViewById(R.id.txt_level);
        this.vipImageView = (ImageView) this.mDialog.findViewById(R.id.vip_img);
        this.vipImageView.setOnClickListener(this);
        this.classLevelLayout = this.mDialog.findViewById(R.id.ll_class_level);
        this.classImageView = (ImageView) this.mDialog.findViewById(R.id.personal_class_img);
        this.classNameView = (TextView) this.mDialog.findViewById(R.id.personal_class_name_tv);
        this.classLevelLayout.setOnClickListener(this);
        this.tagListLayout = (LinearLayout) this.mDialog.findViewById(R.id.user_tag_list_lin);
        this.tagList = (LinearLayout) this.mDialog.findViewById(R.id.user_tag_list);
        this.tagAddView = (TextView) this.mDialog.findViewById(R.id.user_tag_tv);
        this.tagListLayout.setOnClickListener(this);
        this.progressBar = (ProgressBar) this.mDialog.findViewById(R.id.progress_wait);
        // The spinner starts hidden and is toggled only through the bottom bar's showLoading
        // callback.
        this.progressBar.setVisibility(View.GONE);
        this.shortIdView = (TextView) this.mDialog.findViewById(R.id.shortid_iv);
        // The short id stays invisible until updateAccountUI has an account and the configuration
        // is not isToB.
        this.shortIdView.setVisibility(View.INVISIBLE);
        // The header helper works on the dialog window directly and is released in release().
        this.cardHeader = new AnchorCardHeader(this.mDialog.getWindow());
        this.familyBadgeView = (KingDomBadView) this.mDialog.findViewById(R.id.view_family_badge);
        this.familyBadgeView.setOnClickListener(this);
        initBlackViews();
        this.bottomView = (AnchorDialogBottomView) this.mDialog.findViewById(R.id.anchor_bottom_view);
        // Connects bottom bar actions back to this dialog. Say-hi and the callback named
        // onWelviLioClick close the card; chat closes it only on the listener path in sendMessage.
        this.bottomView.setCallBack(new AnchorDialogBottomView.AnchorDialogCallback() {
            @Override
            public void onFollowChanged(boolean follow) {
                // Outside a vcall and inside a live room: following the host from someone else's
                // room posts a FollowRequestEvent, and any other follow posts a FollowResultEvent.
                // Unfollows post neither event.
                if (!isVcall) {
                    if (inLiveRoom && !isMyRoom && follow && isHost) {
                        EventBus.getDefault().post(new IMStateMachine.FollowRequestEvent(follow, uid, userName));
                    } else if (inLiveRoom && follow) {
                        EventBus.getDefault().post(new IMStateMachine.FollowResultEvent(follow, uid, userName));
                    }
                }
                // The listener is told about both follow and unfollow; only a follow counts toward
                // the daily task event.
                if (anchorDialogListener != null) {
                    anchorDialogListener.onFollowStatusChanged(uid, follow);
                }
                if (follow) {
                    EventBus.getDefault().post(new DailyTaskEvent("follow", "1"));
                }
            }

            @Override
            public void onSayHiClick() {
                AnchorDialog.this.sendSayHi();
                AnchorDialog.this.dismiss();
            }

            @Override
            public void onWelviLioClick() {
                AnchorDialog.this.onClickWelviLio();
                AnchorDialog.this.dismiss();
            }

            @Override
            public void onChatClick() {
                AnchorDialog.this.sendMessage();
            }

            @Override
            public void onGroupClick() {
                AnchorDialog.this.openKingdomList();
            }

            @Override
            public void onFollowResult(boolean add) {
                AnchorDialog.this.updateFansNum(add);
            }

            @Override
            public void showLoading(boolean show) {
                AnchorDialog.this.setLoadingVisible(show);
            }
        });
    }

    /**
     * The level flipper starts stopped; updateLevelViews starts it only when there is a guarantor
     * to show.
     */
    public final void initBlackViews() {
        this.levelFlipper = (ViewFlipper) this.mDialog.findViewById(R.id.user_level_vf);
        this.levelFlipper.stopFlipping();
        this.blackRoot = (ViewGroup) this.mDialog.findViewById(R.id.black_root);
        this.blackNameView = (TextView) this.mDialog.findViewById(R.id.black_name);
        this.blackLogoView = (RoundImageView) this.mDialog.findViewById(R.id.black_logo);
    }

    /**
     * Checks run in order: debounce, viewer in a vcall (toast), viewer in own room (toast),
     * operability, account loaded. Only the last check can return true.
     */
    public final boolean canClickWithWarning() {
        if (AppDiagnostics.isSdkTimeValid(this.lastClickTime)) {
            return false;
        }
        // The time is recorded before the warning checks, so a click refused with a toast still
        // counts for the debounce.
        this.lastClickTime = System.currentTimeMillis();
        AnchorBaseDialog.OnLiveRoomCallBack callBack = this.liveRoomCallBack;
        if (callBack != null && callBack.getUidIsVcallIng(UserSession.getInstance().getUserId())) {
            ToastUtils.showToastFromRes(this.mCtx, R.string.beam_leave_warning, 0);
            return false;
        }
        if (this.isMyRoom) {
            ToastUtils.showToastFromRes(this.mCtx, R.string.live_leave_warning, 0);
            return false;
        }
        if (!this.isOperable) {
            return false;
        }
        // False while no account has been loaded yet, so early taps do nothing.
        return this.accountInfo != null;
    }

    /**
     * Same debounce and operability rules as canClickWithWarning, but without the vcall and
     * own-room warnings.
     */
    public final boolean canClick() {
        if (AppDiagnostics.isSdkTimeValid(this.lastClickTime)) {
            return false;
        }
        this.lastClickTime = System.currentTimeMillis();
        if (!this.isOperable) {
            return false;
        }
        return this.accountInfo != null;
    }

    /**
     * Adds the show-off requirement to canClickWithWarning; the stat pages (level, follow lists,
     * VIP, class, diamonds) use this check.
     */
    public final boolean canClickShowOff() {
        if (!canClickWithWarning()) {
            return false;
        }
        return this.isShowOff;
    }

    /**
     * Clearing mDialog makes repeated calls no-ops. The ManagedDialog's dismiss listener then
     * notifies the caller and runs release().
     */
    @Override
    public void dismiss() {
        ManagedDialog mDialog = this.mDialog;
        if (mDialog != null) {
            mDialog.dismiss();
            this.mDialog = null;
        }
    }

    public final void sendMessage() {
        // When isMemberValid returns true, the login guide is shown instead and nothing else
        // happens.
        if (UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(this.mCtx, "8");
            return;
        }
        if (!canClick()) {
            return;
        }
        // In listener mode the caller handles the chat and the card closes; with no listener, only
        // the statistic below is posted.
        if (this.sendMsgByListener) {
            AnchorBaseDialog.OnAnchorDialogListener listener = this.anchorDialogListener;
            if (listener != null) {
                listener.onSendMsgClicked(this.accountInfo);
                dismiss();
            }
        } else {
            // Direct mode repeats the vcall and own-room warnings that canClick skipped before
            // opening the private chat.
            AnchorBaseDialog.OnLiveRoomCallBack callBack = this.liveRoomCallBack;
            if (callBack != null && callBack.getUidIsVcallIng(UserSession.getInstance().getUserId())) {
                ToastUtils.showToastFromRes(this.mCtx, R.string.beam_leave_warning, 0);
                return;
            }
            if (this.isMyRoom) {
                ToastUtils.showToastFromRes(this.mCtx, R.string.live_leave_warning, 0);
                return;
            }
            LetterChatAct.startPrivateChat(this.mCtx, 202, this.accountInfo, 4);
        }
        // Posted after either path unless an earlier check returned.
        PostALGDataUtil.postLmFunction(2014);
    }

    /**
     * Opens the family chat or info page for the card user's prime family; login and click checks
     * come first.
     */
    public final void onFamilyBadgeClick() {
        if (UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(this.mCtx, "");
            return;
        }
        if (!canClickWithWarning()) {
            return;
        }
        // On the viewer's own card a UserInfo is built from the account's prime family id and
        // name, and the chat opens without looking at groupList.
        if (this.isMe) {
            UserInfo info = new UserInfo();
            info.fromType = 4;
            AccountInfo account = this.accountInfo;
            info.userId = account.primeFamilyId;
            info.userNickName = account.primeFamilyName;

            LetterChatAct.startChat(this.mCtx, 201, info, 11);
        } else if (this.groupList != null) {
            GroupDetailBo groupDetail = null;
            boolean isMember = false;
            // Takes the first group whose id matches the family id. A role of 0 or more counts as
            // membership; a match with a negative role is still kept as groupDetail.
            for (int i = 0; i < this.groupList.size(); i++) {
                if (this.groupList.get(i).userInfo.userId.equals(this.accountInfo.primeFamilyId)) {
                    if (this.groupList.get(i).role >= 0) {
                        isMember = true;
                    }
                    groupDetail = this.groupList.get(i);
                    break;
                }
            }
            PostALGDataUtil.postLmFunction(2001);
            // Members go straight to the group chat with role, level and frozen status copied onto
            // the group's UserInfo.
            if (isMember && groupDetail != null) {
                UserInfo info = groupDetail.userInfo;
                info.fromType = 4;
                info.role = groupDetail.role;
                info.groupLevel = groupDetail.getLevel();
                info.status = groupDetail.frozen;

                LetterChatAct.startChat(this.mCtx, 201, info, 11);
                return;
            }
            // Non-members, or a family not found in the list, get the group info page. For
            // example, a matching entry with role -1 lands here.
            GroupInfoActivity.startGroupInfo(this.mCtx, this.accountInfo.primeFamilyId, 9);
        }
    }

    /**
     * Fetches the groups the card user belongs to; onFamilyBadgeClick relies on the result.
     */
    public final void queryGroups() {
        HttpManager.getInstance().send(new UserInGroupListMessage(this.uid, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object obj) {
                // The result is posted to the handler so groupList is written on the handler's
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only result 1 with a List payload is kept; every other outcome leaves an
                        // empty list, so groupList never goes back to null.
                        if (result == 1 && obj instanceof List) {
                            groupList = (List<GroupDetailBo>) obj;
                            return;
                        }
                        groupList = new ArrayList<>();
                    }
                });
            }
        }));
    }

    /**
     * Entry point after construction. It copies config and user fields, classifies and fills the
     * card through initData, and returns the dialog for the caller to show.
     */
    @Override
    public Dialog getAnchorDialog(AnchorDialogParams params) {
        // The query manager has to be set here, since loadProfile uses it during initData.
        this.queryManager = params.getConfig().queryManager;
        this.hostId = params.getConfig().hostId;
        this.videoId = params.getConfig().videoId;
        this.inLiveRoom = params.getConfig().inLiveRoom;
        this.isSuperAdmin = params.getConfig().isSuperAdmin;
        this.reportSource = params.getConfig().reportSource;
        this.isAdmin = params.getConfig().isAdmin;
        this.sendMsgByListener = params.getConfig().sendMsgByListener;
        this.videoDataInfo = params.getConfig().videoDataInfo;
        setAnchorDialogListener(params.getConfig().anchorDialogListener);
        setLiveRoomCallBack(params.getConfig().liveRoomCallBack);
        this.uid = params.getUserId();
        this.userName = params.getNickname();
        this.userFace = params.getAvatarUrl();
        this.extraInfo = params.getExtraInfo();
        // isVcall and pkVid have to be set before initData, which combines them into isPkEnabled.
        this.isOperable = params.isOperable();
        this.isVcall = params.isVcall();
        this.pkVid = params.getPkVid();
        this.showSayHi = params.isShowSayHi();
        this.formType = params.getFormType();
        String log = "form====" + this.formType;
        initData();
        // The dialog is returned without being shown.
        return this.mDialog;
    }

    /**
     * Runs from the dismiss listener. It clears both callbacks so later events no longer reach
     * them, and stops name and flipper animations and the helper objects.
     */
    public final void release() {
        this.anchorDialogListener = null;
        this.liveRoomCallBack = null;
        FlashNameLayout flashNameLayout = this.nameLayout;
        if (flashNameLayout != null) {
            flashNameLayout.destroyAnim();
        }
        ViewFlipper flipper = this.levelFlipper;
        // The flipper is stopped only when it is running.
        if (flipper != null && flipper.isFlipping()) {
            this.levelFlipper.stopFlipping();
        }
        AnchorDialogBottomView bottom = this.bottomView;
        if (bottom != null) {
            bottom.release();
        }
        AnchorDialogController dialogController = this.controller;
        if (dialogController != null) {
            dialogController.release();
        }
        AnchorCardHeader header = this.cardHeader;
        if (header != null) {
            header.release();
        }
    }

    public final void sendSayHi() {
        // Skipped when the video id or uid is empty; a failed send is only logged, with no toast.
        if (!TextUtils.isEmpty(this.videoId) && !TextUtils.isEmpty(this.uid)) {
            SendMessageRequest sendMessageRequest = new SendMessageRequest(this.videoId, this.uid, new ResultCallback() {
                @Override
                public void onResult(int result, Object obj) {
                    if (result != 1) {
                        LogHelper.d("AnchorDialog", "sendSayHiMsg failed result = " + result + ", objParam = " + obj);
                    }
                }
            });
            HttpManager.getInstance().send(sendMessageRequest);
        }
    }

    /**
     * Redraws every account-driven view; does nothing while accountInfo is null.
     */
    public final void updateAccountUI() {
        AccountInfo info = this.accountInfo;
        if (info != null) {
            this.headView.showHead(info.face, R.drawable.default_icon, true, info.avatarFrame);
            this.nameLayout.getTextView().setText(this.accountInfo.nickname);
            // The marquee animation runs only when the account's common extension exists and
            // reports active; the marquee text is null without the extension.
            this.nameLayout.setAnimatorState(this.accountInfo.getCommonExt() != null && this.accountInfo.getCommonExt().isActive(), -736143, -16777216, this.accountInfo.getCommonExt() != null ? this.accountInfo.getCommonExt().getMarquee() : null);
            // The text is always set, but the short id becomes visible only when the configuration
            // is not isToB.
            this.shortIdView.setText(AppState.getApplication().getString(R.string.short_id, this.accountInfo.shortId));
            if (!LVConfigManager.configEnable.isToB) {
                this.shortIdView.setVisibility(View.VISIBLE);
            }
            updateSignature();
            if (this.otherAppView != null) {
                // Users from another app get a source label only when show-off is off.
                if (this.accountInfo.isFromOtherApp() && !this.isShowOff) {
                    this.otherAppView.setVisibility(View.VISIBLE);
                    this.otherAppView.setText(UIUtil.getFromAppText(this.accountInfo.fromApp));
                } else {
                    this.otherAppView.setVisibility(View.GONE);
                }
            }
            updateLocation();
            updateLevelViews();
            this.followerNumView.setText(UserUtils.followNumFormat(this.accountInfo.followingCount));
            this.fansNumView.setText(UserUtils.followNumFormat(this.accountInfo.followerCount));
            // Negative diamond totals are clamped, so −5 shows as 0.
            this.diamondNumView.setText(UserUtils.followNumFormat(Math.max(this.accountInfo.diamond, 0)));
            this.sendNumView.setText(UserUtils.followNumFormat(this.accountInfo.getTotalGoldSum()));
            // The new-follower marker is handled only on the viewer's own card.
            if (this.isMe) {
                HomeUtil.dealNewFollowerTag(this.accountInfo, this.newFansNumView);
            }
        }
    }

    /**
     * Every account replacement goes through here so the views stay in step with accountInfo.
     */
    public final void setAccountInfo(AccountInfo info) {
        this.accountInfo = info;
        updateAccountUI();
    }

    /**
     * Fills what params already know (name, avatar without frame) and configures the bottom bar
     * for the room role before any profile is loaded.
     */
    public final void initBaseUI() {
        this.nameLayout.getTextView().setText(this.userName);
        this.headView.showHead(this.userFace, R.drawable.default_icon, true, null);
        this.bottomView.setMyHost(this.isMyRoom);
        this.bottomView.setMe(this.isMe);
        // refreshVisibility runs after setMyHost and setMe but before setHost, setRoomInfo and
        // setShowSayHi are applied.
        this.bottomView.refreshVisibility();
        this.bottomView.setHost(this.isHost);
        this.bottomView.setRoomInfo(this.uid, this.videoId);
        this.bottomView.setOverRoomType(this.isVcall ? 1 : 0);
        // The tag row shows only on a host card with show-off on, outside the Frill flavor.
        this.tagListLayout.setVisibility(this.isHost && this.isShowOff && !CommonsSDK.isFrillFlavor() ? View.VISIBLE : View.GONE);
        this.bottomView.setShowSayHi(this.showSayHi);
    }

    /**
     * Fills the address text and decides whether the address group is visible.
     */
    public final void updateLocation() {
        AccountInfo info = this.accountInfo;
        // A location is shown when showDistance is set and a city or country is present; otherwise
        // the unknown-location text is used.
        if (!!info.showDistance && (!TextUtils.isEmpty(info.country) || !TextUtils.isEmpty(this.accountInfo.city))) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(this.accountInfo.city);
            // The comma is added only when both parts are present, so city "A" and country "B"
            // give "A,B".
            if (!TextUtils.isEmpty(this.accountInfo.city) && !TextUtils.isEmpty(this.accountInfo.country)) {
                buffer.append(",");
            }
            buffer.append(this.accountInfo.country);
            this.addressView.setText(buffer);
        } else {
            this.addressView.setText(AppState.getApplication().getString(R.string.nearby_header_location_unknown));
        }
        // The whole address group is hidden in shop configuration, whatever text was set.
        if (LVConfigManager.configEnable.is_shop) {
            this.addressGroup.setVisibility(View.GONE);
        } else {
            this.addressGroup.setVisibility(View.VISIBLE);
        }
    }

    public final void setAnchorDialogListener(AnchorBaseDialog.OnAnchorDialogListener listener) {
        this.anchorDialogListener = listener;
    }

    public final void setLiveRoomCallBack(AnchorBaseDialog.OnLiveRoomCallBack callBack) {
        this.liveRoomCallBack = callBack;
    }

    /**
     * Routes every view click registered with this listener by view id; each branch applies its
     * own gate before navigating.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tag editing is blocked in the viewer's own room.
        if (id == R.id.user_tag_list_lin) {
            if (this.isMyRoom) {
                return;
            }
            showHostTagListDialog();
            PostALGDataUtil.postLmFunction(2012);
        } else if (id == R.id.txt_report_manage || id == R.id.img_report_manage) {
            // reportState 1 reports directly and has no debounce check. States 2 and 3 open the
            // manage dialog, whose flag is true only for state 2.
            if (this.reportState == 1) {
                this.controller.onReportClick();
            } else {
                PostALGDataUtil.postLmFunction(1906);
                this.controller.showManageDialog(this.reportState == 2, this.reportSource);
            }
        } else if (id == R.id.layout_head) {
            // The profile page needs the warning checks to pass and is not available in shop
            // configuration.
            if (!canClickWithWarning() || LVConfigManager.configEnable.is_shop) {
                return;
            }
            openAnchorPage();
            PostALGDataUtil.postLmFunction(2004);
        } else if (id == R.id.layout_level) {
            if (!canClickShowOff()) {
                return;
            }
            LevelActivity.openLevelAct(this.mCtx, (byte) 3);
            PostALGDataUtil.postLmFunction(2006);
        } else if (id == R.id.user_personality_signature) {
            if (!canClickWithWarning()) {
                return;
            }
            openAnchorPage();
        } else if (id == R.id.txt_follower_num || id == R.id.txt_follower) {
            if (!canClickShowOff() || LVConfigManager.configEnable.is_shop) {
                return;
            }
            FavorActivity.startPage(this.mCtx, UserUtils.PageKind.FOLLOWING, this.accountInfo, 1);
            PostALGDataUtil.postLmFunction(2009);
        } else if (id == R.id.layout_fans || id == R.id.txt_fans) {
            if (!canClickShowOff() || LVConfigManager.configEnable.is_shop) {
                return;
            }
            // The viewer's own follower data is refreshed before that list opens.
            if (this.isMe) {
                HomeUtil.refreshFans();
            }
            FavorActivity.startPage(this.mCtx, UserUtils.PageKind.FOLLOWERS, this.accountInfo, 1);
            PostALGDataUtil.postLmFunction(2010);
        } else if (id == R.id.layout_pk) {
            LiveStatistics.reportClick(20, 1, this.videoId, 1);
            openPkVideo();
        } else if (id == R.id.vip_img) {
            if (!canClickShowOff()) {
                return;
            }
            VipActivity.launch(this.mCtx, 1000, null);
        } else if (id == R.id.ll_class_level) {
            if (!canClickShowOff() || CommonsSDK.isYinBaoDianFlavor()) {
                return;
            }
            ActivityAct.launchH5Activity(this.mCtx, ClassLevelUtil.getClassLevelIntroUrl(this.accountInfo.uid), "", true);
            PostALGDataUtil.postLmFunction(2007);
        } else if (id == R.id.view_family_badge) {
            onFamilyBadgeClick();
            PostALGDataUtil.postLmFunction(2008);
        } else if (id == R.id.txt_diamond_num || id == R.id.txt_diamond) {
            if (!canClickShowOff()) {
                return;
            }
            BasicUserInfo basicUserInfo = this.accountInfo;
            TopContributionAct.start(this.mCtx, this.uid, basicUserInfo.nickname, basicUserInfo.face, false);
            PostALGDataUtil.postLmFunction(2011);
        } else if (id == R.id.txt_send || id == R.id.txt_send_num) {
            showSendNumTip();
        } else if (id == R.id.bg_header) {
            dismiss();
        } else if (id == R.id.vip_level_tv) {
            if (!canClickWithWarning()) {
                return;
            }
            // These checks use the viewer's account, not the card owner's. The page only opens if
            // isVipBlack() is true and a VIP URL exists; the URL gets pay source 2003 appended.
            AccountInfo currentAccount = UserSession.getInstance().getCurrentAccount();
            if (!currentAccount.isVipBlack()) {
                return;
            }
            if (currentAccount.getVipInfo() != null && !TextUtils.isEmpty(currentAccount.getVipInfo().getVipUrl())) {
                String url = PayUrlUtils.appendPaySrcType(currentAccount.getVipInfo().getVipUrl(), 2003);
                ActivityAct.launchH5Activity(this.mCtx, url, true);
            }
        }
    }

    public final void setLoadingVisible(boolean show) {
        this.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps reportState to the corner control: 0 or no profile yet hides it, 1 shows the report
     * text with its icon, and 2 or 3 shows the manage text without the icon.
     */
    public final void updateReportView() {
        int state = this.reportState;
        if (state != 0 && this.isProfileLoaded) {
            if (state == 1) {
                this.reportView.setVisibility(View.VISIBLE);
                this.reportImageView.setVisibility(View.VISIBLE);
                this.reportView.setText(R.string.report);
            } else {
                this.reportView.setVisibility(View.VISIBLE);
                this.reportImageView.setVisibility(View.GONE);
                this.reportView.setText(R.string.anchor_dialog_manage);
            }
        } else {
            this.reportView.setVisibility(View.GONE);
            this.reportImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Always shows the signature view, with a default text supplied for the fallback case.
     */
    public final void updateSignature() {
        this.signatureView.setVisibility(View.VISIBLE);
        this.signatureView.setText(AccountInfo.getValueOrFallback(this.accountInfo.signature, AppState.getApplication().getString(R.string.sign_default)));
        // A showFont of 1 selects the highlight colour; any other value uses the normal one.
        if (this.accountInfo.showFont == 1) {
            this.signatureView.setTextColor(signHighlightColor);
        } else {
            this.signatureView.setTextColor(signNormalColor);
        }
    }

    /**
     * Runs only for a host card outside the Frill flavor; in all other cases the tag views keep
     * their current state.
     */
    public final void showHostTags(List<TagModel> list) {
        if (this.isHost && !CommonsSDK.isFrillFlavor()) {
            // The add-tag label is hidden on the viewer's own card, so the host cannot tag
            // themselves.
            this.tagAddView.setVisibility(this.isMe ? View.GONE : View.VISIBLE);
            this.tagAddView.setText("+ " + AppState.getApplication().getString(R.string.host_tag_anchor_add));
            if (list != null && !list.isEmpty()) {
                this.tagList.setVisibility(View.VISIBLE);
                // Tags are laid out against the same full-width or 375dp width used for the
                // dialog.
                new HostTagView().addTopView((ArrayList) list, 1, this.tagList, this.mCtx, DensityUtil.isFullWidth() ? DensityUtil.getScreenWidth() : DensityUtil.dpToPx(375.0f));
            } else {
                this.tagList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses UNKNOWN as the role. Under ADMIN that gives reportState 1 when uid equals hostId and 0
     * otherwise.
     */
    public final void setDialogType(AnchorBaseDialog.AnchorDialogType type) {
        updateDialogType(type, AnchorBaseDialog.AnchorDialogType.UNKNOWN);
    }

    /**
     * Sets dialogType, derives reportState from the type and the second role, applies the
     * operability and service-user overrides, then redraws the control.
     */
    public final void updateDialogType(AnchorBaseDialog.AnchorDialogType type, AnchorBaseDialog.AnchorDialogType roleType) {
        this.dialogType = type;
        switch (type) {
            // Outside a live room BOZHU leaves reportState unchanged, and so does the default
            // case.
            case BOZHU:
                if (this.inLiveRoom) {
                    AnchorDialogController.sendClickStat(1, this.videoId, 1, 1, this.uid);
                    this.reportState = 2;
                }
                break;
            case ADMIN:
                // Both BOZHU and ADMIN roles, or a card user who is the host, mean report (1).
                if (roleType != AnchorBaseDialog.AnchorDialogType.BOZHU && roleType != AnchorBaseDialog.AnchorDialogType.ADMIN
                        && !TextUtils.equals(this.uid, this.hostId)) {
                    // An AUDIENCE role means manage (2) and sends a click stat; any other role,
                    // such as UNKNOWN, hides the control.
                    if (roleType == AnchorBaseDialog.AnchorDialogType.AUDIENCE) {
                        this.reportState = 2;
                        AnchorDialogController.sendClickStat(2, this.videoId, 1, 1, this.uid);
                        break;
                    }
                    this.reportState = 0;
                    break;
                }
                this.reportState = 1;
                break;
            case AUDIENCE:
                this.reportState = 1;
                break;
            case ME:
                this.reportState = 0;
                break;
            default:
                break;
        }
        // Non-operable cards always hide the control.
        if (!this.isOperable) {
            this.reportState = 0;
        } else {
            AccountInfo info = this.accountInfo;
            // For a service user, report is removed (1 becomes 0) and manage becomes state 3,
            // which opens the manage dialog with its flag false.
            if (info != null && info.isServiceUser()) {
                int state = this.reportState;
                if (state == 1) {
                    this.reportState = 0;
                } else if (state == 2) {
                    this.reportState = 3;
                }
            }
        }
        // The redraw still waits for isProfileLoaded, so calls made from initData stay hidden.
        updateReportView();
    }

    /**
     * Redraws gender and age, VIP, level, class, family badge and the guarantor flipper from
     * accountInfo.
     */
    public final void updateLevelViews() {
        // Third-party logins hide gender and age.
        if (this.accountInfo.loginType.thirdPartyLogin) {
            this.genderAgeView.setVisibility(View.GONE);
        } else {
            this.genderAgeView.setAgeAndGender(this.accountInfo.age, this.accountInfo.gender);
        }
        // A missing VIP info is replaced with a default one on the account itself, so the VIP
        // checks below never see null.
        if (this.accountInfo.getVipInfo() == null) {
            this.accountInfo.setVipInfo(this.accountInfo.createDefaultVipInfo());
        }
        if (this.vipLevelView != null) {
            // VIP visibility depends on the viewer's own account first. The card user's level must
            // then be above 0, or the card must be the viewer's own, and VIP support must be on in
            // config.
            if (UserSession.getInstance().getCurrentAccount().isVisibleVip()) {
                if (this.accountInfo.getVipInfo().getVipLevel() <= 0 && !this.isMe) {
                    this.vipLevelView.setVisibility(View.GONE);
                } else {
                    if (LVConfigManager.configEnable.is_support_vip) {
                        this.vipLevelView.setVisibility(View.VISIBLE);
                    } else {
                        this.vipLevelView.setVisibility(View.GONE);
                    }
                    this.vipLevelView.setVipLevelInfo(this.accountInfo.getVipInfo());
                }
            } else {
                this.vipLevelView.setVisibility(View.GONE);
            }
        }
        // The separate VIP image shows only when the account's isVip equals 1.
        this.vipImageView.setVisibility(this.accountInfo.isVip == 1 ? View.VISIBLE : View.GONE);
        // In dark mode the level badge follows the viewer's isVisibleLevel setting, and its
        // background is chosen from the card user's level.
        if (CalvaTraCommonFlavor.isDarkMode()) {
            this.levelLayout.setVisibility(UserSession.getInstance().getCurrentAccount().isVisibleLevel() ? View.VISIBLE : View.GONE);
            this.levelLayout.setBackgroundResource(UserUtils.getUserLevelBackgroundResId((int) this.accountInfo.level));
            // Level 120 and above gets a separate text colour; for example, 119 uses the second
            // colour and 120 the first.
            if (this.accountInfo.level >= 120L) {
                this.levelView.setTextColor(Color.parseColor("#FFFFD900"));
            } else {
                this.levelView.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
            this.levelView.setText(String.valueOf(this.accountInfo.level));
        } else {
            this.levelLayout.setVisibility(View.GONE);
            this.levelView.setVisibility(View.GONE);
        }
        // The result for classLevelLayout here is replaced by the test-mode block below; only the
        // gender and age hiding is final.
        if (LVConfigManager.configEnable.is_shop) {
            this.genderAgeView.setVisibility(View.GONE);
            this.classLevelLayout.setVisibility(View.GONE);
        } else {
            this.classLevelLayout.setVisibility(View.VISIBLE);
        }
        // This runs after the is_shop check and decides classLevelLayout's final visibility. The
        // class badge shows in test mode only (as the anchor header and PK info card gate it), even
        // in shop mode.
        if (CalvaTraCommonFlavor.isTestMode()) {
            this.classLevelLayout.setBackgroundResource(AppDiagnostics.getClassLevelBgResId(this.accountInfo.anchorLevel));
            this.classLevelLayout.setVisibility(View.VISIBLE);
            this.classImageView.setImageResource(AppDiagnostics.getClassLevelResId(this.accountInfo.anchorLevel, 1));
            this.classNameView.setText(AppDiagnostics.getClassLevelName(this.accountInfo.anchorLevel));
        } else {
            this.classLevelLayout.setVisibility(View.GONE);
        }
        AccountInfo info = this.accountInfo;
        String groupIcon = info.primeFamilyIcon;
        String groupName = info.primeFamilyName;
        // The family badge needs show-off and group support enabled in config.
        if (this.isShowOff && LVConfigManager.configEnable.isOpenGroup) {
            this.familyBadgeView.setVisibility(View.VISIBLE);
            this.familyBadgeView.bind(groupName, groupIcon);
        } else {
            this.familyBadgeView.setVisibility(View.GONE);
        }
        // With a guarantor and show-off, the flipper rotates between its children every 5000 ms,
        // starting only if it is not already running.
        if (this.accountInfo.hasGuarantor() && this.isShowOff) {
            ViewGroup root = this.blackRoot;
            if (root != null) {
                root.setVisibility(View.VISIBLE);
                this.blackNameView.setText(AppState.getApplication().getResources().getString(R.string.guarantor_name, this.accountInfo.getCommonExt().getGuarantor().getName()));
                this.blackLogoView.displayImage(this.accountInfo.getCommonExt().getGuarantor().getAvatar(), R.drawable.default_icon);
                this.blackLogoView.setBorder(1, -1);
                if (!this.levelFlipper.isFlipping()) {
                    this.levelFlipper.setInAnimation(AppState.getApplication(), R.anim.voice_vote_in);
                    this.levelFlipper.setOutAnimation(AppState.getApplication(), R.anim.voice_vote_out);
                    this.levelFlipper.setFlipInterval(5000);
                    this.levelFlipper.startFlipping();
                }
            }
        } else {
            // Without a guarantor the flipper stops, and if it is on child 0 it moves to the next
            // child so that child stays displayed.
            if (this.levelFlipper.isFlipping()) {
                this.levelFlipper.stopFlipping();
            }
            if (this.levelFlipper.getDisplayedChild() == 0) {
                this.levelFlipper.showNext();
            }
        }
        // The whole flipper is hidden in shop configuration, after the flipping state has been
        // set.
        if (LVConfigManager.configEnable.is_shop) {
            this.levelFlipper.setVisibility(View.GONE);
        } else {
            this.levelFlipper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the host's tag list; any change there calls refreshHostTags, which redraws this card's
     * tags.
     */
    public final void showHostTagListDialog() {
        new HostTagListDialog(this.mCtx, this.hostId, this.videoId, new HostTagListDialog.OnTagsChangedListener() {
            @Override
            public void onTagsChanged() {
                refreshHostTags();
            }
        }).show();
    }

    public final void showSendNumTip() {
        ToastUtils.showToastFromRes(this.mCtx, R.string.anchor_send_num_tip, 0);
    }

    /**
     * Chooses the profile-page arguments: own card with a live video, own card otherwise, or
     * someone else's card. Nothing opens while accountInfo is null.
     */
    public final void openAnchorPage() {
        if (!TextUtils.isEmpty(this.uid) && TextUtils.equals(this.uid, UserSession.getInstance().getUserId())) {
            VideoDataInfo dataInfo = this.videoDataInfo;
            // Only the own-card-with-live-video case passes false as the final boolean flag; the
            // others pass true.
            if (dataInfo != null && dataInfo.isLive()) {
                AccountInfo info = this.accountInfo;
                if (info != null) {
                    BaseAnchorAct.openAnchorPageFull(this.mCtx, info.uid, this.videoDataInfo, null, 1, false, info);
                    return;
                }
            }
            AccountInfo info = this.accountInfo;
            if (info != null) {
                BaseAnchorAct.openAnchorPageFull(this.mCtx, info.uid, this.videoDataInfo, null, 1, true, info);
            }
        } else {
            // Other users' cards pass source 2 instead of 1.
            AccountInfo info = this.accountInfo;
            if (info != null) {
                BaseAnchorAct.openAnchorPageFull(this.mCtx, info.uid, this.videoDataInfo, null, 2, true, info);
            }
        }
    }

    /**
     * The statistic is posted before the login and click checks, so refused taps are counted too.
     */
    public final void openKingdomList() {
        PostALGDataUtil.postLmFunction(2013);
        if (UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(this.mCtx, "");
            return;
        }
        if (!canClickWithWarning()) {
            return;
        }
        KingdomListActivity.launch(this.mCtx);
    }
}
