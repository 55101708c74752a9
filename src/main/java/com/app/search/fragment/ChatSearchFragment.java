/*
 * Runs a debounced, paged search over a text box and shows the results in a pull-to-refresh list.
 * Each text change encodes the trimmed input into keyword, resets paging and posts a SearchTask on
 * resultHandler 200 ms later. The task calls requestSearch, whose callback turns the reply into a
 * message with what 201 that resultHandler handles. The handler drops replies for any other
 * keyword, then either clears and refills the rows (requestMode 1) or adds to them (requestMode
 * 2), and decides whether pulling up may fetch the next page. Touches and moves on the root, list
 * and empty view hide the keyboard. From onCreate to onDestroy the fragment is registered with
 * EventBus so the adapter can refresh follow state.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.search.adapter.SearchAdapter;
import com.app.user.fra.BaseFra;
import com.app.util.LogUtils;
import com.app.util.PostALGDataUtil;
import com.app.view.CommonEmptyLayout;
import com.app.view.SearchLinearLayout;
import com.app.view.SoftKeyBoardListener;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import analytics.ClientEvent;
import app.net.callback.ResultCallback;
import app.recommend.model.UserItem;
import app.user.session.LiveApi;
import d.o.a.a.ListTouchScrollListener;

import de.greenrobot.event.EventBus;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChatSearchFragment extends BaseFra implements View.OnClickListener {
    public EditText searchEditText;
    public FrameLayout searchContainer;

    /**
     * 1-based page number sent with each request. It is reset to 1 on every text change and goes
     * up by one after each accepted successful reply, except an empty first page. For example,
     * after a 20-row first page it becomes 2, so the next pull-up asks for page 2.
     */
    public int pageIndex = 1;
    // 1：新搜索，2：加载更多
    public int requestMode = 1;
    /**
     * True only when the last accepted reply succeeded and was not an empty first page.
     * onPullUpToRefresh checks it before asking for another page.
     */
    public boolean loading = false;

    /**
     * Raw text of the box, untrimmed and unencoded. It is read only to decide whether the clear
     * button and the list are shown.
     */
    public String inputText;

    /**
     * Trimmed input URL-encoded as UTF-8, so input " a b " becomes "a+b". Replies are matched
     * against this value. It is empty when the box is empty or encoding failed.
     */
    public String keyword;

    public SearchAdapter adapter;

    public PullToRefreshListView resultList;

    public SearchLinearLayout searchRoot;

    public View cancelView;

    public ImageView deleteButton;

    public CommonEmptyLayout emptyLayout;

    public View loadingView;

    public SoftKeyBoardListener keyBoardListener;


    /**
     * Mirrors the edit box's focus as its focus listener reports it.
     */
    public boolean hasFocus;

    /**
     * Makes the searchbox-click event report once per fragment instance, on the first debounced
     * search that actually runs.
     */
    public boolean searchClickLogged = false;
    /**
     * Wall-clock time in milliseconds of the latest text change.
     */
    public long lastInputTime;
    /**
     * The most recently posted debounced search. Its keyword lets afterTextChanged skip changes
     * that encode to the same keyword.
     */
    public SearchTask searchTask;


    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment. Both the delayed SearchTasks and the reply messages run there,
     * and network replies reach the views only through it.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 201 is the only id requestSearch sends. The refresh spinner and loading view are
            // cleared for every reply, including replies dropped below as stale.
            if (msg.what == 201) {
                resultList.onRefreshComplete();
                showLoading(false);
                if (msg.arg1 == 1) {
                    LiveApi.TopicVideoResult result = null;
                    List<LiveApi.TopicVideo> results;
                    String key = "";
                    if (msg.obj == null) {
                        results = new ArrayList<>();
                    } else {
                        result = (LiveApi.TopicVideoResult) msg.obj;
                        // A state of 1 alone is not enough: the payload must also carry total 1
                        // and a list. Otherwise the reply is treated as an empty list with an
                        // empty key.
                        if (result == null || result.total != 1 || result.topicVideos == null) {
                            results = new ArrayList<>();
                        } else {
                            results = result.topicVideos;
                            // Encoding the reply's message gives it the same form as keyword, so
                            // the two can be compared.
                            key = urlEncode(result.message);
                        }
                    }
                    // Replies for an older keyword stop here, so fast typing cannot show rows for
                    // a query no longer in the box. A null or unsuccessful payload leaves key
                    // empty, so such a reply passes only while keyword is empty too.
                    if (!TextUtils.equals(key, keyword)) {
                        return;
                    }
                    // Pulling is re-enabled on each accepted reply, because an earlier empty first
                    // page may have set it to DISABLED.
                    resultList.setMode(PullToRefreshBase.Mode.BOTH);
                    // A total of 1 is the success marker. An empty first page turns off pulling.
                    // Any other successful page sets loading to true, which is what lets onPullUpToRefresh
                    // request more, and moves to the next page.
                    if (result != null && result.total == 1) {
                        if (pageIndex == 1 && results.isEmpty()) {
                            loading = false;
                            resultList.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            loading = true;
                            pageIndex++;
                        }
                    } else {
                        loading = false;
                    }
                    // A load-more reply never shows the empty view, even with zero rows, and does
                    // not clear the rows already shown.
                    if (requestMode == 2) {
                        showNoResult(false);
                    } else {
                        // A new search clears the rows before setData below hands over the new
                        // ones.
                        refreshAdapter();
                        if (!TextUtils.isEmpty(keyword)) {
                            showNoResult(results.size() == 0);
                            if (results.size() == 0) {
                                PostALGDataUtil.postLmFunction(401);//搜索无结果
                                ClientEvent event = new ClientEvent("kewl_search_result_none");
                                event.addParam("keyword", keyword);
                                event.report();
                            } else {
                                PostALGDataUtil.postLmFunction(402);//搜索有结果
                            }
                        }
                    }

                    // An empty keyword leaves the cleared list alone. Otherwise the rows go to the
                    // adapter, together with a flag saying whether this reply is a load-more.
                    if (!TextUtils.isEmpty(keyword)) {
                        adapter.setData(results, keyword, requestMode == 2);
                    }
                } else {
                    // A failed new search for the current keyword shows the empty view and clears
                    // the list. A failed load-more or a reply for another keyword leaves the
                    // loaded rows in place.
                    if (requestMode != 2 && TextUtils.equals(msg.getData().getString("keyword"), keyword)) {
                        // The empty view is not shown for an empty keyword, where no search was
                        // meant to run.
                        if (!TextUtils.isEmpty(keyword)) {
                            showNoResult(true);
                        }
                        refreshAdapter();
                    }
                }
            }

        }
    };

    /**
     * Empties the adapter. It runs when a new search starts and when a new-search reply or failure
     * for the current keyword arrives.
     */
    public void refreshAdapter() {
        adapter.clearItems();
    }

    /**
     * Returns the UTF-8 URL-encoded form of the text, or an empty string if the charset is
     * rejected. It brings a reply's message into keyword's form.
     */
    public final String urlEncode(String keyword) {
        String s = "";
        try {
            s = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 隐藏系统键盘
     */
    public void hideKeyboard() {
        // Any exception, such as act being null after detach, is only printed, so the touch and
        // scroll paths that call this keep running.
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for page pageIndex, 20 rows per page, of the given encoded keyword. pageIndex is read
     * at call time, so it must already point at the wanted page. The callback puts the state in
     * arg1, the payload in obj and this keyword in a bundle. Handling therefore runs on
     * resultHandler's thread, whatever thread the callback comes on.
     */
    public void requestSearch(String keyword) {
        LiveApi.getRecordList(1, keyword, pageIndex, 20, new ResultCallback() {
            @Override
            public void onResult(int state, Object result) {
                Message message = resultHandler.obtainMessage();
                message.what = 201;
                message.arg1 = state;
                message.obj = result;
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                message.setData(bundle);
                resultHandler.sendMessage(message);
            }
        });
    }

    /**
     * Focuses the box and raises the keyboard only if the box exists and is not yet focused, so
     * repeated calls do nothing.
     */
    public void focusSearchInput() {
        if (searchEditText != null && !searchEditText.hasFocus()) {
            searchEditText.requestFocus();
            showKeyboard();
        }

    }

    /**
     * Shows the clear button and the list only while the box holds text. With empty text the
     * button becomes INVISIBLE and keeps its space, while the list becomes GONE.
     */
    public void updateClearButton() {
        if (!TextUtils.isEmpty(inputText) && inputText.length() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // keyword is cleared first, so a null Editable or a failed encoding leaves it empty
            // and takes the no-search path below.
            keyword = "";
            if (s != null) {
                try {
                    String logText = "toString = " + s.toString();
                    inputText = s.toString();
                    keyword = URLEncoder.encode(s.toString().trim(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (searchTask != null) {
                // A change that encodes to the pending task's keyword, such as adding a trailing
                // space, returns before anything is reset, and the task already posted still runs.
                if (TextUtils.equals(searchTask.keyword, keyword)) {
                    return;
                }
                // Cancels the pending search if it has not fired yet. A request already sent is
                // not cancelled; its reply is later dropped by the keyword check in resultHandler.
                resultHandler.removeCallbacks(searchTask);
            }
            // Every keyword change starts over as a new first-page search.
            requestMode = 1;
            pageIndex = 1;
            loading = false;
            updateClearButton();
            showNoResult(false);
            refreshAdapter();
            if (TextUtils.isEmpty(keyword)) {
                showLoading(false);
                // Storing the empty keyword in the old task makes a further change that is still
                // empty return early above.
                if (searchTask != null) {
                    searchTask.keyword = keyword;
                }
            } else {
                // The request goes out 200 ms after the last change, and each faster change
                // cancels the previous task. Typing "c", "ca", "cat" less than 200 ms apart sends
                // one request, for "cat".
                showLoading(true);
                searchTask = new SearchTask(keyword) {
                    @Override
                    public void run() {
                        requestSearch(keyword);
                        if (!searchClickLogged) {
                            ClientEvent event = new ClientEvent("kewl_search_searchbox_click");
                            event.report();
                            searchClickLogged = true;
                        }
                    }
                };
                resultHandler.postDelayed(searchTask, 200);
            }
            lastInputTime = System.currentTimeMillis();
        }
    };

    public final void initView(View view) {
        // The container is looked up in the parent fragment's view, so this fragment needs a
        // parent fragment whose view already exists. The cancel button hides that container.
        searchContainer = (FrameLayout) getParentFragment().getView().findViewById(R.id.search_container);

        LinearLayout llBg = (LinearLayout) view.findViewById(R.id.ll_bg);

        searchRoot = (SearchLinearLayout) view.findViewById(R.id.search_root);
        // Moving or pressing inside the root hides the keyboard; the other gestures do nothing.
        searchRoot.setmOnScrollSearch(new SearchLinearLayout.onScrollSearch() {
            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }

            @Override
            public void onActionMove() {
                hideKeyboard();
            }

            @Override
            public void onActionUp() {

            }

            @Override
            public void onActionDown() {
                hideKeyboard();
            }
        });
        searchRoot.setOnClickListener(this);

        cancelView = view.findViewById(R.id.search_cancel);
        cancelView.setOnClickListener(this);

        deleteButton = (ImageView) view.findViewById(R.id.search_delete);
        deleteButton.setOnClickListener(this);

        searchEditText = (EditText) view.findViewById(R.id.search_content);
        // Both branches apply the same rule: the list is visible exactly when the box has text, on
        // gaining and on losing focus.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.d("SearchFragment", "hasFocus = " + hasFocus);
                ChatSearchFragment.this.hasFocus = hasFocus;
                if (hasFocus) {
                    if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                        resultList.setVisibility(View.GONE);
                    } else {
                        resultList.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (searchEditText.getText().length() != 0) {
                        resultList.setVisibility(View.VISIBLE);
                    } else {
                        resultList.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Any editor action, such as the keyboard's search key, only hides the keyboard and is
        // consumed. The search itself is driven by the text watcher.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                return true;
            }
        });
        searchEditText.addTextChangedListener(textWatcher);
        emptyLayout = (CommonEmptyLayout) view.findViewById(R.id.search_no_result);
        loadingView = view.findViewById(R.id.search_loading);
        resultList = (PullToRefreshListView) view.findViewById(R.id.search_list);
        // Blanks the labels and icon of the pull-down header only, since the proxy is taken for
        // the start of the list and not the end.
        ILoadingLayout loadingLayoutProxy = resultList.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel("");
        loadingLayoutProxy.setLastUpdatedLabel("");
        loadingLayoutProxy.setRefreshingLabel("");
        loadingLayoutProxy.setLoadingDrawable(null);
        loadingLayoutProxy.setReleaseLabel("");

        // Returning false lets the touch go on to the view's own handling, such as scrolling or
        // item clicks, after the keyboard is hidden.
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        searchRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        emptyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }
        });
        adapter = new SearchAdapter(act, 0);
        // The adapter calls back when a row is being prepared; only a click hides the keyboard.
        adapter.setListener(new SearchAdapter.OnPrepareListener() {
            @Override
            public void onPrepare(boolean isClick) {
                if (isClick) {
                    hideKeyboard();
                }
            }
        });
        resultList.setAdapter(adapter);

        resultList.setMode(PullToRefreshBase.Mode.BOTH);
        // Each touch scroll that starts reports a roll event with the current encoded keyword.
        resultList.setOnListViewScrollListener(new ListTouchScrollListener() {
            @Override
            public void onScrollMove(int dy, int touchSlop, boolean scrollUp) {
                Math.abs(dy);
            }

            @Override
            public void onTouchScrollStart() {
                ClientEvent event = new ClientEvent("kewl_search_roll");
                event.addParam("keyword", keyword);
                event.report();
            }
        });
        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down does not reload anything; it only ends the refresh animation after 200
                // ms.
                mBaseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultList.onRefreshComplete();
                    }
                }, 200);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more sends a request only while the last page succeeded with rows.
                // Otherwise it just posts resultList.onRefreshComplete() after 200 ms.
                if (loading) {
                    showLoading(false);
                    showNoResult(false);
                    // requestMode stays 2 until the next text change. Until then the handler
                    // treats every reply as a load-more and never clears the rows.
                    requestMode = 2;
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
        });

        // The keyboard listener acts only while keyword is empty. Showing the keyboard focuses the
        // box after 200 ms, and hiding it clears the box after 200 ms. The listener is removed in
        // onDestroy.
        keyBoardListener = SoftKeyBoardListener.setListener(act, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LogUtils.d("SoftKeyBoardListener", "keyBoardShow");
                if (TextUtils.isEmpty(keyword)) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (searchEditText != null && !searchEditText.hasFocus()) {
                                searchEditText.requestFocus();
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
                            resetInputLater();
                        }
                    }, 200);
                }
            }
        });
        super.hideLoading();
    }

    public final void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Always passes 1, so this view shows the no-result text and never the network-error text.
     */
    public final void showNoResult(boolean show) {
        updateEmptyView(1, show);
    }

    /**
     * error 1 selects the no-result text and any other value the network-error text. The text is
     * set even when the view is being hidden.
     */
    public final void updateEmptyView(int error, boolean show) {
        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (error == 1) {
            emptyLayout.setText(R.string.search_no_result);
        } else {
            emptyLayout.setText(R.string.tips_network_error);
        }
    }

    public final void resetInputLater() {
        // setText fires the text watcher, which resets paging and clears the rows; the no-result
        // view is then hidden again.
        searchEditText.setText("");
        showNoResult(false);
    }

    public void resetSearch() {
        // Used by the clear button. It empties the box through the text watcher and keeps the
        // keyboard up for new input.
        showNoResult(false);
        searchEditText.setText("");
        showKeyboard();
    }

    /**
     * 显示系统键盘
     */
    public void showKeyboard() {
        try {

            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideKeyboard
            // does.
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel empties the rows and the box, hides the keyboard and hides the parent's search
        // container.
        if (id == R.id.search_cancel) {
            adapter.clearItems();
            searchEditText.setText("");
            showNoResult(false);
            hideKeyboard();
            if (searchContainer != null) {
                searchContainer.setVisibility(View.GONE);
            }
        } else if (id == R.id.search_delete) {
            resetSearch();
        } else if (id == R.id.search_list) {
            hideKeyboard();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forces the list to rebind its rows under the new configuration.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_chat_search, container, false);
        initView(mRootView);
        return mRootView;
    }

    /**
     * EventBus calls this on the main thread for each UserItem posted while the fragment is
     * registered. It relies on onCreateView having created the adapter.
     */
    public void onEventMainThread(UserItem userItem) {
        if (userItem != null) {
            adapter.refreshFollow(userItem);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("onHiddenChanged", "SearchFragment hidden = " + hidden);
        if (!hidden) {
            // isShow follows the hidden state, true while the fragment is shown.
            isShow = true;
        } else {
            isShow = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registration here is paired with the unregister call at the end of onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (keyBoardListener != null) {
                keyBoardListener.removeOnGlobalLayoutListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops pending SearchTasks and undelivered replies, so none of them touch views after
        // destruction.
        resultHandler.removeCallbacksAndMessages(null);
        HomePageDataMgr.getInstance().clearAll("7");
        EventBus.getDefault().unregister(this);
    }

    /**
     * A Runnable that carries the keyword it was posted for. afterTextChanged compares that
     * keyword with each new one and overwrites it when the input becomes empty.
     */
    public abstract static class SearchTask implements Runnable {
        public String keyword;

        public SearchTask(String key) {
            keyword = key;
        }
    }

}
