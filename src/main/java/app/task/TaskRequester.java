/*
 * Sends task and banner HTTP requests through HttpManager and turns their string responses into
 * results. Banner results are saved by BannerManager and passed to a main-looper Handler, which
 * posts them on EventBus and may preload each banner URL. Task-list results are cached to
 * TaskManager's config file, saved into the task database and posted on EventBus. Consume results
 * decrement the task's database counter and are posted only after the filter in
 * notifyConsumeResult. A callback state of 1 is the only one treated as a delivered response.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.util.CloudConfigDefine;
import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.result.TaskConsumeResult;
import com.torrovex.tasksystem.result.TaskListResult;
import com.torrovex.video.chat.request.result.AccessTokenResult;

import app.net.callback.ResultCallback;
import app.core.base.file.FileUtils;
import app.net22.WebPreloader;
import app.config.pref.ConfigPrefs;
import app.config.ServerUrls;
import app.db.DbProvider;
import app.task.banner.BannerManager;
import app.chat.request.ChatroomInfoRequest;
import app.chat.request.UserInfoRequest;
import app.chat.request.UserTargetRequest;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskRequester {

    /**
     * Keeps at most one banner request in flight; set by compareAndSet in requestBanner and
     * cleared when its callback runs, whatever the outcome.
     */
    public AtomicBoolean fetching = new AtomicBoolean(false);

    /**
     * Bound to the main looper, so banner EventBus posts and preloads happen on the main thread;
     * message what 1 carries a BannerData.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    BannerData data = (BannerData) msg.obj;
                    EventBus.getDefault().post(data);
                    // Preloading depends on a cloud switch; null items in the list are skipped.
                    if (CloudConfigDefine.isWebPreloadOnOff() && data != null) {
                        ArrayList<BannerItemData> list = data.data;
                        if (list != null && list.size() > 0) {
                            for (BannerItemData bannerItemData : list) {
                                if (bannerItemData == null)
                                    continue;
                                WebPreloader.getInstance().preload(bannerItemData.url);
                            }
                        }
                    }
                    break;
            }
        }
    };

    public TaskRequester() {
    }

    /**
     * Initializing the holder class creates the single instance once, on first access through
     * getInstance.
     */
    public static class SingletonHolder {
        public static TaskRequester instance = new TaskRequester();

        public static TaskRequester getInstance() {
            return instance;
        }
    }

    public static TaskRequester getInstance() {
        return SingletonHolder.getInstance();
    }

    public static String getBannerUrl() {
        return ServerUrls.apiBase() + "/banner/bannerToList";
    }

    public static String getTaskWorksUrl() {
        return ServerUrls.apiBase() + "/task/getTaskWorks";
    }

    public static String getTaskListUrl() {
        return ServerUrls.apiBase() + "/task/taskToList";
    }

    public boolean requestBanner() {
        // Returns false without sending when a banner request is already running.
        if (!fetching.compareAndSet(false, true)) {
            return false;
        }

        ChatroomInfoRequest request = new ChatroomInfoRequest(getBannerUrl(),
            new ResultCallback() {
                @Override
                public void onResult(int state, Object result) {

                    if (state == 1) {
                        String origin = (String) result;
                        if (!TextUtils.isEmpty(origin)) {
                            BannerData bannerData = BannerData.parse(origin);
                            // Only a parse with non-null data is saved and posted; BannerManager
                            // receives the raw string, not the parsed object.
                            if (bannerData != null && bannerData.data != null) {
                                BannerManager.getInstance().saveBanner(origin);
                                handler.obtainMessage(1, bannerData).sendToTarget();
                            }
                        }
                    }

                    // The reset runs on every callback path; without it, one failed response would
                    // block all later banner requests.
                    fetching.compareAndSet(true, false);
                }
            });

        request.setCanBatch(true);
        HttpManager.getInstance().send(request);

        return true;
    }

    /**
     * hashcode (TaskManager passes its useCount) is only copied into the result so listeners can
     * match it to their call.
     */
    public boolean consumeTask(String userId, final String tid, final int hashcode, String tag) {
        UserTargetRequest request = new UserTargetRequest(getTaskWorksUrl(), userId, tid,
            new ResultCallback() {
                public void onResult(int state, Object result) {
                    if (state == 1) {
                        String origin = (String) result;
                        if (!TextUtils.isEmpty(origin)) {
                            TaskConsumeResult consumeResult = TaskConsumeResult.parse(origin);
                            // Token status is checked whenever parsing succeeds, even when the
                            // result is not a success.
                            if (consumeResult != null) {
                                AccessTokenResult.checkToken(consumeResult.status);
                            }
                            if (consumeResult != null && consumeResult.isSuccess()) {
                                List<TaskList> tasks = DbProvider
                                    .getTaskListManager().findTasks(tid);
                                if (tasks != null && tasks.size() > 0) {
                                    TaskList t = tasks.get(0);
                                    // The local counter drops by one per success, e.g. param1 3
                                    // becomes 2; at 0 TaskManager reports the gift broadcast for
                                    // that id as disabled.
                                    t.setParam1(t.getParam1() - 1);
                                    DbProvider.getTaskListManager().saveTask(t);
                                }
                                consumeResult.setTid(tid);
                                consumeResult.setHashcode(hashcode);
                                // tid is set before notifying because notifyConsumeResult drops
                                // results with an empty tid.
                                notifyConsumeResult(consumeResult);
                            } else {
                                // Only the error flag and hashcode are set here; whether it gets
                                // posted depends on the tid and data checks in
                                // notifyConsumeResult.
                                TaskConsumeResult cResult = new TaskConsumeResult();
                                cResult.setError();
                                cResult.setHashcode(hashcode);
                                notifyConsumeResult(cResult);
                            }
                        }
                    } else {
                        // fail
                        TaskConsumeResult cResult = new TaskConsumeResult();
                        cResult.setError();
                        cResult.setHashcode(hashcode);
                        notifyConsumeResult(cResult);
                    }
                }
            });

        request.setTag(tag);
        request.setCanBatch(true);
        HttpManager.getInstance().send(request);

        return true;
    }

    public boolean requestTaskList(String userId) {
        UserInfoRequest request = new UserInfoRequest(getTaskListUrl(), userId,
            new ResultCallback() {
                public void onResult(int state, Object result) {

                    // An empty body or a non-success status returns without posting, while a null
                    // parse or a state other than 1 posts an error TaskListResult.
                    if (state == 1) {
                        String origin = (String) result;
                        if (TextUtils.isEmpty(origin)) {
                            // fail
                            return;
                        }
                        TaskListResult taskListResult = TaskListResult.parse(origin);
                        if(taskListResult != null) {
                            AccessTokenResult.checkToken(taskListResult.getStatus());
                        }
                        if (taskListResult != null) {
                            // Keeps the raw JSON on the result object that is posted below.
                            taskListResult.sOriginData = origin;
                            // The response is written to the cache file only after the success
                            // check, so a non-success status never becomes the cached task list.
                            if (!taskListResult.isSuccess()) {
                                return;
                            }
                            FileUtils.write(origin, TaskManager.getInstance().getTaskConfigPath());

                            for (TaskListResult.Data d : taskListResult.data) {
                                // Each listed task is saved to the database with its pacecount;
                                // these rows are what consumeTask decrements and TaskManager's
                                // gift checks read.
                                TaskList task = new TaskList(d.id, 0L, d.pacecount);
                                DbProvider.getTaskListManager().saveTask(task);
                                applyShareReward(d);
                            }

                            // Posted after the file and database writes, so subscribers see the
                            // updated data.
                            EventBus.getDefault().post(taskListResult);
                        } else {
                            // fail
                            TaskListResult errResult = new TaskListResult();
                            errResult.setError();
                            EventBus.getDefault().post(errResult);
                        }
                    } else {
                        // fail
                        TaskListResult errResult = new TaskListResult();
                        errResult.setError();
                        EventBus.getDefault().post(errResult);
                    }
                }
            });

        HttpManager.getInstance().send(request);
        return true;
    }

    public final void notifyConsumeResult(TaskConsumeResult result) {
        TaskLogger.log(" task consume result ");
        // Every consume result passes this filter, so one with null data or an empty tid never
        // reaches EventBus subscribers.
        if (result == null || result.data == null || TextUtils.isEmpty(result.tid)) {
            return;
        }

        EventBus.getDefault().post(result);
    }

    /**
     * Called once per listed task in requestTaskList, right after that task's row is saved.
     */
    public final void applyShareReward(TaskListResult.Data data) {
        // 如果是分享，则持有分享金币数量
        if ("6".equals(data.id)) {
            ConfigPrefs.getInstance()
                .putString("share_reward_value", data.gold);
        }
    }
}
