/*
 * Full-screen vertical feed of video items paged with ViewPager2, where only the selected page is
 * marked as playing. Items come from the intent, either as one bean or as a list plus a start
 * index, and further pages are fetched with a lastId cursor once fewer than ten items remain after
 * the selected one. The adapter raises like, comment, share, follow, more-menu and tag actions.
 * Their network callbacks change the shared DynamicBean in place, then switch to the UI thread to
 * refresh one item with a named payload and, for most actions, publish the bean through the
 * singleton DynamicLiveData. The view model must exist before those callbacks run; initView
 * creates it.
 */
package com.app.follow.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.app.common.http.HttpManager;
import com.app.follow.adapter.VideoViewpager2Adapter;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.fragment.CommentFragment;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.follow.message.DynamicConstant;
import com.app.homepage.R;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.feed.api.DynamicListRequest;
import app.feed.api.FeedDeleteRequest;
import app.feed.api.FeedDetailRequest;
import app.feed.api.FeedLikeRequest;
import app.feed.api.FeedShareCountRequest;
import feed.events.LayoutHeightWatcher;
import feed.events.MomentActionListener;
import feed.events.MomentReporter;
import app.recycler.binder.ItemClickListener;
import app.recycler.binder.ItemHoldCallback;
import app.core.SuccessCallback;
import app.user.follow.FollowHelper;
import app.config.pref.ConfigPrefs;
import app.user.session.EventReporter;
import app.user.session.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Viewpager2VideoActivity extends BaseActivity implements MomentActionListener, View.OnClickListener {

    /**
     * Runtime class name, passed as the tag to the PostALGDataUtil calls.
     */
    public final String logTag = getClass().getName();
    public ViewPager2 viewPager;
    public VideoViewpager2Adapter adapter;
    /**
     * Backing list whose indices match adapter positions; every append goes to both this list and
     * the adapter.
     */
    public List<DynamicBean> dynamicList;

    public PostALGDataUtil algDataUtil = new PostALGDataUtil();
    /**
     * Index of the page currently marked as playing; only onPageSelected moves it after startup.
     */
    public int currentPosition = 0;//当前项
    /**
     * Start index from the intent, passed unchanged to every MomentReporter call even after the
     * user swipes away.
     */
    public int defaultPosition;
    public DynamicViewModel viewModel;
    public FrescoImageWarpper newUserTip;
    /**
     * Set only for list launches, so a single-bean launch never shows the new-user tip.
     */
    public boolean pendingNewUserTip;

    /**
     * Single-item entry: no LAST_ID or LOAD_MORE extras are set, so lastId stays null and loadMore
     * stays 0, and paging never triggers.
     */
    public static void launch(Context context, DynamicBean dynamicBean, int sourceType) {
        Intent intent = new Intent(context, Viewpager2VideoActivity.class);
        intent.putExtra("DYNAMIC_BEAN", dynamicBean);
        intent.putExtra("VIDEO_DYNAMIC_SOURCE", sourceType);
        context.startActivity(intent);
    }

    /**
     * The list is put as Serializable, so the runtime list must implement it. The extra keys must
     * match the ones onCreate reads.
     */
    public static void launchList(Context context, List<DynamicBean> dynamicList, int currentPosition, int sourceType, String lastId, int loadMore) {
        Intent intent = new Intent(context, Viewpager2VideoActivity.class);
        intent.putExtra("VIDEO_LIST_TAG", (Serializable) dynamicList);
        intent.putExtra("DEFALT_PLAYER_POSITION_TAG", currentPosition);
        intent.putExtra("LAST_ID", lastId);
        intent.putExtra("LOAD_MORE", loadMore);
        intent.putExtra("VIDEO_DYNAMIC_SOURCE", sourceType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_video_activity);
        DynamicBean dynamicBean = null;
        Intent intent = getIntent();
        if (intent != null) {
            dynamicList = (List<DynamicBean>) intent.getSerializableExtra("VIDEO_LIST_TAG");
            if (dynamicList != null && dynamicList.size() > 0) {
                currentPosition = intent.getIntExtra("DEFALT_PLAYER_POSITION_TAG", 0);
                // An index of -1 or one past the end returns before initView, leaving just the
                // bare layout with no adapter or view model.
                if (currentPosition == -1 || currentPosition >= dynamicList.size()) {
                    return;
                }
                dynamicBean = dynamicList.get(currentPosition);
                // The starting page is marked as playing before the adapter binds it.
                dynamicBean.setPlayerState(1);
                lastId = intent.getStringExtra("LAST_ID");
                loadMore = intent.getIntExtra("LOAD_MORE", -1);
                pendingNewUserTip = true;
            } else {
                dynamicList = new ArrayList<>();
                dynamicBean = (DynamicBean) intent.getSerializableExtra("DYNAMIC_BEAN");
                dynamicList.add(dynamicBean);
                currentPosition = 0;
                dynamicList.get(0).setPlayerState(1);
            }
            // Read again outside the branch, so single-bean launches get the default 0.
            defaultPosition = intent.getIntExtra("DEFALT_PLAYER_POSITION_TAG", 0);
            MomentReporter.getInstance().reportMomentAction(dynamicBean, 2, defaultPosition, 1);
        }
        initView();
        // Fetches fresh counts for the starting page only; later pages rely on the counts they
        // already carry.
        refreshDynamicStats(currentPosition);
    }

    public final void initView() {
        viewPager = findViewById(R.id.video_viewpaer2);
        newUserTip = findViewById(R.id.new_user_tip);
        ConfigPrefs prefs = ConfigPrefs.getInstance();
        // The pref flag is cleared as soon as the tip is shown, so it appears at most once across
        // launches.
        if(prefs.isDynamicNewuserTip() && newUserTip != null && pendingNewUserTip){
            newUserTip.displayImage(R.drawable.dynamic_newusers_tip);
            newUserTip.setVisibility(View.VISIBLE);
            prefs.setDynamicNewuserTip(false);
        }

        commentMantle = findViewById(R.id.comment_mantle);
        commentMantle.setOnClickListener(this);

        adapter = new VideoViewpager2Adapter(this, viewPager);
        adapter.setTouchListener(new ItemHoldCallback() {
            @Override
            public void onItemHold(View v, int position) {
                if(newUserTip != null && newUserTip.getVisibility() == View.VISIBLE){
                    newUserTip.setVisibility(View.GONE);
                }
            }
        });
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // uptimeMillis is monotonic, so a wall-clock change cannot fake a double tap.
                // Example: taps at 1000 and 1250 ms differ by 250 < 300, so an unliked item gets
                // liked. lastClickTime moves only on the else branch, so the window counts from
                // the last single tap.
                long currentMills = SystemClock.uptimeMillis();
                if (dynamicList != null && currentPosition < dynamicList.size()) {
                    DynamicBean currentDynamicBean = dynamicList.get(currentPosition);
                    // 双击点赞
                    if ((currentMills - lastClickTime) < 300L && currentDynamicBean != null && currentDynamicBean.getIs_liked() == 0) {
                        likeDynamic(currentPosition);
                    } else {
                        // A single tap, or a double tap on an already liked item, closes an open
                        // comment panel.
                        if (commentFragment != null && commentFragment.isVisible()) {
                            hideCommentPanel();
                        }
                        lastClickTime = currentMills;
                    }
                }
            }
        });
        viewPager.setAdapter(adapter);
        // One page is kept on each side of the visible one, so neighbours are built ahead of a
        // swipe.
        viewPager.setOffscreenPageLimit(1);
        // The adapter gets the same list contents as dynamicList, keeping positions aligned.
        adapter.addItems(dynamicList);
        adapter.setActionListener(this);
        viewPager.setCurrentItem(currentPosition, false);

        commentLayout = findViewById(R.id.view2pager_comment_framlayout);
        commentLayout.setOnClickListener(this);

        if (viewModel == null) {
            // Scoped to this activity, so it survives configuration changes along with its
            // LiveData.
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }
        setupListeners();
        observeCommentCount();
    }

    public final void setupListeners() {
        new LayoutHeightWatcher(this).setListener(new LayoutHeightWatcher.HeightChangeListener() {
            @Override
            public void onHeightChanged(boolean isKeyboardVisible, int keyboardHeightInPx) {
                // Read by hideCommentPanel to decide between hiding the keyboard and hiding the
                // panel.
                softKeyboardVisible = isKeyboardVisible;
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (dynamicList != null && position < dynamicList.size()) {
                    // 剩余不足10条时加载更多
                    if (dynamicList.size() - position <= 10 && !TextUtils.isEmpty(lastId) && loadMore == 1 && !loadingMore) {
                        loadMoreVideos(lastId);
                    }
                    // Reselecting the page that is already playing changes nothing.
                    if (currentPosition == position) {
                        return;
                    }
                    // Order matters: the new page is started and the old one stopped while
                    // currentPosition still holds the old index, and only then is it overwritten.
                    DynamicBean dynamicBean = dynamicList.get(position);
                    dynamicBean.setPlayerState(1);
                    MomentReporter.getInstance().reportMomentAction(dynamicBean, 2, defaultPosition, 1);
                    adapter.notifyItemChanged(position, "VIDEO_PLAYER");
                    dynamicBean = dynamicList.get(currentPosition);
                    dynamicBean.setPlayerState(0);
                    adapter.notifyItemChanged(currentPosition, "VIDEO_STOP");
                    currentPosition = position;
                    PostALGDataUtil.postLmFunction(11210);
                }
            }
        });
    }

    @Override
    public void onLike(int position) {
        likeDynamic(position);
    }

    @Override
    public void onComment(int position) {
        // Only the upper bound is checked; positions come from the adapter.
        if (position < dynamicList.size() && dynamicList.get(position) != null) {
            final DynamicBean bean = dynamicList.get(position);
            if (bean == null) {
                return;
            }
            showCommentPanel(bean);
        }
    }

    @Override
    public void onDelete(int position) {
        followUser(position);
    }

    /**
     * 分享
     */
    @Override
    public void onShare(int position) {
        if (position < dynamicList.size() && dynamicList.get(position) != null) {
            final DynamicBean bean = dynamicList.get(position);
            if (bean == null) {
                return;
            }
            algDataUtil.dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(), bean.getD(), logTag, 18, true);
            MomentReporter.getInstance().reportMomentAction(bean, 6, defaultPosition, 1);
            LinkliveSDK.getInstance().getCalvaTraInterface().openFeedShareDialog(bean.buildToJsonObject(), this, new SuccessCallback() {
                @Override
                public void onSuccess() {
                    shareDynamic(position, bean);
                }
            });
        }
    }

    /**
     * 更多
     */
    @Override
    public void onOpen(int position) {
        // 需要判断权限
        awaitingPermission = true;
        showMoreMenu();
    }

    @Override
    public void onTag(String tag) {
        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(this, tag, null, 0, true, -1);
    }

    /**
     * Copies the server's share, like and comment counts into the local bean, then refreshes that
     * item with one combined payload. An item with an empty feed id closes the activity.
     */
    public final void refreshDynamicStats(final int position) {
        if (dynamicList == null || currentPosition == -1 || position >= dynamicList.size()) {
            return;
        }
        final DynamicBean bean = dynamicList.get(position);
        String feedId = bean.getFeed_id();
        if (TextUtils.isEmpty(feedId)) {
            finish();
            return;
        }
        FeedDetailRequest request = new FeedDetailRequest(feedId, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object o) {
                // Only code 1 with a DynamicBean body counts as a result; anything else leaves the
                // local counts untouched.
                if (code == 1 && (o instanceof DynamicBean)) {
                    DynamicBean dynamicBean = (DynamicBean) o;
                    bean.setShare_count(dynamicBean.getShare_count());
                    bean.setIs_liked(dynamicBean.getIs_liked());
                    bean.setLike_count(dynamicBean.getLike_count());
                    bean.setComment_count(dynamicBean.getComment_count());
                    // The bean is changed on the callback thread, but the adapter is touched only
                    // on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 1 && o instanceof DynamicBean) {
                                adapter.notifyItemChanged(position, "LIKES_COMMENT_FOLLOW_SHARE");
                            }
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(request);
    }


    /**
     * A fresh fragment is built for each bean passed in, replacing any earlier instance, and is
     * then added.
     */
    public final void showCommentPanel(DynamicBean dynamicBean) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (commentFragment != null && commentFragment.isAdded()) {
            // The old fragment is removed in the same transaction that adds the new one, so only
            // one comment fragment sits in the container.
            fragmentTransaction.remove(commentFragment);
        }
        commentFragment = CommentFragment.newInstanceWithInput(dynamicBean, defaultPosition, true);
        fragmentTransaction.add(R.id.view2pager_comment_framlayout, commentFragment);
        // The mantle covers the video; a tap on it reaches onClick and closes the panel.
        commentMantle.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss does not throw when state is already saved, but the change may
        // then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Two-step close: while the keyboard is up, a call only hides the keyboard, and the next call
     * hides the panel. The fragment is hidden, not removed, so showCommentPanel removes it on next
     * open.
     */
    public void hideCommentPanel() {
        if (commentFragment != null && !softKeyboardVisible) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(commentFragment);
            fragmentTransaction.commitAllowingStateLoss();
            commentLayout.setVisibility(View.GONE);

            commentMantle.setVisibility(View.GONE);

        } else {
            hideSoftInput(commentLayout);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != adapter) {
            // Null check covers the early return in onCreate, which leaves no adapter.
            adapter.pausePlayer();
        }
    }

    public boolean softKeyboardVisible;
    public String lastId;
    /**
     * 1 means the server reported more pages; -1 is the default when the extra is missing.
     */
    public int loadMore;
    /**
     * Container for the comment fragment; its visibility follows the fragment's.
     */
    public FrameLayout commentLayout;
    public Fragment commentFragment;
    /**
     * Uptime of the last single tap, used for double-tap detection.
     */
    public long lastClickTime;
    public Dialog menuDialog;
    /**
     * Stops onPageSelected from starting a second load while one is in flight.
     */
    public boolean loadingMore;
    /**
     * Wall-clock start of the current visible session, closed by onStop's duration report.
     */
    public long resumeTime;

    public View commentMantle;

    /**
     * Allows only one like request in flight; further likes are ignored until its callback clears
     * this.
     */
    public boolean liking;

    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            adapter.startPlayer();
        }
        // Wall-clock time, paired with System.currentTimeMillis in onStop.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the time from the last onResume to now, so each resume starts a new measured
        // span.
        MomentReporter.getInstance().mMomentDuration(resumeTime, System.currentTimeMillis(), 2, defaultPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            adapter.releasePlayer();
        }
    }

    public void hideSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active for some view.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the comment frame only dismisses the keyboard; a tap on the mantle closes the
        // whole panel.
        if (v == commentLayout) {
            hideSoftInput(commentLayout);
        } else if (v == commentMantle) {
            if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
                hideCommentPanel();
            }
        }
    }

    public final void loadMoreVideos(String lastId) {
        // Set before the request is sent and cleared first thing in the callback, whatever the
        // result.
        loadingMore = true;
        DynamicListRequest request = new DynamicListRequest(DynamicConstant.VIDEO_DYNAMIC_URL.getVal(), "", lastId, new ResultCallback() {
            @Override
            public void onResult(int code, Object o) {
                loadingMore = false;
                if (code == 1 && (o instanceof DynamicListRequest.DynamicListResult)) {
                    final DynamicListRequest.DynamicListResult result = (DynamicListRequest.DynamicListResult) o;
                    // The outer field is named explicitly because the parameter shadows it; the
                    // cursor advances only on success.
                    Viewpager2VideoActivity.this.lastId = result.lastId;
                    // hasMore feeds the loadMore == 1 check in onPageSelected.
                    loadMore = result.hasMore;
                    final List<DynamicBean> items = result.dynamics;
                    // The backing list grows right before the adapter gets the same items, both on
                    // the UI thread. Both therefore stay in the same order.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dynamicList.addAll(items);
                            adapter.addItems(items);
                        }
                    });
                } else {
                    // On failure the cursor is cleared, and since onPageSelected needs a non-empty
                    // lastId, no further pages load in this session.
                    Viewpager2VideoActivity.this.lastId = "";
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Refreshes the comment counter only when the published bean has the same feed id as the
     * current page. Example: a bean for page 3 posted while page 5 is shown is ignored.
     */
    public final void observeCommentCount() {
        if (viewModel == null) {
            return;
        }
        viewModel.getLiveData().observe(this, new Observer<DynamicBean>() {
            @Override
            public void onChanged(@Nullable DynamicBean bean) {
                if (dynamicList != null && currentPosition < dynamicList.size()) {
                    DynamicBean dynamicBean = dynamicList.get(currentPosition);
                    if (bean != null && dynamicBean != null && TextUtils.equals(bean.getFeed_id(), dynamicBean.getFeed_id())) {
                        if (adapter != null) {
                            adapter.notifyItemChanged(currentPosition, "COMMENT_COUNT");
                        }
                    }
                }
            }
        });
    }

    public final void shareDynamic(final int position, final DynamicBean bean) {
        // The callback keeps the bean and position so the returned count reaches the right item.
        FeedShareCountRequest request = new FeedShareCountRequest(bean.getFeed_id(), new ShareResultCallback(this, bean, position));
        HttpManager.getInstance().send(request);
    }

    public final void followUser(int position) {
        if (position < dynamicList.size() && dynamicList.get(position) != null) {
            final DynamicBean bean = dynamicList.get(position);
            if (bean == null) {
                return;
            }
            final UserInfo user = bean.getUser();
            if (user == null) {
                return;
            }
            // Toggles: an author with is_follow 0 is followed, any other value triggers an
            // unfollow.
            boolean follow = user.getIs_follow() == 0;
            // The follow event is reported before the request, so it is logged even if the request
            // fails.
            EventReporter.reportFollow(1, FollowHelper.requestCodeA, user.getUid(), UserSession.getInstance().getCurrentAccount().uid);
            FollowHelper.requestFollowWithScene(user.getUid(), follow, FollowHelper.requestCodeA, new FollowCallback(this, user, bean, position));
        }
    }

    public final void showMoreMenu() {
        if (dynamicList == null || currentPosition >= dynamicList.size()) {
            return;
        }

        // Uses the current page rather than the position the menu was opened from.
        final DynamicBean bean = dynamicList.get(currentPosition);
        final UserInfo user = bean.getUser();
        if (user == null) {
            return;
        }
        menuDialog = DialogSdkUtil.getDynamicMenu(this,
                TextUtils.equals(user.getUid(), UserSession.getInstance().getCurrentAccount().uid),
                new DialogSdkUtil.DynamicMenuListener() {
                    @Override
                    public void onDelete() {
                        awaitingPermission = false;
                        MomentReporter.getInstance().reportMomentAction(bean, 8, defaultPosition, 1);
                        deleteDynamic(bean);
                    }

                    @Override
                    public void onReport() {
                        // The flag stays set, so the report dialog opens in
                        // onRequestPermissionsResult with request code 2.
                        PermissionUtil.requestPermission(Viewpager2VideoActivity.this, PermissionUtil.PERMISSIONS_STORAGE, 2);
                    }

                    @Override
                    public void cancel() {
                        awaitingPermission = false;
                    }
                });
        // Not shown once the activity is finishing.
        if (menuDialog != null && !isFinishing()) {
            menuDialog.show();
        }
    }

    public boolean awaitingPermission = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (isFinishing()) {
            return;
        }
        // Request code 2 matches the storage request in onReport; the flag is cleared first so a
        // repeated result does not open a second dialog.
        if (requestCode == 2 && awaitingPermission) {
            awaitingPermission = false;
            if (dynamicList == null || currentPosition >= dynamicList.size()) {
                return;
            }
            final DynamicBean bean = dynamicList.get(currentPosition);
            UserInfo user = bean.getUser();
            if (user == null) {
                return;
            }
            ReportAndAppealDialog reportAndAppealDialog = new ReportAndAppealDialog(this);
            AccountInfo accountInfo = new AccountInfo();
            if (user != null) {
                accountInfo.nickname = user.getNickname();
                accountInfo.face = user.getFace();
                accountInfo.uid = user.getUid();
                accountInfo.shortId = user.getShort_id();
            }
            reportAndAppealDialog.setCallback(new app.report.SuccessCallback() {
                @Override
                public void success(Object data) {
                    MomentReporter.getInstance().reportMomentAction(bean, 7, defaultPosition, 1);
                }
            });
            // The author's uid fills both uid arguments; the feed id ties the report to this item.
            reportAndAppealDialog.setArguments(accountInfo, false, bean.getFeed_id(), accountInfo.uid, 13, accountInfo.uid, null, 0, "");
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Shown only while the fragment manager has not saved state.
            if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                reportAndAppealDialog.show(fragmentManager, ReportAndAppealDialog.class.getName());
            }
        } else {
            // Permission results not meant for the report flow are passed to every fragment so
            // they can handle their own requests.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public final void deleteDynamic(final DynamicBean bean) {
        // Loading stays up until the callback; it is hidden for every result code.
        showLoading();
        FeedDeleteRequest request = new FeedDeleteRequest(bean.getFeed_id(), new ResultCallback() {
            @Override
            public void onResult(int code, Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (code == 1) {
                            hideLoading();
                            // The bean is marked deleted and published before the activity closes,
                            // so observers of the live data can drop it.
                            bean.setDelete(1);
                            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getResources().getString(R.string.dynamic_deleted), 0);
                            DynamicLiveData data = DynamicLiveData.getInstance();
                            data.setValue(bean);
                            viewModel.setLiveData(data);
                            finish();
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    public final void likeDynamic(final int position) {
        if (position >= dynamicList.size() || dynamicList.get(position) == null) {
            return;
        }
        final DynamicBean bean = dynamicList.get(position);
        if (bean == null) {
            return;
        }
        // Guard is after the bounds checks, so an invalid position never sets the flag.
        if (liking) {
            return;
        }
        liking = true;
        // The current is_liked is sent, and the response body is taken as the new state.
        FeedLikeRequest request = new FeedLikeRequest(bean.getFeed_id(), bean.getIs_liked(), new ResultCallback() {
            @Override
            public void onResult(final int code, final Object o) {
                liking = false;
                if (code == 1) {
                    // The count is adjusted by one from the local string instead of being
                    // refetched. Example: like_count "12" with new state 1 becomes "13"; with
                    // state 0 it becomes "11".
                    bean.setIs_liked((Integer) o);
                    int likeCount = 0;
                    if (bean.getIs_liked() == 0) {
                        likeCount = Integer.valueOf(bean.getLike_count());
                        likeCount--;
                        bean.setLike_count(String.valueOf(likeCount));
                    } else {
                        // Only a like, not an unlike, posts the extra data event.
                        algDataUtil.activeDataPost(bean.getFeed_id(), bean.getC(), bean.getD(), logTag, 16);
                        likeCount = Integer.valueOf(bean.getLike_count());
                        likeCount++;
                        bean.setLike_count(String.valueOf(likeCount));
                    }
                    MomentReporter.getInstance().reportMomentAction(bean, 4, defaultPosition, 1);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            adapter.notifyItemChanged(position, "LIKES_STATUS");
                            DynamicLiveData data = DynamicLiveData.getInstance();
                            data.setValue(bean);
                            viewModel.setLiveData(data);
                        } else if (code == 10) {
                            if (-1 == (Integer) o) {
                                if (!isFinishing()) {
                                    ToastUtils.showToastFromText(Viewpager2VideoActivity.this, Viewpager2VideoActivity.this.getResources().getString(R.string.forbid_state), 0);
                                }
                            } else if (-2 == (Integer) o) {
                                if (!isFinishing()) {
                                    ToastUtils.showToastFromText(Viewpager2VideoActivity.this, Viewpager2VideoActivity.this.getResources().getString(R.string.dynamic_content_remove), 0);
                                }
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

}
