/*
 * Renders one replay feed row from the FeedBO stored in a VideoListItem's extra field, and sends
 * taps on its header, avatar, name, like, comment, share and delete views into a single onClick.
 * onCreateViewHolder and getView inflate the same layout and store a FeedReplayCardHolder as the
 * root view's tag. onBindViewHolder and getView then fetch the item by position from
 * HomePageDataMgr's home-page list for the suffix and call configView. One card object configures
 * many rows, so mCardDataBO is shared state that onClick and openReplayPlayer read. mContext is
 * set when rows are created, and later steps use it to start activities.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.util.ClickUtil;
import com.app.dynamic.presenter.util.TimeUtil;
import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.event.ShareEvent;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.VideoFollowFra;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.view.LiveFlashTextView;
import com.app.user.view.RoundImageView;
import com.app.util.OSVersionUtils;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;

import home.card.feed.gesture.listener.ImageLayoutGestureDetector;
import home.card.feed.gesture.listener.LayoutClickTodo;

import de.greenrobot.event.EventBus;

/**
 * Click dispatch is keyed on view id and always acts on mCardDataBO, which each row's click
 * listener sets to that row's bound item before dispatching.
 */
public class FeedReplayCard extends CommentBaseCard implements View.OnClickListener{

    /**
     * Read only by openReplayPlayer, and only when mSource is 1; when it is null, no download
     * extra is added to the player intent.
     */
    public VideoListDownloadWrapper mVideoListWrapper;

    /**
     * Looks up every child view once per row view, so that rebinding only reads these fields.
     */
    public static class FeedReplayCardHolder extends RecyclerView.ViewHolder{
        public View headerLayout;
        public RoundImageView avatarImg;
        public ImageView animationImg;
        public ImageView levelImg;
        public TextView nameTxt;
        public ImageView genderImg;
        public TextView publishTimeTxt;
        public TextView reviewNumTxt;
        public ImageView likeImg;
        public ImageView commentImg;
        public ImageView shareImg;
        public ImageView deleteImg;

        public LiveFlashTextView statusTxt;
        public LowMemImageView videoImg;

        public TextView ins_comments_num;
        public TextView ins_like_num;
        public TextView ins_comments_des;
        public TextView ins_like_des;

        public View nameLayout;

        public View feed_desc_root;
        public TextView ins_img_desc;

        public ViewGroup video_follow_root;
        public TextView txt_replay_num;
        public FeedReplayCardHolder(View view) {
            super(view);
            headerLayout = view.findViewById(R.id.card_user_header);
            avatarImg = view.findViewById(R.id.avatar_img);
            animationImg = view.findViewById(R.id.ins_img_animation);
            nameTxt = view.findViewById(R.id.name_tv);
            genderImg = view.findViewById(R.id.gender_img);
            levelImg = view.findViewById(R.id.level_tv);
            publishTimeTxt = view.findViewById(R.id.publish_time_tv);
            reviewNumTxt = view.findViewById(R.id.review_num_tv);
            likeImg = view.findViewById(R.id.feed_like_img);
            commentImg = view.findViewById(R.id.feed_comment_img);
            shareImg = view.findViewById(R.id.feed_share_img);
            deleteImg = view.findViewById(R.id.feed_delete_img);
            statusTxt = view.findViewById(R.id.img_status_online);
            videoImg = view.findViewById(R.id.ins_video_img);

            ins_comments_num = view.findViewById(R.id.ins_comments_num);
            ins_like_num = view.findViewById(R.id.ins_like_num);
            ins_comments_des = view.findViewById(R.id.ins_comments_des);
            ins_like_des = view.findViewById(R.id.ins_like_des);

            nameLayout = view.findViewById(R.id.name_layout);

            feed_desc_root = view.findViewById(R.id.feed_desc_root);
            ins_img_desc = view.findViewById(R.id.ins_img_desc);

            video_follow_root = view.findViewById(R.id.video_follow_root);
            txt_replay_num = view.findViewById(R.id.txt_replay_num);
            // configView casts the plain tag straight to this holder, so this setTag is required;
            // onCreateViewHolder uses the separate keyed tag R.id.card_id, so the two do not
            // overwrite each other.
            view.setTag(this);
        }
    }


