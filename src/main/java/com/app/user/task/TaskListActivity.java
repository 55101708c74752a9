/*
 * Hosts the task list screen: a title bar whose left area closes the activity and whose left text
 * shows the missions label, plus a container holding TaskListFragment. The fragment is created for
 * the current user only when the fragment manager does not already hold one. The result is set to
 * RESULT_OK up front, so the caller sees OK however the screen is closed.
 */
package com.app.user.task;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;

import app.user.session.UserSession;

public class TaskListActivity extends BaseActivity {

    public TaskListFragment taskFragment;
    public FrameLayout layoutContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // Set at creation so any way of leaving the screen, back button or title bar, reports OK.
        setResult(RESULT_OK);
        initTile();
        initView();
    }

    @Override
    public void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    public final void initTile() {
        View titleLayout = findViewById(R.id.title);
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setVisibility(View.GONE);
        TextView leftTxt = findViewById(R.id.title_left);
        leftTxt.setText(R.string.task_star_missions);
        leftTxt.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_right)).setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
    }


    public final void initView() {
        layoutContainer = findViewById(R.id.layout_task);
        taskFragment = (TaskListFragment) getSupportFragmentManager().findFragmentById(R.id.layout_task);
        // After a recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none is found, avoiding a duplicate in the container.
        if (taskFragment == null) {
            taskFragment = TaskListFragment.newInstance(UserSession.getInstance().getUserId(), 1, 0);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.layout_task, taskFragment);
            // Allowing state loss lets the commit go through even if the activity state has
            // already been saved, at the cost of losing this add if state is later restored.
            transaction.commitAllowingStateLoss();
        }
        layoutContainer.setVisibility(View.VISIBLE);
    }
}
