/*
 * Opens a settings screen for platform notifications: a fixed layout under a custom title bar with
 * a back button. Clicks on the title bar go to a TitleComponentListener built around this
 * activity.
 */
package com.app.live.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.live.activity.BaseActivity;
import com.app.matchui.R;
import com.app.user.login.view.ui.ActCustomTitleLayout;

import app.live.setting.callbacks.TitleComponentListener;

public class PlatformNotificationSettingAct extends BaseActivity {
    public ActCustomTitleLayout mTitleLayout;

    /**
     * Does nothing when the context is null or when getBaseIntent returns null.
     */
    public static void start(Context ctx) {
        if (ctx == null) {
            return;
        }
        Intent intent = BaseActivity.getBaseIntent(ctx, PlatformNotificationSettingAct.class);
        if (intent != null) {
            ctx.startActivity(intent);
        }
    }

    public final void initView() {
        this.mTitleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        // The title text comes from a string resource and is set after the left button and title
        // are made visible.
        this.mTitleLayout.showLeftButton().showTitle().setTitleText(getString(R.string.notification_setting_title_platform));
        this.mTitleLayout.setOnComponentClicked(new TitleComponentListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_setting_platform);
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
