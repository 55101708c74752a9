/*
 * Shows a paged list of users fetched for the current account, lets the user undo each entry, and
 * offers a keyword search over a second list. The mode field must be set through setMode before
 * the view is created, and it picks the requests. Mode 1 loads with requestRemoveChat and undoes
 * with requestCreateChat. Mode 3 loads with requestBlockStatus and undoes with ManagerApi.setGag.
 * Network callbacks only pack their result into a Message for messageHandler, so response handling
 * runs in handleMessage rather than in the callbacks. Typing in the search box schedules a delayed
 * search on mBaseHandler, and searchState switches the panels between main list, hint, loading,
 * results and no-result views.
 */
package com.app.letter.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.letter.view.adapter.BlacklistAdapter;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.app.view.SearchLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.group.request.SearchBlockUserRequest;
import app.letter.dispatch.LetterRequests;
import app.family.data.GagMemberInfo;
import app.user.session.UserSession;
import app.manager.api.ManagerApi;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.context.AppState;

import java.util.ArrayList;
import java.util.List;

public class BlacklistFragment extends BaseFra implements BlacklistAdapter.OnUnblockListener {
    /**
     * These what codes route responses into messageHandler. Search results use the literal code 1
     * instead of a constant, so a new code must not reuse 1.
     */
    private static final int MSG_GET_SET = 291;
    private static final int MSG_BLOCK = 292;
    private static final int MSG_BLOCK_UNBLOCK = 293;
    private static final int MSG_GET_BLOCK = 294;

    public View rootView;
    public View emptyLayout;
    public TextView emptyText;
    public View progressView;

    public PullToRefreshListView mainList;
    public ListView mainListView;
    public BlacklistAdapter mainAdapter;
    public View footerView;

    /**
     * loading blocks a second loadData call until a list response arrives. page is the next page
     * to request, and it only advances when a response holds items.
     */
    public boolean loading = false;
    public int page = 1;
    /**
     * mode selects both the requests and the layout. Only values 1 and 3 are handled; any other
     * value sends no request from loadData or onUnblockClick.
     */
    public int mode;

    public PullToRefreshListView searchList;
    public BlacklistAdapter searchAdapter;
    public EditText searchInput;
    public RelativeLayout searchTitleLayout;
    public TextView cancelButton;
    public ImageView deleteButton;
    public View searchBeginView;
    public LinearLayout noResultView;
    public View loadingView;

    /**
     * keyword holds the trimmed text of the search box, and a search response is kept only when
     * its keyword still equals it.
     */
    public String keyword;
    /**
     * showEmptyHint is false while the box is empty, which keeps the no-result view hidden in
     * TYPE_SEARCH_NOTHING.
     */
    public boolean showEmptyHint = true;
    /**
     * pendingSearch is the last scheduled search. It stays referenced after it runs, so
     * duplicate-text checks and pull-up paging can reuse its query. searchPage is the next search
     * page to request.
     */
    public SearchTask pendingSearch;
    public int searchPage = 1;

    /**
     * These are the events fed to searchState. Each constant names a UI transition rather than a
     * stored state, and several of them only toggle the keyboard.
     */
    public enum SearchState {
        TYPE_SEARCH_CONTENT_HAVE_FOCUS,
        TYPE_SEARCH_CONTENT_LOST_FOCUS,
        TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT,
        TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT,
        TYPE_SEARCH_LOADING,
        TYPE_FOCUS_NOTEXT,
        TYPE_SEARCH_OVER_HAVE_ITEM,
        TYPE_SEARCH_NOTHING,
        TYPE_SEARCH_CLICK_CANCLE,
        TYPE_SEARCH_LIST_VIEW_TOUCH,
        TYPE_SEACH_DELETE_TEXT
    }

