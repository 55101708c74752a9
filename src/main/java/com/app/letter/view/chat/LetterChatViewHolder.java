/*
 * Caches child views of a single chat-list row so later binding code can use them without
 * searching the view tree again. The constructor switches on the numeric view type it is given.
 * For each type it calls one or more shared lookup groups (initBubbleViews, initTextViews,
 * initProgressViews, initAnchorViews and others), then looks up that type's own views through
 * findView or itemView.findViewById. Only the fields a type's case fills are set; every other
 * public field stays null, so binding code must read only the fields its view type fills.
 */
package com.app.letter.view.chat;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatview.R;
import com.app.user.view.ChatFollowButton;
import com.app.user.view.RoundImageView;
import com.app.view.ChatRoundProgressBar;
import com.app.view.ChatXRoundRectImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.facebook.drawee.view.SimpleDraweeView;

import app.net.callback.DensityUtil;

/**
 * Every public field is a direct reference to a child of itemView, or null when the current view
 * type does not look it up. findViewById also returns null when an id is absent from the inflated
 * layout.
 */
public class LetterChatViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set to the same object as itemView in the constructor, so rootView.findViewById and
     * itemView.findViewById search the same tree.
     */
    public View rootView;
    public RelativeLayout rootLayout;
    public RoundImageView avatar;
    public RelativeLayout contentLayout;
    public ImageView failImage;
    public ProgressBar progressBar;
    public TextView date;
    public TextView contentText;
    public TextView errorView;
    /**
     * Keeps the type passed to the constructor so callers can tell which group of fields was
     * filled, since the fields alone carry no type.
     */
    public int viewType;
    public TextView nick;
    public TextView nicname;
    public LinearLayout skipLayout;
    public ViewGroup otherContent;
    public TextView title;
    public TextView contentTitle;
    public ChatXRoundRectImageView roundPicture;
    public ChatXRoundRectImageView contentPicture;
    public LinearLayout videoResumeLayout;
    public TextView timeDuring;
    public FrescoImageWarpper giftImage;
    public TextView giftExp;
    public TextView giftTitle;
    /**
     * No code in this class assigns this field, so it starts as null for every view type.
     */
    public CountDownTimer countDownTimer;
    public SimpleDraweeView gameCover;
    public TextView counterText;
    public View mask;
    public TextView gameState;
    public TextView activityName;
    public TextView activityNumber;
    public TextView activityTime1;
    public RoundImageView userActAvatar1;
    public RoundImageView userActAvatar2;
    public RoundImageView userActAvatar3;
    public View actBackLayout;
    public LowMemImageView actEndPosImage;
    public TextView atUserText;
    public TextView activityTime2;
    public TextView activityTime3;
    public TextView activityTime4;
    public TextView anchorName;
    public TextView watchLiveButton;
    public ImageView inBubbleIcon;
    public TextView perfectInfo;
    public RoundImageView groupAvatar;
    public TextView familyEndName;
    public TextView sysNotice;
    public LetterChatAudioPlayView audioPlayView;
    public TextView progressNum;
    public TextView greetWord;
    public TextView letterChatTip;
    public TextView strangerGiftSend;
    public TextView strangerGiftGuide;
    public ServerFrescoImage strangerGiftImage;
    public TextView strangerGiftCoinCount;
    public RelativeLayout audioBox;
    public LinearLayout translateLayout;
    public TextView translateText;
    public TextView nameText1;
    public TextView nameText2;
    public TextView nameText3;
    public LowMemImageView headImage1;
    public LowMemImageView headImage2;
    public LowMemImageView headImage3;
    public View userLayout1;
    public View userLayout2;
    public View userLayout3;
    public RoundImageView matchHeadIcon;
    public RoundImageView matchAvatar;
    public RoundImageView anchorAvatar;
    public FrescoImageWarpper anchorAvatarBg;
    public TextView goMatchMaker;
    public LinearLayout progressLayout;
    public TextView matchNick;
    public ImageView cancelImage;
    public LinearLayout bonusLayout;
    public TextView guildAcceptHint;
    public TextView guildRefuseHint;
    public LinearLayout guildSelectLayout;
    public TextView guildRefuse;
    public TextView guildAccept;
    public LowMemImageView videoCapture;
    public TextView giftSkipText;
    public TextView transOffTip;
    public ChatRoundProgressBar circleProgress;
    public LinearLayout addressLayout;
    public TextView address;
    public LowMemImageView genderImage;
    public TextView age;
    public TextView level;
    public TextView fansText;
    public TextView followText;
    public ImageView levelBgIcon;
    public TextView levelNumber;
    public ImageView genderIcon;
    public TextView userNameText;
    public ChatFollowButton anchorFollowButton;
    public ServerFrescoImage letterIcon;
    public TextView createKingdomText;
    public TextView letterDesc;
    public LowMemImageView hostHead;
    public LowMemImageView hostHeadBottom;
    public TextView hostDesc;
    public TextView hostDescBottom;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public RelativeLayout genderAgeLayout;
    public LinearLayout updateLayout;
    public RoundImageView headIcon;

    /**
     * The type must match the layout that itemView was inflated from, because each cast below
     * assumes that layout's view classes. For example, passing 258 for a layout whose
     * chat_item_layout_content is not a RelativeLayout throws ClassCastException inside
     * initBubbleViews.
     */
    public LetterChatViewHolder(View itemView, int viewType) {
        super(itemView);
        // Stored before the switch so that the cases which search from rootView already have it
        // set.
        rootView = itemView;
        this.viewType = viewType;
        // A type value not listed here falls through to default, and no lookup runs for it.
        switch (viewType) {
            case 2:
                initLetterUserViews();
                break;
            case 257:
                initTextViews();
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                // initTextViews does not look up errorView, so this case adds it separately.
                errorView = (TextView) findView(R.id.chat_item_error);
                inBubbleIcon = (ImageView) findView(R.id.chat_item_inbubble_ico);
                translateLayout = (LinearLayout) findView(R.id.ll_translate);
                translateText = (TextView) findView(R.id.chat_item_content_text_translate);
                break;
            case 258:
                initBubbleViews();
                // For 258, initBubbleViews has already filled contentLayout, failImage,
                // progressBar, date and errorView. This case adds only the picture and progress
                // views.
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentPicture = (ChatXRoundRectImageView) findView(R.id.chat_item_content_picture);
                progressNum = (TextView) findView(R.id.tv_progress_num);
                progressLayout = (LinearLayout) findView(R.id.ll_progress);
                break;
            case 259:
                initBubbleViews();
                // The shared bubble group comes first here as well, so the upload-progress views
                // below sit on top of the same fail, progress and date references.
                circleProgress = (ChatRoundProgressBar) findView(R.id.circle_progressbar);
                videoResumeLayout = (LinearLayout) findView(R.id.iv_video_resume);
                cancelImage = (ImageView) findView(R.id.chat_item_cancel);
                timeDuring = (TextView) findView(R.id.tv_time_during);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentPicture = (ChatXRoundRectImageView) findView(R.id.chat_item_content_picture);
                break;
            case 260:
            case 516:
                initProgressViews();
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                // audioPlayView must be found here, because the next two lines call its getters
                // and would throw NullPointerException if it were null.
                audioPlayView = (LetterChatAudioPlayView) itemView.findViewById(R.id.chat_item_content_audio);
                // initProgressViews skips chat_item_fail, so for 260 and 516 failImage comes from
                // the audio view instead of a lookup by id.
                failImage = audioPlayView.getImageFail();
                audioBox = audioPlayView.getAudioBox();
                inBubbleIcon = (ImageView) findView(R.id.chat_item_inbubble_ico);
                break;
            case 261:
            case 517:
                initBubbleViews();
                initAnchorViews();
                // 261 and 517 share this case. They get the anchor views from initAnchorViews and
                // the usual bubble views, plus nick and contentText.
                nick = (TextView) findView(R.id.chat_item_nick);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentText = (TextView) findView(R.id.chat_item_content_text);
                break;
            case 262:
                initBubbleViews();
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                greetWord = (TextView) findView(R.id.tv_greet_word);
                contentText = (TextView) findView(R.id.chat_item_content_text);
                roundPicture = (ChatXRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                break;
            case 518:
                initBubbleViews();
                greetWord = (TextView) findView(R.id.tv_greet_word);
                contentText = (TextView) findView(R.id.chat_item_content_text);
                // For 518, nick is filled only in this first round, and the later round does not
                // touch it.
                nick = (TextView) findView(R.id.chat_item_nick);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                roundPicture = (ChatXRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                // the greeting views are looked up once more afterwards
                initBubbleViews();
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                greetWord = (TextView) findView(R.id.tv_greet_word);
                contentText = (TextView) findView(R.id.chat_item_content_text);
                roundPicture = (ChatXRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                break;
            case 263:
                initBubbleViews();
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentText = (TextView) findView(R.id.chat_item_content_text);
                nick = (TextView) findView(R.id.chat_item_nick);
                nicname = (TextView) findView(R.id.chat_item_nicname);
                // 263 and 520 fill the same profile card views: gender, age, level, address, fans
                // and follow counts.
                genderAgeLayout = (RelativeLayout) findView(R.id.ll_gender_age);
                genderImage = (LowMemImageView) findView(R.id.img_gender);
                age = (TextView) findView(R.id.txt_age);
                level = (TextView) findView(R.id.txt_level);
                addressLayout = (LinearLayout) findView(R.id.ll_address);
                address = (TextView) findView(R.id.txt_address);
                fansText = (TextView) findView(R.id.fans_tv);
                followText = (TextView) findView(R.id.follow_tv);
                break;
            case 520:
                initBubbleViews();
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentText = (TextView) findView(R.id.chat_item_content_text);
                nick = (TextView) findView(R.id.chat_item_nick);
                nicname = (TextView) findView(R.id.chat_item_nicname);
                genderAgeLayout = (RelativeLayout) findView(R.id.ll_gender_age);
                genderImage = (LowMemImageView) findView(R.id.img_gender);
                age = (TextView) findView(R.id.txt_age);
                level = (TextView) findView(R.id.txt_level);
                addressLayout = (LinearLayout) findView(R.id.ll_address);
                address = (TextView) findView(R.id.txt_address);
                fansText = (TextView) findView(R.id.fans_tv);
                followText = (TextView) findView(R.id.follow_tv);
                // the gift views are looked up as well
                initBubbleViews();
                // For 520 the gift views come on top of the profile card views filled above, so
                // one row carries both groups.
                giftImage = (FrescoImageWarpper) findView(R.id.img_gift_item);
                giftExp = (TextView) findView(R.id.tv_gift_exp);
                giftTitle = (TextView) findView(R.id.tv_gift_title);
                // avatar and errorView are looked up a second time here from the same ids as
                // before. Their final value is the view found by this second lookup.
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                errorView = (TextView) findView(R.id.chat_item_error);
                break;
            case 264:
            case 521:
                initBubbleViews();
                giftImage = (FrescoImageWarpper) findView(R.id.img_gift_item);
                giftExp = (TextView) findView(R.id.tv_gift_exp);
                giftTitle = (TextView) findView(R.id.tv_gift_title);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                errorView = (TextView) findView(R.id.chat_item_error);
                break;
            case 266: {
                initBubbleViews();
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                title = (TextView) findView(R.id.tv_title);
                gameCover = (SimpleDraweeView) findView(R.id.game_cover);
                counterText = (TextView) findView(R.id.counter_tv);
                mask = findView(R.id.mask);
                // failImage still reaches chat_item_fail through initBubbleViews, so binding code
                // can read the fail view from that field.
                gameState = (TextView) findView(R.id.game_state);
                // looked up but not kept
                ImageView errorImage = (ImageView) findView(R.id.chat_item_fail);
                break;
            }
            case 522: {
                initBubbleViews();
                nick = (TextView) findView(R.id.chat_item_nick);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                title = (TextView) findView(R.id.tv_title);
                gameCover = (SimpleDraweeView) findView(R.id.game_cover);
                counterText = (TextView) findView(R.id.counter_tv);
                mask = findView(R.id.mask);
                gameState = (TextView) findView(R.id.game_state);
                // looked up but not kept
                ImageView errorImage2 = (ImageView) findView(R.id.chat_item_fail);
                break;
            }
            case 267:
                initBubbleViews();
                // rootView is the same object as itemView, so this lookup is the same as a
                // findView call.
                bonusLayout = (LinearLayout) rootView.findViewById(R.id.ll_letter_bonus);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            case 525:
                initBubbleViews();
                bonusLayout = (LinearLayout) rootView.findViewById(R.id.ll_letter_bonus);
                nick = (TextView) findView(R.id.chat_item_nick);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            case 268:
            case 269:
            case 541:
            case 542:
            case 771:
                // Replaces the row's layout params before binding so the row fills the list width
                // and wraps its content height. The five types in this case share one set of
                // activity-card views.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nick = (TextView) findView(R.id.chat_item_nick);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                title = (TextView) findView(R.id.tv_title);
                contentText = (TextView) findView(R.id.txt_activity_content);
                activityTime1 = (TextView) findView(R.id.txt_activity_time1);
                activityTime2 = (TextView) findView(R.id.txt_activity_time2);
                activityTime3 = (TextView) findView(R.id.txt_activity_time3);
                activityTime4 = (TextView) findView(R.id.txt_activity_time4);
                date = (TextView) findView(R.id.chat_item_date);
                actBackLayout = findView(R.id.layout_act_back);
                userActAvatar1 = (RoundImageView) findView(R.id.img_user_act1);
                userActAvatar2 = (RoundImageView) findView(R.id.img_user_act2);
                userActAvatar3 = (RoundImageView) findView(R.id.img_user_act3);
                atUserText = (TextView) findView(R.id.txt_at_user);
                break;
            case 270:
                // Type 270 calls no shared group, so contentLayout, date, avatar and the other
                // common fields stay null for this row.
                strangerGiftSend = (TextView) itemView.findViewById(R.id.tv_stranger_gift_guide_send);
                strangerGiftGuide = (TextView) rootView.findViewById(R.id.tv_stranger_gift_guide);
                strangerGiftImage = (ServerFrescoImage) rootView.findViewById(R.id.sfi_stranger_gift_guide_img);
                strangerGiftCoinCount = (TextView) rootView.findViewById(R.id.tv_stranger_gift_guide_coin_count);
                break;
            case 271:
                // Only headIcon is stored for 271.
                initMatchMakerHeadViews();
                break;
            case 272:
            case 528:
                initBubbleViews();
                roundPicture = (ChatXRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                contentText = (TextView) findView(R.id.chat_item_content_text);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                date = (TextView) findView(R.id.chat_item_date);
                contentTitle = (TextView) findView(R.id.chat_item_content_title);
                break;
            case 273:
            case 529:
                initBubbleViews();
                initAnchorViews();
                // For 273 and 529, the chat_item_nick view is stored in nicname, not nick. Binding
                // code for these types must read nicname, and nick stays null.
                nicname = (TextView) itemView.findViewById(R.id.chat_item_nick);
                contentText = (TextView) findView(R.id.chat_item_content_text);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                date = (TextView) findView(R.id.chat_item_date);
                contentTitle = (TextView) findView(R.id.chat_item_content_title);
                break;
            case 274:
            case 519:
                // 274 and 519 fill a single tip text view and nothing else.
                letterChatTip = (TextView) itemView.findViewById(R.id.tv_letter_chat_tip);
                break;
            case 512:
            case 540:
                initTextViews();
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                // 512 and 540 differ from 513 only in that 513 also looks up nick, the in-bubble
                // icon and the translation views.
                skipLayout = (LinearLayout) findView(R.id.chat_item_skip);
                otherContent = (ViewGroup) findView(R.id.chat_item_content_other);
                break;
            case 513:
                initTextViews();
                nick = (TextView) findView(R.id.chat_item_nick);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                skipLayout = (LinearLayout) findView(R.id.chat_item_skip);
                otherContent = (ViewGroup) findView(R.id.chat_item_content_other);
                inBubbleIcon = (ImageView) findView(R.id.chat_item_inbubble_ico);
                translateLayout = (LinearLayout) findView(R.id.ll_translate);
                translateText = (TextView) findView(R.id.chat_item_content_text_translate);
                break;
            case 514:
                initBubbleViews();
                // Like 258, but with nick and without the progress views, so progressNum and
                // progressLayout stay null for 514.
                contentPicture = (ChatXRoundRectImageView) findView(R.id.chat_item_content_picture);
                nick = (TextView) findView(R.id.chat_item_nick);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            case 515:
                initBubbleViews();
                // Like 259, but without circleProgress and cancelImage, and with nick added.
                videoResumeLayout = (LinearLayout) findView(R.id.iv_video_resume);
                contentPicture = (ChatXRoundRectImageView) findView(R.id.chat_item_content_picture);
                timeDuring = (TextView) findView(R.id.tv_time_during);
                nick = (TextView) findView(R.id.chat_item_nick);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            case 523:
            case 526:
                // This case builds RelativeLayout.LayoutParams, while the other cases that resize
                // the row build LinearLayout.LayoutParams. The size is the same in both: full
                // width and content height.
                itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                letterIcon = (ServerFrescoImage) rootView.findViewById(R.id.img_letter_icon);
                date = (TextView) rootView.findViewById(R.id.chat_item_date);
                createKingdomText = (TextView) rootView.findViewById(R.id.txt_create_kingdom);
                letterDesc = (TextView) rootView.findViewById(R.id.txt_desc);
                updateLayout = (LinearLayout) rootView.findViewById(R.id.ll_letter_update);
                break;
            case 524:
                // 524 fills two host head and description pairs, one for the top layout and one
                // for the bottom layout.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                hostHead = (LowMemImageView) rootView.findViewById(R.id.img_host_head);
                hostHeadBottom = (LowMemImageView) rootView.findViewById(R.id.img_host_head_bottom);
                hostDesc = (TextView) rootView.findViewById(R.id.txt_desc);
                hostDescBottom = (TextView) rootView.findViewById(R.id.txt_desc_bottom);
                topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
                bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
                break;
            case 527:
                // 527 fills only transOffTip.
                transOffTip = (TextView) itemView.findViewById(R.id.tv_trans_off_tip);
                break;
            case 538:
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // 538 reuses the hostHead and hostDesc ids from 524 but skips the bottom pair and
                // the two layouts.
                hostHead = (LowMemImageView) rootView.findViewById(R.id.img_host_head);
                hostDesc = (TextView) rootView.findViewById(R.id.txt_desc);
                break;
            case 539:
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The three name, head and layout views are numbered to match one another:
                // nameText1, headImage1 and userLayout1 come from the first set of ids, and so on.
                nameText1 = (TextView) rootView.findViewById(R.id.text_name1);
                nameText2 = (TextView) rootView.findViewById(R.id.text_name2);
                nameText3 = (TextView) rootView.findViewById(R.id.text_name3);
                headImage1 = (LowMemImageView) rootView.findViewById(R.id.img_head1);
                headImage2 = (LowMemImageView) rootView.findViewById(R.id.img_head2);
                headImage3 = (LowMemImageView) rootView.findViewById(R.id.img_head3);
                userLayout1 = rootView.findViewById(R.id.layout_user1);
                userLayout2 = rootView.findViewById(R.id.layout_user2);
                userLayout3 = rootView.findViewById(R.id.layout_user3);
                date = (TextView) findView(R.id.chat_item_date);
                break;
            case 543:
                // 543 stores the chat_item_avatar view in matchAvatar rather than avatar, so
                // avatar stays null for this type.
                initMatchMakerViews();
                break;
            case 768:
                // 768 fills only sysNotice.
                sysNotice = (TextView) itemView.findViewById(R.id.tv_sys_notice);
                break;
            case 769:
                // 769 needs rootLayout to be a RelativeLayout, or the cast throws.
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_root);
                perfectInfo = (TextView) itemView.findViewById(R.id.tv_perfect_info);
                groupAvatar = (RoundImageView) itemView.findViewById(R.id.chat_group_avatar);
                break;
            case 770: {
                initBubbleViews();
                // 770 adds the short video capture image and gift skip text to the bubble views.
                videoCapture = (LowMemImageView) findView(R.id.iv_video_capture);
                title = (TextView) findView(R.id.tv_title);
                giftSkipText = (TextView) findView(R.id.short_video_gift_skip_text);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                date = (TextView) findView(R.id.chat_item_date);
                break;
            }
            case 772:
                // 772 shares the activity header views with 268 and the others, but replaces the
                // time and participant views with an end position image, an activity name, a
                // family end name and a number.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nick = (TextView) findView(R.id.chat_item_nick);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                title = (TextView) findView(R.id.tv_title);
                contentText = (TextView) findView(R.id.txt_activity_content);
                date = (TextView) findView(R.id.chat_item_date);
                actBackLayout = findView(R.id.layout_act_back);
                actEndPosImage = (LowMemImageView) findView(R.id.img_act_end_pos);
                activityName = (TextView) findView(R.id.txt_activity_name);
                familyEndName = (TextView) findView(R.id.txt_family_end_name);
                activityNumber = (TextView) findView(R.id.txt_activity_number);
                break;
            case 773:
                // The guild accept and refuse views are found first, and initTextViews runs last.
                // No field set in this case is set again by initTextViews, so the order of these
                // steps does not change the result.
                guildAcceptHint = (TextView) itemView.findViewById(R.id.tv_guild_accept_hint);
                guildRefuseHint = (TextView) rootView.findViewById(R.id.tv_guild_refuse_hint);
                guildSelectLayout = (LinearLayout) rootView.findViewById(R.id.layout_guild_select);
                guildRefuse = (TextView) rootView.findViewById(R.id.tv_guild_refuse);
                guildAccept = (TextView) rootView.findViewById(R.id.tv_guild_accept);
                avatar = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                skipLayout = (LinearLayout) findView(R.id.chat_item_skip);
                otherContent = (ViewGroup) findView(R.id.chat_item_content_other);
                initTextViews();
                break;
            // A row of an unlisted type keeps only rootView and viewType.
            default:
                break;
        }

    }

    /**
     * Used for 260 and 516. It is the bubble group without chat_item_fail, which those types take
     * from the audio view instead.
     */
    public final void initProgressViews() {
        contentLayout = (RelativeLayout) findView(R.id.chat_item_layout_content);
        progressBar = (ProgressBar) findView(R.id.chat_item_progress);
        date = (TextView) findView(R.id.chat_item_date);
        errorView = (TextView) findView(R.id.chat_item_error);
    }

    /**
     * This group is shared by most bubble-style types. Each call looks up contentLayout,
     * failImage, progressBar, date and errorView again and overwrites whatever those fields held
     * before.
     */
    public final void initBubbleViews() {
        contentLayout = (RelativeLayout) findView(R.id.chat_item_layout_content);
        failImage = (ImageView) findView(R.id.chat_item_fail);
        progressBar = (ProgressBar) findView(R.id.chat_item_progress);
        date = (TextView) findView(R.id.chat_item_date);
        errorView = (TextView) findView(R.id.chat_item_error);
    }

    /**
     * Differs from initBubbleViews by looking up contentText in place of errorView. Cases that
     * need an error view, such as 257, add it themselves.
     */
    public final void initTextViews() {
        contentLayout = (RelativeLayout) findView(R.id.chat_item_layout_content);
        failImage = (ImageView) findView(R.id.chat_item_fail);
        progressBar = (ProgressBar) findView(R.id.chat_item_progress);
        contentText = (TextView) findView(R.id.chat_item_content_text);
        date = (TextView) findView(R.id.chat_item_date);
    }

    /**
     * The layout must contain anchor_avatar_bg_img, because setRadius is called on that view right
     * away and would throw NullPointerException if it were null.
     */
    public final void initAnchorViews() {
        anchorAvatar = (RoundImageView) itemView.findViewById(R.id.anchor_avatar_img);
        anchorAvatarBg = (FrescoImageWarpper) itemView.findViewById(R.id.anchor_avatar_bg_img);
        // dpToPx returns an int, so the radius is a whole pixel count before it is widened to
        // float. For example, if it scales by a density of 3, radius becomes 36.
        int radius = DensityUtil.dpToPx(12.0F);
        // Passes the pixel radius for the first two corner arguments and zero for the last two, so
        // only two corners are rounded.
        anchorAvatarBg.setRadius((float) radius, (float) radius, 0.0F, 0.0F);
        anchorName = (TextView) itemView.findViewById(R.id.anchor_name_text);
        watchLiveButton = (TextView) itemView.findViewById(R.id.watch_live_btn);
    }

    /**
     * Fills only headIcon and leaves every other field null for type 271.
     */
    public final void initMatchMakerHeadViews() {
        headIcon = (RoundImageView) findView(R.id.chat_head_icon);
        TextView matchMSView = (TextView) findView(R.id.chat_match_maker_ms);
    }

    public final void initMatchMakerViews() {
        // Both avatar and the head icon are kept under their own match fields so they do not mix
        // with the common avatar field.
        matchAvatar = (RoundImageView) findView(R.id.chat_item_avatar);
        matchHeadIcon = (RoundImageView) findView(R.id.chat_head_icon);
        matchNick = (TextView) findView(R.id.chat_item_nick);
        TextView matchMSView = (TextView) findView(R.id.chat_match_maker_ms);
        goMatchMaker = (TextView) findView(R.id.go_match_maker);
    }

    /**
     * Used only for type 2. It fills the avatar, name, gender, level and follow button views of a
     * user header row.
     */
    public final void initLetterUserViews() {
        avatar = (RoundImageView) findView(R.id.chat_item_avatar);
        userNameText = (TextView) findView(R.id.letter_chat_user_name_tv);
        genderIcon = (ImageView) findView(R.id.letter_chat_gender);
        levelBgIcon = (ImageView) findView(R.id.user_level_bg);
        levelNumber = (TextView) findView(R.id.user_level_number);
        anchorFollowButton = (ChatFollowButton) findView(R.id.anchor_follow);
    }

    /**
     * Searches itemView, which super(itemView) sets before the constructor body runs. That is why
     * the lookups in the switch can use it. Returns null when the id is not in the layout.
     */
    public final View findView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
