/*
 * Renders one followed user's short-video feed entry in the home page list and routes its taps.
 * Both list paths look up the item by key and position in HomePageDataMgr's HOME_PAGE list and
 * pass it to configView: getView serves adapter views, while onCreateViewHolder and
 * onBindViewHolder serve RecyclerView. configView fills the InsVideoCardHolder stored as the root
 * view's tag and wires the listeners. Header, avatar, name, like, comment and delete taps reach
 * onClick, which climbs to that holder to find the row's item, so one card instance can serve many
 * rows. The video area uses a GestureDetector instead: double tap opens the player, single tap
 * likes.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.content.Intent;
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

import app.util.helper.ClickThrottle;
import app.util.helper.TimeUtils;
import app.refresh.index.VideoListItem;
import app.homepage.card.GestureListener;
import app.homepage.card.ItemActionListener;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;
import app.net.callback.DensityUtil;

/**
 * One card instance may bind many rows, so per-row data lives on each holder while listKey and
 * wrapper are shared card state read when the player is launched.
 */
public class InsVideoCard extends CommentBaseCard implements View.OnClickListener {
    /**
     * Set on every getView and onBindViewHolder call, so it holds the key of the latest bind; the
     * double-tap handler reads it when the tap happens, not when the row was bound.
     */
    public String listKey;
    /**
     * Stays null until setWrapper is called and is passed unchanged to the video player on double
     * tap.
     */
    public VideoListDownloadWrapper wrapper;

