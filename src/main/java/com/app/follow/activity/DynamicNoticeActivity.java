/*
 * Shows a paged list of notices, lets the user mark one or all of them read, and opens a detail
 * screen for a tapped notice. onCreate builds the views and adapter, wires the click handlers and
 * requests the first page. Later pages are fetched from a scroll listener using the cursor and
 * more-pages flag saved from the previous response. Every network callback changes the shared data
 * list and the clear button's state, and does its view updates inside runOnUiThread. onResume asks
 * the server whether unread notices remain, to enable or disable the clear button.
 */
package com.app.follow.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.feed.api.NoticeListRequest;
import app.feed.api.NoticeReadRequest;
import app.feed.api.NoticeStatusRequest;
import app.recycler.binder.BinderRegistryImpl;
import app.recycler.binder.ItemClickListener;
import app.recycler.binder.LoadMoreBinder;
import com.app.follow.bean.DynamicNoticeInfo;
import com.app.follow.card.NoticeProvider;
import com.app.follow.recyadapter.DynamicRecyclerAdapter;
import com.app.homepage.R;
import com.app.live.activity.BaseActivity;
import com.app.live.view.OnLoadMoreListListener;
import com.app.view.AutoRtlImageView;
import com.app.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicNoticeActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    public AutoRtlImageView backBtn;
    public ImageView clearBtn;

    // 1 when the server reports more pages to load
    public int page = 0;
    /**
     * Holds the lastId of the latest successful response and is sent with the next page request;
     * the first load sends an empty string instead.
     */
    public String cursor;

    public RecyclerView recyclerView;

    public DynamicRecyclerAdapter adapter;

    public EmptyLayout emptyLayout;
    /**
     * Set true when a page request starts and false when its callback arrives, so scrolling cannot
     * start a second page request while one is pending.
     */
    public boolean loading;

    /**
     * Holds DynamicNoticeInfo items followed by one LoadState footer; the footer is appended only
     * when the first non-empty page arrives.
     */
    public final List<Object> data = new ArrayList<>();
    /**
     * Footer binder whose state is set to STATE_LOADING before each next-page request and to
     * STATE_END when a response or failure comes back.
     */
    public LoadMoreBinder loadMoreBinder;

    /**
     * Must run after setContentView; it assigns the view fields that bindClickListeners and the
     * network callbacks use.
     */
    public final void initView() {
        backBtn = (AutoRtlImageView) findViewById(R.id.img_left);
        recyclerView = (RecyclerView)findViewById(R.id.rcv_dynamic_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(DynamicNoticeActivity.this));
        recyclerView.setAdapter(adapter);

        clearBtn = (ImageView) findViewById(R.id.title_right_img);
        clearBtn.setVisibility(View.VISIBLE);
        clearBtn.setImageResource(R.drawable.notice_clear);

        TextView title = (TextView)findViewById(R.id.title_text);
        title.setText(AppState.getApplication().getResources().getString(R.string.notification));
        findViewById(R.id.title_left).setVisibility(View.GONE);
        findViewById(R.id.title_right).setVisibility(View.GONE);

        emptyLayout = (EmptyLayout) this.findViewById(R.id.notice_error);
        emptyLayout.setTipText(AppState.getApplication().getString(R.string.notice_no_dynamic));
        emptyLayout.setErrorTryVisible(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicRecyclerAdapter();

        BinderRegistryImpl registry = new BinderRegistryImpl();
        NoticeProvider dynamicNoticeProvider = new NoticeProvider();
        dynamicNoticeProvider.setItemClickListener(this);
        loadMoreBinder = new LoadMoreBinder();
        // Both row types are registered so the adapter can render the notice rows and the trailing
        // LoadState footer from the same list.
        registry.registerDefault(LoadMoreBinder.LoadState.class, loadMoreBinder);
        registry.registerDefault(DynamicNoticeInfo.class, dynamicNoticeProvider);
        adapter.registerAll(registry);
        adapter.setItems(data);

        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        recyclerView.addOnScrollListener(new OnLoadMoreListListener() {
            @Override
            public void loadMore() {
                // Pages only when no request is pending and the last response reported more pages
                // (page == 1); the cursor from that response picks the next page.
                if (!loading && page == 1) {
                    loadMoreBinder.setLoadState(LoadMoreBinder.LoadState.STATE_LOADING);
                    loadNotices(cursor);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button is matched by id and the clear button by reference; both reach here only
        // after bindClickListeners has run.
        if (v.getId() == R.id.img_left) {
            finish();
        } else if (v == clearBtn) {
            //标记全部已读
            markNoticesRead("", "1");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //获取未读情况
        fetchUnreadState();
    }

    public final void fetchUnreadState() {
        NoticeStatusRequest statusRequest = new NoticeStatusRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            // Any result text other than "0" means unread notices remain, so the
                            // clear button gets the highlighted image and becomes clickable.
                            if (!data.toString().equals("0")) {
                                clearBtn.setImageResource(R.drawable.notice_clear_select);
                                clearBtn.setClickable(true);
                            } else {
                                clearBtn.setImageResource(R.drawable.notice_clear);
                                clearBtn.setClickable(false);
                            }
                        }

                    }
                });

            }


        });
        HttpManager.getInstance().send(statusRequest);
    }

    /**
     * Depends on initView having assigned backBtn and clearBtn.
     */
    public final void bindClickListeners() {
        backBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_notice);
        initView();
        bindClickListeners();
        loadNotices("");
    }

    /**
     * With an empty cursor this is the first load and shows the full-screen loading indicator;
     * next-page loads show only the footer state.
     */
    public final void loadNotices(String cursor) {
        loading = true;
        if (TextUtils.isEmpty(cursor)) {
            showLoading();
        }

        NoticeListRequest request = new NoticeListRequest(cursor, new ResultCallback() {
            @Override
            public void onResult(final int code, Object data) {
                loading = false;
                // Any other code or result type takes the failure branch below, which keeps the
                // rows already shown.
                if (code == 1 && data instanceof NoticeListRequest.NoticeListResult) {

                    NoticeListRequest.NoticeListResult result = (NoticeListRequest.NoticeListResult) data;

                    List<DynamicNoticeInfo> items = result.notices;
                    DynamicNoticeActivity.this.cursor = result.lastId;
                    page = result.hasMore;

                    int size = DynamicNoticeActivity.this.data.size();
                    // Example: the first page returns 10 notices, so data becomes 10 notices plus
                    // the footer (size 11). If that first page is empty, nothing is added and the
                    // empty layout is shown.
                    if (size == 0 && items.size() > 0) {
                        DynamicNoticeActivity.this.data.addAll(items);
                        DynamicNoticeActivity.this.data.add(new LoadMoreBinder.LoadState());

                    } else if (size > 0 ) {
                        // Inserts before the last element, which is the footer. With 10 notices
                        // plus footer (size 11), 5 new notices go in at index 10 and the footer
                        // moves to index 15.
                        DynamicNoticeActivity.this.data.
                                addAll(DynamicNoticeActivity.this.data.size() - 1, items);
                    }

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideLoading();

                            if (DynamicNoticeActivity.this.data.size() > 0) {
                                loadMoreBinder.setLoadState(LoadMoreBinder.LoadState.STATE_END);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // If no rows were ever loaded, the empty layout replaces the list;
                            // otherwise the footer is set to STATE_END and the list stays as it
                            // was.
                            if (DynamicNoticeActivity.this.data.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                loadMoreBinder.setLoadState(LoadMoreBinder.LoadState.STATE_END);
                            }
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * isAll "0" marks only the given ids. Any other value marks every loaded notice read locally
     * and resets the clear button once the server confirms.
     */
    public final void markNoticesRead(String noticeIds, final String isAll) {
        showLoading();
        NoticeReadRequest readRequest = new NoticeReadRequest(noticeIds, isAll, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1) {
                    // For a single-id call the row was already marked read in onItemClick, so only
                    // the mark-all case updates the list here.
                    if (DynamicNoticeActivity.this.data.size() > 0 && !TextUtils.equals(isAll, "0")) {
                        for (int i = 0; i < DynamicNoticeActivity.this.data.size(); i++) {
                            if (DynamicNoticeActivity.this.data.get(i) instanceof DynamicNoticeInfo) {
                                ((DynamicNoticeInfo)DynamicNoticeActivity.this.data.get(i)).setIs_read(1);
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            adapter.notifyDataSetChanged();
                            if (!TextUtils.equals(isAll, "0")) {
                                showToast(AppState.getApplication().getResources().getString(R.string.notice_marked_all));
                                //更改未读状态
                                clearBtn.setImageResource(R.drawable.notice_clear);
                                clearBtn.setClickable(false);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(readRequest);
    }

    @Override
    public void onItemClick(View convertView, int position) {
        // The bounds check and type test skip the LoadState footer and any stale position.
        if (data != null && data.size() > position) {
            if (data.get(position) instanceof DynamicNoticeInfo) {
                DynamicNoticeInfo info = (DynamicNoticeInfo) data.get(position);

                // Unread rows are marked read locally first so the row redraws at once; the server
                // request follows, and its failure is not undone here.
                if (info.getIs_read() == 0) {
                    info.setIs_read(1);
                    adapter.notifyItemChanged(position);

                    markNoticesRead(info.getId(), "0");
                }

                MomentDetaileActivity.startWithFeedId(DynamicNoticeActivity.this,
                        info.getObj_id(),
                        8);
            }
        }
    }
}
