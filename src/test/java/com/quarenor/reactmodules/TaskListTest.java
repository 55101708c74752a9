package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.notification.ActivityAct;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.tasksystem.TaskActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.request.UserInfoRequest;
import app.chat.request.UserTargetRequest;

/**
 * Tasks: an H5 page's task list (JsInterface.openTaskListPage) -> TaskActivity; the daily sign-in row asks the server to
 * consume task 1; its granted coins show in the reward dialog (TaskBaseActivity) and the list is asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private ActivityController<TaskActivity> taskScreen;

    @After
    public void closeTaskScreen() {
        if (taskScreen != null) taskScreen.pause().stop().destroy(); // it would stay on the event bus
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void h5TaskListShowsTheServersTasksAndSigningInConsumesTheDailyTask() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openTaskListPage("");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened.getComponent().getClassName());

        taskScreen = Robolectric.buildActivity(TaskActivity.class, opened).setup();
        TaskActivity tasks = taskScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        String list = "{\"status\":200,\"data\":[{\"id\":\"1\",\"title\":\"Daily sign-in\",\"desc\":\"Sign in\",\"gold\":\"5\",\"pacecount\":1}]}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof UserInfoRequest && msg.getBaseUrl().endsWith("/task/taskToList")) {
                msg.getListener().onResponse(200, new HashMap<>(), list.length(), list, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tasks.adapter.getCount());
        View row = tasks.adapter.getView(0, null, tasks.listView);
        assertEquals("Daily sign-in", ((TextView) row.findViewById(R.id.task_item_name)).getText().toString());

        row.findViewById(R.id.task_item_button).performClick();
        UserTargetRequest consume = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof UserTargetRequest) consume = (UserTargetRequest) msg;
        }
        assertTrue(consume.getBaseUrl().endsWith("/task/getTaskWorks"));
        assertEquals("1", consume.targetId);
        assertEquals("42", consume.uid);

        // the server grants the sign-in's coins: the task screen shows the reward and asks for its list again
        sent.clear();
        String granted = "{\"status\":200,\"data\":{\"gold\":5}}";
        consume.getListener().onResponse(200, new HashMap<>(), granted.length(), granted, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals(app.getString(R.string.reward_coin, 5),
                ((TextView) reward.findViewById(R.id.task_dialog_reward_coin)).getText().toString());
        boolean listAgain = false;
        for (HttpMsg msg : sent) listAgain |= msg.getBaseUrl().endsWith("/task/taskToList");
        assertTrue(listAgain);
    }
}
