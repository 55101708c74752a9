/*
 * Shows a paged, pull-to-refresh list of boost users, fetched 20 per request. initData starts the
 * first refresh after the view is created; pullToRefresh resets page to 1, and scrolling to the
 * last item fetches the next page through continueQuery. The loading flag allows one request at a
 * time, and page advances only after a successful response that carries users. While scrolling,
 * the fragment tells its TopStateListener whether the first row sits fully at the top.
 */
package com.app.live.boost.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.live.boost.adapter.BoostListAdapter;
import com.app.live.boost.uplive.EmptyHolder;
import com.app.livesdk.R;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.fra.BaseFra;

import app.audio.game.boost.BoostUserInfo;
import app.audio.game.boost.BoostUserList;
import live.boost.BoostHelper;
import app.net.callback.ResultCallback;

import java.util.List;

public class BoostListFragment extends BaseFra {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private BoostListAdapter adapter;
    /**
     * True while a request is in flight; cleared in the response handler.
     */
    private boolean loading;
    /**
     * Next page to request; a response for page 1 is handled as a first query.
     */
    private int page;

    public interface TopStateListener {
        public void onTopStateChanged(boolean isTop);
    }

    private TopStateListener topListener;

    private void initView() {
        if (mRootView == null) {
            return;
        }
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.content_layout);
        emptyView = mRootView.findViewById(R.id.empty_layout);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        layoutManager = new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last adapter position visible; the footer
                // goes back to NORMAL before more is loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (!loading) {
                        // Reached the last item: load the next page
                        adapter.setFooterStatus(EmptyHolder.Status.NORMAL);
                        adapter.notifyDataSetChanged();
                        continueQuery();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list counts as at the top only when the first child is adapter position 0
                // and its top is not above the padding; viewType holds that position, not a view
                // type.
                View cview = recyclerView.getChildAt(0);
                boolean istop = false;
                if (cview != null) {
                    int viewType = recyclerView.getChildAdapterPosition(cview);
                    if (viewType == 0) {
                        istop = cview.getTop() >= recyclerView.getPaddingTop();
                    }
                }
                if (topListener != null) {
                    topListener.onTopStateChanged(istop);
                }
            }
        });
        adapter = new BoostListAdapter(act);
        // Starts with the same empty setItems call that an empty first page uses.
        adapter.setItems(true, null);
        recyclerView.setAdapter(adapter);
    }

    private void pullToRefresh(){
        // A refresh during a request only stops the spinner and doesn't queue a second request.
        if(loading){
            refreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        continueQuery();
    }

    private void updateEmptyView(boolean refresh) {
        int count = adapter.getItemCount();
        // A count of 0 or 1 means no users, since the adapter also holds a footer whose status is
        // set here; the empty view appears only for a first-page result.
        if (count <= 1) {
            emptyView.setVisibility(refresh ? View.VISIBLE : View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setTopListener(TopStateListener topListener) {
        this.topListener = topListener;
    }

    private void initData() {
        // Posting waits until refreshLayout is attached, so the spinner shows before the first
        // request starts.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });
    }

    private void continueQuery() {
        if (loading) {
            return;
        }
        loading = true;
        BoostHelper.requestBoostList(page, 20, "", new ResultCallback() {
            @Override
            public void onResult(int status, Object data) {
                // Handling is posted to mBaseHandler and dropped if the activity is no longer
                // alive.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        loading = false;
                        // Refreshes are blocked while loading, so page still names the page this
                        // response answered.
                        boolean firstQuery = (page == 1);
                        if (status == 1 && data instanceof BoostUserList) {
                            List<BoostUserInfo> userInfos = ((BoostUserList) data).getUsers();
                            // Empty result: on page 1 the list is reset and the empty view shown;
                            // on later pages the list stays, the empty view is hidden and page
                            // does not advance.
                            if (userInfos == null || userInfos.isEmpty()) {
                                if (firstQuery) {
                                    adapter.setItems(true, null);
                                }
                                updateEmptyView(firstQuery);
                                adapter.setFooterStatus(EmptyHolder.Status.END);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Example: page 1 returns 20 users, so they are set as the first
                                // query, page becomes 2, and the next scroll to the bottom asks
                                // for page 2.
                                adapter.setItems(firstQuery, userInfos);
                                adapter.setFooterStatus(EmptyHolder.Status.END);
                                adapter.notifyDataSetChanged();
                                updateEmptyView(false);
                                page++;
                            }
                        } else {
                            // A failed request leaves page as it was, so the next attempt asks for
                            // the same page.
                            updateEmptyView(firstQuery);
                            adapter.setFooterStatus(EmptyHolder.Status.END);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fra_boost_invite_list, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so initView has already found refreshLayout.
        initData();
    }
}
