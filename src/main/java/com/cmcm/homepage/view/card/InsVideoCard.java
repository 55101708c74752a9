/*
 * Renders one video post from the home-page feed as a RecyclerView card, following the same flow
 * as the image card but with a video frame in place of a picture. createViewHolder inflates the
 * layout and sets mContext. bindViewHolder records the class name in mType, binds the CardDataBO
 * at the given position through bindCard, then passes the same data to recordCardVideo. bindCard
 * links the VisibilityFrameLayout to its progress bar and resume view, loads the cover, hides the
 * share button and attaches a GestureDetector for double-tap likes. onClick acts on the cardData
 * field left by the latest bindCard.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.util.ClickUtil;
import com.cmcm.dynamic.presenter.util.TimeUtil;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoFollowFra;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.DetachedImageView;
import com.cmcm.view.VisibilityFrameLayout;

public class InsVideoCard extends CommentBaseCard implements View.OnClickListener{

    /**
     * Unlike the image card's holder, the constructor does not look up animationImg. bindCard
     * fills it on each bind, so it stays null until the first bind.
     */
    public static class InsVideoCardHolder extends RecyclerView.ViewHolder {
        public View headerLayout;
        public RoundImageView avatarImg;
        public TextView nameTv;
        public ImageView genderImg;
        public ImageView levelImg;
        public TextView publishTimeTv;
        public TextView reviewNumTv;
        public VisibilityFrameLayout videoParent;
        public ImageView likeImg;
        public ImageView commentImg;
        public ImageView shareImg;
        public ImageView animationImg;
        public ProgressBar videoProgress;
        public DetachedImageView videoResume;
        public ImageView deleteImg;
        public TextView ins_comments_num;
        public TextView ins_like_num;
        public TextView ins_comments_des;
        public TextView ins_like_des;
        public View nameLayout;
        public TextView ins_img_desc;
        public View feed_desc_root;
        public ViewGroup video_follow_root;

        public InsVideoCardHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.card_user_header);
            avatarImg = (RoundImageView) itemView.findViewById(R.id.avatar_img);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            genderImg = (ImageView) itemView.findViewById(R.id.gender_img);
            levelImg = (ImageView) itemView.findViewById(R.id.level_tv);
            publishTimeTv = (TextView) itemView.findViewById(R.id.publish_time_tv);
            reviewNumTv = (TextView) itemView.findViewById(R.id.review_num_tv);
            videoParent = (VisibilityFrameLayout) itemView.findViewById(R.id.ins_video_parent);
            videoProgress = (ProgressBar) itemView.findViewById(R.id.progress_video_load);
            videoResume = (DetachedImageView) itemView.findViewById(R.id.iv_video_resume);

            likeImg = (ImageView) itemView.findViewById(R.id.feed_like_img);
            commentImg = (ImageView) itemView.findViewById(R.id.feed_comment_img);
            shareImg = (ImageView) itemView.findViewById(R.id.feed_share_img);
            deleteImg = (ImageView) itemView.findViewById(R.id.feed_delete_img);
            ins_comments_num = (TextView) itemView.findViewById(R.id.ins_comments_num);
            ins_like_num = (TextView) itemView.findViewById(R.id.ins_like_num);
            ins_comments_des = (TextView) itemView.findViewById(R.id.ins_comments_des);
            ins_like_des = (TextView) itemView.findViewById(R.id.ins_like_des);
            nameLayout = itemView.findViewById(R.id.name_layout);
            feed_desc_root = itemView.findViewById(R.id.feed_desc_root);
            ins_img_desc = (TextView) itemView.findViewById(R.id.ins_img_desc);
            video_follow_root = (ViewGroup) itemView.findViewById(R.id.video_follow_root);
            // bindCard reads this tag back from the root view and casts it to this holder type.
            itemView.setTag(this);
        }
    }

    /**
     * Overwritten with the class name on each bindViewHolder call that gets past the null checks.
     */
    public String mType;

    public VideoListDownloadWrapper videoWrapper;

    public void setVideoWrapper(VideoListDownloadWrapper videoWrapper) {
        this.videoWrapper = videoWrapper;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent,int position,Context context,String mClassName) {
        // onClick and the GestureDetector built in bindCard use mContext, so this method must run
        // first.
        mContext = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View convertView = mLayoutInflater.inflate(R.layout.card_ins_video_follow, parent, false);
        // The tagging matches the image card: the card goes under R.id.card_id and the holder
        // under the plain tag.
        convertView.setTag(R.id.card_id,this);
        View holder = convertView;
        return new InsVideoCardHolder(holder);
    }

    /**
     * Returns early on a null holder, item view or context. Otherwise it records mClassName in
     * mType before the position check, so mType changes even when the position is out of range.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,String mClassName) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        mType = mClassName;
        boolean isValid = true;
        // Only positions from 0 to size-1 pass. With 3 cards, position 3 returns before either
        // bindCard or recordCardVideo runs.
        if(HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,mClassName).size()<=position || position < 0)
        {
            isValid = false;
        }
        if (!isValid) {
            return;
        }
        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,mClassName).get(position);

        bindCard(holder.itemView,cardData,position,context);
        // recordCardVideo runs only after bindCard, with the same class name, card and position.
        recordCardVideo(mClassName, cardData, position);
    }

    /**
     * Binds the FeedBO held in cardData.object. Here the listener is notified before the cardData
     * field is replaced.
     */
    public void bindCard(View convertView, CardDataBO cardData, int position, Context context) {
        if (mListener != null) {
            mListener.onCardBind(mSource,cardData);
        }
        this.cardData = cardData;
        InsVideoCardHolder insImageCardHolder = (InsVideoCardHolder) convertView.getTag();
        FeedBO feedBO = (FeedBO) cardData.object;
        // The frame layout is given its resume button and progress bar before the cover image is
        // displayed.
        insImageCardHolder.videoParent.setVideoResum(insImageCardHolder.videoResume);
        insImageCardHolder.videoParent.setVideoProgress(insImageCardHolder.videoProgress);

        insImageCardHolder.avatarImg.loadImage(feedBO.getUserFace(), R.drawable.default_icon);
        insImageCardHolder.avatarImg.setVirefiedImg(feedBO.getBadgeUrl());
        insImageCardHolder.avatarImg.setLabelSize(DimenUtils.dp2px(12.0f),DimenUtils.dp2px(12.0f));
        insImageCardHolder.avatarImg.setOnClickListener(this);
        // animationImg is looked up on each bind and has to be set before updateLikeIcon, the
        // double-tap callback and the like-button tag use it.
        insImageCardHolder.animationImg = (ImageView) convertView.findViewById(R.id.ins_img_animation);
        updateLikeIcon(insImageCardHolder.animationImg,feedBO);
        insImageCardHolder.nameTv.setText(feedBO.getUserName());

        // The share button is always hidden on this card, and onClick has no share branch.
        insImageCardHolder.shareImg.setVisibility(View.GONE);

        insImageCardHolder.nameLayout.setOnClickListener(this);

        int genderIcon = AccountInfo.getGenderIcon(feedBO.getCommentCount()+"", 4);
        if (genderIcon != -1) {
            insImageCardHolder.genderImg.setVisibility(View.VISIBLE);
            insImageCardHolder.genderImg.setImageResource(genderIcon);
        } else {
            insImageCardHolder.genderImg.setVisibility(View.GONE);
        }
        insImageCardHolder.levelImg.setImageBitmap(UserUtils.createMessageIcon(feedBO.getUserLevel()));
        String time = TimeUtil.format(feedBO.getServerTime());
        insImageCardHolder.publishTimeTv.setText(time);

        insImageCardHolder.reviewNumTv.setText(feedBO.getViewCount() + "");
        // Shows the video capture string as the cover, with default_bg_new in place until it
        // loads.
        insImageCardHolder.videoParent.displayImage(feedBO.getVideoCapture(), R.drawable.default_bg_new);
        insImageCardHolder.videoParent.setDrawingCacheEnabled(true);

        // Rebuilt on each bind, so the double-tap handler holds this bind's feedBO and animation
        // view.
        GestureDetector gestureDetector = new GestureDetector(mContext,new CustomSimpleOnGestureListener(feedBO, new CustomSimpleOnGestureListener.OnGestureClickListener() {
            @Override
            public void onDoubleClick() {
                // A double tap calls toggleLike only while isPinned is false, so it never changes
                // an already liked post.
                if (!feedBO.isPinned()) {   // 双击时未点赞，则触发点赞操作
                    toggleLike(feedBO,insImageCardHolder.animationImg);
                }
            }

            @Override
            public void onTap() {

            }

            @Override
            public void onLongPress() {

            }
        }));

        insImageCardHolder.videoParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Only the description text view is shown or hidden here; feed_desc_root is left as it is.
        if(!TextUtils.isEmpty(feedBO.getTitle()))
        {
            insImageCardHolder.ins_img_desc.setVisibility(View.VISIBLE);
            insImageCardHolder.ins_img_desc.setText(feedBO.getTitle());
        }
        else
        {
            insImageCardHolder.ins_img_desc.setVisibility(View.GONE);
        }

        // The like button carries the animation view so onClick can pass it on to toggleLike.
        insImageCardHolder.likeImg.setTag(R.id.like_animation_id,insImageCardHolder.animationImg);
        // The icon is red when isPinned is true and black otherwise.
        if(feedBO.isPinned())
        {
            insImageCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        }
        else
        {
            insImageCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }

        insImageCardHolder.likeImg.setOnClickListener(this);
        insImageCardHolder.commentImg.setOnClickListener(this);

        // Delete is visible and clickable only when the feed's user id matches the logged-in uid;
        // TextUtils.equals also allows null ids.
        if(TextUtils.equals(feedBO.getUserId(), AccountManager.getInstance().getUid()))
        {
            insImageCardHolder.deleteImg.setVisibility(View.VISIBLE);
            insImageCardHolder.deleteImg.setOnClickListener(InsVideoCard.this);
        }
        else
        {
            insImageCardHolder.deleteImg.setVisibility(View.GONE);
        }
        insImageCardHolder.headerLayout.setOnClickListener(InsVideoCard.this);
        insImageCardHolder.ins_comments_num.setText(CommonsSDK.formatCount(feedBO.getLastPlayTime()));
        insImageCardHolder.ins_like_num.setText(CommonsSDK.formatCount(feedBO.getSequence()));
        // The count numbers and their labels go to the base class's clickListener rather than to
        // onClick.
        insImageCardHolder.ins_comments_num.setOnClickListener(clickListener);
        insImageCardHolder.ins_like_num.setOnClickListener(clickListener);
        insImageCardHolder.ins_comments_des.setOnClickListener(clickListener);
        insImageCardHolder.ins_like_des.setOnClickListener(clickListener);
        // bindWithPreDraw gets the follow-area container last, after every other view has been
        // filled.
        bindWithPreDraw(mContext,mSource,feedBO,insImageCardHolder.video_follow_root);
    }

    /**
     * Ignores the click unless cardData holds a FeedBO, then dispatches on the view id. With
     * mSource 1, the header, like, video and comment branches each report a kewl_moments_cl event
     * keyed by kid.
     */
    @Override
    public void onClick(View v) {
         if (null == v) {
            return;
        }
        final int id = v.getId();
        FeedBO feedBO = null;
        if(cardData != null && cardData.object instanceof FeedBO)
        {
            feedBO = (FeedBO) cardData.object;
            if (id == R.id.card_user_header) {
                // Own posts are skipped: the logged-in user's header opens no detail screen and
                // sends no report.
                if(feedBO.getUserId().equals(AccountManager.getInstance().getUid()))
                {
                    return;
                }
                CalvaTraClient.getInstance().getLiveInterface().launchDynamicDetailAct(mContext, feedBO, 3);
                if (mListener != null) {
                    // This branch sends action code 11, where the image card's header sends 17.
                    mListener.onCardAction((byte) 11,feedBO,cardData.mType);
                }
                if(mSource == 1)
                {
                    new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId())
                            .putInt("kid", 1)
                            .report();

                }

            }
            else if(id == R.id.avatar_img || id == R.id.name_layout)
            {
                if(feedBO.getUserId().equals(AccountManager.getInstance().getUid()))
                {
                    return;
                }
                CalvaTraClient.getInstance().getLiveInterface().launchAnchorAct(mContext, feedBO.getUserId(), null, 1, true, -1);
                if (mListener != null) {
                    mListener.onCardAction((byte) 11,feedBO,cardData.mType);
                }
            }
            else if(id == R.id.feed_like_img)
            {
                //点赞
                if (ClickUtil.isFastClick()) {
                    // A tap that ClickUtil.isFastClick flags as too quick is dropped.
                    return;
                }
                // Reads back the animation view that bindCard stored on the like button.
                ImageView animationImg = (ImageView) v.getTag(R.id.like_animation_id);
                toggleLike(feedBO,animationImg);
                if(mSource == 1)
                {
                    new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId())
                            .putInt("kid", 4)
                            .report();
                    // The second argument is 2 here and 1 in the image card.
                    VideoFollowFra.reportFollowLike(1,
                            (byte) 2);

                }
            }
            else if(id == R.id.ins_video_img)
            {
                if(mSource == 1)
                {
                    new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId())
                            .putInt("kid", 2)
                            .report();
                }

                CalvaTraClient.getInstance().getLiveInterface().launchDynamicDetailAct(mContext, feedBO, 3);
                if (mListener != null) {
                    mListener.onCardAction((byte) 11,feedBO,cardData.mType);
                }
            }else if(id == R.id.feed_comment_img)
            {
                //评论
                if(mSource == 1)
                {
                    new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId())
                            .putInt("kid", 5)
                            .report();
                    VideoFollowFra.reportFollowComment(1,
                            (byte) 2);
                }
                // The comment button passes 0 as the last argument, where the other detail
                // launches in this class pass 3.
                CalvaTraClient.getInstance()
                        .getLiveInterface()
                        .launchDynamicDetailAct(mContext, feedBO,0);
                if (mListener != null) {
                    mListener.onCardAction((byte) 11,feedBO,cardData.mType);
                }
            }
            else if(id == R.id.feed_delete_img)
            {
                if (mListener != null) {
                    // Delete hands the whole CardDataBO to the listener with code 16.
                    mListener.onCardAction((byte) 16,cardData,cardData.mType);
                }
            }
        }

    }

}
