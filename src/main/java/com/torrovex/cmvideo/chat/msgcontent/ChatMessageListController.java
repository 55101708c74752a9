/*
 * Shows a live-room chat list: incoming MessageContent objects are filtered, counted and appended
 * to MessageAdapter's list, then drawn in a RecyclerView with a "new messages" tip while the user
 * is scrolled away from the bottom. bindView must run first, because it creates the adapter, seeds
 * blank placeholder rows sized to the view height and installs the scroll and tip listeners.
 * getItemViewType picks one view-holder class per message, and each holder's bindMessage resets
 * styling in bindLayout and then builds span-styled text. Name and content colors come first, then
 * rank, guard, badge and level icons are prepended in turn, and asynchronously loaded images
 * replace keyword tokens last.
 */
package com.torrovex.cmvideo.chat.msgcontent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.crash.Env;
import com.app.game.rendabex.message.RendaBexWinRewardContent;
import com.app.game.rendabex.message.PKMsgHostButtonContent;
import com.app.game.rendabex.message.PKMsgPlayAgainContent;
import com.app.game.rendabex.message.PKMsgSendGiftContent;
import com.app.game.fentetra.msg.PlateLuckyChangeMsgContent;
import com.app.game.fentetra.msg.PlateWinGiftMsgContent;
import com.app.game.fentetra.view.MsgFlowHelper;
import com.app.kinfoc.BaseTracerImpl;
import com.app.live.utils.CenteredImageSpan;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.live.utils.FailReason;
import com.app.live.utils.ImageLoadingListener;
import com.app.live.utils.ImageSize;
import com.app.live.utils.ImageUtils;
import com.app.live.utils.SimpleImageLoadingListener;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.dialog.FollowCommonManager;
import com.app.user.dialog.RequestListener;
import com.app.user.dialog.UserIsOfficialRet;
import com.app.user.share.CMSShareConfig;
import com.app.user.share.ShareContentMessage;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;
import com.app.util.configManager.LVStyleManager;
import com.app.view.AutoRtlImageView;
import com.app.view.ServerFrescoImage;
import com.torrovex.cmvideo.chat.emoji.view.EmojiTextView;
import com.torrovex.cmvideo.chat.messagestream.ChatMessageListConfig;
import com.torrovex.cmvideo.chat.messagestream.ChatMessageUIBean;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.util.LiveCommonReport;
import com.torrovex.cmvideo.chat.view.FollowImageView;
import com.torrovex.video.chat.activity.CMRecyclerView;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveStatMsgContent;
import com.live.immsgmodel.StarMsgContent;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps its state in public fields that the inner adapter and holders read and write directly, so
 * the list contents, scroll flags and contentStart are shared by every holder.
 */
public class ChatMessageListController {
    public CMRecyclerView recyclerView;

    /**
     * if the recyclerView be scrolled to the bottom automatically.
     */
    public boolean autoScroll = true;

    /**
     * the new message start,used by scroll to the position.
     */
    public int newMsgStart = -1;

    /**
     * new tip text
     */
    public TextView newTipText;
    /**
     * Keys are simple class names seeded with 0 by initTypeCounts. Only seeded names are counted
     * by countMessageTypes and accepted by addData2Adapter. The totals are sorted and reported
     * each time the adapter is cleared.
     */
    public HashMap<String, Integer> msgTypeCounts = new HashMap<String, Integer>();

    /**
     * the new tip view.
     */
    public LinearLayout newTipLayout;
    /**
     * Created in setupRecycler, so it stays null until bindView runs. Most methods dereference it
     * without a check. getMessageList, fillBlankRows, notifyDataChanged, updateNewTip and
     * isAtBottom do check it first.
     */
    public MessageAdapter mAdapter;

    public boolean isAnchor = false;
    public boolean loadingMore;
    /**
     * True when the last element of the most recent addMessages batch was a visible join. The next
     * batch then replaces that trailing join instead of stacking a second one.
     */
    public boolean lastIsJoin = false;
    /**
     * isAudioLive tests this for 10, and isSpecialVideoType tests it for 4 or 8. The default 1
     * matches neither.
     */
    public int mVideoType = 1;
    /**
     * is host or not.
     */
    public boolean isHost;
    public String mVideoId;
    public OnListClickListener listClickListener;

    /**
     * Computed once, when the class loads, from the screen density. It is the pixel size used for
     * gift, chest and badge images.
     */
    public static final int giftIconSize = DimenUtils.dp2px(18.0F);
    public static final int praiseIconSize = DimenUtils.dp2px(16.0F);

    /**
     * empty count.
     */
    public int blankCount = 4;

    /**
     * Assigned in setupListeners; when run it only refreshes the adapter. cancelScrollTask removes
     * any pending post of it from mBaseHandler.
     */
    public Runnable mRunnable;

    /**
     * bindFollowActress compares this case-insensitively with the followed uid. When it is empty,
     * every follow message is treated as a follow of the host.
     */
    public String hostUid;
    /**
     * start of the content part in the shown text.
     */
    public int contentStart;

    public Activity mAct;
    public View mRootView;
    /**
     * Obtained from HandlerUtils for the activity. It carries the tip-hiding posts and the delayed
     * hide in hideTipDelayed.
     */
    public Handler mBaseHandler;
    /**
     * Supplies the head-icon ranking that getRankOf reads. While it is null, no message gets a
     * rank badge or a rank name color.
     */
    public OnChatMsgClickListener chatMsgClickListener;

