/*
 * Shows a list of users, each with a reminder switch, loads them page by page with a user-list
 * request and changes a switch with a notice request. Both requests report back by posting a
 * Message to the handler (what 100 for the list, 101 for a switch), so all result handling happens
 * in handleMessage and is skipped once the activity is finishing or destroyed. The loading flag,
 * the page counter and hasMore are shared by pull-to-refresh, scroll-to-end paging and the list
 * handler. loading stops overlapping list requests, page is the next page to fetch, and hasMore
 * decides whether paging continues. initView must run before initData, because initData uses
 * refreshLayout.
 */
package com.app.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.notification.adapter.RichNoticeAdapter;
import com.app.user.login.view.ui.ActCustomTitleLayout;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import app.net.callback.ResultCallback;
import app.notification.model.UserInfo2;
import app.notification.request.NoticeRequest;
import app.notification.request.UserListRequest;
import app.dialog.AlertDialogBase;

import java.util.ArrayList;

public class RichNoticeSettingAct extends BaseActivity {

    private View tipIcon;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyLayout;

    /**
     * Non-null only while the tip dialog is open; showTipDialog checks it to avoid a second copy,
     * and both the button and dismiss listeners clear it.
     */
    private AlertDialogBase tipDialog;

    /**
     * True from the moment a list request is sent until its result is handled; reloadFirstPage and
     * scroll paging both do nothing while it is set.
     */
    private boolean loading;
    /**
     * Taken from the last successful reply's hasNextPage, and forced to true after a failed list
     * request so that paging can retry.
     */
    private boolean hasMore;
    /**
     * Next page to request: starts at 1, is reset to 1 on reload, and moves forward only when the
     * server reports another page.
     */
    private int page = 1;

    private RichNoticeAdapter adapter;


    /**
     * Returns silently on a null context or when getBaseIntent yields null.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.getBaseIntent(context, RichNoticeSettingAct.class);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Sets loading before sending, so refresh and paging calls made before the reply are ignored;
     * handleNoticeList clears it.
     */
    private void loadNotices() {
        loading = true;
        requestNoticeList();
    }

    /**
     * If a request is already in flight, only the spinner is stopped and page is left untouched,
     * so the pending reply still matches the page it asked for.
     */
    private void reloadFirstPage() {
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        loadNotices();
    }

