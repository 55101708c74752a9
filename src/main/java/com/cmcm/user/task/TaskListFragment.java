/*
 * Shows a user's task list in a fragment whose arguments (user id, source, entry point) are
 * written by newInstance and read back in onViewCreated. onViewCreated then reports a view event,
 * binds the list views, marks the page visible and may query check-in status. onCreateView must
 * run first, because initView looks its views up in mRootView. Each resume outside source 2 sends
 * a task-list request, and mLoading drops further requests once one has been sent. The source
 * value also selects the list background, the country check and whether check-in status is
 * queried.
 */
package com.cmcm.user.task;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.GlobalEnv;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.market.fragment.ActivityFragmentBase;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.checkin.presenter.CheckInPresenter;
import com.cmcm.user.checkin.presenter.bo.StatusBO;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.task.adapter.TaskAdapter;
import com.cmcm.user.task.message.TaskListMessage;
import com.torrovex.cmvideo.chat.activity.CMRecyclerView;

import java.util.ArrayList;

public class TaskListFragment extends BaseFra {
    public SparseArray<String> mTitleArray;

    public StatusBO mStatus;
    public Activity mActivity;
    public View mRootView;
    public View mNetworkErrView;
    public ProgressBar mProgressBar;
    public CMRecyclerView mRecyclerView;
    /**
     * Set when a task-list request is sent; while it is true, loadTaskList returns at once.
     */
    public boolean mLoading;
    public String mUid; /*用户信息*/

    public int mFrom;  /*任务列表页面的入口*/

    public PopupWindow mPopupWindow;
    public boolean mVisible = false;

    /*是否已经请求过checkin的信息*/
    public boolean mCheckInRequested = false;
    /**
     * Queries at most once per fragment instance and only when mSource is 3; the flag is set
     * before the query, so a later call does not query again whatever the result.
     */
    public final void requestCheckIn() {
        if (mCheckInRequested || mSource != 3) {
            return;
        }

        mCheckInRequested = true;

        /*查询checkin的信息*/
        CheckInPresenter.getInstance().queryStatus(new CheckInStatusCallback(
                TaskListFragment.this));
    }


    /*********************** 任务列表的信息 ********************************/
    public ArrayList<TaskInfoNew> mTask;
    public TaskAdapter mAdapter;

    /**
     * 请求任务列表页的信息
     */
    public void reloadData() {
        // Skips loading until onCreateView has produced the root view.
        if (mRootView != null) loadTaskList();
    }

    /* source为3时按账号的国家码判断 */
    public boolean isCountryAllowed() {
        // Only source 3 is limited: it returns GlobalEnv.isUnitedStates for the current account's
        // country code, and every other source is allowed.
        if (mSource == 3) {
            String countryCode = AccountManager.getInstance().getCurrentAccount().countryCode;
            return GlobalEnv.isUnitedStates(countryCode);
        }
        return true;
    }

    public boolean mPendingPopup = false;
    public final void loadTaskList() {
        if (mLoading) {
            return;
        }

        // The flag is set before the request goes out, so later calls from onResume or reloadData
        // return early; mTask is replaced by an empty list on each load.
        mLoading = true;
        mProgressBar.setVisibility(View.VISIBLE);
        mTask = new ArrayList<>();

        /*请求task的信息*/
        TaskListCallback taskListCallback = new TaskListCallback(TaskListFragment.this);
        final TaskListMessage taskListMessage = new TaskListMessage(mUid, taskListCallback);
        taskListMessage.setTag(getInstanceTag());
        HttpManager.getInstance().send(taskListMessage);
    }

    /* 根据checkin的状态更新红点 */
    public final void notifyReddotVisibility() {
        // Needs both a listener and a known status: it passes true for status 0 and false
        // otherwise, together with mReddotIndex.
        ActivityFragmentBase.OnSetReddotVisibilityListener listener = mReddotListener;
        if (listener != null) {
            StatusBO status = mStatus;
            if (status != null) {
                listener.onSetReddotVisibility(status.getStatus() == 0, mReddotIndex);
            }
        }
    }

