/*
 * Loads one user's social list in pages and, for the viewer's own list, runs a live search over
 * it. Arguments read in onCreate fix the list kind and decide whether the viewer owns the list,
 * and the view tree is built once and reused. Follow-list and search requests both reply through
 * callbacks that post to resultHandler, so adapters and views change only on that handler's
 * thread. The querying flag allows one follow-list request at a time. Every search-panel
 * visibility change goes through updateSearchView, which is driven by focus, text, scroll and
 * result events.
 */
package com.app.user.fra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.annotation.Nullable;

import analytics.ClientEvent;
import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.EditBaseFra;
import com.app.live.uicommon.R;
import app.net.callback.ResultCallback;
import com.app.search.adapter.SearchAdapter;
import com.app.search.adapter.SearchAdapter.OnPrepareListener;
import com.app.user.FavorActivity;
import app.home.request.NetworkToastHelper;
import com.app.user.account.AccountInfo;
import com.app.user.adapter.FollowAdapter;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.live.accountdecor.SocialRequestManager;
import com.app.util.UserUtils.FollowType;
import com.app.util.UserUtils.PageKind;
import com.app.util.UserUtils.PageType;
import com.app.view.SearchLinearLayout;
import com.app.view.SearchLinearLayout.onScrollSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the followers, following or friends list of the user in the arguments, paged 20 at a time.
 * When the list is the viewer's own, it also adds a search box whose queries run after a pause in
 * typing. onPullDownToRefresh reloads from page 1 and onPullUpToRefresh loads the next page.
 */
public class FollowFra extends EditBaseFra implements PullToRefreshBase.OnRefreshListener2 {
    public static final String FOLLOW_TYPE = "followType";
    public static final String ACCOUNT_INFO = "accountInfo";
    public static final String PAGE_TYPE = "pageType";
    
    public static final String PAGE_KIND = "page_kind";

    private View rootView;
    /**
     * True from the moment a follow-list request is sent until its callback runs; while true,
     * loadFollowList ignores new calls.
     */
    private boolean querying = false;
    private PullToRefreshListView followersListView;
    private FollowAdapter followAdapter;
    private ListView listView;
    private TextView noTipView;
    /**
     * The 1-based page of the follow list last requested; the 201 handler clears the adapter only
     * when this is 1.
     */
    private int pageIndex;
    /**
     * Number of follow-list rows after the latest page was merged; the no-result tip is shown
     * exactly when this is 0.
     */
    private int resultCount;
    private View progressView;
    private FollowType followType;
    private PageType pageType;
    private AccountInfo accountInfo;
    private String userId;
    private boolean showTitle = false;//是否显示标题
    private boolean isSelf = false;//是否是自己
    /**
     * Page size for search requests; follow-list requests pass a literal 20 instead.
     */
    private int pageSize = 20;// 搜索每页大小
    
    private PageKind pageKind;

    private LinearLayout noResultLayout;
    private EditText searchEdit;
    private ImageView deleteView; // 删除输入文字编辑框中的内容
    private TextView cancelView; // 删除输入文字编辑框中的文字
    /**
     * The most recently scheduled search; it stays set after it runs, so the text watcher and
     * search pull-up can compare against or reuse its text.
     */
    private SearchTask pendingSearch;

    /**
     * Starts at 0 for a new query and is incremented before each request, so the first request
     * asks for page 1.
     */
    private int searchPageIndex = 0;// 搜索页面index
    /**
     * True while the search box holds non-blank text; TYPE_SEARCH_NOTHING shows the no-result
     * panel only in that case.
     */
    private boolean searchActive = true;
    /**
     * Trimmed text of the search box; results whose echoed message differs from it are dropped.
     */
    private String keyword; //搜索的关键字
    private View searchBeginView;
    private PullToRefreshListView searchListView;
    private SearchAdapter searchAdapter; //搜索列表的adapter
    private RelativeLayout loadingLayout;
    private RelativeLayout titleLayout;

