/*
 * Shows a feed card's comments in up to three stacked rows and, when there are more comments than
 * rows, scrolls them one row at a time with a repeating ValueAnimator. The list is filtered first,
 * and a start index is read from a read-position cache shared by every instance. fillCommentView
 * maps that index onto the rows, counting back from the end of the list. Animator cycles
 * alternate: even cycles slide the layout by changing its bottom padding, odd cycles fade the
 * first row, and each fade ends by advancing the start index and saving it back to the cache.
 * Without loop mode, scrolling ends after the final page and the AnimationEndListener is told;
 * detaching the layout stops it.
 */
package com.app.homepage.view.card;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.user.view.RoundImageView;
import app.context.AppState;
import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 热评动画
 */
public class DynamicCommentHelper implements CommentLinearLayout.LayoutDetachCallback {

    /**
     * Limits for the read-position cache: at most five pages, each holding positions for at most
     * 1000 posts, with the least recently used entries evicted first.
     */
    private static final int MAX_CACHE_PAGE_SIZE = 5;
    private static final int MAX_CACHE_COMMENT_SIZE = 1000;

    /**
     * Length of one animator cycle in milliseconds and also the end value of the animated int, so
     * each cycle's value runs from 0 to 500 and 250 is its midpoint.
     */
    private static final int DURATION_ANIM = 500;

    /**
     * Row containers are looked up by index, so the constructor's itemNum must not exceed three.
     */
    private static final int[] COMMENT_LAYOUT_RES = {R.id.comment_item0, R.id.comment_item1, R.id.comment_item2};

    private static final Pattern PATTERN = Pattern.compile("[^a-zA-Z]");

    public final String postId;

    /**
     * Static, so it outlives any one card: a recycled card for the same page and post resumes from
     * the saved start index.
     */
    private static LruCache<Integer, CommentReadRecord> sCommentReadRecorder = new LruCache<>(MAX_CACHE_PAGE_SIZE);

    private final TextView[] mCommentTextView;

    private final RoundImageView[] mCommentAvatarView;

    private final ViewGroup mParent;//卡片部分

    private final CommentLinearLayout mCommentLayout;

    private List<CommentBO> mCommentList;//热评列表

    private List<CommentBO> mAnimComment;//真正需要展示的热评列表，过滤掉空值

    private int mStartCommentId = 0;//当前展示的第一个热评

    private int mEndCommentId;//热评结束的index

    private int mItemHeight;

    private ValueAnimator mAnimator = null;

    /**
     * Last animated value accepted by the update listener; it is the baseline for dropping forward
     * jumps.
     */
    private int mLastValue = 0;

    /**
     * Counts finished cycles; an even count means a slide cycle and an odd count means a fade
     * cycle.
     */
    private int mRepeatCount = 0;

    private AnimationEndListener mAnimationListener;

    public FeedBO mFeedBo = null;

    private int mPageId;
    /**
     * 是否不记录阅读位置
     */
    public boolean isNotNeedRecord = false;

    public int mItemNum = 3;

    public boolean mIsLoopModen;

    public static final int PAGE_ID_SCREENSAVER = 999;

    /**
     * Three rows, data filled immediately, loop mode off.
     */
    public DynamicCommentHelper(ViewGroup parent, FeedBO entity, View.OnClickListener onClickListener, int pageId) {
        this(parent, entity, onClickListener, pageId, 3, true, false);
    }

    public DynamicCommentHelper(ViewGroup parent, FeedBO entity, View.OnClickListener onClickListener, int pageId, int itemNum, boolean fillInData, boolean isLoopModel) {
        mPageId = pageId;
        mFeedBo = entity;
        mItemNum = itemNum;
        mIsLoopModen = isLoopModel;
        mCommentTextView = new TextView[mItemNum];
        mCommentAvatarView = new RoundImageView[mItemNum];
        // Each row's text and avatar start hidden and carry the feed as their tag, so the shared
        // click listener can tell which feed was tapped.
        for (int i = 0; i < mCommentTextView.length; i++) {
            ViewGroup commentLayout = parent.findViewById(COMMENT_LAYOUT_RES[i]);
            mCommentTextView[i] = commentLayout.findViewById(R.id.feed_dynamic_comment);
            mCommentTextView[i].setTag(mFeedBo);
            mCommentTextView[i].setOnClickListener(onClickListener);
            mCommentTextView[i].setVisibility(View.GONE);
            mCommentAvatarView[i] = commentLayout.findViewById(R.id.feed_dynamic_comment_avator);
            mCommentAvatarView[i].setTag(mFeedBo);
            mCommentAvatarView[i].setOnClickListener(onClickListener);
            mCommentAvatarView[i].setVisibility(View.GONE);
        }
        mCommentLayout = parent.findViewById(R.id.feed_dynamic_comment_layout);
        mCommentLayout.setCommentLinearLayoutCallBack(this);
        // One row height, used both as the slide distance and in the minimum parent height check.
        mItemHeight = DensityUtil.dp2px(38);
        mParent = parent;
        postId = entity.getPostId();

        // When fillInData is false the rows stay hidden until fillData is called.
        if (fillInData) {
            fillData(entity.getCommentList());
        }
    }
    /**
     * If the restored start index is already past the last full page (for example fewer comments
     * than rows), the rows are drawn once in the static state; otherwise nothing is drawn until
     * the animation starts.
     */
    public void fillData(List<CommentBO> list) {
        initCommentList(list);
        if (mStartCommentId > mEndCommentId) {
            //静态
            updateStaticView();
        }
    }

