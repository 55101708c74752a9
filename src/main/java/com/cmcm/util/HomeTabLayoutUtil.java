/*
 * Defines the home screen's tabs and maps them to fragments. TabType pairs a numeric tab id with a
 * title. getConfiguredTabList chooses the tab order. getTabPosition finds a tab's index in such a
 * list. createFragment builds the fragment for an index by switching on the tab id. Callers should
 * pass the same list to getTabPosition and createFragment so that positions line up.
 */
package com.cmcm.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.CalvaTraCommonFlavor;
import com.cmcm.homepage.fragment.VideoGirlFragment;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.cmcm.record.game.GameVideoListFragment;
import com.cmcm.user.EmptyFragment;
import com.cmcm.user.VideoFollowFra;
import com.cmcm.user.VideoListFragment;
import com.cmcm.user.VideoNearbyFra;
import com.cmcm.user.VideoNewFra;
import com.cmcm.user.VideoShortFra;
import com.cmcm.user.World.VideoWorldFra;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.social.fragment.SocialFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeTabLayoutUtil {

    /**
     * The titles are read from resources when the class is first initialized, so
     * ApplicationDelegate.getApplication() must already return the application by then.
     */
    public static final String followTitle =
            getString(R.string.home_title_follow_str);
    public static final String featureTitle =
            getString(R.string.home_title_feature_str);
    public static final String newTitle =
            getString(R.string.home_title_new_str);
    public static final String worldTitle =
            getString(R.string.home_title_world_str);
    public static final String nearbyTitle =
            getString(R.string.home_title_nearby_str);
    public static final String gameTitle =
            getString(R.string.home_tab_title_game);
    public static final String shortVideoTitle =
            getString(R.string.home_tab_title_short_video);
    public static final String girlTitle =
            getString(R.string.home_title_girl_str);
    public static final String socialTitle =
            getString(R.string.social_title);

    /**
     * mTabNumber is the key that createFragment and getTabPosition compare; each constant's number
     * must match a case in createFragment, or that tab gets EmptyFragment.getInstance(2).
     */
    public enum TabType {
        TAB_FOLLOW("1", followTitle),
        TAB_FEATURE("2", featureTitle),
        TAB_NEW("3", newTitle),
        TAB_WORLD("4", worldTitle),
        TAB_NEARBY("5", nearbyTitle),
        TAB_GAME("6", gameTitle),
        TAB_SHORT_VIDEO("7", shortVideoTitle),
        TAB_GIRL("8", girlTitle),
        TAB_SOCIAL("9", socialTitle);

        public String mTabNumber;
        public String mTabName;

        TabType(String tabNumber, String tabName) {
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

    public static String getString(@StringRes int resId) {
        return ApplicationDelegate.getApplication().getString(resId);
    }

    /**
     * Order is follow, feature, new, nearby, and this order decides tab positions.
     */
    public static List<TabType> getDefaultTabList() {
        List<TabType> tabList = new ArrayList<>();

        tabList.add(TabType.TAB_FOLLOW);
        tabList.add(TabType.TAB_FEATURE);
        tabList.add(TabType.TAB_NEW);
        tabList.add(TabType.TAB_NEARBY);

        CommonsSDK.isLowRamDevice();
        return tabList;
    }

    /**
     * When isMatchProduct is true, the order is feature, follow, nearby. Otherwise it is the
     * default list. The configured navigation order is only logged here.
     */
    public static List<TabType> getConfiguredTabList() {
        List<TabType> tabList = new ArrayList<>();
        String str = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getOrderOfNavigation();
        Log.d("dev", "HomeTabLayoutUtil :: getTabTitleList() navigationOrder: " + str);
        LogHelper.d("HomeTabLayoutUtil", "getTabTitleList navigationOrder = " + str);

        CalvaTraCommonFlavor.getProduct();
        if (CommonsSDK.isMatchProduct()) {
            tabList.add(TabType.TAB_FEATURE);
            tabList.add(TabType.TAB_FOLLOW);
            tabList.add(TabType.TAB_NEARBY);
        } else {
            tabList.addAll(getDefaultTabList());
        }

        return tabList;
    }

    public static boolean isUserEligible() {
        return CommonsSDK.isUsCountry(AccountManager.getInstance().getCurrentAccount().getArea());
    }

    /**
     * Returns the index of the first tab with the same number, or 0 when none matches. A null list
     * falls back to the configured list, and a null type to TAB_FEATURE. Example: in the default
     * list, TAB_NEARBY ("5") gives 3, and TAB_WORLD (absent) gives 0.
     */
    public static int getTabPosition(List<TabType> tabList, TabType tabType) {
        int position = 0;
        if (tabList == null) {
            tabList = getConfiguredTabList();
        }

        if (tabType == null) {
            tabType = TabType.TAB_FEATURE;
        }
        String tabNumber = tabType.getTabNumber();

        for (int i = 0; i < tabList.size(); i++) {
            if (TextUtils.equals(tabNumber, tabList.get(i).getTabNumber())) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Returns a fresh fragment each call, except for the follow, social and empty cases, which go
     * through getInstance.
     */
    public static Fragment createFragment(int position, List<TabType> tabTitleList) {
        LogHelper.d("HomeTabLayoutUtil", "getFragment, position = " + position
                + ", tabTitleList = " + tabTitleList
                + ", thread = " + Thread.currentThread().getName());

        // A null list and an index outside 0..size-1 both yield EmptyFragment.getInstance(1),
        // which differs from the 2 used for an unknown tab number.
        if (tabTitleList == null) {
            return EmptyFragment.getInstance(1);
        }

        if (position < 0 || position > tabTitleList.size() - 1) {
            return EmptyFragment.getInstance(1);
        }

        String tabNumber = tabTitleList.get(position).getTabNumber();

        switch (tabNumber) {
            case "1": {
                return VideoFollowFra.getInstance(1);
            }
            case "2": {
                return new VideoListFragment();
            }
            case "3": {
                return new VideoNewFra();
            }
            case "4": {
                return new VideoWorldFra();
            }
            case "5": {
                return new VideoNearbyFra();
            }
            case "6": {
                return new GameVideoListFragment();
            }
            case "7": {
                return new VideoShortFra();
            }
            case "8": {
                return new VideoGirlFragment();
            }
            case "9": {
                return SocialFragment.getInstance(1);
            }
            default: {
                LogHelper.d("HomeTabLayoutUtil",
                        "getFragment not find, tabNumber = " + tabNumber);
                return EmptyFragment.getInstance(2);
            }
        }
    }
}
