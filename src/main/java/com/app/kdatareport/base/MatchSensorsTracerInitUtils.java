/*
 * Starts the sensors analytics SDK and registers super properties through
 * SensorsTracerImpl.registerSuperProperties2, taking their values from the account and the device.
 * init marks internal reporting as open, starts SensorsTracerImpl only when DualTracerImpl
 * reporting is enabled, and registers the full property set from the current account. login
 * identifies the user by uid and then re-registers only the level, verification and login keys.
 * Both property setters return silently on a null account.
 */
package com.app.kdatareport.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import app.global.LocaleHelper;
import app.device.AppEnvUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.datareport.ChannelUtils;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.config.ConfigManager;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.TimeZone;

public class MatchSensorsTracerInitUtils {
    public static void login(AccountInfo accountInfo) {
        KewlLiveLogger.log("datareport: SensorsTracerImpl.login:   " + DualTracerImpl.isEnableDataReport());
        if (accountInfo == null) {
            return;
        }
        // This check runs after the null test: with reporting disabled, neither the SDK login nor
        // the property update happens.
        if (!DualTracerImpl.isEnableDataReport()) return;


        SensorsTracerImpl.login(accountInfo.uid);
        registerChangeSuperProperties(accountInfo);
    }

    public static void init(Context context) {
        KewlLiveLogger.log("datareport: SensorsTracerImpl.init:   " + DualTracerImpl.isEnableDataReport());
        if (context == null) return;
        // This flag is set before the enable check, so it becomes true even when SensorsTracerImpl
        // is not started; setSuperProperties below also runs in both cases.
        DatareportUtil.isOpenInnerDataReport = true;
        if (DualTracerImpl.isEnableDataReport())
            SensorsTracerImpl.init(context);
        AccountInfo accountInfo = AccountManager.getInst().getAccountInfo();
        setSuperProperties(accountInfo);


    }

    /////////////// super properties //////////////////
    public static void setSuperProperties(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        Configuration configuration = ApplicationDelegate.getApplication().getResources().getConfiguration();
        DisplayMetrics displayMetrics = ApplicationDelegate.getApplication().getResources().getDisplayMetrics();
        int mcc = configuration.mcc;
        int mnc = configuration.mnc;
        // Whole hours of the standard offset, ignoring daylight time and truncating toward zero:
        // +05:30 (19800000 ms) gives 5, and -03:30 gives -3.
        long zoneOffset = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);
        // A value in seconds, or -1 when unset, which the installday key turns into -1000.
        int appInstallTime = ConfigManager.getIns().getIntValue("app_install_time", -1);
        int pkg = LVConfigManager.project_info.pkg;
        // serial has every & removed. installday is widened to long before multiplying by 1000, so
        // a seconds value above 2147483 does not overflow int. islogin is sent as 12, and several
        // keys are sent as empty strings.
        new SensorsTracerImpl("super")
                .setV("ulevel", accountInfo.level)  // 用户等级
                .setV("blevel", accountInfo.anchorLevel) // 主播等级
                .setV("bverify", accountInfo.isVerified)// 是否是认证主播 true为是
                .setV("islogin", 12)//是否登录
                .setV("xaid", CommonsSDK.getAndroidIDstring(ApplicationDelegate.getApplication()))// android id
                .setV("platform", 1)// 操作系统
                .setV("vercode", "" + AppEnvUtils.getVersionCode(ApplicationDelegate.getApplication()))// 版本号
                .setV("language", LocaleHelper.getLocale().getLanguage())// 语言
                .setV("tmzone", zoneOffset) // 时区
                .setV("channel", "" + ChannelUtils.getId())// 渠道
                .setV("display", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels) // 屏幕大小
                .setV("serial", AppEnvUtils.getSerial().replaceAll("&", ""))
                .setV("apilevel", Build.VERSION.SDK_INT + "")//api level
                .setV("mcc", mcc)// MCC
                .setV("mnc", mnc)// MNC 移动网络
                .setV("installday", ((long) appInstallTime * 1000)) // 安装时间
                .setV("afid", "")
                .setV("pkg", pkg)//渠道包
                .setV("oneshotid", "")
                .setV("bit_width", "")//手机是32位还是64位。32/64
                .setV("arch_family", "")//当前的手机标识， armeabi，x86，mips
                .setV("xaid_suffix", "")

                .registerSuperProperties2();
    }

    public static void registerChangeSuperProperties(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }

        // Registers only four account-dependent keys, with the same values setSuperProperties
        // sends for them.
        new SensorsTracerImpl("super")
                .setV("ulevel", accountInfo.level)  // 用户等级
                .setV("blevel", accountInfo.anchorLevel) // 主播等级
                .setV("bverify", accountInfo.isVerified)// 是否是认证主播 true为是
                .setV("islogin", 12)//是否登录
                .registerSuperProperties2();
    }

}
