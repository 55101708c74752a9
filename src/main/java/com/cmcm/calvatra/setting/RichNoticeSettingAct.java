/*
 * Shows a paged list of users, each with a reminder switch, and sends switch changes to the
 * server. onCreate builds the views, posts a RefreshRunnable onto the swipe layout and reports an
 * act-1 event. Each page load goes through requestList, which sends a RichNoticeListMessage for
 * the current page with a ListCallback wrapping this activity. handleListMessage and
 * handleSwitchMessage read Message objects whose arg1 is 1 on success and whose obj carries the
 * parsed result. page, isLoading and hasMore are the paging state those methods share, and a
 * switch result rewrites the matching row's remindState and redraws the adapter.
 */
package com.cmcm.calvatra.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.setting.listener.DialogDismissListener;
import app.ui.setting.listener.FinishClickListener;
import app.ui.setting.listener.ListCallback;
import app.ui.setting.listener.NoticeChangeListener;
import app.ui.setting.listener.RefreshListener;
import app.ui.setting.listener.RefreshRunnable;
import app.ui.setting.listener.RichNoticeHandler;
import app.ui.setting.listener.ScrollListener;
import app.ui.setting.listener.SwitchCallback;
import app.ui.setting.listener.TitleClickListener;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.login.view.ui.ActCustomTitleLayout;
import com.live.security.util.MyAlertDialog;

import java.util.ArrayList;

public class RichNoticeSettingAct extends BaseActivity {

    public RichNoticeAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View mEmptyView;
    public View noticeTipIcon;

    /**
     * Non-null while the tip dialog exists, so showTipDialog returns early instead of stacking a
     * second one.
     */
    public MyAlertDialog mDialog;
    /**
     * Next page to request. It starts at 1, reloadFirstPage resets it to 1, and handleListMessage
     * advances it only while the server reports another page.
     */
    public int page = 1;
    /**
     * True from startLoading until handleListMessage runs; while it is set, reloadFirstPage
     * refuses to start a second request.
     */
    public boolean isLoading;
    /**
     * Copied from the last successful list result; a failed load sets it back to true.
     */
    public boolean hasMore;

    /**
     * The handler is built around this activity; onDestroy removes all its pending callbacks and
     * messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new RichNoticeHandler(this);

    /**
     * Does nothing for a null context or when createIntent yields null.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(context, RichNoticeSettingAct.class);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * isLoading is set before the request goes out, so a reloadFirstPage call arriving in the
     * meantime is turned away.
     */
    public final void startLoading() {
        isLoading = true;
        //刷新
        requestList();
    }

    public final void refreshOnStart() {
        // Posting to the layout defers the RefreshRunnable past onCreate instead of running it
        // inline.
        swipeRefreshLayout.post(new RefreshRunnable(this));
    }

    /**
     * When a load is already running, only the refresh spinner is stopped; otherwise paging
     * restarts. Example: after two more pages have loaded, page is 3, and a reload sets it back to
     * 1 before requesting.
     */
    public final void reloadFirstPage() {
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        startLoading();
    }

    /**
     * http请求富豪榜
     */
    public final void requestList() {
        // The page number is read at send time, so callers must set page first, as reloadFirstPage
        // does.
        RichNoticeListMessage msg = new RichNoticeListMessage(page,new ListCallback(this));
        HttpManager.getInstance().send(msg);
    }

    public final void showTipDialog() {
        if (mDialog != null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.rich_notice_tip);
        builder.setPositiveButton(R.string.finish,new FinishClickListener(this));
        mDialog = builder.create();
        mDialog.setOnDismissListener(new DialogDismissListener(this));
        mDialog.show();
    }