    /**
     * 计算是否需要动画滚动
     */
    private boolean checkCommentNeedAnimation() {
        // A parent shorter than all rows, such as height 0 before layout or under 3 × 38 dp, gets
        // no animation, and the rows are not redrawn here.
        if (mParent.getHeight() < mItemHeight * mItemNum) {
            return false;
        }
        // No further page to scroll to, so the rows are drawn statically instead.
        if (mStartCommentId > mEndCommentId) {//如果只有两条
            updateStaticView();
            return false;
        }
        // Every successful call builds a fresh animator that repeats forever; only the repeat
        // listener or stopCommentAnimation ends it.
        mAnimator = ValueAnimator.ofInt(0, DURATION_ANIM);
        mAnimator.setDuration(DURATION_ANIM);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return true;
    }

    /**
     * Row i shows list index size - (i + first). With 5 comments and first 0, row 0 gets index 5
     * and is hidden while rows 1 and 2 show 4 and 3; with first 1 the rows show 4, 3 and 2.
     * Nothing is drawn once the parent's activity is finishing or destroyed.
     */
    private void fillCommentView(TextView[] textViews, RoundImageView[] avatorViews, List<CommentBO> commentList, int commentIndexFirst) {
        if(!isAlive()){
            return;
        }
        if (commentList == null || commentList.isEmpty()) {
            return;
        }
        int size = textViews.length;
        for (int i = 0; i < size; i++) {
            int commentIndex = commentList.size() - (i + commentIndexFirst);
            if (commentIndex > commentList.size() - 1) {
                textViews[i].setVisibility(View.GONE);
                avatorViews[i].setVisibility(View.GONE);
                continue;
            }
            // A negative index means the list is used up; the remaining rows keep whatever they
            // showed before.
            if (commentIndex < 0) return;
            fillSingleCommentView(textViews[i], avatorViews[i], commentList.get(commentIndex));
        }
    }

    /**
     * A null comment only resets the avatar to the default icon; the text view keeps its previous
     * content and visibility.
     */
    private void fillSingleCommentView(TextView textView, RoundImageView avatorView, CommentBO commentBO) {
        if (commentBO == null) {
            avatorView.setImageResource(R.drawable.default_icon);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(commentBO.getContent());
        // Both branches set background, bold flag, padding and avatar visibility, because rows are
        // refilled with different comments and must not keep the other style.
        if (commentBO.isCanDelete()) {
            // 热评不带背景和头像显示，加粗展示
            textView.setBackgroundDrawable(new BitmapDrawable());
            TextPaint paint = textView.getPaint();
            if (paint != null) {
                paint.setFakeBoldText(true);
            }
            textView.setPaddingRelative(0, 0, 0, 0);
            avatorView.setVisibility(View.GONE);
        } else {
            //普通的热评
            textView.setBackgroundDrawable(AppState.getApplication().getResources().getDrawable(R.drawable.feed_list_comment_item_bg));
            TextPaint paint = textView.getPaint();
            if (paint != null) {
                paint.setFakeBoldText(false);
            }
            textView.setPaddingRelative(DensityUtil.dp2px(40), 0, DensityUtil.dp2px(10), 0);
            avatorView.setVisibility(View.VISIBLE);
            avatorView.loadImage(commentBO.getUserFace(), R.drawable.default_icon);
        }
    }

    /**
     * Keeps comments with non-empty text, plus flagged ones even when their text is empty; order
     * is preserved, and every index in this class refers to this filtered list.
     */
    private List<CommentBO> filterCommentList(List<CommentBO> oldList) {
        List<CommentBO> newList = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            if (!TextUtils.isEmpty(oldList.get(i).getContent()) || oldList.get(i).isCanDelete()) {
                newList.add(oldList.get(i));
            }
        }
        return newList;
    }

