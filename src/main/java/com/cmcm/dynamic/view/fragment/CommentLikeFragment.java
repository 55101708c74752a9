/*
 * Hosts a two-page ViewPager for one feed item, with comments at index 0 and likes at index 1,
 * plus a PinnedView tab strip and a shared bottom input layout kept in step with it. onCreate
 * reads the feed, source and tab type from the arguments, and onCreateView binds the views.
 * onViewCreated then runs setupPager, which needs both the feed and the bound views. Swipes, tab
 * taps and bottom-bar actions all end in setCurrentItem, so onPageSelected keeps the tabs, click
 * reports and the host callback in sync. Likes change the icon and count before the request is
 * sent. A delayed, retried runnable scrolls the comment list into view when the page opens on
 * comments.
 */
package com.cmcm.dynamic.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.live.dynamic.comment.callback.DefaultTabRunnable;
import com.live.dynamic.comment.callback.LayoutListener;
import com.live.dynamic.comment.callback.LikeActionCallback;
import com.live.dynamic.comment.callback.PageSwitchRunnable;
import com.live.dynamic.comment.callback.ScrollRetryRunnable;
import com.live.dynamic.comment.callback.TabSwitchRunnable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.dynamic.presenter.CommentPresenter;
import com.cmcm.dynamic.presenter.LikePresenter;
import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.LikeBO;
import com.cmcm.dynamic.presenter.util.DynamicUtil;
import com.cmcm.dynamic.view.adapter.DynamicFragmentPagerAdapter;
import com.cmcm.dynamic.view.widget.DynamicBottomLayout;
import com.cmcm.dynamic.view.widget.PinnedView;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoFollowFra;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.torrovex.cmvideo.chat.activity.ChatFraReplay;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论和点赞页容器fragment
 */
