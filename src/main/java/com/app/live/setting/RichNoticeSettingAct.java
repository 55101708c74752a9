/*
 * Shows a paginated, pull-to-refresh list of rich-notice items, each with a remind switch, and
 * reports a tracer event when the page opens and when a switch change is confirmed. Listing runs
 * from pullToRefresh or continueQuery into requestList, which sends a RichNoticeListMessage with a
 * ListQueryCallback. The result is handled by handleListResult, also reachable through
 * dispatchListResult, which updates the adapter, pageIndex and hasNextPage. Toggling runs from
 * sendSwitchRequest through RichNoticeSwitchMessage to handleSwitchResult, which patches the
 * matching item via updateItemSwitch. The querying flag is set when a list request starts and
 * cleared when its result is handled, and pullToRefresh does nothing while it is set.
 */
package com.app.live.setting;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.BaseActivity;
import com.app.matchui.R;
import com.app.user.account.AccountManager;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.live.security.util.MyAlertDialog;

import app.live.callbacks.setting.AdapterLoadMoreListener;
import app.live.callbacks.setting.DialogDismissListener;
import app.live.callbacks.setting.InitDataRunnable;
import app.live.callbacks.setting.ListQueryCallback;
import app.live.callbacks.setting.RecyclerScrollListener;
import app.live.callbacks.setting.RefreshListener;
import app.live.callbacks.setting.RichNoticeHandler;
import app.live.callbacks.setting.SwitchRequestCallback;
import app.live.callbacks.setting.TipConfirmClickListener;
import app.live.callbacks.setting.TitleComponentClickListener;

import java.util.ArrayList;

public class RichNoticeSettingAct extends BaseActivity {

    /**
     * Handler bound to this activity; onDestroy clears its pending callbacks and messages so none
     * of them run after the page is gone.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new RichNoticeHandler(this);

    public View mEmptyView;

    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public RichNoticeAdapter mAdapter;

    public MyAlertDialog mDialog;

    /**
     * Page to request next; it starts at 1, pullToRefresh resets it to 1, and it advances only
     * when a result reports hasNextPage.
     */
    public int pageIndex = 1;
    /**
     * True from continueQuery until handleListResult runs; pullToRefresh skips while it is set,
     * and isQuerying exposes it.
     */
    public boolean querying = false;
    /**
     * Set from each successful list result, and forced to true on failure so the same pageIndex
     * can be requested again.
     */
    public boolean hasNextPage;
    public View tipIconView;

    // Accessors used by the listeners and callbacks of this page
    public static void dispatchListResult(RichNoticeSettingAct act, Message message) {
        act.handleListResult(message);
    }

    public static void dispatchSwitchResult(RichNoticeSettingAct act, Message message) {
        act.handleSwitchResult(message);
    }

    public static boolean canLoadNextPage(RichNoticeSettingAct act) {
        return act.hasNextPage;
    }

    public static boolean isQuerying(RichNoticeSettingAct act) {
        return act.querying;
    }

    public static void requestContinueQuery(RichNoticeSettingAct act) {
        act.continueQuery();
    }

    public static SwipeRefreshLayout getRefreshLayout(RichNoticeSettingAct act) {
        return act.mRefreshLayout;
    }

    public static int getPageIndex(RichNoticeSettingAct act) {
        return act.pageIndex;
    }

    public static MyAlertDialog setDialog(RichNoticeSettingAct act, MyAlertDialog dialog) {
        act.mDialog = dialog;
        return dialog;
    }

    public static void requestPullToRefresh(RichNoticeSettingAct act) {
        act.pullToRefresh();
    }

    public static void requestShowTipDialog(RichNoticeSettingAct act) {
        act.showTipDialog();
    }

    public static void requestSwitch(RichNoticeSettingAct act, String targetUid, int remindState) {
        act.sendSwitchRequest(targetUid, remindState);
    }

    /**
     * A null context, or a null intent from getBaseIntent, makes this a no-op.
     */
    public static void start(Context context){
        if(context == null){
            return;
        }

        Intent intent = BaseActivity.getBaseIntent(context, RichNoticeSettingAct.class);
        if(intent != null){
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_setting_rich);
        // initView must run first, because initData posts onto mRefreshLayout, which initView
        // assigns.
        initView();
        initData();

        // Reports tracer act 1, with an empty ruid and a diamond of 0, on every creation.
        reportSwitchTrace(1,"",0);
    }

    public final void initData() {
        // Posting onto the refresh layout puts InitDataRunnable on the UI thread's queue instead
        // of running it inside onCreate.
        mRefreshLayout.post(new InitDataRunnable(this));
    }