    /**
     * Finds the first row whose uid matches the switch result and stores the new state. It logs
     * act 2 when the state is 1 and act 3 otherwise, then redraws the whole list; a uid not in the
     * list logs nothing but still redraws.
     */
    private void updateItemState(String targetId, int remindState) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        ArrayList<UserInfo2> list = adapter.getData();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            UserInfo2 item = list.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(targetId, item.uid)) {
                item.remindState = remindState;
                reportReminderEvent(remindState == 1 ? 2 : 3, item.uid, item.contribution);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Callers must set loading first, which loadNotices does.
     */
    private void requestNoticeList() {
        UserListRequest request = new UserListRequest(page, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                Message msg = Message.obtain();
                // 100: notice list result
                msg.what = 100;
                // handleNoticeList treats code 1 as success.
                msg.arg1 = code;
                // Reads the field when the reply arrives; because loading blocks reloads and
                // paging until this result is handled, it still equals the requested page.
                msg.arg2 = page;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * The new state is not applied locally; the row changes only when the reply's targetId and
     * remindState come back through handleSwitchResult.
     */
    private void requestSwitch(String targetId, int remindState) {
        NoticeRequest request = new NoticeRequest(targetId, remindState, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                Message msg = Message.obtain();
                // 101: switch result
                msg.what = 101;
                msg.arg1 = code;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Runs on the view's queue after onCreate returns, showing the refresh spinner and then
     * loading page 1.
     */
    private void initData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                reloadFirstPage();
            }
        });
    }

    private void initView() {
        ActCustomTitleLayout title = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        title.withTitleBack();
        title.withTitleText();
        title.setTitleText(getString(R.string.rich_notice_title));
        title.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
            @Override
            public void onComponentClicked(View v, byte id) {
                // 2: back button
                if (id == 2) {
                    onBackPressed();
                }
            }
        });

        tipIcon = findViewById(R.id.notice_tip_icon);
        tipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });

        emptyLayout = findViewById(R.id.empty_layout);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.content_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisible = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    // findLastVisibleItemPosition returns NO_POSITION for an empty list, so an empty
                    // screen never triggers paging.
                    if (lastVisible != RecyclerView.NO_POSITION && lastVisible == itemCount - 1) {
                        // At the last row, paging stops if the server reported no next page or a
                        // request is already running.
                        if (!hasMore || loading) {
                            return;
                        }
                        // Later pages use the loading indicator instead of the refresh spinner,
                        // and handleNoticeList hides the one that matches the page.
                        showLoading();
                        loadNotices();
                    }
                }
            }
        });
        adapter = new RichNoticeAdapter(this);
        adapter.setOnItemClickListener(new RichNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String userId, int remindState) {
                // The adapter has already inverted the state it passes here.
                showLoading();
                requestSwitch(userId, remindState);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_notification_setting_rich);
        initView();
        initData();
        reportReminderEvent(1, "", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued results; replies that arrive after this are still rejected by the
        // isFinishing/isDestroyed check in handleMessage.
        handler.removeCallbacksAndMessages(null);
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }


    /**
     * uid in the event is the signed-in user from the session; ruid and diamond describe the row's
     * user and its contribution.
     */
    private void reportReminderEvent(int act, String uid, int diamond) {
        EventBuilder eb = new ClientEvent("kewl_daR_reminder");
        eb.putInt("act", act); //打点行为 1：进入 2：点击开启 3：点击关闭
        eb.put("uid", UserSession.getInstance().getUserId());
        eb.put("ruid", uid);
        eb.putInt("diamond", diamond);
        eb.send();
    }

    private void handleNoticeList(Message msg) {
        if (msg == null) {
            return;
        }

        // page has not yet been advanced here, so this stops the indicator that started this load:
        // the spinner for page 1, the loading view for later pages.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
        } else {
            hideLoading();
        }
        // Cleared before the result is checked, so a failed request does not block later reloads
        // or paging.
        loading = false;

        int code  = msg.arg1;
        int loadPage = msg.arg2;
        Object result = msg.obj;
        if (code == 1 && result != null && result instanceof UserListRequest.UserListResult) {
            UserListRequest.UserListResult listResult = (UserListRequest.UserListResult) result;
            hasMore = listResult.hasNextPage;
            // Example: a successful reply for page 2 with hasNextPage true moves page to 3; with
            // false, page stays 2 and paging stops until a refresh resets it.
            if (hasMore) {
                page++;
            }
            // Page 1 replaces the rows and later pages append them, so an empty first page clears
            // the adapter rows; it also shows the empty view.
            adapter.updateData(loadPage, listResult.users);
            if (loadPage == 1 && listResult.users.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            // A failure leaves page unchanged and turns paging back on, so scrolling to the end
            // again retries the same page.
            hasMore = true;
            NetworkToastHelper.showNetworkError("RichNoticeSettingAct", "0");
        }
    }

    private void handleSwitchResult(Message msg) {
        if (msg == null) {
            return;
        }
        // Hides the indicator that the item click showed, whatever the outcome.
        hideLoading();
        int code = msg.arg1;
        Object result = msg.obj;
        if (code == 1 && result != null && result instanceof NoticeRequest.NoticeResult) {
            NoticeRequest.NoticeResult r = (NoticeRequest.NoticeResult) result;
            updateItemState(r.targetId, r.remindState);
        } else {
            NetworkToastHelper.showNetworkError("RichNoticeSettingAct", "1");
        }
    }

    /**
     * Ignores taps while a dialog is already showing.
     */
    private void showTipDialog() {
        if (tipDialog != null) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(this);
        builder.setMessage(R.string.rich_notice_tip);
        builder.setNegativeButton(R.string.finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tipDialog = null;
            }
        });
        tipDialog = builder.create();
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipDialog = null;
            }
        });
        tipDialog.show();
    }

    /**
     * Dispatches on what: 100 carries list results (arg1 code, arg2 page) and 101 carries switch
     * results; any other value is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            // Drops late replies after the screen closes, so the handlers never touch released
            // views or dialogs.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case 100:
                    handleNoticeList(msg);
                    break;
                case 101:
                    handleSwitchResult(msg);
                    break;
            }
        }
    };
}
