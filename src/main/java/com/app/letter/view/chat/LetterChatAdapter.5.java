package com.app.letter.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;
import app.context.AppState;
import app.group.request.PushDataRequest;
import app.letter.chat.MessageJsonUtil;
import app.letter.chat2.LetterChatController;
import app.letter.chat2.NotifyTextFormatter;
import app.letter.dispatch.AudioPlayer;
import app.letter.dispatch.ChatDispatcher;
import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.ChatRules;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;
import gift.model.Gift;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder>
        implements LetterChatController.ChatView {
    public ChatActionListener listener;
    public OnItemLongClickListener longClickListener;
    public boolean autoPlay;
    public UserInfo selfUser;
    public AccountInfo selfAccount;
    public AudioState audioState;
    public Map<String, UserInfo> userInfoMap;
    public String targetName;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int unreadCount;
    public boolean isFirstLoad;
    public long lastMsgTime;
    public HashSet<String> countdownIds;
    public boolean isLoadingMore;
    public LetterChatInfo acceptedInviteInfo;
    public boolean isScrolling;
    public int highlightPos;
    public ChatDispatcher dispatcher;
    public AudioPlayer.PlayerListener audioListener;
    public boolean editable;
    public int acceptTextColor;
    public int avatarSize;
    public int acceptHintColor;
    public int bubbleMinWidth;
    public int acceptBgColor;
    public int bubbleStyle;
    public int accentColor;
    public int bubbleColor;
    public Context context;
    public AccountInfo accountInfo;
    public String sessionKey;
    public String pageSource;
    public int chatType;
    public LetterChatController messageManager;
    public Handler handler;
    public int pendingCount;

    /**
     * Playback state of the voice message chosen last. position is the list size captured at the
     * last manual tap and bounds the auto-continue scan.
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
        boolean onItemLongClick(View view, LetterChatInfo letterChatInfo);
    }

    public interface ChatActionListener {
        void onGiftClick(Gift gift);

        void onMessageClick(LetterChatInfo letterChatInfo);

        void onAvatarClick(LetterChatInfo letterChatInfo);

        void onAvatarClick2(LetterChatInfo letterChatInfo);

        void onAvatarLongClick(LetterChatInfo letterChatInfo);

        void onPlayerAudioMsg(boolean z);

        void onScrollToTop();
    }

    // 让进度遮罩与图片同尺寸（最大 145dp），返回尺寸是否有效。
    public final boolean fitProgressToImage(LetterChatViewHolder holder) {
        boolean sized = false;
        if (holder != null) {
            ImageView imageView = holder.contentImage;
            if (imageView != null && holder.progressLayout != null) {
                // Until the image is laid out, both sizes are 0. The overlay is still given 0×0
                // params, and false is returned.
                int measuredWidth = imageView.getMeasuredWidth();
                int measuredHeight = holder.contentImage.getMeasuredHeight();
                // Each side is capped on its own. At 3x density the cap is 435 px, so a 600×300 px
                // image gives a 435×300 overlay.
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
            // 263 means sending: the fail icon and error text are hidden at once, and the spinner
            // is delayed.
            if (sendStatus == 263) {
                viewHolder2.failImage.setVisibility(View.GONE);
                viewHolder2.errorView.setVisibility(View.GONE);
                this.handler.postDelayed(new Runnable() {
                    // The spinner appears only if the message is still sending 600 ms later, so a
                    // send that finishes sooner never shows it. The runnable reads the status
                    // again when it runs, not the value seen at bind time.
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
                // Other codes ask for a tip text. An empty tip shows only the fail icon, a
                // non-empty tip also shows it in errorView, and a null tip leaves all views as
                // they were.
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
            // The retry listener is replaced on every bind, so it always acts on the item bound
            // last.
            viewHolder2.failImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is marked as sending and the spinner is shown before the frozen
                    // check. A frozen group (getFrozen() == 1) only gets a toast and nothing is
                    // dispatched.
                    letterChatInfo.sendMsgStatus = 263;
                    viewHolder2.failImage.setVisibility(View.GONE);
                    viewHolder2.progressBar.setVisibility(View.VISIBLE);
                    GroupDetailBo groupInfoBo = new GroupDetailBo();
                    groupInfoBo.setUserInfo(LetterChatAdapter.accessChatUser(LetterChatAdapter.this));
                    groupInfoBo.restoreFromExtra();
                    if (groupInfoBo.getFrozen() == 1) {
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

    @Override
    public void onSendResult(final int i2, final PushDataRequest pushDataRequest) {
        // 262 is the success code. Only success bumps unreadCount, resets counters and sets
        // sentFlag.
        if (i2 == 262) {
            this.unreadCount++;
            resetCounters();
        }
        // onSendFailed is posted for every result code, not only for failures.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                LetterChatAdapter.this.onSendFailed(pushDataRequest, i2);
            }
        });
        // On success the local gift message is sent 500 ms later, with the request time passed as
        // a decimal string.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (i2 == 262) {
                    LetterChatAdapter.this.sendLocalGiftMessage(pushDataRequest.getRid(), pushDataRequest.getSid(), pushDataRequest.getContent(), "" + pushDataRequest.getTime());
                }
            }
        }, 500L);
        if (i2 == 262) {
            UserInfo userInfo = this.selfUser;
            // sentFlag only moves from 0 to 1. Any other value is left as is.
            if (userInfo != null && userInfo.sentFlag == 0) {
                userInfo.sentFlag = 1;
            }
        }
    }

    public final void applyTextStyle(TextView textView, String str, String str2, int i2, String str3, String str4, int i3) {
        if (textView != null) {
            textView.setText(str);
            // Colors are accepted with or without a leading '#'. "FF3366" becomes "#FF3366". A
            // string that fails to parse is logged, and the text keeps its previous color.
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
                textView.setTextColor(this.avatarSize);
            } else if (textView.getId() == R.id.tv_guild_refuse_hint) {
                textView.setTextColor(this.bubbleMinWidth);
            } else if (textView.getId() == R.id.tv_guild_accept_hint) {
                textView.setTextColor(this.acceptHintColor);
            }
            if (i2 > 0) {
                // Size unit 2 is sp. The defaults are 16 sp for accept/refuse and 14 sp for both
                // hints. Other views keep their size when i2 <= 0.
                textView.setTextSize(2, (float) i2);
            } else if (textView.getId() == R.id.tv_guild_accept) {
                textView.setTextSize(2, 16.0f);
            } else if (textView.getId() == R.id.tv_guild_refuse) {
                textView.setTextSize(2, 16.0f);
            } else if (textView.getId() == R.id.tv_guild_refuse_hint) {
                textView.setTextSize(2, 14.0f);
            } else if (textView.getId() == R.id.tv_guild_accept_hint) {
                textView.setTextSize(2, 14.0f);
            }
            try {
                // If the background is not a GradientDrawable, the cast throws. The exception is
                // caught, and both the fill and the stroke step are skipped.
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
                    // An explicit stroke color uses width i3 in px. Without one, refuse gets a 1
                    // dp stroke and every other view gets width 0.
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
            // The item is kept in the tag so the shared click listener reads the message bound
            // most recently.
            textView.setTag(letterChatInfo);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(view == null || view.getTag() == null || !(view.getTag() instanceof LetterChatInfo))) {
                        LetterChatInfo info = (LetterChatInfo) view.getTag();
                        // A click only acts when the message fails the level or chat-type rule.
                        // Clicks on supported messages are ignored here.
                        if (!ChatRules.meetsGroupLevel(info.miniVersion) || !ChatRules.isMsgAllowed(LetterChatAdapter.accessChatType(LetterChatAdapter.this), info.type)) {
                            LetterChatAdapter.handleUnsupportedClick(LetterChatAdapter.this);
                        }
                    }
                }
            });
            if (!ChatRules.meetsGroupLevel(letterChatInfo.miniVersion) || !ChatRules.isMsgAllowed(this.chatType, letterChatInfo.type)) {
                textView.setText(this.context.getString(R.string.letter_unsupport_msg_type));
                StringBuilder sb = new StringBuilder();
                sb.append("NotSupportLetter : ");
                sb.append(letterChatInfo != null ? letterChatInfo.toString() : "");
                LogHelper.d("Letter", sb.toString());
                return;
            }
            int msgType = letterChatInfo.type;
            // Only types 1, 1048577 and 2 show their content. Every other type shows the
            // unsupported-type text and is logged.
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
            // An empty extra1 means there is no translation. The content color is reset and the
            // translation row is hidden with its text cleared.
            if (letterChatInfo == null || TextUtils.isEmpty(letterChatInfo.extra1)) {
                Map<String, UserInfo> map = this.userInfoMap;
                if (!(map == null || map.get(letterChatInfo.sid) == null)) {
                    newColor = map.get(letterChatInfo.sid).vipLevel;
                }
                // vipLevel 5000 gives white text, other levels gray. View type 257 is always
                // white.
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
            // The translation text shown is the string returned by adjustSplitWidth, not extra1
            // directly.
            String replace = adjustSplitWidth(viewHolder2, letterChatInfo, viewHolder2.contentText, viewHolder2.translateText);
            applyNameColors(viewHolder2, letterChatInfo);
            viewHolder2.translateLayout.setVisibility(View.VISIBLE);
            viewHolder2.translateText.setText(replace);
        }
    }

    @Override
    public String getTargetId() {
        UserInfo userInfo = this.selfUser;
        if (userInfo != null) {
            return userInfo.uid;
        }
        // Returns "" when selfUser is null, never null.
        return "";
    }

    public final void sendLetterMsg(String content, String sid, String rid, String rmsgid, long timestamp) {
        // The message is dropped without notice if content, sid or rid is empty. rmsgid may be
        // empty.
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
        letterMsg.rmsgid = rmsgid;
        letterMsg.timestamp = timestamp;
        letterMsg.rid = rid;
        ChatModelHolder.getInstance().getModel().sendMessage(letterMsg, 2);
    }

    public boolean isEditable() {
        return this.editable;
    }

    // 点击语音：同一条正在播放则停止；否则播放新条并记录位置，供播放完后续播未读语音。
    public final void toggleAudioPlay(int i2, LetterChatInfo letterChatInfo, boolean z2) {
        if (this.chatItems != null && !this.autoPlay) {
            if (this.audioState == null) {
                this.audioState = new AudioState();
            }
            MessageJsonUtil.VoiceInfo parseVoiceInfo = MessageJsonUtil.parseVoiceInfo(letterChatInfo.extra1);
            AudioState audioState2 = this.audioState;
            // Stop is chosen by reference identity: tapping the same playing object stops it,
            // while an equal copy starts a new play.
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
            // position is recorded only for a manual tap (z2 false). Auto-continued plays keep the
            // bound from the first tap.
            if (!z2) {
                audioState2.position = this.chatItems.size();
            }
            if (i2 == 516) {
                AudioState audioState3 = this.audioState;
                MessageJsonUtil.VoiceInfo voiceInfo = audioState3.audioMedia;
                // On the first play of a 516 voice, status 0 becomes 1. It is written back into
                // extra1 and persisted with update code 69, so it is not picked again as unread.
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
            // The list is refreshed before play starts, so the playing state is already drawn when
            // audio begins.
            notifyDataSetChanged();
            AudioPlayer.getInstance().play(parseVoiceInfo.path, this.audioListener);
        }
    }

    @Override
    public int getItemCount() {
        return this.chatItems.size();
    }

    // 列表倒序展示；按消息方向（postionType）与消息类型映射 viewType。
    @Override
    public int getItemViewType(int i2) {
        // Adapter positions run opposite to chatItems: position p reads index size-1-p. With 10
        // items, position 0 reads index 9 and position 9 reads index 0.
        int size = (this.chatItems.size() - 1) - i2;
        int i3 = this.chatItems.get(size).postionType;
        int i4 = this.chatItems.get(size).type;
        // postionType 3 is returned as the view type unchanged, before any chatType or
        // message-type mapping.
        if (i3 == 3) {
            return this.chatItems.get(size).postionType;
        }
        // With chatType 2, messages of every direction except 3 use this group of 7xx/512 types,
        // and the 5xx/2xx mappings below are skipped.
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
        // postionType 1 maps to 5xx view types (plus 4, 262 and 7xx). postionType 0 maps to 2xx
        // types further down. Any other postionType is returned raw.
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
                // Type 1048578 gets view type 262 when the sender is the logged-in user, and 518
                // otherwise.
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
                // Type 26 chooses its layout from the message type parsed from extra (not extra1).
                // Values 1 and 2 get their own layout; anything else is drawn as text.
                int messageType = MessageJsonUtil.parseMessageType(this.chatItems.get(size).extra);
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
            // Unmapped types fall back to the text layout: 513 here and 257 below.
            return 513;
        } else if (i3 != 0) {
            return this.chatItems.get(size).postionType;
        }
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
            int messageType = MessageJsonUtil.parseMessageType(this.chatItems.get(size).extra);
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
        // countdownIds must already be set. This method does not create it.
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
                    // A missing map or user counts as vipLevel 0.
                    if (map != null) {
                        UserInfo userInfo = map.get(letterChatInfo.sid);
                        if (userInfo != null) {
                            vipLevel = userInfo.vipLevel;
                        }
                    }
                    View splitView = viewHolder2.translateLayout.findViewById(R.id.view_split);
                    // View type 257 with a vipLevel other than 5000 uses the pendingCount field as
                    // the color for the content, the translation and the split line.
                    if (viewHolder2.viewType == 257) {
                        if (vipLevel == 5000) {
                            contentText.setTextColor(-10735858);
                            translateText.setTextColor(-10735858);
                            splitView.setBackgroundColor(872415231);
                        } else {
                            contentText.setTextColor(this.pendingCount);
                            translateText.setTextColor(this.pendingCount);
                            splitView.setBackgroundColor(this.pendingCount);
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

    public void markTimestampsSynced(String str) {
        for (LetterChatInfo letterChatInfo : this.chatItems) {
            if (letterChatInfo.type == 27) {
                MessageJsonUtil.GameInvite parseGameInvite = MessageJsonUtil.parseGameInvite(letterChatInfo.extra1);
                // Only type-27 invites in state 1 change: state becomes 2 when their timestamp
                // equals str and 0 otherwise. Each change is persisted with update code 69.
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
                // The scan starts just after the current voice message and stops before
                // position-1. position is chatItems.size() taken at the last manual click, so
                // messages added after that click are never auto-played.
                int i2 = this.audioState.position - 1;
                for (int i3 = indexOf + 1; i3 < i2; i3++) {
                    LinkedList<LetterChatInfo> linkedList2 = this.chatItems;
                    if (linkedList2 == null || i3 < 0 || i3 >= linkedList2.size()) {
                        return;
                    }
                    LetterChatInfo letterChatInfo = this.chatItems.get(i3);
                    // The list index is turned back into an adapter position here, because
                    // getItemViewType reverses it again.
                    if (getItemViewType(this.chatItems.size() - i3 - 1) == 516) {
                        MessageJsonUtil.VoiceInfo parseVoiceInfo = MessageJsonUtil.parseVoiceInfo(letterChatInfo.extra1);
                        // Only voice messages still unplayed (status 0) are picked. The first
                        // match is played and the scan ends.
                        if (parseVoiceInfo != null && parseVoiceInfo.status == 0) {
                            // z2 is true, so toggleAudioPlay keeps the original position bound and
                            // the chain can continue with the next unread voice.
                            toggleAudioPlay(516, letterChatInfo, true);
                            return;
                        }
                    }
                }
            }
        }
    }

    public final void acceptGameInvite(LetterChatInfo letterChatInfo) {
        // The accepted invite is stored and the list redrawn before the request is made, so the UI
        // shows the acceptance without waiting. The request result is not used.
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

    public void removeFirstItem() {
        if (this.chatType == 1) {
            int itemCount = getItemCount();
            if (itemCount > 0) {
                this.chatItems.remove(0);
                // Index 0 of chatItems is the last adapter position (itemCount-1), because the
                // list is shown reversed. Removal only happens when chatType is 1.
                notifyItemRemoved(itemCount - 1);
            }
        }
    }
}
