/*
 * Shows the notifications held by the shared ConversationManager singleton in a list that loads
 * more items when pulled up from the end. The activity registers itself as the manager's listener
 * in onCreate and unregisters in onDestroy; in between, each change or clear callback refreshes
 * the list. Opening the screen dispatches an unread change, clears the unread count on the server,
 * and fetches a first page if the manager holds no notifications yet. Both the title back button
 * and the back key finish with RESULT_OK.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.group.ConversationManager;
import com.app.letter.view.adapter.GroupNoticeAdapter;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 粉丝团小秘书
 */
public final class MyFamNoticeActivity extends BaseActivity implements ConversationManager.NotificationListener {

    public ActCustomTitleLayout titleLayout = null;
    public PullToRefreshListView groupListView = null;
    public GroupNoticeAdapter noticeAdapter = null;

    /**
     * Starts for a result; the caller receives RESULT_OK when this screen closes through
     * finishWithResult.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MyFamNoticeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public final void initView() {
        titleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        titleLayout.withTitleBack();
        titleLayout.withCenterTitle();
        titleLayout.setTitleText(getString(R.string.fam_assistant));
        titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
            @Override
            public void onComponentClicked(View v, byte tag) {
                // 2 is the back button of the title bar
                if (tag == 2) {
                    finishWithResult();
                }
            }
        });

        groupListView = (PullToRefreshListView) findViewById(R.id.list_group_notice);
        // Only pulling from the end is enabled, so onPullUpToRefresh is the handler that fires and
        // the pull-down handler stays empty.
        groupListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        groupListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is the number of notifications already loaded, so with 20 loaded the
                // next page is requested from 20, with 1 as the second argument.
                ConversationManager.getInstance().queryOtherPage(ConversationManager.getInstance().getNotificationList().size(), 1);
            }

        });
    }

    public final void initData() {
        noticeAdapter = new GroupNoticeAdapter(this);
        groupListView.setAdapter(noticeAdapter);

        // The same code 7 is dispatched again in onNotificationChanged, so the unread state is
        // re-sent after every update.
        ConversationManager.getInstance().dispatchUnreadChange(7, "");

        ConversationManager.getInstance().clearUnreadOnServer(7, null);
        // A first page is fetched only when the manager's list is empty; a list that is already
        // filled is shown as it is.
        if (ConversationManager.getInstance().getNotificationList().size() == 0) {
            ConversationManager.getInstance().queryOtherPage(ConversationManager.getInstance().getNotificationList().size(), 1);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fam_notice);
        initView();
        initData();
        // The listener is set after the view and data are ready, and onDestroy sets it back to
        // null.
        ConversationManager.getInstance().setInfoListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConversationManager.getInstance().setInfoListener(null);
    }

    public static void finishFromTitle(MyFamNoticeActivity activity) {
        activity.finishWithResult();
    }

    /**
     * Title back, the back key and finishFromTitle all end here, so the caller sees RESULT_OK
     * whichever way the user leaves.
     */
    public final void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling, so leaving with the back key also reports
        // RESULT_OK.
        finishWithResult();
    }

    @Override
    public void onNotificationChanged() {
        ConversationManager.getInstance().dispatchUnreadChange(7, "");
        groupListView.w();
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNotificationsCleared() {
        groupListView.w();
        noticeAdapter.notifyDataSetChanged();
        // After a clear, pulling is switched off, so this screen requests no further pages.
        groupListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
}
