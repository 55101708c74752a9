package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountInfo;
import com.app.user.view.ChatFollowButton;
import com.app.util.LogUtils;
import app.group.request.PushDataRequest;
import app.letter.chat.MessageJsonUtil;
import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.LetterDispatcher;
import app.letter.dispatch.LetterMessageUtil;
import app.letter.dispatch.LetterMsgCallback;
import app.letter.chat2.LetterChatController;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.prefs.AppVersion;
import app.user.session.UserSession;
import app.account.union.UnionAgreeRequest;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import gift.model.Gift;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat list adapter. Item order is the reverse of the layout, so every position handed to
 * RecyclerView is converted as size - 1 - index.
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatController.ChatView {
    public LetterChatInfo selectedInfo;
    public ChatActionListener listener;
    public AccountInfo accountInfo;
    public AudioState audioState;
    public Map<String, UserInfo> userInfoMap;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public boolean isLoadingMore;
    public long lastMsgTime;
    public HashSet<String> countdownIds;
    public boolean isFirstLoad;
    public LetterChatInfo pendingInfo;
    public int highlightPos;
    public int highlightPosition;
    public LetterMsgCallback callback2;
    public int bubbleColor;
    public UnionAgreeRequest imageHelper;
    public Context context;
    public AccountInfo selfAccount;
    public String sessionId;
    public String currentUserId;
    public int chatType;
    public LetterChatController messageManager;
    public RecyclerView recyclerView;

    /**
     * Playback state for the voice message currently in focus.
     */
    public class AudioState {
        public LetterChatInfo info;
        public MessageJsonUtil.VoiceInfo audioMedia;
        public boolean isSelected;
        public int position;
        public boolean isPlaying = false;
        public boolean isExpanded = false;
    }

    public interface ChatActionListener {
        void onAvatarClick(LetterChatInfo info);

        void onAvatarLongClick(LetterChatInfo info);

        void onGiftClick(Gift gift);

        void onFollowClick(LetterChatInfo info);

        void onScrollToTop();

        void onPlayerAudioMsg(boolean playing);

        void onMessageClick(LetterChatInfo info);
    }

    /**
     * Expires running invites: type 27 items in state 1 that have postionType 0 or are the pending
     * invite. Each one is set to state 0 and persisted with code 69. Returns true if any changed.
     * It does not notify the adapter.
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

    public void onSkipClicked(LetterChatInfo info, LetterChatInfo.SysSkipInfo skipInfo, int type, long timeStamp) {
        if (info != null && skipInfo != null) {
            EventBuilder builder = BatchEvent.createBatch("kewl_pmessage_url");
            builder.put("kid", 0);
            builder.put("url", type);
            builder.putLong("kid2", timeStamp);
            builder.put("type1", LetterChatAct.toMessageCodeFromId(this.currentUserId));
            builder.put("type2", info.type);
            builder.put("type3", LetterChatInfo.parseType(info.extra1));
            builder.putString("source", LetterChatInfo.getReportSource(info.extra1));
            builder.putString("userid2", UserSession.getInstance().getUserId());
            builder.put("backstage", 0);
            builder.send();
            AppState.getActions().letterGotoPage((Activity) this.context, skipInfo, skipInfo);
            // The event is sent before navigation. The update check runs only for skip types
            // outside the banner range.
            if (!isWithinBannerRange(skipInfo.type)) {
                this.checkAppUpdate();
            }
        }
    }

    public void clearCurrentInfo() {
        this.pendingInfo = null;
    }

    /**
     * Same as clearSelfCountdown, but for type 27 items with postionType 1. It returns nothing.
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
        // If the given item is not an image or video, the index passed on is -1.
        int index = list.indexOf(info);
        AppState.getActions().startLetterImageBrowser((Activity) this.context, list, index, view);
    }

    public final void checkAppUpdate() {
        // The in-app updater is used only when the context is a BaseActivity and showLMUpdate
        // allows it. Otherwise the store page for this channel opens.
        if (this.context != null && this.context instanceof BaseActivity && BaseActivity.showLMUpdate()) {
            ((BaseActivity) this.context).updateApplication(true);
        } else {
            CommonsSDK.openMarket(AppState.getApplication(), AppVersion.getChannel());
        }
    }

    /**
     * Null input, or no equal item, gives false. Null entries in the list are skipped.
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

    public void unregisterCallback() {
        // This must pair with the registration of callback2, or the dispatcher keeps a reference
        // to this adapter.
        LetterDispatcher.getInstance().removeGroupListener(this.callback2);
    }

    public final boolean isMediaTipShown() {
        // Mode 0 is a private prefs file. The tip counts as not shown until the flag is written.
        return this.context.getSharedPreferences("letter_chat", 0).getBoolean("first_media_tip_shown", false);
    }

    public void updateInfoAndNotify(LetterChatInfo given) {
        if (given != null) {
            Iterator<LetterChatInfo> iterator = this.chatItems.iterator();

            while(iterator.hasNext()) {
                LetterChatInfo info = iterator.next();
                if (info != null && info.equals(given)) {
                    // Only extra1 is copied, and only into the first equal item. The whole list is
                    // redrawn even when nothing matched or the argument is null.
                    info.extra1 = given.extra1;
                    break;
                }
            }

            this.notifyDataSetChanged();
        } else {
            this.notifyDataSetChanged();
        }
    }

    public final LetterChatInfo createSelfInfo() {
        LetterChatInfo info = new LetterChatInfo();
        info.rid = this.sessionId;
        // In a self-authored item the session id goes into rid and the current user into both sid
        // and ownerId. This is the reverse of the probes built from incoming messages.
        info.ownerId = info.sid = this.currentUserId;
        info.content = null;
        return info;
    }

    public final boolean isCurrentInfo(LetterChatInfo given) {
        // Matches by hashCode only, not equals. Two different messages with equal hashes both
        // count as current. Null on either side gives false.
        return this.pendingInfo != null && given != null && this.pendingInfo.hashCode() == given.hashCode();
    }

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
                // chatItems is stored in reverse of the on-screen order, so list index i is layout
                // position size - 1 - i. For example, with 10 items, index 2 is layout row 7.
                int lastIndex = size - 1 - position;
                LetterChatViewHolder viewHolder = (LetterChatViewHolder) this.recyclerView.findViewHolderForLayoutPosition(lastIndex);
                if (viewHolder != null && viewHolder.rootView != null) {
                    Object tag = viewHolder.rootView.getTag();
                    // The row is updated only if it is still bound to the same message. A recycled
                    // holder showing another item is left alone, and it picks up the change on its
                    // next bind.
                    if (tag != null && tag instanceof LetterChatInfo && ((LetterChatInfo) tag).equals(temp)) {
                        if (viewHolder.progressLayout != null) {
                            // The bar is hidden first and shown again only when the progress is in
                            // 0..99 and resizeImage returns true. A progress of -1, 100 or more
                            // leaves it hidden.
                            viewHolder.progressLayout.setVisibility(8);
                            if (progress <= -1 || progress >= 100) {
                                viewHolder.progressLayout.setVisibility(8);
                            }

                            if (progress > -1 && progress < 100) {
                                if (this.resizeImage(viewHolder)) {
                                    viewHolder.progressLayout.setVisibility(0);
                                }

                                viewHolder.progressNum.setText(progress + "%");
                            }
                        }

                        // The video overlay uses the same range. While uploading, the ring
                        // replaces the resume button. Any other value puts the resume button back
                        // and hides cancel.
                        if (viewHolder.circleProgress != null) {
                            if (progress > -1 && progress < 100) {
                                viewHolder.videoResumeLayout.setVisibility(8);
                                viewHolder.circleProgress.setVisibility(0);
                                viewHolder.circleProgress.setProgress(progress);
                            } else {
                                viewHolder.circleProgress.setVisibility(8);
                                viewHolder.videoResumeLayout.setVisibility(0);
                                viewHolder.cancelImage.setVisibility(8);
                            }
                        }
                    }
                }
            }
        }
    }

    public void removePendingItem() {
        if (this.chatItems != null && this.selectedInfo != null) {
            if (this.highlightPos != -1) {
                // -1 in either highlight field means there is no pending item. highlightPos
                // indexes chatItems and highlightPosition is the layout row, so both must be set.
                if (this.highlightPosition != -1) {
                    this.chatItems.remove(this.highlightPos);
                    this.notifyItemRemoved(this.highlightPosition);
                    // The selected message is removed from the list and sent again with its
                    // original local time. Then the selection and both indexes are reset.
                    this.sendLetterMsg(this.selectedInfo.rid, this.selectedInfo.sid, this.selectedInfo.extra, this.selectedInfo.content, this.selectedInfo.localTime);
                    this.selectedInfo = null;
                    this.highlightPos = -1;
                    this.highlightPosition = -1;
                }
            }
        }
    }

    public final void updateCountdownView(final LetterChatViewHolder holder, final LetterChatInfo info) {
        final MessageJsonUtil.GameInvite gameInvite = MessageJsonUtil.parseGameInvite(info.extra1);
        // Holders are recycled, so any timer left from a previous binding must stop before a new
        // one is attached. Otherwise it would keep writing into this row.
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
            // An invite that has already expired is stored as state 0 without starting a timer.
            // The row still shows the waiting layout on this bind.
            if (gameInvite.expire < current) {
                gameInvite.state = 0;
                info.extra1 = MessageJsonUtil.buildGameInviteJson(gameInvite);
                ChatModelHolder.getInstance().getModel().onParcelableSaved(info, 69);
            } else {
                long countdown = gameInvite.expire - current;

                // Ticks once per second. The label is the whole seconds left, so 9500 ms shows
                // "9S".
                holder.countDownTimer = new CountDownTimer(countdown, 1000L) {
                    @Override
                    public void onFinish() {
                        // The state is parsed again from info.extra1 because it may have changed
                        // since binding. A stale copy could overwrite that change.
                        MessageJsonUtil.GameInvite gf = MessageJsonUtil.parseGameInvite(info.extra1);
                        if (info.postionType == 0 && LetterChatAdapter.getGameIds(LetterChatAdapter.this).contains(gf.gameId)) {
                            LetterChatAdapter.getGameIds(LetterChatAdapter.this).remove(gf.gameId);
                        }

                        // Only an invite still in state 1 is expired, reported and persisted. One
                        // already accepted or cancelled stays as it is.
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
                        // For the invites that clearSelfCountdown also treats as ours, the game id
                        // is recorded only after the first load. During the first load the timer
                        // stops itself.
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

            holder.counterText.setVisibility(0);
            holder.mask.setVisibility(8);
            if (info.postionType == 0) {
                holder.gameState.setTextColor(this.context.getResources().getColor(R.color.topic_tab_text_color_normal));
                holder.gameState.setText(R.string.message_game_wait);
            } else {
                holder.gameState.setTextColor(this.context.getResources().getColor(R.color.white));
                holder.gameState.setText(R.string.message_game_accept);
            }

            // The pending invite overrides the wait or accept text with the wait-for-rival text.
            if (this.isCurrentInfo(info)) {
                holder.gameState.setText(R.string.match_dlg_result_wait_rival);
            }
        } else if (state == 0) {
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            // An invalid invite drops only its own game id. A matched one clears every tracked id.
            this.countdownIds.remove(gameInvite.gameId);
            holder.counterText.setVisibility(8);
            holder.mask.setVisibility(0);
            holder.gameState.setText(R.string.message_game_invalid);
        } else if (state == 2) {
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            this.countdownIds.clear();
            holder.gameState.setText(R.string.message_game_matched);
            holder.mask.setVisibility(0);
            holder.counterText.setVisibility(8);
        }
    }

    public void removeInfo(LetterChatInfo info) {
        if (info != null) {
            // The count is read before the removal so the reversed position is computed against
            // the list as it was. With 5 items, removing index 1 notifies layout row 3.
            int lastIndex = this.getItemCount();
            int position = this.chatItems.indexOf(info);
            if (position > -1) {
                // The list and the adapter are changed together so RecyclerView's item count stays
                // consistent with the removal notice.
                this.chatItems.remove(position);
                this.notifyItemRemoved(lastIndex - 1 - position);
            }
        }
    }

    public final boolean isImageType(LetterChatInfo info) {
        int type = info.type;
        return type == 5 || type == 1048581 || type == 1048592 || type == 1048595;
    }

    public void onSendFailed(PushDataRequest request, int errorCode) {
        if (null != request) {
            LetterChatInfo info = new LetterChatInfo();
            info.rid = request.getRid();
            info.sid = this.sessionId;
            // The probe uses the request sequence as both times so that indexOf can find the
            // stored copy by equals.
            info.localTime = info.severTime = request.sequence;
            info.extra = null;
            info.content = request.getContent();
            int position = this.chatItems.indexOf(info);
            if (position < this.chatItems.size() && this.chatItems.size() > 0 && position > -1) {
                this.chatItems.get(position).sendMsgStatus = errorCode;
                this.chatItems.get(position).severTime = request.getTime();
                info.severTime = request.getTime();
                this.chatItems.get(position).needDisplayTime = LetterMessageUtil.checkTimeGap(this.chatType, this.currentUserId, request.getTime());
                String tipText = "";
                // Codes 259 and 273 share one message. Any code not listed leaves tipText empty,
                // and no toast is shown.
                if (errorCode == 259) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_block_others);
                } else if (errorCode == 258) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_block_self);
                } else if (errorCode == 273) {
                    tipText = this.context.getString(R.string.letter_chat_send_fail_block_others);
                } else if (errorCode == 257) {
                    // The network-failure text carries a ":m:0:" tag plus the current millis.
                    // handleSysMessage uses ":m:1:".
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

    public final void onFollowClicked(ChatFollowButton button, LetterChatInfo info) {
        if (info != null) {
            // The listener hears the click before the state changes.
            if (this.listener != null) {
                this.listener.onFollowClick(info);
            }
            // followType is toggled in place before the request. An unfollow is reported only when
            // the new state is not followed. doFavor then receives the new state.
            if (!AccountInfo.isFollowed(info.followType = AccountInfo.toggleFollow(info.followType))) {
                AppState.getActions().reportFollowAll(2, 11, info.rid, UserSession.getInstance().getUserId());
            }
            AppState.getActions().doFavor(info.rid, AccountInfo.isFollowed(info.followType), new FollowCallback(this, button, info));
            LogUtils.d("dfadadada", "doFavor letterChatInfo.isfollowed = " + info.followType);
        }
    }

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
                // Only the status and the time-gap flag change. The stored server time is kept,
                // unlike in onSendFailed.
                localInfo.needDisplayTime = LetterMessageUtil.checkTimeGap(this.chatType, this.currentUserId, msg.localTime);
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
                        // Video types 14 and 1048590 refresh through bindStatusViews. Types
                        // 1048616 and 1048617 get no status rebind. All others use bindSendStatus.
                        // The time label is always rebound.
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

    public final Gift parseGift(String json) {
        Gift gift = null;
        try {
            // On a JSONException the Gift built so far is returned, not null. If the text is not
            // valid JSON, it is an empty Gift.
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

    public final boolean isVideoType(LetterChatInfo info) {
        int type = info.type;
        return type == 14 || type == 1048590 || type == 1048593;
    }

    public void markRead(LetterChatInfo info) {
        if (info != null) {
            // The cache is created lazily, keyed by sender id. Only the first item from a sender
            // creates its entry.
            if (this.userInfoMap == null) {
                this.userInfoMap = new HashMap<>();
            }

            UserInfo userInfo = this.userInfoMap.get(info.sid);
            if (userInfo == null) {
                UserInfo uInfo = new UserInfo();
                uInfo.uid = info.sid;
                uInfo.face = info.face;
                uInfo.followType = info.followType;
                uInfo.level = info.level;
                uInfo.nickname = info.uname;
                // Gender is parsed only when non-empty. It must then be a decimal integer.
                if (!TextUtils.isEmpty(info.gender)) {
                    uInfo.gender = Integer.parseInt(info.gender);
                }

                uInfo.verify = info.verify;
                uInfo.wornBadge = info.wornBadge;
                uInfo.inBubble = info.inBubble;
                uInfo.primeFamilyId = info.primeFamilyId;
                this.userInfoMap.put(info.sid, uInfo);
            } else {
                // An empty face, name or family id never overwrites a cached value. Verify and
                // level always take the incoming value.
                if (!TextUtils.isEmpty(info.face) && !TextUtils.equals(info.face, userInfo.face)) {
                    userInfo.face = info.face;
                }

                if (!TextUtils.isEmpty(info.uname) && !TextUtils.equals(info.uname, userInfo.nickname)) {
                    userInfo.nickname = info.uname;
                }

                if (info.verify != userInfo.verify) {
                    userInfo.verify = info.verify;
                }

                if (info.level != userInfo.level) {
                    userInfo.level = info.level;
                }

                // Badge and bubble are not copied from items whose makeFrom is 1.
                if (!TextUtils.equals(info.wornBadge, userInfo.wornBadge) && info.makeFrom != 1) {
                    userInfo.wornBadge = info.wornBadge;
                }

                if (info.inBubble != userInfo.inBubble && info.makeFrom != 1) {
                    userInfo.inBubble = info.inBubble;
                }

                if (!TextUtils.isEmpty(info.primeFamilyId) && !TextUtils.equals(info.primeFamilyId, userInfo.primeFamilyId)) {
                    userInfo.primeFamilyId = info.primeFamilyId;
                }
            }
        }
    }

    public final void loadAtMeAvatar(GroupDetailBo.AtMeInfo info) {
        AppState.getActions().queryAnchorInfo(info.uid, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                // Only code 1 with an AccountInfo result updates the avatar. The view change is
                // posted through the adapter's handler, and the context must be a LetterChatAct.
                if (code == 1 && result != null && result instanceof AccountInfo) {
                    final AccountInfo account = (AccountInfo) result;
                    LetterChatAdapter.getHandler(LetterChatAdapter.this).post(new Runnable() {
                        @Override
                        public void run() {
                            if (account != null) {
                                ((LetterChatAct) LetterChatAdapter.getAdapterContext(LetterChatAdapter.this)).avatarView
                                        .displayImage(account.face, R.drawable.default_icon);
                            }
                        }
                    });
                }
            }
        }, null);
    }

    public void setVisible(boolean isVisible) {
        // The flag follows the argument. Jumping to the latest message happens only when becoming
        // visible with a RecyclerView attached.
        this.isLoadingMore = isVisible;
        if (isVisible && this.recyclerView != null) {
            this.scrollToLatestNow();
        }
    }

    public String formatTime(long time) {
        Date date = new Date(time);
        // Both calendars use the default time zone and locale, and "now" is taken at call time.
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        return formatDate(now, target, date);
    }
}
