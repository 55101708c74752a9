/*
 * Shows a rolling window of a feed's comments in up to four fixed item slots, reading from the end
 * of a filtered comment list. applyComments filters the list, computes maxIndex and restores the
 * post's starting offset from a two-level LRU cache, keyed first by cacheKey and then by post id.
 * bindItems maps slot i to comment size - (i + currentIndex). startScroll starts an endless 500 ms
 * ValueAnimator whose RollAnimatorListener and RollUpdateListener drive the roll, and the layout's
 * detach callback stops it. isAlive keeps both animation and binding away from a finishing or
 * destroyed Activity.
 */
package com.cmcm.homepage.view.card;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.cmcm.homepage.card.listener.RollAnimatorListener;
import com.cmcm.homepage.card.listener.RollUpdateListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 动态卡片下评论列表的滚动显示
 */
public class DynamicCommentHelper implements CommentLinearLayout.CommentLinearLayoutCallBack {
    // Item Id
    public static final int[] itemIds = new int[]{
            R.id.comment_item0,
            R.id.comment_item1,
            R.id.comment_item2,
            R.id.comment_item3,
    };

    /**
     * This is the window's offset from the end of the list. After applyComments it lies between 0
     * and maxIndex + 1, and a value above maxIndex means the window already shows the oldest
     * comments.
     */
    public int currentIndex = 0;

    public final CommentLinearLayout layout;
    public final String postId;
    public FeedBO feedBo = null;

    public final TextView[] commentViews;
    public final RoundImageView[] avatarViews;
    public int mItemHeight;
    public final ViewGroup mParent;
    public ValueAnimator mAnimator = null;
    public int mLastValue = 0;
    /**
     * startScroll resets this to 0 each time it starts a fresh animator.
     */
    public int mRepeatCount = 0;//自增变量
    /**
     * This is the filtered comment count minus the slot count, and it is negative when there are
     * fewer comments than slots.
     */
    public int maxIndex;
    /**
     * This holds the list exactly as given, even null or empty. comments below is replaced only
     * for a non-empty input, so an empty input keeps the previous filtered list.
     */
    public List<CommentBO> allComments;
    public List<CommentBO> comments;
    /**
     * This must not exceed the four entries of itemIds, because the constructor looks up
     * itemIds[i] for each slot.
     */
    public int itemCount = 3;
    public int cacheKey;
    public boolean cacheDisabled;
    public AnimationListener mAnimationListener;


    /**
     * The cache keeps at most 5 cache keys, and each key's inner cache keeps offsets for up to
     * 1000 post ids; the least recently used entries are dropped.
     */
    public static LruCache<Integer, CommentSlotCache> cacheById =
            new LruCache<Integer, CommentSlotCache>(5);

    /**
     * 获取缓存的索引
     */
    public static int getCachedIndex(int cacheKey, String postId) {
        // Returns 0, the newest window, when the key or post has no stored offset.
        final CommentSlotCache commentSlotCache = cacheById.get(cacheKey);
        if (commentSlotCache != null) {
            final Object object = commentSlotCache.get(postId);
            if (object instanceof Integer) {
                return (Integer) object;
            }
        }
        return 0;
    }

    /**
     * 缓存卡片索引
     */
    public static void putCachedIndex(int cacheKey, String postId, int index, boolean ignoreCache) {
        // When ignoreCache is true nothing is written, so the offset restored later stays as it
        // was or falls back to 0.
        if(ignoreCache)return;
        CommentSlotCache commentSlotCache = cacheById.get(cacheKey);
        if (commentSlotCache == null) {
            commentSlotCache = new CommentSlotCache();
            cacheById.put(cacheKey, commentSlotCache);
        }
        commentSlotCache.put(postId, index);
    }

    /**
     * Drops every stored post offset under this key at once.
     */
    public static void removeCache(int cacheKey) {
        cacheById.remove(cacheKey);
    }

    private static class CommentSlotCache extends LruCache<String, Integer> {

        public CommentSlotCache() {
            super(1000);
        }
    }

    public DynamicCommentHelper(ViewGroup parent, FeedBO feedBO,
                                View.OnClickListener onClickListener, int cacheKey) {
        // Defaults to three slots, binding the comments right away and with caching on.
        this(parent, feedBO, onClickListener, cacheKey, 3, true, false);
    }

