/*
 * Renders a feed short-video card with a user header, a video cover sized from the feed's aspect
 * ratio, and like, comment, share and delete actions. createViewHolder stores the context in
 * mContext and builds a ShortVideoCardHolder that tags itself on the view. bindViewHolder records
 * dataType in mType, fetches the card by position and calls bindCardView, which stores cardData
 * and makes this card the click listener for the action views. onClick reads the card from the
 * cardData field set by the latest bindCardView call. openVideoPlayer uses mContext and mType, so
 * createViewHolder and bindViewHolder must run before it.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.event.ShareEvent;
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

import de.greenrobot.event.EventBus;

public class ShortVideoCard extends CommentBaseCard implements View.OnClickListener {

    /**
     * Height-to-width ratio of the cover, recomputed on every bind. It is 0.75 when the feed has
     * no size and is capped at 1.33.
     */
    public float ratio = 0.75f;
    /**
     * Handed to the video player; null until setDownloadWrapper is called.
     */
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * dataType from the latest bindViewHolder call; openVideoPlayer turns it into the short-video
     * key.
     */
    public String mType;

    /**
     * Needs the view's plain tag to be a ShortVideoCardHolder and cardData.object to be a FeedBO;
     * the unchecked casts throw otherwise. The listener is told about the bind before any view is
     * filled.
     */
    public void bindCardView(View convertView, CardDataBO cardData, int position, Context context) {
        if (mListener != null) mListener.onBindCard(mSource, cardData);
        this.cardData = cardData;

        final FeedBO object = (FeedBO) cardData.object;

        final ShortVideoCardHolder viewholder = (ShortVideoCardHolder) convertView.getTag();

        viewholder.videoParent.setVideoResum(viewholder.videoResume);
        viewholder.videoParent.setVideoProgress(viewholder.videoProgress);

        viewholder.avatarImg.loadImage(object.getUserFace(), R.drawable.default_icon);
        viewholder.avatarImg.setVirefiedImg(object.getBadgeUrl());
        viewholder.avatarImg.setLabelSize(DimenUtils.dp2px(12.0f), DimenUtils.dp2px(12.0f));

        viewholder.avatarImg.setOnClickListener(this);
        // The like-animation view is looked up on every bind and kept in the holder, so the
        // double-tap callback and the like icon can reach it.
        viewholder.animationImg = (ImageView) convertView.findViewById(R.id.ins_img_animation);

        //点赞
        updateLikeIcon(viewholder.animationImg, object);

        viewholder.nameTv.setText(object.getUserName());
        viewholder.shareImg.setVisibility(View.VISIBLE);
        viewholder.shareImg.setOnClickListener(this);

        viewholder.nameLayout.setOnClickListener(this);

        // AccountInfo.getGenderIcon returns -1 for no icon, and the view is then set to GONE so it
        // takes no space.
        int genderIconRes = AccountInfo.getGenderIcon(object.getCommentCount() + "", 4);

        if (genderIconRes != -1) {
            viewholder.genderImg.setVisibility(View.VISIBLE);
            viewholder.genderImg.setImageResource(genderIconRes);
        } else {
            viewholder.genderImg.setVisibility(View.GONE);
        }

        Bitmap bitmap = UserUtils.createMessageIcon(object.getUserLevel());

        viewholder.levelImg.setImageBitmap(bitmap);

        viewholder.publishTimeTv.setText(TimeUtil.format(object.getServerTime()));
        viewholder.reviewNumIv.setVisibility(View.VISIBLE);
        viewholder.reviewNumTv.setVisibility(View.VISIBLE);
        // Appending "" makes a String. setText(int) would treat the count as a string resource ID.
        viewholder.reviewNumTv.setText(object.getViewCount() + "");

        // A new detector is made on each bind and captures this row's feed and holder. A single
        // tap does nothing here. A double tap likes only when isPinned is false, the same flag
        // that picks the red like icon below.
        final GestureDetector gestureDetector = new GestureDetector(mContext, new CustomSimpleOnGestureListener(object, new CustomSimpleOnGestureListener.GestureCallback() {
            @Override
            public void singleTap() {
            }

            @Override
            public void doubleTap() {
                // 双击点赞，已赞则不处理
                if (!object.isPinned()) {
                    toggleLike(object, viewholder.animationImg);
                }
            }
        }));
        // Returning the detector's result lets taps it does not consume fall through to other
        // handling.
        viewholder.videoParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        if (!TextUtils.isEmpty(object.getTitle())) {
            viewholder.ins_img_desc.setVisibility(View.VISIBLE);
            viewholder.ins_img_desc.setText(((FeedBO) object).getTitle());

        } else {
            viewholder.ins_img_desc.setVisibility(View.GONE);
        }
        // onClick only receives the clicked view, so the animation view is stored on the like icon
        // under like_animation_id for it to read back.
        viewholder.likeImg.setTag(R.id.like_animation_id, viewholder.animationImg);
        if (((FeedBO) object).isPinned()) {
            viewholder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        } else {
            viewholder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }
        viewholder.likeImg.setOnClickListener(this);
        viewholder.commentImg.setOnClickListener(this);
        // The delete icon is shown and wired only when the feed's user ID equals the current
        // account's ID. TextUtils.equals also accepts nulls.
        if (TextUtils.equals(((FeedBO) object).getUserId(), AccountManager.getInstance().getUid())) {
            viewholder.deleteImg.setVisibility(View.VISIBLE);
            viewholder.deleteImg.setOnClickListener(this);
        } else {
            viewholder.deleteImg.setVisibility(View.GONE);
        }

        viewholder.headerLayout.setOnClickListener(this);
        viewholder.ins_comments_num.setText(CommonsSDK.formatCount(((FeedBO) object).getLastPlayTime()));
        viewholder.ins_like_num.setText(CommonsSDK.formatCount(((FeedBO) object).getSequence()));

        // These four views use clickListener rather than this card, so their taps do not reach
        // onClick below.
        viewholder.ins_comments_num.setOnClickListener(clickListener);
        viewholder.ins_like_num.setOnClickListener(clickListener);
        viewholder.ins_comments_des.setOnClickListener(clickListener);
        viewholder.ins_like_des.setOnClickListener(clickListener);

        bindWithPreDraw(mContext, mSource, object, viewholder.video_follow_root);

        // 获取宽高信息
        if (object.getWidth() == 0 || object.getHeight() == 0) {
            ratio = 0.75f;
            viewholder.videoParent.displayImage(object.getVideoCapture(), R.drawable.default_bg_new);
        } else {
            ratio = object.getHeight() * 1.0f / object.getWidth();
            if (ratio > 1.33f) {
                // 高宽比最大取1.33
                ratio = 1.33f;
            }
            viewholder.videoParent.displayImage(object.getVideoCapture(), R.drawable.default_bg_new);
        }

        // The root takes the full screen width and a height of screen width times ratio,
        // truncated. At 1080 px with ratio 1.33 the height is 1436. The layout params must already
        // be attached.
        ViewGroup.LayoutParams layoutParams = viewholder.video_follow_root.getLayoutParams();
        layoutParams.width = DimenUtils.getScreenWidth();
        layoutParams.height = (int) (DimenUtils.getScreenWidth() * ratio);
        viewholder.video_follow_root.setLayoutParams(layoutParams);

        if (object.getFeature()) {
            viewholder.tv_feature.setVisibility(View.VISIBLE);
        } else {
            viewholder.tv_feature.setVisibility(View.GONE);
        }
        // This image is shown only when mSource is 1 and the feed has a non-empty title.
        viewholder.followWelvarexImg.setVisibility(mSource == 1
                && !TextUtils.isEmpty(object.getTitle()) ? View.VISIBLE : View.GONE);
    }



    /**
     * Does nothing unless cardData is set and holds a FeedBO, then branches on the clicked view's
     * ID.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        final int id = v.getId();
        if (cardData == null) {
            return;
        }
        if (!(cardData.object instanceof FeedBO)) {
            return;
        }
        FeedBO feedBO = (FeedBO) cardData.object;

        if (id == R.id.card_user_header) {

            // Clicks on one's own header do nothing. getUserId must be non-null here, or equals
            // throws.
            if (feedBO.getUserId().equals(AccountManager.getInstance().getUid())) {
                return;
            }
            CalvaTraClient.getInstance().getLiveInterface().launchDynamicDetailAct(mContext, feedBO, 3);

            if (mListener != null) {
                mListener.onCardClick((byte) 11, feedBO, cardData.mType);
            }
            if (mSource == 1) {
                new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId()).putInt("kid", 1).report();
            }

        } else if (id == R.id.avatar_img || id == R.id.name_layout) {

            if (feedBO.getUserId().equals(AccountManager.getInstance().getUid())) {
                return;
            }
            CalvaTraClient.getInstance().getLiveInterface().launchAnchorAct(mContext, feedBO.getUserId(), null, 1, true, -1);

            if (mListener != null) {
                mListener.onCardClick((byte) 11, feedBO, cardData.mType);
            }

        } else if (id == R.id.feed_like_img) {
            // The report is sent before the fast-click check. Rapid repeat taps are still
            // reported, but only taps that pass the check toggle the like.
            new BaseTracerImpl("kewl_video_listshare")
                    .putString("videoid", feedBO.getFeedId())
                    .putInt("types", mSource)
                    .putInt("action", 3)
                    .putString("kid", "")
                    .report();
            if (ClickUtil.isFastClick()) return;
            // The animation view comes from the tag set on the like icon during bind.
            toggleLike(feedBO, (ImageView) v.getTag(R.id.like_animation_id));

            if (mSource == 1) {
                new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId()).putInt("kid", 4).report();
                VideoFollowFra.reportFollowLike(1, (byte) 4);
            }
        } else if (id == R.id.feed_comment_img) {
            new BaseTracerImpl("kewl_video_listshare")
                    .putString("videoid", feedBO.getFeedId())
                    .putInt("types", mSource)
                    .putInt("action", 2)
                    .putString("kid", "")
                    .report();
            if (mSource == 1) {
                new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId()).putInt("kid", 5).report();
                VideoFollowFra.reportFollowComment(1, (byte) 4);
            }
            CalvaTraClient.getInstance().getLiveInterface().launchDynamicDetailAct(mContext, feedBO, 0);
            if (mListener != null) {
                mListener.onCardClick((byte) 11, feedBO, cardData.mType);
            }

        } else if (id == R.id.feed_share_img) {
            new BaseTracerImpl("kewl_video_listshare")
                    .putString("videoid", feedBO.getFeedId())
                    .putInt("types", mSource)
                    .putInt("action", 1)
                    .putString("kid", "")
                    .report();

            //点击分享的回调
            VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feedBO);
            videoDataInfo.proxy.access_status(1, 2);
            videoDataInfo.build();

            videoDataInfo.setLiveAllowed(true);

            ShareEvent shareEvent = new ShareEvent();
            shareEvent.setVideoDataInfo(videoDataInfo);
            shareEvent.setShareFrom(3);

            EventBus.getDefault().ja(shareEvent);
            if (mListener != null) {
                mListener.onCardClick((byte) 15, feedBO, cardData.mType);
            }

        } else if (id == R.id.feed_delete_img) {
            if (mListener != null) {
                // Unlike the other branches, delete passes the whole CardDataBO rather than the
                // FeedBO.
                mListener.onCardClick((byte) 16, cardData, cardData.mType);
            }
        } else if (id == R.id.ins_video_img) {
            if (mSource == 1) {
                new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId()).putInt("kid", 2).report();
            }
            CalvaTraClient.getInstance().getLiveInterface().launchDynamicDetailAct(mContext, feedBO, 3);
            if (mListener != null) {
                mListener.onCardClick((byte) 11, feedBO, cardData.mType);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type, Context context, String dataType) {
        // bindCardView and onClick both use mContext, so it has to be set here before any bind.
        mContext = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.card_short_video_follow, parent, false);
        convertView.setTag(R.id.card_id, this);
        return new ShortVideoCardHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataType) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // mType is updated before the range check, so even a rejected position changes it.
        mType = dataType;
        // This is the last valid index: with 3 cards it is 2, and positions 0..2 pass.
        int itemCount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, dataType).size() - 1;
        if (position < 0 || position > itemCount) {
            return;
        }
        CardDataBO cardDataBO = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, dataType).get(position);
        bindCardView(holder.itemView, cardDataBO, position, context);
        recordCardVideo(dataType, cardDataBO, position);
    }

    public void setDownloadWrapper(VideoListDownloadWrapper downloadWrapper) {
        this.downloadWrapper = downloadWrapper;
    }

    /**
     * Static entry point that forwards to openVideoPlayer on the given card.
     */
    public static void playVideoFromCard(ShortVideoCard finalInterface, FeedBO feedBO, int extraLikeNum, Bitmap bitmap) {
        finalInterface.openVideoPlayer(feedBO, extraLikeNum, bitmap);
    }

    /**
     * The feed is converted to VideoDataInfo, and the extra like count goes into the intent under
     * "extra_dynamic_comment_like". The two branches differ only in the int passed to
     * startIntentPlayer, 10 or 2, chosen by mSource.
     */
    public final void openVideoPlayer(FeedBO feedBO, int extraLikeNum, Bitmap bitmap) {
        VideoDataInfo dataInfo = FeedBO.toVideoDataInfo(null, feedBO);

        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", extraLikeNum); // 点赞数

        if (mSource == 1) {
            CMVideoPlayerFragment.startIntentPlayer(mContext, intent, dataInfo, downloadWrapper, bitmap, 10, HomePageDataMgr.toShortVideoKey(mType));
        } else {
            CMVideoPlayerFragment.startIntentPlayer(mContext, intent, dataInfo, downloadWrapper, bitmap, 2, HomePageDataMgr.toShortVideoKey(mType));
        }
    }

    /**
     * Returns null for a null view, a missing drawable, or a drawable that is not a
     * BitmapDrawable; otherwise it returns that drawable's bitmap.
     */
    public static Bitmap getDrawableBitmap(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        final Bitmap bitmap = (drawable != null && drawable instanceof BitmapDrawable) ?
                ((BitmapDrawable) drawable).getBitmap() : null;

        if (bitmap == null) {
            drawable = imageView.getDrawable();
            return (drawable != null && drawable instanceof BitmapDrawable) ?
                    ((BitmapDrawable) drawable).getBitmap() : null;
        }
        return bitmap;

    }

    /**
     * Looks up every view once and stores itself as the plain tag. animationImg stays null until
     * bindCardView fills it.
     */
    public static class ShortVideoCardHolder extends RecyclerView.ViewHolder {



        public View headerLayout;
        public RoundImageView avatarImg;
        public TextView nameTv;
        public ImageView genderImg;
        public ImageView levelImg;
        public TextView publishTimeTv;
        public TextView reviewNumTv;
        public ImageView reviewNumIv;
        public VisibilityFrameLayout videoParent;
        public ProgressBar videoProgress;
        public DetachedImageView videoResume;
        public ImageView likeImg;
        public ImageView commentImg;
        public ImageView shareImg;
        public ImageView deleteImg;
        public TextView ins_comments_num;
        public TextView ins_like_num;
        public TextView ins_comments_des;
        public TextView ins_like_des;
        public View nameLayout;
        public View feed_desc_root;
        public TextView ins_img_desc;
        public TextView tv_feature;
        public ViewGroup video_follow_root;
        public ImageView followWelvarexImg;
        //点赞动画
        public ImageView animationImg;

        public ShortVideoCardHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.card_user_header);
            avatarImg = (RoundImageView) itemView.findViewById(R.id.avatar_img);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            genderImg = (ImageView) itemView.findViewById(R.id.gender_img);
            levelImg = (ImageView) itemView.findViewById(R.id.level_tv);
            publishTimeTv = (TextView) itemView.findViewById(R.id.publish_time_tv);
            reviewNumTv = (TextView) itemView.findViewById(R.id.review_num_tv);
            reviewNumIv = (ImageView) itemView.findViewById(R.id.review_num_iv);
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
            tv_feature = (TextView) itemView.findViewById(R.id.tv_feature);
            video_follow_root = (ViewGroup) itemView.findViewById(R.id.video_follow_root);
            followWelvarexImg = (ImageView) itemView.findViewById(R.id.img_follow_welvarex);
            itemView.setTag(this);
        }


    }
}
