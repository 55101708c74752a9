/*
 * Base for task screens. It is registered with EventDispatcher from onCreate until onDestroy, and
 * reacts to TaskConsumeResult. When a consume succeeds for this instance, it can show a coin
 * dialog for task 1, post a share message for task 6, and refresh account info when gold was
 * earned. It then calls the refreshAdapter hook, which subclasses override.
 */
package com.torrovex.tasksystem;

import android.os.Bundle;

import com.app.live.activity.BaseActivity;
import com.app.user.account.BasicUserInfo;
import com.torrovex.tasksystem.result.TaskConsumeResult;
import com.torrovex.video.chat.msgcontent.ShareVideoMsgContent;
import com.live.immsgmodel.BaseContent;

import analytics.EventBuilder;
import analytics.ClientEvent;
import app.user.session.UserSession;
import app.user.session.AccountUtils;
import app.task.TaskLogger;
import app.task.TaskManager;

import events.bus.core.EventDispatcher;

public class TaskBaseActivity extends BaseActivity {
    public void refreshAdapter() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate. The unregister in onDestroy stops events from reaching
        // a destroyed screen.
        EventDispatcher.getInstance().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(this);
    }

    public void onEventMainThread(TaskConsumeResult result) {
        // Gold > 0 decides both the reward dialog and the account refresh.
        boolean refreshAccount = result.data.gold > 0;
        // Results whose hashcode belongs to another instance skip all reward handling.
        if (result.isSuccess() && (result.hashcode == this.hashCode())) {
            TaskLogger.log(" show dialog ");
            TaskConsumeResult.Data data = result.data;
            // A tid that is not numeric makes parseInt throw NumberFormatException.
            int tid = Integer.parseInt(result.tid);
            // For example, tid 1 with gold 10 shows a dialog for 10 coins and asks for the list
            // again, so the new task state comes back as a TaskListResult.
            if (tid == 1) {
                if (refreshAccount) {
                    TaskDialogCoinAnimation dialog = new TaskDialogCoinAnimation(this);
                    dialog.showReward(data.gold);
                    dialog.show();
                    // event
                    EventBuilder eb = new ClientEvent("kewl__180008");
                    eb.put("tag", tid);
                    eb.send();
                    TaskManager.getInstance().requestTaskList();
                }
            } else if (tid == 6) {
                BasicUserInfo currentAccount = UserSession.getInstance().getCurrentAccount();
                // Task 6 posts a share message built from the current account, with the gold as
                // text, marked as the user's own.
                BaseContent contentModel = new ShareVideoMsgContent(currentAccount.location, currentAccount.nickname, currentAccount.uid, data.gold + "");
                contentModel.setIsMine(true);
                EventDispatcher.getInstance().post(contentModel);
            }

            if (refreshAccount) {
                AccountUtils.refreshAccountInfo(null, null);
            }
        }
        // Runs for every result, whether it succeeded or belongs to this instance or not.
        refreshAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