    /**
     * Precondition: the view's tag must be an InsVideoCardHolder and the item's extra a FeedBO,
     * since both are cast without checks. The listener is told of the update before any view is
     * touched.
     */
    @Override
    public void configView(View view, final VideoListItem mCardDataBO, int position, final Context context) {
        final ItemActionListener mListener = this.mListener;
        if (mListener != null) {
            mListener.onItemUpdated(pageIndex, mCardDataBO);
        }
        // Holds the item this card bound most recently; onClick reads the clicked view's holder.
        this.mCardDataBO = mCardDataBO;
        InsVideoCardHolder holder = (InsVideoCardHolder) view.getTag();
        // Stored on the holder so that onClick, through findBoundItem, gets this row's item rather
        // than whichever item the card bound last.
        holder.boundItem = mCardDataBO;
        FeedBO feedBO = (FeedBO) mCardDataBO.extra;
        holder.videoParent.setVideoResum(holder.videoResumeImg);
        holder.videoParent.setVideoProgress(holder.videoLoadProgress);
        holder.avatarImg.loadImage(feedBO.getAvatar(), R.drawable.default_icon);
        holder.avatarImg.setVirefiedImg(feedBO.getVerifiedImg());
        holder.avatarImg.setLabelSize(DensityUtil.dp2px(12F),DensityUtil.dp2px(12F));
        holder.avatarImg.setOnClickListener(this);
        // Looked up again on each bind and then placed on the like button's tag below, so a like
        // click animates the image of its own row.
        holder.animationImg = view.findViewById(R.id.ins_img_animation);
        restoreVisibility(holder.animationImg,feedBO);
        holder.nameTv.setText(feedBO.getNickname());
        holder.shareImg.setVisibility(View.GONE);
        holder.nameLayout.setOnClickListener(this);
        // The gender number is turned into a string for the icon lookup; a result of -1 means no
        // icon, and the view is hidden so a recycled row never keeps another user's icon.
        int gender = AccountInfo.getGenderIcon(feedBO.getGender() + "", 4);
        if (gender != -1) {
            holder.genderImg.setVisibility(View.VISIBLE);
            holder.genderImg.setImageResource(gender);
        } else {
            holder.genderImg.setVisibility(View.GONE);
        }
        UserUtils.setLevelViewSrc(holder.levelTv, feedBO.getLevel());
        holder.publishTimeTv.setText(TimeUtils.formatElapsedSeconds(feedBO.getPublishTime()));
        holder.reviewNumTv.setText(feedBO.getReviewNum() + "");
        holder.videoParent.displayImage(feedBO.getCoverUrl(), R.drawable.default_bg_new);
        // Enabled so the double-tap handler can pass getDrawingCache(), a bitmap of the cover
        // shown in the container, to the player.
        holder.videoParent.setDrawingCacheEnabled(true);

        // A new detector is built on every bind and captures this row's feedBO, item and holder,
        // so taps always act on the entry currently shown.
        final GestureDetector detector = new GestureDetector(this.context,new GestureListener(feedBO,
                new GestureListener.TapCallback() {
                    @Override
                    public boolean onDoubleTapFeed(MotionEvent e, FeedBO feedBO) {
                        // Analytics are sent only on page 1; kid 2 is the same value the
                        // ins_video_img click branch reports.
                        if(pageIndex == 1){
                            EventBuilder eventBuilder = new ClientEvent("kewl_moments_cl");
                            eventBuilder.putString("vid",feedBO.getVid());
                            eventBuilder.putInt("kid",2);
                            eventBuilder.report();
                            PostALGDataUtil.postLmFunction(1202);
                        }
                        // Player data is built from feedBO alone, with null as the first argument,
                        // and the launch intent carries extra_dynamic_comment_like set to 0.
                        VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feedBO);
                        Intent intent = new Intent();
                        intent.putExtra("extra_dynamic_comment_like", 0);
                        LiveVideoPlayerFragment.startVideoFromIntentWithPage(InsVideoCard.this.context, intent, videoDataInfo,
                                getWrapper(InsVideoCard.this), holder.videoParent.getDrawingCache(),
                                33,
                                HomePageDataMgr.shortVideoKey(getListKey(InsVideoCard.this)),
                                mStartWatchPage, mStartWatchSource, 101);
                        // The position and feedBO both come from the item captured at bind time.
                        ItemActionListener mListener = InsVideoCard.this.mListener;
                        if (mListener != null) {
                            mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.index);
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmedFeed(MotionEvent event, FeedBO feedBO) {
                        // Single tap only ever likes: when not yet liked it fires the like
                        // button's click, so onClick's throttle, toggle and reporting all apply;
                        // on a liked item it does nothing and returns false, so a single tap never
                        // unlikes.
                        if(!feedBO.isLiked()){
                            return holder.likeImg.callOnClick();
                        }
                        return false;
                    }
                }));
        // Returning true consumes every event, including ACTION_DOWN, so the detector receives the
        // rest of each gesture and the container's own click handling does not run.
        holder.videoParent.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        // An empty or null description hides the text view instead of leaving text from a recycled
        // row.
        if (!TextUtils.isEmpty(feedBO.getDescription())) {
            holder.imgDesc.setVisibility(View.VISIBLE);
            holder.imgDesc.setText(feedBO.getDescription());
        } else {
            holder.imgDesc.setVisibility(View.GONE);
        }
        // Keyed tag read back in onClick to hand this row's animation image to toggleLike.
        holder.likeImg.setTag(R.id.like_animation_id,holder.animationImg);
        if (feedBO.isLiked()) {
            holder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        } else {
            holder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }
        holder.likeImg.setOnClickListener(this);
        holder.commentImg.setOnClickListener(this);
        // The delete button shows only on the viewer's own posts, and its listener is attached
        // only in that case.
        if (TextUtils.equals(feedBO.getUserId(), UserSession.getInstance().getUserId())) {
            holder.deleteImg.setVisibility(View.VISIBLE);
            holder.deleteImg.setOnClickListener(this);
        } else {
            holder.deleteImg.setVisibility(View.GONE);
        }
        holder.userHeader.setOnClickListener(this);
        holder.commentsNum.setText(CommonsSDK.formatCount(feedBO.getCommentCount()));
        holder.likeNum.setText(CommonsSDK.formatCount(feedBO.getLikeCount()));
        // The count and label texts use the inherited clickListener rather than this card, so
        // their taps never go through onClick.
        holder.commentsNum.setOnClickListener(clickListener);
        holder.likeNum.setOnClickListener(clickListener);
        holder.commentsDes.setOnClickListener(clickListener);
        holder.likeDes.setOnClickListener(clickListener);
        bindCommentHelper(this.context, pageIndex, feedBO, holder.followRoot);
    }

    /**
     * Static accessors used from the anonymous gesture callback; they read the field at tap time.
     */
    public static VideoListDownloadWrapper getWrapper(InsVideoCard card) {
        return card.wrapper;
    }

    public static String getListKey(InsVideoCard insVideoCard) {
        return insVideoCard.listKey;
    }

