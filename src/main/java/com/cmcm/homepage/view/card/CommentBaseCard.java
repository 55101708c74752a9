/*
 * An abstract card base that keeps the bound feed and opens the dynamic detail screen through the
 * SDK delegate. It uses mode 1 for comments, mode 2 for likes and mode 0 for the whole feed. bind
 * must run before clickListener fires, because the listener reads the mContext and feedBo fields
 * that bind sets. toggleLike sends the like request with the current pinned flag, then flips the
 * flag locally and rewrites the like list so the current user is dropped or placed first.
 * bindWithPreDraw restarts scrolling on an existing comment helper for the same feed, or otherwise
 * waits for the parent's next pre-draw pass through CommentPreDrawListener.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.cmcm.homepage.card.listener.CommentPreDrawListener;
import com.cmcm.homepage.card.listener.LikeResultCallback;
import com.cmcm.homepage.card.listener.ScaleAnimationEndListener;

import com.cmcm.dynamic.presenter.LikePresenter;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.LikeBO;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入评论点赞详情页的 基础
 */

public abstract class CommentBaseCard extends BaseCard {

    public Context mContext;
    public FeedBO feedBo;
    public int position;
    public LikePresenter likePresenter;
    public String postId = "";
    /**
     * The helper is reused by bindWithPreDraw only when its feedBo is the very same FeedBO
     * instance (a reference comparison), so an equal but new feed object leads to a new pre-draw
     * setup.
     */
    public DynamicCommentHelper commentHelper;
    public int mSource = 1;

    public void setSource(int source) {
        mSource = source;
    }

    /**
     * This only stores references and touches no views; it is final, so subclasses cannot alter
     * what the click listener and other methods read.
     */
    public final void bind(Context mContext, int position, FeedBO feed) {
        this.mContext = mContext;
        this.feedBo = feed;
        this.position = position;
    }

    /**
     * Routes clicks by view id. Comment count, comment description, comment text and comment
     * avatar open comment detail; like count and like description open like detail; any other id
     * is ignored. It acts on whatever feed was bound last.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ins_comments_num) {
                openCommentDetail(mContext, feedBo);
            } else if (id == R.id.ins_comments_des) {
                openCommentDetail(mContext, feedBo);
            } else if (id == R.id.ins_like_num) {
                openLikeDetail(mContext, feedBo);
            } else if (id == R.id.ins_like_des) {
                openLikeDetail(mContext, feedBo);
            } else if (id == R.id.feed_dynamic_comment) {
                openCommentDetail(mContext, feedBo);
            } else if (id == R.id.feed_dynamic_comment_avator) {
                openCommentDetail(mContext, feedBo);
            }
        }
    };

    public void openLikeDetail(Context mContext, FeedBO feedBo) {
        CalvaTraClient.getInstance().getDynamicDelegate().launchDynamicDetailAct(mContext, feedBo, 2);

    }

    public void openCommentDetail(Context mContext, FeedBO feedBo) {
        CalvaTraClient.getInstance().getDynamicDelegate().launchDynamicDetailAct(mContext, feedBo, 1);
    }

    /**
     * Mode 0 is used only here, in contrast to 1 for comments and 2 for likes.
     */
    public void openDetail(Context mContext, FeedBO feedBo) {
        CalvaTraClient.getInstance().getDynamicDelegate().launchDynamicDetailAct(mContext, feedBo, 0);
    }

    public void toggleLike(FeedBO feedBo, ImageView flys) {
        // The request is sent with the flag as it was before toggling. For a pinned feed it gets
        // true, and only afterwards are the like list and pinned flag changed to the unliked
        // state.
        requestLike(feedBo, feedBo.isPinned());
        if (feedBo.isPinned()) {
            final List<LikeBO> list = new ArrayList<>();
            // Builds a new list that keeps every like whose user id differs from the current uid,
            // so all entries of this user are removed, not just the first one.
            for (int i = 0; i < feedBo.getLikes().size(); i++) {
                if (!feedBo.getLikes().get(i).getUserId().equals(AccountManager.getInstance().getUid())) {
                    list.add(feedBo.getLikes().get(i));
                }
            }
            feedBo.setLikes(list);
            feedBo.setPinned(false);
        } else {
            // 如果未点赞，此处将用户信息设置成点赞信息，放在第一位。
            LikeBO likeBO = new LikeBO();
            likeBO.setUserId(AccountManager.getInstance().getUid());
            likeBO.setFace(AccountManager.getInstance().getCurrentAccount().face);
            likeBO.setLikeCount(AccountManager.getInstance().getCurrentAccount().is_verified);
            // The user's like goes first and existing likes follow in their old order; the old
            // list is not checked for an entry already held by this user.
            List<LikeBO> list = new ArrayList<>();
            list.add(likeBO);
            for (int i = 0; i < feedBo.getLikes().size(); i++) {
                list.add(feedBo.getLikes().get(i));
            }
            feedBo.setLikes(list);
            feedBo.setPinned(true);

            if (null != flys) {
                // The feed id, a String, is stored as the tag so that updateLikeIcon later treats
                // this view as one whose visibility follows its running animation.
                flys.setTag(feedBo.getFeedId());
                playLikeAnimation(flys);
            }
        }
        if (null != mListener) {
            // The card listener from BaseCard receives event code 14 with the card's type, on both
            // like and unlike, after local state has changed.
            mListener.onCardEvent((byte) 14, null, cardData.mType);
        }

    }

