/*
 * Shared base for the personal-page fragment: its navigation methods open the anchor page,
 * recharge, income, profile editing, following, level and settings screens. Each navigation method
 * first checks that the activity is alive. Profile reloads run through LiveApi callbacks, and
 * loadDecoration hands its result to the handler as message 200. handleAccountMessage then merges
 * session login details into the fetched account before storing it in UserSession. The requesting
 * flag keeps refreshAccount to one request at a time. onDestroy drops queued messages so none are
 * handled after the fragment is gone.
 */
package com.app.user.personal.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.user.BaseAnchorAct;
import com.app.user.FavorActivity;
import com.app.user.LevelActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.EditAttribActivity;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.app.user.fra.BaseFra;
import com.app.util.ClassLevelUtil;
import com.app.util.PostALGDataUtil;
import com.torrovex.money.view.RechargActivity;

import analytics.ClientEvent;
import app.config.AppDiagnostics;
import app.config.ServerUrls;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.config.pref.ConfigPrefs;
import app.context.AppState;
import app.net.callback.ResultCallback;

public class MyAttributeBaseFragment extends BaseFra {

    public long lastRechargeClickMs;
    public boolean requesting = false;

    /**
     * The handler runs on the thread that created the fragment and ignores messages once the
     * activity is no longer alive.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive())
                return;
            if (msg == null) {
                return;
            }
            handleAccountMessage(msg);
        }
    };


    public static String getAcademyUrl() {
        return ServerUrls.h5BaseUrl() + "/app/academy/dist/?source=myHome";
    }

    public static String getClassLevelIntroUrl() {
        return ClassLevelUtil.CLASS_LEVEL_INTRO_URL();
    }

    public static int getNewFollowerDeltaCount() {
        // Returns -1 when the preference has never been stored.
        return ConfigPrefs.getInstance().getInt("new_follower_delta_count", -1);
    }

    public void openAnchorPage() {
        if (!isActivityAlive())
            return;
        if (CommonsSDK.isWithinRapidWindow(mLastClickTsMs))
            return;
        PostALGDataUtil.postLmFunction(1501);
        mLastClickTsMs = System.currentTimeMillis();
        AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
        BaseAnchorAct.openAnchorPageFull(act, UserSession.getInstance().getUserId(),
                null, null, 0, false, accountInfo);
    }

    public void openRecharge() {
        if (!isActivityAlive())
            return;
        long cur = System.currentTimeMillis();
        long exp = lastRechargeClickMs;

        // Debounces recharge taps to one per second; for example, a tap at 5000 ms after one at
        // 4500 ms gives 500 < 1000 and is ignored. The field starts at 0, so the first tap always
        // passes.
        if ((cur - exp) < 1000) {
            return;
        }
        PostALGDataUtil.postLmFunction(1503);
        lastRechargeClickMs = System.currentTimeMillis();
        RechargActivity.startRechargeWithSensor(act, 258, 1, (short) 32, 202, null);
    }

    public void openH5Activity() {
        if (!isActivityAlive())
            return;
        PostALGDataUtil.postLmFunction(1502);
        boolean isShowOfflineWithDraw = AppDiagnostics.isWithdrawSwitchOn();
        ActivityAct.launchH5ActivityForResult(act, AppDiagnostics.getIncomeAddress(isShowOfflineWithDraw),
                !isShowOfflineWithDraw, 259);

    }

    public void openEditAttrib() {
        if (!isActivityAlive())
            return;
        PostALGDataUtil.postLmFunction(1506);
        // Without hidden info, the profile is reloaded instead of opening the editor, so the
        // editor opens on a later tap once the refreshed account has it.
        if (!UserSession.getInstance().getCurrentAccount().hasHiddenInfo) {
            refreshAccount();
            return;
        }
        Intent intent = new Intent(act, EditAttribActivity.class);
        act.startActivityForResult(intent, 260);
        new ClientEvent("kewl_40005").send();
    }

    public void openFavor() {
        if (!isActivityAlive())
            return;
        FavorActivity.startFollowing(act, 2);
        new ClientEvent("kewl_40007").send();
    }

    public void openLevel() {
        if (!isActivityAlive())
            return;
        PostALGDataUtil.postLmFunction(1504);
        LevelActivity.openLevelAct(act, (byte) 2);
    }

    public void openSetting() {
        if (!isActivityAlive())
            return;
        PostALGDataUtil.postLmFunction(1528);
        AppState.getActions().startSettingAct(act);
    }

    // Message 200 carries the account returned by loadDecoration()
    public void handleAccountMessage(final Message msg) {
        // Only a successful result (arg1 == 1) with a non-null account replaces the session
        // account. Login type and last-login info are copied from the current session account so
        // the replacement keeps them.
        if (msg.what == 200) {
            int result = msg.arg1;
            if (result == 1) {
                AccountInfo accountInfo = (AccountInfo) msg.obj;
                if (accountInfo != null) {
                    accountInfo.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                    accountInfo.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                    accountInfo.setLastLoginInfo(UserSession.getInstance().getCurrentAccount().getLastLoginInfo());
                    UserSession.getInstance().updateAccount(accountInfo);
                }
            }
        }
    }

    public void loadDecoration() {
        LiveApi.fetchVideoList(UserSession.getInstance().getUserId(), "personal_page_decoration", CalvaTraCommonFlavor.getDeviceId(),
                new ResultCallback() {
                    @Override
                    public void onResult(final int code, final Object ret) {
                        // Reads the field into a local before the null check so the check and the
                        // obtainMessage call see the same handler.
                        Handler h = handler;
                        if (h == null) {
                            return;
                        }
                        Message msg = h.obtainMessage();
                        msg.what = 200;
                        msg.arg1 = code;
                        msg.obj = ret;
                        handler.sendMessage(msg);
                    }
                }, null);
    }

    public void refreshAccount() {
        // Ignores calls while a profile request is pending; the flag is cleared on every result,
        // success or not.
        if (requesting)
            return;
        requesting = true;
        LiveApi.getProfile(UserSession.getInstance().getUserId(), 1, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object object) {
                requesting = false;
                if (resultCode == 1) {
                    AccountInfo info = (AccountInfo) object;
                    if (info != null) {
                        info.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                        info.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                        UserSession.getInstance().updateAccount(info);
                        // Message 202 is not acted on by handleAccountMessage here, which only
                        // handles 200, so it has an effect only where a subclass overrides that
                        // method.
                        handler.sendEmptyMessage(202);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(CheckInUtil.CheckInStatus status) {
        // Only a SUCCESS status reaches onCheckInSuccess; other statuses are ignored.
        if (status == CheckInUtil.CheckInStatus.SUCCESS) {
            onCheckInSuccess();
        }
    }

    /**
     * Empty hook that subclasses override to react to a successful check-in.
     */
    public void onCheckInSuccess() {

    }
}