    /**
     * Adapter path: reuses oldV only when its tag is an InsVideoCardHolder, otherwise inflates a
     * new view with no parent, and the holder constructor sets that tag. Unlike onBindViewHolder,
     * it does no range check, so position must be valid for the key's list.
     */
    @Override
    public View getView(int position, View oldV, ViewGroup group, String key, Context context) {
        this.context = context;
        listKey = key;
        InsVideoCardHolder holder = null;
        View view = null;
        if (oldV == null || !(oldV.getTag() instanceof InsVideoCardHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.card_ins_video_follow, null);
            holder = new InsVideoCardHolder(view);
        } else {
            view = oldV;
            holder = (InsVideoCardHolder) oldV.getTag();
        }
        HomePageDataMgr mgr = HomePageDataMgr.getInstance();
        VideoListItem item = mgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
        configView(view, item, position, context);
        return view;

    }

    /**
     * Returns without binding when the holder, its item view or the context is null. Position must
     * lie in 0..size-1 of the key's list: for size 5, positions 0 to 4 bind, while 5 or -1 skip
     * binding and the view keeps its earlier content. Only this path calls updateVideoIndex after
     * configView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewV, int position, Context context, String key) {
        if (viewV == null || viewV.itemView == null || context == null) {
            return;
        }
        listKey = key;
        HomePageDataMgr mgr = HomePageDataMgr.getInstance();
        int size = mgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size();
        if (position < 0 || position > size-1) {
        } else {
            View view = viewV.itemView;
            VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
            configView(view, item, position, context);
            updateVideoIndex(key, item, position);
        }
    }

    /**
     * Acts on the tapped row's item rather than the card's field; taps from views outside a
     * holder, on unbound rows or on items whose extra is not a FeedBO are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        VideoListItem mCardDataBO = findBoundItem(view);
        if (mCardDataBO == null) {
            return;
        }
        Object obj = mCardDataBO.extra;
        if (obj instanceof FeedBO) {
            FeedBO feedBO = (FeedBO) obj;
            // Header tap on someone else's post opens the detail screen and, on page 1, reports
            // kid 1; on the viewer's own post nothing happens.
            if (viewId == R.id.card_user_header) {
                if (feedBO.getUserId().equals(UserSession.getInstance().getUserId())) {
                    return;
                }
                LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(context, (FeedBO) mCardDataBO.extra, 3);
                ItemActionListener mListener = this.mListener;
                if (mListener != null) {
                    mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.index);
                }
                if(pageIndex == 1){
                    EventBuilder eventBuilder = new ClientEvent("kewl_moments_cl");
                    eventBuilder.putString("vid",feedBO.getVid());
                    eventBuilder.putInt("kid",1);
                    eventBuilder.report();
                }
            } else if (viewId == R.id.avatar_img || viewId == R.id.name_layout) {
                if (feedBO.getUserId().equals(UserSession.getInstance().getUserId())) {
                    return;
                }
                LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(context, feedBO.getUserId(), null,
                        1, true, -1);
                ItemActionListener mListener = this.mListener;
                if (mListener != null) {
                    mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.index);
                }
            } else if (viewId == R.id.feed_like_img) {
                // Repeated taps inside the throttle window are dropped before the like state
                // changes, including taps forwarded by a single tap on the video.
                if(ClickThrottle.isRepeatedClick()) return;
                ImageView likeAnimationImg = (ImageView) view.getTag(R.id.like_animation_id);
                toggleLike(feedBO,likeAnimationImg);
                if(pageIndex == 1){
                    EventBuilder eventBuilder = new ClientEvent("kewl_moments_cl");
                    eventBuilder.putString("vid",feedBO.getVid());
                    eventBuilder.putInt("kid",4);
                    eventBuilder.report();
                    FollowReportUtil.report_kewl_follow_like(1,(byte) 2);
                }
            } else if (viewId == R.id.ins_video_img) {
                if(pageIndex == 1){
                    EventBuilder eventBuilder = new ClientEvent("kewl_moments_cl");
                    eventBuilder.putString("vid",feedBO.getVid());
                    eventBuilder.putInt("kid",2);
                    eventBuilder.report();
                }
                LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(context, (FeedBO) mCardDataBO.extra, 3);
                ItemActionListener mListener = this.mListener;
                if (mListener != null) {
                    mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.index);
                }

            } else if (viewId == R.id.feed_comment_img) {
                if(pageIndex == 1){
                    EventBuilder eventBuilder = new ClientEvent("kewl_moments_cl");
                    eventBuilder.putString("vid",feedBO.getVid());
                    eventBuilder.putInt("kid",5);
                    eventBuilder.report();
                    FollowReportUtil.report_kewl_follow_comment(1,(byte) 2);
                }
                LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(context, (FeedBO) mCardDataBO.extra, 0);
                ItemActionListener mListener = this.mListener;
                if (mListener != null) {
                    mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.index);
                }
            } else if (viewId == R.id.feed_delete_img) {
                ItemActionListener mListener = this.mListener;
                if (mListener != null) {
                    mListener.onItemEvent((byte) 16, mCardDataBO, mCardDataBO.index);
                }
            }
        }
    }

    /**
     * The card is stored under the card_id key so the plain tag stays free for the holder, which
     * its constructor sets and which configView and findBoundItem read.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        this.context = context;
        InsVideoCardHolder viewHolder;
        View view = LayoutInflater.from(context).inflate(R.layout.card_ins_video_follow, parent, false);
        view.setTag(R.id.card_id, this);
        viewHolder = new InsVideoCardHolder(view);
        return viewHolder;
    }

    public void setWrapper(VideoListDownloadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Walks from the tapped view up through its parents until one carries an InsVideoCardHolder as
     * its plain tag, which is the row root; returns null when a parent is not a View, such as a
     * detached view or the view hierarchy's root.
     */
    private static VideoListItem findBoundItem(View view) {
        Object parent = view;
        while (parent instanceof View) {
            Object tag = ((View) parent).getTag();
            if (tag instanceof InsVideoCardHolder) {
                return ((InsVideoCardHolder) tag).boundItem;
            }
            parent = ((View) parent).getParent();
        }
        return null;
    }

