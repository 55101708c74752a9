/*
 * Settings screen for live-stream notifications. It shows a title bar and a NotificationFollowFra
 * whose push-switch callback is built around this activity. onPushSwitch sends an on or off
 * request through NotifiManagerUtils for the current user. Blocked ids are stored per user in
 * preferences as one comma-joined string, and saveBlockState adds or removes the marker id "-1" in
 * it. setupFragment must run before the block-state methods, because it creates the preference
 * store they read and write.
 */
package com.cmcm.calvatra.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.setting.listener.LivingFollowPushCallBack;
import com.app.setting.listener.LivingTitleClickListener;
import com.app.setting.listener.PushOffCallback;
import com.app.setting.listener.PushOnCallback;

import com.cm.common.sp.SharedPreferencesStore;
import com.cm.crash.SharePreferenceUtil;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.matchui.R;
import com.cmcm.user.PushTipManager;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.login.view.ui.ActCustomTitleLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LivingNotificationSettingAct extends BaseActivity {
    public ActCustomTitleLayout mTitleLayout;
    public NotificationFollowFra followFragment;
    public SharedPreferencesStore prefs;

    public static void start(Context c) {
        if (c == null) {
            return;
        }

        Intent intent = BaseActivity.createIntent(c, LivingNotificationSettingAct.class);
        // A null intent starts nothing.
        if (intent != null) {
            c.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_setting_living);

        initView();
        setupFragment();
        PushTipManager.reportNoticeStats(3, 1, 999, 999, 999, 999, 999, 999, 999);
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

    public final void setupFragment() {
        // The current uid is appended to the store name, so each account keeps its own list.
        prefs = SharedPreferencesStore.createWithId(this,
                "notifi_mamager_sp_name" + AccountManager.getInstance().getUid());
        followFragment = new NotificationFollowFra();
        followFragment.setFollowPushCallBack(followCallback);
        // commitAllowingStateLoss lets the transaction run even after the activity's state is
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout,
                followFragment, "LivingNotificationSettingAct").commitAllowingStateLoss();
    }

    public final void initView() {
        mTitleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        mTitleLayout.withTitleBack().withTitleText().setTitleText(getString(R.string
                .notification_setting_title_living));
        mTitleLayout.setOnComponentClicked(new LivingTitleClickListener(this));

    }

    /**
     * A field initializer, so the callback exists before onCreate and setupFragment can hand it to
     * the fragment.
     */
    public NotificationFollowFra.FollowPushCallBack followCallback = new LivingFollowPushCallBack(this);

    public void onPushSwitch(Boolean isChecked) {
        // The Boolean is auto-unboxed, so a null value throws.
        if (isChecked) {
            NotifiManagerUtils.setUserMessageOn(AccountManager.getInstance().getUid(),
                    6,
                    "", 0,
                    0,
                    new PushOnCallback(this));

        } else {
            NotifiManagerUtils.setUserMessageOff(AccountManager.getInstance().getUid(),
                    6,
                    "",
                    new PushOffCallback(this));
        }
    }

    public static void setBlockState(LivingNotificationSettingAct act, boolean isBlocked) {
        act.saveBlockState(isBlocked);
    }

    /**
     * Loads the list, toggles "-1" in a set (which also drops duplicates), then writes the ids
     * back, each followed by a comma, in HashSet order. For example, blocking with "12" stored
     * could write "12,-1,".
     */
    public final void saveBlockState(boolean blocked) {
        List<String> blockedIds = loadBlacklist();
        HashSet<String> set = new HashSet<>(blockedIds);
        if (blocked) {
            set.add("-1");
        } else {
            set.remove("-1");
        }
        StringBuilder builder = new StringBuilder();
        if (set.size() > 0) {
            synchronized (set) {
                Iterator<String> iterator = set.iterator();
                String id;
                while (iterator.hasNext()) {
                    id = iterator.next();
                    builder.append(id + ",");
                }
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notifi_blacklist", builder.toString());
        SharePreferenceUtil.applyEditor(editor);
    }

    public static List<String> getBlockedIds(LivingNotificationSettingAct act) {
        return act.loadBlacklist();
    }

    public final List<String> loadBlacklist() {
        // A missing key gives an empty list. The trailing comma adds no empty element, because
        // split drops trailing empty strings.
        String ss = prefs.getString("notifi_blacklist", "");
        String[] strings = ss.split(",");
        List<String> list = new ArrayList<String>();
        list.clear();
        // An empty stored string splits into a single empty element, which the first-element check
        // rejects.
        if(strings != null && strings.length > 0 && !TextUtils.isEmpty(strings[0])) {
            for (int i = 0; i < strings.length; i++) {
                String id = strings[i];
                list.add(id);
            }
        }
        return list;
    }
}
