/*
 * Backs a chat screen's RecyclerView with a LinkedList of LetterChatInfo entries and picks a row
 * layout code for each entry from its positionType, its type and the adapter's mType. Adapter
 * positions run opposite to list indices (position p reads index size-1-p), so the tail
 * placeholder added last sits at position 0, which is where scrollToBottom goes. The constructor
 * seeds the list and registers a sender with LetterDispatcher, which unregisterDispatcher later
 * removes. Bind helpers set game-invite timers, translation text and click handling on holders,
 * while a small set of pending fields drives resending a failed message.
 */
package com.cmcm.letter.view.chat;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.letter.chat.adapter.callback.AccountQueryCallback;
import app.letter.chat.adapter.callback.ChatAudioPlayListener;
import app.letter.chat.adapter.callback.ChatLetterSender;
import app.letter.chat.adapter.callback.GameInviteTimer;
import app.letter.chat.adapter.callback.ReportDialogCallback;
import app.letter.chat.adapter.callback.ScrollOnLayoutListener;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.Env;
import com.cmcm.chatview.R;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.util.AudioPlyerUtil;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.util.LetterSender;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.guild.GuildSignMessage;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.LogUtils;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatMessageHandler.IHandlerMsg {
    /**
     * Registered with LetterDispatcher in the constructor; the same instance must be passed to
     * removeSender, which is why it is kept as a field.
     */
    public LetterSender dispatcherListener = new ChatLetterSender(this);
    /**
     * Ordered oldest-first by list index, with a positionType 3 placeholder kept at the end and an
     * optional positionType 2 leading entry at index 0.
     */
    public LinkedList<LetterChatInfo> messageList = new LinkedList();
    public List<LetterChatInfo> pendingList = new ArrayList();
    /**
     * Counter read by getNewMessageCount and reset by resetNewMessageCount; nothing in this class
     * increments it.
     */
    public int messageCount = 0;
    /**
     * When false, scrollToBottomWhenReady defers scrolling until the next global layout instead of
     * scrolling at once.
     */
    public boolean autoScrollEnabled = false;
    public Context context = null;
    public String mUserId = null;
    public String selfUid = null;
    public String desc;
    public String remoteName = null;
    public int mType;
    public UserInfo userInfo;
    public boolean autoPlay;
    public LetterChatMessageHandler messageHandler = null;

    public ChatBlockadeInterface blockadeInterface = null;

    public boolean hasNewMessage = false;
    public List<LetterChatInfo> cachedMessages = new ArrayList();
    public boolean blocked = false;
    public Map<String, UserInfo> userInfoMap;
    public SparseArray<CountDownTimer> countDownTimers = new SparseArray();
    public long lastActiveTime = 0L;
    public AccountInfo accountInfo;
    public AccountInfo remoteAccount;
    /**
     * Game ids of invites in play; bindGameInvite removes one id when its invite turns invalid and
     * clears the whole set when an invite is matched.
     */
    public HashSet<String> gameIdSet = new HashSet();
    public boolean hasPendingUpdate = false;
    public LetterChatInfo selectedInfo = null;
    public Handler mBaseHandler;
    public boolean hasGift = false;

    public GiftV2 gift;
    public int listPosition;
    public OnLetterContentClickListener contentClickListener;
    public AudioPlyerUtil.AudioPlayListener audioPlayListener = new ChatAudioPlayListener(this);
    /**
     * Reads the LetterChatInfo stored as the clicked view's tag and routes by its type; views
     * without such a tag are ignored.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                Object tag = v.getTag();
                if (tag != null && (tag instanceof LetterChatInfo)) {
                    LetterChatInfo info = (LetterChatInfo) tag;
                    if (info.type == 3) {
                        // Type 3 opens an in-app activity chosen by the byte code 6.
                        ChatSDKUtil.getInstance().getChatInterface().launchActivity(LetterChatAdapter.this.context, (byte) 6);
                    } else if (info.type == 4) {
                        // Type 4 opens a fixed web page in the H5 container.
                        ChatSDKUtil.getInstance().getChatInterface().launchH5Activity(LetterChatAdapter.this.context, "http://www.host.example/activity/2016/verified-user-criteria/", false);
                    } else if (info.type == 5 || info.type == 39) {
                        // Types 5 and 39 carry their jump target in imageTextMsg, while types 6
                        // and 7 use rectImageAndText and roundImageAndText below; all four paths
                        // pass 1 and the server time to onSysSkipClick.
                        LetterChatAdapter.this.onSysSkipClick(info, info.imageTextMsg.sysSkipInfo, 1, info.severTime);
                    } else if (info.type == 6) {
                        LetterChatAdapter.this.onSysSkipClick(info, info.rectImageAndText.sysSkipInfo, 1, info.severTime);
                    } else if (info.type == 7) {
                        LetterChatAdapter.this.onSysSkipClick(info, info.roundImageAndText.sysSkipInfo, 1, info.severTime);
                    } else if (info.type == 13) {
                        if ((info.imageFullTextInfos != null) && (!info.imageFullTextInfos.isEmpty())) {
                            int type = info.imageFullTextInfos.get(0).type;
                        }
                    }
                }
            }
        }
    };
    public RecyclerView mRecyclerView;
    public ILetterChatAdapterCallBack callBack;

    public List<GroupDetailBo.AtMeInfo> atMeInfos;
    public AudioLetterChatInfo audioInfo;
    /**
     * Tracks the voice message currently selected for playback, including the list entry it came
     * from, which playNextVoice uses to find where to continue.
     */
    public class AudioLetterChatInfo {
        public LetterChatInfo chatInfo;
        public MessageTools.VoiceMsg voiceMsg;
        public boolean isHistory;
        public int duration;
        public boolean isPlaying = false;
        public boolean isLoading = false;
    }

    public GuildSignMessage guildSignMessage = null;

    /**
     * The context must be a LetterChatAct, because addFirstMessageIfNeeded casts it to read an
     * intent extra. The account is marked blocked only when its blockState equals 1.
     */
    public LetterChatAdapter(Context context, int type, String uid, LetterChatMessageHandler handler, RecyclerView recyclerView) {
        this.context = context;
        this.accountInfo = AccountManager.getInstance().getCurrentAccount();
        this.selfUid = this.accountInfo.uid;
        this.blocked = (this.accountInfo.blockState == 1);
        mUserId = uid;
        mType = type;
        messageHandler = handler;
        mRecyclerView = recyclerView;
        mBaseHandler = HandlerUtils.getHandlerFor(context);

        // The optional first-message entry goes in before the tail placeholder so that the
        // placeholder stays at the end of the list.
        addFirstMessageIfNeeded();

        addTailPlaceholder();

        registerDispatcher();
    }

    /**
     * Static accessors that expose private-looking state and actions to helper classes built with
     * this adapter, such as the sender, timer and dialog callbacks.
     */
    public static boolean callCheckHolder(LetterChatAdapter adapter, LetterChatViewHolder holder) {
        return adapter.checkHolder(holder);
    }

    public static GiftV2 getGift(LetterChatAdapter adapter) {
        return adapter.gift;
    }

    public static HashSet getGameIdSet(LetterChatAdapter adapter) {
        return adapter.gameIdSet;
    }

    public static long getLastActiveTime(LetterChatAdapter adapter) {
        return adapter.lastActiveTime;
    }

    public static void callShowSelectDialog(LetterChatAdapter adapter) {
        adapter.showSelectDialog();
    }

    public static void callFetchAccountState(LetterChatAdapter adapter) {
        adapter.fetchAccountState();
    }

    public static AccountInfo getAccountInfo(LetterChatAdapter adapter) {
        return adapter.accountInfo;
    }

    public static Context getContext(LetterChatAdapter adapter) {
        return adapter.context;
    }

    public static boolean isBlocked(LetterChatAdapter adapter) {
        return adapter.blocked;
    }

    public static ChatBlockadeInterface getBlockadeInterface(LetterChatAdapter adapter) {
        return adapter.blockadeInterface;
    }

    public static void callReportAppInfo(LetterChatAdapter adapter) {
        adapter.reportAppInfo();
    }

    public static int getType(LetterChatAdapter adapter) {
        return adapter.mType;
    }

    public static RecyclerView getRecyclerView(LetterChatAdapter adapter) {
        return adapter.mRecyclerView;
    }

    public static LetterChatMessageHandler getMessageHandler(LetterChatAdapter adapter) {
        return adapter.messageHandler;
    }

    public static AudioLetterChatInfo getAudioInfo(LetterChatAdapter adapter) {
        return adapter.audioInfo;
    }

    public static void callPlayNextVoice(LetterChatAdapter adapter) {
        adapter.playNextVoice();
    }

    public static UserInfo getUserInfo(LetterChatAdapter adapter) {
        return adapter.userInfo;
    }

    public static LinkedList getMessageList(LetterChatAdapter adapter) {
        return adapter.messageList;
    }

    public static String getDesc(LetterChatAdapter adapter) {
        return adapter.desc;
    }

    public static String getRemoteName(LetterChatAdapter adapter) {
        return adapter.remoteName;
    }

    public final void registerDispatcher() {
        LetterDispatcher.getDefault().addSender(dispatcherListener);
    }

    public final void showSelectDialog() {
        // Casts the context to Activity; the dialog result is handled by ReportDialogCallback.
        showReportDialog((Activity) context, 1, false, new ReportDialogCallback(this)).show();
    }

    public void resetNewMessageCount() {
        this.messageCount = 0;
    }

    /**
     * If auto scroll is off, a ScrollOnLayoutListener is attached to the view tree so the scroll
     * happens after the next layout pass; otherwise it scrolls right away.
     */
    public void scrollToBottomWhenReady() {
        if (!this.autoScrollEnabled) {
            getItemCount();

            this.mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(this));
        } else {
            scrollToBottom();
        }
    }

    /**
     * Scrolls to adapter position 0, which because of the reversed index mapping is the last list
     * entry, the tail placeholder. Needs a LinearLayoutManager; the cast fails for any other
     * layout manager.
     */
    public void scrollToBottom() {
        if (this.mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.mRecyclerView.getLayoutManager();

            LogUtils.d("LetterChatAdapter", "count = " + this.mRecyclerView.getChildCount());
            if (layoutManager != null) {
                getItemCount();
                DimenUtils.getScreenHeight();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Finds the next voice entry after the one in audioInfo and starts it. The loop stops before
     * the last index, skipping the tail placeholder, and converts each list index i back to an
     * adapter position with size-1-i before asking for the view type. Example: size 6 and the
     * current voice at index 2 checks i=3 and i=4; for i=3 the position is 2, which
     * getItemViewType maps back to index 3. Only type 516 rows (incoming voice) whose parsed
     * status is 0 are played. If the current entry is no longer in the list, indexOf gives -1 and
     * the search starts from index 0.
     */
    public final void playNextVoice() {
        if ((this.audioInfo == null) || (this.messageList == null) || (this.autoPlay)) {
            return;
        }
        int index = this.messageList.indexOf(this.audioInfo.chatInfo);

        int size = this.messageList.size() - 1;

        for (int i = index + 1; i < size; i++) {
            if ((this.messageList == null) || (i < 0) || (i >= this.messageList.size())) {
                return;
            }
            LetterChatInfo letterChatInfo = messageList.get(i);
            if (getItemViewType(messageList.size() - i - 1) == 516) {
                MessageTools.VoiceMsg voiceMsg = MessageTools.parseVoiceMsg(letterChatInfo.extra1);
                if ((voiceMsg != null) && (voiceMsg.status == 0)) {
                    toggleAudio(516, letterChatInfo, true);
                    return;
                }
            }
        }
    }

    public void unregisterDispatcher() {
        LetterDispatcher.getDefault().removeSender(dispatcherListener);
    }

    public void setAtMeInfos(List<GroupDetailBo.AtMeInfo> atMeInfos) {
        this.atMeInfos = atMeInfos;
    }

    public void setAutoScrollEnabled(boolean enabled) {
        this.autoScrollEnabled = enabled;
        if ((enabled) && (this.mRecyclerView != null)) {
            scrollToBottom();
        }
    }

    /**
     * Rebuilds the list to its empty form. For mType 1 with a non-special follow status the
     * leading entry is put back first, so it ends up at index 0, and the tail placeholder always
     * goes last. This branch reads userInfo, so it has to be set before clear is called on that
     * path.
     */
    public void clear() {
        if ((this.mType == 1) && (!AccountInfo.isSpecialCode(this.userInfo.followStatus))) {
            this.messageList.clear();
            insertLeadingInfo();
            addTailPlaceholder();
        } else {
            this.messageList.clear();
            addTailPlaceholder();
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a GiftV2 from a JSON string with fields id, gold, name, img, expAdd and diamondAdd.
     * Numeric fields are read as strings through optString and then parsed. If the JSON itself
     * cannot be parsed, the exception is printed and the empty bean created before the parse is
     * returned, so the result is not null on that path.
     */
    public final GiftV2 parseGiftInfo(String json) {
        GiftV2 showBean = null;
        try {
            showBean = new GiftV2();
            JSONObject jsonObject = new JSONObject(json);
            showBean = new GiftV2();
            showBean.setId(jsonObject.optString("id"));
            showBean.setGold(Integer.parseInt(jsonObject.optString("gold")));
            showBean.setName(jsonObject.optString("name"));
            showBean.setImg(jsonObject.optString("img"));
            showBean.setExpAdd(Double.parseDouble(jsonObject.optString("expAdd")));
            showBean.setDiamondAdd(Integer.parseInt(jsonObject.optString("diamondAdd")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return showBean;
    }

    @Override
    public int getItemCount() {
        return this.messageList.size();
    }

    /**
     * Turns the adapter position into a list index, then maps the entry to a layout code. A tail
     * placeholder (positionType 3) returns 3. mType 2 uses its own set of codes (770–773,
     * otherwise 512). positionType 0 gets codes in the 257–273 range and positionType 1 gets
     * 513–542, plus 768, 769 and 4. Any other positionType, such as 2 for the leading entry or 4
     * for the end tip, is returned unchanged. Example: with 5 entries, position 0 is index 4, the
     * placeholder, giving 3.
     */
    @Override
    public int getItemViewType(int position) {
        int index = this.messageList.size() - 1 - position;
        int chatInfoPosType = this.messageList.get(index).positionType;
        int chatInfoType = this.messageList.get(index).type;

        if (chatInfoPosType == 3) {
            return this.messageList.get(index).positionType;
        }
        if (this.mType == 2) {
            LetterChatInfo userData = this.messageList.get(index);
            if ((userData != null) && (userData.rectImageAndText != null) && (userData.rectImageAndText.type == 3)) {
                return 770;
            }
            if ((userData != null) && (userData.type == 10)) {
                return 771;
            }
            if ((userData != null) && (userData.type == 11)) {
                return 772;
            }
            if ((userData != null) && (userData.type == 12)) {
                return 773;
            }
            return 512;
        }
        if (chatInfoPosType == 0) {
            // Each row type often has two message type codes, a small one and one offset by
            // 1048576, and both are mapped to the same layout.
            if ((chatInfoType == 1) || (chatInfoType == 1048577)) {
                return 257;
            }
            if ((chatInfoType == 5) || (chatInfoType == 1048581) || (chatInfoType == 1048592) || (chatInfoType == 1048595)) {
                return 258;
            }
            if ((chatInfoType == 14) || (chatInfoType == 1048590) || (chatInfoType == 1048593)) {
                return 259;
            }
            if ((chatInfoType == 20) || (chatInfoType == 1048596)) {
                return 260;
            }
            if ((chatInfoType == 1048585) || (chatInfoType == 1048587) || (chatInfoType == 1048588) || (chatInfoType == 1048589) || (chatInfoType == 1048597)) {
                return 261;
            }
            if (chatInfoType == 1048578) {
                return 262;
            }
            if (chatInfoType == 24) {
                return 264;
            }
            if (chatInfoType == 26) {
                // Type 26 chooses its layout from the message sub-type parsed from extra:
                // sub-types 1 and 2 get a dedicated layout, and anything else falls back to the
                // plain text layout 257.
                int msgType = MessageTools.parseMsgType(this.messageList.get(index).extra);
                if ((msgType == 1) || (msgType == 2)) {
                    return 272;
                }
                return 257;
            }
            if (chatInfoType == 27) {
                return 266;
            }
            if (chatInfoType == 28) {
                return 273;
            }
            if (chatInfoType == 1048610) {
                return 267;
            }
            if (chatInfoType == 1048616) {
                return 268;
            }
            if (chatInfoType == 1048617) {
                return 269;
            }
            if (chatInfoType == 42) {
                return 270;
            }
            return 257;
        }
        if (chatInfoPosType == 1) {
            if ((chatInfoType == 1) || (chatInfoType == 1048577)) {
                return 513;
            }
            if ((chatInfoType == 5) || (chatInfoType == 1048581) || (chatInfoType == 1048592) || (chatInfoType == 1048595)) {
                return 514;
            }
            if ((chatInfoType == 14) || (chatInfoType == 1048590) || (chatInfoType == 1048593)) {
                return 515;
            }
            if ((chatInfoType == 20) || (chatInfoType == 1048596)) {
                return 516;
            }
            if ((chatInfoType == 1048584) || (chatInfoType == 1048586)) {
                return 768;
            }
            // The synthetic first-message entry from addFirstMessageIfNeeded has type 769 and
            // keeps that number as its view type.
            if (chatInfoType == 769) {
                return 769;
            }
            if ((chatInfoType == 1048585) || (chatInfoType == 1048587) || (chatInfoType == 1048588) || (chatInfoType == 1048589) || (chatInfoType == 1048597)) {
                return 517;
            }
            if (chatInfoType == 1048578) {
                // messages sent by the current account use the left-side layout
                if (AccountManager.getInstance().getCurrentUid().equals(this.messageList.get(index).sid)) {
                    return 262;
                }
                return 518;
            }
            if (chatInfoType == 18) {
                return 519;
            }
            if (chatInfoType == 21) {
                return 520;
            }
            if (chatInfoType == 24) {
                return 521;
            }
            if (chatInfoType == 26) {
                // Same sub-type split as the positionType 0 branch, with 528 for sub-types 1 and 2
                // and 513 otherwise.
                int msgType = MessageTools.parseMsgType(this.messageList.get(index).extra);
                if ((msgType == 1) || (msgType == 2)) {
                    return 528;
                }
                return 513;
            }
            if (chatInfoType == 27) {
                return 522;
            }
            if (chatInfoType == 28) {
                return 529;
            }
            if (chatInfoType == 1048608) {
                return 523;
            }
            if (chatInfoType == 1048609) {
                return 524;
            }
            if (chatInfoType == 1048610) {
                return 525;
            }
            if (chatInfoType == 1048611) {
                return 526;
            }
            if (chatInfoType == 36) {
                return 527;
            }
            if (chatInfoType == 1048613) {
                return 538;
            }
            if (chatInfoType == 1048614) {
                return 539;
            }
            if (chatInfoType == 1048616) {
                return 541;
            }
            if (chatInfoType == 1048617) {
                return 542;
            }
            if (chatInfoType == 39) {
                return 540;
            }
            if (chatInfoType == 43) {
                return 4;
            }
            return 513;
        }
        return this.messageList.get(index).positionType;
    }

    @Override
    public int getMsgType() {
        return this.mType;
    }

    @Override
    public String getUserId() {
        // Returns an empty string rather than null before setUserInfo supplies a user.
        if (this.userInfo != null) {
            return this.userInfo.userId;
        }
        return "";
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Adds a positionType 1, type 769 entry at index 0 when the launching intent sets
     * msg_chat_first. The context must be a LetterChatAct, or the cast throws.
     */
    public final void addFirstMessageIfNeeded() {
        boolean firstMsg = ((LetterChatAct) this.context).getIntent().getBooleanExtra("msg_chat_first", false);
        if (firstMsg) {
            LetterChatInfo chatInfo = new LetterChatInfo();
            chatInfo.positionType = 1;
            chatInfo.type = 769;
            messageList.add(0, chatInfo);
        }
    }

    /**
     * Puts a positionType 4 entry built from the peer's UserInfo just before the last element, the
     * tail placeholder. This needs a non-empty list, because with no entries size-1 is -1.
     */
    public void insertEndTip() {
        if (userInfo != null) {
            LetterChatInfo chatInfo = toChatInfo(userInfo);
            chatInfo.positionType = 4;
            chatInfo.sid = accountInfo.uid;
            messageList.add(messageList.size() - 1, chatInfo);
        }
    }

    /**
     * Adds the positionType 3 entry that marks the end of the list and maps to adapter position 0.
     */
    public final void addTailPlaceholder() {
        LetterChatInfo info = new LetterChatInfo();
        info.positionType = 3;
        messageList.addLast(info);
    }

    /**
     * Inserts the peer's info as a positionType 2 entry at index 0 unless the list already
     * contains an equal entry, so repeated calls from clear and setUserInfo do not stack
     * duplicates. Does nothing while userInfo is null.
     */
    public void insertLeadingInfo() {
        if (userInfo != null) {
            LetterChatInfo chatInfo = toChatInfo(userInfo);
            chatInfo.positionType = 2;
            chatInfo.sid = accountInfo.uid;
            if (!messageList.contains(chatInfo)) {
                messageList.add(0, chatInfo);
            }
        }
    }

    public final void fetchAccountState() {
        // Looks up the peer's profile asynchronously; AccountQueryCallback receives the result.
        // userInfo must already be set.
        AccountActionUtil.querySdkProfile(userInfo.userId, new AccountQueryCallback(this), null);
    }

    /**
     * Only for mType 1. List index 0 is the highest adapter position, so the removal is reported
     * at size-1, with size taken before removing. Example: 5 entries, index 0 removed, position 4
     * notified.
     */
    public void removeFirstMessage() {
        if (mType == 1) {
            int size = getItemCount();
            if (size >= 0) {
                messageList.remove(0);
                notifyItemRemoved(size - 1);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        LogUtils.d("dada", "onDetachedFromRecyclerView");
    }

    public final void reportAppInfo() {
        CommonsSDK.openAppStore(ApplicationDelegate.getApplication(), Env.getPackageName());
    }

    /**
     * Prefills a LetterChatInfo for this conversation, with rid set to the local user and sid and
     * gid both set to the peer's id.
     */
    public final LetterChatInfo createEmptyInfo() {
        LetterChatInfo info = new LetterChatInfo();
        info.rid = this.selfUid;
        info.gid = (info.sid = this.mUserId);
        info.content = null;
        return info;
    }

    /**
     * Walks backward from a list index to the nearest entry that is a real message, skipping
     * out-of-range indices, the leading and tail entries (positionType 2 or 3), and types 18 and
     * 36. Returns a negative value when nothing qualifies. Example: with [leading, msg, msg,
     * tail], index 3 is the tail and gives 2.
     */
    public final int findVisiblePosition(int position) {
        if (position < 0) {
            return position;
        }
        if (this.messageList.size() <= position) {
            return findVisiblePosition(position - 1);
        }
        LetterChatInfo info = this.messageList.get(position);
        if ((info.positionType == 2) || (info.positionType == 3)) {
            return findVisiblePosition(position - 1);
        }
        if ((info.type == 18) || (info.type == 36)) {
            return findVisiblePosition(position - 1);
        }
        return position;
    }

    /**
     * Resend state: the info to send again, the list index to drop and the adapter position to
     * notify; -1 means unset.
     */
    public LetterChatInfo pendingResendInfo;
    public int pendingRemoveIndex = -1;
    public int pendingNotifyIndex = -1;

    /**
     * Works only when all three pending fields are set. It removes the old entry, notifies the
     * view, sends the content again with the original localTime, and then resets the fields so
     * that a second call does nothing.
     */
    public void resendPendingMessage() {
        if (this.messageList == null) {
            return;
        }
        if (this.pendingResendInfo == null) {
            return;
        }
        if (this.pendingRemoveIndex == -1) {
            return;
        }
        if (this.pendingNotifyIndex == -1) {
            return;
        }
        this.messageList.remove(this.pendingRemoveIndex);
        notifyItemRemoved(this.pendingNotifyIndex);
        sendLetterMessage(this.pendingResendInfo.rid, this.pendingResendInfo.sid, this.pendingResendInfo.extra, this.pendingResendInfo.content, this.pendingResendInfo.localTime);
        this.pendingResendInfo = null;
        this.pendingRemoveIndex = -1;
        this.pendingNotifyIndex = -1;
    }

    public int getNewMessageCount() {
        return this.messageCount;
    }

    public final void notifyCallbackRefresh() {
        if (this.callBack != null) {
            this.callBack.onRefresh();
        }
    }

    /**
     * Switches the conversation's user id to the given user's. A leading entry is inserted for
     * userType 1 with a non-special follow status; otherwise a leading entry at index 0, if
     * present, is removed. A full refresh follows because either branch can shift every index.
     */
    public void setUserInfo(UserInfo info) {
        this.userInfo = info;

        if (this.userInfo != null) {
            this.mUserId = this.userInfo.userId;
        }

        if ((this.userInfo != null) && (this.userInfo.userType == 1) && (!AccountInfo.isSpecialCode(this.userInfo.followStatus))) {
            insertLeadingInfo();
        } else if ((this.messageList != null) && (this.messageList.size() > 0)) {
            LetterChatInfo data = this.messageList.get(0);
            if ((data != null) && (data.positionType == 2)) {
                this.messageList.remove(0);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Collects up to 10 outgoing entries (positionType 1) of text, image or types 14 and 1048590,
     * scanning from the newest end. Each match is inserted at the front, so the result keeps the
     * list's oldest-to-newest order.
     */
    public List<LetterChatInfo> getRecentMessages() {
        if ((this.messageList == null) || (this.messageList.isEmpty())) {
            return new ArrayList();
        }

        List<LetterChatInfo> localList = new ArrayList();
        int j = 0;
        for (int i = this.messageList.size() - 1; (i >= 0) && (j < 10); i--) {
            LetterChatInfo info = this.messageList.get(i);
            boolean pass = (info.type == 5) || (info.type == 1048581) || (info.type == 14) || (info.type == 1048590) || (info.type == 1) || (info.type == 1048577);
            if ((info.positionType == 1) && (pass)) {
                localList.add(0, info);
                j++;
            }
        }
        return localList;
    }

    public void setListPosition(int position) {
        this.listPosition = position;
    }

    public static abstract interface ILetterChatAdapterCallBack {
        public abstract void onGiftSelected(GiftV2 giftBean);

        public abstract void onFavorClicked(LetterChatInfo info);

        public abstract void onInfoLongPressed(LetterChatInfo info);

        public abstract void onInfoDeleted(LetterChatInfo info);

        public abstract void onAvatarClick(LetterChatInfo info);

        public abstract void onEditModeChanged(boolean open);

        public abstract void onRefresh();
    }

    public static abstract interface OnLetterContentClickListener {
        public abstract boolean onContentClick(View view, LetterChatInfo info);
    }

    /**
     * Fills the translation area from extra1. Holders without extraText or contentText are
     * skipped, and an empty extra1 clears the text and hides translateLayout.
     */
    public final void bindExtraText(LetterChatViewHolder holder, LetterChatInfo info) {
        if ((holder == null) || (holder.extraText == null) || (holder.contentText == null)) {
            return;
        }
        if ((info == null) || (TextUtils.isEmpty(info.extra1))) {
            holder.extraText.setText("");
            holder.translateLayout.setVisibility(View.GONE);
            return;
        }
        String translateStr = getTranslateText(holder, info, holder.contentText, holder.extraText);
        applyTextColors(holder, info);
        holder.translateLayout.setVisibility(View.VISIBLE);
        holder.extraText.setText(translateStr);
    }

    public HashSet<String> getGameIds() {
        return this.gameIdSet;
    }

    /**
     * Binds a game invite parsed from extra1. Any timer left on the recycled holder is cancelled
     * first so that an old countdown cannot update this row.
     */
    public final void bindGameInvite(final LetterChatViewHolder holder, final LetterChatInfo info) {
        MessageTools.GameInviteMsg gameInvite = MessageTools.parseGameInviteJson(info.extra1);
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // State 1 is a pending invite. Incoming rows (positionType 1) get a click handler and the
        // theme's selectable background.
        if (gameInvite.state == 1) {
            if (info.positionType == 1) {
                bindItemClick(holder.viewType, holder.layout_content, info, false);

                TypedValue typedValue = new TypedValue();
                this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                holder.layout_content.setBackgroundResource(typedValue.resourceId);
            }
            long timer = System.currentTimeMillis();
            long expire = gameInvite.expire;
            // An invite already past its expire time is switched to state 0, written back into
            // extra1 and saved through DataController with code 69. In this pass the row still
            // gets the pending-state views set below.
            if (expire < timer) {
                gameInvite.state = 0;
                info.extra1 = MessageTools.gameInviteToJson(gameInvite);
                DataController.getInstance().updateInfo(info, 69);
            } else {
                // Otherwise a countdown runs for the remaining milliseconds with one-second ticks.
                // The holder keeps the timer so that a later bind can cancel it.
                holder.timer = new GameInviteTimer(this, expire - timer, 1000L, info, gameInvite, holder).start();
            }
            holder.counterText.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.GONE);
            if (info.positionType == 0) {
                holder.gameStateText.setTextColor(this.context.getResources().getColor(R.color.topic_tab_text_color_normal));
                holder.gameStateText.setText(R.string.message_game_wait);
            } else {
                holder.gameStateText.setTextColor(this.context.getResources().getColor(R.color.white));
                holder.gameStateText.setText(R.string.message_game_accept);
            }
            // A selected invite shows the waiting-for-rival text in place of the normal wait or
            // accept label.
            if (isSelectedInfo(info)) {
                holder.gameStateText.setText(R.string.match_dlg_result_wait_rival);
            }
        } else if (gameInvite.state == 0) {
            if (holder.timer != null) {
                holder.timer.cancel();
            }
            // State 0 means invalid: only this invite's id is dropped from gameIdSet, the
            // countdown is hidden and the mask is shown.
            this.gameIdSet.remove(gameInvite.gameid);
            holder.counterText.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.VISIBLE);
            holder.gameStateText.setText(R.string.message_game_invalid);
        }else if (gameInvite.state == 2) {
            if (holder.timer != null) {
                holder.timer.cancel();
            }
            // State 2 means matched: every tracked game id is cleared, not just this invite's.
            this.gameIdSet.clear();
            holder.gameStateText.setText(R.string.message_game_matched);
            holder.maskView.setVisibility(View.VISIBLE);
            holder.counterText.setVisibility(View.GONE);
        }
    }

}
