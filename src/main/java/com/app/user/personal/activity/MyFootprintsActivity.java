/*
 * Shows the user's own footprints as a paged list with pull-down to reload and pull-up to load
 * more, 30 items per request. loadPage sends the request, and the callback forwards the result
 * code, the requested page number and the list to a Handler on the main thread. The Handler then
 * updates the adapter, the empty state and the page counter. A single loading flag keeps only one
 * request in flight at a time.
 */
package com.app.user.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.personal.adapter.MyFootprintsAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.live.accountdecor.SocialRequestManager;
import app.net.callback.ResultCallback;

import java.util.List;

public class MyFootprintsActivity extends BaseActivity{
    public ActCustomTitleLayout titleLayout;
    public PullToRefreshListView listView;
    public ProgressBar progressBar;
    public View emptyView;
    public MyFootprintsAdapter adapter;
    public boolean loading;
    public int page = 1;
    /**
     * Created during field setup, so it is tied to the thread that builds the activity, which is
     * where the list views can be touched. It drops results once the activity is finishing or
     * destroyed.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if(message == null || isFinishing() || isDestroyed()){
                return;
            }
            if(message.what == 546){
                progressBar.setVisibility(View.GONE);
                listView.onRefreshComplete();
                // arg1 is the request's result code and only 1 is handled. In every case the
                // progress bar and refresh spinner are stopped first, so a failed request does not
                // leave them running.
                if(message.arg1 == 1){
                    boolean isEmpty = true;
                    List footPrintsList = (List)message.obj;
                    if(null != footPrintsList){
                        if(!footPrintsList.isEmpty()){
                            // The page only advances when items arrive. An empty result keeps the
                            // same page, so the next pull-up asks for it again.
                            page++;
                        }
                        // arg2 holds the page number that was requested. A result for page 1
                        // replaces the list instead of appending to it.
                        if(message.arg2 == 1){// 第一页, 清空
                            adapter.clearFootprints();
                        }
                        // Counted before adding, so this is the new items plus whatever remains
                        // after any clear. For example, a first-page reload that returns nothing
                        // shows the empty view.
                        if((footPrintsList.size() + adapter.getCount()) != 0){
                            isEmpty = false;
                        }
                        setEmptyVisible(isEmpty);
                        adapter.addFootprints(footPrintsList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprints);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the adapter so its list is released when the screen is torn down.
        if(null != adapter){
            adapter.clearFootprints();
            adapter.notifyDataSetChanged();
        }
    }

    public final void initView(){
        titleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        titleLayout.withTitleBack();/* 左上角key */
        titleLayout.withTitleText();/* 标题坐标Key */
        titleLayout.setTitleText(getString(R.string.personal_item_my_footprints));
        titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {

            @Override
            public void onComponentClicked(View view, byte clickID) {
                if (2 == clickID) {
                    finishActWithAnim();/* 监听左上角返回 */
                }
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.footprints_list);
        // Mode BOTH turns on both gestures. Pull-down restarts at page 1 and pull-up fetches the
        // current page number.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.footprints_progress_wait);
        emptyView = findViewById(R.id.layout_no_footprints);
        adapter = new MyFootprintsAdapter(this);
        listView.setAdapter(adapter);
    }

    public final void initData(){
        progressBar.setVisibility(View.VISIBLE);
        reloadFirstPage();
    }

    /**
     * Ignored while a request is running, so the page is not reset under an in-flight response.
     */
    public final void reloadFirstPage(){
        if(loading){
            return;
        }
        page = 1;
        loadPage();
    }

    public final void loadPage(){
        if(loading){
            return;
        }
        loading = true;
        SocialRequestManager.getInstance().requestSelfFootprint(new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                // The flag is cleared in the callback, before the result reaches the Handler.
                // msg.arg2 reads page before the Handler increments it, so it carries the number
                // that was requested.
                loading = false;
                Message msg = handler.obtainMessage();
                msg.what = 546;
                msg.arg1 = code;
                msg.arg2 = page;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        }, page, 30);
    }

    /**
     * INVISIBLE rather than GONE, so the empty view keeps its layout space when hidden.
     */
    public final void setEmptyVisible(boolean visible){
        if(visible){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

}