    /**
     * Routes the cancel and delete buttons of the search bar into searchState; clicks from any
     * other view id are ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.search_cancel) {
                searchState(SearchState.TYPE_SEARCH_CLICK_CANCLE);
            } else if (id == R.id.search_delete) {
                searchState(SearchState.TYPE_SEACH_DELETE_TEXT);
            }
        }
    };
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs after every edit, including the setText calls made by searchState. Non-empty text
        // schedules a search; empty text cancels the scheduled one.
        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            // The field holds the trimmed text, so spaces alone count as empty and a leading or
            // trailing space does not change the keyword.
            keyword = keyword.trim().toString();
            if (!(TextUtils.isEmpty(keyword))) {
                showEmptyHint = true;
                deleteButton.setVisibility(View.VISIBLE);

                // If the scheduled search already has this keyword, nothing is rescheduled; for
                // example, "abc" followed by "abc " trims to the same value. A different keyword
                // cancels the old task, so typing "ab" then "abc" within the delay searches only
                // "abc".
                if (pendingSearch != null) {
                    if (TextUtils.equals(pendingSearch.query, keyword)) {
                        return;
                    } else {
                        mBaseHandler.removeCallbacks(pendingSearch);
                    }
                }

                // Search starts 200 ms after the last edit
                pendingSearch = new SearchTask(keyword) {
                    @Override
                    public void run() {
                        // Each new keyword starts again at page 1, so the response handler clears
                        // the earlier results before adding.
                        searchPage = 1;
                        search(query);
                    }
                };
                mBaseHandler.postDelayed(pendingSearch, 200);

            } else {
                // Clearing the text cancels the scheduled search and blanks its query. A later
                // pull-up therefore calls search with an empty string, which returns at once.
                showEmptyHint = false;
                mBaseHandler.removeCallbacks(pendingSearch);
                if (pendingSearch != null) {
                    pendingSearch.query = keyword;
                }
                searchState(SearchState.TYPE_FOCUS_NOTEXT);

            }
        }
    };

    /**
     * Handles every response message. Once isActivityAlive() reports false, responses are dropped
     * without touching any view.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_SET:
                    mainList.w();
                    progressView.setVisibility(View.GONE);
                    loading = false;
                    // The adapter is updated only for result code 1 with a List payload; for any
                    // other code, just the refresh and progress indicators are reset. Page 1
                    // replaces the items and later pages append. For example, 20 items on page 1
                    // move page to 2, and an empty page 2 leaves page at 2, so the next pull-up
                    // asks for page 2 again.
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof List) {
                        List list = (List) msg.obj;
                        if (list != null) {
                            if (page == 1) {
                                mainAdapter.clearItems();
                            }
                            mainAdapter.addItems(list);
                            updateFooterVisibility();
                            updateEmptyView();
                            if (!list.isEmpty()) {
                                page++;
                            }
                        }
                    }
                    break;
                // Reply to an undo made in mode 1. The whole tag comes back in obj, so the
                // original position and list are known.
                case MSG_BLOCK:
                    hideLoading();
                    if (msg.arg1 == 1 && msg.obj instanceof BlacklistAdapter.ItemTag) {
                        BlacklistAdapter.ItemTag tag = (BlacklistAdapter.ItemTag)msg.obj;
                        int pos = tag.position;
                        // For a checked tag, the position indexes the search list, so the same
                        // user is removed from the main list by identity through
                        // removeFromMainList. For an unchecked tag, the position indexes the main
                        // list directly.
                        if (tag.checked) {
                            if (searchAdapter != null) {
                                searchAdapter.removeItem(pos);
                            }
                            removeFromMainList(tag.item);
                        } else {
                            if (mainAdapter != null) {
                                mainAdapter.removeItem(pos);
                            }
                        }
                    }
                    break;
                // Reply to an undo made in mode 3. The position travels in arg2 because obj is not
                // set; it is the position captured when the tap happened.
                case MSG_BLOCK_UNBLOCK:
                    hideLoading();
                    if (msg.arg1 == 1) {
                        int pos = msg.arg2;
                        if (mainAdapter != null) {
                            mainAdapter.removeItem(pos);
                        }
                    }
                    break;
                case MSG_GET_BLOCK:
                    mainList.w();
                    progressView.setVisibility(View.GONE);
                    loading = false;
                    // Same update rules as MSG_GET_SET: page 1 replaces the rows, later pages
                    // append, and page advances only on a non-empty list.
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof List) {
                        List list = (List) msg.obj;
                        if (page == 1) {
                            mainAdapter.clearItems();
                        }
                        mainAdapter.addItems(list);
                        updateFooterVisibility();
                        updateEmptyView();
                        if (!list.isEmpty()) {
                            page++;
                        }
                    }
                    break;
                case 1:
                    // Search result
                    if (msg.arg1 == 1 && msg.obj instanceof SearchBlockUserRequest.SearchResult) {
                        SearchBlockUserRequest.SearchResult result = (SearchBlockUserRequest.SearchResult)msg.obj;
                        ArrayList<GagMemberInfo> users = result.users;
                        String query = result.keyword;
                        if (!TextUtils.equals(keyword, query)) {
                            return;
                        }
                        // Page 1 replaces the results and scrolls to the top; later pages append.
                        // searchPage advances only when a page is non-empty, so an empty page is
                        // asked for again on the next pull-up.
                        if (searchPage == 1) {
                            searchAdapter.clearItems();
                        }
                        searchAdapter.addItems(users);
                        if (searchPage == 1) {
                            searchList.getRefreshableView().setSelection(0);
                        }
                        if (!users.isEmpty()) {
                            searchPage++;
                        }
                        if (searchAdapter.getCount() == 0) {
                            searchState(SearchState.TYPE_SEARCH_NOTHING);
                        } else {
                            searchList.w();
                            searchState(SearchState.TYPE_SEARCH_OVER_HAVE_ITEM);
                        }
                        return;
                    }
                    // For a response with any other result code or payload, the loading view still
                    // resolves into either the results or the no-result state, based on what the
                    // adapter already holds.
                    searchList.w();
                    if (searchAdapter.getCount() == 0) {
                        searchState(SearchState.TYPE_SEARCH_NOTHING);
                    } else {
                        searchState(SearchState.TYPE_SEARCH_OVER_HAVE_ITEM);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Showing the main list recomputes the empty view from the adapter count. Hiding the list also
     * hides the empty view, so it cannot appear behind the search panels.
     */
    public final void showMainList(boolean flag) {
        if (flag) {
            mainList.setVisibility(View.VISIBLE);
            updateEmptyView();
        } else {
            mainList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view is visible exactly when the main adapter has no rows. Nothing changes before
     * the adapter or the view exists.
     */
    public final void updateEmptyView() {
        if (mainAdapter != null) {
            int count = mainAdapter.getCount();
            if (emptyLayout != null) {
                emptyLayout.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The divider footer appears only while at least one row exists.
     */
    public final void updateFooterVisibility() {
        if (mainAdapter != null) {
            int count = mainAdapter.getCount();
            if (footerView != null) {
                footerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Finds the item with the adapter's indexOf and removes it only when the index is in range, so
     * an item absent from the main list (index -1) is ignored.
     */
    public final void removeFromMainList(GagMemberInfo item) {
        int index = mainAdapter.indexOf(item);
        if (index >= 0 && index < mainAdapter.getCount()) {
            mainAdapter.removeItem(index);
        }
    }

    /**
     * Any failure here, such as no attached activity, is caught and printed rather than thrown.
     */
    public void hideSoftInput() {
        try {
            ((InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the search bar, the result list and its adapter. It must run after rootView is
     * inflated and after mode is set, because mode decides whether the search title is shown.
     */
    public final void initSearchView() {
        this.searchList = (PullToRefreshListView)this.rootView.findViewById(R.id.search_friend_list);
        // Touching the root clears the search focus, which drives the lost-focus transitions.
        // Returning false lets the touch continue to other handlers.
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                searchInput.clearFocus();
                return false;
            }
        });
        SearchLinearLayout searchLayout = (SearchLinearLayout)this.rootView.findViewById(R.id.search_linearlayout);
        // A press or drag on the search layout hides the keyboard; the other gestures do nothing.
        searchLayout.setmOnScrollSearch(new SearchLinearLayout.onScrollSearch() {
            public void onRightMove() {
            }

            public void onLeftMove() {
            }

            public void onActionUp() {
            }

            public void onActionMove() {
                hideSoftInput();
            }

            public void onActionDown() {
                hideSoftInput();
            }
        });
        this.searchTitleLayout = (RelativeLayout)this.rootView.findViewById(R.id.search_title);
        // Only mode 1 shows the search bar. In other modes the search views are still wired but
        // stay hidden.
        if (mode == 1) {
            searchTitleLayout.setVisibility(View.VISIBLE);
        } else {
            searchTitleLayout.setVisibility(View.GONE);
        }
        this.searchInput = (EditText)this.rootView.findViewById(R.id.search_content);
        // Done, Next and unspecified actions hide the keyboard. Returning true consumes every
        // action, so the editor takes no default action.
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    hideSoftInput();
                }
                return true;
            }
        });
        this.searchBeginView = this.rootView.findViewById(R.id.search_begin);
        this.cancelButton = (TextView)this.rootView.findViewById(R.id.search_cancel);
        this.deleteButton = (ImageView)this.rootView.findViewById(R.id.search_delete);
        this.loadingView = this.rootView.findViewById(R.id.search_loading);
        this.noResultView = (LinearLayout)this.rootView.findViewById(R.id.search_no_result);
        this.noResultView = (LinearLayout)this.rootView.findViewById(R.id.search_no_content);
        // Search results page only from the end, driven by onPullUpToRefresh below.
        this.searchList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The search adapter is marked checked with type 1. Like the main adapter, it reports to
        // this fragment's onUnblockClick, which is why MSG_BLOCK checks tag.checked.
        this.searchAdapter = new BlacklistAdapter(this.act);
        this.searchAdapter.setChecked(true);
        this.searchAdapter.setType(1);
        this.searchAdapter.setUnblockListener(this);
        this.searchList.setAdapter(this.searchAdapter);
        this.searchList.setVisibility(View.GONE);
        this.deleteButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.searchAdapter.setClickListener(new BlacklistAdapter.OnBlockItemClickListener() {
            public void onItemClick(boolean list) {
                if (list) {
                    searchState(SearchState.TYPE_SEARCH_LIST_VIEW_TOUCH);
                }

            }
        });
        // Each focus change maps to one of four events, chosen by whether the box has focus and
        // whether it holds raw text.
        this.searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (searchInput.getText().toString().isEmpty()) {
                        searchState(SearchState.TYPE_SEARCH_CONTENT_HAVE_FOCUS);
                    } else {
                        searchState(SearchState.TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT);
                    }
                } else if (searchInput.getText().toString().isEmpty()) {
                    searchState(SearchState.TYPE_SEARCH_CONTENT_LOST_FOCUS);
                } else {
                    searchState(SearchState.TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT);
                }

            }
        });
        this.searchInput.addTextChangedListener(this.textWatcher);
        // Any change in the scroll state of the results hides the keyboard.
        this.searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                searchState(SearchState.TYPE_SEARCH_LIST_VIEW_TOUCH);
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        this.searchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            // Pull-up asks for the next page of the last scheduled keyword, using the current
            // searchPage without resetting it.
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pendingSearch != null) {
                    search(pendingSearch.query);
                }

            }
        });
    }

    /**
     * Applies one visibility layout per event. The cancel and delete events set the text to empty;
     * that runs textWatcher, which passes through TYPE_FOCUS_NOTEXT before the rest of the case
     * runs.
     */
    public final void searchState(SearchState status) {
        switch (status) {
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS:
                this.showMainList(false);
                this.searchBeginView.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.deleteButton.setVisibility(View.GONE);
                this.noResultView.setVisibility(View.GONE);
                this.showSoftInput();
                break;
            case TYPE_SEARCH_CONTENT_LOST_FOCUS:
                this.showMainList(true);
                this.searchBeginView.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.GONE);
                this.searchList.setVisibility(View.GONE);
                this.noResultView.setVisibility(View.GONE);
                this.hideSoftInput();
                break;
            case TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT:
                this.hideSoftInput();
                break;
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT:
                this.showSoftInput();
                break;
            // The loading layout is applied only while keyword is non-empty, so a late event after
            // the box was cleared leaves the views as they are.
            case TYPE_SEARCH_LOADING:
                if (this.keyword.length() > 0) {
                    this.searchBeginView.setVisibility(View.GONE);
                    this.loadingView.setVisibility(View.VISIBLE);
                    this.searchList.setVisibility(View.GONE);
                    this.noResultView.setVisibility(View.GONE);
                    this.showMainList(false);
                }
                break;
            case TYPE_FOCUS_NOTEXT:
                this.searchBeginView.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.GONE);
                this.searchList.setVisibility(View.GONE);
                this.noResultView.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.GONE);
                break;
            case TYPE_SEARCH_OVER_HAVE_ITEM:
                // The results are shown only while keyword is non-empty, for the same reason as
                // the loading case.
                if (this.keyword.length() > 0) {
                    this.loadingView.setVisibility(View.GONE);
                    this.searchBeginView.setVisibility(View.GONE);
                    this.searchList.setVisibility(View.VISIBLE);
                    this.noResultView.setVisibility(View.GONE);
                    this.showMainList(false);
                }
                break;
            case TYPE_SEARCH_NOTHING:
                this.searchList.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.GONE);
                // The no-result view appears only when the box holds text; an empty box keeps it
                // hidden even with zero results.
                if (this.showEmptyHint) {
                    this.noResultView.setVisibility(View.VISIBLE);
                } else {
                    this.noResultView.setVisibility(View.GONE);
                }
                break;
            // Cancel empties the box, drops focus and returns to the main list with the keyboard
            // hidden.
            case TYPE_SEARCH_CLICK_CANCLE:
                this.searchInput.setText("");
                this.searchInput.clearFocus();
                this.searchBeginView.setVisibility(View.GONE);
                this.showMainList(true);
                this.cancelButton.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.GONE);
                this.searchList.setVisibility(View.GONE);
                this.noResultView.setVisibility(View.GONE);
                this.hideSoftInput();
                break;
            case TYPE_SEARCH_LIST_VIEW_TOUCH:
                this.hideSoftInput();
                break;
            // Delete empties the box but keeps focus and the keyboard, so the user can type again
            // at once.
            case TYPE_SEACH_DELETE_TEXT:
                this.searchInput.setText("");
                this.searchInput.requestFocus();
                this.showSoftInput();
        }

    }

    /**
     * The loading flag drops calls made while a request is in flight, such as a pull-up during the
     * first load; only the list branches of messageHandler clear it. The current page is read when
     * the request is sent, and the callback copies the result code and payload into the message.
     */
    public final void loadData() {
        if (!loading) {
            loading = true;
            if (mode == 1) {
                LetterRequests.getInstance().requestRemoveChat(page, UserSession.getInstance().getUserId(), new ResultCallback() {
                    @Override
                    public void onResult(int errCode, Object data) {
                        Message msg = messageHandler.obtainMessage(MSG_GET_SET);
                        msg.arg1 = errCode;
                        msg.obj = data;
                        messageHandler.sendMessage(msg);
                    }
                });
            } else if (mode == 3) {
                LetterRequests.getInstance().requestBlockStatus(page, UserSession.getInstance().getUserId(), new ResultCallback() {
                    @Override
                    public void onResult(int errCode, Object data) {
                        Message msg = messageHandler.obtainMessage(MSG_GET_BLOCK);
                        msg.arg1 = errCode;
                        msg.obj = data;
                        messageHandler.sendMessage(msg);
                    }
                });
            }
        }
    }

    /**
     * Blank or whitespace-only keywords return before any state change. The loading layout is
     * shown only for page 1, so paging keeps the current results visible. The reply goes to
     * messageHandler under code 1, with the result code in arg1.
     */
    public final void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        keyword = keyword.trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (this.searchPage == 1) {
            this.searchState(SearchState.TYPE_SEARCH_LOADING);
        }

        LetterRequests.getInstance().requestTranslateTo(keyword, searchPage, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = i;
                msg.obj = o;
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Must be called before onCreateView, since initView, initSearchView and initData each read
     * mode once.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Requests the keyboard with SHOW_FORCED for the search box; any failure is caught and
     * printed.
     */
    public void showSoftInput() {
        try {
            ((InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.searchInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires initView to have created mainListView. The main adapter takes mode as its type, and
     * loading restarts from page 1.
     */
    public final void initData() {
        mainAdapter = new BlacklistAdapter(getActivity());
        mainAdapter.setType(mode);
        mainAdapter.setUnblockListener(this);
        mainListView.setAdapter(mainAdapter);
        updateFooterVisibility();
        page = 1;
        loadData();
    }

    /**
     * Builds the main list with both pull directions. Pull-down resets page to 1 before loading,
     * so the response replaces the rows; pull-up loads the stored next page.
     */
    public final void initView() {
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText = (TextView)rootView.findViewById(R.id.empty_tv);
        progressView = rootView.findViewById(R.id.progress_wait);
        mainList = (PullToRefreshListView)rootView.findViewById(R.id.listView);
        mainList.setMode(PullToRefreshBase.Mode.BOTH);
        mainList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        mainListView = mainList.getRefreshableView();
        // A 0.3 dp footer acts as a divider under the last row, and updateFooterVisibility hides
        // it when the list is empty.
        footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(0.3f)));
        footerView.setBackgroundColor(Color.parseColor("#E3E3E3"));
        mainListView.addFooterView(footerView);
        mainListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        TextView desc = (TextView) rootView.findViewById(R.id.desc);
        // Mode 1 hides the description, while mode 3 shows it. Each of the two modes sets its own
        // empty-list text.
        if (mode == 1) {
            desc.setVisibility(View.GONE);
            emptyText.setText(R.string.block_empty);
        } else if (mode == 3) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(R.string.banner_desc);
            emptyText.setText(R.string.mute_empty);
        }
        initSearchView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the application context and no parent. initView must run before initData,
        // because initData attaches the adapter to the list that initView found.
        rootView = View.inflate(AppState.getApplication().getApplicationContext(), R.layout.fragment_blacklist, null);
        initView();
        initData();
        return rootView;
    }

    /**
     * Clears the main adapter and drops any queued response messages, so none reach handleMessage
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainAdapter != null) {
            mainAdapter.clearAndRefresh();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onUnblockClick(BlacklistAdapter.ItemTag tag) {
        if (!isActivityAlive()) {
            return;
        }
        if (tag == null || tag.item == null) {
            return;
        }
        showLoading();
        if (mode == 1) {
            LetterRequests.getInstance().requestCreateChat(
                    tag.item.getUid(),
                    UserSession.getInstance().getUserId(),
                    new ResultCallback() {
                        @Override
                        public void onResult(int errCode, Object data) {
                            Message msg = messageHandler.obtainMessage(MSG_BLOCK);
                            msg.arg1 = errCode;
                            msg.obj = tag;
                            messageHandler.sendMessage(msg);
                        }
                    });
        } else if (mode == 3) {
            ManagerApi.getInstance().setGag(tag.item.getUid(), "", 2, new ResultCallback() {
                @Override
                public void onResult(int errCode, Object data) {
                    Message msg = messageHandler.obtainMessage(MSG_BLOCK_UNBLOCK);
                    msg.arg1 = errCode;
                    msg.arg2 = tag.position;
                    messageHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * A Runnable that carries a mutable query. The delay logic compares it with new text, and the
     * pull-up handler reuses it for later pages.
     */
    public abstract static class SearchTask implements Runnable {
        public String query;

        public SearchTask(String query) {
            this.query = query;
        }
    }

}
