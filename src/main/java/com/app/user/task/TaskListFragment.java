/*
 * Loads a user's check-in task list over HTTP and shows it in a RecyclerView, with a spinner while
 * loading and an error view on failure. onViewCreated reads the arguments, logs an open event,
 * sets up the views and, for source 3, asks CheckInPresenter for the check-in status; onResume
 * starts the list load unless source is 2. Both loads report through callbacks whose view work is
 * posted to mBaseHandler and runs independently, so a CheckInSpecialItem lands at index 0
 * whichever finishes second. Changes to taskStatus are passed to the host through updateCallback.
 */
package com.app.user.task;

import android.app.Activity;
import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.livesdk.R;
import com.app.market.fragment.ActivityFragmentBase;
import com.app.user.fra.BaseFra;
import com.app.user.task.adapter.TaskAdapter;
import com.app.view.RTLPopupWindow;
import com.torrovex.video.chat.activity.LVRecyclerView;

import app.global.CountryCodes;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;
import app.checkin.presenter.CheckInPresenter;
import app.checkin.stats2.CheckInCounts;
import app.checkin.stats2.CheckInPair;
import app.checkin.popup.CheckInItem;
import app.checkin.popup.CheckInItemGroup;
import app.checkin.popup.CheckInSpecialItem;
import app.newtask.request.TaskListRequest;

import java.util.ArrayList;

public class TaskListFragment extends BaseFra {

    public String userId;
    public int source;
    public int from;

    /**
     * Guards initData against overlapping requests: set before sending and cleared in the response
     * callback, not in the posted runnable.
     */
    public boolean loading;

    public View rootView;
    public Activity activity;

    public LVRecyclerView recyclerView;
    public View networkErrView;
    public ProgressBar progressBar;
    public ArrayList<CheckInItem> taskList;
    public TaskAdapter adapter;
    public PopupWindow popupWindow;

    public boolean shown = false;
    public ActivityFragmentBase.ResultCallback callback;
    /**
     * Passed unchanged as the second argument of callback.onResult; this class only reads it.
     */
    public int pageState;

    /**
     * Blocks a second status request while one is pending; cleared when the presenter calls back.
     */
    public boolean requested = false;
    public CheckInPair taskStatus;
    public SparseArray<String> titles;
    /**
     * Becomes true once the adapter exists, telling the status load that there is a list to patch.
     */
    public boolean hasTaskInfo = false;
    /**
     * Invoked by the adapter after a check-in: logs act 2 with signed days as "day" and streak
     * days as "getcoins", then sets the status's second value to 1 and reports the status to the
     * host.
     */
    public TaskAdapter.CheckInCallback clickListener = new TaskAdapter.CheckInCallback() {

        @Override
        public void onCheckedIn(CheckInCounts counts) {
            if (counts != null) {
                sendTaskEvent(2, from, counts.getSignedDays(), counts.getStreakDays());
            }
            if (taskStatus == null) {
                return;
            }
            taskStatus.setSecondValue(1);
            updateCallback();
        }
    };

    /**
     * The flag argument is stored under "source" and read back into the source field in
     * onViewCreated.
     */
    public static TaskListFragment newInstance(String userId, int flag, int from) {
        TaskListFragment fragment = new TaskListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putInt("source", flag);
        bundle.putInt("from", from);

        fragment.setArguments(bundle);
        return fragment;
    }

    public final void showTaskPopup(View view) {
        Context ctx = AppState.getApplication();
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View popView = layoutInflater.inflate(R.layout.task_pop_layout, null);
        // Built from the application context at a fixed 282dp width; the height wraps its content.
        popupWindow = new RTLPopupWindow(popView, DensityUtil.dpToPx(282f), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable is set together with outside touch so that taps outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popView == null) {
            return;
        }
        popView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with specs of 0 (UNSPECIFIED) yields the content's natural height, used for
        // the vertical offset.
        popView.measure(0, 0);
        int height = popView.getMeasuredHeight();
        // Show the popup above the anchor view
        popupWindow.showAsDropDown(view, -DensityUtil.dpToPx(130f), -(height + DensityUtil.dpToPx(70f)));
    }

    /**
     * Only source 3 is restricted, to accounts whose country code is US; when this returns false,
     * the list gets no header, group or task entries.
     */
    public boolean canShowTasks() {
        int sub = 3;
        if (source == sub) {
            return CountryCodes.isUs(UserSession.getInstance().getCurrentAccount().countryCode);
        }
        return true;
    }

    public final void updateCallback() {
        if (callback != null && taskStatus != null) {
            // Reports true when the status's first value is 0.
            callback.onResult(taskStatus.getFirstValue() == 0, pageState);
        }
    }

