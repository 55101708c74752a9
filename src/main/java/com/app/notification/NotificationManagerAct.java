package com.app.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.login.view.ui.ActCustomTitleLayout;

/**
 * Notification manager opened from the notification settings' letter row: the followed people,
 * each with its own notification switch ({@link NotificationFollowFra}, which hands this screen its
 * callback).
 */
public class NotificationManagerAct extends BaseActivity {

    public interface ManagerCallback {
    }

    public ManagerCallback managerCallback;

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = getBaseIntent(context, NotificationManagerAct.class);
            context.startActivity(intent);
        }
    }

    public void setManagerCallback(ManagerCallback callback) {
        this.managerCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_manager);
        ActCustomTitleLayout titleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        titleLayout.withTitleBack();
        titleLayout.withTitleText();
        titleLayout.setTitleText(getString(R.string.notifications));
        titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
            @Override
            public void onComponentClicked(View view, byte componentIndex) {
                if (componentIndex == 2) {
                    onBackPressed();
                }
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout, new NotificationFollowFra(),
                "NotificationManagerAct").commitAllowingStateLoss();
    }
}
