/*
 * Shows the user's friends in a pull-to-refresh list, fetching them from SocialRequestManager 20
 * at a time and filtering them locally as the user types. The request callback packs each result
 * into a message. The handler then clears the spinner, grows or replaces both the adapter rows and
 * the allFriends copy, and advances page. Pull-down restarts at page 1 and pull-up asks for the
 * current page. The loading flag lets only one request run at a time. Search edits are debounced
 * on the same handler and then rebuild the adapter from allFriends.
 */
package com.app.user.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.account.AnchorFriend;
import com.app.user.personal.adapter.MyFriendAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.net.callback.ResultCallback;
import app.live.accountdecor.SocialRequestManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends BaseActivity {
    /**
     * Runnable that keeps the keyword it was scheduled for, so afterTextChanged can tell whether
     * the pending task already covers the current text.
     */
    public abstract static class SearchTask implements Runnable {
        public String keyword;

        public SearchTask(String filter) {
            this.keyword = filter;
        }
    }

    /**
     * The filter task currently posted on the handler, or null before the first edit; kept so a
     * newer edit can cancel it.
     */
    public SearchTask searchTask;
    public String searchKeyword;
    public EditText searchInput;
    public PullToRefreshListView listView;
    public MyFriendAdapter adapter;
    public TextView emptyView;
    /**
     * Next page to request; reloadFirstPage sets it to 1 before any request is sent, and each
     * non-empty batch adds one.
     */
    public int page = 0;
    /**
     * Set while a friend-list request is pending; loadFriends and reloadFirstPage return at once
     * while it is true.
     */
    public boolean loading;
    public ProgressBar progressBar;
    public List<AnchorFriend> searchResults = new ArrayList<>();
    public List<AnchorFriend> allFriends = new ArrayList<>();
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; both result handling and the delayed filter run here.
     */
    public Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Results arriving after the activity is finishing or destroyed are dropped, since its
            // views may no longer be in use.
            if (null == msg || isFinishing() || isDestroyed()) {
                return;
            }
            // friend list request finished
            if (msg.what == 85) {
                progressBar.setVisibility(View.GONE);
                listView.onRefreshComplete();
                // arg1 is the index passed to the callback; 1 is treated as success, anything else
                // shows the network error text.
                if (msg.arg1 == 1) {
                    emptyView.setVisibility(View.GONE);
                    List<AnchorFriend> friends = (List<AnchorFriend>) msg.obj;
                    if (null != friends) {
                        if (!friends.isEmpty()) {
                            // An empty batch leaves page unchanged, so the next pull-up asks for
                            // the same page again.
                            page += 1;
                        }
                        // arg2 is the page value read when the callback ran; 1 marks a first-page
                        // result that replaces the old rows. E.g. after the first load page
                        // becomes 2, so a later pull-up batch is appended instead.
                        if (msg.arg2 == 1) {
                            adapter.clearFriends();
                            allFriends.clear();
                        }
                        // Counted after any clear and before adding, so a first-page result with
                        // no friends gives 0 + 0 and shows the tip, while an empty later page
                        // keeps it hidden when rows exist.
                        boolean hasFriend = friends.size() + adapter.getCount() != 0;
                        updateEmptyView(!hasFriend);
                        adapter.addFriends(friends);
                        // allFriends collects every fetched batch, so the filter searches
                        // all fetched friends and not just the visible rows.
                        allFriends.addAll(friends);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.notwork_error);
                }
            }
        }
    };


    /**
     * A null context, or a null intent from getBaseIntent, makes this a no-op.
     */
    public static void start(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = BaseActivity.getBaseIntent(context, MyFriendActivity.class);
        if (null != intent) {
            context.startActivity(intent);
        }
    }

    public final void updateEmptyView(boolean showEmptyTip) {
        if (showEmptyTip) {
            emptyView.setText(R.string.not_mutual_friend);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The callback only clears loading and forwards the result index, the current page and the
     * result object to the handler, leaving all view work to handleMessage.
     */
    public final void loadFriends() {
        if (loading) {
            return;
        }
        loading = true;
        SocialRequestManager.getInstance().requestFriendList(new ResultCallback() {
            @Override
            public void onResult(int index, Object resultObj) {
                loading = false;
                Message msg = handler.obtainMessage();
                msg.what = 85;
                msg.arg1 = index;
                msg.arg2 = page;
                msg.obj = resultObj;
                handler.sendMessage(msg);
            }
        }, page, 20, "");
    }

    /**
     * 根据输入的关键字，过滤列表并显示
     */
    public final void filterFriends(String keyword) {
        // Matches a case-insensitive nickname substring over allFriends and leaves out the
        // signed-in user's own entry. An empty keyword matches every nickname, so clearing the box
        // restores all fetched friends except the user's own.
        searchResults.clear();
        for (int i = 0; i < allFriends.size(); i++) {
            if (allFriends.get(i).accountInfo.nickname.toLowerCase().contains(keyword.toLowerCase()) && !allFriends.get(
            i).accountInfo.uid.equals(UserSession.getInstance().getUserId())) {
                searchResults.add(allFriends.get(i));
            }
        }

        // With no match the list is hidden and the tip shown; the adapter keeps its previous rows
        // until a later filter or reload replaces them.
        if (searchResults.size() == 0) {
            emptyView.setText(R.string.not_mutual_friend);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.clearFriends();
            adapter.addFriends(searchResults);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * While a request is pending, page is not reset underneath it. Otherwise page becomes 1, so
     * the result clears the old rows before adding.
     */
    public final void reloadFirstPage() {
        if (loading) {
            return;
        }
        page = 1;
        loadFriends();
    }

    /**
     * The spinner is hidden by the handler on the first result, whether it succeeded or not.
     */
    public final void initData() {
        progressBar.setVisibility(View.VISIBLE);
        reloadFirstPage();
    }

    public final void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActWithAnim();
            }
        });
        emptyView = findViewById(R.id.friend_no_result);

        searchInput = findViewById(R.id.friend_search_content);
        listView = findViewById(R.id.friend_list);
        // BOTH enables both gestures. onPullUpToRefresh continues from the current page, and onPullDownToRefresh starts again at
        // page 1.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFriends();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadFirstPage();
            }
        });
        adapter = new MyFriendAdapter(this);
        listView.setAdapter(adapter);
        progressBar = findViewById(R.id.friend_progress_wait);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = s.toString();
                // A pending task for the same text is left alone; otherwise the older task is
                // cancelled so only the latest edit filters.
                if (searchTask != null) {
                    if(TextUtils.equals(searchTask.keyword, searchKeyword)){
                        return;
                    }
                    handler.removeCallbacks(searchTask);
                }
                // The next pull-up then requests page 1, and its result replaces the rows.
                page =1;
                searchTask = new SearchTask(searchKeyword) {
                    @Override
                    public void run() {
                        // Reads the searchKeyword field at run time, not the task's keyword, so it
                        // filters the latest text.
                        filterFriends(searchKeyword);

                    }
                };
                // filter only once typing pauses
                handler.postDelayed(searchTask, 100L);

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run first: initData shows progressBar, and the handler uses the views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        initView();
        initData();
    }

}
