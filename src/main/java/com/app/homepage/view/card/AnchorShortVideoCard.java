/*
 * Binds one short-video post to a feed row and turns taps on that row into navigation, like,
 * share, delete and analytics actions. getView (convertView style) and onBindViewHolder
 * (RecyclerView style) both fetch a VideoListItem from HomePageDataMgr by position and dataKey and
 * hand it to configView. configView fills the holder from the FeedBO carried in the item's extra
 * field and makes this card the click listener for most controls. Touches on the video area go
 * through a GestureDetector instead. context, dataKey and the last bound item are shared fields,
 * so getView, onBindViewHolder or onCreateViewHolder must run before onClick or launchPlayer can
 * use them.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.app.dynamic.view.activity.DynamicDetailActivity;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.VideoFollowFra;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.DetachedImageView;
import com.app.view.VisibilityFrameLayout;
import com.torrovex.video.chat.view.PraiseView;

import app.user.session.UserSession;
import app.util.helper.ClickThrottle;
import app.util.helper.TimeUtils;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import app.homepage.card.GestureListener;
import app.gallery.scan.GalleryScanner;
import app.live.share.model.ShareInfo;
import analytics.ClientEvent;
import analytics.EventBuilder;
import de.greenrobot.event.EventBus;

/**
 * Feed card for one short video. onClick reads the post from the holder of the clicked row, so
 * every click acts on the item bound to that row.
 */
public class AnchorShortVideoCard extends CommentBaseCard implements View.OnClickListener {
    public VideoListDownloadWrapper  downloadWrapper;
    public String dataKey;

    /**
     * Caches every view a row needs, plus the VideoListItem last bound to it, so onClick can
     * recover the row's own post even after the card has bound other rows.
     */
    public static class AnchorShortVideoCardHolder extends RecyclerView.ViewHolder {
        public View userHeader;
        public RoundImageView avatar;
        public TextView nameText;
        public ImageView genderImg;
        public ImageView levelImg;
        public TextView publishTime;
        public TextView reviewNum;
        public ImageView reviewIcon;
        public VisibilityFrameLayout videoParent;
        public DetachedImageView videoResume;
        public ProgressBar loadProgress;
        public ImageView likeImg;
        public ImageView commentImg;
        public ImageView animationImg;
        public ImageView shareImg;
        public ImageView deleteImg;
        public TextView imgDesc;
        public TextView likeNum;
        public TextView commentsNum;
        public TextView likeDes;
        public TextView commentsDes;
        public Group nameLayout;
        public Group descRoot;
        public ViewGroup followRoot;
        /**
         * Set on each configView call and read back by findCardData when a control in this row is
         * clicked.
         */
        public VideoListItem cardDataBO;