    public DynamicCommentHelper(ViewGroup parent, FeedBO feedBO,
                                View.OnClickListener onClickListener, int cacheKey, int itemCount,
                                boolean showInitially, boolean ignoreCache) {
        this.cacheDisabled = ignoreCache;
        this.cacheKey = cacheKey;
        this.feedBo = feedBO;
        this.itemCount = itemCount;
        commentViews = new TextView[itemCount];
        avatarViews = new RoundImageView[itemCount];
        // Each slot's text and avatar get the feed as a tag and the shared click listener, and
        // start hidden. Their ids are the same ones CommentBaseCard.clickListener sends to comment
        // detail.
        for (int i = 0; i < commentViews.length; i++) {
            ViewGroup rootView = parent.findViewById(itemIds[i]);
            commentViews[i] = rootView.findViewById(R.id.feed_dynamic_comment);
            commentViews[i].setTag(feedBO);
            commentViews[i].setOnClickListener(onClickListener);
            commentViews[i].setVisibility(View.GONE);
            avatarViews[i] = rootView
                    .findViewById(R.id.feed_dynamic_comment_avator);
            avatarViews[i].setTag(feedBO);
            avatarViews[i].setOnClickListener(onClickListener);
            avatarViews[i].setVisibility(View.GONE);
        }

        this.layout = parent.findViewById(R.id.feed_dynamic_comment_layout);
        // Registering as the detach callback means that leaving the window runs resetViews and
        // stops the animator; the view found here must be a CommentLinearLayout.
        this.layout.setCommentLinearLayoutCallBack(this);

        // With the default 3 slots the parent must be at least 114 dp tall before
        // canStartAnimation allows scrolling.
        mItemHeight = DimenUtils.dp2px(38);
        mParent = parent;
        postId = feedBO.getFeedId();
        if (showInitially) {
            setComments(feedBO.getComments());
        }

    }

    public final boolean canStartAnimation() {
        if (mParent.getHeight() < mItemHeight * (itemCount)) {
            return false;
        }

        // The window is already at the oldest comments, so the slots are bound statically and no
        // animator is made.
        if(currentIndex>maxIndex) {
            applyCurrentViews();
            return false;
        }

        // A new animator is built each time; the caller must attach its listeners, since none are
        // added here.
        mAnimator = ValueAnimator.ofInt(0, 500);
        mAnimator.setDuration(500);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return true;
    }

    public void resetViews() {
        stopAnimator();
        resetAvatarViews(this.avatarViews);
    }

    public final void resetAvatarViews(ImageView[] views) {
    }

    public void startScroll() {
        // The call also returns early if an animator is running or started; isStarted also covers
        // one still waiting out a start delay.
        if(!isAlive()) return;
        if (null != mAnimator) {
            if (mAnimator.isRunning()) {
                return;
            }

            if (Build.VERSION.SDK_INT >= 14) {
                if (mAnimator.isStarted()) {
                    return;
                }
            }
        }

        if(canStartAnimation()){
            mRepeatCount = 0;
            // Clearing listeners first keeps repeated starts from stacking duplicate roll
            // listeners on the same animator.
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.addListener(new RollAnimatorListener(this));
            mAnimator.addUpdateListener(new RollUpdateListener(this));
            mAnimator.start();

        }


    }



    @Override
    public void onDetachedFromWindow() {
        resetViews();

    }

