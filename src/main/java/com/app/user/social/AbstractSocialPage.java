/*
 * Base for social home pages. It defines the social tab kinds with their tab numbers and gives a
 * shared containsTab check over whatever tab list the subclass returns. Tab names are not stored
 * here; each call looks them up on the current social page held by HomePageManager, keyed by the
 * tab number.
 */
package com.app.user.social;

import android.text.TextUtils;

import app.homepage.cache.HomePageManager;
import app.homepage.cache.HomeTab;

import java.util.List;

public abstract class AbstractSocialPage implements SocialPageInterface {
    public enum SocialTabType implements HomeTab {
        TAB_SOCIAL("31"),/*发现*/
        TAB_PK("32"),/*PK战*/
        TAB_BEAM("33"),/*光束*/
        TAB_AUDIO("34"),/*语音*/
        TAB_FOLLOW("35");/*关注*/
        public String mTabNumber;

        SocialTabType(String tabNumber) {
            mTabNumber = tabNumber;
        }

        @Override
        public String getTabName() {
            // The name is read fresh on every call, so it follows whichever social page the
            // manager holds at that moment.
            return HomePageManager.getInstance().getSocialPage().getString(mTabNumber);
        }

        @Override
        public String getTabNumber() {
            return mTabNumber;
        }
    }

    /**
     * 根据tabNumber 判断此发现页是否包含该tab
     */
    @Override
    public boolean containsTab(String tabNumber) {
        if (TextUtils.isEmpty(tabNumber)) {
            return false;
        }
        // The scan is linear and skips null entries instead of failing. The first tab whose number
        // matches wins; for example, "32" matches TAB_PK if the subclass lists it.
        List<HomeTab> tabList = getTabTitleList();
        for (int i = 0; i < tabList.size(); i++) {
            HomeTab tab = tabList.get(i);
            if (tab == null) {
                continue;
            }
            if (TextUtils.equals(tab.getTabNumber(), tabNumber)) {
                return true;
            }
        }
        return false;
    }
}
