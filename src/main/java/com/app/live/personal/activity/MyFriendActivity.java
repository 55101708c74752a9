/*
 * Lists the user's mutual friends in a pull-to-refresh list and filters them by nickname. Friends
 * are fetched page by page, 20 per request. Helper objects built with this activity (handler,
 * refresh listener, request callback and text watcher) reach its state through the static get, set
 * and trigger methods. startQuery restarts from page 1, while continueQuery sends the current
 * pageIndex. Both return at once while isQuerying is true, so only one request is in flight at a
 * time. filterUsers rebuilds mUserList from allFriends and shows either the matches or a no-result
 * text.
 */
package com.app.live.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.personal.adapter.MyFriendAdapter;
import com.app.user.personal.request.GetMutualFriendMessage;
import com.app.matchui.R;
import com.app.user.account.AccountManager;
import com.app.user.account.AnchorFriend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.live.personal.helper.activity.FriendHandler;
import app.live.personal.helper.activity.FriendRefreshListener;
import app.live.personal.helper.activity.MutualFriendCallback;
import app.live.personal.helper.activity.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends BaseActivity {
    public MyFriendAdapter mAdapter;
    public PullToRefreshListView mListView;
    public ProgressBar mProgressBar;

    /**
     * startQuery sets this to 1 before the first request, so pages are counted from 1.
     */
    public int pageIndex = 0;
    /**
     * continueQuery sets this to true before sending. Later startQuery and continueQuery calls are
     * ignored until it is set back to false, for example through setQuerying.
     */
    public boolean isQuerying;
    public EditText searchEditText;
    public TextView noResultText;
    public Handler mHandler = new FriendHandler(this);

    /**
     * Holds the filtered rows handed to the adapter, and is cleared at the start of every
     * filterUsers call.
     */
    public List<AnchorFriend> mUserList = new ArrayList<AnchorFriend>();

    /**
     * This is the full, unfiltered friend list that filterUsers searches.
     */
    public List<AnchorFriend> allFriends = new ArrayList<AnchorFriend>();

    public String keyword;

    public SearchRun searchRunnable;

    /**
     * Static accessors like this one let the helper classes read the state of the activity
     * instance passed in.
     */
    public static ProgressBar getProgressBar(MyFriendActivity activity) {
        return activity.mProgressBar;
    }

    public static PullToRefreshListView getListView(MyFriendActivity activity) {
        return activity.mListView;
    }

    public static Handler getHandler(MyFriendActivity activity) {
        return activity.mHandler;
    }

    public static TextView getNoResultText(MyFriendActivity activity) {
        return activity.noResultText;
    }

    public static int getPageIndex(MyFriendActivity activity) {
        return activity.pageIndex;
    }

    // returns the page index before incrementing it
    public static int incrementPageIndex(MyFriendActivity activity) {
        return activity.pageIndex++;
    }

    public static MyFriendAdapter getAdapter(MyFriendActivity activity) {
        return activity.mAdapter;
    }

    public static void triggerStartQuery(MyFriendActivity activity) {
        activity.startQuery();
    }

    public static void triggerContinueQuery(MyFriendActivity activity) {
        activity.continueQuery();
    }

    public static String getKeyword(MyFriendActivity activity) {
        return activity.keyword;
    }

    public static SearchRun getSearchRunnable(MyFriendActivity activity) {
        return activity.searchRunnable;
    }

    public static void applyFilter(MyFriendActivity activity, String key) {
        activity.filterUsers(key);
    }

    public static void showNoResult(MyFriendActivity activity, boolean show) {
        activity.setNoResultVisible(show);
    }

    /**
     * Each setter returns the value it stored, so a caller can assign it and use it in one
     * expression.
     */
    public static boolean setQuerying(MyFriendActivity activity, boolean isQuerying) {
        activity.isQuerying = isQuerying;
        return isQuerying;
    }

    public static String setKeyword(MyFriendActivity activity, String keyword) {
        activity.keyword = keyword;
        return keyword;
    }

    public static int setPageIndex(MyFriendActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return pageIndex;
    }

    public static SearchRun setSearchRunnable(MyFriendActivity activity, SearchRun searchRunnable) {
        activity.searchRunnable = searchRunnable;
        return searchRunnable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friends);

        initView();

        initData();
    }

    public final void initView() {
        findViewById(R.id.search_layout).setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActWithAnim();
            }
        });
        noResultText = (TextView) findViewById(R.id.friend_no_result);
        searchEditText = (EditText) findViewById(R.id.friend_search_content);
        mListView = (PullToRefreshListView) findViewById(R.id.friend_list);
        // BOTH allows pulling from the top and from the bottom, and FriendRefreshListener receives
        // both gestures.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new FriendRefreshListener(this));
        mAdapter = new MyFriendAdapter(this);
        mListView.setAdapter(mAdapter);
        mProgressBar = (ProgressBar) findViewById(R.id.friend_progress_wait);

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

    }

    public final void initData() {
        // The progress bar is shown before the first request is sent.
        mProgressBar.setVisibility(View.VISIBLE);
        startQuery();
    }

    public final void startQuery() {
        if (isQuerying) {
            return;
        }

        // Resetting to 1 makes this a fresh load. Calling continueQuery alone requests whatever
        // page pageIndex holds.
        pageIndex = 1;

        continueQuery();
    }

    public final void continueQuery() {
        if (isQuerying) {
            return;
        }

        // The flag is set before the request goes out, so a second call that arrives before the
        // callback is dropped.
        isQuerying = true;

        requestMutualFriends(new MutualFriendCallback(this), pageIndex, 20);
    }

    public final void filterUsers(String key) {
        mUserList.clear();

        for (int i = 0; i < allFriends.size(); ++i) {
            // Matching is a case-insensitive substring test, so key "an" keeps "Anna" and "Dan"
            // but not "Bob", and an empty key keeps everyone. The current user's own entry is
            // always left out.
            if (allFriends.get(i).ainfo.nickName.toLowerCase().contains(key.toLowerCase())) {
                if (!allFriends.get(i).ainfo.uid.equals(AccountManager.getInst().getCurrentUserId())) {
                    mUserList.add(allFriends.get(i));
                }
            }
        }

        // With no match the list is hidden, but the adapter keeps its previous rows. Only the
        // non-empty branch replaces the adapter contents.
        if (mUserList.size() == 0) {
            noResultText.setText(R.string.not_mutual_friend);
            noResultText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else {
            noResultText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.clear();
            mAdapter.addFriends(mUserList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This only toggles the no-result text and leaves the list's visibility unchanged.
     */
    public final void setNoResultVisible(boolean show) {
        if (show) {
            noResultText.setText(R.string.not_mutual_friend);
            noResultText.setVisibility(View.VISIBLE);
        }
        else {
            noResultText.setVisibility(View.GONE);
        }
    }

    public void requestMutualFriends(AsyncActionCallback cb, int pageIndex, int pageSize) {
        // The callback receives the server reply for the requested page and page size.
        GetMutualFriendMessage msg = new GetMutualFriendMessage(cb, pageIndex, pageSize);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Holds the search key for a search run later, and subclasses supply the run body.
     */
    public abstract static class SearchRun implements Runnable {
        public String mKey;

        public SearchRun(String key) {
            mKey = key;
        }
    }

    public static void launch(Context cnx) {
        if (null == cnx) {
            return;
        }

        // getBaseIntent may return null, in which case nothing is started.
        Intent intent = BaseActivity.getBaseIntent(cnx, MyFriendActivity.class);

        if (null != intent) {
            cnx.startActivity(intent);
        }
    }
}
