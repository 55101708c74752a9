/*
 * Hosts the live-notification follow list and keeps a per-user blacklist string in step with it.
 * initData opens a store named after the current user id, so readBlacklist and
 * updateBlacklistEntry only work after onCreate has run. When the fragment's selection changes,
 * the listener compares it with the saved ids. It then toggles the server-side push setting
 * through setPushEnabled and adds or removes the "-1" marker entry.
 */
package com.app.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.PushTipManager;
import com.app.user.login.view.ui.ActCustomTitleLayout;

import app.mmkv.MmkvStore;
import app.common.thread.MainThreadExecutor;
import app.net.callback.ResultCallback;
import app.prefs.PrefsCommitter;
import app.live.push.ConverseMessageApi;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LivingNotificationSettingAct extends BaseActivity {
	public ActCustomTitleLayout titleLayout;
	public NotificationFollowFra followFragment;
	public MmkvStore prefs;

	/**
	 * The comparison runs on the main thread. Example: a stored "-1,7," reads as [-1, 7] and
	 * leaves one id once "-1" is dropped. With selectedCount 2 the push call gets false and "-1"
	 * is removed; with 3 only "-1" is removed; with 0 or 1 the push call gets true and "-1" is
	 * added. isAllSelected is not read.
	 */
	public NotificationFollowFra.SelectionListener followListener = new NotificationFollowFra.SelectionListener() {
		@Override
		public void onSelectionChanged(final boolean isAllSelected, final int selectedCount) {
			MainThreadExecutor.post(new Runnable() {
				@Override
				public void run() {
					List<String> saveData = loadBlacklist(LivingNotificationSettingAct.this);
					saveData.remove("-1");
					if (saveData.size() < selectedCount) {
						// Only the push call depends on this condition; the blacklist update below
						// runs whenever the saved count is smaller.
						if ((saveData.size() + 1) == selectedCount)
							setPushEnabled(false);
						saveBlacklistState(LivingNotificationSettingAct.this, false);
					}
					if (saveData.size() >= selectedCount) {
						setPushEnabled(true);
						saveBlacklistState(LivingNotificationSettingAct.this, true);
					}
				}
			});
		}
	};

	public static void launch(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = getBaseIntent(context, LivingNotificationSettingAct.class);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Splits the stored comma-separated string. Java's split drops the trailing empty piece, so
	 * "7,8," gives [7, 8], and an empty or missing value gives an empty list.
	 */
	public final List<String> readBlacklist() {
		String str = prefs.getString("notifi_blacklist", "");
		String[] ids = str.split(",");
		List<String> blacklist = new ArrayList<>();
		blacklist.clear();
		if (ids != null && ids.length > 0) {
			if (!TextUtils.isEmpty(ids[0])) {
				for (int i = 0; i < ids.length; i++) {
					blacklist.add(ids[i]);
				}
			}
		}
		return blacklist;
	}

	/**
	 * true calls setMessageOff and false calls setMessageOn, both for the current user with code
	 * 6; the replies are ignored.
	 */
	public void setPushEnabled(Boolean isCheck) {
		if (isCheck) {
			ConverseMessageApi.setMessageOff(UserSession.getInstance().getUserId(), 6, "", 0, 0
					, new ResultCallback() {
						public void onResult(int i, Object o) {
						}
					});
		} else {
			ConverseMessageApi.setMessageOn(UserSession.getInstance().getUserId(), 6, "",
					new ResultCallback() {
						public void onResult(int i, Object o) {
						}
					});
		}
	}

	/**
	 * Rebuilds the stored string from a set, so duplicates collapse and the order follows HashSet
	 * iteration. Each id is followed by a comma, and an empty set stores "".
	 */
	public final void updateBlacklistEntry(boolean isEnable) {
		List<String> blacklist = readBlacklist();
		HashSet<String> set = new HashSet<>(blacklist);
		if (isEnable) {
			set.add("-1");
		} else {
			set.remove("-1");
		}
		String str = "";
		StringBuilder stringBuilder = new StringBuilder();
		if (set.size() > 0) {
			synchronized (set) {
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					stringBuilder.append(it.next() + ",");
				}
				str = stringBuilder.toString();
			}
		}
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("notifi_blacklist", str);
		PrefsCommitter.apply(edit);
	}

	public static void saveBlacklistState(LivingNotificationSettingAct activity, boolean state) {
		activity.updateBlacklistEntry(state);
	}

	public static List loadBlacklist(LivingNotificationSettingAct activity) {
		return activity.readBlacklist();
	}

	public final void initData() {
		// The store name includes the user id, so each account keeps its own blacklist.
		prefs = MmkvStore.open(this, "notifi_mamager_sp_name" + UserSession.getInstance().getUserId());
		followFragment = new NotificationFollowFra();
		followFragment.setSelectionListener(followListener);
		// commitAllowingStateLoss lets the fragment be added even after the activity's state has
		// been saved.
		getSupportFragmentManager().
		beginTransaction().add(R.id.content_layout, followFragment,
		"LivingNotificationSettingAct").commitAllowingStateLoss();
	}

	public final void initView() {
		titleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
		titleLayout.withTitleBack();
		titleLayout.withTitleText();
		titleLayout.setTitleText(getString(R.string.notification_setting_title_living));
		titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
			@Override
			public void onComponentClicked(View view, byte componentIndex) {
				switch (componentIndex) {
				case 2: // 返回按钮被点击
					onBackPressed();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notification_setting_living);
		initView();
		initData();
		PushTipManager.report_kewl_notice_sr(3, 1, 999, 999, 999, 999, 999, 999, 999);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