    public final void initView() {
        ActCustomTitleLayout titleLayout = findViewById(R.id.layout_title);
        //初始化Title
        titleLayout.withTitleBack().withTitleText().setTitleText(getString(R.string.rich_notice_title));
        titleLayout.setOnComponentClicked(new TitleClickListener(this));

        noticeTipIcon = findViewById(R.id.notice_tip_icon);
        noticeTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });

        mEmptyView = findViewById(R.id.empty_layout);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));


        mRecyclerView = findViewById(R.id.content_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new ScrollListener(this));
        mAdapter = new RichNoticeAdapter(this);
        mAdapter.setOnNoticeChangeListener(new NoticeChangeListener(this));
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Sends the new remind state for one uid; the response goes to a SwitchCallback wrapping this
     * activity.
     */
    public final void requestSwitch(String uid, int remindState) {
        RichNoticeSwitchMessage msg = new RichNoticeSwitchMessage(uid,remindState,new SwitchCallback(this));
        HttpManager.getInstance().send(msg);
    }

    /**
     * Stores the server's remindState on the first row whose uid matches and reports the change.
     * An empty uid or a missing data list does nothing, and null rows are skipped. The whole list
     * is redrawn even when no row matched.
     */
    public final void updateItemSwitch(String uid, int remindState) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ArrayList<RichItemInfo> data = mAdapter.getData();
        if (data == null) {
            return;
        }
        final int size = data.size();
        for (int i = 0; i < size; i++) {
            RichItemInfo info = data.get(i);
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(uid, info.uid)) {
                info.remindState = remindState;
                // remindState 1 is reported as act 2 and any other value as act 3, with the row's
                // contribution sent as the diamond count.
                reportClick(remindState == 1 ? 2 : 3, info.uid, info.contribution);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_setting_rich);
        initView();
        refreshOnStart();
        // The page-open event carries act 1 with an empty target uid and zero diamonds.
        reportClick(1, "", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps queued results from reaching this activity's views after
        // it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    public final void handleListMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // page still holds the number that was just requested. A first-page load stops the swipe
        // spinner, while later pages close the loading dialog instead.
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            this.hideLoadingDialog();
        }
        // Cleared whether the load succeeded or failed.
        isLoading = false;
        int success = msg.arg1;
        // arg2 is passed to appendData as the first-page flag and also decides the empty view
        // below.
        int first = msg.arg2;
        Object obj = msg.obj;
        // Success needs arg1 equal to 1 and obj to be a list Result; anything else takes the
        // failure branch.
        if (success == 1 && obj != null && obj instanceof RichNoticeListMessage.Result) {
            RichNoticeListMessage.Result result = (RichNoticeListMessage.Result) obj;
            hasMore = result.hasNextPage;
            // Example: a request for page 2 with hasNextPage true leaves page at 3 for the next
            // load; with false it stays at 2.
            if (hasMore) {
                page++;
            }
            // An empty first page clears the adapter rows and shows the empty view.
            mAdapter.appendData(first, result.items);
            // Only an empty first page shows the empty view; any later page, empty or not, hides
            // it.
            if (first == 1 && result.items.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        } else {
            // A failed load leaves page unchanged and sets hasMore, so the same page can be
            // requested again.
            hasMore = true;
            ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.tips_network_error, Toast.LENGTH_SHORT);
        }
    }

    public final void handleSwitchMessage(Message msg) {
        if (msg == null) {
            return;
        }
        this.hideLoadingDialog();
        int success = msg.arg1;
        Object obj = msg.obj;
        if (success == 1 && obj != null && obj instanceof RichNoticeSwitchMessage.Result) {
            RichNoticeSwitchMessage.Result result = (RichNoticeSwitchMessage.Result) obj;
            // The uid comes from the request that was sent, and the state comes from the server
            // reply.
            updateItemSwitch(result.uid, result.remindState);
        } else {
            ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.tips_network_error, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Every event also carries the signed-in user's uid; the uid argument is sent as the target
     * uid.
     */
    public final void reportClick(int act, String uid, int diamond) {
        new BaseTracerImpl("kewl_daR_reminder")
                .putInt("act", act)
                .putString("uid", AccountManager.getInstance().getUid())
                .putString("ruid", uid)
                .putInt("diamond", diamond)
                .report();
    }
}
