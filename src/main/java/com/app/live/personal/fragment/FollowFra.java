/*
 * Shows one user's followers or followings in a pull-to-refresh list, with an optional search bar
 * over the same relation. onCreate calls init to read the page type, follow type, account and
 * title flag from the arguments. onCreateView then inflates once and runs initView, initTitle,
 * initData and initSearch in that order; initSearch checks the list built by initView. Paging goes
 * through queryFriends, which keeps page and an isQuerying guard. Search goes through
 * searchFriends with its own searchPage counter. handleSearchState switches the visibility of the
 * follower list, the search views and the tips for each SearchState.
 */
package com.app.live.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.personal.adapter.FollowAdapter;
import com.app.live.personal.adapter.SearchAdapter;
import com.app.live.util.MatchUIUtil;
import com.app.matchui.R;
import com.app.user.account.AccountActionUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.fra.BaseFra;
import com.app.user.view.SearchLinearLayout;
import com.app.util.UserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FollowFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Set when a follow query is sent; while it is true, queryFriends returns without sending
     * another request.
     */
    public boolean isQuerying = false;
    public boolean showTitle = false;

    public UserUtils.PageType mPageType;
    public UserUtils.FollowType followType;

    public PullToRefreshListView followersListView;
    public ListView mListView;
    public FollowAdapter mAdapter;
    public View progress;
    public TextView noTipView;

    public AccountInfo mAccountInfo;

    public String mUid;
    public View mView;

    /**
     * Page last sent by queryFriends. A pull-down resets it to 1, and a pull-up asks for page + 1.
     */
    public int page;

    /** 搜索功能***/
    public boolean searchEnabled = false;
    public RelativeLayout searchTitleView;
    public TextView cancelView;
    public ImageView deleteView;
    public View searchBeginView;
    public LinearLayout emptyView;
    public RelativeLayout loadingView;

    public EditText searchEditText;
    public PullToRefreshListView searchListView;
    public SearchAdapter searchAdapter;

    /**
     * Used only for search requests; queryFriends passes its own literal 20.
     */
    public int pageSize = 20;
    /**
     * Last search page requested. searchFriends resets it to 0 for a new search and increments it
     * before each request, so the first request asks for page 1.
     */
    public int searchPage = 0;
    public String searchKey;

    /**
     * Decides whether TYPE_SEARCH_NOTHING shows the no-result view or keeps it hidden.
     */
    public boolean emptyResultVisible = true;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new FollowHandler(this);

    /**
     * Each value maps in handleSearchState to a fixed set of visibility changes and keyboard
     * actions.
     */
    public enum SearchState {
        TYPE_SEARCH_CONTENT_HAVE_FOCUS,//获得焦点显示键盘和取消
        TYPE_SEARCH_CONTENT_LOST_FOCUS,//失去焦点显示全部
        TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT,//获得焦点,有文本的时候才显示键盘
        TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT,//失去焦点
        TYPE_SEARCH_LOADING, //显示Loading
        TYPE_FOCUS_NOTEXT, // 有焦点， 无文本
        TYPE_SEARCH_OVER_HAVE_ITEM,//搜索结束, 有搜索的item
        TYPE_SEARCH_NOTHING,//搜索结束 没有搜索的item
        TYPE_SEARCH_CLICK_CANCLE,//已经点击了cancel（取消按钮）
        TYPE_SEARCH_LIST_VIEW_TOUCH,//列表滑动的时候隐藏软键盘
        TYPE_SEACH_DELETE_TEXT;//点击删除清空editText的文本
    }

    public SearchFriendRun searchRun;

    /**
     * Runnable that keeps the key given at construction for a subclass's run method to use.
     */
    public abstract static class SearchFriendRun implements Runnable {
        public String mKey;
        public SearchFriendRun(String key) {
            mKey = key;
        }
    }

    public interface FollowCallBack {}

    /**
     * Cancel reports event 2 before leaving search; the delete icon only clears the text and keeps
     * focus.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.search_cancel) {
                reportEvent(2);
                handleSearchState(SearchState.TYPE_SEARCH_CLICK_CANCLE);
            } else if (id == R.id.search_delete) {
                handleSearchState(SearchState.TYPE_SEACH_DELETE_TEXT);
            }

        }
    };

    /**
     * Several branches touch search views that only initSearch assigns, so those states must come
     * after search was set up.
     */
    public final void handleSearchState(SearchState state) {
        switch (state) {
            case TYPE_SEARCH_LIST_VIEW_TOUCH:
                hideStandardKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS:
                // Gaining focus swaps the follower list for the search start view and shows
                // cancel, with delete hidden until text arrives.
                followersListView.setVisibility(View.GONE);
                searchBeginView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                noTipView.setVisibility(View.GONE);
                showSoftKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT:
                hideStandardKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT:
                showSoftKeyboard();
                break;
            case TYPE_SEARCH_LOADING: {
                // Loading views switch only for a non-empty searchKey; with an empty key the
                // screen stays unchanged.
                if (searchKey.length() > 0) {
                    searchBeginView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    followersListView.setVisibility(View.GONE);
                    noTipView.setVisibility(View.GONE);
                }
            }
            break;
            case TYPE_FOCUS_NOTEXT:
                searchBeginView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                noTipView.setVisibility(View.GONE);
                break;
            case TYPE_SEARCH_OVER_HAVE_ITEM: {
                if (searchKey.length() > 0) {
                    loadingView.setVisibility(View.GONE);
                    searchBeginView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    followersListView.setVisibility(View.GONE);
                }
            }
            break;
            case TYPE_SEARCH_NOTHING:
                Log.d("jdoe", "search_noting...");
                searchListView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                // The result list and loading view hide either way; only the no-result view
                // depends on emptyResultVisible.
                if (emptyResultVisible) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                noTipView.setVisibility(View.GONE);
                break;
            case TYPE_SEARCH_CLICK_CANCLE://已经点击了cancel
                // Clears the text and focus first, then restores the follower list. The no-data
                // tip comes back only when totalNum is 0.
                searchEditText.setText("");
                searchEditText.clearFocus();
                searchBeginView.setVisibility(View.GONE);
                followersListView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                hideStandardKeyboard();
                setNoTipVisible(totalNum == 0);
                break;
            case TYPE_SEARCH_CONTENT_LOST_FOCUS://失去焦点
                // Same restore as cancel, except the text stays in the field.
                followersListView.setVisibility(View.VISIBLE);
                searchBeginView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                setNoTipVisible(totalNum == 0);
                hideStandardKeyboard();
                break;
            case TYPE_SEACH_DELETE_TEXT:
                searchEditText.setText("");
                searchEditText.requestFocus();
                showSoftKeyboard();
                break;
        }
    }

    public TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    private static final String TAG = "FollowFra";
    /**
     * SHOW_FORCED opens the keyboard for the search field. Exceptions, such as a null activity
     * after detaching, are printed and ignored.
     */
    public void showSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    getActivity().INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a search tracking event with the current user id, but only when search is enabled. The
     * ids used here are 0 on create, 2 on cancel and 3 on destroy.
     */
    public final void reportEvent(int id) {
        if (searchEnabled) {
            new BaseTracerImpl("kewl_follow_list_search").setV("userid2",
                    AccountManager.getInst().getCurrentUserId()).setV("kid", id).report();
        }
    }
    /**
     * The title bar shows only when the arguments asked for it. The left title names followers or
     * following; for any other follow type it keeps its layout text.
     */
    public final void initTitle(View root) {
        View contentView = root.findViewById(R.id.title);
        if (showTitle) {
            contentView.setVisibility(View.VISIBLE);
            View leftArea = root.findViewById(R.id.left_area);
            leftArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            TextView titleText = (TextView) root.findViewById(R.id.title_text);
            titleText.setVisibility(View.GONE);
            TextView leftTitle = (TextView) root.findViewById(R.id.title_left);
            leftTitle.setVisibility(View.VISIBLE);
            if (followType == UserUtils.FollowType.FOLLOWERS) {
                leftTitle.setText(R.string.my_followers);
            } else if (followType == UserUtils.FollowType.FOLLOWING) {
                leftTitle.setText(R.string.my_following);
            }
            MatchUIUtil.setHighlightColor(leftTitle);
            TextView rightTitle = (TextView) root.findViewById(R.id.title_right);
            rightTitle.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the tip keeps its space in the layout.
     */
    public final void setNoTipVisible(boolean visible) {
        if (visible) {
            noTipView.setVisibility(View.VISIBLE);
            setNoTipText();
        } else {
            noTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds the search list first, so the disabled path can hide it.
     */
    public final void initSearch(View root) {
        searchListView = (PullToRefreshListView) root.findViewById(R.id.search_friend_list);

        // With search disabled, the search list is hidden and nothing else is wired. Without a
        // follower list, initSearch returns and leaves the views as they are.
        if (!searchEnabled || followersListView == null) {
            if (!searchEnabled) {
                searchListView.setVisibility(View.GONE);
            }
            return;
        }

        root.setOnTouchListener(new SearchTouchListener(this));
        SearchLinearLayout ln = (SearchLinearLayout) root.findViewById(R.id.search_linearlayout);
        ln.setmOnScrollSearch(new SearchScrollListener(this));

        searchTitleView = (RelativeLayout) root.findViewById(R.id.search_title);
        searchTitleView.setVisibility(View.VISIBLE);
        searchEditText = (EditText) root.findViewById(R.id.search_content);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchBeginView = root.findViewById(R.id.search_begin);
        cancelView = (TextView) root.findViewById(R.id.search_cancel);
        deleteView = (ImageView) root.findViewById(R.id.search_delete);
        loadingView = (RelativeLayout) root.findViewById(R.id.search_loading);
        emptyView = (LinearLayout) root.findViewById(R.id.search_no_result);
        emptyView = (LinearLayout) root.findViewById(R.id.search_no_content);

        // Search results only load more at the bottom; they have no pull-down refresh.
        searchListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//只支持上拉加载
        searchAdapter = new SearchAdapter(act, 1);
        // Follow actions in search results are on only when the user views their own following
        // list; they are off for followers and for other users' lists.
        if (TextUtils.equals(mAccountInfo.uid, AccountManager.getInst()
                .getCurrentUserId())) {
            if ((followType == UserUtils.FollowType.FOLLOWING)) {
                searchAdapter.setFollowEnabled(true);
            } else {
                searchAdapter.setFollowEnabled(false);
            }
        }else{
            searchAdapter.setFollowEnabled(false);
        }
        searchListView.setAdapter(searchAdapter);
        searchListView.setVisibility(View.GONE);
        deleteView.setOnClickListener(searchClickListener);
        cancelView.setOnClickListener(searchClickListener);
        searchAdapter.setOnHideKeyboardListener(new SearchResultCallback(this));//搜索结果的回调
        searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEditText.addTextChangedListener(searchTextWatcher);

        searchListView.setOnScrollListener(new SearchListScrollListener(this));
        searchListView.setOnRefreshListener(new SearchRefreshListener(this));
    }

    /**
     * Without a network it posts RetryQueryRun on mBaseHandler and returns before setting
     * isQuerying or page, so the page number stays at its last sent value.
     */
    public final void queryFriends(int page) {
        if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication())) {
            mBaseHandler.post(new RetryQueryRun(this));
            return;
        }

        if (isQuerying) {
            return;
        }

        isQuerying = true;
        this.page = page;

        // Server follow type is 2 for FOLLOWING and 1 for any other value, including FOLLOWERS.
        int followtype = 0;
        if (followType == UserUtils.FollowType.FOLLOWING) {
            followtype = 2;
        } else {
            followtype = 1;
        }
        AccountActionUtil.queryFriend2(followtype, mUid, page,
                20, new QueryFriendCallback(this));
    }

    /**
     * Empty or all-blank keys return without a request. The trimmed text is what is sent, so " ann
     * " searches "ann".
     */
    public final void searchFriends(String key, boolean isPullToRefresh) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        key.trim();
        String searchText = key.trim().toString();
        if (TextUtils.isEmpty(searchText)) {
            return;
        }
        // Sends "following" or "follower", or an empty type when followType is neither.
        String searchType = followType == UserUtils.FollowType.FOLLOWING ? "following"
                : followType == UserUtils.FollowType.FOLLOWERS ? "follower" : "";
        Log.d(TAG, "isPutoRefresh = " + isPullToRefresh + ", key1 = " + searchText);
        // A new search resets to page 0 and shows loading, then the increment asks for page 1. A
        // later pull-up with the same key asks for page 2, then 3.
        if (!isPullToRefresh) {
            // 新的搜索从第一页开始
            searchPage = 0;
            handleSearchState(SearchState.TYPE_SEARCH_LOADING);
        }
        searchPage++;
        AccountActionUtil.searchFollowAndFans(searchType, searchText, searchPage, pageSize,
                new SearchFriendCallback(this));
    }



    public final void resetSearchMode() {
        searchEnabled = false;
    }

    /**
     * Shows the progress view and requests page 1; onCreateView runs this once, when it first
     * inflates the view.
     */
    public final void initData() {
        progress.setVisibility(View.VISIBLE);
        page = 1;
        queryFriends(page);
    }

    /**
     * Follower total read by the cancel and lost-focus states; 0 makes them show the no-data tip
     * again.
     */
    public int totalNum;

    /**
     * ME and ME_TAG pages get the own-account texts; other pages get the other-user texts. A
     * follow type that is neither leaves the text unchanged.
     */
    public final void setNoTipText() {

        if (mPageType == UserUtils.PageType.ME || mPageType == UserUtils.PageType.ME_TAG) {
            if (followType == UserUtils.FollowType.FOLLOWERS) { //关注我的
                noTipView.setText(R.string.followers_no_tip_my);
            }
            if (followType == UserUtils.FollowType.FOLLOWING) { //我关注的
                noTipView.setText(R.string.following_no_tip_my);
            }
        } else {
            if (followType == UserUtils.FollowType.FOLLOWERS) {
                noTipView.setText(R.string.followers_no_tip_other);
            }
            if (followType == UserUtils.FollowType.FOLLOWING) {
                noTipView.setText(R.string.following_no_tip_other);
            }
        }
    }

    /**
     * Pull mode BOTH routes pull-down and pull-up to this fragment's onPullDownToRefresh and
     * onPullUpToRefresh. The adapter receives the page type, follow type and uid before it is
     * attached.
     */
    public final void initView() {
        followersListView = (PullToRefreshListView) mView.findViewById(R.id.followers_list);
        followersListView.setMode(PullToRefreshBase.Mode.BOTH);
        followersListView.setOnRefreshListener(this);
        followersListView.setOnScrollListener(new FollowListScrollListener(this));
        progress = mView.findViewById(R.id.progress_wait);
        mListView = followersListView.getRefreshableView();
        mAdapter = new FollowAdapter(act);
        mAdapter.setPageAndFollowType(mPageType, followType);
        mAdapter.checkIsSelf(mUid);
        mListView.setAdapter(mAdapter);
        noTipView = (TextView) mView.findViewById(R.id.no_tip);
    }

    /**
     * The fragment arguments must be present, since the bundle is read without a null check.
     */
    public final void init() {
        Bundle bundle = getArguments();

        mPageType = (UserUtils.PageType) bundle.getSerializable("pageType");
        followType = (UserUtils.FollowType) bundle.getSerializable("followType");
        mAccountInfo = bundle.getParcelable("accountInfo");
        showTitle = bundle.getBoolean("showtitle");
        if (mAccountInfo != null) {
            mUid = mAccountInfo.uid;
        }

        // resetSearchMode runs only when page type, follow type and uid are all present; otherwise
        // init returns early and leaves searchEnabled as it is.
        if (mPageType == null || followType == null || mUid == null) {
            return;
        }
        resetSearchMode();
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        reportEvent(0);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and cached in mView, so later calls return it without re-running
        // the queries or wiring the listeners again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_anchor_followers, container, false);
            initView();
            initTitle(mView);
            initData();
            initSearch(mView);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts from page 1 rather than refreshing the current page.
        page = 1;
        queryFriends(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // queryFriends stores the page only when it sends the request.
        queryFriends(page + 1);
    }

    /**
     * Uses the search field's window token, so exceptions such as a null activity or a search
     * field that was never set up are printed and ignored.
     */
    public void hideStandardKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops pending messages and posted runnables, such as a queued retry, before the fragment
        // goes away. The final tracking event is sent after super.onDestroy.
        mHandler.removeCallbacksAndMessages(null);
        mBaseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        reportEvent(3);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard whenever the fragment pauses, so it does not stay open over the next
        // screen.
        hideStandardKeyboard();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