public class CommentLikeFragment extends BaseCommentLikeFragment implements ViewPager.OnPageChangeListener,
        PinnedView.Callback, DynamicBottomLayout.ClickCallback {
    public View mRootView = null;
    public PinnedView tabsView = null;
    public ViewPager viewPager = null;
    public LikePresenter likePresenter = null;
    public CommentPresenter commentPresenter = null;
    public ReplayCommentFragment commentFragment = null;
    public ReplayLikeFragment likeFragment = null;
    public List<BaseFra> fragments = null;
    public FragmentPagerAdapter pagerAdapter = null;
    public DynamicDetailCallback mCallback = null;
    /**
     * Retries left for AutoScrollRunnable while the view has not moved up from the screen bottom;
     * reset to 3 once they run out.
     */
    public int mRetryCount = 3;
    public int mSource;
    //0:评论并聚焦输入框，1:评论，2：赞，3：默认
    public int tabType = 3;
    public AccountInfo accountInfo = null;
    public FeedBO feed = null;
    public Fragment parentFragment;
    /**
     * Only the latest scroll request is kept, because scheduleScroll cancels the previous one
     * before posting a new one.
     */
    public AutoScrollRunnable mScrollRunnable = null;
    /**
     * Starts equal to mScreenHeight in bindViews; AutoScrollRunnable treats viewTop at or above
     * mScreenHeight as not yet shown and retries.
     */
    public int viewTop;
    // 设备屏幕高度
    public int mScreenHeight;
    /**
     * Set when a scroll to the comment list starts and cleared in onScrollFinished, so overlapping
     * runnables start only one scroll.
     */
    public boolean mScrolling;

    /**
     * With no tab type in the arguments, onCreate falls back to tabType 3.
     */
    public static CommentLikeFragment newInstance(FeedBO feed, int source) {
        CommentLikeFragment fragment = new CommentLikeFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_feed", feed);
        args.putInt("param_source", source);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommentLikeFragment newInstance(FeedBO feed, int source, int tabType) {
        CommentLikeFragment fragment = new CommentLikeFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_feed", feed);
        args.putInt("param_source", source);
        args.putInt("param_tab_type", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupPager dereferences feed without a check, so arguments holding param_feed are a
        // precondition for showing this fragment.
        if (getArguments() != null) {
            feed = getArguments().getParcelable("param_feed");
            mSource = getArguments().getInt("param_source");
            tabType = getArguments().getInt("param_tab_type", 3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_comment_like, container, false);
        bindViews(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has bound tabsView and viewPager, which setupPager uses
        // directly.
        setupPager();
        super.onViewCreated(view, savedInstanceState);
    }

    public final void setupPager() {
        accountInfo = AccountManager.getInstance().getCurrentAccount();
        if (bottomLayout != null) {
            bottomLayout.setCallback(this);
            // isPinned carries the current user's like state here: setLiked stores the opposite of
            // the old state in it, and true selects the liked icon.
            if (feed.isPinned()) {
                bottomLayout.praiseIcon.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            } else {
                if (mSource == 1) {
                    bottomLayout.praiseIcon.setBackgroundResource(R.drawable.feed_like_personal_icon);
                } else {
                    bottomLayout.praiseIcon.setBackgroundResource(R.drawable.feed_like_follow_icon);
                }
            }
        }
        tabsView.setCallback(this);
        // The comment count is read from getLastPlayTime and the like count from getSequence, the
        // same field setLiked moves up and down.
        tabsView.setCommentNum(feed.getLastPlayTime());
        tabsView.setLikeNum(feed.getSequence());
        // Source 1 picks color scheme 0, source 2 picks scheme 1, and any other source keeps the
        // view's own scheme.
        if (mSource == 1) {
            tabsView.setColorScheme(0);
        } else if (mSource == 2) {
            tabsView.setColorScheme(1);
        }
        // Each page gets its own presenter built from the same feed, and only the comment page
        // receives the bottom layout.
        commentFragment = ReplayCommentFragment.newInstance(feed, mSource);
        commentPresenter = new CommentPresenter(feed);
        commentFragment.setCommentPresenter(commentPresenter);
        commentFragment.setBottomLayout(bottomLayout);

        likeFragment = ReplayLikeFragment.newInstance(feed, mSource);
        likePresenter = new LikePresenter(feed);
        likeFragment.setLikePresenter(likePresenter);

        // List order fixes the page indices used everywhere else: 0 for comments and 1 for likes.
        fragments = new ArrayList<>();
        fragments.add(commentFragment);
        fragments.add(likeFragment);

        pagerAdapter = new DynamicFragmentPagerAdapter(getChildFragmentManager(), fragments);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if (mSource == 1) {
            // Example: a 2000px screen, a 60px status bar and 152dp at density 3 (456px) give a
            // pager height of 1484px; other sources keep the inflated height.
            int height = (int) (ApplicationDelegate.screenHeight - DimenUtils.getStatusBarHeight() - DimenUtils.dp2px(152));
            layoutParams.height = height;
            // The children get mCallback as it is now, so it must be assigned before onViewCreated
            // for them to see it.
            likeFragment.setDynamicCallback(mCallback);
            commentFragment.setDynamicCallback(mCallback);
        }
        viewPager.setLayoutParams(layoutParams);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Types 0 and 1 both open on comments and 2 opens on likes. Type 3 opens on comments but
        // leaves tab selection to DefaultTabRunnable, posted to the tab strip instead of run now.
        // Any other value leaves the pager and tabs at their defaults.
        if (tabType == 0) {
            viewPager.setCurrentItem(0);
            tabsView.selectTab(0);
        } else if (tabType == 1) {
            viewPager.setCurrentItem(0);
            tabsView.selectTab(0);
        } else if (tabType == 2) {
            viewPager.setCurrentItem(1);
            tabsView.selectTab(1);
        } else if (tabType == 3) {
            viewPager.setCurrentItem(0);
            tabsView.post(new DefaultTabRunnable(this));
        }
        // Cached for setLiked and hideBottomBar, which cast it to ChatFraReplay.
        parentFragment = getParentFragment();
    }

    /**
     * Built with this fragment when the field is initialized; bindViews registers it on the root
     * view's tree observer and onDestroyView removes it.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener(this);
    public final void bindViews(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        viewTop = mScreenHeight = DimenUtils.getUsableScreenHeight();
        tabsView = (PinnedView) view.findViewById(R.id.layout_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_detail);
    }

    /**
     * 评论页显示时滚动到评论列表，tabType为0时收起底栏并聚焦输入框
     */
    public void onTabShown() {
        // When the video player's current fragment suppresses the comment panel, nothing happens:
        // no bar change, no scroll and no focus.
        if ((mActivity instanceof CMVideoPlayerActivity) && isActivityAlive()) {
            CMVideoPlayerFragment currentFragment = ((CMVideoPlayerActivity) mActivity).getCurrentFragment();
            if (currentFragment != null && currentFragment.mSuppressCommentPanel) {
                return;
            }
        }
        if (tabType == 0 || tabType == 1) {
            if (tabType == 0) {
                hideBottomBar();
            }
            // hideBottomBar runs before the scroll is scheduled, and focus is requested at once
            // while the scroll itself waits 500 ms.
            scheduleScroll(true);
            if (tabType == 0) {
                bottomLayout.inputEdit.requestFocus();
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PinnedView getTabsView() {
        return tabsView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCallback != null) {
            // Any pager movement, including a programmatic page change, asks the host to disable
            // its scrolling.
            mCallback.setIsCanScroll(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        tabsView.selectTab(position);
        if (mCallback != null) {
            mCallback.onPageSelected(position);
        }
        // Selecting likes reports code 3 and sets the input state to 0; selecting comments reports
        // code 10.
        if (position == 1) {
            DynamicUtil.reportMomentClick(feed.getFeedId(), 3);
            bottomLayout.setInputState(0);
        } else if (position == 0) {
            DynamicUtil.reportMomentClick(feed.getFeedId(), 10);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(int position) {
        if (position == 0) {
            DynamicUtil.reportMomentClick(feed.getFeedId(), 7);
        } else if (position == 1) {
            DynamicUtil.reportMomentClick(feed.getFeedId(), 3);
        }
        // When the page actually changes, setCurrentItem also fires onPageSelected, which sends
        // its own report; for likes that is code 3 again.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onInputTapped() {
        // Tapping the input always returns to the comment page.
        DynamicUtil.reportMomentClick(feed.getFeedId(), 5);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onInputHidden() {

    }

    @Override
    public void onCommentSubmitted(String comment, CommentBO reply) {
        // Works from either page: the pager moves to comments first, then the comment fragment
        // takes the reply.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
        commentFragment.replyComment(comment, reply);
    }

    @Override
    public void onLikeClicked() {
        // The argument is the state before the tap: true means the feed is liked now and the like
        // is being removed.
        setLiked(feed.isPinned());
    }

    @Override
    public void onShareClicked() {
        // With no host callback, a non-null parent must be a ChatFraReplay, since it is cast
        // without a check; with no parent nothing happens.
        if (mCallback != null) {
            mCallback.onFeedUpdated(feed);
        } else {
            Fragment parent = getParentFragment();
            if (parent != null) {
                ((ChatFraReplay) parent).onVideoReady();
            }
        }
    }

    public void postFeedEvent() {
        EventBus.getDefault().ja(feed);
    }

    public void setBottomState(int mode, boolean forceShowKeyboard) {
        // The keyboard mode is always stored, but input is forced open only when asked and the
        // page was opened with tabType 0.
        bottomLayout.keyboardMode = mode;
        if (forceShowKeyboard && tabType == 0) {
            bottomLayout.requestInput(2);
        }
    }

    public void setLiked(boolean isLike) {
        // Removing a like: the feed type is reported, the unliked icon is shown and the count goes
        // down.
        if (isLike) {
            if (null != feed) {
                int userType = 0;
                // INS_IMAGE, INS_VIDEO, REPLAY and SHORT_VIDEO map to 1 through 4, and any other
                // type is reported as 0.
                switch (feed.getType()) {
                    case INS_IMAGE:
                        userType = 1;
                        break;
                    case INS_VIDEO:
                        userType = 2;
                        break;
                    case REPLAY:
                        userType = 3;
                        break;
                    case SHORT_VIDEO:
                        userType = 4;
                        break;
                    default:
                        break;
                }
                VideoFollowFra.reportFollowLike(2, (byte)userType);
            }
            if (mSource == 1) {
                bottomLayout.praiseIcon.setBackgroundResource(R.drawable.feed_like_personal_icon);
            } else {
                bottomLayout.praiseIcon.setBackgroundResource(R.drawable.feed_like_follow_icon);
                // The parent's badge is mirrored only on this non-source-1 branch; for source 1
                // only the bottom icon changes.
                if (null != parentFragment && parentFragment instanceof ChatFraReplay) {
                    ((ChatFraReplay) parentFragment).badgeView.setBackgroundResource(R.drawable.feed_like_follow_icon);
                }
            }
            // Clamped at zero: a count of 5 becomes 4, while 0 stays 0.
            feed.setSequence(feed.getSequence() - 1 >= 0 ? feed.getSequence() - 1 : 0);
        } else {
            // Adding a like: the liked icon is shown and mirrored on the parent's badge whenever
            // the parent is a ChatFraReplay, whatever the source.
            bottomLayout.praiseIcon.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            if (null != parentFragment && parentFragment instanceof ChatFraReplay) {
                ((ChatFraReplay) parentFragment).badgeView.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            }
            feed.setSequence(feed.getSequence() + 1);
        }
        // Icon, count and like state all change before the request; the presenter and
        // LikeActionCallback both receive the old state, isLike.
        feed.setPinned(!isLike);

        likePresenter.addLike(isLike, new LikeActionCallback(this, isLike));
    }

    public boolean containsLike(List<LikeBO> likes, LikeBO like) {
        // Matches on user id alone; an empty list gives false.
        for (LikeBO item : likes) {
            if (item.getUserId().equals(like.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public List<LikeBO> removeLike(List<LikeBO> likes, LikeBO like) {
        LikeBO dupLike = null;
        // Scans the whole list and keeps the last entry whose user id matches; remove then drops
        // one element, so the caller's list is changed in place and returned.
        for (LikeBO item : likes) {
            if (item.getUserId().equals(like.getUserId())) {
                dupLike = item;
            }
        }
        if (dupLike != null) {
            likes.remove(dupLike);
        }
        return likes;
    }

    public void updateFeed(FeedBO feed) {
        this.feed = feed;
        // The tab count updates even when the activity is gone. The host callback and the like
        // page are told only while the activity is alive, and the like page only once it is
        // attached.
        if (tabsView != null) {
            tabsView.setLikeNum(this.feed.getSequence());
        }
        if (isActivityAlive()) {
            if (mCallback != null) {
                mCallback.setLikeNum(this.feed.getSequence());
            }
            if (likeFragment != null && likeFragment.isAdded()) {
                likeFragment.notifyLikeChanged(this.feed.isPinned());
            }
        }
    }

    @Override
    public void setBottomLayout(DynamicBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public void scrollToReplay() {
        // Acts only when the page was opened on likes. Source 1 also posts PageSwitchRunnable
        // after 160 ms, and TabSwitchRunnable is posted without delay for every source.
        if (tabType != 2) {
            return;
        }
        if (mSource == 1) {
            viewPager.postDelayed(new PageSwitchRunnable(this), 160);
        }
        viewPager.post(new TabSwitchRunnable(this));
    }

    public final void onScrollFinished(boolean autoScroll) {
        if (mSource == 1) {
            if (mCallback != null) {
                // No height is reported after an automatic scroll when the page was opened with
                // tabType 1.
                if (!(autoScroll && tabType == 1)) {
                    int top = viewTop;
                    // Example: with the 1484px base from setupPager, a list offset of 300px and a
                    // load-more height of 0, the host receives 1184px.
                    int height = (int)(ApplicationDelegate.screenHeight - DimenUtils.getStatusBarHeight() - DimenUtils.dp2px(152)
                            - commentFragment.getListScrollOffset() - commentFragment.getLoadMoreHeight());
                    mCallback.onScrollHeightChanged(top, height);
                }
            }
        }
        // Cleared on every path, so the next AutoScrollRunnable can start a scroll.
        mScrolling = false;
    }

    public void scheduleScroll(boolean autoScroll) {
        // Cancelling first keeps at most one scroll pending on mBaseHandler, and the new one runs
        // after 500 ms.
        if (mScrollRunnable != null) {
            mBaseHandler.removeCallbacks(mScrollRunnable);
            mScrollRunnable = null;
        }
        mScrollRunnable = new AutoScrollRunnable(autoScroll);
        mBaseHandler.postDelayed(mScrollRunnable, 500);
    }

    public final void hideBottomBar() {
        // Inside CMVideoPlayerActivity, the bar goes to input state 1 only when the player doesn't
        // suppress the comment panel and the parent's comments container is visible, with
        // parentFragment cast to ChatFraReplay. Under any other activity it always goes to state
        // 1.
        if ((mActivity instanceof CMVideoPlayerActivity) && isActivityAlive()) {
            CMVideoPlayerFragment currentFragment = ((CMVideoPlayerActivity) getActivity()).getCurrentFragment();
            if (currentFragment == null || !currentFragment.mSuppressCommentPanel) {
                if (parentFragment != null && ((ChatFraReplay) parentFragment).commentsContainer != null
                        && ((ChatFraReplay) parentFragment).commentsContainer.getVisibility() == View.VISIBLE) {
                    bottomLayout.setInputState(1);
                }
            }
        } else {
            bottomLayout.setInputState(1);
        }
    }

    /**
     * Delayed step of scheduleScroll: once the view has come up from the screen bottom, it moves
     * to the comment page and scrolls that list to the bottom.
     */
    public class AutoScrollRunnable implements Runnable {
        public boolean autoScroll;

        public AutoScrollRunnable(boolean autoScroll) {
            this.autoScroll = autoScroll;
        }

        @Override
        public void run() {
            if (isVisible()) {
                // An automatic scroll for tabType 1 skips the position check. Otherwise, with
                // viewTop still at mScreenHeight, runs happen at 500, 1000, 1500 and 2000 ms as
                // the count goes 3, 2, 1, 0, and the last run resets it to 3 and stops.
                if (viewTop >= mScreenHeight && (!autoScroll || tabType != 1)) {
                    if (mRetryCount > 0) {
                        mRetryCount--;
                        scheduleScroll(autoScroll);
                    } else {
                        mRetryCount = 3;
                    }
                } else {
                    if (!mScrolling) {
                        viewPager.setCurrentItem(0);
                        // ScrollRetryRunnable gets this runnable 300 ms later, and mScrolling
                        // blocks further starts until onScrollFinished clears it.
                        viewPager.postDelayed(new ScrollRetryRunnable(this), 300);
                        commentFragment.scrollToBottom();
                        mScrolling = true;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the tab callback and the layout listener added in bindViews, so neither reaches
        // this fragment after its views are gone.
        if (tabsView != null) {
            tabsView.setCallback(null);
        }
        if (mRootView != null) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