    /**
     * Preconditions are that convertView's plain tag is a FeedReplayCardHolder and that
     * dataBO.extra is a FeedBO; otherwise the casts below throw ClassCastException. mContext must
     * also already be set, because the gesture detector and configCommentView use it rather than
     * the context argument.
     */
    @Override
    public void configView(View convertView, VideoListItem dataBO, int position, final Context context) {
        if (mListener != null) {
            mListener.onCardShow(mSource, dataBO);
        }
        mCardDataBO = dataBO;
        final VideoListItem boundItem = dataBO;
        // A new listener is built on each bind, so a recycled row view always dispatches with the
        // item it was last bound to.
        final View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardDataBO = boundItem;
                FeedReplayCard.this.onClick(v);
            }
        };
        FeedReplayCardHolder holder = (FeedReplayCardHolder)convertView.getTag();
        FeedBO feedBO = (FeedBO)dataBO.extra;
        holder.avatarImg.setImageURL(feedBO.getUserAvatarUrl(), R.drawable.default_icon);
        holder.avatarImg.setVirefiedImg(feedBO.getBadgeUrl());
        holder.avatarImg.setmVerifiedLabelSize(DimenUtils.dp2px(12), DimenUtils.dp2px(12));
        holder.avatarImg.setOnClickListener(itemClickListener);
        holder.nameTxt.setText(feedBO.getUserName());
        holder.nameLayout.setOnClickListener(itemClickListener);
        // getGenderIcon returns -1 when no icon applies, and the gender view is then hidden.
        int genderImgId = AccountInfo.getGenderIcon(feedBO.getUserGender() + "", 4);
        if (genderImgId != -1) {
            holder.genderImg.setVisibility(View.VISIBLE);
            holder.genderImg.setImageResource(genderImgId);
        } else {
            holder.genderImg.setVisibility(View.GONE);
        }

        holder.levelImg.setImageBitmap(UserUtils.getUserLevelBitMap(feedBO.getUserLevel()));

        holder.publishTimeTxt.setText(TimeUtil.format(feedBO.getPublishTime()));
        holder.reviewNumTxt.setText(feedBO.getBrowseCount()+"");
        if(feedBO.isLiked()){
            holder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        }else{
            holder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }
        // Stores the animation view on the like button itself, so onClick can get it from the
        // tapped view and pass it to likeFeed.
        holder.likeImg.setTag(R.id.like_animation_id, holder.animationImg);
        setupLikeAnimation(holder.animationImg, feedBO);
        holder.likeImg.setOnClickListener(itemClickListener);
        holder.commentImg.setOnClickListener(itemClickListener);
        holder.shareImg.setOnClickListener(itemClickListener);

        // The delete button is shown only when the feed's author id matches the current user id;
        // TextUtils.equals tolerates null on either side.
        if (TextUtils.equals(feedBO.getUserId(), AccountManager.getInst().getCurrentUserId())) {
            holder.deleteImg.setVisibility(View.VISIBLE);
            holder.deleteImg.setOnClickListener(itemClickListener);
        } else {
            holder.deleteImg.setVisibility(View.GONE);
        }

        // The status label is always set to a fixed, non-flashing replay tag with dark grey text
        // (rgb 51,51,51).
        holder.statusTxt.setFlashed(false);
        holder.statusTxt.setTextColor(Color.rgb(51,51,51));
        holder.statusTxt.setText(com.app.livesdk.R.string.video_replay_flag);
        holder.statusTxt.setBackgroundResource(com.app.livesdk.R.drawable.video_replay_tag);
        holder.headerLayout.setOnClickListener(itemClickListener);

        holder.videoImg.displayImage(feedBO.getFeedCoverUrl(), R.drawable.default_bg_new);

        // Taps on the cover image are handled through a gesture detector
        GestureDetector gestureDetector = new GestureDetector(mContext, new CustomSimpleOnGestureListener(feedBO,new LayoutClickTodo(this,holder)));
        // Cover touches are routed through ImageLayoutGestureDetector, which wraps a
        // GestureDetector whose listener holds this bind's FeedBO and holder, so a fresh one is
        // built on every bind.
        holder.videoImg.setOnTouchListener(new ImageLayoutGestureDetector(this,gestureDetector));

        holder.ins_comments_num.setText(CommonsSDK.formatCount(feedBO.getCommentCount()));
        holder.ins_like_num.setText(CommonsSDK.formatCount(feedBO.getLikeCount()));

        // These count and label views use the base class's mCommentLikeClickListener rather than
        // itemClickListener, so taps on them do not pass through this card's onClick or reset
        // mCardDataBO.
        holder.ins_comments_num.setOnClickListener(mCommentLikeClickListener);
        holder.ins_like_num.setOnClickListener(mCommentLikeClickListener);
        holder.ins_comments_des.setOnClickListener(mCommentLikeClickListener);
        holder.ins_like_des.setOnClickListener(mCommentLikeClickListener);

        // TextUtils.isEmpty is true for both null and "", so the description block is hidden in
        // either case.
        if(!TextUtils.isEmpty(feedBO.getTitleHint())){
            holder.feed_desc_root.setVisibility(View.VISIBLE);
            holder.ins_img_desc.setText(feedBO.getTitleHint());
        }else{
            holder.feed_desc_root.setVisibility(View.GONE);
        }

        holder.txt_replay_num.setText(feedBO.getFeedWatchNum()+"");

        // Passes mContext, not the context parameter, along with the feed and the
        // video_follow_root container.
        configCommentView(mContext, mSource, feedBO, holder.video_follow_root);
    }

    /**
     * Also records the context in mContext for later clicks, and tags the row with R.id.card_id so
     * the row view can be mapped back to this card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, Context context, String suffix) {
        mContext = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.card_feed_replay_follow, parent, false);
        convertView.setTag(R.id.card_id, this);
        FeedReplayCardHolder holder = new FeedReplayCardHolder(convertView);
        return holder;
    }

    /**
     * Skips binding on a null holder, item view or context, or on a position outside the list. For
     * example, with 5 items maxIndex is 4, so position 5 is ignored; with an empty list maxIndex
     * is -1, so every position is skipped. After configView it calls updateVideoIndex with the
     * bound item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String suffix) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int maxIndex = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, suffix).size()-1;
        if (position < 0 || position > maxIndex) {
            return;
        }
        VideoListItem dataBO = (VideoListItem) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, suffix).get(position);
        configView(holder.itemView, dataBO, position, context);
        updateVideoIndex(suffix, dataBO, position);
    }

    /**
     * Reuses convertView only when its tag is already a FeedReplayCardHolder; otherwise it
     * inflates with a null parent. This method has no range check, so an out-of-range position
     * throws from get. It also does not call updateVideoIndex or set the R.id.card_id tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String suffix, Context context) {
        mContext = context;
        FeedReplayCardHolder holder;
        if (convertView != null && convertView.getTag() instanceof FeedReplayCardHolder) {
            holder = (FeedReplayCardHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_feed_replay_follow, null);
            holder = new FeedReplayCardHolder(convertView);
        }
        VideoListItem dataBO = (VideoListItem) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, suffix).get(position);
        configView(convertView, dataBO, position, context);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        int id = v.getId();
        // Nothing happens unless the current item holds a FeedBO.
        if(mCardDataBO != null && mCardDataBO.extra instanceof FeedBO){
            FeedBO liveBO = (FeedBO) mCardDataBO.extra;
            // Tapping the header of the current user's own feed does nothing. Otherwise it opens
            // the dynamic detail screen, reports code 11 to the listener, and logs kid 1 when
            // mSource is 1.
            if (id == R.id.card_user_header) {
                if(liveBO.getUserId().equals(AccountManager.getInst().getCurrentUserId()))
                {
                    return;
                }
                CalvaTraClient.getInstance().getCalvaTraInterface().launchDynamicDetailAct(mContext, liveBO, 3);
                if (mListener != null) {
                    mListener.onCardClick((byte) 11, liveBO, mCardDataBO.type);
                }
                if(mSource==1){
                    new BaseTracerImpl("kewl_moments_cl").setV("vid", liveBO.getFeedId()).setV("kid", 1).report();
                }
            } else if (id == R.id.avatar_img || id == R.id.name_layout)
            {
                if(liveBO.getUserId().equals(AccountManager.getInst().getCurrentUserId()))
                {
                    return;
                }
                CalvaTraClient.getInstance().getCalvaTraInterface().launchAnchorAct(mContext, liveBO.getUserId(), null, 1,true,-1);
                if (mListener != null) {
                    mListener.onCardClick((byte) 11, liveBO, mCardDataBO.type);
                }
            } else if(id == R.id.feed_like_img){
                // isFastDoubleClick drops rapid repeat taps before any report or like request is
                // made.
                if (ClickUtil.isFastDoubleClick()) return;
                if(mSource==1){
                    new BaseTracerImpl("kewl_moments_cl").setV("vid", liveBO.getFeedId()).setV("kid", 4).report();
                    VideoFollowFra.report_kewl_follow_like(1, (byte) 3);
                }
                // This is the view stored under R.id.like_animation_id in configView.
                ImageView iv = (ImageView) v.getTag(R.id.like_animation_id);
                likeFeed(liveBO, iv);
            } else if(id == R.id.feed_comment_img){
                // The listener is notified before the comment screen opens.
                if (mListener != null) {
                    mListener.onCardClick((byte) 11, liveBO, mCardDataBO.type);
                }
                if(mSource==1){
                    new BaseTracerImpl("kewl_moments_cl").setV("vid", liveBO.getFeedId()).setV("kid", 5).report();
                    VideoFollowFra.report_kewl_follow_comment(1, (byte) 3);
                }
                openComment(mContext, liveBO);
            } else if(id == R.id.feed_share_img){
                if(mSource==1){
                    new BaseTracerImpl("kewl_moments_cl").setV("vid", liveBO.getFeedId()).setV("kid", 6).report();
                }
                // The feed is converted into a VideoDataInfo, updated through access_status and
                // reload, and then posted as a ShareEvent with share type 2 on the default
                // EventBus. The listener gets code 15.
                VideoDataInfo info = FeedBO.convertFeedBo2VideoDataInfo(null,liveBO);
                info.proxy.access_status(1,2);
                info.reload();

                ShareEvent shareEvent = new ShareEvent();
                shareEvent.setVideoDataInfo(info);
                shareEvent.setShareType(2);
                EventBus.getDefault().post(shareEvent);
                if (mListener != null) {
                    mListener.onCardClick((byte) 15, liveBO, mCardDataBO.type);
                }
            } else if (id == R.id.feed_delete_img) {
                if (mListener != null) {
                    mListener.onCardClick((byte) 16, mCardDataBO, mCardDataBO.type);
                }
            }
        }
    }

    /**
     * Requires a prior configView, because the listener call at the end reads mCardDataBO.type.
     * adapterPosition travels in the intent under extra_dynamic_comment_like.
     */
    public final void openReplayPlayer(FeedBO feedBO, int adapterPosition) {
        VideoDataInfo info = FeedBO.convertFeedBo2VideoDataInfo(null, feedBO);
        info.reload();
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is added only on OS versions above O, as decided by
        // OSVersionUtils.
        if (OSVersionUtils.isVersionAboveO()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_dynamic_comment_like", adapterPosition);
        // When mSource is 1, the player is started with mode 10 and gets the marshalled download
        // wrapper if one is set; every other source uses mode 2 and no wrapper.
        if (mSource == 1) {
            LVVideoPlayerFragment.getStartIntent(intent, info.getVid(), 10, false);
            if (mVideoListWrapper != null)
                intent.putExtra("extra_player_video_download", mVideoListWrapper.marshall());
        } else {
            LVVideoPlayerFragment.getStartIntent(intent, info.getVid(), 2, false);
        }
        intent.setClass(mContext, CMVideoPlayerActivity.class);
        // The pending-transition extra is added, set to false, only when is_rotation is enabled.
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        mContext.startActivity(intent);
        // Reports the same click code 11 used for header and avatar taps.
        if (mListener != null) {
            mListener.onCardClick((byte) 11, feedBO, mCardDataBO.type);
        }

    }

    /**
     * Replaces the wrapper that openReplayPlayer attaches; passing null stops it from being
     * attached.
     */
    public void setWrapper(VideoListDownloadWrapper wrapper) {
        mVideoListWrapper = wrapper;
    }
}