    /**
     * Marks the list as the viewer's own when the shown account's uid matches the session user,
     * unless the page type is ME_TAG; isSelf gates both the search UI and the analytics events.
     */
    private void updateSelfState(){
        if (pageType != PageType.ME_TAG && null != accountInfo && TextUtils.equals(accountInfo.uid, UserSession.getInstance().getUserId())){
            isSelf = true;
        }
    }

    /**
     * Reads page type, follow type, page kind, account and the showtitle flag from the arguments,
     * ignoring values of the wrong type.
     */
    private void readArguments() {
        Bundle b = getArguments();
        if (null != b) {
            Serializable serializable = b.getSerializable(PAGE_TYPE);
            if (serializable instanceof PageType) {
                pageType = (PageType) serializable;
            }
            serializable = b.getSerializable(FOLLOW_TYPE);
            if (serializable instanceof FollowType) {
                followType = (FollowType) serializable;
            }
            
            serializable = b.getSerializable(PAGE_KIND);
            if (serializable instanceof PageKind){
                pageKind = (PageKind)serializable;
            }

            Parcelable p = b.getParcelable(ACCOUNT_INFO);
            accountInfo = (AccountInfo) p;
            showTitle = b.getBoolean("showtitle", false);
        }

        if (null != accountInfo) {
            userId = accountInfo.uid;
        }
        // Without all three values the fragment cannot know whose list to show, so isSelf stays
        // false and no tab listener is registered.
        if (null == pageType || null == followType || null == userId) {
            return;
        }

        updateSelfState();
        //tab监听键盘
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof FavorActivity) {
            FavorActivity favorActivity = (FavorActivity)getActivity();
            favorActivity.setListener(new FavorActivity.TabClickListener() {
                @Override
                public void onTabClick() {
                    hideKeyboard();
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the first analytics event because logSearchStat reports only
        // when isSelf is true.
        this.hasChanges = true;
        readArguments();
        logSearchStat(0);
    }

    /**
     * Wires the follow list, its adapter and the no-result tip; it must run before initSearchView,
     * which checks followersListView.
     */
    private void initView() {
        followersListView = (PullToRefreshListView) rootView.findViewById(R.id.followers_list);
        // Pull down reloads page 1 through onPullDownToRefresh, and pull up loads the next page through onPullUpToRefresh.
        followersListView.setMode(Mode.BOTH);
        followersListView.setOnRefreshListener(this);
        followersListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动监听
                updateSearchView(SearchEvent.TYPE_SEARCH_LIST_VIEW_TOUCH);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
            
        });

        progressView = rootView.findViewById(R.id.progress_wait);

        listView = followersListView.getRefreshableView();
        
        // The adapter receives the page info and the list owner's id before it is attached, so
        // rows render for the correct list from the start.
        followAdapter = new FollowAdapter(act);
        followAdapter.setPageInfo(pageType, followType, pageKind);
        followAdapter.setCurrentUser(userId);
        listView.setAdapter(followAdapter);

        noTipView = (TextView) rootView.findViewById(R.id.no_tip);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a later onCreateView returns the same tree
        // without reloading data or re-registering listeners.
        LogHelper.d("FollowFra", "onCreateView mView = " + rootView + ", savedInstanceState = " + savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_anchor_followers, container, false);
            // initData needs progressView from initView, and initSearchView relies on
            // followersListView being set, so this order must be kept.
            initView();
            initTitleBar(rootView);
            initData();
            initSearchView(rootView);
        }
        return rootView;
    }

