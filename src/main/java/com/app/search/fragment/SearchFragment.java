/*
 * Drives a live search screen: each edit of the search box is trimmed and URL-encoded into
 * keyword, held back for 200 ms in a SearchRunnable posted on handler, and then sent by
 * requestSearch, whose callback posts a 201 message back to handler. handleMessage drops replies
 * whose encoded message no longer matches keyword, then replaces or appends adapter items
 * depending on loadType, and advances page so that pull-up loads fetch the next page. The text
 * watcher, the pull-to-refresh listener and the handler share keyword, page, loadType, hasResult
 * and pendingSearch, and each keyword change resets them before any request is made. Focus,
 * keyboard and cancel events switch the screen among the recommended friends view, the result list
 * and the child SearchDataFragment added in initData.
 */
package com.app.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.search.activity.SearchActivity;
import com.app.search.adapter.SearchAdapter;
import com.app.user.fra.BaseFra;
import com.app.user.recommend.view.view.SearchChooseFriendsView;
import com.app.util.LanguageUtil;
import com.app.util.LogUtils;
import com.app.util.PostALGDataUtil;
import com.app.view.SearchLinearLayout;
import com.app.view.SoftKeyBoardListener;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import analytics.EventBuilder;
import analytics.ClientEvent;
import app.net.callback.ResultCallback;
import app.user.session.LiveApi;
import app.recommend.model.UserItem;

