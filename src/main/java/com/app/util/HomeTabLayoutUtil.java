/*
 * Decides which tabs the home screen shows, in what order, and which fragment each tab opens.
 * getTabTitleList builds an ordered TabType list from the remote config's tab list, and falls back
 * to four default tabs when that list is missing or empty. getTabPosition finds a tab's index in
 * such a list, and getFragment turns an index back into a fragment by switching on that tab's
 * number string. Each TabType pairs a number constant with a title that is read from string
 * resources when this class initializes.
 */
package com.app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.app.CalvaTraCommonFlavor;
import app.user.session.UserSession;
import app.context.AppState;
import com.app.homepage.fragment.VideoGirlFragment;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import app.prefs.AppPreferences;
import com.app.record.game.GameVideoListFragment;
import com.app.user.EmptyFragment;
import com.app.user.VideoFollowFra;
import com.app.user.VideoListFragment;
import com.app.user.VideoNearbyFra;
import com.app.user.VideoNewFra;
import com.app.user.VideoShortFra;
import com.app.user.World.VideoWorldFra;
import com.app.user.account.AccountInfo;
import com.app.user.social.fragment.MultiBeamListFra;
import com.app.user.social.fragment.SocialFragment;
import com.app.util.configManager.LVConfigEnable;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeTabLayoutUtil {
    private static final String TAG = "HomeTabLayoutUtil";

    /**
     * Inclusive bounds checked by isPositionValid.
     */
    public static final int MIN_NAVIGATOR_ORDER = 1;
    public static final int MAX_NAVIGATOR_ORDER = 9;


    /**
     * Tab numbers are the keys that getFragment and getTabPosition compare by string equality, so
     * each must be unique: getFragment switches on them and getTabPosition returns the first
     * match.
     */
    public static final String TAB_NUMBER_FOLLOW = "1";
    public static final String TAB_NUMBER_FEATURE = "2";
    public static final String TAB_NUMBER_NEW = "3";
    public static final String TAB_NUMBER_WORLD = "4";
    public static final String TAB_NUMBER_NEARBY = "5";
    public static final String TAB_NUMBER_GAME = "6";
    public static final String TAB_NUMBER_SHORT_VIDEO = "7";
    public static final String TAB_NUMBER_GIRL = "8";
    public static final String TAB_NUMBER_SOCIAL = "9";
    public static final String TAB_NUMBER_MULITBEAM = "10";

    /**
     * Titles are resolved once, during class initialization, through the application context. The
     * application must therefore exist before this class loads, and the titles keep whatever
     * language was in effect at that moment.
     */
    public static final String TAB_TITLE_FOLLOW = getString(R.string.home_title_follow_str);
    public static final String TAB_TITLE_FEATURE = getString(R.string.home_title_feature_str);
    public static final String TAB_TITLE_NEW = getString(R.string.home_title_new_str);
    public static final String TAB_TITLE_WORLD = getString(R.string.home_title_world_str);
    public static final String TAB_TITLE_NEARBY = getString(R.string.home_title_nearby_str);
    public static final String TAB_TITLE_GAME = getString(R.string.home_tab_title_game);
    public static final String TAB_TITLE_SHORT_VIDEO = getString(R.string.home_tab_title_short_video);
    public static final String TAB_TITLE_GIRL = getString(R.string.home_title_girl_str);
    public static final String TAB_TITLE_SOCIAL = getString(com.app.homepage.R.string.social_title);
    public static final String TAB_TITLE_MULITBEAM = getString(R.string.social_title_party);


    /**
     * 获取对应position 的fragment
     */
    public static Fragment getFragment(int position, List<TabType> tabTitleList) {
        LogHelper.d(TAG, "getFragment, position = " + position + ", tabTitleList = " + tabTitleList + ", " + "thread = " + Thread.currentThread().getName());
        // A null list or a position outside 0..size-1 yields EmptyFragment.newInstance(1), while
        // an unmatched tab number yields newInstance(2), so the argument tells the two failure
        // paths apart.
        if (tabTitleList == null || position < 0 || position > tabTitleList.size() - 1) {
            return EmptyFragment.newInstance(1);
        }
        // Example: with the default list [FEATURE, FOLLOW, NEARBY, NEW], position 2 has number "5"
        // and returns a new VideoNearbyFra. Most tabs are built with a constructor on every call;
        // FOLLOW and SOCIAL go through getInstance(1) factories instead.
        switch (tabTitleList.get(position).getTabNumber()) {
            case HomeTabLayoutUtil.TAB_NUMBER_FOLLOW:
                return VideoFollowFra.getInstance(1);
            case HomeTabLayoutUtil.TAB_NUMBER_FEATURE:
                return new VideoListFragment();
            case HomeTabLayoutUtil.TAB_NUMBER_NEW:
                return new VideoNewFra();
            case HomeTabLayoutUtil.TAB_NUMBER_WORLD:
                return new VideoWorldFra();
            case HomeTabLayoutUtil.TAB_NUMBER_NEARBY:
                return new VideoNearbyFra();
            case HomeTabLayoutUtil.TAB_NUMBER_GAME:
                return new GameVideoListFragment();
            case HomeTabLayoutUtil.TAB_NUMBER_SHORT_VIDEO:
                return new VideoShortFra();
            case HomeTabLayoutUtil.TAB_NUMBER_GIRL:
                return new VideoGirlFragment();
            case HomeTabLayoutUtil.TAB_NUMBER_SOCIAL:
                return SocialFragment.getInstance(1);
            case HomeTabLayoutUtil.TAB_NUMBER_MULITBEAM:
                return new MultiBeamListFra();
            default:
                LogHelper.d(TAG, "getFragment not find, tabNumber = " + tabTitleList.get(position).getTabNumber());
                return EmptyFragment.newInstance(2);

        }
    }

    /**
     * Reads resources through the application from AppState, and is called by the static title
     * initializers above.
     */
    private static String getString(@StringRes int nameId) {
        return AppState.getApplication().getString(nameId);
    }

    public static int getTabPosition(List<TabType> tabTitleList, TabType tabType) {
        // A null list is replaced by the current config-driven list, and a null tab defaults to
        // TAB_FEATURE.
        if (tabTitleList == null) {
            tabTitleList = getTabTitleList();
        }
        if (tabType == null) {
            tabType = TabType.TAB_FEATURE;
        }

        String tabNumber = tabType.getTabNumber();
        for (int i = 0; i < tabTitleList.size(); i++) {
            if (TextUtils.equals(tabNumber, tabTitleList.get(i).getTabNumber())) {
                return i;
            }
        }
        // An absent tab falls back to index 0. Example: in the default list TAB_NEARBY returns 2,
        // while TAB_GAME returns 0, the same index as the first tab.
        return 0;
    }

    public static List<TabType> getTabTitleList() {
        List<TabType> tabNumberList = new ArrayList<>();
        // The stored navigation order only feeds the log; the returned list depends solely on
        // LVConfigManager.configEnable.
        String navigationOrder = AppPreferences.initInstance(AppState.getApplication()).getOrderOfNavigation();
        String msg = "HomeTabLayoutUtil :: getTabTitleList() navigationOrder: " + navigationOrder;
        LogHelper.d(TAG, "getTabTitleList navigationOrder = " + navigationOrder);
        CalvaTraCommonFlavor.getProduct();
        List<LVConfigEnable.TabType> tabTypeList = LVConfigManager.configEnable.getTabTypeList();
        // A null or empty config list selects the default four tabs.
        if (tabTypeList == null || tabTypeList.size() == 0) {
            return getDefaultTabTitleList();
        }
        // Produces one entry per config value, keeping the config's order and any duplicates.
        for (LVConfigEnable.TabType key : tabTypeList) {
            switch (key) {
                case TAB_FOLLOW:
                    tabNumberList.add(TabType.TAB_FOLLOW);
                    break;
                case TAB_FEATURE:
                    tabNumberList.add(TabType.TAB_FEATURE);
                    break;
                case TAB_NEW:
                    tabNumberList.add(TabType.TAB_NEW);
                    break;
                case TAB_WORLD:
                    tabNumberList.add(TabType.TAB_WORLD);
                    break;
                case TAB_NEARBY:
                    tabNumberList.add(TabType.TAB_NEARBY);
                    break;
                case TAB_GAME:
                    tabNumberList.add(TabType.TAB_GAME);
                    break;
                case TAB_SHORT_VIDEO:
                    tabNumberList.add(TabType.TAB_SHORT_VIDEO);
                    break;
                case TAB_GIRL:
                    tabNumberList.add(TabType.TAB_GIRL);
                    break;
                case TAB_SOCIAL:
                    tabNumberList.add(TabType.TAB_SOCIAL);
                    break;
                case TAB_MULITBEAM:
                    tabNumberList.add(TabType.TAB_MULITBEAM);
                    break;
                // A config value without a case aborts the whole build with IllegalStateException
                // instead of being skipped, so each new LVConfigEnable.TabType value needs a case
                // here.
                default:
                    KewlLiveLogger.log("没有对应的tab");
                    throw new IllegalStateException("Unexpected value: " + key);

            }

        }

        return tabNumberList;
    }

    /**
     * Builds a new list on every call, so callers can modify the result without affecting later
     * calls.
     */
    @NonNull
    private static List<TabType> getDefaultTabTitleList() {
        List<TabType> tabNumberList = new ArrayList<>();
        tabNumberList.add(TabType.TAB_FEATURE);// 推荐
        tabNumberList.add(TabType.TAB_FOLLOW);// 关注
        tabNumberList.add(TabType.TAB_NEARBY);// 附近
        tabNumberList.add(TabType.TAB_NEW);// 最新
        return tabNumberList;
    }


    public static boolean isUSArea() {
        UserSession userSession = UserSession.getInstance();
        AccountInfo currentAccount = userSession.getCurrentAccount();
        // The region comes from the current session account's area, as judged by
        // CommonsSDK.isUsRegion.
        return CommonsSDK.isUsRegion(currentAccount.getArea());
    }

    /**
     * 判断导航栏是否在最小值和最大值之间，包含最大最小值
     */
    public static boolean isPositionValid(int position) {
        // Example: 0 gives false, 1 and 9 give true, and 10 gives false.
        return position >= MIN_NAVIGATOR_ORDER && position <= MAX_NAVIGATOR_ORDER;
    }

    /**
     * Each constant's number selects its case in getFragment, and its name is the display title.
     * Because the titles are non-constant statics of the outer class, first use of this enum also
     * initializes HomeTabLayoutUtil if it has not been initialized yet.
     */
    public enum TabType {
        TAB_FOLLOW(TAB_NUMBER_FOLLOW, TAB_TITLE_FOLLOW), // 关注
        TAB_FEATURE(TAB_NUMBER_FEATURE, TAB_TITLE_FEATURE), // 推荐
        TAB_NEW(TAB_NUMBER_NEW, TAB_TITLE_NEW), // 最新
        TAB_WORLD(TAB_NUMBER_WORLD, TAB_TITLE_WORLD), // 世界
        TAB_NEARBY(TAB_NUMBER_NEARBY, TAB_TITLE_NEARBY), // 附近
        TAB_GAME(TAB_NUMBER_GAME, TAB_TITLE_GAME), // 游戏
        TAB_SHORT_VIDEO(TAB_NUMBER_SHORT_VIDEO, TAB_TITLE_SHORT_VIDEO), // 短视频
        TAB_GIRL(TAB_NUMBER_GIRL, TAB_TITLE_GIRL), // 美女
        TAB_SOCIAL(TAB_NUMBER_SOCIAL, TAB_TITLE_SOCIAL), // 社交
        TAB_MULITBEAM(TAB_NUMBER_MULITBEAM, TAB_TITLE_MULITBEAM), // 联播
        ;
        public String mTabNumber;
        public String mTabName;

        TabType(String tabNumber, String mTabName) {
            this.mTabNumber = tabNumber;
            this.mTabName = mTabName;
        }

        public String getTabName() {
            return mTabName;
        }

        public String getTabNumber() {
            return mTabNumber;
        }
    }

}