    public void stopAnimator() {
        if (null != mAnimator) {
            // Listeners are removed before cancel so the cancel does not reach the roll listeners,
            // and the field is cleared so the next startScroll builds a new animator.
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public final void applyCurrentViews() {
        if (this.commentViews == null || this.avatarViews == null) {
            return;
        }

        {
            // Slot 0 is dimmed to half opacity before binding. If no comments were ever applied,
            // bindItems returns and only the dimming and the padding reset take effect.
            this.commentViews[0].setAlpha(0.5f);
            this.avatarViews[0].setAlpha(0.5f);
            bindItems(commentViews, avatarViews, comments, currentIndex);
            this.layout.setPaddingRelative(0, 0, 0, 0);
        }

    }


    /**
     * Returns false when there is no context or the Activity is finishing; on API 17 and later a
     * destroyed Activity also counts. Contexts that are not an Activity always count as alive.
     */
    public final boolean isAlive() {
        final Context context = mParent.getContext();
        if (context == null) {
            return false;
        }

        if (mParent.getContext() instanceof Activity) {
            Activity activity = (Activity) mParent.getContext();
            if (Build.VERSION.SDK_INT >= 17) {
                return !activity.isFinishing() && !activity.isDestroyed();
            } else {
                return !activity.isFinishing();
            }
        }

        return true;
    }

    public void setComments(List<CommentBO> comments) {
        applyComments(comments);
        // When the restored offset is past the last scroll step, the final window is bound now,
        // because canStartAnimation would not start an animator.
        if (currentIndex > maxIndex) {
            applyCurrentViews();
        }
    }

    public final List<CommentBO> filterValidComments(List<CommentBO> commentBOs) {
        // Returns a new list in the original order and leaves the input unchanged.
        List<CommentBO> list = new ArrayList<>();
        for (int i = 0; i < commentBOs.size(); i++) {
            // 只保留有文字内容或 isCanDelete 为 true 的评论
            boolean shouldAdd = !TextUtils.isEmpty(commentBOs.get(i).getContent()) ||
                    commentBOs.get(i).isCanDelete();
            if (shouldAdd) {
                list.add(commentBOs.get(i));
            }
        }
        return list;
    }

    public void applyComments(List<CommentBO> comments) {
        this.allComments = comments;
        if (comments == null || comments.isEmpty()) {
            return;
        }
        this.comments = filterValidComments(comments);
        // The result depends on the filtered count. With 5 valid comments and 3 slots, maxIndex is
        // 2.
        maxIndex = this.comments.size() - this.commentViews.length;
        currentIndex = getCachedIndex(cacheKey, postId);
        // This limits a stale stored offset. With a cached 7 and maxIndex 2, the offset becomes 3
        // and is written back unless caching is off.
        if (currentIndex > maxIndex + 1) {
            currentIndex = maxIndex + 1;
            putCachedIndex(cacheKey, postId, currentIndex, cacheDisabled);
        }
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }

    public static final Pattern nonLetterPattern = Pattern.compile("[^a-zA-Z]");

    public final void bindItems(TextView[] commentViews, RoundImageView[] avatarViews, List<CommentBO> commentList, int currentIndex) {
        if (!isAlive()) {
            return;
        }
        if (commentList == null || commentList.isEmpty()) {
            return;
        }
        // For 5 comments and offset 0, slot 0 gets index 5 and is hidden, while slots 1 and 2 show
        // comments 4 and 3. At offset 3, the slots show comments 2, 1 and 0.
        int length = commentViews.length;
        for (int i = 0; i < length; i++) {
            // 从列表末尾开始取评论
            int index = commentList.size() - (i + currentIndex);
            if (index > commentList.size() - 1) {
                commentViews[i].setVisibility(View.GONE);
                avatarViews[i].setVisibility(View.GONE);
                continue;
            }
            // A negative index ends the loop, so the later slots keep whatever they showed before.
            if (index < 0) {
                break;
            }
            bindItem(commentViews[i], avatarViews[i], commentList.get(index));
        }
    }

    public final void bindItem(TextView textView, RoundImageView avatarView, CommentBO bo) {
        if (bo != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(bo.getContent());
            // Comments that can be deleted are drawn as bold text with no bubble, no padding and
            // no avatar.
            if (bo.isCanDelete()) {
                Drawable gif = new BitmapDrawable();
                textView.setBackgroundDrawable(gif);// 将背景设置为空
                TextPaint paint = textView.getPaint();
                if (null != paint) {
                    paint.setFakeBoldText(true);
                }
                textView.setPaddingRelative(0, 0, 0, 0);
                avatarView.setVisibility(View.GONE);
            } else {
                // Other comments get the bubble background, 40 dp start padding to leave room for
                // the avatar and 10 dp end padding, and load the user's face with the default icon
                // as fallback.
                textView.setBackgroundDrawable(ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.feed_list_comment_item_bg));
                TextPaint paint = textView.getPaint();
                if (null != paint) {
                    paint.setFakeBoldText(false);
                }
                textView.setPaddingRelative(DimenUtils.dp2px(40), 0, DimenUtils.dp2px(10), 0);
                avatarView.setVisibility(View.VISIBLE);
                avatarView.loadImage(bo.getUserFace(), R.drawable.default_icon);
            }
        } else {
            // For a null comment only the avatar image is reset; text and visibility stay as they
            // were.
            avatarView.setImageResource(R.drawable.default_icon);
        }
    }

}
