/*
 * Share-finish listener that, outside the China environment, sends a share-task completion request
 * tagged with the activity's hash code.
 */
package com.torrovex.tasksystem;

import android.app.Activity;

import com.app.live.activity.fragment.BaseShareModule;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.ShareMgr;
import com.app.user.account.AccountManager;

public class TaskShareCallBack implements BaseShareModule.ILiveShareCallBack {

    /**
     * Must be non-null by the time onShareFinish runs, since its hashCode is taken there.
     */
    public Activity activity;
    public int shareType = 0;

    public TaskShareCallBack(Activity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    public void onShareStart(boolean isFullScreen) {

    }

    @Override
    public void onShareFinish(int state) {
        if (!CommonConflict.ENV_CHINA) {
            new ShareMgr(null, shareType);
            if (TaskManager.getInstance().isNeedDoTheTask(TaskDatas.DEF_SHARE)) {
                TaskRequestManager.getInstance().getTaskConsumed(AccountManager.getInst().getCurrentUserId()
                        , String.valueOf(TaskDatas.DEF_SHARE), activity.hashCode(), null);
            }
        }
    }

}
