/*
 * Shows a group's saved quick-text messages in a list with add and delete buttons, fetched with
 * GetQuickTextRequest for groupId. onCreateView binds the views and listeners in initView, then
 * initData shows the loading view and sends the fetch. Each network result is posted onto handler,
 * where the list or the empty view is shown and the button states are recomputed. Delete sends
 * RemoveQuickTextRequest with the adapter's selected ids and then reloads through the same path.
 * The host screen learns of add clicks and loaded data through AdminMsgCallback.
 */
package com.app.letter.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.letter.view.adapter.AdminMsgListAdapter;
import com.app.letter.view.adapter.AdminMsgListAdapter.AdminMsgItem;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;

import app.group.request.GetQuickTextRequest;
import app.group.request.RemoveQuickTextRequest;
import app.net.callback.ResultCallback;

import java.util.List;

public class AdminMsgListFragment extends BaseFra {

    /**
     * Hooks for the host screen; every call made to callback in this fragment is guarded by a null
     * check, so the fragment works without one.
     */
    public interface AdminMsgCallback {
        void onStateChanged(boolean hasSelected);
        void onAddClicked();
        void onDataLoaded(List<AdminMsgItem> list);
    }

    /**
     * Handed to the adapter; both methods only re-run refreshButtons, so the button states follow
     * each selection change.
     */
    public interface SelectionListener {
        void onSelected(AdminMsgItem item);
        void onDeselected(AdminMsgItem item);
    }

    public View rootView;
    public View loadingView;
    public View emptyView;
    public RecyclerView recyclerView;
    public TextView addButton;
    public TextView deleteButton;

    public AdminMsgListAdapter adapter;
    public String groupId;
    public AdminMsgCallback callback;

    /**
     * Used only as a target for post(...), so network results are applied through this handler's
     * queue; handleMessage has no message-specific branch.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Sets the fields directly rather than through fragment arguments, so groupId and callback are
     * present only when the fragment is created through this factory.
     */
    public static AdminMsgListFragment newInstance(String private_userid, String groupId, AdminMsgCallback callback) {
        AdminMsgListFragment fragment = new AdminMsgListFragment();
        fragment.groupId = groupId;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, but initView and initData below run on
        // every call, so the views are rebound, a fresh adapter is created and the list is fetched
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_admin_msg_list, container, false);
        }
        initView();
        initData();
        return rootView;
    }

    public final void initView() {
        loadingView = rootView.findViewById(R.id.layout_loading);
        emptyView = rootView.findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        addButton = (TextView) rootView.findViewById(R.id.admin_msg_add);
        deleteButton = (TextView) rootView.findViewById(R.id.admin_msg_del);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAddClicked();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected ids are read at click time; whatever code the server returns, the list
                // is reloaded, so the screen shows the server's state after the removal.
                RemoveQuickTextRequest request = new RemoveQuickTextRequest(groupId, adapter.getSelectedIds(), new ResultCallback() {
                    @Override
                    public void onResult(int code, Object object) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                            }
                        });
                    }
                });
                HttpManager.getInstance().send(request);
            }
        });

        // A new adapter replaces any earlier one each time initView runs, which drops the previous
        // selection; selection changes feed back into refreshButtons.
        adapter = new AdminMsgListAdapter(getActivity(), 2, new SelectionListener() {
            @Override
            public void onSelected(AdminMsgItem item) {
                refreshButtons();
            }

            @Override
            public void onDeselected(AdminMsgItem item) {
                refreshButtons();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The loading view shown here is hidden again inside the loadData callback, on success and on
     * failure alike.
     */
    public final void initData() {
        setLoadingVisible(true);
        loadData();
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void loadData() {
        GetQuickTextRequest request = new GetQuickTextRequest(groupId, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingVisible(false);
                        // Success needs code 1 and a non-null result, which is cast to a list of
                        // items unchecked; onDataLoaded receives the list even when it is empty.
                        if (code == 1 && object != null) {
                            List<AdminMsgItem> list = (List<AdminMsgItem>) object;
                            if (callback != null) {
                                callback.onDataLoaded(list);
                            }
                            if (list != null && list.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                adapter.addItems(list);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                adapter.clearItems();
                            }
                        } else {
                            // Any other code, or a null result, is handled like an empty list: the
                            // empty view shows and the adapter is cleared.
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            adapter.clearItems();
                        }
                        // Runs after the adapter has changed, so the add limit and the delete
                        // state match the new item count.
                        refreshButtons();
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Add is disabled once the adapter holds 6 or more items, e.g. with 5 items it stays enabled
     * and with 6 it turns off; delete is enabled only while at least one item is selected.
     * Disabled buttons get the grey background and grey text, enabled ones the normal background
     * and white text.
     */
    public final void refreshButtons() {
        boolean hasSelected = adapter.hasSelected();
        if (adapter.getItemCount() >= 6) {
            addButton.setEnabled(false);
            addButton.setBackgroundResource(R.drawable.super_not_click_admin_msg_bt_bg);
            addButton.setTextColor(Color.parseColor("#FFB5B5B5"));
        } else {
            addButton.setEnabled(true);
            addButton.setBackgroundResource(R.drawable.super_admin_msg_bt_bg);
            addButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        }

        if (hasSelected) {
            deleteButton.setEnabled(true);
            deleteButton.setBackgroundResource(R.drawable.super_admin_msg_bt_bg);
            deleteButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setBackgroundResource(R.drawable.super_not_click_admin_msg_bt_bg);
            deleteButton.setTextColor(Color.parseColor("#FFB5B5B5"));
        }
    }


}