    public final void initData() {
        if (loading) {
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // A fresh list replaces the old one on each load, so a special item added earlier is
        // dropped and re-added below only if the status is known.
        taskList = new ArrayList<>();
        HttpMsg request = new TaskListRequest(userId, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                // If the activity is gone, nothing is shown or posted.
                if (!isActivityAlive()) return;

                // Any failure, including a non-TaskList2 result, takes the else branch and shows
                // the network error view; the loading flag is cleared on both paths.
                if (i == 1 && o != null && o instanceof TaskListRequest.TaskList2) {
                    TaskListRequest.TaskList2 list = (TaskListRequest.TaskList2) o;
                    ArrayList<CheckInItem> tasks = list.tasks;
                    ArrayList<CheckInItem> watchLive = list.watchLiveList;
                    int headValue = list.taskLightNumber;
                    if (canShowTasks()) {
                        // Header item, then the watch-live group, then the task entries
                        taskList.add(new CheckInItem(99, 3, 1, 1, headValue));
                        taskList.add(new CheckInItemGroup(2, 3, 1, 1, 1, watchLive));
                        taskList.addAll(tasks);
                    }
                    // Views are touched only inside the runnable posted to mBaseHandler.
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            int from = 3;
                            // For source 3 with a known status, the special item is prepended,
                            // ahead of the header.
                            if (source == from && taskStatus != null) {
                                taskList.add(0, new CheckInSpecialItem(
                                        taskStatus.getFirstValue() == 0, taskStatus, titles));
                            }
                            hasTaskInfo = true;
                            // The adapter is rebuilt on every successful load and receives this
                            // fragment's check-in listener.
                            adapter = new TaskAdapter(activity, taskList, source, mBaseHandler, clickListener);
                            adapter.setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTaskPopup(v);
                                }
                            });
                            adapter.setChangeListener(new TaskAdapter.TaskChangeListener() {
                                @Override
                                public void onTaskChanged() {
                                    // Any task change redraws the whole list.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            recyclerView.setAdapter(adapter);
                            networkErrView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            networkErrView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Cleared before the posted runnable runs, so another initData call can start
                // before the views update.
                loading = false;
            }
        });
        request.setTag(getHttpMsgTag());
        HttpManager.getInstance().send(request);
    }

    public final void initView() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_wait);
        networkErrView = rootView.findViewById(R.id.network_err);
        networkErrView.setVisibility(View.INVISIBLE);
        recyclerView = (LVRecyclerView) rootView.findViewById(R.id.rlistview);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity);
        // Auto-measure is switched off on the linear layout manager before it is attached.
        manager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(manager);

        int from = 3;
        // Source 3 pages get a transparent list background; all others get white.
        if (source == from) {
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            recyclerView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public boolean isShow() {
        return shown;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated root is cached and returned again if the view is recreated, so state held
        // in its child views survives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_task_list, container, false);
            // The empty listener makes the root clickable, so taps on it are consumed rather than
            // reaching views beneath it.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The task popup is dismissed so that it does not stay on screen once the page is paused.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        int sub = 2;
        // Every resume reloads the list for sources other than 2; for source 2 only refreshData
        // can start a load.
        if (source != sub) {
            initData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes arguments were set, as newInstance does; a fragment created otherwise fails
        // here.
        Bundle bundle = getArguments();
        userId = bundle.getString("user_id");
        source = bundle.getInt("source");
        from = bundle.getInt("from");
        // Act 1 records that the page was opened, with no days or coins.
        sendTaskEvent(1, from, 0, 0);
        initView();
        show(true);
        loadTaskStatus();
    }

    public final void show(boolean show) {
        shown = show;
    }


    public final void loadTaskStatus() {
        if (requested) {
            return;
        }
        int sub = 3;
        if (source != sub) {
            return;
        }
        requested = true;
        final CheckInPresenter presenter = CheckInPresenter.getInstance();
        presenter.loadCheckInInfo(new CheckInPresenter.CheckInInfoCallback() {
            @Override
            public void onInfoLoaded(boolean ok, final CheckInPair status, final SparseArray<String> strings) {
                // A null status keeps any earlier taskStatus, but titles are always replaced, even
                // with null.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status != null) {
                            taskStatus = status;
                        }
                        titles = strings;
                        if (hasTaskInfo && taskStatus != null) {
                            CheckInItem item = new CheckInSpecialItem(taskStatus.getFirstValue() == 0,
                                    taskStatus, titles);
                            // An existing special item at index 0 is replaced rather than
                            // duplicated; otherwise a new one is inserted at the top.
                            if (!taskList.isEmpty() && taskList.get(0) instanceof CheckInSpecialItem) {
                                taskList.set(0, item);
                            } else {
                                taskList.add(0, item);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Runs even if the list has not loaded yet, so the host learns the status
                        // as soon as it arrives.
                        updateCallback();
                    }
                });
                // Cleared in the callback itself, before the posted runnable applies the status.
                requested = false;
            }
        });
    }

    public void refreshData() {
        // Does nothing until onCreateView has inflated the root view.
        if (rootView == null) {
            return;
        }
        initData();
    }

    /**
     * Sends one batch event; days goes to "day", award to "getcoins", from to "kid", and "getexp"
     * is always 0.
     */
    public final void sendTaskEvent(int act, int from, int days, int award) {
        EventBuilder builder = BatchEvent.createBatchEvent("kewl_task_detail");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putInt("day", days);
        builder.putInt("kid", from);
        builder.putInt("getcoins", award);
        builder.putInt("getexp", 0);
        builder.putInt("act", act);
        builder.send();
    }
}
