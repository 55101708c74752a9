/*
 * Hosts WorldLiveFragment under a custom title bar reading "World"; tapping the title's back
 * component closes the screen with finishActWithAnim.
 */
package com.app.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class WorldLiveActivity extends BaseActivity {
	public ActCustomTitleLayout titleLayout;

	public FrameLayout contentLayout;
	public WorldLiveFragment worldLiveFragment;

	/**
	 * Does nothing for a null context; otherwise starts this activity with a plain intent.
	 */
	public static void launch(Context context) {
		if (null == context) {
			return;
		}
		Intent intent = new Intent(context, WorldLiveActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_world_live);
		initView();
	}

	private void initView() {
		titleLayout = findViewById(R.id.layout_title);
		contentLayout = findViewById(R.id.world_live_layout);

		titleLayout.withTitleBack();
		titleLayout.withTitleText();
		titleLayout.setTitleText("World");
		titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
			@Override
			public void onComponentClicked(View v, byte type) {
				// 2 is the title's back button
				if (type == 2) {
					finishActWithAnim();
				}
			}
		});

		// The fragment is placed in world_live_layout, the same container held in contentLayout.
		worldLiveFragment = new WorldLiveFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.world_live_layout, worldLiveFragment).commit();
	}
}
