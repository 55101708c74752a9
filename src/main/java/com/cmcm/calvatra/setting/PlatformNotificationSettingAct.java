/*
 * Hosts the platform notification settings screen: it sets the layout and a title bar with a back
 * button and title text, and passes title bar clicks to a TitleClickListener bound to this
 * activity. launch starts it from any Context and silently does nothing when the context or the
 * created intent is null.
 */
package com.cmcm.calvatra.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ui.setting.callback.TitleClickListener;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.matchui.R;
import com.cmcm.user.login.view.ui.ActCustomTitleLayout;

public class PlatformNotificationSettingAct extends BaseActivity {

    public ActCustomTitleLayout mTitleLayout;

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        // The intent comes from BaseActivity.createIntent; a null result is treated as nothing to
        // start.
        Intent intent = BaseActivity.createIntent(context, PlatformNotificationSettingAct.class);
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_setting_platform);
        initView();
    }

    public final void initView() {
        mTitleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        mTitleLayout.withTitleBack().withTitleText().setTitleText(getString(R.string.notification_setting_title_platform));
        mTitleLayout.setOnComponentClicked(new TitleClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
