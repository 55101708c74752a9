/*
 * Defines the social tab types and builds the ordered tab list and a fragment for each tab.
 * getTabTitleList reads a comma-separated list of tab numbers from preferences; when that setting
 * is empty, or parsing throws, it falls back to a default list chosen by the current account's
 * country. getFragment turns a list index into a new fragment by the tab's number, and containsTab
 * rebuilds the list on every call to test membership.
 */
package com.app.user.social.util;

import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.app.homepage.R;
import com.app.user.AudioListFragment;
import com.app.user.EmptyFragment;
import com.app.user.social.fragment.MultiBeamListFra;
import com.app.user.social.fragment.PKVideoListFra;
import com.app.user.social.fragment.SubSocialFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import app.global.CountryCodes;
import app.user.session.UserSession;
import app.context.AppState;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SocialUtil {
    private static final String TAG = "SocialUtil";
    /**
     * isPositionValid checks against this inclusive range of tab numbers, 31 to 34, which covers
     * the four tab numbers below.
     */
    public static final int MIN_SOCIAL_ORDER = 31; // tab number的最小值
    public static final int MAX_SOCIAL_ORDER = 34; // tab number的最大值
    // tab number play a part in modifying tab order
    public static final String TAB_NUMBER_SOCIAL = "31";
    public static final String TAB_NUMBER_PK = "32"; // 对应PK
    public static final String TAB_NUMBER_BEAM = "33";
    public static final String TAB_NUMBER_AUDIO = "34"; // 对应语音聊天室

    /**
     * Titles are resolved once, when the class is initialized, so they stay in the language active
     * at that moment.
     */
    public static final String TAB_TITLE_SOCIAL = getString(R.string.social_title);
    public static final String TAB_TITLE_PK = getString(R.string.social_title_item_pk);
    public static final String TAB_TITLE_BEAM = getString(R.string.social_title_item_beam);
    public static final String TAB_TITLE_AUDIO = getString(R.string.audio_tab_title);

    /**
     * Each constant pairs a tab number string with its title; getTabTitleList and getFragment
     * select tabs by that number.
     */
    public enum SocialTabType {
        TAB_SOCIAL(TAB_NUMBER_SOCIAL, TAB_TITLE_SOCIAL),
        TAB_PK(TAB_NUMBER_PK, TAB_TITLE_PK),
        TAB_BEAM(TAB_NUMBER_BEAM, TAB_TITLE_BEAM),
        TAB_AUDIO(TAB_NUMBER_AUDIO, TAB_TITLE_AUDIO),
        ;

        public String mTabNumber;
        public String mTabName;

        SocialTabType(String number, String name) {
            mTabNumber = number;
            mTabName = name;
        }

        public String getTabName() {
            return mTabName;
        }

        public String getTabNumber() {
            return mTabNumber;
        }
    }

    /**
     * Needs the application from AppState to exist already, since the static titles call it during
     * class initialization.
     */
    private static String getString(@StringRes int id) {
        return AppState.getApplication().getString(id);
    }

    /**
     * Checks a tab number, not a list index. For example, 30 gives false, while 31 and 34 give
     * true.
     */
    public static boolean isPositionValid(int position) {
        return !(position < MIN_SOCIAL_ORDER || position > MAX_SOCIAL_ORDER);
    }

    /**
     * Creates a new fragment on each call, and position is an index into tabTitleList. With
     * [TAB_SOCIAL, TAB_PK], position 1 maps to "32" and a PKVideoListFra, while position 2 is out
     * of range and gives EmptyFragment.newInstance(1).
     */
    public static Fragment getFragment(int position, List<SocialTabType> tabTitleList) {
        LogHelper.d(TAG, "getFragment, position = " + position + ", tabTitleList = " + tabTitleList);
        if (tabTitleList == null || position < 0 || position > tabTitleList.size() - 1) {
            return EmptyFragment.newInstance(1);
        }

        String tabNumber = tabTitleList.get(position).getTabNumber();
        Fragment fragment = null;
        switch (tabNumber) {
            case TAB_NUMBER_SOCIAL:
                fragment = new SubSocialFragment();
                break;
            case TAB_NUMBER_PK:
                fragment = new PKVideoListFra();
                break;
            case TAB_NUMBER_BEAM:
                fragment = new MultiBeamListFra();
                break;
            case TAB_NUMBER_AUDIO:
                fragment = new AudioListFragment();
                break;
            default:
                LogHelper.d(TAG, "getFragment not find, tabNumber = " + tabNumber);
                // An unknown tab number gives an EmptyFragment with a different argument from the
                // out-of-range case.
                fragment = EmptyFragment.newInstance(2);
                break;
        }
        return fragment;
    }

    /**
     * Tab 顺序由配置决定，配置为空或解析异常时使用默认顺序
     */
    public static List<SocialTabType> getTabTitleList() {
        List<SocialTabType> stringArrayList = new ArrayList<>();
        String socialOrder = AppPreferences.initInstance(AppState.getApplication()).getOrderOfSocial();
        String logInfo = TAG + " :: " + "getTabTitleList() socialOrder: " + socialOrder;
        LogHelper.d(TAG, "getTabTitleList socialOrder = " + socialOrder);
        if (TextUtils.isEmpty(socialOrder)) {
            return getDefaultTabTitleList();
        } else {
            try {
                // Each token must match a tab number exactly, so unknown tokens are skipped and
                // duplicates are kept. For example, "33,31,99" gives [TAB_BEAM, TAB_SOCIAL]. A
                // value made only of unknown tokens gives an empty list, not the default.
                String[] strings =  socialOrder.split(",");
                for (String tabNumber : strings) {
                    // Tokens are mapped first to an index and then to a tab type, so the two
                    // switches must stay in step.
                    int index = -1;
                    switch (tabNumber) {
                        case TAB_NUMBER_SOCIAL:
                            index = 0;
                            break;
                        case TAB_NUMBER_PK:
                            index = 1;
                            break;
                        case TAB_NUMBER_BEAM:
                            index = 2;
                            break;
                        case TAB_NUMBER_AUDIO:
                            index = 3;
                            break;
                        default:
                            break;
                    }
                    switch (index) {
                        case 0:
                            stringArrayList.add(SocialTabType.TAB_SOCIAL);
                            break;
                        case 1:
                            stringArrayList.add(SocialTabType.TAB_PK);
                            break;
                        case 2:
                            stringArrayList.add(SocialTabType.TAB_BEAM);
                            break;
                        case 3:
                            stringArrayList.add(SocialTabType.TAB_AUDIO);
                            break;
                    }
                }
            } catch (Exception e) {
                // On any exception the partly built list is dropped and the default order is
                // returned.
                e.printStackTrace();
                LogHelper.d(TAG, "getTabTitleList Exception = " + e);
                return getDefaultTabTitleList();
            }
        }
        return stringArrayList;
    }
    /**
     * 默认顺序，按地区决定是否显示 PK 与组队 tab
     */
    private static List<SocialTabType> getDefaultTabTitleList() {
        // TAB_SOCIAL always comes first, and TAB_AUDIO is never in the default list. Gulf-country
        // accounts get BEAM before PK, other big-area accounts get PK before BEAM, and all other
        // accounts see only TAB_SOCIAL.
        List<SocialTabType> stringArrayList = new ArrayList<>();
        stringArrayList.add(SocialTabType.TAB_SOCIAL);
        if (isSocialBigArea()) {
            if (isMiddleEast()) {
                stringArrayList.add(SocialTabType.TAB_BEAM);
                stringArrayList.add(SocialTabType.TAB_PK);
            } else {
                stringArrayList.add(SocialTabType.TAB_PK);
                stringArrayList.add(SocialTabType.TAB_BEAM);
            }
        }
        return stringArrayList;
    }

    public static boolean isMiddleEast() {
        // Reads the current account's country code, and is true only for Gulf-country codes.
        return CountryCodes.isGccCountry(UserSession.getInstance().getCurrentAccount().countryCode);
    }

    public static boolean isSocialBigArea() {
       // True for US, Gulf, GB/AU/NZ or German country codes, so every account for which
       // isMiddleEast is true also passes here.
       String countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
       return CountryCodes.isUs(countryCode)||
                CountryCodes.isGccCountry(countryCode)
                || CountryCodes.isGbAuNz(countryCode)
                || CountryCodes.isGermany(countryCode);
    }

    /**
     * Empty input gives false. Otherwise it re-reads the configured order and matches tab numbers
     * exactly, so "34" is found only when the stored setting lists it, because the default list
     * never has the audio tab.
     */
    public static boolean containsTab(String tabNumber) {
        if (TextUtils.isEmpty(tabNumber)) {
            return false;
        }
        boolean contains = false;
        List<SocialTabType> stringList = getTabTitleList();
        for (int i = 0; i < stringList.size(); i++) {
            SocialTabType tabType = stringList.get(i);
            if (tabType != null && TextUtils.equals(tabType.getTabNumber(), tabNumber)) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
