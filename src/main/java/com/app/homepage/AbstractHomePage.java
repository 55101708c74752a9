/*
 * Declares the home page tab types, each tied to a numeric string code, with lookups by code or by
 * position. getTabIndex finds where a given tab sits in a tab list by comparing those codes.
 */
package com.app.homepage;

import android.text.TextUtils;

import app.homepage.cache.HomePageManager;
import app.homepage.cache.HomePageProvider;
import app.homepage.cache.HomeTab;

import java.util.List;

public abstract class AbstractHomePage implements HomePageProvider {

    public static enum TabType implements HomeTab{
        TAB_FOLLOW("1"),
        TAB_FEATURE("2"),
        TAB_NEW("3"),
        TAB_WORLD("4"),
        TAB_NEARBY("5"),
        TAB_GAME("6"),
        TAB_SHORT_VIDEO("7"),
        TAB_GIRL("8"),

        /**
         * Declared before TAB_SOCIAL although its code is 10, so from here on declaration order
         * and code order differ.
         */
        TAB_MULITBEAM("10"),
        TAB_SOCIAL("9"),
        TAB_PARTY("11"),
        TAB_PK("12"),

        TAB_AUDIO("13");

        public String mTabNumber;
        public String mTabName;

        TabType(String tabNum) {
            this.mTabNumber = tabNum;
        }

        /**
         * Returns null when no code matches, including for a null argument.
         */
        public static TabType getTabType(String tabNumber) {
            for (TabType tabType : TabType.values()) {
                if (tabType.getTabNumber().equals(tabNumber)) {
                    return tabType;
                }
            }
            return null;
        }

        @Override
        public String getTabNumber() {
            return mTabNumber;
        }

        @Override
        public String getTabName() {
            // The display name is read from the current home page held by HomePageManager, using
            // the tab code as the key.
            return HomePageManager.getInstance().getHomePage().getString(mTabNumber);
        }

        /**
         * Indexes by declaration order, not by code: index 8 returns TAB_MULITBEAM with code 10,
         * and an out-of-range index returns null.
         */
        public static TabType getTabType(int index){
            if(index<0 || index>=TabType.values().length)
                return null;
            return TabType.values()[index];
        }
    }

    @Override
    public int getTabIndex(List<HomeTab> tabList, TabType tabType){
        // A null list falls back to getTabTitleList(), and a null tab falls back to TAB_FEATURE
        // below.
        if(tabList==null)
            tabList = getTabTitleList();

        if(tabType==null)
            tabType = TabType.TAB_FEATURE;
        String tabNumber = tabType.getTabNumber();
        for(int i=0;i<tabList.size();i++){
            if(TextUtils.equals(tabNumber, tabList.get(i).getTabNumber()))
                return i;
        }
        // A code that is not in the list gives 0, the same result as a match at the first
        // position.
        return 0;
    }
}
