/*
 * Shows a two-column grid of audio list items that loads pages through VideoListDownloadWrapper
 * under the key "112" and refreshes on swipe. requestPage() sets mLoading and starts a query whose
 * result comes back as a Message through mHandler to handleLoadResult(). That method clears
 * mLoading, updates the adapter, the empty view and hasMoreData, and schedules reporting when the
 * fragment is visible. The adapter is registered with the wrapper as a data-change listener in
 * initView() and removed in onDestroy().
 */
package com.cmcm.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cm.common.util.ToastUtils;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.FeatureItemOffsetDecoration;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.user.adapter.AudioListAdapter;
import com.cmcm.user.fra.HomeTabChildBaseFragment;

import java.lang.ref.WeakReference;

public class AudioListFragment extends HomeTabChildBaseFragment {

    public Activity mAct;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    public AudioListAdapter mAdapter;
    public TextView mEmptyView;

    /**
     * Static across all instances: it is incremented in onCreate and decremented in onDestroy, and
     * onDestroy clears the adapter only when it reaches zero.
     */
    public static int instanceCount;

    public boolean hasMoreData;
    public boolean mLoading = false;

    public VideoListDownloadWrapper mDownloadWrapper = new VideoListDownloadWrapper();

    public AbsRecyclerViewAdapter.VideoAdapterListener mVideoAdapterListener = new AbsRecyclerViewAdapter.VideoAdapterListener() {

        @Override
        public void onShowContentView(int position) {
            scheduleReport2(position, true);
        }
    };

    /**
     * A call while a request is pending does nothing. The card count read after setConfigPosition
     * becomes the request's card count, with 30 items per page.
     */
    public void loadData() {

        if (mLoading) {
            return ;
        }

        HomePageDataMgr.getInstance().setConfigPosition("112", 1);
        int videoPage = HomePageDataMgr.getInstance().getCardCount("112");
        requestPage(true, videoPage, 30);
    }

    public final void initView() {

        mEmptyView = mRootView.findViewById(R.id.empty_view);

        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        // Refresh is enabled explicitly only when the layout is the MySwipeRefreshLayout subclass.
        if (mSwipeRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) mSwipeRefreshLayout).setRefreshEnable(true);
            mSwipeRefreshLayout.setEnabled(true);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (mLoading) {
                    return ;
                }

                // 请求最新数据
                reloadData();
            }
        });

        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, DimenUtils.dp2px(9.0F)));
        GridLayoutManager layoutManager = new GridLayoutManager(mAct, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyDataSetChanged() redraws items without change animations.
        mRecyclerView.setItemAnimator(null);
        mAdapter = new AudioListAdapter(mAct);
        mAdapter.setPageShowListener(pageShowListener);
        mAdapter.setVideoAdapterListener(mVideoAdapterListener);
        mRecyclerView.setAdapter(mAdapter);
        // Registers the adapter under the same key the queries use; onDestroy() removes it.
        mDownloadWrapper.addDataChangedListener("112", mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mAdapter != null) {
                    int firstPost = layoutManager.findFirstVisibleItemPosition();
                    int lastPost = layoutManager.findLastVisibleItemPosition();

                    if (firstPost >= 0 && lastPost >= 0) {
                        // findLastCompletelyVisibleItemPosition() returns -1 when no item is fully
                        // shown, so the value is clamped. For example, a first visible position of
                        // 4 with no complete item gives setVisibleItems(4, 0).
                        int end = Math.max(0, layoutManager.findLastCompletelyVisibleItemPosition());

                        mAdapter.setVisibleItems(firstPost, end);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ++instanceCount;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is kept across view recreation, so initView() and its listener
        // registrations run once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_audio_list, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        --instanceCount;

        if (mDownloadWrapper != null) {
            mDownloadWrapper.removeDataChangedListener("112", mAdapter);
            // The adapter is cleared only when no listener remains for the key, no other instance
            // is alive and hasSavedInstanceState is false.
            if (VideoListDownloadWrapper.getDataChangedListeners("112") == null && mAdapter != null) {
                if (instanceCount == 0 && !hasSavedInstanceState) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Load results arrive here. MyHandler holds the fragment weakly, so a queued result does not
     * keep a discarded fragment reachable.
     */
    public Handler mHandler = new MyHandler(this);

    public final void handleLoadResult(Message msg) {

        // mLoading is cleared first so that a new request can start even after a failed load.
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setVideoPosition(1);
        mAdapter.notifyDataSetChanged();

        VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // A result of 1 means success and records whether another page exists. Any other value
        // shows a network toast, sets video position 2 and leaves hasMoreData unchanged.
        if (resultInfo.result == 1) {
            mAdapter.setVideoPosition(1);
            this.hasMoreData = resultInfo.hasNextPage;
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(getContext(), R.string.network_unstable, Toast.LENGTH_SHORT);

            mAdapter.setVideoPosition(2);
            mAdapter.notifyDataSetChanged();
        }

        // The empty view follows the adapter's item count after the update, on success and failure
        // alike.
        if (mAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        if (isVisibleToUser) {
            scheduleReport(true);
        }
    }

    @Override
    public void showContent(int item) {
        if (mAdapter != null) {
            mAdapter.setVideoPosition(item);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void showEmptyView() {
        startRefreshing();
    }

    public final void reloadData() {
        loadData();
    }

    public final void startRefreshing() {
        // Posted to the layout's queue so that setRefreshing(true) runs on the UI thread after the
        // work already queued; showEmptyView() relies on this.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onInitData() {
        pageKey = "AudioListFragment";
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        handleLoadResult(msg);
    }

    @Override
    public void setDataUtil(PostALGDataUtil util2) {
        // Reports only after onCreateView() has built the list and adapter. Both calls take the
        // current scroll state and the adapter's data.
        if (mRecyclerView != null && mAdapter != null) {
            util2.reportVisibleCards(mRecyclerView.getScrollState(),
                    mRecyclerView, mAdapter.getData(), "AudioListFragment");

            util2.reportCards((byte) 1,
                    HomePageDataMgr.DataType.HOME_PAGE, "112", mRecyclerView.getScrollState(), mRecyclerView,
                    mAdapter.getData(), 0, (byte) 0, "AudioListFragment", false, (short) -1);
        }
    }

    public void requestPage(boolean isDirect, int cardCount, int pageSize) {
        if (mLoading) {
            return ;
        }

        // Set before querying so that loadData(), swipe refresh and further requestPage() calls
        // are ignored until handleLoadResult() runs.
        mLoading = true;
        mDownloadWrapper.queryAudioList("112", isDirect, cardCount ,pageSize, mHandler, dataRequestCallback);
    }

    private static class MyHandler extends Handler {
        private WeakReference<AudioListFragment> mRef;

        public MyHandler(AudioListFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Results whose fragment has already been collected are dropped.
            if (mRef.get() != null) {
                mRef.get().handleLoadResult(msg);
            }
        }
    }
}