    /**
     * Builds the search bar and search result list, but only for the viewer's own list; otherwise
     * the search list is hidden and the other search fields stay null.
     */
    private void initSearchView(View rootView2) {
        searchListView = (PullToRefreshListView) rootView2.findViewById(R.id.search_friend_list);

        if (!isSelf || null == followersListView){
            if (!isSelf){
                searchListView.setVisibility(View.GONE);
            }
            return;
        }
        // Touching outside the search box removes its focus, which fires the focus listener and
        // restores the follow list when the box is empty.
        rootView2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //外层监听
                searchEdit.clearFocus();
                return false;
            }
        });
        SearchLinearLayout searchLL = (SearchLinearLayout) rootView2.findViewById(R.id.search_linearlayout);
        searchLL.setmOnScrollSearch(new onScrollSearch() {
            
            @Override
            public void onActionUp() {
                
            }
            @Override
            public void onRightMove() {
                
            }
            @Override
            public void onLeftMove() {
                
            }
            // Any vertical drag or press on the search container hides the keyboard, while
            // horizontal moves and release are ignored.
            @Override
            public void onActionMove() {
                hideKeyboard();
            }
            
            @Override
            public void onActionDown() {
                hideKeyboard();
            }
        });

        titleLayout = (RelativeLayout) rootView2.findViewById(R.id.search_title);
        titleLayout.setVisibility(View.VISIBLE);

        searchEdit = (EditText) rootView2.findViewById(R.id.search_content);
        searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
            
            // Returning true consumes every editor action, so the IME never moves focus or
            // submits; the Done, Next and unspecified actions also hide the keyboard.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击键盘的行为，这里一般是隐藏键盘。 
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED){//点击了键盘中的完成或下一步按钮
                    hideKeyboard();
                }
                return true;
            }
        });

        searchBeginView = rootView2.findViewById(R.id.search_begin);

        cancelView = (TextView) rootView2.findViewById(R.id.search_cancel);
        deleteView = (ImageView) rootView2.findViewById(R.id.search_delete);

        loadingLayout = (RelativeLayout) rootView2.findViewById(R.id.search_loading);
        noResultLayout = (LinearLayout) rootView2.findViewById(R.id.search_no_result);

        noResultLayout = (LinearLayout) rootView2.findViewById(R.id.search_no_content);

        // The search list supports only pull-from-end, which loads the next page of the current
        // query.
        searchListView.setMode(Mode.PULL_FROM_END);
        searchAdapter = new SearchAdapter(act, 1);

        // On the viewer's own following list, the adapter is told to hide already-followed
        // entries; every other list shows them.
        if (null != accountInfo && TextUtils.equals(accountInfo.uid, UserSession.getInstance().getUserId()) && followType == FollowType.FOLLOWING) {
            searchAdapter.setHideFollowed(true);
        } else {
            searchAdapter.setHideFollowed(false);
        }

        searchListView.setAdapter(searchAdapter);
        searchListView.setVisibility(View.GONE);

        deleteView.setOnClickListener(searchClickListener);
        cancelView.setOnClickListener(searchClickListener);

        // The adapter can ask for the keyboard to be hidden, and this reuses the same event as a
        // list scroll.
        searchAdapter.setListener(new OnPrepareListener() {

            @Override
            public void onPrepare(boolean needHide) {
                if (needHide) {
                    updateSearchView(SearchEvent.TYPE_SEARCH_LIST_VIEW_TOUCH);
                }
            }
        });
        // Maps focus gain or loss, with and without text, to an event; with text present only the
        // keyboard changes and the result panels stay as they are.
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获得焦点
                if(hasFocus){
                    if (!searchEdit.getText().toString().isEmpty()){
                        updateSearchView(SearchEvent.TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT);
                    }
                    else{
                        updateSearchView(SearchEvent.TYPE_SEARCH_CONTENT_HAVE_FOCUS);
                    }
                    
                }
                //失去焦点
                else{
                    if (!searchEdit.getText().toString().isEmpty()){
                        updateSearchView(SearchEvent.TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT);
                    }
                    else{
                        updateSearchView(SearchEvent.TYPE_SEARCH_CONTENT_LOST_FOCUS);
                    }
                    
                }
            }
        });

        searchEdit.addTextChangedListener(searchTextWatcher);

        searchListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动监听
                updateSearchView(SearchEvent.TYPE_SEARCH_LIST_VIEW_TOUCH);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });

        //触底搜索
        searchListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            // Loads the next page of the last scheduled query; searchKeyword with true keeps
            // searchPageIndex, so page 2 follows page 1.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pendingSearch != null) {
                    searchKeyword(pendingSearch.text, true);
                }
            }
        });

    }

    /**
     * Shows a title bar only when the showtitle argument is set, with a left label chosen by
     * follow type and the centre and right labels hidden.
     */
    private void initTitleBar(View rootView2) {
        View titleBar = rootView2.findViewById(R.id.title);
        if (showTitle) {
            titleBar.setVisibility(View.VISIBLE);
            rootView2.findViewById(R.id.left_area).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back area acts only inside VideoEditActivity, where it switches back to
                    // the publish screen.
                    if (getActivity() instanceof VideoEditActivity){
                        ((VideoEditActivity) getActivity()).showPublishFragment(null);
                    }
                }
            });
            
            
            TextView middle = (TextView) rootView2.findViewById(R.id.title_text);
            middle.setVisibility(View.GONE);
            TextView fill = (TextView) rootView2.findViewById(R.id.title_left);
            fill.setVisibility(View.VISIBLE);
            if (followType == FollowType.FOLLOWERS) {
                fill.setText(R.string.my_followers);
            } else if (followType == FollowType.FOLLOWING) {
                fill.setText(R.string.my_following);
            } else if (followType == FollowType.FRIEND) {
                fill.setText(R.string.me_friend);
            }
            TextView empty = (TextView) rootView2.findViewById(R.id.title_right);
            empty.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a search analytics event for the viewer's own list only; callers pass 0 on create, 1
     * on each search reply, 2 on cancel and 3 on destroy.
     */
    private void logSearchStat(int kid) {
        if (isSelf){
            ClientEvent event = new ClientEvent("kewl_follow_list_search");
            event.putString("userid2", UserSession.getInstance().getUserId());
            event.putInt("kid",kid);
            event.report();
        }
        
    }

    /**
     * Runs a search on the trimmed key; blank input returns without a request, and isPutoRefresh
     * says whether this continues the current query or starts a new one.
     */
    private void searchKeyword(String key, final boolean isPutoRefresh) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        key.trim();
        final String key1 = key.trim().toString();

        if (TextUtils.isEmpty(key1)) {
            return;
        }
        // Maps the list kind to the request's type string; any other follow type sends an empty
        // type.
        String type = "";
        if (this.followType == FollowType.FOLLOWING){
            type = "following";
        }else if (this.followType == FollowType.FOLLOWERS){
            type = "follower";
        }else if (this.followType == FollowType.FRIEND){
            type = "friend";
        }

        String log = "isPutoRefresh = " + isPutoRefresh + ", key1 = " + key1;
        // A new query resets paging and shows the loading panel; with the pre-increment below, a
        // new query asks for page 1, and each pull-up then asks for 2, 3 and so on.
        if (!isPutoRefresh){
            searchPageIndex = 0;
            updateSearchView(SearchEvent.TYPE_SEARCH_LOADING);
        }
        
        LiveApi.getLiveVideoList(type, key1, ++searchPageIndex, pageSize, new ResultCallback() {
            
            @Override
            public void onResult(int result, Object objParam) {
                logSearchStat(1);
                // The reply is posted as message 1 so the handler processes it on its own thread
                // instead of the callback's thread.
                Message m = resultHandler.obtainMessage();
                m.what = 1;
                m.arg1 = result;
                m.obj = objParam;
                resultHandler.sendMessage(m);
            }
        });

    }

    /**
     * Uses the default Handler constructor, so messages are handled on the looper of the thread
     * that created the fragment; message 1 carries search replies and 201 carries follow-list
     * pages, and arg1 equal to 1 means success.
     */
    private Handler resultHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                if (msg.arg1 == 1) {
                    LiveApi.TopicVideoResult topicVideoResult = (LiveApi.TopicVideoResult) msg.obj;
                    String keyWord = "";
                    ArrayList<LiveApi.TopicVideo> anchors = null;
                    if (null != topicVideoResult && null != topicVideoResult.topicVideos){
                        anchors = (ArrayList<LiveApi.TopicVideo>) topicVideoResult.topicVideos;
                        // A reply is dropped when it echoes a query other than the current
                        // keyword, so a slow reply for "ab" cannot replace results already typed
                        // for "abc".
                        if (null != topicVideoResult.message){
                            keyWord = topicVideoResult.message;
                            if (!TextUtils.equals(keyword, keyWord)){
                                return;
                            }
                        }
                    }
                    else{
                        // A successful reply without a video list is handled as an empty page,
                        // which leads to TYPE_SEARCH_NOTHING when nothing was loaded before.
                        anchors = new ArrayList<LiveApi.TopicVideo>();
                    }
                    // Page 1 replaces the previous query's rows and scrolls to the top, while
                    // later pages are appended.
                    if (searchPageIndex == 1) {
                        searchAdapter.clearItems();
                        String log = "clear执行,keyWord = " + keyWord;
                    }
                    searchAdapter.setData(anchors, keyWord, true);

                    if (searchPageIndex == 1) {
                        searchListView.getRefreshableView().setSelection(0);
                    }

                    searchListView.onRefreshComplete();
                    if (searchAdapter.getCount() == 0) {
                        updateSearchView(SearchEvent.TYPE_SEARCH_NOTHING);
                    } else {
                        updateSearchView(SearchEvent.TYPE_SEARCH_OVER_HAVE_ITEM);
                    }
                } else {
                    // On a failed search, rows already shown stay in place, and the no-result
                    // panel appears only if none were loaded.
                    searchListView.onRefreshComplete();
                    if (searchAdapter.getCount() == 0) {
                        updateSearchView(SearchEvent.TYPE_SEARCH_NOTHING);
                    }
                }
                break;
            // Follow-list page: the progress spinner and pull state end whether or not the request
            // succeeded.
            case 201:
                progressView.setVisibility(View.GONE);
                followersListView.onRefreshComplete();
                if (msg.arg1 == 1) {
                    List anchors = (List) msg.obj;
                    LogHelper.d("FollowFra","mFollowType = " + FollowFra.this.followType + ", anchorFriends = " + (anchors == null ? "null" : anchors.size()+""));
                    if (null != anchors) {
                        if (pageIndex == 1) {
                            followAdapter.clearFriends();
                        }

                        // The count is computed before the rows are added, so for example 20
                        // existing rows plus an empty page gives 20 and keeps the tip hidden,
                        // while an empty first page gives 0 and shows it.
                        resultCount = followAdapter.getCount() + anchors.size();
                        setNoTipVisible(resultCount == 0);

                        followAdapter.addFriends(anchors);
                        followAdapter.notifyDataSetChanged();

                    }
                } else {
                    NetworkToastHelper.showNetworkError("FollowFra");
                }
                break;
            default:
                break;
            }
        };
    };


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        loadFollowList(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageIndex advances only when no query is in flight, since loadFollowList then returns early.
        loadFollowList(querying ? pageIndex : ++pageIndex);
    }

    /**
     * First load when the view is created, with the full-screen spinner shown until the 201 reply
     * hides it.
     */
    private void initData() {
        progressView.setVisibility(View.VISIBLE);
        pageIndex = 1;
        loadFollowList(pageIndex);
    }

    /**
     * Sends one follow-list request and marks it in flight; the callback clears querying before
     * posting message 201, so the next pull can start.
     */
    private void loadFollowList(int page) {
        LogHelper.d("FollowFra","queryFollow: mFollowType = " + followType + ", pageIndex = " + page + ", isQuerying = " + querying);
        
        if (querying) {
            return;
        }

        querying = true;
        if (followType == FollowType.FRIEND) {
            // Every shown caller passes pageIndex as page, so using the field here requests the
            // same page as the other branch.
            SocialRequestManager.getInstance().requestFriendList(new ResultCallback(){

                @Override
                public void onResult(int result, Object objParam) {
                    LogHelper.d("FollowFra","queryMutualFriends mFollowType = " + FollowFra.this.followType  + ", result = " + result + ", objParam = " + objParam);
                    querying = false;
                    Message m = resultHandler.obtainMessage(201);
                    m.arg1 = result;
                    m.obj = objParam;
                    resultHandler.sendMessage(m);
                }
              
                }
                ,pageIndex, 20, userId);
        }else{
            // The first argument selects the list, 2 for following and 1 for everything else,
            // which here means followers.
            LiveApi.getFollowList(followType == FollowType.FOLLOWING ? 2 : 1, userId, page, 20, new ResultCallback() {
                
                @Override
                public void onResult(int result, Object objParam) {
                    LogHelper.d("FollowFra","queryFriend2 mFollowType = " + FollowFra.this.followType  + ", result = " + result + ", objParam = " + objParam);
                    querying = false;
                    Message m = resultHandler.obtainMessage(201);
                    m.arg1 = result;
                    m.obj = objParam;
                    resultHandler.sendMessage(m);
                }
            });
        }
    }

    /**
     * Events that updateSearchView maps to visibility states of the follow list, search list,
     * loading, no-result and tip views.
     */
    private static enum SearchEvent {
        TYPE_SEARCH_CONTENT_HAVE_FOCUS, TYPE_SEARCH_CONTENT_LOST_FOCUS, TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT, TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT, TYPE_SEARCH_LOADING, TYPE_FOCUS_NOTEXT,
        TYPE_SEARCH_OVER_HAVE_ITEM, TYPE_SEARCH_NOTHING, TYPE_SEARCH_CLICK_CANCLE, TYPE_SEARCH_LIST_VIEW_TOUCH, TYPE_SEACH_DELETE_TEXT
    }

    /**
     * Sets which panels are visible for one search event; the views touched here are created only
     * in initSearchView, so events are expected only on the viewer's own list.
     */
    private void updateSearchView(SearchEvent eventType) {
        LogHelper.d("FollowFra","refreshView4Search mFollowType = " + FollowFra.this.followType  + ", OperationType = " + eventType);
        switch (eventType) {
        case TYPE_SEARCH_CONTENT_HAVE_FOCUS:
            followersListView.setVisibility(View.GONE);
            searchBeginView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            noTipView.setVisibility(View.GONE);
            showKeyboard();
            break;
        case TYPE_SEARCH_CONTENT_LOST_FOCUS:
            followersListView.setVisibility(View.VISIBLE);
            searchBeginView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            setNoTipVisible(resultCount == 0);
            hideKeyboard();
            break;
        case TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT:
            showKeyboard();
            break;
        case TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT:
            hideKeyboard();
            break;
        case TYPE_SEARCH_LOADING:
            // Loading and result states apply only while the box still holds text, so a reply that
            // arrives after the box was cleared does not hide the follow list again.
            if (keyword.length() > 0) {
                searchBeginView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                followersListView.setVisibility(View.GONE);
                noTipView.setVisibility(View.GONE);
            }
            break;
        // Fired when the box is emptied and focus is kept: result panels are hidden, but the
        // follow list's visibility is left as it is.
        case TYPE_FOCUS_NOTEXT:
            searchBeginView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            noTipView.setVisibility(View.GONE);
            break;
        case TYPE_SEARCH_OVER_HAVE_ITEM:
            if (keyword.length() > 0) {
                loadingLayout.setVisibility(View.GONE);
                searchBeginView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                followersListView.setVisibility(View.GONE);
            }
            break;
        case TYPE_SEARCH_NOTHING:
            searchListView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            if (searchActive) {
                noResultLayout.setVisibility(View.VISIBLE);
            } else {
                noResultLayout.setVisibility(View.GONE);
            }
            noTipView.setVisibility(View.GONE);
            break;
        // Clearing the text first lets the text watcher cancel any pending search before focus is
        // dropped, and then the follow list and its tip are restored.
        case TYPE_SEARCH_CLICK_CANCLE:
            searchEdit.setText("");
            searchEdit.clearFocus();
            
            searchBeginView.setVisibility(View.GONE);
            followersListView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            
            hideKeyboard();
            setNoTipVisible(resultCount == 0);
            break;
        case TYPE_SEARCH_LIST_VIEW_TOUCH:
            hideKeyboard();
            break;

        // Clears the text but keeps focus and the keyboard, so the user can type a new query right
        // away.
        case TYPE_SEACH_DELETE_TEXT:
            searchEdit.setText("");
            searchEdit.requestFocus();
            showKeyboard();
            break;
        }
    }


    /**
     * Hiding uses INVISIBLE, so the tip keeps its layout space; showing also refreshes its text.
     */
    private void setNoTipVisible(boolean isVisible) {
        LogHelper.d("FollowFra","setNoTip mFollowType = " + FollowFra.this.followType  + ", isVisible = " + isVisible);
        if (isVisible) {
            noTipView.setVisibility(View.VISIBLE);
            updateNoTipText();
        } else {
            noTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the empty-list text by whether the page is the viewer's own (ME or ME_TAG) and by
     * follow type.
     */
    private void updateNoTipText() {
        if (pageType == PageType.ME || pageType == PageType.ME_TAG){
            if (followType == FollowType.FOLLOWERS){
                noTipView.setText(R.string.followers_no_tip_my);
            }else if (followType == FollowType.FOLLOWING){
                noTipView.setText(R.string.following_no_tip_my);
            }else if (followType == FollowType.FRIEND){
                noTipView.setText(R.string.friend_no_tip_my);
            }
        }else{
            if (followType == FollowType.FOLLOWERS){
                noTipView.setText(R.string.followers_no_tip_other);
            }else if (followType == FollowType.FOLLOWING){
                noTipView.setText(R.string.following_no_tip_other);
            }else if (followType == FollowType.FRIEND){
                noTipView.setText(R.string.friend_no_tip_other);
            }
        }

    }

    /** 键盘事件处理 */
    protected void hideKeyboard() {
        // getActivity() is null once the fragment is detached and searchEdit is null on lists
        // without search, so any exception here is caught and logged.
        try {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
            LogHelper.printStackTrace(e);
        }
    }
    protected void showKeyboard() {
        try {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED shows the keyboard even when the system would not open it on its own for
            // this focus change.
            im.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            LogHelper.printStackTrace(e);
        }
    }
    @Override
    public void onEditStart() {
        super. onEditStart();
        if (act != null && act instanceof VideoEditActivity){
            ((VideoEditActivity)act).showPublishFragment(null);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }
    @Override
    public void onDestroy() {
        // Drops queued replies and any search still waiting for its delay before the fragment is
        // torn down.
        resultHandler.removeCallbacksAndMessages(null);
        mBaseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        logSearchStat(3);
        
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A runnable that keeps the query it was created for; text can be changed later, as the text
     * watcher does when the box is cleared.
     */
    private static abstract class SearchTask implements Runnable {
        public String text;

        public SearchTask(String t) {
            text = t;
        }
    }

    /**
     * Cancel logs kid 2 and leaves search mode, and delete clears the query but stays in search
     * mode.
     */
    private OnClickListener searchClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.search_cancel) {
                logSearchStat(2);
                updateSearchView(SearchEvent.TYPE_SEARCH_CLICK_CANCLE);
            } else if (id == R.id.search_delete) {
                updateSearchView(SearchEvent.TYPE_SEACH_DELETE_TEXT);
            }

        }
    };
    
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Waits 200 ms after typing stops before searching; each change of trimmed text cancels
        // the previous scheduled task and posts a new one.
        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            keyword = keyword.trim().toString();
            if (!TextUtils.isEmpty(keyword)) {
                searchActive = true;
                deleteView.setVisibility(View.VISIBLE);

                if (pendingSearch != null) {
                    // Typing that leaves the trimmed text unchanged, for example adding a trailing
                    // space to "ab", schedules nothing new, and this also holds when the earlier
                    // search has already run.
                    if (TextUtils.equals(pendingSearch.text, keyword)) {
                        return;
                    }
                    mBaseHandler.removeCallbacks(pendingSearch);
                }

                pendingSearch = new SearchTask(keyword) {
                    @Override
                    public void run() {
                        searchKeyword(text, false);
                    }

                };

                // waiting to search until 200ms passes with no typing
                mBaseHandler.postDelayed(pendingSearch, 200);
            } else {
                searchActive = false;
                // Emptying the box cancels the pending search and blanks its text, so a later
                // search pull-up calls searchKeyword with empty text and returns without a
                // request.
                mBaseHandler.removeCallbacks(pendingSearch);
                if (pendingSearch != null) {
                    pendingSearch.text = keyword;
                }
                updateSearchView(SearchEvent.TYPE_FOCUS_NOTEXT);
            }

        }
    };

}