    /**
     * Returns 0 when the page or the post has no entry, including after LRU eviction.
     */
    public static int getCommentReadRecord(int pageId, String postId) {
        CommentReadRecord commentReadRecord = sCommentReadRecorder.get(pageId);
        if (commentReadRecord != null && (commentReadRecord.get(postId) instanceof Integer)) {
            return commentReadRecord.get(postId);
        }
        return 0;
    }

    /**
     * A null context or a finishing activity counts as dead; isDestroyed is only checked from API
     * 17, where it exists. A non-activity context always counts as alive.
     */
    private boolean isAlive() {
        Context context = mParent.getContext();
        if(context == null){
            return false;
        }
        if (mParent.getContext() instanceof Activity) {
            Activity activity = (Activity) mParent.getContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !(activity.isFinishing() || activity
                        .isDestroyed());
            } else {
                return !activity.isFinishing();
            }
        } else return true;
    }

    /**
     * Drops every saved position for one page, so its cards start again from index 0.
     */
    public static void resetCommentReadRecord(int pageId) {
        sCommentReadRecorder.remove(pageId);
    }

    /**
     * Creates the page's record on first save; the call does nothing when the caller opts out of
     * recording.
     */
    public static void saveCommentReadRecord(int pageId, String postId, int position, boolean isNotNeedRecord) {
        if (isNotNeedRecord) {
            return;
        }
        CommentReadRecord commentReadRecord = sCommentReadRecorder.get(pageId);
        if (commentReadRecord == null) {
            commentReadRecord = new CommentReadRecord();
            sCommentReadRecorder.put(pageId, commentReadRecord);
        }
        commentReadRecord.put(postId, position);
    }

    /**
     * Final non-animated state: row 0 at half opacity, matching the end of the last fade cycle,
     * and padding reset so no row is shifted.
     */
    private void updateStaticView() {
        if (mCommentTextView == null || mCommentAvatarView == null) {
            return;
        }
        mCommentTextView[0].setAlpha(0.5f);
        mCommentAvatarView[0].setAlpha(0.5f);
        fillCommentView(mCommentTextView, mCommentAvatarView, mAnimComment, mStartCommentId);
        mCommentLayout.setPaddingRelative(0, 0, 0, 0);
    }

    /**
     * Stops and discards the animator, then passes the avatars to the private overload; runs when
     * the comment layout detaches from its window.
     */
    public void clearCommentViewGlide() {
        stopCommentAnimation();
        clearCommentViewGlide(mCommentAvatarView);
    }

    private void clearCommentViewGlide(ImageView[] avators) {
    }

    /**
     * A null or empty list only replaces mCommentList; the filtered list and both indexes keep
     * their previous values.
     */
    public void initCommentList(List<CommentBO> commentBOList) {
        mCommentList = commentBOList;
        if (mCommentList == null || mCommentList.isEmpty()) {
            return;
        }
        mAnimComment = filterCommentList(mCommentList);
        // Index of the last full page: 5 filtered comments and 3 rows give 2; it is negative when
        // there are fewer comments than rows.
        mEndCommentId = mAnimComment.size() - mCommentTextView.length;
        mStartCommentId = DynamicCommentHelper.getCommentReadRecord(mPageId, postId);
        // Clamps a saved position to one past the last page and saves the clamped value. With 5
        // comments and 3 rows the end is 2, so a saved 4 becomes 3, which selects the static view.
        if (mStartCommentId > mEndCommentId + 1) {
            mStartCommentId = mEndCommentId + 1;
            DynamicCommentHelper.saveCommentReadRecord(mPageId, postId, mEndCommentId + 1, isNotNeedRecord);
        }
    }

    /**
     * False after stopCommentAnimation, since that nulls the animator.
     */
    public boolean isAnimating() {
        return null != mAnimator && mAnimator.isRunning();
    }

    /**
     * Checks the unfiltered list, so it can be true even when every comment was filtered out.
     */
    public boolean isDataReady() {
        return mCommentList != null && mCommentList.size() > 0;
    }

    @Override
    public void onDetachedFromWindow() {
        clearCommentViewGlide();
    }

    public void setAnimationListener(AnimationEndListener animationListener) {
        mAnimationListener = animationListener;
    }

    /**
     * Repeated calls while an animator is running or started do nothing, so the scroll is not
     * restarted. Otherwise a new animator is built, listeners attached, and cycle 0 begins.
     */
    public void startCommentAnimation() {
        if(!isAlive()){
            return;
        }
        if(mAnimator != null){
            if(mAnimator.isRunning()){
                return;
            }
            // isStarted exists from API 14 and is also true during a start delay, when isRunning
            // is still false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mAnimator.isStarted()) {
                    return;
                }
            }
        }
        if (!checkCommentNeedAnimation()) return;
        // The parity of this counter picks slide or fade, so it must restart at 0 with each new
        // animator.
        mRepeatCount = 0;
        mAnimator.removeAllListeners();
        mAnimator.removeAllUpdateListeners();
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Not reached through stopCommentAnimation, which removes listeners before
                // cancelling, and the animator itself repeats forever.
                updateStaticView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //处理0-A，A-B，的动画。0-B、B-0
                if (mRepeatCount % 2 == 1) {
                    // In loop mode an int can never exceed Integer.MAX_VALUE, so looping never
                    // stops here. Otherwise it stops on the fade after the index has already moved
                    // past the last page.
                    if (mIsLoopModen ? (mStartCommentId > Integer.MAX_VALUE) : (mStartCommentId > mEndCommentId)) {
                        //stop animation
                        stopCommentAnimation();
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationEnd();
                        }
                        return;
                    }
                    // The jump filter's baseline restarts at 0 for the coming slide cycle.
                    mLastValue = 0;
                    mStartCommentId++;
                    // Loop mode wraps the start back to 0 when it reaches size - 3: with 6
                    // comments the index runs 0, 1, 2, and the step to 3 becomes 0.
                    if (mIsLoopModen && mAnimComment != null && mAnimComment.size() > 3 && mStartCommentId == (mAnimComment.size() - 3)) {
                        mStartCommentId = 0;
                    }
                    if (mStartCommentId >= 0) {
                        DynamicCommentHelper.saveCommentReadRecord(mPageId, postId, mStartCommentId, isNotNeedRecord);
                    }
                    // Rows are refilled one position further on and offset by one row height
                    // through negative bottom padding; the next slide cycle brings the padding
                    // back to 0.
                    fillCommentView(mCommentTextView, mCommentAvatarView, mAnimComment, mStartCommentId);
                    int paddingBottom = -mItemHeight;
                    mCommentLayout.setPaddingRelative(0, 0, 0, paddingBottom);
                }
                mRepeatCount++;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The first frame gets the same fill and one-row offset that the first slide cycle
                // removes.
                fillCommentView(mCommentTextView, mCommentAvatarView, mAnimComment, mStartCommentId);
                int paddingBottom = -mItemHeight;
                mCommentLayout.setPaddingRelative(0, 0, 0, paddingBottom);
            }
        });
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedValue() instanceof Integer) {
                    int value = (int) animation.getAnimatedValue();
                    //不处理0-B、B-0的动画 (只处理0-1、1-2、2-3)
                    int valueAfterIntercept = value - mLastValue > DURATION_ANIM / 2 ? mLastValue : value;
                    mLastValue = valueAfterIntercept;
                    int paddingBottom;
                    float alphaFactor = 1f;
                    //交替出现的动画
                    if (mRepeatCount % 2 == 1) {
                        //处理0-A，A-B，的动画。
                        int tmpValueInterval = valueAfterIntercept;
                        // On the final page the fade is halved, so row 0 stops at half opacity:
                        // value 500 gives (500 - 250) / 500 = 0.5.
                        if (mStartCommentId > mEndCommentId) {
                            //只有两条评论的时候
                            tmpValueInterval = tmpValueInterval / 2;
                        }
                        // Opacity falls linearly with the value: 100 gives (500 - 100) / 500 =
                        // 0.8.
                        alphaFactor = (DURATION_ANIM - tmpValueInterval) / (float) DURATION_ANIM;

                        paddingBottom = 0;
                    } else {
                        //处理0-B、B-0的动画。
                        paddingBottom = (int) -(mItemHeight * (DURATION_ANIM - valueAfterIntercept) / (float) DURATION_ANIM);
                    }
                    mCommentLayout.setPaddingRelative(0, 0, 0, paddingBottom);
                    mCommentTextView[0].setAlpha(alphaFactor);
                    mCommentAvatarView[0].setAlpha(alphaFactor);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Listeners are removed before cancel so cancelling fires no callbacks; nulling the field
     * makes the next start build a new animator.
     */
    public void stopCommentAnimation() {
        if (null != mAnimator) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Called when an animation without loop mode has passed its last page.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Per-page map from post id to saved start index, capped at 1000 posts.
     */
    public static class CommentReadRecord extends LruCache<String, Integer> {
        public CommentReadRecord() {
            super(MAX_CACHE_COMMENT_SIZE);
        }
    }
}
