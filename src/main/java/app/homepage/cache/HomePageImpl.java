/*
 * Builds the home screen's tab list and maps each tab's number string to a fragment and a
 * localized title. getTabTitleList picks the tabs from one of four sources: a server config list,
 * a fixed set for the Welvarex flavor, a stored comma-separated order, or getDefaultTabList.
 * getFragment and getString then look up each tab by its getTabNumber. The world tab's name is
 * written into the shared TAB_WORLD constant from the per-user stored country, so it carries over
 * to every later list that holds that tab.
 */
package app.homepage.cache;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.app.CalvaTraCommonFlavor;
import com.app.homepage.AbstractHomePage;
import com.app.homepage.R;
import com.app.homepage.fragment.VideoGirlFragment;
import com.app.live.utils.CommonsSDK;
import com.app.record.game.GameVideoListFragment;
import com.app.user.AudioListFragment;
import com.app.user.EmptyFragment;
import com.app.user.VideoFollowFra;
import com.app.user.VideoListFragment;
import com.app.user.VideoNearbyFra;
import com.app.user.VideoNewFra;
import com.app.user.VideoShortFra;
import com.app.user.World.VideoWorldFra;
import com.app.user.social.fragment.MultiBeamListFra;
import com.app.user.social.fragment.PKVideoListFra;
import com.app.user.social.fragment.SocialFragment;
import com.app.util.configManager.LVConfigEnable;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import app.global.CountryCodes;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class HomePageImpl extends AbstractHomePage {

    /**
     * To get the tab order.
     */
    public final List<HomeTab> getDefaultTabList() {
        // The default order is party, feature, nearby, new, then world if shown, PK, then game if
        // shown, so the list holds five to seven tabs.
        List<HomeTab> list = new ArrayList<>();
        list.add(TabType.TAB_PARTY);
        list.add(TabType.TAB_FEATURE);
        list.add(TabType.TAB_NEARBY);
        list.add(TabType.TAB_NEW);
        // The chosen world country is stored per user id. A non-empty value becomes the world
        // tab's name, while an empty one leaves whatever name the constant already held.
        String worldName = AppPreferences.initInstance(AppState.getApplication()).
                getWorldSelectCountry(UserSession.getInstance().getUserId());
        if (!TextUtils.isEmpty(worldName)) {
            TabType.TAB_WORLD.mTabName = worldName;
        }

        // gmsFlavor is true only for the Huawei product in a GCC country, and in that case the
        // world tab is left out; a Huawei build in a non-GCC country still gets it.
        boolean gmsFlavor = CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Huawei
                && CountryCodes.isGccCountry(CountryCodes.getIsoCode());
        if (!gmsFlavor) {
            list.add(TabType.TAB_WORLD);
        }
        list.add(TabType.TAB_PK);

        // Frill builds get no game tab.
        if (!CommonsSDK.isFrillFlavor()) {
            list.add(HomePageImpl.TabType.TAB_GAME);
        }
        return list;

    }

    @Override
    public Fragment getFragment(int position, List<HomeTab> tabTitleList) {
        LogHelper.d("HomePageImpl", "getFragment, position = " + position + ", tabTitleList = " + tabTitleList);
        // For an empty list, size minus one is -1, so any position fails this check. EmptyFragment
        // gets 1 for a bad position or list, and 2 below for an unknown tab number.
        if (tabTitleList == null || position < 0 || position > tabTitleList.size() - 1) {
            return EmptyFragment.newInstance(1);
        }

        // The tab number string selects the fragment, using the same numbers as getString and
        // getTabTitleList. "10" has no case, so it falls to the default.
        String tabNumber = tabTitleList.get(position).getTabNumber();
        switch (tabNumber) {
            case "1":
                return VideoFollowFra.getInstance(1);
            case "2":
                return new VideoListFragment();
            case "3":
                return new VideoNewFra();
            case "4":
                return new VideoWorldFra();
            case "5":
                return new VideoNearbyFra();
            case "6":
                return new GameVideoListFragment();
            case "7":
                return new VideoShortFra();
            case "8":
                return new VideoGirlFragment();
            case "9":
                return SocialFragment.getInstance(1);
            case "11":
                return new MultiBeamListFra();
            case "12":
                return new PKVideoListFra();
            case "13":
                return new AudioListFragment();
            default:
                LogHelper.d("HomePageImpl", "getFragment not find, tabNumber = " + tabNumber);
                return EmptyFragment.newInstance(2);
        }
    }

    @Override
    public String getString(String tabNumber) {
        // TextUtils.equals accepts null, so a null or unknown number reaches the empty-string
        // return below instead of throwing.
        if (TextUtils.equals("1", tabNumber)) {
            return AppState.getApplication().getString(R.string.home_title_follow_str);
        } else if (TextUtils.equals("2", tabNumber)) {
            return AppState.getApplication().getString(R.string.home_title_feature_str);
        } else if (TextUtils.equals("3", tabNumber)) {
            return AppState.getApplication().getString(R.string.home_title_new_str);
        } else if (TextUtils.equals("4", tabNumber)) {
            return AppState.getApplication().getString(R.string.home_title_world_str);
        } else if (TextUtils.equals("5", tabNumber)) {
            return AppState.getApplication().getString(R.string.home_title_nearby_str);
        } else if (TextUtils.equals("6", tabNumber)) {
            return AppState.getApplication().getString(R.string.home_tab_title_game);
        } else if (TextUtils.equals("7", tabNumber)) {
            return AppState.getApplication().getString(R.string.home_tab_title_short_video);
        } else if (TextUtils.equals("8", tabNumber)) {
            return AppState.getApplication().getString(R.string.home_title_girl_str);
        } else if (TextUtils.equals("9", tabNumber)) {
            return AppState.getApplication().getString(R.string.social_tab_title);
        } else if (TextUtils.equals("11", tabNumber)) {
            return AppState.getApplication().getString(R.string.social_title_party);
        } else if (TextUtils.equals("12", tabNumber)) {
            // The PK title depends on the flavor: Frill builds use a different string resource.
            return AppState.getApplication()
                    .getString(CommonsSDK.isFrillFlavor() ? R.string.social_tab_title_pk_2 : R.string.social_title_item_pk);
        } else if (TextUtils.equals("13", tabNumber)) {
            return AppState.getApplication().getString(R.string.audio_tab_title);
        }
        return "";
    }


    /**
     * 获取 Tab 标题列表
     */
    @Override
    public List<HomeTab> getTabTitleList() {
        List<HomeTab> list = new ArrayList<>();
        // The stored order is a comma-separated list of tab numbers, for example "2,3,5".
        String navigationOrder = AppPreferences.initInstance(AppState.getApplication()).
                getOrderOfNavigation();
        LogHelper.d("HomePageImpl", "getTabTitleList navigationOrder = " + navigationOrder);
        // Precedence: a non-empty server config list wins, then the Welvarex flavor's fixed three
        // tabs, then the stored order, then the defaults.
        List<LVConfigEnable.TabType> tabTypeList = LVConfigManager.configEnable.getTabTypeList();
        // A null or empty config list counts as no config.
        if (tabTypeList == null || tabTypeList.size() == 0) {
            // Welvarex ignores the stored order and gets feature, new and world. This branch does
            // not read the stored world name.
            if (CommonsSDK.isWelvarexFlavor()) {
                list.add(TabType.TAB_FEATURE);
                list.add(HomePageImpl.TabType.TAB_NEW);
                list.add(TabType.TAB_WORLD);
                return list;
            }
            // An empty stored order skips straight to getDefaultTabList at the end.
            if (!TextUtils.isEmpty(navigationOrder)) {
                try {
                    // split does not trim, so a token such as " 3" matches no case and is skipped.
                    // Tokens with no case, like "10", are dropped the same way, so "2,10,3" yields
                    // feature and new.
                    String[] orderArray = navigationOrder.split(",");
                    for (String order : orderArray) {
                        // Any "1" or "9" anywhere in the order discards the whole stored order. It
                        // is cleared, so later calls also fall to the defaults; for example,
                        // "2,9,3" returns getDefaultTabList.
                        if (TextUtils.equals("1", order) || TextUtils.equals("9", order)) {
                            AppPreferences.initInstance(AppState.getApplication()).setOrderOfNavigation("");
                            return getDefaultTabList();
                        }
                    }
                    for (String order : orderArray) {
                        switch (order) {
                            case "1":
                                list.add(TabType.TAB_FOLLOW);
                                break;
                            case "2":
                                list.add(TabType.TAB_FEATURE);
                                break;
                            case "3":
                                list.add(HomePageImpl.TabType.TAB_NEW);
                                break;
                            // Applies the same world-name rule as getDefaultTabList.
                            case "4":
                                String worldName = AppPreferences.initInstance(AppState.getApplication()).
                                        getWorldSelectCountry(UserSession.getInstance().getUserId());
                                if (!TextUtils.isEmpty(worldName)) {
                                    TabType.TAB_WORLD.mTabName = worldName;
                                }
                                list.add(TabType.TAB_WORLD);
                                break;
                            case "5":
                                list.add(TabType.TAB_NEARBY);
                                break;
                            case "6":
                                list.add(HomePageImpl.TabType.TAB_GAME);
                                break;
                            case "7":
                                // Short video is dropped on very low memory devices, so "2,7" can
                                // yield only feature.
                                if (!CommonsSDK.isVeryLowMemory()) {
                                    list.add(TabType.TAB_SHORT_VIDEO);
                                }
                                break;
                            case "8":
                                list.add(HomePageImpl.TabType.TAB_GIRL);
                                break;
                            case "9":
                                list.add(HomePageImpl.TabType.TAB_SOCIAL);
                                break;
                            case "11":
                                list.add(HomePageImpl.TabType.TAB_PARTY);
                                break;
                            case "12":
                                list.add(HomePageImpl.TabType.TAB_PK);
                                break;
                            case "13":
                                list.add(HomePageImpl.TabType.TAB_AUDIO);
                                break;
                        }
                    }
                    // The list may come back empty if no token matched, as with "10"; it is not
                    // replaced by the defaults.
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.d("HomePageImpl","getTabTitleList Exception = "+e);
                }
            }
        } else {
            //根据config控制后台tab顺序
            for (LVConfigEnable.TabType tabTypeEnum : tabTypeList) {
                switch (tabTypeEnum) {
                    case TAB_FOLLOW:
                        list.add(TabType.TAB_FOLLOW);
                        break;
                    case TAB_FEATURE:
                        list.add(TabType.TAB_FEATURE);
                        break;
                    case TAB_NEW:
                        list.add(HomePageImpl.TabType.TAB_NEW);
                        break;
                    case TAB_WORLD:
                        list.add(TabType.TAB_WORLD);
                        break;
                    case TAB_NEARBY:
                        list.add(TabType.TAB_NEARBY);
                        break;
                    case TAB_GAME:
                        list.add(HomePageImpl.TabType.TAB_GAME);
                        break;
                    case TAB_SHORT_VIDEO:
                        list.add(TabType.TAB_SHORT_VIDEO);
                        break;
                    case TAB_GIRL:
                        list.add(HomePageImpl.TabType.TAB_GIRL);
                        break;
                    case TAB_SOCIAL:
                        list.add(HomePageImpl.TabType.TAB_SOCIAL);
                        break;
                    case TAB_MULITBEAM:
                        list.add(TabType.TAB_MULITBEAM);
                        break;
                    // Any other config value throws IllegalStateException out of getTabTitleList,
                    // since this branch has no catch.
                    default:
                        KewlLiveLogger.log("没有对应的tab");
                        throw new IllegalStateException("Unexpected value: " + tabTypeEnum);
                }
            }
            return list;

        }
        // Reached when there is no config and the stored order is empty or failed to parse.
        return getDefaultTabList();
    }

}