        public AnchorShortVideoCardHolder(View view) {
            super(view);
            userHeader = view.findViewById(R.id.card_user_header);
            avatar = (RoundImageView) view.findViewById(R.id.avatar_img);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            genderImg = (ImageView) view.findViewById(R.id.gender_img);
            levelImg = (ImageView) view.findViewById(R.id.level_tv);
            publishTime = (TextView) view.findViewById(R.id.publish_time_tv);
            reviewNum = (TextView) view.findViewById(R.id.review_num_tv);
            reviewIcon = (ImageView) view.findViewById(R.id.review_num_iv);
            videoParent = (VisibilityFrameLayout) view.findViewById(R.id.ins_video_parent);
            loadProgress = (ProgressBar) view.findViewById(R.id.progress_video_load);
            videoResume = (DetachedImageView) view.findViewById(R.id.iv_video_resume);
            likeImg = (ImageView) view.findViewById(R.id.feed_like_img);
            commentImg = (ImageView) view.findViewById(R.id.feed_comment_img);
            shareImg = (ImageView) view.findViewById(R.id.feed_share_img);
            deleteImg = (ImageView) view.findViewById(R.id.feed_delete_img);
            commentsNum = (TextView) view.findViewById(R.id.ins_comments_num);
            likeNum = (TextView) view.findViewById(R.id.ins_like_num);
            commentsDes = (TextView) view.findViewById(R.id.ins_comments_des);
            likeDes = (TextView) view.findViewById(R.id.ins_like_des);
            nameLayout = (Group) view.findViewById(R.id.name_layout);
            descRoot = (Group) view.findViewById(R.id.feed_desc_root);
            imgDesc = (TextView) view.findViewById(R.id.ins_img_desc);
            followRoot = view.findViewById(R.id.video_follow_root);

            // Each barrier is pointed at a single view, so the constraints that depend on it
            // follow that view's edge (the description for barrier1, the like icon for barrier).
            Barrier barrier = (Barrier) view.findViewById(R.id.barrier1);
            barrier.setReferencedIds(new int[]{R.id.ins_img_desc});
            Barrier barrier2 = (Barrier) view.findViewById(R.id.barrier);
            barrier2.setReferencedIds(new int[]{R.id.feed_like_img});

            // Because the group references only the description view, its visibility and clicks
            // apply to that one view.
            descRoot.setReferencedIds(new int[]{R.id.ins_img_desc});
            // The name group covers the name and level views. onClick matches its id as
            // name_layout.
            nameLayout.setReferencedIds(new int[]{R.id.name_tv, R.id.level_tv});

            // The holder stores itself as the row's plain tag. configView casts getTag() back to
            // this type, and findCardData walks up to the view carrying it, so both need this
            // line.
            view.setTag(this);
        }
    }

    @Override
    public void configView(View view, VideoListItem cardDataBO, int position, final Context context) {
        // Tells the listener, with the current pageIndex, which item is about to be shown in this
        // row.
        if (mListener != null) {
            mListener.onItemUpdated(pageIndex, cardDataBO);
        }

        // Last bound item. onClick falls back to it only when the clicked view has no bound holder.
        mCardDataBO = cardDataBO;

        // The plain tag must be an AnchorShortVideoCardHolder or the cast fails; getView and
        // onCreateViewHolder both guarantee this by building the holder, which tags the view.
        final AnchorShortVideoCardHolder holder = (AnchorShortVideoCardHolder) view.getTag();
        holder.cardDataBO = cardDataBO;
        // Assumes the item's extra is a FeedBO; every field below is read from it.
        final FeedBO feedBO = (FeedBO) cardDataBO.extra;

        holder.videoParent.setVideoResum(holder.videoResume);
        holder.videoParent.setVideoProgress(holder.loadProgress);
        holder.avatar.loadImage(feedBO.getAvatarUrl(), R.drawable.default_icon);
        holder.avatar.setVirefiedImg(feedBO.getVerifiedImg());
        holder.avatar.setLabelSize(DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f));
        holder.avatar.setOnClickListener(this);
        // Looked up on each bind rather than in the holder constructor. It is stored on likeImg
        // further down so the like branch of onClick can animate it.
        holder.animationImg = (ImageView) view.findViewById(R.id.ins_img_animation);
        restoreVisibility(holder.animationImg, feedBO);
        holder.nameText.setText(feedBO.getNickname());
        holder.shareImg.setVisibility(View.VISIBLE);
        holder.shareImg.setOnClickListener(this);
        holder.nameLayout.setOnClickListener(this);
        // The gender number is turned into a string before the lookup. A result of -1 means there
        // is no icon, and the view is then hidden so a recycled row does not keep the previous
        // user's icon.
        int genderImgRes = AccountInfo.getGenderIcon(feedBO.getGender()+"", 4);
        if (genderImgRes != -1) {
            holder.genderImg.setVisibility(View.VISIBLE);
            holder.genderImg.setImageResource(genderImgRes);
        } else {
            holder.genderImg.setVisibility(View.GONE);
        }
        UserUtils.setLevelViewSrc(holder.levelImg, feedBO.getLevel());
        holder.publishTime.setText(TimeUtils.formatElapsedSeconds(feedBO.getPublishTime()));
        holder.reviewIcon.setVisibility(View.VISIBLE);
        holder.reviewNum.setVisibility(View.VISIBLE);
        holder.reviewNum.setText(feedBO.getReviewCount() + "");
        holder.videoParent.displayImage(feedBO.getCoverUrl(), R.drawable.default_bg_new);

