/*
 * Contract for a social page: it supplies its available tabs, a display string per tab number and
 * the fragment for a pager position, and it answers whether it holds a given tab.
 */
package com.app.user.social;

import com.app.user.fra.BaseFra;

import app.homepage.cache.HomeTab;

import java.util.List;

public interface SocialPageInterface {
    /**
     * 获取发现页可用的tab列表
     */
    List<HomeTab> getTabTitleList();

    String getString(String tabNumber);

    BaseFra getFragment(int position, List<HomeTab> tabTitleList);

    /**
     * 根据tabNumber 判断此发现页是否包含该tab
     */
    boolean containsTab(String tabNumber);
}
