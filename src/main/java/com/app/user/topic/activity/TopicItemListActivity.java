/*
 * Shows a scrollable list of topics with a share action and a title bar that fades in on scroll.
 * onCreate builds the views, and the first load is posted to run once the refresh layout is
 * attached. The request result comes back through mBaseHandler into handleResult, which appends
 * the entries to TopicItemListAdapter and keeps the share URL. The share icon opens a
 * ShareDialogFragment built from that URL. The dialog reference is shared by showShareDialog,
 * dismissShareDialog and onActivityResult.
 */
package com.app.user.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.ShareDialogFragment;
import com.app.live.uicommon.R;
import app.net.callback.ResultCallback;
import app.live.request3.LiveRequests;
import app.topic.network.TopicSetRequest;
import app.topic.util.TopicUtils;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.topic.adapter.TopicItemListAdapter;

public class TopicItemListActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TopicItemListAdapter adapter;
    private TextView emptyView;
    private ImageView shareView;
    private View titleLayout;
    private ShareDialogFragment shareDialog;
    private String shareUrl;

    /**
     * Returns 302 when mPageFrom is 1 and 303 for any other value, including 0. The adapter also
     * reads it when an item is clicked, so both report calls carry the same source.
     */
    public int getSourceCode() {
        return mPageFrom == 1 ? 302 : 303;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_item_list);
        parseIntent();
        initView();
        // Runs after parseIntent, so getSourceCode already sees the page source taken from the
        // intent.
        TopicUtils.reportTopicAction(3, 301, "0", "0", 0, getSourceCode(), "0");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissShareDialog();
    }

    private void dismissShareDialog() {
        // Once instance state has been saved, the dialog is left alone here, and shareDialog keeps
        // its reference.
        if (hasSaveInstanceState) {
            return;
        }
        if (shareDialog != null && shareDialog.isAdded() && shareDialog.getFragmentManager() != null) {
            // Dismissing with state loss avoids an exception during teardown, and clearing the
            // field makes the next showShareDialog build a fresh dialog.
            shareDialog.dismissAllowingStateLoss();
            shareDialog = null;
        }

    }

    // Estimates the scroll offset from the first visible item, assuming equal item heights
    private int computeScrollY() {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int pos = layoutManager.findFirstVisibleItemPosition();
            View itemView = layoutManager.findViewByPosition(pos);
            if (itemView != null ) {
                // Example: first visible position 2, item height 300 and top -50 give 2*300 -
                // (-50) = 650. It returns 0 when no view is laid out for that position.
                return pos * itemView.getHeight() - itemView.getTop();
            }
        }
        return 0;
    }

    private void showShareDialog() {
        // This stops a second show while the dialog is already attached.
        if (shareDialog != null && shareDialog.isAdded()) {
            return;
        }
        // shareUrl is set only by a successful load, so tapping share before the result arrives
        // does nothing.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = ShareDialogFragment.createWithParams(223, 0, 21, 0);
        }
        // The cached dialog is reused, but type, mode and video info are applied again on every
        // show so each display carries the current shareUrl.
        shareDialog.withType(224);
        shareDialog.withMode(0);

        VideoDataInfo info = new VideoDataInfo("");
        info.proxy.access_shareurl(shareUrl, 2);
        shareDialog.withVideoInfo(info);
        shareDialog.show(getSupportFragmentManager(), "ShareDialog");
    }

    private void handleResult(int code, Object result) {
        // The spinner started in loadTopicList is stopped on both the success path and the failure
        // path.
        refreshLayout.setRefreshing(false);
        if (code == 1 && result != null && result instanceof TopicSetRequest.TopicSetResult) {
            // Success needs code 1 and a TopicSetResult. The entries are appended rather than
            // replaced, and any other outcome only reveals the empty view.
            adapter.addItems((TopicSetRequest.TopicSetResult) result);
            shareUrl = ((TopicSetRequest.TopicSetResult) result).shareUrl;
        } else {
            showEmptyView();
        }
    }

    private void loadTopicList() {
        refreshLayout.setRefreshing(true);
        LiveRequests.sendDefaultRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                // The callback is re-posted through mBaseHandler before any view is touched. It is
                // dropped if the activity is finishing or destroyed, so a late reply never updates
                // a torn-down screen.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            handleResult(code, result);
                        }
                    }
                });
            }
        });
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActWithAnim();
            }
        });
        refreshLayout = findViewById(R.id.layout_refresh);
        if (refreshLayout instanceof MySwipeRefreshLayout){
            ((MySwipeRefreshLayout)refreshLayout).setRefreshEnable(false);
            refreshLayout.setEnabled(true);
        }
        // Posting defers the first load, and its setRefreshing(true), until after onCreate has
        // returned and the refresh layout is attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadTopicList();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the notifyDataSetChanged in addItems redraws rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        adapter = new TopicItemListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrolledHeight = computeScrollY();
                // The title becomes visible on the first scroll callback. Its alpha is then
                // recomputed on every scroll from the negated estimate of computeScrollY.
                titleLayout.setVisibility(View.VISIBLE);
                titleLayout.setAlpha(TopicUtils.clampedRatio(-scrolledHeight));
            }
        });
        emptyView = findViewById(R.id.topic_empty);
        shareView = findViewById(R.id.topic_share_iv);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
                TopicUtils.reportTopicAction(3, 302, "0", "0", 0, getSourceCode(),"0");
            }
        });
        titleLayout = findViewById(R.id.title_layout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only while the share dialog still holds a live Dialog, so a
        // dismissed or never-shown dialog gets nothing.
        if (shareDialog != null && shareDialog.getDialog() != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
