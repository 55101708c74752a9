package com.app.letter.view.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.config.DurationFormatter;
import app.config.ThrowableHolder;
import app.context.AppState;
import app.effect.EffectListManager;
import app.family.FamilyEventLogger;
import app.letter.chat.MessageJsonUtil;
import app.letter.chat2.FlagCallback;
import app.letter.chat2.LetterChatController;
import app.letter.dispatch.AudioPlayer;
import app.letter.dispatch.LetterDispatcher;
import app.letter.dispatch.LetterMsgCallback;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;
import gift.model.Gift;

import com.app.CalvaTraCommonFlavor;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.utils.ImageUtils;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.view.ServerImageUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RecyclerView adapter over chatItems, bound in reverse order, that picks its binding by
 * holder.viewType. Types 257 to 266 draw the avatar from selfAccount. Most types from 512 upward
 * go through bindBaseViews instead. Type 2 takes a separate branch, and unknown types bind
 * nothing.
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder>
        implements LetterChatController.ChatView {
    public FlagCallback callback;
    public LetterChatInfo pendingInfo;
    /**
     * Overwritten by each bind of type 270 with the parsed gift, or null.
     */
    public Gift giftData;
    /**
     * 聊天视图列表操作监听
     */
    public ChatActionListener listener;
    public OnItemLongClickListener longClickListener;
    public boolean autoPlay;
    public UserInfo selfUser;
    public AccountInfo accountInfo;
    /**
     * May be null; binding then shows every voice message as stopped.
     */
    public AudioState audioState;
    public Map<String, UserInfo> userInfoMap;
    public List<GroupDetailBo.AtMeInfo> atMeList;
    /**
     * Overwritten with rank_day by each bind of type 539 and read when that row is tapped.
     */
    public String sessionId;
    public String targetId;
    /** 私信数据列表 */
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int pendingCount;
    public boolean hasMore;
    public List<LetterChatInfo> pendingList;
    public boolean isLoadingMore;
    public long lastMsgTime;
    public boolean isFirstLoad;
    public LetterChatInfo selectedInfo;
    public int unreadCount;
    public boolean hasReportedBind;
    public LetterMsgCallback callback2;
    public AudioPlayer.PlayerListener audioListener;
    public boolean editable;
    public int acceptTextColor;
    public int acceptHintColor;
    public int acceptBgColor;
    public int bubbleMinWidth;
    public int avatarSize;
    public int accentColor;
    public int bubbleStyle;
    public Context context;
    public AccountInfo selfAccount;
    public String currentUserId;
    public String sessionId2;
    /** 私信类型 */
    public int chatType;
    public LetterChatController messageManager;
    public RecyclerView recyclerView;
    public int highlightPos;

    /**
     * Playback state of one voice message. Binding shows a message as playing only when info is
     * this same object and isPlaying is true. As an inner class, each instance holds a reference
     * to the adapter.
     */
    public class AudioState {
        public LetterChatInfo info;
        public MessageJsonUtil.VoiceInfo voice;
        public boolean completed;
        public int progress;
        public boolean isPlaying = false;
        public boolean prepared = false;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, LetterChatInfo chatInfo);
    }

    /**
     * May be null. The gift send button and the type 2 avatar check for null before calling it.
     */
    public interface ChatActionListener {
        void onAvatarClick2(LetterChatInfo chatInfo);

        void onAvatarClick(LetterChatInfo chatInfo);

        void onGiftClick(Gift giftInfo);

        void onAvatarLongClick(LetterChatInfo chatInfo);

        void onScrollToTop();

        void onPlayerAudioMsg(boolean playing);

        void onMessageClick(LetterChatInfo chatInfo);
    }

    /**
     * Suppresses lint's format-string check for the resource strings formatted with arguments
     * below.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(LetterChatViewHolder holder, int position) {
        // Adapter positions run opposite to the list. Position 0 binds the last element of
        // chatItems, and the last position binds element 0. With 10 items, position 0 reads index
        // 9 and position 9 reads index 0. Click listeners below capture both numbers, so they have
        // to stay in step.
        int reversedIndex = (chatItems.size() - 1) - position;
        LetterChatInfo info = chatItems.get(reversedIndex);
        // The tag is set before the null check, so a null item leaves null as the row's tag.
        holder.rootView.setTag(info);
        if (info != null) {
            // Verified icon size for the avatar in every type that sets it.
            int avatarDp = DensityUtil.dpToPx(16.0f);
            int viewType = holder.viewType;
            if (viewType != 2) {
                String imgUrl = null;
                switch (viewType) {
                    case 257: {
                        // selfAccount must be non-null for every type that shows it as the avatar.
                        // 16dp is the verified icon size used throughout.
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        CharSequence text = holder.contentText.getText();
                        // Text is only replaced when it differs from content, so a rebind with the
                        // same text leaves the view alone. When getText() returns null, nothing is
                        // set.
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
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        holder.pictureTip.setVisibility(View.GONE);
                        MessageJsonUtil.ImageInfo imageInfo = MessageJsonUtil.parseImageInfo(info.extra1);
                        if (imageInfo != null) {
                            imgUrl = imageInfo.remoteUri;
                            String w = imageInfo.width + "  " + imageInfo.height;
                            String h = "22222211111 ChatXRoundRectImageView.this= " + holder.contentPicture.hashCode();
                        }
                        // The long side is capped at maxOptW and raised to at least maxOptH, then
                        // the short side follows the aspect ratio. With maxOptW 290 and maxOptH
                        // 180, a 400x200 image becomes 290x145 and a 100x50 image becomes 180x90.
                        // A 200x600 image becomes 96x290 after the int cast. Only the long side is
                        // bounded, so a very thin image gets a very small short side. The
                        // positive-size check keeps the ratios from dividing by zero.
                        if (imageInfo != null && imageInfo.width > 0 && imageInfo.height > 0) {
                            int maxOptW = DensityUtil.dpToPx(145.0f);
                            int maxOptH = DensityUtil.dpToPx(90.0f);
                            int width = imageInfo.width;
                            int height = imageInfo.height;
                            float destWidth;
                            float destHeight;
                            // Square images take the else branch. Height is clamped there and
                            // width follows, so both sides come out equal.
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
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        VidInfo videoInfo = MessageJsonUtil.parseVidInfo(info.extra1);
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
                                    // A frame at time 0 is asked for first. If none comes back,
                                    // the no-argument getFrameAtTime lets the retriever choose a
                                    // representative frame.
                                    Bitmap bitmap = retriever.getFrameAtTime(0L);
                                    if (bitmap == null) {
                                        bitmap = retriever.getFrameAtTime();
                                    }
                                    if (bitmap != null) {
                                        holder.contentPicture.setSourBitmap(bitmap);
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
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        StringBuilder builder = new StringBuilder().append("").append(position).append(" isplay:");
                        AudioState state = audioState;
                        builder.append(state != null && state.info == info && state.isPlaying).toString();
                        // This type takes its effect from EffectListManager, while 516 takes it
                        // from the sender's UserInfo.
                        int effect = EffectListManager.getInstance().getEffectByType("12");
                        AudioState current = audioState;
                        // Matching is by reference. Only the exact LetterChatInfo object held in
                        // audioState, with isPlaying set, is bound as playing. A different object
                        // for the same message is bound as stopped.
                        if (current != null && current.info == info && current.isPlaying) {
                            holder.audioPlayView.bindAudio(info, true, autoPlay, effect);
                        } else {
                            holder.audioPlayView.bindAudio(info, false, autoPlay, effect);
                        }
                        bindClickHandlers(holder.viewType, holder.audioBox, info, true);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 261: {
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        MessageJsonUtil.VideoInfo video = MessageJsonUtil.parseVideoInfo(info.extra1);
                        // For type 1048624 the self avatar is used as the image. The parsed video
                        // is not copied into info, even when it parsed.
                        if (info.type == 1048624) {
                            imgUrl = selfAccount.face;
                        } else if (video != null) {
                            // These fields are written into info during binding, before
                            // bindAvatarName, bindClickHandlers and bindShareButtonText receive
                            // it. The shown text then becomes the video title. A null video leaves
                            // info as it was and imgUrl null.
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
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        // userInfoMap must be set before types 262, 516 and 518 are bound. A
                        // sender missing from the map leaves iconImage unchanged.
                        UserInfo userInfo = userInfoMap.get(info.sid);
                        if (userInfo != null) {
                            holder.iconImage.displayImage(userInfo.face, R.drawable.chat_msg_head_default);
                        }
                        holder.greetWord.setText(String.format(context.getResources().getString(R.string.chat_greet), info.uname));
                        holder.contentText.setVisibility(View.GONE);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 263:
                        bindUserProfile(holder, info, true);
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        break;
                    case 264: {
                        MessageJsonUtil.CoinGiftInfo giftInfo = MessageJsonUtil.parseCoinGift(info.extra);
                        if (giftInfo != null && giftInfo.giftInfo != null) {
                            holder.giftExp.setText("+" + giftInfo.addExg);
                            // previewUrl is preferred. imageUrl is used when previewUrl is null or
                            // empty.
                            holder.giftImage.displayImage(TextUtils.isEmpty(giftInfo.giftInfo.previewUrl) ? giftInfo.giftInfo.imageUrl : giftInfo.giftInfo.previewUrl, R.drawable.chat_gift);
                            holder.giftTitle.setText(giftInfo.giftInfo.name);
                        }
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, true);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 266: {
                        MessageJsonUtil.GameInvite invite = MessageJsonUtil.parseGameInvite(info.extra1);
                        if (invite != null) {
                            holder.titleText.setText(invite.title);
                            holder.inviteImage.setImageURI(invite.pic);
                        }
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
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
                        // This runs on every bind, so the event is logged again each time the row
                        // is bound, for example after scrolling back into view.
                        FamilyEventLogger.logChat(selfUser.uid, UserSession.getInstance().getUserId(), selfUser.familyName, 13, 1, 0, 0);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        bindActivityMessage(holder, info);
                        break;
                    case 269:
                    case 542:
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        bindFamilyActivityDetail(holder, info);
                        break;
                    case 270: {
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                        // Reported on every bind, like the other logging calls in this method.
                        reportMessageAction(info.type, 1, 0);
                        Gift gift = parseProductJson(info.extra);
                        // giftData is adapter-wide. Each bind of this type overwrites it, with
                        // null when the product JSON does not parse, so it holds the most recently
                        // bound gift.
                        giftData = gift;
                        if (gift != null) {
                            holder.strangerGiftImage.displayImage(gift.getImg(), 0);
                            // giftData is the same object as gift at this point.
                            holder.strangerGiftGuide.setText(context.getString(R.string.stranger_gift_guide, giftData.getName()));
                            holder.strangerGiftCoinCount.setText(giftData.getGoldString());
                            holder.strangerGiftSend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LetterChatAdapter adapter = LetterChatAdapter.this;
                                    // While no listener is set, taps do nothing, not even the
                                    // report.
                                    if (adapter.listener != null) {
                                        adapter.reportMessageAction(info.type, 2, 0);
                                        // Records this row's item, list index and adapter
                                        // position, as captured at bind time, before onGiftClick
                                        // is called.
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
                        // Type 2 shares hide the title with both a zero text size and INVISIBLE.
                        // INVISIBLE alone keeps the view's space, and the zero size shrinks it.
                        // The else branch restores 14 and VISIBLE, which a holder reused after a
                        // type 2 share needs.
                        if (share != null && share.type == 2) {
                            holder.contentTitle.setTextSize(0.0f);
                            holder.contentTitle.setVisibility(View.INVISIBLE);
                        } else {
                            holder.contentTitle.setTextSize(14.0f);
                            holder.contentTitle.setVisibility(View.VISIBLE);
                        }
                        // imgUrl is still null here because only other cases assign it. A share
                        // that fails to parse therefore passes null as the cover URL.
                        String coverUrl = share != null ? share.coverUrl : imgUrl;
                        holder.iconImage.displayImage(coverUrl, R.drawable.chat_pic_bg);
                        // Null content becomes "" before setText here. In types 273, 528 and 529
                        // the text is set first, and only later readers of info.content see "".
                        if (TextUtils.isEmpty(info.content)) {
                            info.content = "";
                        }
                        holder.contentText.setText(info.content);
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindStatusViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 273:
                        info.videoId = MessageJsonUtil.parseVid(info.extra);
                        bindAvatarName(holder, info, info.face);
                        holder.contentText.setText(info.content);
                        // setText already ran with the raw value; this only affects later readers
                        // of info.content.
                        if (TextUtils.isEmpty(info.content)) {
                            info.content = "";
                        }
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    case 274:
                        bindPhoneLink(holder, info);
                        break;
                    case 512:
                        bindLongClick(holder.contentLayout, holder.contentText, info);
                        bindMessageItem(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    case 513:
                        updateBubbleStyle(holder.contentLayout, holder.inBubbleIcon, holder.contentText, info);
                        bindLongClick(holder.contentLayout, holder.contentText, info);
                        bindTextMessage(holder, info);
                        bindTimeText(holder.date, info);
                        bindUserName(holder, info);
                        break;
                    case 514: {
                        MessageJsonUtil.ImageInfo imageInfo = MessageJsonUtil.parseImageInfo(info.extra1);
                        if (imageInfo != null) {
                            imgUrl = imageInfo.remoteUri;
                            // Same sizing as the 258 case: the long side lands between maxOptH and
                            // maxOptW, and the short side follows the aspect ratio.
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
                        VidInfo vid = MessageJsonUtil.parseVidInfo(info.extra1);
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
                        holder.avatar.displayAvatar(selfAccount.face, R.drawable.default_icon);
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedImg(selfAccount.verifiedImg);
                        StringBuilder builder = new StringBuilder().append("").append(position).append(" isplay:");
                        AudioState state = audioState;
                        builder.append(state != null && state.info == info && state.isPlaying).toString();
                        UserInfo userInfo = userInfoMap.get(info.sid);
                        int effect;
                        if (userInfo != null) {
                            effect = userInfo.voiceEffect;
                            // Effect 5001 is kept only when the sender's voiceEffectGroupId equals
                            // this message's gid; otherwise it drops to 0. The effect is also 0
                            // when the sender is absent from userInfoMap. Other effect values are
                            // used as they stand.
                            if (effect == 5001) {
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
                            holder.audioPlayView.bindAudio(info, true, autoPlay, effect);
                        } else {
                            holder.audioPlayView.bindAudio(info, false, autoPlay, effect);
                        }
                        bindClickHandlers(holder.viewType, holder.audioBox, info, true);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 517: {
                        MessageJsonUtil.VideoInfo video = MessageJsonUtil.parseVideoInfo(info.extra1);
                        if (info.type == 1048624) {
                            imgUrl = selfAccount.face;
                        } else if (video != null) {
                            // Written back into info before the bind helpers below run, as in the
                            // 261 case.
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
                            holder.iconImage.displayImage(userInfo.face, R.drawable.chat_msg_head_default);
                            // The text is only replaced when the sender is found in userInfoMap.
                            holder.contentText.setText(context.getResources().getString(R.string.view_her_page));
                        }
                        holder.greetWord.setText(String.format(context.getResources().getString(R.string.chat_greet), info.uname));
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 519:
                        bindFollowButtonOrMask(holder, info);
                        break;
                    case 520:
                        bindUserProfile(holder, info, false);
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    case 521: {
                        MessageJsonUtil.CoinGiftInfo giftInfo = MessageJsonUtil.parseCoinGift(info.extra);
                        if (giftInfo != null && giftInfo.giftInfo != null) {
                            holder.giftExp.setText("+" + giftInfo.addExg);
                            // Same preview-first choice as type 264.
                            holder.giftImage.displayImage(TextUtils.isEmpty(giftInfo.giftInfo.previewUrl) ? giftInfo.giftInfo.imageUrl : giftInfo.giftInfo.previewUrl, R.drawable.chat_gift);
                            holder.giftTitle.setText(giftInfo.giftInfo.name);
                        }
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, true);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    }
                    case 522: {
                        MessageJsonUtil.GameInvite invite = MessageJsonUtil.parseGameInvite(info.extra1);
                        if (invite != null) {
                            holder.titleText.setText(invite.title);
                            holder.inviteImage.setImageURI(invite.pic);
                        }
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        updateCountdownView(holder, info);
                        break;
                    }
                    case 523: {
                        String extra = info.extra;
                        holder.createKingdomText.setText(AppState.getAppContext().getString(R.string.create_kingdom, UserSession.getInstance().getCurrentAccount().nickname));
                        bindTimeText(holder.date, info);
                        String groupId = info.gid;
                        String cost = MessageJsonUtil.parseCost(extra);
                        // userDisturb is read once at bind and captured, so a later change is only
                        // seen on the next bind. Value 1 opens group info. Anything else,
                        // including null, opens the group update screen.
                        Integer userDisturb = LetterDispatcher.getInstance().getUserDisturb(groupId);
                        holder.updateLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FamilyEventLogger.logCreate(1, groupId, "", 0, "", "", 3);
                                // Only a LetterChatAct context launches anything, which also makes
                                // the Activity casts inside succeed.
                                if (LetterChatAdapter.getContext(LetterChatAdapter.this) instanceof LetterChatAct) {
                                    if (userDisturb != null && userDisturb.intValue() == 1) {
                                        AppState.getActions().startGroupInfoActivity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), groupId);
                                    } else {
                                        AppState.getActions().startGroupUpdateActivity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), groupId, LetterChatAdapter.getChatUser(LetterChatAdapter.this).nickname, cost, LetterChatAdapter.getConversationId(LetterChatAdapter.this));
                                    }
                                }
                            }
                        });
                        break;
                    }
                    case 524: {
                        holder.privilegeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String familyPrivilegeUrl = AppState.getActions().getFamilyPrivilegeUrl(LetterChatAdapter.getChatUser(LetterChatAdapter.this).uid);
                                // The cast requires context to be an Activity; any other Context
                                // throws ClassCastException on click.
                                AppState.getActions().launchH5Activity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), familyPrivilegeUrl, true);
                                FamilyEventLogger.logClick(LetterChatAdapter.getChatUser(LetterChatAdapter.this).uid, 1, 9, 1);
                            }
                        });
                        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GroupDetailBo bo = new GroupDetailBo();
                                bo.setUserInfo(LetterChatAdapter.getChatUser(LetterChatAdapter.this));
                                bo.setType(GroupDetailBo.TYPE_INVITE);
                                bo.setSource(1);
                                bo.prepare();
                                AppState.getActions().startGroupInviteActivity(LetterChatAdapter.getContext(LetterChatAdapter.this), bo);
                            }
                        });
                        // Logged on every bind, not on a click.
                        FamilyEventLogger.logClick(selfUser.uid, 1, 9, 2);
                        holder.hostHead.displayImage(selfUser.face, R.drawable.default_icon);
                        holder.guestHead.displayImage(selfUser.face, R.drawable.default_icon);
                        holder.hostDesc.setText(AppState.getAppContext().getString(R.string.create_kingdom_success, info.uname));
                        holder.inviteDesc.setText(AppState.getAppContext().getString(R.string.invite_members_msg, info.uname));
                        break;
                    }
                    case 526:
                        if (LetterDispatcher.getInstance().isKingdomGroup(info.gid)) {
                            // Same full-width, wrap-height params as type 270, so a holder
                            // collapsed to 0x0 by a non-kingdom bind is restored.
                            holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                            bindTimeText(holder.date, info);
                            holder.createKingdomText.setText(AppState.getAppContext().getString(R.string.kingdom_letter_box_title));
                            holder.kingdomDesc.setText(AppState.getAppContext().getString(R.string.kingdom_letter_box_desc));
                            holder.kingdomImage.displayImageByTag("letter_chat_box.webp");
                            String groupId = info.gid;
                            if (selfUser != null) {
                                // Reported on every bind while selfUser is set; the click below
                                // reports separately with 2.
                                AppState.getActions().reportKewlFamTask(selfUser.uid, 2, 1);
                            }
                            holder.updateLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (LetterChatAdapter.getChatUser(LetterChatAdapter.this) != null) {
                                        AppState.getActions().reportKewlFamTask(LetterChatAdapter.getChatUser(LetterChatAdapter.this).uid, 2, 2);
                                        AppState.getActions().launchH5ActivityForKingdomTask(LetterChatAdapter.getContext(LetterChatAdapter.this), LetterChatAdapter.getChatUser(LetterChatAdapter.this).uid, LetterChatAdapter.getChatUser(LetterChatAdapter.this));
                                    }
                                }
                            });
                            break;
                        }
                        // When the group is not a kingdom group, the row is collapsed to 0x0
                        // instead of removed, so item count and positions stay the same. The break
                        // inside the if keeps the kingdom branch from reaching this line.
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
                        holder.iconImage.displayImage(coverUrl, R.drawable.chat_pic_bg);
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
                        holder.inviterName.setText(info.uname);
                        holder.contentText.setText(info.content);
                        if (TextUtils.isEmpty(info.content)) {
                            info.content = "";
                        }
                        bindClickHandlers(holder.viewType, holder.contentLayout, info, false);
                        bindBaseViews(holder, info);
                        bindTimeText(holder.date, info);
                        String vid = MessageJsonUtil.parseVid(info.extra);
                        int inviteType = MessageJsonUtil.parseInviteType(info.extra);
                        // Reported on every bind of this row.
                        AppState.getActions().reportkewl_mliveroom_invite(info.sid, vid, UserSession.getInstance().getUserId(), 0, 0, 0, 0, 7, 0, inviteType);
                        break;
                    }
                    case 538: {
                        int level = GroupMsg.getLevelFromJson(info.extra);
                        // Logged on every bind; the click below logs with 2.
                        FamilyEventLogger.logClick(selfUser.uid, level, 1, 1);
                        holder.hostHead.displayImage(ServerImageUtils.imageUrlByTag(AppState.getActions().getBigBadgeResource(level)), 0);
                        holder.hostDesc.setText(AppState.getAppContext().getString(R.string.family_upgrade_msg_content));
                        holder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FamilyEventLogger.logClick(LetterChatAdapter.getChatUser(LetterChatAdapter.this).uid, level, 1, 2);
                                String familyListUrl = AppState.getActions().getFamilyListUrl(LetterChatAdapter.getChatUser(LetterChatAdapter.this).uid);
                                // context must be an Activity for this cast.
                                AppState.getActions().launchH5Activity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), familyListUrl, true);
                            }
                        });
                        break;
                    }
                    case 539: {
                        try {
                            JSONObject items = new JSONObject(info.extra);
                            // targetId is adapter-wide, not per row. Each bind of this type
                            // overwrites it with rank_day, and the click listener reads it at
                            // click time, so the link uses whichever row was bound last. optString
                            // yields "" when the key is missing, and the click then returns
                            // without opening anything.
                            targetId = items.optString("rank_day");
                            JSONArray array = items.optJSONArray("top_users");
                            if (array != null) {
                                // Slot order is not array order. Entry 0 goes to the middle slot
                                // (userLayout2, nameText2, headImage2), entry 1 to slot 1, and
                                // entry 2 to slot 3. Every branch sets all three visibilities
                                // because the holder may come from a row with a different count.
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
                        // selfUser must be non-null when this type is bound. The log fires on
                        // every bind.
                        FamilyEventLogger.logChat(chatUser.uid, "", chatUser.familyName, 9, 1, 0, 0);
                        holder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (TextUtils.isEmpty(LetterChatAdapter.getTargetId(LetterChatAdapter.this))) {
                                    return;
                                }
                                FamilyEventLogger.logChat(LetterChatAdapter.getChatUser(LetterChatAdapter.this).uid, "", LetterChatAdapter.getChatUser(LetterChatAdapter.this).familyName, 9, 2, 0, 0);
                                String familyDailyReportUrl = AppState.getActions().getFamilyDailyReportUrl(LetterChatAdapter.getChatUser(LetterChatAdapter.this).uid, LetterChatAdapter.getTargetId(LetterChatAdapter.this));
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
                        holder.groupAvatar.displayAvatar(selfUser.face, R.drawable.chat_msg_head_default);
                        holder.perfectInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // context must be an Activity for this cast. 203 is passed through
                                // as given.
                                AppState.getActions().startGroupInfoEditActivity((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this), LetterChatAdapter.getChatUser(LetterChatAdapter.this).uid, 203);
                                // The item is removed from chatItems at the index captured when
                                // the row was bound. notifyItemRemoved then gets the bound
                                // position. Both have to refer to the same item for the list and
                                // the RecyclerView to agree. rootLayout is hidden right away so
                                // the row does not show stale content.
                                LetterChatAdapter.getChatItems(LetterChatAdapter.this).remove(reversedIndex);
                                holder.rootLayout.setVisibility(View.GONE);
                                LetterChatAdapter.this.notifyItemRemoved(position);
                            }
                        });
                        break;
                    case 770:
                        holder.avatar.setVerifiedIconSize(avatarDp, avatarDp);
                        holder.avatar.setVirefiedType(3);
                        holder.avatar.setImageResource(AppState.getActions().getSysAvatarResId(info.sid));
                        // rectImageAndText and its skip must be non-null for this type.
                        holder.videoCapture.displayImage(info.rectImageAndText.imageUrl, 0, null);
                        holder.titleText.setText(info.rectImageAndText.title);
                        // The skip text is shown with " >" appended.
                        holder.giftSkipText.setText(info.rectImageAndText.skip.text + " >");
                        bindTimeText(holder.date, info);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Taps do nothing when the skip URL is null or empty.
                                if (!TextUtils.isEmpty(info.rectImageAndText.skip.url)) {
                                    LetterChatAdapter letterChatAdapter = LetterChatAdapter.this;
                                    LetterChatInfo letterChatInfo = info;
                                    letterChatAdapter.onSkipClicked(letterChatInfo, letterChatInfo.rectImageAndText.skip, 1, letterChatInfo.severTime);
                                }
                            }
                        });
                        break;
                    case 771:
                        bindTimeText(holder.date, info);
                        bindActivityMessage(holder, info);
                        // Reports with a fixed 40 instead of info.type, unlike type 270.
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
                        bindNoticeMessage(holder, info);
                        bindMessageItem(holder, info);
                        bindTimeText(holder.date, info);
                        break;
                    default:
                        break;
                }
            } else {
                // Type 2 binds from selfUser, not selfAccount. Its avatar tap hands the item to
                // onMessageClick when a listener is set.
                int headerAvatarDp = DensityUtil.dpToPx(16.0f);
                holder.avatar.setVerifiedIconSize(headerAvatarDp, headerAvatarDp);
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
                holder.avatar.displayAvatar(selfUser.face, R.drawable.default_icon);
                if (CalvaTraCommonFlavor.isDarkMode()) {
                    holder.levelBgIcon.setImageBitmap(AppState.getActions().getUserLevelBitMap(selfUser.level));
                } else {
                    // The dark-mode branch sets the bitmap without touching visibility.
                    holder.levelBgIcon.setVisibility(View.GONE);
                }
                holder.levelNumber.setText("");
                holder.userNameText.setText(info.uname);
                // getGenderIcon returns -1 when there is no icon, and the icon is then hidden.
                int genderIcon = AccountInfo.getGenderIcon(info.gender, 3);
                if (genderIcon != -1) {
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon.setImageResource(genderIcon);
                } else {
                    holder.genderIcon.setVisibility(View.GONE);
                }
                bindFollowButton(holder.anchorFollowButton, info);
            }
            // For chatType 2, every bound item, type 2 included, is passed to addUniqueMessage on
            // every bind.
            if (chatType == 2) {
                addUniqueMessage(info);
            }
        }
    }
}
