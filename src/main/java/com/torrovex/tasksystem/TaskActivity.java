/*
 * Shows the user's task list in a pull-to-refresh list and refreshes it from the server. onCreate
 * builds the title bar and fills a TaskAdapter with the tasks TaskManager already holds. onResume
 * and a pull-down both ask TaskManager to request the list again. The reply arrives in
 * onEventMainThread(TaskListResult): on success TaskManager takes it in and the adapter is
 * refilled, and the refresh spinner is stopped either way. Consume results are handled by
 * TaskBaseActivity, which calls refreshAdapter so button states are re-read from the database.
 */
package com.torrovex.tasksystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.live.uicommon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.tasksystem.result.TaskListResult;

import app.context.AppState;
import app.task.TaskManager;
import app.chatroom.DebugLog;

public class TaskActivity extends TaskBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public String logTag = "TaskActivity";
    public PullToRefreshListView pullToRefreshList;
    public ListView listView;
    public TaskAdapter adapter;
    public ImageView leftImage;
    public int bannerType;

    /**
     * A Context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
     * added; without it Android rejects the startActivity call.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TaskActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void refreshAdapter() {
        adapter.reload();
        adapter.notifyDataSetChanged();
    }

    /*
    bannerType === 1 : open Video
     */
    public final void startVideoList() {
        // Only a "banner" extra of 1 opens the video list; the default of 0 leaves it closed.
        if (bannerType == 1) {
            AppState.getInstance().startVideoListActivty(TaskActivity.this, 3, 4);
        }
    }


    public final void initTile() {
        findViewById(R.id.title);
        View left = findViewById(R.id.left_area);
        // Leaving through the left area may open the video list before this screen finishes.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoList();
                finish();
            }
        });
        TextView head = (TextView)findViewById(R.id.title_text);
        head.setVisibility(View.GONE);

        TextView leftText = (TextView) findViewById(R.id.title_left);
        leftText.setText(R.string.task_my_attr_gate);
        leftText.setVisibility(View.VISIBLE);

        TextView rightText = (TextView) findViewById(R.id.title_right);
        rightText.setVisibility(View.GONE);
    }

    public final void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra keeps bannerType at 0, so leaving only closes the screen.
            bannerType = intent.getIntExtra("banner", 0);
        }

        initTile();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initTile looks up title views in it.
        setContentView(R.layout.task_activity_layout);
        initView();

        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.followers_list);
        // Only pull-from-start is enabled, which is why onPullUpToRefresh does nothing.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshList.setOnRefreshListener(this);
        listView = pullToRefreshList.getRefreshableView();
        adapter = new TaskAdapter(TaskActivity.this);
        // The activity must be set before the list draws, since getView uses it to look up
        // strings.
        adapter.setActivity(this);
        leftImage = (ImageView)findViewById(R.id.img_left);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setAdapter(adapter);
        // Shows whatever TaskManager already caches; this may be empty until a list result
        // arrives.
        adapter.setItems(TaskManager.getInstance().getTasks());
        adapter.notifyDataSetChanged();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(TaskListResult result) {
        DebugLog.log("Chatroomactivity::onEventMainThread::ChatListResult");
        if (result.isSuccess()) {
            // TaskManager must take in the result before getTasks is read again.
            TaskManager.getInstance().onTaskListResult(result);
            adapter.setItems(TaskManager.getInstance().getTasks());
            adapter.notifyDataSetChanged();
        }

        // The spinner is stopped even on failure, so a failed request doesn't leave it spinning.
        pullToRefreshList.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listPullToRefreshBase) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listPullToRefreshBase) {
        TaskManager.getInstance().requestTaskList();
    }

    public void onResume() {
        super.onResume();
        // Each resume requests a fresh list and re-reads the database rows, so returning from a
        // task updates its button at once.
        TaskManager.getInstance().requestTaskList();
        adapter.reload();
        adapter.notifyDataSetChanged();
        // With nothing to show, the spinner is started here; onEventMainThread stops it when the
        // reply comes.
        if (adapter.getCount() == 0) {
            pullToRefreshList.setRefreshing(true);
        }
    }
}
