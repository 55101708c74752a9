/*
 * Shows the current user's mutual friends in a pull-to-refresh list and filters them by nickname.
 * Pages of 20 are fetched through HttpManager with a FriendListCallback. The isLoading flag blocks
 * overlapping requests and stays set until setLoading clears it. The static accessors and setters
 * let the separate listener classes (FriendHandler, FriendListCallback, FriendRefreshListener,
 * FriendSearchWatcher) read and change this activity's fields.
 */
package com.cmcm.liveme.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.liveme.personal.listener.FriendHandler;
import com.cmcm.liveme.personal.listener.FriendListCallback;
import com.cmcm.liveme.personal.listener.FriendRefreshListener;
import com.cmcm.liveme.personal.listener.FriendSearchWatcher;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.liveme.personal.adapter.MyFriendAdapter;
import com.cmcm.liveme.personal.request.GetMutualFriendMessage;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AnchorFriend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to show my mutual friends
 */
public class MyFriendActivity extends BaseActivity {
    public PullToRefreshListView mListView;
    public MyFriendAdapter mAdapter;
    public EditText searchEditText;
    /**
     * Paging starts at 1: refreshFirstPage resets it to 1 before the first request.
     */
    public int pageIndex = 0;
    /**
     * Holds what the current search key matches, rebuilt from allFriends on each filterFriends
     * call.
     */
    public List<AnchorFriend> filteredFriends = new ArrayList<>();
    public List<AnchorFriend> allFriends = new ArrayList<>();
    public ProgressBar mProgressBar;
    public Handler mHandler = new FriendHandler(this);
    public TextView noResultView;
    public boolean isLoading;
    public String searchKey;
    public SearchRun pendingSearch;

    public static void launchFriends(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(context, MyFriendActivity.class);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);

        initView();
        startInitialLoad();
    }

    public final void initView() {
        // The search bar is hidden here even though a text watcher is still attached to its field.
        findViewById(R.id.search_layout).setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFriendActivity.this.finishWithTransition();
            }
        });

        noResultView = (TextView) findViewById(R.id.friend_no_result);
        searchEditText = (EditText) findViewById(R.id.friend_search_content);
        mListView = (PullToRefreshListView) findViewById(R.id.friend_list);
        // BOTH lets a pull down and a pull up each reach the refresh listener, which can then
        // refresh or load more.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new FriendRefreshListener(this));
        mAdapter = new MyFriendAdapter(this);
        mListView.setAdapter(mAdapter);
        mProgressBar = (ProgressBar) findViewById(R.id.friend_progress_wait);
        searchEditText.addTextChangedListener(new FriendSearchWatcher(this));
    }

    public final void startInitialLoad() {
        // The spinner is shown here; this class never hides it, and getProgressBar lets other code
        // reach it.
        mProgressBar.setVisibility(View.VISIBLE);
        refreshFirstPage();
    }

    public final void loadMutualFriends() {
        // Returns early while a request is in flight, so repeated pulls send one request until
        // isLoading is cleared.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Sends the current pageIndex with a fixed page size of 20; moving to the next page is
        // done through incrementPageIndex, not here.
        fetchMutualFriends(new FriendListCallback(this), pageIndex, 20);
    }

    public void fetchMutualFriends(AsyncActionCallback callback, int pageIndex, int pageSize) {
        GetMutualFriendMessage request = new GetMutualFriendMessage(callback, pageIndex, pageSize);
        HttpManager.getInstance().send(request);
    }

    public final void refreshFirstPage() {
        // Checked before pageIndex is reset, so a refresh during a load leaves the page number of
        // that load unchanged.
        if (isLoading) {
            return;
        }
        pageIndex = 1;
        loadMutualFriends();
    }

    public final void filterFriends(String key) {
        filteredFriends.clear();
        for (int i = 0; i < allFriends.size(); ++i) {
            String nickName = allFriends.get(i).account.nickName;
            // Case-insensitive substring match that also drops the signed-in user's own entry.
            // Example: key "an" matches "Anna" and "JOAN". An empty key matches every friend
            // except the user.
            if (nickName.toLowerCase().contains(key.toLowerCase()) &&
                    !allFriends.get(i).account.uid.equals(AccountManager.getInstance().getUid())) {
                filteredFriends.add(allFriends.get(i));
            }
        }

        // With no matches the list is hidden and the adapter keeps its old rows; otherwise the
        // adapter is refilled from filteredFriends.
        if (filteredFriends.size() == 0) {
            noResultView.setText(R.string.not_mutual_friend);
            noResultView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.clear();
            mAdapter.addFriends(filteredFriends);
        }
        mAdapter.notifyDataSetChanged();
    }

    public final void updateNoResultView(boolean noResult) {
        if (noResult) {
            noResultView.setText(R.string.not_mutual_friend);
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
        }
    }

    /**
     * A Runnable that carries the search key it was made for; subclasses supply run(). The pending
     * one is held in pendingSearch.
     */
    public abstract static class SearchRun implements Runnable {
        public String mKey;

        public SearchRun(String key) {
            mKey = key;
        }
    }

    public static ProgressBar getProgressBar(MyFriendActivity activity) {
        return activity.mProgressBar;
    }

    public static PullToRefreshListView getListView(MyFriendActivity activity) {
        return activity.mListView;
    }

    public static Handler getHandler(MyFriendActivity activity) {
        return activity.mHandler;
    }

    public static TextView getNoResultView(MyFriendActivity activity) {
        return activity.noResultView;
    }

    public static boolean setLoading(MyFriendActivity activity, boolean isLoading) {
        activity.isLoading = isLoading;
        return activity.isLoading;
    }

    public static int getPageIndex(MyFriendActivity activity) {
        return activity.pageIndex;
    }

    public static String getSearchKey(MyFriendActivity activity) {
        return activity.searchKey;
    }

    public static int incrementPageIndex(MyFriendActivity activity) {
        // Post-increment: returns the page just used and then advances, so with pageIndex 1 it
        // returns 1 and leaves 2.
        return activity.pageIndex++;
    }

    public static SearchRun getPendingSearch(MyFriendActivity activity) {
        return activity.pendingSearch;
    }

    public static MyFriendAdapter getAdapter(MyFriendActivity activity) {
        return activity.mAdapter;
    }

    public static void applySearchKey(MyFriendActivity activity, String key) {
        activity.filterFriends(key);
    }

    public static void handleRefresh(MyFriendActivity activity) {
        activity.refreshFirstPage();
    }

    public static void handleLoadMore(MyFriendActivity activity) {
        activity.loadMutualFriends();
    }

    public static void setNoResultVisible(MyFriendActivity activity, boolean visible) {
        activity.updateNoResultView(visible);
    }

    public static String setSearchKey(MyFriendActivity activity, String key) {
        activity.searchKey = key;
        return activity.searchKey;
    }

    public static int setPageIndex(MyFriendActivity activity, int count) {
        activity.pageIndex = count;
        return activity.pageIndex;
    }

    public static SearchRun setPendingSearch(MyFriendActivity activity, SearchRun run) {
        activity.pendingSearch = run;
        return activity.pendingSearch;
    }
}
