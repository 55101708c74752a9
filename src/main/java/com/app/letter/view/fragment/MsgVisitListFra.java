/*
 * Shows a paged list of accounts, with pull-down refresh and pull-up to load the next page.
 * onCreate reads the page type from the "page_type" argument, and loadVisitors sends request type
 * 1 for VISIT and 2 otherwise. The loading flag lets only one request run at a time. Its callback
 * posts a 201 message to the handler, which updates page and the adapter on success.
 */
package com.app.letter.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.common.http.HttpManager;
import com.app.letter.view.adapter.MsgVisitAdapter;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.net.callback.ResultCallback;
import app.group.request.VisitorListRequest;
import app.user.session.UserSession;

import java.util.List;

public class MsgVisitListFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {

    public View rootView;
    public PullToRefreshListView pullRefreshList;
    public ListView listView;
    public View progressView;
    public MsgVisitAdapter adapter;
    /**
     * The page of the last successful result. It is also reset to 1 on pull-down and on the first
     * load.
     */
    public int page;
    /**
     * Set while a request is running. A pull made during that time is ignored and sends no
     * request.
     */
    public boolean loading = false;

    public PageType pageType;

    public enum PageType {
        VISIT, SHARE
    }

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 201) {
                // The progress view is hidden for every 201 result, whether it succeeded or
                // failed.
                progressView.setVisibility(View.GONE);
                pullRefreshList.w();
                if (msg.arg1 == 1){
                    List accountInfoList = (List) msg.obj;
                    if (accountInfoList != null) {
                        // A null payload leaves page and the list unchanged. Page 1 replaces the
                        // rows and later pages append, so after page 3 a pull-up asks for page 4.
                        page = msg.arg2;
                        if (page == 1){
                            adapter.clearAccounts();
                        }
                        adapter.addAccounts(accountInfoList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    public final void readPageType() {
        // The arguments must hold a PageType under "page_type". This runs in onCreate, before
        // initView passes the type to the adapter.
        Bundle args = getArguments();
        pageType = (PageType)args.getSerializable("page_type");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshBase) {
        page = 1;
        loadVisitors(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
        // Loads the next page; the counter advances when its result arrives.
        loadVisitors(page + 1);
    }

    public final void loadVisitors(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        // The page parameter hides the field and is sent back as arg2, so the handler learns which
        // page the result belongs to.
        VisitorListRequest request = new VisitorListRequest(pageType == PageType.VISIT ? 1 : 2, page, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                loading = false;
                Message msg = handler.obtainMessage(201);
                msg.arg1 = code;
                msg.arg2 = page;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(request);
    }

    public final void initData() {
        progressView.setVisibility(View.VISIBLE);
        page = 1;
        UserSession.getInstance().getCurrentAccount();
        loadVisitors(page);
    }

    public final void initView() {
        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.plv_visit_list);
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.setOnRefreshListener(this);
        progressView = rootView.findViewById(R.id.progress_wait);
        listView = pullRefreshList.getRefreshableView();
        adapter = new MsgVisitAdapter(act);
        adapter.setPageType(pageType);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readPageType();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused. initView and initData therefore run
        // only the first time a view is created for this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_msg_visit, container, false);
            initView();
            initData();
        }
        return rootView;
    }

}
