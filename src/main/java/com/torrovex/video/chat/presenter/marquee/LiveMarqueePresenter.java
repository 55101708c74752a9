/*
 * Turns incoming chat-room messages into a one-line banner at the top of a live room. showMessage
 * filters each message by room state and enqueues it on a MessageQueue driven by the room's
 * handler. queueListener turns each dequeued item into text, a MarqueeType and an optional
 * MarqueeEffect, then either calls showMarquee or hands PowerfulMarqueeMsg items to a
 * PowerfulMarqueeHelper. showMarquee styles the reused views, sets a click handler from the
 * message stored as the marqueeLayout tag, and registers a MarqueeLayoutListener that builds the
 * slide animators once the banner has been laid out. The animator fields are shared with the
 * listener classes, and resetMarquee hides the banner, cancels the effect animators and resets the
 * queue; attach must run first, since it binds the views and sets liveInfo.
 */
package com.torrovex.video.chat.presenter.marquee;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.app.game.luckyturnplate.message.EmbeddedGameWinningMsgContent;
import com.app.game.pk.rendabex.message.RendaBexSurpriseContent;
import com.app.game.pk.rendabex.message.RendaBexWinRewardContent;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.LogUtils;
import com.app.view.LowMemImageView;
import com.app.view.MarqueeText;
import com.torrovex.cmvideo.chat.marquee.ExtraAnchorData;
import com.torrovex.cmvideo.chat.marquee.PowerfulMarqueeHelper;
import com.torrovex.lvvideo.chat.msgcontent.BulletinMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BulletinShopMsgContent;
import com.torrovex.video.chat.msgcontent.GiftWorldMsgContent;
import com.torrovex.video.chat.msgcontent.GlobalMarqueeMsg;
import com.torrovex.video.chat.msgcontent.HotValueMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletStarRefreshMsgContent;
import com.torrovex.video.chat.msgcontent.LevelUpMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameLockingMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameMaskMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameRewardMsgContent;
import com.torrovex.video.chat.msgcontent.PlanetStarRefreshMsgContent;
import com.torrovex.video.chat.msgcontent.PowerfulMarqueeMsg;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.torrovex.video.chat.msgcontent.WorldMessageContent;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.global.CountryCodes;
import app.config.EventLogger;
import app.live.config.ToastUtils;
import app.game.imagecache.TemplateImageManager;
import app.live.chat.ui.ChatRoomView;
import app.chatroom.MessageQueue;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;
import app.live.user.dialog.AnchorDialogParams;

import io.rong.imlib.model.MessageContent;

public class LiveMarqueePresenter implements ILiveMarqueePresenter {

    /**
     * Created by MarqueeLayoutListener and started by MarqueeAnimationEndListener after the
     * slide-in and any text scroll; its MarqueeAnimationListener calls resetMarquee when it ends
     * or is cancelled.
     */
    public ValueAnimator durationAnimator;
    /**
     * Built but not started by startFlashAnimation; MarqueeAnimationEndListener starts it for
     * flash banners, and it is cancelled and nulled when the duration animator starts or
     * resetMarquee runs.
     */
    public ValueAnimator flashAnimator;
    /**
     * Built but not started by startProgressAnimation; started only for gift banners with the
     * progress effect, and cancelled and nulled the same way as flashAnimator.
     */
    public ValueAnimator progressAnimator;
    /**
     * Created on first use in showMessage with queueListener as its callback; reset is called
     * whenever a banner ends or an item produces nothing to show.
     */
    public MessageQueue messageQueue;

    private LiveType currentLiveType = LiveType.WATCH_LIVE;
    /**
     * These views are looked up by bindViews; findViewById leaves a field null when its id is not
     * in the attached layout, so most methods check for null before use.
     */
    public View marqueeItem;
    public View marqueeLayout;
    public LowMemImageView marqueeIcon;
    public View jumpView;
    public View powerfulView;
    public PowerfulMarqueeHelper powerfulMarqueeHelper;
    public MarqueeText marqueeText;
    public LowMemImageView hotRankFlash;
    public ProgressBar progressBar;
    /**
     * Room state and actions; null until attach, and the entry points return early while it is
     * null.
     */
    public ChatRoomView liveInfo;

    /**
     * Chooses the background, icon, click behaviour and prepared animators in showMarquee.
     */
    public enum MarqueeType {
        NORMAL, GIFTWORLD, PKSUPRISE, MESSAGEWORLD, HOTRANK
    }

    /**
     * Set only for GiftWorldMsgContent stalls 3 and 4, and MarqueeAnimationEndListener acts on it
     * only when the type is GIFTWORLD.
     */
    public enum MarqueeEffect {
        HotRankFlash, ProgressBackground
    }