    /**
     * 通过 LikePresenter 发起点赞请求
     */
    public final void requestLike(FeedBO feedBO, boolean like) {
        // Each call replaces likePresenter with a new presenter bound to this feed; the callback
        // receives the card, the feed and the same flag.
        likePresenter = new LikePresenter(feedBO);
        likePresenter.addLike(like, new LikeResultCallback(this, feedBO, like));
    }

    /**
     * Only views tagged with a String are touched. Such a view stays visible while an animation is
     * attached and is hidden once none is, so it is not left showing after playback.
     */
    public void updateLikeIcon(ImageView mFlys, FeedBO feed) {
        if (null == mFlys || null == feed) {
            return;
        }
        if (null != mFlys.getTag() && mFlys.getTag() instanceof String) {
            if (null == mFlys.getAnimation()) {
                mFlys.setVisibility(View.GONE);
            } else {
                mFlys.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Timeline of the set. From 0 to 200 ms the view grows from 1 to 1.4 and fades in. From 200 to
     * 300 ms it shrinks back to 1. From 300 to 400 ms it grows to 1.1, and from 400 to 500 ms it
     * returns to 1. From 500 to 900 ms it fades out. All scaling is around the view's centre.
     */
    public final void playLikeAnimation(ImageView flys) {
        flys.setVisibility(View.VISIBLE);
        AnimationSet mSet = new AnimationSet(false);

        ScaleAnimation mScaleAnimation1 = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation1.setDuration(200);
        AlphaAnimation mAlphaAnimation1 = new AlphaAnimation(0f, 1f);
        mAlphaAnimation1.setDuration(200);

        ScaleAnimation mScaleAnimationt1 = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationt1.setDuration(100);
        mScaleAnimationt1.setStartOffset(200);

        ScaleAnimation mScaleAnimationt2 = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationt2.setDuration(100);
        mScaleAnimationt2.setStartOffset(300);

        ScaleAnimation mScaleAnimationt3 = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationt3.setDuration(100);
        mScaleAnimationt3.setStartOffset(400);

        AlphaAnimation mAlphaAnimation2 = new AlphaAnimation(1f, 0f);
        mAlphaAnimation2.setDuration(400);
        mAlphaAnimation2.setStartOffset(500);

        mSet.addAnimation(mScaleAnimation1);
        mSet.addAnimation(mAlphaAnimation1);
        mSet.addAnimation(mScaleAnimationt1);
        mSet.addAnimation(mScaleAnimationt2);
        mSet.addAnimation(mScaleAnimationt3);
        mSet.addAnimation(mAlphaAnimation2);

        flys.startAnimation(mSet);
        // The end listener receives the card and the view, so any cleanup after the 900 ms set
        // runs through ScaleAnimationEndListener.
        mSet.setAnimationListener(new ScaleAnimationEndListener(this,flys));
    }

    public void bindWithPreDraw(Context context, int position, FeedBO feed, final ViewGroup parent) {
        this.bind(context, position, feed);

        if(commentHelper==null||feed!=commentHelper.feedBo) {
            // If the observer is no longer alive, nothing is registered, so this bind neither
            // builds a helper nor starts scrolling.
            if (parent.getViewTreeObserver().isAlive()) {
                parent.getViewTreeObserver().addOnPreDrawListener(new CommentPreDrawListener(this, parent, feed, position));
            }
        }else{
            commentHelper.startScroll();
        }

    }
}
