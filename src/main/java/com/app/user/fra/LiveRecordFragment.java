/*
 * Shows a user's recorded live replays in a pull-to-refresh list that pages in more on scroll. The
 * page type set in newInstance decides the adapter mode and whether the VIP header appears. The
 * first load starts lazily once the view exists and the fragment is visible; refreshList and the
 * scroll listener call loadPage, whose callback posts the result to RecordHandler, which appends
 * videos, advances the page counter, updates the empty state and reports counts to the
 * RecordListener. The loading flag keeps a single request in flight at a time.
 */
package com.app.user.fra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.live.activity.NearbyItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.user.AnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.LiveReplayAdapter;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;

import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.config.PayUrlUtils;
import app.home.request.NetworkToastHelper;
import app.user.session.LiveApi;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class LiveRecordFragment extends BaseFra {

    private static final String KEY_ACCOUNT = "key_account";
    private static final String KEY_PAGE_TYPE = "key_page_type";
    /**
     * Number of videos asked for in each request.
     */
    private static final int PAGE_SIZE = 10;
    public View rootView = null;
    public RecyclerView recyclerView = null;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout emptyLayout = null;
    /**
     * True while a request is out; set by refreshList or the scroll listener and cleared when
     * RecordHandler handles the reply.
     */
    public boolean loading;
    public AccountInfo accountInfo;
    public LiveReplayAdapter adapter;
    /**
     * Next page to request; refreshList resets it to 1 and each non-empty reply adds one.
     */
    public int page = 1;
    public String userId;
    public int pageType = 1; //判断是主播查看自己的录播还是观众查看主播录播

    public RecordHandler handler = null;
    /**
     * dataLoaded and viewReady gate initData so the first load happens once, and only after the
     * view exists.
     */
    public boolean dataLoaded;
    public boolean viewReady;
    /**
     * recordSaveUserType from the last successful reply; showVipHead picks its tip text from it.
     */
    public int vipType = 0;
    public View progressBar;
    public TextView tipText;
    public FrameLayout vipItemView;
    public View vipHeadView;

    public RecordListener listener;

    /**
     * pageType is 1 when targetKey equals the signed-in user's id and 2 otherwise; targetKey
     * itself is not stored, and the account travels as a parcelable.
     */
    public static LiveRecordFragment newInstance(String targetKey, AccountInfo account) {
        LiveRecordFragment fragment = new LiveRecordFragment();
        Bundle args = new Bundle();
        int pageType = 2;
        String clickUserId = UserSession.getInstance().getUserId();
        if (TextUtils.equals(targetKey, clickUserId)) {
            pageType = 1;
        }
        args.putInt(KEY_PAGE_TYPE, pageType);
        args.putParcelable(KEY_ACCOUNT, account);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The VIP header is shown only when there are videos and removed when the list is empty.
     */
    public final void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            hideVipHead();
        } else {
            emptyLayout.setVisibility(View.GONE);
            showVipHead();
        }
    }

    /**
     * Called from onViewCreated and from setUserVisibleHint(true); whichever call comes once both
     * conditions hold starts the load, and dataLoaded stops every later call.
     */
    public final void initData() {
        if (!getUserVisibleHint() || !viewReady || dataLoaded) {
            return;
        }
        setRefreshing(true);
        pullToRefresh();
        dataLoaded = true;
    }

    /**
     * Only for pageType 1; the header is inflated once, then reattached to the adapter on each
     * call.
     */
    public final void showVipHead() {
        if (recyclerView == null || pageType != 1) {
            return;
        }
        if (vipHeadView == null) {
            vipHeadView = View.inflate(getActivity(), R.layout.record_vip_head, null);
            tipText = vipHeadView.findViewById(R.id.record_tip);
            vipItemView = vipHeadView.findViewById(R.id.vip_item);
            vipItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostALGDataUtil.postLmFunction(4026);
                    AccountInfo info = UserSession.getInstance().getCurrentAccount();
                    // When isVipBlack is true, the VIP page url, if present, opens with pay source
                    // 2007 appended, and the host activity finishes even without a url; other
                    // accounts only see the reseller tip.
                    if (info.isVipBlack()) {
                        if (info.getVipInfo() != null && !TextUtils.isEmpty(info.getVipInfo().getVipPageUrl())) {
                            String url = PayUrlUtils.appendPaySrcType(info.getVipInfo().getVipPageUrl(), 2007);
                            ActivityAct.launchH5Activity(getActivity(), url, true);
                        }
                        getActivity().finish();
                    } else {
                        ToastUtils.showToastFromRes(getActivity(), R.string.vip_reseller_tip, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
        adapter.setHeaderView(vipHeadView);
        adapter.notifyDataSetChanged();
        tipText.setVisibility(View.VISIBLE);

        // Tip text by vipType: 1 and 2 show day counts of 30 and 90, 3 and 0 show fixed strings,
        // and any other value keeps the previous text.
        switch (vipType) {
            case 1:
                vipItemView.setVisibility(View.VISIBLE);
                tipText.setText(getString(R.string.record_user_days, 30));
                break;
            case 2:
                vipItemView.setVisibility(View.GONE);
                tipText.setText(getString(R.string.record_user_days, 90));
                break;
            case 3:
                vipItemView.setVisibility(View.GONE);
                tipText.setText(R.string.record_user_white);
                break;
            case 0:
                vipItemView.setVisibility(View.VISIBLE);
                tipText.setText(R.string.record_user_normal);
                break;
        }
        // This check sets the final visibility of the VIP item, replacing what the switch chose:
        // shown only when the banner is enabled and isToB is off.
        if(isShowVipBanner() && !LVConfigManager.configEnable.isToB){
            vipItemView.setVisibility(View.VISIBLE);
        }else{
            vipItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Inside AnchorAct the progress bar stands in for the swipe spinner when starting; stopping
     * hides both.
     */
    public final void setRefreshing(boolean mRefreshing) {
        if (mRefreshing) {
            if (act instanceof AnchorAct) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setRefreshing(true);
            }
        } else {
            if (act instanceof AnchorAct) {
                progressBar.setVisibility(View.GONE);
            }
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Relies on the arguments newInstance sets; an account already given through setAccountInfo is
     * kept, and userId comes from whichever account is used.
     */
    public final void readArguments() {
        Bundle args = getArguments();
        pageType = args.getInt(KEY_PAGE_TYPE, 1);
        if (accountInfo == null) {
            accountInfo = args.getParcelable(KEY_ACCOUNT);
        }
        if (accountInfo != null) {
            userId = accountInfo.uid;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before onCreateView, so pageType and userId are ready when the
        // adapter and first request are set up.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_record, container, false);

        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        progressBar = rootView.findViewById(R.id.progress_bar);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
        }
        // A pull shows the footer again before reloading page 1, since an earlier empty page may
        // have hidden it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setHideFooter(false);
                refreshList();
            }
        });
        recyclerView = rootView.findViewById(R.id.list_live_record);

        recyclerView.setLayoutManager(new LinearLayoutManager(act, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new NearbyItemOffsetDecoration());
        recyclerView.setItemAnimator(null);
        adapter = new LiveReplayAdapter(act);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging triggers only when scrolling stops with the last row visible, for example
                // 11 rows with last visible index 10; the loading flag skips it while a request is
                // out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    if (lastVisibleItem + 1 == totalItemCount) {
                        if (loading) {
                            return;
                        }
                        loading = true;
                        loadPage(page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // Scrolling down tells an AnchorAct host to show its tab divider.
                    if (getActivity() instanceof AnchorAct) {
                        ((AnchorAct) getActivity()).setTabDividerVisible(true);
                    }
                }
            }
        });
        adapter.setListener(new LiveReplayAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                // When the adapter reports a change and is down to two rows, the list is reloaded
                // from page 1.
                if (adapter.getItemCount() == 2) {
                    refreshList();
                }
            }
        });
        // The listener is handed to the adapter only here, so setListener must be called before
        // the view is created.
        adapter.setRecordClickListener(listener);
        recyclerView.setAdapter(adapter);

        if (pageType == 1) {
            adapter.setPageType(LiveReplayAdapter.PageType.ME);
        } else if (pageType == 2) {
            adapter.setPageType(LiveReplayAdapter.PageType.ANCHOR);
        }
        // loadPage posts to this handler, so requests can only be made once it exists.
        handler = new RecordHandler();


        emptyLayout = rootView.findViewById(R.id.layout_no_record);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        // Clears the adapter's videos when the view is torn down.
        if (adapter != null) {
            adapter.clearVideos();
            adapter.notifyDataSetChanged();
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view ready, then tries the lazy first load.
        viewReady = true;
        initData();
    }

    public final void hideVipHead() {
        if (recyclerView == null || pageType != 1) {
            return;
        }
        if (vipHeadView != null) {
            adapter.removeHeader();
        }
    }

    public final void pullToRefresh() {
        refreshList();
    }

    /**
     * A null account is ignored; a non-null one also reaches the adapter once the adapter exists.
     */
    public void setAccountInfo(AccountInfo account) {
        if (account != null) {
            this.accountInfo = account;
            if (adapter != null) {
                adapter.setAccountInfo(account);
            }
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * The result code travels in arg1 and the requested page in arg2, so the handler can tell a
     * first page from a later one.
     */
    public final void loadPage(final int page) {
        LiveApi.getReplayVideos(userId, page, PAGE_SIZE, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object info) {
                Message.obtain(handler, RecordHandler.WHAT_REQUEST, resultCode, page, info).sendToTarget();
            }
        });
    }

    /**
     * Starts again from page 1 and ignores the call while another request is out.
     */
    public final void refreshList() {
        if (loading) {
            return;
        }
        loading = true;
        page = 1;
        loadPage(1);
    }

    public void setRefreshEnable(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    public interface RecordListener {
        void onVideoSelected(VideoDataInfo info);

        void onThumbnailReady(VideoDataInfo info, Bitmap thumb);

        void onCountLoaded(int count);
    }

    /**
     * Handles replies posted by loadPage, and does nothing once the activity is gone or the
     * fragment is detached.
     */
    public class RecordHandler extends Handler {
        private static final int WHAT_REQUEST = 0;

        @Override
        public void handleMessage(Message msg) {
            if (!isActivityAlive()) {
                return;
            }
            if (isAdded()) {
                switch (msg.what) {
                    case WHAT_REQUEST:
                        // loading and the spinner are cleared for success and failure alike,
                        // before the result code is checked.
                        loading = false;
                        setRefreshing(false);
                        // A result code of 1 is success; any other code shows a network error
                        // toast.
                        if (msg.arg1 == 1) {
                            int loadedCount = 0;
                            if (msg.obj != null && msg.obj instanceof LiveApi.ReplayVideosRequest.ReplayVideosResult) {
                                LiveApi.ReplayVideosRequest.ReplayVideosResult
                                        result =
                                        (LiveApi.ReplayVideosRequest.ReplayVideosResult) msg.obj;
                                if (result != null) {
                                    vipType = result.recordSaveUserType;
                                }
                                List<VideoDataInfo> videos = result == null ? null : result.videos;
                                if (videos == null) {
                                    videos = new ArrayList<>();
                                }
                                List<VideoDataInfo> data = new ArrayList<>();
                                // Example: on refresh page is 1, and a reply of 10 videos raises
                                // it to 2, while arg2 of 1 clears the old list first. An empty
                                // reply leaves page unchanged and hides the footer instead.
                                if (!videos.isEmpty()) {
                                    page++;
                                    for (VideoDataInfo info : videos) {
                                        if (info == null) {
                                            continue;
                                        }
                                        // Entries with a zero status go to onVideoSelected and are
                                        // not added to the list.
                                        if (info.isStatusZero()) {
                                            if (listener != null) {
                                                listener.onVideoSelected(info);
                                            }
                                        } else {
                                            data.add(info);
                                        }
                                    }
                                    // Counts only listed videos, so it stays 0 for an empty reply
                                    // or one of another type.
                                    loadedCount = data.size();
                                    if (msg.arg2 == 1) {
                                        adapter.clear();
                                    }
                                    if (data.size() > 0) {
                                        adapter.appendVideos(data, accountInfo);
                                    }
                                    // Sorting covers all held videos after each append.
                                    adapter.sortVideos();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    //没有更多更多数据后隐藏footer布局
                                    adapter.setHideFooter(true);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            if (listener != null) {
                                listener.onCountLoaded(loadedCount);
                            }
                            // A count of exactly one is treated as no videos, which shows the
                            // empty layout and removes the VIP header.
                            int count = adapter.getItemCount();
                            setEmptyState(count == 1);
                        } else {
                            NetworkToastHelper.showNetworkError("LiveRecordFragment");
                        }
                        break;

                }
            }
        }
    }
}
