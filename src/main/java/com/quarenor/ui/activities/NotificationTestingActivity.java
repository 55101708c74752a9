/*
 * Test screen whose two buttons each post a local notification that opens the home screen. Both
 * buttons pass the same arguments, so they produce identical notifications.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.NotificationsUtil;

public class NotificationTestingActivity extends AbstractActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before ButterKnife.bind, because binding looks the button views
		// up in the current view hierarchy.
		setContentView(2130903075);
		ButterKnife.bind(this);
	}

	/**
	 * Both event bus hooks are left empty because this screen subscribes to no bus events.
	 */
	@Override
	public void registerToEventBus() {
		// Not implemented
	}

	@Override
	public void unRegisterFromEventBus() {
		// Not implemented
	}

	@OnClick(R.id.bt_come_back)
	protected void onComeBackClick() {
		// The title and body texts are the same string. The 0 and true arguments are passed
		// through to NotificationsUtil unchanged.
		NotificationsUtil.notify(this, IntentHelper.getIntentHome(this), 0, true, "As you haven't been on Twoo for a while, while their are people waiting for you.", "As you haven't been on Twoo for a while, while their are people waiting for you.");
	}
	@OnClick(R.id.bt_come_back_2)
	protected void onComeBackAgainClick() {
		NotificationsUtil.notify(this, IntentHelper.getIntentHome(this), 0, true, "As you haven't been on Twoo for a while, while their are people waiting for you.", "As you haven't been on Twoo for a while, while their are people waiting for you.");
	}
}
