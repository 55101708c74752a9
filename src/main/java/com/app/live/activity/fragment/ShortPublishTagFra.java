/*
 * Shows a paged, pull-to-refresh list of tags and reports a tapped tag to a TagSelectListener.
 * Browsing and searching share one request path. requestTags sends an ActionListRequest for the
 * current page, and its callback wraps the result in a Message for the fragment's handler. The
 * handler updates tagList and the adapter, and sends "hasData" or "finish" broadcasts. The page
 * counter is shared state: pull-up increments it, searchTags and pull-down reset it to 1, and the
 * handler steps it back when a later page fails or comes back empty.
 */
package com.app.live.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.net.callback.ResultCallback;
import app.jump.source.TagAdapter;
import app.video.ActionListRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShortPublishTagFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {
    public View rootView = null;
    /**
     * page counts from 1, and every request asks for pageSize 20.
     */
    public int page = 1, pageSize = 20;
    public TagAdapter adapter = null;
    /**
     * Holds the loaded tags without duplicates, using contains. This relies on how ActionItem
     * defines equality.
     */
    public List<ActionListRequest.ActionItem> tagList = new ArrayList<>();
    public PullToRefreshListView listView = null;
    public TagSelectListener listener;
    public ActionListRequest request;
    /**
     * Once searchTags sets this, every refresh keeps searching with searchTag. Nothing in this
     * class sets it back to false.
     */
    public boolean searching;
    public String searchTag;

    public static ShortPublishTagFra newInstance() {
        return new ShortPublishTagFra();
    }

    public interface TagSelectListener {
        void onTagSelected(ActionListRequest.ActionItem item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches the adapter to the list
        // view that initView looks up.
        rootView = inflater.inflate(R.layout.fra_short_publish_tag, null);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removing pending messages and setting the handler to null drops later results, because
        // the request callback checks for null before it sends.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        hideLoading();
    }

    /**
     * Appends only items not already in tagList, keeping their order. A null list is ignored.
     */
    public void addTags(List<ActionListRequest.ActionItem> list) {
        if (list != null) {
            Iterator<ActionListRequest.ActionItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                ActionListRequest.ActionItem item = iterator.next();
                if (!tagList.contains(item)) {
                    tagList.add(item);
                }
            }
        }
    }

    /**
     * Reports null to mean no tag is selected. The close button uses this.
     */
    public void clearSelection() {
        if (listener != null) {
            listener.onTagSelected(null);
        }
    }

    // Pull down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        if (searching) {
            // Searches use type "2" with searchTag. Browsing uses type "1" with an empty title.
            requestTags("2", searchTag);
        } else {
            requestTags("1", "");
        }
    }

    // Pull up: load the next page
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is incremented before the request is sent. The handler undoes this when that
        // page fails or comes back empty.
        page++;
        if (searching) {
            requestTags("2", searchTag);
        } else {
            requestTags("1", "");
        }
    }

    public final void requestTags(String type, final String title) {
        request = new ActionListRequest(page, pageSize, type, title, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                Message msg = new Message();
                // Message codes: 1 for a non-empty page, -2 for success with no items, and -1 for
                // a failure or data of an unexpected type.
                if (resultCode == 1 && data != null && data instanceof ActionListRequest.ActionListResult) {
                    ActionListRequest.ActionListResult result = (ActionListRequest.ActionListResult) data;
                    if (result.items != null && result.items.size() > 0) {
                        msg.what = 1;
                        msg.obj = result;
                    } else {
                        msg.what = -2;
                    }
                } else {
                    msg.what = -1;
                }
                // After onDestroy the handler is null, and the result is dropped.
                if (ShortPublishTagFra.this.handler != null)
                    ShortPublishTagFra.this.handler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(request);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                case -2:
                    // A failed or empty later page rolls page back, so the next pull-up asks for
                    // the same page again. For example, an empty page 3 sets page back to 2. On
                    // page 1, only an empty result clears the list, while a failure leaves it as
                    // it was.
                    if (page > 1) {
                        page--;
                    } else if (msg.what == -2) {
                        tagList.clear();
                        adapter.clearTags();
                        adapter.notifyDataSetChanged();
                    }
                    // When act is a VideoEditActivity, a "finish" broadcast is sent in place of
                    // stopping the list and hiding the loading view.
                    if (act != null && act instanceof VideoEditActivity) {
                        Intent i = new Intent("finish");
                        getContext().sendBroadcast(i);
                    } else {
                        listView.w();
                        hideLoading();
                    }
                    break;
                case 1:
                    ActionListRequest.ActionListResult result = (ActionListRequest.ActionListResult) msg.obj;
                    List<ActionListRequest.ActionItem> items = result.items;

                    // Page 1 replaces the list and later pages append to it. addTags skips items
                    // already in tagList, while the adapter is given the same items list
                    // unfiltered.
                    if (page == 1) {
                        tagList.clear();
                        adapter.clearTags();
                    }
                    addTags(items);
                    adapter.addTags(items);
                    adapter.notifyDataSetChanged();
                    listView.w();
                    hideLoading();

                    // A hasNext of 0 or less leaves only pull-down enabled. Any positive value
                    // turns pull-up back on.
                    if (result.hasNext <= 0) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    Intent intent = new Intent("hasData");
                    getContext().sendBroadcast(intent);

                    // Jumps to the first row after every successful load, including later pages.
                    if (adapter.getCount() > 0) {
                        listView.getRefreshableView().setSelection(0);
                    }
                    break;
            }
        }
    };

    /**
     * No request is sent here, so the list stays empty until a refresh or a call to searchTags.
     */
    public final void initData() {
        adapter = new TagAdapter(getContext());
        listView.setAdapter(adapter);
        page = 1;
    }

    public final void initView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null && adapter.getCount() > 0 && listener != null) {
                    // Subtracts one for the pull-to-refresh list's header row, so the first tag is
                    // at position 1.
                    listener.onTagSelected((ActionListRequest.ActionItem) adapter.getItem(position - 1));
                }
            }
        });
        rootView.findViewById(R.id.short_publish_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });
        // Returning true consumes every touch on the root view, so touches do not pass through to
        // views beneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Adds a leading "#" when it is missing. For example, "cat" becomes "#cat" and is searched
     * with type "2". Empty input or a bare "#" gives "#", which browses with type "1" and "#" as
     * the title.
     */
    public void searchTags(String start) {
        page = 1;
        searching = true;
        if (!start.startsWith("#")) {
            searchTag = "#" + start;
        } else {
            searchTag = start;
        }
        if (TextUtils.equals(searchTag, "#")) {
            requestTags("1", "#");
        } else {
            requestTags("2", searchTag);
        }
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }
}
