/*
 * Shows one feed's comments (page 0) and likes (page 1) in a ViewPager under a PinnedView tab
 * strip, and wires a shared DynamicBottomLayout to it for typing comments and toggling likes. The
 * calls must run in this order: onCreate reads the factory arguments, onCreateView finds the views
 * through initView, and onViewCreated builds the child pages and picks the starting tab through
 * initData. A global-layout listener keeps visibleHeight current, and DelayedTabSwitcher polls it
 * on the base handler before it jumps to comments and focuses input. Likes are changed at once in
 * updateLikeState, and LikeResultTask later keeps or undoes that change.
 */
package com.app.dynamic.view.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.view.adapter.DynamicFragmentPagerAdapter;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.dynamic.view.widget.PinnedView;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.FollowReportUtil;
import com.torrovex.video.chat.activity.ChatFraReplay;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.dynamic.feed.detail.FeedCommentPresenter;
import app.dynamic.feed.detail.LikePresenter;
import app.util.helper.EventLogger;
import app.feed.callback.FeedListener;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentLikeFragment extends BaseCommentLikeFragment implements ViewPager.OnPageChangeListener, PinnedView.OnTabSelectedListener, DynamicBottomLayout.OnCommentActionListener {
    public View rootView = null;
    public PinnedView tabs = null;
    public ViewPager viewPager = null;
    public ReplayCommentFragment commentFragment = null;
    public ReplayLikeFragment likeFragment = null;
    public FragmentPagerAdapter pagerAdapter = null;

    /**
     * Compared against 1 and 2 throughout. Source 1 picks the personal-style like icon, tab colour
     * scheme 0, a computed pager height and listener wiring to the child pages. Source 2 picks tab
     * colour scheme 1.
     */
    public int source;
    public AccountInfo accountInfo = null;
    public FeedBO feed = null;

    /**
     * Set once to the screen height in initView. visibleHeight starts equal to it and is then
     * updated by layoutListener, so visibleHeight below fullHeight means the window's visible
     * frame has shrunk.
     */
    public int fullHeight;
    public int visibleHeight;
    /**
     * Set when DelayedTabSwitcher starts its jump and cleared by applyFocusState about 300 ms
     * later, so a second run in between returns without acting.
     */
    public boolean tabSwitchPending;
    /**
     * Set through setListener. It must be set before onViewCreated so that initData can pass it to
     * both child pages when source is 1.
     */
    public FeedListener listener;
    public Fragment parentChat;

    public static CommentLikeFragment newInstanceWithTab(FeedBO feed, int source, int type){
        CommentLikeFragment fragment = new CommentLikeFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_feed", feed);
        args.putInt("param_source", source);
        args.putInt("param_tab_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static accessors let LikeResultCallback and LikeResultTask reach this fragment's
     * state; getHandler exposes the base handler on which like results are posted.
     */
    public static PinnedView getTabs(CommentLikeFragment fragment) {
        return fragment.tabs;
    }

    public static FeedListener getListener(CommentLikeFragment fragment) {
        return fragment.listener;
    }

    public static ReplayLikeFragment getLikeFragment(CommentLikeFragment fragment) {
        return fragment.likeFragment;
    }

    public static int getSource(CommentLikeFragment fragment) {
        return fragment.source;
    }

    public static AccountInfo getAccountInfo(CommentLikeFragment fragment) {
        return fragment.accountInfo;
    }

    public static Handler getHandler(CommentLikeFragment fragment) {
        return fragment.mBaseHandler;
    }

    /**
     * Fires on every scroll step, including while a page settles, so the listener hears false
     * repeatedly during a swipe.
     */
    @Override
    public void onPageScrolled(int pos, float offset, int offsetPx) {
        if(listener != null){
            listener.onVisibilityChanged(false);
        }
    }

    /**
     * Keeps the tab strip in step with swipes. Position 1 (likes) logs click code 3 and sets input
     * state 0, and position 0 (comments) logs code 10.
     */
    @Override
    public void onPageSelected(int pos) {
        tabs.selectTab(pos);
        if(listener != null) {
            listener.onPageSelected(pos);
        } if(pos == 1){
            EventLogger.reportMomentClick(feed.getFeedId(), 3);
            bottomLayout.setInputState(0);
        }else if(pos == 0){
            EventLogger.reportMomentClick(feed.getFeedId(), 10);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Posted by scheduleRefresh. It waits until the visible frame has shrunk, then shows comments
     * and scrolls them to the bottom; 300 ms later it runs applyFocusState, and 300 ms after that
     * it focuses the comment input.
     */
    public class DelayedTabSwitcher implements Runnable {
        /**
         * Passed on to applyFocusState. When it is true and initialTab is 1, both the shrink wait
         * and the size callback are skipped.
         */
        public boolean refresh;

        public DelayedTabSwitcher(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void run() {
            // If the fragment is not visible, the run returns without posting again, so polling
            // stops.
            if (!isVisible()) {
                return;
            }

            // 可见高度未变小时重试
            if (visibleHeight >= fullHeight &&
                    (!refresh || initialTab != 1)) {
                // retryCount starts at 3, so four runs 500 ms apart (about 2 s in all) check for a
                // shrunk frame. After the fourth the counter is reset to 3 and the switch is
                // dropped without reposting.
                if (retryCount > 0) {
                    retryCount--;
                    scheduleRefresh(refresh);
                } else {
                    retryCount = 3;
                }
                return;
            }

            if (tabSwitchPending) {
                return;
            }

            // The page is switched before the scroll below, and input focus waits for the two
            // chained 300 ms delays.
            viewPager.setCurrentItem(0);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyFocusState(refresh);
                    bottomLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomLayout.inputEdit.requestFocus();
                        }
                    }, 300);
                }
            }, 300);
            commentFragment.scrollToBottom();

            // Set only after everything has been posted; applyFocusState clears it when the first
            // delayed step runs.
            tabSwitchPending = true;
        }
    }

    /**
     * Removes any switcher still waiting and posts a new one 500 ms later. Repeated calls
     * therefore restart the delay, and only the latest refresh flag takes effect.
     */
    public void scheduleRefresh(boolean refresh){
        if(pendingRefresh != null){
            mBaseHandler.removeCallbacks(pendingRefresh);
            pendingRefresh = null;
        }
        pendingRefresh = new DelayedTabSwitcher(refresh);
        mBaseHandler.postDelayed(pendingRefresh, 500);
    }

    /**
     * Runs on every layout pass of rootView's tree. For example, a frame with top 0 and bottom
     * 1500 on a 2340-pixel screen gives visibleHeight 1500, which lets DelayedTabSwitcher proceed.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            visibleHeight = rect.bottom - rect.top;
        }
    };

    public FeedCommentPresenter commentHelper = null;
    public LikePresenter likeService = null;
    /**
     * Poll budget for DelayedTabSwitcher; it is refilled to 3 once the budget is spent.
     */
    public int retryCount = 3;

    public List<BaseFra> fragments = null;
    /**
     * Read from "param_tab_type" and set to 3 when the argument is absent. initData has a branch
     * for each of 0 to 3.
     */
    public int initialTab = 3;
    public DelayedTabSwitcher pendingRefresh = null;

    /**
     * Leaves out the tab type, so initialTab falls back to 3.
     */
    public static CommentLikeFragment newInstance(FeedBO feed, int source) {
        CommentLikeFragment f = new CommentLikeFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_feed", feed);
        args.putInt("param_source", source);
        f.setArguments(args);
        return f;
    }

    /**
     * Needs feed from onCreate and tabs and viewPager from initView. bottomLayout is null-checked
     * here, but setBottomLayout must still run before input, like or refresh calls that use it.
     */
    public final void initData() {
        accountInfo = UserSession.getInstance().getCurrentAccount();
        if (bottomLayout != null) {
            bottomLayout.setCallback(this);
            // A liked feed always gets the liked icon. Otherwise source 1 gets the personal icon
            // and every other source gets the follow icon.
            if (this.feed.isLiked()) {
                bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            } else if (source == 1) {
                bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
            } else {
                bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
            }
        }

        tabs.setCallback(this);
        tabs.setCommentNum(this.feed.getCommentNum());
        tabs.setLikeNum(this.feed.getLikeNum());

        // Any source other than 1 or 2 keeps the tab strip's default colours.
        if(source == 1){
            tabs.setColorScheme(0);
        }else if(source == 2){
            tabs.setColorScheme(1);
        }

        // The order of adds fixes the page indices: comments are 0 and likes are 1, matching the
        // tab positions and the checks in onPageSelected and onTabChanged.
        commentFragment = ReplayCommentFragment.newInstance(this.feed, source);
        commentHelper = new FeedCommentPresenter(this.feed);
        commentFragment.setDataSource(commentHelper);
        commentFragment.setBottomLayout(bottomLayout);

        likeFragment = ReplayLikeFragment.newInstance(this.feed, source);
        likeService = new LikePresenter(this.feed);
        likeFragment.setPresenter(likeService);

        fragments = new ArrayList<>();
        fragments.add(commentFragment);
        fragments.add(likeFragment);

        pagerAdapter = new DynamicFragmentPagerAdapter(getChildFragmentManager(), fragments);

        // Only source 1 overrides the pager height. applyFocusState repeats the same expression
        // and subtracts the comment content from it.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if(source == 1) {
            layoutParams.height = (int) (AppState.lastLaunchTime - DensityUtil.getStatusBarHeight()
                    - DensityUtil.dpToPx(152.0f));
            likeFragment.setListener(listener);
            commentFragment.setCommentListener(listener);
        }
        viewPager.setLayoutParams(layoutParams);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Values 0 and 1 both open on comments and differ only in later refresh behaviour. Value 2
        // opens on likes. Value 3 (the default) selects the comment tab on the tab strip's next
        // message-queue pass instead of at once.
        if(initialTab == 0){
            viewPager.setCurrentItem(0);
            tabs.selectTab(0);
        }else if(initialTab == 1) {
            viewPager.setCurrentItem(0);
            tabs.selectTab(0);
        }else if(initialTab == 2){
            viewPager.setCurrentItem(1);
            tabs.selectTab(1);
        }else if(initialTab == 3){
            viewPager.setCurrentItem(0);
            tabs.post(new Runnable() {
                @Override
                public void run() {
                    tabs.selectTab(0);
                }
            });
        }

        // Cast to ChatFraReplay elsewhere when it is not null.
        parentChat = getParentFragment();
    }

    /**
     * The listener is registered first, and both heights are seeded with the screen height, so no
     * shrink is reported until a layout pass measures a smaller frame.
     */
    public final void initView(View v) {
        v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        fullHeight = visibleHeight = DensityUtil.getScreenHeight();
        tabs = (PinnedView) v.findViewById(R.id.layout_tabs);
        viewPager = (ViewPager) v.findViewById(R.id.view_pager_detail);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.feed = getArguments().getParcelable("param_feed");
            source = getArguments().getInt("param_source");
            this.initialTab = getArguments().getInt("param_tab_type", 3);
        }
    }

    /**
     * Inflated without attaching, as the fragment manager adds the view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_like, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * initData runs before super.onViewCreated, so the pages and the tab selection exist by the
     * time the superclass continues.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Clears the tab callback and the global-layout listener so they do not call into the
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tabs != null) tabs.setCallback(null);
        if(rootView != null){
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * With a listener, the feed goes to onFeedBound. Without one, the parent fragment must be a
     * ChatFraReplay for the cast to succeed.
     */
    @Override
    public void onShareClick(){
        if(listener != null){
            listener.onFeedBound(feed);
        }else {
            Fragment parent = getParentFragment();
            if (parent != null) {
                ((ChatFraReplay) parent).onShareClicked();
            }
        }
    }

    /**
     * The current liked flag is passed in as the state before the toggle.
     */
    @Override
    public void onLikeClick(){
        updateLikeState(this.feed.isLiked());
    }

    @Override
    public void onInputClosed(){

    }

    /**
     * Logs code 5 and brings the comments page forward whenever the input gains focus.
     */
    @Override
    public void onInputFocus(){
        EventLogger.reportMomentClick(feed.getFeedId(), 5);
        viewPager.setCurrentItem(0);
    }

    /**
     * Input is shown only when the bar is shown and the fragment was opened with tab type 0.
     */
    public void updateBottomLayout(int type, boolean isBottomBarShow) {
        bottomLayout.commentMode = type;
        if (isBottomBarShow && initialTab == 0) {
            bottomLayout.showInputIfAllowed(2);
        }
    }

    @Override
    public void setBottomLayout(DynamicBottomLayout bottomLayout){
        this.bottomLayout = bottomLayout;
    }

    /**
     * Does nothing when the host is a live LiveVideoPlayerActivity whose player fragment is muted.
     * For tab types 0 and 1 it schedules a switch with refresh true; type 1 then skips the shrink
     * wait, and type 0 also updates input visibility and focuses the input at once.
     */
    public void refreshForReplay(){
        if(act instanceof LiveVideoPlayerActivity && isActivityAlive()){
            LiveVideoPlayerFragment fragment =  ((LiveVideoPlayerActivity) act).getPlayerFragment();
            if(fragment != null && fragment.isMuted){
                return;
            }
        }

        if(initialTab == 0
                || initialTab == 1) {
            if(initialTab == 0) {
                updateBottomVisibility();
            }
            scheduleRefresh(true);
            if(initialTab == 0) {
                bottomLayout.inputEdit.requestFocus();
            }
        }
    }

    /**
     * Inside a LiveVideoPlayerActivity, input state 1 is set only when the player is not muted and
     * the parent's commentsContainer is visible. For any other host it is set unconditionally.
     */
    public final void updateBottomVisibility(){
        if(this.act instanceof LiveVideoPlayerActivity && this.isActivityAlive()){
            LiveVideoPlayerFragment playerFragment = ((LiveVideoPlayerActivity) this.getActivity()).getPlayerFragment();
            if(playerFragment == null || !playerFragment.isMuted) {
                if (parentChat != null && ((ChatFraReplay) parentChat).commentsContainer != null && ((ChatFraReplay) parentChat).commentsContainer.getVisibility() == View.VISIBLE) {
                    bottomLayout.setInputState(1);
                }
            }
        }else {
            bottomLayout.setInputState(1);
        }
    }

    /**
     * Posts the FeedBO object itself on the default EventBus, so subscribers receive the updated
     * feed.
     */
    public void postLikeEvent(){
        EventBus.getDefault().post(feed);
    }

    /**
     * The tab count is refreshed whenever tabs exist; the listener and the like page are told only
     * while the activity is alive.
     */
    public void updateFeed(FeedBO feed){
        this.feed = feed;
       if(this.tabs != null){
           tabs.setLikeNum(feed.getLikeNum());
       }
        if(isActivityAlive()){
            if(listener != null){
                listener.onProgressChanged(this.feed.getLikeNum());
            }
            if(likeFragment != null && likeFragment.isAdded()){
                likeFragment.updateSelfLike(feed.isLiked());
            }
        }
    }

    /**
     * Applies the toggle at once, before the server answers, and passes prevLiked to
     * LikeResultCallback for any undo. For example, prevLiked true with likeNum 5 gives likeNum 4
     * and liked false, while a count of 0 is clamped at 0.
     */
    public void updateLikeState(boolean prevLiked){
        if(prevLiked){
            if(this.feed != null){
                int objType = 0;
                // On an unlike only, the feed type is mapped to report code 1 to 4 (image, video,
                // replay, short video), with 0 for every other type.
                switch (this.feed.getFeedType()){
                    case INS_IMAGE:
                        objType = 1;
                        break;
                    case INS_VIDEO:
                        objType = 2;
                        break;
                    case REPLAY:
                        objType = 3;
                        break;
                    case SHORT_VIDEO:
                        objType = 4;
                        break;
                    default:
                        break;
                }
                FollowReportUtil.report_kewl_follow_like(2,(byte) objType);
            }
            // The unlike icon follows source; only non-personal sources also repaint the parent
            // ChatFraReplay's share button.
            if(source == 1){
                bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
            }else{
                bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                if(parentChat != null && parentChat instanceof ChatFraReplay){
                    ((ChatFraReplay) parentChat).shareButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                }
            }
            feed.setLikeNum(feed.getLikeNum() - 1 >= 0? feed.getLikeNum() - 1 : 0);
        }else{
            // A like uses the liked icon for every source and repaints a ChatFraReplay parent's
            // share button.
            bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            if(parentChat != null && parentChat instanceof ChatFraReplay){
                ((ChatFraReplay) parentChat).shareButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            }
            feed.setLikeNum(feed.getLikeNum() + 1);
        }
        feed.setLiked(!prevLiked);
        likeService.sendLike(prevLiked, new LikeResultCallback(this, prevLiked));
    }

    /**
     * Matches by user id with equals, so entries with a null user id in the list would throw.
     */
    public boolean containsLike(List<LikeBO> list, LikeBO like){
        for(LikeBO obj : list){
            if(obj.getUserId().equals(like.getUserId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the last entry whose user id matches and removes it once, so at most one entry goes
     * per call. The same list is changed and returned.
     */
    public List<LikeBO> removeLike(List<LikeBO> list, LikeBO like){
        LikeBO obj = null;
        for(LikeBO aimObj : list){
            if(aimObj.getUserId().equals(like.getUserId())){
                obj = aimObj;
            }
        }
        if(obj != null) {
            list.remove(obj);
        }
        return list;
    }

    /**
     * The size callback runs only for source 1 with a listener, and not when refresh is true for
     * tab type 1. commentHeight is the pager-height expression minus the comment list and
     * load-more heights, that is, the space left under the comments. The pending flag is always
     * cleared.
     */
    public final void applyFocusState(boolean refresh) {
        if(source == 1 && listener != null && !(refresh && initialTab == 1)) {
            int listHeight = visibleHeight;
            int commentHeight  = (int) (AppState.lastLaunchTime
                            - DensityUtil.getStatusBarHeight()
                            - DensityUtil.dpToPx(152.0f)
                            - commentFragment.getListContentHeight()
                            - commentFragment.getLoadMoreHeight());
            listener.onSizeChanged(listHeight, commentHeight);
        }
        tabSwitchPending = false;
    }

    public ViewPager getPager(){
        return viewPager;
    }

    public PinnedView getTabLayout(){
        return tabs;
    }

    public void setListener(FeedListener listener){
        this.listener = listener;
    }

    /**
     * Tab taps log code 7 for comments and 3 for likes. If the page changes, onPageSelected then
     * also runs and logs its own code.
     */
    @Override
    public void onTabChanged(int pos){
        if(pos == 0) {
            EventLogger.reportMomentClick(feed.getFeedId(), 7);
        }else if(pos == 1){
            EventLogger.reportMomentClick(feed.getFeedId(), 3);
        }
        viewPager.setCurrentItem(pos);
    }

    /**
     * Comments are brought forward before sending so that the comment page is current.
     */
    @Override
    public void onCommentSend(String text, CommentBO commentBO) {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
        commentFragment.sendComment(text, commentBO);
    }

    /**
     * Acts only for tab type 2 (likes). Source 1 also asks the listener to refresh after 160 ms,
     * and the like list scrolls to the bottom on the pager's next message-queue pass.
     */
    public void restoreTabState() {
        if (initialTab == 2) {
            if(source == 1){
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null){
                            listener.onRefresh();
                        }
                    }
                }, 160l);
            }
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    likeFragment.scrollToBottom();
                }
            });
        }
    }
}
