/*
 * Sends the task-list, task-completion and banner requests through HttpManager and turns each
 * reply into an EventBus event. Task-list replies are cached to the task_config file that
 * TaskManager reads at startup, and they also write per-task rows in the TaskList table.
 * Completion replies decrement those rows, which TaskManager.isNeedDoTheTask checks. Banner
 * replies are saved through BannerManager and passed to a main-thread handler that posts them and
 * preloads their pages. One instance is shared through a holder class.
 */
package com.torrovex.tasksystem;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import app.core.base.file.FileUtils;
import com.app.common.webview.LVWebViewPreLoad;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.config.ConfigManager;
import com.torrovex.db.DBInstanceController;
import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.lvvideo.chat.request.result.AccessTokenResult;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.banner.BannerManager;
import app.chat.request.ChatroomInfoRequest;
import app.chat.request.UserInfoRequest;
import app.chat.request.UserTargetRequest;
import app.net.callback.ResultCallback;
import com.torrovex.tasksystem.result.TaskConsumeResult;
import com.torrovex.tasksystem.result.TaskListResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskRequestManager {

    /**
     * Runs on the main looper, so the banner event and the web-view preloads happen on the UI
     * thread whatever thread the callback used.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getTaskBanner sends what 1 with a BannerData whose list was already checked to be
            // non-null.
            if (msg.what == 1) {
                BannerData data = (BannerData) msg.obj;
                EventBus.getDefault().post(data);
                if (data != null) {
                    ArrayList<BannerItemData> list = data.data;
                    if (list != null && list.size() > 0) {
                        // Null entries are skipped, and each remaining item's url is preloaded in
                        // turn.
                        for (BannerItemData o : list) {
                            if (o != null) {
                                LVWebViewPreLoad.getInstance().preLoad(o.url);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * True while a banner request is in flight. getTaskBanner sets it and its callback clears it.
     */
    public AtomicBoolean bannerRequesting;

    {
        bannerRequesting = new AtomicBoolean(false);
    }

    public TaskRequestManager() {

    }

    public static TaskRequestManager getInstance() {
        return RequestManagerHolder.getInstance();
    }

    /**
     * Drops null results and results with null data or an empty tid, so subscribers only receive
     * results that carry both.
     */
    public static void postConsumeResult(TaskConsumeResult result) {
        if (result == null) {
            return;
        }
        if (result.data == null || TextUtils.isEmpty(result.tid)) {
            return;
        }
        EventBus.getDefault().post(result);
    }

    /**
     * 获取任务列表数据
     */
    public boolean getTaskList(String uid) {
        // An empty response string produces no event at all. Only a successful response is cached
        // to task_config, so the file read at startup never holds a non-success reply.
        UserInfoRequest bo = new UserInfoRequest(ServerAddressUtils.URL_HOST_API() + "/task/taskToList", uid, new ResultCallback() {

            @Override
            public void onResult(int nEventId, Object obj) {
                // Event id 1 carries the response string in obj. Any other id posts an error
                // TaskListResult.
                if (nEventId == 1) {
                    String str = (String) obj;
                    if (!TextUtils.isEmpty(str)) {
                        TaskListResult result = TaskListResult.parse(str);
                        if (result != null) {
                            AccessTokenResult.checkToken(result.getStatus());
                        }
                        // A reply that parses but is not a success posts nothing and writes no
                        // cache. Only a failed parse posts an error.
                        if (result != null) {
                            //缓存接口数据
                            result.sOriginData = str;
                            if (result.isSuccess()) {
                                // The cache is written before the rows and the event, so a
                                // subscriber reacting to the event can already read the new file.
                                FileUtils.write(str, TaskManager.getInstance().getPath());
                                for (TaskListResult.Data data : result.data) {
                                    // Each task id gets a row built from the reply's pacecount,
                                    // and the event is posted only after every row is written.
                                    DBInstanceController.getTaskListDao().update(new TaskList(data.id, 0L, data.pacecount));
                                    saveShareReward(data);
                                }
                                EventBus.getDefault().post(result);
                            }
                        } else {
                            result = new TaskListResult();
                            result.setError();
                            EventBus.getDefault().post(result);
                        }
                    }
                } else {
                    TaskListResult result = new TaskListResult();
                    result.setError();
                    EventBus.getDefault().post(result);
                }
            }
        });
        HttpManager.getInstance().send(bo);
        return true;
    }

    /**
     * Only the share task (id "6") stores its gold value, under share_reward_value in
     * ConfigManager.
     */
    public static void saveShareReward(TaskListResult.Data data) {
        if ("6".equals(data.id)) {
            ConfigManager.getIns().setStringValue("share_reward_value", data.gold);
        }
    }

    /**
     * 完成一项任务
     */
    public boolean getTaskConsumed(String uid, final String tid, final int hashcode, String tag) {
        // hashcode is copied onto every result, success or failure, so a subscriber can tell which
        // caller the result answers. tag is set on the request, and the request may be batched
        // with others.
        UserTargetRequest bo = new UserTargetRequest(ServerAddressUtils.URL_HOST_API() + "/task/getTaskWorks",
                uid, tid, new ResultCallback() {

            @Override
            public void onResult(int nEventId, Object obj) {
                if (nEventId == 1) {
                    String str = (String) obj;
                    if (!TextUtils.isEmpty(str)) {
                        // tid must be numeric text, or parseInt throws NumberFormatException. The
                        // report is sent before the reply is parsed, so it also fires for failed
                        // consumes.
                        DualTracerImpl.createDatareportTracer("kewl__180010").setV("tag", Integer.parseInt(tid)).report();

                        TaskConsumeResult result = TaskConsumeResult.parse(str);
                        if (result != null) {
                            AccessTokenResult.checkToken(result.status);
                        }
                        if (result != null && result.isSuccess()) {
                            // On success, the first matching row's param1 drops by one (e.g. 2
                            // becomes 1). With no row there is no decrement, but the result is
                            // still posted.
                            List<TaskList> taskLList = DBInstanceController.getTaskListDao().getTask(tid);
                            if (taskLList != null && taskLList.size() > 0) {
                                TaskList mData = taskLList.get(0);
                                mData.setParam1(mData.getParam1().intValue() - 1);
                                DBInstanceController.getTaskListDao().update(mData);
                            }
                            result.setTid(tid);
                            result.setHashcode(hashcode);
                            TaskRequestManager.postConsumeResult(result);
                        } else {
                            // Failure results get the hashcode but no tid here, and
                            // postConsumeResult forwards a result only when both data and tid are
                            // set.
                            result = new TaskConsumeResult();
                            result.setError();
                            result.setHashcode(hashcode);
                            TaskRequestManager.postConsumeResult(result);
                        }
                    }
                } else {
                    TaskConsumeResult result = new TaskConsumeResult();
                    result.setError();
                    result.setHashcode(hashcode);
                    TaskRequestManager.postConsumeResult(result);
                }
            }
        });
        bo.setTag(tag);
        bo.setCanBatch(true);
        HttpManager.getInstance().send(bo);
        return true;
    }

    public boolean getTaskBanner() {
        // compareAndSet allows one banner request at a time. A second call while one is pending
        // returns false without sending.
        if (!bannerRequesting.compareAndSet(false, true)) {
            return false;
        }
        String url = ServerAddressUtils.URL_HOST_API() + "/banner/bannerToList";
        ChatroomInfoRequest request = new ChatroomInfoRequest(url, new ResultCallback() {
            @Override
            public void onResult(int nEventId, Object obj) {
                // The do-while(false) lets each failed check break out to the flag reset below, so
                // every callback path clears bannerRequesting.
                do {
                    if (nEventId == 1) {
                        String str = (String) obj;
                        if (TextUtils.isEmpty(str)) {
                            break;
                        }
                        BannerData data = BannerData.parse(str);
                        if (data == null || data.data == null) {
                            break;
                        }
                        // The raw reply is saved before the parsed data goes to the main thread.
                        BannerManager.getInstance().save(str);
                        handler.obtainMessage(1, data).sendToTarget();
                    }
                } while (false);
                bannerRequesting.compareAndSet(true, false);
            }
        });
        request.setCanBatch(true);
        HttpManager.getInstance().send(request);
        return true;
    }

    /**
     * The instance is created when the holder class is first initialized, which the JVM does once,
     * so getInstance needs no lock.
     */
    static class RequestManagerHolder {
        public static TaskRequestManager instance = new TaskRequestManager();

        public static TaskRequestManager getInstance() {
            return instance;
        }
    }

}
