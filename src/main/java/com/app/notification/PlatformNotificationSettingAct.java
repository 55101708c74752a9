/*
 * Activity for the platform notification settings screen: it inflates its layout and sets up a
 * title bar with a back control and a title from a string resource. start opens it from any
 * context.
 */
package com.app.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class PlatformNotificationSettingAct extends BaseActivity {

    public ActCustomTitleLayout titleLayout;

    /**
     * Does nothing when the context is null or when getBaseIntent returns null.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = getBaseIntent(context, PlatformNotificationSettingAct.class);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    public final void initView() {
        this.titleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        this.titleLayout.withTitleBack();
        this.titleLayout.withTitleText();
        this.titleLayout.setTitleText(getString(R.string.notification_setting_title_platform));
        this.titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
            @Override
            public void onComponentClicked(View view, byte b) {
                // Only component code 2 is handled, by going back; other codes are ignored.
                if (b == 2) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_notification_setting_platform);
        // initView must come after setContentView, since findViewById needs the inflated layout.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
