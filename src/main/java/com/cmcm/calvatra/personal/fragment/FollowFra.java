/*
 * Shows a paged list of followers or followed accounts for the account passed in the fragment
 * arguments, with a search mode over that list. init reads the arguments in onCreate. onCreateView
 * inflates the layout once, builds the list and adapter, sets up the title bar, requests page 1
 * and then wires the search views. Requests go through AccountActionUtil with callback objects
 * from the follow.callback package. Those callbacks and listeners reach back into this fragment
 * through the public static accessors and setters, sharing page, totalNum, isRequesting, searchKey
 * and searchPage. setSearchState changes view visibility and the keyboard for each search step.
 */
package com.cmcm.calvatra.personal.fragment;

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

import ui.personal.fragment.follow.callback.FollowersScrollListener;
import ui.personal.fragment.follow.callback.FollowHandler;
import ui.personal.fragment.follow.callback.FollowResultCallback;
import ui.personal.fragment.follow.callback.ListScrollListener;
import ui.personal.fragment.follow.callback.NoNetworkRunnable;
import ui.personal.fragment.follow.callback.RefreshListener;
import ui.personal.fragment.follow.callback.SearchEditorActionListener;
import ui.personal.fragment.follow.callback.SearchFocusListener;
import ui.personal.fragment.follow.callback.SearchItemCallback;
import ui.personal.fragment.follow.callback.SearchResultCallback;
import ui.personal.fragment.follow.callback.SearchScrollListener;
import ui.personal.fragment.follow.callback.SearchTextWatcher;
import ui.personal.fragment.follow.callback.SearchTouchListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.NetworkUtil;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.calvatra.personal.adapter.FollowAdapter;
import com.cmcm.calvatra.personal.adapter.SearchAdapter;
import com.cmcm.calvatra.util.MatchUIUtil;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.view.SearchLinearLayout;
import com.cmcm.util.UserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Self Following and Other Following
 * can enter the interface-search
 */
