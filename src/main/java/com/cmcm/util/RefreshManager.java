/*
 * Tracks when a page was left and, when the page comes back after a configured number of minutes,
 * posts a leave-return refresh task to the main thread. The interval settings are read from cloud
 * config at construction, and a value of zero or less disables that refresh. Callers record the
 * leave time, call onResStart on return, and call finish when refreshing completes, which cancels
 * pending tasks and clears the leave time.
 */
package com.cmcm.util;

import android.os.Handler;
import android.os.Looper;

import common.util.tasks.RefreshLeaveReturnTask;

import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.ralviria.recordlib.service.util.LogHelper;

public class RefreshManager {
    
    //停留刷新
    public Handler handler;
    public Runnable stayRefreshTask;
    public int stayRefreshIntervals;
    public boolean stayRefreshEnabled = true;

    //离开返回刷新
    public int leaveReturnRefreshIntervals;
    public Runnable leaveReturnRefreshTask;
    /**
     * -1 means no leave time is recorded, and onResStart then does nothing.
     */
    public long leaveTimeMillis = -1; //离开时的时间戳
    public boolean leaveReturnRefreshEnabled = true;

    public int pageType;

    public RefreshManager(int pageType) {
        this.pageType = pageType;
        this.handler = new Handler(Looper.getMainLooper());

        //停留刷新
        stayRefreshIntervals = CloudConfigExtra.getInt(
                2, "home_refresh", "home_stay_refresh", 3);
        LogHelper.d("RefreshManager", "stayRefreshIntervals = " + stayRefreshIntervals);
        stayRefreshEnabled = stayRefreshIntervals > 0;

        //离开后返回刷新
        leaveReturnRefreshIntervals = CloudConfigExtra.getInt(
                2, "home_refresh", "home_leave_return_refresh", 3);
        LogHelper.d("RefreshManager", "leaveReturnRefreshIntervals = " + leaveReturnRefreshIntervals);
        leaveReturnRefreshEnabled = leaveReturnRefreshIntervals > 0;
    }


    /**
     * 主页页面 onResStart
     */
    public void onResStart(){
        LogUtils.d("RefreshManager", "onResStart");
        if(leaveTimeMillis != -1) {
            //检查是否需要离开后返回刷新
            long currTimeMillis = System.currentTimeMillis();
            // The interval is in minutes: the default of 3 means a return 180,000 ms or more after
            // leaving triggers a refresh. The leave time is not cleared here, so repeated returns
            // keep triggering until finish or cancelStayRefresh resets it.
            if ((currTimeMillis - leaveTimeMillis) >= leaveReturnRefreshIntervals * 1000 * 60) {
                LogUtils.d("RefreshManager", "onResStart >=");
                startLeaveReturnRefresh();
            }
        }
    }

    public void cancelLeaveReturnRefresh() {
        if(leaveReturnRefreshTask != null){
            handler.removeCallbacks(leaveReturnRefreshTask);
        }
    }

    public void cancelStayRefresh() {
        if(stayRefreshTask != null){
            handler.removeCallbacks(stayRefreshTask);
        }
        leaveTimeMillis = -1;
    }

    /**
     * 开始离开返回刷新
     */
    public void startLeaveReturnRefresh(){
        LogUtils.d("RefreshManager", "startLeaveReturnRefresh");
        // The task is created once, bound to this manager, and reused.
        if(leaveReturnRefreshTask == null){
            leaveReturnRefreshTask = new RefreshLeaveReturnTask(this);
        }
        //cancel pre task
        cancelLeaveReturnRefresh();
        // When this refresh is disabled nothing is posted, even though onResStart may still call
        // here. The 1 ms delay runs the task on a later pass of the main thread.
        if(leaveReturnRefreshEnabled){
            handler.postDelayed(leaveReturnRefreshTask, 1);
        }
    }

    /**
     * 离开直播间或者其他，记录离开时间戳
     */
    public void recordLeaveTime(){
        leaveTimeMillis = System.currentTimeMillis();
    }
    
    /**
     * 标志刷新流程结束
     */
    public void finish(){
        LogUtils.d("RefreshManager", "finish refreshing");
        cancelLeaveReturnRefresh();
        cancelStayRefresh();
    }

}
