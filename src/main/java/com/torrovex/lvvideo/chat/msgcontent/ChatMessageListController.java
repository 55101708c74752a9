/*
 * Drives the chat list of a live room. Incoming message batches are counted by class, appended to
 * one adapter-backed list, trimmed when the list grows long, and drawn by a view holder chosen
 * from the message class and room flags. Text rows are built from spans: setNameAndContent writes
 * a colored name and body, then bindMessageContent prepends top-fan, badge and level icons and may
 * place an image over a placeholder token. Scroll state lives in autoScroll and newMsgIndex. While
 * the user reads older rows, new batches do not scroll, and a tip counts the unseen rows until it
 * is tapped or the list is back at the bottom. initRootView must run before any message arrives,
 * because it creates the adapter, fills placeholder rows and installs the listeners.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.authorize.AuthorizeManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.crash.Env;
import com.app.game.pkgame.message.RendaBexWinRewardContent;
import com.app.game.pkgame.message.PKMsgHostButtonContent;
import com.app.game.pkgame.message.PKMsgPlayAgainContent;
import com.app.game.pkgame.message.PKMsgSendGiftContent;
import com.app.game.turnplate.msg.PlateLuckyChangeMsgContent;
import com.app.game.turnplate.msg.PlateWinGiftMsgContent;
import com.app.game.turnplate.view.MsgFlowHelper;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.utils.CenteredImageSpan;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import app.config.ImageSize;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.dialog.FollowCommonManager;
import com.app.user.share.LVSShareConfig;
import com.app.user.share.ShareContentMessage;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;
import com.app.view.ServerFrescoImage;
import com.torrovex.lvvideo.chat.emoji.view.EmojiTextView;
import com.torrovex.lvvideo.chat.messagestream.ChatMessageListConfig;
import com.torrovex.lvvideo.chat.messagestream.ChatMessageUIBean;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.torrovex.lvvideo.chat.util.LiveCommonReport;
import com.torrovex.lvvideo.chat.view.FollowImageView;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.LVRecyclerView;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveStatMsgContent;
import com.live.immsgmodel.StarMsgContent;

import live.chat.message.list.callback.GuideFollowCallback;
import live.chat.message.list.callback.EntryCountComparator;
import live.chat.message.list.callback.ScrollCheckTask;
import live.chat.message.list.callback.ScrollListener;
import live.chat.message.list.callback.TouchListener;
import live.chat.message.list.callback.PostScrollTask;
import live.chat.message.list.callback.DelayedCheckTask;
import live.chat.message.list.callback.FamilyBadgeCallback;
import live.chat.message.list.callback.ImageSpanCallback;
import live.chat.message.list.callback.GiftImageCallback;
import live.chat.message.list.callback.StarImageCallback;
import live.chat.message.list.callback.FollowCallback;
import com.live.immsgmodel.TreasureboxMsgContent;
import com.torrovex.video.chat.msgcontent.GuideFollowMsgContent;
import com.torrovex.video.chat.msgcontent.NewUserGiftMsgContent;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Owns one chat list and all its per-room state: host flag, video id and type, anchor id and the
 * scroll flags. The view holders are inner classes, so they read this state and call the
 * controller's text builders directly.
 */
public class ChatMessageListController {

    /**
     * Pixel size of gift and badge image spans, computed once from 18dp when the class loads.
     */
    public static final int badgeSizePx = DimenUtils.dp2px(18f);
    /**
     * Pixel size of the praise icon span, computed from 16dp.
     */
    public static final int praiseSizePx = DimenUtils.dp2px(16f);
    /**
     * In getPraiseIconId this picks card-style icons for colors 1 to 8; colors 9 to 14 use card
     * icons either way.
     */
    public boolean useCardIcons = false;
    /**
     * True when the last message of the previous batch was a join whose effect is shown.
     * addMessageList reads it to collapse back-to-back join rows.
     */
    public boolean lastMsgWasJoin = false;
    public View mRootView;
    public Activity mAct;
    public Handler mBaseHandler;
    public LVRecyclerView recyclerView;
    public MessageAdapter mAdapter;

    public LinearLayout newTipLayout;
    public TextView newTipText;
    /**
     * Number of placeholder rows put at the top of a new list. setupRecyclerView replaces the
     * default of 4 with one row per 32dp of root height.
     */
    public int blankCount = 4;

    /**
     * While true, each new batch scrolls to the end. While false, new batches grow the new-message
     * tip instead.
     */
    public boolean autoScroll = true;
    /**
     * Index of the last row seen before unseen rows arrived, or -1 when no tip is pending. The tip
     * shows itemCount - newMsgIndex - 1.
     */
    public int newMsgIndex = -1;
    public String mVideoId;
    /**
     * Uid of the sender of the message being bound. setNameAndContent and bindBadgeIcon write it
     * for chat and join messages, and the shop-mode branches compare it with anchorUid.
     */
    public String senderUid;
    /**
     * Length of the colored prefix of the last text built: the name, its separator and any badge
     * placeholders. Each counted badge icon adds 2.
     */
    public int nameLength;
    public boolean isHost;
    /**
     * Room type. 4 and 8 make isSpecialVideoType true, 10 makes isAudioLive true, and any other
     * value takes neither path.
     */
    public int mVideoType = 1;
    /**
     * Message counts keyed by simple class name. The keys seeded in initMsgTypeCounts also decide
     * which classes addData2Adapter accepts.
     */
    public HashMap<String, Integer> msgTypeCounts = new HashMap<>();
    public ChatMessageListController.OnChatMsgClickListener chatMsgClickListener;
    public ChatMessageListController.OnListClickListener listClickListener;
    /**
     * Scroll check task created in setupListeners; cancelScrollRunnable removes it from
     * mBaseHandler.
     */
    public Runnable mRunnable;
    public boolean isRefreshing;

    /**
     * Gets the handler for this activity from HandlerUtils and seeds every counted class with
     * zero. No views are touched until initRootView.
     */
    public ChatMessageListController(Activity act) {
        mAct = act;
        mBaseHandler = HandlerUtils.getBaseHandlerForContext(mAct);
        initMsgTypeCounts();
    }

    /**
     * Static pass-throughs that read or write controller state for code holding a controller
     * reference. The two setters further down return the value they store.
     */
    public static View rootViewOf(ChatMessageListController controller) {
        return controller.mRootView;
    }

    public static void runReportMessageCounts(ChatMessageListController controller) {
        controller.reportMessageCounts();
    }

    public static int blankCountOf(ChatMessageListController controller) {
        return controller.blankCount;
    }

    public static void runRemoveBlankMessages(ChatMessageListController controller) {
        controller.removeBlankMessages();
    }

    public static boolean isAudioLiveOf(ChatMessageListController controller) {
        return controller.isAudioLive();
    }

    public static boolean isHostOf(ChatMessageListController controller) {
        return controller.isHost;
    }

    public static Activity activityOf(ChatMessageListController controller) {
        return controller.mAct;
    }

    public static MessageAdapter adapterOf(ChatMessageListController controller) {
        return controller.mAdapter;
    }

    public static String videoIdOf(ChatMessageListController controller) {
        return controller.mVideoId;
    }

    public static String anchorUidOf(ChatMessageListController controller) {
        return controller.anchorUid;
    }

    public static OnChatMsgClickListener chatMsgClickListenerOf(ChatMessageListController controller) {
        return controller.chatMsgClickListener;
    }

    public static boolean useCardIconsOf(ChatMessageListController controller) {
        return controller.useCardIcons;
    }

    public static OnListClickListener listClickListenerOf(ChatMessageListController controller) {
        return controller.listClickListener;
    }

    public static LVRecyclerView recyclerViewOf(ChatMessageListController controller) {
        return controller.recyclerView;
    }

    public static boolean autoScrollOf(ChatMessageListController controller) {
        return controller.autoScroll;
    }

    public static boolean isAtBottomOf(ChatMessageListController controller) {
        return controller.isAtBottom();
    }

    public static int newMsgIndexOf(ChatMessageListController controller) {
        return controller.newMsgIndex;
    }

    public static Runnable scrollRunnableOf(ChatMessageListController controller) {
        return controller.mRunnable;
    }

    public static Handler baseHandlerOf(ChatMessageListController controller) {
        return controller.mBaseHandler;
    }

    public static void runCountMessageTypes(ChatMessageListController controller, ArrayList<MessageContent> list) {
        controller.countMessageTypes(list);
    }

    public static void runUpdateNewMsgTip(ChatMessageListController controller, boolean show) {
        controller.updateNewMsgTip(show);
    }

    public static boolean isVideoCallGiftOf(ChatMessageListController controller, MessageContent item) {
        return controller.isVideoCallGift(item);
    }

    public static void runSetMessageTextWithImage(ChatMessageListController controller, TextView view,
                                                  BaseContent message, String messageText, String userName,
                                                  int textColor, String imageName, String imageId, int imageWidth) {
        controller.setMessageTextWithImage(view, message, messageText, userName, textColor, imageName, imageId,
                imageWidth);
    }

    public static void runSetMessageText(ChatMessageListController controller, TextView textView, BaseContent item,
                                         String messageText, String userName, int textColor) {
        controller.setMessageText(textView, item, messageText, userName, textColor);
    }

    public static void runSetNameAndContent(ChatMessageListController controller, BaseContent item,
                                            TextView textView, String userName, String message, int textColor) {
        controller.setNameAndContent(item, textView, userName, message, textColor);
    }

    public static void runSetNameAndContentWithFlag(ChatMessageListController controller, TextView textView,
                                                    BaseContent message, String userName, String messageText,
                                                    int textColor, boolean bFamilyBadge) {
        controller.setNameAndContentWithFlag(textView, message, userName, messageText, textColor, bFamilyBadge);
    }

    /**
     * Stores the flag and returns it, so the call can sit inside an expression.
     */
    public static boolean setAutoScroll(ChatMessageListController controller, boolean value) {
        controller.autoScroll = value;
        return value;
    }

    public static int setNewMsgIndex(ChatMessageListController controller, int value) {
        controller.newMsgIndex = value;
        return value;
    }

    public void setListClickListener(OnListClickListener listClickListener) {
        this.listClickListener = listClickListener;
    }

    public void setChatMsgClickListener(ChatMessageListController.OnChatMsgClickListener chatMsgClickListener) {
        this.chatMsgClickListener = chatMsgClickListener;
    }

    /**
     * True only for room types 4 and 8. In that case isVideoCallGift treats gifts with no trans
     * value as video-call gifts.
     */
    public final boolean isSpecialVideoType() {
        return this.mVideoType == 4 || this.mVideoType == 8;
    }

    /**
     * Walks the data with an iterator and drops each BlankMessageContent, so removals do not shift
     * indexes still to be visited. The adapter is not notified here; addMessages notifies after it
     * calls this.
     */
    public final void removeBlankMessages() {
        Iterator<MessageContent> itr = this.mAdapter.mData.iterator();

        while (itr.hasNext()) {
            MessageContent content = itr.next();
            if (content instanceof BlankMessageContent) {
                itr.remove();
            }
        }

    }

    /**
     * Holder for placeholder rows. Its bind is empty, so no UI bean is built and applyStyle never
     * runs.
     */
    class BlankMessageViewHolder extends BaseChatMessageViewHolder {
        public BlankMessageViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void bind(MessageContent message) {
        }

        @Override
        public void applyStyle() {
        }
    }

    /**
     * Base of every row holder. bind stores the message, builds its ChatMessageListConfig UI bean
     * and then calls applyStyle, so subclasses that call super.bind are styled before their own
     * content is set. Click and long click both map the row's current adapter position back to a
     * message in mData and hand it to listClickListener.
     */
    public abstract class BaseChatMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public View mRootView;
        public TextView mContentView;
        public ChatMessageUIBean uiBean;
        public MessageContent msg;
        public int mTextColor;
        public View parentView;

