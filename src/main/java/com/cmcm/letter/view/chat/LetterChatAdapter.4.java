/*
 * Binds chat messages held in a linked list to RecyclerView rows, choosing what to fill from the
 * holder's numeric view type. Each bind maps the adapter position to a mirrored list index, tags
 * the row with its message, then fills avatar, text, media and click handlers for that type,
 * mostly through helper methods that take the holder and the message. State is shared through
 * public fields: the account, the peer or group user, a per-sender user map, the audio playback
 * record, the last parsed gift and the rank day. Some branches write these fields, or the message
 * itself, during binding, and click handlers read them later. When mType is 2, each non-null
 * message is also passed to setMarch once its branch has run.
 */
package com.cmcm.letter.view.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.view.listener.ImageMsgLoadListener;
import app.chat.letter.view.listener.VideoMsgLoadListener;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.letter.Presenter.util.MessageConst;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.view.activity.GroupInfoActivity;
import com.cmcm.letter.view.activity.GroupInfoEditActivity;
import com.cmcm.letter.view.activity.GroupUpdateActivity;
import com.cmcm.letter.view.ui.FamilyPrivilegeConfig;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.UTCTimeHelper;
import com.cmcm.report.GroupReport;
import com.cmcm.shortvideo.presenter.VidInfo;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.bag.EffectListManager;
import com.cmcm.util.LiveCommonReport;
import com.cmcm.util.UserUtils;
import com.cmcm.view.ServerImageUtils;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.invite.InviteVcallReport;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state sits in public fields, and the click handlers reach it through static accessors such
 * as getContext, getUserInfo and getRankDay that take the adapter. Those handlers therefore read
 * the values current at click time, except where a branch copies a value into a final local while
 * binding.
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatMessageHandler.IHandlerMsg {

    /**
     * Looked up by the message's sid in the branches for view types 262, 516 and 518. A missing
     * key leaves the cover image untouched in 262 and 518, and gives bubble effect 0 in 516.
     */
    public Map<String, UserInfo> userInfoMap;
    /**
     * Supplies icon, badge, level, userId and role to view types 2, 268, 524, 538, 539 and 769,
     * and is passed to other screens from click handlers. Those branches dereference it directly,
     * so it must be set before such rows bind.
     */
    public UserInfo userInfo;
    /**
     * Read directly for string resources, and through the static getContext accessor inside click
     * handlers. View types 523 and 769 cast it to Activity.
     */
    public Context context;
    /**
     * Compared only with 2, at the end of each bind of a non-null message.
     */
    public int mType;

    /**
     * Within onBindViewHolder only onAvatarClick, from view type 2, and onGiftSelected, from view
     * type 270, are invoked. Both calls happen only when callBack is non-null at click time.
     */
    public interface ILetterChatAdapterCallBack{
        void onGiftSelected(GiftV2 mGiftV2);
        void onFavorClicked(LetterChatInfo info);

        void onInfoLongPressed(LetterChatInfo info);

        void onInfoDeleted(LetterChatInfo info);

        /**
         * 点击左边头像回调
         * @param info
         */
        void onAvatarClick(LetterChatInfo info);

        void onRefresh();

        void onEditModeChanged(boolean showCheckBox);
    }

    /**
     * Kept in the reverse of display order: the last element binds at adapter position 0. Adding
     * at the tail therefore puts a message at the top of the adapter positions. Null entries are
     * allowed; they only clear the row's tag.
     */
    public LinkedList<LetterChatInfo> messageList = new LinkedList<>();

    /**
     * May be null; every use in the bind code checks it first.
     */
    public ILetterChatAdapterCallBack callBack;

    /**
     * Passed unchanged to setAudioData for view types 260 and 516.
     */
    public boolean autoPlay;

    /**
     * Supplies faceUrl and badgeUrl for the avatar in most branches numbered from 257 to 266, so
     * it must be non-null whenever those rows bind.
     */
    public AccountInfo accountInfo;
    /**
     * Reassigned on every bind of view type 270, to null when parseGiftInfo yields nothing. It
     * therefore holds the gift of the most recently bound row of that type.
     */
    public GiftV2 gift;

    /**
     * Overwritten by each bind of view type 539 from the "rank_day" key. optString gives an empty
     * string when the key is absent, and the click handler returns early on an empty value.
     */
    public String rankDay;

    /**
     * A row is drawn as playing only when chatInfo is the very same object as the bound message,
     * compared by reference, and isPlaying is true. A null record draws every audio row as not
     * playing.
     */
    public AudioLetterChatInfo audioInfo;
    /**
     * Being a non-static inner class, each instance keeps a reference to its adapter and can only
     * be created from one. isPlaying and isLoading start false.
     */
    public class AudioLetterChatInfo {
        public LetterChatInfo chatInfo;
        public MessageTools.VoiceMsg voiceMsg;
        public boolean isHistory;
        public int duration;
        public boolean isPlaying = false;
        public boolean isLoading = false;
    }


    /**
     * Mirrors the position, fetches the message and tags the row, then runs exactly one switch
     * branch for holder.viewType. The values that click listeners capture here, the message,
     * listPosition and position, stay fixed until the row is bound again. A view type with no
     * case, or a null message, gets nothing beyond the tag, and a recycled row keeps whatever an
     * earlier bind set on its views.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onBindViewHolder(final LetterChatViewHolder holder, final int position) {

        // The list is shown newest first, so the adapter position is mirrored.
        final int listPosition = messageList.size() - 1 - position;

        // LinkedList.get walks from the nearer end, so each bind costs time in proportion to the
        // list size. For a list of 5, position 0 reads index 4 and position 4 reads index 0. A
        // position at or beyond the size throws.
        final LetterChatInfo info = messageList.get(listPosition);
        // Runs before the null check, so a null entry also replaces any tag left on a recycled
        // row.
        holder.rootView.setTag(info);

        if (info != null) {
            // Computed once and reused as the badge size by most branches that show the account
            // avatar.
            int avatar_w_h = DimenUtils.pxToDpi(16.0F);
            String url = null;
            // Keys on the view type fixed when the holder was created, not on info.type. Each
            // branch only touches the views its own layout is expected to carry, so two cases must
            // not share a holder unless both layouts have the same fields.
            switch (holder.viewType) {
                // The avatar, badge and level come from the peer or group user in userInfo, not
                // from the message. Only the nickname and gender come from the message itself.
                case 2: {
                    int groupAvatarSize = DimenUtils.pxToDpi(16.0F);
                    holder.img_avatar.setVerifiedSize(groupAvatarSize, groupAvatarSize);
                    holder.img_avatar.setVirefiedImg(userInfo.worn_badge);
                    holder.img_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at click time, so a callback set or cleared after binding is
                            // honoured.
                            ILetterChatAdapterCallBack callBack = LetterChatAdapter.this.callBack;
                            if (callBack != null) {
                                callBack.onAvatarClick(info);
                            }
                        }
                    });
                    holder.img_avatar.loadAvatar(userInfo.icon, R.drawable.default_icon);
                    holder.imgLevel.setImageBitmap(UserUtils.getLevelBitmap(userInfo.level));
                    // Cleared because the level is drawn only as the bitmap above; a recycled row
                    // could otherwise keep an earlier level text.
                    holder.mLevelTv.setText("");
                    holder.tvNickname.setText(info.uname);
                    // A result of -1 means no icon, and the view is hidden. Otherwise it is made
                    // VISIBLE again explicitly, since an earlier bind of this recycled view may
                    // have hidden it.
                    int genderIcon = AccountInfo.getGenderIcon(info.gender, 4);
                    if (genderIcon != -1) {
                        holder.imgGender.setVisibility(View.VISIBLE);
                        holder.imgGender.setImageResource(genderIcon);
                    } else {
                        holder.imgGender.setVisibility(View.GONE);
                    }
                    setSendSuccess(holder.groupSendStateView, info);
                    break;
                }
                // The account avatar and badge are loaded and then hidden at once, so this row
                // shows no avatar while the view still holds the image.
                case 257: {
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    holder.img_avatar.setVisibility(View.GONE);


                    // Text is replaced only when it differs from what is shown, so rebinding the
                    // same message leaves the TextView and its layout untouched.
                    CharSequence cs = holder.tvContent.getText();
                    if (cs != null && !TextUtils.equals(cs.toString(), info.content)) {
                        holder.tvContent.setText(info.content);
                    }

                    // Consumes the click on the text.
                    holder.tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Bubble style, text background, forwarding and send state run in the same
                    // order as for view type 513, which uses the out-bubble variant and
                    // forwardBubbleText instead.
                    setInBubbleStyle(holder.layout_content, holder.chat_item_inbubble_ico);

                    setContentTextBg(holder.layout_content, holder.tvContent, info);
                    forwardTextIn(holder, info);

                    setSendSuccess(holder.sendStateView, info);
                    forwardProcess(holder, info);
                    break;
                }
                case 258: { //图片消息
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    holder.img_avatar.setVisibility(View.GONE);
                    holder.ll_progress.setVisibility(View.GONE);
                    // When parsing yields nothing, url stays null and the earlier layout params on
                    // imgPicture are kept.
                    MessageTools.ImgMsg imgMsg = MessageTools.parseImgMsg(info.extra1);
                    if (imgMsg != null) {
                        url = imgMsg.remoteUri;
                        Log.d("XRoundRectImageView",imgMsg.width  + "  " +imgMsg.height);
                        Log.d("XRoundRectImageView","22222211111 XRoundRectImageView.this= " +holder.imgPicture.hashCode());
                        // The longer side is clamped between the two bounds and the other side
                        // follows the aspect ratio, with the fraction dropped by the int cast. If
                        // pxToDpi gave 145 and 90: a 400x200 image becomes 145x72, 100x300 becomes
                        // 48x145, and 50x40 is raised to 90x72. A square 60x60 image falls into
                        // the else branch and becomes 90x90.
                        if(imgMsg.width > 0 && imgMsg.height > 0) {
                            float temp = 0;
                            int imageWidth = DimenUtils.pxToDpi(145.0F);
                            int imageHeight = DimenUtils.pxToDpi(90.0F);
                            // The upper clamp uses imageWidth in both orientations, so the long
                            // side is capped by the same bound whether it is the width or the
                            // height.
                            if (imgMsg.width > imgMsg.height) {
                                temp = imgMsg.width > imageWidth ? imageWidth : imgMsg.width;
                                temp = temp < imageHeight ? imageHeight : temp;
                                imageHeight = (int) (((float) imgMsg.height / imgMsg.width) * temp);
                                imageWidth = (int)temp;
                            } else {
                                temp = imgMsg.height > imageWidth ? imageWidth : imgMsg.height;
                                temp = temp < imageHeight ? imageHeight : temp;
                                imageWidth = (int) (((float) imgMsg.width / imgMsg.height) * temp);
                                imageHeight = (int)temp;
                            }
                            holder.imgPicture.resetScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                            // Params are replaced only when both dimensions are positive. A zero
                            // or negative size keeps the params left by an earlier bind.
                            holder.imgPicture.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight),true);
                        }
                    }

                    // Runs even when url is null. The listener gets the adapter and the holder,
                    // unlike view type 514, which passes no listener.
                    holder.imgPicture.displayImage(url, R.drawable.chat_pic_bg, new ImageMsgLoadListener(this, holder), false);
                    setMsgStyle(holder.viewType, holder.layout_content, info, true);
                    forwardMsgAndExchangeScene(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 259: {
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    VidInfo vidInfo = MessageTools.parseNormalVidInfo(info.extra1);
                    if (vidInfo != null) {
                        url = "file://" + vidInfo.coverPath;
                        holder.tv_time_during.setText("" + UTCTimeHelper.formatDuration(vidInfo.duration));
                    }
                    holder.imgPicture.resetScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                    holder.imgPicture.displayImage(url, R.drawable.chat_pic_bg, new VideoMsgLoadListener(this, vidInfo, holder), false);
                    setMsgStyle(holder.viewType, holder.layout_content, info, true);
                    forwardMsgAndExchangeScene(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 260: {
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    Log.e("TAG_AUDIO", "" + position + " isplay:" + (audioInfo != null && audioInfo.chatInfo == info && audioInfo.isPlaying));
                    // The effect value comes from EffectListManager under key "12". View type 516
                    // instead takes it from the sender's inBubble.
                    int effectType = EffectListManager.getInstance().getEffectByType("12");
                    // The only difference between the two calls is the playing flag, which follows
                    // the audioInfo rule on that field.
                    if (audioInfo != null && audioInfo.chatInfo == info && audioInfo.isPlaying) {
                        holder.chat_item_content_audio.setAudioData(info, true, autoPlay, effectType);
                    } else {
                        holder.chat_item_content_audio.setAudioData(info, false, autoPlay, effectType);
                    }
                    setMsgStyle(holder.viewType, holder.rl_audio_box, info, true);
                    forwardMsgAndExchangeScene(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 261: {
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    // Parsing copies videoId, title and videoSrc onto the message itself, so later
                    // handlers and helpers see them. The title replaces info.content on every
                    // bind. If parsing fails, the message keeps its earlier values and the cover
                    // url is null.
                    MessageTools.LiveMsg liveInMsg = MessageTools.parseLiveMsg(info.extra1);
                    if (liveInMsg != null) {
                        info.videoId = liveInMsg.videoId;
                        info.content = liveInMsg.title;
                        info.videoSrc = liveInMsg.videoSrc;
                        url = liveInMsg.cover;
                    }
                    holder.imgCover.displayImage(url, R.drawable.chat_msg_head_default);
                    setMsgStyle(holder.viewType, holder.layout_content, info, false);
                    // liveInMsg may be null here when extra1 did not parse.
                    setLiveStatus(holder, info, liveInMsg);
                    // Set after the copy above, so the row shows the live title rather than the
                    // original content whenever parsing succeeded.
                    holder.tvContent.setText(info.content);
                    forwardMsgAndExchangeScene(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 262: {
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    // The cover shows the sender's icon from userInfoMap. When the sid is unknown,
                    // the cover keeps what a recycled row last displayed.
                    UserInfo userInfo2 = userInfoMap.get(info.sid);
                    if (userInfo2 != null) {
                        holder.imgCover.displayImage(userInfo2.icon, R.drawable.chat_msg_head_default);
                    }
                    // String.format uses the default locale and puts the message's uname into the
                    // greeting resource.
                    holder.tv_greet_word.setText(String.format(context.getResources().getString(R.string.chat_greet), info.uname));
                    holder.tvContent.setVisibility(View.GONE);
                    setMsgStyle(holder.viewType, holder.layout_content, info, false);
                    forwardMsgAndExchangeScene(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 263:
                    // View type 520 calls the same method with false.
                    bindInOutMessage(holder, info, true);
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    break;
                case 264: {
                    // Reads info.extra, not extra1. The image prefers giftImage and falls back to
                    // img when giftImage is null or empty; an addExg of 5 shows "+5". When the
                    // message or its giftInfo is missing, all three views keep their earlier
                    // contents.
                    MessageTools.ChatGiftMsg giftMsg = MessageTools.parseChatGiftMsg(info.extra);
                    if(giftMsg != null && giftMsg.giftInfo != null){
                        holder.tv_gift_exp.setText("+"+giftMsg.addExg);
                        holder.img_gift_item.displayImage(TextUtils.isEmpty(giftMsg.giftInfo.giftImage)?giftMsg.giftInfo.img:giftMsg.giftInfo.giftImage,R.drawable.chat_gift);
                        holder.tv_gift_title.setText(giftMsg.giftInfo.name);
                    }
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    setMsgStyle(holder.viewType, holder.layout_content, info, true);
                    forwardMsgAndExchangeScene(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 266: {
                    MessageTools.GameInviteMsg gameInviteMsg = MessageTools.parseGameInviteJson(info.extra1);
                    if (gameInviteMsg != null) {
                        holder.tv_title.setText(gameInviteMsg.title);
                        // Sets the game picture straight from the parsed pic string, with no
                        // placeholder.
                        holder.imgGameIcon.setImageURI(gameInviteMsg.pic);
                    }
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    forwardDynamicByTemplete(holder, info);
                    break;
                }
                // Each pair of view types below shares one branch. The send state is set before
                // the type-specific binding.
                case 267:
                case 525:
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    bindInviteMsg(holder, info);
                    break;
                case 268:
                case 541:
                    // Fires on every bind, so scrolling the row out and back reports again.
                    GroupReport.reportChat(userInfo.userId, AccountManager.getInst().getCurrentUid(), userInfo.role, 13, 1, 0, 0);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    bindFamilyActivityWithNick(holder, info);
                    break;
                case 269:
                case 542:
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    forwardInviteByAudio(holder, info);
                    break;
                case 270: {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width row sized
                    // to its content.
                    holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                    // Action 1 is reported on each bind and action 2 on each click that reaches a
                    // non-null callback.
                    reportMsgAction(info.type, 1, 0);
                    this.gift = parseGiftInfo(info.extra);
                    GiftV2 gift = this.gift;
                    if (gift != null) {
                        holder.imgGiftGuide.displayImage(gift.getImageUrl(), 0);
                        // The guide text fills the stranger_gift_guide format with the gift name.
                        holder.tvGiftGuide.setText(context.getString(R.string.stranger_gift_guide, this.gift.getName()));
                        holder.tvGiftGold.setText(this.gift.getGold());
                        holder.btnGiftSend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The message, listPosition and position were captured when the
                                // row was bound, and are stored on the adapter before
                                // onGiftSelected runs.
                                LetterChatAdapter adapter = LetterChatAdapter.this;
                                if (adapter.callBack != null) {
                                    adapter.reportMsgAction(info.type, 2, 0);
                                    LetterChatAdapter.setGiftChatInfo(LetterChatAdapter.this, info);
                                    LetterChatAdapter.setLastMsgTime(LetterChatAdapter.this, listPosition);
                                    LetterChatAdapter.setGiftPosition(LetterChatAdapter.this, position);
                                    LetterChatAdapter adapter1 = LetterChatAdapter.this;
                                    adapter1.callBack.onGiftSelected(LetterChatAdapter.getSelectedGift(adapter1));
                                }
                            }
                        });
                    }
                    break;
                }
                case 272: {
                    // Type 2 hides the tip. INVISIBLE still keeps the view in layout, so its text
                    // size is also dropped to 0 to shrink it. Any other type, or a failed parse,
                    // restores size 14 and visibility.
                    MessageTools.ThanksMsg thanksMsg = MessageTools.parseThanksMsg(info.extra);
                    if (thanksMsg != null && thanksMsg.type == 2) {
                        holder.tvThanksTip.setTextSize(0.0F);
                        holder.tvThanksTip.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tvThanksTip.setTextSize(14.0F);
                        holder.tvThanksTip.setVisibility(View.VISIBLE);
                    }

                    // url is still null at this point in this branch, so a failed parse gives a
                    // null cover.
                    String thanks_url = thanksMsg != null ? thanksMsg.coverUrl : url;
                    holder.imgCover.displayImage(thanks_url, R.drawable.chat_pic_bg);
                    // A null content becomes an empty string before it is shown. View types 273,
                    // 528 and 529 show the text first and normalise it afterwards.
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    holder.tvContent.setText(info.content);
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    setMsgStyle(holder.viewType, holder.layout_content, info, false);
                    forwardMsgAndExchangeScene(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 273: {
                    // The video id is parsed from extra and stored on the message, overwriting any
                    // earlier value, even null.
                    info.videoId = MessageTools.parseVideoId(info.extra);
                    String face = info.face;
                    holder.imgCover.displayImage(face, R.drawable.chat_pic_bg);
                    holder.tvContent.setText(info.content);
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    setMsgStyle(holder.viewType, holder.layout_content, info, false);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 512:
                    // Sets the text background before forwardTextOut, as view type 773 does after
                    // setForwardActivity.
                    setContentTextBg(holder.layout_content, holder.tvContent, info);
                    forwardTextOut(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                case 513:
                    setOutBubbleStyle(holder.layout_content, holder.chat_item_inbubble_ico, holder.tvContent, info);
                    setContentTextBg(holder.layout_content, holder.tvContent, info);
                    forwardBubbleText(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    forwardProcess(holder, info);
                    break;
                // Uses the same size rule as view type 258, with worked numbers there. It loads no
                // avatar and passes no load listener.
                case 514: {
                    MessageTools.ImgMsg imgMsg = MessageTools.parseImgMsg(info.extra1);
                    if (imgMsg != null) {
                        url = imgMsg.remoteUri;
                        if(imgMsg.width > 0 && imgMsg.height > 0) {
                            float temp = 0;
                            int imageWidth = DimenUtils.pxToDpi(145.0F);
                            int imageHeight = DimenUtils.pxToDpi(90.0F);
                            if (imgMsg.width > imgMsg.height) {
                                temp = imgMsg.width > imageWidth ? imageWidth : imgMsg.width;
                                temp = temp < imageHeight ? imageHeight : temp;
                                imageHeight = (int) (((float) imgMsg.height / imgMsg.width) * temp);
                                imageWidth = (int)temp;
                            } else {
                                temp = imgMsg.height > imageWidth ? imageWidth : imgMsg.height;
                                temp = temp < imageHeight ? imageHeight : temp;
                                imageWidth = (int) (((float) imgMsg.width / imgMsg.height) * temp);
                                imageHeight = (int)temp;
                            }
                            holder.imgPicture.resetScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                            holder.imgPicture.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight),true);
                        }
                    }
                    holder.imgPicture.displayImage(url, R.drawable.chat_pic_bg);
                    setMsgStyle(holder.viewType, holder.layout_content, info, true);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                // Takes the remote coverUrl, unlike view type 259, which builds a file path. A
                // failed parse leaves url null and the duration text unchanged.
                case 515: {
                    VidInfo vidInfo = MessageTools.parseNormalVidInfo(info.extra1);
                    if (vidInfo != null) {
                        url = vidInfo.coverUrl;
                        holder.tv_time_during.setText("" + UTCTimeHelper.formatDuration(vidInfo.duration));
                    }
                    holder.imgPicture.resetScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                    holder.imgPicture.displayImage(url, R.drawable.chat_pic_bg);
                    setMsgStyle(holder.viewType, holder.layout_content, info, true);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 516: {
                    holder.img_avatar.loadAvatar(accountInfo.faceUrl, R.drawable.default_icon);
                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedImg(accountInfo.badgeUrl);
                    Log.e("TAG_AUDIO", "" + position + " isplay:" + (audioInfo != null && audioInfo.chatInfo == info && audioInfo.isPlaying));
                    // Without a sender entry the effect is 0. Otherwise the sender's inBubble is
                    // used, subject to the family check below.
                    UserInfo senderInfo = userInfoMap.get(info.sid);
                    int coustmEffectid;
                    if (senderInfo != null) {
                        coustmEffectid = senderInfo.inBubble;
                        // Bubble 5001 only applies inside the sender's own family group.
                        if (coustmEffectid == 5001) {
                            // For example, inBubble 5001 with prime_family_id "a" and gid "b"
                            // gives 0, while matching ids keep 5001. TextUtils.equals also counts
                            // two nulls as equal, so those keep 5001 too.
                            if (TextUtils.equals(senderInfo.prime_family_id, info.gid)) {
                                coustmEffectid = senderInfo.inBubble;
                            } else {
                                coustmEffectid = 0;
                            }
                        }
                    } else {
                        coustmEffectid = 0;
                    }
                    if (audioInfo != null && audioInfo.chatInfo == info && audioInfo.isPlaying) {
                        holder.chat_item_content_audio.setAudioData(info, true, autoPlay, coustmEffectid);
                    } else {
                        holder.chat_item_content_audio.setAudioData(info, false, autoPlay, coustmEffectid);
                    }
                    setMsgStyle(holder.viewType, holder.rl_audio_box, info, true);
                    // Unlike view type 260, this branch forwards through
                    // forwardFileTransferProcess.
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 517: {
                    // Same parsing and field copy as view type 261, without the account avatar,
                    // and forwarded through forwardFileTransferProcess.
                    MessageTools.LiveMsg liveMsg = MessageTools.parseLiveMsg(info.extra1);
                    if (liveMsg != null) {
                        info.videoId = liveMsg.videoId;
                        info.content = liveMsg.title;
                        info.videoSrc = liveMsg.videoSrc;
                        url = liveMsg.cover;
                    }
                    holder.imgCover.displayImage(url, R.drawable.chat_msg_head_default);
                    setMsgStyle(holder.viewType, holder.layout_content, info, false);
                    setLiveStatus(holder, info, liveMsg);
                    holder.tvContent.setText(info.content);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 518: {
                    UserInfo userInfo2 = userInfoMap.get(info.sid);
                    if (userInfo2 != null) {
                        holder.imgCover.displayImage(userInfo2.icon, R.drawable.chat_msg_head_default);
                        // The "view page" text is set only when the sender is known; otherwise
                        // tvContent keeps its earlier text.
                        holder.tvContent.setText(context.getResources().getString(R.string.view_her_page));
                    }
                    holder.tv_greet_word.setText(String.format(context.getResources().getString(R.string.chat_greet), info.uname));
                    setMsgStyle(holder.viewType, holder.layout_content, info, false);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 519:
                    // sysGameScore does all the binding for this type; no send state is set here.
                    sysGameScore(holder, info);
                    break;
                case 520:
                    bindInOutMessage(holder, info, false);
                    setMsgStyle(holder.viewType, holder.layout_content, info, false);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                case 521: {
                    // Same gift parsing as view type 264, without the account avatar.
                    MessageTools.ChatGiftMsg giftMsg = MessageTools.parseChatGiftMsg(info.extra);
                    if(giftMsg != null && giftMsg.giftInfo != null){
                        holder.tv_gift_exp.setText("+"+giftMsg.addExg);
                        holder.img_gift_item.displayImage(TextUtils.isEmpty(giftMsg.giftInfo.giftImage)?giftMsg.giftInfo.img:giftMsg.giftInfo.giftImage,R.drawable.chat_gift);
                        holder.tv_gift_title.setText(giftMsg.giftInfo.name);
                    }
                    setMsgStyle(holder.viewType, holder.layout_content, info, true);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 522: {
                    // Same as view type 266, but forwarded through forwardFileTransferProcess with
                    // the send state set before the template.
                    MessageTools.GameInviteMsg gameInviteMsg = MessageTools.parseGameInviteJson(info.extra1);
                    if (gameInviteMsg != null) {
                        holder.tv_title.setText(gameInviteMsg.title);
                        holder.imgGameIcon.setImageURI(gameInviteMsg.pic);
                    }
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    forwardDynamicByTemplete(holder, info);
                    break;
                }
                case 523: {
                    String extra = info.extra;
                    // The title uses the current account's nickname, so getCurrentAccount must
                    // return non-null while this row binds.
                    holder.tvGroupTitle.setText(ApplicationDelegate.getApplication().getString(R.string.create_kingdom, AccountManager.getInst().getCurrentAccount().nickName));
                    setSendSuccess(holder.sendStateView, info);
                    final String groupId = info.gid;
                    final String createExtra = MessageTools.parseGroupCreateExtra(extra);
                    // Read once at bind time and captured. A status change after binding is not
                    // seen by the click until the row binds again.
                    final Integer groupStatus = LetterDispatcher.getDefault().getGroupStatus(groupId);
                    holder.btnGroupAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupReport.reportGroupAction(1, groupId, "", 0, "", "", 3);
                            // Only acts when the context is a LetterChatAct, which also covers the
                            // Activity cast below. A status of 1 opens group info; any other
                            // value, or null, opens the update screen with createExtra and the
                            // update parameters.
                            if (LetterChatAdapter.getContext(LetterChatAdapter.this) instanceof LetterChatAct) {
                                if (groupStatus != null && groupStatus.intValue() == 1) {
                                    GroupInfoActivity.launch(LetterChatAdapter.getContext(LetterChatAdapter.this), groupId, 6);
                                } else {
                                    GroupUpdateActivity.launch((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this),
                                            groupId,
                                            LetterChatAdapter.getUserInfo(LetterChatAdapter.this),
                                            createExtra,
                                            LetterChatAdapter.getUpdateParam(LetterChatAdapter.this),
                                            1, 206);
                                }
                            }
                        }
                    });
                    break;
                }
                case 524:
                    // Clicking anywhere on the row opens the privilege page for the group's userId
                    // and reports with final argument 1. The bind itself reports with final
                    // argument 2 each time it runs.
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String privilegeUrl = FamilyPrivilegeConfig.getPrivilegeUrl(LetterChatAdapter.getUserInfo(LetterChatAdapter.this).userId);
                            ChatSDKUtil.getInstance().getLetterHost().launchH5Activity(LetterChatAdapter.getContext(LetterChatAdapter.this), privilegeUrl, true);
                            GroupReport.reportFamilyPrivilege(LetterChatAdapter.getUserInfo(LetterChatAdapter.this).userId, 1, 9, 1);
                        }
                    });
                    GroupReport.reportFamilyPrivilege(userInfo.userId, 1, 9, 2);
                    holder.imgGroupIcon.displayImage(userInfo.icon, R.drawable.default_icon);
                    holder.tvGroupContent.setText(ApplicationDelegate.getApplication().getString(R.string.create_kingdom_success, info.uname));
                    break;
                case 526:
                    // Only groups that have a letter box get a full-width row with its banner and
                    // button. The break inside the if ends the case early.
                    if (LetterDispatcher.getDefault().hasLetterBox(info.gid)) {
                        holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                        setSendSuccess(holder.sendStateView, info);
                        holder.tvGroupTitle.setText(ApplicationDelegate.getApplication().getString(R.string.kingdom_letter_box_title));
                        holder.tvGroupDesc.setText(ApplicationDelegate.getApplication().getString(R.string.kingdom_letter_box_desc));
                        holder.imgGroupBanner.displayImageByTag("letter_chat_box.webp");
                        String gid = info.gid;
                        UserInfo groupInfo = userInfo;
                        if (groupInfo != null) {
                            // The bind report is skipped when userInfo is null; the click handler
                            // checks it again at click time.
                            LiveCommonReport.reportLetterBox(groupInfo.userId, 2, 1);
                        }
                        holder.btnGroupAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (LetterChatAdapter.getUserInfo(LetterChatAdapter.this) != null) {
                                    LiveCommonReport.reportLetterBox(LetterChatAdapter.getUserInfo(LetterChatAdapter.this).userId, 2, 2);
                                    ChatSDKUtil.getInstance().getLetterHost().openLetterBox(LetterChatAdapter.getContext(LetterChatAdapter.this),
                                            LetterChatAdapter.getUserInfo(LetterChatAdapter.this).userId,
                                            LetterChatAdapter.getUserInfo(LetterChatAdapter.this),
                                            1);
                                }
                            }
                        });
                        break;
                    }
                    // Zero-size params collapse the row, so the message takes no space when the
                    // group has no letter box.
                    holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                    break;
                case 527:
                    bindSystemCard(holder, info);
                    break;
                case 528: {
                    MessageTools.ThanksMsg thanksMsg = MessageTools.parseThanksMsg(info.extra);
                    // Same tip and cover rule as view type 272, with no avatar.
                    if (thanksMsg != null && thanksMsg.type == 2) {
                        holder.tvThanksTip.setTextSize(0.0F);
                        holder.tvThanksTip.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tvThanksTip.setTextSize(14.0F);
                        holder.tvThanksTip.setVisibility(View.VISIBLE);
                    }
                    String thanks_url = thanksMsg != null ? thanksMsg.coverUrl : url;
                    holder.imgCover.displayImage(thanks_url, R.drawable.chat_pic_bg);
                    holder.tvContent.setText(info.content);
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    setMsgStyle(holder.viewType, holder.layout_content, info, false);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 529: {
                    // The id is parsed again below for the report; both calls read the same extra.
                    info.videoId = MessageTools.parseVideoId(info.extra);
                    String face = info.face;
                    holder.imgCover.displayImage(face, R.drawable.chat_pic_bg);
                    holder.chat_item_nicname.setText(info.uname);
                    holder.tvContent.setText(info.content);
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    setMsgStyle(holder.viewType, holder.layout_content, info, false);
                    forwardFileTransferProcess(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    String videoId = MessageTools.parseVideoId(info.extra);
                    int inviteType = MessageTools.parseInviteType(info.extra);
                    // Fires on every bind of this row, with the sender sid, the parsed video id
                    // and the invite type.
                    InviteVcallReport.report(info.sid, videoId, AccountManager.getInst().getCurrentUid(), 0, 0, 0, 0, 7, 0, inviteType);
                    break;
                }
                case 538: {
                    // The level picks the icon through its image tag and is captured for the click
                    // report. The bind report uses final argument 1 and the click report 2.
                    final int groupLevel = GroupMsg.parseGroupLevel(info.extra);
                    GroupReport.reportFamilyPrivilege(userInfo.userId, groupLevel, 1, 1);
                    holder.imgGroupIcon.displayImage(ServerImageUtils.imageUrlByTag(FamilyPrivilegeConfig.getLevelImageTag(groupLevel)), 0);
                    String upgradeContent = ApplicationDelegate.getApplication().getString(R.string.family_upgrade_msg_content);
                    holder.tvGroupContent.setText(upgradeContent);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupReport.reportFamilyPrivilege(LetterChatAdapter.getUserInfo(LetterChatAdapter.this).userId, groupLevel, 1, 2);
                            String upgradeUrl = FamilyPrivilegeConfig.getUpgradeUrl(LetterChatAdapter.getUserInfo(LetterChatAdapter.this).userId);
                            ChatSDKUtil.getInstance().getLetterHost().launchH5Activity(LetterChatAdapter.getContext(LetterChatAdapter.this), upgradeUrl, true);
                        }
                    });
                    break;
                }
                case 539: {
                    try {
                        JSONObject object = new JSONObject(info.extra);
                        // Set before the users are checked, and shared by the whole adapter. The
                        // click handler therefore uses the rank day of the most recently bound row
                        // of this type.
                        rankDay = object.optString("rank_day");
                        JSONArray array = object.optJSONArray("top_users");
                        if (array != null) {
                            // Three entries show all three places, and two hide the third. Any
                            // other count reaches the else branch, which shows only the first
                            // place.
                            if (array.length() == 3) {
                                holder.layoutRankFirst.setVisibility(View.VISIBLE);
                                holder.layoutRankSecond.setVisibility(View.VISIBLE);
                                holder.layoutRankThird.setVisibility(View.VISIBLE);
                                String firstFace = array.optJSONObject(0).optString("face");
                                String secondFace = array.optJSONObject(1).optString("face");
                                String thirdFace = array.optJSONObject(2).optString("face");
                                String firstName = array.optJSONObject(0).optString("name");
                                String secondName = array.optJSONObject(1).optString("name");
                                String thirdName = array.optJSONObject(2).optString("name");
                                holder.tvRankSecondName.setText(secondName);
                                holder.tvRankFirstName.setText(firstName);
                                holder.tvRankThirdName.setText(thirdName);
                                holder.imgRankSecondAvatar.displayImage(secondFace, R.drawable.default_icon);
                                holder.imgRankFirstAvatar.displayImage(firstFace, R.drawable.default_icon);
                                holder.imgRankThirdAvatar.displayImage(thirdFace, R.drawable.default_icon);
                            } else if (array.length() == 2) {
                                holder.layoutRankThird.setVisibility(View.GONE);
                                holder.layoutRankFirst.setVisibility(View.VISIBLE);
                                holder.layoutRankSecond.setVisibility(View.VISIBLE);
                                String firstFace = array.optJSONObject(0).optString("face");
                                String secondFace = array.optJSONObject(1).optString("face");
                                String firstName = array.optJSONObject(0).optString("name");
                                String secondName = array.optJSONObject(1).optString("name");
                                holder.tvRankSecondName.setText(secondName);
                                holder.tvRankFirstName.setText(firstName);
                                holder.imgRankSecondAvatar.displayImage(secondFace, R.drawable.default_icon);
                                holder.imgRankFirstAvatar.displayImage(firstFace, R.drawable.default_icon);
                            } else {
                                holder.layoutRankSecond.setVisibility(View.GONE);
                                holder.layoutRankThird.setVisibility(View.GONE);
                                holder.layoutRankFirst.setVisibility(View.VISIBLE);
                                String firstFace = array.optJSONObject(0).optString("face");
                                String firstName = array.optJSONObject(0).optString("name");
                                holder.tvRankFirstName.setText(firstName);
                                holder.imgRankFirstAvatar.displayImage(firstFace, R.drawable.default_icon);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.layoutRankFirst.setVisibility(View.GONE);
                        holder.layoutRankSecond.setVisibility(View.GONE);
                        holder.layoutRankThird.setVisibility(View.GONE);
                    }
                    UserInfo groupInfo = userInfo;
                    // The bind report uses action 1 and the click report action 2; both pass an
                    // empty string in place of a uid.
                    GroupReport.reportChat(groupInfo.userId, "", groupInfo.role, 9, 1, 0, 0);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(LetterChatAdapter.getRankDay(LetterChatAdapter.this))) {
                                return;
                            }
                            GroupReport.reportChat(LetterChatAdapter.getUserInfo(LetterChatAdapter.this).userId, "",
                                    LetterChatAdapter.getUserInfo(LetterChatAdapter.this).role, 9, 2, 0, 0);
                            String rankUrl = FamilyPrivilegeConfig.getRankUrl(LetterChatAdapter.getUserInfo(LetterChatAdapter.this).userId,
                                    LetterChatAdapter.getRankDay(LetterChatAdapter.this));
                            // Opened with launchH5ActivitySingleBack, unlike the other pages here,
                            // which use launchH5Activity.
                            ChatSDKUtil.getInstance().getLetterHost().launchH5ActivitySingleBack(LetterChatAdapter.getContext(LetterChatAdapter.this), rankUrl, true);
                        }
                    });
                    setSendSuccess(holder.sendStateView, info);
                    break;
                }
                case 540:
                    forwardTitleAndPayment(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                case 768:
                    // Shows the raw content only; no avatar, style or send state is set for this
                    // type.
                    holder.tv_sys_notice.setText(info.content);
                    break;
                case 769:
                    // The avatar shows the group's icon from userInfo, not the sender's.
                    holder.chat_group_avatar.loadAvatar(userInfo.icon, R.drawable.chat_msg_head_default);
                    holder.tv_perfect_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 203 is passed with the group's userId.
                            GroupInfoEditActivity.startForResult((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this),
                                    LetterChatAdapter.getUserInfo(LetterChatAdapter.this).userId, 203);
                            // The row is hidden at once so it does not show again before the
                            // removal animation runs. The item is looked up again at click time,
                            // since rows may have been added after binding.
                            holder.layoutPerfectInfo.setVisibility(View.GONE);
                            LetterChatAdapter.this.removeMessage(info);
                        }
                    });
                    break;
                case 770:

                    holder.img_avatar.setVerifiedSize(avatar_w_h, avatar_w_h);
                    holder.img_avatar.setVirefiedType(3);
                    // The avatar is a local resource chosen by the message's sid, not a loaded
                    // url.
                    holder.img_avatar.setImageResource(MessageConst.getIconRes(info.sid));
                    // The message's rectImageAndText and its skipInfo are dereferenced directly
                    // here and in the click, so both must be non-null.
                    holder.iv_video_capture.displayImage(info.rectImageAndText.image,0,null);
                    holder.tv_title.setText(info.rectImageAndText.title);
                    // The skip text gets " >" appended, so a text of "More" shows "More >".
                    holder.short_video_gift_skip_text.setText(info.rectImageAndText.skipInfo.text+" >");
                    setSendSuccess(holder.sendStateView, info);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click does nothing when feedId is empty. Otherwise it passes the
                            // skip info, the constant 1 and the message's severTime.
                            if (!TextUtils.isEmpty(info.rectImageAndText.skipInfo.feedId)) {
                                LetterChatAdapter adapter = LetterChatAdapter.this;
                                adapter.onSysSkipClick(info, info.rectImageAndText.skipInfo, 1, info.severTime);
                            }
                        }
                    });
                    break;
                case 771:
                    setSendSuccess(holder.sendStateView, info);
                    bindFamilyActivityWithNick(holder, info);
                    // Reports with the fixed type 40 instead of info.type, which view type 270
                    // uses.
                    reportMsgAction(40, 1, 0);
                    forwardHtmlMsg(holder, info);
                    holder.img_avatar.setVirefiedType(3);
                    holder.img_avatar.displayImage(MessageConst.getIconRes(info.sid));
                    break;
                case 772:
                    setSendSuccess(holder.sendStateView, info);
                    // Same as view type 771, except that updateChatNotice runs instead of the
                    // family binding and no action is reported.
                    updateChatNotice(holder, info);
                    forwardHtmlMsg(holder, info);
                    holder.img_avatar.setVirefiedType(3);
                    holder.img_avatar.displayImage(MessageConst.getIconRes(info.sid));
                    break;
                case 773:
                    // setForwardActivity runs before the text is forwarded.
                    setForwardActivity(holder, info);
                    forwardTextOut(holder, info);
                    setSendSuccess(holder.sendStateView, info);
                    break;
                default:
                    break;
            }
            // Runs after whichever branch matched, including the default, but never for a null
            // message.
            if(mType == 2){
                setMarch(info);
            }
        }
    }
}
