/*
 * Shows a live room's chat as a RecyclerView. The controller owns the list, its adapter and the
 * unseen-message tip, and its inner view holders turn each message type into styled text with
 * prefix icons and image spans. Messages enter through addMessage or addMessages, which may first
 * drop the previous ordinary join row, and reach ChatMessageAdapter.addItems. addItems counts each
 * type, trims the list once it reaches 500, appends, and then either scrolls to the end or fixes
 * an anchor and updates the tip. getItemViewType picks a layout number, onCreateViewHolder builds
 * the matching holder, and each holder's bind dispatches on the message class. bindView must run
 * before any message is added, because it creates the adapter and listeners that the add path
 * reads, and clearing the list uploads the per-type counts sorted by frequency.
 */
package com.torrovex.video.chat.msgcontent;


import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnchorLevelUpMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AudioInteractMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.EatGameRecommendMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.EatGameStatusMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.FollowActressMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.FollowActressServerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ManagerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameRewardMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.NewUserJoinMsgContent;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.CalvaTraCommonFlavor;
import com.app.game.luckyturnplate.message.EmbeddedGameWinningMsgContent;
import com.app.game.luckyturnplate.message.LuckyFentetraWardMsgContent;
import com.app.game.pk.rendabex.message.PKAgainTipMessage;
import com.app.game.pk.rendabex.message.RendaBexWinRewardContent;
import com.app.game.pk.rendabex.message.PKMsgFailTipContent;
import com.app.game.pkgame.message.PKMsgHostButtonContent;
import com.app.game.pkgame.message.PKMsgPlayAgainContent;
import com.app.game.pkgame.message.PKMsgSendGiftContent;
import com.app.game.pk.rendabex.message.PKRidiculeMsgContent;
import com.app.game.pk.rendabex.message.PKZalmeRioMessage;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fansTag.FansTagView;
import com.app.user.fansTag.message.GetFansTagMsgContent;
import com.app.user.share.ShareContentMessage;
import com.app.user.view.RoundImageView;
import com.app.user.viplevel.VipLevelView;
import com.app.util.HandlerUtils;
import com.app.util.LogUtils;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;
import com.app.view.BaseTextView;
import com.app.view.LinkTouchMovementMethod;
import com.app.view.ServerFrescoImage;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.LVRecyclerView;
import com.torrovex.video.chat.broadcastguide.NewBroadcasterGuideMsgContent;
import com.torrovex.video.chat.emoji.view.EmojiTextView;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftDiamondMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveStatMsgContent;
import com.live.immsgmodel.StarMsgContent;
import com.live.immsgmodel.SuperLuckyMsg;
import com.live.immsgmodel.TreasureboxMsgContent;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.model.FileEntry;
import app.chat.messagestyle.MessageStyle;
import app.chat.messagestyle.MessageStyles;
import app.chatroom.LiveStatistics;
import app.chatroom.LiveTipsProvider;
import app.config.DrawableImageSpan;
import app.config.ImageSize;
import app.config.ThrowableHolder;
import app.context.AppState;
import app.core.ConfigValues;
import de.greenrobot.event.EventBus;
import com.torrovex.lvvideo.chat.msgcontent.BlankMessageContent;
import com.torrovex.lvvideo.chat.msgcontent.GuessShareMsgContent;
import app.fans.model.FansTagInfo;
import app.gift2.GiftStatsReporter;
import com.app.live.utils.CenteredImageSpan;
import app.net.callback.DensityUtil;
import app.newuser.guide.NewUserSendGiftGuide;
import app.pk.userlist.PkPlaceholder;
import app.prefs.AppVersion;
import app.share.ShareStrings;
import app.live.config.StringUtils;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.EventReporter;
import app.user.session.UserSession;
import gift.model.Gift;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatMessageListController {
    /**
     * Square size in pixels, computed once from 18dp, for the gift pictures, family badges, chest
     * icon, lucky-award icons, PK fail icons and ridicule thumbnails that applyImageSpan and
     * setFamilyBadgeSpan load.
     */
    public static final int giftIconSize = DensityUtil.dpToPx(18.0F);
    /**
     * Square size in pixels, from 16dp, for the praise icon that bindPraise puts in place of its
     * "gift_praise" marker.
     */
    public static final int praiseIconSize = DensityUtil.dpToPx(16.0F);
    /**
     * Three greeting strings. bindJoinChatroom picks one at random when the viewer is a new,
     * low-level host. Its index clamp is written for exactly three entries, so a changed length
     * needs a matching change there.
     */
    public static final int[] SAY_HI_TEXTS = {R.string.new_broadcaster_joined_say_hi_0,
            R.string.new_broadcaster_joined_say_hi_1, R.string.new_broadcaster_joined_say_hi_2};
    public View rootView;
    public LVRecyclerView recyclerView;
    public ChatMessageAdapter adapter;
    public boolean autoScrollEnabled;
    /**
     * Set through setBroadcasterInfo. It changes the view types (host gift rows), several texts,
     * the ridicule button, the magic reward button and whether the fans-tag click opens a profile.
     */
    public boolean isBroadcaster;
    /**
     * In is_shop mode setNameAndText, setAdminIcon and setShopLevelIcon call hostUid.equals(...),
     * so it must be set through setHostUid before such rows bind.
     */
    public String hostUid;
    public String roomId;
    public String targetUid;
    /**
     * Receives the message of a tapped or long-pressed row, either from BaseChatMessageViewHolder
     * or from bind-specific handlers such as the ask-follow, manager and guide buttons.
     */
    public OnMessageItemClickListener itemClickListener;
    /**
     * Created in setupListeners. Touch drags post it with a 5-second delay, and cancelScrollTask
     * removes it.
     */
    public Runnable scrollToBottomTask;
    public ChatHostCallback chatHost;
    public LinearLayout newMsgTipLayout;
    public TextView newMsgTipText;
    /**
     * Length of the text prefix ahead of the message body. setNameAndText sets it to the name part
     * plus one, and setAdminIcon adds 2 for each two-character icon prefix it adds.
     */
    public int prefixLength;
    /**
     * In is_shop mode, the sender uid of the last chat or join message formatted. Comparing it
     * with hostUid decides host colours and the bozhu icon.
     */
    public String lastSpeakerUid;
    /**
     * Chooses the card_praise images over the icon_like images for praise colours 1 to 8 in
     * getPraiseIcon.
     */
    public boolean cardPraiseStyle = false;
    /**
     * Whether the list counts as scrolled to the end. addItems scrolls to the new last item only
     * while this is true; otherwise it fixes an anchor and shows the tip.
     */
    public boolean isAtBottom = true;
    /**
     * -1 when nothing is unseen. Otherwise it is the index just before the first unseen item, and
     * updateNewMsgTip shows itemCount - anchor - 1 as the unseen count.
     */
    public int newMsgAnchorPosition = -1;
    /**
     * Keyed by message class simple name and filled with zeros by initMsgTypeCounts. The key set
     * also decides which types addMessage accepts, and the counts are uploaded on clearItems.
     */
    public HashMap<String, Integer> msgTypeCounts = new HashMap<>();
    public boolean isLiveAudioMode = false;
    /**
     * Mode 10 sends gift and star messages to the audio gift layout, and modes 4 and 8 make a gift
     * with an empty trans count as a video-call gift.
     */
    public int chatMode = 1;
    public Activity activity;
    /**
     * Handler for the activity. It runs the delayed scroll task, the post-click bottom check, the
     * delayed root reveal and the refreshes after follow requests.
     */
    public Handler uiHandler;
    public VideoDataInfo videoInfo;

    /**
     * Fills msgTypeCounts right away, so addMessage has its list of accepted types even before
     * bindView runs; adding still needs the adapter that bindView creates.
     */
    public ChatMessageListController(Activity activity, VideoDataInfo videoInfo) {
        this.activity = activity;
        this.uiHandler = HandlerUtils.getBaseHandlerForContext(activity);
        this.videoInfo = videoInfo;
        initMsgTypeCounts();
    }

    public static ChatHostCallback getChatHost(ChatMessageListController controller) {
        return controller.chatHost;
    }

    public static VideoDataInfo getVideoInfo(ChatMessageListController controller) {
        return controller.videoInfo;
    }

    public static String getHostUid(ChatMessageListController controller) {
        return controller.hostUid;
    }

    public static String getRoomId(ChatMessageListController controller) {
        return controller.roomId;
    }

    public static Handler getUiHandler(ChatMessageListController controller) {
        return controller.uiHandler;
    }

    /**
     * True only for a plain join row: a JoinChatroomMsgContent with a normal join effect, not from
     * a new user, and not from the signed-in user. Only such rows can be replaced by the next join
     * in addMessages.
     */
    public static boolean isVisibleJoinMessage(MessageContent content) {
        if (!(content instanceof JoinChatroomMsgContent)) {
            return false;
        }
        JoinChatroomMsgContent joinMsg = (JoinChatroomMsgContent) content;
        // TextUtils.equals treats two nulls as equal and one null as different, so a join without
        // a uid is compared safely against the session uid.
        return isNormalJoinEffect(joinMsg) && !joinMsg.isNewUser()
                && !TextUtils.equals(joinMsg.getUid(), UserSession.getInstance().getUid());
    }

    /**
     * Nearby joins (is_nearby 1) and join effects 2020 and 2010 are not normal, so they are never
     * collapsed into one join row.
     */
    public static boolean isNormalJoinEffect(JoinChatroomMsgContent content) {
        return content.is_nearby != 1 && content.getJoinEffect() != 2020 && content.getJoinEffect() != 2010;
    }

    /**
     * Wires the layout: it finds the list and tip views, sets the layout manager, creates the
     * adapter and then installs the listeners. Listeners come last because they read recyclerView,
     * adapter and newMsgTipLayout.
     */
    public void bindView(View view) {
        this.rootView = view;
        this.recyclerView = (LVRecyclerView) view.findViewById(R.id.rlistview);
        this.newMsgTipLayout = (LinearLayout) this.rootView.findViewById(R.id.chat_msg_new_tip_ll);
        this.newMsgTipText = (TextView) this.rootView.findViewById(R.id.new_tip_txt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        // Stacking from the end keeps a short chat against the bottom edge, so new rows appear
        // next to the input area.
        layoutManager.setStackFromEnd(true);
        layoutManager.setAutoMeasureEnabled(false);
        this.recyclerView.setLayoutManager(layoutManager);
        // Creates the ChatMessageAdapter; addMessages, the scroll task and the tip click all
        // dereference it.
        setupRecyclerView(this.recyclerView);
        this.recyclerView.setVerticalFadingEdgeEnabled(true);
        setupListeners();
    }

    public void setupListeners() {
        // Jumps to the last row and marks the list as at bottom. It is posted after a drag stops
        // moving, in layouts without a tip view.
        this.scrollToBottomTask = new Runnable() {
            @Override
            public void run() {
                ChatMessageListController.this.recyclerView
                        .scrollToPosition(ChatMessageListController.this.adapter.getItemCount() - 1);
                ChatMessageListController.this.isAtBottom = true;
            }
        };
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                String str = "onScrollStateChanged:" + newState;
                // Each change of scroll state recomputes isAtBottom from the scroll metrics, so
                // later addItems calls follow or stop following the end.
                ChatMessageListController.this.isAtBottom = ChatMessageListController.this.isNearBottom();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Once the last visible position reaches the anchor, the unseen batch counts as
                // seen: the anchor is cleared and the tip hidden. With the anchor at -1 the test
                // always passes and just hides the tip again.
                if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition() >= ChatMessageListController.this.newMsgAnchorPosition) {
                    ChatMessageListController.this.newMsgAnchorPosition = -1;
                    ChatMessageListController.this.updateNewMsgTip(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                String str = "onScrolled:" + dx + "_" + dy;
            }
        });
        // A drag schedules an automatic return to the bottom only when there is no tip view.
        // isNearBottom returns true whenever newMsgTipLayout is null, so in this setup each
        // scroll-state change also sets isAtBottom back to true.
        if (this.newMsgTipLayout == null) {
            this.newMsgTipLayout = null;
            this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Removing the task before posting it restarts
                    // the 5-second delay on every move instead of queueing one jump per event.
                    // Returning false leaves the touch to the RecyclerView, so it still scrolls.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        ChatMessageListController.this.uiHandler
                                .removeCallbacks(ChatMessageListController.this.scrollToBottomTask);
                        ChatMessageListController.this.uiHandler
                                .postDelayed(ChatMessageListController.this.scrollToBottomTask, 5000L);
                        // While the finger moves, addItems stops jumping to the end and anchors
                        // new messages instead.
                        ChatMessageListController.this.isAtBottom = false;
                    }
                    return false;
                }
            });
        }
        LinearLayout tipLayout = this.newMsgTipLayout;
        if (tipLayout != null) {
            // Tapping the tip jumps to the newest row, hides the tip and clears the anchor. It
            // acts only for an anchor above 0 and below the item count; otherwise the tap does
            // nothing.
            tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ChatMessageListController.this.recyclerView != null
                            && ChatMessageListController.this.adapter != null
                            && ChatMessageListController.this.adapter.getItemCount()
                            > ChatMessageListController.this.newMsgAnchorPosition
                            && ChatMessageListController.this.newMsgAnchorPosition > 0) {
                        ChatMessageListController.this.recyclerView
                                .scrollToPosition(ChatMessageListController.this.adapter.getItemCount() - 1);
                        ChatMessageListController.this.updateNewMsgTip(false);
                        ChatMessageListController.this.newMsgAnchorPosition = -1;
                        // scrollToPosition takes effect on a later layout pass, so this first
                        // check can still see the old offset. The posted runnable checks again
                        // after the jump has been laid out.
                        ChatMessageListController.this.isAtBottom = ChatMessageListController.this.isNearBottom();
                        ChatMessageListController.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ChatMessageListController.this.isAtBottom =
                                        ChatMessageListController.this.isNearBottom();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Puts the VIP level badge in front of the current text, only when the level is above 0. It
     * prepends a "\b " placeholder at once and turns its first character into the badge image once
     * the badge picture has loaded.
     */
    public final void addVipLevelIcon(BaseContent content, TextView textView) {
        if (textView != null && content != null && content.getCommonData() != null
                && content.getCommonData().getVipLevelInfo() != null
                && content.getCommonData().getVipLevelInfo().getVipLevel() > 0) {
            BaseContent.VipLevelInfo vipLevelInfo = content.getCommonData().getVipLevelInfo();
            CharSequence text = textView.getText();
            CharSequence contentText = text == null ? "" : text;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The backspace character is the slot for the image and the space keeps a gap before
            // the name. As the last prefix added, it ends up leftmost.
            builder.append("\b ");
            builder.append(contentText);
            textView.setText(builder);
            CommonsSDK.displayImage(vipLevelInfo.getVipUrl(), null, true, true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                    // The badge bitmap is built by VipLevelView from the level info and the loaded
                    // picture.
                    DrawableImageSpan span = new DrawableImageSpan(AppState.getAppContext(),
                            VipLevelView.createBadgeBitmap(vipLevelInfo, bitmap, true, 0), 1);
                    // The placeholder is searched again rather than assumed at index 0, because
                    // the text can change before the load completes. If it is no longer found, the
                    // badge is not set.
                    int index = textView.getText().toString().indexOf("\b ");
                    if (index != -1) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
                        // The span covers only the backspace character, so the space after it
                        // still separates the badge from the text.
                        ssb.setSpan(span, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(ssb);
                    }
                }

                // On failure the placeholder characters stay as plain text and no badge appears.
                @Override
                public void onLoadingFailed(String uri, View view, ThrowableHolder failReason) {}
            });
        }
    }

    public void setChatHost(ChatHostCallback chatHost) {
        this.chatHost = chatHost;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public void setChatMode(int mode) {
        this.chatMode = mode;
    }

    /**
     * Entry point for one message. LiveStatMsgContent is dropped here even though it is counted,
     * and any class whose simple name initMsgTypeCounts did not register is dropped. A subclass
     * with its own simple name is dropped even when its parent type is registered.
     */
    public void addMessage(MessageContent message) {
        if (message instanceof LiveStatMsgContent) {
            return;
        }
        if (!this.msgTypeCounts.containsKey(message.getClass().getSimpleName())) {
            return;
        }
        ArrayList<MessageContent> list = new ArrayList<>();
        list.add(message);
        addMessages(list);
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    /**
     * Only the first message of the batch is checked for replacing the last join row. With 12 head
     * icons, a plain join at the end and a new normal join, the old join is removed and the new
     * one appended, so a busy room shows one join row at a time.
     */
    public void addMessages(ArrayList<MessageContent> messages) {
        if (messages != null && !messages.isEmpty()) {
            MessageContent message = messages.get(0);
            if (shouldReplaceJoinMessage(this.adapter.items, message)) {
                // This removal changes items without a notify of its own; the notifyDataSetChanged
                // in addItems refreshes the list afterwards.
                removeLastJoinMessage();
            }
            this.adapter.addItems(messages);
        }
    }

    /**
     * Shows or hides the unseen-message tip. Showing recomputes the count from the anchor, and a
     * count of zero or less hides the tip again and clears the anchor.
     */
    public final void updateNewMsgTip(boolean isVisible) {
        LinearLayout tipLayout = this.newMsgTipLayout;
        if (tipLayout != null && this.newMsgTipText != null && this.adapter != null) {
            tipLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                // Example: 60 items with anchor 49 gives 60 - 49 - 1 = 10 unseen messages.
                int newCount = this.adapter.getItemCount() - this.newMsgAnchorPosition - 1;
                // Nothing lies after the anchor any more, for example after trimming, so the tip
                // is hidden and isAtBottom refreshed rather than showing "0".
                if (newCount <= 0) {
                    this.newMsgTipLayout.setVisibility(View.GONE);
                    this.newMsgAnchorPosition = -1;
                    this.isAtBottom = isNearBottom();
                    return;
                }
                // Counts above 99 are capped in the label: 150 unseen shows "99+" followed by the
                // tip text, and 42 shows "42" followed by it.
                if (newCount > 99) {
                    this.newMsgTipText.setText("99+ " + AppState.getApplication().getString(R.string.live_new_msg_tip));
                } else {
                    this.newMsgTipText.setText(newCount + " " + AppState.getApplication().getString(R.string.live_new_msg_tip));
                }
            }
        }
    }

    /**
     * Adds one per message to its class's count. Repeated types in one batch count each time, and
     * types without a registered key are skipped.
     */
    public final void countMsgTypes(ArrayList<MessageContent> messages) {
        for (int i = 0; i < messages.size(); i++) {
            MessageContent message = messages.get(i);
            if (this.msgTypeCounts.containsKey(message.getClass().getSimpleName())) {
                // The key was checked just above and every registered key starts at 0, so the
                // unboxed value is present.
                int count = this.msgTypeCounts.get(message.getClass().getSimpleName()).intValue();
                this.msgTypeCounts.put(message.getClass().getSimpleName(), count + 1);
            }
        }
    }

    /**
     * Replaces the first occurrence of mark in the TextView's text with the image at url, scaled
     * to size by size pixels. Nothing happens for a null view, an empty mark or empty text.
     */
    public final void applyImageSpan(TextView textView, String url, int size, String mark) {
        if (textView != null && !TextUtils.isEmpty(mark) && !TextUtils.isEmpty(textView.getText())) {
            // The builder is a copy of the text at call time. On load this copy, plus the span, is
            // written back as the shown text.
            SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
            int start = builder.toString().indexOf(mark);
            // Example: marker "gift_image" found at index 12 gives the span 12 to 22, so the whole
            // marker word is drawn as the picture.
            int end = start + mark.length();
            // If the marker is missing (start -1) or the url is empty, no image is requested and
            // any marker text stays visible.
            if (start >= 0 && !TextUtils.isEmpty(url)) {
                CommonsSDK.displayImage(url, new ImageSize(size, size), false, true, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The image span is built straight from the loaded bitmap; the requested
                        // ImageSize decides its size.
                        DrawableImageSpan span = new DrawableImageSpan(AppState.getApplication(), bitmap, 0);
                        builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(builder);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {}
                });
            }
        }
    }

    /**
     * Each call puts its icon in front of the text already set, so icons added later appear
     * further left; in applyContentText the order from left is VIP, shop level, admin or fans
     * badge, top-fans icon, then the name.
     */
    public void addUserLevelIcon(TextView textView, int level) {
        if (!CommonsSDK.isWelvarexFlavor() && textView != null && CalvaTraCommonFlavor.isPrivacyAccepted()) {
            CharSequence text = textView.getText();
            CharSequence contentText = text == null ? "" : text;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Two-character prefix. The image span covers only the no-break space, and the plain
            // space keeps a gap before the existing text. Nothing is added for the Welvarex flavour
            // or before privacy is accepted. The argument goes straight to
            // UserUtils.getUserLevelBitMap; callers pass drawable ids as well as clamped levels
            // and -1.
            builder.append("\u00a0 ");
            builder.append(contentText);
            builder.setSpan(new DrawableImageSpan(AppState.getApplication().getApplicationContext(),
                    UserUtils.getUserLevelBitMap(level), 1), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

    /**
     * getTopFansRank is 0-based here: rank 0 shows topfans_top1, 1 shows top2, 2 shows top3, and
     * -1 adds nothing. setCrownText instead maps rank 1 to top1.
     */
    public final void addTopFansIcon(BaseContent content, TextView textView) {
        int rank = getTopFansRank(content);
        if (textView != null && content != null) {
            switch (rank) {
                case 0:
                    addUserLevelIcon(textView, R.drawable.topfans_top1);
                    return;
                case 1:
                    addUserLevelIcon(textView, R.drawable.topfans_top2);
                    return;
                case 2:
                    addUserLevelIcon(textView, R.drawable.topfans_top3);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Clamps before drawing, so level 0 draws as 1 and level 350 draws as 200.
     */
    public void addUserLevelIconByLevel(TextView textView, int level) {
        if (textView == null) {
            return;
        }
        addUserLevelIcon(textView, clampUserLevel(level));
    }

    /**
     * getClampedLevel gives 0 for a null or non-BaseContent message and 1 to 200 otherwise.
     */
    public void addUserLevelIconForContent(TextView textView, MessageContent content) {
        if (textView == null) {
            return;
        }
        addUserLevelIcon(textView, getClampedLevel(content));
    }

    /**
     * The view must be an LVRecyclerView or the cast throws. A fresh adapter replaces any earlier
     * one, so rows held by the old adapter are no longer shown.
     */
    public final void setupRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = (LVRecyclerView) recyclerView;
        ChatMessageAdapter chatAdapter = this.adapter = new ChatMessageAdapter();
        this.recyclerView.setAdapter(chatAdapter);
    }

    /**
     * Goes through clearItems, which also uploads the type counts.
     */
    public void clearMessages() {
        this.adapter.clearItems();
    }

    /**
     * Sorts the type counts from most to least frequent and hands the list to
     * LiveStatistics.uploadTags; the counts in the map stay as they are.
     */
    public final void sortMsgTypeCounts() {
        List<Map.Entry<String, Integer>> msgTypeCountsList = new ArrayList<>(this.msgTypeCounts.entrySet());
        // The parameters are declared as (o2, o1), so the result is second minus first and the
        // order is descending. Example: A=3 and B=7 gives 7 - 3 = 4, so B comes first.
        Collections.sort(msgTypeCountsList, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o2, Map.Entry<String, Integer> o1) {
                return o1.getValue().intValue() - o2.getValue().intValue();
            }
        });
        LiveStatistics.uploadTags(msgTypeCountsList);
    }

    /**
     * Passes an empty url and marker with size -1, so applyContentText adds no image span.
     */
    public final void setContentText(BaseTextView textView, BaseContent content, String msg, String name, int color) {
        setContentText(textView, content, msg, name, color, "", "", -1);
    }

    /**
     * Null or empty name and message become "", and a null view or content sets nothing.
     */
    public final void setContentText(BaseTextView textView, BaseContent content, String msg, String name, int color,
            String imgUrl, String marker, int iconSize) {
        if (textView != null && content != null) {
            String safeMsg = TextUtils.isEmpty(msg) ? "" : msg;
            applyContentText(content, textView, TextUtils.isEmpty(name) ? "" : name, safeMsg, color, imgUrl, marker,
                    iconSize);
        }
    }

    /**
     * True when a view or the adapter is missing, when the list holds at most one row, or when
     * less than half a screen remains below the viewport.
     */
    public final boolean isNearBottom() {
        RecyclerView list = this.recyclerView;
        // Example: range 3000, offset 2000 and extent 800 leave 200 below, which is under 400, so
        // near bottom. Offset 1500 leaves 700, which is not. Without a tip view this returns true
        // at once.
        return list == null || this.adapter == null || this.newMsgTipLayout == null
                || list.computeVerticalScrollRange() - this.recyclerView.computeVerticalScrollOffset()
                - this.recyclerView.computeVerticalScrollExtent() < this.recyclerView.computeVerticalScrollExtent() / 2
                || this.adapter.getItemCount() <= 1;
    }

    /**
     * Removes the last row if it is a plain join. Its only caller, addMessages, reaches it after
     * shouldReplaceJoinMessage has seen a non-empty list.
     */
    public final void removeLastJoinMessage() {
        try {
            if (isVisibleJoinMessage(this.adapter.items.get(this.adapter.items.size() - 1))) {
                this.adapter.items.remove(this.adapter.items.size() - 1);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters. setNameAndText replaces the whole text and resets prefixLength, the icon
     * helpers then prepend in turn, and applyImageSpan runs last so it searches the final text,
     * prefixes included.
     */
    public final void applyContentText(BaseContent content, BaseTextView textView, String name, String msg,
            int nameColor, String imgUrl, String marker, int iconSize) {
        if (textView != null && content != null) {
            String safeMsg = TextUtils.isEmpty(msg) ? "" : msg;
            String safeName;
            if (TextUtils.isEmpty(name)) {
                safeName = "";
            } else {
                safeName = name;
            }
            setNameAndText(content, textView, safeName, safeMsg, nameColor);
            addTopFansIcon(content, textView);
            setAdminIcon(content, textView, safeName);
            // The shop-level or user-level icon depends on the viewer's account setting
            // isVisibleLevel, not on the sender.
            if (UserSession.getInstance().getAccount().isVisibleLevel()) {
                setShopLevelIcon(content, textView);
            }
            // The VIP badge needs both the account setting and server config support.
            if (UserSession.getInstance().getAccount().isVisibleVip() && LVConfigManager.configEnable.is_support_vip) {
                addVipLevelIcon(content, textView);
            }
            // The image is added only when a url, a marker and a positive size are all given; the
            // short setContentText form passes none of these.
            if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(marker) && iconSize > 0) {
                applyImageSpan(textView, imgUrl, iconSize, marker);
            }
        }
    }

    /** Up to five chat texts of the given user, searched backwards from the 100th message at most. */
    public ArrayList<String> getRecentChatMessages(String uid) {
        // Reads the adapter's live list; a null list (no adapter yet) or an empty one returns
        // null.
        List<MessageContent> messages = getMessages();
        if (messages != null && messages.size() != 0) {
            int size = messages.size();
            // The scan starts at min(size, 100) - 1 and walks down to 0. With 300 items it covers
            // indices 99 to 0; with 40 items it covers 39 to 0.
            int index = 100;
            if (size <= 100) {
                index = messages.size();
            }
            ArrayList<String> result = new ArrayList<>();
            index--;
            // Stops at five matches, giving the most recent texts within that range first.
            for (; index >= 0 && result.size() < 5; index--) {
                if (messages.get(index) instanceof ChatMsgContent) {
                    ChatMsgContent chatMsg = (ChatMsgContent) messages.get(index);
                    // uid must be non-null, since equals is called on it; chats with a null sender
                    // uid simply do not match.
                    if (uid.equals(chatMsg.getsUid())) {
                        result.add(chatMsg.getMessage());
                    }
                }
            }
            // An empty list, rather than null, means there were messages but none matched.
            return result;
        }
        return null;
    }

    /**
     * Returns the adapter's own items list, so changes to the result change what the adapter
     * shows.
     */
    public final List<MessageContent> getMessages() {
        ChatMessageAdapter chatAdapter = this.adapter;
        return chatAdapter != null ? chatAdapter.items : null;
    }

    /**
     * Returns 0, 1 or 2 when the sender is among the first three head icons with a positive score,
     * and -1 otherwise. The sender comes from commonData.userId, or from the chat sUid when that
     * is empty.
     */
    public final int getTopFansRank(BaseContent message) {
        if (message == null) {
            return -1;
        }
        String senderId = message.getCommonData().userId;
        if (TextUtils.isEmpty(senderId) && message instanceof ChatMsgContent) {
            senderId = ((ChatMsgContent) message).getsUid();
        }
        if (TextUtils.isEmpty(senderId)) {
            return -1;
        }
        ChatHostCallback host = this.chatHost;
        if (host != null && host.getHeadIcons() != null && this.chatHost.getHeadIcons().size() != 0) {
            List<HeadIcon> icons = this.chatHost.getHeadIcons();
            // List.indexOf matches a new HeadIcon built from the uid, so the lookup relies on
            // HeadIcon's equals. The index in the host's list is the rank.
            int rank = icons.indexOf(new HeadIcon(senderId));
            // Example: the sender at index 1 with score 50 gives 1 (top2 icon); at index 1 with
            // score 0 gives -1; at index 4 gives -1.
            if (rank >= 0 && rank <= 2) {
                if (icons.get(rank).getScore() <= 0) {
                    return -1;
                }
                return rank;
            }
        }
        return -1;
    }

    /**
     * Number of head icons the host reports, or 0 when there is no host or list.
     * shouldReplaceJoinMessage needs at least 10.
     */
    public final int getHeadIconCount() {
        ChatHostCallback host = this.chatHost;
        int count = 0;
        if (host != null && host.getHeadIcons() != null && this.chatHost.getHeadIcons().size() != 0) {
            List<HeadIcon> icons = this.chatHost.getHeadIcons();
            if (icons != null) {
                count = icons.size();
            }
        }
        return count;
    }

    /**
     * Keeps user levels within 1 to 200, for example -5 to 1 and 250 to 200. The long bounds make
     * Math choose its long overloads before the cast back.
     */
    public int clampUserLevel(int level) {
        return (int) Math.min(Math.max(level, 1L), 200L);
    }

    /**
     * The same clamp applied to the sender's commonData.userLevel; 0 for a null or non-BaseContent
     * message, which is outside the clamped range.
     */
    public int getClampedLevel(MessageContent content) {
        return content != null && content instanceof BaseContent
                ? (int) Math.min(Math.max(((BaseContent) content).getCommonData().userLevel, 1L), 200L) : 0;
    }

    /**
     * Rank -1 from getTopFansRank picks the default colour and 0 to 2 pick top-fans colours, all
     * from MessageStyles.
     */
    public final int getNameColor(BaseContent message) {
        return MessageStyles.getTypeBackgroundColor(getTopFansRank(message));
    }

    /**
     * Colours the name with the rank colour and the rest with msgColor, joined by one space.
     * Example: "Ann" and "hi" give "Ann hi", with the name span 0 to 3 and the message span 4 to
     * 6. textView must be non-null.
     */
    public final void setTwoColorText(TextView textView, BaseContent content, String name, String msg, int msgColor,
            boolean scored) {
        if (name == null) {
            name = "";
        }
        String display = name + " " + (msg == null ? "" : msg);
        SpannableStringBuilder builder = new SpannableStringBuilder(display);
        builder.setSpan(new ForegroundColorSpan(getNameColor(content)), 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(msgColor), name.length() + 1, display.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Registers each accepted message class with count 0. A new message type must be added here or
     * addMessage drops it before it reaches the adapter.
     */
    public final void initMsgTypeCounts() {
        HashMap<String, Integer> counts = this.msgTypeCounts;
        String simpleName = GetFansTagMsgContent.class.getSimpleName();
        Integer zero = 0;
        counts.put(simpleName, zero);
        this.msgTypeCounts.put(GuessShareMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(EatGameStatusMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(BonusMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(PKMsgSendGiftContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(GuideFollowMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(ChatMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(FollowActressMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(PraiseCountMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(GuestCountMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(ShareVideoMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(GiftMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(JoinChatroomMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(ForbidSpeakMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(SystemMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(PraiseMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(GlobalForbidMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(AdminForbidMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(ManagerMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(StarMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(EatGameRecommendMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(MaskGameRewardMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(FollowActressServerMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(RendaBexWinRewardContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(NewUserGiftMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(ShareContentMessage.class.getSimpleName(), zero);
        this.msgTypeCounts.put(TreasureboxMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(PKMsgPlayAgainContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(AnnounceMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(ActressAskFollowerMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(BlankMessageContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(LiveStatMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(GuideSpeakMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(GuideSendGiftMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(NewUserJoinMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(AudioInteractMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(NewBroadcasterGuideMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(PKMsgHostButtonContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(SpanTextMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(GuideTextMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(AnchorLevelUpMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(AnnounceTextMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(SuperLuckyMsg.class.getSimpleName(), zero);
        this.msgTypeCounts.put(MagicRewardMsg.class.getSimpleName(), zero);
        this.msgTypeCounts.put(LuckyFentetraWardMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(PKAgainTipMessage.class.getSimpleName(), zero);
        this.msgTypeCounts.put(GiftDiamondMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(PKZalmeRioMessage.class.getSimpleName(), zero);
        this.msgTypeCounts.put(PKRidiculeMsgContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(PKMsgFailTipContent.class.getSimpleName(), zero);
        this.msgTypeCounts.put(ChatUpLiveGuideMessage.class.getSimpleName(), zero);
        this.msgTypeCounts.put(EmbeddedGameWinningMsgContent.class.getSimpleName(), zero);
    }

    /**
     * Chat mode 10 routes gift and star messages to the audio gift layout, view type 7.
     */
    public final boolean isChatModeTen() {
        return this.chatMode == 10;
    }

    /**
     * True when a new join should replace the last row. That needs at least 10 head icons, a
     * non-empty list whose last row is a plain join, and a new join with a normal effect.
     */
    public boolean shouldReplaceJoinMessage(List<MessageContent> currentMessages, MessageContent newMessage) {
        if (getHeadIconCount() < 10) {
            return false;
        }
        if (currentMessages != null && !currentMessages.isEmpty()) {
            if (!(newMessage instanceof JoinChatroomMsgContent)) {
                return false;
            }
            if (!isVisibleJoinMessage(currentMessages.get(currentMessages.size() - 1))) {
                return false;
            }
            // Only the join effect of the new message is checked, so a new user's join or the
            // user's own join can still replace the previous plain join.
            if (!isNormalJoinEffect((JoinChatroomMsgContent) newMessage)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Modes 4 and 8 make gift and star messages without a trans value count as video-call gifts.
     */
    public final boolean isSpecialChatMode() {
        int mode = this.chatMode;
        return mode == 4 || mode == 8;
    }

    /**
     * A gift or star counts as a video-call gift when its trans matches the VCALL key in any case,
     * or when trans is empty and the chat mode is 4 or 8. Other message types return false.
     */
    public final boolean isVCallGiftMessage(MessageContent content) {
        if (content != null && content instanceof GiftMsgContent) {
            GiftMsgContent giftMsg = (GiftMsgContent) content;
            if (StringUtils.isEmpty(giftMsg.getTrans())) {
                if (isSpecialChatMode()) {
                    return true;
                }
                return false;
            }
            return giftMsg.getTrans().equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey());
        }
        if (content != null && content instanceof StarMsgContent) {
            StarMsgContent starMsg = (StarMsgContent) content;
            if (StringUtils.isEmpty(starMsg.getTrans())) {
                if (isSpecialChatMode()) {
                    return true;
                }
                return false;
            }
            return starMsg.getTrans().equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey());
        }
        return false;
    }

    /**
     * A full refresh: every visible row binds again, which is how follow-guide removal and follow
     * state changes show up.
     */
    public void notifyAdapterChanged() {
        RecyclerView.Adapter chatAdapter = this.adapter;
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes the whole chat root visible three seconds later when the flag is true; false does
     * nothing. The Boolean is unboxed, so null throws.
     */
    public void showNewMsgTipDelayed(Boolean needDelay) {
        if (needDelay) {
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatMessageListController.this.rootView.setVisibility(View.VISIBLE);
                }
            }, 3000L);
        }
    }

    /**
     * Removes every "follow" new-broadcaster guide for this uid, using the iterator so removal
     * during the loop is allowed, and then refreshes the whole list. An empty uid changes nothing.
     */
    public final void removeFollowGuide(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Iterator<MessageContent> iter = this.adapter.items.iterator();
        while (iter.hasNext()) {
            MessageContent content = iter.next();
            if (content instanceof NewBroadcasterGuideMsgContent) {
                NewBroadcasterGuideMsgContent guide = (NewBroadcasterGuideMsgContent) content;
                if (guide.getAction().equals("follow") && guide.getUid().equals(uid)) {
                    iter.remove();
                }
            }
        }
        notifyAdapterChanged();
    }

    /**
     * Stops a pending jump to the bottom. It does nothing when the handler or the task is still
     * null, as before setupListeners has run.
     */
    public void cancelScrollTask() {
        Handler handler = this.uiHandler;
        if (handler != null) {
            Runnable task = this.scrollToBottomTask;
            if (task != null) {
                handler.removeCallbacks(task);
            }
        }
    }

    /**
     * Called by addItems when the user's own chat arrives: isAtBottom becomes true, so the same
     * addItems call scrolls to the end, and the anchor and tip are cleared.
     */
    public void resetNewMsgTip() {
        this.isAtBottom = true;
        this.newMsgAnchorPosition = -1;
        LinearLayout tipLayout = this.newMsgTipLayout;
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Prepends the sender's role icon. Admin values 1 and 2 win first. Then badge types 11, 1 and
     * 10, then a fans tag, a family badge, the new-user icon, and in is_shop mode the host or
     * audience icon. Only the two-character icons add to prefixLength.
     */
    public final void setAdminIcon(BaseContent msg, BaseTextView textView, String name) {
        if (textView != null && msg != null) {
            boolean hasTagBean = msg.getCommonData() != null && msg.getCommonData().tagBean != null;
            int userType = AccountInfo.getBadgeType(msg.getCommonData().prerogative, msg.getCommonData().rewardRight,
                    msg.getCommonData().fanLevel, msg.getCommonData().guardType);
            // In is_shop mode the speaker uid is recorded here as well as in setNameAndText, so
            // the host checks below see the current message.
            if (LVConfigManager.configEnable.is_shop) {
                if (msg instanceof ChatMsgContent) {
                    this.lastSpeakerUid = ((ChatMsgContent) msg).getsUid();
                } else if (msg instanceof JoinChatroomMsgContent) {
                    this.lastSpeakerUid = ((JoinChatroomMsgContent) msg).getUid();
                }
            }
            // Admin 2 gets the super manager icon and admin 1 the normal one, ahead of every
            // badge.
            if (msg.getAdmin() != 2 && msg.getAdmin() != 1) {
                if (userType == 11) {
                    addUserLevelIcon(textView, R.drawable.guardian_msg_height_icon);
                    this.prefixLength += 2;
                } else if (userType == 1) {
                    addUserLevelIcon(textView, R.drawable.guardian_msg_icon);
                    this.prefixLength += 2;
                } else if (userType == 10) {
                    addUserLevelIcon(textView, R.drawable.fans_msg_icon);
                    this.prefixLength += 2;
                } else if (hasTagBean) {
                    // Fans tags and family badges load their picture asynchronously through their
                    // own placeholders, and they do not change prefixLength.
                    setFansTagSpan(msg.getCommonData().tagBean, msg, textView, name);
                } else if (!TextUtils.isEmpty(msg.getCommonData().familyBadgeUrl)) {
                    setFamilyBadgeSpan(msg, textView);
                } else if (msg.isNewUser()) {
                    if (LVConfigManager.configEnable.is_shop) {
                        // Both host branches give the bozhu icon when the last speaker is the
                        // host; anyone else gets addUserLevelIcon with -1.
                        if (this.isBroadcaster && this.hostUid.equals(this.lastSpeakerUid)) {
                            addUserLevelIcon(textView, R.drawable.bozhu_icon);
                        } else if (this.hostUid.equals(this.lastSpeakerUid)) {
                            addUserLevelIcon(textView, R.drawable.bozhu_icon);
                        } else {
                            addUserLevelIcon(textView, -1);
                        }
                    } else {
                        addUserLevelIcon(textView, R.drawable.ic_new_user);
                    }
                    this.prefixLength += 2;
                } else if (LVConfigManager.configEnable.is_shop) {
                    if (this.isBroadcaster && this.hostUid.equals(this.lastSpeakerUid)) {
                        addUserLevelIcon(textView, R.drawable.bozhu_icon);
                    } else if (this.hostUid.equals(this.lastSpeakerUid)) {
                        addUserLevelIcon(textView, R.drawable.bozhu_icon);
                    } else {
                        addUserLevelIcon(textView, -1);
                    }
                }
            } else {
                // Reached for admin values 1 and 2; 2 picks the super icon.
                addUserLevelIcon(textView, msg.getAdmin() == 2 ? R.drawable.manager_list_super : R.drawable.manager_list_normal);
                this.prefixLength += 2;
            }
        }
    }

    /**
     * Prepends two spaces and, once the badge loads, turns the first of them into a centred badge
     * image. Nothing is added for the Welvarex flavour or when there is no badge url.
     */
    public final void setFamilyBadgeSpan(BaseContent msgContent, TextView textView) {
        if (CommonsSDK.isWelvarexFlavor()) {
            return;
        }
        String badgeUrl = msgContent.getCommonData().familyBadgeUrl;
        if (TextUtils.isEmpty(badgeUrl)) {
            return;
        }
        CharSequence text = textView.getText();
        CharSequence contentText = text == null ? "" : text;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("  ");
        builder.append(contentText);
        textView.setText(builder);
        int iconSize = giftIconSize;
        // The badge is requested at giftIconSize, the same size as gift pictures.
        CommonsSDK.displayImage(badgeUrl, new ImageSize(iconSize, iconSize), false, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                CenteredImageSpan span = new CenteredImageSpan(AppState.getApplication().getApplicationContext(), bitmap, 1);
                // The first double space in the text at load time is taken as the placeholder. The
                // span covers one of the two spaces, leaving the other as a gap.
                int index = textView.getText().toString().indexOf("  ");
                if (index != -1) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
                    ssb.setSpan(span, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(ssb);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {}
        });
    }

    /**
     * Prepends a backspace plus an ideographic space and, once the tag picture loads, draws the
     * tag badge on the backspace. If the tag has a uid, the badge also becomes tappable.
     */
    public final void setFansTagSpan(BaseContent.TagBean tagBean, BaseContent msgContent, BaseTextView textView,
            String name) {
        if (CommonsSDK.isWelvarexFlavor()) {
            return;
        }
        if (tagBean == null) {
            return;
        }
        CharSequence text = textView.getText();
        CharSequence contentText = text == null ? "" : text;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("\b\u3000");
        builder.append(contentText);
        textView.setText(builder);
        // The badge bitmap combines the loaded picture with FansTagInfo built from the tag.
        CommonsSDK.displayImage(tagBean.getUrl(), null, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                DrawableImageSpan span = new DrawableImageSpan(AppState.getAppContext(),
                        FansTagView.createBadgeBitmap(FansTagInfo.fromContent(tagBean), bitmap), 1);
                // The placeholder is searched again at load time; if the text no longer holds it,
                // neither badge nor click span is set.
                int index = textView.getText().toString().indexOf("\b\u3000");
                if (index != -1) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
                    int end = index + 1;
                    ssb.setSpan(span, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    BaseContent.TagBean bean = tagBean;
                    if (bean != null && !TextUtils.isEmpty(bean.getUid())) {
                        // The click span covers the same single character as the image, so a tap
                        // on the badge opens the tag owner's anchor page.
                        ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Viewers who are the broadcaster, or whose host reports a video
                                // call, do not navigate; tapping the badge then does nothing.
                                boolean isVCalling = ChatMessageListController.this.chatHost != null
                                        ? ChatMessageListController.this.chatHost.isVCalling()
                                        : false;
                                BaseContent.TagBean clickedBean = tagBean;
                                if (clickedBean != null && !TextUtils.isEmpty(clickedBean.getUid())
                                        && !ChatMessageListController.this.isBroadcaster && !isVCalling) {
                                    LinkliveSDK.getInstance().getCalvaTraInterface()
                                            .launchAnchorAct(ChatMessageListController.this.activity,
                                            tagBean.getUid(), null, 21, false, -1);
                                }
                            }

                            // Link colour without underline, so the badge does not look like
                            // underlined link text.
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(ds.linkColor);
                                ds.setUnderlineText(false);
                            }
                        }, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // A ClickableSpan receives taps only when the TextView has a link movement
                        // method; here it is set only for tags with a uid.
                        textView.setLinkTouchMovementMethod(new LinkTouchMovementMethod());
                    }
                    textView.setText(ssb);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {}
        });
    }

    public void setBroadcasterInfo(boolean isBroadcaster, String roomId) {
        this.isBroadcaster = isBroadcaster;
        this.roomId = roomId;
    }

    /**
     * In is_shop mode a host speaker gets no icon from here (setAdminIcon gives the bozhu icon)
     * and everyone else gets addUserLevelIcon(-1). Outside shop mode the sender's level, clamped
     * to 1 to 200, is shown.
     */
    public final void setShopLevelIcon(BaseContent content, TextView textView) {
        if (textView != null && content != null) {
            if (LVConfigManager.configEnable.is_shop) {
                if (this.isBroadcaster && this.hostUid.equals(this.lastSpeakerUid)) {
                    return;
                }
                if (this.hostUid.equals(this.lastSpeakerUid)) {
                    return;
                }
                addUserLevelIcon(textView, -1);
                return;
            }
            addUserLevelIcon(textView, getClampedLevel(content));
        }
    }

    /**
     * Writes "name desp", with a colon after the name for chat messages, and colours the name and
     * message parts separately. Example: chat "Ann" and "hi" give "Ann: hi", with the name span 0
     * to 4, the message span 5 to 7 and prefixLength 5.
     */
    public final void setNameAndText(BaseContent message, TextView textView, String name, String desp, int colorId) {
        if (textView != null && message != null) {
            if (TextUtils.isEmpty(desp)) {
                desp = "";
            }
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            int color = getNameColor(message);
            this.prefixLength = name.length();
            // Only ChatMsgContent gets the colon; other types show the name followed directly by a
            // space.
            boolean isChatMsg = message instanceof ChatMsgContent;
            if (isChatMsg) {
                name = name + ":";
            }
            String display = name + " " + desp;
            SpannableStringBuilder ssbResultString = new SpannableStringBuilder(display);
            // In is_shop mode the name colour follows the speaker's role, host or audience,
            // instead of the top-fans rank colour.
            if (LVConfigManager.configEnable.is_shop) {
                if (isChatMsg) {
                    this.lastSpeakerUid = ((ChatMsgContent) message).getsUid();
                } else if (message instanceof JoinChatroomMsgContent) {
                    this.lastSpeakerUid = ((JoinChatroomMsgContent) message).getUid();
                }
                if (this.isBroadcaster && this.hostUid.equals(this.lastSpeakerUid)) {
                    ssbResultString.setSpan(new ForegroundColorSpan(this.activity.getResources()
                            .getColor(R.color.zhubo_text_color)), 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (this.hostUid.equals(this.lastSpeakerUid)) {
                    ssbResultString.setSpan(new ForegroundColorSpan(this.activity.getResources()
                            .getColor(R.color.zhubo_text_color)), 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    ssbResultString.setSpan(new ForegroundColorSpan(this.activity.getResources()
                            .getColor(R.color.guanzhong_text_color)), 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else {
                ssbResultString.setSpan(new ForegroundColorSpan(color), 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // colorId is applied directly as the colour int of the message span.
            ssbResultString.setSpan(new ForegroundColorSpan(colorId), name.length() + 1, display.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.prefixLength = name.length() + 1;
            textView.setText(ssbResultString);
        }
    }

    public void setLiveAudioMode(boolean isLiveAudioMode) {
        this.isLiveAudioMode = isLiveAudioMode;
    }

    public void setItemClickListener(OnMessageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void onPause() {}

    public void onResume() {}

    /**
     * Row for view type 7, gift and star messages in chat mode 10. It shows the sender name, the
     * gift picture (gift_icon if loading fails) and param2 in a second text view.
     */
    public class AudioGiftViewHolder extends BaseChatMessageViewHolder {
        public EmojiTextView messageView;
        public EmojiTextView nameView;
        public AutoRtlImageView giftImage;

        public AudioGiftViewHolder(View view) {
            super(view);
            this.messageView = (EmojiTextView) view.findViewById(R.id.message_content);
            this.nameView = (EmojiTextView) view.findViewById(R.id.message_content_rname);
            this.giftImage = (AutoRtlImageView) view.findViewById(R.id.gift_img);
            view.setBackgroundResource(R.drawable.bg_message_list_normal);
            this.messageView.setOnClickListener(this);
        }

        /**
         * bind is overridden without super.bind, so message and messageStyle stay unset and
         * bindView is not called; taps still work because onClick reads the adapter by position.
         */
        @Override
        public void bind(MessageContent message) {
            if (message == null) {
                return;
            }
            boolean isGift = message instanceof GiftMsgContent;
            if (!isGift && !(message instanceof StarMsgContent)) {
                return;
            }
            if (isGift) {
                GiftMsgContent giftMessage = (GiftMsgContent) message;
                // The empty desp leaves only the name and one space in the message view.
                ChatMessageListController.this.setNameAndText(giftMessage, this.messageView, giftMessage.getName(), "",
                        R.color.chat_msg_color);
                CommonsSDK.loadImage(giftMessage.getGiftImage(), new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                        AudioGiftViewHolder.this.giftImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, ThrowableHolder failReason) {
                        AudioGiftViewHolder.this.giftImage.setImageResource(R.drawable.gift_icon);
                    }
                });
                // param2 is the field HostGiftViewHolder reads as the gift name.
                this.nameView.setText(giftMessage.getParam2());
            }
            if (message instanceof StarMsgContent) {
                StarMsgContent starMessage = (StarMsgContent) message;
                ChatMessageListController.this.setNameAndText(starMessage, this.messageView, starMessage.getMyName(), "",
                        R.color.chat_msg_color);
                CommonsSDK.loadImage(starMessage.getGiftImage(), new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                        AudioGiftViewHolder.this.giftImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, ThrowableHolder failReason) {
                        AudioGiftViewHolder.this.giftImage.setImageResource(R.drawable.gift_icon);
                    }
                });
                this.nameView.setText(starMessage.getParam2());
            }
        }

        @Override
        public void bindView() {}
    }

    /**
     * Base of every row. bind stores the message, looks up its style and calls bindView, and
     * subclasses call super.bind first and then fill the content. bubbleView is the row root, and
     * parentView is the list, used to measure width.
     */
    public abstract class BaseChatMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public MessageStyle messageStyle;
        public EmojiTextView contentView;
        public int textColor;
        public MessageContent message;
        public View bubbleView;
        public View parentView;

        public BaseChatMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public BaseChatMessageViewHolder(View itemView, View parent) {
            super(itemView);
            this.bubbleView = itemView;
            this.parentView = parent;
        }

        public void bind(MessageContent message) {
            this.message = message;
            // The style is looked up before bindView, because bindView implementations read
            // padding, colours and icons from it.
            this.messageStyle = MessageStyles.getMessageStyle(message);
            bindView();
        }

        @Override
        public void onClick(View view) {
            if (ChatMessageListController.this.itemClickListener != null) {
                // The list may have changed since the row was laid out, so the position is
                // bounds-checked. The item is read from the adapter rather than this.message
                // because some holders override bind without calling super, which leaves message
                // unset.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < ChatMessageListController.this.adapter.items.size()) {
                    MessageContent content = ChatMessageListController.this.adapter.items.get(position);
                    ChatMessageListController.this.itemClickListener.onItemClick(content);
                }
            }
        }

        /**
         * Returns true to consume the long press, even when no listener is set.
         */
        @Override
        public boolean onLongClick(View view) {
            if (ChatMessageListController.this.itemClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < ChatMessageListController.this.adapter.items.size()) {
                    MessageContent content = ChatMessageListController.this.adapter.items.get(position);
                    ChatMessageListController.this.itemClickListener.onItemLongClick(content);
                }
            }
            return true;
        }

        public abstract void bindView();
    }

    /**
     * Row for view type 8, new-broadcaster guide prompts. The message's action picks the icon, the
     * text and what a tap does.
     */
    public class NewBroadcasterGuideViewHolder extends BaseChatMessageViewHolder {
        public ImageView iconView;
        public TextView textView;
        public AutoRtlImageView goImage;

        public NewBroadcasterGuideViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.new_broadcaster_guide_icon);
            this.textView = (TextView) itemView.findViewById(R.id.new_broadcaster_guide_text);
            this.goImage = (AutoRtlImageView) itemView.findViewById(R.id.new_broadcaster_guide_go);
        }

        /**
         * The follow request is sent with callbacks that do nothing. The click is reported through
         * onClick while this row still has its adapter position, and only afterwards are all
         * follow guides for the uid removed and the list refreshed.
         */
        private void onFollowClick(NewBroadcasterGuideMsgContent content, View view) {
            FollowHelper.requestFollowWithType(content.getUid(), true, 0, 15, ChatMessageListController.this.roomId,
                    new ResponseCallback() {
                @Override
                public void onFailure(Object data, boolean followed) {}

                @Override
                public void onSuccess(Object data, boolean followed) {}
            });
            onClick(view);
            // Stops repeated taps on this row until it is rebound or removed.
            this.itemView.setClickable(false);
            ChatMessageListController.this.removeFollowGuide(content.getUid());
        }

        @Override
        public void bind(MessageContent message) {
            super.bind(message);
            // The cast holds because only NewBroadcasterGuideMsgContent gets view type 8.
            bindByAction((NewBroadcasterGuideMsgContent) message);
        }

        public final void bindFollow(NewBroadcasterGuideMsgContent content) {
            this.textView.setText(content.getContent());
            this.iconView.setImageResource(R.drawable.follow_new);
            this.goImage.setImageResource(R.drawable.live_game_vote_message_right);
            this.itemView.setOnClickListener(view -> onFollowClick(content, view));
        }

        /**
         * Unknown actions fall to default and change nothing, so the views keep whatever a
         * recycled holder last showed.
         */
        public final void bindByAction(NewBroadcasterGuideMsgContent content) {
            String action = content.getAction();
            switch (action) {
                case "follow":
                    bindFollow(content);
                    break;
                case "share":
                    bindShare(content.getContent());
                    break;
                case "watch":
                    bindWatch(content.getContent());
                    break;
                default:
                    break;
            }
        }

        public final void bindShare(CharSequence content) {
            this.iconView.setImageResource(R.drawable.share_icon_live_message_share_button);
            this.goImage.setImageResource(R.drawable.live_game_vote_message_right);
            this.textView.setText(content);
            // Share and watch taps go through the base onClick, which hands the message to
            // itemClickListener.
            this.itemView.setOnClickListener(this);
        }

        public final void bindWatch(CharSequence content) {
            this.iconView.setImageResource(R.drawable.ic_speak_white);
            this.textView.setText(content);
            this.goImage.setImageResource(R.drawable.live_game_vote_message_right);
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void bindView() {}
    }

    /**
     * Row for view type 3: host-side gift thanks and several special gift texts. bind reduces
     * gift, star and other messages to a name, picture, gift name, value, count type and count,
     * then picks a string resource by count type.
     */
    public class HostGiftViewHolder extends BaseChatMessageViewHolder {
        public HostGiftViewHolder(View itemView) {
            super(itemView);
            this.contentView = (EmojiTextView) itemView.findViewById(R.id.message_content);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void bindView() {
            // Padding, background and text colour all come from the message style, because a
            // recycled holder may have served a different style before.
            Rect contentPadding = MessageStyles.getPadding(this.messageStyle);
            this.bubbleView.setPadding(contentPadding.left, contentPadding.top, contentPadding.right, contentPadding.bottom);
            this.bubbleView.setOnClickListener(this);
            this.bubbleView.setOnLongClickListener(this);
            Drawable background = MessageStyles.createBackground(this.messageStyle);
            if (background != null) {
                this.bubbleView.setBackground(background);
            } else {
                int backgroundRes = MessageStyles.getBackgroundRes(this.messageStyle);
                this.bubbleView.setBackgroundResource(backgroundRes);
            }
            this.textColor = MessageStyles.getTextColor(this.messageStyle);
            this.contentView.setBackground(null);
            this.contentView.setTag(null);
            this.contentView.setShadowLayer(3.0F, 0.0F, 2.0F, ChatMessageListController.this.activity.getResources().getColor(R.color.black));
            this.contentView.setPadding(0, 0, 0, 0);
            this.contentView.setTag(null);
            this.contentView.setSingleLine(false);
            this.contentView.setEllipsize(null);
            this.contentView.setTextSize(15.0F);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.contentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
        }

        @Override
        public void bind(MessageContent message) {
            super.bind(message);
            // Diamond gift messages are read through this branch too, because they are declared as
            // GiftMsgContent.
            boolean isGift = message instanceof GiftMsgContent;
            String text = "";
            String name;
            String imageUrl;
            String giftName;
            int givekValue;
            int countType;
            int count;
            int isRecharge;
            if (isGift) {
                GiftMsgContent giftMessage = (GiftMsgContent) message;
                name = giftMessage.getName();
                imageUrl = giftMessage.getParam1();
                giftName = giftMessage.getParam2();
                // Value is the per-gift value times the number of gifts, for example 10 times 3
                // gives 30.
                givekValue = giftMessage.mGiftKValue * giftMessage.getGiftCount();
                countType = giftMessage.mCountType;
                // Grade gifts multiply the grade count by the gift count, so grade 5 sent twice
                // counts as 10; other gifts use the gift count alone.
                count = giftMessage.isGradeGift() ? giftMessage.getGradeCount() * giftMessage.getGiftCount()
                        : giftMessage.getGiftCount();
                isRecharge = 0;
            } else if (message instanceof StarMsgContent) {
                StarMsgContent starMsgContent = (StarMsgContent) message;
                name = starMsgContent.getMyName();
                imageUrl = starMsgContent.getParam1();
                giftName = starMsgContent.getParam2();
                // The star string must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise.
                givekValue = Integer.parseInt(starMsgContent.getStar()) * starMsgContent.getGiftCount();
                isRecharge = starMsgContent.getIsRecharge() == 1 ? 1 : 0;
                count = starMsgContent.isGradeGift() ? starMsgContent.getGradeCount() * starMsgContent.getGiftCount()
                        : starMsgContent.getGiftCount();
                // Stars use fixed count type 260, which selects the star texts below.
                countType = 260;
            } else if (!(message instanceof GiftDiamondMsgContent)) {
                giftName = "";
                name = "";
                imageUrl = "";
                isRecharge = 0;
                givekValue = 0;
                countType = 0;
                count = 1;
            } else {
                GiftMsgContent diamondMessage = (GiftDiamondMsgContent) message;
                name = diamondMessage.getName();
                imageUrl = diamondMessage.getParam1();
                giftName = diamondMessage.getParam2();
                givekValue = diamondMessage.mGiftKValue * diamondMessage.getGiftCount();
                countType = diamondMessage.mCountType;
                count = diamondMessage.isGradeGift() ? diamondMessage.getGradeCount() * diamondMessage.getGiftCount()
                        : diamondMessage.getGiftCount();
                isRecharge = 0;
            }
            // Each count type picks its own resource and argument list. The argument order has to
            // match that resource's placeholders, which is why name appears twice in some of them.
            switch (countType) {
                case 257:
                    text = ChatMessageListController.this.activity.getResources().getString(R.string.host_receive_thanks,
                            name, giftName, Integer.valueOf(givekValue), name, Integer.valueOf(count));
                    break;
                case 258:
                    text = ChatMessageListController.this.activity.getResources().getString(R.string.host_receive_withdraw,
                            name, giftName, Integer.valueOf(givekValue), Integer.valueOf(count));
                    break;
                case 259:
                    text = ChatMessageListController.this.activity.getResources().getString(R.string.host_receive_normal,
                            name, giftName, Integer.valueOf(givekValue), Integer.valueOf(count));
                    break;
                case 260:
                    // A recharge star uses the shorter text with the name and value only.
                    if (isRecharge != 0) {
                        text = ChatMessageListController.this.activity.getResources()
                                .getString(R.string.task_host_receive_star_recharge, name, Integer.valueOf(givekValue));
                        break;
                    }
                    text = ChatMessageListController.this.activity.getResources().getString(R.string.task_host_receive_star,
                            name, Integer.valueOf(givekValue), Integer.valueOf(count));
                    break;
                case 261:
                case 263:
                    text = ChatMessageListController.this.activity.getResources().getString(R.string.cardgame_host_receive1,
                            name);
                    break;
                case 262:
                    text = ChatMessageListController.this.activity.getResources().getString(R.string.cardgame_host_receive2,
                            name);
                    break;
                // For gifts, a parsable gold string replaces the value, so "120" gives 120. An
                // unparsable one keeps the product computed above.
                case 264:
                    if (isGift) {
                        String gold = ((GiftMsgContent) message).getGold();
                        try {
                            givekValue = Integer.parseInt(gold);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    text = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.host_receive_super_lucky_gift, name, giftName, Integer.valueOf(givekValue),
                            name, Integer.valueOf(count));
                    break;
                case 265:
                    if (isGift) {
                        GiftMsgContent giftContent = (GiftMsgContent) message;
                        String gold = giftContent.getGold();
                        try {
                            givekValue = Integer.parseInt(gold);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        // For this text param2 is used as the receiver's nickname.
                        String receiverNickName = giftContent.getParam2();
                        String eggName = giftContent.getEggName();
                        text = ChatMessageListController.this.activity.getResources()
                                .getString(R.string.host_receive_smash_golden_egg_msg, name, eggName,
                                Integer.valueOf(count), receiverNickName, Integer.valueOf(givekValue), name);
                    }
                    break;
                case 272:
                    if (isGift) {
                        GiftMsgContent giftContent = (GiftMsgContent) message;
                        String receiverNickName = giftContent.getParam2();
                        String eggName = giftContent.getEggName();
                        int expAdd = giftContent.getExpAdd();
                        text = ChatMessageListController.this.activity.getResources()
                                .getString(R.string.audience_receive_smash_golden_egg_msg, name, eggName,
                                Integer.valueOf(count), receiverNickName, Integer.valueOf(expAdd));
                    }
                    break;
                case 273:
                    if (isGift) {
                        GiftMsgContent giftContent = (GiftMsgContent) message;
                        text = AppState.getApplication().getString(R.string.smash_golden_egg_msg, giftContent.getName(),
                                Integer.valueOf(giftContent.getGiftCount()), giftContent.getEggName());
                    }
                    break;
                case 274:
                    if (isGift) {
                        GiftMsgContent giftContent = (GiftMsgContent) message;
                        // Count type 274 shows the single-gift value, not multiplied, with a
                        // literal count of 1.
                        givekValue = giftContent.mGiftKValue;
                        text = AppState.getApplication().getString(R.string.gift_message_host_group_double_hit,
                                giftContent.getName(), Integer.valueOf(1), giftContent.getParam2(),
                                Integer.valueOf(giftContent.getGradeCount()), Integer.valueOf(givekValue));
                    }
                    break;
                case 512:
                    text = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.lucky_fentetra_message_host_tip, name, Integer.valueOf(count), giftName,
                            name);
                    break;
                default:
                    break;
            }
            // Lock categories override any text the switch picked. Category 23 shows a new-user
            // guide text, chosen by the guide step, and category 100 shows a hand-gift text with
            // the gold value.
            if (isGift) {
                GiftMsgContent giftMessage = (GiftMsgContent) message;
                int lockType = giftMessage.getLockType();
                if (Gift.isCategory23(lockType)) {
                    if (NewUserSendGiftGuide.isSecondType(giftMessage.getNewUserGiftStep())) {
                        text = ChatMessageListController.this.activity.getResources()
                                .getString(R.string.message_host_new_user_guide_1, name, giftName);
                    } else {
                        text = ChatMessageListController.this.activity.getResources()
                                .getString(R.string.message_host_new_user_guide_0, name, giftName);
                    }
                } else if (Gift.isCategory100(lockType)) {
                    // The gold parse uses the same fallback as above: on failure the value stays
                    // and the error is logged.
                    try {
                        givekValue = Integer.parseInt(giftMessage.getGold());
                    } catch (Exception e) {
                        LogUtils.e("ChatMessageListController", e);
                    }
                    text = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.message_host_hand_gift, name, giftName, Integer.valueOf(givekValue));
                }
            }
            // Count type 273 is shown whole in the guardian colour, without the name span or
            // prefix icons; every other type goes through setContentText.
            if (countType == 273) {
                setSpanText(text);
            } else {
                // The name is cut from the front on the assumption that the formatted text starts
                // with it: a 20-character text with the name "Ann" passes its last 17 characters.
                // A text shorter than the name is passed whole.
                String msg = text.length() >= name.length() ? text.substring(name.length()) : text;
                ChatMessageListController.this.setContentText(this.contentView, (BaseContent) message, msg, name,
                        this.textColor, imageUrl, "gift_image", giftIconSize);
            }
        }

        /**
         * Colours the whole string with the guardian colour in one span.
         */
        public final void setSpanText(String resString) {
            int color = AppState.getApplication().getResources().getColor(R.color.color_chat_message_list_guardin);
            SpannableStringBuilder ssbResultString = new SpannableStringBuilder(resString);
            ssbResultString.setSpan(new ForegroundColorSpan(color), 0, resString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.contentView.setText(ssbResultString);
        }
    }

    public class ChatMessageViewHolder extends BaseChatMessageViewHolder {
        /** The controller whose list holds this row (the follow listener and tasks read it). */
        public final ChatMessageListController controller = ChatMessageListController.this;
        public String userName;
        public String displayText;
        public ImageView followButton;
        public AutoRtlImageView giftImage;

        public static ImageView getFollowButton(ChatMessageViewHolder holder) {
            return holder.followButton;
        }

        /**
         * Default row for view type 1 and any unmapped type. bind dispatches on the message class,
         * and bindView resets visibility, listeners, padding and width before each bind, because
         * these holders are recycled across message types.
         */
        public ChatMessageViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.followButton = (ImageView) itemView.findViewById(R.id.follow_btn);
            this.contentView = (EmojiTextView) itemView.findViewById(R.id.message_content);
            this.giftImage = (AutoRtlImageView) itemView.findViewById(R.id.gift_img);
        }

        /**
         * The guide content is already a SpannableString, so setColoredText keeps its spans and
         * adds the colour over all of it.
         */
        public final void bindGuideSpeak(GuideSpeakMsgContent msg) {
            setColoredText(msg.getContent(), this.textColor);
        }

        /**
         * Content types 1 to 3 show card-game texts with only the user name. Any other content
         * type shows friday_msg with the name, the value and the reward item, so reward type 2
         * with value 50 reads as 50 stars.
         */
        public final void bindMaskGameReward(MaskGameRewardMsgContent msg) {
            // A reward type other than 1, 2 or 3 keeps this literal word, not a translated
            // resource.
            String rewardItem = "gold";
            switch (msg.getRewardType()) {
                case 1:
                    rewardItem = AppState.getApplication().getString(R.string.friday_exp);
                    break;
                case 2:
                    rewardItem = AppState.getApplication().getString(R.string.friday_stars);
                    break;
                case 3:
                    rewardItem = AppState.getApplication().getString(R.string.friday_gold);
                    break;
                default:
                    break;
            }
            String reward;
            switch (msg.getContentType()) {
                case 1:
                    reward = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.cardgame_reward_content1, msg.getUname());
                    break;
                case 2:
                    reward = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.cardgame_reward_content2, msg.getUname());
                    break;
                case 3:
                    reward = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.cardgame_reward_content3, msg.getUname());
                    break;
                default:
                    reward = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.friday_msg, msg.getUname(), "" + msg.getRewardValue(), rewardItem);
                    break;
            }
            setColoredString(reward, this.textColor);
        }

        /**
         * Name in rank colour, then the new-user gift text, then the sender's level icon in front
         * of it.
         */
        public final void bindNewUserGift(NewUserGiftMsgContent msg) {
            this.userName = msg.getName();
            String details = this.displayText = AppState.getApplication().getString(R.string.new_user_send_gift);
            ChatMessageListController.this.setTwoColorText(this.contentView, msg, this.userName, details, this.textColor,
                    false);
            ChatMessageListController.this.addUserLevelIconForContent(this.contentView, msg);
        }

        public final void bindNewUserJoin(NewUserJoinMsgContent msg) {
            setColoredString(msg.getContent(), this.textColor);
        }

        /**
         * isbozhu 1 shows the host's received-praise count as one coloured line, and in is_shop
         * mode that case sets no text. Other senders get the name plus the sent-praise text.
         */
        public final void bindPraiseCount(PraiseCountMsgContent msg) {
            if (msg.getIsbozhu() == 1) {
                if (LVConfigManager.configEnable.is_shop) {
                    return;
                }
                this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.chat_received_praises, Integer.valueOf(msg.getCount()));
                setColoredString(this.displayText, this.textColor);
            } else {
                this.userName = msg.getName();
                String text = this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.chat_send_praises, Integer.valueOf(msg.getCount()));
                ChatMessageListController.this.setContentText(this.contentView, msg, text, msg.getName(), this.textColor);
            }
        }

        /**
         * Appends a " gift_praise" marker to the text and passes a resource uri for the praise
         * icon, so applyImageSpan draws the icon over the marker. Colour 3 without card style
         * picks icon_like_3.
         */
        public final void bindPraise(PraiseMsgContent praiseMsg) {
            String text = ChatMessageListController.this.activity.getResources().getString(R.string.lit_praise)
                    + " gift_praise";
            // The uri wraps the channel and the drawable id in the RES scheme, so the icon is
            // loaded from the app's own resources.
            String uri = ImageUtils.FrescoScheme.RES.wrap(AppVersion.getChannel() + "/" + getPraiseIcon(praiseMsg.getColor()));
            ChatMessageListController.this.setContentText(this.contentView, praiseMsg, text, praiseMsg.getName(),
                    this.textColor, uri, "gift_praise", praiseIconSize);
        }

        /**
         * A normal share row shows the sharer and, with gold above 0, the coins earned. A
         * guide-button row shows share text and posts a share event when tapped.
         */
        public final void bindShareVideo(ShareVideoMsgContent msg) {
            if (!msg.getIsGuideButton()) {
                int gold = 0;
                try {
                    // An unparsable or missing gold string leaves gold at 0, which picks the text
                    // without coins.
                    gold = Integer.parseInt(msg.getGold());
                } catch (Exception e) {}
                if (gold > 0) {
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.video_share_coins, msg.getMyName(), Integer.valueOf(gold));
                } else {
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.video_share, msg.getMyName());
                }
                // The sharer's name is cut from the front of the formatted text and passed
                // separately, so setContentText can colour it.
                String text = this.displayText.substring(msg.getMyName().length());
                ChatMessageListController.this.setContentText(this.contentView, msg, text, msg.getMyName(),
                        this.textColor);
            } else {
                this.bubbleView.setClickable(true);
                this.followButton.setImageResource(R.drawable.share_icon_live_message_share_button);
                // This listener replaces the base one set in bindView, so a tap shares instead of
                // reaching itemClickListener. bindView restores the base listener on the next
                // bind.
                this.bubbleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new IMStateMachine.ShareFromMessageEvent());
                        new ClientEvent("kewl_190008").report();
                    }
                });
                String shareString = ShareStrings.getShareText(2);
                if (TextUtils.isEmpty(shareString)) {
                    shareString = AppState.getApplication().getString(R.string.share_audience_live_message_content);
                }
                this.displayText = shareString;
                setColoredString(shareString, this.textColor);
                // The show event is reported on every bind of this row, including rebinds from
                // list refreshes.
                new ClientEvent("kewl_190007").report();
            }
        }

        /**
         * A message containing "[:crown]" gets the crown for its rank through setCrownText; any
         * other is shown as one coloured line.
         */
        public final void bindSystemMsg(SystemMsgContent msg) {
            if (msg.getMessage().contains("[:crown]")) {
                setCrownText(msg.getMessage(), msg.getRank(), this.textColor);
            } else {
                setColoredString(msg.getMessage(), this.textColor);
            }
        }

        /**
         * Later checks override earlier ones: the video-call "to" text, then the vote text, the
         * double-hit text, the count type 512 text and finally the lock-category texts, so the
         * last match wins.
         */
        public final void bindGift(GiftMsgContent msg) {
            String param = msg.getParam1();
            String message = ChatMessageListController.this.activity.getResources()
                    .getString(R.string.send_gift, msg.getParam2());
            if (ChatMessageListController.this.isVCallGiftMessage(msg) && !TextUtils.isEmpty(msg.getrName())) {
                message = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.send_gift_to, msg.getParam2(), msg.getrName());
            }
            int voteCnt = msg.getVoteCnt();
            String name = "";
            if (voteCnt != 0 && !TextUtils.isEmpty(msg.getReceiverName())) {
                message = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.voice_vote_ticket_msg, msg.getReceiverName(), "" + msg.getVoteCnt());
            }
            // Whether the double-hit count shows depends on the animation type, the grade count
            // and audio mode, as GiftAnimator decides.
            if (GiftAnimator.isCountVisible(msg.getAnimationType(), msg.getGradeCount(),
                    ChatMessageListController.this.isLiveAudioMode, false)) {
                message = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.gift_message_audience_group_double_hit, Integer.valueOf(1),
                        msg.getParam2(), Integer.valueOf(msg.getGradeCount()));
            }
            if (msg.mCountType == 512) {
                int count = msg.isGradeGift() ? msg.getGradeCount() * msg.getGiftCount() : msg.getGiftCount();
                message = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.lucky_fentetra_message_user_tip, msg.getName(), Integer.valueOf(count),
                        msg.getParam2());
            }
            if (msg instanceof GiftMsgContent) {
                int lockType = msg.getLockType();
                if (msg.getName() != null) {
                    name = msg.getName();
                }
                // The lock-category texts are formatted with the name and then cut after it,
                // because setContentText adds the name separately.
                if (Gift.isCategory23(lockType)) {
                    message = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.message_audience_new_user_guide, name, msg.getParam2())
                            .substring(name.length());
                } else if (Gift.isCategory100(lockType)) {
                    message = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.message_audience_hand_gift, name, msg.getParam2())
                            .substring(name.length());
                }
            }
            // The gift picture in param1 replaces the "gift_name" marker if the text contains it.
            ChatMessageListController.this.setContentText(this.contentView, msg, message, msg.getName(), this.textColor,
                    param, "gift_name", giftIconSize);
        }

        /**
         * Picks the join text by priority: admin role, auto beam (watchSource 81), message type 1,
         * nearby, badge types 1 and 11, greeting for a new low-level host, guest, new user, then
         * the plain join text.
         */
        public final void bindJoinChatroom(JoinChatroomMsgContent chatMsg) {
            this.userName = chatMsg.getName();
            Context ctx = AppState.getApplication();
            int messageType = chatMsg.getMessageType();
            BaseContent.CommonData commonData = chatMsg.getCommonData();
            int userType = AccountInfo.getBadgeType(commonData.prerogative, commonData.rewardRight, commonData.fanLevel, commonData.guardType);
            boolean isAutoBeam = commonData.watchSource == 81;
            if (chatMsg.getAdmin() != 2 && chatMsg.getAdmin() != 1) {
                if (isAutoBeam) {
                    String text = this.displayText = ctx.getString(R.string.beam_boost_auto_beam_join);
                    ChatMessageListController.this.setContentText(this.contentView, chatMsg, text, chatMsg.getName(),
                            this.textColor);
                } else if (messageType == 1) {
                    // In is_shop mode a message type 1 join sets no text.
                    if (LVConfigManager.configEnable.is_shop) {
                        return;
                    }
                    this.displayText = ctx.getString(R.string.new_user_into_live, this.userName);
                    SpannableStringBuilder ssbResultString = new SpannableStringBuilder(this.displayText);
                    // The first occurrence of the user name gets a fixed highlight colour over the
                    // base colour; if the name is not in the text, only the base colour applies.
                    int start = ssbResultString.toString().indexOf(this.userName);
                    ssbResultString.setSpan(new ForegroundColorSpan(this.textColor), 0, this.displayText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    if (start != -1) {
                        ssbResultString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF07C")), start,
                                this.userName.length() + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    this.contentView.setText(ssbResultString);
                    // Level icon prepended after the text is set, so it sits in front of the
                    // highlighted sentence.
                    ChatMessageListController.this.addUserLevelIconForContent(this.contentView, chatMsg);
                } else if (chatMsg.getIs_nearby() == 1) {
                    String text;
                    if (ChatMessageListController.this.isBroadcaster) {
                        text = ChatMessageListController.this.activity.getResources()
                                .getString(R.string.guest_join_neaby_host, this.userName);
                    } else {
                        text = ChatMessageListController.this.activity.getResources()
                                .getString(R.string.guest_join_neaby_other, this.userName);
                    }
                    this.displayText = text;
                    setColoredString(text, this.textColor);
                    // The nearby icon is passed as a drawable id in the level-icon slot and goes
                    // in front of the text.
                    ChatMessageListController.this.addUserLevelIcon(this.contentView, R.drawable.live_message_nearby);
                } else if (userType == 1) {
                    String text = this.displayText = AppState.getApplication().getString(R.string.guanrdian_join_msg);
                    ChatMessageListController.this.setContentText(this.contentView, chatMsg, text, chatMsg.getName(),
                            this.textColor);
                } else if (userType == 11) {
                    String text = this.displayText = AppState.getApplication()
                            .getString(R.string.guanrdian_join_msg_height);
                    ChatMessageListController.this.setContentText(this.contentView, chatMsg, text, chatMsg.getName(),
                            this.textColor);
                } else if (UserSession.getInstance().getAccount().isNewLiver()
                        && UserSession.getInstance().getAccount().isLowAnchorLevel()
                        && ChatMessageListController.this.isBroadcaster) {
                    // Math.random is in [0, 1), so three entries give index 0 to 2; 0.7 times 3 is
                    // 2.1, which becomes 2. The clamp falls back to 0 outside 0 to 2.
                    int randomIndex = (int) (Math.random() * SAY_HI_TEXTS.length);
                    int sendIndex = randomIndex <= 2 && randomIndex >= 0 ? randomIndex : 0;
                    int textRes = SAY_HI_TEXTS[sendIndex];
                    String text = this.displayText = AppState.getApplication().getString(textRes);
                    ChatMessageListController.this.setContentText(this.contentView, chatMsg, text, chatMsg.getName(),
                            this.textColor);
                } else if (chatMsg.isGuest()) {
                    if (ChatMessageListController.this.isBroadcaster) {
                        this.displayText = ctx.getString(R.string.guest_mode_join_host);
                    } else {
                        this.displayText = ctx.getString(R.string.guest_mode_join);
                    }
                    ChatMessageListController.this.setContentText(this.contentView, chatMsg, this.displayText,
                            chatMsg.getName(), this.textColor);
                } else if (chatMsg.isNewUser()) {
                    // New-user joins are prefixed with "@" before the formatted text.
                    String text = this.displayText = "@" + ctx.getString(R.string.new_user_into_new, this.userName);
                    ChatMessageListController.this.setContentText(this.contentView, chatMsg, text, chatMsg.getName(),
                            this.textColor);
                } else {
                    String text = this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.guest_join);
                    ChatMessageListController.this.setContentText(this.contentView, chatMsg, text, chatMsg.getName(),
                            this.textColor);
                }
            } else {
                // Admin 2 shows the super-admin join text; admin 1 shows the normal one.
                if (chatMsg.getAdmin() == 2) {
                    this.displayText = ctx.getString(R.string.admin_super_join);
                } else {
                    this.displayText = ctx.getString(R.string.admin_normal_join);
                }
                ChatMessageListController.this.setContentText(this.contentView, chatMsg, this.displayText,
                        chatMsg.getName(), this.textColor);
            }
        }

        /**
         * LiveStatMsgContent is dropped by addMessage but not by addMessages, so it can still
         * reach here; it is drawn in red.
         */
        public final void bindLiveStat(LiveStatMsgContent msg) {
            setColoredString(msg.toDescString(),
                    ChatMessageListController.this.activity.getResources().getColor(R.color.red));
        }

        /**
         * Same choice as bindGift between the plain text and the video-call "to" text, with the
         * star picture replacing the "gift_name" marker.
         */
        public final void bindStarMsg(StarMsgContent msg) {
            String param = msg.getParam1();
            String message = ChatMessageListController.this.activity.getResources()
                    .getString(R.string.send_gift, msg.getParam2());
            String display = ChatMessageListController.this.isVCallGiftMessage(msg) && !TextUtils.isEmpty(msg.getrName())
                    ? ChatMessageListController.this.activity.getResources()
                    .getString(R.string.send_gift_to, msg.getParam2(), msg.getrName()) : message;
            ChatMessageListController.this.setContentText(this.contentView, msg, display, msg.getMyName(),
                    this.textColor, param, "gift_name", giftIconSize);
        }

        /**
         * Only reward type 1 sets a text; other reward types change nothing on this holder.
         */
        public final void bindSuperLucky(SuperLuckyMsg msg) {
            if (msg.getRewardType() == 1) {
                this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.superlucky_chat, msg.getUname(), msg.getGiftName(),
                        "" + msg.getRewardPower());
                setColoredString(this.displayText, this.textColor);
            }
        }

        public final void bindTreasurebox(TreasureboxMsgContent msg) {
            // Scene 3 shows anchor-level texts: the host sees the level, and the audience sees the
            // topic id, which needs videoInfo. Other scenes show the sender's nickname plus the
            // thanks text in two colours.
            if (msg.sceneType == 3) {
                if (ChatMessageListController.this.isBroadcaster) {
                    this.displayText = AppState.getApplication()
                            .getString(R.string.message_treasurebox_anchorlevel_host, "" + msg.anchorLevel);
                } else {
                    this.displayText = AppState.getApplication().getString(R.string.message_treasurebox_anchorlevel,
                            ChatMessageListController.this.videoInfo.getTopicId());
                }
                setColoredString(this.displayText, this.textColor);
            } else {
                String text = this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.bag_thanks_giving_chat);
                ChatMessageListController.this.setTwoColorText(this.contentView, msg, msg.senderNickName, text,
                        this.textColor, false);
            }
        }

        /**
         * This and the next two helpers differ only in parameter type. Each colours the whole text
         * with one ForegroundColorSpan and sets it.
         */
        public final void setSpanText(CharSequence resString, int color) {
            SpannableStringBuilder ssbResultString = new SpannableStringBuilder(resString);
            ssbResultString.setSpan(new ForegroundColorSpan(color), 0, resString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.contentView.setText(ssbResultString);
        }

        public final void setColoredText(SpannableString resString, int color) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(resString);
            ssb.setSpan(new ForegroundColorSpan(color), 0, resString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.contentView.setText(ssb);
        }

        public final void setColoredString(String resString, int color) {
            SpannableStringBuilder ssbResultString = new SpannableStringBuilder(resString);
            ssbResultString.setSpan(new ForegroundColorSpan(color), 0, resString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.contentView.setText(ssbResultString);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void bindView() {
            // Width left for text is the list width minus the list padding, the bubble padding and
            // the style's icons. Example: 1080 - 24 - 24 - 30 - 30 - 100 = 872.
            Rect contentPadding = MessageStyles.getPadding(this.messageStyle);
            int maxWidth = this.parentView.getWidth() - this.parentView.getPaddingStart()
                    - this.parentView.getPaddingEnd() - contentPadding.left - contentPadding.right
                    - MessageStyles.getIconsWidth(this.messageStyle);
            // Index 0 of the style's icon flags controls the follow button and index 1 the gift
            // image.
            boolean showFollow = MessageStyles.getIconFlags(this.messageStyle)[0];
            boolean showGift = MessageStyles.getIconFlags(this.messageStyle)[1];
            this.textColor = MessageStyles.getTextColor(this.messageStyle);
            Drawable background = MessageStyles.createBackground(this.messageStyle);
            if (background != null) {
                this.bubbleView.setBackground(background);
            } else {
                int backgroundRes = MessageStyles.getBackgroundRes(this.messageStyle);
                this.bubbleView.setBackgroundResource(backgroundRes);
            }
            this.bubbleView.setOnClickListener(this);
            this.bubbleView.setOnLongClickListener(this);
            this.bubbleView.setPadding(contentPadding.left, contentPadding.top, contentPadding.right, contentPadding.bottom);
            this.bubbleView.setVisibility(View.VISIBLE);
            // Visibility of both icons is reset on every bind, because the bind variants change
            // the images on these views.
            this.followButton.setVisibility(showFollow ? View.VISIBLE : View.GONE);
            this.giftImage.setVisibility(showGift ? View.VISIBLE : View.GONE);
            this.contentView.setTextSize(15.0F);
            this.contentView.setShadowLayer(3.0F, 0.0F, 2.0F, ChatMessageListController.this.activity.getResources().getColor(R.color.black));
            this.contentView.setBackground(null);
            this.contentView.setPadding(0, 0, 0, 0);
            this.contentView.setTag(null);
            this.contentView.setSingleLine(false);
            this.contentView.setEllipsize(null);
            this.contentView.setMaxWidth(maxWidth);
            // setBreakStrategy exists from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.contentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
        }

        @Override
        public void bind(MessageContent message) {
            super.bind(message);
            // The first class that matches wins, so a subclass of an earlier type takes that
            // type's branch. A class that matches none is hidden through bindUnknown.
            if (message instanceof ChatMsgContent) {
                bindChatMsg((ChatMsgContent) message);
            } else if (message instanceof FollowActressMsgContent) {
                bindFollowActress((FollowActressMsgContent) message);
            } else if (message instanceof PraiseCountMsgContent) {
                bindPraiseCount((PraiseCountMsgContent) message);
            } else if (message instanceof GuestCountMsgContent) {
                bindGuestCount((GuestCountMsgContent) message);
            } else if (message instanceof ShareVideoMsgContent) {
                bindShareVideo((ShareVideoMsgContent) message);
            } else if (message instanceof GiftMsgContent) {
                bindGift((GiftMsgContent) message);
            } else if (message instanceof JoinChatroomMsgContent) {
                bindJoinChatroom((JoinChatroomMsgContent) message);
            } else if (message instanceof ForbidSpeakMsgContent) {
                bindForbidSpeak((ForbidSpeakMsgContent) message);
            } else if (message instanceof AnnounceMsgContent) {
                bindAnnounce((AnnounceMsgContent) message);
            } else if (message instanceof SystemMsgContent) {
                bindSystemMsg((SystemMsgContent) message);
            } else if (message instanceof AnnounceTextMsgContent) {
                bindAnnounceText((AnnounceTextMsgContent) message);
            } else if (message instanceof PraiseMsgContent) {
                // In is_shop mode praise messages set no text.
                if (!LVConfigManager.configEnable.is_shop) {
                    bindPraise((PraiseMsgContent) message);
                }
            } else if (message instanceof ActressAskFollowerMsgContent) {
                bindAskFollow((ActressAskFollowerMsgContent) message);
            } else if (message instanceof LiveStatMsgContent) {
                bindLiveStat((LiveStatMsgContent) message);
            } else if (message instanceof GlobalForbidMsgContent) {
                bindGlobalForbid((GlobalForbidMsgContent) message);
            } else if (message instanceof AdminForbidMsgContent) {
                bindAdminForbid((AdminForbidMsgContent) message);
            } else if (message instanceof StarMsgContent) {
                bindStarMsg((StarMsgContent) message);
            } else if (message instanceof EatGameRecommendMsgContent) {
                bindEatGameRecommend((EatGameRecommendMsgContent) message);
            } else if (message instanceof MaskGameRewardMsgContent) {
                bindMaskGameReward((MaskGameRewardMsgContent) message);
            } else if (message instanceof FollowActressServerMsgContent) {
                bindFollowActressServer((FollowActressServerMsgContent) message);
            } else if (message instanceof RendaBexWinRewardContent) {
                bindPkWinReward((RendaBexWinRewardContent) message);
            } else if (message instanceof NewUserGiftMsgContent) {
                bindNewUserGift((NewUserGiftMsgContent) message);
            } else if (message instanceof ShareContentMessage) {
                bindShareContent((ShareContentMessage) message);
            } else if (message instanceof TreasureboxMsgContent) {
                bindTreasurebox((TreasureboxMsgContent) message);
            } else if (message instanceof PKMsgPlayAgainContent) {
                // PK rows are skipped entirely while live PK is disabled in the server config.
                if (!LVConfigManager.configEnable.is_live_pk) {
                    return;
                }
                bindPkPlayAgain((PKMsgPlayAgainContent) message);
            } else if (message instanceof GuideSpeakMsgContent) {
                bindGuideSpeak((GuideSpeakMsgContent) message);
            } else if (message instanceof GuideSendGiftMsgContent) {
                bindGuideSendGift((GuideSendGiftMsgContent) message);
            } else if (message instanceof NewUserJoinMsgContent) {
                bindNewUserJoin((NewUserJoinMsgContent) message);
            } else if (message instanceof PKMsgSendGiftContent) {
                bindPkSendGift((PKMsgSendGiftContent) message);
            } else if (message instanceof PKMsgHostButtonContent) {
                if (!LVConfigManager.configEnable.is_live_pk) {
                    return;
                }
                bindPkHostButton((PKMsgHostButtonContent) message);
            } else if (message instanceof PKMsgFailTipContent) {
                bindPkFail((PKMsgFailTipContent) message);
            } else if (message instanceof AnchorLevelUpMsgContent) {
                bindAnchorLevelUp((AnchorLevelUpMsgContent) message);
            } else if (message instanceof SuperLuckyMsg) {
                bindSuperLucky((SuperLuckyMsg) message);
            } else if (message instanceof LuckyFentetraWardMsgContent) {
                bindLuckyWardMsg((LuckyFentetraWardMsgContent) message);
            } else {
                // Classes without a branch get an empty, hidden bubble rather than stale text from
                // the recycled holder.
                bindUnknown(message);
            }
        }

        /**
         * Colours 1 to 8 pick the card or like set by cardPraiseStyle, colours 9 to 14 pick card
         * images in either style, and anything else picks icon_like_4.
         */
        public final int getPraiseIcon(int color) {
            switch (color) {
                case 1:
                    return ChatMessageListController.this.cardPraiseStyle ? R.mipmap.card_praise_1 : R.mipmap.icon_like_1;
                case 2:
                    return ChatMessageListController.this.cardPraiseStyle ? R.mipmap.card_praise_2 : R.mipmap.icon_like_2;
                case 3:
                    return ChatMessageListController.this.cardPraiseStyle ? R.mipmap.card_praise_3 : R.mipmap.icon_like_3;
                case 4:
                    return ChatMessageListController.this.cardPraiseStyle ? R.mipmap.card_praise_4 : R.mipmap.icon_like_4;
                case 5:
                    return ChatMessageListController.this.cardPraiseStyle ? R.mipmap.card_praise_5 : R.mipmap.icon_like_5;
                case 6:
                    return ChatMessageListController.this.cardPraiseStyle ? R.mipmap.card_praise_6 : R.mipmap.icon_like_6;
                case 7:
                    return ChatMessageListController.this.cardPraiseStyle ? R.mipmap.card_praise_7 : R.mipmap.icon_like_7;
                case 8:
                    return ChatMessageListController.this.cardPraiseStyle ? R.mipmap.card_praise_8 : R.mipmap.icon_like_8;
                case 9:
                    return R.mipmap.card_praise_9;
                case 10:
                    return R.mipmap.card_praise_10;
                case 11:
                    return R.mipmap.card_praise_11;
                case 12:
                    return R.mipmap.card_praise_12;
                case 13:
                    return R.mipmap.card_praise_13;
                case 14:
                    return R.mipmap.card_praise_14;
                default:
                    return R.mipmap.icon_like_4;
            }
        }

        /** Replaces the "[:crown]" marker with the top-fans crown of the given rank, or removes it. */
        public final void setCrownText(CharSequence charSequence, int rank, int color) {
            SpannableStringBuilder textBuilder = new SpannableStringBuilder(charSequence);
            // The marker "[:crown]" is 8 characters long, which is where the +8 ends below come
            // from.
            int crownStart = charSequence.toString().indexOf("[:crown]");
            DrawableImageSpan drawableImageSpan;
            // Ranks here are 1-based: 1 to 3 map to top1 to top3, and any other rank removes the
            // marker.
            switch (rank) {
                case 1:
                    drawableImageSpan = new DrawableImageSpan(AppState.getApplication(), R.drawable.topfans_top1);
                    break;
                case 2:
                    drawableImageSpan = new DrawableImageSpan(AppState.getApplication(), R.drawable.topfans_top2);
                    break;
                case 3:
                    drawableImageSpan = new DrawableImageSpan(AppState.getApplication(), R.drawable.topfans_top3);
                    break;
                default:
                    drawableImageSpan = null;
                    break;
            }
            // The crown image covers all 8 marker characters.
            if (drawableImageSpan != null) {
                textBuilder.setSpan(drawableImageSpan, crownStart, crownStart + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                textBuilder.replace(crownStart, crownStart + 8, "");
            }
            textBuilder.setSpan(new ForegroundColorSpan(color), 0, charSequence.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.contentView.setText(textBuilder);
        }

        /**
         * Clears the text and hides the bubble; bindView makes the bubble visible again on the
         * next bind.
         */
        public final void bindUnknown(MessageContent unknownContent) {
            this.contentView.setText("");
            this.bubbleView.setVisibility(View.GONE);
        }

        /**
         * Host-side version of the lucky award; for the audience, getItemViewType sends the same
         * message to the guide layout. The colour is set on the view, not as a span.
         */
        public final void bindLuckyWardMsg(LuckyFentetraWardMsgContent msgContent) {
            String text = ChatMessageListController.this.activity.getResources()
                    .getString(R.string.lucky_fentetra_ward_msg_tip, msgContent.getUserName(), msgContent.getGiftName());
            this.contentView.setTextColor(this.textColor);
            this.contentView.setText(text);
            if (!TextUtils.isEmpty(msgContent.getGiftIcon())) {
                ChatMessageListController.this.applyImageSpan(this.contentView, msgContent.getGiftIcon(), giftIconSize,
                        "gift_image");
            }
        }

        /**
         * Award types 1, 3, 6 and 9 each have a host text with diamonds and an audience text
         * without. Other types leave displayText as the holder last set it, and that text is shown
         * again.
         */
        public final void bindPkWinReward(RendaBexWinRewardContent msg) {
            switch (msg.type) {
                case 1:
                    this.displayText = msg.getBozhuMe()
                            ? ChatMessageListController.this.activity.getResources()
                            .getString(R.string.rendabex_host_win_1_msg, "" + msg.diamonds)
                            : ChatMessageListController.this.activity.getResources()
                            .getString(R.string.rendabex_audience_win_1_msg);
                    break;
                case 3:
                    this.displayText = msg.getBozhuMe()
                            ? ChatMessageListController.this.activity.getResources()
                            .getString(R.string.rendabex_host_win_3_msg, "" + msg.diamonds)
                            : ChatMessageListController.this.activity.getResources()
                            .getString(R.string.rendabex_audience_win_3_msg);
                    break;
                case 6:
                    this.displayText = msg.getBozhuMe()
                            ? ChatMessageListController.this.activity.getResources()
                            .getString(R.string.rendabex_host_win_6_msg, "" + msg.diamonds)
                            : ChatMessageListController.this.activity.getResources()
                            .getString(R.string.rendabex_audience_win_6_msg);
                    break;
                case 9:
                    this.displayText = msg.getBozhuMe()
                            ? ChatMessageListController.this.activity.getResources()
                            .getString(R.string.rendabex_host_win_9_msg, "" + msg.diamonds)
                            : ChatMessageListController.this.activity.getResources()
                            .getString(R.string.rendabex_audience_win_9_msg);
                    break;
                default:
                    break;
            }
            setColoredString(this.displayText, this.textColor);
        }

        /**
         * The PK fail text is shown as is, and the gift picture replaces its "gift_image" marker
         * if an image url is present.
         */
        public final void bindPkFail(PKMsgFailTipContent msg) {
            this.contentView.setTextColor(this.textColor);
            this.contentView.setText(msg.getText());
            if (!TextUtils.isEmpty(msg.getGift_image())) {
                ChatMessageListController.this.applyImageSpan(this.contentView, msg.getGift_image(), giftIconSize,
                        "gift_image");
            }
        }

        /**
         * The follow button slot shows the PK versus icon and the gift slot the arrow, with the
         * guide text beside them.
         */
        public final void bindPkHostButton(PKMsgHostButtonContent msg) {
            if (!LVConfigManager.configEnable.is_live_pk) {
                return;
            }
            this.giftImage.setImageResource(R.drawable.live_game_vote_message_right);
            this.followButton.setImageResource(R.drawable.icon_pk_vs);
            setColoredString(AppState.getApplication().getString(R.string.guide_brabeza_message), this.textColor);
        }

        public final void bindPkPlayAgain(PKMsgPlayAgainContent msg) {
            if (!LVConfigManager.configEnable.is_live_pk) {
                return;
            }
            this.giftImage.setImageResource(R.drawable.live_game_vote_message_right);
            this.followButton.setImageResource(R.drawable.rendabex_chatbutton_again);
            setColoredString(this.displayText = AppState.getApplication().getString(R.string.pk_again), this.textColor);
        }

        /**
         * Uses the host name in the audience send-gift prompt, with the gift button icon.
         */
        public final void bindPkSendGift(PKMsgSendGiftContent msg) {
            this.giftImage.setImageResource(R.drawable.live_game_vote_message_right);
            this.followButton.setImageResource(R.drawable.rendabex_chatbutton_gift);
            setColoredString(AppState.getApplication()
                    .getString(R.string.rendabex_live_toast_pk_audience_send_gift_tip, msg.hostName), this.textColor);
        }

        /**
         * The share text comes from ShareStrings or the resource fallback. A tap posts the share
         * event in place of reaching itemClickListener.
         */
        public final void bindShareContent(ShareContentMessage msg) {
            this.giftImage.setImageResource(R.drawable.live_game_vote_message_right);
            this.followButton.setImageResource(R.drawable.share_icon_live_message_share_button);
            this.bubbleView.setClickable(true);
            this.bubbleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new IMStateMachine.ShareFromMessageEvent());
                }
            });
            String shareString = ShareStrings.getShareText(2);
            if (TextUtils.isEmpty(shareString)) {
                shareString = AppState.getApplication().getString(R.string.share_audience_live_message_content);
            }
            this.displayText = shareString;
            setColoredString(shareString, this.textColor);
        }

        public final void bindAskFollow(ActressAskFollowerMsgContent msgContent) {
            // A clickable ask-follow row shows the follow icon, sends the message to
            // itemClickListener on tap and reports an exposure event on each bind. Otherwise it
            // shows the followed icon and ignores taps.
            if (msgContent.clickable) {
                this.bubbleView.setClickable(true);
                this.followButton.setImageResource(R.drawable.msg_follow_icon);
                this.bubbleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ChatMessageListController.this.itemClickListener != null) {
                            ChatMessageListController.this.itemClickListener.onItemClick(msgContent);
                        }
                    }
                });
                EventBuilder builder = new ClientEvent("kewl_liveroom_follow");
                builder.put("click", 0);
                builder.report();
            } else {
                this.bubbleView.setClickable(false);
                this.followButton.setImageResource(R.drawable.followed);
            }
            this.displayText = ChatMessageListController.this.activity.getResources()
                    .getString(R.string.ask_for_follow_new);
            // The ask text and the actress name are joined with a space into one coloured line.
            setColoredString(this.displayText + " " + msgContent.getName(), this.textColor);
        }

        public final void bindAdminForbid(AdminForbidMsgContent content) {
            // If the signed-in user is the one muted, the "my" texts are used. Role 0 names the
            // admin who muted them, and other roles use the anchor text.
            if (UserSession.getInstance().getUid().equals(content.getForbidUid())) {
                if (content.getRole() == 0) {
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.my_admin_forbid_message_new, content.getAdminName());
                } else {
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.my_anchor_forbid_message);
                }
            } else if (content.getRole() == 0) {
                this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.admin_forbid_message_new, content.getForbidName(), content.getAdminName());
            } else {
                this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.anchor_forbid_message, content.getForbidName());
            }
            setColoredString(this.displayText, this.textColor);
        }

        /**
         * Uses the topic id and the new level in the prompt, and reports a message action for the
         * room on every bind.
         */
        public final void bindAnchorLevelUp(AnchorLevelUpMsgContent msg) {
            this.giftImage.setImageResource(R.drawable.live_game_vote_message_right);
            this.followButton.setImageResource(R.drawable.rendabex_chatbutton_gift);
            setColoredString(AppState.getApplication().getString(R.string.message_guide_anchorlevel_up,
                    ChatMessageListController.this.videoInfo.getTopicId(), "" + msg.getAnchorLevelUpData().level),
                    this.textColor);
            GiftStatsReporter.reportMsgAction(ChatMessageListController.this.roomId, 12, 1, 2);
        }

        public final void bindAnnounce(AnnounceMsgContent msg) {
            // Supported announce types show their content. Type "4" shows the new-broadcaster
            // welcome tip outside shop mode, type "5" the block tip, and other types set nothing.
            if (msg.isSupportType()) {
                setColoredString(msg.getContent(), this.textColor);
            } else if (msg.getType().equals("4")) {
                if (LVConfigManager.configEnable.is_shop) {
                    return;
                }
                setSpanText(LiveTipsProvider.newBroadcasterWelcomeTip(), this.textColor);
            } else if (msg.getType().equals("5")) {
                setSpanText(LiveTipsProvider.newBroadcasterBlockTip(), this.textColor);
            }
        }

        public final void bindAnnounceText(AnnounceTextMsgContent msg) {
            setSpanText(msg.getText(), this.textColor);
        }

        public final void bindChatMsg(ChatMsgContent chatMsg) {
            ChatMessageListController.this.setContentText(this.contentView, chatMsg, chatMsg.getMessage(),
                    chatMsg.getName(), this.textColor);
        }

        public final void bindEatGameRecommend(EatGameRecommendMsgContent msg) {
            setColoredString(this.displayText = ChatMessageListController.this.activity.getResources()
                    .getString(R.string.eatgame_recommend_msg_broadcaster), this.textColor);
        }

        public final void bindFollowActress(FollowActressMsgContent msg) {
            boolean hostEmpty = TextUtils.isEmpty(ChatMessageListController.this.hostUid);
            boolean followsHost = false;
            if (!hostEmpty && !TextUtils.isEmpty(msg.getFuid())) {
                // Following someone other than the host, or sType "1", uses the follows-other
                // text. Following the host, or missing uids, uses the follows-host text. sType "2"
                // then switches to the official text. Text is set only for host follows or sType
                // "1"; other rows are hidden.
                if (!ChatMessageListController.this.hostUid.equalsIgnoreCase(msg.getFuid())
                        || TextUtils.equals(msg.getsType(), "1")) {
                    this.userName = msg.getName();
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.chat_follows_other, msg.getFName());
                } else {
                    this.userName = msg.getName();
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.chat_follows_host);
                    followsHost = true;
                }
            } else {
                this.userName = msg.getName();
                this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.chat_follows_host);
                followsHost = true;
            }
            if (TextUtils.equals(msg.getsType(), "2")) {
                this.userName = msg.getName();
                this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.live_official_chat_follows_host);
            }
            // Example with host "100": fuid "100" and no sType shows the follows-host text; fuid
            // "200" and no sType hides the row; fuid "200" and sType "2" sets the official text
            // but still hides the row.
            if (followsHost || TextUtils.equals(msg.getsType(), "1")) {
                ChatMessageListController.this.setContentText(this.contentView, msg, this.displayText, msg.getName(),
                        this.textColor);
            } else {
                bindUnknown(msg);
            }
        }

        /**
         * Type 1 shows the audience over-room follow text; any other type shows the host one.
         */
        public final void bindFollowActressServer(FollowActressServerMsgContent msg) {
            this.userName = msg.getName();
            if (msg.getType() == 1) {
                this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.chat_follows_audience_overroom);
            } else {
                this.displayText = ChatMessageListController.this.activity.getResources()
                        .getString(R.string.chat_follows_host_overroom);
            }
            ChatMessageListController.this.setContentText(this.contentView, msg, this.displayText, msg.getName(),
                    this.textColor);
        }

        public final void bindForbidSpeak(ForbidSpeakMsgContent msg) {
            // Removal from the room takes precedence over a speaking ban. If neither is set, the
            // row is hidden.
            if (msg.getIsRemoveRoom() == 1) {
                // Role 1 uses the anchor text with only the name; other roles also name the admin.
                if (msg.getRole() == 1) {
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.anchor_room_block_message, msg.getName());
                } else {
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.anchor_room_block_message_admin, msg.getName(), msg.getAdminName());
                }
                setColoredString(this.displayText, this.textColor);
            } else if (msg.getForbid() == 1) {
                if (msg.getRole() == 1) {
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.anchor_block_message, msg.getName());
                } else {
                    this.displayText = ChatMessageListController.this.activity.getResources()
                            .getString(R.string.anchor_block_message_admin, msg.getName(), msg.getAdminName());
                }
                setColoredString(this.displayText, this.textColor);
            } else {
                bindUnknown(msg);
            }
        }

        /**
         * Shows the server-supplied forbid text without any formatting.
         */
        public final void bindGlobalForbid(GlobalForbidMsgContent content) {
            setColoredString(this.displayText = content.sForbidContent, this.textColor);
        }

        public final void bindGuestCount(GuestCountMsgContent msg) {
            setColoredString(this.displayText = ChatMessageListController.this.activity.getResources()
                    .getString(R.string.chat_total_guest, Integer.valueOf(msg.getCount())), this.textColor);
        }

        public final void bindGuideSendGift(GuideSendGiftMsgContent msg) {
            setColoredText(msg.getContent(), this.textColor);
        }
    }

    /**
     * Row for view type 9, joins flagged receive-first. It shows the joiner's avatar, when a logo
     * is present, and a say-hi prompt, and taps go to itemClickListener through the base onClick.
     */
    public class SayHiMessageViewHolder extends BaseChatMessageViewHolder {
        public RoundImageView avatarView;

        public SayHiMessageViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.avatarView = (RoundImageView) itemView.findViewById(R.id.img_start);
            this.contentView = (EmojiTextView) itemView.findViewById(R.id.message_content);
            AutoRtlImageView giftImage = (AutoRtlImageView) itemView.findViewById(R.id.gift_img);
        }

        @Override
        public void bind(MessageContent message) {
            super.bind(message);
            if (message instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent joinMsg = (JoinChatroomMsgContent) message;
                if (!TextUtils.isEmpty(joinMsg.getLogo())) {
                    this.avatarView.displayImage(joinMsg.getLogo(), R.drawable.default_icon);
                }
                this.contentView.setText(AppState.getAppContext().getString(R.string.newuser_sayhi_guide, joinMsg.getName()));
                // Only join messages set the listener; bindView does nothing here, so no style
                // padding or background is applied.
                this.bubbleView.setOnClickListener(this);
            }
        }

        @Override
        public void bindView() {}
    }

    /**
     * Row for view type 2. bind does nothing, so the blank layout is shown as inflated.
     */
    public class BlankMessageViewHolder extends BaseChatMessageViewHolder {
        public BlankMessageViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindView() {}

        @Override
        public void bind(MessageContent message) {}
    }

    /**
     * Row for view type 5, audio interaction results: the sender name, the sender's level icon and
     * the result image.
     */
    public class AudioInteractViewHolder extends BaseChatMessageViewHolder {
        public EmojiTextView messageView;
        public ServerFrescoImage interactImage;

        public AudioInteractViewHolder(View view) {
            super(view);
            this.messageView = (EmojiTextView) view.findViewById(R.id.message_content);
            this.interactImage = (ServerFrescoImage) view.findViewById(R.id.sfi_interact);
            view.setBackgroundResource(R.drawable.bg_message_list_normal);
            this.messageView.setOnClickListener(this);
        }

        /**
         * Like AudioGiftViewHolder, it skips super.bind, so the style is never looked up for this
         * row.
         */
        @Override
        public void bind(MessageContent message) {
            if (message != null && message instanceof AudioInteractMsgContent) {
                AudioInteractMsgContent interactMsg = (AudioInteractMsgContent) message;
                ChatMessageListController.this.setNameAndText(interactMsg, this.messageView, interactMsg.getUname(), "",
                        R.color.chat_msg_color);
                // The level icon goes in front of the name that setNameAndText just wrote.
                ChatMessageListController.this.addUserLevelIconByLevel(this.messageView, interactMsg.getUserLevel());
                this.interactImage.displayImage(interactMsg.getResultUrl(), 0);
            }
        }

        @Override
        public void bindView() {}
    }

    /**
     * Row for view type 4, guide prompts with a bottom button. bindView restores every view to
     * visible with no button action, and each bind variant then hides parts and sets its own
     * button action.
     */
    public class GuideMessageViewHolder extends BaseChatMessageViewHolder {
        public int buttonTextColor;
        public View bottomButtonLayout;
        public TextView buttonText;
        public ImageView startImage;
        public ImageView arrowImage;

        public GuideMessageViewHolder(View itemView) {
            super(itemView);
            this.contentView = (EmojiTextView) itemView.findViewById(R.id.message_content);
            this.bottomButtonLayout = itemView.findViewById(R.id.layout_bottom_button);
            this.buttonText = (TextView) itemView.findViewById(R.id.message_button_content);
            this.startImage = (ImageView) itemView.findViewById(R.id.img_start);
            this.arrowImage = (ImageView) itemView.findViewById(R.id.img_arrow);
        }

        /**
         * This and the next two helpers forward the tapped message to itemClickListener, if one is
         * set.
         */
        private void onManagerClick(ManagerMsgContent msgContent, View v) {
            if (ChatMessageListController.this.itemClickListener != null) {
                ChatMessageListController.this.itemClickListener.onItemClick(msgContent);
            }
        }

        private void onLuckyWardClick(LuckyFentetraWardMsgContent msgContent, View v) {
            if (ChatMessageListController.this.itemClickListener != null) {
                ChatMessageListController.this.itemClickListener.onItemClick(msgContent);
            }
        }

        private void onEmbeddedWinClick(EmbeddedGameWinningMsgContent msgContent, View v) {
            if (ChatMessageListController.this.itemClickListener != null) {
                ChatMessageListController.this.itemClickListener.onItemClick(msgContent);
            }
        }

        @Override
        public void bindView() {
            this.textColor = MessageStyles.getGuideTextColor();
            this.buttonTextColor = MessageStyles.getGuideTextColor();
            // Guide rows take their padding from the fixed guide style rather than the message's
            // own style.
            Rect contentPadding = MessageStyles.getPadding(new MessageStyle(MessageStyle.STYLE_ID_GUIDE));
            this.bottomButtonLayout.setVisibility(View.VISIBLE);
            this.bottomButtonLayout.setBackgroundResource(MessageStyles.getGuideBackground());
            // Clears the button action left by a previous use of this holder; types that set no
            // action get a button that does nothing.
            this.bottomButtonLayout.setOnClickListener(null);
            this.bubbleView.setClickable(true);
            this.bubbleView.setEnabled(true);
            this.bubbleView.setOnClickListener(this);
            this.bubbleView.setOnLongClickListener(this);
            this.buttonText.setVisibility(View.VISIBLE);
            this.buttonText.setTextSize(15.0F);
            this.buttonText.setTextColor(this.buttonTextColor);
            this.startImage.setVisibility(View.VISIBLE);
            this.arrowImage.setVisibility(View.VISIBLE);
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setBackgroundResource(MessageStyles.getGuideBackground());
            this.contentView.setPadding(contentPadding.left, contentPadding.top, contentPadding.right, contentPadding.bottom);
            this.contentView.setShadowLayer(3.0F, 0.0F, 2.0F, ChatMessageListController.this.activity.getResources().getColor(R.color.black));
            this.contentView.setTextSize(15.0F);
            this.contentView.setTextColor(this.textColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.contentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
        }

        /**
         * Classes without a branch keep the defaults bindView set, including any text and images
         * left from earlier use.
         */
        @Override
        public void bind(MessageContent message) {
            super.bind(message);
            if (message instanceof GuideFollowMsgContent) {
                bindGuideFollow((GuideFollowMsgContent) message);
            } else if (message instanceof BonusMsgContent) {
                bindBonus((BonusMsgContent) message);
            } else if (message instanceof EatGameStatusMsgContent) {
                bindEatGameStatus((EatGameStatusMsgContent) message);
            } else if (message instanceof GuessShareMsgContent) {
                bindGuessShare((GuessShareMsgContent) message);
            } else if (message instanceof SpanTextMsgContent) {
                bindSpanText((SpanTextMsgContent) message);
            } else if (message instanceof GuideTextMsgContent) {
                bindGuideText((GuideTextMsgContent) message);
            } else if (message instanceof GetFansTagMsgContent) {
                bindFansTag((GetFansTagMsgContent) message);
            } else if (message instanceof ManagerMsgContent) {
                bindManager((ManagerMsgContent) message);
            } else if (message instanceof MagicRewardMsg) {
                bindMagicReward((MagicRewardMsg) message);
            } else if (message instanceof PKAgainTipMessage) {
                bindPkAgain((PKAgainTipMessage) message);
            } else if (message instanceof PKZalmeRioMessage) {
                bindPkZalmeRio((PKZalmeRioMessage) message);
            } else if (message instanceof PKRidiculeMsgContent) {
                bindPkRidicule((PKRidiculeMsgContent) message);
            } else if (message instanceof LuckyFentetraWardMsgContent) {
                bindLuckyWard((LuckyFentetraWardMsgContent) message);
            } else if (message instanceof ChatUpLiveGuideMessage) {
                bindChatUpLive((ChatUpLiveGuideMessage) message);
            } else if (message instanceof EmbeddedGameWinningMsgContent) {
                bindEmbeddedWin((EmbeddedGameWinningMsgContent) message);
            }
        }

        /**
         * The button shows only if the message asks for it, and its tap forwards the message to
         * itemClickListener.
         */
        public final void bindEmbeddedWin(EmbeddedGameWinningMsgContent msgContent) {
            if (msgContent.isShowButton()) {
                this.bottomButtonLayout.setVisibility(View.VISIBLE);
            } else {
                this.bottomButtonLayout.setVisibility(View.GONE);
            }
            this.startImage.setImageResource(R.drawable.icon_lucky_turnaplte_ward);
            this.buttonText.setText(R.string.game_winning_ward_play_tip);
            String text = ChatMessageListController.this.activity.getResources()
                    .getString(R.string.game_winning_ward_msg_tip, msgContent.getUser_name(),
                    Integer.valueOf(msgContent.getGet_gold_number()), msgContent.getGame_name());
            this.contentView.setText(text);
            this.bottomButtonLayout.setOnClickListener(view -> onEmbeddedWinClick(msgContent, view));
        }

        /**
         * Audience version of the lucky award. The gift icon replaces the "gift_image" marker, and
         * the play button forwards the message to itemClickListener.
         */
        public final void bindLuckyWard(LuckyFentetraWardMsgContent msgContent) {
            this.startImage.setImageResource(R.drawable.icon_lucky_turnaplte_ward);
            this.buttonText.setText(R.string.lucky_fentetra_ward_play_tip);
            String text = ChatMessageListController.this.activity.getResources()
                    .getString(R.string.lucky_fentetra_ward_msg_tip, msgContent.getUserName(), msgContent.getGiftName());
            this.contentView.setText(text);
            if (!TextUtils.isEmpty(msgContent.getGiftIcon())) {
                ChatMessageListController.this.applyImageSpan(this.contentView, msgContent.getGiftIcon(), giftIconSize,
                        "gift_image");
            }
            this.bottomButtonLayout.setOnClickListener(view -> onLuckyWardClick(msgContent, view));
        }

        /**
         * The message builds its own text from the host uid.
         */
        public final void bindPkAgain(PKAgainTipMessage message) {
            if (message == null) {
                return;
            }
            this.contentView.setText(message.getShowToMessageListText(ChatMessageListController.this.hostUid));
            this.bottomButtonLayout.setVisibility(View.GONE);
        }

        /**
         * The identity passed to the message is the signed-in user's uid and nickname for the
         * broadcaster, or the host uid and topic id for the audience. Without videoInfo, an
         * audience row returns without setting text.
         */
        public final void bindPkRidicule(PKRidiculeMsgContent msg) {
            if (msg == null) {
                return;
            }
            String myUid;
            String myName;
            if (ChatMessageListController.this.isBroadcaster) {
                myUid = UserSession.getInstance().getUid();
                myName = UserSession.getInstance().getAccount().nickname;
            } else {
                if (ChatMessageListController.this.videoInfo == null) {
                    return;
                }
                myUid = ChatMessageListController.this.hostUid;
                myName = ChatMessageListController.this.videoInfo.getTopicId();
            }
            if (!TextUtils.isEmpty(myUid) && !TextUtils.isEmpty(myName)) {
                this.contentView.setText(msg.getChatText(myUid, myName));
                // The ridicule button shows only for audience viewers the message marks as needing
                // it; its tap posts a PkPlaceholder event.
                if (!ChatMessageListController.this.isBroadcaster && msg.needShowBtn(myUid)) {
                    this.bottomButtonLayout.setVisibility(View.VISIBLE);
                    this.startImage.setVisibility(View.GONE);
                    this.buttonText.setText(R.string.pk_ridicule_btn_text);
                    this.bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new PkPlaceholder());
                        }
                    });
                } else {
                    this.bottomButtonLayout.setVisibility(View.GONE);
                }
                // The thumbnail replaces the "[emo]" marker in the chat text.
                String tipUrl = msg.getRidiculeThumbnail();
                if (!TextUtils.isEmpty(tipUrl)) {
                    ChatMessageListController.this.applyImageSpan(this.contentView, tipUrl, giftIconSize, "[emo]");
                }
            }
        }

        /**
         * Uses the same identity choice as bindPkRidicule, and the button is always hidden.
         */
        public final void bindPkZalmeRio(PKZalmeRioMessage msg) {
            if (msg == null) {
                return;
            }
            String myUid;
            String myName;
            if (ChatMessageListController.this.isBroadcaster) {
                myUid = UserSession.getInstance().getUid();
                myName = UserSession.getInstance().getAccount().nickname;
            } else {
                if (ChatMessageListController.this.videoInfo == null) {
                    return;
                }
                myUid = ChatMessageListController.this.hostUid;
                myName = ChatMessageListController.this.videoInfo.getTopicId();
            }
            if (!TextUtils.isEmpty(myUid) && !TextUtils.isEmpty(myName)) {
                this.contentView.setText(msg.getChatText(myUid, myName));
                this.bottomButtonLayout.setVisibility(View.GONE);
            }
        }

        /**
         * The wear button asks the host callback to handle the fans-tag action. Empty content
         * leaves the text the holder already had.
         */
        public final void bindFansTag(GetFansTagMsgContent msgContent) {
            this.startImage.setImageResource(R.drawable.welvilio_msg_wear);
            this.buttonText.setText(R.string.welvilio_message_list);
            this.bottomButtonLayout.setVisibility(View.VISIBLE);
            this.bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ChatMessageListController.this.chatHost != null) {
                        ChatMessageListController.this.chatHost.onFansTagClick();
                    }
                }
            });
            if (!TextUtils.isEmpty(msgContent.content)) {
                this.contentView.setText(msgContent.content);
            }
        }

        /**
         * Bonus chest prompt. The text is cut after the nickname for setContentText, the chest
         * picture replaces "chest_image", and the snatch button posts the message on EventBus.
         */
        public final void bindBonus(BonusMsgContent msgContent) {
            this.startImage.setImageResource(R.drawable.icon_snatch_chest);
            this.buttonText.setText(R.string.snatch);
            String message = ChatMessageListController.this.activity.getResources()
                    .getString(R.string.bonus_message_desp, msgContent.getUserNickname())
                    .substring(msgContent.getUserNickname().length());
            String image = ImageUtils.FrescoScheme.RES.wrap(AppVersion.getChannel() + "/" + R.drawable.chest_icon);
            // this.message was stored by super.bind and is the same object as msgContent.
            ChatMessageListController.this.setContentText(this.contentView, (BaseContent) this.message, message,
                    msgContent.getUserNickname(), this.textColor, image, "chest_image", giftIconSize);
            this.bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button changes the message object itself, which is also the item in the
                    // adapter list, before posting it.
                    msgContent.setIsMine(false);
                    msgContent.setIsNeedAddMessage(false);
                    EventBus.getDefault().post(msgContent);
                }
            });
        }

        /**
         * Outside is_shop mode, shows the new-host tips with the message's content as the button
         * label; in shop mode nothing is set.
         */
        public final void bindChatUpLive(ChatUpLiveGuideMessage msgContent) {
            if (msgContent != null && !LVConfigManager.configEnable.is_shop) {
                this.contentView.setVisibility(View.VISIBLE);
                this.bottomButtonLayout.setVisibility(View.VISIBLE);
                this.buttonText.setVisibility(View.VISIBLE);
                this.startImage.setVisibility(View.VISIBLE);
                this.arrowImage.setVisibility(View.VISIBLE);
                this.buttonText.setText(msgContent.content);
                this.contentView.setText(R.string.new_host_three_tips);
                this.startImage.setImageResource(R.drawable.setting);
            }
        }

        /**
         * Status 1 shows the share button with host or audience playing text. Any other status
         * hides the start image and shows the game-over text with the score.
         */
        public final void bindEatGameStatus(EatGameStatusMsgContent msgContent) {
            if (msgContent.getStatus() == 1) {
                this.startImage.setImageResource(R.drawable.live_shootvideo_detail_share_ico);
                this.buttonText.setText(R.string.share);
                if (ChatMessageListController.this.isBroadcaster) {
                    this.contentView.setText(R.string.eatgame_start_msg_broadcaster);
                } else {
                    this.contentView.setText(R.string.eatgame_playing_msg_audience);
                }
            } else {
                this.startImage.setVisibility(View.GONE);
                this.buttonText.setText(R.string.eatgame_over_msg_broadcaster_btn);
                this.contentView.setText(AppState.getApplication()
                        .getString(R.string.eatgame_over_msg_broadcaster_desc, msgContent.getScore()));
            }
        }

        public final void bindGuessShare(GuessShareMsgContent msgContent) {
            this.buttonText.setText(R.string.trivia_mypage_get_more);
            if (!TextUtils.isEmpty(msgContent.shareTxt)) {
                this.contentView.setText(msgContent.shareTxt);
            }
        }

        /**
         * Greets the signed-in user by nickname with "@" before the guide text. The follow button
         * shows until the message is marked followed.
         */
        public final void bindGuideFollow(GuideFollowMsgContent msgContent) {
            String displayText = "@" + UserSession.getInstance().getAccount().nickname + " , " + msgContent.getText();
            ChatMessageListController.this.setContentText(this.contentView, msgContent, displayText, msgContent.getName(),
                    this.textColor);
            this.startImage.setImageResource(R.drawable.msg_follow_icon);
            this.buttonText.setText(R.string.follow);
            this.bottomButtonLayout.setVisibility(!msgContent.isFollowed() ? View.VISIBLE : View.GONE);
            this.bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled first, so a second tap during the request does
                    // nothing.
                    GuideMessageViewHolder.this.bottomButtonLayout.setClickable(false);
                    EventReporter.reportFollow(2, 15, msgContent.getUid(), UserSession.getInstance().getUid());
                    // The room id comes from videoInfo when present, else "".
                    new PostALGDataUtil().postFollow(ChatMessageListController.this.videoInfo != null
                            ? ChatMessageListController.this.videoInfo.getRoomId() : "",
                            ChatMessageListController.this.hostUid);
                    FollowHelper.requestFollowWithType(msgContent.getUid(), true, 0, 15,
                            ChatMessageListController.this.roomId, new ResponseCallback() {
                        @Override
                        public void onFailure(Object data, boolean followed) {
                            // Failure also marks the guide followed, so after the refresh the
                            // button is hidden either way.
                            msgContent.setFollowed();
                            // The refresh is posted to uiHandler so it runs on that handler's
                            // thread, whatever thread calls back.
                            ChatMessageListController.this.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ChatMessageListController.this.notifyAdapterChanged();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object data, boolean followed) {
                            msgContent.setFollowed();
                            ChatMessageListController.this.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ChatMessageListController.this.notifyAdapterChanged();
                                }
                            });
                            // Success also broadcasts the follow result; in is_shop mode a
                            // confirmed follow posts a FileEntry with the host and target uids.
                            EventBus.getDefault().post(new IMStateMachine.FollowRequestEvent(followed,
                                    msgContent.getUid(), msgContent.getName()));
                            if (LVConfigManager.configEnable.is_shop && followed) {
                                EventBus.getDefault().post(new FileEntry(ChatMessageListController.this.hostUid,
                                        ChatMessageListController.this.targetUid, followed));
                            }
                        }
                    });
                }
            });
        }

        /**
         * A start image id of 0 hides the icon. Type 4 hides the text and pads the button by 27dp
         * and 20dp; other types reset the padding, because the holder may have been type 4 before.
         */
        public final void bindGuideText(GuideTextMsgContent msgContent) {
            if (msgContent.getStartImageResource() == 0) {
                this.startImage.setVisibility(View.GONE);
            } else {
                this.startImage.setVisibility(View.VISIBLE);
                this.startImage.setImageResource(msgContent.getStartImageResource());
            }
            if (msgContent.getType() == 4) {
                this.contentView.setVisibility(View.GONE);
                TextView button = this.buttonText;
                if (button != null) {
                    button.setPadding(DensityUtil.dpToPx(27.0F), 0, DensityUtil.dpToPx(20.0F), 0);
                }
            } else {
                TextView button = this.buttonText;
                if (button != null) {
                    button.setPadding(0, 0, 0, 0);
                }
                this.contentView.setVisibility(View.VISIBLE);
            }
            this.buttonText.setText(msgContent.getBtnText());
            this.contentView.setText(msgContent.getText());
            // The bubble is disabled so only the bottom button reacts, through the base onClick to
            // itemClickListener.
            this.bubbleView.setClickable(false);
            this.bubbleView.setEnabled(false);
            this.bottomButtonLayout.setOnClickListener(this);
            // The show is reported on every bind, including rebinds after list refreshes.
            msgContent.reportShow(ChatMessageListController.this.roomId);
        }

        /**
         * Global magic reward. The button is hidden for the broadcaster, and a tap sends the
         * message's tab and gift ids to the host callback.
         */
        public final void bindMagicReward(MagicRewardMsg msgContent) {
            if (msgContent == null) {
                return;
            }
            this.contentView.setText(AppState.getApplication().getString(R.string.global_message_magic_reward_message,
                    msgContent.getsName(), msgContent.getsGiftName(), msgContent.getrGiftName()));
            this.bottomButtonLayout.setVisibility(ChatMessageListController.this.isBroadcaster ? View.GONE : View.VISIBLE);
            this.startImage.setImageResource(R.drawable.icon_heart_white);
            this.buttonText.setText(R.string.global_message_magic_reward_button_message);
            this.bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ChatMessageListController.this.chatHost != null) {
                        // The width 3 and height 1 values are the config passed to
                        // sendMagicReward.
                        ConfigValues.ConfigBuilder builder = new ConfigValues.ConfigBuilder();
                        builder.setWidth(3);
                        builder.setHeight(1);

                        ConfigValues config = builder.build();
                        ChatMessageListController.this.chatHost.sendMagicReward(msgContent.getlTabId(),
                                msgContent.getlGiftId(), config);
                    }
                }
            });
        }

        public final void bindManager(ManagerMsgContent msgContent) {
            if (msgContent.getType() == 1) {
                // A super-admin viewer who is not the broadcaster and is this message's admin sees
                // the super text; everyone else sees the admin text with the admin's name.
                String content = !ChatMessageListController.this.isBroadcaster && msgContent.getIsSuper()
                        && msgContent.getAdminUid().equalsIgnoreCase(UserSession.getInstance().getUid())
                        ? ChatMessageListController.this.activity.getResources().getString(R.string.admin_set_super_msg)
                        : ChatMessageListController.this.activity.getResources()
                        .getString(R.string.admin_set_message, msgContent.getAdminName());
                // An empty listener replaces the base one, so taps on the bubble do nothing for
                // this row.
                this.bubbleView.setOnClickListener(view -> {});
                this.buttonText.setText(R.string.see_more_replay);
                this.startImage.setImageResource(R.drawable.manager_list_normal);
                this.contentView.setText(content);
                // The button, which forwards to itemClickListener, shows only to the admin the
                // message names.
                if (msgContent.getAdminUid().equals(UserSession.getInstance().getUid())) {
                    this.bottomButtonLayout.setVisibility(View.VISIBLE);
                    this.bottomButtonLayout.setOnClickListener(view -> onManagerClick(msgContent, view));
                } else {
                    this.bottomButtonLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Type 2 loads a picture and draws it over the last "?" in the content. Other types set
         * the content, the button and the report at once, and their button goes to
         * itemClickListener.
         */
        public final void bindSpanText(SpanTextMsgContent msgContent) {
            if (msgContent.getType() == 2) {
                CommonsSDK.loadImage(msgContent.getmResourceUrl(), new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        String content = msgContent.getStrContent();
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        spannableString.append(content);
                        if (loadedImage != null) {
                            // The picture is scaled to a 15dp square before it becomes a span.
                            Bitmap newBitmap = Bitmap.createScaledBitmap(loadedImage, DensityUtil.dpToPx(15.0F),
                                    DensityUtil.dpToPx(15.0F), true);
                            // Without a "?" the plain content is shown. With a null bitmap this
                            // callback sets no text, only the button parts.
                            int index = content.lastIndexOf("?");
                            if (index != -1) {
                                spannableString.setSpan(new DrawableImageSpan(AppState.getApplication(), newBitmap, 0),
                                        index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                GuideMessageViewHolder.this.contentView.setText(spannableString);
                            } else {
                                GuideMessageViewHolder.this.contentView.setText(msgContent.getStrContent());
                            }
                        }
                        GuideMessageViewHolder.this.startImage.setImageResource(msgContent.getBtnResource());
                        GuideMessageViewHolder.this.buttonText.setText(msgContent.getBtnText());
                        GuideMessageViewHolder.this.bubbleView.setClickable(false);
                        GuideMessageViewHolder.this.bubbleView.setEnabled(false);
                        msgContent.reportShow(ChatMessageListController.this.roomId);
                    }

                    // On failure the plain content is shown, and the show is still reported.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                        GuideMessageViewHolder.this.startImage.setImageResource(msgContent.getBtnResource());
                        GuideMessageViewHolder.this.buttonText.setText(msgContent.getBtnText());
                        GuideMessageViewHolder.this.contentView.setText(msgContent.getStrContent());
                        GuideMessageViewHolder.this.bubbleView.setClickable(false);
                        GuideMessageViewHolder.this.bubbleView.setEnabled(false);
                        msgContent.reportShow(ChatMessageListController.this.roomId);
                    }
                });
            } else {
                this.startImage.setImageResource(msgContent.getBtnResource());
                this.buttonText.setText(msgContent.getBtnText());
                this.contentView.setText(msgContent.getContent());
                this.bubbleView.setClickable(false);
                this.bubbleView.setEnabled(false);
                this.bottomButtonLayout.setOnClickListener(this);
                msgContent.reportShow(ChatMessageListController.this.roomId);
            }
        }
    }

    /**
     * Holds the message list and maps each message to a view type: 1 chat, 2 blank, 3 host gift, 4
     * guide, 5 audio interact, 7 audio gift, 8 new-broadcaster guide and 9 say-hi.
     */
    public class ChatMessageAdapter extends RecyclerView.Adapter<BaseChatMessageViewHolder> {
        public List<MessageContent> items = new ArrayList<>();
        /**
         * Running total of messages ever added; trimming and clearing do not lower it.
         */
        public int totalAdded = 0;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * The checks run in order and the first match wins. Example: an audience gift with count
         * type 259, animation other than 7000, not a video-call gift and not mode 10 gets 3, while
         * the same gift with animation 7000 falls through to 1.
         */
        @Override
        public int getItemViewType(int position) {
            MessageContent content = this.items.get(position);
            if (content instanceof BlankMessageContent) {
                return 2;
            }
            // Count types 264, 265, 272, 273, 274 and 275 take the host gift layout for every
            // viewer, ahead of the mode-10 check.
            boolean isGift = content instanceof GiftMsgContent;
            if (isGift && ((GiftMsgContent) content).mCountType == 264) {
                return 3;
            }
            if (isGift && ((GiftMsgContent) content).mCountType == 265) {
                return 3;
            }
            if (isGift && ((GiftMsgContent) content).mCountType == 272) {
                return 3;
            }
            if (isGift && ((GiftMsgContent) content).mCountType == 273) {
                return 3;
            }
            if (isGift && ((GiftMsgContent) content).mCountType == 274) {
                return 3;
            }
            // Category 23 and 100 gifts, and count type 512, take the host layout only when the
            // viewer is the broadcaster.
            if (ChatMessageListController.this.isBroadcaster && isGift
                    && Gift.isCategory23(((GiftMsgContent) content).getLockType())) {
                return 3;
            }
            // Count type 276 goes straight to the chat row.
            if (isGift && ((GiftMsgContent) content).mCountType == 275) {
                return 3;
            }
            if (isGift && ((GiftMsgContent) content).mCountType == 276) {
                return 1;
            }
            if (ChatMessageListController.this.isBroadcaster && isGift
                    && Gift.isCategory100(((GiftMsgContent) content).getLockType())) {
                return 3;
            }
            if (ChatMessageListController.this.isBroadcaster && isGift
                    && ((GiftMsgContent) content).mCountType == 512) {
                return 3;
            }
            // Mode 10 puts the remaining gifts and stars on the audio gift row, after the
            // host-layout checks above.
            if (ChatMessageListController.this.isChatModeTen() && (isGift || content instanceof StarMsgContent)) {
                return 7;
            }
            if (isGift) {
                GiftMsgContent giftMessage = (GiftMsgContent) content;
                if (giftMessage.getAnimationType() != 7000
                        && !ChatMessageListController.this.isVCallGiftMessage(content)) {
                    switch (giftMessage.mCountType) {
                        case 257:
                        case 258:
                        case 259:
                        case 261:
                        case 262:
                        case 263:
                            return 3;
                        default:
                            return 1;
                    }
                }
            }
            // Stars reach the host layout only for the broadcaster and when they are not
            // video-call gifts.
            if (ChatMessageListController.this.isBroadcaster && content instanceof StarMsgContent
                    && !ChatMessageListController.this.isVCallGiftMessage(content)) {
                return 3;
            }
            // A lucky-fentetra award gets the guide layout only for the audience. The host gets a
            // chat row, which bindLuckyWardMsg renders.
            if (content instanceof GuideTextMsgContent || content instanceof SpanTextMsgContent
                    || content instanceof GuessShareMsgContent || content instanceof EatGameStatusMsgContent
                    || content instanceof BonusMsgContent || content instanceof GuideFollowMsgContent
                    || content instanceof ManagerMsgContent || content instanceof GetFansTagMsgContent
                    || content instanceof MagicRewardMsg || content instanceof PKAgainTipMessage
                    || content instanceof PKZalmeRioMessage || content instanceof PKRidiculeMsgContent
                    || content instanceof ChatUpLiveGuideMessage
                    || !ChatMessageListController.this.isBroadcaster && content instanceof LuckyFentetraWardMsgContent
                    || content instanceof EmbeddedGameWinningMsgContent) {
                return 4;
            }
            // Audio interaction results have their own image row.
            if (content instanceof AudioInteractMsgContent) {
                return 5;
            }
            if (content instanceof NewBroadcasterGuideMsgContent) {
                return 8;
            }
            // Only joins flagged receive-first use the say-hi row; other joins use the chat row.
            if (content instanceof JoinChatroomMsgContent && ((JoinChatroomMsgContent) content).isReceiveFirst()) {
                return 9;
            }
            return 1;
        }

        /**
         * Counts the batch, trims old rows, appends, and then either follows the end or records
         * where unseen messages begin. An empty batch changes nothing.
         */
        public void addItems(ArrayList<MessageContent> list) {
            if (list.size() <= 0) {
                return;
            }
            ChatMessageListController.this.countMsgTypes(list);
            // The trim is checked before appending. At 500 or more items the oldest 250 go and the
            // anchor moves back 250, not below 0: 500 items with anchor 480 become 250 with anchor
            // 230, and an anchor of 100 becomes 0.
            if (this.items.size() >= 500) {
                removeOldest(250);
                if (ChatMessageListController.this.newMsgAnchorPosition >= 0) {
                    ChatMessageListController.this.newMsgAnchorPosition = Math.max(ChatMessageListController.this.newMsgAnchorPosition - 250, 0);
                }
            }
            this.items.addAll(list);
            this.totalAdded += list.size();
            MessageContent lastMessage = list.get(list.size() - 1);
            // The user's own chat message clears the tip and forces the jump to the end.
            if (lastMessage != null && lastMessage instanceof ChatMsgContent
                    && TextUtils.equals(((ChatMsgContent) lastMessage).getsUid(), UserSession.getInstance().getUid())) {
                ChatMessageListController.this.resetNewMsgTip();
            }
            // getItemCount already includes the new batch, so this targets the newest row.
            if (ChatMessageListController.this.isAtBottom) {
                ChatMessageListController.this.recyclerView
                        .scrollToPosition(ChatMessageListController.this.adapter.getItemCount() - 1);
                // A full refresh rather than a range insert, so every visible row binds again.
                notifyDataSetChanged();
            } else {
                if (ChatMessageListController.this.newMsgAnchorPosition < 0) {
                    // The anchor is set only when the first unseen batch arrives while scrolled
                    // up. It becomes the position just before the first item of this batch, and later batches
                    // keep it, so the tip counts everything after it. Example: 50 items plus one
                    // new gives size 51 and anchor 49, for a count of 1; five more make 56 - 49 -
                    // 1 = 6.
                    ChatMessageListController.this.newMsgAnchorPosition = this.items.size() - list.size() - 1;
                }
                ChatMessageListController.this.updateNewMsgTip(true);
                notifyDataSetChanged();
            }
        }

        /**
         * Anchor and tip are not reset here; updateNewMsgTip hides the tip once its count reaches
         * zero or below.
         */
        public void clearItems() {
            this.items.clear();
            notifyDataSetChanged();
            // Uploads the counts collected so far, sorted by frequency.
            ChatMessageListController.this.sortMsgTypeCounts();
        }

        /**
         * bind is the holder's own dispatch, so each holder type decides how much of the base
         * setup runs.
         */
        @Override
        public void onBindViewHolder(BaseChatMessageViewHolder holder, int position) {
            holder.bind(this.items.get(position));
        }

        /**
         * Types not listed here, including 1, get the chat row. Chat and say-hi holders also
         * receive the parent, which the chat row uses to compute its maximum text width.
         */
        @Override
        public BaseChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new BlankMessageViewHolder(LayoutInflater.from(ChatMessageListController.this.activity)
                        .inflate(R.layout.chat_msg_blank, parent, false));
            }
            if (viewType == 3) {
                return new HostGiftViewHolder(LayoutInflater.from(ChatMessageListController.this.activity)
                        .inflate(R.layout.gift_host_layout, parent, false));
            }
            if (viewType == 4) {
                return new GuideMessageViewHolder(LayoutInflater.from(ChatMessageListController.this.activity)
                        .inflate(R.layout.chat_message_guide, parent, false));
            }
            if (viewType == 5) {
                return new AudioInteractViewHolder(LayoutInflater.from(ChatMessageListController.this.activity)
                        .inflate(R.layout.audio_interact_message, parent, false));
            }
            if (viewType == 7) {
                return new AudioGiftViewHolder(LayoutInflater.from(ChatMessageListController.this.activity)
                        .inflate(R.layout.audio_gift_message, parent, false));
            }
            if (viewType == 8) {
                return new NewBroadcasterGuideViewHolder(LayoutInflater.from(ChatMessageListController.this.activity)
                        .inflate(R.layout.new_broadcaster_guide_layout, parent, false));
            }
            if (viewType == 9) {
                return new SayHiMessageViewHolder(LayoutInflater.from(ChatMessageListController.this.activity)
                        .inflate(R.layout.chat_message_sayhi_item, parent, false), parent);
            }
            return new ChatMessageViewHolder(LayoutInflater.from(ChatMessageListController.this.activity)
                    .inflate(R.layout.chat_message_item, parent, false), parent);
        }

        @Override
        public void onViewAttachedToWindow(BaseChatMessageViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(BaseChatMessageViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        /** Drops the 250 oldest messages once the list holds more than the given count. */
        public final void removeOldest(int toRemove) {
            List<MessageContent> list = this.items;
            if (list != null && list.size() > toRemove) {
                // Removes from the front, one by one, through the iterator. Example: 500 items
                // lose indices 0 to 249, and the old item 250 becomes index 0.
                Iterator<MessageContent> itr = this.items.iterator();
                for (int count = 0; count < 250 && itr.hasNext(); count++) {
                    itr.next();
                    itr.remove();
                }
            }
        }
    }

    /**
     * Receives the message of a tapped or long-pressed row; some bind variants call onItemClick
     * directly with their message.
     */
    public interface OnMessageItemClickListener {
        void onItemClick(MessageContent messageContent);

        void onItemLongClick(MessageContent messageContent);
    }

    /**
     * Supplied by the screen that hosts the chat. Its head icons feed the top-fans rank and join
     * collapsing, isVCalling blocks fans-tag navigation, and the two actions serve the fans-tag
     * and magic reward buttons.
     */
    public interface ChatHostCallback {
        String getHostUid();

        List<HeadIcon> getHeadIcons();

        void onFansTagClick();

        void sendMagicReward(int tabId, String giftId, ConfigValues config);

        boolean isVCalling();
    }
}