        public BaseChatMessageViewHolder(View rootView) {
            this(rootView, (View) null);
        }

        public BaseChatMessageViewHolder(View rootView, View parentView) {
            super(rootView);
            this.mRootView = rootView;
            this.parentView = parentView;
        }

        public void bind(MessageContent message) {
            msg = message;
            uiBean = ChatMessageListConfig.createUIBean(msg);
            applyStyle();
        }

        public abstract void applyStyle();

        @Override
        public void onClick(View v) {
            if (listClickListener != null) {
                int idx = getAdapterPosition();
                // The position is NO_POSITION while the row is being removed or before layout.
                // mData can also shrink without notification, so both bounds are checked before
                // reading.
                if (idx != RecyclerView.NO_POSITION && idx < mAdapter.mData.size()) {
                    MessageContent message = mAdapter.mData.get(idx);
                    listClickListener.onItemClick(message);
                }
            }

        }

        @Override
        public boolean onLongClick(View v) {
            if (listClickListener != null) {
                int idx = getAdapterPosition();
                if (idx != RecyclerView.NO_POSITION && idx < mAdapter.mData.size()) {
                    MessageContent message = mAdapter.mData.get(idx);
                    listClickListener.onItemLongClick(message);
                }
            }

            // Long clicks are consumed even when no listener is set, so Android does not follow
            // them with a plain click.
            return true;
        }
    }

    /**
     * Holder for the host's view of received gifts and stars (view type 3). Each is drawn as one
     * line with a gift image span.
     */
    class HostGiftViewHolder extends BaseChatMessageViewHolder {

        public HostGiftViewHolder(View rootView) {
            super(rootView);
            mContentView = (EmojiTextView) rootView.findViewById(R.id.message_content);
        }

        @Override
        public void applyStyle() {
            // Padding, background and text color come from the UI bean built in
            // BaseChatMessageViewHolder.bind, so this runs only after that bean exists.
            Rect rect = ChatMessageListConfig.getPadding(uiBean);
            mRootView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
            mRootView.setOnClickListener(this);
            mRootView.setOnLongClickListener(this);
            int resId = ChatMessageListConfig.getBackgroundDrawable(uiBean);
            mRootView.setBackgroundResource(resId);
            mTextColor = ChatMessageListConfig.getBackgroundColor(uiBean);

            // Clears each text attribute that a recycled row may still carry from an earlier bind.
            mContentView.setBackground(null);
            mContentView.setTag(null);
            mContentView.setShadowLayer(3.0F, 0.0F, 2.0F, mAct.getResources().getColor(R.color.black));
            mContentView.setPadding(0, 0, 0, 0);
            mContentView.setTag(null);
            mContentView.setSingleLine(false);
            mContentView.setEllipsize(null);
            mContentView.setTextSize(15.0F);
            // setBreakStrategy exists only from API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mContentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }

        }

        /**
         * Collects name, gift strings, total value and repeat count from either gift or star
         * content, then picks a string by count type. For a gift, total value is mGiftKValue times
         * gift count: 5 times 3 gives 15. A grade gift with grade count 2 and gift count 3 shows a
         * count of 6; a plain gift shows 3.
         */
        @Override
        public void bind(MessageContent message) {
            super.bind(message);

            String name = "";
            String gift_name = "";
            String gift_image = "";
            int diamount = 0;
            int diffHostType = 0;
            int gradea = 1;
            boolean isRecharge = false;
            if (message instanceof GiftMsgContent) {
                GiftMsgContent content = (GiftMsgContent) message;
                name = content.getName();
                gift_name = content.getParam1();
                gift_image = content.getParam2();
                diamount = content.mGiftKValue * content.getGiftCount();
                diffHostType = content.mCountType;
                gradea = content.isGradeGift() ? content.getGradeCount() * content.getGiftCount() : content.getGiftCount();
            } else if (message instanceof StarMsgContent) {
                StarMsgContent content = (StarMsgContent) message;
                name = content.getMyName();
                gift_name = content.getParam1();
                gift_image = content.getParam2();
                // A star carries its value as text, which parseInt turns into a number. Count type
                // 260 is always used for stars, which picks the star strings below.
                diamount = Integer.parseInt(content.getStar()) * content.getGiftCount();
                diffHostType = 260;
                isRecharge = content.getIsRecharge() == 1;
                gradea = content.isGradeGift() ? content.getGradeCount() * content.getGiftCount() : content.getGiftCount();
            }

            String showContent = "";
            // Count types outside 257 to 263 leave showContent empty.
            switch (diffHostType) {
                case 257:
                    showContent = mAct.getResources().getString
                            (R.string.host_receive_thanks, name, gift_image, diamount, name, gradea);
                    break;
                case 258:
                    showContent = mAct.getResources().getString
                            (R.string.host_receive_withdraw, name, gift_image, diamount, gradea);
                    break;
                case 259:
                    showContent = mAct.getResources().getString
                            (R.string.host_receive_normal, name, gift_image, diamount, gradea);
                    break;
                case 260:
                    if (isRecharge) {
                        showContent = mAct.getResources().getString
                                (R.string.task_host_receive_star_recharge, name, diamount);
                    } else {
                        showContent = mAct.getResources().getString
                                (R.string.task_host_receive_star, name, diamount, gradea);
                    }
                    break;
                case 261:
                case 263:
                    showContent = mAct.getResources().getString(R.string.cardgame_host_receive1, name);
                    break;
                case 262:
                    showContent = mAct.getResources().getString(R.string.cardgame_host_receive2, name);
                    break;
            }

            // Each chosen string starts with the sender name. Cutting name.length() characters
            // leaves the rest, so 'Ann sent…' becomes ' sent…', and setMessageTextWithImage adds
            // the name back in its own color. The literal 'gift_image' is the token setImageSpanAt
            // searches for to place the gift picture.
            showContent = showContent.substring(name.length());
            setMessageTextWithImage(this.mContentView, (BaseContent) message, showContent, name, this.mTextColor,
                    gift_name, "gift_image", badgeSizePx);
        }
    }

    /**
     * Holder for audio-room interaction rows (view type 5). It skips super.bind, so no UI bean is
     * built and the styling set in the constructor stays.
     */
    class AudioInteractViewHolder extends BaseChatMessageViewHolder {
        public EmojiTextView mText;
        public ServerFrescoImage interactImage;

        public AudioInteractViewHolder(View rootView) {
            super(rootView);
            mText = rootView.findViewById(R.id.message_content);
            interactImage = rootView.findViewById(R.id.sfi_interact);
            rootView.setBackgroundResource(R.drawable.bg_message_list_normal);
            mText.setOnClickListener(this);
        }

        @Override
        public void applyStyle() {

        }

        @Override
        public void bind(MessageContent message) {
            if (message == null || !(message instanceof AudioInteractMsgContent)) {
                return;
            }
            AudioInteractMsgContent msgContent = (AudioInteractMsgContent) message;
            // Writes the name with an empty body, prepends the level icon with the level clamped
            // to 1..150, then loads the result picture into the image view.
            setNameAndContent(msgContent, mText, msgContent.getUname(), "", R.color.chat_msg_color);
            appendLevelIconClamped(mText, msgContent.getUserLevel());

            interactImage.displayImage(msgContent.getResultUrl(), 0);
        }
    }

    /**
     * Holder for gifts and stars in audio rooms (view type 7). The name goes on the main line and
     * the second gift string on the secondary line. The gift picture loads through a callback that
     * is given this holder.
     */
    public class AudioGiftViewHolder extends BaseChatMessageViewHolder {

        public EmojiTextView mText;
        public EmojiTextView secondaryText;
        public AutoRtlImageView giftImageView;

        public AudioGiftViewHolder(View rootView) {
            super(rootView);
            mText = (EmojiTextView) rootView.findViewById(R.id.message_content);
            secondaryText = rootView.findViewById(R.id.message_content_rname);
            giftImageView = rootView.findViewById(R.id.gift_img);
            rootView.setBackgroundResource(R.drawable.bg_message_list_normal);
            mText.setOnClickListener(this);
        }

        public static AutoRtlImageView giftImageViewOf(AudioGiftViewHolder holder) {
            return holder.giftImageView;
        }

        @Override
        public void applyStyle() {

        }

        /**
         * Returns early for anything but gift or star content. Like the audio interaction holder,
         * it bypasses super.bind, so applyStyle is not called.
         */
        @Override
        public void bind(MessageContent message) {
            if (message == null) {
                return;
            }

            if (!(message instanceof GiftMsgContent) && !(message instanceof StarMsgContent)) {
                return;
            }

            if (message instanceof GiftMsgContent) {
                GiftMsgContent content = (GiftMsgContent) message;
                setNameAndContent(content, mText, content.getName(), "", R.color.chat_msg_color);

                CommonsSDK.loadImage(content.getGiftImage(), new GiftImageCallback(this));

                secondaryText.setText(content.getParam2());
            }

            if (message instanceof StarMsgContent) {
                StarMsgContent content = (StarMsgContent) message;
                setNameAndContent(content, mText, content.getMyName(), "", R.color.chat_msg_color);

                CommonsSDK.loadImage(content.getGiftImage(), new StarImageCallback(this));

                secondaryText.setText(content.getParam2());
            }
        }
    }

    /**
     * Default holder for text rows: view type 1 and any type onCreateViewHolder does not list. The
     * list's parent view is kept so applyStyle can cap the text width.
     */
    public class ChatMessageViewHolder extends BaseChatMessageViewHolder {
        public AutoRtlImageView mIconImg;
        public FollowImageView followButton;
        public String mContent;
        public String mUserName;

        public ChatMessageViewHolder(View rootView, ViewGroup group) {
            super(rootView, group);
            followButton = (FollowImageView) rootView.findViewById(R.id.follow_btn);
            mContentView = (TextView) rootView.findViewById(R.id.message_content);
            mIconImg = (AutoRtlImageView) rootView.findViewById(R.id.gift_img);
        }

        public static FollowImageView followButtonOf(ChatMessageViewHolder holder) {
            return holder.followButton;
        }

        @Override
        public void applyStyle() {
            Rect rect = ChatMessageListConfig.getPadding(uiBean);
            // Max width = whole list parent view width - item view's padding in parent view width
            int maxItemViewWidth = parentView.getWidth() - parentView.getPaddingStart()
                    - parentView.getPaddingEnd() - rect.left - rect.right
                    - ChatMessageListConfig.getIndicatorWidth(uiBean);
            // Worked width for the formula above: a 1080px parent with 24px start and end padding,
            // 30px row padding on each side and no indicator gives 1080 - 48 - 60 = 972px. The
            // icon flags array holds follow visibility at index 0 and icon visibility at index 1.
            boolean isShowFollow = ChatMessageListConfig.getIconFlags(uiBean)[0];
            boolean isShowIcon = ChatMessageListConfig.getIconFlags(uiBean)[1];
            int resId = ChatMessageListConfig.getBackgroundDrawable(uiBean);
            mTextColor = ChatMessageListConfig.getBackgroundColor(uiBean);
            mRootView.setBackgroundResource(resId);
            mRootView.setOnClickListener(ChatMessageViewHolder.this);
            mRootView.setOnLongClickListener(ChatMessageViewHolder.this);
            // A row hidden by hideMessage on an earlier bind becomes visible again here, because
            // applyStyle runs before every content setup.
            mRootView.setVisibility(View.VISIBLE);
            mRootView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
            followButton.setVisibility(isShowFollow ? View.VISIBLE : View.GONE);
            mIconImg.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);

            mContentView.setTextSize(15.0F);
            mContentView.setShadowLayer(3.0F, 0.0F, 2.0F, mAct.getResources().getColor(R.color.black));
            mContentView.setBackground(null);
            mContentView.setPadding(0, 0, 0, 0);
            mContentView.setTag(null);
            mContentView.setSingleLine(false);
            mContentView.setEllipsize(null);
            mContentView.setMaxWidth(maxItemViewWidth);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mContentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }

        }

        /**
         * Text starts as send_gift. A video-call gift with a receiver name switches to
         * send_gift_to. A nonzero vote count with a receiver name overrides both with the vote
         * string. The first gift string is loaded as the image placed at the 'gift_name' token.
         */
        public final void setupGiftMsg(GiftMsgContent message) {
            String gift_name = message.getParam1();
            String sendText = mAct.getResources().getString(R.string.send_gift, message.getParam2());
            if (isVideoCallGift(message) && !TextUtils.isEmpty(message.getrName())) {
                sendText = mAct.getResources().getString
                        (R.string.send_gift_to, message.getParam2(), message.getrName());
            }
            if (message.getVoteCnt() != 0 && !TextUtils.isEmpty(message.getReceiverName())) {
                sendText = mAct.getResources().getString
                        (R.string.voice_vote_ticket_msg, message.getReceiverName(), "" + message.getVoteCnt());
            }
            setMessageTextWithImage(mContentView, message, sendText, message.getName(), mTextColor, gift_name,
                    "gift_name", badgeSizePx);
        }

        /**
         * Dispatches on the concrete message class. The first instanceof match wins, so branch
         * order matters only between related classes. Several branches run only when a config flag
         * is on, and any class not listed is hidden.
         */
        @Override
        public void bind(MessageContent message) {
            super.bind(message);

            if (message instanceof ChatMsgContent) {
                setupChatMsg((ChatMsgContent) message);
            } else if (message instanceof FollowActressMsgContent) {
                setupFollowMsg((FollowActressMsgContent) message);
            } else if (message instanceof PraiseCountMsgContent) {
                setupPraiseCountMsg((PraiseCountMsgContent) message);
            } else if (message instanceof GuestCountMsgContent) {
                setupGuestCountMsg((GuestCountMsgContent) message);
            } else if (message instanceof ShareVideoMsgContent) {
                if (LVConfigManager.configEnable.is_live_share) {
                    setupShareVideoMsg((ShareVideoMsgContent) message);
                }
            } else if (message instanceof GiftMsgContent) {
                setupGiftMsg((GiftMsgContent) message);
            } else if (message instanceof JoinChatroomMsgContent) {
                setupJoinMsg((JoinChatroomMsgContent) message);
            } else if (message instanceof ForbidSpeakMsgContent) {
                setupForbidSpeakMsg((ForbidSpeakMsgContent) message);
            } else if (message instanceof AnnounceMsgContent) {
                setupAnnounceMsg((AnnounceMsgContent) message);
            } else if (message instanceof SystemMsgContent) {
                setupSystemMsg((SystemMsgContent) message);
            } else if (message instanceof PraiseMsgContent) {
                if (!LVConfigManager.configEnable.is_shop) {
                    setupPraiseMsg((PraiseMsgContent) message);
                }
            } else if (message instanceof ActressAskFollowerMsgContent) {
                if (LVConfigManager.configEnable.is_live_follow) {
                    setupFollowerMsg((ActressAskFollowerMsgContent) message);
                }
            } else if (message instanceof LiveStatMsgContent) {
                setuplivestatMsg((LiveStatMsgContent) message);
            } else if (message instanceof GlobalForbidMsgContent) {
                setupGlobalForbidMsg((GlobalForbidMsgContent) message);
            } else if (message instanceof AdminForbidMsgContent) {
                setupAdminForbidMsg((AdminForbidMsgContent) message);
            } else if (message instanceof ManagerMsgContent) {
                setupManagerMsg((ManagerMsgContent) message);
            } else if (message instanceof StarMsgContent) {
                setupStarMsg((StarMsgContent) message);
            } else if (message instanceof EatGameRecommendMsgContent) {
                setupEatGameRecommendtMsg((EatGameRecommendMsgContent) message);
            } else if (message instanceof MaskGameRewardMsgContent) {
                setupMaskGameRewardMsg((MaskGameRewardMsgContent) message);
            } else if (message instanceof FollowActressServerMsgContent) {
                setupFollowServerMsg((FollowActressServerMsgContent) message);
            } else if (message instanceof RendaBexWinRewardContent) {
                setupRendaBexRewardMsg((RendaBexWinRewardContent) message);
            } else if (message instanceof NewUserGiftMsgContent) {
                setupNewUserGiftMsg((NewUserGiftMsgContent) message);
            } else if (message instanceof ShareContentMessage) {
                if (LVConfigManager.configEnable.is_live_share)
                    setupShareContentMsg((ShareContentMessage) message);
            } else if (message instanceof TreasureboxMsgContent) {
                if (LVConfigManager.configEnable.is_all_diamond) {
                    setupTreasureboxMgs((TreasureboxMsgContent) message);
                }
            } else if (message instanceof GuideChargeMsgContent) {
                setupGuideCharge((GuideChargeMsgContent) message);
            } else if (message instanceof PKMsgPlayAgainContent) {
                if (LVConfigManager.configEnable.is_live_pk)
                    setupPKMsgPlayAgain((PKMsgPlayAgainContent) message);
            } else if (message instanceof GuideSpeakMsgContent) {
                setupGuideSpeak((GuideSpeakMsgContent) message);
            } else if (message instanceof GuideSendGiftMsgContent) {
                if (LVConfigManager.configEnable.is_all_diamond) {
                    setupGuideSendGift((GuideSendGiftMsgContent) message);
                }
            } else if (message instanceof NewUserJoinMsgContent) {
                setupNewUserJoin((NewUserJoinMsgContent) message);
            } else if (message instanceof PKMsgHostButtonContent) {
                if (LVConfigManager.configEnable.is_live_pk)
                    setupPKMsgHostButton((PKMsgHostButtonContent) message);
            } else {
                hideMessage(message);
            }
        }

        /**
         * Clears the text and collapses the row to GONE. The next applyStyle on this holder makes
         * it visible again.
         */
        public final void hideMessage(MessageContent message) {
            mContentView.setText("");
            mRootView.setVisibility(View.GONE);
        }

        /**
         * Maps a praise color value to an icon. 1–8 pick card or like art depending on
         * useCardIcons, 9–14 always pick card art, and any other value gives icon_like_4.
         */
        public final int getPraiseIconId(int iconId) {
            switch (iconId) {
                case 1:
                    return useCardIcons ? R.mipmap.card_praise_1 : R.mipmap.icon_like_1;
                case 2:
                    return useCardIcons ? R.mipmap.card_praise_2 : R.mipmap.icon_like_2;
                case 3:
                    return useCardIcons ? R.mipmap.card_praise_3 : R.mipmap.icon_like_3;
                case 4:
                    return useCardIcons ? R.mipmap.card_praise_4 : R.mipmap.icon_like_4;
                case 5:
                    return useCardIcons ? R.mipmap.card_praise_5 : R.mipmap.icon_like_5;
                case 6:
                    return useCardIcons ? R.mipmap.card_praise_6 : R.mipmap.icon_like_6;
                case 7:
                    return useCardIcons ? R.mipmap.card_praise_7 : R.mipmap.icon_like_7;
                case 8:
                    return useCardIcons ? R.mipmap.card_praise_8 : R.mipmap.icon_like_8;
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

        /**
         * Colors the whole text with one span. INCLUSIVE_INCLUSIVE makes the span also cover text
         * inserted at either end.
         */
        public final void setSpannableText(String content, int color) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(content);
            spannable.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spannable
                    .SPAN_INCLUSIVE_INCLUSIVE);
            mContentView.setText(spannable);
        }

        /**
         * Same as above for text that already has spans; the color span is laid over them.
         */
        public final void setSpannableText(SpannableString spannableString, int color) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(spannableString);
            spannable.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable
                    .SPAN_INCLUSIVE_INCLUSIVE);
            mContentView.setText(spannable);
        }

        /**
         * Shows the name with the fixed new-user gift text, then prepends a level icon from the
         * message's clamped user level.
         */
        public final void setupNewUserGiftMsg(NewUserGiftMsgContent message) {
            mUserName = message.getName();
            mContent = ApplicationDelegate.getApplication().getString(R.string.new_user_send_gift);

            setNameAndContentWithFlag(mContentView, message, mUserName, mContent, mTextColor, false);

            setLevelIcon(mContentView, message);
        }

        /**
         * Sets the vote icon and PK art on the row's two image views, then shows the PK guide
         * text.
         */
        public final void setupPKMsgHostButton(PKMsgHostButtonContent message) {
            if (!LVConfigManager.configEnable.is_live_pk)
                return;
            mIconImg.setImageResource(R.drawable.live_game_vote_message_right);
            followButton.setImageResource(R.drawable.icon_pk_vs);
            String content = ApplicationDelegate.getApplication().getString(R.string.guide_pk_message);
            setSpannableText(content, mTextColor);
        }

        /**
         * Builds a join line in one of three ways. Type 1 colors the whole string, then colors the
         * name with a fixed color. Nearby joins pick host or viewer text and add a nearby icon.
         * All other joins go through setMessageText with a guardian, new-user or plain guest
         * string.
         */
        public final void setupJoinMsg(JoinChatroomMsgContent message) {
            mUserName = message.getName();
            Context aContext = ApplicationDelegate.getApplication();
            int groupType = message.getMessageType();
            int guardianType = AccountInfo.getUserTypeOfContent(message.getCommonData());

            // In shop mode this returns before any text is set for type 1 joins.
            if (groupType == 1) {
                if (LVConfigManager.configEnable.is_shop)
                    return;
                mContent = aContext.getString(R.string.new_user_into_live, mUserName);
                SpannableStringBuilder builder = new SpannableStringBuilder(mContent);
                // indexOf finds the name inside the formatted string. When it is absent (-1), only
                // the base color is applied. Example: name 'Bo' found at offset 4 gets the second
                // span over 4..6.
                int startPos = builder.toString().indexOf(mUserName);
                builder.setSpan(new ForegroundColorSpan(mTextColor), 0, mContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (startPos != -1) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor
                                    ("#FFF07C")), startPos,
                            mUserName.length() + startPos,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                mContentView.setText(builder);
                setLevelIcon(mContentView, message);
                return;
            }
            //nearby broadcast chat message
            if (message.getIs_nearby() == 1) {

                if (isHost) {
                    mContent = mAct.getResources().getString(R.string.guest_join_neaby_host, mUserName);
                } else {
                    mContent = mAct.getResources().getString(R.string.guest_join_neaby_other, mUserName);
                }
                setSpannableText(mContent, mTextColor);

                appendLevelIcon(mContentView, R.drawable.live_message_nearby);
                return;
            }
            // Guardian message & chat user message
            if (guardianType == 1) {
                mContent = ApplicationDelegate.getApplication().getString(R.string.guanrdian_join_msg);
            } else if (guardianType == 11) {
                mContent = ApplicationDelegate.getApplication().getString(R.string.guanrdian_join_msg_height);
            } else if (message.isNewUser() && isHost) {
                String newUserJoin;
                // Names that contain 'LM' are formatted with an empty name. Other names are
                // formatted in and the result is prefixed with '@'.
                if (mUserName.contains("LM")) {
                    newUserJoin = aContext.getString(R.string.new_user_into, "");
                } else {
                    newUserJoin = aContext.getString(R.string.new_user_into,
                            mUserName);
                    newUserJoin = "@" + newUserJoin;
                }
                mContent = newUserJoin;
            } else {
                mContent = mAct.getResources().getString(R.string.guest_join);
            }
            setMessageText(mContentView, message, mContent, message.getName(), mTextColor);
        }

        public final void setupChatMsg(ChatMsgContent message) {
            ChatMsgContent chatMsgContent = message;

            setMessageText(this.mContentView, message, chatMsgContent.getMessage(), chatMsgContent.getName(), this.mTextColor);
        }

        /**
         * Live status rows use their description string in red, not in the bean's text color.
         */
        public final void setuplivestatMsg(LiveStatMsgContent message) {
            setSpannableText(message.toDescString(), mAct.getResources().getColor(R.color.red));
        }

        public final void setupTreasureboxMgs(TreasureboxMsgContent message) {
            TreasureboxMsgContent content = message;
            mContent = mAct.getResources().getString(R.string.bag_thanks_giving_chat);
            setNameAndContentWithFlag(mContentView, message, content.senderNickName, mContent, mTextColor, false);
        }

        public final void setupGuideCharge(GuideChargeMsgContent message) {
            setSpannableText(message.getContent(), mTextColor);
        }

        public final void setupGuideSpeak(GuideSpeakMsgContent message) {
            setSpannableText(message.getContent(), mTextColor);
        }

        public final void setupGuideSendGift(GuideSendGiftMsgContent message) {
            setSpannableText(message.getContent(), mTextColor);
        }

        public final void setupNewUserJoin(NewUserJoinMsgContent message) {
            setSpannableText(message.getContent(), mTextColor);
        }

        /**
         * Server follow messages pick audience text for type 1 and host text for any other type,
         * and always show through setMessageText.
         */
        public final void setupFollowServerMsg(FollowActressServerMsgContent message) {
            FollowActressServerMsgContent content = message;
            mUserName = content.getName();
            if (content.getType() == 1) {
                mContent = mAct.getResources().getString
                        (R.string.chat_follows_audience_overroom);
            } else {
                mContent = mAct.getResources().getString(R.string.chat_follows_host_overroom);
            }
            setMessageText(mContentView, message, mContent, message.getName(), mTextColor);
        }

        /**
         * Picks host-follow or other-follow text by comparing anchorUid with the followed uid,
         * ignoring case. sType '1' never counts as a host follow. When either uid is empty, the
         * follow is treated as a host follow. sType '2' then replaces the text with the official
         * follow string.
         */
        public final void setupFollowMsg(FollowActressMsgContent message) {
            boolean isFollowHost;
            if (!TextUtils.isEmpty(anchorUid) && !TextUtils.isEmpty(message.getFuid())) {
                if (anchorUid.equalsIgnoreCase(message.getFuid()) &&
                        !TextUtils.equals(message.getsType(), "1")) {
                    mUserName = message.getName();
                    mContent = mAct.getResources().getString(R.string.chat_follows_host);
                    isFollowHost = true;
                } else {
                    mUserName = message.getName();
                    mContent = mAct.getResources().getString(R.string.chat_follows_other, message.getFName());
                    isFollowHost = false;
                }
            } else {
                mUserName = message.getName();
                mContent = mAct.getResources().getString(R.string.chat_follows_host);
                isFollowHost = true;
            }
            if (TextUtils.equals(message.getsType(), "2")) {
                mUserName = message.getName();
                mContent = mAct.getResources().getString(R.string.live_official_chat_follows_host);

            }
            // setMessageText is called only for follows of the host or with sType "1". Follows of
            // other users are hidden.
            if (isFollowHost || TextUtils.equals(message.getsType(), "1")) {
                setMessageText(mContentView, message, mContent, message.getName(), mTextColor);
            } else {
                hideMessage(message);
            }
        }

        /**
         * The broadcaster-side count (isbozhu 1) shows received praises with no name. Otherwise
         * the sender name leads the sent-praises text.
         */
        public final void setupPraiseCountMsg(PraiseCountMsgContent message) {
            if (message.getIsbozhu() == 1) {
                mContent = mAct.getResources().getString(R.string.chat_received_praises, message.getCount());
                this.setSpannableText(mContent, mTextColor);
            } else {
                mUserName = message.getName();
                mContent = mAct.getResources().getString(R.string.chat_send_praises, message.getCount());
                setMessageText(mContentView, message, mContent, message.getName(), mTextColor);
            }
        }

        /**
         * Only announce types reported as supported set any text.
         */
        public final void setupAnnounceMsg(AnnounceMsgContent message) {
            if (message.isSupportType()) {
                setSpannableText(message.getContent(), mTextColor);
            }
        }

        /**
         * The reward string depends on type 1, 3, 6 or 9 and on whether the current user is the
         * host. Only the host's string includes the diamond amount.
         */
        public final void setupRendaBexRewardMsg(RendaBexWinRewardContent message) {
            switch (message.type) {
                case 1:
                    mContent = message.getBozhuMe()
                            ? mAct.getResources().getString(R.string.rendabex_host_win_1_msg,
                            message.diamonds + "")
                            : mAct.getResources().getString(R.string.rendabex_audience_win_1_msg);
                    break;
                case 3:
                    mContent = message.getBozhuMe()
                            ? mAct.getResources().getString(R.string.rendabex_host_win_3_msg,
                            message.diamonds + "")
                            : mAct.getResources().getString(R.string.rendabex_audience_win_3_msg);
                    break;
                case 6:
                    mContent = message.getBozhuMe()
                            ? mAct.getResources().getString(R.string.rendabex_host_win_6_msg,
                            message.diamonds + "")
                            : mAct.getResources().getString(R.string.rendabex_audience_win_6_msg);
                    break;
                case 9:
                    mContent = message.getBozhuMe()
                            ? mAct.getResources().getString(R.string.rendabex_host_win_9_msg,
                            message.diamonds + "")
                            : mAct.getResources().getString(R.string.rendabex_audience_win_9_msg);
                    break;
                default:
                    break;
            }
            setSpannableText(mContent, mTextColor);

        }

        /**
         * A guide-button share row makes the whole row clickable: a tap posts a share notification
         * and sends a click report. It shows share config text 2 or a fallback string and sends a
         * show report on each bind. Any other share row shows the sharer's text, with coins when
         * gold parses to a positive number.
         */
        public final void setupShareVideoMsg(ShareVideoMsgContent message) {
            if (!LVConfigManager.configEnable.is_live_share) {
                return;
            }
            String gift_image;
            String gift_name;
            if (message.getIsGuideButton()) {
                mRootView.setClickable(true);
                followButton.setImageResource(R.drawable.share_icon_live_message_share_button);
                mRootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new IMStateMachine.ShareVideoNotification());
                        BaseTracerImpl report = new BaseTracerImpl("kewl_190008"); // click
                        report.report();
                    }
                });

                gift_image = LVSShareConfig.getShareConfig(2);
                if (TextUtils.isEmpty(gift_image)) {
                    gift_image = ApplicationDelegate.getApplication().getString(R.string.share_audience_live_message_content);
                }

                mContent = gift_image;
                setSpannableText(mContent, mTextColor);

                BaseTracerImpl report = new BaseTracerImpl("kewl_190007"); // show
                report.report();

            } else {
                // A gold value that is missing or not a number leaves goldnum at 0 and picks the
                // plain share text.
                int goldnum = 0;
                try {
                    goldnum = Integer.parseInt(message.getGold());
                } catch (Exception e) {
                }
                if (goldnum > 0) {
                    mContent = mAct.getResources().getString(R.string.video_share_coins, message.getMyName(), goldnum);
                } else {
                    mContent = mAct.getResources().getString(R.string.video_share, message.getMyName());
                }
                // The formatted text begins with the sharer's name. It is cut off so
                // setMessageText can add the name back in its own color.
                String msgPart = mContent.substring(message.getMyName().length());
                gift_name = msgPart;
                setMessageText(mContentView, message, gift_name, message.getMyName(), mTextColor);
            }
        }

        /**
         * Works like the guide-button share row above but sends no reports: a tap anywhere on the
         * row posts a share notification.
         */
        public final void setupShareContentMsg(ShareContentMessage message) {
            if (!LVConfigManager.configEnable.is_live_share)
                return;
            String content;
            mIconImg.setImageResource(R.drawable.live_game_vote_message_right);
            followButton.setImageResource(R.drawable.share_icon_live_message_share_button);
            mRootView.setClickable(true);

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new IMStateMachine.ShareVideoNotification());
                }
            });

            content = LVSShareConfig.getShareConfig(2);
            if (TextUtils.isEmpty(content)) {
                content = ApplicationDelegate.getApplication().getString(R.string.share_audience_live_message_content);
            }
            mContent = content;
            setSpannableText(mContent, mTextColor);
        }

        public final void setupPKMsgPlayAgain(PKMsgPlayAgainContent message) {
            if (!LVConfigManager.configEnable.is_live_pk)
                return;
            mIconImg.setImageResource(R.drawable.live_game_vote_message_right);
            followButton.setImageResource(R.drawable.rendabex_chatbutton_again);
            mContent = ApplicationDelegate.getApplication().getString(R.string.pk_again);
            setSpannableText(mContent, mTextColor);
        }

        /**
         * Same shape as setupGiftMsg for star content, without the vote override.
         */
        public final void setupStarMsg(StarMsgContent message) {
            StarMsgContent giftMsgContent = message;
            String gift_name = giftMsgContent.getParam1();
            String gift_image = giftMsgContent.getParam2();
            String sendText = mAct.getResources().getString(R.string.send_gift, gift_image);
            if (isVideoCallGift(message) && !TextUtils.isEmpty(giftMsgContent.getrName())) {
                sendText = mAct.getResources().getString
                        (R.string.send_gift_to, gift_image, giftMsgContent.getrName());
            }
            setMessageTextWithImage(this.mContentView, message, sendText, giftMsgContent.getMyName(), this.mTextColor, gift_name, "gift_name", badgeSizePx);
        }

        /**
         * Only forbid value 1 shows a line; any other value hides the row.
         */
        public final void setupForbidSpeakMsg(ForbidSpeakMsgContent message) {
            ForbidSpeakMsgContent forbid = message;
            if (forbid.getForbid() == 1) {
                mContent = mAct.getResources().getString(R.string.anchor_block_message, forbid.getName());
                setSpannableText(mContent, mTextColor);
            } else {
                hideMessage(forbid);
            }
        }

        public final void setupSystemMsg(SystemMsgContent message) {
            setSpannableText(message.getMessage(), mTextColor);
        }

        /**
         * The literal ' gift_praise' is appended as a token. setMessageTextWithImage hands that
         * token's range to the image callback along with the praise icon. The icon is loaded
         * through a resource URI built from the package name and the icon id.
         */
        public final void setupPraiseMsg(PraiseMsgContent message) {
            String messagePraise = mAct.getResources().getString(R.string.lit_praise) + " gift_praise";
            String iconUrl = ImageUtils.FrescoScheme.RES.wrap(Env.getPkgName() + "/" + getPraiseIconId(message.getColor()));
            setMessageTextWithImage(mContentView, message, messagePraise, message.getName(), mTextColor, iconUrl, "gift_praise", praiseSizePx);
        }

        /**
         * Reward kind 1, 2 or 3 picks a localized label; anything else uses the literal 'gold'.
         * Content type 1–3 picks a fixed card-game string. Any other content type builds the
         * generic string from name, reward value and label.
         */
        public final void setupMaskGameRewardMsg(MaskGameRewardMsgContent message) {
            String type;
            switch (message.getRewardType()) {
                case 1:
                    type = ApplicationDelegate.getApplication().getString(R.string.friday_exp);
                    break;
                case 2:
                    type = ApplicationDelegate.getApplication().getString(R.string.friday_stars);
                    break;
                case 3:
                    type = ApplicationDelegate.getApplication().getString(R.string.friday_gold);
                    break;
                default:
                    type = "gold";
            }
            switch (message.getContentType()) {
                case 1:
                    mContent = mAct.getResources().getString(R.string.cardgame_reward_content1, message.getUname());
                    break;
                case 2:
                    mContent = mAct.getResources().getString(R.string.cardgame_reward_content2, message.getUname());
                    break;
                case 3:
                    mContent = mAct.getResources().getString(R.string.cardgame_reward_content3, message.getUname());
                    break;
                default:
                    mContent = mAct.getResources().getString(R.string.friday_msg, message.getUname(), message.getRewardValue() + "", type);
            }

            setSpannableText(mContent, mTextColor);
        }

        public final void setupGuestCountMsg(GuestCountMsgContent message) {
            mContent = mAct.getResources().getString(R.string.chat_total_guest, message.getCount());
            setSpannableText(mContent, mTextColor);
        }

        /**
         * A clickable ask-to-follow row shows a follow button. The first tap that passes the login
         * check sends reports and marks the message itself as not clickable, so later binds show
         * the followed state. It then starts the follow request with FollowCallback. A show report
         * is sent on each bind of a clickable row.
         */
        public final void setupFollowerMsg(final ActressAskFollowerMsgContent message) {
            if (message.clickable) {
                mRootView.setClickable(true);
                followButton.setImageResource(R.drawable.follow_new);
                mRootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When checkLoginRequired returns true, the click ends with nothing
                        // changed, so the row stays clickable.
                        if (AuthorizeManager.checkLoginRequired(mAct)) {
                            return;
                        }
                        BaseTracerImpl report = new BaseTracerImpl("kewl_70043");  //click
                        report.report();
                        report = new BaseTracerImpl("kewl_liveroom_follow");  //click
                        report.setV("click", 1).report();
                        if (chatMsgClickListener != null) {
                            chatMsgClickListener.getOfficialId();
                        }
                        AccountReportUtil.reportLiveFollowAll(true, 2, message.getHostId(), "0");
                        message.clickable = false;
                        mRootView.setClickable(false);
                        followButton.setImageResource(R.drawable.followed);
                        FollowCommonManager.doFavor(message.getHostId(), true, 0, 2,
                                mVideoId, new FollowCallback(ChatMessageListController.this, ChatMessageViewHolder.this, message));
                    }
                });

                BaseTracerImpl report = new BaseTracerImpl("kewl_liveroom_follow");  //show
                report.setV("click", 0).report();

            } else {
                mRootView.setClickable(false);
                followButton.setImageResource(R.drawable.followed);
            }
            mContent = mAct.getResources().getString(R.string.ask_for_follow_new);
            // The ask text and the name are joined with a space and colored as one span.
            setSpannableText(mContent + " " + message.getName(), mTextColor);
        }

        public final void setupGlobalForbidMsg(GlobalForbidMsgContent globalforbid) {
            mContent = globalforbid.sForbidContent;
            setSpannableText(mContent, mTextColor);
        }

        public final void setupAdminForbidMsg(AdminForbidMsgContent adminforbid) {
            // Compares the current user id with the forbidden uid to choose first-person or
            // third-person text. Role 0 picks the admin wording and any other role the anchor
            // wording.
            if (AccountManager.getInst().getCurrentUserId().equals(adminforbid.getForbidUid())) {//me
                if (adminforbid.getRole() == 0) { //admin
                    mContent = mAct.getResources().getString(R.string.my_admin_forbid_message);
                } else { // anchor
                    mContent = mAct.getResources().getString(R.string.my_anchor_forbid_message);
                }
            } else { //not me
                if (adminforbid.getRole() == 0) {  //admin
                    mContent = mAct.getResources().getString(R.string.admin_forbid_message, adminforbid.getForbidName());
                } else { // anchor
                    mContent = mAct.getResources().getString(R.string.anchor_forbid_message, adminforbid.getForbidName());
                }
            }

            setSpannableText(mContent, mTextColor);
        }

        public final void setupManagerMsg(ManagerMsgContent messageforbid) {

            // Only type 1 sets text.
            if (messageforbid.getType() == 1) {
                mContent = mAct.getResources().getString(R.string.admin_set_message,
                        messageforbid.getAdminName());
                setSpannableText(mContent, mTextColor);
            }
        }

        public final void setupEatGameRecommendtMsg(EatGameRecommendMsgContent message) {
            EatGameRecommendMsgContent eatGameRecommendMsgContent = message;
            mContent = mAct.getResources().getString(R.string.eatgame_recommend_msg_broadcaster);
            this.setSpannableText(mContent, mTextColor);
        }
    }

    /**
     * Adapter over mData, the single list of rows. Controller methods and holders read and change
     * that list directly. addMessages and clearMessages both end in notifyDataSetChanged, not in
     * ranged notifications.
     */
    public class MessageAdapter extends RecyclerView.Adapter<BaseChatMessageViewHolder> {

        /**
         * Messages oldest first; index 0 is the top row and placeholders sit there until removed.
         */
        public List<MessageContent> mData = new ArrayList<>();
        /**
         * Total real messages added since the adapter was created. Together with blankRemoved it
         * decides when placeholders are dropped.
         */
        public int addedCount = 0;
        public boolean blankRemoved = false;

        public static List dataOf(MessageAdapter adapter) {
            return adapter.mData;
        }

        /**
         * Maps the view types from getItemViewType to layouts. Any type not listed, including 1,
         * gets the default chat row, which is also given the parent for width limits.
         */
        @Override
        public BaseChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new BlankMessageViewHolder(LayoutInflater.from(mAct).inflate(R.layout.chat_msg_blank, parent, false));
            }
            if (viewType == 3) {
                return new HostGiftViewHolder(LayoutInflater.from(mAct).inflate(R.layout.gift_host_layout, parent, false));
            }
            if (viewType == 4) {
                return new GuideMessageViewHolder(LayoutInflater.from(mAct).inflate(R.layout.chat_message_guide, parent, false));
            }
            if (viewType == 5) {
                return new AudioInteractViewHolder(LayoutInflater.from(mAct).inflate(R.layout.audio_interact_message, parent, false));
            }
            if (viewType == 7) {
                return new AudioGiftViewHolder(LayoutInflater.from(mAct).inflate(R.layout.audio_gift_message, parent, false));
            }
            if (viewType == 6) {
                return new PKGuideViewHolder(LayoutInflater.from(mAct).inflate(R.layout.chat_pk_msg_list_message, parent, false));
            } else {
                return new ChatMessageViewHolder(LayoutInflater.from(mAct).inflate(R.layout.chat_message_item, parent, false), parent);
            }
        }

        @Override
        public void onViewAttachedToWindow(BaseChatMessageViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(BaseChatMessageViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onBindViewHolder(BaseChatMessageViewHolder holder, int position) {
            // Every holder receives the message through bind; what is drawn depends on that
            // holder's override.
            MessageContent message = mData.get(position);
            holder.bind(message);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Picks a view type by class, checked in order. Placeholders are 2. In audio rooms any
         * gift or star is 7. A gift that is neither animation type 7000 nor a video-call gift is 3
         * for count types 257–259 and 261–263, otherwise 1. Gifts that fail that test fall through
         * to the checks below.
         */
        @Override
        public int getItemViewType(int position) {
            MessageContent message = mData.get(position);
            if (message instanceof BlankMessageContent) {
                return 2;
            } else if (isAudioLive() && (message instanceof GiftMsgContent || message instanceof StarMsgContent)) {
                return 7;
            } else if (message instanceof GiftMsgContent) {
                final GiftMsgContent content = (GiftMsgContent) message;
                if (content.getAnimationType() != 7000 && !isVideoCallGift(message)) {
                    switch (content.mCountType) {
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
            // In the host's view, stars that are not video-call gifts use the host gift row.
            if (isHost && message instanceof StarMsgContent && !isVideoCallGift(message)) {
                return 3;
            }

            // These classes use the guide row with a bottom button.
            if (message instanceof GuessShareMsgContent ||
                    message instanceof EatGameStatusMsgContent ||
                    message instanceof BonusMsgContent ||
                    message instanceof PKMsgSendGiftContent ||
                    message instanceof PlateWinGiftMsgContent ||
                    message instanceof GuideFollowMsgContent ||
                    message instanceof PlateLuckyChangeMsgContent) {
                return 4;
            }

            if (message instanceof AudioInteractMsgContent) {
                return 5;
            }
            if (message instanceof PKMsgHostButtonContent)
                return 6;
            return 1;
        }

        /**
         * Empties the list, refreshes the view and sends the type counts gathered so far. The
         * counts themselves are not reset.
         */
        public void clearMessages() {
            this.mData.clear();
            this.notifyDataSetChanged();
            reportMessageCounts();
        }

        /**
         * When the list is larger than keepAtLeast, removes up to 250 messages from the front,
         * where the oldest are. Example: 500 messages become 250.
         */
        public final void trimOldMessages(int keepAtLeast) {
            if (this.mData != null && this.mData.size() > keepAtLeast) {
                int removeCount = 250;

                Iterator<MessageContent> itr = this.mData.iterator();

                for (int i = 0; i < removeCount && itr.hasNext(); ++i) {
                    itr.next();
                    itr.remove();
                }
            }

        }

        /**
         * Appends one batch in this order: count types, trim at 500 rows, add, drop placeholders
         * once enough real rows exist, then scroll or update the tip.
         */
        public void addMessages(ArrayList<MessageContent> list) {
            if (list.size() <= 0) {
                return;
            }

            countMessageTypes(list);

            // Trimming shifts every index down by the number removed, so newMsgIndex moves with it
            // and stops at 0. Example: 510 rows trimmed to 260 with newMsgIndex 400 gives 150.
            if (this.mData.size() >= 500) {
                int sizeBeforeTrim = this.mData.size();
                this.trimOldMessages(250);
                if (newMsgIndex >= 0) {
                    newMsgIndex = Math.max(newMsgIndex - (sizeBeforeTrim - this.mData.size()), 0);
                }
            }

            this.mData.addAll(list);
            this.addedCount += list.size();

            // Placeholders are dropped once, after at least blankCount real messages have arrived
            // and the list holds at least twice blankCount rows. Example: with 4 placeholders, the
            // fourth real message makes 8 rows and removes them.
            if (!this.blankRemoved && blankCount <= this.addedCount && blankCount * 2 <= mData.size()) {
                removeBlankMessages();
                this.blankRemoved = true;
            }

            // When the batch ends with a chat message from the current user, the tip is reset and
            // autoScroll turned on, so the user's own message scrolls into view.
            MessageContent tmp = list.get(list.size() - 1);
            if (tmp != null && tmp instanceof ChatMsgContent) {
                if (TextUtils.equals(
                        ((ChatMsgContent) tmp).getsUid(), AccountManager.getInst().getCurrentUserId())) {
                    resetNewMsgTip();
                }
            }

            // scrollToPosition runs before notifyDataSetChanged, with a count that already
            // includes the new batch.
            if (autoScroll) {
                recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                this.notifyDataSetChanged();
            } else {
                // The first batch that arrives while scrolled up sets newMsgIndex to the
                // second-to-last row. Later batches keep that index, so the tip count grows.
                // Example: 20 rows after adding gives newMsgIndex 18 and a tip of 1; 5 more rows
                // raise the tip to 6.
                if (newMsgIndex < 0) {
                    newMsgIndex = this.mData.size() - 2;
                }
                updateNewMsgTip(true);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the pending scroll check from the handler, if there is one.
     */
    public void cancelScrollRunnable() {
        if (mBaseHandler != null && mRunnable != null) {
            mBaseHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Returns to following the end: autoScroll on, no tip index and the tip hidden.
     */
    public void resetNewMsgTip() {
        autoScroll = true;
        newMsgIndex = -1;
        if (this.newTipLayout != null) {
            this.newTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the scroll check task and adds the scroll listener. A touch listener is installed
     * only when there is no tip view. The tip, when present, scrolls the list to its end when
     * tapped.
     */
    public void setupListeners() {
        mRunnable = new ScrollCheckTask(this);

        recyclerView.addOnScrollListener(new ScrollListener(this));

        if (newTipLayout == null) {
            newTipLayout = null;
            this.recyclerView.setOnTouchListener(new TouchListener(this));
        }

        if (newTipLayout != null) {
            newTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View n) {
                    if (recyclerView == null || mAdapter == null) {
                        return;
                    }
                    // Taps are ignored unless 0 < newMsgIndex < itemCount, so an index of 0 is
                    // treated like no pending tip here.
                    if (!(mAdapter.getItemCount() > newMsgIndex && newMsgIndex > 0)) {
                        return;
                    }

                    recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    updateNewMsgTip(false);
                    newMsgIndex = -1;
                    // autoScroll follows whether the list already counts as at the bottom.
                    // PostScrollTask is posted to run on the handler after this click returns.
                    autoScroll = isAtBottom();
                    mBaseHandler.post(new PostScrollTask(ChatMessageListController.this));
                }
            });
        }
    }

    /**
     * When the previous batch ended with a shown join and this batch starts with one, the old join
     * row is removed first, so back-to-back join rows show only the newest.
     */
    public void addMessageList(ArrayList<MessageContent> list) {
        if (list != null && !list.isEmpty()) {
            MessageContent firstMsg = list.get(0);

            if (lastMsgWasJoin && firstMsg instanceof JoinChatroomMsgContent && isJoinEffectShown((JoinChatroomMsgContent) firstMsg)) {
                this.removeTrailingJoinMsg();
                this.mAdapter.addMessages(list);
            } else {
                this.mAdapter.addMessages(list);
            }

            // Records whether this batch ends with a shown join, for the next call.
            try {
                MessageContent lastMsg = list.get(list.size() - 1);
                this.lastMsgWasJoin = lastMsg instanceof JoinChatroomMsgContent && isJoinEffectShown((JoinChatroomMsgContent) lastMsg);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns up to five chat texts from uid, newest first, looking only at the newest 100 rows.
     * Returns null when there is no list or it is empty, and an empty list when nothing matches.
     * uid must not be null, since uid.equals is called on it.
     */
    public ArrayList<String> getLast5MessageByUid(String uid) {
        List<MessageContent> list = getMessageList();
        if (list != null && list.size() != 0) {
            int size = list.size();
            // scan at most the newest 100 messages, newest first
            int lowest = Math.max(size - 100, 0);
            ArrayList<String> messages = new ArrayList<>();
            for (int i = size - 1; i >= lowest && messages.size() < 5; i--) {
                if (list.get(i) instanceof ChatMsgContent) {
                    ChatMsgContent content = (ChatMsgContent) list.get(i);
                    if (uid.equals(content.getsUid())) {
                        messages.add(content.getMessage());
                    }
                }
            }
            return messages;
        }
        return null;
    }

    /**
     * Order matters here. mRootView must be set before setupRecyclerView reads its layout params
     * for the placeholder count. The views must be found before setupListeners uses them. The root
     * view must already have layout params.
     */
    public void initRootView(View rootView) {
        this.mRootView = rootView;
        this.recyclerView = (LVRecyclerView) this.mRootView.findViewById(R.id.rlistview);
        this.newTipLayout = (LinearLayout) this.mRootView.findViewById(R.id.chat_msg_new_tip_ll);
        this.newTipText = (TextView) this.mRootView.findViewById(R.id.new_tip_txt);
        LinearLayoutManager llm = new LinearLayoutManager(this.mAct);
        llm.setAutoMeasureEnabled(false);
        this.recyclerView.setLayoutManager(llm);
        this.setupRecyclerView(this.recyclerView);
        this.recyclerView.setVerticalFadingEdgeEnabled(true);
        this.setupListeners();
    }

    /**
     * Holder for rows with a message bubble and a bottom button (view type 4). Each setup method
     * sets the button text, icon and click action for its message class.
     */
    public class GuideMessageViewHolder extends BaseChatMessageViewHolder {

        public GuideMessageViewHolder(View rootView) {
            super(rootView);
            mContentView = rootView.findViewById(R.id.message_content);
            bottomButtonLayout = rootView.findViewById(R.id.layout_bottom_button);
            buttonText = rootView.findViewById(R.id.message_button_content);
            startIcon = rootView.findViewById(R.id.img_start);
            arrowIcon = rootView.findViewById(R.id.img_arrow);
        }

        public View bottomButtonLayout;
        public TextView buttonText;
        public ImageView startIcon;
        public ImageView arrowIcon;
        public int buttonTextColor;

        public static View bottomButtonLayoutOf(GuideMessageViewHolder holder) {
            return holder.bottomButtonLayout;
        }

        /**
         * Shows the button only when follow is enabled and clears its click listener, so a
         * recycled row never keeps an earlier message's action. The setup methods then add their
         * own listeners.
         */
        @Override
        public void applyStyle() {
            mTextColor = ChatMessageListConfig.getNormalBackgroundColor();
            buttonTextColor = ChatMessageListConfig.getGuideBackgroundColor();
            Rect normalPadding = ChatMessageListConfig.getNormalPadding();
            if (LVConfigManager.configEnable.is_live_follow) {
                bottomButtonLayout.setVisibility(View.VISIBLE);
            } else {
                bottomButtonLayout.setVisibility(View.GONE);
            }
            bottomButtonLayout.setBackgroundResource(ChatMessageListConfig.getGuideBackground());
            bottomButtonLayout.setOnClickListener(null);
            mRootView.setOnClickListener(this);
            mRootView.setOnLongClickListener(this);

            buttonText.setTextSize(15f);
            buttonText.setTextColor(buttonTextColor);

            mContentView.setVisibility(View.VISIBLE);
            mContentView.setBackgroundResource(ChatMessageListConfig.getNormalBackground());
            mContentView.setPadding(normalPadding.left, normalPadding.top, normalPadding.right, normalPadding.bottom);
            mContentView.setShadowLayer(3.0F, 0.0F, 2.0F, mAct.getResources().getColor(R.color.black));
            mContentView.setTextSize(15f);
            mContentView.setTextColor(mTextColor);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mContentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }

            arrowIcon.setVisibility(View.VISIBLE);
            // Both icons are made visible again here because some setup methods hide the start
            // icon.
            startIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(MessageContent message) {
            super.bind(message);
            if (message instanceof GuideFollowMsgContent) {
                if (LVConfigManager.configEnable.is_live_follow) {
                    setupGuideFollow((GuideFollowMsgContent) message);
                }
            } else if (message instanceof PlateLuckyChangeMsgContent) {
                setupPlateLucky((PlateLuckyChangeMsgContent) message);
            } else if (message instanceof PlateWinGiftMsgContent) {
                setupPlateWinGift((PlateWinGiftMsgContent) message);
            } else if (message instanceof PKMsgSendGiftContent) {
                setupPKMsgSendGift((PKMsgSendGiftContent) message);
            } else if (message instanceof BonusMsgContent) {
                if (LVConfigManager.configEnable.is_live_treasure_box) {
                    setupBonusMsg((BonusMsgContent) message);
                }
            } else if (message instanceof EatGameStatusMsgContent) {
                setupEatGameStatusMsg((EatGameStatusMsgContent) message);
            } else if (message instanceof GuessShareMsgContent) {
                if (LVConfigManager.configEnable.is_live_share) {
                    setupGuessShareMsg((GuessShareMsgContent) message);
                }
            }
        }

        /**
         * Status 1 shows a share button and host or viewer text. Any other status hides the start
         * icon and shows the score text. No click action is set here.
         */
        public final void setupEatGameStatusMsg(EatGameStatusMsgContent statusMsgContent) {
            EatGameStatusMsgContent content = statusMsgContent;
            int status = content.getStatus();

            if (status == 1) {
                startIcon.setImageResource(R.drawable.live_shootvideo_detail_share_ico);
                buttonText.setText(R.string.share);
                if (isHost) {
                    mContentView.setText(R.string.eatgame_start_msg_broadcaster);
                } else {
                    mContentView.setText(R.string.eatgame_playing_msg_audience);
                }
            } else {
                startIcon.setVisibility(View.GONE);
                buttonText.setText(R.string.eatgame_over_msg_broadcaster_btn);
                String text = ApplicationDelegate.getApplication().getString(R.string.eatgame_over_msg_broadcaster_desc, content.getScore());
                mContentView.setText(text);
            }
        }

        public final void setupGuessShareMsg(final GuessShareMsgContent content) {
            if (!LVConfigManager.configEnable.is_live_share) {
                return;
            }
            startIcon.setImageResource(R.drawable.trivia_reccive_ico);
            buttonText.setText(R.string.trivia_mypage_get_more);
            if (!TextUtils.isEmpty(content.shareTxt)) {
                mContentView.setText(content.shareTxt);
            }
        }

        /**
         * Cuts the nickname from the front of the formatted text so the name is colored
         * separately, and places the chest icon at the 'chest_image' token. A tap posts the bonus
         * content on the event bus after marking it as not mine and as not needing a new message.
         */
        public final void setupBonusMsg(final BonusMsgContent bonusContent) {
            startIcon.setImageResource(R.drawable.icon_snatch_chest);
            buttonText.setText(R.string.snatch);

            String descText = mAct.getResources().getString(R.string.bonus_message_desp, bonusContent.getUserNickname());
            descText = descText.substring(bonusContent.getUserNickname().length());
            String resFrescoUri = ImageUtils.FrescoScheme.RES.wrap(Env.getPkgName() + "/" + R.drawable.chest_icon);
            // msg is the same object as bonusContent, stored earlier by
            // BaseChatMessageViewHolder.bind.
            setMessageTextWithImage(mContentView, (BaseContent) msg, descText,
                    bonusContent.getUserNickname(), mTextColor, resFrescoUri, "chest_image", badgeSizePx);
            bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bonusContent.setIsMine(false);
                    bonusContent.setIsNeedAddMessage(false);
                    EventBus.getDefault().post(bonusContent);
                }
            });
        }

        /**
         * Addresses the current user by nickname before the guide text.
         */
        public final void setupGuideFollow(final GuideFollowMsgContent guideFollow) {
            String guideMessage = "@" + AccountManager.getInst().getAccountInfo().nickname + " , " + guideFollow.getText();
            setMessageText(mContentView, guideFollow, guideMessage, guideFollow.getName(), mTextColor);
            startIcon.setImageResource(R.drawable.follow_new);
            buttonText.setText(R.string.follow);

            // The button shows only while the guide user is not yet followed and follow is
            // enabled.
            bottomButtonLayout.setVisibility(!guideFollow.isFollowed() && LVConfigManager.configEnable.is_live_follow ? View.VISIBLE : View.GONE);
            bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button first stops another tap from sending a second request
                    // while the first is pending.
                    bottomButtonLayout.setClickable(false);
                    AccountReportUtil.reportFollowAll(2, 15, guideFollow.getUid(),
                            AccountManager.getInst().getCurrentUserId());
                    // to follow uid
                    FollowCommonManager.doFavor(guideFollow.getUid(), true, 0, 15,
                            mVideoId, new GuideFollowCallback(ChatMessageListController.this, guideFollow));
                }
            });
        }

        /**
         * Sets the PK support text and icon only when the diamond flag is on.
         */
        public final void setupPKMsgSendGift(PKMsgSendGiftContent message) {
            if (!LVConfigManager.configEnable.is_all_diamond) {
                return;
            }
            mContentView.setText(ApplicationDelegate.getApplication().getString(R.string.rendabex_live_toast_pk_audience_start, message.hostName));
            buttonText.setText(R.string.pk_support);
            startIcon.setImageResource(R.drawable.rendabex_chatbutton_gift);

        }

        /**
         * Plate type 0 picks the plain icon; any other value picks the diamond icon.
         */
        public final void setupPlateLucky(PlateLuckyChangeMsgContent message) {
            mContentView.setText(R.string.plate_lucky_message);
            buttonText.setText(R.string.play_for_fun);
            if (message.getPlateType() == 0) {
                startIcon.setImageResource(R.drawable.icon_plate_lucky);
            } else {
                startIcon.setImageResource(R.drawable.icon_plate_lucky_diamond);
            }
        }

        /**
         * Hosts never see the play button; viewers see it when follow is enabled. The text comes
         * from MsgFlowHelper for this message.
         */
        public final void setupPlateWinGift(PlateWinGiftMsgContent message) {
            if (isHost) {
                bottomButtonLayout.setVisibility(View.GONE);
            } else {
                if (LVConfigManager.configEnable.is_live_follow) {
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomButtonLayout.setVisibility(View.GONE);
                }
                startIcon.setImageResource(R.drawable.icon_plate_message);
                buttonText.setText(R.string.play_for_fun);
            }

            int position = 20;

            MsgFlowHelper flowHelper = new MsgFlowHelper(message, "");
            CharSequence contentText = flowHelper.buildSpannableText(position);
            mContentView.setText(contentText);
        }
    }

    /**
     * Holder for PK host-button rows (view type 6). It shows a fixed string, and taps on the text
     * reach listClickListener through the base onClick.
     */
    class PKGuideViewHolder extends BaseChatMessageViewHolder {
        public TextView mText;

        public PKGuideViewHolder(View rootView) {
            super(rootView);
            mText = (TextView) rootView.findViewById(R.id.message_content);
            mText.setOnClickListener(this);
        }

        @Override
        public void applyStyle() {
        }

        @Override
        public void bind(MessageContent message) {
            mText.setText(R.string.guide_pk_message);
        }
    }

    /**
     * Creates and attaches the adapter, sets blankCount to the root height divided by 32dp in
     * pixels, and fills that many placeholders. Example: a 768px root at 3x density gives 768 / 96
     * = 8 rows. A wrap or match height is a small negative constant, so integer division gives 0
     * and no placeholders are added.
     */
    public final void setupRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = (LVRecyclerView) recyclerView;
        this.mAdapter = new MessageAdapter();
        this.recyclerView.setAdapter(this.mAdapter);
        this.blankCount = this.mRootView.getLayoutParams().height / DimenUtils.dp2px(32.0F);
        this.fillBlankMessages();
    }

    /**
     * Appends blankCount placeholder rows and refreshes the view; with zero or less, nothing is
     * added.
     */
    public final void fillBlankMessages() {
        for (int i = 0; i < blankCount; ++i) {
            this.mAdapter.mData.add(new BlankMessageContent());
        }

        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Clamps a level into 1..150, so 0 becomes 1 and 300 becomes 150.
     */
    public int clampUserLevel(int level) {
        return Math.min(Math.max(level, 1), 150);
    }

    /**
     * Plain text row. Passing an empty URL, an empty token and width -1 makes bindMessageContent
     * skip the image step.
     */
    public final void setMessageText(TextView textView, BaseContent item, String messageText, String userName, int
            textColor) {
        setMessageTextWithImage(textView, item, messageText, userName, textColor, "", "", -1);
    }

    /**
     * Returns silently when the view or the message is null. Empty text and an empty name become
     * "" before binding.
     */
    public final void setMessageTextWithImage(TextView view, BaseContent message, String messageText,
                                              String userName, int textColor, String imageName,
                                              String imageId, int imageWidth) {
        if (view != null && message != null) {
            if (TextUtils.isEmpty(messageText)) {
                messageText = "";
            }
            userName = TextUtils.isEmpty(userName) ? "" : userName;
            bindMessageContent(message, view, userName, messageText, textColor, imageName, imageId, imageWidth);
        }
    }

    /**
     * False for nearby joins and for join effects 2020 and 2010; true for every other join.
     */
    public boolean isJoinEffectShown(JoinChatroomMsgContent msgContent) {
        JoinChatroomMsgContent content = msgContent;
        return content.is_nearby != 1 && content.getJoinEffect() != 2020 && content.getJoinEffect() != 2010;
    }

    /**
     * Level from the message's common data, clamped to 1..150. Returns 0 for null or for anything
     * that is not a BaseContent.
     */
    public int getUserLevel(MessageContent msg) {
        return msg != null && msg instanceof BaseContent ? (int) Math.min(Math.max(((BaseContent) msg)
                .getCommonData().userLevel, 1L), 150L) : 0;
    }

    public void setLevelIcon(TextView textView, MessageContent message) {
        if (textView != null) {
            int userLevel = getUserLevel(message);
            appendLevelIcon(textView, userLevel);
        }
    }

    public void appendLevelIconClamped(TextView view, int level) {
        if (view == null) {
            return;
        }
        int clamped = clampUserLevel(level);
        appendLevelIcon(view, clamped);
    }

    /**
     * Prepends two non-breaking spaces and puts an image span on the first, keeping the earlier
     * text and its spans after them. Because each call prepends, the last icon added ends up
     * leftmost. The int goes to UserUtils.getUserLevelBitMap unchanged; callers pass a clamped
     * level, a drawable id or -1.
     */
    public void appendLevelIcon(TextView view, int res) {
        if (view == null) {
            return;
        }

        CharSequence current = view.getText();
        if (current == null) {
            current = "";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Two characters are added but the span covers only the first, so the second stays as a
        // gap between icon and text.
        builder.append("\u00A0\u00A0"); // place holder
        builder.append(current);
        Bitmap levelBitmap = UserUtils.getUserLevelBitMap(res);
        Context context = ApplicationDelegate.getApplication().getApplicationContext();
        CenteredImageSpan span = new CenteredImageSpan(context, levelBitmap, 1);
        builder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(builder);
    }

    /**
     * Sets whether the current user hosts this room, and the video id used in follow requests.
     */
    public void setHostInfo(boolean isHost, String videoId) {
        this.isHost = isHost;
        mVideoId = videoId;
    }

    /**
     * Shows or hides the tip. When shown, it counts rows after newMsgIndex and caps the label at
     * 99+. Example: 120 rows with newMsgIndex 10 gives 109, shown as 99+. A count of zero or less
     * hides the tip, clears the index and derives autoScroll again.
     */
    public final void updateNewMsgTip(boolean show) {
        if (newTipLayout != null && newTipText != null && mAdapter != null) {
            newTipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                int newMsgCount = mAdapter.getItemCount() - newMsgIndex - 1;
                if (newMsgCount <= 0) {
                    newTipLayout.setVisibility(View.GONE);
                    newMsgIndex = -1;
                    autoScroll = isAtBottom();
                    return;
                }

                if (newMsgCount > 99) {
                    newTipText.setText(99 + "+ " + ApplicationDelegate.getApplication().getString(R.string.live_new_msg_tip));
                } else {
                    newTipText.setText(newMsgCount + " " + ApplicationDelegate.getApplication().getString(R.string.live_new_msg_tip));
                }
            }

        }
    }

    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void clearMessages() {
        mAdapter.clearMessages();
    }

    /**
     * Copies the counts into a list, sorts it with EntryCountComparator and reports it. The map is
     * left unchanged.
     */
    public final void reportMessageCounts() {
        ArrayList<HashMap.Entry<String, Integer>> countList = new ArrayList<>(msgTypeCounts.entrySet());
        Collections.sort(countList, new EntryCountComparator(this));
        LiveCommonReport.reportHashMapMessages(countList);
    }

    /**
     * Seeds every counted class with zero. A class missing here is neither counted nor accepted by
     * addData2Adapter.
     */
    public final void initMsgTypeCounts() {
        msgTypeCounts.put(GuessShareMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(EatGameStatusMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(BonusMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(PKMsgSendGiftContent.class.getSimpleName(), 0);
        msgTypeCounts.put(PlateWinGiftMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GuideFollowMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(PlateLuckyChangeMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(ChatMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(FollowActressMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(PraiseCountMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GuestCountMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(ShareVideoMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GiftMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(JoinChatroomMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(ForbidSpeakMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(SystemMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(PraiseMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GlobalForbidMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(AdminForbidMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(ManagerMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(StarMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(EatGameRecommendMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(MaskGameRewardMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(FollowActressServerMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(RendaBexWinRewardContent.class.getSimpleName(), 0);
        msgTypeCounts.put(NewUserGiftMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(ShareContentMessage.class.getSimpleName(), 0);
        msgTypeCounts.put(TreasureboxMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GuideChargeMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(PKMsgPlayAgainContent.class.getSimpleName(), 0);
        msgTypeCounts.put(AnnounceMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(ActressAskFollowerMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(BlankMessageContent.class.getSimpleName(), 0);
        msgTypeCounts.put(LiveStatMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GuideSpeakMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(GuideSendGiftMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(NewUserJoinMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(AudioInteractMsgContent.class.getSimpleName(), 0);
        msgTypeCounts.put(PKMsgHostButtonContent.class.getSimpleName(), 0);
    }

    /**
     * Treats the list as at the bottom when less than half a screen of content lies below the
     * visible part, or when it has at most one row. Example: range 2000, offset 1200 and extent
     * 600 leave 200, under 300, so the result is true. With no list, adapter or tip view it
     * returns true.
     */
    public final boolean isAtBottom() {
        if (recyclerView == null || mAdapter == null || newTipLayout == null) {
            return true;
        }
        boolean needAtBottomCheck = (recyclerView.computeVerticalScrollRange()
                - recyclerView.computeVerticalScrollOffset()
                - recyclerView.computeVerticalScrollExtent()
                < recyclerView.computeVerticalScrollExtent() / 2);
        return needAtBottomCheck || mAdapter.getItemCount() <= 1;
    }


    /**
     * Adds one for each message whose simple class name is registered and skips the rest. A null
     * element would fail on getClass.
     */
    public final void countMessageTypes(ArrayList<MessageContent> list) {
        for (int i = 0; i < list.size(); i++) {
            MessageContent messageContent = list.get(i);

            if (msgTypeCounts.containsKey(messageContent.getClass().getSimpleName())) {
                int count = msgTypeCounts.get(messageContent.getClass().getSimpleName());
                msgTypeCounts.put(messageContent.getClass().getSimpleName(), count + 1);
            }

        }
    }

    /**
     * Removes the last row only when it is a join with its effect shown. The adapter is not
     * notified here; addMessageList calls addMessages right after, which notifies it.
     */
    public final void removeTrailingJoinMsg() {
        try {
            MessageContent lastMsg = mAdapter.mData.get(mAdapter.mData.size() - 1);
            if (lastMsg instanceof JoinChatroomMsgContent && isJoinEffectShown((JoinChatroomMsgContent) lastMsg)) {
                this.mAdapter.mData.remove(this.mAdapter.mData.size() - 1);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the adapter's live list, not a copy, or null before setupRecyclerView.
     */
    public final List<MessageContent> getMessageList() {
        return mAdapter != null ? mAdapter.mData : null;
    }

    /**
     * When a family badge URL is present, prepends two spaces as room for the badge and loads the
     * image at badge size, handing the text view to FamilyBadgeCallback.
     */
    public final void bindFamilyBeged(BaseContent msg, TextView cv) {
        String familyBadgeUrl = msg.getCommonData().familyBadgeUrl;
        if (TextUtils.isEmpty(familyBadgeUrl)) {
            return;
        } else {
            CharSequence originText = cv.getText();
            if (originText == null) {
                originText = "";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Ordinary spaces here, unlike the non-breaking ones used in appendLevelIcon.
            builder.append("  "); // place holder
            builder.append(originText);
            cv.setText(builder);
            CommonsSDK.displayImage(familyBadgeUrl,
                    new ImageSize(badgeSizePx, badgeSizePx),
                    false, true,
                    new FamilyBadgeCallback(this, cv));
        }
    }

    /**
     * Writes 'name body' with the name in a rank color and the body in textColor; chat messages
     * get 'name:' instead. In shop mode the name color depends only on whether the sender is the
     * anchor. Example: chat from 'Ann' with 'hi' gives 'Ann: hi', a name span over 0..4, a body
     * span over 5..7 and nameLength 5.
     */
    public final void setNameAndContent(BaseContent item, TextView textView, String userName, final String message, int
            textColor) {
        if (textView != null && item != null) {
            boolean isChatMsg = item instanceof ChatMsgContent;
            if (isChatMsg) {
                senderUid = ((ChatMsgContent) item).getsUid();
            } else if (item instanceof JoinChatroomMsgContent) {
                senderUid = ((JoinChatroomMsgContent) item).getUid();
            }

            String message1 = TextUtils.isEmpty(message) ? "" : message;
            String name = TextUtils.isEmpty(userName) ? "" : userName;
            int levelColor = getNameColor(item);
            nameLength = name.length();
            if (isChatMsg) {
                name = name + ":";
            }

            String fullText = name + " " + message1;
            SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
            if (LVConfigManager.configEnable.is_shop) {
                if (isHost && anchorUid.equals(senderUid)) {
                    spannable.setSpan(new ForegroundColorSpan(LVConfigManager.mContext.getResources().getColor(R.color.zhubo_text_color)), 0,
                            name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (anchorUid.equals(senderUid)) {
                    spannable.setSpan(new ForegroundColorSpan(LVConfigManager.mContext.getResources().getColor(R.color.zhubo_text_color)), 0,
                            name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    spannable.setSpan(new ForegroundColorSpan(LVConfigManager.mContext.getResources().getColor(R.color.guanzhong_text_color)), 0,
                            name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else {
                spannable.setSpan(new ForegroundColorSpan(levelColor), 0, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            spannable.setSpan(new ForegroundColorSpan(textColor), name.length() + 1, fullText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            nameLength = name.length() + 1;
            textView.setText(spannable);
        }
    }

    /**
     * Color from ChatMessageListConfig for the sender's top-fan rank, which ranges from -1 to 2.
     */
    public final int getNameColor(BaseContent item) {
        return ChatMessageListConfig.getLevelColor(getTopFansRank(item));
    }

    /**
     * Same layout as setNameAndContent but without the chat colon, sender tracking or shop colors.
     * Null name or text become empty strings.
     */
    public final void setNameAndContentWithFlag(TextView textView, BaseContent message, String userName, String messageText
            , int textColor, boolean bFamilyBadge) {
        if (userName == null) {
            userName = "";
        }
        if (messageText == null) {
            messageText = "";
        }
        String fullText = userName + " " + messageText;
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
        spannable.setSpan(new ForegroundColorSpan(getNameColor(message)), 0, userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(textColor), userName.length() + 1, fullText.length(), Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Finds the first occurrence of startId in the view's current text. When found and an image
     * URL is given, it loads the image square at imageWidth and passes a copy of the text and the
     * token's range to ImageSpanCallback. Example: text 'Ann sent gift_name' with token
     * 'gift_name' gives range 9..18.
     */
    public final void setImageSpanAt(final TextView textView,
                                     final String imageName, final int imageWidth,
                                     final String startId) {

        if (textView == null || TextUtils.isEmpty(startId) || TextUtils.isEmpty(textView.getText())) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        String textString = builder.toString();
        int start = textString.indexOf(startId);
        int end = start + startId.length();

        if (start < 0 || TextUtils.isEmpty(imageName)) {
            return;
        } else {
            CommonsSDK.displayImage(imageName,
                    new ImageSize(imageWidth, imageWidth),
                    false, true,
                    new ImageSpanCallback(this, builder, start, end, textView));
        }
    }

    /**
     * Builds a full row in this order: name and body, then top-fan, badge and level icons, each
     * prepended, so the level icon ends up leftmost. The image token is searched for last, in text
     * that already holds the icon placeholders.
     */
    public void bindMessageContent(BaseContent item, TextView contentView, String userName, String
            messageText, int textColor, String imageUrl, String
                                           startId, final int imageWidth) {
        if (contentView != null && item != null) {
            setNameAndContent(item, contentView, userName, messageText, textColor);
            bindTopFansIcon(item, contentView);
            bindBadgeIcon(item, contentView);
            bindUserLevel(item, contentView);
            if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(startId) && imageWidth > 0) {
                setImageSpanAt(contentView, imageUrl, imageWidth, startId);
            }
        }
    }

    /**
     * In shop mode, messages whose senderUid is the anchor get no level icon and all others get
     * appendLevelIcon(-1). Outside shop mode, the clamped level icon is added.
     */
    public final void bindUserLevel(BaseContent item, TextView contentView) {
        if (contentView == null || item == null)
            return;
        if (LVConfigManager.configEnable.is_shop) {
            if (isHost && anchorUid.equals(senderUid)) {

            } else if (anchorUid.equals(senderUid)) {

            } else {
                appendLevelIcon(contentView, -1);
            }
        } else {
            setLevelIcon(contentView, item);
        }
    }

    /**
     * Ranks 0, 1 and 2 add the top1, top2 and top3 icons; -1 adds nothing.
     */
    public final void bindTopFansIcon(BaseContent item, TextView contentView) {
        int rank = getTopFansRank(item);

        if (contentView != null && item != null) {
            switch (rank) {
                case -1:
                default:
                    break;
                case 0:
                    appendLevelIcon(contentView, R.drawable.topfans_top1);
                    break;
                case 1:
                    appendLevelIcon(contentView, R.drawable.topfans_top2);
                    break;
                case 2:
                    appendLevelIcon(contentView, R.drawable.topfans_top3);
            }
        }
    }

    /**
     * 0 ≤ return value ≤ 2,return specified rank;
     * else return -1;
     */
    public final int getTopFansRank(BaseContent item) {
        if (item == null) {
            return -1;
        }

        String userId = item.getCommonData().userId;
        // Falls back to the chat sender uid when the common data has no user id.
        if (TextUtils.isEmpty(userId) && item instanceof ChatMsgContent) {
            userId = ((ChatMsgContent)item).getsUid();
        }

        if (TextUtils.isEmpty(userId)) {
            return -1;
        }

        if (this.chatMsgClickListener != null && chatMsgClickListener.getTopFansList() != null
                && chatMsgClickListener.getTopFansList().size() != 0) {

            List<HeadIcon> list = chatMsgClickListener.getTopFansList();
            HeadIcon temp = new HeadIcon(userId);
            // indexOf matches through HeadIcon's equals against an icon built from the user id. A
            // position past 2, or a contribution of zero or less, gives -1.
            int rnak2 = list.indexOf(temp);
            return rnak2 < 0 ? -1 : (rnak2 > 2 ? -1 : (list.get(rnak2).contribute <= 0 ? -1 : rnak2));
        } else {
            return -1;
        }
    }

    /**
     * Picks one badge from the type AccountInfo.getBadgeType derives from the sender's rights,
     * checked in order. Types 11, 1 and 10 add guardian or fan icons; otherwise a family badge URL
     * wins, then the new-user flag. Shop mode adds an anchor icon for the anchor and the -1 icon
     * for others. Each icon counted in nameLength adds 2.
     */
    public final void bindBadgeIcon(BaseContent item, TextView contentView) {

        if (contentView == null || item == null) {
            return;
        }
        int msgPrer = AccountInfo.getBadgeType(item.getCommonData().prerogative, item.getCommonData().rewardRight, item.getCommonData().fanLevel, item.getCommonData().guardType);

        if (item instanceof ChatMsgContent) {
            senderUid = ((ChatMsgContent) item).getsUid();
        } else if (item instanceof JoinChatroomMsgContent) {
            senderUid = ((JoinChatroomMsgContent)item).getUid();
        }

        if (msgPrer == 11) {
            appendLevelIcon(contentView, R.drawable.guardian_msg_height_icon);
            nameLength += 2;
        } else if (msgPrer == 1) {
            appendLevelIcon(contentView, R.drawable.guardian_msg_icon);
            nameLength += 2;
        } else if (msgPrer == 10) {
            appendLevelIcon(contentView, R.drawable.fans_msg_icon);
            nameLength += 2;
        } else if (!TextUtils.isEmpty(item.getCommonData().familyBadgeUrl)) {
            bindFamilyBeged(item, contentView);
        } else if (item.isNewUser()) {
            if (LVConfigManager.configEnable.is_shop) {
                if (isHost && anchorUid.equals(senderUid)) {
                    appendLevelIcon(contentView, R.drawable.bozhu_icon);
                } else if (anchorUid.equals(senderUid)) {
                    appendLevelIcon(contentView, R.drawable.bozhu_icon);
                } else {
                    appendLevelIcon(contentView, -1);
                }
            } else {
                appendLevelIcon(contentView, R.drawable.ic_new_user);
            }
            nameLength += 2;
        } else {
            if (LVConfigManager.configEnable.is_shop) {
                if (isHost && anchorUid.equals(senderUid)) {
                    appendLevelIcon(contentView, R.drawable.bozhu_icon);
                } else if (anchorUid.equals(senderUid)) {
                    appendLevelIcon(contentView, R.drawable.bozhu_icon);
                } else {
                    appendLevelIcon(contentView, -1);
                }
            }
        }
    }

    /**
     * Gift and star content are video-call gifts when their trans value matches the VCALL key,
     * ignoring case. With an empty trans, only room types 4 and 8 count. Any other message returns
     * false.
     */
    public final boolean isVideoCallGift(MessageContent item) {
        if (item != null) {
            if (item instanceof GiftMsgContent) {
                GiftMsgContent content = (GiftMsgContent) item;
                if (StringUtil.isEmpty(content.getTrans())) {
                    if (isSpecialVideoType()) {
                        return true;
                    }
                    return false;
                }
                return content.getTrans().equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey());
            } else if (item instanceof StarMsgContent) {
                StarMsgContent content = (StarMsgContent) item;
                if (StringUtil.isEmpty(content.getTrans())) {
                    if (isSpecialVideoType()) {
                        return true;
                    }
                    return false;
                }
                return content.getTrans().equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey());
            }
        }
        return false;
    }

    /**
     * Posts a DelayedCheckTask to run 3 seconds later when asked; nothing is posted otherwise.
     */
    public void scheduleScrollCheck(Boolean checkAutoScroll) {
        if (checkAutoScroll) {
            mBaseHandler.postDelayed(new DelayedCheckTask(this), 3000L);
        }
    }

    public void setAnchorUid(String uid) {
        this.anchorUid = uid;
    }

    /**
     * Entry point for a single message. Live status messages are dropped. Only registered classes
     * are wrapped in a one-item batch and added.
     */
    public void addData2Adapter(MessageContent mm) {
        if (mm instanceof LiveStatMsgContent) {
            return;
        } else {
            if (msgTypeCounts.containsKey(mm.getClass().getSimpleName())) {
                final ArrayList<MessageContent> messages = new ArrayList<>();
                messages.add(mm);
                addMessageList(messages);
            }
        }
    }

    /**
     * Room type 10. In audio rooms, gifts and stars are drawn with the audio gift row.
     */
    public final boolean isAudioLive() {
        return this.mVideoType == 10;
    }

    public String anchorUid;

    public void setVideoType(int videoType) {
        this.mVideoType = videoType;
    }

    public void onDetach() {

    }

    public void dismiss() {

    }

    /**
     * Supplies the top-fans list used for rank colors and icons, and an official id.
     */
    public interface OnChatMsgClickListener {
        List<HeadIcon> getTopFansList();
        String getOfficialId();
    }

    /**
     * Receives the message under a tapped or long-pressed row.
     */
    public interface OnListClickListener {
        void onItemClick(MessageContent message);

        void onItemLongClick(MessageContent message);
    }
}
