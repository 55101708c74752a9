/*
 * Binds a home-page feed entry, whose extra payload is a FeedBO, into a short-video card layout
 * through two paths: the ListView-style getView and the RecyclerView
 * onCreateViewHolder/onBindViewHolder pair. Both paths fetch the VideoListItem at the given
 * position from HomePageDataMgr's HOME_PAGE list for the current dataKey and pass it to
 * configView. configView fills the holder, stores the item on the holder and wires taps to this
 * card's onClick. Because configView overwrites the shared mCardDataBO field on every bind,
 * onClick recovers the tapped item from the nearest ancestor holder instead. A double tap on the
 * video goes to startVideoPlayer, which uses the dataKey and downloadWrapper stored on this
 * instance.
 */
package com.app.homepage.view.card;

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

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.FollowReportUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.view.DetachedImageView;
import com.app.view.VisibilityFrameLayout;

import event.dispatch.core.EventDispatcher;
import app.util.helper.ClickThrottle;
import app.util.helper.TimeUtils;
import app.homepage.card.GestureListener;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import app.live.share.model.ShareInfo;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;
import app.net.callback.DensityUtil;

public class ShortVideoCard extends CommentBaseCard implements View.OnClickListener {
    /**
     * Key of the HOME_PAGE list this card reads from. It is set on every getView and
     * onBindViewHolder call and later turned into a short-video key when the player starts.
     */
    public String dataKey;
    /**
     * Passed unchanged to the video player. Nothing in this class assigns it, so it is null unless
     * set from outside.
     */
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Height-to-width ratio of the most recently bound video, recomputed in configView. It falls
     * back to 0.75 when either dimension is zero.
     */
    public float aspectRatio = 0.75F;

    public ShortVideoCard() {
        super();
    }

    /**
     * Static entry point the double-tap callback uses to start playback on a given card.
     */
    public static void playVideoFrom(ShortVideoCard card, FeedBO bo, int position, Bitmap bitmap) {
        card.startVideoPlayer(bo, position, bitmap);
    }

