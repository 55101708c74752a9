/*
 * Shows a horizontal, paged list of FollowActiveInfo entries inside a frame that hides itself when
 * there is nothing to show. bindData replaces the HomePageDataMgr entries stored under key "36"
 * with the bound item's data and refreshes the adapter, which is registered under the same key
 * with the download wrapper. When the list comes to rest on its last item, loadHeadData requests
 * the next page from the store's last cursor, and the result returns to the handler as message
 * 103. The loading flag blocks overlapping requests, and hasMore stops paging once a page brings
 * no data.
 */
package com.app.follow.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.adapter.FollowActiveAdapter;
import com.app.user.follow.bean.FollowActiveBean;
import com.app.user.follow.bean.FollowActiveInfo;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class FollowActiveView extends FrameLayout {

    FrameLayout activeContainer;
    RecyclerView activeList;
    FollowActiveAdapter adapter;
    private Context context;
    private VideoListDownloadWrapper downloadWrapper;
    private boolean hasMore;
    private boolean loading;
    private byte bizType;
    private byte sourceType;

    public FollowActiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * bizType and sourceType are set before init because init hands them to the adapter; the other
     * constructors leave both at 0.
     */
    public FollowActiveView(@NonNull Context context, byte bizType, byte sourceType) {
        super(context);
        this.bizType = bizType;
        this.sourceType = sourceType;
        init(context);
    }

    public FollowActiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        downloadWrapper = new VideoListDownloadWrapper();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_follow_user_active, this);
        activeContainer = findViewById(R.id.active_framelayout);
        activeList = findViewById(R.id.rl_follow_active);
        activeList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FollowActiveView.this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activeList.setLayoutManager(linearLayoutManager);
        // With no item animator, dataChanged redraws items without change animations.
        activeList.setItemAnimator(null);
        adapter = new FollowActiveAdapter(FollowActiveView.this.context, downloadWrapper);
        adapter.setPageAndSource(bizType, sourceType);
        // The adapter is registered under the same "36" key that bindData and handleResult use
        // with HomePageDataMgr.
        downloadWrapper.addAdapter("36", adapter);
        activeList.setAdapter(adapter);
        activeList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // load more once the list rests on its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE ){
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // For example, with 10 items, paging starts when item 9 is the last one
                    // visible after scrolling stops. An empty list also matches, because both
                    // sides are then -1.
                    if (layoutManager.findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (!FollowActiveView.this.loading && FollowActiveView.this.hasMore) {
                            loadHeadData();
                        }
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void bindData(VideoListItem item) {
        if (item == null || item.extra == null) {
            return;
        }

        // The extra must be a FollowActiveBean; any other type throws ClassCastException here.
        FollowActiveBean activeBean = (FollowActiveBean) item.extra;
        List<FollowActiveInfo> activeList = activeBean.data;
        // String.valueOf(36) gives the same "36" key. The store is cleared first, so a rebind
        // replaces the old entries instead of appending to them.
        HomePageDataMgr.getInstance().clearAll(String.valueOf(36));
        if (activeList != null && !activeList.isEmpty()) {
            for (FollowActiveInfo info : activeList) {
                HomePageDataMgr.getInstance().addFollowEntry(String.valueOf(36), info);
            }
            // hasMore turns on only after a non-empty bind; an empty bind hides the frame and
            // keeps the previous hasMore.
            hasMore = true;
            activeContainer.setVisibility(View.VISIBLE);
        } else {
            activeContainer.setVisibility(View.GONE);
        }
        adapter.dataChanged();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The handler uses the looper of the thread that builds the view, so results are handled on
     * that thread; code 103 is the only message acted on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == msg) {
                return;
            }
            // Results that arrive after the activity finishes, or while the context is not a
            // BaseActivity, are dropped; loading then stays true, so no further page is requested.
            if (!isActivityValid()) {
                return;
            }

            switch (msg.what) {
                case 103:
                    handleResult(msg);
                    break;
            }
        }
    };

    private boolean isActivityValid() {
        boolean result = false;
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                result = true;
            }
        }
        return result;
    }

    private void handleResult(Message msg) {
        if (msg == null || msg.obj == null) {
            loading = false;
            return;
        }

        try {
            VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
            if (resultInfo.mHasData) {
                activeList.setVisibility(View.VISIBLE);
                // hasMore follows the result's own flag only when a page brought data.
                hasMore = resultInfo.mHasMoreData;
                adapter.dataChanged();
            } else {
                // An empty page hides the list only if the "36" store holds nothing, so items
                // already shown stay visible; paging stops either way.
                ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,
                        "36");
                if (list == null || list.size() <= 0) {
                    activeList.setVisibility(View.GONE);
                }
                hasMore = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block clears loading even when the cast or the refresh throws.
            loading = false;
        }
    }

    private void loadHeadData() {
        // loading is set before the query, so idle-scroll events during the request do not start a
        // second one.
        loading = true;
        downloadWrapper.queryFollowHeadData(handler, HomePageDataMgr.getInstance().getLastCursor());
    }
}
