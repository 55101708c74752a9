/*
 * Supplies the social page's tabs and the fragment for each one, keyed by the tab codes "31" to
 * "35". getTabTitleList builds the tab list from a comma-separated order stored in AppPreferences
 * and falls back to defaultTabs. getFragment maps the code of the tab at a position to a new
 * fragment. getString maps a code to its localized title.
 */
package app.social;

import android.text.TextUtils;

import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.AudioListFragment;
import com.app.user.EmptyFragment;
import com.app.user.fra.BaseFra;
import com.app.user.social.AbstractSocialPage;
import com.app.user.social.fragment.MultiBeamListFra;
import com.app.user.social.fragment.PKVideoListFra;
import com.app.user.social.fragment.SubSocialFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.homepage.cache.HomeTab;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交页面逻辑相关: Fragment相关，Tab相关
 */
public class SocialPageImpl extends AbstractSocialPage {

    private static final String TAG = "SocialPageImpl";

    @Override
    public String getString(String tabType) {

        if (TextUtils.equals("35", tabType)) {
            return AppState.getApplication().getString(R.string.home_title_follow_str);
        }

        if (TextUtils.equals("31", tabType)) {
            return AppState.getApplication().getString(R.string.social_title);
        }

        if (TextUtils.equals("32", tabType)) {
            // Code "32" takes a different title string when CommonsSDK.isFrillFlavor() is true.
            return AppState.getApplication().getString(CommonsSDK.isFrillFlavor() ?
                    R.string.social_tab_title_pk_2 : R.string.social_title_item_pk);

        }

        if (TextUtils.equals("33", tabType)) {
            return AppState.getApplication().getString(R.string.social_title_party);

        }

        if (TextUtils.equals("34", tabType)) {
            return AppState.getApplication().getString(R.string.audio_tab_title);

        }

        return "";
    }


    /**
     * Used when no stored order exists or parsing throws: TAB_PK, then TAB_BEAM.
     */
    public final List<HomeTab> defaultTabs() {
        final List<HomeTab> tabTitleList = new ArrayList<>();

        tabTitleList.add(SocialTabType.TAB_PK);
        tabTitleList.add(SocialTabType.TAB_BEAM);

        return tabTitleList;
    }

    @Override
    public List<HomeTab> getTabTitleList() {
        List<HomeTab> tabTitleList = new ArrayList<>();

        String socialOrder = AppPreferences.initInstance(AppState.getApplication()).getOrderOfSocial();
        String orderLog = "SocialUtil :: getTabTitleList() socialOrder: " + socialOrder;

        LogHelper.d(TAG, "getTabTitleList socialOrder = " + socialOrder);
        if (!TextUtils.isEmpty(socialOrder)) {
            String[] splits;
            try {
                // For example, "33,32,99" yields TAB_BEAM then TAB_PK. Unrecognized codes are
                // skipped, and a repeated code adds its tab again.
                splits = socialOrder.split(",");
                for (String split : splits) {
                    switch (split) {
                        case "31":
                            tabTitleList.add(SocialTabType.TAB_SOCIAL);
                            break;
                        case "32":
                            tabTitleList.add(SocialTabType.TAB_PK);
                            break;
                        case "33":
                            tabTitleList.add(SocialTabType.TAB_BEAM);
                            break;
                        case "34":
                            tabTitleList.add(SocialTabType.TAB_AUDIO);
                            break;
                    }
                }

                // A non-empty order is returned even when it matched nothing, so "99" gives an
                // empty list rather than the defaults.
                return tabTitleList;

            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d(TAG, "getTabTitleList Exception = " + e);
            }
        }

        return defaultTabs();
    }

    @Override
    public BaseFra getFragment(int currentItem, List<HomeTab> tabTitleList) {
        LogHelper.d(TAG, "getFragment, position = " + currentItem + ", tabTitleList = " + tabTitleList);
        int slAudioItem = 4;
        // A null list or a position outside the list gives EmptyFragment.newInstance(1).
        if (tabTitleList != null && (currentItem >= 0) && (currentItem <= (tabTitleList.size() - 1))) {
            String tabNumber = tabTitleList.get(currentItem).getTabNumber();
            // Each call creates a new fragment instance.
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
                    LogHelper.d(TAG, "getFragment not find, tabNumber = " + tabNumber);
                    // Codes without a fragment, "35" included, pass 2 here, since 4 / 2 in integer
                    // arithmetic is 2.
                    return EmptyFragment.newInstance(slAudioItem / 2);
            }
        }

        return EmptyFragment.newInstance(1);
    }

}
