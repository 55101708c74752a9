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

/**
 * Rows are laid out newest-first: position 0 is the latest message and the scroll helpers target
 * it.
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder>
        implements LetterChatController.ChatView {

    /**
     * Holds the single voice message being tracked. Player callbacks compare against
     * audioMedia.path, so audioMedia must be set before playback events arrive.
     */
    public class AudioState {
        public LetterChatInfo info;
        public MessageJsonUtil.VoiceInfo audioMedia;
        public boolean isSelected;
        public int position;
        public boolean isPlaying = false;
        public boolean isExpanded = false;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, LetterChatInfo info);
    }

    public interface ChatActionListener {
        void onAvatarClick(LetterChatInfo info);

        void onResendClick(LetterChatInfo info);

        void onGiftClick(Gift gift);

        void onMessageClick(LetterChatInfo info);

        void onScrollToTop();

        void onPlayerAudioMsg(boolean state);

        void onAvatarLongClick(LetterChatInfo info);
    }

    public FlagCallback callback;
    public LetterChatInfo selectedInfo;
    public Gift giftData;
    public ChatActionListener listener;
    public int displayMode;
    public OnItemLongClickListener longClickListener;
    public boolean isAnyExpanded;
    public UserInfo selfUser;
    public AccountInfo selfAccount;
    public AudioState audioState;
    public Map<String, UserInfo> userInfoMap;
    public List<GroupDetailBo.AtMeInfo> atMeList;
    public String targetId;
    public String secondaryId;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int unreadCount = 0;
    public boolean hasMore = false;
    public List<LetterChatInfo> pendingList = new ArrayList<>();
    public boolean isLoadingMore = false;
    public long lastMsgTime = 0L;
    public HashSet<String> countdownIds = new HashSet<>();
    public boolean isFirstLoad = false;
    public LetterChatInfo pendingInfo = null;
    public boolean giftGuideEnabled = false;
    public int highlightPosition = -1;
    public int highlightPos = -1;
    public boolean hasReportedBind = false;

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                Object tag = v.getTag();
                // The clicked view's tag must hold the row's LetterChatInfo. Any other tag is
                // ignored.
                if (tag != null && tag instanceof LetterChatInfo) {
                    LetterChatInfo info = (LetterChatInfo) tag;
                    switch (info.type) {
                        case 3:
                            AppState.getActions().openLevelAct(LetterChatAdapter.this.context);
                            break;
                        case 4:
                            // The context is cast to Activity here, so this adapter must be
                            // created with an Activity context.
                            AppState.getActions().launchH5Activity((Activity) LetterChatAdapter.this.context, "", false);
                            break;
                        case 5:
                        // Types 5 and 39 share the image-text layout and take their skip target
                        // from imageTextMsg.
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
                            // Opens the fans tag page only when the first text link carries goto
                            // code 102. Other types of link do nothing here.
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

    public LetterMsgCallback callback2 = new LetterMsgCallback() {
        @Override
        public void handleLetterMsg(LetterMsg letterMsg, int flag) {
            // Only messages whose rid equals the local user's uid are queued into pendingList. The
            // status flag is copied onto the converted item.
            if (letterMsg.rid.equals(selfUser.uid)) {
                LetterChatInfo info = LetterChatController.fromLetterMsg(letterMsg);
                info.sendMsgStatus = flag;
                List<LetterChatInfo> list = LetterChatAdapter.this.pendingList;
                if (list != null) {
                    list.add(info);
                }
            }
        }

        @Override
        public void handleGroupMsg(GroupMsg groupMsg, int flag) {
            if (groupMsg.rid.equals(selfUser.uid)) {
                LetterChatInfo info = LetterChatController.fromGroupMsg(groupMsg);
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
            // This checks selfUser for null before reporting a send error for the local user's own
            // message.
            if (selfUser != null && selfUser.uid.equals(baseMsg.rid)) {
                LetterChatAdapter.this.onSendError(0, baseMsg, flag);
            }
        }
    };

    public List<LetterChatInfo> displayList = new ArrayList<>();

    public AudioPlayer.PlayerListener audioListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onPlayStopped(String stopId, MediaPlayer mediaPlayer) {
            // The stop id is matched by suffix against the current path, while error and
            // completion below need an exact path match.
            if (stopId != null && stopId.endsWith(audioState.audioMedia.path)) {
                audioState.isPlaying = false;
                notifyDataSetChanged();
            }
            // The player-state callback fires with false even when the stopped audio is not the
            // tracked one.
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
                // Auto-advance to the next unread voice message happens only on normal completion
                // and only when the expanded flag is set.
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
    public UnionAgreeRequest agreeRequest = null;
    public Context context;
    public AccountInfo accountInfo;
    public String sessionId;
    public String currentUserId;
    public int chatType;
    public LetterChatController messageManager;
    public RecyclerView recyclerView;
    public Handler handler;
    public int transTextColor;

    public LetterChatAdapter(Context context, int chatType, String userId,
                             LetterChatController messageManager,
                             RecyclerView recyclerView) {
        // allocated and dropped right away
        new SparseArray<>();
        this.context = context;
        AccountInfo info = UserSession.getInstance().getCurrentAccount();
        this.accountInfo = info;
        // sessionId is always the current account's uid at construction time. Later account
        // changes are not picked up.
        this.sessionId = info.uid;
        // isLoadingMore starts true when the current account's blockState is 1.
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
     * Copies the profile fields into a new chat item. Returns null for a null user.
     */
    public static LetterChatInfo toChatInfo(UserInfo userInfo) {
        LetterChatInfo info = null;
        if (userInfo != null) {
            info = new LetterChatInfo();
            info.rid = userInfo.uid;
            info.uname = userInfo.nickname;
            info.face = userInfo.face;
            info.level = userInfo.level;
            info.verify = userInfo.verify;
            info.followType = userInfo.followType;
        }
        return info;
    }

    /**
     * Both bounds are inclusive.
     */
    public static boolean isWithinBannerRange(int code) {
        return code >= AppState.getActions().getBannerItemData(1)
                && code <= AppState.getActions().getGotoStaticUtilCode(110);
    }

    public final int getUserType() {
        UserInfo user = this.selfUser;
        if (user != null) {
            return user.userType;
        }
        // Falls back to user type 2 until selfUser is set.
        return 2;
    }

    public void scrollToBottom() {
        // Without more history, the scroll waits for the next layout so the new rows exist before
        // position 0 (the newest) is shown. With more history, it scrolls right away.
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
                // Offset 0 pins the newest row, position 0, flush to the list edge.
                linearManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * The gift is serialized as JSON with the keys id, gold, name, img, expAdd and diamondAdd. On
     * a JSONException, the keys added so far are still returned.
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

    public final void sendInviteReply(String uid, boolean agree, LetterChatInfo info) {
        // Only one invite reply can be in flight. A call made while agreeRequest is non-null is
        // dropped without sending.
        if (this.agreeRequest != null) {
            String msg = "Last invitation not finished: uid=" + uid + ", agree=" + agree;
            return;
        }
        // The field is set before send, so a repeat call made during the request hits the guard
        // above.
        UnionAgreeRequest request = this.agreeRequest = new UnionAgreeRequest(uid, agree, new ChatResultCallback(this, info, agree));
        HttpManager.getInstance().send(request);
    }

    public void setHeaderListener(FlagCallback callback) {
        this.callback = callback;
    }

    // Hides the @-me banner when the message is on screen, or scrolls to it / reloads when asked to jump.
    public final void handleAtMeVisibility(boolean isFirstLoad, boolean scrollToBottom) {
        // Precondition: atMeList is non-empty, the layout manager is a LinearLayoutManager, and
        // context is a LetterChatAct. refreshAfterLoad checks the list before calling this.
        GroupDetailBo.AtMeInfo atMeInfo = this.atMeList.get(0);
        LinearLayoutManager linearManager = (LinearLayoutManager) this.recyclerView
            .getLayoutManager();
        if (linearManager != null) {
            int adapterPosition;
            int i;
            LetterChatInfo info;
            int total = this.getItemCount();
            if (!scrollToBottom) {
                int first = linearManager.findFirstVisibleItemPosition();
                adapterPosition = linearManager.findLastVisibleItemPosition();
                for (i = first; i <= adapterPosition; ++i) {
                    // Adapter positions run opposite to chatItems: position 0 is the newest row,
                    // so the item at position i is chatItems[total - 1 - i]. With total = 10,
                    // position 2 maps to chatItems index 7.
                    int index = total - 1 - i;
                    // getItemCount() can exceed chatItems.size(), so positions that do not map
                    // back into chatItems are skipped rather than read.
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
                // The banner is shown only on the first load when the message is off screen. Later
                // calls only hide it.
                if (isFirstLoad) {
                    ((LetterChatAct) this.context).atMeLayout
                        .setVisibility(View.VISIBLE);
                    this.loadAnchorAvatar(atMeInfo);
                }
            } else if (this.chatItems != null) {
                // This is the jump request. It looks for the @-me message among the loaded items
                // and scrolls to its mirrored position.
                Iterator<LetterChatInfo> itr = this.chatItems.iterator();
                while (true) {
                    // The message is not among the loaded items, so a pull refresh and a full
                    // reload are started instead of scrolling.
                    if (!itr.hasNext()) {
                        ((LetterChatAct) this.context).pullRefreshing = true;
                        ((LetterChatAct) this.context).reloadMessages();
                        return;
                    }
                    info = itr.next();
                    if (info.severTime == atMeInfo.timestamp
                        && info.sid.equals(atMeInfo.uid)) {
                        ((LetterChatAct) this.context).atMeLayout
                            .setVisibility(View.GONE);
                        adapterPosition = this.chatItems
                            .indexOf(info);
                        // This keeps the mirrored position total - 1 - index at zero or above.
                        // With total = 10 and index 9, it scrolls to position 0.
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

    public final void bindBonusClick(LetterChatViewHolder holder, LetterChatInfo info) {
        holder.bonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bonus id is parsed from msgContent when clicked, not when bound.
                String bonusId = MessageJsonUtil.parseBonusId(info.msgContent);
                AppState.Actions actions = AppState.getActions();
                Activity activity = (Activity) LetterChatAdapter.this.context;
                actions.setBonusClickListener(activity, bonusId, info.face, info.uname, LetterChatAdapter.this.getChatId(),
                        LetterChatAdapter.this.sessionId, LetterChatAdapter.this.getUserType());
            }
        });
    }

    public void refreshAfterLoad(boolean isFirstLoad, boolean scrollToBottom,
                                     boolean delay) {
        // Nothing is done unless relationType is 4 and there is at least one @-me entry, so
        // handleAtMeVisibility can read element 0 safely.
        if (this.selfUser == null
            || this.selfUser.relationType != 4
            || this.atMeList == null
            || this.atMeList.size() <= 0) return;
        // When delay is true, the check runs at once. Otherwise it waits for the next layout pass
        // so the visible positions reflect the new data.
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

    public final void setSkipDetailText(TextView view, LetterChatInfo.SysSkipInfo skipInfo) {
        if (view == null) {
            return;
        }
        // A null or empty detail falls back to the default skip-detail string. A null view is a
        // no-op.
        if (skipInfo != null && !TextUtils.isEmpty(skipInfo.detail)) {
            view.setText(skipInfo.detail);
        } else {
            view.setText(this.context.getString(R.string.letter_sys_skip_detail));
        }
    }

    public final void bindPhoneTip(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null && holder.bindPhoneTipView != null && info != null) {
            // The exposure event 140101 is posted at most once per adapter, however often rows are
            // rebound.
            if (!this.hasReportedBind) {
                this.hasReportedBind = true;
                AppState.getActions().postLmFunction(140101);
            }
            // The movement method is needed for the ClickableSpan below to receive taps.
            holder.bindPhoneTipView.setMovementMethod(LinkMovementMethod.getInstance());
            String fullText = this.context.getResources().getString(R.string.letter_chat_bind_phone_all);
            String keyText = this.context.getResources().getString(R.string.letter_chat_bind_phone_key);
            int indexOf = fullText.indexOf(keyText);
            // If the key phrase is missing from the full string, no text is set and the view keeps
            // whatever it showed before.
            if (indexOf == -1) {
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
            builder.setSpan(new ForegroundColorSpan(AppState.getAppContext().getResources().getColor(R.color.color_theme1_ff)),
                    indexOf, keyText.length() + indexOf, 17);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    AppState.getActions().postLmFunction(140102);
                    AppState.getActions().startBindPhone(LetterChatAdapter.this.context);
                }

                // This overrides the span's default link drawing so the key phrase uses the theme
                // color and stays underlined.
                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(UIUtils.getAppContext().getResources().getColor(R.color.color_theme1_ff));
                    paint.setUnderlineText(true);
                }
            }, indexOf, keyText.length() + indexOf, 17);
            holder.bindPhoneTipView.setText(builder);
        }
    }
}