    /**
     * initTypeCounts runs here, so addData2Adapter can already filter by type before any view
     * exists. No view is touched until bindView.
     */
    public ChatMessageListController(Activity act) {
        mAct = act;
        mBaseHandler = HandlerUtils.getHandler(mAct);
        initTypeCounts();
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    /**
     * The order of steps matters: mRootView must be set before setupRecycler reads its layout
     * params, and setupListeners needs the adapter and newTipLayout that the earlier lines
     * resolve.
     */
    public void bindView(View rootView) {
        mRootView = rootView;
        recyclerView = (CMRecyclerView) mRootView.findViewById(R.id.rlistview);
        newTipLayout = (LinearLayout) mRootView.findViewById(R.id.chat_msg_new_tip_ll);
        newTipText = (TextView) mRootView.findViewById(R.id.new_tip_txt);
        LinearLayoutManager layout = new LinearLayoutManager(mAct);
        layout.setAutoMeasureEnabled(false);

        recyclerView.setLayoutManager(layout);
        setupRecycler(recyclerView);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        setupListeners();
    }

    /**
     * Delegates to clearData, which also reports the type counts. Blank placeholder rows are
     * removed along with real messages. bindView must have run first so that mAdapter exists.
     */
    public void clearMessages() {
        mAdapter.clearData();
    }

    /**
     * Clamps a BaseContent user level into 1..150: 0 becomes 1, 200 becomes 150, and 42 stays 42.
     * Null or any other MessageContent yields 0, which lies outside that range.
     */
    public int getUserLevel(MessageContent messageContent) {
        if (messageContent != null && messageContent instanceof BaseContent) {
            return (int) Math.min(Math.max(((BaseContent) messageContent).getCommonData().mUserLevel, 1L), 150L);
        } else {
            return 0;
        }
    }

    /**
     * for Level.
     */
    public int clampLevel(int level) {
        // Same 1..150 clamp for a plain int, done in long arithmetic and narrowed back: -5 gives 1
        // and 999 gives 150.
        return (int) Math.min(Math.max(level, 1L), 150L);
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    /**
     * only for single add.
     */
    public void addData2Adapter(final MessageContent messageContent) {
        if (messageContent instanceof LiveStatMsgContent) {
            return;
        }

        // Types without a key in msgTypeCounts never reach the list, so any newly shown message
        // type also needs an entry in initTypeCounts.
        if (!msgTypeCounts.containsKey(messageContent.getClass().getSimpleName())) {
            return;
        }

        ArrayList<MessageContent> arrayList = new ArrayList<MessageContent>();
        arrayList.add(messageContent);
        addMessages(arrayList);
    }

    /**
     * Null or empty lists are ignored. Visible joins collapse: if the list currently ends with a
     * visible join and this batch starts with one, the old join row is removed first.
     */
    public void addMessages(ArrayList<MessageContent> arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            MessageContent first = arrayList.get(0);
            if (lastIsJoin && (first instanceof JoinChatroomMsgContent) && isVisibleJoin((JoinChatroomMsgContent) first)) {
                // Example: joins from A, then B, then C arriving one call at a time leave only C's
                // row, because each call removes the previous trailing join before appending.
                removeTrailingJoin();
                mAdapter.appendMessages(arrayList);
            } else {
                mAdapter.appendMessages(arrayList);
            }
            try {
                // lastIsJoin is recomputed from the batch's last element, not from the adapter
                // list, so it reflects only what this call appended.
                MessageContent last = arrayList.get(arrayList.size() - 1);
                lastIsJoin = (last instanceof JoinChatroomMsgContent) && isVisibleJoin((JoinChatroomMsgContent) last);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Increments the count only for names already in the map. A subclass is counted under its own
     * simple name, not under its parent's.
     */
    public final void countMessageTypes(ArrayList<MessageContent> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            MessageContent msgContent = arrayList.get(i);
            if (msgTypeCounts.containsKey(msgContent.getClass().getSimpleName())) {
                int cur = msgTypeCounts.get(msgContent.getClass().getSimpleName());
                msgTypeCounts.put(msgContent.getClass().getSimpleName(), cur + 1);
            }
        }
    }

    /**
     * Returns the texts of up to five ChatMsgContent entries sent by the given uid, newest first.
     * It returns null when there is no adapter or the list is empty, and an empty list when
     * nothing matches. bonusUserId must be non-null.
     */
    public ArrayList<String> getLast5MessageByUid(String bonusUserId) {

        List<MessageContent> items = getMessageList();

        if (items == null || items.size() == 0) {
            return null;
        }

        // The scan covers the newest min(size,100) entries. For example, with 300 entries it walks
        // from index 299 down to 200.
        int end = Math.max(items.size() - 100, 0);

        ArrayList<String> last5Msg = new ArrayList<String>();
        // The loop stops as soon as five texts are collected, even if older matches remain inside
        // the scanned window.
        for (int i = items.size() - 1; i >= end && last5Msg.size() < 5; i--) {
            if (items.get(i) instanceof ChatMsgContent) {
                ChatMsgContent msg = (ChatMsgContent) items.get(i);
                if (bonusUserId.equals(msg.getsUid())) {
                    last5Msg.add(msg.getMessage());
                }
            }
        }

        return last5Msg;
    }

    public final boolean isAudioLive() {
        return mVideoType == 10;
    }

    /**
     * sorts the message type counts and reports them.
     */
    public final void sortAndReportCounts() {
        // Copies the entries and sorts them by count in descending order. Collections.sort is
        // stable, so equal counts keep the HashMap's iteration order.
        ArrayList<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(msgTypeCounts.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs) {
                return rhs.getValue().compareTo(lhs.getValue());
            }
        });
        LiveCommonReport.reportMsgTypeCounts(entries);
    }

    /**
     * removes the last message if it is a shown join message.
     */
    public final void removeTrailingJoin() {
        // Changes mData directly without notifying the adapter. appendMessages, its only caller
        // here, calls notifyDataSetChanged afterwards.
        try {
            MessageContent last = mAdapter.mData.get(mAdapter.mData.size() - 1);
            if (last instanceof JoinChatroomMsgContent && isVisibleJoin((JoinChatroomMsgContent) last)) {
                mAdapter.mData.remove(mAdapter.mData.size() - 1);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public boolean isVisibleJoin(JoinChatroomMsgContent msg) {
        // A join is hidden, and so never collapsed, when is_nearby is 1 or its join effect is 2020
        // or 2010.
        return msg.is_nearby != 1 && msg.getJoinEffect() != 2020 && msg.getJoinEffect() != 2010;
    }

    /**
     * For GiftMsgContent or StarMsgContent, an empty trans value counts as vcall only when
     * isSpecialVideoType holds. Otherwise trans is compared case-insensitively with the VCALL key.
     * Every other type, and null, returns false.
     */
    public final boolean isGiftVcall(MessageContent message) {
        if (message != null && message instanceof GiftMsgContent) {
            GiftMsgContent giftMessage = (GiftMsgContent) message;
            if (StringUtil.isEmpty(giftMessage.getTrans())) {
                if (isSpecialVideoType()) {
                    return true;
                } else {
                    return false;
                }
            }
            return giftMessage.getTrans().equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey());
        } else if (message != null && message instanceof StarMsgContent) {
            StarMsgContent giftMessage = (StarMsgContent) message;
            if (StringUtil.isEmpty(giftMessage.getTrans())) {
                if (isSpecialVideoType()) {
                    return true;
                } else {
                    return false;
                }
            }
            return giftMessage.getTrans().equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey());
        }
        return false;
    }

    /**
     * Renders the gift rows that getItemViewType routes here: GiftMsgContent with certain count
     * types, and StarMsgContent when the current user is the host.
     */
    class HostGiftViewHolder extends BaseChatMessageViewHolder {

        public HostGiftViewHolder(View rootView) {
            super(rootView);
            this.mContentView = (EmojiTextView) rootView.findViewById(R.id.message_content);
        }

        @Override
        public void bindMessage(MessageContent message) {
            super.bindMessage(message);
            String userName = "";
            String giftName = "";
            String giftImageUrl = "";
            int giftCount = 1;
            int giftPrice = 0;
            int isRechargeGiftInStar = 0;
            int giftPeriod = 0;
            String tip = "";

            if (message instanceof GiftMsgContent) {
                GiftMsgContent giftMessage = (GiftMsgContent) message;
                userName = giftMessage.getName();
                giftImageUrl = giftMessage.getParam1();
                giftName = giftMessage.getParam2();
                // The price shown is the unit value times the count, for example 10 × 3 = 30.
                giftPrice = giftMessage.mGiftKValue * giftMessage.getGiftCount();
                giftPeriod = giftMessage.mCountType;
                if (giftMessage.isGradeGift()) {
                    // Grade gifts multiply grade count by gift count, for example 5 grades × 3 =
                    // 15 shown as the count.
                    giftCount = giftMessage.getGradeCount() * giftMessage.getGiftCount();
                } else {
                    giftCount = giftMessage.getGiftCount();
                }
            } else if (message instanceof StarMsgContent) {
                StarMsgContent giftMessage = (StarMsgContent) message;
                userName = giftMessage.getMyName();
                giftImageUrl = giftMessage.getParam1();
                giftName = giftMessage.getParam2();
                // getStar is parsed as an int, so a non-numeric value throws NumberFormatException
                // here.
                giftPrice = Integer.parseInt(giftMessage.getStar()) * giftMessage.getGiftCount();
                isRechargeGiftInStar = giftMessage.getIsRecharge() == 1 ? 1 : 0;
                if (giftMessage.isGradeGift()) {
                    giftCount = giftMessage.getGradeCount() * giftMessage.getGiftCount();
                } else {
                    giftCount = giftMessage.getGiftCount();
                }
                // Star gifts are always routed to the 260 branch of the switch below, whatever
                // their own count type.
                giftPeriod = 260;
            }
            // Each count type selects its own string resource. Types not listed fall to default
            // and leave tip empty.
            switch (giftPeriod) {
                case 257:
                    tip = mAct.getResources().getString(R.string.host_receive_thanks, userName, giftName, giftPrice, userName, giftCount);
                    break;
                case 258:
                    tip = mAct.getResources().getString(R.string.host_receive_withdraw, userName, giftName, giftPrice, giftCount);
                    break;
                case 259:
                    tip = mAct.getResources().getString(R.string.host_receive_normal, userName, giftName, giftPrice, giftCount);
                    break;
                case 260:
                    if (isRechargeGiftInStar != 0) {
                        tip = mAct.getResources().getString(R.string.task_host_receive_star_recharge, userName, giftPrice);
                    } else {
                        tip = mAct.getResources().getString(R.string.task_host_receive_star, userName, giftPrice, giftCount);
                    }
                    break;
                case 261:
                case 263:
                    tip = mAct.getResources().getString(R.string.cardgame_host_receive1, userName);
                    break;
                case 262:
                    tip = mAct.getResources().getString(R.string.cardgame_host_receive2, userName);
                    break;
                default:
                    break;
            }

            // Relies on tip beginning with the user name. Cutting it off leaves the rest, which is
            // passed as the text shown after the separately colored name.
            String eventText = tip.substring(userName.length());

            // The first "gift_image" token found in the built text is later replaced by the loaded
            // gift image at giftIconSize.
            showWithImage(mContentView, (BaseContent) message, eventText, userName, mTextColor, giftImageUrl, "gift_image", giftIconSize);
        }

        @Override
        public void bindLayout() {
            // bind padding
            Rect padding = ChatMessageListConfig.getPadding(uiBean);
            mRootView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            // set clickable
            mRootView.setOnClickListener(this);
            mRootView.setOnLongClickListener(this);
            // bind background
            int uid = ChatMessageListConfig.getBackgroundRes(uiBean);
            mRootView.setBackgroundResource(uid);
            // bind color
            mTextColor = ChatMessageListConfig.getTextColor(uiBean);
            // bind shadow
            mContentView.setBackground(null);
            mContentView.setTag(null);
            mContentView.setShadowLayer(3, 0, 2, mAct.getResources().getColor(R.color.black));
            mContentView.setPadding(0, 0, 0, 0);

            mContentView.setTag(null);
            mContentView.setSingleLine(false);
            mContentView.setEllipsize(null);

            mContentView.setTextSize(15);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mContentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
        }
    }

    /**
     * Placeholder rows with no content. They skip super.bindMessage, so no UI bean is looked up
     * for them.
     */
    class BlankMessageViewHolder extends BaseChatMessageViewHolder {

        public BlankMessageViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void bindMessage(MessageContent message) {
        }

        @Override
        public void bindLayout() {
        }
    }

    /**
     * Used for GiftMsgContent and StarMsgContent while isAudioLive holds. bindMessage does not
     * call super, so uiBean is never set and bindLayout never runs; styling comes only from the
     * constructor.
     */
    public class AudioGiftViewHolder extends ChatMessageListController.BaseChatMessageViewHolder {

        public EmojiTextView mText;
        public EmojiTextView rnameText;
        public AutoRtlImageView giftImage;

        public AudioGiftViewHolder(View rootView) {
            super(rootView);
            this.mText = (EmojiTextView) rootView.findViewById(R.id.message_content);
            this.rnameText = (EmojiTextView) rootView.findViewById(R.id.message_content_rname);
            this.giftImage = (AutoRtlImageView) rootView.findViewById(R.id.gift_img);
            rootView.setBackgroundResource(R.drawable.bg_message_list_normal);
            mText.setOnClickListener(this);
        }

        @Override
        public void bindMessage(MessageContent message) {
            if (message == null) {
                return;
            }

            if (!(message instanceof GiftMsgContent) && !(message instanceof StarMsgContent)) {
                return;
            }

            if (message instanceof GiftMsgContent) {
                GiftMsgContent giftMessage = (GiftMsgContent) message;
                // Only the sender name goes into mText, with empty content. The gift name goes
                // into rnameText below.
                showNameAndContent(giftMessage, mText, giftMessage.getName(), "", R.color.chat_msg_color);
                // The bitmap is set when loading completes. Failure or cancellation leaves
                // whatever image the view already showed.
                CommonsSDK.loadImage(giftMessage.getGiftImage(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        giftImage.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                rnameText.setText(giftMessage.getParam2());
            }
            if (message instanceof StarMsgContent) {
                StarMsgContent giftMessage = (StarMsgContent) message;
                showNameAndContent(giftMessage, mText, giftMessage.getMyName(), "", R.color.chat_msg_color);
                CommonsSDK.loadImage(giftMessage.getGiftImage(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        giftImage.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                rnameText.setText(giftMessage.getParam2());
            }
        }

        @Override
        public void bindLayout() {
        }
    }

    /**
     * Default holder for most message types. containerView is the RecyclerView passed in by
     * onCreateViewHolder, and bindLayout uses its width to cap the text width.
     */
    public class ChatMessageViewHolder extends BaseChatMessageViewHolder {

        public String mUserName;
        public String mContent;
        public AutoRtlImageView mIconImg;

        public FollowImageView followButton;

        public ChatMessageViewHolder(View rootView, ViewGroup containerView) {
            super(rootView, containerView);
            this.followButton = (FollowImageView) rootView.findViewById(R.id.follow_btn);
            this.mContentView = (TextView) rootView.findViewById(R.id.message_content);
            this.mIconImg = (AutoRtlImageView) rootView.findViewById(R.id.gift_img);
        }

        /**
         * Despite the local name "color", returns a mipmap resource id. Types 1–8 use the
         * card_praise set when isAnchor is true and the icon_like set otherwise; 9–14 always use
         * card_praise; any other value falls back to icon_like_4.
         */
        public final int getLikeIcon(int type) {
            int color;

            switch (type) {
                case 0x1:
                    if (isAnchor) {
                        color = R.mipmap.card_praise_1;
                    } else {
                        color = R.mipmap.icon_like_1;
                    }
                    break;
                case 0x2:
                    if (isAnchor) {
                        color = R.mipmap.card_praise_2;
                    } else {
                        color = R.mipmap.icon_like_2;
                    }
                    break;
                case 0x3:
                    if (isAnchor) {
                        color = R.mipmap.card_praise_3;
                    } else {
                        color = R.mipmap.icon_like_3;
                    }
                    break;
                case 0x4:
                    if (isAnchor) {
                        color = R.mipmap.card_praise_4;
                    } else {
                        color = R.mipmap.icon_like_4;
                    }
                    break;
                case 0x5:
                    if (isAnchor) {
                        color = R.mipmap.card_praise_5;
                    } else {
                        color = R.mipmap.icon_like_5;
                    }
                    break;
                case 0x6:
                    if (isAnchor) {
                        color = R.mipmap.card_praise_6;
                    } else {
                        color = R.mipmap.icon_like_6;
                    }
                    break;
                case 0x7:
                    if (isAnchor) {
                        color = R.mipmap.card_praise_7;
                    } else {
                        color = R.mipmap.icon_like_7;
                    }
                    break;
                case 0x8:
                    if (isAnchor) {
                        color = R.mipmap.card_praise_8;
                    } else {
                        color = R.mipmap.icon_like_8;
                    }
                    break;
                case 0x9:
                    color = R.mipmap.card_praise_9;
                    break;
                case 10:
                    color = R.mipmap.card_praise_10;
                    break;
                case 11:
                    color = R.mipmap.card_praise_11;
                    break;
                case 12:
                    color = R.mipmap.card_praise_12;
                    break;
                case 13:
                    color = R.mipmap.card_praise_13;
                    break;
                case 14:
                    color = R.mipmap.card_praise_14;
                    break;
                default:
                    color = R.mipmap.icon_like_4;
                    break;

            }
            return color;
        }

        /**
         * Later checks override earlier ones. The base send_gift text becomes send_gift_to for a
         * vcall gift with a receiver name, and the vote-ticket text wins over both when vote count
         * is non-zero and a receiver name is set.
         */
        public final void bindGiftMessage(GiftMsgContent giftMessage) {
            String giftIcon = giftMessage.getParam1();
            String giftName = giftMessage.getParam2();
            String audiogiftMsg = mAct.getResources().getString(R.string.send_gift, giftName);
            if (isGiftVcall(giftMessage) && !TextUtils.isEmpty(giftMessage.getrName())) {
                audiogiftMsg = mAct.getResources().getString(R.string.send_gift_to, giftName, giftMessage.getrName());
            }
            if (giftMessage.getVoteCnt() != 0 && !TextUtils.isEmpty(giftMessage.getReceiverName())) {
                audiogiftMsg = mAct.getResources().getString(R.string.voice_vote_ticket_msg, giftMessage.getReceiverName(), "" + giftMessage.getVoteCnt());
            }
            // The "gift_name" token, if the chosen string contains it, is replaced by the gift
            // icon once the image loads.
            showWithImage(mContentView, giftMessage, audiogiftMsg, giftMessage.getName(), mTextColor, giftIcon, "gift_name", giftIconSize);
        }

        @Override
        public void bindMessage(MessageContent message) {
            // super runs first so that the UI bean lookup and bindLayout restore visibility,
            // listeners and colors before any content binder changes them.
            super.bindMessage(message);

            if (message instanceof ChatMsgContent) {
                bindChatMessage((ChatMsgContent) message);
            } else if (message instanceof FollowActressMsgContent) {
                bindFollowActress((FollowActressMsgContent) message);
            } else if (message instanceof PraiseCountMsgContent) {
                bindPraiseCount((PraiseCountMsgContent) message);
            } else if (message instanceof GuestCountMsgContent) {
                bindGuestCount((GuestCountMsgContent) message);
            } else if (message instanceof ShareVideoMsgContent) {
                // With the share flag off, this branch sets no text.
                if (LVStyleManager.shareMsgEnabled) {
                    bindShareVideo((ShareVideoMsgContent) message);
                }
            } else if (message instanceof GiftMsgContent) {
                bindGiftMessage((GiftMsgContent) message);
            } else if (message instanceof JoinChatroomMsgContent) {
                bindJoinMessage(((JoinChatroomMsgContent) message));
            } else if (message instanceof ForbidSpeakMsgContent) {
                bindForbidSpeak(((ForbidSpeakMsgContent) message));
            } else if (message instanceof AnnounceMsgContent) {
                bindAnnounce(((AnnounceMsgContent) message));
            } else if (message instanceof SystemMsgContent) {
                bindSystemMsg(((SystemMsgContent) message));
            } else if (message instanceof PraiseMsgContent) {
                bindPraise(((PraiseMsgContent) message));
            } else if (message instanceof ActressAskFollowerMsgContent) {
                bindAskFollow(((ActressAskFollowerMsgContent) message));
            } else if (message instanceof LiveStatMsgContent) {
                bindLiveStat((LiveStatMsgContent) message);
            } else if (message instanceof GlobalForbidMsgContent) {
                bindGlobalForbid((GlobalForbidMsgContent) message);
            } else if (message instanceof AdminForbidMsgContent) {
                bindAdminForbid((AdminForbidMsgContent) message);
            } else if (message instanceof ManagerMsgContent) {
                bindManager((ManagerMsgContent) message);
            } else if (message instanceof StarMsgContent) {
                bindStarGift((StarMsgContent) message);
            } else if (message instanceof EatGameRecommendMsgContent) {
                bindEatGameRecommend((EatGameRecommendMsgContent) message);
            } else if (message instanceof MaskGameRewardMsgContent) {
                bindMaskReward((MaskGameRewardMsgContent) message);
            } else if (message instanceof FollowActressServerMsgContent) {
                bindFollowServer((FollowActressServerMsgContent) message);
            } else if (message instanceof RendaBexWinRewardContent) {
                bindPkWinReward((RendaBexWinRewardContent) message);
            } else if (message instanceof NewUserGiftMsgContent) {
                bindNewUserGift((NewUserGiftMsgContent) message);
            } else if (message instanceof ShareContentMessage) {
                if (LVStyleManager.shareMsgEnabled) {
                    bindShareContent((ShareContentMessage) message);
                }
            } else if (message instanceof TreasureboxMsgContent) {
                bindTreasurebox((TreasureboxMsgContent) message);
            } else if (message instanceof GuideChargeMsgContent) {
                bindGuideCharge((GuideChargeMsgContent) message);
            } else if (message instanceof PKMsgPlayAgainContent) {
                bindPkPlayAgain((PKMsgPlayAgainContent) message);
            } else if (message instanceof GuideSpeakMsgContent) {
                bindGuideSpeak((GuideSpeakMsgContent) message);
            } else if (message instanceof GuideSendGiftMsgContent) {
                if (LVStyleManager.giftGuideEnabled) {
                    bindGuideSendGift((GuideSendGiftMsgContent) message);
                }
            } else if (message instanceof NewUserJoinMsgContent) {
                bindNewUserJoin((NewUserJoinMsgContent) message);
            } else if (message instanceof PKMsgHostButtonContent) {
                bindPkHostButton((PKMsgHostButtonContent) message);
            } else {
                // Any type not matched by the chain is hidden rather than shown with stale text.
                showEmpty(message);
            }
        }

        /**
         * Hides the row with GONE. The next bind undoes this, because bindLayout sets the row back
         * to VISIBLE.
         */
        public final void showEmpty(MessageContent message) {
            mContentView.setText("");
            mRootView.setVisibility(View.GONE);
        }

        @Override
        public void bindLayout() {
            // bind padding
            Rect padding = ChatMessageListConfig.getPadding(uiBean);
            // Example: a 1080 px container with 24 px start and end padding, 16 px left and right
            // row padding and 100 px extra width gives a maxWidth of 1080 − 48 − 32 − 100 = 900.
            int maxWidth = containerView.getWidth() - containerView.getPaddingStart() - containerView.getPaddingEnd() - padding.left - padding.right - ChatMessageListConfig.getExtraWidth(
                    uiBean);

            // bind visibility
            final boolean[] visibility = ChatMessageListConfig.getViewVisibility(uiBean);
            // Index 0 of the visibility array drives the follow button and index 1 drives the
            // icon.
            final boolean followEnable = visibility[0];
            final boolean iconEnable = visibility[1];
            // bind background
            int uid = ChatMessageListConfig.getBackgroundRes(uiBean);
            // bind color
            mTextColor = ChatMessageListConfig.getTextColor(uiBean);
            mRootView.setBackgroundResource(uid);
            // Reassigned on every bind, which replaces the custom listeners that bindShareVideo,
            // bindShareContent or bindAskFollow may have installed for an earlier message.
            mRootView.setOnClickListener(this);
            mRootView.setOnLongClickListener(this);

            // bind padding
            mRootView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            // show or hide button
            followButton.setVisibility(followEnable ? View.VISIBLE : View.GONE);
            // show or hide icon
            mIconImg.setVisibility(iconEnable ? View.VISIBLE : View.GONE);
            mRootView.setVisibility(View.VISIBLE);
            // bind default size
            mContentView.setTextSize(15);
            // bind shadow
            mContentView.setShadowLayer(3, 0, 2, mAct.getResources().getColor(R.color.black));
            // bind background to null
            mContentView.setBackground(null);

            // bind padding, 0,0,0,0 in chat message
            mContentView.setPadding(0, 0, 0, 0);
            mContentView.setTag(null);
            // bind max length
            mContentView.setSingleLine(false);
            mContentView.setEllipsize(null);
            mContentView.setMaxWidth(maxWidth);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mContentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }

        }

        /**
         * Colors the whole string in one color, with no name split, badges or icons.
         */
        public final void setColoredText(String text, int textColor) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ForegroundColorSpan fcsName = new ForegroundColorSpan(textColor);
            ssb.setSpan(fcsName, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            mContentView.setText(ssb);
        }

        /**
         * showColoredNameFlag adds no rank, guard or badge icons; only the level icon is prepended
         * afterwards.
         */
        public final void bindNewUserGift(NewUserGiftMsgContent message) {
            mUserName = message.getName();
            mContent = ApplicationDelegate.getApplication().getString(R.string.new_user_send_gift);
            showColoredNameFlag(mContentView, message, mUserName, mContent, mTextColor, false);
            setLevelIconOf(mContentView, message);
        }

        public final void bindPkHostButton(PKMsgHostButtonContent message) {
            mIconImg.setImageResource(R.drawable.live_game_vote_message_right);
            followButton.setImageResource(R.drawable.icon_pk_vs);
            setColoredText(ApplicationDelegate.getApplication().getString(R.string.guide_pk_message), mTextColor);
        }

        /**
         * Type 1 produces a formatted string whose first occurrence of the name is recolored.
         * Other joins pick text in priority order: nearby, guard type 1, guard type 11, new user
         * seen by the host, then the generic join text.
         */
        public final void bindJoinMessage(JoinChatroomMsgContent message) {
            mUserName = message.getName();
            Context context = ApplicationDelegate.getApplication();
            int type = message.getMessageType();
            int guardType = AccountInfo.getMsgContentPrerogative(message.getCommonData());
            if (type == 1) {
                mContent = context.getString(R.string.new_user_into_live, mUserName);
                SpannableStringBuilder ssb = new SpannableStringBuilder(mContent);
                // When the name is not found, startIndex is -1 and only the base color span is
                // applied.
                int startIndex = ssb.toString().indexOf(mUserName);
                ForegroundColorSpan fcsName = new ForegroundColorSpan(mTextColor);
                ssb.setSpan(fcsName, 0, mContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if (startIndex != -1) {
                    fcsName = new ForegroundColorSpan(Color.parseColor("#FFF07C"));
                    ssb.setSpan(fcsName, startIndex, startIndex + mUserName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                mContentView.setText(ssb);
                setLevelIconOf(mContentView, message);
            } else {
                if (message.getIs_nearby() == 1) {
                    if (isHost) {
                        mContent = mAct.getResources().getString(R.string.guest_join_neaby_host, mUserName);
                    } else {
                        mContent = mAct.getResources().getString(R.string.guest_join_neaby_other, mUserName);
                    }
                    setColoredText(mContent, mTextColor);
                    setLeadingIcon(mContentView, R.drawable.live_message_nearby);
                } else if (guardType == 1) {
                    mContent = ApplicationDelegate.getApplication().getString(R.string.guanrdian_join_msg);
                    showColoredName(mContentView, message, mContent, message.getName(), mTextColor);
                } else if (guardType == 11) {
                    mContent = ApplicationDelegate.getApplication().getString(R.string.guanrdian_join_msg_height);
                    showColoredName(mContentView, message, mContent, message.getName(), mTextColor);
                } else if (message.isNewUser() && isHost) {
                    // Names containing "LM" are formatted with an empty name and no "@". Other
                    // names are prefixed with "@".
                    if (mUserName.contains("LM")) {
                        mContent = context.getString(R.string.new_user_into, "");
                    } else {
                        mContent = "@" + context.getString(R.string.new_user_into, mUserName);
                    }
                    showColoredName(mContentView, message, mContent, message.getName(), mTextColor);
                } else {
                    mContent = mAct.getResources().getString(R.string.guest_join);
                    showColoredName(mContentView, message, mContent, message.getName(), mTextColor);
                }
            }
        }

        public final void bindChatMessage(ChatMsgContent message) {
            showColoredName(mContentView, message, message.getMessage(), message.getName(), mTextColor);
        }

        /**
         * Uses the red color resource instead of the bean's text color.
         */
        public final void bindLiveStat(LiveStatMsgContent stat) {
            setColoredText(stat.toDescString(), mAct.getResources().getColor(R.color.red));
        }

        public final void bindTreasurebox(TreasureboxMsgContent msg) {
            mContent = mAct.getResources().getString(R.string.bag_thanks_giving_chat);
            showColoredNameFlag(mContentView, msg, msg.senderNickName, mContent, mTextColor, false);
        }

        public final void bindGuideCharge(GuideChargeMsgContent msg) {
            setSpannedText(msg.getContent(), mTextColor);
        }

        public final void bindGuideSpeak(GuideSpeakMsgContent msg) {
            setSpannedText(msg.getContent(), mTextColor);
        }

        public final void bindGuideSendGift(GuideSendGiftMsgContent msg) {
            setSpannedText(msg.getContent(), mTextColor);
        }

        public final void bindNewUserJoin(NewUserJoinMsgContent msg) {
            setColoredText(msg.getContent(), mTextColor);
        }

        /**
         * Type 1 selects the audience string and any other type selects the host string.
         */
        public final void bindFollowServer(FollowActressServerMsgContent follow) {
            mUserName = follow.getName();
            if (follow.getType() == 1) {
                mContent = mAct.getResources().getString(R.string.chat_follows_audience_overroom);
            } else {
                mContent = mAct.getResources().getString(R.string.chat_follows_host_overroom);
            }
            showColoredName(mContentView, follow, mContent, follow.getName(), mTextColor);
        }

        /**
         * Traced cases with hostUid "A": fuid "A" and sType null shows host text; fuid "B" and
         * sType null hides the row; sType "1" shows the chat_follows_other text; sType "2" with
         * fuid "A" shows the official text; sType "2" with fuid "B" hides the row.
         */
        public final void bindFollowActress(FollowActressMsgContent follow) {
            boolean share = false;
            if (TextUtils.isEmpty(hostUid) || TextUtils.isEmpty(follow.getFuid())) {
                mUserName = follow.getName();
                mContent = mAct.getResources().getString(R.string.chat_follows_host);
                share = true;
            } else if (!hostUid.equalsIgnoreCase(follow.getFuid()) || TextUtils.equals(follow.getsType(), "1")) {
                mUserName = follow.getName();
                mContent = mAct.getResources().getString(R.string.chat_follows_other, follow.getFName());
            } else {
                mUserName = follow.getName();
                mContent = mAct.getResources().getString(R.string.chat_follows_host);
                share = true;
            }

            if (TextUtils.equals(follow.getsType(), "2")) {
                mUserName = follow.getName();
                mContent = mAct.getResources().getString(R.string.live_official_chat_follows_host);
            }

            // Text is set only for host follows or sType "1". Other cases hide the row.
            if (share || TextUtils.equals(follow.getsType(), "1")) {
                showColoredName(mContentView, follow, mContent, follow.getName(), mTextColor);
            } else {
                showEmpty(follow);
            }
        }

        public final void bindPraiseCount(PraiseCountMsgContent praiseCount) {
            // Reads the message's own flag. This local shadows the controller's isHost field.
            int isHost = praiseCount.getIsbozhu();
            if (isHost == 1) {
                mContent = mAct.getResources().getString(R.string.chat_received_praises, praiseCount.getCount());
                setColoredText(mContent, mTextColor);
            } else {
                mUserName = praiseCount.getName();
                mContent = mAct.getResources().getString(R.string.chat_send_praises, praiseCount.getCount());
                showColoredName(mContentView, praiseCount, mContent, praiseCount.getName(), mTextColor);
            }
        }

        public final void bindAnnounce(AnnounceMsgContent announce) {
            if (announce.isSupportType()) {
                setColoredText(announce.getContent(), mTextColor);
            }
        }

        /**
         * Types 1, 3, 6 and 9 each have host and audience strings. The host version includes the
         * diamond count when getBozhuMe is true.
         */
        public final void bindPkWinReward(RendaBexWinRewardContent message) {
            switch (message.type) {
                case 1:
                    mContent = message.getBozhuMe() ? mAct.getResources().getString(R.string
                                    .rendabex_host_win_1_msg, "" + message.diamonds) :
                            mAct.getResources().getString(R.string.rendabex_audience_win_1_msg);
                    break;
                case 3:
                    mContent = message.getBozhuMe() ? mAct.getResources().getString(R.string
                                    .rendabex_host_win_3_msg, "" + message.diamonds) :
                            mAct.getResources().getString(R.string.rendabex_audience_win_3_msg);
                    break;
                case 6:
                    mContent = message.getBozhuMe() ? mAct.getResources().getString(R.string
                                    .rendabex_host_win_6_msg, "" + message.diamonds) :
                            mAct.getResources().getString(R.string.rendabex_audience_win_6_msg);
                    break;
                case 9:
                    mContent = message.getBozhuMe() ? mAct.getResources().getString(R.string
                                    .rendabex_host_win_9_msg, "" + message.diamonds) :
                            mAct.getResources().getString(R.string.rendabex_audience_win_9_msg);
                    break;
                default:
                    break;
            }
            setColoredText(mContent, mTextColor);
        }

        /**
         * Ordinary shares show the sharer's name and text. Guide-button shares turn the row into a
         * tappable share prompt.
         */
        public final void bindShareVideo(ShareVideoMsgContent share) {
            if (!share.getIsGuideButton()) {
                int gold = 0;
                try {
                    // A null or non-numeric gold value leaves 0, which selects the text without
                    // coins.
                    gold = Integer.parseInt(share.getGold());
                } catch (Exception e) {
                }
                if (gold > 0) {
                    mContent = mAct.getResources().getString(R.string.video_share_coins, share.getMyName(), gold);
                } else {
                    mContent = mAct.getResources().getString(R.string.video_share, share.getMyName());
                }
                // Assumes the formatted text starts with the sharer's name. The remainder becomes
                // the content shown after the colored name.
                String eventText = mContent.substring(share.getMyName().length());
                showColoredName(mContentView, share, eventText, share.getMyName(), mTextColor);
            } else {
                mRootView.setClickable(true);
                followButton.setImageResource(R.drawable.share_icon_live_message_share_button);

                // Stays in place only until the next bind, when bindLayout sets the holder itself
                // back as the listener.
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().V(new IMStateMachine.ShareVideoNotification());
                        new BaseTracerImpl("kewl_190008").report();
                    }
                });

                // Uses the configured share text when it is non-empty and the default string
                // otherwise.
                String shareText = CMSShareConfig.getShareText(2);
                mContent = TextUtils.isEmpty(shareText)
                        ? ApplicationDelegate.getApplication().getString(R.string.share_audience_live_message_content)
                        : shareText;
                setColoredText(mContent, mTextColor);
                // Reports once for each bind of the guide row, not once per message.
                new BaseTracerImpl("kewl_190007").report();
            }
        }

        public final void bindShareContent(ShareContentMessage share) {
            mIconImg.setImageResource(R.drawable.live_game_vote_message_right);
            followButton.setImageResource(R.drawable.share_icon_live_message_share_button);

            mRootView.setClickable(true);

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().V(new IMStateMachine.ShareVideoNotification());
                }
            });
            String shareText = CMSShareConfig.getShareText(2);
            mContent = TextUtils.isEmpty(shareText)
                    ? ApplicationDelegate.getApplication().getString(R.string.share_audience_live_message_content)
                    : shareText;
            setColoredText(mContent, mTextColor);
        }

        public final void bindPkPlayAgain(PKMsgPlayAgainContent playAgain) {
            mIconImg.setImageResource(R.drawable.live_game_vote_message_right);
            followButton.setImageResource(R.drawable.rendabex_chatbutton_again);
            mContent = ApplicationDelegate.getApplication().getString(R.string.pk_again);
            setColoredText(mContent, mTextColor);
        }

        /**
         * Same text choice as bindGiftMessage without the vote-ticket case; the star gift uses
         * getMyName as the sender.
         */
        public final void bindStarGift(StarMsgContent giftMessage) {
            String giftIcon = giftMessage.getParam1();
            String giftName = giftMessage.getParam2();
            String audiogiftMsg = mAct.getResources().getString(R.string.send_gift, giftName);
            if (isGiftVcall(giftMessage) && !TextUtils.isEmpty(giftMessage.getrName())) {
                audiogiftMsg = mAct.getResources().getString(R.string.send_gift_to, giftName, giftMessage.getrName());
            }
            showWithImage(mContentView, giftMessage, audiogiftMsg, giftMessage.getMyName(), mTextColor, giftIcon, "gift_name", giftIconSize);
        }

        public final void bindForbidSpeak(ForbidSpeakMsgContent forbid) {
            // Only forbid == 1 shows text. Other values hide the row.
            if (forbid.getForbid() == 1) {
                mContent = mAct.getResources().getString(R.string.anchor_block_message, forbid.getName());
                setColoredText(mContent, mTextColor);
            } else {
                showEmpty(forbid);
            }
        }

        public final void bindSystemMsg(SystemMsgContent sysMsg) {
            setColoredText(sysMsg.getMessage(), mTextColor);
        }

        public final void bindPraise(PraiseMsgContent praise) {
            // The trailing " gift_praise" token is a placeholder that showWithImage later replaces
            // with the like icon.
            String eventText = mAct.getResources().getString(R.string.lit_praise) + " " + "gift_praise";
            // The icon is addressed as a RES-scheme Fresco URI built from the package name and the
            // resource id chosen by getLikeIcon.
            showWithImage(mContentView, praise, eventText, praise.getName(), mTextColor, ImageUtils.FrescoScheme.RES.toUri(Env.getPkgName() + "/" + getLikeIcon(praise.getColor
                    ())), "gift_praise", praiseIconSize);
        }

        /**
         * Reward type picks a label: 1, 2 and 3 use resources, and anything else uses the literal
         * "gold". Example: content type 0, reward type 2 and value 50 format friday_msg with the
         * name, "50" and the stars label.
         */
        public final void bindMaskReward(MaskGameRewardMsgContent message) {
            String rewardStr = "";
            int rewardType = message.getRewardType();
            switch (rewardType) {
                case 1:
                    rewardStr = ApplicationDelegate.getApplication().getString(R.string.friday_exp);
                    break;
                case 2:
                    rewardStr = ApplicationDelegate.getApplication().getString(R.string.friday_stars);
                    break;
                case 3:
                    rewardStr = ApplicationDelegate.getApplication().getString(R.string.friday_gold);
                    break;
                default:
                    rewardStr = "gold";
                    break;
            }
            String text;
            int type = message.getContentType();
            // Content types 1–3 use fixed strings that ignore the reward. Every other type uses
            // the generic text with value and label.
            switch (type) {
                case 1:
                    text = mAct.getResources().getString(R.string.cardgame_reward_content1, message.getUname());
                    break;
                case 2:
                    text = mAct.getResources().getString(R.string.cardgame_reward_content2, message.getUname());
                    break;
                case 3:
                    text = mAct.getResources().getString(R.string.cardgame_reward_content3, message.getUname());
                    break;
                default:
                    text = mAct.getResources().getString(R.string.friday_msg, message.getUname(), "" + message.getRewardValue(), rewardStr);
                    break;
            }
            setColoredText(text, mTextColor);
        }

        public final void bindGuestCount(GuestCountMsgContent guestCount) {
            mContent = mAct.getResources().getString(R.string.chat_total_guest, guestCount.getCount());
            setColoredText(mContent, mTextColor);
        }

        /**
         * A clickable message shows a follow button whose tap follows the host. A message that was
         * already tapped shows the followed icon and is not clickable.
         */
        public final void bindAskFollow(final ActressAskFollowerMsgContent follower) {
            if (follower.clickable) {
                mRootView.setClickable(true);
                followButton.setImageResource(R.drawable.follow_new);
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new BaseTracerImpl("kewl_70043").report();
                        new BaseTracerImpl("kewl_liveroom_follow").setV("click", 1).report();
                        if (chatMsgClickListener != null) {
                            chatMsgClickListener.getOfficialId();
                        }
                        AccountReportUtil.reportFollow(true, 2, follower.getHostId(), "0");

                        // The flag is stored on the message, so if the same message is bound again
                        // later, the row renders in its followed state.
                        follower.clickable = false;
                        mRootView.setClickable(false);
                        followButton.setImageResource(R.drawable.followed);
                        // The follow request's callbacks are empty, so the row shows followed at
                        // once whatever the server replies.
                        FollowCommonManager.follow(follower.getHostId(), true, 0, 2, mVideoId, new RequestListener<UserIsOfficialRet>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onResponse(UserIsOfficialRet userIsOfficialRet) {
                            }

                            @Override
                            public void onError(VolleyError volleyError) {

                            }
                        });
                    }
                });
                // Reported on every bind of a clickable ask-follow row, with click set to 0.
                new BaseTracerImpl("kewl_liveroom_follow").setV("click", 0).report();
            } else {
                mRootView.setClickable(false);
                followButton.setImageResource(R.drawable.followed);
            }
            mContent = mAct.getResources().getString(R.string.ask_for_follow_new);
            setColoredText(mContent + " " + follower.getName(), mTextColor);
        }

        public final void bindGlobalForbid(GlobalForbidMsgContent forbid) {
            mContent = forbid.sForbidContent;
            setColoredText(mContent, mTextColor);
        }

        public final void bindAdminForbid(AdminForbidMsgContent forbid) {
            // Messages about the current user use the "my" strings. Role 0 selects the admin
            // wording and any other role the anchor wording.
            if (AccountManager.getInst().getCurrentUserId().equals(forbid.getForbidUid())) {
                if (forbid.getRole() == 0) {
                    mContent = mAct.getResources().getString(R.string.my_admin_forbid_message);
                } else {
                    mContent = mAct.getResources().getString(R.string.my_anchor_forbid_message);
                }
            } else {
                if (forbid.getRole() == 0) {
                    mContent = mAct.getResources().getString(R.string.admin_forbid_message, forbid.getForbidName());
                } else {
                    mContent = mAct.getResources().getString(R.string.anchor_forbid_message, forbid.getForbidName());
                }
            }

            setColoredText(mContent, mTextColor);
        }

        public final void bindManager(ManagerMsgContent manager) {
            // Manager types other than 1 set no text.
            if (manager.getType() == 1) {
                mContent = mAct.getResources().getString(R.string.admin_set_message, manager.getAdminName());
                setColoredText(mContent, mTextColor);
            }
        }

        /**
         * Copies the spans already on the input, then layers one color over its full length.
         */
        public final void setSpannedText(SpannableString sp, int textColor) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(sp);
            ForegroundColorSpan fcsName = new ForegroundColorSpan(textColor);
            ssb.setSpan(fcsName, 0, sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            mContentView.setText(ssb);
        }

        public final void bindEatGameRecommend(EatGameRecommendMsgContent msg) {
            mContent = mAct.getResources().getString(R.string.eatgame_recommend_msg_broadcaster);
            setColoredText(mContent, mTextColor);
        }
    }

    /**
     * Shows a fixed PK guide string and skips super.bindMessage, so no UI bean or layout reset is
     * applied.
     */
    class PKGuideViewHolder extends BaseChatMessageViewHolder {
        public TextView mText;

        public PKGuideViewHolder(View rootView) {
            super(rootView);
            this.mText = (TextView) rootView.findViewById(R.id.message_content);
            mText.setOnClickListener(this);
        }

        @Override
        public void bindMessage(MessageContent message) {
            mText.setText(R.string.guide_pk_message);
        }

        @Override
        public void bindLayout() {
        }
    }

    /**
     * Shows the user name, a clamped level icon and the result image for AudioInteractMsgContent.
     * Like the audio gift holder, it skips super.bindMessage.
     */
    class AudioInteractViewHolder extends ChatMessageListController.BaseChatMessageViewHolder {

        public EmojiTextView mText;
        public ServerFrescoImage interactImage;

        public AudioInteractViewHolder(View rootView) {
            super(rootView);
            this.mText = (EmojiTextView) rootView.findViewById(R.id.message_content);
            this.interactImage = (ServerFrescoImage) rootView.findViewById(R.id.sfi_interact);
            rootView.setBackgroundResource(R.drawable.bg_message_list_normal);
            mText.setOnClickListener(this);
        }

        @Override
        public void bindMessage(MessageContent message) {
            if (message == null) {
                return;
            }
            if ((message instanceof AudioInteractMsgContent)) {
                AudioInteractMsgContent interactMessage = (AudioInteractMsgContent) message;
                showNameAndContent(interactMessage, mText, interactMessage.getUname(), "", R.color.chat_msg_color);
                // The level is clamped to 1..150 before being used as the icon key.
                setLevelIcon(mText, interactMessage.getUserLevel());
                interactImage.displayImage(interactMessage.getResultUrl(), 0);
            }
        }

        @Override
        public void bindLayout() {
        }
    }

    /**
     * Card-style guide rows with a content bubble and a bottom button. The binders below fill in
     * the text, the start icon and the button action per message type.
     */
    public class GuideMessageViewHolder extends BaseChatMessageViewHolder {
        public View bottomButtonLayout;
        public TextView buttonText;
        public ImageView startIcon;
        public ImageView arrowIcon;
        public int buttonTextColor;

        public GuideMessageViewHolder(View rootView) {
            super(rootView);
            this.mContentView = (EmojiTextView) rootView.findViewById(R.id.message_content);
            this.bottomButtonLayout = rootView.findViewById(R.id.layout_bottom_button);
            this.buttonText = (TextView) rootView.findViewById(R.id.message_button_content);
            this.startIcon = (ImageView) rootView.findViewById(R.id.img_start);
            this.arrowIcon = (ImageView) rootView.findViewById(R.id.img_arrow);
        }

        @Override
        public void bindMessage(MessageContent message) {
            super.bindMessage(message);

            if (message instanceof GuideFollowMsgContent) {
                bindGuideFollow((GuideFollowMsgContent) message);
            } else if (message instanceof PlateLuckyChangeMsgContent) {
                bindPlateLucky((PlateLuckyChangeMsgContent) message);
            } else if (message instanceof PlateWinGiftMsgContent) {
                bindPlateWin((PlateWinGiftMsgContent) message);
            } else if (message instanceof PKMsgSendGiftContent) {
                bindPkSendGift((PKMsgSendGiftContent) message);
            } else if (message instanceof BonusMsgContent) {
                if (LVStyleManager.bonusMsgEnabled) {
                    bindBonus((BonusMsgContent) message);
                }
            } else if (message instanceof EatGameStatusMsgContent) {
                bindEatGameStatus((EatGameStatusMsgContent) message);
            } else if (message instanceof GuessShareMsgContent) {
                bindGuessShare((GuessShareMsgContent) message);
            }
        }

        @Override
        public void bindLayout() {
            // Colors and padding come from the guide-specific config, not the per-message UI bean.
            mTextColor = ChatMessageListConfig.getGuideTextColor();
            buttonTextColor = ChatMessageListConfig.getGuideButtonTextColor();
            Rect padding = ChatMessageListConfig.getGuidePadding();

            bottomButtonLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setBackgroundResource(ChatMessageListConfig.getGuideButtonBackground());
            // Clears any button listener from an earlier message. Only bindBonus and
            // bindGuideFollow attach a new one.
            bottomButtonLayout.setOnClickListener(null);
            mRootView.setOnClickListener(this);
            mRootView.setOnLongClickListener(this);
            buttonText.setTextSize(15);
            buttonText.setTextColor(buttonTextColor);
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setBackgroundResource(ChatMessageListConfig.getGuideContentBackground());
            mContentView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            mContentView.setShadowLayer(3, 0, 2, mAct.getResources().getColor(R.color.black));
            mContentView.setTextSize(15);
            mContentView.setTextColor(mTextColor);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mContentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
            // Both icons are shown again here because bindEatGameStatus may have hidden the start
            // icon on a recycled view.
            arrowIcon.setVisibility(View.VISIBLE);
            startIcon.setVisibility(View.VISIBLE);
        }

        public final void bindEatGameStatus(EatGameStatusMsgContent msg) {
            // Status 1 shows a share prompt worded differently for host and audience. Any other
            // status hides the start icon and shows the score.
            if (msg.getStatus() == 1) {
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
                mContentView.setText(ApplicationDelegate.getApplication().getString(
                        R.string.eatgame_over_msg_broadcaster_desc, msg.getScore()));
            }
        }

        public final void bindGuessShare(GuessShareMsgContent msg) {
            startIcon.setImageResource(R.drawable.trivia_reccive_ico);
            buttonText.setText(R.string.trivia_mypage_get_more);
            // An empty share text leaves the content view's previous text in place.
            if (!TextUtils.isEmpty(msg.shareTxt)) {
                mContentView.setText(msg.shareTxt);
            }
        }

        /**
         * Shows the nickname with a chest image replacing the "chest_image" token, and wires the
         * bottom button to hand the message to EventBus.
         */
        public final void bindBonus(final BonusMsgContent msg) {
            startIcon.setImageResource(R.drawable.icon_snatch_chest);
            buttonText.setText(R.string.snatch);

            String eventText = mAct.getResources().getString(R.string.bonus_message_desp, msg.getUserNickname());
            // Assumes the formatted description starts with the nickname. The rest is passed as
            // the content after the name.
            eventText = eventText.substring(msg.getUserNickname().length());
            String giftImageUrl = ImageUtils.FrescoScheme.RES.toUri(Env.getPkgName() + "/" + R.drawable.chest_icon);
            showWithImage(mContentView, msg, eventText, msg.getUserNickname(), mTextColor, giftImageUrl, "chest_image", giftIconSize);
            bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are cleared on the message object before it is handed to
                    // EventBus.getDefault().V.
                    msg.setIsMine(false);
                    msg.setIsNeedAddMessage(false);
                    EventBus.getDefault().V(msg);
                }
            });
        }

        public final void bindGuideFollow(final GuideFollowMsgContent msg) {
            // The text is "@", the current account's nickname, " , " and the message text, shown
            // after the sender's colored name.
            String eventText = "@" + AccountManager.getInst().getAccountInfo().nickName + " , " + msg.getText();
            showColoredName(mContentView, msg, eventText, msg.getName(), mTextColor);

            startIcon.setImageResource(R.drawable.follow_new);
            buttonText.setText(R.string.follow);
            // The button is hidden for an already-followed user, so a tap is only possible on
            // unfollowed ones.
            bottomButtonLayout.setVisibility(msg.isFollowed() ? View.GONE : View.VISIBLE);
            bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables further taps on the button so one tap sends only one follow
                    // request.
                    bottomButtonLayout.setClickable(false);
                    AccountReportUtil.reportFollowAction(2, 15, msg.getUid(), AccountManager
                            .getInst().getCurrentUserId());

                    FollowCommonManager.follow(msg.getUid(), true,
                            0, 15,
                            mVideoId, new RequestListener<UserIsOfficialRet>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onResponse(UserIsOfficialRet userIsOfficialRet) {
                                }

                                @Override
                                public void onError(VolleyError volleyError) {
                                }
                            });
                }
            });
        }

        public final void bindPkSendGift(PKMsgSendGiftContent msg) {
            // With the flag off, returns before setting any text, button label or icon.
            if (!LVStyleManager.giftGuideEnabled) {
                return;
            }
            mContentView.setText(ApplicationDelegate.getApplication().getString(R.string.rendabex_live_toast_pk_audience_start, msg.hostName));
            buttonText.setText(R.string.pk_support);
            startIcon.setImageResource(R.drawable.rendabex_chatbutton_gift);
        }

        public final void bindPlateLucky(PlateLuckyChangeMsgContent msg) {
            mContentView.setText(R.string.plate_lucky_message);
            buttonText.setText(R.string.play_for_fun);
            if (msg.getPlateType() == 0) {
                startIcon.setImageResource(R.drawable.icon_plate_lucky);
            } else {
                startIcon.setImageResource(R.drawable.icon_plate_lucky_diamond);
            }
        }

        public final void bindPlateWin(PlateWinGiftMsgContent msg) {
            // Hosts get no button. Others get the play button with the plate icon.
            if (isHost) {
                bottomButtonLayout.setVisibility(View.GONE);
            } else {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                startIcon.setImageResource(R.drawable.icon_plate_message);
                buttonText.setText(R.string.play_for_fun);
            }
            MsgFlowHelper msgFlowHelper = new MsgFlowHelper(msg, "");
            mContentView.setText(msgFlowHelper.buildText(20));
        }
    }

    /**
     * Owns the message list and turns appends into trimming, blank-row removal, scrolling and tip
     * updates. It reads and writes the controller's autoScroll and newMsgStart.
     */
    public class MessageAdapter extends RecyclerView.Adapter<BaseChatMessageViewHolder> {

        /**
         * View-type ids returned by getItemViewType and matched in onCreateViewHolder. Each id
         * maps to exactly one holder class.
         */
        final int TYPE_DEFAULT = 0x1;
        final int TYPE_HOST_GIFT = 0x3;
        final int TYPE_BLANK = 0x2;
        final int TYPE_GUIDE = 0x4;
        final int TYPE_AUDIO_INTERACT = 0x5;
        final int TYPE_PKBUTTON = 0x6;
        final int TYPE_AUDIO_GIFT = 0x7;

        /**
         * Also changed directly by controller methods (blank rows, trailing joins), which notify
         * the adapter themselves or leave that to their caller.
         */
        public List<MessageContent> mData = new ArrayList<MessageContent>();
        /**
         * Counts every message that has passed through appendMessages. clearData leaves both this
         * and autoScrolled as they are.
         */
        public int addedCount = 0;
        /**
         * Set once, when the initial blank rows are removed; fillBlankRows adds blanks only while
         * it is false.
         */
        public boolean autoScrolled = false;

        /**
         * Empties the list, refreshes the view, then reports the accumulated type counts.
         */
        public void clearData() {
            mData.clear();
            notifyDataSetChanged();
            sortAndReportCounts();
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The order of checks matters: blanks first, then audio-live gifts, then gift count
            // types, then host star gifts, then guide and other special types. Anything else is
            // TYPE_DEFAULT.
            MessageContent messageContent = mData.get(position);
            if (messageContent instanceof BlankMessageContent) {
                return TYPE_BLANK;
            }
            //如果是语音直播
            if (isAudioLive() && (messageContent instanceof GiftMsgContent || messageContent instanceof StarMsgContent)) {
                return TYPE_AUDIO_GIFT;
            }
            if (messageContent instanceof GiftMsgContent) {
                GiftMsgContent giftMessage = (GiftMsgContent) messageContent;
                // Gifts with animation type 7000 or vcall gifts skip this switch. No later branch
                // matches GiftMsgContent, so they end as TYPE_DEFAULT.
                if (giftMessage.getAnimationType() != 7000 && !isGiftVcall(messageContent)) {
                    switch (giftMessage.mCountType) {
                        case 257:
                        case 258:
                        case 259:
                        case 261:
                        case 262:
                        case 263:
                            return TYPE_HOST_GIFT;
                        default:
                            return TYPE_DEFAULT;
                    }
                }
            }
            // A star gift goes to the host-gift layout only for the host and only when it is not a
            // vcall gift.
            if (isHost && (messageContent instanceof StarMsgContent) && !isGiftVcall(messageContent)) {
                return TYPE_HOST_GIFT;

            } else if (messageContent instanceof GuessShareMsgContent) {
                return TYPE_GUIDE;
            } else if (messageContent instanceof EatGameStatusMsgContent) {
                return TYPE_GUIDE;
            } else if (messageContent instanceof BonusMsgContent) {
                return TYPE_GUIDE;
            } else if (messageContent instanceof PKMsgSendGiftContent) {
                return TYPE_GUIDE;
            } else if (messageContent instanceof PlateWinGiftMsgContent) {
                return TYPE_GUIDE;
            } else if (messageContent instanceof GuideFollowMsgContent) {
                return TYPE_GUIDE;
            } else if (messageContent instanceof PlateLuckyChangeMsgContent) {
                return TYPE_GUIDE;
            } else if (messageContent instanceof AudioInteractMsgContent) {
                return TYPE_AUDIO_INTERACT;
            } else if (messageContent instanceof PKMsgHostButtonContent) {
                return TYPE_PKBUTTON;
            } else {
                return TYPE_DEFAULT;
            }
        }

        /**
         * removes the oldest 250 messages when the list is longer than listSize.
         *
         * @param listSize size above which messages are removed
         */
        public final void trimOldest(int listSize) {

            // Removes up to 250 items from the front when the size exceeds listSize. Example: with
            // listSize 250, 520 items become 270, while 240 items are left alone.
            if (mData != null && mData.size() > listSize) {
                Iterator<MessageContent> iterator = mData.iterator();
                int i = 0;
                while (i < 250 && iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                    i++;
                }
            }
        }

        /**
         * Counts, trims, appends, removes the initial blanks once enough real rows exist, then
         * either scrolls to the end or updates the unseen-message tip. An empty list does nothing.
         */
        public void appendMessages(ArrayList<MessageContent> mArrayList) {
            if (mArrayList.size() <= 0) {
                return;
            }
            countMessageTypes(mArrayList);
            // Example: at 510 items the list drops to 260 before the batch is added, and
            // newMsgStart shifts with it: 300 becomes 50, and 100 is clamped to 0.
            if (mData.size() >= 500) {
                trimOldest(250);
                if (newMsgStart >= 0) {
                    newMsgStart = Math.max(newMsgStart - 250, 0);
                }
            }
            mData.addAll(mArrayList);
            addedCount += mArrayList.size();

            // Example with blankCount 4: after four real messages, addedCount is 4 and the list
            // holds 8 items, so 4 ≤ 4 and 8 ≤ 8, and the blanks are removed for good.
            if (!autoScrolled && blankCount <= addedCount && blankCount * 2 <= mData.size()) {
                removeBlankMessages();
                autoScrolled = true;
            }

            // When the batch ends with the user's own chat message, resetNewTip turns autoScroll
            // on, so the list jumps to the bottom.
            MessageContent lastMessage = mArrayList.get(mArrayList.size() - 1);
            if (lastMessage != null
                    && lastMessage instanceof ChatMsgContent
                    && TextUtils.equals(((ChatMsgContent) lastMessage).getsUid(), AccountManager.getInst().getCurrentUserId())) {
                resetNewTip();
            }

            if (autoScroll) {
                // The scroll is requested before notifyDataSetChanged.
                recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                notifyDataSetChanged();
            } else {
                // newMsgStart is set only at the start of an unseen stretch. Example: with 20
                // items after the append it becomes 18, so the tip counts 1 new message.
                if (newMsgStart < 0) {
                    newMsgStart = mData.size() - 2;
                }
                updateNewTip(true);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(BaseChatMessageViewHolder baseChatMessageViewHolder, int i) {
            // Each holder type decides for itself whether to call super.bindMessage and run the UI
            // bean layout reset.
            MessageContent messageContent = mData.get(i);
            baseChatMessageViewHolder.bindMessage(messageContent);
        }

        @Override
        public void onViewDetachedFromWindow(BaseChatMessageViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public BaseChatMessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Each type inflates its own layout with attachToRoot false, and RecyclerView attaches
            // the view.
            if (type == TYPE_BLANK) {
                BlankMessageViewHolder holder = new BlankMessageViewHolder(LayoutInflater.from(mAct).inflate(
                        R.layout.chat_msg_blank,
                        viewGroup, false));
                return holder;
            } else if (type == TYPE_HOST_GIFT) {
                HostGiftViewHolder holder = new HostGiftViewHolder(LayoutInflater.from(mAct).inflate(
                        R.layout.gift_host_layout,
                        viewGroup, false));

                return holder;
            } else if (type == TYPE_GUIDE) {
                return new GuideMessageViewHolder(LayoutInflater.from(mAct).inflate(R.layout.chat_message_guide, viewGroup, false));
            } else if (type == TYPE_AUDIO_INTERACT) {
                AudioInteractViewHolder holder = new AudioInteractViewHolder(LayoutInflater.from(mAct).inflate(
                        R.layout.audio_interact_message,
                        viewGroup, false));
                return holder;
            } else if (type == TYPE_AUDIO_GIFT) {
                AudioGiftViewHolder holder = new AudioGiftViewHolder(LayoutInflater.from(mAct).inflate(
                        R.layout.audio_gift_message,
                        viewGroup, false));
                return holder;
            } else if (type == TYPE_PKBUTTON) {
                PKGuideViewHolder holder = new PKGuideViewHolder(LayoutInflater.from(mAct).inflate(
                        R.layout.chat_pk_msg_list_message,
                        viewGroup, false));
                return holder;
            } else {
                // viewGroup is passed as the container so bindLayout can derive the maximum text
                // width from it.
                ChatMessageViewHolder holder = new ChatMessageViewHolder(LayoutInflater.from(mAct).inflate(R.layout.chat_message_item, viewGroup,
                        false),
                        viewGroup);
                return holder;
            }
        }

        @Override
        public void onViewAttachedToWindow(BaseChatMessageViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }
    }

    /**
     * Common holder base: bindMessage stores the message, looks up its UI bean and calls
     * bindLayout. Taps and long-presses are forwarded to listClickListener with the message found
     * at the adapter position.
     */
    public abstract class BaseChatMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public MessageContent msg;
        public View containerView;
        public View mRootView;
        public ChatMessageUIBean uiBean;
        public TextView mContentView;
        public int mTextColor;

        public BaseChatMessageViewHolder(View rootView) {
            this(rootView, null);
        }

        public BaseChatMessageViewHolder(View rootView, View containerView) {
            super(rootView);
            mRootView = rootView;
            this.containerView = containerView;
        }

        public void bindMessage(MessageContent message) {
            // msg is stored for the subclass's own use. Click handling reads the adapter list
            // instead.
            this.msg = message;

            uiBean = ChatMessageListConfig.getUIBean(message);
            bindLayout();
        }

        public abstract void bindLayout();

        @Override
        public void onClick(View v) {
            // The message is read from mData at the current adapter position. -1, or an index past
            // the end, is ignored.
            if (listClickListener != null) {
                int index = getAdapterPosition();
                if (index != -1 && index < mAdapter.mData.size()) {
                    MessageContent msg = mAdapter.mData.get(index);
                    listClickListener.onItemClick(msg);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listClickListener != null) {
                int index = getAdapterPosition();
                if (index != -1 && index < mAdapter.mData.size()) {
                    MessageContent msg = mAdapter.mData.get(index);
                    listClickListener.onItemLongClick(msg);
                }
            }
            // Returns true even when there is no listener, so long-presses are always consumed.
            return true;
        }
    }

    public final boolean isSpecialVideoType() {
        // Used by isGiftVcall to treat gifts with an empty trans value as vcall gifts for types 4
        // and 8.
        return mVideoType == 4 || mVideoType == 8;
    }

    /**
     * Returns the adapter's live list, not a copy, or null before bindView.
     */
    public final List<MessageContent> getMessageList() {
        if (mAdapter != null) {
            return mAdapter.mData;
        }
        return null;
    }

    /**
     * load blank message into list.
     */
    public final void addBlankMessages() {
        // Appends blankCount placeholder rows. With blankCount 0 nothing is added.
        for (int i = 0; i < blankCount; i++) {
            mAdapter.mData.add(new BlankMessageContent());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds placeholder rows at the top when the view's height now fits more rows than blankCount.
     * blankCount itself is not updated.
     */
    public void fillBlankRows() {
        if (mRootView == null || mAdapter == null) {
            return;
        }

        // Example: a 448 px height and a 64 px row at density 2 give 7 rows; with blankCount 4,
        // three blanks are inserted at index 0.
        int rcHeight = mRootView.getLayoutParams().height;
        int messageHeight = DimenUtils.dp2px(32);
        int realMsgCount = rcHeight / messageHeight;
        if (realMsgCount > blankCount) {
            // Once the initial blanks have been removed after real messages arrived, no more are
            // added.
            if (!mAdapter.autoScrolled) {//如果底部没有自动滚动过，即底部有空的消息
                for (int i = 0; i < realMsgCount - blankCount; i++) {
                    mAdapter.mData.add(0, new BlankMessageContent());
                }
                notifyDataChanged();
            }
        }
    }

    public void notifyDataChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Every message type the list may show needs a key here. Unlisted types are rejected by
     * addData2Adapter and never counted.
     */
    public final void initTypeCounts() {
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
        msgTypeCounts.put(GuidePKMsgContent.class.getSimpleName(), 0);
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
     * Removes every placeholder row without notifying the adapter. appendMessages notifies
     * afterwards.
     */
    public final void removeBlankMessages() {
        Iterator<MessageContent> iterator = mAdapter.mData.iterator();
        while (iterator.hasNext()) {
            MessageContent message = iterator.next();
            if (message instanceof BlankMessageContent) {
                iterator.remove();
            }
        }
    }

    /**
     * Showing the tip computes how many items lie past newMsgStart. If none do, it hides the tip,
     * resets newMsgStart and recomputes autoScroll instead.
     */
    public final void updateNewTip(boolean show) {
        if (newTipLayout != null && newTipText != null && mAdapter != null) {
            newTipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                StringBuilder builder = new StringBuilder();
                // Example: 25 items with newMsgStart 18 gives 25 − 18 − 1 = 6 new messages.
                int leftMsgCount = mAdapter.getItemCount() - newMsgStart - 1;
                if (leftMsgCount <= 0) {
                    newTipLayout.setVisibility(View.GONE);
                    newMsgStart = -1;
                    autoScroll = isAtBottom();
                    return;
                }
                // Counts above 99 are shown as "99+".
                if (leftMsgCount > 99) {
                    builder.append("99+").append(" ").append(ApplicationDelegate.getApplication().getString(R.string.live_new_msg_tip));
                } else {
                    builder.append(leftMsgCount).append(" ").append(ApplicationDelegate.getApplication().getString(R.string.live_new_msg_tip));
                }
                newTipText.setText(builder.toString());
            }
        }
    }

    /**
     * Counts as at the bottom when views are missing, when at most one item exists, or when the
     * unscrolled distance is under half a screen.
     */
    public final boolean isAtBottom() {
        if (recyclerView == null || mAdapter == null || newTipLayout == null) {
            return true;
        }
        // Example: range 2000, offset 1200 and extent 600 leave 200 px below the view; 200 < 300,
        // so it is at the bottom.
        if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() -
                recyclerView.computeVerticalScrollExtent() < recyclerView.computeVerticalScrollExtent() / 2) {
            return true;
        }
        if (mAdapter.getItemCount() <= 1) {
            return true;
        }
        return false;
    }

    /**
     * Removes only pending posts of mRunnable. Other runnables posted on mBaseHandler are
     * unaffected.
     */
    public void cancelScrollTask() {
        if (mBaseHandler != null && mRunnable != null) {
            mBaseHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Turns autoScroll back on, forgets the unseen start and hides the tip.
     */
    public void resetNewTip() {
        autoScroll = true;
        newMsgStart = -1;
        if (newTipLayout != null) {
            newTipLayout.setVisibility(View.GONE);
        }
    }

    public void setupListeners() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                // Dragging clears the tip and sets autoScroll. When the scroll state becomes idle
                // or settling, isAtBottom decides whether later appends auto-scroll.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    resetNewTip();
                } else {
                    autoScroll = isAtBottom();
                }
            }
        });
        if (newTipLayout == null) {
            newTipLayout = null;
            // Installed only when no tip layout was found. It returns false, so the RecyclerView
            // still handles the touch and scrolls.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        resetNewTip();
                    }
                    return false;
                }
            });

        }
        if (newTipLayout != null) {
            newTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView != null && mAdapter != null) {
                        int adapterCount = mAdapter.getItemCount();
                        // Acts only when newMsgStart is above 0 and below the item count, so a
                        // start of 0 or -1 ignores the tap.
                        if (adapterCount > newMsgStart && newMsgStart > 0) {
                            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                            updateNewTip(false);
                            newMsgStart = -1;
                            autoScroll = isAtBottom();
                            // A second hide is posted so it runs after work already queued on the
                            // handler.
                            mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateNewTip(false);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides the tip 3000 ms later when needHide is true. needHide is auto-unboxed, so null throws.
     */
    public void hideTipDelayed(Boolean needHide) {
        if (needHide) {
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNewTip(false);
                }
            }, 3000);
        }
    }

    public void dismiss() {

    }

    public void onRelease() {

    }

    /**
     * sets whether the current user is the host and the video id.
     */
    public void setHostInfo(boolean isHost, String videoId) {
        this.isHost = isHost;
        mVideoId = videoId;
    }

    /**
     * Requires mRootView to be set, since its layout-params height sizes the blank rows. Creates a
     * fresh adapter on each call.
     */
    public final void setupRecycler(RecyclerView recyclerView) {
        this.recyclerView = (CMRecyclerView) recyclerView;
        mAdapter = new MessageAdapter();
        this.recyclerView.setAdapter(mAdapter);

        int rcHeight = mRootView.getLayoutParams().height;
        int messageHeight = DimenUtils.dp2px(32);
        // Integer division: a 300 px height with 64 px rows gives 4. A special negative height
        // such as -1 gives 0, so no blanks are added.
        blankCount = rcHeight / messageHeight;
        addBlankMessages();

    }

    /**
     * shows the given icon in front of the text.
     */
    public void setLeadingIcon(TextView textview, int drawable) {
        // Prepends two non-breaking spaces and puts the icon span on the first one; the second one
        // is the gap before the text. Spans already on the text are kept and shift right by two.
        if (textview == null) {
            return;
        }
        CharSequence sb = textview.getText();
        if (sb == null) {
            sb = "";
        }
        //used space as icon
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("\u00A0\u00A0");
        ssb.append(sb);
        Context c = ApplicationDelegate.getApplication().getApplicationContext();
        CenteredImageSpan span = new CenteredImageSpan(c, UserUtils.getIcon(drawable), 1);

        ssb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textview.setText(ssb);
    }

    public void setLevelIcon(TextView textview, int level) {
        if (textview == null) {
            return;
        }

        // The clamped level is passed on as the key that setLeadingIcon resolves through
        // UserUtils.getIcon.
        int realLevel = clampLevel(level);
        setLeadingIcon(textview, realLevel);
    }

    public void setLevelIconOf(TextView textview, MessageContent msg) {
        if (textview == null) {
            return;
        }

        // A non-BaseContent message gives 0, which is passed on unclamped.
        int level = getUserLevel(msg);
        setLeadingIcon(textview, level);
    }

    /**
     * Does nothing when either argument is null.
     */
    public final void showLevelIcon(BaseContent msg, TextView textView) {
        if (textView != null && msg != null) {
            setLeadingIcon(textView, getUserLevel(msg));
        }
    }

    /**
     * shows the badge image from the message's url in front of the text.
     */
    public final void setBadgeIcon(BaseContent msg, final TextView textView) {
        // An empty badge URL returns without changing the text. Otherwise two spaces are prepended
        // now and the loaded image is placed on the first one later.
        String badgeUrl = msg.getCommonData().badgeIconUrl;
        if (TextUtils.isEmpty(badgeUrl)) {
            return;
        }
        CharSequence text = textView.getText();
        CharSequence sb = text == null ? "" : text;
        // the leading spaces keep the place of the badge
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("  ");
        ssb.append(sb);
        // The marker span follows the placeholder as later icons are prepended. Example: after
        // showLevelIcon adds two characters, the marker starts at 2 instead of 0.
        final Object badgeMark = new Object();
        ssb.setSpan(badgeMark, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        final int size = giftIconSize;
        CommonsSDK.preloadImage(badgeUrl, new ImageSize(size, size), false, true, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                SpannableStringBuilder badgeText = new SpannableStringBuilder(textView.getText());
                Drawable d = new BitmapDrawable(textView.getResources(), loadedImage);
                d.setBounds(0, 0, size, size);
                // A missing marker gives -1, for example when the view has been rebound to another
                // message's text, and then no image is drawn.
                int badgeStart = badgeText.getSpanStart(badgeMark);
                if (badgeStart < 0) {
                    return;
                }
                badgeText.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), badgeStart, badgeStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(badgeText);
            }
        });
    }

    /**
     * Builds name and content, then prepends the rank badge, the guard or other badge, and the
     * level icon. Because each step prepends, the final order from the left is level, badge, rank,
     * name. Image tokens are replaced last.
     */
    public void showMessageText(BaseContent msg, TextView textView, String userName, String prefix,
                                int textColor,
                                String url, String tag, int imageSize) {
        if (textView == null || msg == null) {
            return;
        }

        if (TextUtils.isEmpty(prefix)) {
            prefix = "";
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        showNameAndContent(msg, textView, userName, prefix, textColor);
        setRankBadge(msg, textView);
        setGuardBadge(msg, textView);
        showLevelIcon(msg, textView);

        // Skipped when url or tag is empty or the size is not positive; showColoredName passes -1
        // for the size.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(tag) && imageSize > 0) {
            highlightText(textView, url, imageSize, tag);
        }
    }

    /**
     * Ranks 0, 1 and 2 get the top-three icons. -1 adds nothing.
     */
    public final void setRankBadge(BaseContent msg, TextView textView) {
        int rank = getRankOf(msg);
        if (textView != null && msg != null) {
            if (rank == 0) {
                setLeadingIcon(textView, R.drawable.topfans_top1);
            } else if (rank == 1) {
                setLeadingIcon(textView, R.drawable.topfans_top2);
            } else if (rank == 2) {
                setLeadingIcon(textView, R.drawable.topfans_top3);
            }
        }
    }

    /**
     * Only the first match applies: prerogative 11, then 1, then 10, then a badge URL, then the
     * new-user flag.
     */
    public final void setGuardBadge(BaseContent msg, TextView textView) {
        if (textView != null && msg != null) {
            int prerogative = AccountInfo.getMsgBedgePrerogative(msg.getCommonData().prerogativeType,
                    msg.getCommonData().prerogativeLevel, msg.getCommonData().fanLevel, msg.getCommonData().guardType);
            if (prerogative == 11) {
                setLeadingIcon(textView, R.drawable.guardian_msg_height_icon);
                // Each prepended badge icon adds two characters, so contentStart moves by 2 to
                // stay on the first content character.
                contentStart += 2;
            } else if (prerogative == 1) {
                setLeadingIcon(textView, R.drawable.guardian_msg_icon);
                contentStart += 2;
            } else if (prerogative == 10) {
                setLeadingIcon(textView, R.drawable.fans_msg_icon);
                contentStart += 2;
            } else if (!TextUtils.isEmpty(msg.getCommonData().badgeIconUrl)) {
                setBadgeIcon(msg, textView);
            } else if (msg.isNewUser()) {
                setLeadingIcon(textView, R.drawable.ic_new_user);
                contentStart += 2;
            }
        }
    }

    /**
     * Returns the position (0–2) of the sender in the head-icon list, or -1 when there is no uid,
     * no list, no match, a position past 2, or no positive contribution.
     */
    public final int getRankOf(BaseContent msg) {
        if (msg == null)
            return -1;
        String uid = msg.getCommonData().mUserId;
        // For chat messages with no common uid, the sender uid is used instead.
        if (TextUtils.isEmpty(uid) && msg instanceof ChatMsgContent) {
            uid = ((ChatMsgContent) msg).getsUid();
        }

        if (TextUtils.isEmpty(uid))
            return -1;

        //get rank.
        if (chatMsgClickListener != null && chatMsgClickListener.getHeadIcons() != null && chatMsgClickListener.getHeadIcons().size() != 0) {
            List<HeadIcon> headIcons = chatMsgClickListener.getHeadIcons();
            // Matching depends on how HeadIcon defines equality for a uid-only instance.
            int rank = headIcons.indexOf(new HeadIcon(uid));
            if (rank < 0 || rank > 2) { // only the top three count
                return -1;
            }

            HeadIcon ranker = headIcons.get(rank);
            if (ranker.contribute <= 0) {
                return -1;
            }
            return rank;
        }
        return -1;
    }

    /**
     * An unranked sender passes -1 to getRankColor.
     */
    public final int getNameColor(BaseContent message) {
        return ChatMessageListConfig.getRankColor(getRankOf(message));
    }

    /**
     * Example: name "Ann" in a chat message with content "hi" gives "Ann: hi", with the name span
     * over 0..4, the content span over 5..7 and contentStart 5. Other message types get no colon.
     */
    public final void showNameAndContent(BaseContent message, TextView textView, String name, String content, int textColor) {
        if (textView == null || message == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        int nameColor = getNameColor(message);
        contentStart = name.length();
        String showName = name;
        if (message instanceof ChatMsgContent) {
            showName = name + ":";
        }
        String mergedContent = showName + " " + content;
        SpannableStringBuilder ssb = new SpannableStringBuilder(mergedContent);
        ForegroundColorSpan fcsName = new ForegroundColorSpan(nameColor);

        ssb.setSpan(fcsName, 0, showName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcsContent = new ForegroundColorSpan(textColor);
        ssb.setSpan(fcsContent, showName.length() + 1, mergedContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentStart = showName.length() + 1;
        textView.setText(ssb);

    }

    /**
     * Finds the first occurrence of the token in the current text, including any prepended icons.
     * Once loaded, the image replaces those characters.
     */
    public final void highlightText(final TextView textView, final String url, final int size, final String textToShine) {
        if (textView == null || TextUtils.isEmpty(textToShine)) {
            return;
        }
        if (TextUtils.isEmpty(textView.getText())) {
            return;
        }
        final SpannableStringBuilder ssb =
                new SpannableStringBuilder(textView.getText());
        String content = ssb.toString();
        final int keywordStart = content.indexOf(textToShine);
        final int keywordLen = textToShine.length();
        final int keywordEnd = keywordStart + keywordLen;
        // A missing token returns before any image load starts.
        if (keywordStart < 0) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            CommonsSDK.preloadImage(url, new ImageSize(size, size), false, true, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) {
                        return;
                    }
                    // the keyword is replaced by the loaded image
                    Drawable d = new BitmapDrawable(textView.getResources(), loadedImage);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    // The span is applied to the copy taken at call time, and that copy is set
                    // back on the view.
                    ssb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), keywordStart, keywordEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    textView.setText(ssb);
                }
            });
        }
    }

    public void setListClickListener(OnListClickListener listener) {
        listClickListener = listener;
    }

    public void setChatMsgClickListener(OnChatMsgClickListener listener) {
        chatMsgClickListener = listener;
    }

    /**
     * Receives the message under a tapped or long-pressed row, as read from the adapter list.
     */
    public interface OnListClickListener {
        void onItemClick(MessageContent msg);

        void onItemLongClick(MessageContent msg);
    }

    /**
     * getHeadIcons feeds ranking. getOfficialId is also called when the ask-follow row is tapped.
     */
    public interface OnChatMsgClickListener {
        String getOfficialId();

        List<HeadIcon> getHeadIcons();
    }

    /**
     * Builds name and content text with all badges and icons, but no image replacement.
     */
    public final void showColoredName(TextView textView, BaseContent msg, String prefix, String userName, int textColor) {
        showWithImage(textView, msg, prefix, userName, textColor, "", "", -1);
    }

    /**
     * Despite its name, prefix is the text shown after the name: it is passed on as the content
     * argument of showNameAndContent.
     */
    public final void showWithImage(TextView textView, BaseContent msg, String prefix, String userName, int textColor, String url, String textToShine,
                                    int imageSize) {
        if (textView == null || msg == null) {
            return;
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = "";
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        showMessageText(msg, textView, userName, prefix, textColor, url, textToShine, imageSize);
    }

    /**
     * Builds name and content without a colon, badges or images. The name is colored by rank and
     * the rest by textColor.
     */
    public final void showColoredNameFlag(TextView textView, BaseContent msg, String userName, String content, int textColor, boolean isBlack) {
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        int nameColor = getNameColor(msg);

        String mergedContent = userName + " " + content;
        SpannableStringBuilder ssb = new SpannableStringBuilder(mergedContent);
        ForegroundColorSpan fcsName = new ForegroundColorSpan(nameColor);
        ssb.setSpan(fcsName, 0, userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcsContent = new ForegroundColorSpan(textColor);
        ssb.setSpan(fcsContent, userName.length() + 1, mergedContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }
}
