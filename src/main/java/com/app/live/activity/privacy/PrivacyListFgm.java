/*
 * Shows one paged list of users for the privacy category held in typeFrom, requesting data through
 * a PrivacyListPresenter and receiving results back through the PrivacyListView callbacks. Page 1
 * is requested when the view is created and again on pull-to-refresh, and the next page is
 * requested when the list can no longer scroll down. The fields isLoading, hasMore and page keep
 * those requests from overlapping and let a failed page request step page back. Adapter actions go
 * to presenter.changeItem, and a changed item is redrawn and posted on EventBus as a UserEntry.
 */
package com.app.live.activity.privacy;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.user.privacy.UserEntry;
import app.user.privacy.model.UserInfo2;
import app.user.privacy.model.UserInfoList;
import app.core.feature.user.privacy.presenter.PrivacyListPresenter;
import app.core.feature.user.privacy.view.PrivacyListView;
import de.greenrobot.event.EventBus;

/**
 * 隐私名单列表
 */
public class PrivacyListFgm extends BaseFra implements PrivacyListView<UserInfoList, UserInfo2> {
    /**
     * Category sent with every presenter request; read from the arguments in onViewCreated, and
     * while it is null or empty neither the first load nor load-more runs.
     */
    public String typeFrom;
    public static String typeFromKey = "type_from";
    public View rootView;
    public RecyclerView recyclerView;
    public PrivacyListPresenter presenter;
    public PrivacyListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout blankLayout;
    /**
     * True from a load request until a result or failure callback arrives; load-more checks it so
     * a second page request cannot start while one is pending.
     */
    public boolean isLoading = false;
    /**
     * Cleared when a page comes back with no items, which stops load-more until a refresh returns
     * items again.
     */
    public boolean hasMore = true;
    /**
     * Last page requested: reset to 1 on refresh, raised before each load-more request and stepped
     * back when that request fails.
     */
    public int page = 1;

    /**
     * Stores typeFrom in the fragment arguments under typeFromKey, where onViewCreated reads it
     * back.
     */
    public static PrivacyListFgm newInstance(String typeFrom) {
        PrivacyListFgm iconMapFrm = new PrivacyListFgm();
        Bundle bundle = new Bundle();
        bundle.putString(typeFromKey, typeFrom);
        iconMapFrm.setArguments(bundle);
        return iconMapFrm;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once; later onCreateView calls return the same
        // rootView, so the adapter and listeners are not set up twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frm_privacy_list, container, false);
            initView();
        }
        return rootView;
    }

    public final void initView() {
        recyclerView = rootView.findViewById(R.id.privacy_list);
        blankLayout = rootView.findViewById(R.id.blank_layout);
        ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
        refreshLayout = rootView.findViewById(R.id.list_refresh);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutManager manager = parent.getLayoutManager();
                // Every item gets a 22dp top and 15dp left gap; the check always passes here
                // because a LinearLayoutManager is set just above.
                if (manager instanceof LinearLayoutManager) {
                    outRect.top = DensityUtil.dpToPx(22.0F);
                    outRect.left = DensityUtil.dpToPx(15.0F);
                }
            }
        });

        // 设置下拉刷新
        refreshLayout.setEnabled(true);
        // A refresh restarts at page 1, and its result goes to onRefreshResult, which replaces the
        // list instead of appending.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            presenter.loadList(1, typeFrom);
        });

        // 初始化适配器
        adapter = new PrivacyListAdapter(typeFrom, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PrivacyListAdapter.OnPrivacyActionListener() {
            @Override
            public void onItemAction(int action, UserInfo2 item) {
                // Items with a null or empty uid are ignored, and the action code is not passed on
                // to the presenter.
                if (item != null && !TextUtils.isEmpty(item.getUid()))
                    presenter.changeItem(typeFrom, item);
            }
        });

        // 设置滚动监听器，监听底部滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否滚动到底部
                if (!PrivacyListFgm.this.recyclerView.canScrollVertically(1)
                        && !isLoading && hasMore
                        && !TextUtils.isEmpty(typeFrom)) {
                    // canScrollVertically(1) is false at the bottom of the list. Example: with
                    // page 1 shown, reaching the bottom sets page to 2 and calls loadMore(2), and
                    // further scroll events do nothing until a callback clears isLoading.
                    page++;
                    isLoading = true;
                    presenter.loadMore(page, typeFrom);
                }
            }
        });
    }

    public void updateItem(UserInfo2 item) {
        if (adapter != null && item != null) {
            adapter.updateItem(item);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PrivacyListPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeFrom = bundle.getString(typeFromKey);
        }

        // isLoading is set for the first load so the scroll listener cannot ask for page 2 before
        // page 1 has arrived.
        if (!TextUtils.isEmpty(typeFrom)) {
            isLoading = true;
            presenter.loadList(1, typeFrom);
        }
    }

    @Override
    public void showRefreshing() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyView(boolean noData) {
        if (blankLayout != null)
            blankLayout.setVisibility(noData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefreshResult(int action, UserInfoList data) {
        // A null result leaves the list untouched. Otherwise the list is replaced: no items sets
        // hasMore false, sets the footer flag true and asks for the empty view; any items restore
        // hasMore and clear the footer flag.
        isLoading = false;
        // 刷新
        presenter.showEmpty(false);
        if (adapter != null) {
            if (data != null) {
                adapter.clear();
                adapter.addItems(data.getItems());
                hasMore = true;
                adapter.setFooterLoading(false);
                if (data.getItems().size() == 0) {
                    hasMore = false;
                    adapter.setFooterLoading(true);
                    presenter.showEmpty(true);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestFailed() {
        // Only a pending page request rolls back, and page never drops below 1. Example: if
        // loading page 3 fails, page returns to 2, so the next scroll to the bottom asks for 3
        // again.
        if (isLoading && page > 1)
            page--;
        isLoading = false;
        if (adapter != null) {
            // The empty view is shown only when the adapter holds no items, so a failed load-more
            // keeps the list that is already shown.
            presenter.showEmpty(adapter.getItemCount() <= 0);
        }
    }

    @Override
    public void onNetworkError() {
        // Same page rollback as onRequestFailed, but the user sees a failure toast and the empty
        // view is left as it is.
        if (isLoading && page > 1)
            page--;
        isLoading = false;
        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.match_dlg_result_fail, 1);
    }

    // 滑到底部加载更多
    @Override
    public void onLoadMoreResult(String action, UserInfoList data) {
        isLoading = false;
        presenter.showEmpty(false);
        if (adapter != null) {
            if (data != null) {
                // Appends to the list instead of replacing it; an empty page ends paging by
                // setting hasMore false, and only a refresh can set it true again.
                adapter.addItems(data.getItems());
                if (data.getItems().size() == 0) {
                    adapter.setFooterLoading(true);
                    hasMore = false;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemChanged(String action, UserInfo2 item) {
        if (adapter != null && item != null) {
            adapter.updateItem(item);
            // Besides redrawing the row, the action and item are broadcast as a UserEntry to other
            // EventBus subscribers.
            EventBus.getDefault().post(new UserEntry(action, item));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreate and released here.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
