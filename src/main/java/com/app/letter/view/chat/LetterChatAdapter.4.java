package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.account.AccountInfo;
import com.app.util.LogUtils;
import com.app.view.ServerFrescoImage;
import com.ralviria.recordlib.service.util.LogHelper;
import gift.model.Gift;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.pelreto.PelreTo;
import shared.live.letter.im.chat.AnchorStatusListener;
import app.letter.chat2.LetterChatController;
import app.letter.dispatch.ChatRules;
import app.letter.dispatch.DateFormatUtils;
import app.letter.dispatch.LetterDispatcher;
import app.letter.dispatch.LetterMessageUtil;
import shared.live.letter.view.item.ChatItemHelper;
import shared.live.media.image.FailReason;
import app.config.ImageSize;
import shared.live.user.profile.ProfilePresenter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatController.ChatView {
    public AnchorStatusListener anchorStatusListener;
    public LetterChatInfo selectedInfo;
    public Gift firstGift;
    public int lastVisiblePosition;
    public UserInfo userInfo;
    public AccountInfo accountInfo;
    public Map<String, UserInfo> userInfoMap;
    public String sessionId;
    public String targetId;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int messageCount;
    public boolean isFirstLoad;
    public List<LetterChatInfo> pendingList;
    public boolean isLoadingMore;
    public boolean hasMore;
    public LetterChatInfo pendingInfo;
    public boolean giftGuideEnabled;
    public int highlightPos;
    public View.OnClickListener itemClickListener;
    public List<LetterChatInfo> displayList;
    public boolean hasSentMessage;
    public int bubbleStyle;
    public int accentColor;
    public int bubbleColor;
    public int acceptHintColor;
    public ProfilePresenter profilePresenter;
    public Context context;
    public AccountInfo selfAccount;
    public String sourceId;
    public String currentUserId;
    public int chatType;
    public LetterChatController chatController;
    public RecyclerView recyclerView;
    public Handler handler;

    public class ItemState {
        public LetterChatInfo info;
        public ChatItemHelper.Entry entry;
        public boolean expanded;
        public int position;
        public boolean played = false;
        public boolean selected = false;
    }

    public boolean addMessage(LetterChatInfo info) {
        if (info != null && !containsInfo(info)) {
            LinkedList<LetterChatInfo> items = chatItems;
            // The list must already hold an item, since add(size() - 1, ...) on an empty list
            // throws IndexOutOfBoundsException; the new message goes just before the current last
            // element, which stays last.
            items.add(items.size() - 1, info);
            if (info.positionType == 1) {
                int level = info.level;
                UserInfo user = this.userInfo;
                // A received message whose level, grade or face differs from the cached userInfo
                // rebinds every row instead of inserting just one; userInfo must be non-null on
                // this path.
                if (level != user.level || info.grade != user.grade || !TextUtils.equals(info.face, user.face)) {
                    notifyDataSetChanged();
                } else {
                    getItemCount();
                    notifyItemInserted(0);
                }
            } else {
                getItemCount();
                notifyItemInserted(0);
            }
            scrollToBottom();
        }
        // Returns true even when info is null or already present and nothing was added.
        return true;
    }

    public final void renderSysImgText(ViewGroup group, LetterChatInfo info) {
        if (group != null && info != null) {
            LetterChatInfo.ImgTextMsg imgTextMsg = info.imgTextMsg;
            if (imgTextMsg == null) {
                return;
            }
            group.removeAllViews();
            View view = LayoutInflater.from(this.context).inflate(R.layout.letter_sys_img_text, null);
            // itemClickListener reads the message back from this tag.
            view.setTag(info);
            group.addView(view);
            // Read after addView: the view was inflated with a null parent, so it has no layout
            // params until the group assigns default ones.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(250.0F);
            view.setLayoutParams(layoutParams);
            TextView titleView = (TextView) view.findViewById(R.id.letter_sys_img_text_title);
            TextView timeView = (TextView) view.findViewById(R.id.letter_sys_img_text_time);
            ImageView bgView = (ImageView) view.findViewById(R.id.letter_sys_img_text_bg);
            // The cast requires the background image's parent in letter_sys_img_text to be a
            // LinearLayout.
            LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) bgView.getLayoutParams();
            int width = bgParams.width = DensityUtil.dp2px(250.0F);
            int imageWidth = imgTextMsg.width;
            int imageHeight;
            // Keep the image's aspect ratio when its size is known
            if (imageWidth > 0 && (imageHeight = imgTextMsg.height) > 0) {
                // Scales the height to the fixed width: if 250dp is 750px, a 600x400 image gets
                // 750 / 600 * 400 = 500px.
                bgParams.height = (int) (width * 1.0F / imageWidth * imageHeight);
            } else {
                // Used when either dimension is missing or not positive.
                bgParams.height = DensityUtil.dp2px(120.0F);
            }
            bgView.setLayoutParams(bgParams);
            TextView contentView = (TextView) view.findViewById(R.id.letter_sys_img_text_content);
            View detailedLayout = view.findViewById(R.id.letter_sys_details);
            bindDetailsText((TextView) view.findViewById(R.id.letter_sys_details_text), imgTextMsg.skipInfo);
            LetterChatInfo.SysSkipInfo skipInfo = imgTextMsg.skipInfo;
            // Only items with a skip target get a click listener; all others hide the details row.
            if (skipInfo != null && skipInfo.type != AppState.getActions().getGotoStaticUtilCode(-1)) {
                view.setOnClickListener(itemClickListener);
            } else {
                detailedLayout.setVisibility(View.GONE);
            }
            titleView.setText(imgTextMsg.title);
            timeView.setText(DateFormatUtils.hmsFormat.format(Long.valueOf(info.serverTime)));
            if (imgTextMsg.type == 2) {
                TextUtils.isEmpty(imgTextMsg.linkUrl);
            } else {
                CommonsSDK.loadImage(imgTextMsg.imageUrl, new ImageSize(bgParams.width, bgParams.height), true, true,
                        new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String url, View loadedView, Bitmap bitmap) {
                        bgView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingFailed(String url, View failedView, FailReason reason) {}
                });
                contentView.setText(imgTextMsg.content);
            }
        }
    }

    public final void bindBubbleStyle(View view, ImageView crownView, TextView textView, LetterChatInfo info) {
        UserInfo user = userInfoMap.get(info.senderId);
        int vipType;
        // A sender missing from userInfoMap is treated as vipType 0 and gets the default bubble;
        // userInfoMap itself must be non-null.
        if (user != null) {
            vipType = user.vipType;
        } else {
            vipType = 0;
        }
        if (vipType == 5000) {
            view.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
            if (crownView != null) {
                crownView.setVisibility(View.VISIBLE);
                crownView.setImageResource(R.drawable.chat_bubble_crown_left_ico);
            }
            if (textView != null) {
                textView.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        } else if (vipType == 5001 && !TextUtils.isEmpty(user.topUserId) && TextUtils.equals(user.topUserId, info.ownerId)) {
            view.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
            if (crownView != null) {
                crownView.setVisibility(View.VISIBLE);
                crownView.setImageResource(R.drawable.crown_left);
            }
            if (textView != null) {
                textView.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        } else {
            // Every branch sets background, crown visibility and text colour, so a recycled row
            // never keeps the previous message's style.
            view.setBackgroundResource(R.drawable.chat_from_bg_selector);
            if (crownView != null) {
                crownView.setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setTextColor(Color.parseColor("#FF333333"));
            }
        }
    }

    public boolean addHistoryMessages(List<LetterChatInfo> list, boolean scrollToEnd, boolean firstPage) {
        boolean added = true;
        if (list != null && list.size() > 0) {
            int addedCount = 0;
            // Each message is put at the front (or just behind the header), so the batch ends up
            // reversed: input [a, b, c] gives [c, b, a, ...older rows].
            for (LetterChatInfo info : list) {
                int type = info.type;
                // Only when the local cache has no entry keyed by this serverTime and content is
                // the state changed.
                if ((type == 14 || type == 1048590 || type == 20 || type == 1048590) && info.state == 263
                        && !LetterDispatcher.getInstance().hasCache("" + info.serverTime, info.content)) {
                    info.state = 261;
                }
                if (!containsInfo(info)) {
                    // Counts only messages not already in the list, so duplicates do not move the
                    // restored scroll position.
                    addedCount++;
                    if (chatItems.size() <= 0) {
                        chatItems.add(info);
                        continue;
                    }
                    // Older messages go behind the header item when there is one
                    if (chatItems.get(0).positionType == 2) {
                        chatItems.add(1, info);
                        continue;
                    }
                    chatItems.add(0, info);
                }
            }
            notifyDataSetChanged();
            if (scrollToEnd) {
                scrollToBottom();
            } else {
                chatItems.size();
                // Keeps the previously visible row in view after rows are added above it: last
                // visible 5 with 10 new rows scrolls to 14; positions of 1 or below are left
                // alone.
                int scrollPosition = lastVisiblePosition + addedCount - 1;
                LogUtils.d("LetterChatAdapter",
                        "mLastVisiblePosition = " + lastVisiblePosition + " scrollPosition = " + (scrollPosition - 2)
                        + " newLen = " + list.size());
                if (scrollPosition > 1) {
                    recyclerView.scrollToPosition(scrollPosition);
                }
            }
            onHistoryLoaded(scrollToEnd, firstPage, false);
        } else {
            // An empty or null page only hides the loading view and returns false; context must be
            // a LetterChatAct here.
            if (((LetterChatAct) context).loadingView.getVisibility() == View.VISIBLE) {
                ((LetterChatAct) context).loadingView.setVisibility(View.GONE);
            }
            added = false;
        }
        // True whenever the page was non-empty, even if every message was a duplicate.
        return added;
    }

    public final void bindSysLevelView(ViewGroup group, LetterChatInfo info) {
        if (group != null && info != null) {
            LetterChatInfo.LevelMsg levelMsg = info.levelMsg;
            if (levelMsg == null) {
                return;
            }
            group.removeAllViews();
            View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_level, null);
            ((ServerFrescoImage) view.findViewById(R.id.letter_sys_level_icon))
                    .displayImageByTag(AccountInfo.getLevelIcon(levelMsg.level));
            ((TextView) view.findViewById(R.id.letter_sys_level_tv)).setText("" + levelMsg.level);
            view.findViewById(R.id.letter_sys_details);
            ((TextView) view.findViewById(R.id.letter_sys_details_text))
                    .setText(context.getString(R.string.letter_sys_skip_detail));
            view.setTag(info);
            view.setOnClickListener(itemClickListener);
            group.addView(view);
        }
    }

    /**
     * The divider takes the wider of the content and read-state text, capped at 220dp: with 300px
     * content, 80px state and a 660px cap it is 300px.
     */
    public final String bindSplitWidth(LetterChatViewHolder holder, LetterChatInfo info, TextView contentView, TextView stateView) {
        String content = contentView.getText().toString();
        String stateText = ChatItemHelper.formatReadState(info.readState);
        float measureText = contentView.getPaint().measureText(content);
        float stateWidth = stateView.getPaint().measureText(stateText);
        if (stateWidth > measureText) {
            measureText = stateWidth;
        }
        float splitWidth = measureText > DensityUtil.dp2px(220.0F) ? DensityUtil.dp2px(220.0F) : measureText;
        View splitView = holder.bubbleView.findViewById(R.id.view_split);
        ViewGroup.LayoutParams layoutParams = splitView.getLayoutParams();
        layoutParams.width = (int) splitWidth;
        splitView.setLayoutParams(layoutParams);
        // Returns the formatted read state so the caller can show it without formatting it again.
        return stateText;
    }

    @Override
    public void onSendResult(int state, BaseMsg msg, int code) {
        // The count is updated at once on the calling thread; view changes are posted to the
        // handler.
        if (state == 262) {
            messageCount++;
            onMessageCountChanged();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int result = state;
                // The frozen-account result only shows the dialog and skips the state and error
                // update.
                if (result == LetterChatController.famFrozenCode) {
                    try {
                        AppState.getActions().getFamFrezenDialog((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                int errorCode = code;
                // A code of -1 means no error, so the state is applied; any other code goes to the
                // error path.
                if (errorCode == -1) {
                    LetterChatAdapter.this.onMessageState(msg, result);
                } else {
                    LetterChatAdapter.this.onMessageError(msg, errorCode);
                }
            }
        });
        // Posted on the same handler with a 500ms delay, so it runs after the state update above;
        // only successful sends other than msgType 24 can add the guide.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == 262) {
                    BaseMsg sentMsg = msg;
                    if (sentMsg != null && sentMsg.msgType != 24) {
                        LetterChatAdapter.this.addFirstGiftGuide(sentMsg.receiverId, sentMsg.senderId, sentMsg.content, sentMsg.timestamp);
                    }
                }
            }
        }, 500L);
    }

    public void addFirstGiftGuide(String receiverId, String senderId, String content, String time) {
        // The CMS switch defaults to 1 when absent, so the guide is on unless the value is
        // explicitly 0.
        if (PelreTo.getIntValue(Integer.valueOf(2), "section_first_gift_guide", "key_first_gift_guide", 1) == 0) {
            return;
        }
        if (TextUtils.isEmpty(receiverId)) {
            return;
        }
        if (TextUtils.isEmpty(senderId)) {
            return;
        }
        if (!giftGuideEnabled) {
            return;
        }
        Gift gift = firstGift;
        if (gift == null) {
            return;
        }
        try {
            String giftContent = getGiftContent(gift);
            LetterChatInfo info = new LetterChatInfo();
            info.receiverId = receiverId;
            info.senderId = senderId;
            info.type = 42;
            info.content = content;
            info.extra = giftContent;
            // parseLong runs before anything is inserted, so a non-numeric time leaves the list
            // unchanged and giftGuideEnabled still true.
            info.serverTime = Long.parseLong(time);
            info.localTime = System.currentTimeMillis();
            LetterMsg msg = new LetterMsg();
            msg.senderId = senderId;
            msg.receiverId = receiverId;
            msg.content = content;
            msg.msgType = 42;
            msg.sendTime = System.currentTimeMillis();
            msg.timestamp = "" + time;
            msg.extra = giftContent;
            msg.setUserInfo(userInfo, false);
            LinkedList<LetterChatInfo> items = chatItems;
            items.add(items.size() - 1, info);
            notifyDataSetChanged();
            scrollToBottom();
            // Cleared only after a successful insert, so the guide is shown at most once until the
            // flag is set again.
            giftGuideEnabled = false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Types other than 3, 4 and 13 leave the group untouched.
     */
    public final void dispatchSysItem(ViewGroup group, LetterChatInfo info) {
        if (group != null && info != null) {
            int type = info.type;
            if (type == 3) {
                bindSysLevelView(group, info);
            } else if (type == 4) {
                bindSysVerifiedView(group, info);
            } else if (type == 13) {
                bindSysImgFullView(group, info);
            }
        }
    }

    public void showUnsupportedText(TextView view) {
        if (view != null) {
            view.setText(context.getString(R.string.letter_unsupport_msg_type));
        }
    }

    @Override
    public int getChatType() {
        return chatType;
    }

    /**
     * selfAccount must be non-null; contains() stops a second header from being added at index 0.
     */
    public void addHeaderItem() {
        UserInfo user = this.userInfo;
        if (user != null) {
            LetterChatInfo info = toChatInfo(user);
            info.positionType = 2;
            info.senderId = selfAccount.uid;
            if (!chatItems.contains(info)) {
                chatItems.add(0, info);
            }
        }
    }

    /**
     * Types 1 and 12 are plain text, 2 is text with skip buttons, system types go through
     * dispatchSysItem, 5 to 7 have their own layouts, and anything else shows the unsupported
     * text.
     */
    public final void bindMessage(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null && info != null) {
            holder.contentText.setTag(info);
            // On click the tagged message is checked again, and the adapter reloads when it is
            // still not displayable.
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view != null && view.getTag() != null && view.getTag() instanceof LetterChatInfo
                            && !ChatRules.shouldShowChat((LetterChatInfo) view.getTag())) {
                        LetterChatAdapter.reloadAdapter(LetterChatAdapter.this);
                    }
                }
            });
            boolean supported = ChatRules.shouldShowChat(info);
            String empty = "";
            if (!supported) {
                holder.contentText.setText(context.getString(R.string.letter_unsupport_msg_type));
                LogHelper.d("Letter", "NotSupportLetter : " + (info != null ? info.toString() : empty));
            } else {
                int type = info.type;
                if (type != 1 && type != 12) {
                    if (type == 2) {
                        holder.contentText.setText(info.content);
                        renderSkipItems(holder.skipLayout, info, info.serverTime);
                    } else if (isSysItemType(type)) {
                        dispatchSysItem(holder.otherContent, info);
                    } else {
                        int sysType = info.type;
                        if (sysType == 5) {
                            renderSysImgText(holder.otherContent, info);
                        } else if (sysType == 6) {
                            bindSysRectView(holder.otherContent, info);
                        } else if (sysType == 7) {
                            bindSysRoundView(holder.otherContent, info);
                        } else {
                            showUnsupportedText(holder.contentText);
                            LogHelper.d("Letter", "NotSupportLetter : " + (info != null ? info.toString() : empty));
                        }
                    }
                } else {
                    holder.contentText.setText(info.content);
                }
            }
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            currentUserId = userInfo.uid;
        }
        // The header appears only for isOld == 1 outside room mode A; otherwise a header left at
        // index 0 is removed, so there is never more than one.
        if (userInfo.isOld == 1 && !AccountInfo.isRoomModeA(userInfo.roomMode)) {
            addHeaderItem();
        } else {
            LinkedList<LetterChatInfo> items = chatItems;
            if (items != null && items.size() > 0) {
                LetterChatInfo info = chatItems.get(0);
                if (info != null && info.positionType == 2) {
                    chatItems.remove(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onReceiveMessage(LetterChatInfo info) {
        // needDisplayTime is set before addMessage so the new row binds with the right time flag.
        prepareMessage(info);
        // Counted even when addMessage drops the message as a duplicate.
        messageCount++;
        info.needDisplayTime = LetterMessageUtil.checkTimeGap(chatType, currentUserId, info.serverTime);
        addMessage(info);
        onMessageAdded(info);
        UserInfo user = this.userInfo;
        // hasReceived flips once, on the first message with positionType 1.
        if (user != null && user.hasReceived == 0 && info.positionType == 1) {
            user.hasReceived = 1;
        }
    }

    public void addUniqueMessage(LetterChatInfo info) {
        if (info != null) {
            int positionType = info.positionType;
            // Header items (type 2) and type 3 items are never added to displayList.
            if (positionType != 2 && positionType != 3) {
                int found = 0;
                String time = "" + info.serverTime;
                Iterator iterator = displayList.iterator();
                while (iterator.hasNext()) {
                    // Duplicates are found by serverTime alone, so two different messages with the
                    // same time keep only the first.
                    if (TextUtils.equals(time, "" + ((LetterChatInfo) iterator.next()).serverTime)) {
                        found = 1;
                        break;
                    }
                }
                if (found == 0) {
                    displayList.add(info);
                }
                return;
            }
        }
    }

    public final void renderSkipItems(LinearLayout layout, LetterChatInfo info, long serverTime) {
        // Skip buttons are built only for chatType 2; any other chat type, or a null layout or
        // info, hides and empties the layout.
        if (layout != null && info != null && chatType == 2) {
            List<LetterChatInfo.SysSkipInfo> list = info.skipInfoList;
            if (list != null && list.size() != 0) {
                layout.removeAllViews();
                int index = 0;
                layout.setVisibility(View.VISIBLE);
                int size = list.size();
                while (index < size) {
                    // next is the 1-based position of the button and is what onSkipClicked
                    // receives.
                    int next = index + 1;
                    LetterChatInfo.SysSkipInfo skipInfo = list.get(index);
                    if (skipInfo != null) {
                        View view = LayoutInflater.from(this.context).inflate(R.layout.letter_chat_sys_item_skip, null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        params.topMargin = DensityUtil.dp2px(15.0F);
                        // Every button gets a 15dp top margin; only the last also gets a 15dp
                        // bottom margin.
                        if (index == size - 1) {
                            params.bottomMargin = DensityUtil.dp2px(15.0F);
                        }
                        layout.addView(view, index, params);
                        TextView skipText = (TextView) view.findViewById(R.id.skip_text);
                        if (isSupportedSkipType(skipInfo.type)) {
                            // This skip type always shows the fixed level-page label instead of
                            // its own text.
                            if (skipInfo.type == AppState.getActions().getBannerItemData(12)) {
                                skipText.setText(this.context.getString(R.string.skip_to_level_page));
                            } else {
                                skipText.setText(skipInfo.text);
                            }
                        } else {
                            skipText.setText(this.context.getString(R.string.letter_unsupport_msg_type));
                            LogHelper.d("Letter", "NotSupportLetter : " + (info != null ? info.toString() : ""));
                        }
                        skipText.setTag(skipInfo);
                        skipText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clicked) {
                                Object tag = clicked.getTag();
                                if (tag != null && tag instanceof LetterChatInfo.SysSkipInfo) {
                                    LetterChatInfo.SysSkipInfo clickedInfo = (LetterChatInfo.SysSkipInfo) tag;
                                    LetterChatAdapter.this.onSkipClicked(info, clickedInfo, next, serverTime);
                                }
                            }
                        });
                    }
                    index = next;
                }
            }
            return;
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
            layout.removeAllViews();
        }
    }

    public void setUserInfoMap(Map<String, UserInfo> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }

    public void clear() {
        // The header is added back after clearing only for chatType 1 outside room mode A.
        if (chatType == 1 && !AccountInfo.isRoomModeA(userInfo.roomMode)) {
            chatItems.clear();
            addHeaderItem();
            resetExtraItems();
        } else {
            chatItems.clear();
            resetExtraItems();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onSendMessage(Object data, String content, int type, long time) {
        // With no selfAccount or userInfo the message is not added and hasSentMessage stays
        // unchanged.
        AccountInfo account = selfAccount;
        if (account != null) {
            UserInfo user = this.userInfo;
            if (user != null) {
                LetterChatInfo info = LetterMessageUtil.createChatInfo(data, content, type, time, user, account, chatType, currentUserId);
                LogUtils.d("dadfe", " content = " + info.content + " needDisplayTime = " + info.needDisplayTime);
                addMessage(info);
                hasSentMessage = true;
            }
        }
    }

    public final void queryAnchorInfo() {
        AppState.getActions().queryAnchorInfo(userInfo.uid, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                // The anchor counts as live only when liveState is 1; a failed query or null data
                // changes nothing.
                boolean live = true;
                if (result == 1) {
                    AccountInfo info = (AccountInfo) data;
                    if (info == null) {
                        return;
                    }
                    LetterChatAdapter.setAnchorAccount(LetterChatAdapter.this, info);
                    LetterChatAdapter adapter = LetterChatAdapter.this;
                    LetterChatAdapter.setAnchorLive(adapter, LetterChatAdapter.getAnchorAccount(adapter).liveState != 1 ? false : live);
                    // The callback thread is not assumed, so the listener is notified on the
                    // handler.
                    LetterChatAdapter.getHandler(LetterChatAdapter.this).post(new Runnable() {
                        @Override
                        public void run() {
                            if (LetterChatAdapter.getAnchorStatusListener(LetterChatAdapter.this) != null) {
                                LetterChatAdapter.getAnchorStatusListener(LetterChatAdapter.this)
                                        .onAnchorLiveChanged(LetterChatAdapter.isAnchorLive(LetterChatAdapter.this));
                            }
                        }
                    });
                }
            }
        }, null);
    }

    public final void bindSysVerifiedView(ViewGroup group, LetterChatInfo info) {
        if (group != null && info != null) {
            LetterChatInfo.VerifiedMsg verifiedMsg = info.verifiedMsg;
            if (verifiedMsg == null) {
                return;
            }
            group.removeAllViews();
            View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_verified, null);
            ImageView iconView = (ImageView) view.findViewById(R.id.letter_sys_verified_icon);
            // Unverified accounts get no icon.
            if (AccountInfo.isVerified(verifiedMsg.verifiedType)) {
                iconView.setImageResource(AccountInfo.getVerifiedIcon(verifiedMsg.verifiedType));
            } else {
                iconView.setVisibility(View.GONE);
            }
            view.findViewById(R.id.letter_sys_details);
            ((TextView) view.findViewById(R.id.letter_sys_details_text))
                    .setText(context.getString(R.string.letter_sys_skip_detail));
            view.setTag(info);
            view.setOnClickListener(itemClickListener);
            group.addView(view);
        }
    }

    public final void bindAvatar(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null && info != null) {
            UserInfo user = userInfoMap.get(info.senderId);
            if (user != null) {
                holder.avatar.setCircleImageUrl(user.face, R.drawable.default_icon);
                holder.avatar.setVirefiedImg(user.certificationLevel);
            }
        }
    }

    @Override
    public void updateReadState(LetterChatInfo info) {
        // indexOf matches through LetterChatInfo.equals; an unknown message gives -1 and nothing
        // changes.
        int indexOf = chatItems.indexOf(info);
        int size = chatItems.size();
        if (indexOf < size && size > 0 && indexOf > -1) {
            chatItems.get(indexOf).readState = info.readState;
            int itemCount = getItemCount();
            // Layout positions run opposite to the list order
            LetterChatViewHolder holder = (LetterChatViewHolder) recyclerView.findViewHolderForLayoutPosition(itemCount - 1
                    - indexOf);
            if (holder != null) {
                View rootView = holder.rootView;
                if (rootView != null) {
                    Object tag = rootView.getTag();
                    // The holder at that position is updated only if it still shows this message,
                    // since positions can shift between the lookup and the bind.
                    if (tag != null && tag instanceof LetterChatInfo && ((LetterChatInfo) tag).equals(info)) {
                        bindSendState(holder, info);
                    }
                }
            }
        }
    }
}