    /* 显示task的提示框 */
    public final void showTaskPopup(View anchorView) {
        View content = LayoutInflater.from(ApplicationDelegate.getApplication()).
                inflate(R.layout.task_pop_layout, null);
        // The popup is 282dp wide and as tall as its content.
        int width = DimenUtils.dp2px(282);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new PopupWindow(content, width, height);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // If inflation gave no view, the popup is built but never shown.
        if (content == null) {
            return;
        }

        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with zero (unspecified) specs gives the content's natural height, which the
        // offset below needs.
        content.measure(0, 0);
        int h = content.getMeasuredHeight();
        // The offsets shift the popup 130dp left and h + 70dp up from the anchor's bottom-left
        // corner, so it sits above the anchor; for example, h = 300px at density 3 gives a y
        // offset of -(300 + 210) = -510px.
        mPopupWindow.showAsDropDown(anchorView, -DimenUtils.dp2px(130), -(h + DimenUtils.dp2px(70)));
    }

    @Override
    public boolean isPageReady() {
        // Stays false until onViewCreated calls show(true).
        return mVisible;
    }

    @Override
    public boolean needsBackgroundRelease() {
        return true;
    }

    /*Fragment自带的函数*/
    @Override
    public void onResume() {
        super.onResume();
        // For source 2 the list is not loaded on resume.
        if (mSource != 2) {
            loadTaskList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the task popup when the fragment is paused.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*首先读取传入的参数*/
        Bundle bundle = getArguments();
        // The three keys must match the ones newInstance writes; getArguments is null for a
        // fragment built without arguments.
        mUid = (String) bundle.getString("user_id");
        mSource = bundle.getInt("source");
        mFrom = bundle.getInt("from");

        /*上报信息*/
        this.reportTaskDetail(1, mFrom, 0, 0);
        // The report above sends act 1 with mFrom in the kid field and zero for day and coins.
        initView();             /*初始化TaskList*/
        show(true);

        /*请求CheckIn的信息*/
        requestCheckIn();
    }

    public final void initView() {
        mProgressBar = mRootView.findViewById(R.id.progress_wait);
        mNetworkErrView = mRootView.findViewById(R.id.network_err);
        // The error view starts hidden but keeps its layout space, because it is INVISIBLE rather
        // than GONE.
        mNetworkErrView.setVisibility(View.INVISIBLE);

        /*RecyclerView*/
        mRecyclerView = (CMRecyclerView) mRootView.findViewById(R.id.rlistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Source 3 gets a transparent list; every other source gets white.
        if (mSource == 3) {
            mRecyclerView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mRecyclerView.setBackgroundColor(Color.WHITE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_task_list, container, false);
            // An empty click listener makes the root clickable, so taps on blank areas are
            // consumed here instead of reaching the views behind it.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return mRootView;
    }

    /*修改展现的信息*/
    public final void show(boolean show) {
        mVisible = show;
    }

    /**
     * Entry source from the arguments: 2 skips loading on resume, and 3 turns on the check-in
     * query, the country check and the transparent list.
     */
    public int mSource;
    /**
     * Neither the index nor the listener is assigned in this class.
     */
    public int mReddotIndex;
    public ActivityFragmentBase.OnSetReddotVisibilityListener
            mReddotListener;

    /*上报信息*/
    public final void reportTaskDetail(int act, int position, int arg1, int arg2) {
        String uid = AccountManager.getInstance().getUid();
        // Sends one kewl_task_detail event: arg1 goes out as day, position as kid, arg2 as
        // getcoins, and getexp is always 0; the user id comes from the current account, not from
        // mUid.
        DualTracerImpl.newInfocAndDirectTracer("kewl_task_detail")
                .putString("userid2", uid).putInt("day", arg1)
                .putInt("kid", position).putInt("getcoins", arg2)
                .putInt("getexp", 0)
                .putInt("act", act).report();
    }

    /**
     * Created together with the fragment and bound to it.
     */
    public TaskAdapter.FragmentCallback mFragmentCallback = new FragmentCallbackImpl(
            TaskListFragment.this);

    /*获取实例*/
    public static TaskListFragment newInstance(String uid, int source, int from) {
        // Arguments go into a Bundle so they survive fragment recreation; onViewCreated reads them
        // back with the same keys.
        TaskListFragment fragment = new TaskListFragment();
        Bundle bundle = new Bundle();

        bundle.putString("user_id", uid);
        bundle.putInt("source", source);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);

        return fragment;
    }
}
