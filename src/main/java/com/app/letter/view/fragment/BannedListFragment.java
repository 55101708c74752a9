/*
 * Shows one paged list of users picked by fragmentType, lets the user remove an entry, and for
 * type 2 adds a debounced search over the group. Type 2 loads through requestRemoveChat, type 1
 * through requestBlockStatus and any other type through getManagerList, and each response reaches
 * the handler as message 101. Removals show the loading layout and finish through
 * BlockResultCallback, MuteResultCallback or an inline callback, each of which updates the
 * adapters on the handler's thread. Typing flows through textWatcher, pendingSearch and
 * startSearch (requestTranslate) into message 1. applySearchState toggles the search views and the
 * shared focused flag, which hides the main list while searching.
 */
package com.app.letter.view.fragment;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.letter.dispatch.LetterRequests;
import app.family.data.GagMemberInfo;
import app.group.request.SearchBlockUserRequest;
import app.home.request.NetworkToastHelper;
import app.manager.api.ManagerApi;
import app.live.room.seat.ForbiddenReporter;

import com.app.letter.view.adapter.BannedAdapter;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;
import com.app.view.CommonEmptyLayout;
import com.app.view.SearchLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BannedListFragment extends BaseFra {
    /**
     * Read by initView, loadMembers, removeMember and initSearchViews to pick the API, the texts
     * and the search bar; any value other than 1 or 2 takes the manager branches.
     */
    public int fragmentType; // 1 禁言 2 屏蔽 3 admin
    public View rootView;
    public RecyclerView recyclerView;
    public View loadingLayout;
    public CommonEmptyLayout emptyLayout;
    public BannedAdapter adapter;
    /**
     * 1-based page of the main list; only the scroll listener raises it, and message 101 reads it
     * to choose between replacing rows (page 1) and appending them.
     */
    public int pageIndex = 1;
    /**
     * True from loadMembers until message 101 arrives, whether it succeeded or not; it stops the
     * scroll listener from sending a second page request in the meantime.
     */
    public boolean loadingMore = false;
    public String groupId;
    public String roomId = "";
    /**
     * Trimmed text of the search box, set by textWatcher; message 1 drops results whose keyword
     * differs, so late responses for old text are ignored.
     */
    public String keyword;
    /**
     * Next search page to request; the debounced task resets it to 1, and message 1 raises it only
     * when a page came back non-empty.
     */
    public int searchPageIndex = 1;
    /**
     * True while a search page request is in flight. Cleared when message 1 arrives.
     */
    private boolean searchLoading = false;

    public RelativeLayout searchTitleLayout;
    public EditText searchInput;
    public View searchBeginView;
    public RecyclerView searchList;
    public TextView cancelView;
    public ImageView deleteView;
    public View loadingView;
    public BannedAdapter searchAdapter;
    /**
     * True while the search box has focus; it hides the main list and its empty layout so the
     * search views can take the screen.
     */
    public boolean focused;
    public LinearLayout noResultView;
    /**
     * False after the box is cleared, so TYPE_SEARCH_NOTHING keeps the no-result view hidden; set
     * back to true as soon as text is typed.
     */
    public boolean showEmptyHint = true;

    /**
     * Bound to the looper of the thread that constructs the fragment, so network callbacks touch
     * views only from there. Message 1 carries search results, 101 a page of the main list, and
     * 102 a removal; arg1 == 1 marks success in each.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive())
                return;
            switch (msg.what) {
                case 1:
                    // Cleared before the keyword check, so a dropped stale result still lets
                    // scroll-to-end ask for the next page.
                    searchLoading = false;
                    if (msg.arg1 == 1 && msg.obj instanceof SearchBlockUserRequest.SearchResult) {

                        SearchBlockUserRequest.SearchResult result = (SearchBlockUserRequest.SearchResult) msg.obj;
                        ArrayList<GagMemberInfo> temp = result.users;
                        String keyword = result.keyword;

                        // A response for text the user has since changed is discarded, e.g.
                        // results for "ab" arriving after the box reads "abc".
                        if (!TextUtils.equals(BannedListFragment.this.keyword, keyword))
                            return;
                        // Page 1 replaces the earlier results; later pages append to them.
                        if (searchPageIndex == 1)
                            searchAdapter.setItems(temp);
                        else
                            searchAdapter.addItems(temp);
                        // An empty page leaves the index unchanged, so the next scroll-to-end asks
                        // for the same page again.
                        if (!temp.isEmpty())
                            searchPageIndex++;
                        if (searchAdapter.getItemCount() == 0) {
                            applySearchState(SearchState.TYPE_SEARCH_NOTHING);
                        } else {
                            applySearchState(SearchState.TYPE_SEARCH_OVER_HAVE_ITEM);
                        }
                    } else {
                        // On failure or an unexpected body, existing search rows stay; the
                        // no-result view appears only if there are none.
                        if (searchAdapter.getItemCount() == 0) {
                            applySearchState(SearchState.TYPE_SEARCH_NOTHING);
                        }
                    }
                    break;
                case 101:
                    // Cleared on every response, failures included, so paging can be retried.
                    loadingMore = false;
                    loadingLayout.setVisibility(View.GONE);
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof List) {
                        List list = (List) msg.obj;
                        // pageIndex 1 replaces the rows; page 2 or later appends after the rows
                        // already shown.
                        if (pageIndex == 1) {
                            adapter.setItems(list);
                        } else {
                            adapter.addItems(list);
                        }

                        // Stays hidden while the search box has focus even when rows exist,
                        // matching TYPE_SEARCH_CONTENT_HAVE_FOCUS.
                        if (adapter.getItemCount() == 0 || focused) {
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        refreshEmptyView();
                    } else {
                        // A failed page keeps the current rows and only shows the network toast.
                        NetworkToastHelper.showNetworkUnstable("BannedListFragment");
                    }
                    break;
                case 102:
                    loadingLayout.setVisibility(View.GONE);
                    if (msg.arg1 == 1) {
                        String userId = (String) msg.obj;
                        adapter.removeItem(userId);
                        if (adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        refreshEmptyView();
                    }
                    break;
            }
        }
    };

    /**
     * Sets the fields directly, and they must be in place before onCreateView, because initView
     * passes roomId and fragmentType to both adapters and loadMembers reads groupId.
     */
    public static BannedListFragment newInstance(String roomId, String grpId, int fragmentType) {
        BannedListFragment fragment = new BannedListFragment();
        fragment.fragmentType = fragmentType;
        fragment.roomId = roomId;
        fragment.groupId = grpId;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, and initView and initData run only when it is first
        // inflated, so adapters and listeners are reused.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fra_user_banned, container, false);
            initView();
            initData();
        }
        return rootView;
    }

    /**
     * Builds the main list and its adapter, wires paging, sets the empty text for types 1 to 3,
     * and then sets up the search views.
     */
    public final void initView() {
        recyclerView = rootView.findViewById(R.id.recycler_banned);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        loadingLayout = rootView.findViewById(R.id.layout_loading);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        adapter = new BannedAdapter(getActivity(), roomId, fragmentType, new BannedAdapter.BannedActionListener() {
            @Override
            public void onUserClick(String userId) {
                removeMember(userId);
                // Only the main list reports the action; fragmentType + 8 gives 9, 10 or 11 for
                // types 1, 2 and 3.
                ForbiddenReporter.reportForbidden(roomId, fragmentType + 8, 2, userId);
            }

            @Override
            public void onRowClick() {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops with the last row visible and no load
                // running. For example, with 20 rows and row 19 visible, pageIndex goes from 1 to
                // 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == (recyclerView.getLayoutManager().getItemCount() - 1) && !loadingMore) {
                    pageIndex++;
                    loadMembers();
                }
            }
        });
        if (fragmentType == 2) {
            emptyLayout.setText(R.string.block_empty);
        } else if (fragmentType == 1) {
            emptyLayout.setText(R.string.mute_empty);
        } else if (fragmentType == 3) {
            emptyLayout.setText(R.string.admin_empty);
        }
        initSearchViews();
    }

    /**
     * Shows the loading layout for the first page; message 101 hides it again.
     */
    public final void initData() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadMembers();
    }

    /**
     * Every branch reports through message 101, with the response code in arg1 and the body in
     * obj. Only the two LetterRequests calls pass pageIndex and groupId; the manager branch sends
     * neither.
     */
    public final void loadMembers() {
        loadingMore = true;
        if (fragmentType == 2) {
            LetterRequests.getInstance().requestRemoveChat(pageIndex, groupId, new ResultCallback() {
                @Override
                public void onResult(int responseCode, Object body) {
                    Message msg = handler.obtainMessage(101);
                    msg.arg1 = responseCode;
                    msg.obj = body;
                    handler.sendMessage(msg);
                }
            });
        } else if (fragmentType == 1) {
            LetterRequests.getInstance().requestBlockStatus(pageIndex, groupId, new ResultCallback() {
                @Override
                public void onResult(int responseCode, Object body) {
                    Message msg = handler.obtainMessage(101);
                    msg.arg1 = responseCode;
                    msg.obj = body;
                    handler.sendMessage(msg);
                }
            });
        } else {
            ManagerApi.getInstance().getManagerList(new ResultCallback() {
                @Override
                public void onResult(int responseCode, Object body) {
                    Message msg = handler.obtainMessage(101);
                    msg.arg1 = responseCode;
                    msg.obj = body;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Shows the loading layout, then calls the API for the type. Types 2 and 1 finish in
     * handleRemoveResult, which also updates the search list and toasts on failure. The manager
     * branch handles its result inline, updates only the main list and shows nothing on failure.
     */
    public final void removeMember(final String userId) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (fragmentType == 2) {
            PostALGDataUtil.postLmFunction(161015);
            LetterRequests.getInstance().requestCreateChat(userId, groupId, new BlockResultCallback(this,userId));
        } else if (fragmentType == 1) {
            PostALGDataUtil.postLmFunction(161017);
            ManagerApi.getInstance().setGag(userId, roomId, 2, new MuteResultCallback(this,userId));
        } else {
            PostALGDataUtil.postLmFunction(161012);
            ManagerApi.getInstance().removeManager(userId, roomId, new ResultCallback() {
                @Override
                public void onResult(final int responseCode, Object body) {
                    // Posted to the handler so views change on its thread; the alive check drops
                    // results that arrive after the activity is gone.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAlive())
                                return;
                            loadingLayout.setVisibility(View.GONE);
                            if (responseCode == 1) {
                                adapter.removeItem(userId);
                                if (adapter.getItemCount() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                refreshEmptyView();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Wires the search box, its helper views and the second adapter; it reads rootView, so it runs
     * only from initView after inflation.
     */
    public final void initSearchViews() {
        searchList = rootView.findViewById(R.id.search_friend_list);

        // Any touch that reaches the root clears the search focus, which fires the focus listener
        // below; returning false leaves the event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchInput.clearFocus();
                return false;
            }
        });

        SearchLinearLayout search_ll = rootView.findViewById(R.id.search_linearlayout);
        // Touching down on or dragging across the search layout hides the keyboard; the other
        // gestures do nothing.
        search_ll.setmOnScrollSearch(new SearchLinearLayout.onScrollSearch() {
            @Override
            public void onActionDown() {
                hideKeyboard();
            }

            @Override
            public void onActionMove() {
                hideKeyboard();
            }

            @Override
            public void onActionUp() {

            }

            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }
        });
        searchTitleLayout = rootView.findViewById(R.id.search_title);
        // The search bar is shown only for type 2.
        if (fragmentType == 2){
            searchTitleLayout.setVisibility(View.VISIBLE);
        }else {
            searchTitleLayout.setVisibility(View.GONE);
        }
        searchInput = rootView.findViewById(R.id.search_content);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed. Searching is driven by textWatcher, so these
                // actions only close the keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_NULL) {
                    hideKeyboard();
                }
                return true;
            }
        });
        searchBeginView = rootView.findViewById(R.id.search_begin);
        cancelView = rootView.findViewById(R.id.search_cancel);
        deleteView = rootView.findViewById(R.id.search_delete);
        loadingView = rootView.findViewById(R.id.search_loading);
        noResultView = (LinearLayout) rootView.findViewById(R.id.search_no_result);
        noResultView = (LinearLayout) rootView.findViewById(R.id.search_no_content);
        // A click in the results removes the member as in the main list but skips the forbidden
        // report; tapping a row hides the keyboard.
        searchAdapter = new BannedAdapter(getActivity(), roomId, fragmentType, new BannedAdapter.BannedActionListener() {
            @Override
            public void onUserClick(String userId) {
                removeMember(userId);
            }

            @Override
            public void onRowClick() {
                applySearchState(SearchState.TYPE_SEARCH_LIST_VIEW_TOUCH);
            }
        });
        searchList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        searchList.setAdapter(searchAdapter);
        // Stays hidden until a search returns rows.
        searchList.setVisibility(View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySearchState(SearchState.TYPE_SEACH_DELETE_TEXT);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySearchState(SearchState.TYPE_SEARCH_CLICK_CANCLE);
            }
        });
        // Maps focus, and whether the box has text, to one of four states; losing focus with text
        // keeps the results showing and only hides the keyboard.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!searchInput.getText().toString().isEmpty()) {
                        applySearchState(SearchState.TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT);
                    } else {
                        applySearchState(SearchState.TYPE_SEARCH_CONTENT_HAVE_FOCUS);
                    }
                } else {
                    if (!searchInput.getText().toString().isEmpty()) {
                        applySearchState(SearchState.TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT);
                    } else {
                        applySearchState(SearchState.TYPE_SEARCH_CONTENT_LOST_FOCUS);
                    }
                }
            }
        });

        searchInput.addTextChangedListener(textWatcher);

        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including the start of a drag, hides the keyboard.
                applySearchState(SearchState.TYPE_SEARCH_LIST_VIEW_TOUCH);
                if (newState == RecyclerView.SCROLL_STATE_IDLE&& (recyclerView.getLayoutManager() instanceof LinearLayoutManager))
                {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //获取最后一个可见view的位置
                    if (layoutManager.findLastVisibleItemPosition()==(recyclerView.getLayoutManager().getItemCount()-1)) {
                        // When scrolling stops on the last row, loads the next page for the last
                        // debounced query. searchLoading blocks duplicate requests, and
                        // searchPageIndex already points past the last non-empty page.
                        if (pendingSearch != null && !searchLoading) {
                            startSearch(pendingSearch.query);
                        }
                    }
                }
            }
        });
    }


    /**
     * Inputs to applySearchState: some describe the box's focus and text, others a search outcome
     * or a user action such as cancel, delete or touching the list.
     */
    public enum SearchState {
        TYPE_SEARCH_CONTENT_HAVE_FOCUS,//有焦点无内容状态
        TYPE_SEARCH_CONTENT_LOST_FOCUS,//没有焦点无内容状态
        TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT,//有焦点有内容状态
        TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT,//没有焦点有状态
        TYPE_SEARCH_LOADING,//搜索加载中
        TYPE_FOCUS_NOTEXT,//有焦点无内容直接清空内容的状态
        TYPE_SEARCH_OVER_HAVE_ITEM,//搜索结束有结果
        TYPE_SEARCH_NOTHING,//搜索没有结果
        TYPE_SEARCH_CLICK_CANCLE,//点击取消
        TYPE_SEARCH_LIST_VIEW_TOUCH,//触摸搜索列表
        TYPE_SEACH_DELETE_TEXT,//删除搜索文字
    }

    /**
     * Sets the visibility of the search views and the main list for one state; no state changes
     * the search adapter's rows. Where focused changes, it is set before updateListVisibility
     * because refreshEmptyView reads it.
     */
    public final void applySearchState(SearchState state) {
        switch (state) {
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS: {
                focused = true;
                updateListVisibility(false);
                searchBeginView.setVisibility(View.VISIBLE);//search_begin
                cancelView.setVisibility(View.VISIBLE);//search_cancel
                deleteView.setVisibility(View.GONE);//search_delete
                noResultView.setVisibility(View.GONE);
                showKeyboard();
                break;
            }
            case TYPE_SEARCH_CONTENT_LOST_FOCUS: {
                focused = false;
                updateListVisibility(true);
                searchBeginView.setVisibility(View.GONE);//search_begin
                cancelView.setVisibility(View.GONE);//search_cancel
                deleteView.setVisibility(View.GONE);//search_delete
                searchList.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                hideKeyboard();
                break;
            }
            case TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT: {
                hideKeyboard();
                break;
            }
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT: {
                showKeyboard();
                break;
            }
            case TYPE_SEARCH_LOADING: {
                // Guarded by the current text, so the spinner and result list are not shown while
                // the box is empty.
                if (keyword.length() > 0) {
                    searchBeginView.setVisibility(View.GONE);//search_begin
                    loadingView.setVisibility(View.VISIBLE);//search_loading
                    searchList.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    updateListVisibility(false);
                }
                break;
            }
            // Applied by textWatcher whenever the trimmed text becomes empty. It hides every
            // search view but leaves focus, the cancel button and the main list alone.
            case TYPE_FOCUS_NOTEXT: {
                searchBeginView.setVisibility(View.GONE);//search_begin
                loadingView.setVisibility(View.GONE);//search_loading
                searchList.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);//search_delete
                break;
            }
            case TYPE_SEARCH_OVER_HAVE_ITEM: {
                if (keyword.length() > 0) {
                    loadingView.setVisibility(View.GONE);//search_loading
                    searchBeginView.setVisibility(View.GONE);//search_begin
                    searchList.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    updateListVisibility(false);
                }
                break;
            }
            case TYPE_SEARCH_NOTHING: {
                searchList.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);//search_loading
                // showEmptyHint is false after the box is cleared, so a failed response then keeps
                // the no-result view hidden.
                if (showEmptyHint) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }
                break;
            }
            case TYPE_SEARCH_CLICK_CANCLE: {
                focused = false;
                // setText("") runs textWatcher with empty text, which cancels any pending search,
                // and clearFocus fires the focus listener if the box had focus.
                searchInput.setText("");
                searchInput.clearFocus();
                searchBeginView.setVisibility(View.GONE);//search_begin
                updateListVisibility(true);
                cancelView.setVisibility(View.GONE);//search_cancel
                deleteView.setVisibility(View.GONE);//search_delete
                searchList.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                hideKeyboard();
                break;
            }
            case TYPE_SEARCH_LIST_VIEW_TOUCH: {
                hideKeyboard();
                break;
            }
            case TYPE_SEACH_DELETE_TEXT: {
                // Clearing the text runs textWatcher, which hides the search views; focus is then
                // requested so typing can continue.
                searchInput.setText("");
                searchInput.requestFocus();
                showKeyboard();
                break;
            }
        }
    }

    /**
     * Last scheduled search. It stays set after running so scroll-to-end can fetch more pages for
     * its query, and textWatcher compares against it to skip identical text.
     */
    public SearchTask pendingSearch;

    /**
     * A Runnable that carries its query; the query is public and mutable so textWatcher can blank
     * it when the box is cleared.
     */
    public abstract static class SearchTask implements Runnable {
        public String query;

        public SearchTask(String _query) {
            query = _query;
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

            keyword = s.toString();
            keyword = keyword.trim().toString();
            // A change within 200 ms of the previous one replaces the scheduled search, so only
            // the last text is sent.
            final int waitTime = 200; // ms
            if (!TextUtils.isEmpty(keyword)) {
                showEmptyHint = true;
                deleteView.setVisibility(View.VISIBLE);
                if (pendingSearch != null) {
                    // Text that trims to the current query, e.g. "ab " after "ab", neither
                    // reschedules nor restarts the search.
                    if (TextUtils.equals(pendingSearch.query, keyword))
                        return;
                    mBaseHandler.removeCallbacks(pendingSearch);
                }
                pendingSearch = new SearchTask(keyword) {
                    @Override
                    public void run() {
                        searchPageIndex = 1;
                        startSearch(query);
                    }
                };
                mBaseHandler.postDelayed(pendingSearch, waitTime);
            } else {
                showEmptyHint = false; // TextView下一次不显示mSearchNoContent
                // Cancels a search that has not yet run; a request already sent is dropped later
                // by the keyword check in message 1.
                mBaseHandler.removeCallbacks(pendingSearch);
                if (pendingSearch != null) {
                    // Blanking the stored query means retyping the same word schedules a fresh
                    // search, and scroll-to-end calls startSearch with empty text, which returns
                    // at once.
                    pendingSearch.query = keyword;
                }
                applySearchState(SearchState.TYPE_FOCUS_NOTEXT);
            }
        }
    };

    /**
     * Requests page searchPageIndex for the given text through requestTranslate with groupId; the
     * result comes back as message 1. Empty or blank text returns without a request.
     */
    public final void startSearch(String keyword) {
        String logMessage = "search: key = " + keyword + ", mSearchPageIndex = " + searchPageIndex;
        if (TextUtils.isEmpty(keyword))
            return;
        keyword = keyword.trim();
        if (TextUtils.isEmpty(keyword))
            return;
        // Only the first page shows the loading state; later pages load under the visible results.
        if (searchPageIndex == 1) {
            applySearchState(SearchState.TYPE_SEARCH_LOADING);
        }
        // Set before the request, so scroll-to-end waits until message 1 clears it.
        searchLoading = true;
        LetterRequests.getInstance().requestTranslate(groupId, keyword, searchPageIndex, new ResultCallback() {
            @Override
            public void onResult(int responseCode, Object result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = responseCode;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * true gives the mute permission text and false the block text; the mute callbacks pass true
     * and the block callbacks pass false.
     */
    public final void showPermissionToast(boolean isDeleteGag) {
        if (isDeleteGag) {
            ToastUtils.showToastFromRes(getContext(),R.string.admin_no_have_pre_mute, 0);
        } else {
            ToastUtils.showToastFromRes(getContext(),R.string.admin_no_have_pre_block, 0);
        }
    }

    /**
     * Exceptions are caught and printed, e.g. when getActivity() returns null after the fragment
     * is detached.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fails quietly in the same way as hideKeyboard.
     */
    public void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a type 1 or type 2 removal. On code 1 the user leaves both lists and the main list
     * and empty layout are refreshed. Any other code keeps the rows and shows the permission toast
     * chosen by isDeleteGag.
     */
    public final void handleRemoveResult(int responseCode, String userId, boolean isDeleteGag) {
        loadingLayout.setVisibility(View.GONE);
        if (responseCode == 1) {
            adapter.removeItem(userId);
            searchAdapter.removeItem(userId);
            if (adapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            refreshEmptyView();
        } else {
            showPermissionToast(isDeleteGag);
        }
    }

    /**
     * Shows the empty layout only when the main list has no rows and the search box is unfocused;
     * it does nothing before initView creates both views.
     */
    public final void refreshEmptyView() {
        if (adapter != null && emptyLayout != null) {
            int itemCount = adapter.getItemCount();
            emptyLayout.setVisibility((itemCount == 0 && !focused) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true shows the main list and lets refreshEmptyView decide on the empty layout; false hides
     * both.
     */
    public final void updateListVisibility(boolean visible) {
        if (visible) {
            recyclerView.setVisibility(View.VISIBLE);
            refreshEmptyView();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

}
