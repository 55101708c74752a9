/*
 * Caches the child views of one chat-list row so a RecyclerView adapter can bind message data
 * without looking views up again. The constructor receives the inflated row and an integer view
 * type, and stores both. It then switches on the type to choose which view ids to look up. The
 * four init helpers hold lookups that many types share, and findViewById routes lookups through
 * the row's item view. Fields the current type does not look up stay null, so binding code must
 * read viewType and touch only the fields that type fills. A few types also replace the row's
 * layout params before doing their lookups.
 */
package com.cmcm.letter.view.chat;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.chatview.R;
import com.cmcm.user.view.FollowButton;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.RoundProgressBar;
import com.cmcm.view.ServerFrescoImage;
import com.cmcm.view.XRoundRectImageView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Every view reference is a public, mutable field with no initializer, so each starts as null and
 * is filled only by the constructor's switch; the adapter reads these fields directly and may
 * reassign them.
 */
public class LetterChatViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout layout_content;
    /**
     * Set to the same object as itemView in the constructor, so rootView.findViewById,
     * itemView.findViewById and the local findViewById helper all search one view tree; the switch
     * uses the three forms interchangeably.
     */
    public View rootView;
    public TextView contentText;
    public XRoundRectImageView roundPictureImg;
    public XRoundRectImageView contentPicImg;
    /**
     * Looked up only for types 260 and 516. failIcon and rl_audio_box are assigned from its
     * getImageFail and getAudioBox results, so for those rows both fields point at views returned
     * by this view.
     */
    public LetterChatAudioPlayView chat_item_content_audio;
    public SimpleDraweeView gameCoverImg;
    public TextView descText;
    public View maskView;
    public TextView gameStateText;
    public LinearLayout updateLayout;
    public ViewGroup contentOther;
    public TextView counterText;
    /**
     * Never assigned in this class, so it is null unless code outside this holder sets it; the
     * holder itself neither starts nor cancels it.
     */
    public CountDownTimer timer;
    public TextView nameText1;
    public TextView nameText2;
    public TextView nameText3;
    public TextView hostDescText;
    public RoundProgressBar circle_progressbar;
    public ImageView chat_item_cancel;
    public LinearLayout iv_video_resume;
    public LowMemImageView iv_video_capture;
    public TextView tv_time_during;
    public TextView tv_title;
    public View back;
    public TextView activityTime1;
    public TextView activityTime2;
    public TextView activityTime3;
    public TextView activityTime4;
    public ImageView genderIcon;
    public TextView txt_age;
    public TextView txt_level;
    public TextView tv_sys_notice;
    public TextView userNameTv;
    public TextView contentTitle;
    public LowMemImageView img_gender;
    public LinearLayout skipLayout;
    public TextView strangerGiftSendTv;
    public TextView strangerGiftGuideTv;
    public ServerFrescoImage strangerGiftImg;
    public TextView strangerCoinCountTv;
    public ServerFrescoImage letterIcon;
    public TextView createKingdomText;
    public TextView follow_tv;
    public TextView txt_address;
    public TextView chat_item_nicname;
    public View userLayout1;
    public View userLayout2;
    public View userLayout3;
    public RoundImageView chat_group_avatar;
    public ImageView levelBg;
    public TextView short_video_gift_skip_text;
    public LinearLayout bonusLayout;
    public TextView transOffTip;
    public TextView guildAcceptHint;
    public TextView guildRefuseHint;
    public TextView guildRefuseTv;
    public TextView guildAcceptTv;
    public LowMemImageView headImg1;
    public LowMemImageView headImg2;
    public LowMemImageView headImg3;
    public LowMemImageView hostHeadImg;
    public TextView mLevelTv;
    public TextView activityName;
    public TextView familyEndName;
    public TextView activityNumber;
    public TextView fans_tv;
    public TextView dateTv;
    public LinearLayout ll_progress;
    public TextView tv_watch_num;
    public TextView tv_live_time;
    public TextView tv_live_status;
    /**
     * Filled from chat_item_fail by initStatusViews and initContentViews, but for types 260 and
     * 516 it comes from the audio view instead, because initLayoutViews does not touch it.
     */
    public ImageView failIcon;
    public LinearLayout ll_address;
    public RelativeLayout rootLayout;
    public TextView tv_letter_chat_tip;
    public TextView tv_perfect_info;
    public FrescoImageWarpper img_gift_item;
    public TextView tv_gift_exp;
    public TextView tv_gift_title;
    /** 头像 */
    public RoundImageView img_avatar;

    public LinearLayout guildSelectLayout;

    /** 关注按钮 */
    public FollowButton followButton;
    /** 用户名 */
    public TextView chat_item_nick;
    //通用错误提示
    public TextView errorTv;
    public RelativeLayout ll_gender_age;
    public TextView tv_greet_word;
    public RelativeLayout rl_audio_box;
    public TextView tv_progress_num;
    public ImageView chat_item_inbubble_ico;
    public LinearLayout translateLayout;
    public TextView translateText;
    public TextView atUserTv;
    public RoundImageView actUserImg1;
    public RoundImageView actUserImg2;
    public RoundImageView actUserImg3;
    public LowMemImageView actEndPosImg;
    public ProgressBar progress;

    /**
     * Kept after construction so binding code can tell which fields the constructor filled; it is
     * the same value the switch dispatched on.
     */
    public int viewType;

    /**
     * Precondition: itemView must already be the inflated layout for viewType, because every
     * lookup searches only its tree. A missing id leaves that field null, and a view whose class
     * differs from the cast throws ClassCastException here. Example: a holder built with 514 ends
     * with layout_content, failIcon, progress, dateTv, errorTv, contentPicImg, chat_item_nick and
     * img_avatar set, and every other view field null.
     */
    public LetterChatViewHolder(View itemView, int viewType) {
        super(itemView);
        this.rootView = itemView;
        this.viewType = viewType;
        // A type with no case takes the default branch, so only rootView and viewType are set and
        // all view fields remain null.
        switch (viewType) {
            case 2:
                // Type 2 uses only initUserViews, which is the one path that fills userNameTv,
                // genderIcon, levelBg, mLevelTv and followButton.
                initUserViews();
                break;
            case 257:
                // initContentViews does not look up the error text, so this case adds errorTv
                // itself, together with the in-bubble icon and the translation views; without that
                // line errorTv would stay null for type 257.
                initContentViews();
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                errorTv = (TextView) findViewById(R.id.chat_item_error);
                chat_item_inbubble_ico = (ImageView) findViewById(R.id.chat_item_inbubble_ico);
                translateLayout = (LinearLayout) findViewById(R.id.ll_translate);
                translateText = (TextView) findViewById(R.id.chat_item_content_text_translate);
                break;
            case 258:
                // Status views first, then the picture plus the upload progress text and its
                // container; no other case fills tv_progress_num or ll_progress.
                initStatusViews();
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentPicImg = (XRoundRectImageView) findViewById(R.id.chat_item_content_picture);
                tv_progress_num = (TextView) findViewById(R.id.tv_progress_num);
                ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
                break;
            case 259:
                initStatusViews();
                // Adds the circular progress, cancel icon, resume control and duration text on top
                // of the status views; this is the only case that fills circle_progressbar and
                // chat_item_cancel.
                circle_progressbar = (RoundProgressBar) findViewById(R.id.circle_progressbar);
                iv_video_resume = (LinearLayout) findViewById(R.id.iv_video_resume);
                chat_item_cancel = (ImageView) findViewById(R.id.chat_item_cancel);
                tv_time_during = (TextView) findViewById(R.id.tv_time_during);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentPicImg = (XRoundRectImageView) findViewById(R.id.chat_item_content_picture);
                break;
            case 260:
            case 516:
                // initLayoutViews is used here instead of initStatusViews so that failIcon is not
                // taken from chat_item_fail; it is set a few lines below from the audio view.
                initLayoutViews();
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                chat_item_content_audio = (LetterChatAudioPlayView) itemView.findViewById(R.id.chat_item_content_audio);
                // Depends on the layout containing chat_item_content_audio. If that lookup returns
                // null, this call throws NullPointerException and the holder is never built.
                failIcon = chat_item_content_audio.getImageFail();
                rl_audio_box = chat_item_content_audio.getAudioBox();
                chat_item_inbubble_ico = (ImageView) findViewById(R.id.chat_item_inbubble_ico);
                break;
            case 517:
                initStatusViews();
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                tv_live_status = (TextView) itemView.findViewById(R.id.tv_live_status);
                tv_watch_num = (TextView) itemView.findViewById(R.id.tv_watch_num);
                tv_live_time = (TextView) itemView.findViewById(R.id.tv_live_time);
                // No break: control continues into case 261. That case calls initStatusViews again
                // and repeats the avatar, live-status, watch-count, live-time and round-picture
                // lookups with the same ids, then adds contentText. A 517 holder therefore has
                // every field a 261 holder has, plus chat_item_nick.
                roundPictureImg = (XRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                // 继续执行 261 的初始化
            case 261:
                // Reached directly for 261 and by fall-through from 517; when entered as 261,
                // chat_item_nick stays null.
                initStatusViews();
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentText = (TextView) findViewById(R.id.chat_item_content_text);
                tv_live_status = (TextView) itemView.findViewById(R.id.tv_live_status);
                tv_watch_num = (TextView) itemView.findViewById(R.id.tv_watch_num);
                tv_live_time = (TextView) itemView.findViewById(R.id.tv_live_time);
                roundPictureImg = (XRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                break;
            case 518:
                initStatusViews();
                tv_greet_word = (TextView) findViewById(R.id.tv_greet_word);
                contentText = (TextView) findViewById(R.id.chat_item_content_text);
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                // No break: control runs into case 262, which repeats the status, avatar,
                // greeting, content and round-picture lookups; the only field a 518 holder has
                // beyond a 262 holder is chat_item_nick.
                roundPictureImg = (XRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                // 继续执行 262 的初始化
            case 262:
                initStatusViews();
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                tv_greet_word = (TextView) findViewById(R.id.tv_greet_word);
                contentText = (TextView) findViewById(R.id.chat_item_content_text);
                roundPictureImg = (XRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                break;
            case 263:
                // Types 263 and 520 look up the same profile-card views (nick, nickname, gender,
                // age, level, address, fans and follow text); they differ only in that 520 then
                // falls through into the gift case.
                initStatusViews();
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentText = (TextView) findViewById(R.id.chat_item_content_text);
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                chat_item_nicname = (TextView) findViewById(R.id.chat_item_nicname);
                ll_gender_age = (RelativeLayout) findViewById(R.id.ll_gender_age);
                img_gender = (LowMemImageView) findViewById(R.id.img_gender);
                txt_age = (TextView) findViewById(R.id.txt_age);
                txt_level = (TextView) findViewById(R.id.txt_level);
                ll_address = (LinearLayout) findViewById(R.id.ll_address);
                txt_address = (TextView) findViewById(R.id.txt_address);
                fans_tv = (TextView) findViewById(R.id.fans_tv);
                follow_tv = (TextView) findViewById(R.id.follow_tv);
                break;
            case 520:
                initStatusViews();
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentText = (TextView) findViewById(R.id.chat_item_content_text);
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                chat_item_nicname = (TextView) findViewById(R.id.chat_item_nicname);
                ll_gender_age = (RelativeLayout) findViewById(R.id.ll_gender_age);
                img_gender = (LowMemImageView) findViewById(R.id.img_gender);
                txt_age = (TextView) findViewById(R.id.txt_age);
                txt_level = (TextView) findViewById(R.id.txt_level);
                ll_address = (LinearLayout) findViewById(R.id.ll_address);
                txt_address = (TextView) findViewById(R.id.txt_address);
                fans_tv = (TextView) findViewById(R.id.fans_tv);
                // No break: a 520 row also runs the gift lookups below. It ends with both the
                // profile fields and img_gift_item, tv_gift_exp and tv_gift_title, and
                // initStatusViews and the avatar lookup run twice.
                follow_tv = (TextView) findViewById(R.id.follow_tv);
                // 继续执行礼物消息的初始化
            case 264:
            case 521:
                // Shared by 264 and 521 and entered from 520. errorTv is looked up again after
                // initStatusViews already set it from the same id, so the field is reassigned from
                // the same tree.
                initStatusViews();
                img_gift_item = (FrescoImageWarpper) findViewById(R.id.img_gift_item);
                tv_gift_exp = (TextView) findViewById(R.id.tv_gift_exp);
                tv_gift_title = (TextView) findViewById(R.id.tv_gift_title);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                errorTv = (TextView) findViewById(R.id.chat_item_error);
                break;
            case 266:
                // Types 266 and 522 fill the same game-card views, and 522 also sets
                // chat_item_nick. gameFailImg is looked up from chat_item_fail, the id
                // initStatusViews used for failIcon, so both fields come from one lookup target.
                initStatusViews();
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                tv_title = (TextView) findViewById(R.id.tv_title);
                gameCoverImg = (SimpleDraweeView) findViewById(R.id.game_cover);
                counterText = (TextView) findViewById(R.id.counter_tv);
                maskView = findViewById(R.id.mask);
                gameStateText = (TextView) findViewById(R.id.game_state);
                gameFailImg = (ImageView) findViewById(R.id.chat_item_fail);
                break;
            case 267:
                initStatusViews();
                // Types 267 and 525 both fill bonusLayout on top of the status views; only 525
                // also looks up chat_item_nick.
                bonusLayout = (LinearLayout) rootView.findViewById(R.id.ll_letter_bonus);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            case 268:
            case 269:
            case 541:
            case 542:
            case 771:
                // These five types share one set of lookups and call no init helper, so
                // layout_content, failIcon, progress and errorTv stay null for them. The row is
                // first given LinearLayout params that fill the parent's width and wrap the
                // content's height.
                this.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                tv_title = (TextView) findViewById(R.id.tv_title);
                contentText = (TextView) findViewById(R.id.txt_activity_content);
                activityTime1 = (TextView) findViewById(R.id.txt_activity_time1);
                activityTime2 = (TextView) findViewById(R.id.txt_activity_time2);
                activityTime3 = (TextView) findViewById(R.id.txt_activity_time3);
                activityTime4 = (TextView) findViewById(R.id.txt_activity_time4);
                dateTv = (TextView) findViewById(R.id.chat_item_date);
                back = findViewById(R.id.layout_act_back);
                actUserImg1 = (RoundImageView) findViewById(R.id.img_user_act1);
                actUserImg2 = (RoundImageView) findViewById(R.id.img_user_act2);
                actUserImg3 = (RoundImageView) findViewById(R.id.img_user_act3);
                atUserTv = (TextView) findViewById(R.id.txt_at_user);
                break;
            case 270:
                // No init helper and no avatar: only the four gift-guide views are filled, each
                // searched from rootView.
                strangerGiftSendTv = (TextView) rootView.findViewById(R.id.tv_stranger_gift_guide_send);
                strangerGiftGuideTv = (TextView) rootView.findViewById(R.id.tv_stranger_gift_guide);
                strangerGiftImg = (ServerFrescoImage) rootView.findViewById(R.id.sfi_stranger_gift_guide_img);
                strangerCoinCountTv = (TextView) rootView.findViewById(R.id.tv_stranger_gift_guide_coin_count);
                break;
            case 272:
            case 528:
                // Types 272 and 528 fill the round picture, content, avatar, date and title on top
                // of the status views; 273 and 529 below repeat this set and add one nick lookup.
                initStatusViews();
                roundPictureImg = (XRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                contentText = (TextView) findViewById(R.id.chat_item_content_text);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                dateTv = (TextView) findViewById(R.id.chat_item_date);
                contentTitle = (TextView) findViewById(R.id.chat_item_content_title);
                break;
            case 273:
            case 529:
                initStatusViews();
                // Here chat_item_nicname is filled from the chat_item_nick id, so for 273 and 529
                // the view with that id is held in chat_item_nicname and chat_item_nick stays
                // null.
                chat_item_nicname = (TextView) itemView.findViewById(R.id.chat_item_nick);
                roundPictureImg = (XRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                contentText = (TextView) findViewById(R.id.chat_item_content_text);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                dateTv = (TextView) findViewById(R.id.chat_item_date);
                contentTitle = (TextView) findViewById(R.id.chat_item_content_title);
                break;
            case 512:
            case 540:
                // initContentViews supplies contentText but not errorTv, so errorTv stays null for
                // 512, 540 and 513; 513 adds the nick, in-bubble icon and translation views to
                // this same set.
                initContentViews();
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                skipLayout = (LinearLayout) findViewById(R.id.chat_item_skip);
                contentOther = (ViewGroup) findViewById(R.id.chat_item_content_other);
                break;
            case 513:
                initContentViews();
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                skipLayout = (LinearLayout) findViewById(R.id.chat_item_skip);
                contentOther = (ViewGroup) findViewById(R.id.chat_item_content_other);
                chat_item_inbubble_ico = (ImageView) findViewById(R.id.chat_item_inbubble_ico);
                translateLayout = (LinearLayout) findViewById(R.id.ll_translate);
                translateText = (TextView) findViewById(R.id.chat_item_content_text_translate);
                break;
            case 514:
                initStatusViews();
                contentPicImg = (XRoundRectImageView) findViewById(R.id.chat_item_content_picture);
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            case 515:
                // Like 514, plus iv_video_resume and tv_time_during, but without the circular
                // progress and cancel icon that 259 adds.
                initStatusViews();
                iv_video_resume = (LinearLayout) findViewById(R.id.iv_video_resume);
                contentPicImg = (XRoundRectImageView) findViewById(R.id.chat_item_content_picture);
                tv_time_during = (TextView) findViewById(R.id.tv_time_during);
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            case 519:
                // Only the tip text is filled; no status, date or avatar field is set for 519.
                tv_letter_chat_tip = (TextView) rootView.findViewById(R.id.tv_letter_chat_tip);
                break;
            case 522:
                initStatusViews();
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                tv_title = (TextView) findViewById(R.id.tv_title);
                gameCoverImg = (SimpleDraweeView) findViewById(R.id.game_cover);
                counterText = (TextView) findViewById(R.id.counter_tv);
                maskView = findViewById(R.id.mask);
                gameStateText = (TextView) findViewById(R.id.game_state);
                gameFailImg = (ImageView) findViewById(R.id.chat_item_fail);
                break;
            case 523:
            case 526:
                // Unlike the other full-width cases, this one sets RelativeLayout params; the
                // width still fills the parent and the height wraps the content. No init helper
                // runs, so dateTv is the only shared field filled, directly from chat_item_date.
                this.itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                letterIcon = (ServerFrescoImage) this.itemView.findViewById(R.id.img_letter_icon);
                dateTv = (TextView) this.itemView.findViewById(R.id.chat_item_date);
                createKingdomText = (TextView) this.itemView.findViewById(R.id.txt_create_kingdom);
                descText = (TextView) this.itemView.findViewById(R.id.txt_desc);
                updateLayout = (LinearLayout) this.itemView.findViewById(R.id.ll_letter_update);
                break;
            case 524:
            case 538:
                this.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Only the host image and description text are filled. hostDescText uses txt_desc,
                // the same id that 523 and 526 store in descText.
                hostHeadImg = (LowMemImageView) this.itemView.findViewById(R.id.img_host_head);
                hostDescText = (TextView) this.itemView.findViewById(R.id.txt_desc);
                break;
            case 525:
                initStatusViews();
                bonusLayout = (LinearLayout) rootView.findViewById(R.id.ll_letter_bonus);
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            case 527:
                // Single text view for type 527, searched from rootView; nothing else is filled.
                transOffTip = (TextView) rootView.findViewById(R.id.tv_trans_off_tip);
                break;
            case 539:
                this.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Fills three parallel user slots, each made of a container, a name text and a
                // head image with suffixes 1 to 3, plus dateTv; no status views are looked up.
                nameText1 = (TextView) this.itemView.findViewById(R.id.text_name1);
                nameText2 = (TextView) this.itemView.findViewById(R.id.text_name2);
                nameText3 = (TextView) this.itemView.findViewById(R.id.text_name3);
                headImg1 = (LowMemImageView) this.itemView.findViewById(R.id.img_head1);
                headImg2 = (LowMemImageView) this.itemView.findViewById(R.id.img_head2);
                headImg3 = (LowMemImageView) this.itemView.findViewById(R.id.img_head3);
                userLayout1 = this.itemView.findViewById(R.id.layout_user1);
                userLayout2 = this.itemView.findViewById(R.id.layout_user2);
                userLayout3 = this.itemView.findViewById(R.id.layout_user3);
                dateTv = (TextView) findViewById(R.id.chat_item_date);
                break;
            case 768:
                // Single notice text for type 768; every other field stays null.
                tv_sys_notice = (TextView) rootView.findViewById(R.id.tv_sys_notice);
                break;
            case 769:
                rootLayout = (RelativeLayout) rootView.findViewById(R.id.layout_root);
                // Fills the root layout, the info text and the group avatar; rootLayout,
                // tv_perfect_info and chat_group_avatar are filled only here.
                tv_perfect_info = (TextView) rootView.findViewById(R.id.tv_perfect_info);
                chat_group_avatar = (RoundImageView) rootView.findViewById(R.id.chat_group_avatar);
                break;
            case 770:
                initStatusViews();
                // Adds the capture image, title and skip text to the status views. dateTv is
                // looked up again after initStatusViews already set it from the same id.
                iv_video_capture = (LowMemImageView) findViewById(R.id.iv_video_capture);
                tv_title = (TextView) findViewById(R.id.tv_title);
                short_video_gift_skip_text = (TextView) findViewById(R.id.short_video_gift_skip_text);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                dateTv = (TextView) findViewById(R.id.chat_item_date);
                break;
            case 772:
                this.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Shares the nick, avatar, title, content, date and back lookups with the activity
                // cards above. It swaps their three user images and four time texts for the
                // end-position image and the activity-name, family-name and number texts.
                chat_item_nick = (TextView) findViewById(R.id.chat_item_nick);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                tv_title = (TextView) findViewById(R.id.tv_title);
                contentText = (TextView) findViewById(R.id.txt_activity_content);
                dateTv = (TextView) findViewById(R.id.chat_item_date);
                back = findViewById(R.id.layout_act_back);
                actEndPosImg = (LowMemImageView) findViewById(R.id.img_act_end_pos);
                activityName = (TextView) findViewById(R.id.txt_activity_name);
                familyEndName = (TextView) findViewById(R.id.txt_family_end_name);
                activityNumber = (TextView) findViewById(R.id.txt_activity_number);
                break;
            case 773:
                // initContentViews runs last in this case. It fills layout_content, failIcon,
                // progress, contentText and dateTv, and none of the lookups before it set those
                // fields, so calling it earlier would give the same fields.
                guildAcceptHint = (TextView) this.itemView.findViewById(R.id.tv_guild_accept_hint);
                guildRefuseHint = (TextView) this.itemView.findViewById(R.id.tv_guild_refuse_hint);
                guildSelectLayout = (LinearLayout) this.itemView.findViewById(R.id.layout_guild_select);
                guildRefuseTv = (TextView) this.itemView.findViewById(R.id.tv_guild_refuse);
                guildAcceptTv = (TextView) this.itemView.findViewById(R.id.tv_guild_accept);
                img_avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                skipLayout = (LinearLayout) findViewById(R.id.chat_item_skip);
                contentOther = (ViewGroup) findViewById(R.id.chat_item_content_other);
                initContentViews();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the content container, progress bar, date and error text, but not failIcon; this lets
     * types 260 and 516 take failIcon from the audio view without it being overwritten.
     */
    public final void initLayoutViews() {
        layout_content = (RelativeLayout) findViewById(R.id.chat_item_layout_content);
        progress = (ProgressBar) findViewById(R.id.chat_item_progress);
        dateTv = (TextView) findViewById(R.id.chat_item_date);
        errorTv = (TextView) findViewById(R.id.chat_item_error);
    }

    /**
     * The widest shared set: layout_content, failIcon, progress, dateTv and errorTv. Calling it
     * twice, as the fall-through cases do, repeats the same lookups and reassigns the same fields.
     */
    public final void initStatusViews() {
        layout_content = (RelativeLayout) findViewById(R.id.chat_item_layout_content);
        failIcon = (ImageView) findViewById(R.id.chat_item_fail);
        progress = (ProgressBar) findViewById(R.id.chat_item_progress);
        dateTv = (TextView) findViewById(R.id.chat_item_date);
        errorTv = (TextView) findViewById(R.id.chat_item_error);
    }

    /**
     * Same as initStatusViews except that it fills contentText and leaves errorTv untouched;
     * callers that need the error text look it up themselves, as case 257 does.
     */
    public final void initContentViews() {
        layout_content = (RelativeLayout) findViewById(R.id.chat_item_layout_content);
        failIcon = (ImageView) findViewById(R.id.chat_item_fail);
        progress = (ProgressBar) findViewById(R.id.chat_item_progress);
        contentText = (TextView) findViewById(R.id.chat_item_content_text);
        dateTv = (TextView) findViewById(R.id.chat_item_date);
    }

    /**
     * Fills the user row for type 2: avatar, name, gender icon, level background, level number and
     * follow button. It sets none of the status fields, so progress, dateTv and errorTv stay null
     * for that type.
     */
    public final void initUserViews() {
        img_avatar = (RoundImageView) findViewById(R.id.chat_item_avatar);
        userNameTv = (TextView) findViewById(R.id.letter_chat_user_name_tv);
        genderIcon = (ImageView) findViewById(R.id.letter_chat_gender);
        levelBg = (ImageView) findViewById(R.id.user_level_bg);
        mLevelTv = (TextView) findViewById(R.id.user_level_number);
        followButton = (FollowButton) findViewById(R.id.anchor_follow);

    }

    /**
     * Lookups in this class that are not written against rootView or itemView go through here. It
     * searches only the row's own view tree, so an id that exists only in another row or in the
     * parent list is not found and yields null.
     */
    public final View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Declared after the methods but, like the fields above, it has no initializer, so the
     * assignments made in cases 266 and 522 are kept; it stays null for every other type.
     */
    public ImageView gameFailImg;

}