import de.greenrobot.event.EventBus;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFra implements View.OnClickListener {
    public View cancelView;
    public View backView;
    public ImageView deleteButton;
    public EditText searchInput;
    public View noResultView;
    public View loadingView;
    public PullToRefreshListView resultList;
    public SearchAdapter adapter;
    public SearchChooseFriendsView friendsView;
    public SearchLinearLayout searchRoot;
    public String inputText;
    public String keyword;// 搜索关键词
    /**
     * Next page to request; 1 means a first load. handleMessage increments it after each filled
     * reply, so after a first reply with items it is 2 and the next pull-up requests page 2.
     */
    public int page = 1;
    public int loadType = 1;//1:下拉刷新，2:上拉加载
    public boolean hasResult = false;// 是否有数据
    public boolean inputFocused = false;// 是否获取焦点
    public long lastTextChangeTime; // 记录最后一次键盘输入时间
    public View focusView;
    public SoftKeyBoardListener keyBoardListener;
    /**
     * The runnable is kept after it runs, so the next text change can compare against its keyword
     * and skip restarting the same search.
     */
    public SearchRunnable pendingSearch;//上次搜索的请求
    public boolean clickReported = false;//本次搜索界面是否点击过搜索框
    public SearchDataFragment dataFragment;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. Both the reply message and the delayed SearchRunnable run there, which
     * lets afterTextChanged cancel a pending search with removeCallbacks.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    resultList.onRefreshComplete();
                    showLoading(false);
                    if (msg.arg1 == 1) {
                        LiveApi.TopicVideoResult result = null;
                        String searchKey = "";
                        List<LiveApi.TopicVideo> videoList;
                        if (msg.obj == null) {
                            videoList = new ArrayList<LiveApi.TopicVideo>();
                        } else {
                            result = (LiveApi.TopicVideoResult) msg.obj;
                            // A reply counts as filled only when total is 1 and topicVideos is
                            // non-null. Every other reply is handled as an empty list with an
                            // empty searchKey.
                            if (result == null || result.total != 1 || result.topicVideos == null) {
                                videoList = new ArrayList<LiveApi.TopicVideo>();
                            } else {
                                videoList = result.topicVideos;
                                searchKey = urlEncode(result.message);
                            }
                        }
                        // Stale-reply guard: searchKey is the reply's message encoded the same way
                        // as keyword, so a reply for "cat" that arrives after the user typed
                        // "cats" is dropped. An unfilled reply has searchKey "" and is also
                        // dropped unless keyword is empty too.
                        if (!TextUtils.equals(searchKey, keyword)) {
                            return;
                        }
                        // Pulling is enabled again for each accepted reply and is turned off only
                        // when the first page comes back empty, so an empty result cannot be
                        // pulled up for more.
                        resultList.setMode(Mode.BOTH);
                        if (result != null && result.total == 1) {
                            if (page == 1 && videoList.isEmpty()) {
                                hasResult = false;
                                resultList.setMode(Mode.DISABLED);
                            } else {
                                hasResult = true;
                                // Only filled replies that are not an empty first page advance
                                // page. For example, a first reply with 20 items leaves page at 2
                                // and hasResult true, which onPullUpToRefresh needs before it
                                // requests more.
                                page++;
                            }
                        } else {
                            hasResult = false;
                        }
                        // A load-more keeps the existing items and only hides the no-result text.
                        // A first load clears the adapter, then shows the no-result view when the
                        // list is empty and reports the outcome.
                        if (loadType == 2) {
                            updateNoResult(false);
                        } else {
                            refreshList();
                            if (!TextUtils.isEmpty(keyword)) {
                                updateNoResult(videoList.size() == 0);
                                if (videoList.size() == 0) {
                                    PostALGDataUtil.postLmFunction(401);
                                    EventBuilder event = new ClientEvent("kewl_search_result_none");
                                    event.put("keyword", keyword);
                                    event.report();
                                } else {
                                    PostALGDataUtil.postLmFunction(402);
                                }
                            }
                        }
                        // The third argument makes the adapter append for a load-more instead of
                        // replacing. With an empty keyword nothing is set, so the list stays
                        // cleared.
                        if (!TextUtils.isEmpty(keyword)) {
                            adapter.setData(videoList, keyword, loadType == 2);
                        }
                    } else {
                        // A non-1 result code is a failure. On a first load for the current keyword
                        // it clears the list and shows the no-result text, not the network-error
                        // text. A failed load-more or a reply for another keyword changes nothing.
                        if (loadType != 2 && TextUtils.equals(msg.getData().getString("keyword"), keyword)) {
                            if (!TextUtils.isEmpty(keyword)) {
                                updateNoResult(true);
                            }
                            refreshList();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.act_search, container, false);
        initView(mRootView);
        initData();
        return mRootView;
    }

    /**
     * Runs right after initView, so friendsView and the containers already exist. Recommended
     * friends are fetched only when mIsWelvarex is false; the friends view starts hidden either
     * way, and the child data fragment is added last.
     */
    public final void initData() {
        if (!mIsWelvarex) {
            friendsView.getRecommendFriends();
            friendsView.setGoOutLitener(new SearchChooseFriendsView.GoOutListener() {
                @Override
                public void onGoOut(int blockId) {
                    hideKeyboard();
                }
            });
        }
        applyFriendsVisibility(View.GONE);
        addDataFragment();
    }

    public final void initView(View root) {
        backView = root.findViewById(R.id.search_back);
        // Back starts visible only inside SearchActivity, because updateBackVisibility hides it in
        // any other host.
        updateBackVisibility(true);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        searchRoot = (SearchLinearLayout) root.findViewById(R.id.search_root);
        // Horizontal swipes on the root leave the search: a left move in left-to-right layouts and
        // a right move in right-to-left ones. Any touch down or move on the root also hides the
        // keyboard.
        searchRoot.setmOnScrollSearch(new SearchLinearLayout.onScrollSearch() {

            @Override
            public void onLeftMove() {
                if (!LanguageUtil.isLayoutRTL()) {
                    handleBack();
                }
            }

            @Override
            public void onRightMove() {
                if (LanguageUtil.isLayoutRTL()) {
                    handleBack();
                }
            }

            @Override
            public void onActionUp() {
            }

            @Override
            public void onActionMove() {
                hideKeyboard();
            }

            @Override
            public void onActionDown() {
                hideKeyboard();
            }
        });
        searchRoot.setOnClickListener(this);
        cancelView = root.findViewById(R.id.search_cancel);
        cancelView.setOnClickListener(this);
        deleteButton = (ImageView) root.findViewById(R.id.search_delete);
        deleteButton.setOnClickListener(this);
        searchInput = (EditText) root.findViewById(R.id.search_content);
        // Focus decides which panel shows. Gaining focus always hides the data fragment and shows
        // cancel, then shows friends for empty text or the result list otherwise. Losing focus
        // with text keeps the results; losing it with empty text brings back the data fragment and
        // the back button.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.d("SearchFragment", "hasFocus = " + hasFocus);
                inputFocused = hasFocus;
                if (hasFocus) {
                    hideDataFragmentInternal();
                    cancelView.setVisibility(View.VISIBLE);
                    updateBackVisibility(false);
                    if (TextUtils.isEmpty(searchInput.getText().toString())) {
                        applyFriendsVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                    } else {
                        applyFriendsVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                    }
                } else {
                    applyFriendsVisibility(View.GONE);
                    if (searchInput.getText().length() != 0) {
                        hideDataFragmentInternal();
                        resultList.setVisibility(View.VISIBLE);
                        cancelView.setVisibility(View.VISIBLE);
                        updateBackVisibility(false);
                    } else {
                        resultList.setVisibility(View.GONE);
                        showDataFragmentInternal();
                        cancelView.setVisibility(View.GONE);
                        updateBackVisibility(true);
                    }
                }
            }
        });
        // The keyboard's action key only hides the keyboard and consumes the event. Searching is
        // driven by textWatcher, not by this action.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                return true;
            }
        });
        searchInput.addTextChangedListener(textWatcher);
        noResultView = root.findViewById(R.id.search_no_result);
        loadingView = root.findViewById(R.id.search_loading);
        resultList = (PullToRefreshListView) root.findViewById(R.id.search_list);
        // The pull-down header gets empty labels and no drawable, so a pull-down shows no text.
        // onPullDownToRefresh below sends no request.
        ILoadingLayout header = resultList.getLoadingLayoutProxy(true, false);
        header.setPullLabel("");
        header.setLastUpdatedLabel("");
        header.setRefreshingLabel("");
        header.setLoadingDrawable(null);
        header.setReleaseLabel("");
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        adapter = new SearchAdapter(act, 0);
        adapter.setListener(new SearchAdapter.OnPrepareListener() {
            @Override
            public void onPrepare(boolean isVideoType) {
                if (isVideoType) {
                    hideKeyboard();
                }
            }
        });
        resultList.setAdapter(adapter);
        // BOTH is the starting mode. handleMessage switches to DISABLED after an empty first page
        // and back to BOTH on the next accepted reply.
        resultList.setMode(Mode.BOTH);
        resultList.setOnListViewScrollListener(new d.o.a.a.ListTouchScrollListener() {

            @Override
            public void onTouchScrollStart() {
                // Reported with keyword in its encoded form, as it is stored in the field.
                EventBuilder event = new ClientEvent("kewl_search_roll");
                event.put("keyword", keyword);
                event.report();
            }

            @Override
            public void onScrollMove(int dy, int touchSlop, boolean scrollUp) {
                Math.abs(dy);
            }
        });
        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more only sends a request after a reply that had results. Otherwise no
                // request is made and resultList.onRefreshComplete() is posted after 200 ms.
                if (hasResult) {
                    showLoading(false);
                    updateNoResult(false);
                    loadType = 2;
                    requestSearch(keyword);
                } else {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resultList.onRefreshComplete();
                        }
                    }, 200);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down only ends the refresh animation after 200 ms. Results change only
                // through edits to the text.
                mBaseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultList.onRefreshComplete();
                    }
                }, 200);
            }
        });

        focusView = root.findViewById(R.id.search_rl);
        friendsView = (SearchChooseFriendsView) root.findViewById(R.id.search_firends);
        // Keyboard changes act only while keyword is empty. When the keyboard shows, the input
        // gets focus after 200 ms if it lacks it. When it hides, clearInput runs after 200 ms,
        // which moves focus away and so, through the focus listener, brings back the data
        // fragment.
        keyBoardListener = SoftKeyBoardListener.setListener(act, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LogUtils.d("SoftKeyBoardListener", "keyBoardShow");
                if (TextUtils.isEmpty(keyword)) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (searchInput != null && !searchInput.hasFocus()) {
                                searchInput.requestFocus();
                            }
                        }
                    }, 200);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                LogUtils.d("SoftKeyBoardListener", "keyBoardHide");

                if (TextUtils.isEmpty(keyword)) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearInput();
                        }
                    }, 200);

                }
            }
        });
        super.hideLoading();

    }

    /**
     * Setting empty text runs textWatcher, which resets paging and clears the list. Focus moves to
     * focusView only when the input has it, so the focus listener's loss branch lays out the empty
     * state.
     */
    public final void clearInput() {
        searchInput.setText("");
        if (inputFocused) {
            focusView.requestFocus();
        }
        updateNoResult(false);
    }

    public final void updateBackVisibility(boolean visible) {
        if (visible && (act instanceof SearchActivity)) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel clears the text. If the input is focused, moving focus to focusView lets the
        // focus listener restore the empty layout. If it is not focused, no focus change fires, so
        // the same layout is set here directly.
        if (id == R.id.search_cancel) {
            searchInput.setText("");
            if (inputFocused) {
                focusView.requestFocus();
            } else {
                showDataFragmentInternal();
                cancelView.setVisibility(View.GONE);
                updateBackVisibility(true);
            }
            updateNoResult(false);
            hideKeyboard();
        } else if (id == R.id.search_delete) {
            resetSearch();
        } else if (id == R.id.search_list) {
            hideKeyboard();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives UserItem
        // events for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (keyBoardListener != null)
                keyBoardListener.removeOnGlobalLayoutListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops both a pending SearchRunnable and any undelivered 201 reply, so no result handling
        // runs on the destroyed views.
        handler.removeCallbacksAndMessages(null);
        HomePageDataMgr.getInstance().clearAll("7");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Type 1 selects the no-result text and any other value selects the network-error text.
     * updateNoResult always passes 1, so this class never sets the network-error text.
     */
    public final void applyNoResultView(int type, boolean show) {
        noResultView.setVisibility(show ? View.VISIBLE : View.GONE);
        TextView textView = (TextView) noResultView.findViewById(R.id.search_no_result_tv);
        if (type == 1) {
            textView.setText(R.string.search_no_result);
        } else {
            textView.setText(R.string.tips_network_error);
        }
    }

    public final void updateNoResult(boolean visible) {
        applyNoResultView(1, visible);
    }

    public final void applyFriendsVisibility(int view) {
        // With mIsWelvarex set, the friends view always stays hidden, whatever is asked.
        if (mIsWelvarex) {
            friendsView.setVisibility(View.GONE);
        } else {
            friendsView.setVisibility(view);
        }
    }

    public final void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void showDataFragmentInternal() {
        if (dataFragment != null) {
            // commitAllowingStateLoss lets the show or hide go through without an exception even
            // after the host has saved its state, but then the change may not be restored. The
            // null check covers calls made before addDataFragment.
            getChildFragmentManager().beginTransaction().show(dataFragment).commitAllowingStateLoss();
        }
    }

    public final void hideDataFragmentInternal() {
        if (dataFragment != null) {
            getChildFragmentManager().beginTransaction().hide(dataFragment).commitAllowingStateLoss();
        }
    }

    public final void addDataFragment() {
        // Each call creates a new SearchDataFragment and adds it under the same tag. It is reached
        // through initData each time onCreateView builds the view.
        dataFragment = new SearchDataFragment();
        getChildFragmentManager().beginTransaction().add(R.id.search_content_layout, dataFragment, "SearchDataFragment").commitAllowingStateLoss();
    }

    /**
     * With greenrobot EventBus, a method named onEventMainThread is called on the main thread for
     * each posted UserItem. The adapter then updates the follow state for that item.
     */
    public void onEventMainThread(UserItem item) {
        if (item != null) {
            adapter.refreshFollow(item);
        }
    }

    /**
     * Sends the shared page field, so the page fetched is whichever one the last reply left. The
     * keyword parameter, not the field, goes into the message bundle, which lets the failure
     * branch of handleMessage ignore a reply for an older keyword.
     */
    public void requestSearch(String keyword) {
        LiveApi.getRecordList(1, keyword, page, 20, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                // The result travels as a message so that all view work happens in handleMessage
                // on the handler's thread.
                Message msg = handler.obtainMessage();
                msg.what = 201;
                msg.arg1 = result;
                msg.obj = data;
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hideKeyboard
            // does.
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only clears the adapter's items. Callers set the no-result view and the list's visibility
     * themselves.
     */
    public void refreshList() {
        adapter.clearItems();
    }

    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // keyword stays "" if encoding fails. The text is trimmed and then URL-encoded as
            // UTF-8, so "  cat " becomes "cat" and "a b" becomes "a+b"; handleMessage compares
            // replies against this encoded form.
            keyword = "";
            if (s != null) {
                try {
                    String text = "toString = " + s.toString();
                    inputText = s.toString();
                    keyword = URLEncoder.encode(s.toString().trim(), "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // Empty text shows the friends view only while the input is focused.
                if (s.length() > 0) {
                    applyFriendsVisibility(View.GONE);
                } else {
                    if (inputFocused) {
                        applyFriendsVisibility(View.VISIBLE);
                    }
                }
            } else {
                cancelView.setVisibility(View.GONE);
                applyFriendsVisibility(View.VISIBLE);
            }
            // The same encoded keyword as the pending search means there is nothing new to search.
            // For example, adding a trailing space to "cat" still gives "cat", so the earlier
            // search is neither cancelled nor reset.
            if (pendingSearch != null) {
                if (TextUtils.equals(pendingSearch.keyword, keyword)) {
                    return;
                }
                handler.removeCallbacks(pendingSearch);
            }
            // Every keyword change restarts paging at page 1 as a first load, before any request
            // is made.
            loadType = 1;
            page = 1;
            hasResult = false;
            updateClearVisibility();
            updateNoResult(false);
            refreshList();
            // No request is made for an empty keyword. The pending search's keyword is set to ""
            // so that a second empty change returns early above.
            if (TextUtils.isEmpty(keyword)) {
                showLoading(false);
                if (pendingSearch != null) {
                    pendingSearch.keyword = keyword;
                }
            } else {
                showLoading(true);
                // 输入停止 200ms 后再发起搜索
                pendingSearch = new SearchRunnable(keyword) {
                    @Override
                    public void run() {
                        requestSearch(keyword);
                        // The searchbox click event is reported only on the first search that
                        // actually runs in this fragment instance.
                        if (!clickReported) {
                            new ClientEvent("kewl_search_searchbox_click").report();
                            clickReported = true;
                        }
                    }
                };
                // Each keystroke replaces the pending runnable, so typing "cats" quickly sends one
                // request, for "cats", 200 ms after the last key.
                handler.postDelayed(pendingSearch, 200);

            }
            lastTextChangeTime = System.currentTimeMillis();
        }
    };

    /**
     * Reads inputText, the raw untrimmed text, so a box holding only spaces still shows the delete
     * button and the list even though keyword is "". INVISIBLE keeps the delete button's space in
     * the layout, while the list is removed with GONE.
     */
    public void updateClearVisibility() {
        if (!TextUtils.isEmpty(inputText)
                && inputText.length() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

    public void resetSearch() {
        updateNoResult(false);
        // Clearing the text runs textWatcher. The friends view is shown even when the input is not
        // focused, unless mIsWelvarex is set.
        searchInput.setText("");
        showKeyboard();
        applyFriendsVisibility(View.VISIBLE);
    }

    /**
     * Exiting works only when the host is SearchActivity; in any other activity this does nothing.
     */
    public final void handleBack() {
        Activity activity = this.act;
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).exitSearch();
        }
    }

    /**
     * Encodes the same way as afterTextChanged but without trimming, and returns "" if UTF-8 is
     * unsupported.
     */
    public final String urlEncode(String str) {
        String value = "";
        try {
            value = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("onHiddenChanged", "SearchFragment hidden = " + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Carries the keyword it was made for, so afterTextChanged can compare the next keyword with
     * the pending one before cancelling it.
     */
    public static abstract class SearchRunnable implements Runnable {
        public String keyword;

        public SearchRunnable(String keyword) {
            this.keyword = keyword;
        }

    }

}