    /**
     * Reuses convertView only when its tag is a ShortVideoCardHolder; otherwise it inflates a
     * fresh layout, and the holder constructor sets itself as the tag so configView can read it
     * back. The position is passed to get() with no range check, so it must be valid for the
     * HOME_PAGE list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String dataKey, Context context) {
        this.context = context;
        this.dataKey = dataKey;
        ShortVideoCardHolder holder = null;

        if (convertView == null || !(convertView.getTag() instanceof ShortVideoCardHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_short_video_follow, null);
            holder = new ShortVideoCardHolder(convertView);
        } else {
            holder = (ShortVideoCardHolder) convertView.getTag();
        }

        VideoListItem cardData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);

        configView(convertView, cardData, position, context);
        return convertView;
    }

    /**
     * Every view is filled from cardData.extra, which must be a FeedBO. The listener is notified
     * before anything else. Afterwards mCardDataBO and holder.boundItem both point to this item,
     * and onClick reads boundItem.
     */
    @Override
    public void configView(View convertView, VideoListItem cardData, int position, Context context) {
        if (this.mListener != null) {
            this.mListener.onItemUpdated(this.pageIndex, cardData);
        }
        this.mCardDataBO = cardData;
        final ShortVideoCardHolder holder = (ShortVideoCardHolder) convertView.getTag();
        final FeedBO feedBO = (FeedBO) cardData.extra;
        holder.boundItem = cardData;
        holder.insVideoParent.setVideoResum(holder.videoResumeImg);
        holder.insVideoParent.setVideoProgress(holder.progressVideoLoad);

        holder.avatarImg.loadImage(feedBO.getAvatar(), R.drawable.default_icon);

        holder.avatarImg.setVirefiedImg(feedBO.getVerified());
        holder.avatarImg.setLabelSize(
                DensityUtil.dpToPx(12.0F),
                DensityUtil.dpToPx(12.0F));

        holder.avatarImg.setOnClickListener(this);

        // The animation image is looked up again on every bind and kept on the holder. It is then
        // attached to the like button's tag so that onClick can pass it to toggleLike.
        holder.videoAnimationImg = (ImageView) convertView.findViewById(R.id.ins_img_animation);
        restoreVisibility(holder.videoAnimationImg, feedBO);

        holder.nameTv.setText(feedBO.getNickname());
        holder.shareImg.setVisibility(View.VISIBLE);

        holder.shareImg.setOnClickListener(this);
        holder.nameLayout.setOnClickListener(this);

        // The gender is turned into a string by concatenation. getGenderIcon returns -1 when there
        // is no icon, and the gender image is then hidden.
        int genderIcon = AccountInfo.getGenderIcon("" + feedBO.getGender(), 4);
        if (genderIcon != -1) {
            holder.genderImg.setVisibility(View.VISIBLE);
            holder.genderImg.setImageResource(genderIcon);
        } else {
            holder.genderImg.setVisibility(View.GONE);
        }

        UserUtils.setLevelViewSrc(holder.levelImg, feedBO.getLevel());

        holder.publishTimeTv.setText(TimeUtils.formatElapsedSeconds(feedBO.getPublishTime()));

        holder.reviewNumIv.setVisibility(View.VISIBLE);
        holder.reviewNumTv.setVisibility(View.VISIBLE);
        holder.reviewNumTv.setText("" + feedBO.getReviewNum());

        // A new detector is built on every bind and captures this holder. A confirmed single tap
        // does nothing on an already-liked feed; otherwise it fires the like button's click, so
        // the like branch of onClick runs, including its throttle and reports. A double tap starts
        // the player at position 0.
        final GestureDetector detector = new GestureDetector(this.context, new GestureListener(feedBO, new GestureListener.TapCallback() {
            @Override
            public boolean onSingleTapConfirmedFeed(MotionEvent event, FeedBO bo) {
                if (bo.isLiked()) {
                    return false;
                }
                return holder.likeImg.callOnClick();
            }

            @Override
            public boolean onDoubleTapFeed(MotionEvent event, final FeedBO bo) {
                // When pageIndex is 1, extra moments analytics are reported, as in several onClick
                // branches.
                if (ShortVideoCard.this.pageIndex == 1) {
                    EventBuilder event1 = new ClientEvent("kewl_moments_cl");
                    EventBuilder eventBuilder = event1;
                    eventBuilder.putString("vid", bo.getVid());
                    eventBuilder.putInt("kid", 2);
                    eventBuilder.report();
                    PostALGDataUtil.postLmFunction(1202);
                }

                // The cover currently shown in the video container is handed to the player. It is
                // null when the container does not show a BitmapDrawable.
                ShortVideoCard.playVideoFrom(ShortVideoCard.this, bo, 0, ShortVideoCard.getDrawableBitmap(holder.insVideoParent.getImageView()));

                if (ShortVideoCard.this.mListener != null) {
                    ShortVideoCard.this.mListener.onItemEvent((byte) 11, bo, ShortVideoCard.this.mCardDataBO.type);
                }

                return true;
            }
        }));

        // Returning true consumes every touch, so the view's own onTouchEvent, and any click
        // listener set on this view, never runs. The detector alone interprets gestures here.
        holder.insVideoParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });

        if (!TextUtils.isEmpty(feedBO.getDescription())) {
            holder.imgDescTv.setVisibility(View.VISIBLE);
            holder.imgDescTv.setText(feedBO.getDescription());
        } else {
            holder.imgDescTv.setVisibility(View.GONE);
        }

        // The like button carries the animation image in its tag under like_animation_id; the like
        // branch of onClick reads it back.
        holder.likeImg.setTag(R.id.like_animation_id, holder.videoAnimationImg);

        if (feedBO.isLiked()) {
            holder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        } else {
            holder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }
        holder.likeImg.setOnClickListener(this);
        holder.commentImg.setOnClickListener(this);

        // Only the author may delete the post
        if (TextUtils.equals(feedBO.getUid(), UserSession.getInstance().getUserId())) {
            holder.deleteImg.setVisibility(View.VISIBLE);
            holder.deleteImg.setOnClickListener(this);
        } else {
            holder.deleteImg.setVisibility(View.GONE);
        }

        holder.userHeaderView.setOnClickListener(this);

        holder.commentsNumTv.setText(CommonsSDK.formatCount(feedBO.getCommentNum()));

        holder.likeNumTv.setText(CommonsSDK.formatCount(feedBO.getLikeNum()));

        // The count and label texts use the inherited clickListener, not this card's onClick.
        holder.commentsNumTv.setOnClickListener(this.clickListener);
        holder.likeNumTv.setOnClickListener(this.clickListener);
        holder.commentsDesTv.setOnClickListener(this.clickListener);
        holder.likeDesTv.setOnClickListener(this.clickListener);

        bindCommentHelper(this.context, this.pageIndex, feedBO, holder.videoFollowRoot);

        // Height follows the video's aspect ratio, capped at 1.33
        if (feedBO.getWidth() == 0 || feedBO.getHeight() == 0) {
            this.aspectRatio = 0.75F;
            holder.insVideoParent.displayImage(feedBO.getCoverUrl(), R.drawable.default_bg_new);
        } else {
            // Multiplying by 1.0F makes the division floating-point. For example, 1080 wide by
            // 1920 high gives 1.777, which is capped to 1.33; 1920 wide by 1080 high gives 0.5625,
            // which is kept.
            this.aspectRatio = (feedBO.getHeight() * 1.0F / feedBO.getWidth());
            if (this.aspectRatio > 1.33F) {
                this.aspectRatio = 1.33F;
            }
            holder.insVideoParent.displayImage(feedBO.getCoverUrl(), R.drawable.default_bg_new);
        }

        ViewGroup.LayoutParams params = holder.videoFollowRoot.getLayoutParams();

        // The root takes the last screen width, and its height is width times ratio truncated to
        // int. For example, 1080 at 0.75 gives 810.
        params.width = sLastScreenWidth;
        params.height = (int) (params.width * this.aspectRatio);

        holder.videoFollowRoot.setLayoutParams(params);

        if (feedBO.isFeatured()) {
            holder.featureTv.setVisibility(View.VISIBLE);
        } else {
            holder.featureTv.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the feed into a VideoDataInfo and stores the position under
     * extra_dynamic_comment_like. It then starts the player with the cover bitmap, this card's
     * downloadWrapper and the short-video key derived from dataKey. The numeric argument is 10
     * when pageIndex is 1 and 2 otherwise.
     */
    public final void startVideoPlayer(FeedBO bo, int position, Bitmap bitmap) {
        VideoDataInfo item = FeedBO.toVideoDataInfo(null, bo);

        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", position);
        if (this.pageIndex == 1) {
            LiveVideoPlayerFragment.startVideoFromIntentSimple(this.context, intent, item, this.downloadWrapper, bitmap, 10, HomePageDataMgr.shortVideoKey(this.dataKey));
        } else {
            LiveVideoPlayerFragment.startVideoFromIntentSimple(this.context, intent, item, this.downloadWrapper, bitmap, 2, HomePageDataMgr.shortVideoKey(this.dataKey));
        }
    }

    /**
     * Returns silently for a null view, a view with no bound item, or an item whose extra is not a
     * FeedBO. It then dispatches on the view id. The comment and delete branches return early; the
     * share branch is a separate check after them.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        VideoListItem cardDataBO = findBoundItem(view);
        if (cardDataBO == null) {
            return;
        }
        Object tmp = cardDataBO.extra;
        if (!(tmp instanceof FeedBO)) {
            return;
        }
        FeedBO feedBO = (FeedBO) tmp;
        // Tapping the header opens the detail screen with mode 3, but does nothing for the
        // signed-in user's own post.
        if (id == R.id.card_user_header) {
            if (feedBO.getUid().equals(UserSession.getInstance().getUserId())) {
                return;
            }

            LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(this.context, feedBO, 3);

            if (this.mListener != null) {
                this.mListener.onItemEvent((byte) 11, feedBO, cardDataBO.type);
            }
            if (this.pageIndex == 1) {
                EventBuilder event = new ClientEvent("kewl_moments_cl");
                EventBuilder eventBuilder = event;
                eventBuilder.putString("vid", feedBO.getVid());
                eventBuilder.putInt("kid", 1);
                eventBuilder.report();
            }
        } else if (id == R.id.avatar_img || id == R.id.name_layout) {
            if (feedBO.getUid().equals(UserSession.getInstance().getUserId())) {
                return;
            }

            LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(this.context, feedBO.getUid(), null, 1, true, -1);
            if (this.mListener != null) {
                this.mListener.onItemEvent((byte) 11, feedBO, cardDataBO.type);
            }
        } else if (id == R.id.feed_like_img) {
            EventBuilder event = new ClientEvent("kewl_video_listshare");
            EventBuilder eventBuilder = event;
            eventBuilder.putString("videoid", feedBO.getVid());
            eventBuilder.putInt("types", this.pageIndex);
            eventBuilder.putInt("action", 3);
            eventBuilder.putString("kid", "");
            eventBuilder.report();

            if (ClickThrottle.isRepeatedClick()) {
                return;
            }
            toggleLike(feedBO, (ImageView) view.getTag(R.id.like_animation_id));

            if (this.pageIndex == 1) {
                event = new ClientEvent("kewl_moments_cl");
                eventBuilder = event;
                eventBuilder.putString("vid", feedBO.getVid());
                eventBuilder.putInt("kid", 4);
                eventBuilder.report();
                FollowReportUtil.report_kewl_follow_like(1, (byte) 4);
            }
        } else if (id == R.id.ins_video_img) {
            if (this.pageIndex == 1) {
                EventBuilder event = new ClientEvent("kewl_moments_cl");
                EventBuilder eventBuilder = event;
                eventBuilder.putString("vid", feedBO.getVid());
                eventBuilder.putInt("kid", 2);
                eventBuilder.report();
            }

            LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(this.context, feedBO, 3);

            if (this.mListener != null) {
                this.mListener.onItemEvent((byte) 11, feedBO, cardDataBO.type);
            }
        } else if (id == R.id.feed_comment_img) {
            EventBuilder event = new ClientEvent("kewl_video_listshare");
            EventBuilder eventBuilder = event;
            eventBuilder.putString("videoid", feedBO.getVid());
            eventBuilder.putInt("types", this.pageIndex);
            eventBuilder.putInt("action", 2);
            eventBuilder.putString("kid", "");
            eventBuilder.report();

            if (this.pageIndex == 1) {
                event = new ClientEvent("kewl_moments_cl");
                eventBuilder = event;
                eventBuilder.putString("vid", feedBO.getVid());
                eventBuilder.putInt("kid", 5);
                eventBuilder.report();
                FollowReportUtil.report_kewl_follow_comment(1, (byte) 4);
            }

            LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(this.context, feedBO, 0);

            if (this.mListener != null) {
                this.mListener.onItemEvent((byte) 11, feedBO, cardDataBO.type);
            }

            return;
        }

        // Hands the whole VideoListItem, not the FeedBO, to the listener. configView shows this
        // button only on the author's own posts.
        if (id == R.id.feed_delete_img) {
            if (this.mListener != null) {
                this.mListener.onItemEvent((byte) 16, cardDataBO, cardDataBO.type);
            }

            return;
        }

        // Builds a share-mode VideoDataInfo, wraps it in a ShareInfo of type 3 and posts it on
        // EventDispatcher. No share screen is opened directly here; the listener is told
        // afterwards.
        if (id == R.id.feed_share_img) {
            EventBuilder event = new ClientEvent("kewl_video_listshare");
            EventBuilder eventBuilder = event;
            eventBuilder.putString("videoid", feedBO.getVid());
            eventBuilder.putInt("types", this.pageIndex);
            eventBuilder.putInt("action", 1);
            eventBuilder.putString("kid", "");
            eventBuilder.report();

            VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feedBO);

            videoDataInfo.proxy.access_status(1, 2);

            videoDataInfo.prepareShareData();

            videoDataInfo.setShareMode(true);

            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setVideo(videoDataInfo);
            shareInfo.setType(3);

            EventDispatcher.getInstance().post(shareInfo);

            if (this.mListener != null) {
                this.mListener.onItemEvent((byte) 15, feedBO, cardDataBO.type);
            }
        }
    }

    // Returns the item bound to the holder that contains the view, or the last bound item
    private VideoListItem findBoundItem(View view) {
        // Climbs through the parents until the parent is no longer a View, so a tap on a nested
        // child resolves to the holder of its own row.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getTag() instanceof ShortVideoCardHolder) {
                return ((ShortVideoCardHolder) v.getTag()).boundItem;
            }
        }
        return this.mCardDataBO;
    }

    /**
     * Inflates against the parent's layout params without attaching the view, and tags the root
     * with this card under card_id. The holder constructor then sets itself as the default tag.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataKey) {
        this.context = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.card_short_video_follow, parent, false);

        convertView.setTag(R.id.card_id, this);
        RecyclerView.ViewHolder holder = new ShortVideoCardHolder(convertView);

        return holder;
    }

    /**
     * Skips a null holder, item view or context, and any out-of-range position. With 5 items,
     * positions 0 to 4 are accepted; with an empty list, size - 1 is -1 and every position is
     * rejected. updateVideoIndex runs after configView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        this.dataKey = dataKey;
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).size();

        if (position < 0 || position > size - 1) {
            return;
        }

        VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);

        configView(holder.itemView, cardDataBO, position, context);

        updateVideoIndex(dataKey, cardDataBO, position);
    }

    /**
     * Caches each view once at construction and sets itself as the root's tag, which getView,
     * configView and findBoundItem rely on.
     */
    public static class ShortVideoCardHolder extends RecyclerView.ViewHolder {
        public View userHeaderView;
        public RoundImageView avatarImg;
        public TextView nameTv;
        public ImageView genderImg;
        public ImageView levelImg;
        public Group nameLayout;
        public ViewGroup videoFollowRoot;
        public DetachedImageView videoResumeImg;
        public TextView publishTimeTv;
        public TextView reviewNumTv;
        public ImageView reviewNumIv;
        public VisibilityFrameLayout insVideoParent;
        public Group feedDescGroup;
        public TextView imgDescTv;
        public TextView featureTv;
        public ImageView videoAnimationImg;
        public ProgressBar progressVideoLoad;
        public ImageView likeImg;
        public ImageView commentImg;
        public ImageView shareImg;
        public ImageView deleteImg;
        public TextView commentsNumTv;
        public TextView likeNumTv;
        public TextView commentsDesTv;
        public TextView likeDesTv;
        /**
         * The item from the latest configView on this row, read by onClick through findBoundItem.
         */
        public VideoListItem boundItem;

        public ShortVideoCardHolder(View convertView) {
            super(convertView);
            this.userHeaderView = convertView.findViewById(R.id.card_user_header);
            this.avatarImg = (RoundImageView) convertView.findViewById(R.id.avatar_img);

            this.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            this.genderImg = (ImageView) convertView.findViewById(R.id.gender_img);

            this.levelImg = (ImageView) convertView.findViewById(R.id.level_tv);
            this.publishTimeTv = (TextView) convertView.findViewById(R.id.publish_time_tv);

            this.reviewNumTv = (TextView) convertView.findViewById(R.id.review_num_tv);

            this.reviewNumIv = (ImageView) convertView.findViewById(R.id.review_num_iv);
            this.insVideoParent = (VisibilityFrameLayout) convertView.findViewById(R.id.ins_video_parent);

            this.progressVideoLoad = (ProgressBar) convertView.findViewById(R.id.progress_video_load);

            this.videoResumeImg = (DetachedImageView) convertView.findViewById(R.id.iv_video_resume);
            this.likeImg = (ImageView) convertView.findViewById(R.id.feed_like_img);
            this.commentImg = (ImageView) convertView.findViewById(R.id.feed_comment_img);

            this.shareImg = (ImageView) convertView.findViewById(R.id.feed_share_img);
            this.deleteImg = (ImageView) convertView.findViewById(R.id.feed_delete_img);

            this.commentsNumTv = (TextView) convertView.findViewById(R.id.ins_comments_num);

            this.likeNumTv = (TextView) convertView.findViewById(R.id.ins_like_num);
            this.commentsDesTv = (TextView) convertView.findViewById(R.id.ins_comments_des);

            this.likeDesTv = (TextView) convertView.findViewById(R.id.ins_like_des);

            this.nameLayout = (Group) convertView.findViewById(R.id.name_layout);
            this.feedDescGroup = (Group) convertView.findViewById(R.id.feed_desc_root);
            this.imgDescTv = (TextView) convertView.findViewById(R.id.ins_img_desc);
            this.featureTv = (TextView) convertView.findViewById(R.id.tv_feature);
            this.videoFollowRoot = (ViewGroup) convertView.findViewById(R.id.video_follow_root);

            // Constraint helpers get their referenced ids in code, replacing any set in the
            // layout. barrier1 follows the description, barrier follows the like button, and the
            // name group covers the name and level views.
            Barrier barrier = (Barrier) convertView.findViewById(R.id.barrier1);
            barrier.setReferencedIds(new int[] { R.id.ins_img_desc });

            Barrier barrier2 = (Barrier) convertView.findViewById(R.id.barrier);
            barrier2.setReferencedIds(new int[] { R.id.feed_like_img });

            this.feedDescGroup.setReferencedIds(new int[] { R.id.ins_img_desc });

            this.nameLayout.setReferencedIds(new int[] { R.id.name_tv, R.id.level_tv });

            convertView.setTag(this);
        }
    }

    // Returns the bitmap shown by the view, or null if it does not display a BitmapDrawable
    public static Bitmap getDrawableBitmap(ImageView imgView) {
        if (imgView == null) {
            return null;
        }

        Bitmap tmp = null;
        Drawable draw = imgView.getDrawable();
        if (draw != null && draw instanceof BitmapDrawable) {
            tmp = ((BitmapDrawable) draw).getBitmap();
        }

        if (tmp == null) {
            draw = imgView.getDrawable();
            if (draw != null && draw instanceof BitmapDrawable) {
                tmp = ((BitmapDrawable) draw).getBitmap();
            }
        }
        return tmp;
    }
}
