/*
 * Decides which social tabs appear, in what order, and which fragment each tab shows. Tabs are
 * identified by the strings "31" to "34" held in SocialTabType; loadTabList reads a
 * comma-separated order from the service config and falls back to defaultTabList, which depends on
 * the current account's country. containsTab and createFragment both work from such a list, so the
 * tab numbers in the enum, the config parser and the fragment switch must stay in step.
 */
package com.cmcm.user.social.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.GlobalEnv;
import com.cmcm.livesdk.R;
import com.cmcm.user.AudioListFragment;
import com.cmcm.user.EmptyFragment;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.social.fragment.MultiBeamListFra;
import com.cmcm.user.social.fragment.PKVideoListFra;
import com.cmcm.user.social.fragment.SubSocialFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class SocialUtil {
    /**
     * Titles are resolved once, when the class is initialized, through the application context,
     * and the enum constants read them at that time.
     */
    public static final String titleSocial = getString(R.string.social_title);
    public static final String titlePk = getString(R.string.social_title_item_pk);
    public static final String titleBeam = getString(R.string.social_title_item_beam);
    public static final String titleAudio = getString(R.string.audio_tab_title);

    public static boolean isSpecialCountry() {
        String countryCode = AccountManager.getInstance().getCurrentAccount().countryCode;
        return GlobalEnv.isMiddleEast(countryCode);
    }

    /**
     * Rebuilds the tab list from config on every call, so the answer follows the current config;
     * null or empty input returns false.
     */
    public static boolean containsTab(String tabNumber) {
        if (TextUtils.isEmpty(tabNumber)) {
            return false;
        }
        List<SocialTabType> tabTitleList = loadTabList();
        for (int i = 0; i < tabTitleList.size(); i++) {
            SocialTabType socialTabType = tabTitleList.get(i);
            if (socialTabType != null && TextUtils.equals(socialTabType.getTabNumber(), tabNumber)) {
                return true;
            }
        }
        return false;
    }

    public static Fragment createFragment(int position, List<SocialTabType> tabTitleList) {
        LogHelper.d("SocialUtil", "getFragment, position = " + position + ", tabTitleList = " + tabTitleList);
        // A null list or an index outside it gives EmptyFragment with 1, and an unknown tab number
        // gives it with 2; for [TAB_SOCIAL, TAB_PK], position 1 reads "32" and yields a
        // PKVideoListFra, while position 2 yields the first empty case.
        if (tabTitleList == null || position < 0 || position > tabTitleList.size() - 1) {
            return EmptyFragment.getInstance(1);
        }
        String tabNumber = tabTitleList.get(position).getTabNumber();
        switch (tabNumber) {
            case "31":
                return new SubSocialFragment();
            case "32":
                return new PKVideoListFra();
            case "33":
                return new MultiBeamListFra();
            case "34":
                return new AudioListFragment();
            default:
                LogHelper.d("SocialUtil", "getFragment not find, tabNumber = " + tabNumber);
                return EmptyFragment.getInstance(2);
        }
    }

    public static String getString(@StringRes int resId) {
        return ApplicationDelegate.getApplication().getString(resId);
    }

    /**
     * TAB_SOCIAL is always first and TAB_AUDIO is never added; in an enabled country TAB_PK and
     * TAB_BEAM follow, with TAB_BEAM before TAB_PK when isSpecialCountry is true.
     */
    public static List<SocialUtil.SocialTabType> defaultTabList() {
        List<SocialUtil.SocialTabType> result = new ArrayList<>();
        result.add(SocialUtil.SocialTabType.TAB_SOCIAL);
        if (!isSocialTabEnabled()) {
            return result;
        }
        if (SocialUtil.isSpecialCountry()) {
            result.add(SocialUtil.SocialTabType.TAB_BEAM);
            result.add(SocialUtil.SocialTabType.TAB_PK);
        } else {
            result.add(SocialUtil.SocialTabType.TAB_PK);
            result.add(SocialUtil.SocialTabType.TAB_BEAM);
        }
        return result;
    }

    public static List<SocialUtil.SocialTabType> loadTabList() {
        List<SocialUtil.SocialTabType> tabTitleList = new ArrayList<>();
        ServiceConfigManager mgr = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication());
        String socialOrder = mgr.getOrderOfSocial();
        Log.d("xue", "SocialUtil :: getTabTitleList() socialOrder: " + socialOrder);
        LogHelper.d("SocialUtil", "getTabTitleList socialOrder = " + socialOrder);
        //不为空时，解析配置中的Tab排序
        if (!TextUtils.isEmpty(socialOrder)) {
            try {
                // Ids are matched exactly with no trimming, unknown ids are skipped and repeats
                // are kept: "32,31,99" gives [TAB_PK, TAB_SOCIAL], while "31, 32" gives only
                // [TAB_SOCIAL] because " 32" has a leading space.
                String[] orderIds = socialOrder.split(",");
                for (String orderId : orderIds) {
                    switch (orderId) {
                        case "31":
                            tabTitleList.add(SocialUtil.SocialTabType.TAB_SOCIAL);
                            break;
                        case "32":
                            tabTitleList.add(SocialUtil.SocialTabType.TAB_PK);
                            break;
                        case "33":
                            tabTitleList.add(SocialUtil.SocialTabType.TAB_BEAM);
                            break;
                        case "34":
                            tabTitleList.add(SocialUtil.SocialTabType.TAB_AUDIO);
                            break;
                    }
                }
                // A non-empty config whose ids are all unknown returns an empty list here rather
                // than the default.
                return tabTitleList;
            } catch (Exception e) {
                // Only an exception during parsing falls through to the default list, the same as
                // an empty config does.
                e.printStackTrace();
                LogHelper.d("SocialUtil", "getTabTitleList Exception = " + e);
            }
        }
        return defaultTabList();
    }

    /**
     * True only for the four country groups checked here; elsewhere defaultTabList holds
     * TAB_SOCIAL alone.
     */
    public static boolean isSocialTabEnabled() {
        String countryCode = AccountManager.getInstance().getCurrentAccount().countryCode;
        if (GlobalEnv.isUnitedStates(countryCode) || GlobalEnv.isMiddleEast(countryCode)
                || GlobalEnv.isUkOrOceania(countryCode) || GlobalEnv.isGermany(countryCode)) {
            return true;
        }
        return false;
    }

    public enum SocialTabType {
        TAB_SOCIAL("31", titleSocial), TAB_PK("32", titlePk), TAB_BEAM("33", titleBeam), TAB_AUDIO("34", titleAudio);

        public String mTabNumber;
        public String mTabName;

        SocialTabType(String tabNumber, String tabName) {
            mTabNumber = tabNumber;
            mTabName = tabName;
        }

        public String getTabNumber() {
            return mTabNumber;
        }

        public String getTabName() {
            return mTabName;
        }
    }
}
