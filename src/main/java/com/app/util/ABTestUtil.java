/*
 * Splits users into two groups for experiments by reading the last character of the device ID as a
 * hex digit, with each method applying its own rule to that digit. Every device-based method
 * returns false when the ID is empty or its last character is not a hex digit, so those users
 * always fall outside the test group. isTestGroup2 lets a cloud-configured value decide the group
 * before the device rule is consulted.
 */
package com.app.util;

import android.text.TextUtils;

import app.config.AppDiagnostics;
import app.context.AppState;
import app.user.session.UserSession;

public class ABTestUtil {

    /**
     * AB测试分组使用方式，参数deviceID，末位十六进制为偶数的用户处于A组
     */
    public static boolean isTestGroup() {
        String deviceID = AppDiagnostics.getDeviceId(AppState.getApplication());
        //未获取到deviceID
        if (TextUtils.isEmpty(deviceID)) {
            return false;
        }
        try {
            //取尾部一位进行hex转换判断是否符合规则决定用户处于A组还是B组
            String substring = deviceID.substring(deviceID.length() - 1);
            // For example, a last character of "a" parses to 10, and 10 % 2 is 0, so the result is
            // true; "b" gives 11 and false.
            int i = Integer.parseInt(substring, 16) % 2;
            return i == 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * AB测试使用方式，参数deviceID：0-7号A组 8-F号B组，云端配置的语言类型优先
     */
    public static boolean isTestGroup2() {
        //云端配置直接决定分组
        int lanType = CloudConfigDefine.getCloudLanguageType(2);
        // A value of 2 forces false and 1 forces true; any other value falls through to the device
        // ID rule.
        if (lanType == 2) {
            return false;
        } else if (lanType == 1) {
            return true;
        }
        String deviceID = AppDiagnostics.getDeviceId(AppState.getApplication());
        //未获取到deviceID
        if (TextUtils.isEmpty(deviceID)) {
            return false;
        }
        try {
            //取尾部一位进行hex转换判断是否符合规则决定用户处于A组还是B组
            String substring = deviceID.substring(deviceID.length() - 1);
            int i = Integer.parseInt(substring, 16);
            // For example, "5" gives 5 and true, while "c" gives 12 and false, so only digits 0 to
            // 7 return true.
            return i <= 7;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * AB测试使用方式，参数deviceID，方案：1,3,5,7号A组
     */
    public static boolean isTestGroup3() {
        String deviceID = AppDiagnostics.getDeviceId(AppState.getApplication());
        //未获取到deviceID
        if (TextUtils.isEmpty(deviceID)) {
            return false;
        }
        try {
            String substring = deviceID.substring(deviceID.length() - 1);
            int i = Integer.parseInt(substring, 16);
            // Only digits 1, 3, 5 and 7 pass; "9" is odd but over 7, so it returns false.
            return i >= 1 && i <= 7 && i % 2 == 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 短视频入口展示判断
     *
     * @return
     */
    public static boolean showShortVideoEntrance() {
        // 未登录时不显示
        if (!UserSession.getInstance().isLoggedIn()) {
            return false;
        }
        // 当前账号标记为1时显示
        return UserSession.getInstance().getCurrentAccount().shortVideoEntranceFlag == 1;
    }

}