        // A new detector is built on every bind, so its callbacks capture this bind's feedBO,
        // holder and cardDataBO.
        final GestureDetector detector = new GestureDetector(this.context, new GestureListener(feedBO, new GestureListener.TapCallback() {
            @Override
            public boolean onSingleTapConfirmedFeed(MotionEvent e, FeedBO feed) {
                boolean consume = false;
                // A single tap can only like, never unlike. It goes through likeImg.callOnClick so
                // onClick's like branch runs with its logging and repeat-click check; consume is
                // true only if likeImg has a listener attached.
                if (!feed.isLiked()){
                    consume = holder.likeImg.callOnClick();
                }

                return consume;
            }

            @Override
            public boolean onDoubleTapFeed(MotionEvent e, FeedBO feed) {
                // Only when pageIndex is 1 is this open logged, with kid 2, the same value the
                // ins_video_img branch of onClick sends.
                if (pageIndex == 1) {
                    EventBuilder event = new ClientEvent("kewl_moments_cl");
                    event.putString("vid", feed.getVideoId());
                    event.putInt("kid", 2);
                    event.report();
                }
                // Starts playback at position 0 and passes a bitmap taken from the cover image
                // currently shown.
                launchPlayer(feed, 0, GalleryScanner.getViewBitmap(holder.videoParent.getImageView()));
                if (mListener != null) {
                    mListener.onItemEvent((byte) 11, feed, cardDataBO.type);
                }
                return true;
            }
        }));

