/*
 * Binds one short-video feed entry into a card row and sends taps on that row to profile, detail,
 * like, share, delete and player actions. The getView and onBindViewHolder paths both fetch a
 * VideoListItem by index from HomePageDataMgr's HOME_PAGE list for the current listKey and pass it
 * to configView, which fills the holder's views and wires their listeners. The card itself listens
 * for clicks on most buttons, so onClick finds the row's item by walking up from the clicked view
 * to the holder stored as a view tag. The card keeps context, listKey and the last bound item as
 * shared state. launchVideoPlayer reads context, pageIndex, listKey and downloadWrapper from it,
 * so a row must be bound before the player is opened.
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

import app.util.helper.ClickThrottle;
import app.util.helper.TimeUtils;
import app.refresh.index.VideoListItem;
import app.homepage.card.GestureListener;
import app.live.share.model.ShareInfo;
import app.gallery.scan.GalleryScanner;
import analytics.ClientEvent;
import app.user.session.UserSession;
import app.net.callback.DensityUtil;
import de.greenrobot.event.EventBus;

/**
 * One card instance serves many rows, so per-row data lives in each holder and only the most
 * recent bind is kept in the card's own fields.
 */
public class PersonalShortVideoCard extends CommentBaseCard implements View.OnClickListener {
    /**
     * Handed unchanged to the video player when it is launched; this class never assigns it.
     */
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Set on every getView and onBindViewHolder call; it selects the HOME_PAGE list to index into
     * and is turned into the player's short-video key.
     */
    public String listKey;

    /**
     * Looks up every child view once per inflated layout and tags the root view with itself, which
     * is how getView spots a reusable row and how itemFor finds a row's item.
     */
    public static class PersonalShortVideoCardHolder extends RecyclerView.ViewHolder {
        public View cardUserHeader;

        public RoundImageView avatarImg;
        public TextView nameTv;
        public ImageView genderImg;
        public ImageView levelImg;
        public TextView publishTimeTv;
        public TextView reviewNumTv;
        public ImageView reviewNumIv;
        public VisibilityFrameLayout insVideoParent;
        public ProgressBar progressVideoLoad;
        public DetachedImageView ivVideoResume;
        public ImageView feedLikeImg;
        public ImageView feedCommentImg;
        public ImageView feedShareImg;
        public ImageView feedDeleteImg;
        public TextView insCommentsNum;
        public TextView insLikeNum;

        public TextView insCommentsDes;
        public TextView insLikeDes;

        public Group nameLayout;

        public Group feedDescRoot;
        public TextView insImgDesc;
        public ImageView insImgAnimation;
        public ViewGroup videoFollowRoot;
        /**
         * The item last bound to this row; itemFor reads it, and it stays null until configView
         * runs.
         */
        public VideoListItem cardDataBO;

        public PersonalShortVideoCardHolder(View v) {
            super(v);
            this.cardUserHeader = v.findViewById(R.id.card_user_header);
            this.avatarImg = v.findViewById(R.id.avatar_img);
            this.nameTv = v.findViewById(R.id.name_tv);
            this.genderImg = v.findViewById(R.id.gender_img);
            this.levelImg = v.findViewById(R.id.level_tv);
            this.publishTimeTv = v.findViewById(R.id.publish_time_tv);
            this.reviewNumTv = v.findViewById(R.id.review_num_tv);
            this.reviewNumIv = v.findViewById(R.id.review_num_iv);
            this.insVideoParent = v.findViewById(R.id.ins_video_parent);
            this.progressVideoLoad = v.findViewById(R.id.progress_video_load);
            this.ivVideoResume = v.findViewById(R.id.iv_video_resume);
            this.feedLikeImg = v.findViewById(R.id.feed_like_img);
            this.feedCommentImg = v.findViewById(R.id.feed_comment_img);
            this.feedShareImg = v.findViewById(R.id.feed_share_img);
            this.feedDeleteImg = v.findViewById(R.id.feed_delete_img);
            this.insCommentsNum = v.findViewById(R.id.ins_comments_num);
            this.insLikeNum = v.findViewById(R.id.ins_like_num);
            this.insCommentsDes = v.findViewById(R.id.ins_comments_des);
            this.insLikeDes = v.findViewById(R.id.ins_like_des);
            this.nameLayout = v.findViewById(R.id.name_layout);
            this.feedDescRoot = v.findViewById(R.id.feed_desc_root);
            this.insImgDesc = v.findViewById(R.id.ins_img_desc);
            this.videoFollowRoot = v.findViewById(R.id.video_follow_root);
            // Both barriers and both groups get their referenced ids in code, so the layout
            // follows these lists whatever the XML declares.
            Barrier barrier = v.findViewById(R.id.barrier1);
            barrier.setReferencedIds(new int[]{R.id.ins_img_desc});
            Barrier barrierBottom = v.findViewById(R.id.barrier);
            barrierBottom.setReferencedIds(new int[]{R.id.feed_like_img});
            this.feedDescRoot.setReferencedIds(new int[]{R.id.ins_img_desc});
            this.nameLayout.setReferencedIds(new int[]{R.id.name_tv, R.id.level_tv});
            // Required for reuse: getView and configView both read the holder back through the
            // untagged getTag of the root view.
            v.setTag(this);
        }
    }

