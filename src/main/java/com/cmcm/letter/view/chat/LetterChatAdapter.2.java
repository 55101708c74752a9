/*
 * Backs a RecyclerView chat screen with messages held in messageList and turns each integer view
 * type into an inflated row layout. The bind helpers fill the shared parts of a row: nickname,
 * avatar, which of three content slots shows, and the content itself. bindCommonViews,
 * bindSimpleItem and bindExtendedItem each call a different set of those helpers. Other methods
 * change the list and its rows: they expire game invites and save the change, insert a first-gift
 * guide before the last item, and scroll to a mention of the current user. scrollToAtMe maps a
 * layout position p to list index itemCount-1-p and casts context to LetterChatAct, so it needs
 * that activity as the context.
 */
package com.cmcm.letter.view.chat;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.app.letter.chat.listener.FamilyActBgLoadListener;
import com.cmcm.chatview.R;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.letter.Presenter.util.MessageConst;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterVersionUtil;
import com.cmcm.letter.view.BO.FamilyActBo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.ui.FamilyPrivilegeConfig;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.AccountManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements
        LetterChatMessageHandler.IHandlerMsg {


    /**
     * Backing list for the rows; scrollToAtMe reads layout positions in the reverse order of this
     * list's indices.
     */
    public LinkedList<LetterChatInfo> messageList = new LinkedList<LetterChatInfo>();
    public List<LetterChatInfo> pendingList;
    public Context context;
    public RecyclerView mRecyclerView;
    public Map<String, UserInfo> userInfoMap;
    public UserInfo userInfo;
    /**
     * In bindNick, the value 2 hides the nickname on every received row whatever the message type.
     */
    public int mType;
    /**
     * hasGift and gift must both be set before insertFirstGiftGuide adds anything; that method
     * clears hasGift after one insert.
     */
    public boolean hasGift;
    public GiftV2 gift;
    public ILetterChatAdapterCallBack callBack;
    public Handler mBaseHandler;
    /**
     * scrollToAtMe reads only element 0, so this list must hold at least one entry before that
     * call.
     */
    public List<GroupDetailBo.AtMeInfo> atMeInfos;

    public interface ILetterChatAdapterCallBack {
        void onRefresh();

        void onInfoLongPressed(LetterChatInfo info);

        void onInfoDeleted(LetterChatInfo info);

        void onFavorClicked(LetterChatInfo info);

        void onEditModeChanged(boolean enabled);

        void onAvatarClick(LetterChatInfo info);

        void onGiftSelected(GiftV2 giftV2);
    }

    /**
     * Takes the index from findVisiblePosition(size); an empty list or a negative index returns
     * createEmptyInfo() instead of indexing messageList.
     */
    public LetterChatInfo getLastInfo() {

        int size = messageList.size();
        if (messageList.size() == 0) {
            return createEmptyInfo();
        }
        int lastInfoIndex = findVisiblePosition(size);
        if (lastInfoIndex >= 0) {
            return messageList.get(lastInfoIndex);

        } else {
            return createEmptyInfo();
        }

    }

    public List<LetterChatInfo> getPendingList() {
        return pendingList;
    }

    /**
     * The edit-mode change is forwarded only when a callback has been set; otherwise it is
     * dropped.
     */
    public final void notifyEditModeChanged(boolean enabled) {
        if (callBack != null) {
            callBack.onEditModeChanged(enabled);
        }
    }


    public boolean hasNewMessage;

    public boolean hasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    /**
     * 让进行中的游戏邀请都失效
     */
    public boolean invalidateGameMessages() { // true 意味着有消息被修改
        boolean disableEvent = false;
        for (LetterChatInfo info : messageList) {
            if (info.type == 27) {
                boolean isMe = info.positionType == 0;
                if (isMe || isSelectedInfo(info)) {
                    MessageTools.GameInviteMsg gameInviteMsg = MessageTools.parseGameInviteJson(info.extra1);
                    // Only invites still in state 1 change, so a second call over the same list
                    // finds nothing to do and returns false.
                    if (gameInviteMsg.state == 1) {
                        Log.d("invalidateGameMessage", "me, timestamp:" + gameInviteMsg.timestamp);
                        disableEvent = true;
                        gameInviteMsg.state = 0;
                        info.extra1 = MessageTools.gameInviteToJson(gameInviteMsg);
                        // The updated JSON is written back through DataController so that reloaded
                        // messages keep the expired state.
                        DataController.getInstance().updateChatInfo(info, 69);
                    }
                }
            }
        }
        return disableEvent;
    }

    public boolean autoPlay;

    /**
     * Rebinds every row so that visible items pick up the new auto-play setting at once.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        notifyDataSetChanged();
    }

    public boolean blocked;

    public final boolean isFirstMediaTipShown() {
        // Reads a flag from the private "letter_chat" preferences; it reads false until something
        // writes true.
        SharedPreferences sharedPreferences = context.getSharedPreferences("letter_chat", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("first_media_tip_shown", false);
    }

    public static Handler getBaseHandler(LetterChatAdapter adapter) {
        return adapter.mBaseHandler;
    }

    /**
     * Returns the value it was given, not a value read back from the adapter.
     */
    public static boolean setBlocked(LetterChatAdapter adapter, boolean blocked) {
        adapter.blocked = blocked;
        return blocked;
    }

    /**
     * 在最后一项之前插入首次送礼引导消息
     */
    public void insertFirstGiftGuide(String rid, String sid, String content, String serverTime) {
        // A cloud config value of 0 turns the guide off; when the key is missing the default is 1,
        // which keeps it on.
        if (CloudConfigExtra.getIntValue(Integer.valueOf(2), "section_first_gift_guide", "key_first_gift_guide", 1) == 0) {
            return;
        }
        // Both ids must be non-empty and a gift must be pending, so without a selected gift
        // nothing is inserted.
        if (TextUtils.isEmpty(rid) || TextUtils.isEmpty(sid) || !hasGift || gift == null) {
            return;
        }
        try {
            String giftJson = giftToJson(gift);
            LetterChatInfo info = new LetterChatInfo();
            info.rid = rid;
            info.sid = sid;
            info.type = 42;
            info.content = content;
            info.extra = giftJson;
            // Long.parseLong throws NumberFormatException for a null or non-numeric serverTime.
            // Because that happens before the insert, the catch leaves the list unchanged.
            info.severTime = Long.parseLong(serverTime);
            info.localTime = System.currentTimeMillis();
            LetterMsg msg = new LetterMsg();
            msg.sid = sid;
            msg.rid = rid;
            msg.content = content;
            msg.type = 42;
            msg.localTime = System.currentTimeMillis();
            msg.time = "" + serverTime;
            msg.extra = giftJson;
            msg.fillUserInfo(userInfo, false);
            // Puts the guide just before the current last item: with 5 items it goes to index 4
            // and the old last item moves to 5. The list must hold at least one item, since index
            // -1 would throw.
            messageList.add(messageList.size() - 1, info);
            notifyDataSetChanged();
            scrollToBottom();
            // Clearing the flag makes later calls return early until hasGift is set again.
            hasGift = false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public final void bindFamilyActivity(LetterChatViewHolder holder, LetterChatInfo infoAtPosition) {
        // Both name views come from the current account, so they are filled even when the activity
        // JSON fails to parse.
        holder.familyEndName.setText("@" + AccountManager.getInstance().getCurrentAccount().nickName);
        holder.activityName.setText(AccountManager.getInstance().getCurrentAccount().nickName);
        final FamilyActBo familyActBo = FamilyActBo.parseRankedActivity(infoAtPosition.extra1);
        // When extra1 does not parse, the number, title, background and click handling are left as
        // they were.
        if (familyActBo != null) {
            holder.actEndPosImg.displayImage(familyActBo.numberIconUrl, 0);
            holder.activityNumber.setText(FamilyActBo.getEndNumberText(familyActBo.pos));
            holder.tv_title.setText(R.string.family_activity_end);
            holder.contentText.setText(familyActBo.title);
            // The background image loads asynchronously, and the listener gets this adapter and
            // the holder it should update.
            CommonsSDK.loadImageSimple(familyActBo.backgroundUrl, new FamilyActBgLoadListener(this, holder));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = FamilyPrivilegeConfig.getWinnerUrl(familyActBo.gid, familyActBo.aid);
                    // The click opens the winner page built from the activity's group and activity
                    // ids and then reports action (41, 2, 0).
                    ChatSDKUtil.getInstance().getChatInterface().launchH5ActivitySingleBack(
                            LetterChatAdapter.getContext(LetterChatAdapter.this), url, true);
                    LetterChatAdapter.this.reportMessageAction(41, 2, 0);
                }
            });
            // The (41, 1, 0) report is sent on every bind of a parsed activity, including rebinds
            // of the same row.
            reportMessageAction(41, 1, 0);
        }
    }

    public void setUserInfoMap(Map<String, UserInfo> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }

    public final void bindNick(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }
        final int type = info.type;
        final int positionType = info.positionType;

        // Only received rows (positionType 1) whose layout has a nickname view are changed here;
        // rows sent by this side are not touched.
        if (holder.chat_item_nick != null && positionType == 1) {
            // The nickname is hidden in mode 2 and for types 1, 2, 5, 14 and 20. For example, a
            // type 3 row with uname "A" shows "A", and one with an empty uname is hidden.
            if (mType == 2
                    || type == 1
                    || type == 5
                    || type == 14
                    || type == 20
                    || type == 2) {
                holder.chat_item_nick.setVisibility(View.GONE);
            } else {

                if (TextUtils.isEmpty(info.uname)) {
                    holder.chat_item_nick.setVisibility(View.GONE);
                } else {
                    holder.chat_item_nick.setVisibility(View.VISIBLE);
                }
                holder.chat_item_nick.setText(info.uname);
            }
        }

    }

    /**
     * Binds in a fixed order: nickname, slot visibility, avatar click, avatar icon from the sender
     * id with verified type 3, then content.
     */
    public final void bindCommonViews(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }
        bindNick(holder, info);
        bindTypeVisibility(holder, info);
        bindAvatarClick(holder, info);
        holder.img_avatar.setVirefiedType(3);
        holder.img_avatar.displayImage(MessageConst.getIconRes(info.sid));
        bindContent(holder, info);

    }

    public final void bindTypeVisibility(LetterChatViewHolder holder, LetterChatInfo info) {

        if (holder == null || info == null) {
            return;
        }
        // Rows with an unsupported mini-version or chat return without changing visibility, so the
        // slots keep whatever state the recycled holder had.
        if (!LetterVersionUtil.isMiniVersionSupported(info.miniversion)
                || !LetterVersionUtil.isSupportedChat(info.sid, info.type)) {
            return;
        }
        final int type = info.type;
        // Exactly one of three layouts results: text only, text plus skip links (type 2), or the
        // contentOther container.
        if (type == 1) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.contentOther.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.VISIBLE);
            holder.contentOther.setVisibility(View.GONE);
        } else if (isSpecialType(type)) {
            holder.contentText.setVisibility(View.GONE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.contentOther.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            // Types 5, 6 and 7 use contentOther only when their parsed payload exists and is
            // flagged as a system subtype; otherwise they fall back to plain text.
            if (info.imageTextMsg != null && LetterVersionUtil.isSysImageText(info.imageTextMsg.type)) {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.contentOther.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.contentOther.setVisibility(View.GONE);
            }

        } else if (type == 6) {
            if (info.rectImageAndText != null && LetterVersionUtil.isSysRectImageText((info.rectImageAndText.type))) {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.contentOther.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.contentOther.setVisibility(View.GONE);
            }

        } else if (type == 7) {
            if (info.roundImageAndText != null && LetterVersionUtil.isSysRoundImageText(info.roundImageAndText.type)) {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.contentOther.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.contentOther.setVisibility(View.GONE);
            }

        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.contentOther.setVisibility(View.GONE);
        }

    }

    /**
     * A simpler visibility rule: only type 39 shows contentOther, and every other type shows the
     * text slot alone.
     */
    public final void bindVisibilityByType(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }
        if (info.type == 39) {
            holder.contentText.setVisibility(View.GONE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.contentOther.setVisibility(View.VISIBLE);

        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.contentOther.setVisibility(View.GONE);
        }
    }

    /**
     * Binds only nickname, avatar click and avatar; the layout for these rows needs no content or
     * visibility work.
     */
    public final void bindSimpleItem(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }
        bindNick(holder, info);
        bindAvatarClick(holder, info);
        bindAvatar(holder, info);

    }

    /**
     * Uses bindVisibilityByType rather than bindTypeVisibility, and binds image-text into
     * contentOther for every type.
     */
    public final void bindExtendedItem(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }
        bindNick(holder, info);
        bindVisibilityByType(holder, info);
        bindAvatarClick(holder, info);
        bindAvatar(holder, info);
        bindSysImageText(holder.contentOther, info);
    }

    /**
     * Writes six gift fields into JSON for the guide message's extra. If a put throws, the fields
     * written before it are kept, so the first put failing yields "{}".
     */
    public final String giftToJson(GiftV2 gift) {

        JSONObject object = new JSONObject();
        try {
            object.put("id", gift.getId());
            object.put("gold", gift.getGold());
            object.put("name", gift.getName());
            object.put("img", gift.getImg());
            object.put("expAdd", gift.getExpAdd());
            object.put("diamondAdd", gift.getDiamondAdd());
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return object.toString();
    }

    public final void scrollToAtMe(boolean isAtMe, boolean isAtMeLatest) {
        // Reads the first mention before anything else, so an empty or null atMeInfos throws here
        // even when the layout manager is missing.
        GroupDetailBo.AtMeInfo atMeInfo = atMeInfos.get(0);

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int adapterItemCount = getItemCount();
        // When the mention need not be the latest, the code only checks whether it is on screen;
        // when it must be the latest, it searches the whole list and scrolls to it.
        if (!isAtMeLatest) {
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // The difference is one less than the number of visible rows, so the loop below runs
            // inclusively to cover them all.
            int visibleCount = lastVisibleItem - firstVisibleItem;
            for (int i = 0; i <= visibleCount; i++) {
                // Converts a layout position to a list index. With 20 items and positions 3 to 7
                // visible, it checks list indices 16 down to 12.
                int position = adapterItemCount - 1 - (firstVisibleItem + i);
                // Indices at or beyond the list size are skipped, so rows past the end of
                // messageList are never read.
                if (position < messageList.size()) {
                    LetterChatInfo info = messageList.get(position);
                    // A row matches the mention when both the server time and the sender id are
                    // equal. A visible match hides the mention bar and stops the scan.
                    if (info.severTime == atMeInfo.timeStamp && info.sid.equals(atMeInfo.userId)) {
                        ((LetterChatAct) context).atMeLayout.setVisibility(View.GONE);
                        return;
                    }
                }
            }
            // The bar is shown and the user followed only when isAtMe is set; otherwise nothing
            // changes for an off-screen mention.
            if (isAtMe) {
                ((LetterChatAct) context).atMeLayout.setVisibility(View.VISIBLE);
                followAtMeUser(atMeInfo);
            }

        } else if (messageList != null) {
            for (LetterChatInfo info : messageList) {

                if (info.severTime == atMeInfo.timeStamp && info.sid.equals(atMeInfo.userId)) {
                    ((LetterChatAct) context).atMeLayout.setVisibility(View.GONE);
                } else {
                    continue;
                }

                // The for-each loop has no index, so indexOf gives the list index needed for the
                // scroll position.
                int position = messageList.indexOf(info);

                // With 20 items and the match at index 2, the scroll goes to position 17; the
                // bound check stops a negative target.
                if (adapterItemCount >= position + 1) {
                    mRecyclerView.scrollToPosition(adapterItemCount - 1 - position);
                }
                return;
            }
            ((LetterChatAct) context).isFirstLoad = true;
            ((LetterChatAct) context).disableLoad();
        }
    }

    public final void bindContent(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }

        // The click handler reads the message from the view's tag rather than capturing info, so a
        // recycled view reports the message it currently shows.
        holder.contentText.setTag(info);

        holder.contentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v != null && v.getTag() != null && v.getTag() instanceof LetterChatInfo) {

                    LetterChatInfo infoForClick = (LetterChatInfo) v.getTag();
                    // Taps on a message that cannot be shown send the app-info report; taps on
                    // supported messages do nothing here.
                    if (!LetterVersionUtil.isShowable(infoForClick)) {
                        LetterChatAdapter.invokeReportAppInfo(LetterChatAdapter.this);
                    }
                }
            }
        });

        // Unshowable messages get a placeholder string and return early, so none of the type
        // branches run for them.
        if (!LetterVersionUtil.isShowable(info)) {
            holder.contentText.setText(context.getString(R.string.letter_unsupport_msg_type));
            LogHelper.d("Letter", "NotSupportLetter : " + (info != null ? info.toString() : ""));
            return;
        }

        final int type = info.type;
        // Types 1 and 12 show plain text, and type 2 adds skip links built with the message's
        // server time.
        if (type == 1 || type == 12) {
            holder.contentText.setText(info.content);
        } else if (type == 2) {
            holder.contentText.setText(info.content);
            buildSysSkipItems(holder.skipLayout, info, info.severTime);
        } else if (isSpecialType(type)) {
            bindSysItem(holder.contentOther, info);
        } else if (type == 5) {
            bindSysImageText(holder.contentOther, info);
        } else if (type == 6) {
            bindRectImageAndText(holder.contentOther, info);
        } else if (type == 7) {
            bindRoundImageText(holder.contentOther, info);
        } else {
            // Any other type gets the unsupported text and is logged.
            setUnsupportedText(holder.contentText);
            LogHelper.d("Letter", "NotSupportLetter : " + (info != null ? info.toString() : ""));
        }

    }

    /**
     * Returns true for exactly four type codes and false for every other type.
     */
    public final boolean isMediaType(LetterChatInfo info) {
        final int type = info.type;
        return type == 5
                || type == 1048581
                || type == 1048592
                || type == 1048595;
    }


    /**
     * 绑定空点击事件
     */
    public final void bindEmptyClick(LetterChatViewHolder holder, LetterChatInfo info) {
        // Setting even an empty listener makes bonusLayout clickable, so it takes taps itself and
        // does nothing with them.
        holder.bonusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public LetterChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 512:
            case 540:
                // Views are inflated with no parent, so the layout_ attributes on each layout's
                // root are not applied at inflation.
                view = View.inflate(context, R.layout.letter_chat_item_list_left_sys, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.letter_chat_item_list_user, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.letter_chat_item_list_last, null);
                break;
            case 257:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_text, null);
                break;
            case 513:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_text, null);
                break;
            case 258:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_pic, null);
                break;
            case 514:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_pic, null);
                break;
            case 515:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_video, null);
                break;
            case 516:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_audio, null);
                break;
            case 259:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_video, null);
                break;
            case 260:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_audio, null);
                break;
            case 517:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_share, null);
                break;
            case 261:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_share,
                        null);
                break;
            case 518:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_greet,
                        null);
                break;
            case 262:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_greet,
                        null);
                break;
            case 520:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_postcard,
                        null);
                break;
            case 263:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_postcard,
                        null);
                break;
            case 523:
            case 526:
                view = View.inflate(context, R.layout.letter_chat_item_update,
                        null);
                break;
            case 519:
                view = View.inflate(context, R.layout.letter_chat_item_list_new_msg_tip,
                        null);
                break;
            case 4:
                view = View.inflate(context, R.layout.letter_chat_item_list_first_media_tip,
                        null);
                break;

            case 527:
                view = View.inflate(context, R.layout.letter_chat_item_list_translate_off_tip,
                        null);
                break;

            case 768:
                view = View.inflate(context, R.layout.letter_chat_item_list_sys_notice,
                        null);
                break;

            case 769:
                view = View.inflate(context, R.layout.letter_chat_item_list_create_sucess,
                        null);
                break;
            case 770:
                view = View.inflate(context, R.layout.letter_chat_item_list_sys_left_video,
                        null);
                break;

            case 773:
                view = View.inflate(context, R.layout.letter_chat_item_sys_guild_notification, null);
                break;
            case 538:
                view = View.inflate(context, R.layout.letter_chat_item_upgrade, null);
                break;
            case 524:
                view = View.inflate(context, R.layout.letter_chat_item_group_upgrade_success, null);
                break;

            case 264:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_gift, null);
                break;

            case 521:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_gift, null);
                break;

            case 539:
                view = View.inflate(context, R.layout.letter_chat_item_daily_report, null);
                break;
            case 522:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_game_invite, null);
                break;
            case 266:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_game_invite,
                        null);
                break;

            case 267:
                view = View.inflate(context, R.layout.letter_chat_item_right_bonus, null);
                break;
            case 525:
                view = View.inflate(context, R.layout.letter_chat_item_bonus, null);
                break;

            case 528:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_thanks_gift, null);
                break;
            case 529:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_invite_vcall, null);
                break;
            case 272:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_tannks_gift, null);
                break;
            case 273:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_invite_vcall, null);
                break;

            case 270:
                view = View.inflate(context, R.layout.letter_chat_item_stranger_first_gift, null);
                break;

            case 541:
            case 771:
                view = View.inflate(context, R.layout.letter_chat_item_activity_start_other, null);
                break;
            case 542:
                view = View.inflate(context, R.layout.letter_chat_item_activity_end_other, null);
                break;
            case 269:
                view = View.inflate(context, R.layout.letter_chat_item_activity_end_me, null);
                break;
            case 268:
                view = View.inflate(context, R.layout.letter_chat_item_activity_start_me, null);
                break;
            case 772:
                view = View.inflate(context, R.layout.letter_chat_item_sys_activity_end_other, null);
                break;
            default:
                break;
        }
        // The view type goes to the holder along with the view, so the holder knows which layout
        // it wraps.
        return new LetterChatViewHolder(view, viewType);

    }


}