        // The listener always returns true, so every touch on the video area is consumed here and
        // reaches only the gesture detector, not the view's own touch handling.
        holder.videoParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });

        // An empty or null description hides the text view rather than showing a blank line.
        if (!TextUtils.isEmpty(feedBO.getDescription())) {
            holder.imgDesc.setVisibility(View.VISIBLE);
            holder.imgDesc.setText(feedBO.getDescription());
        } else {
            holder.imgDesc.setVisibility(View.GONE);
        }
        // Lets onClick read the animation view straight from the clicked like icon through the
        // like_animation_id tag.
        holder.likeImg.setTag(R.id.like_animation_id, holder.animationImg);
        if (feedBO.isLiked()) {
            holder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        } else {
            holder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }
        holder.likeImg.setOnClickListener(this);

        holder.commentImg.setOnClickListener(this);
        // Delete is shown and wired only when the post's user id equals the signed-in user's id.
        if (TextUtils.equals(feedBO.getUserId(), UserSession.getInstance().getUserId())){
            holder.deleteImg.setVisibility(View.VISIBLE);
            holder.deleteImg.setOnClickListener(this);
        } else {
            holder.deleteImg.setVisibility(View.GONE);
        }
        holder.userHeader.setOnClickListener(this);
        holder.commentsNum.setText(PraiseView.formatCount(feedBO.getCommentCount()));
        holder.likeNum.setText(PraiseView.formatCount(feedBO.getLikeCount()));
        // The count and label texts use clickListener rather than this card's onClick, so taps on
        // them never reach the branches below.
        holder.commentsNum.setOnClickListener(clickListener);
        holder.likeNum.setOnClickListener(clickListener);
        holder.commentsDes.setOnClickListener(clickListener);
        holder.likeDes.setOnClickListener(clickListener);

        bindCommentHelper(this.context, pageIndex, feedBO, holder.followRoot);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup, String dataKey, Context context) {
        // Stored for later use by onClick, launchPlayer and the gesture callbacks, which all read
        // the fields rather than parameters.
        this.context = context;
        this.dataKey = dataKey;
        // A recycled view is reused only when its tag is this card's holder; anything else is
        // replaced by a freshly inflated layout whose holder tags it.
        if (view == null || !(view.getTag() instanceof AnchorShortVideoCardHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.card_short_video_follow, null);
            AnchorShortVideoCardHolder holder = new AnchorShortVideoCardHolder(view);
        } else {
            AnchorShortVideoCardHolder holder = (AnchorShortVideoCardHolder) view.getTag();
        }

        // Unlike onBindViewHolder there is no bounds check here, so position must be valid for the
        // list under dataKey.
        configView(view, HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position), position, context);

        return view;
    }

    /**
     * Converts the post to a VideoDataInfo and opens the player, using the current dataKey to
     * build the short-video list key.
     */
    public final void launchPlayer(FeedBO feedBO, int positon, Bitmap bitmap) {
        VideoDataInfo info = FeedBO.toVideoDataInfo(null, feedBO);
        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", positon);
        //开始播放
        if (pageIndex == 1) {
            // The int argument depends on the page: 10 when pageIndex is 1, otherwise 2.
            LiveVideoPlayerFragment
                    .startVideoFromIntentSimple(context, intent, info, downloadWrapper, bitmap, 10,
                            HomePageDataMgr.shortVideoKey(dataKey));
        } else {
            LiveVideoPlayerFragment
                    .startVideoFromIntentSimple(context, intent, info, downloadWrapper, bitmap, 2,
                            HomePageDataMgr.shortVideoKey(dataKey));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataKey) {

        // Null holder, item view or context makes the bind a no-op.
        if (holder == null
                || holder.itemView == null
                || context == null) {
            return;
        }

        this.dataKey = dataKey;

        // Valid positions are 0 to size - 1: with 5 items, position 5 returns here; with an empty
        // list every position returns.
        if (position < 0
                || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).size() - 1) {
            return;
        }
        VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);
        configView(holder.itemView, data, position, context);

        // Runs after configView, with the dataKey just stored and the same item and position.
        updateVideoIndex(this.dataKey, data, position);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // The local shadows the field: the item comes from the clicked view's row, so a click acts
        // on the post shown in that row rather than on the last one bound.
        VideoListItem mCardDataBO = findCardData(v);
        FeedBO feed = (FeedBO) mCardDataBO.extra;
        int id = v.getId();
        if (id == R.id.card_user_header){
            // Tapping the header of one's own post does nothing.
            if (feed.getUserId().equals(UserSession.getInstance().getUserId())) {
                return;
            }
            // Opens the detail screen with mode 3; the comment icon further down opens it with
            // mode 0.
            DynamicDetailActivity.start2(context, feed, 3);
            if (mListener != null) {
                mListener.onItemEvent((byte) 11, feed, mCardDataBO.type);
            }

            if (pageIndex == 1) {
                EventBuilder event = new ClientEvent("kewl_moments_cl");
                event.putString("vid", feed.getVideoId());
                event.putInt("kid", 1);
                event.report();
            }
        } else if((id == R.id.avatar_img) || (id == R.id.name_layout)) {
            // Avatar and name clicks likewise do nothing for one's own post; for others they open
            // the user's page.
            if (feed.getUserId().equals(UserSession.getInstance().getUserId())) {
                return;
            }
            BaseAnchorAct.openAnchorPageWithVideo(context, feed.getUserId(), null, 1, true, -1);
            if (mListener != null) {
                mListener.onItemEvent((byte) 11, feed, mCardDataBO.type);
            }
        } else if (id == R.id.feed_like_img) {
            // The share-list event is reported before the repeat-click check, so a rapid second
            // tap is still logged but does not toggle the like again.
            EventBuilder event = new ClientEvent("kewl_video_listshare");
            event.putString("videoid", feed.getVideoId());
            event.putInt("types", pageIndex);
            event.putInt("action", 3);
            event.putString("kid", "");
            event.report();
            if (ClickThrottle.isRepeatedClick()) {
                return;
            }
            // Passes the animation view stored on the like icon by configView.
            toggleLike(feed, (ImageView) v.getTag(R.id.like_animation_id));
            if (pageIndex == 1) {
                EventBuilder event6 = new ClientEvent("kewl_moments_cl");
                event6.putString("vid", feed.getVideoId());
                event6.putInt("kid", 4);
                event6.report();
                VideoFollowFra.report_kewl_follow_like(1, (byte) 4);
            }
        } else if (id == R.id.ins_video_img) {
            if (pageIndex == 1) {
                EventBuilder event = new ClientEvent("kewl_moments_cl");
                event.putString("vid", feed.getVideoId());
                event.putInt("kid", 2);
                event.report();
            }
            DynamicDetailActivity.start2(context, feed, 3);
            if (mListener != null) {
                mListener.onItemEvent((byte) 11, feed, mCardDataBO.type);
            }
        } else if (id == R.id.feed_comment_img) {
            EventBuilder event = new ClientEvent("kewl_video_listshare");
            event.putString("videoid", feed.getVideoId());
            event.putInt("types", pageIndex);
            event.putInt("action", 2);
            event.putString("kid", "");
            event.report();
            if (pageIndex == 1) {
                EventBuilder event6 = new ClientEvent("kewl_moments_cl");
                event6.putString("vid", feed.getVideoId());
                event6.putInt("kid", 5);
                event6.report();
                VideoFollowFra.report_kewl_follow_comment(1, (byte) 4);
            }
            DynamicDetailActivity.start2(context, feed, 0);
            if (mListener != null) {
                mListener.onItemEvent((byte) 11, feed, mCardDataBO.type);
            }
        } else if (id == R.id.feed_delete_img) {
            if (mListener != null) {
                // Unlike the other branches, delete hands the listener the whole VideoListItem
                // rather than the FeedBO, with code 16.
                mListener.onItemEvent((byte) 16, mCardDataBO, mCardDataBO.type);
            }
        } else if (id == R.id.feed_share_img) {
            EventBuilder event = new ClientEvent("kewl_video_listshare");
            event.putString("videoid", feed.getVideoId());
            event.putInt("types", pageIndex);
            event.putInt("action", 1);
            event.putString("kid", "");
            event.report();
            // Builds a fresh VideoDataInfo from the post, prepares and marks it as shared, and
            // posts it inside a type-3 ShareInfo on the default EventBus for whoever subscribes.
            VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feed);
            videoDataInfo.proxy.access_status(1, 2);
            videoDataInfo.prepareShare();
            videoDataInfo.setShared(true);
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setVideo(videoDataInfo);
            shareInfo.setType(3);
            EventBus.getDefault().post(shareInfo);
            if (mListener != null) {
                mListener.onItemEvent((byte) 15, feed, mCardDataBO.type);
            }
        }
    }

    /**
     * Walks from the clicked view up through its parents to the first view tagged with a holder
     * and returns that row's item. For example, the like icon reaches the row's root view, which
     * the holder tagged. The field mCardDataBO is returned when the holder has no item yet or no
     * tagged ancestor exists.
     */
    private VideoListItem findCardData(View v) {
        View cur = v;
        while (cur != null) {
            if (cur.getTag() instanceof AnchorShortVideoCardHolder) {
                VideoListItem item = ((AnchorShortVideoCardHolder) cur.getTag()).cardDataBO;
                return item != null ? item : mCardDataBO;
            }
            // Stops when the parent is not a View, as at the top of a window's hierarchy.
            cur = cur.getParent() instanceof View ? (View) cur.getParent() : null;
        }
        return mCardDataBO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataKey) {
        // Keeps the context for onClick and launchPlayer, since onBindViewHolder does not store
        // it.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.card_short_video_follow, parent, false);
        // Uses a keyed tag so the card reference does not overwrite the plain tag the holder sets
        // on the same view.
        view.setTag(R.id.card_id, this);
        return new AnchorShortVideoCardHolder(view);
    }
}