    public MessageQueue.Consumer2 queueListener = new MessageQueue.Consumer2() {
        // Runs once per dequeued item. Each branch matching a message class sets text and type
        // only when marqueeLayout exists; an item that ends with empty text or no type shows
        // nothing, except PowerfulMarqueeMsg, which goes to its own helper.
        @Override
        public void onItem(Object obj) {
            // The room screen may already be gone when a queued item arrives, so the item is
            // dropped.
            if (liveInfo == null || !liveInfo.isActivityAlive()) {
                return;
            }


            // Read once per item and shared by the format calls below and the powerful-marquee
            // listener.
            String hostName = liveInfo.getLiveHostName();
            String selfVid = liveInfo.getVid();
            boolean isBoZhu = liveInfo.isBoZhu();
            Activity activity = liveInfo.getActivity();
            CharSequence text = null;
            boolean isPowerfulMarquee = false;
            MarqueeType type = null;
            MarqueeEffect effect = null;
            if (obj instanceof HotValueMsgContent) {
                HotValueMsgContent hotValueMsgContent = (HotValueMsgContent) obj;
                // Hot rank notices show only for this room's own vid; ranks above 10 leave text
                // null, so for rank 11 nothing is shown and the queue is reset.
                if (selfVid.equals(hotValueMsgContent.getVid()) && marqueeLayout != null) {
                    int rank = hotValueMsgContent.getHotRank();
                    if (rank <= 10) {
                        int status = hotValueMsgContent.getStatus();
                        // Rank 1 uses the top-one text; for rank 5, status 0 picks the rise text
                        // and any other status, such as 1, picks the drop text.
                        if (rank == 1) {
                            text = formatString(R.string.hot_top_one, hostName);
                        } else {
                            if (status == 0) {
                                text = formatString(R.string.hot_rank_rised, hostName, rank);
                            } else {
                                text = formatString(R.string.hot_rank_drop, hostName, rank);
                            }
                        }
                        type = MarqueeType.NORMAL;
                    }
                }
            } else if (obj instanceof PlanetStarRefreshMsgContent) {
                PlanetStarRefreshMsgContent planetMsg = (PlanetStarRefreshMsgContent) obj;
                if (planetMsg != null && marqueeLayout != null) {
                    text = formatString(R.string.planet_brodcast, planetMsg.getStarName(), hostName);
                    type = MarqueeType.NORMAL;
                }
            } else if (obj instanceof LevelTempletStarRefreshMsgContent) {
                LevelTempletStarRefreshMsgContent levelTempletMsg = (LevelTempletStarRefreshMsgContent) obj;
                if (levelTempletMsg != null && marqueeLayout != null) {
                    // The template is looked up by key and the ISO country code, then filled with
                    // the star name and the host name.
                    String template = TemplateImageManager.getInstance().lookupByLocale("toponeNotice", CountryCodes.getIsoCode());
                    text = TemplateImageManager.format(template, levelTempletMsg.getStarName(), hostName);
                    type = MarqueeType.NORMAL;
                }
            } else if (obj instanceof BulletinShopMsgContent) {
                BulletinShopMsgContent msgContent = (BulletinShopMsgContent) obj;
                if (msgContent != null && marqueeLayout != null) {
                    text = msgContent.getShopEntryDesc();
                    type = MarqueeType.NORMAL;
                }
            } else if (obj instanceof BulletinMsgContent) {
                BulletinMsgContent msgContent = (BulletinMsgContent) obj;
                if (msgContent != null && marqueeLayout != null) {
                    text = msgContent.getBulletinInfo().content;
                    type = MarqueeType.NORMAL;
                }
            } else if (obj instanceof MaskGameLockingMsgContent) {
                MaskGameLockingMsgContent msgContent = (MaskGameLockingMsgContent) obj;
                if (msgContent != null && marqueeLayout != null) {
                    text = formatString(R.string.maskgame_locking);
                    type = MarqueeType.NORMAL;
                }
            } else if (obj instanceof MaskGameRewardMsgContent) {
                MaskGameRewardMsgContent msgContent = (MaskGameRewardMsgContent) obj;
                if (msgContent != null && marqueeLayout != null) {
                    int index = msgContent.getContentType();
                    // Content types 1 to 3 pick one of three card-game texts with the user name;
                    // any other value, such as 0, uses the mask-game text with the reward value
                    // added as a string.
                    switch (index) {
                        case 1:
                            text = formatString(R.string.cardgame_reward_content1
                                    , msgContent.getUname());
                            break;
                        case 2:
                            text = formatString(R.string.cardgame_reward_content2
                                    , msgContent.getUname());
                            break;
                        case 3:
                            text = formatString(R.string.cardgame_reward_content3
                                    , msgContent.getUname());
                            break;
                        default:
                            text = formatString(R.string.maskgame_reward_content
                                    , msgContent.getUname(), "" + msgContent.getRewardValue());
                            break;
                    }
                    type = MarqueeType.NORMAL;
                }
            } else if (obj instanceof MaskGameMaskMsgContent) {
                MaskGameMaskMsgContent msgContent = (MaskGameMaskMsgContent) obj;
                if (msgContent != null && marqueeLayout != null) {
                    text = formatString(R.string.maskgame_audience_unlock);
                    type = MarqueeType.NORMAL;
                }
            } else if (obj instanceof GiftWorldMsgContent) {
                GiftWorldMsgContent giftMsg = (GiftWorldMsgContent) obj;
                if (giftMsg != null && marqueeLayout != null) {
                    int templeteId;
                    // Stall 3 also requests the progress background and stall 4 the flash; an
                    // unknown stall, such as 7, reuses the stall-1 text with no effect. Every text
                    // is filled with sender, anchor and gift name in that order.
                    switch (giftMsg.getGiftStall()) {
                        case 1:
                            templeteId = R.string.bagproduct_worldgift_tip_1;
                            break;
                        case 2:
                            templeteId = R.string.bagproduct_worldgift_tip_2;
                            break;
                        case 3:
                            templeteId = R.string.bagproduct_worldgift_tip_3;
                            effect = MarqueeEffect.ProgressBackground;
                            break;
                        case 4:
                            templeteId = R.string.bagproduct_worldgift_tip_4;
                            effect = MarqueeEffect.HotRankFlash;
                            break;
                        default:
                            templeteId = R.string.bagproduct_worldgift_tip_1;
                    }
                    text = formatString(templeteId, giftMsg.getSenderName(), giftMsg.getAnchorName(), giftMsg.getGiftName());
                    type = MarqueeType.GIFTWORLD;
                    // Kept as the layout tag because showMarquee and the click listener read the
                    // stall and video id back from it.
                    marqueeLayout.setTag(giftMsg);
                }
            } else if (obj instanceof SystemMsgContent) {
                SystemMsgContent msgContent = (SystemMsgContent) obj;
                if (msgContent != null && marqueeLayout != null) {
                    text = msgContent.getMessage();
                    int msgType = msgContent.getMsgType();
                    // msgType 1 or 2 makes a HOTRANK banner, which can show the jump view and open
                    // a leaderboard room on click; other values give a plain banner.
                    if (msgType == 1 || msgType == 2) {
                        type = MarqueeType.HOTRANK;
                    } else {
                        type = MarqueeType.NORMAL;
                    }
                    marqueeLayout.setTag(msgContent);
                }
            } else if (obj instanceof LevelUpMsgContent) {
                LevelUpMsgContent levelUpMsgContent = (LevelUpMsgContent) obj;
                if (levelUpMsgContent != null && marqueeLayout != null) {
                    text = formatString(R.string.danmak_level, levelUpMsgContent.getNickName(), levelUpMsgContent.getLevel());
                    type = MarqueeType.NORMAL;
                }
            } else if (obj instanceof RendaBexWinRewardContent) {
                RendaBexWinRewardContent rendaBexMsgContent = (RendaBexWinRewardContent) obj;
                if (rendaBexMsgContent != null && marqueeLayout != null) {
                    // The host and the audience see different prepared descriptions.
                    text = isBoZhu ? rendaBexMsgContent.hostDesc : rendaBexMsgContent.audienceDesc;
                    type = MarqueeType.NORMAL;
                }
            } else if (obj instanceof RendaBexSurpriseContent) {
                RendaBexSurpriseContent rendaBexMsgContent = (RendaBexSurpriseContent) obj;
                if (rendaBexMsgContent != null && marqueeLayout != null) {
                    // Kept as a spannable; if it is a SpannableString, showMarquee sets it without
                    // the leading space it adds to plain text.
                    text = rendaBexMsgContent.getSpannableString();
                    type = MarqueeType.PKSUPRISE;
                    marqueeLayout.setTag(rendaBexMsgContent);
                }
            } else if (obj instanceof WorldMessageContent) {
                WorldMessageContent worldMessageContent = (WorldMessageContent) obj;
                if (worldMessageContent != null && marqueeLayout != null) {
                    String broadcastTo = formatString(R.string.worldmsg_broadcast, worldMessageContent.getAnchorName());
                    // Produces sender name, " : ", the message, then the broadcast text in
                    // brackets, e.g. "sender : hello (broadcast text)".
                    text = worldMessageContent.getSenderName() + " : " + worldMessageContent.getContent() + " (" + broadcastTo + ")";
                    type = MarqueeType.MESSAGEWORLD;
                    marqueeLayout.setTag(worldMessageContent);
                }
            } else if (obj instanceof PowerfulMarqueeMsg) {
                // No text or type is set here, so the item skips showMarquee and reaches the
                // powerful-marquee branch below.
                isPowerfulMarquee = true;
            } else if (obj instanceof GlobalMarqueeMsg) {
                GlobalMarqueeMsg globalMarqueeMsg = (GlobalMarqueeMsg) obj;
                if (globalMarqueeMsg != null && marqueeLayout != null) {
                    text = GlobalMarqueeMsg.MarqueeTextFormatter.format(globalMarqueeMsg);
                    type = MarqueeType.NORMAL;
                    marqueeLayout.setTag(globalMarqueeMsg);
                }
               EventLogger.logEvent("superLuckyGift#GlobalMarqueeMsg", globalMarqueeMsg.toString());
                
            } else if (obj instanceof EmbeddedGameWinningMsgContent) {
                EmbeddedGameWinningMsgContent winningMsgContent = (EmbeddedGameWinningMsgContent) obj;
                if (winningMsgContent != null && marqueeLayout != null) {
                    text = formatString(R.string.game_winning_ward_msg_tip, winningMsgContent.getUser_name(), winningMsgContent.getGet_gold_number(), winningMsgContent.getGame_name());
                    type = MarqueeType.NORMAL;
                    marqueeLayout.setTag(winningMsgContent);
                }
                EventLogger.logEvent("EmbeddedGameWinningMsgContent", winningMsgContent.toString());
            }


            // Both a non-empty text and a type are needed; a branch that matched but found
            // marqueeLayout null leaves both unset.
            if (!TextUtils.isEmpty(text) && type != null) {
                showMarquee(text, type, effect);
            } else {
                if (isPowerfulMarquee) {
                    // The helper is built on the first powerful item and reused for every later
                    // one.
                    if (powerfulMarqueeHelper == null) {
                        powerfulMarqueeHelper = new PowerfulMarqueeHelper(powerfulView);
                        powerfulMarqueeHelper.setListener(new PowerfulMarqueeHelper.MarqueeListener() {
                            @Override
                            public boolean verifyUser(String anchorId, String userId) {
                                // A request for this same room opens the anchor dialog for the
                                // user and then returns false at the end.
                                if (TextUtils.equals(anchorId, liveInfo.getVid())) {
                                    liveInfo.showAnchorDialog(AnchorDialogParams.fromUserId(userId));
                                } else {
                                    if (isBoZhu || liveInfo.getBaseUidIsVcallIng(UserSession.getInstance().getUserId())) {
                                        // 自己是主播或正在连麦时不跳转
                                        ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.open_message_fail_toast,
                                            1);
                                        return false;
                                    }
                                    if (!TextUtils.isEmpty(anchorId)) {
                                        // A false result from the guards in jumpToVideoWithData
                                        // falls back to the anchor dialog; the user id rides along
                                        // as extra data.
                                        boolean result = jumpToVideoWithData(anchorId, 80, (byte) 28,
                                                new ExtraAnchorData(userId));
                                        if (!result) {
                                            // 跳转失败，展示弹窗
                                            liveInfo.showAnchorDialog(AnchorDialogParams.fromUserId(userId));
                                        }
                                        return result;
                                    } else {
                                        // 没有主播id，直接跳转
                                        boolean followed = TextUtils.equals(userId, UserSession.getInstance().getUserId());
                                       // followed is true only when userId is the signed-in user's
                                       // own id.
                                       LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(activity,
                                                userId, null, 0, followed, -1);
                                    }
                                }
                                // Reached after the anchor dialog or the profile launch; only a
                                // successful room jump returns true.
                                return false;
                            }

                            // Shows the anchor dialog built from the anchor id, the content and
                            // the new request id.
                            @Override
                            public void onJoinRequest(String anchorId, String content, String newRequestId) {
                                liveInfo.showAnchorDialog(AnchorDialogParams.fromUserAndAvatar(anchorId, content, newRequestId));
                            }

                            // Lets the helper hide the normal banner and reset the queue through
                            // resetMarquee.
                            @Override
                            public void dismissMarquee() {
                                resetMarquee();
                            }

                            // The helper's verified check reports whether the anchor dialog is
                            // currently showing.
                            @Override
                            public boolean isVerified() {
                                return liveInfo.isShowingAnchorDialog();
                            }

                            @Override
                            public boolean isLandScreen() {
                                return liveInfo.isLandScreen();
                            }
                        });
                    }
                    // Powerful items are drawn by the helper in powerfulView, not in the normal
                    // banner.
                    powerfulMarqueeHelper.show((PowerfulMarqueeMsg) obj);
                } else {
                    // Nothing is shown for this item, so the queue gets the same reset call that
                    // resetMarquee makes when a shown banner ends.
                    if (messageQueue != null) {
                        messageQueue.reset();
                    }
                }
            }
        }
    };

    /**
     * Stores the room, copies its live type and binds the views from v; it always returns true.
     */
    @Override
    public boolean attach(@NonNull View v, ChatRoomView liveInfo) {
        this.liveInfo = liveInfo;
        this.currentLiveType = liveInfo.getLiveType();
        bindViews(v);
        return true;
    }
    /**
     * Releases the powerful helper, clears pending items and cancels the slide and duration
     * animators.
     */
    @Override
    public void destroy() {
        if (powerfulMarqueeHelper != null) {
            powerfulMarqueeHelper.release();
        }
        if (messageQueue != null) {
            messageQueue.clear();
        }
        if(scrollAnimator != null){
            scrollAnimator.cancel();
        }
        if(durationAnimator != null){
            durationAnimator.cancel();
        }
    }

    /**
     * True only for a GlobalMarqueeMsg of type 4 while isPkRunning holds; showMessage lets such
     * messages through regardless of canShowMarquee.
     */
    public final boolean isPkGlobalMarquee(MessageContent content) {
        return liveInfo.isPkRunning() && (content instanceof GlobalMarqueeMsg)
                && ((GlobalMarqueeMsg) content).getType() == 4;
    }

    /**
     * False whenever CommonsSDK.isTwooFlavor() is true; otherwise the room must be a portrait,
     * non-audio, non-official, non-ad, non-PK live whose video info exists and allows the top
     * marquee.
     */
    public boolean canShowMarquee() {
        if (CommonsSDK.isTwooFlavor()) {
            return false;
        }
        if (liveInfo != null) {
            VideoDataInfo videoDataInfo = liveInfo.getVideoInfo();
            if (!liveInfo.isOfficialChannelLive() && !liveInfo.isLandScreen()
                    && !liveInfo.isAudioLive() && !liveInfo.isOfficialChannelAdLive()
                    && !liveInfo.isPKIng()
                    && videoDataInfo != null && videoDataInfo.isShowTopMarquee()) {
                return true;
            }
        }
        return false;
    }



    /**
     * Does nothing unless liveInfo, the banner views and a live activity are all present.
     */
    public void showMarquee(CharSequence text, MarqueeType type, MarqueeEffect effect) {
        if (liveInfo == null) {
            return;
        }
        String hostName = liveInfo.getLiveHostName();
        String vid = liveInfo.getVid();
        boolean isBoZhu = liveInfo.isBoZhu();
        if (marqueeLayout != null && jumpView != null && marqueeText != null
                && hotRankFlash != null && progressBar != null && liveInfo.isActivityAlive()) {
            // The views are reused across items, so colour, flash, progress bar, jump view,
            // background and icon are first set back to the normal look; each case below overrides
            // only what it needs.
            marqueeText.setTextColor(AppState.getApplication().getResources().getColor(R.color.white));
            if (text instanceof SpannableString) {
                marqueeText.setText(text);
            } else {
                // Concatenating a SpannableString with a space would turn it into a plain String
                // and drop its spans, so only plain text gets the leading space.
                marqueeText.setText(" " + text);
            }
            hotRankFlash.setImageDrawable(null);
            hotRankFlash.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            jumpView.setVisibility(View.GONE);
            marqueeLayout.setBackgroundResource(R.drawable.top_marquee_normal_bg);
            marqueeIcon.displayImage(R.drawable.top_marquee_normal_icon);
            // 处理气泡背景色以及icon
            switch (type) {
                case NORMAL:
                    marqueeLayout.setBackgroundResource(R.drawable.top_marquee_normal_bg);
                    marqueeIcon.displayImage(R.drawable.top_marquee_normal_icon);
                    break;
                case GIFTWORLD:
                    // Both animators are only built here; MarqueeAnimationEndListener starts the
                    // one matching the effect after the slide-in.
                    startFlashAnimation(); // 启动闪光动画
                    startProgressAnimation();

                    try {
                        // The stall comes from the tag set by onItem; if the tag is another type
                        // the cast fails, the error is logged and the normal look set above stays.
                        int index = ((GiftWorldMsgContent) marqueeLayout.getTag()).getGiftStall();
                        switch (index) {
                            case 1:
                                marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift1_bg);
                                marqueeText.setTextColor(AppState.getApplication().getResources().
                                        getColor(R.color.white));
                                marqueeIcon.displayImage(R.drawable.top_marquee_giftworld_icon);
                                break;
                            case 2:
                                marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift2_bg);
                                marqueeText.setTextColor(AppState.getApplication().
                                        getResources().getColor(R.color.white));
                                marqueeIcon.displayImage(R.drawable.top_marquee_giftworld_icon);
                                break;
                            case 3:
                                marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift3_bg);
                                // Stalls 3 and 4 use fixed ARGB colour literals instead of the
                                // white resource.
                                marqueeText.setTextColor(0xFF6C3800);
                                marqueeIcon.displayImage(R.drawable.top_marquee_giftworld_icon);
                                break;
                            case 4:
                                marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift4_bg);
                                marqueeText.setTextColor(0xFFFFBC56);
                                marqueeIcon.displayImage(R.drawable.top_marquee_giftworld_icon);
                                break;
                            default:
                                marqueeLayout.setBackgroundResource(R.drawable.top_marquee_gift1_bg);
                                marqueeText.setTextColor(AppState.getApplication()
                                        .getResources().getColor(R.color.white));
                                marqueeIcon.displayImage(R.drawable.top_marquee_giftworld_icon);
                        }
                    } catch (Exception e) {
                        LogUtils.e("LiveMarqueePresenter", e);
                    }
                    break;
                case PKSUPRISE:
                    // PK surprise banners prepare only the flash, which
                    // MarqueeAnimationEndListener always starts for this type.
                    startFlashAnimation(); // 启动闪光动画
                    marqueeLayout.setBackgroundResource(R.drawable.top_marquee_pk_bg);
                    marqueeIcon.displayImage(R.drawable.top_marquee_pk_icon);
                    break;
                case MESSAGEWORLD:
                    marqueeLayout.setBackgroundResource(R.drawable.top_marquee_msgworld_bg);
                    marqueeIcon.displayImage(R.drawable.top_marquee_msgworld_icon);
                    break;
                case HOTRANK:
                    // The jump hint appears only for a viewer who is not isBoZhu when the system
                    // message points at a room other than this one.
                    if (marqueeLayout.getTag() != null && marqueeLayout.getTag() instanceof SystemMsgContent) {
                        SystemMsgContent content = (SystemMsgContent) marqueeLayout.getTag();
                        if (!isBoZhu && !TextUtils.equals(content.getJumpVid(), vid)) {
                            jumpView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
            // && binds tighter than ||, so a listener is set for a stall-4 gift item outside a
            // video call, for any HOTRANK item, or for a world message whose tag has a video id;
            // everything else gets a null listener. When called from onItem, the tag read here
            // belongs to this same message, since every branch producing these three types sets
            // it.
            if (type == MarqueeType.GIFTWORLD && !liveInfo.isVCalling() && (marqueeLayout.getTag() != null
                    && marqueeLayout.getTag() instanceof GiftWorldMsgContent && ((GiftWorldMsgContent) marqueeLayout.getTag()).getGiftStall() == 4)
                    || isHotRankType(type) || (type == MarqueeType.MESSAGEWORLD && isWorldMessageClickable())) {
                // On click the tag decides the target: a world message opens its room with
                // player-from type 73, a gift item with 40, both with reason 0.
                marqueeLayout.setOnClickListener((v -> {
                    Object tag = v.getTag();
                    if (tag != null && (tag instanceof WorldMessageContent)) {
                        WorldMessageContent content = (WorldMessageContent) tag;
                        if (content != null) {
                            jumpToVideo(content.getVideoId(), 73, (byte) 0);
                        }
                    } else if (tag != null && (tag instanceof GiftWorldMsgContent)) {
                        GiftWorldMsgContent giftWorldMsgContent = (GiftWorldMsgContent) tag;
                        if (giftWorldMsgContent != null) {
                            jumpToVideo(giftWorldMsgContent.getVideoId(), 40, (byte) 0);
                        }
                    } else if (tag != null && (tag instanceof SystemMsgContent)) {
                        SystemMsgContent systemMsgContent = (SystemMsgContent) tag;
                        if (systemMsgContent != null && systemMsgContent.getLeaderBoardInfo() != null) {
                            // A leaderboard rankType of 1 maps to reason 26 and 2 to 27; any other
                            // rank type leaves 0 and the click does nothing.
                            byte jumpType = 0;
                            int leaderType = systemMsgContent.getLeaderBoardInfo().rankType;
                            if (leaderType == 1) {
                                jumpType = (byte) 26;
                            } else if (leaderType == 2) {
                                jumpType = (byte) 27;
                            }
                            if (jumpType != 0) {
                                jumpToVideo(systemMsgContent.getJumpVid(), 0, jumpType);
                            }
                        }
                    }
                }));
            } else {
                marqueeLayout.setOnClickListener(null);
            }
            // Made visible before the layout pass so the listener below can read its measured
            // width and left edge.
            marqueeItem.setVisibility(View.VISIBLE);

            ViewTreeObserver vto = marqueeItem.getViewTreeObserver();
            // A new listener is added per call; it removes itself on its first layout callback,
            // where the slide animators are built.
            vto.addOnGlobalLayoutListener(new MarqueeLayoutListener(this, type, effect));
        }
    }
    /**
     * Formats with the application's resources, so no activity is needed; the args fill the
     * string's format specifiers in order.
     */
    public String formatString(@StringRes int templetId, Object... formatArgs) {
        return AppState.getApplication().getString(templetId,formatArgs);
    }

    /**
     * 跳转直播间
     */
    public final void jumpToVideo(String vid, int playerFromType, byte reason) {
        // Opens another room only when vid is non-empty, differs from this room, and the user is
        // neither isBoZhu nor in a video call; otherwise nothing happens. The reason is passed in
        // both reason slots.
        if (liveInfo == null) {
            return;
        }
        String selfVid = liveInfo.getVid();
        boolean isBoZhu = liveInfo.isBoZhu();
        if (!TextUtils.isEmpty(vid) && !TextUtils.equals(vid, selfVid)
                && !isBoZhu && !liveInfo.isVCalling()) {
            // The target room's info starts from an empty string and is then pointed at vid and
            // reloaded before launch.
            VideoDataInfo videoDataInfo = new VideoDataInfo("");
            videoDataInfo.proxy.access_vid(vid, 2);
            videoDataInfo.reload();
            LiveVideoPlayerFragment.startWatchVideoWithBytes(liveInfo.getContext(), videoDataInfo, null, null,
                    playerFromType, -1, reason, reason);
        }
    }

    /**
     * Same guards and setup as jumpToVideo, but launches with extra data and returns whether the
     * launch was made, which lets the powerful-marquee listener fall back to the anchor dialog.
     */
    public final boolean jumpToVideoWithData(String vid, int playerFromType, byte reason, LiveVideoPlayerActivity.IntentExtraData extraData) {
        if (liveInfo == null) {
            return false;
        }
        String selfVid = liveInfo.getVid();
        boolean isBoZhu = liveInfo.isBoZhu();
        if (!TextUtils.isEmpty(vid) && !TextUtils.equals(vid, selfVid)
                && !isBoZhu && !liveInfo.isVCalling()) {
            VideoDataInfo videoDataInfo = new VideoDataInfo("");
            videoDataInfo.proxy.access_vid(vid, 2);
            videoDataInfo.reload();
            LiveVideoPlayerFragment.launchPlayerWithExtra(liveInfo.getContext(), videoDataInfo, null, null,
                    playerFromType, -1, reason, reason, extraData);
            return true;
        }
        return false;
    }

    /**
     * Called when a banner's duration animator ends or is cancelled, when animators cannot be
     * built, and when the powerful helper dismisses; it hides the banner, cancels and drops the
     * effect animators, resets the queue and stops text scrolling. The null checks let it run
     * before bindViews.
     */
    public final void resetMarquee() {
        if (marqueeItem != null) {
            marqueeItem.setVisibility(View.GONE);
        }
        if (flashAnimator != null) {
            flashAnimator.cancel();
            flashAnimator = null;
        }
        if (hotRankFlash != null) {
            hotRankFlash.setVisibility(View.GONE);
            hotRankFlash.setImageDrawable(null);
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (messageQueue != null) {
            messageQueue.reset();
        }
        if (marqueeText != null) {
            marqueeText.stopScroll();
        }
    }

    /**
     * Slide-in animator set by MarqueeLayoutListener; its end is handled by
     * MarqueeAnimationEndListener.
     */
    public ValueAnimator scrollAnimator;

    /**
     * Package-private accessors let the listener classes read and swap the animators held here.
     */
    ValueAnimator getScrollAnimator() {
        return scrollAnimator;
    }

    void setScrollAnimator(ValueAnimator scrollAnimator) {
        this.scrollAnimator = scrollAnimator;
    }

    ValueAnimator getDurationAnimator() {
        return durationAnimator;
    }

    void setDurationAnimator(ValueAnimator durationAnimator) {
        this.durationAnimator = durationAnimator;
    }

    ValueAnimator getFlashAnimator() {
        return flashAnimator;
    }

    void setFlashAnimator(ValueAnimator flashAnimator) {
        this.flashAnimator = flashAnimator;
    }

    ValueAnimator getProgressAnimator() {
        return progressAnimator;
    }

    void setProgressAnimator(ValueAnimator progressAnimator) {
        this.progressAnimator = progressAnimator;
    }

    /**
     * Moves the flash image horizontally to the animated pixel offset on each frame.
     */
    private ValueAnimator.AnimatorUpdateListener flashAnimationListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float progress = (float) animation.getAnimatedValue();
            if (hotRankFlash != null) {
                hotRankFlash.setTranslationX(progress);
            }
        }
    };

    /**
     * PowerfulMarqueeMsg has its own gate: a normal, portrait, non-PK, non-official, non-birthday,
     * non-paid video whose info allows the top marquee. Other messages pass if canShowMarquee
     * holds or they are a PK global marquee.
     */
    @Override
    public void showMessage(MessageContent content) {
        if (null == liveInfo) {
            return;
        }
        if (content instanceof PowerfulMarqueeMsg) {
            VideoDataInfo videoDataInfo = liveInfo.getVideoInfo();
            if (liveInfo.isNormalVideo()
                    && !liveInfo.isPKIng()
                    && !liveInfo.isOfficialChannelLive()
                    && videoDataInfo != null
                    && videoDataInfo.isShowTopMarquee()
                    && !liveInfo.isLandScreen()
                    && !liveInfo.isBirthdayLive()
                    && !liveInfo.isPayVideo()) {
                // 通过
            } else {
                return;
            }
        } else if (isPkGlobalMarquee(content) || canShowMarquee()) {
            // 通过
        } else {
            return;
        }
        // Messages are queued so banners show one after another through queueListener; the queue
        // is created on first use with the room's handler.
        if (content != null) {
            if (liveInfo.isActivityAlive()) {
                if (messageQueue == null) {
                    messageQueue = new MessageQueue(liveInfo.getHandler());
                    messageQueue.setCallback(queueListener);
                }
                messageQueue.enqueue(content);
            }
        }
    }

    /**
     * Builds but does not start the flash animator; any previous one is cancelled first so only
     * one exists.
     */
    public final void startFlashAnimation() {
        hotRankFlash.displayImage(R.drawable.worldgift_flash);
        if (flashAnimator != null) {
            flashAnimator.cancel();
            flashAnimator = null;
        }
        // Runs from 10dp to screen width minus 188dp; on a 1080px wide screen where 1dp is 3px
        // that is 30px to 516px, each linear sweep lasting 1.5s and repeating until cancelled.
        flashAnimator = ValueAnimator.ofFloat(DensityUtil.dpToPx(10.0F), DensityUtil.getScreenWidth() - DensityUtil.dpToPx(188.0F));
        flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flashAnimator.setDuration(1500L);
        flashAnimator.setInterpolator(new LinearInterpolator());
        flashAnimator.addUpdateListener(flashAnimationListener);
    }

    /**
     * Like startFlashAnimation, builds a fresh animator after cancelling the old one, without
     * starting it.
     */
    public final void startProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // Counts 0 to 100 each second and repeats until cancelled, refilling the progress bar
        // every cycle.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setDuration(1000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(progressAnimationListener);
    }

    /**
     * Pushes each animated value into progressBar.
     */
    private ValueAnimator.AnimatorUpdateListener progressAnimationListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final int progress = (int) animation.getAnimatedValue();
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    };

    /**
     * Looks up each banner view by id in the given root; attach calls this, and the other methods
     * rely on these fields.
     */
    public final void bindViews(View inflater) {

        powerfulView = inflater.findViewById(R.id.top_marquee_powerful);
        marqueeItem = inflater.findViewById(R.id.marquee_item);
        marqueeLayout = inflater.findViewById(R.id.marquee_layout);
        marqueeIcon = (LowMemImageView) inflater.findViewById(R.id.marquee_icon);
        jumpView = inflater.findViewById(R.id.jump_tv);
        marqueeText = (MarqueeText) inflater.findViewById(R.id.hot_rank_container);
        hotRankFlash = (LowMemImageView) inflater.findViewById(R.id.hot_rank_flash);
        progressBar = (ProgressBar) inflater.findViewById(R.id.top_progress_bg);
    }


    public final boolean isHotRankType(MarqueeType type) {
        return type == MarqueeType.HOTRANK;
    }

    /**
     * A world message banner is clickable only when the tag is a WorldMessageContent with a
     * non-empty video id.
     */
    public final boolean isWorldMessageClickable() {
        return marqueeLayout != null && marqueeLayout.getTag() != null
                && (marqueeLayout.getTag() instanceof WorldMessageContent) && ! TextUtils.isEmpty(((WorldMessageContent) marqueeLayout.getTag()).getVideoId());
    }
}