    /**
     * Looks up each child view once, sets the ConstraintLayout helpers' referenced ids in code,
     * and puts itself on the root view's tag, which every lookup in this card relies on.
     */
    public static class InsVideoCardHolder extends RecyclerView.ViewHolder {
        public View userHeader;
        public RoundImageView avatarImg;
        public TextView nameTv;
        public ImageView genderImg;
        public ImageView levelTv;
        public TextView publishTimeTv;
        public TextView reviewNumTv;
        public VisibilityFrameLayout videoParent;
        public ProgressBar videoLoadProgress;
        public DetachedImageView videoResumeImg;

        public ImageView likeImg;
        public ImageView commentImg;
        public ImageView shareImg;

        public TextView imgDesc;
        public TextView likeNum;
        public TextView commentsNum;
        public TextView likeDes;
        public TextView commentsDes;

        public Group nameLayout;
        public Group descRoot;

        public ImageView deleteImg;
        public ImageView animationImg;

        public ViewGroup followRoot;
        /**
         * Written by each configView; it stays null until the first bind, and onClick ignores taps
         * while it is null.
         */
        public VideoListItem boundItem;
        public InsVideoCardHolder(View view) {
            super(view);
            userHeader = view.findViewById(R.id.card_user_header);
            avatarImg = view.findViewById(R.id.avatar_img);
            nameTv = view.findViewById(R.id.name_tv);
            genderImg = view.findViewById(R.id.gender_img);
            levelTv = view.findViewById(R.id.level_tv);
            publishTimeTv = view.findViewById(R.id.publish_time_tv);
            reviewNumTv = view.findViewById(R.id.review_num_tv);
            videoParent = view.findViewById(R.id.ins_video_parent);
            videoLoadProgress = view.findViewById(R.id.progress_video_load);
            videoResumeImg = view.findViewById(R.id.iv_video_resume);
            likeImg = view.findViewById(R.id.feed_like_img);
            commentImg = view.findViewById(R.id.feed_comment_img);
            shareImg = view.findViewById(R.id.feed_share_img);
            deleteImg = view.findViewById(R.id.feed_delete_img);


            commentsNum =  view.findViewById(R.id.ins_comments_num);
            likeNum =  view.findViewById(R.id.ins_like_num);
            commentsDes = view.findViewById(R.id.ins_comments_des);
            likeDes = view.findViewById(R.id.ins_like_des);

            nameLayout = view.findViewById(R.id.name_layout);
            descRoot = view.findViewById(R.id.feed_desc_root);

            imgDesc = view.findViewById(R.id.ins_img_desc);

            followRoot = view.findViewById(R.id.video_follow_root);

            ((Barrier)view.findViewById(R.id.barrier1)).setReferencedIds(new int[]{R.id.ins_img_desc});
            Barrier barrier = view.findViewById(R.id.barrier);
            barrier.setReferencedIds(new int[]{R.id.feed_like_img});
            descRoot.setReferencedIds(new int[]{R.id.ins_img_desc});
            nameLayout.setReferencedIds(new int[]{R.id.name_tv,R.id.level_tv});
            view.setTag(this);
        }
    }
}
