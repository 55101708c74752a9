/*
 * Backs the letter chat RecyclerView. Every row lives in the LinkedList chatItems, oldest first,
 * with a footer row kept last, and the list is shown reversed: adapter position p binds
 * chatItems.get(size - 1 - p). getItemViewType maps each row's postionType and message type to a
 * view type. onCreateViewHolder inflates the layout for that type, and onBindViewHolder hands the
 * row to the matching bind helpers. Rows arrive through onSendMessage, onReceiveMessage,
 * setMessages/addHistoryMessages and addFirstGiftGuide. Send results come through the dispatcher
 * listener callback2 and the two onSendResult overloads; these find the row again with
 * LetterChatInfo.equals and rebind only a visible holder whose root tag still holds that row.
 * Shared fields such as audioState, the invite countdown sets, the gift-selection fields and
 * accountInfo link several of these paths, and callback results are posted to the main-thread
 * handler before they touch views.
 */
package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chatview.R;
import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.account.AccountInfo;
import com.app.util.LogUtils;
import app.letter.dispatch.AudioPlayer;
import app.letter.dispatch.LetterMsgCallback;
import app.letter.chat.MessageJsonUtil;
import app.letter.chat2.FlagCallback;
import app.letter.chat2.LetterChatController;
import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.live.config.UIUtils;
import app.net.callback.DensityUtil;
import app.account.union.UnionAgreeRequest;
import app.user.session.UserSession;
import gift.model.Gift;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import app.config.ThrowableHolder;
import app.family.data.FamilyActivity;
import app.letter.dispatch.ChatRules;
import app.family.FamilyEventLogger;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.view.ChatFollowButton;
import com.app.view.LowMemImageView;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.app.letter.data.BaseMessage;
import com.app.letter.view.ui.MoreRoundView;
import com.app.live.activity.VideoDataInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.BasicUserInfo;
import com.app.view.FrescoImageWarpper;
import com.app.view.ServerFrescoImage;
import app.letter.dispatch.ChatModelHolder;
import com.app.letter.util.LetterUtil;
import app.letter.dispatch.LetterDispatcher;
import app.letter.chat2.NotifyTextFormatter;
import app.data.MsgStoreListener;
import app.pelreto.PelreTo;
import app.live.config.ToastUtils;
import app.effect.EffectListManager;
import android.widget.LinearLayout;
import com.ralviria.recordlib.service.util.LogHelper;
import app.net.callback.ResultCallback;
import app.letter.dispatch.DateFormatUtils;
import shared.live.letter.im.chat.AnchorStatusListener;
import app.config.ImageSize;
import android.graphics.drawable.GradientDrawable;
import android.widget.ProgressBar;
import app.group.request.PushDataRequest;
import android.os.CountDownTimer;
import android.util.TypedValue;
import com.app.live.activity.BaseActivity;
import app.prefs.AppVersion;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import app.config.DurationFormatter;
import com.app.CalvaTraCommonFlavor;
import com.app.view.ServerImageUtils;
import org.json.JSONArray;
import android.location.Location;
import com.app.util.ChatUIUtil;
import app.location.LocationService;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder>
        implements LetterChatController.ChatView {

    /**
     * One shared instance, created lazily by toggleAudioPlay, describes the single voice row being
     * played. info is compared by reference in onBindViewHolder to decide which row draws as
     * playing. position bounds the scan in playNextUnread. isExpanded marks that the play started
     * on an unplayed received voice, so completion may chain to the next one.
     */
    public class AudioState {
        public LetterChatInfo info;
        public MessageJsonUtil.VoiceInfo audioMedia;
        /**
         * Holds the third argument of toggleAudioPlay. It is true when playNextUnread started the
         * play, and in that case position keeps the bound set by the last manual tap.
         */
        public boolean isSelected;
        public int position;
        public boolean isPlaying = false;
        public boolean isExpanded = false;
    }

    /**
     * Set through setLongClickListener. bindLongClick and bindClickHandlers return its result from
     * onLongClick, so the listener decides whether the press is consumed. With no listener they
     * return false and the press is not consumed.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, LetterChatInfo info);
    }

    /**
     * The chat screen's own hooks (LetterChatAct implements them; ChatActionListener reaches them).
     */
    public interface ILetterChatAdapterCallBack {
        void onAvatarClick(LetterChatInfo info);

        void onUserOutline(LetterChatInfo info);

        void onInfoLongPressed(LetterChatInfo info);

        void onInfoClicked(LetterChatInfo info);

        void refreshPendingPrime();

        void applyCanSpeak(boolean canSpeak);

        void onSendGift(com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2 gift);
    }

    public ILetterChatAdapterCallBack callBack;

    public void setCallBack(ILetterChatAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Held in the field listener, which setChatActionListener writes. Avatar taps, the
     * stranger-gift send button, follow clicks, play-state changes and resetCounters all go
     * through it. Each call site checks for null and does nothing when no listener is set.
     */
    public interface ChatActionListener {

        void onAvatarClick(LetterChatInfo info);

        void onResendClick(LetterChatInfo info);

        void onGiftClick(Gift gift);

        void onMessageClick(LetterChatInfo info);

        void onScrollToTop();

        void onPlayerAudioMsg(boolean state);

        void onAvatarLongClick(LetterChatInfo info);
    }

    /**
     * Set by setHeaderListener. The block phrase of the report/block tip calls onFinished(true) on
     * it, and nothing happens while it is null.
     */
    public FlagCallback callback;
    /**
     * selectedInfo, highlightPos (a chatItems index) and highlightPosition (an adapter position)
     * are written together when the send button of a view type 270 row is tapped.
     * removePendingItem reads and resets them together.
     */
    public LetterChatInfo selectedInfo;
    /**
     * The gift parsed by the most recent bind of a view type 270 row, or the one passed to
     * setPendingMessage. getUserAsset hands it to onGiftClick, so with several such rows a tap
     * passes whichever gift was bound last.
     */
    public Gift giftData;
    public ChatActionListener listener;
    public int displayMode;
    public OnItemLongClickListener longClickListener;
    public boolean isAnyExpanded;
    /**
     * Holds the conversation's target user, not the signed-in account (that one is selfAccount).
     * getTargetId returns its userId, callback2 compares incoming rids with it, and setUserInfo
     * points it at the same object as userInfo and chatUser.
     */
    public UserInfo selfUser;
    /**
     * The signed-in account from UserSession, set once in the constructor. Own-side rows draw its
     * face and wornBadge, and addHeaderItem and insertTipBeforeLast take its uid as sid.
     */
    public AccountInfo selfAccount;
    /**
     * Null until the first toggleAudioPlay. That is also the only place audioListener is handed to
     * AudioPlayer, so the listener's callbacks run after it has been set.
     */
    public AudioState audioState;
    /**
     * Cache of sender UserInfo keyed by sid. setUserInfoMap sets it, and markRead fills or
     * refreshes it, creating the map when it is null. bindBubbleStyle and view types 262, 516 and
     * 518 call get on it directly, so it must exist before those rows bind.
     */
    public Map<String, UserInfo> userInfoMap;
    /**
     * Set by setAtMeList. Only element 0 is used, by handleAtMeVisibility, and refreshAfterLoad
     * checks that the list is non-empty before that call.
     */
    public List<GroupDetailBo.AtMeInfo> atMeList;
    /**
     * Overwritten with the rank_day value of the extra JSON each time a view type 539 row binds,
     * and read back when such a row is clicked. All 539 rows share this one field, so a click uses
     * the value of the row bound last.
     */
    public String targetId;
    public String secondaryId;
    /**
     * Backing list, oldest row first. The footer (postionType 3) added by the constructor and by
     * clear() stays last, and addMessage, insertTipBeforeLast and addFirstGiftGuide insert at
     * size() - 1 in front of it. For that reason the list must not be empty when they run. List
     * index i is shown at adapter position size - 1 - i.
     */
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    /**
     * Incremented when the PushDataRequest overload of onSendResult reports 262. It is read
     * through getUnreadCount and zeroed by resetUnreadCount.
     */
    public int unreadCount = 0;
    /**
     * Selects how scrollToBottom scrolls: false waits for the next layout pass, true scrolls at
     * once through scrollToLatestNow.
     */
    public boolean hasMore = false;
    /**
     * callback2 fills it with converted messages for this target together with their flag. When
     * setMessages runs with internal true it copies that flag onto the matching history row, and
     * it clears the list after every non-null call.
     */
    public List<LetterChatInfo> pendingList = new ArrayList<>();
    /**
     * Starts true only when the signed-in account's blockState is 1, and setVisible overwrites it
     * afterwards.
     */
    public boolean isLoadingMore = false;
    /**
     * Time of the last accepted tap on a view type 522 or 529 row. bindClickHandlers ignores taps
     * on either kind that come within 1000 ms of it.
     */
    public long lastMsgTime = 0L;
    /**
     * Game ids that updateCountdownView drops: one id when its invite turns invalid, and all of
     * them when an invite is matched. getUserIdSet exposes the set and clearPendingIds empties it.
     */
    public HashSet<String> countdownIds = new HashSet<>();
    /**
     * While true, countdown ticks on own invites cancel their timer and do not record the game id
     * in gameIds.
     */
    public boolean isFirstLoad = false;
    /**
     * The invite that isCurrentInfo compares by hashCode. A match shows the wait-for-rival text in
     * updateCountdownView and lets clearSelfCountdown reset that invite even when it is not an own
     * row. clearCurrentInfo sets it back to null.
     */
    public LetterChatInfo pendingInfo = null;
    /**
     * addFirstGiftGuide inserts a row only while this is true, and it sets the flag back to false
     * after its single insert.
     */
    public boolean giftGuideEnabled = false;
    public int highlightPosition = -1;
    public int highlightPos = -1;
    /**
     * Makes bindPhoneTip send the 140101 report once per adapter instance, however often the tip
     * row is rebound.
     */
    public boolean hasReportedBind = false;

    /**
     * Shared click handler for the system cards. Each card's root view carries its LetterChatInfo
     * as tag, and info.type selects the branch. Types 5 and 39 follow imageTextMsg's skip info, 6
     * follows rectImageAndText's and 7 follows roundImageAndText's, each reported with position 1
     * and the row's server time. For types 3 and 4 only the type matters.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof LetterChatInfo) {
                    LetterChatInfo info = (LetterChatInfo) tag;
                    switch (info.type) {
                        case 3:
                            AppState.getActions().openLevelAct(LetterChatAdapter.this.context);
                            break;
                        case 4:
                            AppState.getActions().launchH5Activity((Activity) LetterChatAdapter.this.context, "", false);
                            break;
                        case 5:
                        case 39:
                            LetterChatAdapter.this.onSkipClicked(info, info.imageTextMsg.skipInfo, 1, info.severTime);
                            break;
                        case 6:
                            LetterChatAdapter.this
                                .onSkipClicked(info, info.rectImageAndText.skipInfo,
                                               1, info.severTime);
                            break;
                        case 7:
                            LetterChatAdapter.this.onSkipClicked(info,
                                                                 info.roundImageAndText.skipInfo, 1, info.severTime);
                            break;
                        case 13:
                            List<LetterChatInfo.TextLinkInfo> textLinkInfos = info.textLinkInfos;
                            // Only the first text link is considered, and only when its type
                            // equals the code returned for 102.
                            if (textLinkInfos != null && !textLinkInfos.isEmpty() && info.textLinkInfos.get(0).type == AppState.getActions().getGotoStaticUtilCode(102)) {
                                AppState.getActions().startMyFansTagActivity(LetterChatAdapter.this.context);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Registered with LetterDispatcher by unregisterRecordListener in the constructor and removed
     * by unregisterCallback. The first two handlers keep only messages whose rid equals
     * selfUser.userId and read selfUser without a check, so setUserInfo must run before any such
     * message arrives.
     */
    public LetterMsgCallback callback2 = new LetterMsgCallback() {
        @Override
        public void handleLetterMsg(LetterMsg letterMsg, int flag) {
            if (letterMsg.rid.equals(selfUser.userId)) {
                LetterChatInfo info = LetterChatMessageHandler.convertMsgToLetterInfo(letterMsg);
                info.sendMsgStatus = flag;
                List<LetterChatInfo> list = LetterChatAdapter.this.pendingList;
                if (list != null) {
                    list.add(info);
                }
            }
        }

        @Override
        public void handleGroupMsg(GroupMsg groupMsg, int flag) {
            if (groupMsg.rid.equals(selfUser.userId)) {
                LetterChatInfo info = LetterChatMessageHandler.convertMsgToLetterInfo(groupMsg);
                info.sendMsgStatus = flag;
                List<LetterChatInfo> list = LetterChatAdapter.this.pendingList;
                if (list != null) {
                    list.add(info);
                }
            }
        }

        @Override
        public void handleBaseMsg(BaseMsg baseMsg, int chatType, int flag) {
            String msg = "" + flag;
            // Forwards as onSendResult(0, msg, flag). With state 0 nothing is counted, and the
            // posted handler calls handleSysMessage(msg, flag); when flag is -1 it calls
            // handleSysMessage(msg, 0) instead.
            if (selfUser != null && selfUser.userId.equals(baseMsg.rid)) {
                LetterChatAdapter.this.onSendResult(0, baseMsg, flag);
            }
        }
    };

    /**
     * Rows kept one per server time by addUniqueMessage. They come from onReceiveMessage and, in
     * chatType 2, from every row that binds. getDisplayList returns this same list, not a copy.
     */
    public List<LetterChatInfo> displayList = new ArrayList<>();

    /**
     * The playing flag is cleared only when the callback's path belongs to the current audioState,
     * so a late stop or error from an earlier clip does not reset a newer one. Every callback
     * still reports the play state to the action listener.
     */
    public AudioPlayer.PlayerListener audioListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onPlayStopped(String stopId, MediaPlayer mediaPlayer) {
            // The stop callback matches the path by suffix, while the error and completion
            // callbacks require an exact match.
            if (stopId != null && stopId.endsWith(audioState.audioMedia.path)) {
                audioState.isPlaying = false;
                notifyDataSetChanged();
            }
            dispatchPlayerAudioMsg(false);
        }

        @Override
        public void onPlayError(String path, MediaPlayer mediaPlayer, int what, int extra) {
            if (path != null && path.equals(audioState.audioMedia.path)) {
                audioState.isPlaying = false;
                notifyDataSetChanged();
            }
            dispatchPlayerAudioMsg(false);
        }

        @Override
        public void onPlayCompleted(String path, MediaPlayer mediaPlayer) {
            if (path != null && path.equals(audioState.audioMedia.path)) {
                audioState.isPlaying = false;
                notifyDataSetChanged();
                // Chaining happens only after a completion, not after a stop or an error, and only
                // when toggleAudioPlay flagged that play as isExpanded.
                if (audioState.isExpanded) {
                    playNextUnread();
                }
            }
            dispatchPlayerAudioMsg(false);
        }

        @Override
        public void onPlayStarted(String path, MediaPlayer mediaPlayer) {
            dispatchPlayerAudioMsg(true);
        }
    };

    public boolean editable = false;
    public int selectedPosition = -1;
    /**
     * Default colors used by applyTextStyle when the server style leaves the text, fill or border
     * color empty. acceptTextColor, acceptBgColor and accentColor come from the theme color
     * resource. bubbleStyle is the refuse button's default fill and bubbleColor the default fill
     * of both hints.
     */
    public int acceptTextColor = UIUtils.getAppContext()
        .getResources()
        .getColor(R.color.color_theme1_ff);
    public int disabledTextColor = -5526613;
    public int acceptHintColor = -5526613;
    public int acceptBgColor = UIUtils.getAppContext()
        .getResources()
        .getColor(R.color.color_theme1_ff);
    public int bubbleStyle = -1;
    public int accentColor = UIUtils.getAppContext()
        .getResources()
        .getColor(R.color.color_theme1_ff);
    public int bubbleColor = -2039584;
    /**
     * Non-null while a union invite reply is in flight. sendInviteReply refuses a second reply
     * until the field is cleared; setPendingRequest is the accessor that writes it.
     */
    public UnionAgreeRequest agreeRequest = null;
    public Context context;
    /**
     * Shared by three paths. The constructor sets it to the own account, queryAnchorInfo replaces
     * it with the anchor's account through setAnchorAccount, and bindUserProfile switches it
     * between selfAccount and a card it builds from the target user. A maintainer changing one
     * path must keep the other two in mind.
     */
    public AccountInfo accountInfo;
    /**
     * The own uid from the constructor, or from setSessionId. handleSysMessage, handleMessage and
     * onSendFailed use it as the sid of the probe row that locates an own message with indexOf.
     */
    public String sessionId;
    /**
     * The target id passed to the constructor and replaced by setUserInfo. It feeds
     * getNeedShowTime, the letter level in the skip report and the sid of createSelfInfo.
     */
    public String currentUserId;
    public int chatType;
    public LetterChatController messageManager;
    public RecyclerView recyclerView;
    /**
     * Main-thread handler. Send results and query callbacks are posted here before they change
     * views.
     */
    public Handler handler;
    public int transTextColor;

    /**
     * The order of the calls matters. addFirstMessageHint puts the optional first-chat hint at
     * index 0 before appendFooterTip adds the footer at the end, and unregisterRecordListener then
     * registers callback2 with the dispatcher. context must be a LetterChatAct, because
     * addFirstMessageHint casts it to read the launching Intent.
     */
    public LetterChatAdapter(Context context, int chatType, String userId,
                             LetterChatController messageManager,
                             RecyclerView recyclerView) {
        // allocated and dropped right away
        new SparseArray<>();
        this.context = context;
        AccountInfo info = UserSession.getInstance().getCurrentAccount();
        this.accountInfo = info;
        this.selfAccount = info; // the own account; accountInfo is reused by the profile card
        this.sessionId = info.uid;
        this.isLoadingMore = info.blockState == 1;
        this.currentUserId = userId;
        this.chatType = chatType;
        this.messageManager = messageManager;
        this.recyclerView = recyclerView;
        this.handler = MainThreadExecutor.getHandler();
        addFirstMessageHint();
        appendFooterTip();
        unregisterRecordListener();
        this.transTextColor = context.getResources().getColor(
                R.color.chat_msg_trans_text_color);
    }

    /**
     * Copies the identity fields of a UserInfo into a new row and returns null for null input.
     * insertTipBeforeLast and addHeaderItem therefore check the user before they call it.
     */
    public static LetterChatInfo toChatInfo(UserInfo userInfo) {
        LetterChatInfo info = null;
        if (userInfo != null) {
            info = new LetterChatInfo();
            info.rid = userInfo.userId;
            info.uname = userInfo.userNickName;
            info.face = userInfo.icon;
            info.level = userInfo.level;
            info.verify = userInfo.verifyType;
            info.followType = userInfo.followType;
        }
        return info;
    }

    /**
     * Inclusive range check between two codes that are looked up on every call. onSkipClicked
     * checks for an app update only when a skip type falls outside this range.
     */
    public static boolean isWithinBannerRange(int code) {
        return code >= AppState.getActions().getBannerItemData(1)
                && code <= AppState.getActions().getGotoStaticUtilCode(110);
    }

    /**
     * Returns 2 when no target user has been set. The bonus card click passes this value on.
     */
    public final int getUserType() {
        UserInfo user = this.selfUser;
        if (user != null) {
            return user.userType;
        }
        return 2;
    }

    /**
     * With hasMore false the jump waits for the next global layout pass, so freshly notified rows
     * are laid out before the scroll to position 0, the footer end. The listener removes itself
     * after its first run so it does not fire on later layouts. With hasMore true
     * scrollToLatestNow scrolls at once.
     */
    public void scrollToBottom() {
        if (!this.hasMore) {
            getItemCount();
            this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        LetterChatAdapter.this
                                .recyclerView.scrollToPosition(0);
                        LetterChatAdapter.this
                                .recyclerView
                                .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        }
        else {
            this.scrollToLatestNow();
        }
    }

    public List<LetterChatInfo> getDisplayList() {
        return this.displayList;
    }

    /**
     * scrollToPositionWithOffset(0, 0) puts adapter position 0, which binds the last chatItems
     * element, flush with the list edge. Nothing happens when there is no RecyclerView or no
     * LinearLayoutManager.
     */
    public void scrollToLatestNow() {
        RecyclerView view = this.recyclerView;
        if (view != null) {
            LinearLayoutManager linearManager = (LinearLayoutManager) view
                .getLayoutManager();
            LogUtils.d("LetterChatAdapter",
                       "count = " + this.recyclerView.getChildCount());
            if (linearManager != null) {
                getItemCount();
                DensityUtil.refresh();
                linearManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Writes the six keys that parseGift reads back: id, gold, name, img, expAdd and diamondAdd.
     * addFirstGiftGuide stores the result as the extra of its type 42 row, and binding that row as
     * view type 270 parses it again. A JSONException keeps the keys written before it.
     */
    public final String buildGiftContent(Gift gift) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", gift.getId());
            obj.put("gold", gift.getGoldString());
            obj.put("name", gift.getName());
            obj.put("img", gift.getImg());
            obj.put("expAdd", gift.getExpAdd());
            obj.put("diamondAdd", gift.getDiamondAdd());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public void setAtMeList(List<GroupDetailBo.AtMeInfo> atMeList) {
        this.atMeList = atMeList;
    }

    /**
     * Only one reply may be in flight. While agreeRequest is set, a further accept or refuse tap
     * returns without sending anything. The request carries a ChatResultCallback built from this
     * adapter, the row and the choice.
     */
    public final void sendInviteReply(String uid, boolean agree, LetterChatInfo info) {
        if (this.agreeRequest != null) {
            String msg = "Last invitation not finished: uid=" + uid + ", agree=" + agree;
            return;
        }
        UnionAgreeRequest request = this.agreeRequest = new UnionAgreeRequest(uid, agree, new ChatResultCallback(this, info, agree));
        HttpManager.getInstance().send(request);
    }

    public void setHeaderListener(FlagCallback callback) {
        this.callback = callback;
    }

    // Hides the @-me banner when the message is on screen, or scrolls to it / reloads when asked to jump.
    public final void handleAtMeVisibility(boolean isFirstLoad, boolean scrollToBottom) {
        // Only element 0 is read. refreshAfterLoad has already checked that the list is non-empty.
        GroupDetailBo.AtMeInfo atMeInfo = this.atMeList.get(0);
        LinearLayoutManager linearManager = (LinearLayoutManager) this.recyclerView
            .getLayoutManager();
        if (linearManager != null) {
            int adapterPosition;
            int i;
            LetterChatInfo info;
            int total = this.getItemCount();
            // Without a jump request only the visible rows are checked, converting each visible
            // position i to list index total - 1 - i. For example, with 40 rows position 3 reads
            // index 36. A match hides the banner and ends the method.
            if (!scrollToBottom) {
                int first = linearManager.findFirstVisibleItemPosition();
                adapterPosition = linearManager.findLastVisibleItemPosition();
                for (i = first; i <= adapterPosition; ++i) {
                    int index = total - 1 - i;
                    if (index < this.chatItems.size()) {
                        info = this.chatItems.get(index);
                        if (info.severTime == atMeInfo.timestamp
                            && info.sid.equals(atMeInfo.uid)) {
                            ((LetterChatAct) this.context).atMeLayout
                                .setVisibility(View.GONE);
                            return;
                        }
                    }
                }
                // The banner is shown, and its avatar loaded, only on the first load when the @-me
                // row is not on screen. Later passes that do not find it leave the banner as it
                // is.
                if (isFirstLoad) {
                    ((LetterChatAct) this.context).atMeLayout
                        .setVisibility(View.VISIBLE);
                    this.loadAtMeAvatar(atMeInfo);
                }
            } else if (this.chatItems != null) {
                // On a jump request the whole loaded list is searched. When the message is not
                // loaded yet, the screen starts its refresh spinner and loads older messages
                // instead; the next page goes through addHistoryMessages and comes back here.
                Iterator<LetterChatInfo> itr = this.chatItems.iterator();
                while (true) {
                    if (!itr.hasNext()) {
                        ((LetterChatAct) this.context).refreshLayout.setRefreshing(true);
                        ((LetterChatAct) this.context).refreshMessages();
                        return;
                    }
                    info = itr.next();
                    if (info.severTime == atMeInfo.timestamp
                        && info.sid.equals(atMeInfo.uid)) {
                        ((LetterChatAct) this.context).atMeLayout
                            .setVisibility(View.GONE);
                        adapterPosition = this.chatItems
                            .indexOf(info);
                        // Converts the list index to an adapter position: with 50 rows and the
                        // message at index 10 the scroll target is 39.
                        if (total >= adapterPosition + 1) {
                            this.recyclerView
                                .scrollToPosition(total
                                                  - 1 - adapterPosition);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Bonus card of view types 267 and 525. The click passes the row's face and uname, the target
     * id, the own uid and the user type from getUserType. context must be an Activity.
     */
    public final void bindBonusClick(LetterChatViewHolder holder, LetterChatInfo info) {
        holder.bonusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bonus id is parsed from extra when clicked, not when bound.
                String bonusId = MessageJsonUtil.parseRedPacketId(info.extra);
                AppState.AppActions actions = AppState.getActions();
                Activity activity = (Activity) LetterChatAdapter.this.context;
                actions.setBonusClickListener(activity, bonusId, info.face, info.uname, LetterChatAdapter.this.getTargetId(),
                        LetterChatAdapter.this.sessionId, LetterChatAdapter.this.getUserType());
            }
        });
    }

    /**
     * With delay true the check runs immediately. With delay false it waits for the next global
     * layout so that visible positions reflect rows just added, and the listener removes itself
     * after one run. addHistoryMessages calls it with delay false.
     */
    public void refreshAfterLoad(boolean isFirstLoad, boolean scrollToBottom,
                                     boolean delay) {
        // Nothing is done unless userType is 4 (a group) and there is at least one @-me entry, so
        // handleAtMeVisibility can read element 0 safely.
        if (this.selfUser == null
            || this.selfUser.userType != 4
            || this.atMeList == null
            || this.atMeList.size() <= 0) return;
        if (delay) {
            this.handleAtMeVisibility(isFirstLoad, scrollToBottom);
        }
        else {
            this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        LetterChatAdapter.this
                            .handleAtMeVisibility(isFirstLoad, scrollToBottom);
                        LetterChatAdapter.this
                            .recyclerView
                            .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        }
    }

    /**
     * Shows the skip info's own text, or the default detail string when the skip info or its text
     * is missing. A null view is ignored.
     */
    public final void setSkipDetailText(TextView view, LetterChatInfo.SysSkipInfo skipInfo) {
        if (view == null) {
            return;
        }
        if (skipInfo != null && !TextUtils.isEmpty(skipInfo.text)) {
            view.setText(skipInfo.text);
        } else {
            view.setText(this.context.getString(R.string.letter_sys_skip_detail));
        }
    }

    /** Type 271 (own match-maker invite): its only bound view, the head icon, shows the sender. */
    public final void bindSystemTip(LetterChatViewHolder holder, LetterChatInfo info) {
        holder.headIcon.displayImage(info.face, R.drawable.default_icon);
    }

    /**
     * Turns the key phrase inside the full bind-phone string into a themed, underlined link that
     * reports 140102 and opens phone binding. If the key phrase is missing from the full string
     * the method returns before setting any text, so every translation must contain it verbatim.
     * For example, full text "Bind your phone now" with key "Bind" spans characters 0 to 4. The
     * show report is sent only once per adapter.
     */
    public final void bindPhoneTip(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null && holder.letterChatTip != null && info != null) {
            if (!this.hasReportedBind) {
                this.hasReportedBind = true;
                AppState.getActions().postLmFunction(140101);
            }
            // The ClickableSpan receives taps only when the TextView has LinkMovementMethod.
            holder.letterChatTip.setMovementMethod(LinkMovementMethod.getInstance());
            String fullText = this.context.getResources().getString(R.string.letter_chat_bind_phone_all);
            String keyText = this.context.getResources().getString(R.string.letter_chat_bind_phone_key);
            int indexOf = fullText.indexOf(keyText);
            if (indexOf == -1) {
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
            builder.setSpan(new ForegroundColorSpan(AppState.getAppContext().getResources().getColor(R.color.color_theme1_ff)),
                    indexOf, keyText.length() + indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    AppState.getActions().postLmFunction(140102);
                    AppState.getActions().startBindPhone(LetterChatAdapter.this.context);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(UIUtils.getAppContext().getResources().getColor(R.color.color_theme1_ff));
                    paint.setUnderlineText(true);
                }
            }, indexOf, keyText.length() + indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.letterChatTip.setText(builder);
        }
    }
    public ChatActionListener chatActionListener;
    public int listMode;
    public boolean multiSelect;
    public UserInfo chatUser;
    public LinkedList<LetterChatInfo> messages = new LinkedList<>();
    public boolean loadingMore;
    public List<LetterChatInfo> selectedMessages;
    public long lastReadTime;
    public boolean historyLoaded;
    public boolean hasPendingGift;
    public int pageIndex;
    public boolean audioPlaying;
    public boolean showNickname;
    public int maxWidth;
    public int minWidth;
    public String chatId;
    public String chatName;
    public LetterChatController chatController;

    /**
     * Ended-activity card of view type 772, filled from the rank JSON in extra1. The name lines
     * show the signed-in account's nickname. The background comes from the activity image, or from
     * a default drawable when loading fails. A show report (41, 1) is sent on every bind and a
     * click report (41, 2) on each tap. When extra1 does not parse, only the two name lines are
     * set.
     */
    public final void bindFamilyActivityEnd(final LetterChatViewHolder holder, final LetterChatInfo info) {
        holder.familyEndName.setText("@" + UserSession.getInstance().getCurrentAccount().nickname);
        holder.activityName.setText(UserSession.getInstance().getCurrentAccount().nickname);
        final FamilyActivity activity = FamilyActivity.fromRankJson(info.extra1);
        if (activity != null) {
            holder.actEndPosImage.displayImage(activity.numberIconUrl, 0);
            holder.activityNumber.setText(FamilyActivity.getEndedText(activity.rank));
            holder.title.setText(R.string.family_activity_end);
            holder.contentText.setText(activity.title);
            CommonsSDK.loadImage(activity.imageUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.actBackLayout.setBackground(new BitmapDrawable(AppState.getAppContext().getResources(), loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwableHolder) {
                    holder.actBackLayout.setBackgroundResource(R.drawable.bg_familyact_default2);
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = AppState.getActions().getFamilyActWinnerUrl(activity.groupId, activity.activityId);
                    AppState.getActions().launchH5ActivitySingleBack(LetterChatAdapter.getContext(LetterChatAdapter.this), url, true);
                    LetterChatAdapter.this.reportMessageAction(41, 2, 0);
                }
            });
            reportMessageAction(41, 1, 0);
        }
    }

    /**
     * Loads the same url into the avatar and its blurred background. The name is always set, to an
     * empty string when uname is empty, so a recycled row never keeps the previous name.
     */
    public final void bindAvatarName(LetterChatViewHolder letterChatViewHolder, LetterChatInfo letterChatInfo, String url) {
        if (letterChatViewHolder == null || letterChatInfo == null) return;

        letterChatViewHolder.anchorAvatar.displayImage(url, R.drawable.default_round_img);
        letterChatViewHolder.anchorAvatarBg.displayImage(url, 0);

        String nameStr = "";
        if (!TextUtils.isEmpty(letterChatInfo.uname)) {
            nameStr = letterChatInfo.uname;
        }
        letterChatViewHolder.anchorName.setText(nameStr);
    }

    /**
     * Activity-detail card of view types 269 and 542, filled from extra1: four date and time
     * fields, three head images, the content label and the background with its default fallback.
     * Each bind logs a (14, 1) event for chatUser, and a tap opens the detail page for chatUser's
     * id with a (14, 2) event. chatUser must be set by setUserInfo before these rows bind.
     */
    public final void bindFamilyActivityDetail(final LetterChatViewHolder holder, final LetterChatInfo info) {
        final FamilyActivity activity = FamilyActivity.fromJson(info.extra1);
        if (activity != null) {
            holder.title.setText(activity.title);
            holder.activityTime1.setText(activity.startDate);
            holder.activityTime2.setText(activity.startTime);
            holder.activityTime3.setText(activity.endDate);
            holder.activityTime4.setText(activity.endTime);
            LowMemImageView view = holder.userActAvatar1;
            String headImage1 = activity.headImage1;
            int defaultIcon = R.drawable.default_icon;
            view.displayImage(headImage1, defaultIcon);
            holder.userActAvatar2.displayImage(activity.headImage2, defaultIcon);
            holder.userActAvatar3.displayImage(activity.headImage3, defaultIcon);
            holder.contentText.setText(R.string.family_activity);

            CommonsSDK.loadImage(activity.imageUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view1, Bitmap loadedImage) {
                    holder.actBackLayout.setBackground(new BitmapDrawable(AppState.getAppContext().getResources(), loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view1, ThrowableHolder throwableHolder) {
                    holder.actBackLayout.setBackgroundResource(R.drawable.bg_familyact_default2);
                }
            });

            FamilyEventLogger.logChat(chatUser.userId, UserSession.getInstance().getUserId(), chatUser.role, 14, 1, 0, 0);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = AppState.getActions().getFamilyActDetailUrl(getChatUser(LetterChatAdapter.this).userId, activity.activityId);
                    AppState.getActions().launchH5ActivitySingleBack(LetterChatAdapter.getContext(LetterChatAdapter.this), url, true);
                    FamilyEventLogger.logChat(getChatUser(LetterChatAdapter.this).userId, UserSession.getInstance().getUserId(),
                            getChatUser(LetterChatAdapter.this).role, 14, 2, 0, 0);
                }
            });
        }
    }

    /**
     * Sets the button label from the share type. The two live types also set liveShareFlag to 1 on
     * the LetterChatAct, so context must be that activity. Other types leave the label the
     * recycled view already had.
     */
    public final void bindShareButtonText(final LetterChatViewHolder holder, final LetterChatInfo info, MessageJsonUtil.VideoInfo2 videoInfo) {
        if (holder == null || info == null) {
            return;
        }

        switch (info.type) {
            case 1048585:
            case 1048589:
                holder.watchLiveButton.setText(AppState.getApplication().getText(R.string.live_share_chat_online_btn));
                ((LetterChatAct) context).liveShareFlag = 1;
                break;

            case 1048587:
            case 1048588:
                holder.watchLiveButton.setText(AppState.getApplication().getText(R.string.live_share_chat_replay_btn));
                break;

            case 1048597:
                holder.watchLiveButton.setText(AppState.getApplication().getText(R.string.live_share_chat_replay_btn));
                break;

            case 1048624:
                holder.watchLiveButton.setText(AppState.getApplication().getText(R.string.live_share_chat_feed_btn));
                break;
        }
    }

    /**
     * Activity card of view types 268, 541 and 771. When chatUser.userType is 2 it shows "@" plus
     * the group name, hides the nick and opens the page by groupId with a (13, 2) log. Otherwise
     * the nick is visible, the page uses chatUser's userId and the tap reports action (40, 2).
     * Nothing is changed when extra1 does not parse.
     */
    public final void bindFamilyActivityWithBadge(final LetterChatViewHolder holder, final LetterChatInfo info) {
        final FamilyActivity activity = FamilyActivity.fromJson(info.extra1);
        if (activity != null) {
            holder.title.setText(activity.title);
            holder.activityTime1.setText(activity.startDate);
            holder.activityTime2.setText(activity.startTime);
            holder.activityTime3.setText(activity.endDate);
            holder.activityTime4.setText(activity.endTime);
            holder.contentText.setText(R.string.family_activity);

            if (holder.atUserText != null && chatUser.userType == 2) {
                holder.atUserText.setVisibility(View.VISIBLE);
                holder.atUserText.setText("@" + activity.groupName);
            }
            if (holder.nick != null) {
                if (chatUser.userType == 2) {
                    holder.nick.setVisibility(View.GONE);
                } else {
                    holder.nick.setVisibility(View.VISIBLE);
                }
            }

            CommonsSDK.loadImage(activity.imageUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.actBackLayout.setBackground(new BitmapDrawable(AppState.getAppContext().getResources(), loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwableHolder) {
                    holder.actBackLayout.setBackgroundResource(R.drawable.bg_familyact_default2);
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = AppState.getActions().getFamilyActDetailUrl(getChatUser(LetterChatAdapter.this).userType == 2 ? activity.groupId
                            : getChatUser(LetterChatAdapter.this).userId, activity.activityId);
                    AppState.getActions().launchH5ActivitySingleBack(LetterChatAdapter.getContext(LetterChatAdapter.this), url, true);
                    if (getChatUser(LetterChatAdapter.this).userType == 2) {
                        FamilyEventLogger.logChat(getChatUser(LetterChatAdapter.this).userId, UserSession.getInstance().getUserId(),
                                getChatUser(LetterChatAdapter.this).role, 13, 2, 0, 0);
                    } else {
                        LetterChatAdapter.this.reportMessageAction(40, 2, 0);
                    }
                }
            });
        }
    }

    /**
     * Sets the fixed translation-off tip. LinkMovementMethod lets any link spans that the string
     * resource contains take taps.
     */
    public final void bindTransSwitchTip(final LetterChatViewHolder holder, LetterChatInfo letterChatInfo) {
        if (holder == null || holder.transOffTip == null || letterChatInfo == null) return;

        holder.transOffTip.setMovementMethod(LinkMovementMethod.getInstance());
        holder.transOffTip.setText(R.string.letter_trans_switch_off_tip_new);
    }

    /**
     * A null gift leaves both hasPendingGift and giftData unchanged.
     */
    public void setPendingMessage(Gift gift) {
        if (gift != null) {
            this.hasPendingGift = true;
            this.giftData = gift;
        }
    }

    /**
     * The initial state comes from the row's followType through AccountInfo.isRoomModeA and is
     * also stored as the button's tag. A tap while logged out opens login instead. When logged in,
     * the button is disabled and onFollowClicked flips followType and sends the request. The
     * button's own status-change callback sends reportFollowAll(1, 11, ...).
     */
    public final void bindFollowButton(final ChatFollowButton button, final LetterChatInfo info) {
        if (button == null || info == null) return;

        ChatFollowButton.FollowStatus status;
        if (AccountInfo.isRoomModeA(info.followType)) {
            status = ChatFollowButton.FollowStatus.FOLLOWING;
        } else {
            status = ChatFollowButton.FollowStatus.NOT_FOLLOW;
        }
        button.setTag(status);

        button.setPageType(ChatFollowButton.PageType.LETTER_CHAT);
        button.setFollowStatus(status);

        button.setOnFollowButtonListener(new ChatFollowButton.FollowButtonListener() {
            @Override
            public void onFollowStatusChanged(ChatFollowButton.FollowStatus newStatus) {
                if (info != null) {
                    AppState.getActions().reportFollowAll(1, 11, info.rid, UserSession.getInstance().getUserId());
                }
            }

            @Override
            public void onFollowActionClicked() {
                boolean loged = UserSession.getInstance().isLoggedIn();
                if (!loged) {
                    AppState.getActions().startLogin();
                } else {
                    button.setEnabled(false);
                    LetterChatAdapter.followUser(LetterChatAdapter.this, button, info);
                }
            }

            @Override
            public void onWelviLioClicked() {
            }
        });
    }

    public void markHistoryLoaded() {
        this.historyLoaded = true;
    }

    /**
     * Both phrases must appear verbatim in the full string, or the method returns before setting
     * any text. Each phrase gets a fixed color span and a ClickableSpan that switches off the
     * underline, spanning from its index to index plus length. The report phrase opens the report
     * screen for getChatUser's userId.
     */
    public final void bindReportBlockTip(final LetterChatViewHolder holder, LetterChatInfo letterChatInfo) {
        if (holder == null || holder.letterChatTip == null || letterChatInfo == null)
            return;

        holder.letterChatTip.setMovementMethod(LinkMovementMethod.getInstance());

        String reportBlockTipAllString = context.getResources().getString(R.string.letter_chat_tip_all);
        String reportBlockTipReportString = context.getResources().getString(R.string.letter_chat_tip_report);
        String reportBlockTipBlockString = context.getResources().getString(R.string.letter_chat_tip_block);
        int reportBlockTipReportStringIndex = reportBlockTipAllString.indexOf(reportBlockTipReportString);
        int reportBlockTipBlockStringIndex = reportBlockTipAllString.indexOf(reportBlockTipBlockString);
        if (reportBlockTipReportStringIndex == -1 || reportBlockTipBlockStringIndex == -1)
            return;

        SpannableStringBuilder text = new SpannableStringBuilder(reportBlockTipAllString);

        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), reportBlockTipReportStringIndex, reportBlockTipReportString.length() + reportBlockTipReportStringIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppState.getActions().reportPerson((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this),
                        getChatUser(LetterChatAdapter.this).userId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, reportBlockTipReportStringIndex, reportBlockTipReportString.length() + reportBlockTipReportStringIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), reportBlockTipBlockStringIndex, reportBlockTipBlockString.length() + reportBlockTipBlockStringIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The block phrase asks the chat screen (the header listener) for the block
                // dialog, while the report phrase opens the report screen for the chat user's uid.
                if (LetterChatAdapter.this.callback != null) {
                    LetterChatAdapter.this.callback.onFinished(true);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, reportBlockTipBlockStringIndex, reportBlockTipBlockString.length() + reportBlockTipBlockStringIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.letterChatTip.setText(text);
    }

    public void setSessionId(String id) {
        this.sessionId = id;
    }

    public final void bindAvatarClickListeners(final LetterChatViewHolder chatViewHolder, final LetterChatInfo chatInfo) {

        chatViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActionListener listener = LetterChatAdapter.this.listener;
                if (listener != null) {
                    // With no listener set, taps and long presses are ignored.
                    listener.onAvatarClick(chatInfo);
                }
            }
        });
        // The long press always returns true, so it is consumed even when no listener is set.
        chatViewHolder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatActionListener listener = LetterChatAdapter.this.listener;
                if (listener != null) {
                    listener.onAvatarLongClick(chatInfo);
                }
                return true;
            }
        });
    }

    /**
     * Guild notification of view type 773, rendered from the action JSON in extra1. status selects
     * the UI: 0 shows the accept and refuse buttons, 1 only the accept hint and 2 only the refuse
     * hint. Any other status leaves visibility as the recycled view had it. Nothing happens when
     * extra1 does not parse.
     */
    public final void bindActivityMessage(LetterChatViewHolder letterChatViewHolder, final LetterChatInfo letterChatInfo) {
        if (letterChatViewHolder == null || letterChatInfo == null) return;

        final MessageJsonUtil.ActionMessage actionMsg = MessageJsonUtil.parseActionMessage(letterChatInfo.extra1);
        if (actionMsg == null) return;

        letterChatViewHolder.contentText.setText(actionMsg.content);

        switch (actionMsg.status) {
            case 0:
                letterChatViewHolder.guildSelectLayout.setVisibility(View.VISIBLE);

                if (actionMsg.status0Left != null) {
                    applyTextStyle(letterChatViewHolder.guildRefuse, actionMsg.status0Left.text, actionMsg.status0Left.textColor,
                            actionMsg.status0Left.fontSize, actionMsg.status0Left.bgColor, actionMsg.status0Left.boardColor, actionMsg.status0Left.borderWidth);
                }
                if (actionMsg.status0Right != null) {
                    applyTextStyle(letterChatViewHolder.guildAccept, actionMsg.status0Right.text, actionMsg.status0Right.textColor,
                            actionMsg.status0Right.fontSize, actionMsg.status0Right.bgColor, actionMsg.status0Right.boardColor, actionMsg.status0Right.borderWidth);
                }
                letterChatViewHolder.guildAcceptHint.setVisibility(View.GONE);
                letterChatViewHolder.guildRefuseHint.setVisibility(View.GONE);

                letterChatViewHolder.guildAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accept opens the invoke link only for action 2 with a non-empty url.
                        // Otherwise, and for every refuse tap, it sends a union reply with the
                        // row's unionId through sendInviteReply, which drops the tap while an
                        // earlier reply is still pending.
                        if (actionMsg.action == 2 && actionMsg.status0Right != null
                                && actionMsg.status0Right.invoke != null
                                && !TextUtils.isEmpty(actionMsg.status0Right.invoke.url)) {
                            LetterChatInfo.SysSkipInfo skipInfo = new LetterChatInfo.SysSkipInfo();
                            skipInfo.type = actionMsg.status0Right.invoke.type;
                            skipInfo.url = actionMsg.status0Right.invoke.url;
                            LetterChatAdapter.this.onSkipClicked(letterChatInfo, skipInfo, 1, letterChatInfo.severTime);
                        } else {
                            LetterChatAdapter.sendInvitationFor(LetterChatAdapter.this, actionMsg.unionId, true, letterChatInfo);
                        }
                    }
                });
                letterChatViewHolder.guildRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LetterChatAdapter.sendInvitationFor(LetterChatAdapter.this, actionMsg.unionId, false, letterChatInfo);
                    }
                });

                break;
            case 1:
                letterChatViewHolder.guildSelectLayout.setVisibility(View.GONE);
                if (actionMsg.status1 != null) {
                    letterChatViewHolder.guildAcceptHint.setVisibility(View.VISIBLE);
                    String bgcolor4 = "===" + actionMsg.status1.bgColor;
                    applyTextStyle(letterChatViewHolder.guildAcceptHint, actionMsg.status1.text, actionMsg.status1.textColor,
                            actionMsg.status1.fontSize, actionMsg.status1.bgColor, actionMsg.status1.boardColor, actionMsg.status1.borderWidth);
                }
                // The accepted hint is clickable only when status1 carries an invoke url; without
                // one the tap does nothing.
                letterChatViewHolder.guildAcceptHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionMsg.status1 != null
                                && actionMsg.status1.invoke != null
                                && !TextUtils.isEmpty(actionMsg.status1.invoke.url)) {
                            LetterChatInfo.SysSkipInfo skipInfo = new LetterChatInfo.SysSkipInfo();
                            skipInfo.type = actionMsg.status1.invoke.type;
                            skipInfo.url = actionMsg.status1.invoke.url;
                            LetterChatAdapter.this.onSkipClicked(letterChatInfo, skipInfo, 1, letterChatInfo.severTime);
                        }
                    }
                });
                letterChatViewHolder.guildRefuseHint.setVisibility(View.GONE);

                break;
            case 2:
                letterChatViewHolder.guildSelectLayout.setVisibility(View.GONE);
                letterChatViewHolder.guildAcceptHint.setVisibility(View.GONE);
                letterChatViewHolder.guildRefuseHint.setVisibility(View.VISIBLE);
                if (actionMsg.status2 != null) {
                    applyTextStyle(letterChatViewHolder.guildRefuseHint, actionMsg.status2.text, actionMsg.status2.textColor,
                            actionMsg.status2.fontSize, actionMsg.status2.bgColor, actionMsg.status2.boardColor, actionMsg.status2.borderWidth);
                }
                break;
        }
    }

    /**
     * Only postionType 1 rows change the nick. It stays hidden in chatType 2 and for types 1, 5,
     * 14 and 20. For other rows it is visible only when uname is non-empty, and the text is set
     * either way.
     */
    public final void bindMessageText(LetterChatViewHolder letterChatViewHolder, LetterChatInfo letterChatInfo) {
        if (letterChatViewHolder == null || letterChatInfo == null) {
            return;
        }
        int msgType = letterChatInfo.type;
        int postionType = letterChatInfo.postionType;
        if (letterChatViewHolder.nick != null && postionType == 1) {
            if (this.chatType == 2 || msgType == 1 || msgType == 5 || msgType == 14 || msgType == 20) {
                letterChatViewHolder.nick.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(letterChatInfo.uname)) {
                    letterChatViewHolder.nick.setVisibility(View.GONE);
                } else {
                    letterChatViewHolder.nick.setVisibility(View.VISIBLE);
                }
                letterChatViewHolder.nick.setText(letterChatInfo.uname);
            }
        }
    }

    public void setShowNickname(boolean showNickname) {
        this.showNickname = showNickname;
    }

    /**
     * Binding path of system rows (view types 512 and 773): nick, which content container is
     * visible, avatar listeners, the system avatar resolved from sid, and then the content through
     * bindMessage. updateContentVisibility and bindMessage use the same type tests, so the
     * container bindMessage fills is the one made visible.
     */
    public final void bindMessageItem(final LetterChatViewHolder chatViewHolder, final LetterChatInfo letterChatInfo) {
        if (chatViewHolder == null || letterChatInfo == null) {
            return;
        }
        bindMessageText(chatViewHolder, letterChatInfo);
        updateContentVisibility(chatViewHolder, letterChatInfo);
        bindAvatarClickListeners(chatViewHolder, letterChatInfo);
        chatViewHolder.avatar.setVirefiedType(3);
        chatViewHolder.avatar.displayImage(AppState.getActions().getSysAvatarResId(letterChatInfo.sid));
        bindMessage(chatViewHolder, letterChatInfo);
    }

    public void setAccountInfo(AccountInfo info) {
        this.accountInfo = info;
    }

    /**
     * Chooses the containers from the type. Type 1 shows text only, type 2 text plus skip links,
     * and types 3, 4 and 13 the system card. For types 5, 6 and 7 the card is shown only when the
     * sub-object exists and passes its ChatRules check, and plain text is shown otherwise. Any
     * other type shows text. A row that fails the version or id check keeps the visibility the
     * recycled view had.
     */
    public final void updateContentVisibility(LetterChatViewHolder holder, LetterChatInfo info) {
        LetterChatInfo.ImageTextMsg imageTextMsg;
        LetterChatInfo.RectImageAndText rectImageAndText;
        LetterChatInfo.RoundImageAndText roundImageAndText;
        if (holder == null || info == null || !ChatRules.meetsLetterLevel(info.miniVersion) || !ChatRules.isAllowedChatId(info.sid, info.type)) {
            return;
        }
        int type = info.type;
        if (type == 1) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.VISIBLE);
            holder.otherContent.setVisibility(View.GONE);
        } else if (isSysType(type)) {
            holder.contentText.setVisibility(View.GONE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            imageTextMsg = info.imageTextMsg;
            if (imageTextMsg == null || !ChatRules.isSysMsgTypeOne(imageTextMsg.type)) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.VISIBLE);
            }
        } else if (type == 6) {
            rectImageAndText = info.rectImageAndText;
            if (rectImageAndText == null || !ChatRules.isSysMsgTypeTwo(rectImageAndText.type)) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.VISIBLE);
            }
        } else if (type == 7) {
            roundImageAndText = info.roundImageAndText;
            if (roundImageAndText == null || !ChatRules.isSysMsgTypeThree(roundImageAndText.type)) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.VISIBLE);
            }
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.GONE);
        }
    }

    /**
     * A full refresh follows, because every visible row may need to redraw for the new mode.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    // Type 39 messages are shown in the other-content layout, all else as plain text.
    public final void updateSysNoticeVisibility(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }
        if (info.type == 39) {
            holder.contentText.setVisibility(View.GONE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.VISIBLE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.GONE);
        }
    }

    /**
     * A time is shown only when needDisplayTime is 1. Otherwise the text is cleared and the view
     * hidden, so a recycled row never keeps an old time. Own rows with status 263 show localTime;
     * all other rows show the server time through formatTime.
     */
    public final void bindTimeText(TextView timeTextView, LetterChatInfo letterChatInfo) {
        if (timeTextView == null || letterChatInfo == null) return;
        int isNeedTime = letterChatInfo.needDisplayTime;
        String timeStr = "";
        if (isNeedTime == 1) {
            long time = letterChatInfo.sendMsgStatus == 263 && letterChatInfo.postionType == 0 ?
                    letterChatInfo.localTime : letterChatInfo.severTime;
            timeStr = formatTimestamp(time, isNeedTime);
        }
        timeTextView.setText(timeStr);
        timeTextView.setVisibility(TextUtils.isEmpty(timeStr) ? View.GONE : View.VISIBLE);
    }
    public int bubbleMinWidth;
    public int bubbleMaxWidth;
    public int imageWidth;
    public int imageHeight;
    public int screenWidth;
    public String sessionId2;

    public UnionAgreeRequest imageHelper;


    public int pendingCount;

    public LetterChatInfo lastInfo;
    public EffectListManager effectListManager;
    public boolean isAudioPlaying;

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }


    /**
     * Adds the first-media tip as postionType 4, which getItemViewType returns as view type 4,
     * directly in front of the footer so it binds at adapter position 1. It returns without adding
     * when no target user is set.
     */
    public void insertTipBeforeLast() {
        UserInfo user = selfUser;
        if (user == null) return;

        LetterChatInfo tip = toChatInfo(user);
        tip.postionType = 4;
        tip.sid = selfAccount.uid;

        chatItems.add(chatItems.size() - 1, tip);
    }


    /**
     * Shared part of most left-side rows: nick, avatar listeners and the avatar loaded from
     * info.face.
     */
    public final void bindBaseViews(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;
        bindMessageText(holder, info);
        bindAvatarClickListeners(holder, info);
        bindAvatar(holder, info);
    }


    /**
     * View type 540 (message type 39): bindBaseViews plus the type-39 container switch and the
     * image-text card in otherContent.
     */
    public final void bindAllViews(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;
        bindMessageText(holder, info);
        updateSysNoticeVisibility(holder, info);
        bindAvatarClickListeners(holder, info);
        bindAvatar(holder, info);
        renderSysImgText(holder.otherContent, info);
    }

    public final void bindAvatar(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;
        holder.avatar.displayImage(info.face, R.drawable.default_icon);
    }

    /**
     * Converts stored messages using the current target, user map and own account, then hands them
     * to addHistoryMessages with internal as the scroll-to-end flag and first as the first-page
     * flag. A null list does nothing, null elements are skipped, and pendingList is cleared on
     * every other call.
     */
    public void setMessages(List<BaseMessage> baseList,int type, boolean internal,boolean first) {
        if (baseList == null) return;
        List<LetterChatInfo> converted = new ArrayList<>();
        for (int i = 0, size = baseList.size(); i < size; ++i) {
            BaseMessage base = baseList.get(i);
            if (base == null) continue;
            LetterChatInfo info = LetterUtil.convertBaseMsgToLetterChat(base, selfUser, userInfoMap, selfAccount);
            // Only for internal loads: a message that callback2 already saw takes over the flag
            // recorded there.
            if(internal) {
                if (pendingList != null && pendingList.size() != 0) {
                    int index = pendingList.indexOf(info);
                    if (index != -1) {
                        info.sendMsgStatus = pendingList.get(index).sendMsgStatus;
                    }
                }
            }
            // && binds tighter than ||. Rows of other types always pass, while a type 42
            // gift-guide row passes only when the config value is not 0 and its status is not 2.
            if (info.type != 42 || PelreTo.getInt(Integer.valueOf(2), "section_first_gift_guide", "key_first_gift_guide", 1) != 0
                    && info.sendMsgStatus != 2) {
                converted.add(info);
            }
        }
        pendingList.clear();
        addHistoryMessages(converted,internal,first);
    }

    /**
     * Left text rows (view type 513): the shared base bindings plus the text through
     * bindTextMessage, which also handles rows whose version is not supported.
     */
    public final void bindTextContent(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;

        bindMessageText(holder, info);
        updateSysNoticeVisibility(holder, info);
        bindAvatarClickListeners(holder, info);
        bindAvatar(holder, info);

        bindTextMessage(holder.contentText, info);
    }


    /**
     * View type 543 shows the sender's face twice and the name. The button reads vid from the
     * row's extra JSON only when tapped and starts sharing. A missing vid or bad JSON just prints
     * the stack trace.
     */
    public final void bindVideoCard(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;

        holder.matchAvatar.displayImage(info.face, R.drawable.default_icon);
        holder.matchHeadIcon.displayImage(info.face, R.drawable.default_icon);
        holder.matchNick.setText(info.uname);

        holder.goMatchMaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject json = new JSONObject(info.extra);
                    VideoDataInfo videoInfo = new VideoDataInfo("");
                    String vid = json.getString("vid");
                    videoInfo.proxy.access_vid(vid, 2);
                    ChatModelHolder.getInstance().getModel().onShareRequested(getContext(LetterChatAdapter.this), videoInfo, null, -1, (byte) 7, (byte) 7);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs from the constructor before the footer exists, so the hint lands at index 0 as the
     * oldest row. It is added only when the launching Intent has msg_chat_first set to true. Its
     * type 769 maps to the create-success layout, but only outside chatType 2.
     */
    public final void addFirstMessageHint() {
        Intent intent = ((LetterChatAct)context).getIntent();
        boolean isFirst = intent.getBooleanExtra("msg_chat_first", false);
        if (isFirst) {
            LetterChatInfo item = new LetterChatInfo();
            item.postionType = 1;
            item.type = 769;
            chatItems.add(0, item);
        }
    }
    /**
     * Status display of own media rows, view types 258, 259, 260, 261, 262, 264 and 272, and of
     * types 14 and 1048590 when handleSysMessage updates them. Status 263 shows the cancel icon
     * and 262 the resume layout. Any other status asks NotifyTextFormatter for a tip: an empty tip
     * shows only the fail icon, a non-empty one adds the text, and a null tip leaves the views
     * unchanged.
     */
    public final void bindStatusViews(final LetterChatViewHolder holder, final LetterChatInfo info) {


        if (holder != null && info != null) {
            int status = info.sendMsgStatus;

            if (status == 263) {
                holder.errorView.setVisibility(View.GONE);
                holder.failImage.setVisibility(View.GONE);
                if (holder.progressLayout != null) {
                    holder.progressLayout.setVisibility(View.GONE);
                }

                if (holder.cancelImage != null) {
                    holder.cancelImage.setVisibility(View.VISIBLE);
                }
                if (holder.videoResumeLayout != null) {
                    holder.videoResumeLayout.setVisibility(View.GONE);
                }
            } else if (status == 262) {

                holder.errorView.setVisibility(View.GONE);
                holder.failImage.setVisibility(View.GONE);
                if (holder.progressLayout != null) {
                    holder.progressLayout.setVisibility(View.GONE);
                }

                if (holder.cancelImage != null) {
                    holder.cancelImage.setVisibility(View.GONE);
                }
                if (holder.circleProgress != null) {
                    holder.circleProgress.setVisibility(View.GONE);
                }
                if (holder.videoResumeLayout != null) {
                    holder.videoResumeLayout.setVisibility(View.VISIBLE);
                }

            } else {
                String errorText = NotifyTextFormatter.getSendFailTip(status);
                if (TextUtils.equals(errorText, "")) {

                    holder.failImage.setVisibility(View.VISIBLE);
                    if (holder.progressLayout != null) {
                        holder.progressLayout.setVisibility(View.GONE);
                    }

                    if (holder.cancelImage != null) {
                        holder.cancelImage.setVisibility(View.GONE);
                    }
                } else if (errorText != null) {

                    if (holder.progressLayout != null) {
                        holder.progressLayout.setVisibility(View.GONE);
                    }

                    if (holder.circleProgress != null) {
                        holder.circleProgress.setVisibility(View.GONE);
                    }

                    holder.failImage.setVisibility(View.VISIBLE);
                    holder.errorView.setVisibility(View.VISIBLE);
                    holder.errorView.setText(errorText);
                }
            }

            // Cancel asks the controller to cancel by the local time as a string and the content,
            // removes the row, then updates the conversation entry. The peer id sent is info.rid
            // when the chat user's type is 1 and the row's sender is the signed-in user, and
            // info.sid otherwise.
            if (holder.cancelImage != null) {
                holder.cancelImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (callback2 != null) {
                            getChatDataManager(LetterChatAdapter.this).cancelMessage(info.localTime+"",info.content);
                            removeInfo(info);
                            ChatModelHolder.getInstance().getModel()
                                    .onConversationUpdated(getChatUser(LetterChatAdapter.this).userType, getChatUser(LetterChatAdapter.this).userId, getChatUser(LetterChatAdapter.this).userType == 1 && TextUtils.equals(info.sid, UserSession.getInstance().getUserId()) ? info.rid : info.sid, info.severTime, info.content, new MsgStoreListener() {
                                        @Override
                                        public void onTimeZ(String code, long timeZ, String msg) {
                                            super.onTimeZ(code, timeZ, msg);
                                        }
                                    });
                        }
                    }


                });
            }
            // Type 26 rows get no retry handler.
            if(info.type==26) return;
            // 点击感叹号重新发文字消息
            holder.failImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Retry first shows progress, optimistically setting status 263. It rolls back
                    // to the previous status, shows the fail icon and a toast when the chat user's
                    // group is frozen; only when it is not frozen does it ask the controller to
                    // resend. The progress mask appears only when fitProgressToImage could size
                    // it.
                    int prevStatus = info.sendMsgStatus;
                    info.sendMsgStatus = 263;
                    holder.failImage.setVisibility(View.GONE);
                    if(holder.progressLayout != null) {
                        if(canBindHolder(LetterChatAdapter.this, holder)) {
                            holder.progressLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (holder.cancelImage != null) {
                        holder.cancelImage.setVisibility(View.VISIBLE);
                    }

                    GroupDetailBo groupDetailBo=new GroupDetailBo();
                    groupDetailBo.setUserInfo(getChatUser(LetterChatAdapter.this));
                    groupDetailBo.restoreFromExtra();
                    if (groupDetailBo.getFrozen() == 1) {
                        info.sendMsgStatus = prevStatus;
                        holder.failImage.setVisibility(View.VISIBLE);
                        if (holder.progressLayout != null) {
                            holder.progressLayout.setVisibility(View.GONE);
                        }
                        if (holder.cancelImage != null) {
                            holder.cancelImage.setVisibility(View.GONE);
                        }
                        ToastUtils.showToastFromText(getContext(LetterChatAdapter.this), getContext(LetterChatAdapter.this).getResources().getString(R.string.group_frozen), 1);
                        return;
                    }
                    getChatDataManager(LetterChatAdapter.this).resendMessage(info);
                }
            });



        }
    }

    /**
     * Own text bubble of view type 257. Effect 5000 always gives the special bubble with the right
     * crown. 5001 gives the top bubble only while the target is LetterDispatcher's current group.
     * Any other effect gives the default selector with the crown hidden.
     */
    public final void updateBubbleBackground(View container, ImageView crownView) {
        int style = EffectListManager.getInstance().getEffectByType("12");
        if (style == 5000) {
            container.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
            if (crownView != null) {
                crownView.setVisibility(View.VISIBLE);
                crownView.setImageResource(R.drawable.chat_bubble_crown_right_ico);
            }
        } else if (style == 5001 && selfUser != null && LetterDispatcher.getInstance().isCurrentGroup(selfUser.userId)) {

            container.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
            if (crownView != null) {
                crownView.setVisibility(View.VISIBLE);
                crownView.setImageResource(R.drawable.crown_right);
            }
        } else {

            container.setBackgroundResource(R.drawable.chat_to_bg_selector);
            if (crownView != null) {
                crownView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds otherContent for type 6 cards: the container is cleared and a fresh card inflated
     * on every bind. data.type selects the image area: 1 a level badge and number read from the
     * extend JSON's level, 2 no image, and 4 to 6 the server image with the overlay area hidden.
     * Other values keep the inflated defaults. The card root carries the row as tag for
     * itemClickListener.
     */
    public final void bindSysRectView(ViewGroup container, LetterChatInfo item) {
        if (container == null || item == null) return;
        LetterChatInfo.RectImageAndText data = item.rectImageAndText;
        if (data == null) return;
        container.removeAllViews();

        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_rect_image_and_text, null);

        LowMemImageView imageView = (LowMemImageView) view.findViewById(R.id.sys_rect_image_and_text_img);
        ((TextView) view.findViewById(R.id.sys_rect_image_and_text_content)).setText(item.content);
        FrameLayout imageContainer = (FrameLayout) view.findViewById(R.id.sys_rect_image_and_text_img_container);

        view.findViewById(R.id.letter_sys_details);
        setSkipDetailText((TextView) view.findViewById(R.id.letter_sys_details_text), data.skipInfo);

        view.setTag(item);
        view.setOnClickListener(itemClickListener);
        container.addView(view);

        int showType = data.type;
        if (showType == 1) {
            // level card: background plus level icon and number parsed from the extend json
            imageContainer.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.letter_sys_exp_bg);
            LayoutInflater.from(context).inflate(R.layout.letter_sys_point_container, imageContainer, true);
            ServerFrescoImage levelIcon = (ServerFrescoImage) imageContainer.findViewById(R.id.letter_sys_level_icon);
            if (!TextUtils.isEmpty(data.extend)) {
                try {
                    long level = new JSONObject(data.extend).optLong("level");
                    levelIcon.displayImageByTag(AccountInfo.getLevelIconName(level));
                    ((TextView) imageContainer.findViewById(R.id.letter_sys_level_tv)).setText("" + level);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (showType == 2) {
            imageContainer.setVisibility(View.GONE);
        } else if (showType == 4 || showType == 5 || showType == 6) {
            imageContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.image)) {
                imageView.displayImage(data.image, R.drawable.chat_pic_bg);
            }
        }
    }

    /**
     * Adds the postionType 3 footer at the end. getItemViewType returns 3 for it, and it binds at
     * adapter position 0 for as long as it stays last. The constructor and clear() call it.
     */
    public final void appendFooterTip() {
        LetterChatInfo item = new LetterChatInfo();
        item.postionType = 3;
        chatItems.addLast(item);
    }


    public void setLongClickListener(OnItemLongClickListener listener){
        longClickListener = listener ;
    }


    /**
     * The row and the date view both pass the row view, not the view actually pressed, so the
     * listener always receives the container.
     */
    public final void bindLongClick(final View rootView, final TextView dateView, final LetterChatInfo item) {
        // 绑定整个item View
        if (rootView != null) {
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        return longClickListener.onItemLongClick(rootView, item);
                    }
                    return false;
                }
            });
        }

        if (dateView != null) {
            dateView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        return longClickListener.onItemLongClick(rootView, item);
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Type 13 card. The first text link supplies both the title (its text) and the background
     * image (its url). Without links the method returns and the container keeps whatever it held.
     */
    public final void bindSysImageFullView(ViewGroup container, LetterChatInfo item) {
        if (container == null || item == null) return;
        List<LetterChatInfo.TextLinkInfo> links = item.textLinkInfos;
        if (links == null || links.isEmpty()) return;

        LetterChatInfo.TextLinkInfo link = item.textLinkInfos.get(0);
        String title = link.text;
        String imgUrl = link.url;

        container.removeAllViews();
        View itemView = LayoutInflater.from(context).inflate(R.layout.letter_sys_image_full_text, null);

        FrescoImageWarpper img = itemView.findViewById(R.id.bgImage);
        img.displayImage(imgUrl, 0);

        TextView titleTv = itemView.findViewById(R.id.title);
        titleTv.setText(title);

        TextView details = itemView.findViewById(R.id.letter_sys_details_text);
        details.setText(context.getString(R.string.letter_sys_skip_detail));

        itemView.setTag(item);
        itemView.setOnClickListener(itemClickListener);

        container.addView(itemView);
    }
    /**
     * Type 7 card with the round avatar group from accountInfos, the content and the detail text.
     * It is cleared and reinflated on every bind.
     */
    public final void bindSysRoundView(ViewGroup container, LetterChatInfo item) {
        if (container == null ||item==null) return;
        LetterChatInfo.RoundImageAndText data = item.roundImageAndText;
        if (data == null) return;
        container.removeAllViews();



        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_round_image_and_text, null);

        TextView contentTv = view.findViewById(R.id.sys_round_image_and_text_content);

        MoreRoundView roundView = view.findViewById(R.id.sys_rect_image_and_text_img_more_round);
        roundView.setUsers(data.accountInfos);

        if(!TextUtils.isEmpty(data.extend)){
            try {
                new JSONObject(data.extend).optInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        contentTv.setText(item.content);


        View details = view.findViewById(R.id.letter_sys_details);
        TextView details_txt = view.findViewById(R.id.letter_sys_details_text);


        setSkipDetailText(details_txt, data.skipInfo);

        view.setTag(item);
        view.setOnClickListener(itemClickListener);
        container.addView(view);
    }

    /**
     * Only these four types trigger the tip, and only while isMediaTipShown() is false.
     */
    public void handleMediaMessage(LetterChatInfo item) {
        if (isMediaTipShown()) return;
        int type = item.type;
        // The tip is inserted in front of the footer, at adapter position 1, and a full refresh
        // follows.
        if (type == 5 || type == 14 || type == 1048581 || type == 1048590) {
            insertTipBeforeLast();
            notifyDataSetChanged();
        }
    }

    /**
     * Click routing shared by many view types. Image view types 258 and 514 open the browser
     * first. Next, the message type decides for live and replay shares (starting the video, with
     * 1048588 also marked as replay), profile shares, short-video replays and feed shares.
     * Otherwise clickType selects local or remote video, voice toggle, anchor page, thanks-gift
     * video, game invite or live invite. The long-click listener is attached only when longClick
     * is true.
     */
    public final void bindClickHandlers(final int clickType, final RelativeLayout container, final LetterChatInfo chatInfo, boolean longClick) {
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickType == 258 || clickType == 514) {
                    onInfoViewClick(LetterChatAdapter.this, chatInfo, container);
                } else {
                    int type = chatInfo.type;
                    // The message type is tested before clickType, so these share types take this
                    // path whatever layout they are bound in.
                    if (type == 1048585 || type == 1048589 || type == 1048588) {
                        if(chatInfo.videoId!=null) {
                            VideoDataInfo videoDataInfo = new VideoDataInfo("");
                            videoDataInfo.proxy.access_vid(chatInfo.videoId, 2);
                            if (chatInfo.type==1048588){
                                videoDataInfo.proxy.access_status(1, 2);
                            }
                            AppState.getInstance().start(getContext(LetterChatAdapter.this), videoDataInfo, -1);
                            ((LetterChatAct)getContext(LetterChatAdapter.this)).lastReportedKid=2;
                        }
                    } else if (type == 1048587) {
                        BasicUserInfo ri = new AccountInfo();
                        ri.uid = chatInfo.sid;
                        ri.nickname = chatInfo.uname;
                        if(ri.nickname==null){
                            AccountInfo.logAccount(4, chatInfo.sid);
                        }
                        AppState.getInstance().openAct(getContext(LetterChatAdapter.this), ri);
                    } else if (type == 1048597) {

                        VideoDataInfo videoDataInfo = new VideoDataInfo("");
                        videoDataInfo.proxy.access_vid(chatInfo.videoId, 2);
                        videoDataInfo.proxy.access_videocapture(chatInfo.face, 2);
                        videoDataInfo.proxy.access_videosource(chatInfo.videoSrc, 2);
                        videoDataInfo.proxy.access_uface(chatInfo.face, 2);
                        Intent intent=new Intent();
                        intent.putExtra(AppState.getInstance().getChatFraReplayKey(),0);
                        AppState.getInstance().startShortVideo(getContext(LetterChatAdapter.this),intent,videoDataInfo,0,"0",(byte) 7, (byte) 7,-1);
                    } else if (clickType == 259) {
                        // Own video rows (259) need a local videoPath and received ones (515) a
                        // remote videoUrl before the browser opens; the audioPlaying flag is then
                        // set.
                        VidInfo info = MessageJsonUtil.parseNormalVidInfo(chatInfo.extra1);
                        if (info != null && !TextUtils.isEmpty(info.videoPath)) {
                            onInfoViewClick(LetterChatAdapter.this, chatInfo, container);
                            setAudioPlaying(LetterChatAdapter.this, true);
                        }
                    } else if (clickType == 515) {
                        VidInfo info = MessageJsonUtil.parseNormalVidInfo(chatInfo.extra1);
                        if (info != null && !TextUtils.isEmpty(info.videoUrl)) {
                            onInfoViewClick(LetterChatAdapter.this, chatInfo, container);
                            setAudioPlaying(LetterChatAdapter.this, true);
                        }
                    } else if (clickType == 260 || clickType == 516) {
                        updateItemAt(LetterChatAdapter.this, clickType, chatInfo, false);
                    } else if (clickType == 518) {
                        AppState.getInstance().launchAnchorAct(getContext(LetterChatAdapter.this), chatInfo.sid, null, 0, true, -1);
                    } else if (clickType == 272 || clickType == 528) {
                        MessageJsonUtil.VideoShare info = MessageJsonUtil.parseVideoShare(chatInfo.extra);
                        if (info != null && (info.type == 1 || info.type == 2)) {
                            if(!TextUtils.isEmpty(info.feedId)) {
                                VideoDataInfo vinfo = new VideoDataInfo("");
                                vinfo.proxy.access_vid(info.feedId, 2);
                                Intent intent = new Intent();
                                AppState.getInstance().startShortVideo(getContext(LetterChatAdapter.this), intent, vinfo, 0, "0", (byte) 7, (byte) 7, -1);
                            }
                        }
                    } else if (clickType == 522) {
                        // ignore repeated taps within one second
                        if (System.currentTimeMillis() - getLastTimestamp(LetterChatAdapter.this) < 1000L) {
                            return;
                        }
                        setLastTimestamp(LetterChatAdapter.this, System.currentTimeMillis());
                        appendInfo(LetterChatAdapter.this, chatInfo);
                    } else if (clickType == 529) {

                        // Shares lastMsgTime with the 522 branch, so a tap on either kind within
                        // 1000 ms of an accepted tap on the other is ignored too. For example,
                        // after a tap accepted at t, a tap at t + 400 ms returns, while one at t +
                        // 1000 ms goes through. Each accepted tap also sends the invite report
                        // with the count parsed from extra.
                        if (System.currentTimeMillis() - getLastTimestamp(LetterChatAdapter.this) < 1000L) {
                            return;
                        }
                        String vid = MessageJsonUtil.parseVid(chatInfo.extra);
                        int count= MessageJsonUtil.parseLetterCount(chatInfo.extra);
                        AppState.getInstance().reportkewl_mliveroom_invite(chatInfo.sid,vid,UserSession.getInstance().getUserId(),0,0,0,0,7,1,count);
                        setLastTimestamp(LetterChatAdapter.this, System.currentTimeMillis());

                        if(chatInfo.videoId!=null){
                            VideoDataInfo videoDataInfo = new VideoDataInfo("");
                            videoDataInfo.proxy.access_vid(chatInfo.videoId, 2);
                            AppState.getInstance().start(getContext(LetterChatAdapter.this), videoDataInfo, -1);
                        }
                    }else if(type == 1048624){
                        MessageJsonUtil.FeedRef ref = MessageJsonUtil.FeedRef.parseFeedRef(chatInfo.extra1);
                        if(ref !=null){
                            AppState.getInstance().launchMomentDetailActivity(getContext(LetterChatAdapter.this),ref.feedId,10);
                        }
                    }

                }
            }
        });
        if (container != null && longClick) {
            container.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        return longClickListener.onItemLongClick(container, chatInfo);
                    }
                    return false;
                }
            });
        }
    }
    public Gift firstGift;
    public int lastVisiblePosition;
    public UserInfo userInfo;
    public int messageCount;
    public boolean hasSentMessage;
    public AnchorStatusListener anchorStatusListener;
    public String sourceId;

    public class ItemState {
        public LetterChatInfo info;
        public boolean expanded;
        public int position;
        public boolean played = false;
        public boolean selected = false;
    }

    /**
     * Skips duplicates found by containsInfo and inserts in front of the footer, so the row takes
     * adapter position 1, then scrolls toward position 0. A postionType 1 row whose level, grade
     * or face differs from the target's userInfo triggers a full refresh instead of a single
     * insert, so userInfo must be set. Returns true in every case, including null or duplicate
     * input.
     */
    public boolean addMessage(LetterChatInfo info) {
        if (info != null && !containsInfo(info)) {
            LinkedList<LetterChatInfo> items = chatItems;
            items.add(items.size() - 1, info);
            if (info.postionType == 1) {
                int level = info.level;
                UserInfo user = this.userInfo;
                if (level != user.level || info.grade != user.grade || !TextUtils.equals(info.face, user.icon)) {
                    notifyDataSetChanged();
                } else {
                    getItemCount();
                    notifyItemInserted(1);
                }
            } else {
                getItemCount();
                notifyItemInserted(1);
            }
            scrollToBottom();
        }
        return true;
    }

    /**
     * Rebuilds otherContent for type 5 cards. The card is 250dp wide and its background keeps the
     * image's aspect ratio: at 750px width, an image of 500x250 gives 750 / 500 * 250 = 375px. A
     * missing size gives 120dp. The card is clickable only when its skip type differs from the
     * code for -1; otherwise the details row is hidden. Card type 2 skips the image load and the
     * summary.
     */
    public final void renderSysImgText(ViewGroup group, LetterChatInfo info) {
        if (group != null && info != null) {
            LetterChatInfo.ImageTextMsg imgTextMsg = info.imageTextMsg;
            if (imgTextMsg == null) {
                return;
            }
            group.removeAllViews();
            View view = LayoutInflater.from(this.context).inflate(R.layout.letter_sys_img_text, null);
            view.setTag(info);
            group.addView(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(250.0F);
            view.setLayoutParams(layoutParams);
            TextView titleView = (TextView) view.findViewById(R.id.letter_sys_img_text_title);
            TextView timeView = (TextView) view.findViewById(R.id.letter_sys_img_text_time);
            ImageView bgView = (ImageView) view.findViewById(R.id.letter_sys_img_text_bg);
            LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) bgView.getLayoutParams();
            int width = bgParams.width = DensityUtil.dp2px(250.0F);
            int imageWidth = imgTextMsg.width;
            int imageHeight;
            // Keep the image's aspect ratio when its size is known
            if (imageWidth > 0 && (imageHeight = imgTextMsg.height) > 0) {
                bgParams.height = (int) (width * 1.0F / imageWidth * imageHeight);
            } else {
                bgParams.height = DensityUtil.dp2px(120.0F);
            }
            bgView.setLayoutParams(bgParams);
            TextView contentView = (TextView) view.findViewById(R.id.letter_sys_img_text_content);
            View detailedLayout = view.findViewById(R.id.letter_sys_details);
            setSkipDetailText((TextView) view.findViewById(R.id.letter_sys_details_text), imgTextMsg.skipInfo);
            LetterChatInfo.SysSkipInfo skipInfo = imgTextMsg.skipInfo;
            if (skipInfo != null && skipInfo.type != AppState.getActions().getGotoStaticUtilCode(-1)) {
                view.setOnClickListener(itemClickListener);
            } else {
                detailedLayout.setVisibility(View.GONE);
            }
            titleView.setText(imgTextMsg.title);
            timeView.setText(DateFormatUtils.time24Format.format(Long.valueOf(info.severTime)));
            if (imgTextMsg.type == 2) {
                TextUtils.isEmpty(imgTextMsg.extend);
            } else {
                CommonsSDK.loadImageSized(imgTextMsg.image, bgParams.width, bgParams.height,
                        new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String url, View loadedView, Bitmap bitmap) {
                        bgView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingFailed(String url, View failedView, ThrowableHolder reason) {}
                });
                contentView.setText(imgTextMsg.summary);
            }
        }
    }

    /**
     * Received text bubble. A sender vipType of 5000 gives the special bubble with the left crown
     * and white text. 5001 gives the top bubble only when the sender's topUserId equals the row's
     * ownerId. Anything else, including a sender missing from userInfoMap, gets the default bubble
     * with dark text and the crown hidden.
     */
    public final void bindBubbleStyle(View view, ImageView crownView, TextView textView, LetterChatInfo info) {
        UserInfo user = userInfoMap.get(info.sid);
        int vipType;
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
            view.setBackgroundResource(R.drawable.chat_from_bg_selector);
            if (crownView != null) {
                crownView.setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setTextColor(Color.parseColor("#FF333333"));
            }
        }
    }

    /**
     * Adds a page of older rows at the oldest end: at index 0, or at index 1 when a header
     * occupies index 0, so the header stays first. Duplicates are skipped and counted out of
     * addedCount. Returns false only for a null or empty page.
     */
    public boolean addHistoryMessages(List<LetterChatInfo> list, boolean scrollToEnd, boolean firstPage) {
        boolean added = true;
        if (list != null && list.size() > 0) {
            int addedCount = 0;
            for (LetterChatInfo info : list) {
                int type = info.type;
                // Own video and voice rows still marked 263 but unknown to LetterDispatcher's
                // pending set are switched to 261, so a reload does not leave them shown as in
                // progress.
                if ((type == 14 || type == 1048590 || type == 20 || type == 1048596) && info.sendMsgStatus == 263
                        && !LetterDispatcher.getInstance().hasPending("" + info.severTime, info.content)) {
                    info.sendMsgStatus = 261;
                }
                if (!containsInfo(info)) {
                    addedCount++;
                    if (chatItems.size() <= 0) {
                        chatItems.add(info);
                        continue;
                    }
                    // Older messages go behind the header item when there is one
                    if (chatItems.get(0).postionType == 2) {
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
                // Without a scroll to the end, the view stays near the rows the user was looking
                // at. For example, lastVisiblePosition 5 with 10 new rows gives position 14;
                // results of 1 or less do not scroll.
                int scrollPosition = lastVisiblePosition + addedCount - 1;
                LogUtils.d("LetterChatAdapter",
                        "mLastVisiblePosition = " + lastVisiblePosition + " scrollPosition = " + (scrollPosition - 2)
                        + " newLen = " + list.size());
                if (scrollPosition > 1) {
                    recyclerView.scrollToPosition(scrollPosition);
                }
            }
            // The @-me check runs with delay false, so it waits for layout and sees the new
            // positions.
            refreshAfterLoad(firstPage, scrollToEnd, false);
        } else {
            // An empty page only stops the LetterChatAct's refresh spinner and returns false.
            if (((LetterChatAct) context).refreshLayout.isRefreshing()) {
                ((LetterChatAct) context).refreshLayout.setRefreshing(false);
            }
            added = false;
        }
        return added;
    }

    /**
     * Type 3 card: level badge and number from levelMsg. A tap opens the level page through
     * itemClickListener.
     */
    public final void bindSysLevelView(ViewGroup group, LetterChatInfo info) {
        if (group != null && info != null) {
            LetterChatInfo.LevelMsg levelMsg = info.levelMsg;
            if (levelMsg == null) {
                return;
            }
            group.removeAllViews();
            View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_level, null);
            ((ServerFrescoImage) view.findViewById(R.id.letter_sys_level_icon))
                    .displayImageByTag(AccountInfo.getLevelIconName(levelMsg.level));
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
     * The divider takes the wider of the content and translation text, capped at 220dp: with 300px
     * content, 80px translation and a 660px cap it is 300px.
     */
    public final String bindSplitWidth(LetterChatViewHolder holder, LetterChatInfo info, TextView contentView, TextView stateView) {
        String content = contentView.getText().toString();
        String stateText = MessageJsonUtil.parseTranslateContent(info.extra1);
        float measureText = contentView.getPaint().measureText(content);
        float stateWidth = stateView.getPaint().measureText(stateText);
        if (stateWidth > measureText) {
            measureText = stateWidth;
        }
        float splitWidth = measureText > DensityUtil.dp2px(220.0F) ? DensityUtil.dp2px(220.0F) : measureText;
        View splitView = holder.contentLayout.findViewById(R.id.view_split);
        ViewGroup.LayoutParams layoutParams = splitView.getLayoutParams();
        layoutParams.width = (int) splitWidth;
        splitView.setLayoutParams(layoutParams);
        // Returns the parsed translation so the caller can show it without parsing it again.
        return stateText;
    }

    /**
     * Send result from the controller, or from callback2 with state 0. State 262 counts the
     * message and calls resetCounters at once. The row update is posted to the main thread:
     * famFrozenCode shows the frozen dialog instead, and otherwise code is used unless it is -1.
     * For example, (0, msg, 259) updates the row with 259 and shows the block toast. 500 ms later
     * a successful message of any type but 24 may add the first-gift guide.
     */
    @Override
    public void onSendResult(int state, BaseMsg msg, int code) {
        if (state == 262) {
            messageCount++;
            resetCounters();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int result = state;
                if (result == LetterChatController.famFrozenCode) {
                    try {
                        AppState.getActions().getFamFrezenDialog((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                int errorCode = code;
                if (errorCode == -1) {
                    LetterChatAdapter.this.handleSysMessage(msg, result);
                } else {
                    LetterChatAdapter.this.handleSysMessage(msg, errorCode);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == 262) {
                    BaseMsg sentMsg = msg;
                    if (sentMsg != null && sentMsg.type != 24) {
                        LetterChatAdapter.this.addFirstGiftGuide(sentMsg.rid, sentMsg.sid, sentMsg.content, sentMsg.sendTime);
                    }
                }
            }
        }, 500L);
    }

    /**
     * Adds one gift-guide row (type 42, view type 270) after a successful send. It requires a
     * config value other than 0, both ids, giftGuideEnabled and firstGift. time must parse as a
     * long, or the NumberFormatException skips the row. The row goes in front of the footer and
     * giftGuideEnabled turns false, so at most one guide is added until something enables it
     * again.
     */
    public void addFirstGiftGuide(String receiverId, String senderId, String content, String time) {
        if (PelreTo.getInt(Integer.valueOf(2), "section_first_gift_guide", "key_first_gift_guide", 1) == 0) {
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
            String giftContent = buildGiftContent(gift);
            LetterChatInfo info = new LetterChatInfo();
            info.rid = receiverId;
            info.sid = senderId;
            info.type = 42;
            info.content = content;
            info.extra = giftContent;
            info.severTime = Long.parseLong(time);
            info.localTime = System.currentTimeMillis();
            LetterMsg msg = new LetterMsg();
            msg.sid = senderId;
            msg.rid = receiverId;
            msg.content = content;
            msg.type = 42;
            msg.localTime = System.currentTimeMillis();
            msg.sendTime = "" + time;
            msg.extra = giftContent;
            msg.onUserStatusChanged(userInfo, false);
            LinkedList<LetterChatInfo> items = chatItems;
            items.add(items.size() - 1, info);
            notifyDataSetChanged();
            scrollToBottom();
            giftGuideEnabled = false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 3, 4 and 13 (the isSysType set) go to the level, verified and full-image cards; other
     * types leave the container untouched.
     */
    public final void dispatchSysItem(ViewGroup group, LetterChatInfo info) {
        if (group != null && info != null) {
            int type = info.type;
            if (type == 3) {
                bindSysLevelView(group, info);
            } else if (type == 4) {
                bindSysVerifiedView(group, info);
            } else if (type == 13) {
                bindSysImageFullView(group, info);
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
     * Adds a header row (postionType 2, view type 2) built from userInfo at index 0, so it binds
     * at the last adapter position. contains keeps out a second header that LetterChatInfo.equals
     * treats as equal.
     */
    public void addHeaderItem() {
        UserInfo user = this.userInfo;
        if (user != null) {
            LetterChatInfo info = toChatInfo(user);
            info.postionType = 2;
            info.sid = selfAccount.uid;
            if (!chatItems.contains(info)) {
                chatItems.add(0, info);
            }
        }
    }

    /**
     * Content of chatType 2 rows. A row failing ChatRules.shouldShowChat shows the unsupported
     * text and is logged, and tapping that text runs checkAppUpdate through reloadAdapter. Types 1
     * and 12 show text, 2 shows text plus skip links, 3, 4 and 13 the system cards, 5, 6 and 7 the
     * image cards, and anything else the unsupported text.
     */
    public final void bindMessage(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null && info != null) {
            holder.contentText.setTag(info);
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
                        renderSkipItems(holder.skipLayout, info, info.severTime);
                    } else if (isSysType(type)) {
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

    /**
     * Sets the target; userInfo, selfUser and chatUser all point at the same object. The header
     * row exists only when isOld is 1 and AccountInfo.isRoomModeA(followStatus) is false;
     * otherwise a header at index 0 is removed. A full refresh follows.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        this.selfUser = userInfo;
        this.chatUser = userInfo; // read by the family activity rows, set nowhere else
        if (userInfo != null) {
            currentUserId = userInfo.userId;
        }
        if (userInfo != null && userInfo.isOld == 1 && !AccountInfo.isRoomModeA(userInfo.followStatus)) {
            addHeaderItem();
        } else {
            LinkedList<LetterChatInfo> items = chatItems;
            if (items != null && items.size() > 0) {
                LetterChatInfo info = chatItems.get(0);
                if (info != null && info.postionType == 2) {
                    chatItems.remove(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Incoming message path. markRead refreshes the sender cache before addMessage notifies, so
     * binding sees the newest face and name. needDisplayTime is computed from the chat type, the
     * target and the server time, then the row goes through addMessage and addUniqueMessage. The
     * target's hasReceived turns 1 on the first postionType 1 row.
     */
    @Override
    public void onReceiveMessage(LetterChatInfo info) {
        markRead(info);
        messageCount++;
        info.needDisplayTime = LetterUtil.getNeedShowTime(chatType, currentUserId, info.severTime);
        addMessage(info);
        addUniqueMessage(info);
        UserInfo user = this.userInfo;
        if (user != null && user.hasReceived == 0 && info.postionType == 1) {
            user.hasReceived = 1;
        }
    }

    /**
     * Keeps displayList free of two rows with the same server time, compared as strings. Header
     * and footer rows are never added. A row from the same millisecond as an earlier one is
     * dropped even if it differs in other ways.
     */
    public void addUniqueMessage(LetterChatInfo info) {
        if (info != null) {
            int positionType = info.postionType;
            if (positionType != 2 && positionType != 3) {
                int found = 0;
                String time = "" + info.severTime;
                Iterator iterator = displayList.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(time, "" + ((LetterChatInfo) iterator.next()).severTime)) {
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

    /**
     * Only for chatType 2 with at least one skip info: the layout is cleared, shown and one link
     * view is added per non-null entry. In every other case it is hidden and emptied. The n-th
     * link reports n as its position to onSkipClicked; for example, the second link reports 2.
     */
    public final void renderSkipItems(LinearLayout layout, LetterChatInfo info, long serverTime) {
        if (layout != null && info != null && chatType == 2) {
            List<LetterChatInfo.SysSkipInfo> list = info.sysSkipInfos;
            if (list != null && list.size() != 0) {
                layout.removeAllViews();
                int index = 0;
                layout.setVisibility(View.VISIBLE);
                int size = list.size();
                while (index < size) {
                    int next = index + 1;
                    LetterChatInfo.SysSkipInfo skipInfo = list.get(index);
                    if (skipInfo != null) {
                        View view = LayoutInflater.from(this.context).inflate(R.layout.letter_chat_sys_item_skip, null);
                        // Each link gets a 15dp top margin, and the last one also a 15dp bottom
                        // margin.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DensityUtil.dp2px(15.0F);
                        if (index == size - 1) {
                            params.bottomMargin = DensityUtil.dp2px(15.0F);
                        }
                        layout.addView(view, index, params);
                        TextView skipText = (TextView) view.findViewById(R.id.skip_text);
                        // The code for -1 shows the unsupported text, the code for banner item 12
                        // shows the level-page label, and any other type shows the skip info's own
                        // text.
                        if (skipInfo.type != AppState.getActions().getGotoStaticUtilCode(-1)) {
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

    /**
     * Empties the list and puts back the fixed rows: always the footer, and for chatType 1 with
     * isRoomModeA(followStatus) false also the header. userInfo must be set when chatType is 1.
     */
    public void clear() {
        if (chatType == 1 && !AccountInfo.isRoomModeA(userInfo.followStatus)) {
            chatItems.clear();
            addHeaderItem();
            appendFooterTip();
        } else {
            chatItems.clear();
            appendFooterTip();
        }
        notifyDataSetChanged();
    }

    /**
     * Adds an own row for a message being sent, built by LetterUtil from the payload, the target
     * and the own account. Without selfAccount or userInfo nothing happens. hasSentMessage turns
     * true.
     */
    @Override
    public void onSendMessage(Object data, String content, int type, long time) {
        AccountInfo account = selfAccount;
        if (account != null) {
            UserInfo user = this.userInfo;
            if (user != null) {
                LetterChatInfo info = LetterUtil.convertToMsgOnSend(data, content, type, time, user, account, chatType, currentUserId);
                LogUtils.d("dadfe", " content = " + info.content + " needDisplayTime = " + info.needDisplayTime);
                addMessage(info);
                hasSentMessage = true;
            }
        }
    }

    /**
     * Queries the target's account. Only a result of 1 with data replaces accountInfo (the field
     * bindUserProfile also uses) and sets anchorLive; the listener is then told on the main
     * thread.
     */
    public final void queryAnchorInfo() {
        AppState.getActions().queryAnchorInfo(userInfo.userId, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                // The anchor counts as live only when isLive is 1; a failed query or null data
                // changes nothing.
                boolean live = true;
                if (result == 1) {
                    AccountInfo info = (AccountInfo) data;
                    if (info == null) {
                        return;
                    }
                    LetterChatAdapter.setAnchorAccount(LetterChatAdapter.this, info);
                    LetterChatAdapter adapter = LetterChatAdapter.this;
                    LetterChatAdapter.setAnchorLive(adapter, LetterChatAdapter.getAnchorAccount(adapter).isLive != 1 ? false : live);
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

    /**
     * Type 4 card: the badge icon appears only for the special verified types and is hidden
     * otherwise. A tap goes through itemClickListener.
     */
    public final void bindSysVerifiedView(ViewGroup group, LetterChatInfo info) {
        if (group != null && info != null) {
            LetterChatInfo.VerifiedMsg verifiedMsg = info.verifiedMsg;
            if (verifiedMsg == null) {
                return;
            }
            group.removeAllViews();
            View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_verified, null);
            ImageView iconView = (ImageView) view.findViewById(R.id.letter_sys_verified_icon);
            if (AccountInfo.isSpecialType(verifiedMsg.isVerified)) {
                iconView.setImageResource(AccountInfo.getBadgeIcon(verifiedMsg.isVerified));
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

    /**
     * Copies readState onto the stored equal row, then rebinds the send status only when its
     * holder is on screen and its root tag still equals the row. Rows off screen pick up the state
     * on their next bind.
     */
    @Override
    public void updateReadState(LetterChatInfo info) {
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
                    if (tag != null && tag instanceof LetterChatInfo && ((LetterChatInfo) tag).equals(info)) {
                        bindSendStatus(holder, info);
                    }
                }
            }
        }
    }
    public boolean autoPlay;
    public String targetName;
    public LetterChatInfo acceptedInviteInfo;
    public boolean isScrolling;
    public int avatarSize;
    public String sessionKey;
    public String pageSource;

    // 让进度遮罩与图片同尺寸（最大 145dp），返回尺寸是否有效。
    public final boolean fitProgressToImage(LetterChatViewHolder holder) {
        boolean sized = false;
        if (holder != null) {
            ImageView imageView = holder.contentPicture;
            if (imageView != null && holder.progressLayout != null) {
                int measuredWidth = imageView.getMeasuredWidth();
                int measuredHeight = holder.contentPicture.getMeasuredHeight();
                // For example, a 600x300 picture with a 435px cap gives a 435x300 mask and true,
                // while an unmeasured 0x0 view gives false.
                int maxSize = DensityUtil.dpToPx(145.0F);
                if (measuredWidth > maxSize) {
                    measuredWidth = maxSize;
                }
                if (measuredHeight > maxSize) {
                    measuredHeight = maxSize;
                }
                holder.progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(measuredWidth, measuredHeight));
                if (measuredWidth > 0 && measuredHeight > 0) {
                    sized = true;
                }
            }
        }
        return sized;
    }

    // 绑定发送状态（成功/发送中/失败重发）。
    public final void bindSendStatus(LetterChatViewHolder viewHolder2, LetterChatInfo letterChatInfo) {
        if (viewHolder2 != null && letterChatInfo != null) {
            int sendStatus = letterChatInfo.sendMsgStatus;
            if (sendStatus == 263) {
                viewHolder2.failImage.setVisibility(View.GONE);
                viewHolder2.errorView.setVisibility(View.GONE);
                // The bar appears only if the row is still 263 after 600 ms, so a send that
                // resolves sooner never shows it.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder2.progressBar.setVisibility(letterChatInfo.sendMsgStatus == 263 ? View.VISIBLE : View.GONE);
                    }
                }, 600L);
            } else if (sendStatus == 262) {
                viewHolder2.progressBar.setVisibility(View.GONE);
                viewHolder2.failImage.setVisibility(View.GONE);
                viewHolder2.errorView.setVisibility(View.GONE);
                LinearLayout linearLayout = viewHolder2.progressLayout;
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
                ProgressBar progressBar = viewHolder2.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (sendStatus == 277) {
                viewHolder2.progressBar.setVisibility(View.GONE);
                viewHolder2.failImage.setVisibility(View.VISIBLE);
                viewHolder2.errorView.setVisibility(View.GONE);
                LinearLayout linearLayout2 = viewHolder2.progressLayout;
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(View.GONE);
                }
                ProgressBar progressBar2 = viewHolder2.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(View.GONE);
                }
            } else {
                // Other statuses take their text from NotifyTextFormatter: an empty text shows
                // only the fail icon, a non-empty one adds the text, and null changes nothing.
                String failMsg = NotifyTextFormatter.getSendFailTip(sendStatus);
                if (TextUtils.equals(failMsg, "")) {
                    viewHolder2.progressBar.setVisibility(View.GONE);
                    viewHolder2.failImage.setVisibility(View.VISIBLE);
                    viewHolder2.errorView.setVisibility(View.GONE);
                    LinearLayout linearLayout3 = viewHolder2.progressLayout;
                    if (linearLayout3 != null) {
                        linearLayout3.setVisibility(View.GONE);
                    }
                    ProgressBar progressBar3 = viewHolder2.progressBar;
                    if (progressBar3 != null) {
                        progressBar3.setVisibility(View.GONE);
                    }
                } else if (failMsg != null) {
                    viewHolder2.failImage.setVisibility(View.VISIBLE);
                    viewHolder2.errorView.setVisibility(View.VISIBLE);
                    viewHolder2.errorView.setText(failMsg);
                    LinearLayout linearLayout4 = viewHolder2.progressLayout;
                    if (linearLayout4 != null) {
                        linearLayout4.setVisibility(View.GONE);
                    }
                    ProgressBar progressBar4 = viewHolder2.progressBar;
                    if (progressBar4 != null) {
                        progressBar4.setVisibility(View.GONE);
                    }
                }
            }
            // Retry sets 263 and shows progress at once. It rolls back to the previous status and
            // shows a toast when the chat user's group is frozen, and otherwise dispatches the row
            // through the controller.
            viewHolder2.failImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int prevStatus = letterChatInfo.sendMsgStatus;
                    letterChatInfo.sendMsgStatus = 263;
                    viewHolder2.failImage.setVisibility(View.GONE);
                    viewHolder2.progressBar.setVisibility(View.VISIBLE);
                    GroupDetailBo groupInfoBo = new GroupDetailBo();
                    groupInfoBo.setUserInfo(LetterChatAdapter.accessChatUser(LetterChatAdapter.this));
                    groupInfoBo.restoreFromExtra();
                    if (groupInfoBo.getFrozen() == 1) {
                        letterChatInfo.sendMsgStatus = prevStatus;
                        viewHolder2.progressBar.setVisibility(View.GONE);
                        viewHolder2.failImage.setVisibility(View.VISIBLE);
                        ToastUtils.showToastFromText(LetterChatAdapter.accessContext(LetterChatAdapter.this),
                                LetterChatAdapter.accessContext(LetterChatAdapter.this).getResources()
                                .getString(R.string.group_frozen), 1);
                        return;
                    }
                    LetterChatAdapter.accessMessageManager(LetterChatAdapter.this).dispatchSend(letterChatInfo);
                }
            });
        }
    }

    public void setChatActionListener(ChatActionListener chatActionListener) {
        this.listener = chatActionListener;
    }

    /**
     * Second send-result path. 262 increments unreadCount and calls resetCounters. onSendFailed
     * updates the row on the main thread for every result, the gift guide follows 500 ms later
     * only for 262, and the target's sentFlag becomes 1 on the first 262.
     */
    @Override
    public void onSendResult(final int i2, final PushDataRequest pushDataRequest) {
        if (i2 == 262) {
            this.unreadCount++;
            resetCounters();
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                LetterChatAdapter.this.onSendFailed(pushDataRequest, i2);
            }
        });
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (i2 == 262) {
                    LetterChatAdapter.this.addFirstGiftGuide(pushDataRequest.getRid(), pushDataRequest.getSid(), pushDataRequest.getContent(), "" + pushDataRequest.getTime());
                }
            }
        }, 500L);
        if (i2 == 262) {
            UserInfo userInfo = this.selfUser;
            if (userInfo != null && userInfo.sentFlag == 0) {
                userInfo.sentFlag = 1;
            }
        }
    }

    /**
     * Applies the server style to a guild button or hint: text color, size in sp, fill and stroke.
     * Each value comes from the style when it is given and from per-view defaults otherwise. Hex
     * strings work with or without "#"; for example, "ff0000" becomes "#ff0000". Fill and stroke
     * require the view's background to be a GradientDrawable. A parse or cast failure is caught
     * and leaves the remaining steps of that block undone.
     */
    public final void applyTextStyle(TextView textView, String str, String str2, int i2, String str3, String str4, int i3) {
        if (textView != null) {
            textView.setText(str);
            if (!TextUtils.isEmpty(str2)) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("#");
                    sb.append(str2);
                    if (!str2.startsWith("#")) {
                        str2 = sb.toString();
                    }
                    textView.setTextColor(Color.parseColor(str2));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (textView.getId() == R.id.tv_guild_accept) {
                textView.setTextColor(this.acceptTextColor);
            } else if (textView.getId() == R.id.tv_guild_refuse) {
                textView.setTextColor(this.accentColor);
            } else if (textView.getId() == R.id.tv_guild_refuse_hint) {
                textView.setTextColor(this.disabledTextColor);
            } else if (textView.getId() == R.id.tv_guild_accept_hint) {
                textView.setTextColor(this.acceptHintColor);
            }
            if (i2 > 0) {
                // The defaults are 16 sp for accept/refuse and 14 sp for both hints. Other views
                // keep their size when i2 <= 0.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) i2);
            } else if (textView.getId() == R.id.tv_guild_accept) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            } else if (textView.getId() == R.id.tv_guild_refuse) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            } else if (textView.getId() == R.id.tv_guild_refuse_hint) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            } else if (textView.getId() == R.id.tv_guild_accept_hint) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            }
            try {
                GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
                if (!TextUtils.isEmpty(str3)) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("#");
                    sb2.append(str3);
                    if (!str3.startsWith("#")) {
                        str3 = sb2.toString();
                    }
                    gradientDrawable.setColor(Color.parseColor(str3));
                } else if (textView.getId() == R.id.tv_guild_accept) {
                    gradientDrawable.setColor(this.acceptBgColor);
                } else if (textView.getId() == R.id.tv_guild_refuse) {
                    gradientDrawable.setColor(this.bubbleStyle);
                } else if (textView.getId() == R.id.tv_guild_refuse_hint) {
                    gradientDrawable.setColor(this.bubbleColor);
                } else if (textView.getId() == R.id.tv_guild_accept_hint) {
                    gradientDrawable.setColor(this.bubbleColor);
                }
                if (!TextUtils.isEmpty(str4)) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("#");
                    sb3.append(str4);
                    if (!str4.startsWith("#")) {
                        str4 = sb3.toString();
                    }
                    // An explicit border color uses the given width i3. Otherwise only the refuse
                    // button gets a 1dp accent stroke, and every other view gets width 0.
                    gradientDrawable.setStroke(i3, Color.parseColor(str4));
                } else if (textView.getId() == R.id.tv_guild_refuse) {
                    gradientDrawable.setStroke(DensityUtil.dpToPx(1.0f), this.accentColor);
                } else {
                    gradientDrawable.setStroke(0, this.accentColor);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    // 绑定文本消息；不支持的类型显示占位文案。
    public final void bindTextMessage(TextView textView, LetterChatInfo letterChatInfo) {
        if (textView != null && letterChatInfo != null) {
            textView.setTag(letterChatInfo);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(view == null || view.getTag() == null || !(view.getTag() instanceof LetterChatInfo))) {
                        LetterChatInfo info = (LetterChatInfo) view.getTag();
                        if (!ChatRules.meetsGroupLevel(info.miniVersion) || !ChatRules.isMsgAllowed(LetterChatAdapter.accessChatType(LetterChatAdapter.this), info.type)) {
                            LetterChatAdapter.handleUnsupportedClick(LetterChatAdapter.this);
                        }
                    }
                }
            });
            // Rows failing the group-level version check, or not allowed in this chat type, show
            // the unsupported text and are logged; tapping them runs checkAppUpdate.
            if (!ChatRules.meetsGroupLevel(letterChatInfo.miniVersion) || !ChatRules.isMsgAllowed(this.chatType, letterChatInfo.type)) {
                textView.setText(this.context.getString(R.string.letter_unsupport_msg_type));
                StringBuilder sb = new StringBuilder();
                sb.append("NotSupportLetter : ");
                sb.append(letterChatInfo != null ? letterChatInfo.toString() : "");
                LogHelper.d("Letter", sb.toString());
                return;
            }
            int msgType = letterChatInfo.type;
            // Types 1, 1048577 and 2 show their content as is; any other type shows the
            // unsupported text.
            if (msgType == 1 || msgType == 1048577) {
                textView.setText(letterChatInfo.content);
            } else if (msgType == 2) {
                textView.setText(letterChatInfo.content);
            } else {
                textView.setText(this.context.getString(R.string.letter_unsupport_msg_type));
                StringBuilder sb2 = new StringBuilder();
                sb2.append("NotSupportLetter : ");
                sb2.append(letterChatInfo != null ? letterChatInfo.toString() : "");
                LogHelper.d("Letter", sb2.toString());
            }
        }
    }

    // 绑定翻译内容及对应的文字颜色。
    public final void bindUserName(LetterChatViewHolder viewHolder2, LetterChatInfo letterChatInfo) {
        if (viewHolder2 != null && viewHolder2.translateText != null && viewHolder2.contentText != null) {
            int newColor = 0;
            int i2 = -1;
            // Without a translation in extra1 the translation block is hidden and the content
            // color is reset. Own text rows (view type 257) and a sender vipLevel of 5000 get
            // white; all others get grey.
            if (letterChatInfo == null || TextUtils.isEmpty(letterChatInfo.extra1)) {
                Map<String, UserInfo> map = this.userInfoMap;
                if (!(map == null || map.get(letterChatInfo.sid) == null)) {
                    newColor = map.get(letterChatInfo.sid).vipLevel;
                }
                if (newColor == 5000) {
                    i2 = Color.parseColor("#FFFFFFFF");
                } else {
                    i2 = Color.parseColor("#FF666666");
                }
                TextView textView = viewHolder2.contentText;
                if (viewHolder2.viewType == 257) {
                    i2 = Color.parseColor("#FFFFFFFF");
                }
                textView.setTextColor(i2);
                viewHolder2.translateText.setText("");
                viewHolder2.translateLayout.setVisibility(View.GONE);
                return;
            }
            // With a translation, the divider is sized first, then the colors are set, then the
            // parsed text is shown.
            String replace = bindSplitWidth(viewHolder2, letterChatInfo, viewHolder2.contentText, viewHolder2.translateText);
            applyNameColors(viewHolder2, letterChatInfo);
            viewHolder2.translateLayout.setVisibility(View.VISIBLE);
            viewHolder2.translateText.setText(replace);
        }
    }

    /**
     * Returns an empty string before setUserInfo.
     */
    @Override
    public String getTargetId() {
        UserInfo userInfo = this.selfUser;
        if (userInfo != null) {
            return userInfo.userId;
        }
        return "";
    }

    /**
     * Sends a plain letter through the dispatcher with rmsgid as extra and the given local time.
     * Empty content, sid or rid drops it without notice. removePendingItem calls this.
     */
    public final void sendLetterMsg(String content, String sid, String rid, String rmsgid, long timestamp) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        BaseMsg letterMsg = new LetterMsg();
        letterMsg.content = content;
        letterMsg.sid = sid;
        letterMsg.extra = rmsgid;
        letterMsg.localTime = timestamp;
        letterMsg.rid = rid;
        // The message reports its own send state; the IM callback has nothing more to do.
        LetterDispatcher.getInstance().prepareAndSend(letterMsg, selfUser, new com.live.imutil.IMManager.SendCallback() {
            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, io.rong.imlib.RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    public boolean isEditable() {
        return this.editable;
    }

    // 点击语音：同一条正在播放则停止；否则播放新条并记录位置，供播放完后续播未读语音。
    public final void toggleAudioPlay(int i2, LetterChatInfo letterChatInfo, boolean z2) {
        // Ignored while autoPlay is true. Tapping the row that is playing stops it. Any other row
        // becomes current, and a manual tap (z2 false) records chatItems.size() as the scan bound
        // for playNextUnread.
        if (this.chatItems != null && !this.autoPlay) {
            if (this.audioState == null) {
                this.audioState = new AudioState();
            }
            MessageJsonUtil.VoiceInfo parseVoiceInfo = MessageJsonUtil.parseVoiceInfo(letterChatInfo.extra1);
            AudioState audioState2 = this.audioState;
            if (audioState2.info == letterChatInfo && audioState2.isPlaying) {
                AudioPlayer.getInstance().stop();
                this.audioState.isPlaying = false;
                notifyDataSetChanged();
                return;
            }
            audioState2.isPlaying = true;
            audioState2.info = letterChatInfo;
            audioState2.audioMedia = parseVoiceInfo;
            audioState2.isSelected = z2;
            if (!z2) {
                audioState2.position = this.chatItems.size();
            }
            // For a received voice row (516) that is still unplayed (status 0), the status is set
            // to 1 and saved, and isExpanded lets completion chain to the next unplayed voice. A
            // replayed row or an own voice does not chain.
            if (i2 == 516) {
                AudioState audioState3 = this.audioState;
                MessageJsonUtil.VoiceInfo voiceInfo = audioState3.audioMedia;
                if (voiceInfo.status == 0) {
                    audioState3.isExpanded = true;
                    voiceInfo.status = 1;
                    audioState3.info.extra1 = MessageJsonUtil.buildVoiceJson(voiceInfo);
                    ChatModelHolder.getInstance().getModel().onParcelableSaved(this.audioState.info, 69);
                } else {
                    this.audioState.isExpanded = false;
                }
            } else {
                this.audioState.isExpanded = false;
            }
            notifyDataSetChanged();
            AudioPlayer.getInstance().play(parseVoiceInfo.path, this.audioListener);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header, footer, hint and tip rows as well as messages.
        return this.chatItems.size();
    }

    // 列表倒序展示；按消息方向（postionType）与消息类型映射 viewType。
    @Override
    public int getItemViewType(int i2) {
        // Converts the position to a list index; for example, with 12 rows position 0 reads index
        // 11, the footer.
        int size = (this.chatItems.size() - 1) - i2;
        int i3 = this.chatItems.get(size).postionType;
        int i4 = this.chatItems.get(size).type;
        // The footer keeps view type 3 in every chat type.
        if (i3 == 3) {
            return this.chatItems.get(size).postionType;
        }
        // chatType 2 rows ignore postionType. A rect card of type 3 uses 770, types 10, 11 and 12
        // use 771 to 773, and everything else uses the system layout 512.
        if (this.chatType == 2) {
            LetterChatInfo letterChatInfo = this.chatItems.get(size);
            if (letterChatInfo != null && letterChatInfo.rectImageAndText != null && letterChatInfo.rectImageAndText.type == 3) {
                return 770;
            }
            if (letterChatInfo != null && letterChatInfo.type == 10) {
                return 771;
            }
            if (letterChatInfo != null && letterChatInfo.type == 11) {
                return 772;
            }
            if (letterChatInfo != null && letterChatInfo.type == 12) {
                return 773;
            }
            return 512;
        }
        // postionType 1 rows map to the 5xx and 76x-77x types. 1048578 from the signed-in user
        // still uses the own greeting type 262, and type 43 uses the media-tip type 4. Unknown
        // types fall back to text 513.
        if (i3 == 1) {
            if (i4 == 1 || i4 == 1048577) {
                return 513;
            }
            if (i4 == 5 || i4 == 1048581 || i4 == 1048592 || i4 == 1048595) {
                return 514;
            }
            if (i4 == 14 || i4 == 1048590 || i4 == 1048593) {
                return 515;
            }
            if (i4 == 20 || i4 == 1048596) {
                return 516;
            }
            if (i4 == 1048584 || i4 == 1048586) {
                return 768;
            }
            if (i4 == 769) {
                return 769;
            }
            if (i4 == 1048585 || i4 == 1048587 || i4 == 1048588 || i4 == 1048589 || i4 == 1048597 || i4 == 1048624) {
                return 517;
            }
            if (i4 == 1048578) {
                if (UserSession.getInstance().getUserId().equals(this.chatItems.get(size).sid)) {
                    return 262;
                }
                return 518;
            }
            if (i4 == 18) {
                return 519;
            }
            if (i4 == 21) {
                return 520;
            }
            if (i4 == 24) {
                return 521;
            }
            if (i4 == 26) {
                // Type 26 depends on the type parsed from extra: 1 or 2 use the thanks-gift
                // layout, anything else plain text.
                int messageType = MessageJsonUtil.parseType(this.chatItems.get(size).extra);
                if (messageType == 1 || messageType == 2) {
                    return 528;
                }
                return 513;
            }
            if (i4 == 27) {
                return 522;
            }
            if (i4 == 28 || i4 == 47) {
                return 529;
            }
            if (i4 == 1048608) {
                return 523;
            }
            if (i4 == 1048609) {
                return 524;
            }
            if (i4 == 1048610) {
                return 525;
            }
            if (i4 == 1048611) {
                return 526;
            }
            if (i4 == 36) {
                return 527;
            }
            if (i4 == 1048613) {
                return 538;
            }
            if (i4 == 1048614) {
                return 539;
            }
            if (i4 == 1048616) {
                return 541;
            }
            if (i4 == 1048617) {
                return 542;
            }
            if (i4 == 39) {
                return 540;
            }
            if (i4 == 43) {
                return 4;
            }
            if (i4 == 45) {
                return 543;
            }
            return 513;
        } else if (i3 != 0) {
            return this.chatItems.get(size).postionType;
        }
        // postionType 0 rows map to the 2xx own-side layouts; unknown types fall back to text 257.
        if (i4 == 1 || i4 == 1048577 || i4 == 46) {
            return 257;
        }
        if (i4 == 5 || i4 == 1048581 || i4 == 1048592 || i4 == 1048595) {
            return 258;
        }
        if (i4 == 14 || i4 == 1048590 || i4 == 1048593) {
            return 259;
        }
        if (i4 == 20 || i4 == 1048596) {
            return 260;
        }
        if (i4 == 1048585 || i4 == 1048587 || i4 == 1048588 || i4 == 1048589 || i4 == 1048597 || i4 == 1048624) {
            return 261;
        }
        if (i4 == 1048578) {
            return 262;
        }
        if (i4 == 24) {
            return 264;
        }
        if (i4 == 26) {
            int messageType = MessageJsonUtil.parseType(this.chatItems.get(size).extra);
            if (messageType == 1 || messageType == 2) {
                return 272;
            }
            return 257;
        }
        if (i4 == 27) {
            return 266;
        }
        if (i4 == 28 || i4 == 47) {
            return 273;
        }
        if (i4 == 1048610) {
            return 267;
        }
        if (i4 == 1048616) {
            return 268;
        }
        if (i4 == 1048617) {
            return 269;
        }
        if (i4 == 42) {
            return 270;
        }
        if (i4 == 44 || i4 == 1048621) {
            return 274;
        }
        if (i4 == 45) {
            return 271;
        }
        return 257;
    }

    public void clearPendingIds() {
        this.countdownIds.clear();
    }

    public final void applyNameColors(LetterChatViewHolder viewHolder2, LetterChatInfo letterChatInfo) {
        if (letterChatInfo != null && viewHolder2 != null) {
            TextView translateText = viewHolder2.translateText;
            if (translateText != null) {
                TextView contentText = viewHolder2.contentText;
                if (contentText != null) {
                    int vipLevel = 0;
                    Map<String, UserInfo> map = this.userInfoMap;
                    if (map != null) {
                        UserInfo userInfo = map.get(letterChatInfo.sid);
                        if (userInfo != null) {
                            vipLevel = userInfo.vipLevel;
                        }
                    }
                    View splitView = viewHolder2.translateLayout.findViewById(R.id.view_split);
                    // View type 257 with a vipLevel other than 5000 shows white content, and the
                    // translation and the split line use transTextColor.
                    if (viewHolder2.viewType == 257) {
                        if (vipLevel == 5000) {
                            contentText.setTextColor(-10735858);
                            translateText.setTextColor(-10735858);
                            splitView.setBackgroundColor(872415231);
                        } else {
                            contentText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            translateText.setTextColor(this.transTextColor);
                            splitView.setBackgroundColor(this.transTextColor);
                        }
                    } else if (vipLevel == 5000) {
                        contentText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        translateText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        splitView.setBackgroundColor(520093695);
                    } else {
                        contentText.setTextColor(Color.parseColor("#FF666666"));
                        translateText.setTextColor(Color.parseColor("#FF333333"));
                        splitView.setBackgroundColor(-1842205);
                    }
                }
            }
        }
    }

    /**
     * Settles every active (state 1) game invite: the one whose timestamp equals str becomes 2 and
     * all others become 0, each saved through the model. Invites in other states are left alone.
     */
    public void markTimestampsSynced(String str) {
        for (LetterChatInfo letterChatInfo : this.chatItems) {
            if (letterChatInfo.type == 27) {
                MessageJsonUtil.GameInvite parseGameInvite = MessageJsonUtil.parseGameInvite(letterChatInfo.extra1);
                if (parseGameInvite.state == 1) {
                    String logText = "Except " + str + " , msg timestamp:" + parseGameInvite.timestamp;
                    parseGameInvite.state = str.equals(parseGameInvite.timestamp) ? 2 : 0;
                    letterChatInfo.extra1 = MessageJsonUtil.buildGameInviteJson(parseGameInvite);
                    ChatModelHolder.getInstance().getModel().onParcelableSaved(letterChatInfo, 69);
                }
            }
        }
    }

    // 在上次点击位置之前查找下一条未播放的语音并自动播放。
    public final void playNextUnread() {
        AudioState audioState2 = this.audioState;
        if (audioState2 != null) {
            LinkedList<LetterChatInfo> linkedList = this.chatItems;
            if (linkedList != null && !this.autoPlay) {
                int indexOf = linkedList.indexOf(audioState2.info);
                // Scans list indices from just after the current row up to position - 2. For
                // example, current row at 10 and position 20 checks 11 through 18. The first
                // received voice row whose status is still 0 is played with z2 true, so the bound
                // is kept.
                int i2 = this.audioState.position - 1;
                for (int i3 = indexOf + 1; i3 < i2; i3++) {
                    LinkedList<LetterChatInfo> linkedList2 = this.chatItems;
                    if (linkedList2 == null || i3 < 0 || i3 >= linkedList2.size()) {
                        return;
                    }
                    LetterChatInfo letterChatInfo = this.chatItems.get(i3);
                    // getItemViewType expects an adapter position, hence the conversion back from
                    // the list index.
                    if (getItemViewType(this.chatItems.size() - i3 - 1) == 516) {
                        MessageJsonUtil.VoiceInfo parseVoiceInfo = MessageJsonUtil.parseVoiceInfo(letterChatInfo.extra1);
                        if (parseVoiceInfo != null && parseVoiceInfo.status == 0) {
                            toggleAudioPlay(516, letterChatInfo, true);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the invite as acceptedInviteInfo, refreshes, reports the game id and sends the
     * friend-confirm request with the invite's timestamp, game id and sender.
     */
    public final void acceptGameInvite(LetterChatInfo letterChatInfo) {
        this.acceptedInviteInfo = letterChatInfo;
        notifyDataSetChanged();
        MessageJsonUtil.GameInvite parseGameInvite = MessageJsonUtil.parseGameInvite(letterChatInfo.extra1);
        AppState.getActions().report(parseGameInvite.gameId);
        AppState.getActions().gameFriendConfirmRequest(false, parseGameInvite.timestamp, parseGameInvite.gameId, letterChatInfo.sid, 1, new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                String result = "gamematch acceptGameInvite: " + i;
            }
        });
    }

    /**
     * Only in chatType 1. Drops list index 0 and notifies its adapter position taken before the
     * removal; for example, 10 rows gives position 9. Index 0 may hold the header, the hint or the
     * oldest message.
     */
    public void removeFirstItem() {
        if (this.chatType == 1) {
            int itemCount = getItemCount();
            if (itemCount > 0) {
                this.chatItems.remove(0);
                notifyItemRemoved(itemCount - 1);
            }
        }
    }

    /**
     * Sets every active game invite that is an own row (postionType 0), or equals pendingInfo by
     * hashCode, to state 0 and saves it. Returns true when at least one changed. The nested loops
     * skip rows that are not type 27 and invites that belong to neither group.
     */
    public boolean clearSelfCountdown() {
        boolean ret = false;
        Iterator<LetterChatInfo> iterator = this.chatItems.iterator();

        while(true) {
            while(true) {
                LetterChatInfo info;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return ret;
                        }

                        info = iterator.next();
                    } while(info.type != 27);
                } while(info.postionType != 0 && !this.isCurrentInfo(info));

                MessageJsonUtil.GameInvite gameInvite = MessageJsonUtil.parseGameInvite(info.extra1);
                if (gameInvite.state == 1) {
                    String log = "me, timestamp:" + gameInvite.timestamp;
                    gameInvite.state = 0;
                    info.extra1 = MessageJsonUtil.buildGameInviteJson(gameInvite);
                    ChatModelHolder.getInstance().getModel().onParcelableSaved(info, 69);
                    ret = true;
                }
            }
        }
    }

    /**
     * Reports kewl_pmessage_url with the link position in the url field, the server time, the
     * target's letter level and the row's types and source, then opens the link. A skip type
     * outside isWithinBannerRange also runs checkAppUpdate. A null row or skip info does nothing.
     * context must be an Activity.
     */
    public void onSkipClicked(LetterChatInfo info, LetterChatInfo.SysSkipInfo skipInfo, int type, long timeStamp) {
        if (info != null && skipInfo != null) {
            EventBuilder builder = BatchEvent.createBatch("kewl_pmessage_url");
            builder.put("kid", 0);
            builder.put("url", type);
            builder.putLong("kid2", timeStamp);
            builder.put("type1", LetterChatAct.getLetterLevelFromId(this.currentUserId));
            builder.put("type2", info.type);
            builder.put("type3", LetterChatInfo.parseType(info.extra1));
            builder.putString("source", LetterChatInfo.getReportSource(info.extra1));
            builder.putString("userid2", UserSession.getInstance().getUserId());
            builder.put("backstage", 0);
            builder.send();
            AppState.getActions().letterGotoPage((Activity) this.context, skipInfo, skipInfo);
            if (!isWithinBannerRange(skipInfo.type)) {
                this.checkAppUpdate();
            }
        }
    }

    public void clearCurrentInfo() {
        this.pendingInfo = null;
    }

    /**
     * Same reset as clearSelfCountdown, applied to invites with postionType 1, and without a
     * result.
     */
    public void clearOtherCountdown() {
        Iterator<LetterChatInfo> iterator = this.chatItems.iterator();

        while(iterator.hasNext()) {
            LetterChatInfo info = iterator.next();
            if (info.type == 27 && info.postionType == 1) {
                MessageJsonUtil.GameInvite gameInvite = MessageJsonUtil.parseGameInvite(info.extra1);
                if (gameInvite.state == 1) {
                    String log = "other, timestamp:" + gameInvite.timestamp;
                    gameInvite.state = 0;
                    info.extra1 = MessageJsonUtil.buildGameInviteJson(gameInvite);
                    ChatModelHolder.getInstance().getModel().onParcelableSaved(info, 69);
                }
            }
        }
    }

    // Opens the browser over every image and video message, starting at the given one.
    public final void openImageBrowser(LetterChatInfo info, View view) {
        ArrayList list = new ArrayList<>();
        for (LetterChatInfo item : this.chatItems) {
            if (!this.isImageType(item) && !this.isVideoType(item)) {
                continue;
            }
            list.add(item);
        }
        // The list is oldest first like chatItems. The index is -1 when info is neither an image
        // nor a video row.
        int index = list.indexOf(info);
        AppState.getActions().startLetterImageBrowser((Activity) this.context, list, index, view);
    }

    /**
     * Runs the in-app update when the context is a BaseActivity and BaseActivity.showLMUpdate
     * allows it; otherwise opens the market page for the app's channel.
     */
    public final void checkAppUpdate() {
        if (this.context != null && this.context instanceof BaseActivity && BaseActivity.showLMUpdate()) {
            ((BaseActivity) this.context).updateApplication(true);
        } else {
            CommonsSDK.openMarket(AppState.getApplication(), AppVersion.getChannel());
        }
    }

    /**
     * Linear scan with LetterChatInfo.equals. addHistoryMessages calls it once per new row, so
     * each row of a page costs a full pass over the list.
     */
    public final boolean containsInfo(LetterChatInfo info) {
        if (info != null) {
            for (LetterChatInfo item : this.chatItems) {
                if (item != null && item.equals(info)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes callback2, which the constructor registered through unregisterRecordListener.
     */
    public void unregisterCallback() {
        LetterDispatcher.getInstance().removeGroupListener(this.callback2);
    }

    public final boolean isMediaTipShown() {
        // The tip counts as not shown until the flag is written.
        return this.context.getSharedPreferences("letter_chat", Context.MODE_PRIVATE).getBoolean("first_media_tip_shown", false);
    }

    /**
     * Copies only extra1 from the given row to the first equal stored row, then refreshes
     * everything, also when given is null.
     */
    public void updateInfoAndNotify(LetterChatInfo given) {
        if (given != null) {
            Iterator<LetterChatInfo> iterator = this.chatItems.iterator();

            while(iterator.hasNext()) {
                LetterChatInfo info = iterator.next();
                if (info != null && info.equals(given)) {
                    info.extra1 = given.extra1;
                    break;
                }
            }

            this.notifyDataSetChanged();
        } else {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Placeholder that getLastMessage returns when no real message qualifies: rid is the own uid,
     * sid and ownerId are the target id, and the content is null.
     */
    public final LetterChatInfo createSelfInfo() {
        LetterChatInfo info = new LetterChatInfo();
        info.rid = this.sessionId;
        info.ownerId = info.sid = this.currentUserId;
        info.content = null;
        return info;
    }

    /**
     * Matches on hashCode alone, so the result depends on how LetterChatInfo computes it.
     */
    public final boolean isCurrentInfo(LetterChatInfo given) {
        return this.pendingInfo != null && given != null && this.pendingInfo.hashCode() == given.hashCode();
    }

    /**
     * Upload progress for an own media row. The row is found through an equal probe, and only a
     * visible holder whose tag still matches is updated. Rows off screen are not touched.
     */
    public void handleMessage(BaseMsg msg, int progress) {
        if (null != msg) {
            LetterChatInfo temp = new LetterChatInfo();
            temp.rid = msg.rid;
            temp.sid = this.sessionId;
            temp.severTime = temp.localTime = msg.localTime;
            temp.content = msg.content;
            int position = this.chatItems.indexOf(temp);
            int size = this.chatItems.size();
            if (position < size && size > 0 && position > -1) {
                this.recyclerView.getLayoutManager().getItemCount();
                int lastIndex = size - 1 - position;
                LetterChatViewHolder viewHolder = (LetterChatViewHolder) this.recyclerView.findViewHolderForLayoutPosition(lastIndex);
                if (viewHolder != null && viewHolder.rootView != null) {
                    Object tag = viewHolder.rootView.getTag();
                    if (tag != null && tag instanceof LetterChatInfo && ((LetterChatInfo) tag).equals(temp)) {
                        if (viewHolder.progressLayout != null) {
                            // The bar is hidden first and shown again only when the progress is in
                            // 0..99 and fitProgressToImage returns true. A progress of -1, 100 or more
                            // leaves it hidden.
                            viewHolder.progressLayout.setVisibility(View.GONE);
                            if (progress <= -1 || progress >= 100) {
                                viewHolder.progressLayout.setVisibility(View.GONE);
                            }

                            if (progress > -1 && progress < 100) {
                                if (this.fitProgressToImage(viewHolder)) {
                                    viewHolder.progressLayout.setVisibility(View.VISIBLE);
                                }

                                viewHolder.progressNum.setText(progress + "%");
                            }
                        }

                        // For the video layout, progress in 0..99 shows the circle and hides the
                        // resume layout. Any other value hides the circle, shows the resume layout
                        // and hides cancel. For example, 45 shows 45%, while 100 shows the resume
                        // layout.
                        if (viewHolder.circleProgress != null) {
                            if (progress > -1 && progress < 100) {
                                viewHolder.videoResumeLayout.setVisibility(View.GONE);
                                viewHolder.circleProgress.setVisibility(View.VISIBLE);
                                viewHolder.circleProgress.setProgress(progress);
                            } else {
                                viewHolder.circleProgress.setVisibility(View.GONE);
                                viewHolder.videoResumeLayout.setVisibility(View.VISIBLE);
                                viewHolder.cancelImage.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Completes a stranger-gift send started from a view type 270 row. It removes the row at
     * highlightPos, notifies highlightPosition, sends the row's content as a letter and resets all
     * three fields. Nothing happens unless the send button set both positions and selectedInfo.
     */
    public void removePendingItem() {
        if (this.chatItems != null && this.selectedInfo != null) {
            if (this.highlightPos != -1) {
                if (this.highlightPosition != -1) {
                    this.chatItems.remove(this.highlightPos);
                    this.notifyItemRemoved(this.highlightPosition);
                    this.sendLetterMsg(this.selectedInfo.content, this.selectedInfo.sid, this.selectedInfo.rid, this.selectedInfo.extra, this.selectedInfo.localTime);
                    this.selectedInfo = null;
                    this.highlightPos = -1;
                    this.highlightPosition = -1;
                }
            }
        }
    }

    /**
     * Drives a game-invite row from the state in extra1. A timer already on the holder is
     * cancelled first, so a recycled row never runs two timers. State 1 shows a countdown until
     * expire; if expire has already passed it saves state 0 at once without starting a timer, and
     * the row shows that on its next bind. State 0 shows the mask and the invalid text, state 2
     * the matched text.
     */
    public final void updateCountdownView(final LetterChatViewHolder holder, final LetterChatInfo info) {
        final MessageJsonUtil.GameInvite gameInvite = MessageJsonUtil.parseGameInvite(info.extra1);
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        int state = gameInvite.state;
        if (state == 1) {
            if (info.postionType == 1) {
                this.bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                TypedValue typedValue = new TypedValue();
                this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                holder.contentLayout.setBackgroundResource(typedValue.resourceId);
            }

            long current = System.currentTimeMillis();
            if (gameInvite.expire < current) {
                gameInvite.state = 0;
                info.extra1 = MessageJsonUtil.buildGameInviteJson(gameInvite);
                ChatModelHolder.getInstance().getModel().onParcelableSaved(info, 69);
            } else {
                // Ticks every second, showing whole seconds; for example, 25300 ms left shows
                // "25S".
                long countdown = gameInvite.expire - current;

                holder.countDownTimer = new CountDownTimer(countdown, 1000L) {
                    @Override
                    public void onFinish() {
                        // On finish the state is read again from extra1, since other calls may
                        // have changed it meanwhile. Only an invite that is still active is
                        // expired, reported, saved and refreshed.
                        MessageJsonUtil.GameInvite gf = MessageJsonUtil.parseGameInvite(info.extra1);
                        if (info.postionType == 0 && LetterChatAdapter.getGameIds(LetterChatAdapter.this).contains(gf.gameId)) {
                            LetterChatAdapter.getGameIds(LetterChatAdapter.this).remove(gf.gameId);
                        }

                        if (gf.state == 1) {
                            gf.state = 0;
                            info.extra1 = MessageJsonUtil.buildGameInviteJson(gf);
                            AppState.getActions().report(gf.gameId);
                            ChatModelHolder.getInstance().getModel().onParcelableSaved(info, 69);
                            LetterChatAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Own invites record their game id in gameIds while isFirstLoad is false.
                        // Once isFirstLoad is true the timer cancels itself on the next tick.
                        if (info.postionType == 0) {
                            if (!LetterChatAdapter.getGameIds(LetterChatAdapter.this).contains(gameInvite.gameId) && !LetterChatAdapter.this.isFirstLoad) {
                                LetterChatAdapter.getGameIds(LetterChatAdapter.this).add(gameInvite.gameId);
                            }

                            if (LetterChatAdapter.this.isFirstLoad) {
                                holder.countDownTimer.cancel();
                            }
                        }

                        holder.counterText.setText(millisUntilFinished / 1000L + "S");
                    }
                };
                holder.countDownTimer.start();
            }

            holder.counterText.setVisibility(View.VISIBLE);
            holder.mask.setVisibility(View.GONE);
            if (info.postionType == 0) {
                holder.gameState.setTextColor(this.context.getResources().getColor(R.color.topic_tab_text_color_normal));
                holder.gameState.setText(R.string.message_game_wait);
            } else {
                holder.gameState.setTextColor(this.context.getResources().getColor(R.color.white));
                holder.gameState.setText(R.string.message_game_accept);
            }

            if (this.isCurrentInfo(info)) {
                holder.gameState.setText(R.string.match_dlg_result_wait_rival);
            }
        } else if (state == 0) {
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            this.countdownIds.remove(gameInvite.gameId);
            holder.counterText.setVisibility(View.GONE);
            holder.mask.setVisibility(View.VISIBLE);
            holder.gameState.setText(R.string.message_game_invalid);
        } else if (state == 2) {
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            this.countdownIds.clear();
            holder.gameState.setText(R.string.message_game_matched);
            holder.mask.setVisibility(View.VISIBLE);
            holder.counterText.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the row and notifies its adapter position computed from the size before the removal;
     * for example, 10 rows and index 3 gives position 6. A row not in the list is ignored.
     */
    public void removeInfo(LetterChatInfo info) {
        if (info != null) {
            int lastIndex = this.getItemCount();
            int position = this.chatItems.indexOf(info);
            if (position > -1) {
                this.chatItems.remove(position);
                this.notifyItemRemoved(lastIndex - 1 - position);
            }
        }
    }

    /**
     * The same types that map to view types 258 and 514 and that the image browser collects.
     */
    public final boolean isImageType(LetterChatInfo info) {
        int type = info.type;
        return type == 5 || type == 1048581 || type == 1048592 || type == 1048595;
    }

    /**
     * Finds the row through a probe whose sid is sessionId and whose local and server time are
     * both the request's sequence. It then stores the error code and the request's server time and
     * recomputes needDisplayTime. A visible holder whose tag still matches gets its send status
     * and time rebound. Codes 257, 258, 259, 264, 273 and 278 show a toast, and the network text
     * gets ":m:0:" and the current time appended.
     */
    public void onSendFailed(PushDataRequest request, int errorCode) {
        if (null != request) {
            LetterChatInfo info = new LetterChatInfo();
            info.rid = request.getRid();
            info.sid = this.sessionId;
            info.localTime = info.severTime = request.sequence;
            info.extra = null;
            info.content = request.getContent();
            int position = this.chatItems.indexOf(info);
            if (position < this.chatItems.size() && this.chatItems.size() > 0 && position > -1) {
                this.chatItems.get(position).sendMsgStatus = errorCode;
                this.chatItems.get(position).severTime = request.getTime();
                info.severTime = request.getTime();
                this.chatItems.get(position).needDisplayTime = LetterUtil.getNeedShowTime(this.chatType, this.currentUserId, request.getTime());
                String tipText = "";
                if (errorCode == 259) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_block_others);
                } else if (errorCode == 258) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_block_self);
                } else if (errorCode == 273) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_block_others);
                } else if (errorCode == 257) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_network) + ":m:0:" + System.currentTimeMillis();
                } else if (errorCode == 264) {
                    tipText = this.context.getString(R.string.more_than_100);
                } else if (errorCode == 278) {
                    tipText = this.context.getString(R.string.more_strange_2);
                }

                int lastIndex = this.getItemCount() - 1;
                LetterChatViewHolder holder = (LetterChatViewHolder) this.recyclerView.findViewHolderForLayoutPosition(lastIndex - position);
                if (holder != null && holder.rootView != null) {
                    Object tag = holder.rootView.getTag();
                    if (tag != null && tag instanceof LetterChatInfo && ((LetterChatInfo) tag).equals(info)) {
                        this.bindSendStatus(holder, this.chatItems.get(position));
                        this.bindTimeText(holder.date, this.chatItems.get(position));
                    }
                }

                if (!TextUtils.isEmpty(tipText)) {
                    ToastUtils.showToastFromText(this.context, tipText, 0);
                }
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LogUtils.d("dada", "onDetachedFromRecyclerView");
    }

    /**
     * Tells the action listener first, then flips followType with AccountInfo.inverseRoomMode.
     * reportFollowAll(2, 11, ...) is sent when the new value fails isRoomModeA. doFavor then runs
     * with the new state and a FollowStatusCallback holding the button and the row.
     */
    public final void onFollowClicked(ChatFollowButton button, LetterChatInfo info) {
        if (info != null) {
            if (this.listener != null) {
                this.listener.onMessageClick(info);
            }
            if (!AccountInfo.isRoomModeA(info.followType = AccountInfo.inverseRoomMode(info.followType))) {
                AppState.getActions().reportFollowAll(2, 11, info.rid, UserSession.getInstance().getUserId());
            }
            AppState.getActions().doFavor(info.rid, AccountInfo.isRoomModeA(info.followType), new FollowStatusCallback(this, button, info));
            LogUtils.d("dfadadada", "doFavor letterChatInfo.isfollowed = " + info.followType);
        }
    }

    /**
     * Same lookup as onSendFailed, but the probe uses the message's local time for both times and
     * also carries wornBadge and inBubble. Types 14 and 1048590 are rebound through
     * bindStatusViews, 1048616 and 1048617 get only their time, and all other types get
     * bindSendStatus. The toast codes match onSendFailed, with ":m:1:" on the network text.
     */
    public void handleSysMessage(BaseMsg msg, int status) {
        if (null != msg) {
            LetterChatInfo info = new LetterChatInfo();
            info.rid = msg.rid;
            info.sid = this.sessionId;
            info.severTime = info.localTime = msg.localTime;
            info.content = msg.content;
            info.wornBadge = msg.wornBadge;
            info.inBubble = msg.inBubble;
            int position = this.chatItems.indexOf(info);
            if (position < this.chatItems.size() && this.chatItems.size() > 0 && position > -1) {
                LetterChatInfo localInfo = this.chatItems.get(position);
                localInfo.sendMsgStatus = status;
                localInfo.needDisplayTime = LetterUtil.getNeedShowTime(this.chatType, this.currentUserId, msg.localTime);
                String tipText = "";
                if (status == 259) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_block_others);
                } else if (status == 258) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_block_self);
                } else if (status == 273) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_block_others);
                } else if (status == 257) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_network) + ":m:1:" + System.currentTimeMillis();
                } else if (status == 264) {
                    tipText = this.context.getString(R.string.more_than_100);
                } else if (status == 278) {
                    tipText = this.context.getString(R.string.more_strange_2);
                }

                int lastIndex = this.getItemCount() - 1;
                LetterChatViewHolder holder = (LetterChatViewHolder) this.recyclerView.findViewHolderForLayoutPosition(lastIndex - position);
                if (holder != null && holder.rootView != null) {
                    Object tag = holder.rootView.getTag();
                    if (tag != null && tag instanceof LetterChatInfo && ((LetterChatInfo) tag).equals(info)) {
                        if (localInfo.type != 14 && localInfo.type != 1048590) {
                            if (localInfo.type != 1048616 && localInfo.type != 1048617) {
                                this.bindSendStatus(holder, localInfo);
                            }
                        } else {
                            this.bindStatusViews(holder, localInfo);
                        }

                        this.bindTimeText(holder.date, localInfo);
                    }
                }

                if (!TextUtils.isEmpty(tipText)) {
                    ToastUtils.showToastFromText(this.context, tipText, 0);
                }
            }
        }
    }

    /**
     * Reads the keys that buildGiftContent writes. A JSONException returns the fresh empty Gift
     * created before parsing, so that path never yields null. expAdd and diamondAdd must parse as
     * numbers.
     */
    public final Gift parseGift(String json) {
        Gift gift = null;
        try {
            gift = new Gift();
            JSONObject object = new JSONObject(json);
            gift = new Gift();
            gift.setId(object.optString("id"));
            gift.setGold(object.optString("gold"));
            gift.setName(object.optString("name"));
            gift.setImg(object.optString("img"));
            gift.setExpAdd(Double.parseDouble(object.optString("expAdd")));
            gift.setDiamondAdd(Integer.parseInt(object.optString("diamondAdd")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gift;
    }

    /**
     * The same types that map to view types 259 and 515 and that the image browser collects.
     */
    public final boolean isVideoType(LetterChatInfo info) {
        int type = info.type;
        return type == 14 || type == 1048590 || type == 1048593;
    }

    /**
     * Creates or updates the cached UserInfo for the row's sender in userInfoMap, creating the map
     * if it is null. An existing entry takes only a non-empty face, name or family id, plus any
     * changed verify type and level. Worn badge and bubble are not taken from rows with makeFrom
     * 1. gender must be numeric when present, because it goes through Integer.parseInt.
     */
    public void markRead(LetterChatInfo info) {
        if (info != null) {
            if (this.userInfoMap == null) {
                this.userInfoMap = new HashMap<>();
            }

            UserInfo userInfo = this.userInfoMap.get(info.sid);
            if (userInfo == null) {
                UserInfo uInfo = new UserInfo();
                uInfo.userId = info.sid;
                uInfo.icon = info.face;
                uInfo.followType = info.followType;
                uInfo.level = info.level;
                uInfo.userNickName = info.uname;
                if (!TextUtils.isEmpty(info.gender)) {
                    uInfo.userSex = Integer.parseInt(info.gender);
                }

                uInfo.verifyType = info.verify;
                uInfo.worn_badge = info.wornBadge;
                uInfo.inBubble = info.inBubble;
                uInfo.prime_family_id = info.primeFamilyId;
                this.userInfoMap.put(info.sid, uInfo);
            } else {
                if (!TextUtils.isEmpty(info.face) && !TextUtils.equals(info.face, userInfo.icon)) {
                    userInfo.icon = info.face;
                }

                if (!TextUtils.isEmpty(info.uname) && !TextUtils.equals(info.uname, userInfo.userNickName)) {
                    userInfo.userNickName = info.uname;
                }

                if (info.verify != userInfo.verifyType) {
                    userInfo.verifyType = info.verify;
                }

                if (info.level != userInfo.level) {
                    userInfo.level = info.level;
                }

                if (!TextUtils.equals(info.wornBadge, userInfo.worn_badge) && info.makeFrom != 1) {
                    userInfo.worn_badge = info.wornBadge;
                }

                if (info.inBubble != userInfo.inBubble && info.makeFrom != 1) {
                    userInfo.inBubble = info.inBubble;
                }

                if (!TextUtils.isEmpty(info.primeFamilyId) && !TextUtils.equals(info.primeFamilyId, userInfo.prime_family_id)) {
                    userInfo.prime_family_id = info.primeFamilyId;
                }
            }
        }
    }

    /**
     * Queries the @-me sender's account and sets the banner avatar on the main thread. context
     * must be a LetterChatAct.
     */
    public final void loadAtMeAvatar(GroupDetailBo.AtMeInfo info) {
        AppState.getActions().queryAnchorInfo(info.uid, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (code == 1 && result != null && result instanceof AccountInfo) {
                    final AccountInfo account = (AccountInfo) result;
                    LetterChatAdapter.getHandler(LetterChatAdapter.this).post(new Runnable() {
                        @Override
                        public void run() {
                            if (account != null) {
                                ((LetterChatAct) LetterChatAdapter.getAdapterContext(LetterChatAdapter.this)).chatAtMeAvatar
                                        .displayImage(account.face, R.drawable.default_icon);
                            }
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * true also scrolls to the newest end right away.
     */
    public void setVisible(boolean isVisible) {
        this.isLoadingMore = isVisible;
        if (isVisible && this.recyclerView != null) {
            this.scrollToLatestNow();
        }
    }

    /**
     * Passes the current calendar and the message's calendar to formatMessageTime.
     */
    public String formatTime(long time) {
        Date date = new Date(time);
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        return formatMessageTime(now, target, date);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(LetterChatViewHolder holder, int position) {
        int reversedIndex = (chatItems.size() - 1) - position;
        LetterChatInfo info = chatItems.get(reversedIndex);
        holder.rootView.setTag(info);
        if (info != null) {
            // 16dp size for the avatar badge label.
            int avatarDp = DensityUtil.dpToPx(16.0f);
            int viewType = holder.viewType;
            if (viewType != 2) {
                String imgUrl = null;
                switch (viewType) {
                    case 257: {
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        // The text is reset only when it differs from the row's content.
                        CharSequence text = holder.contentText.getText();
                        if (text != null && !TextUtils.equals(text.toString(), info.content)) {
                            holder.contentText.setText(info.content);
                        }
                        // swallows clicks on the text itself
                        holder.contentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        updateBubbleBackground(holder.contentLayout, holder.inBubbleIcon);
                        bindLongClick(holder.contentLayout, holder.contentText, info);
                        bindSendStatus(holder, info);
                        bindTimeText(holder.date, info);
                        bindUserName(holder, info);
                        break;
                    }
                    case 258: {
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        MessageJsonUtil.ImageInfo2 imageInfo = MessageJsonUtil.parseImageInfo(info.extra1);
                        if (imageInfo != null) {
                            imgUrl = imageInfo.remoteUri;
                            String w = imageInfo.width + "  " + imageInfo.height;
                            String h = "22222211111 ChatXRoundRectImageView.this= " + holder.contentPicture.hashCode();
                        }
                        // Fits the picture between a 90dp minimum and a 145dp maximum on its
                        // longer side, keeping the ratio. For example, at 3x density (435px and
                        // 270px) 1000x500 gives 435x217, 100x50 is raised to 270x135, and 400x800
                        // gives 217x435. Without a known size the previous layout params stay.
                        if (imageInfo != null && imageInfo.width > 0 && imageInfo.height > 0) {
                            int maxOptW = DensityUtil.dpToPx(145.0f);
                            int maxOptH = DensityUtil.dpToPx(90.0f);
                            int width = imageInfo.width;
                            int height = imageInfo.height;
                            float destWidth;
                            float destHeight;
                            if (width > height) {
                                if (width > maxOptW) {
                                    destWidth = maxOptW;
                                } else {
                                    destWidth = width;
                                }
                                if (destWidth < (float) maxOptH) {
                                    destWidth = maxOptH;
                                }
                                destHeight = (float) height / width * destWidth;
                            } else {
                                if (height > maxOptW) {
                                    destHeight = maxOptW;
                                } else {
                                    destHeight = height;
                                }
                                if (destHeight < (float) maxOptH) {
                                    destHeight = maxOptH;
                                }
                                destWidth = (float) width / height * destHeight;
                            }
                            holder.contentPicture.resetScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                            holder.contentPicture.setLayoutParams(new LinearLayout.LayoutParams((int) destWidth, (int) destHeight), true);
                        }
                        holder.contentPicture.displayImage(imgUrl, R.drawable.chat_pic_bg, new PictureLoadListener(this, holder), false);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, true);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 259: {
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        VidInfo videoInfo = MessageJsonUtil.parseNormalVidInfo(info.extra1);
                        if (videoInfo != null) {
                            imgUrl = "file://" + videoInfo.coverPath;
                            holder.timeDuring.setText("" + DurationFormatter.formatMinutesSeconds(videoInfo.progressCount));
                        }
                        holder.contentPicture.resetScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                        holder.contentPicture.displayImage(imgUrl, R.drawable.chat_pic_bg, new ImageUtils.ImageLoadListener() {
                            @Override
                            public void onLoadingFailed(String uri, View view, ThrowableHolder failReason) {
                                // falls back to a frame of the local video when the cover cannot be loaded
                                MediaMetadataRetriever retriever = null;
                                try {
                                    if (videoInfo != null) {
                                        retriever = new MediaMetadataRetriever();
                                        retriever.setDataSource(videoInfo.videoPath);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (retriever != null) {
                                    try {
                                        Bitmap bitmap = retriever.getFrameAtTime(0L);
                                        if (bitmap == null) {
                                            bitmap = retriever.getFrameAtTime();
                                        }
                                        if (bitmap != null) {
                                            holder.contentPicture.setSourBitmap(bitmap);
                                        }
                                    } finally {
                                        try {
                                            retriever.release();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                            }
                        }, false);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, true);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 260: {
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        StringBuilder builder = new StringBuilder().append("").append(position).append(" isplay:");
                        AudioState state = audioState;
                        builder.append(state != null && state.info == info && state.isPlaying).toString();
                        // Own voice rows use the own effect of type 12 for the play view.
                        int effect = EffectListManager.getInstance().getEffectByType("12");
                        AudioState current = audioState;
                        if (current != null && current.info == info && current.isPlaying) {
                            holder.audioPlayView.setInfo(info, true, autoPlay, effect);
                        } else {
                            holder.audioPlayView.setInfo(info, false, autoPlay, effect);
                        }
                        bindClickHandlers(holder.viewType, holder.audioBox, info, true);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 261: {
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        MessageJsonUtil.VideoInfo2 video = MessageJsonUtil.parseVideoInfo(info.extra1);
                        // Feed shares (1048624) use the own face. Other shares take the id, title,
                        // source and cover from extra1 and write them onto the row for the click
                        // handler.
                        if (info.type == 1048624) {
                            imgUrl = selfAccount.face;
                        } else if (video != null) {
                            info.videoId = video.videoId;
                            info.content = video.title;
                            info.videoSrc = video.videoSrc;
                            imgUrl = video.cover;
                        }
                        bindAvatarName(holder, info, imgUrl);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindShareButtonText(holder, info, video);
                        holder.contentText.setText(info.content);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 262: {
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        UserInfo userInfo = userInfoMap.get(info.sid);
                        if (userInfo != null) {
                            holder.roundPicture.displayImage(userInfo.icon, R.drawable.chat_msg_head_default);
                        }
                        holder.greetWord.setText(String.format(context.getResources().getString(R.string.chat_greet), info.uname));
                        holder.contentText.setVisibility(View.GONE);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 263:
                        // Own profile card: bindUserProfile with isMine true points accountInfo at
                        // selfAccount.
                        bindUserProfile(holder, info, true);
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        break;
                    case 264: {
                        MessageJsonUtil.CoinGiftInfo giftInfo = MessageJsonUtil.parseCoinGift(info.extra);
                        if (giftInfo != null && giftInfo.giftItem != null) {
                            holder.giftExp.setText("+" + giftInfo.addExg);
                            // giftImage is preferred. img is used when giftImage is null or
                            // empty.
                            holder.giftImage.displayImage(TextUtils.isEmpty(giftInfo.giftItem.giftImage) ? giftInfo.giftItem.img : giftInfo.giftItem.giftImage, R.drawable.chat_gift);
                            holder.giftTitle.setText(giftInfo.giftItem.name);
                        }
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, true);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 266: {
                        MessageJsonUtil.GameInvite invite = MessageJsonUtil.parseGameInvite(info.extra1);
                        if (invite != null) {
                            holder.title.setText(invite.title);
                            holder.gameCover.setImageURI(invite.pic);
                        }
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        // Own invites (266) and received ones (522) share updateCountdownView,
                        // which attaches click handlers only to received invites in state 1.
                        updateCountdownView(holder, info);
                        break;
                    }
                    case 267:
                    case 525:
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        bindBonusClick(holder, info);
                        break;
                    case 268:
                    case 541:
                        // Logs (13, 1) for the target on every bind, so selfUser must be set.
                        FamilyEventLogger.logChat(selfUser.userId, UserSession.getInstance().getUserId(), selfUser.role, 13, 1, 0, 0);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        bindFamilyActivityWithBadge(holder, info);
                        break;
                    case 269:
                    case 542:
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        bindFamilyActivityDetail(holder, info);
                        break;
                    case 270: {
                        // Full-width params so the gift guide spans the row.
                        holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        reportMessageAction(info.type, 1, 0);
                        Gift gift = parseGift(info.extra);
                        giftData = gift;
                        if (gift != null) {
                            holder.strangerGiftImage.displayImage(gift.getImg(), 0);
                            holder.strangerGiftGuide.setText(context.getString(R.string.stranger_gift_guide, giftData.getName()));
                            holder.strangerGiftCoinCount.setText(giftData.getGoldString());
                            // The button records the row, its list index and its adapter position
                            // for removePendingItem, reports (type, 2) and passes giftData, the
                            // gift from the latest 270 bind, to onGiftClick. Without an action
                            // listener the tap does nothing.
                            holder.strangerGiftSend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LetterChatAdapter adapter = LetterChatAdapter.this;
                                    if (adapter.listener != null) {
                                        adapter.reportMessageAction(info.type, 2, 0);
                                        LetterChatAdapter.setSelectedInfo(LetterChatAdapter.this, info);
                                        LetterChatAdapter.setSelectedIndex(LetterChatAdapter.this, reversedIndex);
                                        LetterChatAdapter.setHighlightPosition(LetterChatAdapter.this, position);
                                        LetterChatAdapter letterChatAdapter = LetterChatAdapter.this;
                                        letterChatAdapter.listener.onGiftClick(LetterChatAdapter.getUserAsset(letterChatAdapter));
                                    }
                                }
                            });
                        }
                        break;
                    }
                    case 271:
                        bindSystemTip(holder, info);
                        break;
                    case 272: {
                        MessageJsonUtil.VideoShare share = MessageJsonUtil.parseVideoShare(info.extra);
                        if (share != null && share.type == 2) {
                            // Type 2 shares hide the title and set its size to 0; all others
                            // restore 14 and show it.
                            holder.contentTitle.setTextSize(0.0f);
                            holder.contentTitle.setVisibility(View.INVISIBLE);
                        } else {
                            holder.contentTitle.setTextSize(14.0f);
                            holder.contentTitle.setVisibility(View.VISIBLE);
                        }
                        // Without share data imgUrl is still null, so the default picture shows.
                        String coverUrl = share != null ? share.coverUrl : imgUrl;
                        holder.roundPicture.displayImage(coverUrl, R.drawable.chat_pic_bg);
                        if (TextUtils.isEmpty(info.content)) {
                            info.content = "";
                        }
                        holder.contentText.setText(info.content);
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 273:
                        info.videoId = MessageJsonUtil.parseVid(info.extra);
                        bindAvatarName(holder, info, info.face);
                        holder.contentText.setText(info.content);
                        if (TextUtils.isEmpty(info.content)) {
                            info.content = "";
                        }
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    case 274:
                        bindPhoneTip(holder, info);
                        break;
                    case 512:
                        bindLongClick(holder.contentLayout, holder.contentText, info);
                        bindMessageItem(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    case 513:
                        bindBubbleStyle(holder.contentLayout, holder.inBubbleIcon, holder.contentText, info);
                        bindLongClick(holder.contentLayout, holder.contentText, info);
                        bindTextContent(holder, info);
                        bindTimeText(holder.date, info);
                        bindUserName(holder, info);
                        break;
                    case 514: {
                        MessageJsonUtil.ImageInfo2 imageInfo = MessageJsonUtil.parseImageInfo(info.extra1);
                        if (imageInfo != null) {
                            imgUrl = imageInfo.remoteUri;
                            if (imageInfo.width > 0 && imageInfo.height > 0) {
                                int maxOptW = DensityUtil.dpToPx(145.0f);
                                int maxOptH = DensityUtil.dpToPx(90.0f);
                                int width = imageInfo.width;
                                int height = imageInfo.height;
                                float destWidth;
                                float destHeight;
                                if (width > height) {
                                    if (width > maxOptW) {
                                        destWidth = maxOptW;
                                    } else {
                                        destWidth = width;
                                    }
                                    if (destWidth < (float) maxOptH) {
                                        destWidth = maxOptH;
                                    }
                                    destHeight = (float) height / width * destWidth;
                                } else {
                                    if (height > maxOptW) {
                                        destHeight = maxOptW;
                                    } else {
                                        destHeight = height;
                                    }
                                    if (destHeight < (float) maxOptH) {
                                        destHeight = maxOptH;
                                    }
                                    destWidth = (float) width / height * destHeight;
                                }
                                holder.contentPicture.resetScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                                holder.contentPicture.setLayoutParams(new LinearLayout.LayoutParams((int) destWidth, (int) destHeight), true);
                            }
                        }
                        holder.contentPicture.displayImage(imgUrl, R.drawable.chat_pic_bg);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, true);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 515: {
                        VidInfo vid = MessageJsonUtil.parseNormalVidInfo(info.extra1);
                        if (vid != null) {
                            imgUrl = vid.coverUrl;
                            holder.timeDuring.setText("" + DurationFormatter.formatMinutesSeconds(vid.progressCount));
                        }
                        holder.contentPicture.resetScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                        holder.contentPicture.displayImage(imgUrl, R.drawable.chat_pic_bg);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, true);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 516: {
                        holder.avatar.displayImage(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.wornBadge);
                        StringBuilder builder = new StringBuilder().append("").append(position).append(" isplay:");
                        AudioState state = audioState;
                        builder.append(state != null && state.info == info && state.isPlaying).toString();
                        UserInfo userInfo = userInfoMap.get(info.sid);
                        int effect;
                        if (userInfo != null) {
                            effect = userInfo.voiceEffect;
                            if (effect == 5001) {
                                // A 5001 effect applies only inside the group named by
                                // voiceEffectGroupId. Other effects are used as they are, and a
                                // sender missing from userInfoMap gets 0.
                                if (TextUtils.equals(userInfo.voiceEffectGroupId, info.gid)) {
                                    effect = userInfo.voiceEffect;
                                } else {
                                    effect = 0;
                                }
                            }
                        } else {
                            effect = 0;
                        }
                        AudioState current = audioState;
                        if (current != null && current.info == info && current.isPlaying) {
                            holder.audioPlayView.setInfo(info, true, autoPlay, effect);
                        } else {
                            holder.audioPlayView.setInfo(info, false, autoPlay, effect);
                        }
                        bindClickHandlers(holder.viewType, holder.audioBox, info, true);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 517: {
                        MessageJsonUtil.VideoInfo2 video = MessageJsonUtil.parseVideoInfo(info.extra1);
                        if (info.type == 1048624) {
                            imgUrl = selfAccount.face;
                        } else if (video != null) {
                            info.videoId = video.videoId;
                            info.content = video.title;
                            info.videoSrc = video.videoSrc;
                            imgUrl = video.cover;
                        }
                        bindAvatarName(holder, info, imgUrl);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindShareButtonText(holder, info, video);
                        holder.contentText.setText(info.content);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 518: {
                        UserInfo userInfo = userInfoMap.get(info.sid);
                        if (userInfo != null) {
                            holder.roundPicture.displayImage(userInfo.icon, R.drawable.chat_msg_head_default);
                            holder.contentText.setText(context.getResources().getString(R.string.view_her_page));
                        }
                        holder.greetWord.setText(String.format(context.getResources().getString(R.string.chat_greet), info.uname));
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 519:
                        bindReportBlockTip(holder, info);
                        break;
                    case 520:
                        bindUserProfile(holder, info, false);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    case 521: {
                        MessageJsonUtil.CoinGiftInfo giftInfo = MessageJsonUtil.parseCoinGift(info.extra);
                        if (giftInfo != null && giftInfo.giftItem != null) {
                            holder.giftExp.setText("+" + giftInfo.addExg);
                            holder.giftImage.displayImage(TextUtils.isEmpty(giftInfo.giftItem.giftImage) ? giftInfo.giftItem.img : giftInfo.giftItem.giftImage, R.drawable.chat_gift);
                            holder.giftTitle.setText(giftInfo.giftItem.name);
                        }
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, true);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 522: {
                        MessageJsonUtil.GameInvite invite = MessageJsonUtil.parseGameInvite(info.extra1);
                        if (invite != null) {
                            holder.title.setText(invite.title);
                            holder.gameCover.setImageURI(invite.pic);
                        }
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        updateCountdownView(holder, info);
                        break;
                    }
                    case 523: {
                        String extra = info.extra;
                        // Shows the signed-in account's nickname in the create text.
                        holder.createKingdomText.setText(AppState.getAppContext().getString(R.string.create_kingdom, UserSession.getInstance().getCurrentAccount().nickname));
                        bindTimeText(holder.date, info);
                        String groupId = info.gid;
                        String cost = MessageJsonUtil.parseCost(extra);
                        // The disturb flag is read at bind time: 1 opens group info, anything else
                        // the group-update page with the target's name, the cost from extra and
                        // sessionId.
                        Integer userDisturb = LetterDispatcher.getInstance().getUserDisturb(groupId);
                        holder.updateLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FamilyEventLogger.logCreate(1, groupId, "", 0, "", "", 3);
                                if (LetterChatAdapter.getContext(LetterChatAdapter.this) instanceof LetterChatAct) {
                                    if (userDisturb != null && userDisturb.intValue() == 1) {
                                        AppState.getActions().startGroupInfoActivity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), groupId);
                                    } else {
                                        AppState.getActions().startGroupUpdateActivity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), groupId, LetterChatAdapter.getChatUser(LetterChatAdapter.this).userNickName, cost, LetterChatAdapter.getConversationId(LetterChatAdapter.this));
                                    }
                                }
                            }
                        });
                        break;
                    }
                    case 524: {
                        holder.topLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String familyPrivilegeUrl = AppState.getActions().getFamilyPrivilegeUrl(LetterChatAdapter.getChatUser(LetterChatAdapter.this).userId);
                                AppState.getActions().launchH5Activity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), familyPrivilegeUrl, true);
                                FamilyEventLogger.logClick(LetterChatAdapter.getChatUser(LetterChatAdapter.this).userId, 1, 9, 1);
                            }
                        });
                        holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GroupDetailBo bo = new GroupDetailBo();
                                bo.setUserInfo(LetterChatAdapter.getChatUser(LetterChatAdapter.this));
                                bo.restoreFromExtra();
                                AppState.getActions().startGroupInviteActivity(LetterChatAdapter.getContext(LetterChatAdapter.this), bo);
                            }
                        });
                        // Logs (1, 9, 2) on every bind; selfUser must be set.
                        FamilyEventLogger.logClick(selfUser.userId, 1, 9, 2);
                        holder.hostHead.displayImage(selfUser.icon, R.drawable.default_icon);
                        holder.hostHeadBottom.displayImage(selfUser.icon, R.drawable.default_icon);
                        holder.hostDesc.setText(AppState.getAppContext().getString(R.string.create_kingdom_success, info.uname));
                        holder.hostDescBottom.setText(AppState.getAppContext().getString(R.string.invite_members_msg, info.uname));
                        break;
                    }
                    case 526:
                        // Shown only for LetterDispatcher's current group; otherwise the row
                        // collapses to 0x0 layout params.
                        if (LetterDispatcher.getInstance().isCurrentGroup(info.gid)) {
                            holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            bindTimeText(holder.date, info);
                            holder.createKingdomText.setText(AppState.getAppContext().getString(R.string.kingdom_letter_box_title));
                            holder.letterDesc.setText(AppState.getAppContext().getString(R.string.kingdom_letter_box_desc));
                            holder.letterIcon.displayImageByTag("letter_chat_box.webp");
                            String groupId = info.gid;
                            if (selfUser != null) {
                                AppState.getActions().reportKewlFamTask(selfUser.userId, 2, 1);
                            }
                            holder.updateLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (LetterChatAdapter.getChatUser(LetterChatAdapter.this) != null) {
                                        AppState.getActions().reportKewlFamTask(LetterChatAdapter.getChatUser(LetterChatAdapter.this).userId, 2, 2);
                                        AppState.getActions().launchH5ActivityForKingdomTask(LetterChatAdapter.getContext(LetterChatAdapter.this), LetterChatAdapter.getChatUser(LetterChatAdapter.this).userId, LetterChatAdapter.getChatUser(LetterChatAdapter.this));
                                    }
                                }
                            });
                            break;
                        }
                        holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                        break;
                    case 527:
                        bindTransSwitchTip(holder, info);
                        break;
                    case 528: {
                        MessageJsonUtil.VideoShare share = MessageJsonUtil.parseVideoShare(info.extra);
                        if (share != null && share.type == 2) {
                            holder.contentTitle.setTextSize(0.0f);
                            holder.contentTitle.setVisibility(View.INVISIBLE);
                        } else {
                            holder.contentTitle.setTextSize(14.0f);
                            holder.contentTitle.setVisibility(View.VISIBLE);
                        }
                        String coverUrl = share != null ? share.coverUrl : imgUrl;
                        holder.roundPicture.displayImage(coverUrl, R.drawable.chat_pic_bg);
                        holder.contentText.setText(info.content);
                        if (TextUtils.isEmpty(info.content)) {
                            info.content = "";
                        }
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 529: {
                        info.videoId = MessageJsonUtil.parseVid(info.extra);
                        bindAvatarName(holder, info, info.face);
                        holder.nicname.setText(info.uname);
                        holder.contentText.setText(info.content);
                        if (TextUtils.isEmpty(info.content)) {
                            info.content = "";
                        }
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        String vid = MessageJsonUtil.parseVid(info.extra);
                        int inviteType = MessageJsonUtil.parseType(info.extra);
                        // Every bind sends the invite report with 0 where an accepted tap sends 1,
                        // together with the type parsed from extra.
                        AppState.getActions().reportkewl_mliveroom_invite(info.sid, vid, UserSession.getInstance().getUserId(), 0, 0, 0, 0, 7, 0, inviteType);
                        break;
                    }
                    case 538: {
                        // The level comes from the extra JSON and selects the big badge image; the
                        // click reopens the family list page.
                        int level = GroupMsg.getLevelFromJson(info.extra);
                        FamilyEventLogger.logClick(selfUser.userId, level, 1, 1);
                        holder.hostHead.displayImage(ServerImageUtils.imageUrlByTag(AppState.getActions().getBigBadgeResource(level)), 0);
                        holder.hostDesc.setText(AppState.getAppContext().getString(R.string.family_upgrade_msg_content));
                        holder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FamilyEventLogger.logClick(LetterChatAdapter.getChatUser(LetterChatAdapter.this).userId, level, 1, 2);
                                String familyListUrl = AppState.getActions().getFamilyListUrl(LetterChatAdapter.getChatUser(LetterChatAdapter.this).userId);
                                AppState.getActions().launchH5Activity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), familyListUrl, true);
                            }
                        });
                        break;
                    }
                    case 539: {
                        try {
                            JSONObject items = new JSONObject(info.extra);
                            targetId = items.optString("rank_day");
                            JSONArray array = items.optJSONArray("top_users");
                            if (array != null) {
                                // Slot 2 shows the first user, slot 1 the second and slot 3 the
                                // third. Two users fill slots 2 and 1, one user only slot 2. An
                                // empty array fails on the first lookup, and the catch hides all
                                // three slots.
                                if (array.length() == 3) {
                                    holder.userLayout2.setVisibility(View.VISIBLE);
                                    holder.userLayout1.setVisibility(View.VISIBLE);
                                    holder.userLayout3.setVisibility(View.VISIBLE);
                                    String face1 = array.optJSONObject(0).optString("face");
                                    String face2 = array.optJSONObject(1).optString("face");
                                    String face3 = array.optJSONObject(2).optString("face");
                                    String name_0 = array.optJSONObject(0).optString("name");
                                    String name_1 = array.optJSONObject(1).optString("name");
                                    String name_2 = array.optJSONObject(2).optString("name");
                                    holder.nameText1.setText(name_1);
                                    holder.nameText2.setText(name_0);
                                    holder.nameText3.setText(name_2);
                                    holder.headImage1.displayImage(face2, R.drawable.default_icon);
                                    holder.headImage2.displayImage(face1, R.drawable.default_icon);
                                    holder.headImage3.displayImage(face3, R.drawable.default_icon);
                                } else if (array.length() == 2) {
                                    holder.userLayout3.setVisibility(View.GONE);
                                    holder.userLayout2.setVisibility(View.VISIBLE);
                                    holder.userLayout1.setVisibility(View.VISIBLE);
                                    String face1 = array.optJSONObject(0).optString("face");
                                    String face2 = array.optJSONObject(1).optString("face");
                                    String name_0 = array.optJSONObject(0).optString("name");
                                    String name_1 = array.optJSONObject(1).optString("name");
                                    holder.nameText1.setText(name_1);
                                    holder.nameText2.setText(name_0);
                                    holder.headImage1.displayImage(face2, R.drawable.default_icon);
                                    holder.headImage2.displayImage(face1, R.drawable.default_icon);
                                } else {
                                    holder.userLayout1.setVisibility(View.GONE);
                                    holder.userLayout3.setVisibility(View.GONE);
                                    holder.userLayout2.setVisibility(View.VISIBLE);
                                    String face1 = array.optJSONObject(0).optString("face");
                                    String name_0 = array.optJSONObject(0).optString("name");
                                    holder.nameText2.setText(name_0);
                                    holder.headImage2.displayImage(face1, R.drawable.default_icon);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.userLayout2.setVisibility(View.GONE);
                            holder.userLayout1.setVisibility(View.GONE);
                            holder.userLayout3.setVisibility(View.GONE);
                        }
                        UserInfo chatUser = selfUser;
                        // Logs (9, 1) for the target on every bind.
                        FamilyEventLogger.logChat(chatUser.userId, "", chatUser.role, 9, 1, 0, 0);
                        holder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click uses the shared targetId; when it is empty the click
                                // does nothing.
                                if (TextUtils.isEmpty(LetterChatAdapter.this.targetId)) {
                                    return;
                                }
                                FamilyEventLogger.logChat(LetterChatAdapter.getChatUser(LetterChatAdapter.this).userId, "", LetterChatAdapter.getChatUser(LetterChatAdapter.this).role, 9, 2, 0, 0);
                                String familyDailyReportUrl = AppState.getActions().getFamilyDailyReportUrl(LetterChatAdapter.getChatUser(LetterChatAdapter.this).userId, LetterChatAdapter.this.targetId);
                                AppState.getActions().launchH5ActivitySingleBack(LetterChatAdapter.getContext(LetterChatAdapter.this), familyDailyReportUrl, true);
                            }
                        });
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 540:
                        bindAllViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    case 543:
                        bindVideoCard(holder, info);
                        break;
                    case 768:
                        holder.sysNotice.setText(info.content);
                        break;
                    case 769:
                        holder.groupAvatar.displayImage(selfUser.icon, R.drawable.chat_msg_head_default);
                        holder.perfectInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppState.getActions().startGroupInfoEditActivity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), LetterChatAdapter.getChatUser(LetterChatAdapter.this).userId, 203);
                                // The item is looked up again at click time, since rows may have
                                // been added after binding, and removed with a matching removal
                                // notice so the list and the RecyclerView agree. rootLayout is
                                // hidden right away so the row does not show stale content.
                                holder.rootLayout.setVisibility(View.GONE);
                                LetterChatAdapter.this.removeInfo(info);
                            }
                        });
                        break;
                    case 770:
                        holder.avatar.setLabelSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedType(3);
                        holder.avatar.setImageResource(AppState.getActions().getSysAvatarResId(info.sid));
                        // rectImageAndText is non-null here, because getItemViewType chooses 770
                        // only when it is.
                        holder.videoCapture.displayImage(info.rectImageAndText.image, 0, null);
                        holder.title.setText(info.rectImageAndText.title);
                        holder.giftSkipText.setText(info.rectImageAndText.skipInfo.text + " >");
                        bindTimeText(holder.date, info);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(info.rectImageAndText.skipInfo.url)) {
                                    LetterChatAdapter letterChatAdapter = LetterChatAdapter.this;
                                    LetterChatInfo letterChatInfo = info;
                                    letterChatAdapter.onSkipClicked(letterChatInfo, letterChatInfo.rectImageAndText.skipInfo, 1, letterChatInfo.severTime);
                                }
                            }
                        });
                        break;
                    case 771:
                        bindTimeText(holder.date, info);
                        bindFamilyActivityWithBadge(holder, info);
                        // A (40, 1) show report is sent on every bind.
                        reportMessageAction(40, 1, 0);
                        bindAvatarClickListeners(holder, info);
                        holder.avatar.setVirefiedType(3);
                        holder.avatar.displayImage(AppState.getActions().getSysAvatarResId(info.sid));
                        break;
                    case 772:
                        bindTimeText(holder.date, info);
                        bindFamilyActivityEnd(holder, info);
                        bindAvatarClickListeners(holder, info);
                        holder.avatar.setVirefiedType(3);
                        holder.avatar.displayImage(AppState.getActions().getSysAvatarResId(info.sid));
                        break;
                    case 773:
                        bindActivityMessage(holder, info);
                        bindMessageItem(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    default:
                        break;
                }
            } else {
                // Header card (view type 2): target avatar, level image in dark mode only, name
                // and gender from the row, and the follow button. Tapping the avatar calls
                // onMessageClick.
                int headerAvatarDp = DensityUtil.dpToPx(16.0f);
                holder.avatar.setLabelSize(headerAvatarDp, headerAvatarDp);
                holder.avatar.setVirefiedImg(selfUser.verifiedImg);
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatActionListener actionListener = LetterChatAdapter.this.listener;
                        if (actionListener != null) {
                            actionListener.onMessageClick(info);
                        }
                    }
                });
                holder.avatar.displayImage(selfUser.icon, R.drawable.default_icon);
                if (CalvaTraCommonFlavor.isDarkMode()) {
                    holder.levelBgIcon.setImageBitmap(AppState.getActions().getUserLevelBitMap(selfUser.level));
                } else {
                    holder.levelBgIcon.setVisibility(View.GONE);
                }
                holder.levelNumber.setText("");
                holder.userNameText.setText(info.uname);
                int genderIcon = AccountInfo.getGenderIcon(info.gender, 3);
                if (genderIcon != -1) {
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon.setImageResource(genderIcon);
                } else {
                    holder.genderIcon.setVisibility(View.GONE);
                }
                bindFollowButton(holder.anchorFollowButton, info);
            }
            if (chatType == 2) {
                addUniqueMessage(info);
            }
        }
    }

  public int getUnreadCount() {
    return unreadCount;
  }

  /**
   * One layout per view type from getItemViewType; the nested switches only group the ranges. A
   * new view type needs a case both here and there. 523 and 526, 512 and 540, and 541 and 771
   * share layouts.
   */
  @Override
  public LetterChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View child = null;
    switch (viewType) {
      case 2:
        child = View.inflate(context, R.layout.letter_chat_item_list_user, null);
        break;
      case 3:
        child = View.inflate(context, R.layout.letter_chat_item_list_last, null);
        break;
      case 4:
        child = View.inflate(context, R.layout.letter_chat_item_list_first_media_tip, null);
        break;
      case 257:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_text, null);
        break;
      case 258:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_pic, null);
        break;
      case 259:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_video, null);
        break;
      case 260:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_audio, null);
        break;
      case 261:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_share, null);
        break;
      case 262:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_greet, null);
        break;
      case 263:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_postcard, null);
        break;
      case 264:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_gift, null);
        break;
      default:
        switch (viewType) {
          case 266:
            child = View.inflate(context, R.layout.letter_chat_item_list_right_game_invite, null);
            break;
          case 267:
            child = View.inflate(context, R.layout.letter_chat_item_right_bonus, null);
            break;
          case 268:
            child = View.inflate(context, R.layout.letter_chat_item_activity_start_me, null);
            break;
          case 269:
            child = View.inflate(context, R.layout.letter_chat_item_activity_end_me, null);
            break;
          case 270:
            child = View.inflate(context, R.layout.letter_chat_item_stranger_first_gift, null);
            break;
          case 271:
            child = View.inflate(context, R.layout.letter_chat_item_match_maker_inivite_me, null);
            break;
          case 272:
            child = View.inflate(context, R.layout.letter_chat_item_list_right_tannks_gift, null);
            break;
          case 273:
            child = View.inflate(context, R.layout.letter_chat_item_list_right_invite_vcall, null);
            break;
          default:
            switch (viewType) {
              case 274:
                child = View.inflate(context, R.layout.letter_chat_item_bind_phone_tip, null);
                break;
              default:
                switch (viewType) {
                  case 512:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_sys, null);
                    break;
                  case 513:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_text, null);
                    break;
                  case 514:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_pic, null);
                    break;
                  case 515:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_video, null);
                    break;
                  case 516:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_audio, null);
                    break;
                  case 517:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_share, null);
                    break;
                  case 518:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_greet, null);
                    break;
                  case 519:
                    child = View.inflate(context, R.layout.letter_chat_item_list_new_msg_tip, null);
                    break;
                  case 520:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_postcard, null);
                    break;
                  case 521:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_gift, null);
                    break;
                  case 522:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_game_invite, null);
                    break;
                  case 523:
                  case 526:
                    child = View.inflate(context, R.layout.letter_chat_item_update, null);
                    break;
                  case 524:
                    child = View.inflate(context, R.layout.letter_chat_item_group_upgrade_success, null);
                    break;
                  case 525:
                    child = View.inflate(context, R.layout.letter_chat_item_bonus, null);
                    break;
                  case 527:
                    child = View.inflate(context, R.layout.letter_chat_item_list_translate_off_tip, null);
                    break;
                  case 528:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_thanks_gift, null);
                    break;
                  case 529:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_invite_vcall, null);
                    break;
                  default:
                    switch (viewType) {
                      case 539:
                        child = View.inflate(context, R.layout.letter_chat_item_daily_report, null);
                        break;
                      case 540:
                        child = View.inflate(context, R.layout.letter_chat_item_list_left_sys, null);
                        break;
                      case 541:
                        child = View.inflate(context, R.layout.letter_chat_item_activity_start_other, null);
                        break;
                      case 542:
                        child = View.inflate(context, R.layout.letter_chat_item_activity_end_other, null);
                        break;
                      case 543:
                        child = View.inflate(context, R.layout.letter_chat_item_match_maker_inivte_other, null);
                        break;
                      case 538:
                        child = View.inflate(context, R.layout.letter_chat_item_upgrade, null);
                        break;
                      default:
                        switch (viewType) {
                          case 768:
                            child = View.inflate(context, R.layout.letter_chat_item_list_sys_notice, null);
                            break;
                          case 769:
                            child = View.inflate(context, R.layout.letter_chat_item_list_create_sucess, null);
                            break;
                          case 770:
                            child = View.inflate(context, R.layout.letter_chat_item_list_sys_left_video, null);
                            break;
                          case 771:
                            child = View.inflate(context, R.layout.letter_chat_item_activity_start_other, null);
                            break;
                          case 772:
                            child = View.inflate(context, R.layout.letter_chat_item_sys_activity_end_other, null);
                            break;
                          case 773:
                            child = View.inflate(context, R.layout.letter_chat_item_sys_guild_notification, null);
                            break;
                        }
                    }
                }
            }
        }
    }
    return new LetterChatViewHolder(child, viewType);
  }


  /**
   * Chooses the format by comparing the year and the day of year with now. An earlier year gives
   * the full date. In the same year, 0 days back gives the time, 1 day yesterday, 2 to 7 days the
   * weekday and more the date and time. For example, now at day 203 and the message at day 200
   * gives 3 and the weekday form. A message from the previous year's last day, seen on the first
   * day, gives the full date rather than yesterday.
   */
  public String formatMessageTime(Calendar currentDate, Calendar messageDate, Date messageTime) {
    String area = UserSession.getInstance().getCurrentAccount().getArea();
    int weekOfDay = messageDate.get(Calendar.DAY_OF_WEEK);

    int messageYear = messageDate.get(Calendar.YEAR);
    int messageDay = messageDate.get(Calendar.DAY_OF_YEAR);

    int currentYear = currentDate.get(Calendar.YEAR);
    int currentDay = currentDate.get(Calendar.DAY_OF_YEAR);

    String time = "";
    int intervalYear = currentYear - messageYear;
    if (intervalYear > 0) {
      time = DateFormatUtils.formatDateByRegion(area, messageTime);
    } else {
      int intervalDay = currentDay - messageDay;
      if (intervalDay <= 0) {
        time = DateFormatUtils.formatTimeByRegion(area, messageTime);
      } else if (intervalDay == 1) {
        time = DateFormatUtils.formatYesterdayTime(area, messageTime);
      } else if (intervalDay > 1 && intervalDay <= 7) {
        time = DateFormatUtils.formatWeekdayTime(area, messageTime, weekOfDay);
      } else {
        time = DateFormatUtils.formatDateTime(area, messageTime);

      }
    }
    return time;
  }

  /**
   * Asks the action listener to scroll to the top; called on every 262 send result.
   */
  public final void resetCounters() {
    if (listener != null) {
      this.listener.onScrollToTop();
    }
  }

  /**
   * Walks back from the newest row, collecting postionType 1 rows of text, image, video and voice
   * types until the cap is reached: 30 when limit is 4, otherwise 20. Each hit is inserted at the
   * front, so the result is oldest first.
   */
  public List<LetterChatInfo> getRecentMessages(int limit) {
    if (chatItems == null || chatItems.isEmpty()) {
      return new ArrayList<>();
    }
    List<LetterChatInfo> recentList = new ArrayList<LetterChatInfo>();
    int count = chatItems.size();

    int realCount = 0;
    int maxReports = limit == 4 ? 30 : 20;

    for (int beginIndex = count - 1; beginIndex >= 0 && realCount < maxReports; beginIndex--) {
      LetterChatInfo info = chatItems.get(beginIndex);
      int type = info.type;
      // only messages of these types are collected
      boolean matches = type == 5 || type == 1048581 || type == 14 || type == 1048590
              || type == 1 || type == 1048577 || type == 1048596 || type == 20;

      if (info.postionType == 1 && matches) {
        recentList.add(0, info);
        realCount++;
      }
    }
    return recentList;
  }

  /**
   * Tells the action listener whether a voice clip is now playing; all audioListener callbacks
   * pass through here.
   */
  public final void dispatchPlayerAudioMsg(boolean playEnd) {
    if (this.listener != null) {
      listener.onPlayerAudioMsg(playEnd);
    }
  }

  public HashSet<String> getUserIdSet() {
    return countdownIds;
  }

  /**
   * Registers callback2 with LetterDispatcher; the constructor calls it once.
   */
  public final void unregisterRecordListener() {
    LetterDispatcher.getInstance().addGroupListener(callback2);
  }

  /**
   * Formats the timestamp through formatTime; type has no effect on the result.
   */
  public final String formatTimestamp(long timestamp, int type) {
    return formatTime(timestamp);
  }

  /**
   * Sends kewl_message_act with the own id, message type, action and status, and the target as
   * r_userid. Nothing is sent before setUserInfo.
   */
  public void reportMessageAction(int messageType, int action, int open_cntl) {
    if (selfUser == null) {
      return;
    }
    BatchEvent batchEvent = BatchEvent.createBatch("kewl_message_act");
    batchEvent.putString("userid2", UserSession.getInstance().getUserId());
    batchEvent.putString("msg_type", messageType + "");
    batchEvent.putInt("act", action);
    batchEvent.putString("r_userid", selfUser.userId);
    batchEvent.putInt("status", open_cntl);
    batchEvent.send();
  }

  /**
   * Falls back to createSelfInfo() and never returns null, both when the list is empty and when
   * no item qualifies.
   */
  public LetterChatInfo getLastMessage() {

    int itemCount = chatItems.size();
    if (chatItems.size() == 0) {
      return createSelfInfo();
    }
    // findValidIndex starts at size, one past the end, and steps down; for example, with 5 rows it
    // checks index 4 first.
    int index = findValidIndex(itemCount);
    if (index >= 0) {
      return chatItems.get(index);
    } else {
      return createSelfInfo();
    }

  }

  public void resetUnreadCount() {
    this.unreadCount = 0;
  }

  /**
   * Recursively steps down from index to the first row that is not a header, not a footer and not
   * of type 18, 36, 1048621, 44 or 46. Returns -1 when none qualifies. The recursion depth grows
   * with the number of skipped rows.
   */
  public final int findValidIndex(int index) {
    if (index >= 0) {
      if (chatItems.size() <= index) {
        return findValidIndex(index - 1);
      } else {
        LetterChatInfo item2 = chatItems.get(index);
        int type = item2.postionType;
        if (type != 2 && type != 3
                && (type = item2.type) != 18
                && type != 36
                && type != 1048621
                && type != 44
                && type != 46) {
          return index;
        } else {
          return findValidIndex(index - 1);
        }
      }
    } else {
      return index;
    }
  }

  /**
   * Profile card of view types 263 (own) and 520 (others): avatar from cover, name, gender, age,
   * level image in dark mode, follower and following counts from extra, and a location line.
   * Tapping the content opens that account's page. A non-own card with no target user and no
   * cached sender returns before binding.
   */
  public final void bindUserProfile(LetterChatViewHolder holder,
                               LetterChatInfo info, boolean isMine) {
    MessageJsonUtil.UserStats userstats =
            MessageJsonUtil.parseUserStats(info.extra);
    if (userstats == null) {
      userstats = new MessageJsonUtil.UserStats();
    }
    // accountInfo is a shared field. A non-mine call builds it while it is null or still points
    // at selfAccount, and any later non-mine call reuses whatever it holds.
    if (isMine) {
      accountInfo = selfAccount;
    } else if (accountInfo == null || accountInfo == selfAccount) {
      UserInfo user = selfUser;
      if (user == null) {
        user = userInfoMap.get(info.sid);
      }
      if (user == null) {
        return;
      }

      AccountInfo newInfo = new AccountInfo();
      accountInfo = newInfo;
      newInfo.cover = user.cover;
      newInfo.uid = user.userId;
      newInfo.nickname = user.userNickName;
      newInfo.level = user.level;
      newInfo.gender = user.userSex + "";
      accountInfo.age = user.age + "";
      accountInfo.showDistance = false;
    }

    holder.avatar.displayImage(accountInfo.cover, R.drawable.chat_msg_head_default);
    holder.contentText.setText(context.getResources().getString(R.string.view_his_page));
    holder.nicname.setText(accountInfo.nickname);
    int genderResId = AccountInfo.getGenderIcon(accountInfo.getGender(), 3);
    if (genderResId != -1) {
      holder.genderImage.setVisibility(View.VISIBLE);
      holder.genderImage.setImageResource(genderResId);
    } else {
      holder.genderImage.setVisibility(View.GONE);
    }

    ChatUIUtil.setGenderBackground(holder.genderAgeLayout, accountInfo.getGender());

    if (accountInfo.age != null && !TextUtils.isEmpty(accountInfo.age)) {
      holder.age.setText(accountInfo.age);
    }
    if (CalvaTraCommonFlavor.isDarkMode()) {
      holder.level.setVisibility(View.VISIBLE);
      holder.level.setBackground(
              new BitmapDrawable(AppState.getActions().getUserLevelBitMap((int) accountInfo.level)));
      holder.level.setText("");
    } else {
      holder.level.setVisibility(View.GONE);
    }
    holder.fansText.setText(userstats.followerCount + "");
    holder.followText.setText(userstats.followingCount + "");
    if (accountInfo.showDistance) {
      holder.addressLayout.setVisibility(View.VISIBLE);
      holder.address.setText(context.getString(R.string.nearby_header_location_unknown));
    } else {
      StringBuffer addressStr = new StringBuffer();
      String procinceName = "";
      // addr is split at the first comma and the part after it is shown, cut to 15 characters plus
      // "..."; for example, "A,Province" gives "Province". An addr starting with a comma, or
      // without one, shows nothing before the distance.
      if (userstats.addr != null && !TextUtils.isEmpty(userstats.addr)) {
        int cityIndex = userstats.addr.indexOf(",");
        if (cityIndex > 0 && userstats.addr.length() > cityIndex) {
          procinceName = userstats.addr.substring(userstats.addr.indexOf(",") + 1);
        }
        if (procinceName == null) {
          procinceName = "";
        }
        if (procinceName.length() > 15) {
          addressStr.append(procinceName.substring(0, 15) + "...");
        } else {
          addressStr.append(procinceName);
        }
        // A lat or lon of 0 or 404 replaces the whole line with the unknown-location text.
        // Otherwise the own card shows 0km, and other cards show the distance to the last known
        // location, which is left out when there is none.
        if (userstats.lat != 0 && userstats.lat != 404 && userstats.lon != 0
                && userstats.lon != 404) {
          // 显示距离
          if (accountInfo.uid != null && accountInfo.uid.equals(
                  UserSession.getInstance().getUserId())) {
            if (addressStr.length() > 0) {
              addressStr.append(", ");
            }
            addressStr.append("0km");
          } else {
            Location myLocation =
                    LocationService.getInstance().getLastLocation();
            if (myLocation != null) {
              double distance = LocationService.getInstance().distanceBetween(userstats.lon,
                      userstats.lat,
                      myLocation.getLongitude(), myLocation.getLatitude());
              if (addressStr.length() > 0) {
                addressStr.append(", ");
              }
              addressStr.append(distance + "km");
            }
          }
        } else {
          addressStr = new StringBuffer(
                  context.getString(R.string.nearby_header_location_unknown));
        }
      } else {
        addressStr.append(context.getString(R.string.nearby_header_location_unknown));
      }
      if (addressStr.length() > 0) {
        holder.addressLayout.setVisibility(View.VISIBLE);
        holder.address.setText(addressStr);
      }
    }

    String uid = accountInfo.uid;
    holder.contentText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppState.getActions()
                .launchAnchorAct(LetterChatAdapter.getContext(LetterChatAdapter.this), uid, null, 0,
                        true,
                        -1);
      }
    });
  }

  /**
   * Types 3, 4 and 13 are the system cards that dispatchSysItem renders.
   */
  public final boolean isSysType(int type) {
    boolean isSys = false;
    switch (type) {
      case 3:
      case 4:
      case 13:
        isSys = true;
        break;
    }
    return isSys;
  }

  // Accessors the inner classes and listeners call with the adapter as argument.
  public HashSet<String> gameIds = new HashSet<>();

  public static Context getContext(LetterChatAdapter adapter) { return adapter.context; }
  public static Context accessContext(LetterChatAdapter adapter) { return adapter.context; }
  public static Context getAdapterContext(LetterChatAdapter adapter) { return adapter.context; }
  public static UserInfo getChatUser(LetterChatAdapter adapter) { return adapter.userInfo; }
  public static UserInfo accessChatUser(LetterChatAdapter adapter) { return adapter.userInfo; }
  public static LetterChatController getChatDataManager(LetterChatAdapter adapter) { return adapter.messageManager; }
  public static LetterChatController accessMessageManager(LetterChatAdapter adapter) { return adapter.messageManager; }
  public static int accessChatType(LetterChatAdapter adapter) { return adapter.chatType; }
  /**
   * Delegates to fitProgressToImage, so it also resizes the progress mask.
   */
  public static boolean canBindHolder(LetterChatAdapter adapter, LetterChatViewHolder holder) { return adapter.fitProgressToImage(holder); }
  public static void setPendingRequest(LetterChatAdapter adapter, UnionAgreeRequest request) { adapter.agreeRequest = request; }
  public static Handler getHandler(LetterChatAdapter adapter) { return adapter.handler; }
  public static HashSet<String> getGameIds(LetterChatAdapter adapter) { return adapter.gameIds; }
  public static void setAudioPlaying(LetterChatAdapter adapter, boolean playing) { adapter.audioPlaying = playing; }
  public static long getLastTimestamp(LetterChatAdapter adapter) { return adapter.lastMsgTime; }
  public static void setLastTimestamp(LetterChatAdapter adapter, long time) { adapter.lastMsgTime = time; }
  public static void setSelectedInfo(LetterChatAdapter adapter, LetterChatInfo info) { adapter.selectedInfo = info; }
  /**
   * Sets both selectedPosition and highlightPos to the same list index.
   */
  public static void setSelectedIndex(LetterChatAdapter adapter, int index) { adapter.selectedPosition = adapter.highlightPos = index; }
  public static void setHighlightPosition(LetterChatAdapter adapter, int position) { adapter.highlightPosition = position; }
  public static void followUser(LetterChatAdapter adapter, ChatFollowButton button, LetterChatInfo info) { adapter.onFollowClicked(button, info); }
  public static void sendInvitationFor(LetterChatAdapter adapter, String uid, boolean agree, LetterChatInfo info) { adapter.sendInviteReply(uid, agree, info); }
  public static void onInfoViewClick(LetterChatAdapter adapter, LetterChatInfo info, View view) { adapter.openImageBrowser(info, view); }
  public static void updateItemAt(LetterChatAdapter adapter, int clickType, LetterChatInfo info, boolean auto) { adapter.toggleAudioPlay(clickType, info, auto); }
  public static void appendInfo(LetterChatAdapter adapter, LetterChatInfo info) { adapter.acceptGameInvite(info); }
  /**
   * Both kinds of unsupported-row tap end in checkAppUpdate.
   */
  public static void reloadAdapter(LetterChatAdapter adapter) { adapter.checkAppUpdate(); }
  public static void handleUnsupportedClick(LetterChatAdapter adapter) { adapter.checkAppUpdate(); }
  public static Gift getUserAsset(LetterChatAdapter adapter) { return adapter.giftData; }
  public static String getConversationId(LetterChatAdapter adapter) { return adapter.sessionId; }
  /**
   * Writes accountInfo, the same field bindUserProfile switches.
   */
  public static void setAnchorAccount(LetterChatAdapter adapter, AccountInfo info) { adapter.accountInfo = info; }
  public static AccountInfo getAnchorAccount(LetterChatAdapter adapter) { return adapter.accountInfo; }
  /** Whether the chat's anchor is live, as queryAnchorInfo last found. */
  public boolean anchorLive;
  public static void setAnchorLive(LetterChatAdapter adapter, boolean live) { adapter.anchorLive = live; }
  public static boolean isAnchorLive(LetterChatAdapter adapter) { return adapter.anchorLive; }
  public static AnchorStatusListener getAnchorStatusListener(LetterChatAdapter adapter) { return adapter.anchorStatusListener; }
}
