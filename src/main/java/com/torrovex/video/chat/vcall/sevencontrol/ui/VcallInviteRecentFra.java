/*
 * Shows a paged list of invite candidates. onCreateView inflates the layout once, wires the
 * RecyclerView and adapter in initView, then calls initData. initData shows the loading view and
 * requestData sends a TqavListTask for the current page and keyword. The task's callback wraps the
 * result in a message with what 1 for the handler, which hides loading, reports remainCount to the
 * listener, and replaces the rows on page 1 or appends them on later pages. refresh resets page to
 * 1 and reloads, but only while no load is showing.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;

import app.live.vcall.invite.TqavListTask;
import app.net.callback.ResultCallback;

public class VcallInviteRecentFra extends BaseFra {
    public View rootView;
    public View loadingView;
    public View emptyView;
    public RecyclerView recyclerView;
    public VcallInviteAdapter adapter;
    public ShareVideoFragment.InviteSelectListener listener;

    public int page = 1;
    public String keyword;


    /**
     * Built without a Looper, so it runs on the thread that created the fragment; view changes
     * happen there whichever thread the task callback uses.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the activity is gone are dropped before any view is
            // touched.
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    showLoading8(false);
                    // Only code 1 with a TqavListResult counts as success; any other code or
                    // payload hides the list and shows the empty view.
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof TqavListTask.TqavListResult) {
                        TqavListTask.TqavListResult result = (TqavListTask.TqavListResult) msg.obj;
                        listener.onPositionChanged(result.remainCount);
                        // An empty page 1 shows the empty view; an empty later page keeps the list
                        // visible and appends nothing.
                        if (page == 1 && result.list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (page == 1) {
                                adapter.setUsers(result.list);
                            } else {
                                adapter.addUsers(result.list);
                            }
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The keyword and listener are stored in fields rather than in the fragment's arguments.
     */
    public static VcallInviteRecentFra newInstance(String key, ShareVideoFragment.InviteSelectListener listener) {
        VcallInviteRecentFra fra = new VcallInviteRecentFra();
        fra.listener = listener;
        fra.keyword = key;
        return fra;
    }

    /**
     * show loading
     *
     * @param show 是否显示loading page
     */
    public void showLoading8(boolean show) {
        // Hiding the loading view leaves the empty view's visibility alone; the handler sets it
        // right after this call.
        this.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    public final void requestData() {
        TqavListTask task = new TqavListTask(page, keyword, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                // The code goes into arg1 and the payload into obj, which is where the handler's
                // success check reads them.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = code;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(task);
    }


    public void refresh() {
        // A null loadingView means the view isn't built yet, so nothing happens. A visible
        // loadingView means a request is in flight, so a second one is not started.
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            resetPage();
            initData();
        }
    }

    public void resetPage() {
        page = 1;
    }


    public void filter(String key) {
        // Only toggles selection in the adapter; it sends no new request.
        adapter.toggleSelect(key);
    }


    public final void initData() {
        showLoading8(true);
        requestData();
    }

    public final void initView() {
        loadingView = rootView.findViewById(R.id.layout_loading);
        emptyView = rootView.findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_recent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets mode 1 and the same listener that receives remainCount.
        adapter = new VcallInviteAdapter(getActivity(), 1, listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so on later onCreateView calls the same view is returned and the
        // view setup and first load are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_vcall_invite_recent, container, false);
            initView();
            initData();
        }

        return rootView;
    }
}