    @Override
    public void configView(View cardView, final VideoListItem mCardDataBO, final int index, Context context) {
        if (mListener != null) {
            // The listener hears about the item before any view is filled, using the card's
            // pageIndex rather than the row index.
            mListener.onItemUpdated(pageIndex, mCardDataBO);
        }
        // onClick reads the item from the clicked row's holder, so clicks act on that row's item.
        this.mCardDataBO = mCardDataBO;
        // The cast assumes the row came from this card's layout, whose root the holder constructor
        // tagged.
        final PersonalShortVideoCardHolder holder = (PersonalShortVideoCardHolder) cardView.getTag();
        holder.cardDataBO = mCardDataBO;
        // extra is expected to hold a FeedBO; another type would fail with a ClassCastException
        // here.
        final FeedBO feed = (FeedBO) mCardDataBO.extra;

        holder.insVideoParent.setVideoResum(holder.ivVideoResume);
        holder.insVideoParent.setVideoProgress(holder.progressVideoLoad);

        holder.avatarImg.loadImage(feed.getAvatar(), R.drawable.default_icon);
        holder.avatarImg.setVirefiedImg(feed.getVerified());
        holder.avatarImg.setLabelSize(DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f));
        holder.avatarImg.setOnClickListener(this);
        // Looked up on each bind rather than in the holder constructor, then tagged onto the like
        // button further down so that onClick can reach it.
        holder.insImgAnimation = cardView.findViewById(R.id.ins_img_animation);
        restoreVisibility(holder.insImgAnimation, feed);
        holder.nameTv.setText(feed.getNickname());
        holder.feedShareImg.setVisibility(View.VISIBLE);
        holder.feedShareImg.setOnClickListener(this);
        holder.nameLayout.setOnClickListener(this);
        // The gender is turned into a string before lookup; a result of -1 means no icon, and the
        // icon view is then hidden instead of showing a stale image.
        int genderRes = AccountInfo.getGenderIcon("" + feed.getGender(), 4);
        if (genderRes != -1) {
            holder.genderImg.setVisibility(View.VISIBLE);
            holder.genderImg.setImageResource(genderRes);
        } else {
            holder.genderImg.setVisibility(View.GONE);
        }
        UserUtils.setLevelViewSrc(holder.levelImg, feed.getLevel());
        // The publish time goes through TimeUtils.formatElapsedSeconds before display.
        holder.publishTimeTv.setText(TimeUtils.formatElapsedSeconds(feed.getPublishTime()));

        holder.reviewNumIv.setVisibility(View.VISIBLE);
        holder.reviewNumTv.setVisibility(View.VISIBLE);
        // The review count is shown raw through string concatenation, unlike the comment and like
        // counts below, which go through PraiseView.formatCount.
        holder.reviewNumTv.setText("" + feed.getReviewCount());