    public final void initView(){

        ActCustomTitleLayout titleLayout = (ActCustomTitleLayout)findViewById(R.id.layout_title);
        titleLayout.enableLeftComponent().enableTitleComponent().setTitleText(getString(R.string.rich_notice_title));
        titleLayout.setOnComponentClicked(new TitleComponentClickListener(this));

        tipIconView = findViewById(R.id.notice_tip_icon);
        tipIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });

        mEmptyView = findViewById(R.id.empty_layout);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        mRecyclerView = (RecyclerView)findViewById(R.id.content_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mRecyclerView.addOnScrollListener(new RecyclerScrollListener(this));

        mAdapter = new RichNoticeAdapter(this);
        mAdapter.setListener(new AdapterLoadMoreListener(this));

        mRecyclerView.setAdapter(mAdapter);
    }

    public final void showTipDialog(){
        // Only one tip dialog exists at a time: a non-null mDialog makes this return, so mDialog
        // has to be reset, for example through setDialog, before the tip can show again.
        if(mDialog != null){
            return;
        }

        MyAlertDialog.Builder containerBuilder = new MyAlertDialog.Builder(this);
        containerBuilder.setMessage(R.string.rich_notice_tip);
        containerBuilder.setPositiveButton(R.string.finish, new TipConfirmClickListener(this));

        mDialog = containerBuilder.create();
        mDialog.setOnDismissListener(new DialogDismissListener(this));
        mDialog.show();
    }

    public final void sendSwitchRequest(String targetUid, int remindState){
        RichNoticeSwitchMessage msg = new RichNoticeSwitchMessage(targetUid, remindState, new SwitchRequestCallback(this));
        HttpManager.getInstance().send(msg);
    }

    public final void pullToRefresh() {
        // A refresh during an in-flight query is dropped rather than queued, so pageIndex is never
        // reset under a running request.
        if (querying) {
            return;
        }

        pageIndex = 1;
        continueQuery();
    }

    public final void continueQuery() {
        querying = true;
        requestList();
    }

    /**
     * Sends whatever pageIndex holds; pullToRefresh and handleListResult set it before the next
     * request.
     */
    public final void requestList() {
        RichNoticeListMessage msg = new RichNoticeListMessage(pageIndex, new ListQueryCallback(this));
        HttpManager.getInstance().send(msg);
    }


    public final void updateItemSwitch(String targetUid, int remindState){
        if(TextUtils.isEmpty(targetUid)){
            return;
        }

        ArrayList<RichItemInfo> items = mAdapter.getData();
        if(items == null){
            return;
        }

        for(int i = 0; i < items.size(); i++){
            RichItemInfo temp = items.get(i);
            if(temp == null){
                continue;
            }

            // Only the first item whose uid matches is patched. remindState 1 reports act 2 and
            // any other value reports act 3, for example remindState 0 for uid "a" sets that item
            // to 0 and reports act 3 with its uid and contribution.
            if(TextUtils.equals(targetUid, temp.uid)){
                temp.remindState = remindState;

                int type = remindState == 1 ? 2 : 3;
                reportSwitchTrace(type, temp.uid, temp.contribution);
                break;
            }
        }

        // The whole list is redrawn even when no uid matched.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each call builds a fresh tracer carrying the act type, the current user id, the target uid
     * and the diamond amount.
     */
    public final void reportSwitchTrace(int type, String ruid, int diamond){
        new BaseTracerImpl("kewl_daR_reminder")
                .setV("act", type)
                .setV("uid", AccountManager.getInst().getCurrentUserId())
                .setV("ruid", ruid)
                .setV("diamond", diamond)
                .report();
    }

    /**
     * Switch results carry the outcome in arg1 and a RichNoticeSwitchMessage.Result in obj;
     * anything other than arg1 of 1 with that type shows the network-error toast and leaves the
     * list untouched.
     */
    public final void handleSwitchResult(Message msg) {
        if(msg == null){
            return;
        }
        // The loading indicator is hidden before the outcome is checked, so it also goes away on
        // failure.
        hideLoading();

        int eventResult = msg.arg1;
        Object obj = msg.obj;

        if(eventResult == 1 && obj != null && (obj instanceof RichNoticeSwitchMessage.Result)){
            RichNoticeSwitchMessage.Result result = (RichNoticeSwitchMessage.Result)obj;
            updateItemSwitch(result.uid, result.remindState);
        }else{
            ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.tips_network_error, 0);
        }
    }

    /**
     * List results use arg1 as the request type and arg2 as the event result, unlike switch
     * results, which use arg1 for the outcome.
     */
    public final void handleListResult(Message msg) {
        if(msg == null){
            return;
        }

        // pageIndex still holds the page that was requested, because it advances only further
        // down; page 1 stops the swipe spinner, and later pages hide the loading indicator
        // instead.
        if(pageIndex == 1){
            mRefreshLayout.setRefreshing(false);
        }else{
            hideLoading();
        }

        // Cleared before the result is checked, so a failed request also frees pullToRefresh.
        querying = false;
        int requestType = msg.arg1;
        int eventResult = msg.arg2;
        Object obj = msg.obj;

        if(requestType == 1 && obj != null && (obj instanceof RichNoticeListMessage.Result) ){
            RichNoticeListMessage.Result result = (RichNoticeListMessage.Result) obj;
            hasNextPage = result.hasNextPage;

            // Worked case: page 1 returns hasNextPage true, so pageIndex becomes 2 and the next
            // continueQuery asks for page 2; if page 2 reports false, pageIndex stays 2.
            if(hasNextPage){
                pageIndex ++;
            }

            // The empty view appears only when event result 1 brings no items. Every result goes to
            // the adapter, so an empty first page clears the old rows.
            mAdapter.updateData(eventResult, result.items);
            if(eventResult == 1 && result.items.isEmpty()){
                mEmptyView.setVisibility(View.VISIBLE);
            }else {
                mEmptyView.setVisibility(View.GONE);
            }
        }else {
            // On failure pageIndex is left unchanged, so allowing a next page again retries the
            // same page.
            hasNextPage = true;
            ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.tips_network_error, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Dismisses a tip dialog that is still showing, so it does not outlive the activity
        // window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
