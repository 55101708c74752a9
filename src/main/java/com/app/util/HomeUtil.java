/*
 * Tracks how many followers the current account has gained since a stored baseline and shows that
 * number on a badge. The baseline is kept in ConfigPrefs under LAST_NEW_FOLLOWS_TAG.
 * calcNewFollowerDeltaCount compares it with the account's follower count and stores the result,
 * and dealNewFollowerTag shows or hides the TextView based on that result. refreshFans moves the
 * baseline to the current count, which makes the next calculation return 0.
 */
package com.app.util;

import android.view.View;
import android.widget.TextView;

import app.config.pref.ConfigPrefs;
import app.user.session.UserSession;
import com.app.user.account.AccountInfo;

public class HomeUtil {
    //新增粉丝数量
    public static final String NEW_FOLLOWERS_DELTA_COUNT = "new_follower_delta_count";
    /**
     * Preference key for the baseline follower count; a missing value reads as -1.
     */
    public static final String LAST_NEW_FOLLOWS_TAG = "last_followers_tag";

    /**
     * 计算新增粉丝数量
     */
    public static int calcNewFollowerDeltaCount(AccountInfo accountInfo) {
        int newFollowerDeltaCount = 0;
        if (null != accountInfo) {
            int skipCount = ConfigPrefs.getInstance().getInt(HomeUtil.LAST_NEW_FOLLOWS_TAG, -1);
            // On the first run there is no baseline, so the current count becomes the baseline and
            // the delta stays 0.
            if (skipCount < 0) {
                ConfigPrefs.getInstance().putInt(HomeUtil.LAST_NEW_FOLLOWS_TAG, accountInfo.followerCount);
            } else {
                newFollowerDeltaCount = accountInfo.followerCount - skipCount;
                // A drop such as baseline 120 with current 100 gives -20, which is clamped to 0
                // and moves the baseline down to 100. A gain such as 120 to 135 returns 15 and
                // leaves the baseline at 120, so the badge persists until refreshFans.
                if (newFollowerDeltaCount < 0) {
                    newFollowerDeltaCount = 0;
                    ConfigPrefs.getInstance().putInt(HomeUtil.LAST_NEW_FOLLOWS_TAG, accountInfo.followerCount);

                }
            }
        }
        // This runs even for a null account, in which case it stores 0.
        ConfigPrefs.getInstance().putInt(HomeUtil.NEW_FOLLOWERS_DELTA_COUNT, newFollowerDeltaCount);
        return newFollowerDeltaCount;
    }

    /**
     * 处理新增粉丝标记
     */
    public static void dealNewFollowerTag(AccountInfo accountInfo, TextView iv_new_fans) {
        int newFollowerDeltaCount = HomeUtil.calcNewFollowerDeltaCount(accountInfo);
        if (newFollowerDeltaCount > 0) {
            HomeUtil.showNewFollowerTag(newFollowerDeltaCount, iv_new_fans);
        } else {
            HomeUtil.cleanNewFollowerTag(iv_new_fans);
        }
    }

    /**
     * 隐藏新增粉丝数量
     */
    private static void cleanNewFollowerTag(TextView iv_new_fans) {
        if (null != iv_new_fans)
            iv_new_fans.setVisibility(View.GONE);
    }

    /**
     * 重置粉丝数量
     */
    public static void refreshFans() {
        // Takes the follower count straight from the current session account.
        ConfigPrefs.getInstance().putInt(LAST_NEW_FOLLOWS_TAG, UserSession.getInstance().getCurrentAccount().followerCount);
    }

    /**
     * 展示新增粉丝数量
     */
    private static void showNewFollowerTag(int newFollowerDeltaCount, TextView iv_new_fans) {
        if (null != iv_new_fans) {
            iv_new_fans.setVisibility(View.VISIBLE);
            // Example: 9999 shows "9999", while 10000 or more shows "9999+".
            if (newFollowerDeltaCount < 10000) {
                iv_new_fans.setText("" + newFollowerDeltaCount);
            } else {
                iv_new_fans.setText("9999+");
            }
        }
    }
}
