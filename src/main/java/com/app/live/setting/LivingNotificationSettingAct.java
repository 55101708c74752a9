/*
 * Settings screen for live-stream notifications that hosts a NotificationFollowFra and stores a
 * per-user list of uids in shared preferences. initView sets up the title bar, then initData opens
 * the preference store and adds the fragment, whose callback reaches this activity through
 * FollowPushListener. onNotifyChanged sends the matching request to the server, and
 * updateBlacklist adds or removes a "-1" entry in the stored list; prefs must be opened by
 * initData before either list method runs.
 */
package com.app.live.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.common.sp.SharedPreferencesStore;
import com.app.live.activity.BaseActivity;
import com.app.matchui.R;
import com.app.setting.callback.FollowPushListener;
import com.app.setting.callback.NotifyDisableCallback;
import com.app.setting.callback.NotifyEnableCallback;
import com.app.setting.callback.TitleClickListener;
import com.app.user.PushTipManager;
import com.app.user.account.AccountManager;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.torrovex.push.common.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LivingNotificationSettingAct extends BaseActivity {

    public ActCustomTitleLayout mTitleLayout;
    public NotificationFollowFra followFragment;
    public SharedPreferencesStore prefs;

    public static List getBlacklistIds(LivingNotificationSettingAct act) {
        return act.readBlacklistIds();
    }

    public static void saveBlacklist(LivingNotificationSettingAct act, boolean isRemove) {
        act.updateBlacklist(isRemove);
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.getBaseIntent(context, LivingNotificationSettingAct.class);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_setting_living);
        initView();
        initData();
        PushTipManager.report_kewl_notice_sr(3, 1, 999, 999, 999, 999, 999, 999, 999);
    }

    public NotificationFollowFra.FollowPushCallBack followCallback = new FollowPushListener(this);

    /**
     * True sends the message-off request and false the message-on request for the current user; a
     * null Boolean throws on unboxing.
     */
    public void onNotifyChanged(Boolean disable) {
        if (disable) {
            NotifiManagerUtils.sendSetUserMessageOff(AccountManager.getInst().getCurrentUserId(), 6, "", 0, 0, new NotifyEnableCallback(this));
        } else {
            NotifiManagerUtils.sendSetUserMessageOn(AccountManager.getInst().getCurrentUserId(), 6, "", new NotifyDisableCallback(this));
        }
    }

    /**
     * Reads the stored ids, adds "-1" when isRemove is true or drops it otherwise, and writes the
     * set back as a comma-terminated string; ["12","-1"] with isRemove false is saved as "12,".
     * The HashSet removes duplicates and does not keep the stored order.
     */
    public final void updateBlacklist(boolean isRemove) {
        List<String> list = readBlacklistIds();
        HashSet<String> tmpUsers = new HashSet<String>(list);
        if (isRemove) {
            tmpUsers.add("-1");
        } else {
            tmpUsers.remove("-1");
        }
        StringBuilder sBuilder = new StringBuilder();
        if (tmpUsers.size() > 0) {
            synchronized (tmpUsers) {
                for (String uid : tmpUsers) {
                    sBuilder.append(uid + ",");
                }
            }
        }
        String ids = sBuilder.toString();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notifi_blacklist", ids);
        SharePreferenceUtil.applyToEditor(editor);
    }

    public final void initData() {
        // The store name ends with the current user id, so each account keeps its own list.
        prefs = SharedPreferencesStore.getByNameWithMigration(this, "notifi_mamager_sp_name" + AccountManager.getInst().getCurrentUserId());

        followFragment = new NotificationFollowFra();
        followFragment.setPushCallBack(followCallback);
        // commitAllowingStateLoss lets the add run even after state was saved, though the change
        // can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout, followFragment, "LivingNotificationSettingAct").commitAllowingStateLoss();
    }

    public final void initView() {
        mTitleLayout = (ActCustomTitleLayout) this.findViewById(R.id.layout_title);
        mTitleLayout.showLeft().showTitle().setTitleText(getString(R.string.notification_setting_title_living));

        mTitleLayout.setOnComponentClicked(new TitleClickListener(this));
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

    // 读取黑名单
    public final List<String> readBlacklistIds() {
        String tmp = prefs.getString("notifi_blacklist", "");
        // split drops trailing empty strings, so "12,34," gives ["12","34"]; an empty stored value
        // gives [""], which the check below turns into an empty list.
        String[] tmpSplit = tmp.split(",");
        List<String> list = new ArrayList<String>();
        list.clear();
        if (tmpSplit != null && tmpSplit.length > 0 && !TextUtils.isEmpty(tmpSplit[0])) {
            for (int i = 0; i < tmpSplit.length; i++) {
                list.add(tmpSplit[i]);
            }
        }
        return list;
    }

}