        holder.insVideoParent.displayImage(feed.getCoverUrl(), R.drawable.default_bg_new);
        // One gesture likes the feed, the other opens the video player
        GestureDetector detector = new GestureDetector(this.context, new GestureListener(feed, new GestureListener.TapCallback() {
            @Override
            public boolean onSingleTapConfirmedFeed(MotionEvent e, FeedBO bo) {
                // A tap only likes an unliked feed, by clicking the like button through code so
                // the same onClick path, analytics and throttle apply. On an already liked feed it
                // does nothing and returns false.
                if (!bo.isLiked()) {
                    return holder.feedLikeImg.callOnClick();
                }
                return false;
            }
            @Override
            public boolean onDoubleTapFeed(MotionEvent e, final FeedBO bo) {
                // Moments analytics with kid 2 are sent only when pageIndex is 1.
                if (pageIndex == 1) {
                    ClientEvent clientEvent = new ClientEvent("kewl_moments_cl");
                    clientEvent.putString("vid", bo.getVideoId());
                    clientEvent.putInt("kid", 2);
                    clientEvent.send();
                }
                // The current cover image is captured as a bitmap and passed along with fromType
                // 0. launchVideoPlayer stores that value as the extra_dynamic_comment_like extra.
                openVideoPlayer(PersonalShortVideoCard.this, bo, 0,
                        GalleryScanner.getViewBitmap(holder.insVideoParent.getImageView()));
                if (mListener != null) {
                    // Event code 11 is the same code onClick sends when it opens a profile or
                    // detail screen.
                    mListener.onItemEvent((byte) 11, bo, PersonalShortVideoCard.this.mCardDataBO.type);
                }
                return true;
            }
        }));
        holder.insVideoParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event is fed to the detector, and returning true consumes all touches, so
                // the container's own click handling never runs.
                detector.onTouchEvent(event);