public class FollowFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * In-flight guard for the follow list: loadPage sets it before sending and returns early while
     * it is true, so it must be cleared, for example through setRequesting, before another page
     * can load.
     */
    public boolean isRequesting = false;
    public UserUtils.PageType pageType;
    public UserUtils.FollowType followType;
    public AccountInfo accountInfo;
    public String mUid;
    public View mView;
    public PullToRefreshListView followersListView;
    public View progress;
    public ListView mListView;
    public FollowAdapter mAdapter;
    /**
     * One-based number of the follow-list page last requested; loadFirstPage and pull-down reset
     * it to 1.
     */
    public int page;
    /**
     * When zero, leaving or cancelling search shows the empty-list tip again.
     */
    public int totalNum;
    public boolean showTitle = false;
    public TextView noTipView;
    /**
     * Gates both the wiring in initSearchView and the reports sent by reportKidSearch.
     */
    public boolean searchMode = false;

    public PullToRefreshListView searchListView;
    public SearchAdapter searchAdapter;
    /**
     * Used only by searchFriends; loadPage passes its own fixed size of 20.
     */
    public int pageSize = 20;    // page size
    /**
     * Zero means no search page has been fetched yet; searchFriends increments it before each
     * request, so the first request asks for page 1.
     */
    public int searchPage = 0; //page num
    public ImageView searchDeleteView;
    public TextView searchCancelView;
    public RelativeLayout searchLoadingView;
    public RelativeLayout searchTitleView;
    public LinearLayout searchNoResultView;
    public String searchKey;
    public SearchFriendRun searchFriendRun;
    /**
     * Read by the TYPE_SEARCH_NOTHING state to decide whether the no-result view is shown or
     * hidden.
     */
    public boolean showNoResult = true;

    public View searchBeginView;
    public EditText searchEditText;

    /**
     * These static helpers give the external callback and listener classes access to the
     * fragment's fields and methods; each one forwards directly to the named field or method.
     */
    public static void callReportKidSearch(FollowFra fra, int scene) {
        fra.reportKidSearch(scene);
    }

    public static View getProgress(FollowFra fra) {
        return fra.progress;
    }

    public static PullToRefreshListView getFollowersListView(FollowFra fra) {
        return fra.followersListView;
    }

    public static Handler getHandler(FollowFra fra) {
        return fra.mHandler;
    }

    public static int getPage(FollowFra fra) {
        return fra.page;
    }

    public static FollowAdapter getAdapter(FollowFra fra) {
        return fra.mAdapter;
    }

    public static int getTotalNum(FollowFra fra) {
        return fra.totalNum;
    }

    public static int getSearchPage(FollowFra fra) {
        return fra.searchPage;
    }

    public static String getSearchKey(FollowFra fra) {
        return fra.searchKey;
    }

    public static SearchAdapter getSearchAdapter(FollowFra fra) {
        return fra.searchAdapter;
    }

    public static PullToRefreshListView getSearchListView(FollowFra fra) {
        return fra.searchListView;
    }

    public static ImageView getSearchDeleteView(FollowFra fra) {
        return fra.searchDeleteView;
    }

    public static SearchFriendRun getSearchFriendRun(FollowFra fra) {
        return fra.searchFriendRun;
    }

    /**
     * getBaseHandler, fetchBaseHandler and obtainBaseHandler all return the same mBaseHandler.
     */
    public static Handler getBaseHandler(FollowFra fra) {
        return fra.mBaseHandler;
    }

    public static Handler fetchBaseHandler(FollowFra fra) {
        return fra.mBaseHandler;
    }

    public static Handler obtainBaseHandler(FollowFra fra) {
        return fra.mBaseHandler;
    }

    public static void callSetSearchState(FollowFra fra, SearchState state) {
        fra.setSearchState(state);
    }

    /**
     * Each static setter stores its argument on the fragment and returns the same value.
     */
    public static int setTotalNum(FollowFra fra, int totalNum) {
        fra.totalNum = totalNum;
        return totalNum;
    }

    public static boolean setShowNoResult(FollowFra fra, boolean showNoResult) {
        fra.showNoResult = showNoResult;
        return showNoResult;
    }

    public static EditText getSearchEditText(FollowFra fra) {
        return fra.searchEditText;
    }

    public static void callShowNoTip(FollowFra fra, boolean show) {
        fra.showNoTip(show);
    }

    public static boolean setRequesting(FollowFra fra, boolean requesting) {
        fra.isRequesting = requesting;
        return requesting;
    }

    public static String setSearchKey(FollowFra fra, String key) {
        fra.searchKey = key;
        return key;
    }

    public static SearchFriendRun setSearchFriendRun(FollowFra fra, SearchFriendRun run) {
        fra.searchFriendRun = run;
        return run;
    }

    public static void callSearchFriends(FollowFra fra, String key, boolean isPullToRefresh) {
        fra.searchFriends(key, isPullToRefresh);
    }

    /**
     * Sends a tracer event with the current account's uid and the scene number only while
     * searchMode is on. This class passes 0 on create, 2 on cancel and 3 on destroy.
     */
    public final void reportKidSearch(int scene) {
        if (searchMode) {
            new BaseTracerImpl("kewl_follow_list_search")
                    .putString("userid2", AccountManager.getInstance().getUid())
                    .putInt("kid", scene)
                    .report();
        }
    }

    public final void disableSearchMode() {
        searchMode = false;
    }

    /**
     * 更新无结果的提示文本
     */
    public final void updateNoTipText() {
        // ME and ME_TAG pages get the own-account texts, and every other page type gets the
        // other-account texts; a followType that is neither FOLLOWERS nor FOLLOWING leaves the
        // text unchanged.
        if (pageType == UserUtils.PageType.ME || pageType == UserUtils.PageType.ME_TAG) {
            if (followType == UserUtils.FollowType.FOLLOWERS) {
                noTipView.setText(R.string.followers_no_tip_my);
            }
            if (followType == UserUtils.FollowType.FOLLOWING) {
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
     * Must run after initView, because it checks followersListView. It reads accountInfo.uid, so
     * accountInfo must be set whenever the search branch runs.
     */
    public final void initSearchView(View view) {
        searchListView = (PullToRefreshListView) view.findViewById(R.id.search_friend_list);
        // With searchMode on but no follower list, neither branch runs and the search list keeps
        // its layout visibility.
        if (searchMode && followersListView != null) {
            view.setOnTouchListener(new SearchTouchListener(this));
            ((SearchLinearLayout) view.findViewById(R.id.search_linearlayout)).setmOnScrollSearch(new SearchScrollListener(this));
            searchTitleView = (RelativeLayout) view.findViewById(R.id.search_title);
            searchTitleView.setVisibility(View.VISIBLE);// 搜索框
            searchEditText = (EditText) view.findViewById(R.id.search_content);
            searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
            searchBeginView = view.findViewById(R.id.search_begin);
            searchCancelView = (TextView) view.findViewById(R.id.search_cancel);
            searchDeleteView = (ImageView) view.findViewById(R.id.search_delete);
            searchLoadingView = (RelativeLayout) view.findViewById(R.id.search_loading);
            searchNoResultView = (LinearLayout) view.findViewById(R.id.search_no_result);
            searchNoResultView = (LinearLayout) view.findViewById(R.id.search_no_content);
            // The search list only loads more results when pulled from its end; RefreshListener
            // handles that pull.
            searchListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            searchAdapter = new SearchAdapter(attachedActivity, 1);
            // Follow actions in search results are enabled only when the viewed account is the
            // current user and the list is FOLLOWING.
            if (TextUtils.equals(accountInfo.uid, AccountManager.getInstance().getUid())
                    && followType == UserUtils.FollowType.FOLLOWING) {
                searchAdapter.setFollowEnabled(true);
            } else {
                searchAdapter.setFollowEnabled(false);
            }

            searchListView.setAdapter(searchAdapter);
            searchListView.setVisibility(View.GONE);
            searchDeleteView.setOnClickListener(clickListener);
            searchCancelView.setOnClickListener(clickListener);
            searchAdapter.setOnHideKeyboard(new SearchItemCallback(this));
            searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
            searchEditText.addTextChangedListener(textWatcher);
            searchListView.setOnScrollListener(new ListScrollListener(this));
            searchListView.setOnRefreshListener(new RefreshListener(this));
        } else if (!searchMode) {
            searchListView.setVisibility(View.GONE);
        }
    }

    /**
     * Steps of the search UI; setSearchState turns each one into view visibility and keyboard
     * changes.
     */
    public enum SearchState {
        TYPE_SEARCH_CONTENT_HAVE_FOCUS,      //数据有焦点
        TYPE_SEARCH_CONTENT_LOST_FOCUS,  //数据失去焦点
        TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT, //有焦点，有文字
        TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT,  //失去焦点，有文字
        TYPE_SEARCH_LOADING,     //搜索
        TYPE_FOCUS_NOTEXT,
        TYPE_SEARCH_OVER_HAVE_ITEM,  //搜索结束，有item
        TYPE_SEARCH_NOTHING, //搜索结束，没有item
        TYPE_SEARCH_CLICK_CANCLE,    //点击取消
        TYPE_SEARCH_LIST_VIEW_TOUCH,
        TYPE_SEACH_DELETE_TEXT,
    }

    /**
     * The title bar is shown only when the showtitle argument was true; the left-area click
     * listener does nothing.
     */
    public final void initTitleBar(View view) {
        View titleView = view.findViewById(R.id.title);
        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
            // title bar
            view.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            ((TextView) view.findViewById(R.id.title_text)).setVisibility(View.GONE);

            TextView titleLeft = ((TextView) view.findViewById(R.id.title_left));
            titleLeft.setVisibility(View.VISIBLE);
            // A followType that is neither FOLLOWERS nor FOLLOWING leaves the left title text as
            // it is in the layout.
            if (followType == UserUtils.FollowType.FOLLOWERS) {
                titleLeft.setText(R.string.my_followers);
            } else if (followType == UserUtils.FollowType.FOLLOWING) {
                titleLeft.setText(R.string.my_following);
            }

            MatchUIUtil.setOrangeTextColor(titleLeft);

            ((TextView) view.findViewById(R.id.title_right)).setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }


    /**
     * Expects getArguments to return a bundle, since it is read without a null check. mUid stays
     * null when no accountInfo was passed.
     */
    public final void init() {
        Bundle bundle = getArguments();
        pageType = (UserUtils.PageType) bundle.getSerializable("pageType");
        followType = (UserUtils.FollowType) bundle.getSerializable("followType");
        accountInfo = bundle.getParcelable("accountInfo");
        showTitle = bundle.getBoolean("showtitle");
        if (accountInfo != null) {
            mUid = accountInfo.uid;
        }

        if (this.pageType != null && this.followType != null && this.mUid != null) {
            disableSearchMode();
        }
    }

    /**
     * Needs mView to be inflated already. The adapter is given the page and follow types and mUid
     * so it can tell whether the list belongs to the current user.
     */
    public final void initView() {
        followersListView = (PullToRefreshListView) mView.findViewById(R.id.followers_list);
        followersListView.setMode(PullToRefreshBase.Mode.BOTH);
        followersListView.setOnRefreshListener(this);

        followersListView.setOnScrollListener(new FollowersScrollListener(this));

        progress = mView.findViewById(R.id.progress_wait);
        mListView = followersListView.getRefreshableView();
        mAdapter = new FollowAdapter(attachedActivity);
        mAdapter.setPageAndFollowType(pageType, followType);
        mAdapter.updateIsSelf(mUid);
        mListView.setAdapter(mAdapter);
        noTipView = (TextView) mView.findViewById(R.id.no_tip);
    }

    /**
     * Created together with the fragment and bound to it; onDestroy clears its pending messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new FollowHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so pageType, followType and mUid are set before onCreateView
        // builds the list.
        init();
        reportKidSearch(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is kept across view recreation, so inflation, the first load and listener wiring
        // happen once per fragment instance, and later calls return the same view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_anchor_followers, container, false);
            initView();
            initTitleBar(mView);
            // initView must run before this, because loadFirstPage uses the progress view that it
            // finds.
            loadFirstPage();
            initSearchView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        // Dropping pending messages on both handlers keeps queued work from touching the
        // fragment's views after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mBaseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        reportKidSearch(3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment is paused; any failure is caught inside
        // hideKeyboard.
        hideKeyboard();//隐藏键盘
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    // -------------- http operation ---------------------
    public final void loadFirstPage() {
        progress.setVisibility(View.VISIBLE);
        page = 1;
        loadPage(page);
    }

    /**
     * Checks the network before the in-flight guard, so an offline call posts NoNetworkRunnable
     * even while a request is pending. The type is 2 for FOLLOWING and 1 otherwise. Example:
     * pulling up at page 3 with a request already out returns early and page stays 3.
     */
    public final void loadPage(final int page) {
        if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication())) {
            // The no-network handling is posted to mBaseHandler and runs later, not inline.
            mBaseHandler.post(new NoNetworkRunnable(this));
            return;
        }

        if (isRequesting) {
            return;
        }

        isRequesting = true;
        this.page = page;
        int type = 1;

        if (followType == UserUtils.FollowType.FOLLOWING) {
            type = 2;
        } else {
            type = 1;
        }
        // The follow list always asks for 20 entries per page, independent of pageSize.
        AccountActionUtil.getFollowList(type, mUid, page, 20, new FollowResultCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        loadPage(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // loadPage stores the page only when it sends the request.
        loadPage(page + 1);
    }


    /**
     * Hiding uses INVISIBLE, which keeps the tip's layout space, while the search states use GONE.
     */
    public final void showNoTip(boolean show) {
        if (show) {
            noTipView.setVisibility(View.VISIBLE);
            updateNoTipText();
        } else {
            noTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each case changes only the views it names, and all others keep their last visibility. Every
     * case except the two keyboard-only ones uses search views that exist only after the search
     * branch of initSearchView has run.
     */
    public final void setSearchState(final SearchState type) {
        switch (type) {
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS:
                followersListView.setVisibility(View.GONE);
                searchBeginView.setVisibility(View.VISIBLE);
                searchCancelView.setVisibility(View.VISIBLE);
                searchDeleteView.setVisibility(View.GONE);
                searchNoResultView.setVisibility(View.GONE);
                noTipView.setVisibility(View.GONE);

                showKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_LOST_FOCUS:
                followersListView.setVisibility(View.VISIBLE);
                searchBeginView.setVisibility(View.GONE);
                searchCancelView.setVisibility(View.GONE);
                searchDeleteView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                searchNoResultView.setVisibility(View.GONE);
                // The empty-list tip comes back only when the follow list reported no entries.
                showNoTip(totalNum == 0);
                hideKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT:
                showKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT:
                hideKeyboard();
                break;
            case TYPE_SEARCH_LOADING:
                // searchKey must be non-null here; an empty key leaves every view unchanged.
                if (searchKey.length() > 0) {
                    searchBeginView.setVisibility(View.GONE);
                    searchLoadingView.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    searchNoResultView.setVisibility(View.GONE);
                    followersListView.setVisibility(View.GONE);
                    noTipView.setVisibility(View.GONE);
                }
                break;
            case TYPE_FOCUS_NOTEXT:
                searchBeginView.setVisibility(View.VISIBLE);
                searchLoadingView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                searchNoResultView.setVisibility(View.GONE);
                searchDeleteView.setVisibility(View.GONE);
                noTipView.setVisibility(View.GONE);
                break;
            // As with loading, results are shown only for a non-empty searchKey.
            case TYPE_SEARCH_OVER_HAVE_ITEM:
                if (searchKey.length() > 0) {
                    searchLoadingView.setVisibility(View.GONE);
                    searchBeginView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    searchNoResultView.setVisibility(View.GONE);
                    followersListView.setVisibility(View.GONE);
                }
                break;
            case TYPE_SEARCH_NOTHING:
                Log.d("devuser", "search_noting...");
                searchListView.setVisibility(View.GONE);
                searchLoadingView.setVisibility(View.GONE);
                if (showNoResult) {
                    searchNoResultView.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultView.setVisibility(View.GONE);
                }

                noTipView.setVisibility(View.GONE);
                break;
            case TYPE_SEARCH_CLICK_CANCLE:
                // Clearing the text and focus returns the screen to the plain follow list.
                searchEditText.setText("");
                searchEditText.clearFocus();
                searchBeginView.setVisibility(View.GONE);
                followersListView.setVisibility(View.VISIBLE);
                searchCancelView.setVisibility(View.GONE);
                searchDeleteView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                searchNoResultView.setVisibility(View.GONE);
                hideKeyboard();
                showNoTip(totalNum == 0);
                break;
            case TYPE_SEARCH_LIST_VIEW_TOUCH:
                hideKeyboard();
                break;
            case TYPE_SEACH_DELETE_TEXT:
                searchEditText.setText("");
                searchEditText.requestFocus();
                showKeyboard();
                break;
            default:
                break;
        }
    }


    /**
     * Any exception is caught and printed, including a null activity after detach, so this can be
     * called from onPause without failing.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks the input method to show the keyboard even when the user did not
            // open it.
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null, empty or whitespace-only keys return without a request. The type string is "following"
     * or "follower", or empty for any other followType. Example: a new search for " ann " trims to
     * "ann", resets searchPage to 0, shows loading and requests page 1; a later pull-to-refresh
     * with the same key requests page 2 without changing the views.
     */
    public final void searchFriends(final String key, boolean isPullToRefresh) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        key.trim();
        final String key1 = key.trim().toString();
        if (TextUtils.isEmpty(key1)) {
            return;
        }

        String type = "";
        if (followType == UserUtils.FollowType.FOLLOWING) {
            type = "following";
        } else if (followType == UserUtils.FollowType.FOLLOWERS) {
            type = "follower";
        }
        android.util.Log.d("FollowFra", "isPutoRefresh = " + isPullToRefresh + ", key1 = " + key1);
        // Only a fresh search resets paging and shows the loading state; pull-to-refresh keeps the
        // current results visible and continues from the last page.
        if (!isPullToRefresh) {    //第一页
            searchPage = 0;
            setSearchState(SearchState.TYPE_SEARCH_LOADING);
        }
        searchPage++;

        AccountActionUtil.searchFriends(type, key1, searchPage, pageSize, new SearchResultCallback(this));
    }


    /**
     * Cancel reports scene 2 and then restores the follow list; delete clears the text and keeps
     * the field focused with the keyboard up.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.search_cancel) {
                reportKidSearch(2);
                setSearchState(SearchState.TYPE_SEARCH_CLICK_CANCLE);
            } else if (id == R.id.search_delete) {
                setSearchState(SearchState.TYPE_SEACH_DELETE_TEXT);
            }

        }
    };


    /**
     * Base for a deferred search task that carries the key it was created with; subclasses supply
     * run, and the fragment keeps the current one in searchFriendRun.
     */
    public abstract static class SearchFriendRun implements Runnable {
        public String mKey;

        public SearchFriendRun(String mKey) {
            this.mKey = mKey;
        }
    }

    /**
     * Text changes in the search field are handled by SearchTextWatcher, which gets this fragment;
     * initSearchView attaches it.
     */
    public TextWatcher textWatcher = new SearchTextWatcher(this);


    /**
     * Declares no members.
     */
    public interface FollowCallBack {
    }
}