                return true;
            }
        });
        // An empty or null description hides the text view, so a recycled row does not keep a
        // previous feed's text.
        if (!TextUtils.isEmpty(feed.getDescription())) {
            holder.insImgDesc.setVisibility(View.VISIBLE);
            holder.insImgDesc.setText(feed.getDescription());
        } else {
            holder.insImgDesc.setVisibility(View.GONE);
        }
        // The animation view rides on the like button's tag, keyed by like_animation_id; onClick
        // passes it to toggleLike.
        holder.feedLikeImg.setTag(R.id.like_animation_id, holder.insImgAnimation);
        // The like icon is reset on every bind, red when liked and black otherwise, because rows
        // are reused.
        if (feed.isLiked()) {
            holder.feedLikeImg.setImageResource(R.drawable.video_follow_like_red);
        } else {
            holder.feedLikeImg.setImageResource(R.drawable.video_follow_like_black);
        }
        holder.feedLikeImg.setOnClickListener(this);
        holder.feedCommentImg.setOnClickListener(this);

        // TextUtils.equals compares the ids even when one is null, so the delete button shows only
        // on the signed-in user's own feeds.
        if (TextUtils.equals(feed.getUid(), UserSession.getInstance().getUserId())) {
            holder.feedDeleteImg.setVisibility(View.VISIBLE);
            holder.feedDeleteImg.setOnClickListener(this);
        } else {
            holder.feedDeleteImg.setVisibility(View.GONE);
        }

        holder.cardUserHeader.setOnClickListener(this);
        holder.insCommentsNum.setText(PraiseView.formatCount(feed.getCommentCount()));
        holder.insLikeNum.setText(PraiseView.formatCount(feed.getLikeCount()));
        // The count and label views use the inherited clickListener, not this card's onClick.
        holder.insCommentsNum.setOnClickListener(clickListener);
        holder.insLikeNum.setOnClickListener(clickListener);
        holder.insCommentsDes.setOnClickListener(clickListener);
        holder.insLikeDes.setOnClickListener(clickListener);
        bindCommentHelper(this.context, pageIndex, feed, holder.videoFollowRoot);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup root, String listKey, Context context) {
        this.context = context;
        this.listKey = listKey;
        // A convertView is reused only if its tag is this holder type; otherwise a new layout is
        // inflated without a parent, and the holder constructor tags it.
        if (null == convertView || !(convertView.getTag() instanceof PersonalShortVideoCardHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_short_video_follow, null);
            new PersonalShortVideoCardHolder(convertView);
        }
        final VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(
                HomePageDataMgr.DataType.HOME_PAGE, listKey).get(index);
        configView(convertView, cardDataBO, index, context);
        return convertView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String listKey) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.card_short_video_follow, parent, false);
        // The card is stored under the card_id key, while the holder constructor sets the plain
        // tag, so both can be read back from the view.
        view.setTag(R.id.card_id, this);
        return new PersonalShortVideoCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index, Context context, String listKey) {
        // A missing holder, item view or context skips the bind and leaves the row's previous
        // contents in place.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        this.listKey = listKey;
        HomePageDataMgr dataMgr = HomePageDataMgr.getInstance();
        HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
        int count = dataMgr.getListFor(dataType, listKey).size();
        // Only indices from 0 to count - 1 are bound. With 3 items, index 3 is skipped; with an
        // empty list nothing binds.
        if (index >= 0 && index <= (count - 1)) {
            VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(dataType, listKey).get(index);
            configView(holder.itemView, cardDataBO, index, context);
            // Called after configView, so the row already shows its item when the video index is
            // updated.
            updateVideoIndex(listKey, cardDataBO, index);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The item comes from the clicked view's own row. Only when no tagged holder is found
        // above the view does it fall back to the last bound item.
        final VideoListItem mCardDataBO = itemFor(v);
        final FeedBO feedBO = (FeedBO) mCardDataBO.extra;
        int vID = v.getId();
        if (vID == R.id.card_user_header) {
            // Opening detail with mode 3 from the header is skipped for the user's own feed. The
            // avatar and name branch below returns early for the same case.
            if (!feedBO.getUid().equals(UserSession.getInstance().getUserId())) {
                DynamicDetailActivity.start2(context, feedBO, 3);
                if (mListener != null) {
                    mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.type);
                }
                if (pageIndex == 1) {
                    ClientEvent clientEvent = new ClientEvent("kewl_moments_cl");
                    clientEvent.putString("vid", feedBO.getVideoId());
                    clientEvent.putInt("kid", 1);
                    clientEvent.send();
                }
            }
        } else if (vID == R.id.avatar_img || vID == R.id.name_layout) {
            if (feedBO.getUid().equals(UserSession.getInstance().getUserId())) {
                return;
            }
            // The anchor page opens with the feed's uid and fixed arguments 1, true and -1.
            BaseAnchorAct.openAnchorPageWithVideo(context, feedBO.getUid(), null, 1, true, -1);
            if (mListener != null) {
                mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.type);
            }
        } else if (vID == R.id.feed_like_img) {
            // The listshare event (action 3) is sent before the throttle check, so a click the
            // throttle drops is still counted.
            ClientEvent clientEvent = new ClientEvent("kewl_video_listshare");
            clientEvent.putString("videoid", feedBO.getVideoId());
            clientEvent.putInt("types", pageIndex);
            clientEvent.putInt("action", 3);
            clientEvent.putString("kid", "");
            clientEvent.send();
            // ClickThrottle drops rapid repeat clicks before the like is toggled.
            if (ClickThrottle.isRepeatedClick()) return;
            // The tag set in configView supplies the animation view; a like button that was never
            // bound would pass null.
            toggleLike(feedBO, (ImageView) v.getTag(R.id.like_animation_id));
            if (pageIndex == 1) {
                ClientEvent clientEvent2 = new ClientEvent("kewl_moments_cl");
                clientEvent2.putString("vid", feedBO.getVideoId());
                clientEvent2.putInt("kid", 4);
                clientEvent2.send();
                VideoFollowFra.report_kewl_follow_like(1, (byte) 4);
            }
        } else if (vID == R.id.ins_video_img) {
            if (pageIndex == 1) {
                ClientEvent clientEvent = new ClientEvent("kewl_moments_cl");
                clientEvent.putString("vid", feedBO.getVideoId());
                clientEvent.putInt("kid", 2);
                clientEvent.send();
            }
            DynamicDetailActivity.start2(context, feedBO, 3);
            if (mListener != null) {
                mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.type);
            }
        } else if (vID == R.id.feed_comment_img) {
            // The comment flow sends action 2 and then opens the detail screen with mode 0, where
            // header clicks use mode 3.
            ClientEvent clientEvent = new ClientEvent("kewl_video_listshare");
            clientEvent.putString("videoid", feedBO.getVideoId());
            clientEvent.putInt("types", pageIndex);
            clientEvent.putInt("action", 2);
            clientEvent.putString("kid", "");
            clientEvent.send();
            if (pageIndex == 1) {
                ClientEvent clientEvent2 = new ClientEvent("kewl_moments_cl");
                clientEvent2.putString("vid", feedBO.getVideoId());
                clientEvent2.putInt("kid", 5);
                clientEvent2.send();
                VideoFollowFra.report_kewl_follow_comment(1, (byte) 4);
            }
            DynamicDetailActivity.start2(context, feedBO, 0);
            if (mListener != null) {
                mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.type);
            }
        } else if (vID == R.id.feed_delete_img) {
            // The delete event, code 16, carries the whole VideoListItem, unlike the other events,
            // which pass the FeedBO.
            if (mListener != null) {
                mListener.onItemEvent((byte) 16, mCardDataBO, mCardDataBO.type);
            }
        } else if (vID == R.id.feed_share_img) {
            ClientEvent clientEvent = new ClientEvent("kewl_video_listshare");
            clientEvent.putString("videoid", feedBO.getVideoId());
            clientEvent.putInt("types", pageIndex);
            clientEvent.putInt("action", 1);
            clientEvent.putString("kid", "");
            clientEvent.send();
            // The feed is converted into a VideoDataInfo, marked as shared and given an access
            // status, then wrapped in a ShareInfo of type 3. That ShareInfo is posted on the
            // default EventBus for any subscriber to handle.
            VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feedBO);
            videoDataInfo.proxy.access_status(1, 2);
            videoDataInfo.updateStatus();
            videoDataInfo.setShared(true);
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setVideo(videoDataInfo);
            shareInfo.setType(3);
            EventBus.getDefault().post(shareInfo);
            if (mListener != null) {
                // Event code 15 tells the listener a share was started for this feed.
                mListener.onItemEvent((byte) 15, feedBO, mCardDataBO.type);
            }
        }
    }

    private VideoListItem itemFor(View v) {
        // Walks up the parent chain, stopping when a parent is not a View. The first holder found
        // with a non-null cardDataBO is used.
        for (View cur = v; cur != null; cur = cur.getParent() instanceof View ? (View) cur.getParent() : null) {
            if (cur.getTag() instanceof PersonalShortVideoCardHolder
                    && ((PersonalShortVideoCardHolder) cur.getTag()).cardDataBO != null) {
                return ((PersonalShortVideoCardHolder) cur.getTag()).cardDataBO;
            }
        }
        return this.mCardDataBO;
    }

    // Static entry point used from the gesture callback
    public static void openVideoPlayer(PersonalShortVideoCard card, FeedBO feedBO, int fromType, Bitmap bitmap) {
        // Delegates to the instance method, so the card passed in supplies the context, page index
        // and list key.
        card.launchVideoPlayer(feedBO, fromType, bitmap);
    }

    /**
     * Converts the feed to a VideoDataInfo and starts the player with the current context,
     * downloadWrapper and the short-video key for listKey. The source code passed is 10 when
     * pageIndex is 1 and 2 otherwise.
     */
    public final void launchVideoPlayer(FeedBO feedBO, int fromType, Bitmap bitmap) {
        VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feedBO);
        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", fromType);
        if (pageIndex == 1) {
            LiveVideoPlayerFragment.startVideoFromIntentSimple(context, intent, videoDataInfo, downloadWrapper, bitmap,
                    10,
                    HomePageDataMgr.shortVideoKey(listKey));

        } else {
            LiveVideoPlayerFragment.startVideoFromIntentSimple(context, intent, videoDataInfo, downloadWrapper, bitmap,
                    2,
                    HomePageDataMgr.shortVideoKey(listKey));
        }
    }


}
